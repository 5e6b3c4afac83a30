/*
 * Shows the result screen after a play. onOpen reads the score and bonuses from the shared game
 * data, caps their sum, and picks a star rank and a navigator line from two loaded tables. It also
 * saves progress for the selected mode and chooses the phase to go to next. Each frame, onDraw and
 * scoreRender draw the score rows, rolling the digits before they settle on the values that
 * setScoreDigitArray split out. onProc runs a small program-counter state machine, and onEvent and
 * onKeyDown move it between idle, the exit dialog, the ranking upload and a phase change.
 * onConnectEnded either finishes the upload or offers a retry.
 */
package com.pelreren.app;

import com.pelreren.app.component.Button;
import com.pelreren.app.dialog.ConnectRetryDialog;
import com.pelreren.app.game.GameData;
import com.pelreren.app.game.ResultScore;
import com.pelreren.app.other.FireWorksBackGround;
import com.pelreren.app.save.NationalData;
import com.pelreren.app.save.SystemData;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Slice;
import com.pelreren.client.sega.SegaColConnectClient;
import com.pelreren.fw.AnalyticsManager;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;
import com.pelreren.fw.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PhaseResult extends PhaseBase implements SegaColConnectClient.SegaColConnectListener{

	// PC
	private final int PC_INIT 						= 0;
	/**
	 * Idle state: onProc has no case for it, so the phase just draws and waits for the decision
	 * button or the back key.
	 */
	private final int PC_PROC 						= 1;
	private final int PC_CHANGE_PHASE_NATIONAL_AREA	= 2;
	private final int PC_CHANGE_PHASE_NATIONAL_STAGE= 3;
	private final int PC_CHANGE_PHASE_SURVIVAL		= 4;
	private final int PC_CHANGE_PHASE_EVENT			= 5;
	private final int PC_CHANGE_PHASE_EPILOGUE		= 6;
	private final int PC_CHANGE_PHASE_TRIALEND		= 7;
	/**
	 * PC_EXIT_DIALOG_OPEN, PC_EXIT_DIALOG_RETRY, PC_CONNECT and PC_END have no case in onProc
	 * either, so they are wait states left only through events, callbacks or a phase change.
	 */
	private final int PC_EXIT_DIALOG_OPEN 			= 8;
	private final int PC_EXIT_DIALOG_RETRY			= 9;
	private final int PC_SEND             			=10; //情報登録
	private final int PC_CONNECT          			=11; //情報登録中
	private final int PC_GAME_END     				=12;
	private final int PC_END     					=13;

	// DataCache ID
	private final static int SLICE_ID_START = 2;
	/**
	 * Slots 2 to 5 of the DataFrame hold slices and slots 0 and 1 hold tables, so DATA_FRAME_MAX
	 * of 6 covers every slot loaded in onOpen.
	 */
	private final static int SLICE_ID_END   = 6;
	
	private final static int SLICE_ID_COMMON = 2;
	private final static int SLICE_ID_IF     = 3;
	private final static int SLICE_ID_CHARA  = 4;
	private final static int SLICE_ID_OPTION = 5;

	private final static int IMAGE_ID_START = 2;
	private final static int IMAGE_ID_END   = 2;

	private final static int DB_ID_START = 0;
	private final static int DB_ID_END   = 2;
	
	private final static int DF_ID_WORDS = 0;
	private final static int DF_ID_RANK  = 1;
	
	// 制御用
	private int count;

	// データ類
	private static final int DATA_FRAME_MAX = 6;
	/**
	 * Owns the loaded resources for this phase; onClose releases it. Every draw looks up slices
	 * through it, so it must not be used after onClose.
	 */
	private DataFrame df;

	// Widget類
	private Button mNextBtn;
	
	/**
	 * Raw score and bonuses copied from the game data in onOpen. mTotalScore is their sum, capped
	 * at 999999.
	 */
	private int mScore;
	private int mComboBonus;
	private int mBulletBonus;
	private int mTotalScore;
	
	/**
	 * Arguments for connectRanking. In modes other than national and survival they keep their
	 * constructor value of zero.
	 */
	private int mSendMode;
	private int mSendStage;
	private int mSendScore;
	
	/**
	 * Decimal digits of the four scores, most significant first, filled by setScoreDigitArray and
	 * read back to front by scoreRender.
	 */
	private int[] scoreArray;
	private int[] comboBonusArray;	
	private int[] bulletBonusArray;
	private int[] totalScoreArray;

	/**
	 * PC to join once the result is acknowledged. setClearData sets it in national mode, and
	 * onOpen sets it directly in the other modes.
	 */
	private int nextPhasePc;
	
	/**
	 * 0 means no stars (a loss, survival or another mode). 1 to 3 come from the rank table and
	 * decide the fireworks and the crowd size.
	 */
	private int mStarRank;
	private int rank_s;
	private int rank_a;
	private String naviText;
	private int animeID_Wait;
	private int animeID_Talk;
	
	private FireWorksBackGround backFireWorks;
	
	private ResultScore mResultScore;
	
	/**
	 * Crowd drawn along the bottom of the screen: one type, x position and animation offset per
	 * member, sized by mobMaxNum.
	 */
	private int mobMaxNum; 
	private int[] mobTypeArray;
	private int[] mobPosArray;
	private int[] mobAnimeFrameArray;
	
	private ConnectRetryDialog connectRetryDialog;

	/**
	 * Only resets fields; resources are created in onOpen.
	 */
	public PhaseResult()
	{
		super();

		count = 0;
		
		df = null;
		
		mNextBtn = null;
		mScore = 0;
		mComboBonus = 0;
		mBulletBonus = 0;
		mTotalScore = 0;
		mSendMode = 0;
		mSendStage = 0;
		mSendScore = 0;
		
		scoreArray = null;
		comboBonusArray = null;
		bulletBonusArray = null;
		totalScoreArray = null;
		
		rank_s = 0;
		rank_a = 0;
		
		backFireWorks = null; 
		mResultScore = null; 
		
		mobMaxNum = 0;
		mobTypeArray = null;
		mobPosArray = null;
		mobAnimeFrameArray = null;
		
		connectRetryDialog = null;
	}

	/** {@inheritDoc} */
	@Override
	protected void onOpen()
	{
		Log.i("[PhaseResult::onOpen]");
		
		// Slices are loaded with type 1 into slots 2 to 5, and the word and rank tables with type
		// 4 into slots 0 and 1. Later lookups go through df.getId with these slot numbers.
		df = new DataFrame(core);
		df.init( DATA_FRAME_MAX );
		df.loadData( SLICE_ID_COMMON, 1, "common_000");
		df.loadData( SLICE_ID_IF, 1,	"result_000");
		df.loadData( SLICE_ID_CHARA, 1,	"chara_000");
		df.loadData( SLICE_ID_OPTION, 1,	"option_000");
		df.loadData( DF_ID_WORDS, 4,	"db_words");
		df.loadData( DF_ID_RANK, 4,	"db_rank");
	
		// Fireworks start hidden and disabled; the star-rank switch below turns them on only for 1
		// to 3 stars.
		backFireWorks = new FireWorksBackGround();
		backFireWorks.setPos(34, 200, 400, 175);
		backFireWorks.setLaunchFrame(40);
		backFireWorks.setLaunch(false);
		backFireWorks.setFireWorksId(0);
		backFireWorks.enable(false);
		backFireWorks.visible(false);
		add(backFireWorks);
		
		mResultScore = new ResultScore();
		mResultScore.setPos(0, 0, getWidth(), getHeight());
		mResultScore.enable(true);
		mResultScore.visible(true);
		add(mResultScore);
		
		DataCache dc = core.getApp().getDataCache(); 
		Slice   slice    = dc.getSlice   ( df.getId( SLICE_ID_COMMON  ) );
		
		mNextBtn = new Button();
		mNextBtn.setEventId(EventIdConfig.COMMON_BTN_DECISION);
		mNextBtn.setPos(240, 775, 136, 56, Core.G_CC);
		mNextBtn.setImage( slice, 2, 3 );
		add(mNextBtn);

		mScore = core.getApp().gGameData.getScore();
		mComboBonus = core.getApp().gGameData.getComboBonus();
		mBulletBonus = core.getApp().gGameData.getBulletBonus();
		
		// Outside survival mode, a game over drops both bonuses, so only the raw score counts
		// toward the total.
		if (core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL &&
				core.getApp().gGameData.isGameOver()) {
			mComboBonus = 0;
			mBulletBonus = 0;
		}
		
		mTotalScore = mScore + mComboBonus + mBulletBonus;
		// Example: 990000 + 8000 + 5000 = 1003000 is capped to 999999, which keeps the total at
		// six digits at most.
		if (mTotalScore > 999999) {
			mTotalScore = 999999;
		}
		
		exitDialog.setSlice( dc.getSlice(df.getId( SLICE_ID_OPTION )), dc.getImage(df.getId( SLICE_ID_OPTION )) );
		add(exitDialog);
		
		connectRetryDialog = new ConnectRetryDialog();
		connectRetryDialog.setSlice( dc.getSlice(df.getId( SLICE_ID_OPTION )), dc.getImage(df.getId( SLICE_ID_OPTION )) );
		connectRetryDialog.setMessage("通信に失敗しました。\nリトライしますか？\n（いいえの場合登録されません）", -80);
		add(connectRetryDialog);
		
		// クリア判定
		boolean isClear = true;
		if(core.getApp().gGameData.isGameOver()){
			isClear = false;	// ゲームオーバー
		}
		
		int areaNum = core.getApp().gGameData.getSelectArea();
		int stageNum = core.getApp().gGameData.getSelectStage();

		Dbs dbs = dc.getDbs( df.getId( DF_ID_RANK ) );
		Dbs dbsWords = dc.getDbs( df.getId( DF_ID_WORDS ) );

		mStarRank = 0;

		// 国土数舞のスター判定
		if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_NATIONAL){
			// The rank table row is area*10+stage, with column 0 as the three-star threshold and
			// column 1 as the two-star threshold. Both comparisons are strict, so with 50000 and
			// 30000 a total of 40000 gets 2 stars and exactly 50000 also gets 2.
			if(isClear){
				// クリアーの場合
				int rand, idx = areaNum*10+stageNum;
				rank_s = dbs.getInt(idx, 0);
				rank_a = dbs.getInt(idx, 1);
				
				Log.i("RANK_HIGH:"+rank_s+"　　RANK_MIDDLE:"+rank_a);
				
				// 高得点ランク３つ星・中得点ランク２つ星・標準ランク１つ星
				if(mTotalScore > rank_s){ 
					mStarRank = 3;
				}
				else if(mTotalScore > rank_a){ 
					mStarRank = 2;
				}
				else{
					mStarRank = 1; 
				}	
				
				// This runs before setClearData records the play, so "not cleared" reflects the
				// state before this result. The first-clear lines use word rows 3 onward; repeat
				// clears use rows 6, 11 or 16 onward for 1, 2 or 3 stars.
				if(!core.getApp().gNationalData.isCleared(areaNum, stageNum)){
					// 初回プレイ
					rand = Util.getRand(3);
					naviText = dbsWords.getStr(3+rand, 0);
					animeID_Wait = dbsWords.getInt(3+rand, 1);
					animeID_Talk = dbsWords.getInt(3+rand, 2);
				} else{
					// ２回目以降
					switch(mStarRank){
						case 3:
							rand = Util.getRand(5);
							naviText = dbsWords.getStr(16+rand, 0);
							animeID_Wait = dbsWords.getInt(16+rand, 1);
							animeID_Talk = dbsWords.getInt(16+rand, 2);
						break;
						case 2:
							rand = Util.getRand(5);
							naviText = dbsWords.getStr(11+rand, 0);
							animeID_Wait = dbsWords.getInt(11+rand, 1);
							animeID_Talk = dbsWords.getInt(11+rand, 2);
						break;
						case 1:
							rand = Util.getRand(5);
							naviText = dbsWords.getStr(6+rand, 0);
							animeID_Wait = dbsWords.getInt(6+rand, 1);
							animeID_Talk = dbsWords.getInt(6+rand, 2);
						break;
					}
				}
			}
			else{
				// 負けた場合
				naviText = dbsWords.getStr(27, 0);
				// Row 27 holds the line shown after a loss in national mode.
				animeID_Wait = dbsWords.getInt(27, 1);
				animeID_Talk = dbsWords.getInt(27, 2);
			}
			
			// 国土無双プレイデータの更新
			setClearData();
			core.getApp().gNationalData.save(core);
			
		} else if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL){

			// 生存数舞のランク
			if(mTotalScore >= dbs.getInt(80, 0)){
				naviText = dbsWords.getStr(26, 0);
				animeID_Wait = dbsWords.getInt(26, 1);
				animeID_Talk = dbsWords.getInt(26, 2);
			}
			else if(mTotalScore >= dbs.getInt(81, 0)){
				naviText = dbsWords.getStr(25, 0);
				animeID_Wait = dbsWords.getInt(25, 1);
				animeID_Talk = dbsWords.getInt(25, 2);
			}
			else if(mTotalScore >= dbs.getInt(82, 0)){
				naviText = dbsWords.getStr(24, 0);
				animeID_Wait = dbsWords.getInt(24, 1);
				animeID_Talk = dbsWords.getInt(24, 2);
			}
			else if(mTotalScore >= dbs.getInt(83, 0)){
				naviText = dbsWords.getStr(23, 0);
				animeID_Wait = dbsWords.getInt(23, 1);
				animeID_Talk = dbsWords.getInt(23, 2);
			}
			else{
				naviText = dbsWords.getStr(22, 0);
				animeID_Wait = dbsWords.getInt(22, 1);
				animeID_Talk = dbsWords.getInt(22, 2);
			}
			
			nextPhasePc = PC_CHANGE_PHASE_SURVIVAL;//生存数舞時

			// 生存数舞の場合は結果に応じてハイスコアの保存を行う
			core.getApp().gSurvivalData.updateScore(mTotalScore);
			core.getApp().gSurvivalData.save(core);
			
		}else{
			// イベント的な
			naviText = "";
			// Other modes use a fixed pair of animation ids and no navigator text.
			animeID_Wait = 14;
			animeID_Talk = 15;
			nextPhasePc = PC_CHANGE_PHASE_EVENT;
		}

		//桁ごとの分割処理
		setScoreDigitArray();
		
		core.getApp().gSoundControl.setBGM(5);
		
		// 花火の有無と、表示するモブ数の設定
		switch(mStarRank)
		{
			// Survival and other modes keep rank 0, so they get no fireworks and no crowd. More
			// stars give a larger crowd and fireworks that launch at a smaller frame value: 80, 60
			// or 40.
			case 0:	
				mobMaxNum = 0;
			break;
			case 1:
				mobMaxNum = 3;
				backFireWorks.setLaunchFrame(80);
				backFireWorks.enable(true);
				backFireWorks.visible(true);
			break;
			case 2:
				mobMaxNum = 8;
				backFireWorks.setLaunchFrame(60);
				backFireWorks.enable(true);
				backFireWorks.visible(true);
			break;
			case 3:
				mobMaxNum = 14;
				backFireWorks.setLaunchFrame(40);
				backFireWorks.enable(true);
				backFireWorks.visible(true);
			break;
		}
		
		// 表示用のプレビュー敵のセットアップ
		if (mobMaxNum>0) {
			mobTypeArray = new int[mobMaxNum]; 
			mobPosArray = new int[mobMaxNum];
			mobAnimeFrameArray = new int[mobMaxNum]; 
			int pos,len;
			// There are 14 slots, so the at most 14 mobs each get their own slot. The do-while
			// redraws until it finds a free one, and slot p is placed at x = p*30+40 (slot 0 at
			// 40, slot 13 at 430).
			boolean[] mobUsedArray = new boolean[14];
			len = mobUsedArray.length;
			for(int i=0; i<mobMaxNum; i++) {
				mobTypeArray[i] = Util.getRand(6); 
				mobAnimeFrameArray[i] = Util.getRand(50);
				do {
					pos = Util.getRand(len);
				} while(mobUsedArray[pos]);
				mobUsedArray[pos] = true; 
				mobPosArray[i] = pos*30+40;
			}
		}
		
		mResultScore.setSlice( dc.getSlice(df.getId( SLICE_ID_IF )), dc.getSlice(df.getId( SLICE_ID_CHARA )) );
		mResultScore.setStarRank(mStarRank);
		mResultScore.setTotalScoreArray(totalScoreArray);
		mResultScore.setNaviText(naviText);
		mResultScore.setAnimeID(animeID_Wait, animeID_Talk);

		//送信するスコアデータの生成
		if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_NATIONAL){
			mSendMode = 0;
			mSendStage = core.getApp().gGameData.getSelectArea();
			// In national mode the upload sends the stored total for the selected area, not this
			// play's score.
			mSendScore = core.getApp().gNationalData.getTotalScore(core.getApp().gGameData.getSelectArea());
		}else if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL){
			mSendMode = 1;
			mSendStage = 0;
			mSendScore = core.getApp().gSurvivalData.getHighScore();
		}
		
		// 開始
		joinPc( PC_INIT );
	}

	/** {@inheritDoc} */
	@Override
	protected void onClose()
	{
		if (backFireWorks != null) 
		{
			backFireWorks.release();
			backFireWorks = null;
		}
		
		if (mNextBtn != null) 
		{
			mNextBtn.release();
			mNextBtn = null;
		}
		
		if (mResultScore != null) 
		{
			mResultScore.release();
			mResultScore = null;
		}
		
		if (scoreArray != null) {
			scoreArray = null;
		}
		if (comboBonusArray != null) {
			comboBonusArray = null;
		}
		if (bulletBonusArray != null) {
			bulletBonusArray = null;
		}
		if (totalScoreArray != null) {
			totalScoreArray = null;
		}
		
		if (mobTypeArray != null) {
			mobTypeArray = null;
		}
		if (mobPosArray != null) {
			mobPosArray = null;
		}
		if (mobAnimeFrameArray != null) {
			mobAnimeFrameArray = null;
		}
		
		if (exitDialog != null) {
			exitDialog.release();
			exitDialog = null;
		}
		
		if (connectRetryDialog != null) {
			connectRetryDialog.release();
			connectRetryDialog = null;
		}
		
		if (df != null) {
			df.release(); df = null;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onProc( int pc )
	{
		switch( pc ){
		case PC_INIT:
			// Sound 32 plays only when there is something to celebrate: a star rank, or any
			// survival result.
			if(mStarRank != 0 || core.getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL) {
				core.getApp().gSoundControl.play(32);
			}
			core.getApp().gSoundControl.play(21);
			gotoPc(PC_PROC);
			break;

		case PC_CHANGE_PHASE_NATIONAL_AREA:		
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase( PhaseFactory.PHASE_AREA_SELECT );
			break;
			
		case PC_CHANGE_PHASE_NATIONAL_STAGE:		
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase( PhaseFactory.PHASE_STAGE_SELECT );
			break;

		case PC_CHANGE_PHASE_SURVIVAL:		
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase( PhaseFactory.PHASE_SURVIVAL_TOP );
			break;

		case PC_CHANGE_PHASE_EVENT:		
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase( PhaseFactory.PHASE_EVENT_TOP );
			break;
			
		case PC_CHANGE_PHASE_EPILOGUE:		
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase( PhaseFactory.PHASE_EPILOGUE );
			break;
			
		case PC_CHANGE_PHASE_TRIALEND:		
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase( PhaseFactory.PHASE_TRIALEND );
			break;

		case PC_SEND:
			// Also reached from the retry dialog, which is closed here before the new request. The
			// listener is set before connecting so that onConnectEnded receives the result.
			connectRetryDialog.close();
			// 結果送信処理開始
			core.getApp().gNetwork.setListener(this);
			core.getApp().gNetwork.connectRanking(mSendMode, mSendStage, mSendScore);	// 結果送信
			Log.v("[PC_SEND] 送信データ mSendMode:"+mSendMode+" mSendStage:"+mSendStage+" mSendScore:"+mSendScore);
			// Waits in PC_CONNECT until onConnectEnded, or onResume after an interrupted
			// connection, moves it on.
			joinPc(PC_CONNECT);
		break;

		// 完了
		case PC_GAME_END:
			// PC_END has no case, so after the phase change this phase stays idle.
			changePhase(PhaseFactory.PHASE_END);
			joinPc( PC_END );
		break;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onDraw( Graphics g, int pc )
	{
		DataCache dc = core.getApp().getDataCache(); 
		Slice   sliceCommon    = dc.getSlice   ( df.getId( SLICE_ID_COMMON  ) );
		Slice   sliceIf        = dc.getSlice   ( df.getId( SLICE_ID_IF      ) );
		GameData gd = core.getApp().gGameData; 
		
		// Draw order is background, title, stage label, crowd, score rows, then two overlays on
		// top.
		sliceCommon.drawPattern(g, 38, 0, 0, 0);
		
		// タイトル
		sliceIf.drawPattern(g, 1, 8, 80, 0);
		
		// ステージ数
		if (gd.getSelectGameMode() == GameData.MODE_SURVIVAL) {
			sliceIf.drawPattern(g, 47, 30, 96, 0);
		}
		else {
			sliceIf.drawPattern(g, 18, 30, 96, 0);
			// The stage index is zero-based, and only two digits are drawn: index 11 shows 1 and
			// 2.
			int stageNum = gd.getSelectStage() + 1;
			sliceIf.drawAnime(g, 1, 195, 98, stageNum / 10, 0);
			sliceIf.drawAnime(g, 1, 220, 98, stageNum % 10, 0);
		}
		
		
		if (mobMaxNum>0) {
			for (int i=0; i < mobMaxNum; i++) {
				// Each mob's animation offset desynchronizes its frame from the shared counter.
				sliceIf.drawAnime(g, mobTypeArray[i]+4, mobPosArray[i], 740,
								core.gCounter + mobAnimeFrameArray[i], 0);	
			}
			g.setAlpha(0xFF);
		}
		
		scoreRender(g);
		
		sliceCommon.drawAnime(g, 15, 0, 0, core.gCounter, 0);
		sliceIf.drawPattern(g,0,0,0,0);
		
	}

	/** {@inheritDoc} */
	@Override
	protected boolean onEvent( int eventId, int wParam, int lParam )
	{
		switch( eventId ){
		case EventIdConfig.COMMON_BTN_DECISION:
			switch( wParam ){
				case Button.EVENT_PUSHED:
					// With ranking and network both on, the score is uploaded first, and
					// onConnectEnded later joins nextPhasePc. Otherwise the phase changes
					// directly.
					if (core.getApp().isRanking() && core.getApp().isNetWork()){
						joinPc(PC_SEND);
					} else {
						joinPc(nextPhasePc);
					}
					core.getApp().gSoundControl.play( 30 );
					return true;
			}
		break;
		
		case EventIdConfig.DIALOG_EXIT:
			switch( wParam ){
			// Exit dialog: 0 ends the game, 1 returns to idle and re-enables the button that the
			// back key disabled.
			case 0:
				joinPc(PC_GAME_END);
			break;
			case 1:
				joinPc(PC_PROC);
				mNextBtn.enable(true);
			break;
			}
		break;
		
		case EventIdConfig.DIALOG_CONNECT_RETRY:
			switch( wParam ){
			// Retry dialog: 0 sends again, and 1 skips the upload and leaves toward nextPhasePc.
			case 0:
				joinPc( PC_SEND );	// リトライ
			break;
			case 1:
				// ゲーム終了
				joinPc( nextPhasePc );
			break;
			}
		break;
	}
			
		return false;
	}

	/** {@inheritDoc} */
	@Override
	protected boolean onKeyDown( int key )
	{
		boolean ret = true;
		
		switch ( key ) {
		case Core.DK_BACK:
			// The back key opens the exit dialog only from idle, so it cannot interrupt an upload
			// or open twice. The button is disabled while the dialog is up.
			if(getPc() == PC_PROC) {
				exitDialog.open();
				mNextBtn.enable(false);
				joinPc(PC_EXIT_DIALOG_OPEN);
			}
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	/** {@inheritDoc} */
	@Override
	protected void onSuspend()
	{
		core.getApp().gSoundControl.stopSE();
		core.getApp().gSoundControl.stopCV();
		core.getApp().gSoundControl.stopSE(24);
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);	
		core.getApp().gSoundControl.stopCV(21);
		core.getApp().gSoundControl.stopCV(11);	
		core.getApp().gSoundControl.stopBGM();
		
		// 通信中断
		core.getApp().gNetwork.cancel();
	}

	/** {@inheritDoc} */
	@Override
	protected void onResume()
	{
		core.getApp().gSoundControl.stopSE();
		core.getApp().gSoundControl.stopCV();
		core.getApp().gSoundControl.stopSE(24);
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);	
		core.getApp().gSoundControl.stopCV(21);
		core.getApp().gSoundControl.stopCV(11);
		
		core.getApp().gSoundControl.restarBGM();	
		
		// A connection cut off by onSuspend leaves the phase in PC_CONNECT. If the network is not
		// already showing something, the retry dialog is opened.
		if(getPc() == PC_CONNECT) {
			if(!core.getApp().gNetwork.isShowing()){
				// 通信リトライ
				connectRetryDialog.open();
				joinPc(PC_EXIT_DIALOG_RETRY);
			}
		}
		
		
	}
	
	/**
	 * Splits each of the four scores into decimal digits, most significant first. The while loop
	 * counts digits: 105 gives 3, and 0 gives 1. The division loop then peels off the leading
	 * digit with divisor 10^(digit-1-i). Early passes may write a provisional next digit that
	 * later passes overwrite: 105 goes to [1,5,?], then to [1,0,5].
	 */
	private void setScoreDigitArray()
	{
		// SCORE
		int score = mScore;
		int digit = 1;
		int num = 10;
		while(score/num > 0) {
			digit++;
			num = num*10;
		}
		scoreArray = new int[digit];
		
		// Single-digit values skip the division loop and are stored as they are.
		if (score > 9){
			for (int i= 0; i < scoreArray.length-1; i++){
				int divnum = 1;
				for (int d=i;d < digit-1; d++ ) {
					divnum = divnum * 10;
				}
				scoreArray[i]	 = score / divnum;
				score = score - scoreArray[i] * divnum;
				if (score < 10){
					scoreArray[i+1] = score;
				}
			}
		}else{
			scoreArray[0] = score;
		}
		
		// コンボボーナス
		score = mComboBonus;
		digit = 1;
		num = 10;
		while(score/num > 0) {
			digit++;
			num = num*10;
		}
		comboBonusArray = new int[digit];
		
		if (score > 9){
			for (int i= 0; i < comboBonusArray.length-1; i++){
				int divnum = 1;
				for (int d=i;d < digit-1; d++ ) {
					divnum = divnum * 10;
				}
				comboBonusArray[i]	 = score / divnum;
				score = score - comboBonusArray[i] * divnum;
				if (score < 10){
					comboBonusArray[i+1] = score;
				}
			}
		}else{
			comboBonusArray[0] = score;
		}
		
		
				
		// 弾ボーナス
		score = mBulletBonus;
		digit = 1;
		num = 10;
		while(score/num > 0) {
			digit++;
			num = num*10;
		}
		bulletBonusArray = new int[digit];
		
		if (score > 9) {
			for (int i= 0; i < bulletBonusArray.length-1; i++){
				int divnum = 1;
				for (int d=i;d < digit-1; d++ ) {
					divnum = divnum * 10;
				}
				bulletBonusArray[i]	 = score / divnum;
				score = score - bulletBonusArray[i] * divnum;

				if (score < 10) {
					bulletBonusArray[i+1] = score;
				}
			}
		}else{
			bulletBonusArray[0] = score;
		}
		
		// 合計
		score = mTotalScore;
		digit = 1;
		num = 10;
		while(score/num > 0) {
			digit++;
			num = num*10;
		}
		totalScoreArray = new int[digit];
		
		if (score > 9){
			for (int i= 0; i < totalScoreArray.length-1; i++){
				int divnum = 1;
				for (int d=i;d < digit-1; d++ ) {
					divnum = divnum * 10;
				}
				totalScoreArray[i]	 = score / divnum;
				score = score - totalScoreArray[i] * divnum;
				if (score < 10){
					totalScoreArray[i+1] = score;
				}
			}
		}else{
			totalScoreArray[0] = score;
		}
	}
	
	/**
	 * Records this play in the national data and uses the returned state to choose the next
	 * screen: area select when a new area opened, otherwise stage select.
	 */
	private void setClearData(){
		// クリア判定
		boolean isClear = true;
		if(core.getApp().gGameData.isGameOver()){
			isClear = false;	// ゲームオーバー
		}
		
		int areaNum = core.getApp().gGameData.getSelectArea();
		int stageNum = core.getApp().gGameData.getSelectStage();
		
		int rank = core.getApp().gNationalData.set(isClear, areaNum, stageNum, mTotalScore, mStarRank);

		if(rank == NationalData.STATE_NEW_AREA) {
			nextPhasePc = PC_CHANGE_PHASE_NATIONAL_AREA;
		} else {
			nextPhasePc = PC_CHANGE_PHASE_NATIONAL_STAGE;
		}
		
		// 最終面攻略時はエピローグのページに飛ぶ
		if(isClear && 
				areaNum == core.getApp().getAreaMaxNum()-1 &&
				stageNum == core.getApp().getStageMaxNum()-1) {
			if(core.isTrial()) {
				nextPhasePc = PC_CHANGE_PHASE_TRIALEND;
			} else {
				nextPhasePc = PC_CHANGE_PHASE_EPILOGUE;
			}
			
		}
	}
	
	private void scoreRender(Graphics g)
	{
		DataCache dc = core.getApp().getDataCache(); 
		Slice   sliceIf        = dc.getSlice   ( df.getId( SLICE_ID_IF        ) );
		
		// Label rows for score and combo bonus are always drawn; the bullet bonus row is drawn
		// only outside survival mode.
		sliceIf.drawPattern(g, 17, 52, 180, 0);
		sliceIf.drawPattern(g, 2, 60, 165, 0);
		sliceIf.drawPattern(g, 15, 400, 160, 0);
		
		sliceIf.drawPattern(g, 17, 52, 220, 0);
		sliceIf.drawPattern(g, 4, 60, 205, 0);
		sliceIf.drawPattern(g, 16, 400, 200, 0);
		
		if (core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL) {
			sliceIf.drawPattern(g, 17, 52, 260, 0);
			sliceIf.drawPattern(g, 3, 60, 245, 0);
			sliceIf.drawPattern(g, 16, 400, 240, 0);
		}

		
		// The roll-up timer stops while the exit dialog is open, so the reveal resumes where it
		// left off.
		if ( getPc() != PC_EXIT_DIALOG_OPEN ) {
			count++;
		}
		
		int posX2 = 375;
		int i=0, digit=0;
		
		// 一定フレームまでは数字を回転表示し、その後確定値を表示する
		{
			// Until count reaches 15 each digit shows (count+i)%10, so the digits spin. After that
			// the real digits are drawn right to left from x 375 in 24-pixel steps: [1,0,5] puts 5
			// at 375, 0 at 351 and 1 at 327.
			digit = scoreArray.length;
			if (count < 15) {
				for (i=0; i < digit; i++){				
					sliceIf.drawAnime(g, 0, posX2-i*24, 165, (count+i)%10, 0);
				}
			} else {
				for (i=0; i < digit; i++){				
					sliceIf.drawAnime(g, 0, posX2-i*24, 165, scoreArray[digit-i-1], 0);
				}
			}
		}
		
		{
			digit = comboBonusArray.length;
			// The combo row settles at 30 frames and the bullet row at 45, so the rows settle one
			// after another.
			if (count < 30) {
				for (i=0; i < digit; i++){				
					sliceIf.drawAnime(g, 0, posX2-i*24, 205, (count+i)%10, 0);
				}
			} else {
				for (i=0; i < digit; i++){				
					sliceIf.drawAnime(g, 0, posX2-i*24, 205, comboBonusArray[digit-i-1], 0);
				}
			}
		}
		
		if (core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL) {
			digit = bulletBonusArray.length;
			if (count < 45) {
				for (i=0; i < digit; i++){				
					sliceIf.drawAnime(g, 0, posX2-i*24, 245, (count+i)%10, 0);
				}
			} else {
				for (i=0; i < digit; i++){				
					sliceIf.drawAnime(g, 0, posX2-i*24, 245, bulletBonusArray[digit-i-1], 0);
				}
			}
		}

		
		// Once every row has settled, the rank and navigator panel fades in.
		if (count > 45) {
			mResultScore.fadeIn(true);
		}

	}
	
	@Override
	public void onConnectEnded(int connectId)
	{
		AppMain app = core.getApp();
		
		// No error means a reply arrived; its body is UTF-8 text in key=value pairs joined by '&'.
		// Pairs without a value are skipped, and a repeated key keeps its last value.
		if(!app.gNetwork.isError()) {
			
			// GoogleAnalitics転送
			Log.v("[PhaseResult::onConnectEnded] GoogleAnalitics トラッキングを送信");
			AnalyticsManager.getInstance().dispatch();
			
			// 通信成功した場合
			Log.v("[PhaseResult::onConnectEnded] 通信成功！");
			Map<String, String> mapReceive = new HashMap<String, String>();
			
			try {
				String receiveStr = new String(app.gNetwork.getResponseData(),"UTF-8");
				
				Log.v("[PhaseResult::onConnectEnded] 受信データ"+receiveStr);
				String[] aryReceive = receiveStr.split("&");
				for(int i=0;i<aryReceive.length;i++){
					String[] aryPerse = aryReceive[i].split("=");
					if(aryPerse.length > 1){
						mapReceive.put(aryPerse[0], aryPerse[1]);
					}
				}
			} catch (UnsupportedEncodingException e) {
			}
			
			// Code "0" means success. For a ranking reply, nm1 to nm8 and sm must be present as
			// decimal integers; they are stored as the national and survival rankings before
			// leaving toward nextPhasePc.
			if("0".equals(mapReceive.get("code"))){
				switch(connectId) {
				case CONNECT_ID_RANKING: // 国土無双
					SystemData data = core.getApp().gSysData;
					for(int i=0; i<8; i++){
						int score = Integer.parseInt(mapReceive.get("nm"+(i+1)));
						data.setRankingNationalData(i, score);
					}
					data.setRankingSurvivalData(Integer.parseInt(mapReceive.get("sm")));
					
					// トライアルEND考慮&結果画面遷移
					joinPc(nextPhasePc);
				break;
			
				}
			}
			
			else{

				// エラーダイアログを表示
				if(!app.gNetwork.isShowing()) {
					// 通信リトライ
					connectRetryDialog.open();
					joinPc(PC_EXIT_DIALOG_RETRY);
				}
			}
			
		}
		
		// 通信がキャンセルされた場合
		else {
			// Also reached after onSuspend cancels the request. The same retry path applies.
			Log.v("[PhaseResult::onConnectEnded] 通信がキャンセルされました");

			// エラーダイアログを表示
			if(!app.gNetwork.isShowing()) {
				// 通信リトライ
				connectRetryDialog.open();
				joinPc(PC_EXIT_DIALOG_RETRY);
			}
		}
	}
}
