/*
 * Runs the option screen as a step machine. onOpen loads two slices, creates a full-screen
 * OptionWindow seeded with the app's current sound, vibration and tutorial flags, and picks the
 * step that closing leads to. onEvent and onKeyDown turn window notifications and the back key
 * into step numbers, which onProc then carries out as either a phase change or a return to
 * PC_PROC. onDraw reads the data frame created in onOpen, and onClose releases the window and the
 * frame again.
 */
package com.pelreren.app;

import com.pelreren.app.game.GameData;
import com.pelreren.app.option.OptionWindow;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

/**
 * オプション画面
 */
public class PhaseOption extends PhaseBase {

	// 本フェーズの処理ステップ
	private final int PC_INIT = 0;							// 初期化処理
	/**
	 * Steps are numbered one after another from PC_INIT, so each case in onProc's switch has its
	 * own value. PC_END (0xffff) lies outside that run and has no case, so it falls to default and
	 * does nothing.
	 */
	private final int PC_PROC = PC_INIT + 1;				// 制御処理
	private final int PC_CHANGE_PHASE_TITLE = PC_PROC + 1;	// 画面遷移「タイトル」
	private final int PC_CHANGE_PHASE_GAME = PC_CHANGE_PHASE_TITLE + 1;		// 画面遷移「はじめから」
	private final int PC_CHANGE_PHASE_HELP = PC_CHANGE_PHASE_GAME + 1;		// 画面遷移「ヘルプ」
	private final int PC_CHANGE_PHASE_NEWS = PC_CHANGE_PHASE_HELP + 1;		// 画面遷移「ニュース」
	private final int PC_BACK = PC_CHANGE_PHASE_NEWS + 1;	// 戻る処理
	private final int PC_SOUND_ENABLE = PC_BACK + 1;		// サウンド再生
	private final int PC_VIBRATION_ENABLE = PC_SOUND_ENABLE + 1;			// バイブレーション
	private final int PC_TUTORIAL_ENABLE = PC_VIBRATION_ENABLE + 1;			// チュートリアル
	private final int PC_GAME_END = PC_TUTORIAL_ENABLE + 1;				// 終了処理
	private final int PC_END = 0xffff;								// 終了

	// 本フェーズ内で使用するデータフレームの数
	private static final int DATA_FRAME_MAX = 2;							// 本フェーズで使用するDataFrameの数
	
	/**
	 * COMMON and IF use slots 0 and 1, which matches the two slots given by DATA_FRAME_MAX.
	 */
	private static final int SLICE_ID_START = 0;
	private static final int SLICE_ID_COMMON = SLICE_ID_START;
	private static final int SLICE_ID_IF = SLICE_ID_COMMON + 1;
	private static final int SLICE_ID_END = SLICE_ID_IF + 1;
	
	private static final int DB_ID_START = 0;
	private static final int DB_ID_END = DB_ID_START;
	
	private static final int IMAGE_ID_START = 0;
	private static final int IMAGE_ID_END = IMAGE_ID_START;
	
	// 表示するデータフレーム
	private DataFrame df = null;
	
	// 使用するコントロール
	private OptionWindow optionWindow = null;

	// 前のフェーズ
	private int backPhasePc;

	/*
	 * PhaseBaseの仮想メソッドを実装します
	 */
	@Override
	protected void onOpen() {
		Log.i("[PhaseOption::onOpen]");

		// データフレームの読み込み
		df = new DataFrame(core);
		// The frame is sized with DATA_FRAME_MAX before loading, so the two loadData calls below
		// fit.
		df.init(DATA_FRAME_MAX);
		df.loadData(SLICE_ID_COMMON, 1, "common_000");
		df.loadData(SLICE_ID_IF, 1, "option_000");

		// コントロールの初期化
		optionWindow = new OptionWindow();
		// The window spans the whole phase area, so it receives input over the full screen.
		optionWindow.setPos(0, 0, getWidth(), getHeight());
		optionWindow.setEventId(EventIdConfig.OPTION_WINDOW); // 固定でこれを使う
		// The check boxes start from the app-wide settings, so the window shows the values already
		// in use.
		optionWindow.setSoundPlay(core.getApp().isPlaySound());
		optionWindow.setVibration(core.getApp().isVibration());
		optionWindow.setTutorial(core.getApp().gSysData.isTutorial());
		add(optionWindow);

		// 前のフェーズ確認
		if(core.getApp().gGameData.isProgress(GameData.PROGRESS_TITLE)){
			// When game progress is still at the title, closing returns to the title; from any
			// other progress it returns to the game phase.
			backPhasePc = PC_CHANGE_PHASE_TITLE;
		} else {
			backPhasePc = PC_CHANGE_PHASE_GAME;
		}

		// BGM設定
		core.getApp().gSoundControl.setBGM(1);


		// 初期化処理へ
		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		Log.i("[PhaseOption::onClose]");

		// コントロールの解放
		if (optionWindow != null) {
			optionWindow.release();
			optionWindow = null;
		}
		
		// データフレームの解放
		if (df != null) {
			df.release();
			df = null;
		}
	}

	@Override
	protected void onProc(int pc) {

		switch (pc) {
		case PC_INIT: // 初期化処理
			{
				// 制御処理へ
				gotoPc(PC_PROC);
			}

			break;
			
		case PC_PROC: // 制御処理
			
			break;

		case PC_CHANGE_PHASE_TITLE: // 画面遷移「タイトル」
			{
				// Each transition step sets the transition mode before changePhase and then moves
				// to PC_END, so the step runs once and later calls reach only the default case.
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_TITLE);

				// 終了処理
				joinPc(PC_END);
			}

			break;

		case PC_CHANGE_PHASE_GAME: // 画面遷移「はじめから」
			{
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_GAME);

				// 終了処理
				joinPc(PC_END);
			}

			break;

		case PC_CHANGE_PHASE_HELP: // 画面遷移「ヘルプ」
			{
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_HELP);

				// 終了処理
				joinPc(PC_END);
			}

			break;

		case PC_CHANGE_PHASE_NEWS:
			{
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_NEWS);

				// 終了処理
				joinPc(PC_END);
			}

			break;

		case PC_BACK: // 戻る処理
			{
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				// PC_BACK does not change phase itself. It joins the step chosen in onOpen, and
				// that step sets the transition again and calls changePhase.
				joinPc(backPhasePc);
			}

			break;

		// In this code the sound, vibration and tutorial steps only rejoin PC_PROC.
		case PC_SOUND_ENABLE:
			{
				joinPc(PC_PROC);
			}
			
			break;

		case PC_VIBRATION_ENABLE:
			{
				joinPc(PC_PROC);
			}

			break;

		case PC_TUTORIAL_ENABLE:
			{
				joinPc(PC_PROC);
			}

			break;

		case PC_GAME_END:
			{
				// Ending the game changes phase without calling setTransition first, unlike the
				// other transitions.
				changePhase(PhaseFactory.PHASE_END);

				// 終了処理
				joinPc(PC_END);
			}

			break;
		default:
			// 未定義のpcが呼び出された場合
			break;
		}
	}

	@Override
	protected void onDraw(Graphics g, int pc) {
		// This depends on df from onOpen; drawing after onClose would find df set to null.
		DataCache dc = core.getApp().getDataCache();
		Slice sliceCommon = dc.getSlice(df.getId(SLICE_ID_COMMON));
		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));

		// The common background pattern and its animation (timed by core.gCounter) are drawn
		// first, so the option interface drawn next lies on top.
		sliceCommon.drawPattern(g, 38, 0, 0, 0);
		sliceCommon.drawAnime(g, 14, 0, 0, core.gCounter, 0);
		
		sliceIf.drawPattern(g, 0, 0, 0, 0);
	}

	/* 通知を受け取った場合に発生します
	 * 引数説明
	 *	eventId : 通知元のイベントID
	 * 	wParam : 通知の種類
	 * 	lParam : 付加情報
	 */
	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		// Only OPTION_WINDOW notifications are handled. Returning true marks the event as
		// consumed, while an unknown wParam or sender gives false.
		switch (eventId) {
		case EventIdConfig.OPTION_WINDOW: // optionWindow
			switch (wParam) {
			case OptionWindow.EV_SOUND: // サウンド再生チェック
				joinPc(PC_SOUND_ENABLE);
				// Sound effect 30 plays for the sound, help, news and close actions, but not for
				// vibration or tutorial.
				core.getApp().gSoundControl.play(30);
				return true;

			case OptionWindow.EV_VIBRATION: // バイブレーションチェック
				joinPc(PC_VIBRATION_ENABLE);
				return true;

			case OptionWindow.EV_TUTORIAL: // チュートリアルチェック
				joinPc(PC_TUTORIAL_ENABLE);
				return true;

			case OptionWindow.EV_HELP: // ヘルプボタンクリック
				joinPc(PC_CHANGE_PHASE_HELP);
				core.getApp().gSoundControl.play(30);
				return true;

			case OptionWindow.EV_NEWS: // ニュースボタンクリック
				joinPc(PC_CHANGE_PHASE_NEWS);
				core.getApp().gSoundControl.play(30);
				return true;
				
			case OptionWindow.EV_CLOSE: // クローズボタンクリック
				joinPc(PC_BACK);
				core.getApp().gSoundControl.play(30);
				return true;
				
			default:
				return false;
			}
			
		default:
			break;
		}
		
		return false;
	}

	/* キーが押された場合に発生します
	 * 引数説明
	 *	key : 押されたキー
	 */
	@Override
	protected boolean onKeyDown(int key) {
		switch (key) {
		case Core.DK_BACK: // 戻るキー
			// The back key only acts in PC_PROC, so a press during a transition step cannot
			// restart the back flow. The key is still reported as consumed in every step.
			if (getPc() == PC_PROC) {
				// 制御処理に移った状態で、戻るキーが押された場合
				// 戻るボタンのイベントが発生したようにする
				joinPc(PC_BACK);
			}
			break;
			
		default:
			return false;
		}
		
		return true;
	}

	/* 画面をタップした場合に発生します
	 * 引数説明
	 *	x, y : 画面のタップ座標
	 */
	@Override
	protected boolean onTap(int x, int y) {
		// Every tap is reported as consumed.
		return true;
	}

	/*
	 * Suspendイベントが発生した場合に発生します
	 */
	@Override
	protected void onSuspend() {
		// BGMの一時停止をします
		core.getApp().gSoundControl.stopBGM();
	}

	/*
	 * Resumeイベントが発生した場合に発生します
	 */
	@Override
	protected void onResume() {
		// BGMの再開をします
		core.getApp().gSoundControl.restarBGM();
	}
}
