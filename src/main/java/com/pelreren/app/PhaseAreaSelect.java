/*
 * Shows the area-selection map for national mode and turns taps into a chosen area. onOpen loads
 * image slices and a words database into a DataFrame, builds the star light effect, back button,
 * area menu and navigation widget, and joins PC_INIT; onProc then runs a small state machine. A
 * first menu tap on an area moves the highlight, and a tap on the already highlighted area writes
 * the mode and area into the shared GameData and switches to the stage select phase. The back
 * button or back key, only while in PC_PROC, returns to the title phase. onDraw blinks the
 * selected area, draws area markers and scrolls a hint line each frame.
 */
package com.pelreren.app;

import com.pelreren.app.area.AreaMenu;
import com.pelreren.app.area.MenuNavi;
import com.pelreren.app.component.Button;
import com.pelreren.app.game.GameData;
import com.pelreren.app.other.StarLight;
import com.pelreren.app.save.NationalData;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;
import com.pelreren.fw.Util;

/*----------------------------------------------------------------------------------------------*/
/*	PhaseAreaSelect																				*/
/*----------------------------------------------------------------------------------------------*/
public class PhaseAreaSelect extends PhaseBase {
	/**
	 * States for onProc; PC_END has no case, so once it is joined after a phase change onProc does
	 * nothing more.
	 */
	private static final int PC_INIT						= 0;
	private static final int PC_PROC						= 1;
	private static final int PC_CHANGE_PHASE				= 2;
	private static final int PC_BACK						= 3;
	private static final int PC_GAME_END					= 4;
	private static final int PC_END							= 0xFFFF;

	/**
	 * DataFrame slot count: every slot index passed to loadData below (0 to 4) must stay under
	 * this value.
	 */
	private static final int DATA_FRAME_MAX					= 5;
	private static final int DB_ID_START					= 0;
	private static final int DB_ID_END						= 1;
	private static final int IMAGE_ID_START					= 1;
	private static final int IMAGE_ID_END					= 1;
	private static final int SLICE_ID_START					= 1;
	private static final int SLICE_ID_COMMON				= 1;
	private static final int SLICE_ID_MAP					= 2;
	private static final int SLICE_ID_MAP2					= 3;
	private static final int SLICE_ID_CHARA					= 4;
	private static final int SLICE_ID_END					= 5;

	private static final int DF_ID_WORDS					= 0;

	private static final int EVID_BTN_DEBUG_AREA_OPEN		= 0x99;

	/**
	 * Static, so it outlives each instance of this phase: the intro voice (sound 6) plays only on
	 * the first opening while the process lives.
	 */
	private static boolean	isIntroductionCVPlay			= false;
	private DataFrame df;
	private Button btnBack;
	private AreaMenu areaMenu;
	private MenuNavi navi;
	private int selectAreaNum;
	/**
	 * Scrolling hint; its length also sets where the scroll wraps in onDraw.
	 */
	private String rollMes			= "◆地域ボタンをタップして選択してね！";
	/**
	 * X of the hint text, starting at the right edge (480) and moving 2 px left each frame.
	 */
	private int rollX;
	private StarLight starLight;
	private Button mOpenBtn;

	@Override
	protected void onOpen() {
		Log.i("[PhaseAreaSelect::onOpen]");

		df = new DataFrame(core);
		// Slots must be loaded before the getId lookups below, which resolve them through the
		// app's DataCache.
		df.init(DATA_FRAME_MAX);
		df.loadData(SLICE_ID_COMMON, 1, "common_000");
		df.loadData(SLICE_ID_MAP, 1, "japan_000");
		df.loadData(SLICE_ID_MAP2, 1, "japan_001");
		df.loadData(SLICE_ID_CHARA, 1, "chara_000");
		df.loadData(DF_ID_WORDS, 4, "db_words");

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

		//ゲームメニュー
		areaMenu = new AreaMenu();
		areaMenu.setSlice(dc.getSlice(df.getId(SLICE_ID_COMMON)), dc.getSlice(df.getId(SLICE_ID_MAP2)));
		areaMenu.setPos(0, 0, getWidth(), getHeight());
		areaMenu.setEventId(EventIdConfig.AREA_MENU);
		add(areaMenu);

		//メニューナビ更新
		navi = new MenuNavi();
		navi.setPos(0, 70, getWidth(), getHeight());
		// Only entries from DB_ID_START to DB_ID_END of the words database are handed to the
		// navigator.
		navi.setWordsDbs(dc.getDbs(df.getId(DF_ID_WORDS)), DB_ID_START, DB_ID_END);
		navi.setSlice(dc.getSlice(df.getId(SLICE_ID_CHARA)), dc.getSlice(df.getId(SLICE_ID_MAP)), 35);
		add(navi);

		// Restores the last chosen area, so coming back here highlights it again and one tap on it
		// confirms.
		selectAreaNum = core.getApp().gGameData.getCursorSelectArea();
		rollX = 480;

		core.getApp().gSoundControl.setBGM(1);

		//共通変数の初期化
		core.getApp().gGameData.setCursorSelectStage(-1);

		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		Log.i("[PhaseAreaSelect::onClose]");
		if (starLight != null){
			starLight.release();
			starLight = null;
		}
		if (btnBack != null){
			btnBack.release();
			btnBack = null;
		}
		if (areaMenu != null){
			areaMenu.release();
			areaMenu = null;
		}
		if (navi != null){
			navi.release();
			navi = null;
		}
		//開放ボタン
		if (mOpenBtn != null){
			mOpenBtn.release();
			mOpenBtn = null;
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
				// The static flag makes this a once-per-process play, not once per visit.
				if(isIntroductionCVPlay == false){
					isIntroductionCVPlay = true;
					core.getApp().gSoundControl.play(6);
				}
				gotoPc(PC_PROC);
				break;
			case PC_PROC:
				// do nothing.
				break;
			case PC_CHANGE_PHASE:
				// Mode and area go into GameData before changePhase so the stage select phase can
				// read them; the cursor copy is what onOpen restores next time.
				GameData gameData = core.getApp().gGameData;
				gameData.setSelectGameMode(GameData.MODE_NATIONAL);
				gameData.setSelectArea(selectAreaNum);
				gameData.setCursorSelectArea(selectAreaNum);
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_STAGE_SELECT);

				// Leaving this state stops the phase change from being requested again on the next
				// frame.
				joinPc(PC_END);
				break;

			case PC_BACK:
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_TITLE);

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

		//地図群
		s_map.drawPattern(g, 1, 0, 0, 0);
		//日本地図枠
		s_map.drawPattern(g, 53, 145, 88, 0);

		//選択中の地域の点滅
		if(selectAreaNum != GameData.NATIONAL_AREA_NONE){
			// Alpha is 255 times Util.sin of the frame counter times 15, so the area overlay
			// pulses; it is reset to opaque right after.
			g.setAlpha((int)(255 * Util.sin(core.gCounter * 15)));
			// Area overlays are consecutive patterns: area 0 uses 6, area 7 uses 13.
			s_map.drawAnime(g, 6 + selectAreaNum, 145, 88, core.gCounter, 0);
			g.setAlpha(0xFF);

			int px = 0;
			int py = 0;
			// Cursor offsets are relative to the map frame origin (145, 88); e.g. area 3 puts the
			// cursor at (293, 228). Any value outside 0 to 7 leaves both at 0.
			switch(selectAreaNum){
			case 0: px = 68; py = 163; break;
			case 1: px = 106; py = 137; break;
			case 2: px = 109; py = 166; break;
			case 3: px = 148; py = 140; break;
			case 4: px = 187; py = 141; break;
			case 5: px = 228; py = 148; break;
			case 6: px = 248; py = 101; break;
			case 7: px = 297; py = 44; break;
			}
			s_map.drawAnime(g, 14, px + 145, py + 88, core.gCounter, 0);
		}

		//地域群
		NationalData nd = core.getApp().gNationalData;
		// Markers are drawn for indexes from getOpenAreaNum() to 7; e.g. with 3 it draws 3, 4, 5,
		// 6, 7. Only the selected one animates, the rest hold frame 0.
		for(int i=nd.getOpenAreaNum();i<8;i++){
			int px = 0;
			int py = 0;
			switch(i){
			case 0: px = 68; py = 163; break;
			case 1: px = 106; py = 137; break;
			case 2: px = 109; py = 166; break;
			case 3: px = 148; py = 140; break;
			case 4: px = 187; py = 141; break;
			case 5: px = 228; py = 148; break;
			case 6: px = 248; py = 101; break;
			case 7: px = 297; py = 44; break;
			}

			if(i == selectAreaNum){
				s_map.drawAnime(g, 1, px + 145, py + 88, core.gCounter, 0);
			} else {
				s_map.drawAnime(g, 1, px + 145, py + 88, 0, 0);
			}
		}

		//メニューナビ更新
		navi.render(g);

		//テカリ他
		s_map.drawPattern(g, 2, 0, 304, 0);
		s_map.drawPattern(g, 62, 0, 268, 0);

		//説明文
		rollX -= 2;
		// Wrap test estimates 24 px per character: with the 18-character hint it resets to 480
		// once rollX drops below 104 - 432 = -328.
		if(rollX < 104 - rollMes.length() * 24){
			rollX = 480;
		}
		// Font size is restored after the hint so later text uses the default size.
		core.setFontSize(20);
		g.setColor(0xFFFFFF);
		core.drawString(g, rollMes, rollX, 288, Core.G_LT);
		core.setFontSize(Core.FONT_SIZE);

		s_map.drawPattern(g, 63, 0, 268, 0);
		s_common.drawAnime(g, 14, 0, 0, core.gCounter, 0);
		s_map.drawPattern(g, 0, 0, 0, 0);
	}	// end of onDraw

	@Override
	protected boolean onEvent(int evId, int wParam, int lParam) {
		switch (evId) {
		case EventIdConfig.COMMON_BTN_BACK:	// 戻るボタン
			// Only in PC_PROC, as for the back key: a confirmed area is not undone.
			if (wParam == Button.EVENT_PUSHED && getPc() == PC_PROC) {
				joinPc(PC_BACK);
				core.getApp().gSoundControl.play(30);
			}
			break;
		case EventIdConfig.AREA_MENU:	// ゲームメニュー
			// Two-step choice: e.g. with area 2 selected, tapping 5 only moves the highlight;
			// tapping 5 again confirms. The click sound plays in both cases.
			if(selectAreaNum == areaMenu.getSelectAreaNum()){
				joinPc(PC_CHANGE_PHASE);
			} else {
				selectAreaNum = areaMenu.getSelectAreaNum();
			}
			core.getApp().gSoundControl.play(30);
			break;
		// Calls set for areas 0 to 7 and indexes 0 to 9, then reopens this same phase so the
		// screen rebuilds from the changed data.
		case EVID_BTN_DEBUG_AREA_OPEN:	// デバッグ用 全地域開放
			switch (wParam) {
			case Button.EVENT_PUSHED:
				for (int i = 0; i < 8; i++) {
					for (int j = 0; j < 10; j++) {
						core.getApp().gNationalData.set(true, i, j, 100, 1);
					}
				}
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_AREA_SELECT);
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
			// The back key is consumed even outside PC_PROC, it just does nothing then.
			if (getPc() == PC_PROC) {
				joinPc(PC_BACK);
			}
			return true;
		}
		return false;
	}	// end of onKeyDown

	@Override
	protected boolean onTap(int x, int y) {
		// Every tap is consumed here; the menu and buttons report through onEvent instead.
		return true;
	}

	@Override
	protected void onSuspend() {
		// Both the intro voice and the BGM stop while suspended; onResume restarts only the BGM.
		core.getApp().gSoundControl.stopCV(6);
		core.getApp().gSoundControl.stopBGM();
	}

	@Override
	protected void onResume() {
		core.getApp().gSoundControl.stopCV(6);
		core.getApp().gSoundControl.restarBGM();

		// 画像を戻す
		DataCache dc = core.getApp().getDataCache();
		// Slices are fetched again and reapplied to every widget that was given images in onOpen.
		areaMenu.setButtonImage(dc.getSlice(df.getId(SLICE_ID_MAP2)), dc.getSlice(df.getId(SLICE_ID_COMMON)));
		btnBack.setImage(dc.getSlice(df.getId(SLICE_ID_COMMON)), 0, 1);
		navi.setSlice(dc.getSlice(df.getId(SLICE_ID_CHARA)), dc.getSlice(df.getId(SLICE_ID_MAP)), 35);
	}
}	// end of PhaseAreaSelect class
