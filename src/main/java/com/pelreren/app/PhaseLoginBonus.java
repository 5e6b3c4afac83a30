/*
 * Shows the daily login reward screen. On opening it records the login date, looks up today's and
 * tomorrow's reward by the straight-login day count, grants today's reward into the survival save
 * data and saves it. onProc moves from PC_INIT to PC_PROC and then waits, until the close button
 * or the exit dialog queues one of the phase-change states, which switch phase and join PC_END.
 * Every onProc call also moves the stars on three frame periods. onDraw paints the background,
 * character, message, reward panels and stars from the loaded slices.
 */
package com.pelreren.app;

import com.pelreren.app.component.Button;
import com.pelreren.app.component.Words;
import com.pelreren.app.game.GameData;
import com.pelreren.app.save.SurvivalData;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;
import com.pelreren.fw.Util;

public class PhaseLoginBonus extends PhaseBase{
	/**
	 * Process counters for onProc; the phase-change states are entered only through joinPc from
	 * onEvent.
	 */
	private final int PC_INIT				= 0;
	private final int PC_PROC				= 1;
	
	private final int PC_CHANGE_PHASE_NEWS	= 2;
	private final int PC_CHANGE_PHASE_TITLE	= 3;
	private final int PC_GAME_END			= 4;
	private final int PC_END				= 65535;
	
	private static final int IMAGE_ID_START = 2;
	private static final int IMAGE_ID_END	= IMAGE_ID_START + 0;
	
	/**
	 * Slice slots start at 2 so they sit after the two database slots 0 and 1; together they fill
	 * the six slots given to the data frame.
	 */
	private static final int SLICE_ID_START = 2;
	private static final int SLICE_ID_COMMON = SLICE_ID_START + 0;
	private static final int SLICE_ID_IF	= SLICE_ID_START + 1;
	private static final int SLICE_ID_CHARA	= SLICE_ID_START + 2;
	private static final int SLICE_ID_OPTION	= SLICE_ID_START + 3;
	private static final int SLICE_ID_END	= SLICE_ID_START + 4;
	
	private static final int DB_ID_START	= 0;
	private static final int DB_ID_LIST		= DB_ID_START + 0;
	private static final int DB_ID_SCHEDULE = DB_ID_START + 1;
	private static final int DB_ID_END		= DB_ID_START + 2;
	
	private static final int EVID_BTN_DEBUG_LOGIN_COUNT_UP		= 152;
	private static final int EVID_BTN_DEBUG_LOGIN_COUNT_DOWN		= 153;

	/**
	 * Reward item IDs read from column 0 of the login list table. A ticket reward adds tickets,
	 * and each ID from ITEM_NORMAL_BOM_2 to ITEM_NORMAL_BOM_MAX sets the normal bullet level
	 * instead.
	 */
	private static final int ITEM_TICKET = 		100000;

	private static final int ITEM_NORMAL_BOM_2 = 	100001;
	private static final int ITEM_NORMAL_BOM_3 = 	100002;
	private static final int ITEM_NORMAL_BOM_4 = 	100003;
	private static final int ITEM_NORMAL_BOM_5 = 	100004;
	private static final int ITEM_NORMAL_BOM_6 = 	100005;
	private static final int ITEM_NORMAL_BOM_7 = 	100006;
	private static final int ITEM_NORMAL_BOM_8 = 	100007;
	private static final int ITEM_NORMAL_BOM_9 = 	100008;
	private static final int ITEM_NORMAL_BOM_10 = 	100009;
	private static final int ITEM_NORMAL_BOM_11 = 	100010;
	private static final int ITEM_NORMAL_BOM_12 = 	100011;
	private static final int ITEM_NORMAL_BOM_13 = 	100012;
	private static final int ITEM_NORMAL_BOM_14 = 	100013;
	private static final int ITEM_NORMAL_BOM_15 = 	100014;
	private static final int ITEM_NORMAL_BOM_16 = 	100015;
	private static final int ITEM_NORMAL_BOM_17 = 	100016;
	private static final int ITEM_NORMAL_BOM_18 = 	100017;
	private static final int ITEM_NORMAL_BOM_19 = 	100018;
	private static final int ITEM_NORMAL_BOM_20 = 	100019;
	private static final int ITEM_NORMAL_BOM_MAX = 	100020;
	
	private static final int DATA_FRAME_MAX		= 6;
	
	private DataFrame df;
	
	private Button					btnClose;
	
	/**
	 * Twelve stars in three groups of four; each group is re-placed on its own frame period in
	 * onProc and drawn with its own animation offset in onDraw.
	 */
	private static int STAR_MAX = 12;
	private static int STAR_GROUP_MAX		= STAR_MAX / 3;

	private int[]			starX;
	private int[]			starY;

	/**
	 * Frame counter for the stars, incremented once per onProc call and also used as the stars'
	 * animation frame.
	 */
	private int				starAnime;

	/**
	 * Today's reward, which onOpen grants, and tomorrow's reward, which is only previewed; the
	 * count is a ticket amount or a bullet level depending on the ID.
	 */
	private int				nowItemId;
	private int				nowItemNum;
	private int 			nextItemId;
	private int 			nextItemNum;

	/**
	 * Process counter the close button jumps to: title by default, news when onOpen finds news
	 * enabled and updated.
	 */
	private int				nextPhasePc;
	
	private Words			words;
	
	private Button[]		btnDebug;
	
	public PhaseLoginBonus(){
	

		df = null;

		btnClose = null;
		
		starX = null;
		starY = null;

		words = null;

		nowItemId = 0;
		nowItemNum = 0;
		nextItemId = 0;
		nextItemNum = 0;
		
		btnDebug = null;
	}

	//初期化
	@Override
	protected void onOpen(){
		Log.i("[PhaseActivation::onOpen]");

		//保存
		core.getApp().gSysData.saveLoginBonusDate(core);

		//データフレームの読込
		df = new DataFrame(core);
		df.init(DATA_FRAME_MAX);

		// The common slice is loaded before the close button because the button takes its image
		// from it right after.
		df.loadData(SLICE_ID_COMMON,1,"common_000");
		df.loadData(SLICE_ID_IF, 1, "login_000");
		df.loadData(SLICE_ID_CHARA, 1, "chara_000");
		df.loadData(SLICE_ID_OPTION, 1, "option_000");

		DataCache dc = core.getApp().getDataCache();
		Slice sliceCommon = dc.getSlice(df.getId(SLICE_ID_COMMON));

		btnClose = new Button();
		btnClose.setEventId(EventIdConfig.COMMON_BTN_CLOSE);
		btnClose.setPos(240,773,336,48,Core.G_CC);
		btnClose.setImage(sliceCommon,18,10);
		add(btnClose);


		//データベースの読込
		df.loadData(DB_ID_LIST	,4,"db_login_list");
		df.loadData(DB_ID_SCHEDULE	,4,"db_login_schedule");

		//データベースの取得
		Dbs dbs = dc.getDbs(df.getId(DB_ID_SCHEDULE));
		Dbs dbsList = dc.getDbs(df.getId(DB_ID_LIST));

		// Streaks past 110 days wrap into the last ten schedule rows: 111 becomes 101, 115 becomes
		// 105 and 120 becomes 110, so rows beyond day 110 are never read.
		int day = core.getApp().gSysData.getStraightLoginDays();
		if(day > 110){
			int addNum = day % 10;
			if(addNum != 0){
				day = 100 + addNum   ;
			}else{
				day = 110;
			}
		}

		//現在の表示
		int index = dbs.getInt(day-1,0);
		// The schedule row for the 1-based day (row day-1, column 0) gives a row of the list
		// table, whose columns 0, 1 and 2 hold item ID, count and message text.
		nowItemId = dbsList.getInt(index,0);
		nowItemNum = dbsList.getInt(index,1);
		String wordsText = dbsList.getStr(index,2);

		words = new Words();
		words.setMessage(wordsText);
		add(words);

		// Tomorrow's day count goes through the same wrapping, e.g. a 110-day streak previews day
		// 111, which wraps to 101.
		day = core.getApp().gSysData.getStraightLoginDays()+1;
		if(day > 110){
			int addNum = day % 10;
			if(addNum != 0){
				day = 100 + addNum;
			}else{
				day = 110;
			}
		}
		//次回の表示
		index = dbs.getInt(day-1,0);
		nextItemId = dbsList.getInt(index,0);
		nextItemNum = dbsList.getInt(index,1);

		//保存データのセーブ
		SurvivalData survivalData = core.getApp().gSurvivalData;
		// Tickets are added to the current total, while the bullet level is overwritten with the
		// table count; an ID that matches no case grants nothing.
		switch (nowItemId){
			case ITEM_TICKET :
				survivalData.addSurvivalTicket(nowItemNum);
				break;
			case ITEM_NORMAL_BOM_2 :
			case ITEM_NORMAL_BOM_3 :
			case ITEM_NORMAL_BOM_4 :
			case ITEM_NORMAL_BOM_5 :
			case ITEM_NORMAL_BOM_6 :
			case ITEM_NORMAL_BOM_7 :
			case ITEM_NORMAL_BOM_8 :
			case ITEM_NORMAL_BOM_9 :
			case ITEM_NORMAL_BOM_10 :
			case ITEM_NORMAL_BOM_11 :
			case ITEM_NORMAL_BOM_12 :
			case ITEM_NORMAL_BOM_13 :
			case ITEM_NORMAL_BOM_14 :
			case ITEM_NORMAL_BOM_15 :
			case ITEM_NORMAL_BOM_16 :
			case ITEM_NORMAL_BOM_17 :
			case ITEM_NORMAL_BOM_18 :
			case ITEM_NORMAL_BOM_19 :
			case ITEM_NORMAL_BOM_20 :
			case ITEM_NORMAL_BOM_MAX :
				survivalData.setBulletLevel(GameData.BULLET_TYPE_NORMAL,nowItemNum);
				break;

		}

		// Written after the switch so the saved data already holds the granted reward.
		core.getApp().gSurvivalData.save(core);

		starAnime = 0;

		//星の座標設定
		starX = new int[STAR_MAX];
		starY = new int[STAR_MAX];

		// Initial positions use the bounds 20 and 461 for x and 20 and 780 for y, keeping the
		// stars off the edges of the 480 by 800 screen.
		for(int i = 0; i < STAR_MAX;i++){
			starX[i] = Util.getRand(20,480-19);
			starY[i] = Util.getRand(20,800-20);
		}

		exitDialog.setSlice(dc.getSlice(df.getId(SLICE_ID_OPTION)),dc.getImage(df.getId(SLICE_ID_OPTION)));
		add(exitDialog);

		core.getApp().gSoundControl.setBGM(0);

		nextPhasePc = PC_CHANGE_PHASE_TITLE;
		//ニュースが有効で更新があるなら
		if((core.getApp().isNews())&&
				(core.getApp().gSysData.isNews() == true)&&
				(core.getApp().gSysData.isNewsUpdate() == true)){
			nextPhasePc = PC_CHANGE_PHASE_NEWS;
		}
		
		// onProc advances this to PC_PROC on its first call.
		joinPc(PC_INIT);
	}

	//開放
	@Override
	protected void onClose(){
		Log.i("[PhaseActivation::onClose]");
		// Each release is null-guarded and its field cleared, so a second close skips parts
		// already released.
		if(btnClose != null){
			btnClose.release();
			btnClose = null;
		}
		if(exitDialog != null){
			exitDialog.release();
			exitDialog = null;
		}
		if(words != null){
			words.release();
			words = null;
		}

		starX = null;
		starY = null;

		if(df != null){
			df.release();
			df = null;
		}
	}

	//プロセス
	@Override
	protected void onProc(int pc) {
		// PC_PROC does nothing itself; the input handlers move the counter on.
		switch (pc){
			case PC_INIT:
				gotoPc(PC_PROC);
				break;

			case PC_PROC:
				break;

			case PC_CHANGE_PHASE_TITLE:
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_TITLE);
				joinPc(PC_END);
				break;
				
			case PC_CHANGE_PHASE_NEWS:
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_NEWS);
				joinPc(PC_END);
				break;
				
			case PC_GAME_END:
				changePhase(PhaseFactory.PHASE_END);
				joinPc(PC_END);
				break;
		}
		
		//星が消えて出現
		if(starAnime % 24 == 24-1){
			for(int i = 0; i < STAR_GROUP_MAX;i++){
				starX[i] = Util.getRand(20,480-19);
				starY[i] = Util.getRand(20,800-20);
			}
		}
		if(starAnime % 12 == 12-1){
			for(int i = STAR_GROUP_MAX; i < STAR_GROUP_MAX * 2;i++){
				starX[i] = Util.getRand(20,480-19);
				starY[i] = Util.getRand(20,800-20);
			}
		}
		if(starAnime % 10 == 10-1){
			for(int i = STAR_GROUP_MAX * 2; i < STAR_GROUP_MAX * 3;i++){
				starX[i] = Util.getRand(20,480-19);
				starY[i] = Util.getRand(20,800-20);
			}
		}
		
		starAnime++;
	}

	//描画
	@Override
	protected void onDraw(Graphics g, int pc){
		// Drawn back to front: background, character, message window and text, reward panels,
		// stars, then the frame and the bar at the bottom.
		DataCache dc = core.getApp().getDataCache();
		Slice sliceCommon = dc.getSlice(df.getId(SLICE_ID_COMMON));

		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));
		Slice sliceChara = dc.getSlice(df.getId(SLICE_ID_CHARA));

		//背景描画
		sliceIf.drawPattern(g,13,0,0,0);


		//キャラの描画
		if(words.isTalking()){
			sliceChara.drawAnime(g,1,120,700,core.gCounter,0);
		}else{
			sliceChara.drawAnime(g,0,120,700,core.gCounter,0);
		}

		//ウィンドウの描画
		int windowY = 110;
		sliceIf.drawPattern(g,1,4,windowY,0);

		core.setFontSize(20);
		// The message is wrapped in a 430 by 224 box 30 pixels into the window, with
		// words.getLength() passed as the length to show; the font size 20 is reset to the default
		// right after.
		core.drawWrapString(g,words.getMessage(),words.getLength(),30,windowY + 30,430,224,Core.G_LT,3,'\n');

		core.setFontSize(Core.FONT_SIZE);

		//現在のアイテムの取得情報を描画
		int itemY = 300;
		sliceIf.drawPattern(g,2,220,itemY,0);

		//取得予告
		sliceIf.drawPattern(g,3,230,536,0);

		// Zero means nothing to draw for count and level; an item ID that matches no case leaves
		// pattern 0 selected for both icons.
		int itemID = 0;
		int itemLogoID = 0;
		int itemNum = 0;
		int itemLv = 0;
	

		switch (nowItemId){
			case ITEM_TICKET :
				itemID = 7;
				itemLogoID = 6;
				itemNum = nowItemNum;
				break;
			case ITEM_NORMAL_BOM_2 :
			case ITEM_NORMAL_BOM_3 :
			case ITEM_NORMAL_BOM_4 :
			case ITEM_NORMAL_BOM_5 :
			case ITEM_NORMAL_BOM_6 :
			case ITEM_NORMAL_BOM_7 :
			case ITEM_NORMAL_BOM_8 :
			case ITEM_NORMAL_BOM_9 :
			case ITEM_NORMAL_BOM_10 :
			case ITEM_NORMAL_BOM_11 :
			case ITEM_NORMAL_BOM_12 :
			case ITEM_NORMAL_BOM_13 :
			case ITEM_NORMAL_BOM_14 :
			case ITEM_NORMAL_BOM_15 :
			case ITEM_NORMAL_BOM_16 :
			case ITEM_NORMAL_BOM_17 :
			case ITEM_NORMAL_BOM_18 :
			case ITEM_NORMAL_BOM_19 :
			case ITEM_NORMAL_BOM_20 :
			case ITEM_NORMAL_BOM_MAX :
				itemID = 8;
				itemLogoID = 5;
				// The level shown is one more than the stored count, so count 20 shows 21, which
				// gets its own pattern 25 instead of digits.
				itemLv = nowItemNum + 1;
				break;
		}

		sliceIf.drawPattern(g,itemID,344,416,0);
		sliceIf.drawPattern(g,itemLogoID,344,477,0);
		if(itemNum != 0 ){
			// The ticket count picks frame count-1 of animation 1.
			sliceIf.drawAnime(g,1,344,467,itemNum-1,0);
		}
		if(itemLv != 0){
			if(itemLv == 21){
				sliceIf.drawPattern(g,25,344,467,0);
			}else {
				// The digit count comes from the decimal length, e.g. level 12 passes 2.
				core.getApp().drawImageNum(g,dc.getSlice(df.getId(SLICE_ID_IF)),0,itemLv,344,467,Integer.toString(itemLv).length(),32,false);
			}

		}
		
		int nextItemID = 0;
		
		switch (nextItemId){
			case ITEM_TICKET :
				nextItemID = 32;

				break;
			case ITEM_NORMAL_BOM_2 :
			case ITEM_NORMAL_BOM_3 :
			case ITEM_NORMAL_BOM_4 :
			case ITEM_NORMAL_BOM_5 :
			case ITEM_NORMAL_BOM_6 :
			case ITEM_NORMAL_BOM_7 :
			case ITEM_NORMAL_BOM_8 :
			case ITEM_NORMAL_BOM_9 :
			case ITEM_NORMAL_BOM_10 :
			case ITEM_NORMAL_BOM_11 :
			case ITEM_NORMAL_BOM_12 :
			case ITEM_NORMAL_BOM_13 :
			case ITEM_NORMAL_BOM_14 :
			case ITEM_NORMAL_BOM_15 :
			case ITEM_NORMAL_BOM_16 :
			case ITEM_NORMAL_BOM_17 :
			case ITEM_NORMAL_BOM_18 :
			case ITEM_NORMAL_BOM_19 :
			case ITEM_NORMAL_BOM_20 :
			case ITEM_NORMAL_BOM_MAX :
				nextItemID = 33;
				break;
		}

		sliceIf.drawPattern(g,nextItemID,330,633,0);

			sliceIf.drawAnime(g,3,350,480,core.gCounter,0);

			//星の描画
		for(int i = 0; i < STAR_GROUP_MAX;i++){
			// Each group's animation frame is offset 6 from the previous group, so the groups
			// animate out of step.
			sliceIf.drawAnime(g,2,starX[i],starY[i],starAnime,0);
		}
		for(int i = STAR_GROUP_MAX; i < STAR_GROUP_MAX * 2;i++){
			sliceIf.drawAnime(g,2,starX[i],starY[i],starAnime+6,0);
		}
		for(int i = STAR_GROUP_MAX * 2; i < STAR_GROUP_MAX * 3;i++){
			sliceIf.drawAnime(g,2,starX[i],starY[i],starAnime+12,0);
		}

		//枠の描画
		sliceIf.drawPattern(g,0,0,0,0);

		//スクロールバーの描画
		sliceCommon.drawPattern(g,8,0,720,0);

	}
	
	@Override
	protected boolean onTap(int x, int y){
		// Every tap is reported as handled.
		return true;
	}

	//イベント処理
	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam){
		switch (eventId){
			case EventIdConfig.COMMON_BTN_CLOSE://ボタン
				// Only a completed push leaves the screen, and the sound plays after the counter
				// is queued.
				if(wParam == Button.EVENT_PUSHED){
					joinPc(nextPhasePc);
					core.getApp().gSoundControl.play(30);
				}
				break;			
			case EventIdConfig.DIALOG_EXIT://ダイアログ
				switch (wParam){
					// Result 0 ends the game; 1 re-enables the close button that the back key
					// disabled when it opened the dialog.
					case 0:
						joinPc(PC_GAME_END);
						return false;
					case 1:
						btnClose.enable(true);
						return false;
				}
				return false;
		}
		
		return false;
	}

	//キーダウン
	@Override
	protected boolean onKeyDown(int key){
		boolean consume = true;

		switch (key){
			case Core.DK_BACK://戻るキー
				// The back key opens the exit dialog only in PC_PROC, so it does nothing once a
				// phase change is queued. The close button is disabled so it can't fire while the
				// dialog is up.
				if(getPc() == PC_PROC){
					exitDialog.open();
					btnClose.enable(false);
				}
				break;
			
			default:
				consume = false;
				break;
		}

		return consume;
	}
	
	//非アクティブになった
	@Override
	protected void onSuspend(){
		// BGM stops while the phase is inactive and restarts on resume.
		core.getApp().gSoundControl.stopBGM();
	}

	//アクティブになった
	@Override
	protected void onResume(){
		core.getApp().gSoundControl.restarBGM();
	}
}
