/*
 * Lists event stages and starts the chosen one. onOpen loads common, map and character slices,
 * builds the star light, back button and EventStageMenu, and takes the menu's current stage as the
 * selection. A push on a stage that differs from the selection only moves it; a push on the
 * selected stage stores it in GameData and switches to the game phase. Other taps in the menu just
 * update the selection. The back button or back key, while in PC_PROC, returns to the event top
 * phase.
 */
package com.pelreren.app;

import com.pelreren.app.area.EventStageMenu;
import com.pelreren.app.component.Button;
import com.pelreren.app.game.GameData;
import com.pelreren.app.other.StarLight;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

/*----------------------------------------------------------------------------------------------*/
/*	PhaseEventStageSelect																				*/
/*----------------------------------------------------------------------------------------------*/
public class PhaseEventStageSelect extends PhaseBase {
	/**
	 * States for onProc; PC_END has no case, so onProc stops acting after a phase change.
	 */
	private static final int PC_INIT						= 0;
	private static final int PC_PROC						= 1;
	private static final int PC_CHANGE_PHASE				= 2;
	private static final int PC_BACK						= 3;
	private static final int PC_GAME_END					= 4;
	private static final int PC_END							= 0xFFFF;

	/**
	 * Three DataFrame slots, indexed by the SLICE_ID values 0 to 2 below.
	 */
	private static final int DATA_FRAME_MAX					= 3;
	private static final int DB_ID_START					= 0;
	private static final int DB_ID_END						= 0;
	private static final int IMAGE_ID_START					= 0;
	private static final int IMAGE_ID_END					= 0;
	private static final int SLICE_ID_START					= 0;
	private static final int SLICE_ID_COMMON				= 0;
	private static final int SLICE_ID_MAP					= 1;
	private static final int SLICE_ID_CHARA					= 2;
	private static final int SLICE_ID_END					= 3;

	private DataFrame df;
	private Button btnBack;
	private EventStageMenu stageMenu;
	private int selectStageNum;
	private StarLight starLight;

	@Override
	protected void onOpen() {
		Log.i("[PhaseEventStageSelect::onOpen]");

		df = new DataFrame(core);
		df.init(DATA_FRAME_MAX);
		df.loadData(SLICE_ID_COMMON, 1, "common_000");
		df.loadData(SLICE_ID_MAP, 1, "japan_000");
		df.loadData(SLICE_ID_CHARA, 1, "chara_000");

		//スターライト制御
		starLight = new StarLight();
		starLight.setPos(0, 84, 480, 172);
		add(starLight);

		DataCache dc = core.getApp().getDataCache();
		Slice sliceCommon = dc.getSlice(df.getId(SLICE_ID_COMMON));

		//戻るボタン
		btnBack = new Button();
		btnBack.setEventId(EventIdConfig.COMMON_BTN_BACK);
		btnBack.setPos(440, 40, 80, 80, Core.G_CC);
		btnBack.setImage(sliceCommon, 0, 1);
		add(btnBack);

		stageMenu = new EventStageMenu();
		stageMenu.setPos(0, 0, getWidth(), getHeight());
		stageMenu.setEventId(EventIdConfig.STAGE_MENU);
		add(stageMenu);
		// Starting from the menu's own stage means one push on the preselected stage confirms it
		// at once.
		selectStageNum = stageMenu.getStageNum();

		core.getApp().gSoundControl.setBGM(1);

		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		Log.i("[PhaseEventStageSelect::onClose]");
		if (starLight != null){
			starLight.release();
			starLight = null;
		}
		if (btnBack != null){
			btnBack.release();
			btnBack = null;
		}
		if(stageMenu != null){
			stageMenu.release();
			stageMenu = null;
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
				// do nothing.
				break;
			case PC_CHANGE_PHASE:
				GameData gameData = core.getApp().gGameData;
				// The stage is written before changePhase so the game phase can read it.
				gameData.setSelectStage(selectStageNum);
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_GAME);
				// Leaving this state keeps the phase change from being requested again on the next
				// frame.
				joinPc(PC_END);
				break;
			case PC_BACK:
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_EVENT_TOP);
				joinPc(PC_END);
				break;
			case PC_GAME_END:
				changePhase(PhaseFactory.PHASE_END);
				joinPc(PC_END);
				break;
		}
	}	// end of onProc

	@Override
	protected void onDraw(Graphics g, int pc) {
		DataCache dc = core.getApp().getDataCache();
		Slice s_common = dc.getSlice(df.getId(SLICE_ID_COMMON));
		Slice s_map = dc.getSlice(df.getId(SLICE_ID_MAP));
		Slice s_chara = dc.getSlice(df.getId(SLICE_ID_CHARA));

		//共通地図
		s_map.drawPattern(g, 1, 0, 0, 0);

		//キャラクター
		s_chara.drawAnime(g, 2, 107, 330, core.gCounter, 0);

		//テカリ他
		s_map.drawPattern(g, 2, 0, 304, 0);
		s_map.drawPattern(g, 3, 16, 344, 0);
		// Overlays are drawn after the map and character so they sit on top.
		s_common.drawAnime(g, 14, 0, 0, core.gCounter, 0);
	}	// end of onDraw

	@Override
	protected boolean onEvent(int evId, int wParam, int lParam) {
		switch (evId) {
			case EventIdConfig.COMMON_BTN_BACK:	// 戻るボタン
				// Only in PC_PROC, as for the back key: a confirmed stage is not undone.
				if (wParam == Button.EVENT_PUSHED && getPc() == PC_PROC) {
					joinPc(PC_BACK);
					core.getApp().gSoundControl.play(30);
				}
				break;
			case EventIdConfig.STAGE_MENU:	// ゲームメニュー
				switch (wParam) {
					// Confirm on a second push: e.g. with stage 1 selected, pushing 4 selects it
					// and pushing 4 again starts it. The sound plays only on confirm.
					case EventStageMenu.EV_BTN_PUSH:	// 選択結果
						if(selectStageNum == stageMenu.getStageNum()){
							joinPc(PC_CHANGE_PHASE);
							core.getApp().gSoundControl.play(30);
						} else {
							selectStageNum = stageMenu.getStageNum();
						}
						return true;
					// A tap that is not a push only moves the selection, so the next push on that
					// stage confirms it.
					case EventStageMenu.EV_OTHER_TAP:	// 選択中
						selectStageNum = stageMenu.getStageNum();
						return true;
					default:
						return false;
				}
		}
		return false;
	}	// end of onEvent

	@Override
	protected boolean onKeyDown(int keyCode) {
		switch (keyCode) {
			case Core.DK_BACK:
				// The back key is consumed in every state but acts only in PC_PROC.
				if (getPc() == PC_PROC){
					joinPc(PC_BACK);
				}
				return true;
		}
		return false;
	}	// end of onKeyDown

	@Override
	protected boolean onTap(int x, int y) {
		// All taps are consumed here; the menu and button report through onEvent.
		return true;
	}
}	// end of PhaseEventStageSelect class
