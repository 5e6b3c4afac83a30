/*
 * Plays the prologue as an upward-scrolling image with an offset in fixed point (8 fractional
 * bits). Each PC_PROC step slows the scroll toward a minimum, while an upward drag in onPan raises
 * the speed. When the offset passes -800 pixels, or when the skip button is pressed, the phase
 * moves to backPhasePc. That step is the title if progress is at the title; otherwise it sets
 * progress to PLAY and opens area select.
 */
package com.pelreren.app;

import com.pelreren.app.component.Button;
import com.pelreren.app.game.GameData;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

/**
 * プロローグフェイズ
 */
public class PhasePrologue extends PhaseBase {

	// 本フェーズの処理ステップ
	private final int PC_INIT = 0;							// 初期化処理
	/**
	 * PC_END has no case in onProc, so once it is joined nothing more runs.
	 */
	private final int PC_PROC = PC_INIT + 1;				// 制御処理
	private final int PC_CHANGE_PHASE_NATIONAL = PC_PROC + 1;// 画面遷移「国選択画面」
	private final int PC_CHANGE_PHASE_TITLE = PC_CHANGE_PHASE_NATIONAL + 1;	// 画面遷移「タイトル画面」
	private final int PC_END = 0xffff;								// 終了

	// 本フェーズ内で使用するデータフレームの数
	private static final int DATA_FRAME_MAX = 1;							// 本フェーズで使用するDataFrameの数
	
	private static final int SLICE_ID_START = 0;
	/**
	 * The single slot 0 matches a DATA_FRAME_MAX of 1.
	 */
	private static final int SLICE_ID_IF = 0;
	private static final int SLICE_ID_END = SLICE_ID_IF + 1;
	
	private static final int DB_ID_START = 0;
	private static final int DB_ID_END = DB_ID_START;
	
	private static final int IMAGE_ID_START = 0;
	private static final int IMAGE_ID_END = IMAGE_ID_START;
	
	// 表示するデータフレーム
	private DataFrame df = null;
	
	// 使用するコントロール
	private Button btnSkip = null;

	// 画像の描画オフセットY（下位8ビットは小数部）
	private int offsetY = 600 * 0x100;
	
	// スクロールスピード
	private int scrollSpeed = 0x64;

	// 前のフェーズ
	private int backPhasePc;

	/*
	 * PhaseBaseの仮想メソッドを実装します
	 */
	@Override
	protected void onOpen() {
		Log.i("[PhasePrologue::onOpen]");

		// データフレームの読み込み
		df = new DataFrame(core);
		df.init(DATA_FRAME_MAX);
		df.loadData(SLICE_ID_IF, 1, "prologue_000");

		// ボタン画像の取得
		DataCache dc = core.getApp().getDataCache();
		// The slice must be fetched after loadData above, because the button takes its images from
		// it.
		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));

		// コントロールの初期化
		btnSkip = new Button();
		btnSkip.setEventId(EventIdConfig.PROLOGUE_SKIP_BUTTON);		// 固定でこれを使う
		btnSkip.setPos(420, 50, 104, 32, Core.G_CC);
		btnSkip.setImage(sliceIf, 1, 1);
		add(btnSkip);

		// 前のフェーズ確認
		if(core.getApp().gGameData.isProgress(GameData.PROGRESS_TITLE)){
			// Title progress means the prologue was opened from the title, so it returns there;
			// otherwise it goes on to area select.
			backPhasePc = PC_CHANGE_PHASE_TITLE;
		} else {
			backPhasePc = PC_CHANGE_PHASE_NATIONAL;
		}
		
		// 初期化処理へ
		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		Log.i("[PhasePrologue::onClose]");

		// コントロールの解放
		if (btnSkip != null) {
			btnSkip.release();
			btnSkip = null;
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
			{
				// Speed falls by 100 per step and is clamped at 100. After a drag sets 3200, it
				// runs 3100, 3000, … and reaches 100 after 31 steps. The starting value 0x64 (100)
				// becomes 0 and is clamped straight back to 100.
				scrollSpeed -= 100;
				if(scrollSpeed < 100){
					scrollSpeed = 100;
				}
				offsetY -= scrollSpeed;

				// The offset runs from 600×256 = 153600 down to -204800. At the minimum speed of
				// 100 per step that takes 3584 steps, about 0.39 pixels per step.
				if(offsetY <= -800 * 0x100){
					// 終了処理へ
					joinPc(backPhasePc);
				}
			}
			
			break;

		case PC_CHANGE_PHASE_NATIONAL: // 画面遷移「国選択画面」
			{
				// Progress is set to PLAY before the area-select phase change.
				core.getApp().gGameData.setGameProgress(GameData.PROGRESS_PLAY);

				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_AREA_SELECT);

				// 終了処理
				joinPc(PC_END);
			}

			break;

		case PC_CHANGE_PHASE_TITLE: // 画面遷移「タイトル画面」
			{
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_TITLE);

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
		DataCache dc = core.getApp().getDataCache();
		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));

		sliceIf.drawPattern(g, 0, 0, 0, 0);
		// offsetY >> 8 drops the fraction, so 153600 becomes y = 600. A 480×910 region of the
		// slice's image is drawn there.
		core.drawImage(g, dc.getImage(df.getId(SLICE_ID_IF)), 0, offsetY >> 8, 480, 910, 528, 0, 480, 910, Core.G_LT, 0);
		
		sliceIf.drawPattern(g, 2, 0, 0, 0);
		sliceIf.drawPattern(g, 1, 0, 584, 0);
		// scrollSpeed equals 0x64 only at the minimum speed, where the animation runs at half rate
		// (gCounter / 2). After a drag it runs at full rate until the speed has decayed.
		if(scrollSpeed != 0x64) {
			sliceIf.drawAnime(g, 0, 240, 730, core.gCounter, 0);
		} else {
			sliceIf.drawAnime(g, 0, 240, 730, core.gCounter / 2, 0);
		}
	}

	/* 通知を受け取った場合に発生します
	 * 引数説明
	 *	eventId : 通知元のイベントID
	 * 	wParam : 通知の種類
	 * 	lParam : 付加情報
	 */
	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		switch (eventId) {
		case EventIdConfig.PROLOGUE_SKIP_BUTTON: // btnSkip
			switch (wParam) {
			case Button.EVENT_PUSHED:	// プッシュ
				// Skip goes to the same step as a finished scroll.
				joinPc(backPhasePc);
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
			// The back key always goes to the title, whatever backPhasePc is, and only during
			// PC_PROC.
			if (getPc() == PC_PROC) {
				// 制御処理に移った状態で、戻るキーが押された場合
				// タイトル画面へ遷移する
				joinPc(PC_CHANGE_PHASE_TITLE);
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
		return true;
	}

	/**
	 * 画面のドラッグを行うと発生します
	 * @param state ステータス
	 * @param x X座標
	 * @param y Y座標
	 * @param moveX X方向の移動量
	 * @param moveY Y方向の移動量
	 */
	@Override
	protected boolean onPan(int state, int x, int y, int moveX, int moveY) {
		// 上方向へのドラッグ量が50を超える場合、スクロールする
		if(moveY < -50){
			// An upward drag of more than 50 sets speed to -moveY × 16. For example, moveY -60
			// gives 960, and the 3200 cap (12.5 pixels per step) is reached at -200. Returning
			// false leaves the drag unconsumed.
			switch (state) {
			case Core.EVENT_PAN:
				// スクロールスピード調整
				scrollSpeed = -moveY;
				scrollSpeed <<= 4;
				if(scrollSpeed > 0xc80) {
					scrollSpeed = 0xc80;
				}

				break;

			default:
				break;
			}
		}
		
		return false;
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
