/*
 * Plays the ending: an image is scrolled upward each frame using 8-bit fixed point, and an upward
 * pan speeds it up for a while. When the scroll ends, or on the skip button or back key,
 * PC_CHANGE_PHASE_NATIONAL opens the evaluation dialog if the system data is not yet evaluated,
 * otherwise it switches to the stage select phase. The dialog reports back through onEvent, which
 * rejoins that same state. A view event is sent to AnalyticsManager on open.
 */
package com.pelreren.app;

import com.pelreren.app.component.Button;
import com.pelreren.app.dialog.EvaluateDialog;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.AnalyticsManager;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

/*----------------------------------------------------------------------------------------------*/
/*	PhaseEpilogue																				*/
/*----------------------------------------------------------------------------------------------*/
public class PhaseEpilogue extends PhaseBase {
	private static final int PC_INIT						= 0;
	private static final int PC_PROC						= 1;
	private static final int PC_CHANGE_PHASE_NATIONAL		= 2;
	private static final int PC_DIALOG_OPEN					= 3;
	private static final int PC_END							= 0xFFFF;

	/**
	 * Two DataFrame slots: 0 for the epilogue slice, 1 for the option slice used by the dialog.
	 */
	private static final int DATA_FRAME_MAX					= 2;
	private static final int DB_ID_START					= 0;
	private static final int DB_ID_END						= 0;
	private static final int IMAGE_ID_START					= 0;
	private static final int IMAGE_ID_END					= 0;
	private static final int SLICE_ID_START					= 0;
	private static final int SLICE_ID_IF					= 0;
	private static final int SLICE_ID_OPTION				= 1;
	private static final int SLICE_ID_END					= 2;

	private DataFrame df;
	private Button btnSkip;
	private EvaluateDialog mEvaluateDialog;
	/**
	 * Fixed point with 8 fraction bits: 110592 is 432 << 8, so the image starts 432 px down.
	 */
	private int offsetY = 110592;
	/**
	 * Scroll step per frame in 1/256 px; 100 is the resting speed, about 0.39 px a frame.
	 */
	private int scrollSpeed = 100;

	@Override
	protected void onOpen() {
		Log.i("[PhaseEpilogue::onOpen]");

		// ビューログ送信
		Log.v("[PhaseEpilogue::onOpen] sendView エンディング");
		AnalyticsManager.getInstance().trackView("110_ending");

		df = new DataFrame(core);
		df.init(DATA_FRAME_MAX);
		df.loadData(SLICE_ID_IF, 1, "epilogue_000");
		df.loadData(SLICE_ID_OPTION, 1, "option_000");

		DataCache dc = core.getApp().getDataCache();
		mEvaluateDialog = new EvaluateDialog();
		mEvaluateDialog.setSlice(dc.getSlice(df.getId(SLICE_ID_OPTION)), dc.getImage(df.getId(SLICE_ID_OPTION)));
		add(mEvaluateDialog);

		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));

		//スキップボタン
		btnSkip = new Button();
		btnSkip.setEventId(EventIdConfig.EPILOGUE_SKIP_BUTTON);
		btnSkip.setPos(420, 50, 104, 32, Core.G_CC);
		btnSkip.setImage(sliceIf, 1, 1);
		add(btnSkip);

		core.getApp().gSoundControl.setBGM(5);

		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		Log.i("[PhaseEpilogue::onClose]");
		if (btnSkip != null){
			btnSkip.release();
			btnSkip = null;
		}
		if (df != null){
			df.release();
			df = null;
		}
	}

	@Override
	protected void onProc(int pc) {
		switch (pc) {
		case PC_INIT:
			gotoPc(PC_PROC);
			break;
		case PC_PROC:
			// A raised speed decays by 100 a frame down to 100; e.g. the 3200 cap is back to rest
			// after 31 frames.
			scrollSpeed -= 100;
			if(scrollSpeed < 100) scrollSpeed = 100;
			offsetY -= scrollSpeed;
			// Ends at -400 << 8 = -102400; at rest speed from 110592 that takes about 2130 frames.
			if(offsetY <= -400 << 8){
				joinPc(PC_CHANGE_PHASE_NATIONAL);
			}
			break;
		case PC_CHANGE_PHASE_NATIONAL:
			// 未評価なら評価ダイアログを開く
			if (core.getApp().gSysData.isEvaluated() == false) {
				mEvaluateDialog.open();
				// The dialog state idles; a dialog event with wParam 0 or 1 rejoins the previous
				// state, where the evaluated flag is checked again.
				joinPc(PC_DIALOG_OPEN);
			} else 	// 評価済みの場合
			{
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_STAGE_SELECT);

				joinPc(PC_END);
			}
			break;
		case PC_DIALOG_OPEN:
			// do nothing
			break;
		}
	}

	@Override
	protected void onDraw(Graphics g, int pc) {
		DataCache dc = core.getApp().getDataCache();
		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));

		//背景
		sliceIf.drawPattern(g, 0, 0, 0, 0);

		// A 456x432 region of the epilogue image is drawn with its y taken from the integer part
		// of offsetY.
		core.drawImage(g, dc.getImage(df.getId(SLICE_ID_IF)),
				15, 0 + (offsetY>>8), 456, 432,
				528, 0, 456, 432, Core.G_LT, 0);

		//レイヤー
		sliceIf.drawPattern(g, 2, 0, 0, 0);
		sliceIf.drawPattern(g, 1, 0, 424, 0);

		//スキップ
		if(scrollSpeed != 100){
			sliceIf.drawAnime(g, 0, 240, 730, core.gCounter, 0);
		} else {
			sliceIf.drawAnime(g, 0, 240, 730, core.gCounter/2, 0);
		}
	}	// end of onDraw

	@Override
	protected boolean onEvent(int evId, int wParam, int lParam) {
		switch(evId){
		case EventIdConfig.DIALOG_EVALUATE:	// 評価ダイアログ
			switch (wParam) {
			case 0:
			case 1:
				joinPc(PC_CHANGE_PHASE_NATIONAL);
				return true;

			default:
				return false;
			}	// end of switch (wParam)

		case EventIdConfig.EPILOGUE_SKIP_BUTTON:	// スキップボタン
			switch (wParam) {
			case Button.EVENT_PUSHED:
				joinPc(PC_CHANGE_PHASE_NATIONAL);
				return true;

			default:
				return false;
			}	// end of switch (wParam)
		}	// end of switch (evId)
		return false;
	}	// end of onEvent

	@Override
	protected boolean onKeyDown(int keyCode) {
		switch (keyCode) {
		case Core.DK_BACK:
			// The back key acts only while scrolling, so it cannot reopen the dialog path, but it
			// is consumed in every state.
			if (getPc() == PC_PROC) {
				joinPc(PC_CHANGE_PHASE_NATIONAL);
			}
			return true;
		}
		return false;
	}	// end of onKeyDown

	@Override
	protected boolean onTap(int x, int y) {
		return true;
	}

	@Override
	protected boolean onPan(int state, int px, int py, int vx, int vy){
		// Only upward pans faster than 50 count; speed becomes 16 times the pan speed, e.g. vy
		// -100 gives 1600, capped at 3200. The pan is never consumed.
		if(vy < -50){
			switch(state){
			case Core.EVENT_PAN:
				scrollSpeed = -vy << 4;
				if(scrollSpeed > 3200) scrollSpeed = 3200;
			}
			return false;
		}
		return false;
	}

	@Override
	protected void onSuspend() {
		core.getApp().gSoundControl.stopBGM();
	}

	@Override
	protected void onResume() {
		// The BGM restarts and the skip button gets its slice again from the cache.
		core.getApp().gSoundControl.restarBGM();

		// 画像を戻す
		DataCache dc = core.getApp().getDataCache();
		btnSkip.setImage(dc.getSlice(df.getId(SLICE_ID_IF)), 1, 1);
	}
}	// end of PhaseEpilogue class
