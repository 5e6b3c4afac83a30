/*
 * Shows the help screen. It loads common and option image sets plus a help DB entry into a
 * DataFrame, hands them to a HelpWindow that fills the whole phase, and starts the BGM. The
 * window's close event, or the back key pressed in PC_PROC, sets PC_BACK, and onProc then switches
 * to the option phase. The DataFrame is shared by onOpen, onDraw, onResume and onClose. onSuspend
 * and onResume stop sound ID 8, and onResume restarts the BGM and gives the window freshly fetched
 * slices.
 */
package com.pelreren.app;

import com.pelreren.app.help.HelpWindow;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

/**
 * ヘルプフェーズ
 */
public class PhaseHelp extends PhaseBase {

	// 画像IDテーブル
	private static final int IMAGE_ID_START	= 1;
	private static final int IMAGE_ID_END	= 1;

	// データIDテーブル(DB情報)
	private static final int DB_ID_HELP	= 0;

	/**
	 * The single DB entry sits at slot 0, and DB_ID_END works out to 1.
	 */
	private static final int DB_ID_START	= DB_ID_HELP;
	private static final int DB_ID_END		= DB_ID_HELP + 1;

	// スライスIDテーブル
	private static final int SLICE_ID_START		= 1;
	private static final int SLICE_ID_COMMON	= SLICE_ID_START + 0;
	private static final int SLICE_ID_IF		= SLICE_ID_START + 1;
	private static final int SLICE_ID_END		= SLICE_ID_START + 2;

	/**
	 * SLICE_ID_END is 1 + 2 = 3, so the frame holds slot 0 (help DB), slot 1 (common) and slot 2
	 * (option images).
	 */
	private static final int DATA_FRAME_MAX	= SLICE_ID_END;

	// フェーズカウンタ
	private final int PC_INIT			= 0;	// 初期処理
	private final int PC_PROC			= 1;	// メイン処理
	private final int PC_BACK			= 2;	// 戻る
	private final int PC_GAME_END		= 3;	// ゲーム終了
	private final int PC_END			= 0xFFFF;

	// スライス格納用
	private DataFrame df				= null;

	private HelpWindow helpWindow		= null;

	@Override
	protected void onOpen() {
		Log.i("[PhaseHelp::onOpen]");

		// データ準備
		df = new DataFrame(core);
		df.init(DATA_FRAME_MAX);

		{
			// Imageテーブルから情報を加える
			df.loadData(SLICE_ID_COMMON, 1, "common_000");
			df.loadData(SLICE_ID_IF, 1, "option_000");

			// DBテーブルから情報を加える
			{
				// Starts at DB_ID_START (0), so db_help with no 4 lands in slot 0, and the
				// post-increment leaves id at 1, matching DB_ID_END.
				int id		= DB_ID_START;
				int no		= 0;
				String name	= "";

				// ヘルプ内容を設定
				no = 4;
				name = "db_help";
				df.loadData(id++, no, name);
			}
		}

		DataCache dc = core.getApp().getDataCache();

		// ヘルプを準備
		helpWindow = new HelpWindow();
		// The window receives the option slice, the common slice and the option slice's ID, all
		// fetched from the cache through the DataFrame.
		helpWindow.setSlice(dc.getSlice(df.getId(SLICE_ID_IF)), dc.getSlice(df.getId(SLICE_ID_COMMON)), df.getId(SLICE_ID_IF));
		helpWindow.setDbID(df.getId(DB_ID_HELP));

		// Sized to the full phase width and height.
		helpWindow.setPos(0, 0, getWidth() , getHeight());
		helpWindow.setEventId(EventIdConfig.HELP_WINDOW);
		add(helpWindow);

		// BGMを鳴らす
		core.getApp().gSoundControl.setBGM(1);

		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		Log.i("[PhaseHelp::onClose]");

		// ヘルプ内容開放
		if(helpWindow != null) {
			helpWindow.release();
			helpWindow = null;
		}

		if(df != null) {
			df.release();
			df = null;
		}
	}

	/**
	 * 処理
	 * @param pc フェーズカウンタ
	 */
	@Override
	protected void onProc(int pc) {
		switch(pc) {
		case PC_INIT:
			{
				// Plays ID 8 once on init, and onSuspend and onResume stop that same ID with
				// stopCV.
				core.getApp().gSoundControl.play(8);

				gotoPc(PC_PROC);
			}
			break;

		case PC_BACK:
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			// Back leads to the option phase, not to the title phase.
			changePhase(PhaseFactory.PHASE_OPTION);
			joinPc(PC_END);
			break;

		case PC_GAME_END:
			changePhase(PhaseFactory.PHASE_END);
			joinPc(PC_END);
			break;
		}
	}

	/**
	 * 描画
	 * @param pc フェーズカウンタ
	 */
	@Override
	protected void onDraw(Graphics g, int pc) {
		DataCache dc = core.getApp().getDataCache();
		Slice sliceCommon = dc.getSlice(df.getId(SLICE_ID_COMMON));
		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));

		// The common patterns and animation are drawn first, and the option background is drawn
		// over them.
		sliceCommon.drawPattern(g, 38, 0, 0, 0);
		// The animation is driven by core.gCounter.
		sliceCommon.drawAnime(g, 15, 0, 0, core.gCounter, 0);

		// 背景
		sliceIf.drawPattern(g, 1, 0, 0, 0);
	}

	/**
	 * イベント
	 * @param id イベントID
	 * @param wParam サブID
	 * @param lParam
	 * @return false:無 / true:有
	 */
	@Override
	protected boolean onEvent(int id, int wParam, int lParam) {
		switch(id) {
		case EventIdConfig.HELP_WINDOW:
			// 閉じる
			switch(wParam) {
			case HelpWindow.EV_BTN_CLOSE:
				joinPc(PC_BACK);
				// Only the close button consumes the event; other window sub-events fall through
				// and return false.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	protected boolean onKeyDown(int key) {
		boolean ret = true;

		switch(key) {
		case Core.DK_BACK:
			// The back key acts only in the main state, so it cannot fire again once PC_BACK has
			// been set.
			if(getPc() == PC_PROC) {
				joinPc(PC_BACK);
			}
			break;

		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	protected boolean onTap(int x, int y) {
		return true;
	}

	@Override
	protected void onSuspend() {
		// 音声とBGMを停止
		core.getApp().gSoundControl.stopCV(8);
		core.getApp().gSoundControl.stopBGM();
	}

	@Override
	protected void onResume() {
		core.getApp().gSoundControl.stopCV(8);
		// restarBGM brings back the music that onSuspend stopped.
		core.getApp().gSoundControl.restarBGM();

		DataCache dc = core.getApp().getDataCache();
		// The slices are fetched again by their stored IDs instead of reusing the objects passed
		// in onOpen.
		helpWindow.setSlice(dc.getSlice(df.getId(SLICE_ID_IF)), dc.getSlice(df.getId(SLICE_ID_COMMON)), df.getId(SLICE_ID_IF));
	}
}
