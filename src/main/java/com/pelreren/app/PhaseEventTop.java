/*
 * Runs the event top screen: it loads a common image set and an event image set into a DataFrame,
 * places a decision button and a back button, and starts background music. Button pushes reach
 * onEvent, which moves the phase counter with joinPc. onProc then acts on that counter, either
 * recording event mode and opening event stage select or returning to the title phase. The
 * DataFrame built in onOpen is read by onDraw on each frame and is released along with the buttons
 * in onClose.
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
 * EVENTトップフェーズ
 */
public class PhaseEventTop extends PhaseBase {

	// 画像IDテーブル
	private static final int IMAGE_ID_START	= 0;
	private static final int IMAGE_ID_END	= 0;

	// データIDテーブル(DB情報)
	private static final int DB_ID_START	= 0;
	private static final int DB_ID_END		= 0;

	// スライスIDテーブル
	private static final int SLICE_ID_START		= 0;
	private static final int SLICE_ID_COMMON	= SLICE_ID_START + 0;
	private static final int SLICE_ID_IF		= SLICE_ID_START + 1;
	private static final int SLICE_ID_END		= SLICE_ID_START + 2;

	/**
	 * Works out to 0 + 1 + 0 + 1 = 2 slots, enough for slot 0 (SLICE_ID_COMMON) and slot 1
	 * (SLICE_ID_IF).
	 */
	private static final int DATA_FRAME_MAX	= DB_ID_END + 1 + IMAGE_ID_END + 1;

	// フェーズカウンタ
	private final int PC_INIT			= 0;	// 初期処理
	private final int PC_PROC			= 1;	// メイン処理
	private final int PC_CHANGE_PHASE	= 2;	// フェーズ変更
	private final int PC_BACK			= 3;	// 戻る
	private final int PC_GAME_END		= 4;	// ゲーム終了
	/**
	 * onProc has no case for this value, so once the counter reaches it onProc does nothing more.
	 */
	private final int PC_END			= 0xFFFF;

	// スライス格納用
	private DataFrame df			= null;

	// ボタンクラス
	private Button	btnDecision		= null;
	private Button	btnBack			= null;

	@Override
	protected void onOpen() {
		Log.i("[PhaseEventTop::onOpen]");

		// データ準備
		df = new DataFrame(core);
		// Sized before the two loadData calls fill slots 0 and 1.
		df.init(DATA_FRAME_MAX);

		{
			// Imageテーブルから情報を加える
			df.loadData(SLICE_ID_COMMON, 1, "common_000");
			df.loadData(SLICE_ID_IF, 1, "event_000");
		}

		// キャッシュから画像情報を取得
		DataCache dc = core.getApp().getDataCache();
		// The slice is looked up in the cache by the ID that the DataFrame recorded for slot 0,
		// and both buttons take their patterns from it.
		Slice slice = dc.getSlice(df.getId(SLICE_ID_COMMON));

		btnDecision = new Button();
		btnDecision.setEventId(EventIdConfig.COMMON_BTN_DECISION);
		btnDecision.setPos(280, 771, 336, 48, Core.G_CC);
		btnDecision.setImage(slice, 2, 3);
		add(btnDecision);

		btnBack = new Button();
		btnBack.setEventId(EventIdConfig.COMMON_BTN_BACK);
		btnBack.setPos(44, 765, 80, 80, Core.G_CC);
		btnBack.setImage(slice, 0, 1);
		add(btnBack);

		// BGMを鳴らす
		core.getApp().gSoundControl.setBGM(1);

		// 初期処理へ
		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		// Each resource is released and nulled only if it is non-null, so closing twice, or
		// closing before onOpen ran, is a no-op.
		Log.i("[PhaseEventTop::onClose]");

		// ボタンクラス開放
		if(btnDecision != null) {
			btnDecision.release();
			btnDecision = null;
		}
		if(btnBack != null) {
			btnBack.release();
			btnBack = null;
		}

		// The DataFrame is released after the buttons that were given slices from it.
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
			gotoPc(PC_PROC);
			break;

		case PC_CHANGE_PHASE:
			// MODE_EVENT is stored in the app-wide GameData before the change to event stage
			// select is requested.
			core.getApp().gGameData.setSelectGameMode(GameData.MODE_EVENT);
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase(PhaseFactory.PHASE_EVENT_STAGE_SELECT);
			// Moving to PC_END stops later onProc calls from requesting the same phase change
			// again.
			joinPc(PC_END);
			break;

		case PC_BACK:
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase(PhaseFactory.PHASE_TITLE);
			joinPc(PC_END);
			break;

		// Unlike the other branches, this one sets no transition before changePhase.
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
		// Both slices are fetched again on every frame through the IDs that the DataFrame holds.
		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));

		// 背景
		sliceIf.drawPattern(g, 0, 0, 0, 0);

		// Later calls paint over earlier ones, so the event background goes first and the common
		// frame pattern goes last.
		sliceIf.drawPattern(g, 1, 0, 304, 0);
		sliceIf.drawPattern(g, 2, 15, 315, 0);

		// フレーム
		sliceCommon.drawPattern(g, 8, 0, 720, 0);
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
		case EventIdConfig.COMMON_BTN_DECISION:
			// Only EVENT_PUSHED acts, and the sound plays after the counter has been moved; any
			// other button sub-event is ignored.
			if(wParam == Button.EVENT_PUSHED) {
				joinPc(PC_CHANGE_PHASE);
				core.getApp().gSoundControl.play(30);
			}
			break;

		case EventIdConfig.COMMON_BTN_BACK:
			if(wParam == Button.EVENT_PUSHED) {
				joinPc(PC_BACK);
				core.getApp().gSoundControl.play(30);
			}
			break;

		}
		// Returns false whether or not a button was handled.
		return false;
	}

	@Override
	protected boolean onKeyDown(int key) {
		// DK_BACK counts as consumed even when it is ignored outside PC_PROC, while every other
		// key returns false.
		boolean ret = true;
		switch(key) {
		case Core.DK_BACK:
			// The back key acts only in the main state, so it cannot fire again during init or
			// after a phase change has been requested.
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
		// Every tap is reported as handled.
		return true;
	}

}
