/*
 * Runs the main shell-launching game as a per-frame state machine. onOpen loads images and tables
 * into a DataFrame, creates every layer and wires them together, then enters PC_INIT; onProc
 * advances the current panel-control code each frame; onDraw and onDrawOverlay paint the backdrops
 * and captions chosen by that code. The shell and firework managers post hit-check events to
 * onEvent, which runs the collision helpers that score, remove obstacles and enemies, and refill
 * shells. Taps, flicks and pan ends all reach onTap to launch shells, and the back key and pause
 * menu move between play, menu, option, help and news states. An event script runs every frame,
 * and stageScrollVolume, clamped to -200..0, couples the scroller with every layer's vertical
 * position.
 */
package com.pelreren.app;

import com.pelreren.app.component.Button;
import com.pelreren.app.component.Scroller;
import com.pelreren.app.dialog.GameGiveUpDialog;
import com.pelreren.app.dialog.GameRetryDialog;
import com.pelreren.app.game.CrossWind;
import com.pelreren.app.game.EnemyManager;
import com.pelreren.app.game.FireWorksBullet;
import com.pelreren.app.game.FireWorksBulletManager;
import com.pelreren.app.game.FireWorksManager;
import com.pelreren.app.game.FireWorksParticle;
import com.pelreren.app.game.GameBg;
import com.pelreren.app.game.GameData;
import com.pelreren.app.game.GameFieldScript;
import com.pelreren.app.game.LaunchPad;
import com.pelreren.app.game.MenuWindow;
import com.pelreren.app.game.NaviCharacter;
import com.pelreren.app.game.Obstacle;
import com.pelreren.app.game.ObstacleManager;
import com.pelreren.app.game.PlayerStatus;
import com.pelreren.app.game.Script;
import com.pelreren.app.game.enemy.EnemyBase;
import com.pelreren.app.help.HelpWindow;
import com.pelreren.app.news.NewsWindow;
import com.pelreren.app.option.OptionWindow;
import com.pelreren.app.other.FireWorksBackGround;
import com.pelreren.app.other.StarLight;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Mover;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;
import com.pelreren.fw.Util;

/**
 * メインゲーム.
 */
public class PhaseGame extends PhaseBase {

	// パネルコントロール
	private final int PC_INIT					= 0x0000;
	/**
	 * Panel-control codes for the state machine in onProc. The low codes 0x0000–0x0009 are single
	 * states, while the later groups share a high byte so that getPc() & 0x0f00 tells which screen
	 * is active.
	 */
	private final int PC_PROC					= 0x0001;
	private final int PC_CHANGE_MENU			= 0x0002;
	private final int PC_MENU					= 0x0003;
	private final int PC_DIALOG					= 0x0004;
	private final int PC_CHANGE_GAME			= 0x0005;
	private final int PC_RETRY					= 0x0006;
	private final int PC_NEXT_OPTION			= 0x0007;
	private final int PC_STAGE_SCROLL			= 0x0008;
	private final int PC_SCRIPT					= 0x0009;
	// ゲームオーバー
	private final int PC_GAME_OVER				= 0x0100;
	/**
	 * Each group base equals its INIT value, so joinPc(PC_GAME_OVER) enters PC_GAME_OVER_INIT
	 * directly. Masking any member gives the base, e.g. 0x0102 & 0x0f00 = 0x0100; onDrawOverlay,
	 * the score helpers and the menu-button guard all rely on this.
	 */
	private final int PC_GAME_OVER_INIT			= 0x0100;
	private final int PC_GAME_OVER_PROC			= 0x0101;
	private final int PC_GAME_OVER_WAIT			= 0x0102;
	private final int PC_GAME_OVER_GOTO_RESULT	= 0x0103;
	// ゲームクリア
	private final int PC_GAME_CLEAR				= 0x0200;
	private final int PC_GAME_CLEAR_INIT		= 0x0200;
	private final int PC_GAME_CLEAR_PROC		= 0x0201;
	private final int PC_GAME_CLEAR_WAIT		= 0x0202;
	private final int PC_GAME_CLEAR_GOTO_RESULT	= 0x0203;
	// オプション画面
	private final int PC_OPTION					= 0x0300;
	private final int PC_OPTION_INIT			= 0x0300;
	private final int PC_OPTION_PROC			= 0x0301;
	private final int PC_OPTION_RETURN			= 0x0302;
	private final int PC_OPTION_GOTO_MENU		= 0x0303;
	private final int PC_OPTION_GOTO_HELP		= 0x0304;
	private final int PC_OPTION_GOTO_NEWS		= 0x0305;
	// ヘルプ画面
	private final int PC_HELP					= 0x0400;
	private final int PC_HELP_INIT				= 0x0400;
	private final int PC_HELP_PROC				= 0x0401;
	private final int PC_HELP_RETURN			= 0x0402;
	private final int PC_HELP_GOTO_OPTION		= 0x0403;
	// ニュース画面
	private final int PC_NEWS					= 0x0500;
	private final int PC_NEWS_INIT				= 0x0500;
	private final int PC_NEWS_PROC				= 0x0501;
	private final int PC_NEWS_RETURN			= 0x0502;
	private final int PC_NEWS_GOTO_OPTION		= 0x0503;
	// ゲーム開始画面
	private final int PC_GAME_START				= 0x0600;
	private final int PC_GAME_START_INIT		= 0x0600;
	private final int PC_GAME_START_PROC		= 0x0601;
	private final int PC_GAME_START_WAIT		= 0x0602;
	// エリア開始画面
	private final int PC_GAME_AREA				= 0x0700;
	private final int PC_GAME_AREA_INIT			= 0x0700;
	private final int PC_GAME_AREA_PROC			= 0x0701;
	private final int PC_GAME_AREA_WAIT			= 0x0702;

	// データフレーム
	private final int DF_START				= 0;
	/**
	 * Slot indices into mDf. Each slot is filled by loadData and turned into a cache id with
	 * mDf.getId before slices, images or tables are fetched from the DataCache.
	 */
	private final int DF_IMG_GAME_000 		= DF_START + 0;
	private final int DF_IMG_GAME_BG		= DF_START + 1;
	private final int DF_IMG_GAME_BACK		= DF_START + 2;
	private final int DF_IMG_ENEMY			= DF_START + 3;
	private final int DF_IMG_NAVI_CHARA		= DF_START + 4;
	private final int DF_IMG_FIRE_WORKS_WHITE	= DF_START + 5;
	private final int DF_IMG_FIRE_WORKS_GREEN	= DF_START + 6;
	private final int DF_IMG_FIRE_WORKS_RED		= DF_START + 7;
	private final int DF_IMG_FIRE_WORKS_BLUE	= DF_START + 8;
	private final int DF_IMG_FIRE_WORKS_YELLOW	= DF_START + 9;
	private final int DF_IMG_COMMON			= DF_START + 10;
	private final int DF_IMG_NEWS_BACK		= DF_START + 11;
	private final int DF_IMG_COMMOM			= DF_START + 12;
	private final int DF_IMG_OPTION			= DF_START + 13;
	private final int DF_DB_FIRE_WORKS_BULLET 		= DF_START + 14;
	private final int DF_DB_FIRE_WORKS_EFFECT 		= DF_START + 15;
	private final int DF_DB_ENEMY_DATA 				= DF_START + 16;
	private final int DF_DB_SCRIPT 					= DF_START + 17;
	private final int DF_DB_EVENT 					= DF_START + 18;
	private final int DF_DB_HELP					= DF_START + 19;
	/**
	 * Slot count passed to mDf.init; it must stay above the highest slot index, which is 19 here.
	 */
	private final int DF_MAX				= 20;

	// イベントID
	private static final int EVID_BTN_DEBUG_CLEAR		= 0x0097;		// デバッグ用：クリアボタン
	private static final int EVID_BTN_DEBUG_SCORE_ADD	= 0x0098;		// デバッグ用：スコア加算ボタン
	private static final int EVID_BTN_DEBUG_SCORE_SUB	= 0x0099;		// デバッグ用：スコア減算ボタン
	
	private final int MENU_BUTTON_POS_X			= 380;
	private final int MENU_BUTTON_POS_Y			= 700;
	private final int MENU_BUTTON_WIDTH			= 100;
	private final int MENU_BUTTON_HEIGHT		= 100;
	/**
	 * Frame count held by both WAIT states of the endings; PC_GAME_START_WAIT reuses it before
	 * play begins.
	 */
	private final int GAME_END_WAIT_TIME		= 30;
	private final int GAME_END_CAPTION_POS_Y	= 328;
	/**
	 * Field height chosen in onOpen by game mode: survival uses 800 and the other modes 1000. The
	 * lower scroll limit is getHeight() minus this value.
	 */
	private final int SCREEN_HEIGHT_S			= 800;		//!< スクリーンSサイズ
	private final int SCREEN_HEIGHT_L			= 1000;		//!< スクリーンLサイズ
	
	/**
	 * Bonuses added on EV_CHAIN_END for chains longer than 3, picked by the range in each name;
	 * e.g. a chain of 10 falls in 9–13 and adds 3333.
	 */
	private final int COMBO_4_8_BONUS_SCORE		= 1111;		//!< コンボボーナススコア
	private final int COMBO_9_13_BONUS_SCORE	= 3333;		//!< コンボボーナススコア
	private final int COMBO_14_18_BONUS_SCORE	= 5555;		//!< コンボボーナススコア
	private final int COMBO_19_23_BONUS_SCORE	= 11111;	//!< コンボボーナススコア
	private final int COMBO_24_29_BONUS_SCORE	= 33333;	//!< コンボボーナススコア
	private final int COMBO_30_BONUS_SCORE		= 55555;	//!< コンボボーナススコア
	
	/**
	 * Amount stageScrollVolume drops each frame during the intro scroll and auto scroll. Going
	 * from 0 to the clamp of -200 takes 50 frames.
	 */
	private static final int STAGE_SCROLL_SPEED = 4;		//!< ステージスクロール開始速度
	
	// ゲームオーバーキャプション
	private final int CAP_GAME_OVER_CHARA_NUM = 8;
	/**
	 * Final X of each of the eight game-over glyph movers; every mover starts at X 544 and slides
	 * in a straight line to its entry here.
	 */
	private final int CAP_GAME_OVER_1_POS_X = 0;
	private final int CAP_GAME_OVER_2_POS_X = 50;
	private final int CAP_GAME_OVER_3_POS_X = 107;
	private final int CAP_GAME_OVER_4_POS_X = 180;
	private final int CAP_GAME_OVER_5_POS_X = 241;
	private final int CAP_GAME_OVER_6_POS_X = 301;
	private final int CAP_GAME_OVER_7_POS_X = 364;
	private final int CAP_GAME_OVER_8_POS_X = 420;

	// ステージクリアキャプション
	private final int CAP_STAGE_CLEAR_CHARA_NUM = 10;
	/**
	 * Final X of the ten stage-clear glyph movers. onDrawOverlay puts entries 0–4 on one row and
	 * 5–9 on a row 120 pixels lower, which is why the X values start over at the sixth entry.
	 */
	private final int CAP_STAGE_CLEAR_1_POS_X = 107;
	private final int CAP_STAGE_CLEAR_2_POS_X = 159;
	private final int CAP_STAGE_CLEAR_3_POS_X = 203;
	private final int CAP_STAGE_CLEAR_4_POS_X = 263;
	private final int CAP_STAGE_CLEAR_5_POS_X = 315;
	private final int CAP_STAGE_CLEAR_6_POS_X = 88;
	private final int CAP_STAGE_CLEAR_7_POS_X = 149;
	private final int CAP_STAGE_CLEAR_8_POS_X = 204;
	private final int CAP_STAGE_CLEAR_9_POS_X = 266;
	private final int CAP_STAGE_CLEAR_10_POS_X = 335;

	
	// ゲーム開始キャプション
	private final int CAP_GAME_START_CHARA_NUM = 5;
	/**
	 * Final X of the five game-start glyph movers used by PC_GAME_START_INIT.
	 */
	private final int CAP_GAME_START_1_POS_X = 84;
	private final int CAP_GAME_START_2_POS_X = 140;
	private final int CAP_GAME_START_3_POS_X = 204;
	private final int CAP_GAME_START_4_POS_X = 276;
	private final int CAP_GAME_START_5_POS_X = 340;
	
	public static final int STAGE_TYPE_A		= 0;
	public static final int STAGE_TYPE_B		= 1;
	public static final int STAGE_TYPE_C		= 2;
	public static final int STAGE_TYPE_D		= 3;

	/**
	 * Phase for the blinking reload hint in survival. It grows by 20 per overlay frame while no
	 * shell can be launched outside fever, and resets to 0 once a launch is possible.
	 */
	private int reloadAlpha = 0;
	
	// データフレーム
	private DataFrame mDf = null;

	/**
	 * Game layers created in onOpen. onClose releases and nulls every one of them.
	 */
	private GameFieldScript mGameFieldScript 			= null;
	private GameBg mGameBg								= null;
	private PlayerStatus mPlayerStatus					= null;
	private FireWorksBulletManager mFireWorksBulletManager	= null;
	private FireWorksManager mFireWorksManager			= null;
	private ObstacleManager mObstacleManager			= null;
	private EnemyManager mEnemyManager					= null;
	private NaviCharacter mNaviCharacter				= null;
	
	private Button[] btnDebug							= null;
	
	// ダイアログ
	private GameGiveUpDialog mGameGiveUpDialog			= null;
	private GameRetryDialog mGameRetryDialog			= null;
	
	// メニュー
	private MenuWindow mMenuWindow						= null;

	private OptionWindow mOptionWindow					= null;		// オプション画面
	private HelpWindow mHelpWindow						= null;		// ヘルプ画面
	private NewsWindow mNewsWindow						= null;		// ニュース画面

	/**
	 * Scroller whose Y offset is read in updateScreenPos every frame to position the shell,
	 * firework, obstacle, enemy and launch-pad layers.
	 */
	private Scroller mScroller							= null;
	/**
	 * Caption movers shared by the game-start, game-over and stage-clear animations. Each INIT
	 * state replaces the array, and onDrawOverlay indexes it by glyph, so its length must match
	 * the slice table drawn for the same state.
	 */
	private Mover[] mMover								= null;
	/**
	 * Movers for the area and stage-number caption in national mode. PC_GAME_AREA_INIT sizes the
	 * array to the glyph count that onDrawOverlay later fills.
	 */
	private Mover[] mAreaMover							= null;
	
	// 発射台・風
	private LaunchPad mLaunchPad						= null;
	private CrossWind mCrossWind						= null;
	
	// ゲームデータ
	private int mScreenHeight 				= 0;
	private int mStageType					= 0;
	/**
	 * Frame counter for the WAIT states; it is reset to 0 when the ending caption movers finish.
	 */
	private int mTimer						= 0;
	/**
	 * Current vertical view offset, written only through setStageScrollVolume, so it stays within
	 * -200..0. 0 is one end; the other limit is getHeight() - mScreenHeight.
	 */
	private int stageScrollVolume			= 0;
	/**
	 * True while the view moves by itself toward the lower limit. It is set when no finger is down
	 * and no shell is being followed, and cleared by a touch or on reaching the limit.
	 */
	private boolean isAutoScroll			= false;
	/**
	 * True while the view follows the newest shell. Once the shells are gone it stays true until
	 * every particle has faded, which holds off auto scroll.
	 */
	private boolean isFollow				= false;
	
	// 花火背景
	private FireWorksBackGround backFireWorks = null;
	
	// 星空
	private StarLight starLight = null;
	
	/**
	 * Event script stepped once per frame by eventExec. Its commands drive the guide character,
	 * launching and state changes.
	 */
	private Script mScript = null;
	
	/**
	 * Skip button shown only while a script runs with a message on screen. Pressing it makes the
	 * script jump to its SKIP label.
	 */
	private Button btnEventSkip = null;
	
	/**
	 * Set when the menu opens while a script runs. PC_CHANGE_GAME then clears it and returns to
	 * eventSuspendedPrevPc instead of PC_PROC.
	 */
	private boolean eventSuspended = false;
	private int eventSuspendedPrevPc;
	
	/**
	 * open function.
	 */
	@Override
	protected void onOpen() {
		// Builds the whole game screen once. It picks the field height and music by mode, loads
		// the data slots, creates and adds every layer, binds slices and tables, arms a tutorial
		// script if tutorials are on, and then enters PC_INIT.
		Log.i("[PhaseGame::onOpen]");

		// スクリーンサイズをゲームモードによって仕分ける
		switch(core.getApp().gGameData.getSelectGameMode())
		{
		// Event mode sets no BGM here. A mode not listed leaves mScreenHeight at 0.
		case GameData.MODE_NATIONAL:
			mScreenHeight = SCREEN_HEIGHT_L;
			core.getApp().gSoundControl.setBGM(3);
			break;
		case GameData.MODE_SURVIVAL:
			mScreenHeight = SCREEN_HEIGHT_S;
			core.getApp().gSoundControl.setBGM(4);
			break;
		case GameData.MODE_EVENT:
			mScreenHeight = SCREEN_HEIGHT_L;
			break;
		}
		
		// データを取得する
		mDf = new DataFrame(core);
		// The frame must be sized before any loadData call. Entries loaded with type 1 are later
		// read with getSlice or getImage, and those with type 4 with getDbs.
		mDf.init(DF_MAX);

		DataCache dc = core.getApp().getDataCache();
		
		mDf.loadData(DF_IMG_GAME_000, 1, "game_000");
		// The back image is picked by area index, e.g. area 3 loads "area_003". Slot
		// DF_IMG_NEWS_BACK stays empty until the news screen opens.
		mDf.loadData(DF_IMG_GAME_BACK, 1, "area_00" + core.getApp().gGameData.getSelectArea());
		mDf.loadData(DF_IMG_GAME_BG, 1, "game_002");
		mDf.loadData(DF_IMG_ENEMY, 1, "enemy_000");
		mDf.loadData(DF_IMG_NAVI_CHARA, 1, "chara_000");
		mDf.loadData(DF_IMG_FIRE_WORKS_WHITE, 1, "hanabi_white");
		mDf.loadData(DF_IMG_FIRE_WORKS_RED, 1, "hanabi_red");
		mDf.loadData(DF_IMG_FIRE_WORKS_BLUE, 1, "hanabi_blue");
		mDf.loadData(DF_IMG_FIRE_WORKS_GREEN, 1, "hanabi_green");
		mDf.loadData(DF_IMG_FIRE_WORKS_YELLOW, 1, "hanabi_yellow");
		mDf.loadData(DF_IMG_COMMON, 1, "common_000");
		mDf.loadData(DF_IMG_OPTION, 1, "option_000");
		mDf.loadData(DF_DB_FIRE_WORKS_BULLET, 4, "db_fireworks_bullet");
		mDf.loadData(DF_DB_FIRE_WORKS_EFFECT, 4, "db_fireworks_effect");
		mDf.loadData(DF_DB_ENEMY_DATA, 4, "db_enemy_data");
		mDf.loadData(DF_DB_SCRIPT, 4, "db_script");
		mDf.loadData(DF_DB_EVENT, 4, "db_event");
		mDf.loadData(DF_DB_HELP, 4, "db_help");
		
		// フィールドスクリプト
		mGameFieldScript = new GameFieldScript();
		// Enabled but hidden: it keeps processing with the obstacle and enemy managers bound to it
		// below, while drawing nothing.
		mGameFieldScript.setPos(0, 0, getWidth(), mScreenHeight);
		mGameFieldScript.enable(true);
		mGameFieldScript.visible(false);
		mGameFieldScript.setEventId(EventIdConfig.GAME_FIELD_SCRIPT);
		add(mGameFieldScript);
		
		starLight = new StarLight();
		// Fixed 480 by 800 area, independent of mScreenHeight.
		starLight.setPos(0, 0, 480, 800);
		add(starLight);
		
		backFireWorks = new FireWorksBackGround();
		backFireWorks.setPos(0, 320, 480, 200);
		// Background fireworks layer. updateScreenPos moves it with the 0.35 parallax factor, and
		// survival disables and hides it just below.
		backFireWorks.setLaunchFrame(40);
		backFireWorks.setAlpha(15);
		backFireWorks.setFireWorksId(0);
		backFireWorks.enable(true);
		backFireWorks.visible(true);
		add(backFireWorks);
		
		// ゲームBG
		mGameBg = new GameBg();
		mGameBg.setPos(0, 0, getWidth(), mScreenHeight);
		mGameBg.enable(true);
		mGameBg.visible(true);
		add(mGameBg);

		// 敵キャラクター
		mEnemyManager = new EnemyManager();
		mEnemyManager.setPos(0, 0, getWidth(), mScreenHeight);
		mEnemyManager.enable(true);
		mEnemyManager.visible(true);
		mEnemyManager.setEventId(EventIdConfig.GAME_ENEMY_MANAGER);		// 敵キャラ管理クラスが送信するイベントID
		add(mEnemyManager);
		
		// 障害物キャラクター
		mObstacleManager = new ObstacleManager();
		mObstacleManager.setPos(0, 0, getWidth(), mScreenHeight);
		mObstacleManager.enable(true);
		mObstacleManager.visible(true);
		add(mObstacleManager);

		// 花火弾を発射する
		mFireWorksBulletManager = new FireWorksBulletManager();
		mFireWorksBulletManager.setPos(0, 0, getWidth(), mScreenHeight);
		mFireWorksBulletManager.enable(true);
		mFireWorksBulletManager.visible(true);
		mFireWorksBulletManager.setEventId(EventIdConfig.GAME_FIRE_WORKS_BULLET_MANAGER);
		add(mFireWorksBulletManager);
		
		// 花火を炸裂させる
		mFireWorksManager = new FireWorksManager();
		mFireWorksManager.setPos(0, 0, getWidth(), mScreenHeight);
		mFireWorksManager.enable(true);
		mFireWorksManager.visible(true);
		mFireWorksManager.setEventId(EventIdConfig.GAME_FIRE_WORKS_MANAGER);
		add(mFireWorksManager);
		
		// Only national and event modes get a launch pad; in survival mLaunchPad stays null.
		switch(core.getApp().gGameData.getSelectGameMode())
		{
		case GameData.MODE_NATIONAL:
		case GameData.MODE_EVENT:
			// 発射台を作る
			mLaunchPad = new LaunchPad();
			mLaunchPad.enable(false);
			mLaunchPad.visible(true);
			add(mLaunchPad);
			mLaunchPad.setLaunchSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)));
			break;
		case GameData.MODE_SURVIVAL:
			backFireWorks.enable(false);
			backFireWorks.visible(false);
			break;
		}
		
		// 風
		mCrossWind = new CrossWind();
		// The wind covers the full screen rather than the field height. Survival shows it with
		// SHOW_STOP_IN and the other modes with SHOW_STOP_OUT, and its getVolume feeds the shells
		// and the background every frame.
		mCrossWind.setPos(0, 0, getWidth(), getHeight());
		mCrossWind.enable(false);
		mCrossWind.visible(true);
			// 風エフェクトタイプ
		if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL)
			mCrossWind.setShowMode(CrossWind.SHOW_STOP_IN);
		else
			mCrossWind.setShowMode(CrossWind.SHOW_STOP_OUT);
		add(mCrossWind);

		// ナビキャラ
		mNaviCharacter = new NaviCharacter();
		mNaviCharacter.setPos(0, 0, getWidth(), getHeight());
		mNaviCharacter.enable(true);
		mNaviCharacter.visible(true);
		add(mNaviCharacter);
		
		// プレイヤー
		mPlayerStatus = new PlayerStatus();
		// Player status starts disabled; PC_GAME_START_WAIT enables it once the start caption has
		// played.
		mPlayerStatus.setSlice(dc.getImage(mDf.getId(DF_IMG_GAME_000)));
		mPlayerStatus.setPos(0, 0, getWidth(), mScreenHeight);
		mPlayerStatus.enable(false);
		mPlayerStatus.visible(true);
		mPlayerStatus.setEventId(EventIdConfig.GAME_PLAYER_STATUS);
		add(mPlayerStatus);
		
		// ゲームメニュー
		mMenuWindow = new MenuWindow();
		mMenuWindow.setPos(0, 0, getWidth(), getHeight());
		// Pause menu stays disabled and hidden until PC_CHANGE_MENU shows it.
		mMenuWindow.enable(false);
		mMenuWindow.visible(false);
		mMenuWindow.setEventId(EventIdConfig.GAME_MENU_WINDOW);
		add(mMenuWindow);
		
		// ダイアログ
		mGameGiveUpDialog = new GameGiveUpDialog();
		mGameGiveUpDialog.setSlice(dc.getSlice(mDf.getId(DF_IMG_OPTION)), dc.getImage(mDf.getId(DF_IMG_OPTION)));
		add(mGameGiveUpDialog);
		
		mGameRetryDialog = new GameRetryDialog();
		mGameRetryDialog.setSlice(dc.getSlice(mDf.getId(DF_IMG_OPTION)), dc.getImage(mDf.getId(DF_IMG_OPTION)));
		add(mGameRetryDialog);
		
		// スクローラ設定
		mScroller = new Scroller();
		// Scroller stays disabled through the intro scroll; its content size is the mode's field
		// height.
		mScroller.setPos(0, 0, getWidth(), getHeight());
		mScroller.enable(false);
		mScroller.visible(false);
		mScroller.setContentsSize(getWidth(), mScreenHeight);
		add(mScroller);
		
		// オプション画面
		mOptionWindow = new OptionWindow();
		mOptionWindow.setPos(0, 0, getWidth(), getHeight());
		mOptionWindow.setEventId(EventIdConfig.OPTION_WINDOW);
		mOptionWindow.setSoundPlay(core.getApp().isPlaySound());
		mOptionWindow.setVibration(core.getApp().isVibration());
		mOptionWindow.setTutorial(core.getApp().gSysData.isTutorial());
		add(mOptionWindow);
		
		// ヘルプ画面
		mHelpWindow = new HelpWindow();
		mHelpWindow.setSlice(dc.getSlice(mDf.getId(DF_IMG_OPTION)), dc.getSlice(mDf.getId(DF_IMG_COMMON)), mDf.getId(DF_IMG_OPTION));
		mHelpWindow.setDbID(mDf.getId(DF_DB_HELP));
		mHelpWindow.setPos(0, 0, getWidth(), getHeight());
		mHelpWindow.setEventId(EventIdConfig.HELP_WINDOW);
		add(mHelpWindow);
		
		// ニュース画面
		mNewsWindow = new NewsWindow();
		mNewsWindow.setPos(0, 0, getWidth(), getHeight());
		mNewsWindow.setEventId(EventIdConfig.NEWS_WINDOW);
		add(mNewsWindow);
		
		// The script must be initialised before eventSet below binds a table to it.
		mScript = new Script();
		mScript.init();
		
		// イベントスキップボタン
		btnEventSkip = new Button();
		// Hidden and disabled until eventExec or PC_CHANGE_GAME finds a running script with a
		// message on screen.
		btnEventSkip.setPos(398, 480, 96, 40, Core.G_CC);
		btnEventSkip.setEventId(EventIdConfig.GAME_EVENT_SKIP_BUTTON);
		btnEventSkip.setImage(dc.getSlice(mDf.getId(DF_IMG_GAME_BG)), 19, 19);
		add(btnEventSkip);
		btnEventSkip.enable(false);
		btnEventSkip.visible(false);

		// イメージ設定
		mGameFieldScript.setObstacleManager(mObstacleManager);
		// Slices and tables are bound only after every component exists; setImage repeats these
		// bindings on resume.
		mGameFieldScript.setEnemyManager(mEnemyManager);
		mGameBg.setBgSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_BG)), dc.getSlice(mDf.getId(DF_IMG_GAME_BACK)), mDf.getId(DF_IMG_GAME_BG));
		mGameBg.setExplosiveEffectSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)));
		mPlayerStatus.setStatusSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)), dc.getSlice(mDf.getId(DF_IMG_GAME_BG)));
		mNaviCharacter.setNaviCharaSlice(dc.getSlice(mDf.getId(DF_IMG_NAVI_CHARA)));
		mNaviCharacter.setMessageSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)));
		mNaviCharacter.setOverlaySlice(dc.getSlice(mDf.getId(DF_IMG_GAME_BG)));
		mFireWorksBulletManager.setFireWorksManager(mFireWorksManager);
		mFireWorksBulletManager.setFireWorksBulletDbs(dc.getDbs(mDf.getId(DF_DB_FIRE_WORKS_BULLET)));
		mFireWorksManager.setFireWorksEffectDbs(dc.getDbs(mDf.getId(DF_DB_FIRE_WORKS_EFFECT)));
		mFireWorksManager.setFireWorksSlice(	dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_WHITE)),
												dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_RED)),
												dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_BLUE)),
												dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_GREEN)),
												dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_YELLOW))
										);
		mEnemyManager.setEnemySlice(dc.getSlice(mDf.getId(DF_IMG_ENEMY)));
		mEnemyManager.setEnemyDataDbs(dc.getDbs(mDf.getId(DF_DB_ENEMY_DATA)));
		mObstacleManager.setObstacleSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_BG)));
		
		mMenuWindow.setMenuSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)));
		mCrossWind.setSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)), dc.getSlice(mDf.getId(DF_IMG_GAME_BG)));
		
		// Tutorial scripts in national mode exist only for area 0, picked by stage index from the
		// script table: stage 0 row 0, stage 1 row 5, 3 row 1, 5 row 2, 7 row 3, 8 row 4. Survival
		// always uses row 6. Event mode and the other stages start none.
		if (core.getApp().gSysData.isTutorial()) {
			GameData gameData = core.getApp().gGameData;
			if (gameData.getSelectGameMode() == GameData.MODE_NATIONAL) {
				// アドベンチャーモードのチュートリアル
				int areaNum = gameData.getSelectArea();
				int stageNum = gameData.getSelectStage();
				Dbs dbScript = dc.getDbs(mDf.getId(DF_DB_SCRIPT));
				switch (areaNum) {
					case 0:
						if (stageNum == 0) {
							// Column 0 of the chosen script-table row gives the event index handed
							// to eventSet.
							int index = dbScript.getInt(0, 0);
							eventSet(index);
						}
						if (stageNum == 1) {
							int index = dbScript.getInt(5, 0);
							eventSet(index);
						}
						if (stageNum == 3) {
							int index = dbScript.getInt(1, 0);
							eventSet(index);
						}
						if (stageNum == 5) {
							int index = dbScript.getInt(2, 0);
							eventSet(index);
						}
						if (stageNum == 7) {
							int index = dbScript.getInt(3, 0);
							eventSet(index);
						}
						if (stageNum == 8) {
							int index = dbScript.getInt(4, 0);
							eventSet(index);
						}
						break;
				}
			}
			else if (gameData.getSelectGameMode() == GameData.MODE_SURVIVAL) {
				// サバイバルモードのチュートリアル
				Dbs dbScript = dc.getDbs(mDf.getId(DF_DB_SCRIPT));
				int index = dbScript.getInt(6, 0);
				eventSet(index);
			}
		}

		
		// Enters PC_INIT only after every field is set, since onProc reads them on its first call.
		joinPc(PC_INIT);
	}

	/**
	 * close function.
	 */
	@Override
	protected void onClose() {
		// Releases the movers, backgrounds, windows, dialogs and layers, nulling each field. Every
		// release is null-guarded, so layers that were never created, such as the survival launch
		// pad, are skipped.
		Log.i("[PhaseGame::onClose]");

		// ムーバーの解放
		if (mMover != null) {
			for (int i = 0; i < mMover.length; i++) {
				if (mMover[i] != null) {
					mMover[i].release();
					mMover[i] = null;
				}
			}
			mMover = null;
		}
		
		// 花火背景の解放
		if (backFireWorks != null) {
			backFireWorks.release();
			backFireWorks = null;
		}
		
		// 星空背景の解放
		if (starLight != null) {
			starLight.release();
			starLight = null;
		}
		
		// エリア表示ムーバーの解放
		if (mAreaMover != null) {
			for (int i = 0; i < mAreaMover.length; i++) {
				if (mAreaMover[i] != null) {
					mAreaMover[i].release();
					mAreaMover[i] = null;
				}
			}
			mAreaMover = null;
		}
		
		// ニュース画面
		if (mNewsWindow != null)
		{
			mNewsWindow.release();
			mNewsWindow = null;
		}
		
		// ヘルプ画面
		if (mHelpWindow != null)
		{
			mHelpWindow.release();
			mHelpWindow = null;
		}
		
		// オプション画面
		if (mOptionWindow != null)
		{
			mOptionWindow.release();
			mOptionWindow = null;
		}
		
		// スクローラ解放
		if (mScroller != null) {
			mScroller.release();
			mScroller = null;
		}
		
		// ダイアログ解放
		if (mGameRetryDialog != null) {
			mGameRetryDialog.release();
			mGameRetryDialog = null;
		}
		if (mGameGiveUpDialog != null) {
			mGameGiveUpDialog.release();
			mGameGiveUpDialog = null;
		}

		// メニューを解放
		if (mMenuWindow != null) {
			mMenuWindow.release();
			mMenuWindow = null;
		}

		// ナビキャラクタ解放
		if (mNaviCharacter != null) {
			mNaviCharacter.release();
			mNaviCharacter = null;
		}
		
		// フィールドスクリプト解放
		if(mGameFieldScript != null) {
			mGameFieldScript.release();
			mGameFieldScript = null;
		}
		
		// 敵キャラクター管理解放
		if (mEnemyManager != null) {
			mEnemyManager.release();
			mEnemyManager = null;
		}
		
		// 障害物キャラクター解放
		if (mObstacleManager != null) {
			mObstacleManager.release();
			mObstacleManager = null;
		}

		// 花火炸裂管理解放
		if (mFireWorksManager != null) {
			mFireWorksManager.release();
			mFireWorksManager = null;
		}
		// 花火弾管理解放
		if (mFireWorksBulletManager != null) {
			mFireWorksBulletManager.release();
			mFireWorksBulletManager = null;
		}
		// ゲーム背景解放
		if (mGameBg != null) {
			mGameBg.release();
			mGameBg = null;
		}
		// プレイヤーステータス解放
		if (mPlayerStatus != null) {
			mPlayerStatus.release();
			mPlayerStatus = null;
		}

		// 発射台解放
		if (mLaunchPad != null) {
			mLaunchPad.release();
			mLaunchPad = null;
		}
		// 風エフェクト解放
		if (mCrossWind != null) {
			mCrossWind.release();
			mCrossWind = null;
		}
		// イベントスクリプト
		if (mScript != null) {
			mScript.release();
			mScript = null;
		}
		// イベントスキップボタン
		if (btnEventSkip != null) {
			btnEventSkip.release();
			btnEventSkip = null;
		}
		
		// データフレーム解放
		if (mDf != null) {
			// The data frame goes last, after every component that was given slices through its
			// ids.
			mDf.release();
			mDf = null;
		}
		// サウンド停止
		core.getApp().gSoundControl.stopSE(24);
		// Stops effect channels 24, 25 and 28. In this class, 24 plays on launch and 28 when an
		// obstacle breaks.
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);
	}

	/**
	 * proc function.
	 */
	@Override
	protected void onProc(int pc) {
		// Runs each frame in a fixed order: it gives the script the launch flag, runs one script
		// step, syncs layer positions with the scroller and wind, and then handles the current
		// state.
		int i;
		
		// The flag is 1 while PlayerStatus reports that a launch is possible, so scripts can wait
		// on it.
		mScript.setFlag(Script.FLAG_BULLET_SELECT, mPlayerStatus.isLaunch() ? 1 : 0);
		// The switch below still dispatches on the pc passed in, whatever state a script command
		// joins here.
		eventExec();
		
		// 画面位置を変更する
		updateScreenPos();

		// 風の影響
		mFireWorksBulletManager.setWindAdjust(mCrossWind.getVolume());
		// Wind volume reaches both the shells and the background every frame, in every state.
		mGameBg.setWindAdjust(mCrossWind.getVolume());
		switch (pc) {
		// Resets game data, hides the option, help and news windows, and starts the intro scroll.
		case PC_INIT:
			// 初期化
			core.getApp().gGameData.initData();
			
			// 各画面を非表示にする
			mOptionWindow.enable(false);
			mOptionWindow.visible(false);
			mHelpWindow.enable(false);
			mHelpWindow.visible(false);
			mNewsWindow.enable(false);
			mNewsWindow.visible(false);
			
			mGameBg.setWindAdjust(mCrossWind.getVolume());
			// スクロールの処理へ
			gotoPc(PC_STAGE_SCROLL);
			break;

		// Main loop. National and event modes test for a clear before a game over, so a last shell
		// that removes the last enemy counts as a clear even with no shells left.
		case PC_PROC:
			// [ゲームループ]
			// ゲームの終了状態をチェック
			switch(core.getApp().gGameData.getSelectGameMode())
			{
			case GameData.MODE_NATIONAL:
			case GameData.MODE_EVENT:
				// A clear needs no enemies, no shell in flight and no particle alive, so the state
				// waits for the final burst to fade.
				if(mEnemyManager.getNum() <= 0 && mFireWorksBulletManager.getNum() <= 0 && mFireWorksManager.getParticleNum() <= 0)
				{
					joinPc(PC_GAME_CLEAR);
					break;
				}
				if(mPlayerStatus.isBulletZero() && mFireWorksBulletManager.getNum() <= 0 && mFireWorksManager.getParticleNum() <= 0)
				{
					joinPc(PC_GAME_OVER);
					break;
				}

				// 弾を追うスクロール
				{
					// Index of the newest shell, or -1 when none is in flight.
					int i0 = mFireWorksBulletManager.getNum() - 1;
					if(i0 > -1)
					{
						// 弾が出ていれば強制スクロール
						if(mFireWorksBulletManager.getFireWorksBullet(i0).getPosY() < mScreenHeight - getHeight() + 300)
						{
							// The view follows the shell once its Y drops below mScreenHeight -
							// getHeight() + 300, and becomes 300 - posY before clamping. For
							// example, posY 400 gives -100, while posY 100 gives 200, which clamps
							// to 0.
							int tmpVolume = mFireWorksBulletManager.getFireWorksBullet(i0).getPosY();
							setStageScrollVolume(500 - tmpVolume - 200);
							mScroller.setScroll(0, stageScrollVolume);
							Log.i("stageScrollVolume:" + stageScrollVolume);
						}
						
						// Set whether or not the view moved, so the else branch runs once all
						// shells are gone.
						isFollow = true;
					}
					else
					{
						// 弾がなくなった後
						if(isFollow == true)
						{
							Log.i("ParticleNum:" + mFireWorksManager.getParticleNum());
							// While particles remain, the scroller is re-enabled for the player
							// and isFollow stays true, so this check repeats each frame until the
							// last particle goes.
							if (mFireWorksManager.getParticleNum() <= 0)
							{
								// 花火がない場合はすぐスクロール
								isFollow = false;
								// Hands over to auto scroll toward the lower limit and sends the
								// wind out.
								isAutoScroll = true;
								if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
								{
									mCrossWind.setShowMode(CrossWind.SHOW_MOVE_OUT);
								}
							}
							else
							{
								// 花火が残っている場合は、スクロールさせない
								mScroller.enable(true);
							}
						}
					}
				}
				
				// ユーザの操作があるまでスクロールさせない
				if(	(core.getTouchX() == -1 || core.getTouchY() == -1) 		// ユーザタッチ
					|| (core.getTouchY() >= 720) 							// スクロールバーをクリック
				)
				{
					// ユーザタッチがない時かつ花火の発射終了時にはスクロール許可
					if(isFollow == false)
					{
						// No finger down, or a touch at y 720 or more, counts as no user
						// scrolling. Auto scroll then resumes only when no shell is being
						// followed.
						isAutoScroll = true;
					}
				}
				else
				{
					// Any other touch stops auto scroll and leaves the view to the scroller.
					isAutoScroll = false;
				}
					
				// スクロール処理
				if(isAutoScroll == true) {

					// 自動スクロール
					setStageScrollVolume(stageScrollVolume - STAGE_SCROLL_SPEED);
					// スクロール限界チェック
					if ( (getHeight() - mScreenHeight) >= stageScrollVolume )
					{
						// At the limit the view snaps to it and play resumes: scroller, wind and
						// shell buttons are enabled, and the touch alert is shown unless the guide
						// character is up.
						setStageScrollVolume(getHeight() - mScreenHeight);
						mScroller.enable(true);
						mCrossWind.enable(true);
						mPlayerStatus.BulletButtonEnable(true);
						isAutoScroll = false;
						if (mNaviCharacter.isCharaVisible() == false)
							mPlayerStatus.setTouchAlert(true);
					}
					// Applied on every auto-scroll frame, including the final snapped one.
					mScroller.setScroll(0, stageScrollVolume);
				}
				break;

			// Survival ends only when life runs out; no clear condition is checked here.
			case GameData.MODE_SURVIVAL:
				// ライフが尽きたらゲームオーバー
				if(mPlayerStatus.getLife() <= 0)
					joinPc(PC_GAME_OVER);
				break;
			}
			break;
		
		// Pauses every game layer and the script, hides the skip button and shows a freshly
		// initialised menu. PC_MENU then idles while onEvent handles the menu buttons.
		case PC_CHANGE_MENU:
			// メニュー画面に切り替える
			mGameFieldScript.enable(false);
			mGameBg.enable(false);
			mPlayerStatus.enable(false);
			mFireWorksBulletManager.enable(false);
			mFireWorksManager.enable(false);
			mObstacleManager.enable(false);
			mEnemyManager.enable(false);
			if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
				mLaunchPad.enable(false);
			mScroller.enable(false);
			mMenuWindow.init();
			mMenuWindow.enable(true);
			mMenuWindow.visible(true);
			mPlayerStatus.BulletButtonEnable(false);
			mPlayerStatus.setTouchAlert(false);
			mScript.enable(false);
			btnEventSkip.enable(false);
			btnEventSkip.visible(false);
			mCrossWind.enable(false);
			backFireWorks.enable(false);
			gotoPc(PC_MENU);
			break;

		case PC_MENU:
			// メニュー画面処理
			break;
			
		// Restarts by changing to a new game phase rather than resetting this one.
		case PC_RETRY:
			mMenuWindow.enable(false);
			mMenuWindow.visible(false);
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase(PhaseFactory.PHASE_GAME);
			break;
			
		// Undoes PC_CHANGE_MENU and re-enables the script. The skip button comes back only if a
		// script message is still showing.
		case PC_CHANGE_GAME:
			mMenuWindow.enable(false);
			mMenuWindow.visible(false);
			mGameFieldScript.enable(true);
			mGameBg.enable(true);
			mPlayerStatus.enable(true);
			mFireWorksBulletManager.enable(true);
			mFireWorksManager.enable(true);
			mObstacleManager.enable(true);
			mEnemyManager.enable(true);
			if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
				mLaunchPad.enable(true);
			mScroller.enable(true);
			mPlayerStatus.BulletButtonEnable(true);
			mPlayerStatus.setTouchAlert(true);
			mCrossWind.enable(true);
			if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
				backFireWorks.enable(true);
			
			// イベント再開
			mScript.enable(true);
			
			// スキップボタン
			if (mScript.isRun() == true && mNaviCharacter.isEventMessageNull() == false) {
				btnEventSkip.enable(true);
				btnEventSkip.visible(true);
			}
			else {
				btnEventSkip.enable(false);
				btnEventSkip.visible(false);
			}
			
			// When returning to a suspended script, the shell buttons, touch alert and field
			// script stay off (and the enemies too in survival). Control then goes back to the
			// state saved when the menu opened.
			if (eventSuspended) {
				mPlayerStatus.BulletButtonEnable(false);
				mPlayerStatus.setTouchAlert(false);
				mGameFieldScript.enable(false);
				if (core.getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL) {
					mEnemyManager.enable(false);
				}
				eventSuspended = false;
				gotoPc(eventSuspendedPrevPc);
				break;
			}

			// Outside a script, the buttons enabled above are locked again while the wind is not
			// in its out state.
			if(mCrossWind.isShowOUT() == false)
			{
				// ボタンをロックする
				mPlayerStatus.BulletButtonEnable(false);
				mPlayerStatus.setTouchAlert(false);
			}
			gotoPc(PC_PROC);
			break;
			
		// Sets a transition and moves into the option group, whose base is PC_OPTION_INIT.
		case PC_NEXT_OPTION:
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			gotoPc(PC_OPTION);
			break;
			
		// Intro scroll: the view drops by 4 per frame until the lower limit. It then goes to the
		// area caption in national mode, or straight to the start caption otherwise.
		case PC_STAGE_SCROLL:
			setStageScrollVolume(stageScrollVolume - STAGE_SCROLL_SPEED);
			// スクロール限界チェック
			if ( (getHeight() - mScreenHeight) >= stageScrollVolume ) {
				setStageScrollVolume(getHeight() - mScreenHeight);
				if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_NATIONAL)
				{
					gotoPc(PC_GAME_AREA);
				}
				else
				{
					// ゲーム開始画面へ遷移
					gotoPc(PC_GAME_START);
				}
			}
			mScroller.setScroll(0, stageScrollVolume);
			break;
			
		// Held while a script blocks launching. Each frame re-locks the buttons and the scroller
		// until a LAUNCH_ON or END command joins PC_PROC.
		case PC_SCRIPT:
			// イベントが発動したらこちらのポインタへ。
			// ポインタの変更は各イベントでjoinPCを行う。
			// スクローラを止める
			mPlayerStatus.BulletButtonEnable(false);
			mPlayerStatus.setTouchAlert(false);
			mScroller.enable(false);
			break;
			
		// Shared entry for both endings. It hides the menu, re-enables the layers so effects keep
		// playing, leaves the field script off, builds the caption movers and records whether the
		// game was lost.
		case PC_GAME_OVER_INIT:
		case PC_GAME_CLEAR_INIT:
			// ゲームオーバーまたはゲームクリア
			mMenuWindow.enable(false);
			mMenuWindow.visible(false);
			mGameFieldScript.enable(true);
			mGameBg.enable(true);
			mPlayerStatus.enable(true);
			mFireWorksBulletManager.enable(true);
			mFireWorksManager.enable(true);
			mObstacleManager.enable(true);
			mEnemyManager.enable(true);
			mGameFieldScript.enable(false);
			
			// キャプション演出開始
			if( pc == PC_GAME_OVER_INIT ) {
				mMover = new Mover[ CAP_GAME_OVER_CHARA_NUM ];
				final int[] CAPTION_POS_X = new int[CAP_GAME_OVER_CHARA_NUM];
					CAPTION_POS_X[0] = CAP_GAME_OVER_1_POS_X;
					CAPTION_POS_X[1] = CAP_GAME_OVER_2_POS_X;
					CAPTION_POS_X[2] = CAP_GAME_OVER_3_POS_X;
					CAPTION_POS_X[3] = CAP_GAME_OVER_4_POS_X;
					CAPTION_POS_X[4] = CAP_GAME_OVER_5_POS_X;
					CAPTION_POS_X[5] = CAP_GAME_OVER_6_POS_X;
					CAPTION_POS_X[6] = CAP_GAME_OVER_7_POS_X;
					CAPTION_POS_X[7] = CAP_GAME_OVER_8_POS_X;
				for (i = 0; i < mMover.length; i++) {
					mMover[i] = new Mover();
					mMover[i].init();
					mMover[i].setPos(544, GAME_END_CAPTION_POS_Y);
					// The delay i * 15 - i * 10 equals i * 5, so glyph 3 waits 15 while glyph 0
					// waits none. Each glyph then travels in 15 steps.
					mMover[i].setDelay(i * 15 - i * 10);
					mMover[i].setEasing(-1);
					mMover[i].moveLinear(CAPTION_POS_X[i], GAME_END_CAPTION_POS_Y, 15);
				}
				core.getApp().gSoundControl.play(27);
			}
			else {
				core.getApp().gSoundControl.setBGM(2);
				// The array length must match the ten slice IDs that onDrawOverlay draws for
				// PC_GAME_CLEAR.
				mMover = new Mover[CAP_STAGE_CLEAR_CHARA_NUM];		// キャプションの数を合わせておく
				final int[] CAPTION_POS_X = {	CAP_STAGE_CLEAR_1_POS_X,
												CAP_STAGE_CLEAR_2_POS_X,
												CAP_STAGE_CLEAR_3_POS_X,
												CAP_STAGE_CLEAR_4_POS_X,
												CAP_STAGE_CLEAR_5_POS_X,
												CAP_STAGE_CLEAR_6_POS_X,
												CAP_STAGE_CLEAR_7_POS_X,
												CAP_STAGE_CLEAR_8_POS_X,
												CAP_STAGE_CLEAR_9_POS_X,
												CAP_STAGE_CLEAR_10_POS_X
											};
				for (i = 0; i < mMover.length; i++) {
					mMover[i] = new Mover();
					mMover[i].init();
					mMover[i].setPos(544, GAME_END_CAPTION_POS_Y);
					mMover[i].setDelay(i * 15 - i * 10);
					mMover[i].setEasing(-1);
					mMover[i].moveLinear(CAPTION_POS_X[i], GAME_END_CAPTION_POS_Y, 15);
				}
			}
			// Stored in game data before the result phase is entered.
			core.getApp().gGameData.setGameOverFlag((pc == PC_GAME_OVER_INIT));				// ゲームオーバーフラグ
			// Joins the matching PROC state directly.
			joinPc(pc == PC_GAME_OVER_INIT ? PC_GAME_OVER_PROC : PC_GAME_CLEAR_PROC);
			break;

		case PC_GAME_OVER_PROC:
		case PC_GAME_CLEAR_PROC:
			// ゲームオーバーまたはゲームクリア
			boolean isMove = false;
			// OR-ing every update result keeps the state here until the last mover stops.
			for (i = 0; i < mMover.length; i++) {
				isMove |= mMover[i].update();
			}
			if (isMove == false) {
				// mTimer is reset so the WAIT state counts a fresh GAME_END_WAIT_TIME frames.
				joinPc(pc == PC_GAME_OVER_PROC ? PC_GAME_OVER_WAIT : PC_GAME_CLEAR_WAIT);
				mTimer = 0;
			}
			// The survival explosion effect keeps running through both the game-over animation and
			// its wait.
			if (pc == PC_GAME_OVER_PROC)
				updateGameOverEffect();
			break;
		case PC_GAME_OVER_WAIT:
		case PC_GAME_CLEAR_WAIT:
			mTimer++;
			if (mTimer >= GAME_END_WAIT_TIME) {
				joinPc(pc == PC_GAME_OVER_WAIT ? PC_GAME_OVER_GOTO_RESULT
						: PC_GAME_CLEAR_GOTO_RESULT);
			}
			if (pc == PC_GAME_OVER_WAIT)
				updateGameOverEffect();
			break;

		// Copies the score and combo bonus into game data. The shell bonus is 10000 per shell left
		// outside survival (3 left gives 30000); survival always gets 0.
		case PC_GAME_OVER_GOTO_RESULT:
		case PC_GAME_CLEAR_GOTO_RESULT:
			core.getApp().gGameData.setScore(mPlayerStatus.getScore());
			core.getApp().gGameData.setComboBonus(mPlayerStatus.getComboBonus());
			if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL)
			{
				core.getApp().gGameData.setBulletBonus(0);
			}
			else
			{
				core.getApp().gGameData.setBulletBonus(mPlayerStatus.getBulletNum() * 10000);
			}
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase(PhaseFactory.PHASE_RESULT);
			break;
			
		// Hides every game layer, shows the option window and reloads the common and option
		// images, which PC_OPTION_GOTO_MENU unloads again.
		case PC_OPTION_INIT:
			// オプション画面に遷移
			mPlayerStatus.visible(false);
			mGameBg.visible(false);
			mFireWorksBulletManager.visible(false);
			mFireWorksManager.visible(false);
			mObstacleManager.visible(false);
			mEnemyManager.visible(false);
			mNaviCharacter.visible(false);
			if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
				mLaunchPad.visible(false);
			mMenuWindow.enable(false);
			mMenuWindow.visible(false);
			mCrossWind.visible(false);
			backFireWorks.visible(false);
			
			mOptionWindow.enable(true);
			mOptionWindow.visible(true);
			
			// 画像を再登録する
			mDf.loadData(DF_IMG_COMMON, 1, "common_000");
			mDf.loadData(DF_IMG_OPTION, 1, "option_000");
			
			// PC_OPTION_PROCへ遷移
			joinPc(PC_OPTION_PROC);
			break;
			
		case PC_OPTION_PROC:
			// オプション画面処理
			break;
			
		case PC_OPTION_RETURN:
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			gotoPc(PC_OPTION_GOTO_MENU);
			break;
			
		// Restores the game layers and the menu and hides options. It then unloads the two images
		// reloaded in PC_OPTION_INIT; the background fireworks reappear only outside survival.
		case PC_OPTION_GOTO_MENU:
			// オプション画面（メニューに戻る）
			// ゲーム画面表示
			mPlayerStatus.visible(true);
			mGameBg.visible(true);
			mFireWorksBulletManager.visible(true);
			mFireWorksManager.visible(true);
			mObstacleManager.visible(true);
			mEnemyManager.visible(true);
			mNaviCharacter.visible(true);
			if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
				mLaunchPad.visible(true);
			mMenuWindow.enable(true);
			mMenuWindow.visible(true);
			mCrossWind.visible(true);
			if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
				backFireWorks.visible(true);

			mOptionWindow.enable(false);
			mOptionWindow.visible(false);
			
			// 画像を解放する
			mDf.unloadData(DF_IMG_COMMON);
			mDf.unloadData(DF_IMG_OPTION);
			
			joinPc(PC_MENU);
			break;
			
		case PC_OPTION_GOTO_HELP: 
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			gotoPc(PC_HELP);
			break;
			
		case PC_OPTION_GOTO_NEWS:
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			gotoPc(PC_NEWS);
			break;
			
		// Plays sound 8 and swaps the option window for help.
		case PC_HELP_INIT:
			// ボタンクリック音を鳴らす
			core.getApp().gSoundControl.play(8);
			
			// ヘルプ画面に遷移
			mOptionWindow.enable(false);
			mOptionWindow.visible(false);
			mHelpWindow.enable(true);
			mHelpWindow.visible(true);
			
			joinPc(PC_HELP_PROC);
			break;
			
		case PC_HELP_RETURN:
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			gotoPc(PC_HELP_GOTO_OPTION);
			break;
			
		// Returns to options without reloading images; the help window uses the option and common
		// slices loaded on option entry.
		case PC_HELP_GOTO_OPTION:
			// オプション画面に戻る
			mOptionWindow.enable(true);
			mOptionWindow.visible(true);
			mHelpWindow.enable(false);
			mHelpWindow.visible(false);
			
			joinPc(PC_OPTION_PROC);
			break;
			
		// The news background slot is loaded only here and unloaded in PC_NEWS_GOTO_OPTION, and
		// onDraw's PC_NEWS branch reads it in between.
		case PC_NEWS_INIT:
			// ニュース画面に遷移
			mOptionWindow.enable(false);
			mOptionWindow.visible(false);
			mNewsWindow.enable(true);
			mNewsWindow.visible(true);
			
			// 画像を再登録する
			mDf.loadData(DF_IMG_NEWS_BACK, 1, "title_000");
			
			joinPc(PC_NEWS_PROC);
			break;
			
		case PC_NEWS_RETURN:
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			gotoPc(PC_NEWS_GOTO_OPTION);
			break;
			
		case PC_NEWS_GOTO_OPTION:
			// ニュース画面から戻る
			
			mDf.unloadData(DF_IMG_NEWS_BACK);
			mOptionWindow.enable(true);
			mOptionWindow.visible(true);
			mNewsWindow.enable(false);
			mNewsWindow.visible(false);
			
			joinPc(PC_OPTION_PROC);
			break;
			
		// Builds five movers that slide from X 544 to the start-caption positions at Y 328,
		// staggered like the ending captions.
		case PC_GAME_START_INIT:
			// ゲーム開始演出
			{
				mMover = new Mover[ CAP_GAME_START_CHARA_NUM ];
				final int[]CAPTION_POS_X = {	CAP_GAME_START_1_POS_X,
												CAP_GAME_START_2_POS_X,
												CAP_GAME_START_3_POS_X,
												CAP_GAME_START_4_POS_X,
												CAP_GAME_START_5_POS_X
											};
				for (i = 0; i < mMover.length; i++) {
					mMover[i] = new Mover();
					mMover[i].init();
					mMover[i].setPos(544, 328);
					mMover[i].setDelay(i * 15 - i * 10);
					mMover[i].setEasing(-1);
					mMover[i].moveLinear(CAPTION_POS_X[i], 328, 15);
				}
			}
			
			joinPc(PC_GAME_START_PROC);
			break;
			
		// isMove was declared in the ending case above; it can be reused here because all cases
		// share one switch scope.
		case PC_GAME_START_PROC:
			// ゲーム開始演出
			isMove = false;
			for (i = 0; i < mMover.length; i++) {
				isMove |= mMover[i].update();
			}
			if (isMove == false)
			{
				joinPc(PC_GAME_START_WAIT);
			}
			break;
			
		case PC_GAME_START_WAIT:
			// ゲーム開始演出
			mTimer++;
			// After the wait, the play layers are enabled and one script step runs at once. The
			// shell buttons are enabled only if no script is running after that step.
			if (mTimer >= GAME_END_WAIT_TIME) {
				mScroller.enable(true);
				if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
					mLaunchPad.enable(true);
				mPlayerStatus.enable(true);
				mCrossWind.enable(true);
				
				// イベント再開
				mScript.enable(true);
				eventExec();
				if(mScript.isRun() == false)
					mPlayerStatus.BulletButtonEnable(true);
				gotoPc(PC_PROC);
			}
			break;
			
		// Glyph count is the area-name glyphs (8 for area 0, 6 for area 7, 5 for areas 1–6), plus
		// one for a tens digit when stageNum is 10 or more, plus one for the ones digit. For
		// example, area 1 with stage index 11 gives stageNum 12 and 7 glyphs.
		case PC_GAME_AREA_INIT:
			// エリア開始演出
			{
				int glyphNum = 0;
			  	switch( core.getApp().gGameData.getSelectArea() )
			   	{
			   	case 0:		glyphNum = CAP_STAGE_CLEAR_CHARA_NUM - 2;		break;
			   	case 1:		glyphNum = CAP_GAME_START_CHARA_NUM;				break;
			   	case 2:		glyphNum = CAP_GAME_START_CHARA_NUM;				break;
			   	case 3:		glyphNum = CAP_GAME_START_CHARA_NUM;				break;
			   	case 4:		glyphNum = CAP_GAME_START_CHARA_NUM;				break;
			   	case 5:		glyphNum = CAP_GAME_START_CHARA_NUM;				break;
			   	case 6:		glyphNum = CAP_GAME_START_CHARA_NUM;				break;
			   	case 7:		glyphNum = CAP_GAME_START_CHARA_NUM + 1;			break;
				}
			
				int stageNum = core.getApp().gGameData.getSelectStage()+1;
				if(stageNum / 10 >= 1)			// ステージ番号の十の位
					glyphNum++;
				glyphNum++;			// ステージ番号の一の位
				
				mAreaMover = new Mover[ glyphNum ];
				// Centres the row on X 240 at 40 pixels per glyph: 7 glyphs give top 100 and
				// targets 100, 140, …, 340.
				int top = 240 - (glyphNum * 40 / 2);
				final int[]CAPTION_POS_X = new int[glyphNum];
				
				for (i = 0; i < CAPTION_POS_X.length; i++) 
					CAPTION_POS_X[i] = 0 + i * 40 + top;
				for (i = 0; i < mAreaMover.length; i++) {
					mAreaMover[i] = new Mover();
					mAreaMover[i].init();
					mAreaMover[i].setPos(544, 328);
					mAreaMover[i].setDelay(i * 15 - i * 10);
					mAreaMover[i].setEasing(-1);
					mAreaMover[i].moveLinear(CAPTION_POS_X[i], 328, 15);
				}
			}
			joinPc(PC_GAME_AREA_PROC);
			break;
			
		// Once the area caption stops, the start caption follows. In national mode, onDrawOverlay
		// keeps drawing the area caption through fall-through.
		case PC_GAME_AREA_PROC:
			// エリア開始演出
			isMove = false;
			for (i = 0; i < mAreaMover.length; i++) {
				isMove |= mAreaMover[i].update();
			}
			if (isMove == false)
			{
				joinPc(PC_GAME_START);
			}
			break;
		}
	}

	/**
	 * eventProc function.
	 */
	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		// Dispatches component events; true means handled, and unmatched codes reach the final
		// false.
		switch (eventId) {
		case EVID_BTN_DEBUG_CLEAR:
			// デバッグ用クリアボタン
			switch(wParam)
			{
			case Button.EVENT_PUSHED:
				joinPc(PC_GAME_CLEAR);
				return true;
			}
			break;

			
		case EVID_BTN_DEBUG_SCORE_ADD:
			// デバッグ用スコア加算ボタン
			switch(wParam)
			{
			case Button.EVENT_PUSHED:
				addScore(10000);
				return true;
			}
			break;

		case EVID_BTN_DEBUG_SCORE_SUB:
			// デバッグ用スコア減算ボタン
			switch(wParam)
			{
			case Button.EVENT_PUSHED:
				subScore(10000);
				return true;
			}
			break;
			
		// The sound, vibration and tutorial toggles are consumed here with no further action.
		case EventIdConfig.OPTION_WINDOW:
			// オプション画面
			switch(wParam)
			{
			case OptionWindow.EV_SOUND:
			case OptionWindow.EV_VIBRATION:
			case OptionWindow.EV_TUTORIAL:
				return true;
			case OptionWindow.EV_HELP:
				// ヘルプ
				joinPc(PC_OPTION_GOTO_HELP);
				return true;
			case OptionWindow.EV_NEWS:
				// ニュース
				joinPc(PC_OPTION_GOTO_NEWS);
				return true;
			case OptionWindow.EV_CLOSE:
				// メニューに戻る
				joinPc(PC_OPTION_RETURN);
				return true;
			}
			break;

		case EventIdConfig.HELP_WINDOW:
			// ヘルプ画面
			switch(wParam)
			{
			case HelpWindow.EV_BTN_CLOSE:
				joinPc(PC_HELP_RETURN);
				return true;
			}
			break;
			
		case EventIdConfig.NEWS_WINDOW:
			// ニュース画面
			switch(wParam)
			{
			case NewsWindow.EV_CLOSE:
				joinPc(PC_NEWS_RETURN);
				return true;
			}
			break;
			
		// Code 0 gives up and changes to the mode's top or selection phase; code 1 re-enables the
		// menu and returns to PC_MENU.
		case EventIdConfig.DIALOG_GIVE_UP:
			// ギブアップダイアログ
			switch(wParam)
			{
			case 0:
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				switch(core.getApp().gGameData.getSelectGameMode())
				{
				case GameData.MODE_NATIONAL:
					changePhase(PhaseFactory.PHASE_STAGE_SELECT);
					break;
				case GameData.MODE_SURVIVAL:
					changePhase(PhaseFactory.PHASE_SURVIVAL_TOP);
					break;
				case GameData.MODE_EVENT:
					changePhase(PhaseFactory.PHASE_EVENT_TOP);
					break;
				}
				return true;
			case 1:
				mMenuWindow.enable(true);
				joinPc(PC_MENU);
				return true;
			}
			break;
			
		// Code 0 retries through PC_RETRY; code 1 goes back to the menu.
		case EventIdConfig.DIALOG_RETRY:
			// リトライダイアログ
			switch(wParam)
			{
			case 0:
				joinPc(PC_RETRY);
				return true;
			case 1:
				mMenuWindow.enable(true);
				joinPc(PC_MENU);
				return true;
			}
			break;
			
			// ポーズメニュー
		case EventIdConfig.GAME_MENU_WINDOW:
			switch(wParam)
			{
			case MenuWindow.EV_RESUME:
				// ゲームに戻る
				joinPc(PC_CHANGE_GAME);
				return true;

			// The menu is disabled while a dialog is open; the dialog's reply re-enables it.
			case MenuWindow.EV_GIVE_UP:
				// ギブアップ確認ダイアログを出す
				mMenuWindow.enable(false);
				mGameGiveUpDialog.open();
				joinPc(PC_DIALOG);
				return true;
				
			case MenuWindow.EV_RETRY:
				// リトライ確認ダイアログを出す
				mMenuWindow.enable(false);
				mGameRetryDialog.open();
				joinPc(PC_DIALOG);
				return true;

			case MenuWindow.EV_OPTION:
				// オプション画面へ
				joinPc(PC_NEXT_OPTION);
				return true;
			}
			break;
			
		case EventIdConfig.GAME_PLAYER_STATUS:
			// プレイヤーステータス
			switch(wParam)
			{
			// The menu button is ignored during the game-over and clear groups. If a script is
			// running, the current state is saved so PC_CHANGE_GAME can return to it.
			case PlayerStatus.EV_PUSH_MENU_BUTTON:
				// ゲーム終了演出中はメニューを開かない
				if( ((getPc() & 0x0f00) != PC_GAME_OVER) && ((getPc() & 0x0f00) != PC_GAME_CLEAR)) {
					if (mScript.isRun() == true) {
						eventSuspendedPrevPc = getPc();
						eventSuspended = true;
					}
					else {
						eventSuspended = false;
					}
					joinPc(PC_CHANGE_MENU);
				}
				return true;
				
			// Outside the ending groups, choosing a shell brings the launch pad in and, outside
			// survival, moves the wind in.
			case PlayerStatus.EV_SELECT_HANABI:
				// ゲーム終了時は動かさない
				if( ((getPc() & 0x0f00) != PC_GAME_OVER) && ((getPc() & 0x0f00) != PC_GAME_CLEAR)) {
					// 発射台を準備位置へ
					mLaunchPad.setPositionState(LaunchPad.POSITION_IN);
					if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
						mCrossWind.setShowMode(CrossWind.SHOW_MOVE_IN);
				}
				return true;
				
			// Fever adds fever enemies through the field script and switches the background;
			// EV_FEVER_END reverts only the background.
			case PlayerStatus.EV_FEVER_START:
				// フィーバー開始
				mNaviCharacter.showFever();
				mGameFieldScript.addFeverEnemy();
				mGameBg.showFeverBG();
				return true;
				
			case PlayerStatus.EV_FEVER_END:
				// フィーバー終了
				mGameBg.hiddenFeverBG();
				return true;
			}
			break;
			
		case EventIdConfig.GAME_FIRE_WORKS_BULLET_MANAGER:
			// 花火弾管理
			switch(wParam)
			{
				// Each shell the manager deletes refills one shell in the player status.
				case FireWorksBulletManager.EV_DELETE_BULLET:
					// 花火弾を補充
					mPlayerStatus.supplyFireWorksBullet();
					return true;
				// Obstacles are checked before enemies, so a shell spent on an obstacle is already
				// gone when the enemy check runs.
				case FireWorksBulletManager.EV_HIT_CHECK:
					// 障害物と弾の当たりチェック
					checkFireWorksBulletHitObstacle();
					// 敵との当たりチェック
					checkFireWorksBulletHitEnemy();
					return true;
			}
			break;
			
		case EventIdConfig.GAME_FIRE_WORKS_MANAGER:
			// 花火炸裂管理
			switch(wParam) {
				case FireWorksManager.EV_DELETE_PLAYER_FIRE_WORKS:
					// 花火を補充
					mPlayerStatus.supplyFireWorksBullet();
					return true;
				case FireWorksManager.EV_HIT_CHECK:
					// 炸裂した花火の当たり判定
					checkFireWorksParticleHitObstacle();
					checkFireWorksParticleHitEnemy();
					return true;
				// Handles the chain length at the end of a chain. A chain above 3 adds a range
				// bonus, the combo bonus becomes 100 per link, and the fever gauge advances by the
				// chain length; e.g. 10 adds 3333 and sets the bonus to 1000.
				case FireWorksManager.EV_CHAIN_END:
					// 花火コンボ通知
					int comboNum = mFireWorksManager.getChainNum();
					if(comboNum > 3) {
						if(comboNum <= 8) addScore(COMBO_4_8_BONUS_SCORE);
						else if(comboNum <= 13) addScore(COMBO_9_13_BONUS_SCORE);
						else if(comboNum <= 18) addScore(COMBO_14_18_BONUS_SCORE);
						else if(comboNum <= 23) addScore(COMBO_19_23_BONUS_SCORE);
						else if(comboNum <= 29) addScore(COMBO_24_29_BONUS_SCORE);
						else if(30 <= comboNum) addScore(COMBO_30_BONUS_SCORE);
					}
					// コンボ数を表示
					mNaviCharacter.showComboNum(comboNum);
					// コンボボーナス
					mPlayerStatus.setComboBonus(comboNum * 100);

					// フィーバーゲージを進める
					mPlayerStatus.setFeverProgress(comboNum);
					return true;
				// Every firework set blinks the background with a pattern chosen by
				// Util.getRand(3), using 90 as the second argument.
				case FireWorksManager.EV_SET_FIRE_WORKS:
					// ＢＧエフェクト
					mGameBg.setBlink(Util.getRand(3), 90);
					return true;
			}
			break;
			
		case EventIdConfig.GAME_ENEMY_MANAGER:
			// 敵キャラがダメージラインを超えた場合の処理
			switch(wParam)
			{
			case EnemyManager.EV_HIT_CHECK:
				// ダメージ判定チェック
				checkEnemyHitDamageLine();
				return true;
			}
			break;
			
		// Sets the skip flag and jumps to the SKIP label; the event still falls through to return
		// false.
		case EventIdConfig.GAME_EVENT_SKIP_BUTTON:
			// イベントスキップボタン
			mScript.skip(true);		// スキップフラグを立てる
			mScript.goTo("SKIP");	// ラベルまで移動
			break;
		}
		return(false);
	}

	/**
	 * draw function.
	 */
	@Override
	protected void onDraw(Graphics g, int pc) {
		// Draws pattern 22 of the BG slice every frame, then the option, help or news backdrop
		// picked by the state group.
		DataCache dc = core.getApp().getDataCache();
		Slice sliceBG = dc.getSlice(mDf.getId(DF_IMG_GAME_BG));
		// BG描画
		sliceBG.drawPattern(g, 22, 0, 0, 0);
		
		Slice sliceCommon = null;
		Slice sliceIf = null;
		switch (pc & 0x0f00) {
		case PC_OPTION:
			sliceCommon = dc.getSlice(mDf.getId(DF_IMG_COMMON));
			sliceIf = dc.getSlice(mDf.getId(DF_IMG_OPTION));
			sliceCommon.drawPattern(g, 38, 0, 0, 0);
			sliceCommon.drawAnime(g, 14, 0, 0, core.gCounter, 0);
			sliceIf.drawPattern(g, 0, 0, 0, 0);
			break;

		case PC_HELP:
			sliceCommon = dc.getSlice(mDf.getId(DF_IMG_COMMON));
			sliceIf = dc.getSlice(mDf.getId(DF_IMG_OPTION));
			sliceCommon.drawPattern(g, 38, 0, 0, 0);
			sliceCommon.drawAnime(g, 15, 0, 0, core.gCounter, 0);
			sliceIf.drawPattern(g, 1, 0, 0, 0);
			break;
			
		// The news screen fills a white 480 by 800 rectangle before drawing from the slot loaded
		// in PC_NEWS_INIT.
		case PC_NEWS:
			g.setColor(0xffffff);
			g.fillRect(0, 0, 480, 800);
			sliceIf = dc.getSlice(mDf.getId(DF_IMG_NEWS_BACK));
			sliceIf.drawPattern(g, 0, 0, 0, 0);
			sliceIf.drawPattern(g, 12, 0, 40, 0);
			sliceIf.drawPattern(g, 13, 164, 760, 0);
			break;
		}
	}

	/**
	 * overlay draw function.
	 */
	@Override
	protected void onDrawOverlay(Graphics g, int pc) {
		// During play, draws scroll guides or the survival reload hint. It then draws the caption
		// of the active state group at the positions of its movers.
		DataCache dc = core.getApp().getDataCache();
		Slice gameSlice = dc.getSlice(mDf.getId(DF_IMG_GAME_000));
		Slice bgSlice = dc.getSlice(mDf.getId(DF_IMG_GAME_BG));
		
		// ガイド表示
		if(pc == PC_PROC)
		{
			if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_NATIONAL)
			{
				g.setAlpha(170);
				
				// In national play, pattern 0 shows while the view can still rise toward 0, and
				// pattern 1 while it can still fall toward the lower limit.
				if(stageScrollVolume < 0)
					gameSlice.drawAnime(g, 0, 440, 340, core.gCounter, 0);
				if(getHeight() - mScreenHeight < stageScrollVolume)
					gameSlice.drawAnime(g, 1, 440, 380, core.gCounter, 0);
				g.setAlpha(255);
			}
			else if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL)
			{
				if(mPlayerStatus.isLaunch() == false)
				{
					// 残弾なし
					if(mPlayerStatus.isFever() == false)
					{
						// Alpha follows Util.sin of the growing phase, scaled by 255, while
						// neither a launch nor fever is possible.
						reloadAlpha += 20;
						g.setAlpha((int)(Util.sin(reloadAlpha) * 255.0));
						bgSlice.drawPattern(g, 59, 240, 400, 0);
						g.setAlpha(255);
						bgSlice.drawAnime(g, 20, 240, 400, 10, 0);
					}
				}
				else
				{
					reloadAlpha = 0;
				}
			}
		}
		
		switch (pc & 0x0f00) {
		case PC_GAME_OVER:
		{
			// Eight slice IDs, one for each of the eight game-over movers, all drawn at Y 268 (328
			// - 60).
			final int[]CAPTION_SLICE_ID = new int[]{	// ゲームオーバー
				84, 85, 86, 87, 88, 89, 87, 90
			};
			for (int i = 0; i < CAPTION_SLICE_ID.length; i++) {
					gameSlice.drawPattern(g, CAPTION_SLICE_ID[i], mMover[i].getX(), GAME_END_CAPTION_POS_Y - 60, 0);
			}
			g.setAlpha(255);
			}
			break;
			
		case PC_GAME_CLEAR:
		{
			final int[]CAPTION_SLICE_ID = new int[]{	// ステージクリア
				91, 92, 93, 94, 95, 96, 97, 95, 93, 98
			};
			for (int i = 0; i < CAPTION_SLICE_ID.length; i++) {
				// i / 5 - 1 is -1 for the first five glyphs and 0 for the rest, which places them
				// at Y 208 and Y 328.
				gameSlice.drawPattern(g, CAPTION_SLICE_ID[i], mMover[i].getX(), GAME_END_CAPTION_POS_Y + (i / 5 - 1) * 120, 0);
			}
			g.setAlpha(255);
			}
			break;
			
		// Start caption. In national mode the case falls through into PC_GAME_AREA so the area
		// caption stays on screen with it; other modes break here.
		case PC_GAME_START:
			final int[]CAPTION_SLICE_ID = new int[]{	// ゲーム開始
				127, 128, 129, 130, 128
			};
			
			for (int i = 0; i < CAPTION_SLICE_ID.length; i++) {
				gameSlice.drawPattern(g, CAPTION_SLICE_ID[i], mMover[i].getX(), GAME_END_CAPTION_POS_Y - 60, 0);
			}
			// モード0以外はエリア名を表示しない
			if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_NATIONAL) break;
		
		// Fills one slice ID per area mover: the area-name entries chosen by area, then the stage
		// digits, giving the same count PC_GAME_AREA_INIT computed.
		case PC_GAME_AREA:
			// アドベンチャーモードのエリアスタート
			final int[]AREA_CAPTION_SLICE_ID = new int[mAreaMover.length];
			
			int index = 0;
			switch( core.getApp().gGameData.getSelectArea() )
		   	{
		   	case 0:
		   		AREA_CAPTION_SLICE_ID[index++] = 15;
		   		AREA_CAPTION_SLICE_ID[index++] = 16;
		   		AREA_CAPTION_SLICE_ID[index++] = 17;
		   		AREA_CAPTION_SLICE_ID[index++] = 12;
		   		AREA_CAPTION_SLICE_ID[index++] = 13;
			   	AREA_CAPTION_SLICE_ID[index++] = 26;
		   		AREA_CAPTION_SLICE_ID[index++] = 27;
		   		AREA_CAPTION_SLICE_ID[index++] = 28;
		   		break;
		   	case 1:
		   		AREA_CAPTION_SLICE_ID[index++] = 19;
		   		AREA_CAPTION_SLICE_ID[index++] = 21;
		   		AREA_CAPTION_SLICE_ID[index++] = 26;
		   		AREA_CAPTION_SLICE_ID[index++] = 27;
		   		AREA_CAPTION_SLICE_ID[index++] = 28;
		   		break;
		   	case 2:
		   		AREA_CAPTION_SLICE_ID[index++] = 20;
		   		AREA_CAPTION_SLICE_ID[index++] = 21;
		   		AREA_CAPTION_SLICE_ID[index++] = 26;
		   		AREA_CAPTION_SLICE_ID[index++] = 27;
		   		AREA_CAPTION_SLICE_ID[index++] = 28;
		   		break;
		   	case 3:
		   		AREA_CAPTION_SLICE_ID[index++] = 22;
		   		AREA_CAPTION_SLICE_ID[index++] = 23;
		   		AREA_CAPTION_SLICE_ID[index++] = 26;
		   		AREA_CAPTION_SLICE_ID[index++] = 27;
		   		AREA_CAPTION_SLICE_ID[index++] = 28;
		   		break;
		   	case 4:
		   		AREA_CAPTION_SLICE_ID[index++] = 19;
		   		AREA_CAPTION_SLICE_ID[index++] = 18;
		   		AREA_CAPTION_SLICE_ID[index++] = 26;
		   		AREA_CAPTION_SLICE_ID[index++] = 27;
		   		AREA_CAPTION_SLICE_ID[index++] = 28;
		   		break;
		   	case 5:
		   		AREA_CAPTION_SLICE_ID[index++] = 14;
		   		AREA_CAPTION_SLICE_ID[index++] = 24;
		   		AREA_CAPTION_SLICE_ID[index++] = 26;
		   		AREA_CAPTION_SLICE_ID[index++] = 27;
		   		AREA_CAPTION_SLICE_ID[index++] = 28;
		   		break;
		   	case 6:
		   		AREA_CAPTION_SLICE_ID[index++] = 24;
		   		AREA_CAPTION_SLICE_ID[index++] = 25;
		   		AREA_CAPTION_SLICE_ID[index++] = 26;
		   		AREA_CAPTION_SLICE_ID[index++] = 27;
		   		AREA_CAPTION_SLICE_ID[index++] = 28;
		   		break;
		   	case 7:
		   		AREA_CAPTION_SLICE_ID[index++] = 25;
		   		AREA_CAPTION_SLICE_ID[index++] = 10;
		   		AREA_CAPTION_SLICE_ID[index++] = 11;
		   		AREA_CAPTION_SLICE_ID[index++] = 26;
		   		AREA_CAPTION_SLICE_ID[index++] = 27;
		   		AREA_CAPTION_SLICE_ID[index++] = 28;
		   		break;
		   	}
		
			// One tens glyph is written for any stageNum of 10 or more, matching the single extra
			// mover reserved in PC_GAME_AREA_INIT.
			int stageNum = core.getApp().gGameData.getSelectStage()+1;
			if(stageNum / 10 >= 1)			// ステージ番号の十の位
				AREA_CAPTION_SLICE_ID[index++] = 8;
		
			// ステージ番号の一の位
			switch(stageNum % 10)
			{
			// Ones digit d maps to pattern 9 - d; e.g. stageNum 12 writes 7.
			case 0:	AREA_CAPTION_SLICE_ID[index++] = 9;	break;
			case 1:	AREA_CAPTION_SLICE_ID[index++] = 8;	break;
			case 2:	AREA_CAPTION_SLICE_ID[index++] = 7;	break;
			case 3:	AREA_CAPTION_SLICE_ID[index++] = 6;	break;
			case 4:	AREA_CAPTION_SLICE_ID[index++] = 5;	break;
			case 5:	AREA_CAPTION_SLICE_ID[index++] = 4;	break;
			case 6:	AREA_CAPTION_SLICE_ID[index++] = 3;	break;
			case 7:	AREA_CAPTION_SLICE_ID[index++] = 2;	break;
			case 8:	AREA_CAPTION_SLICE_ID[index++] = 1;	break;
			case 9:	AREA_CAPTION_SLICE_ID[index++] = 0;	break;
			}
			
			// All area glyphs share Y 218; each X comes from its mover.
			for (int i = 0; i < AREA_CAPTION_SLICE_ID.length; i++) {
				gameSlice.drawPattern(g, AREA_CAPTION_SLICE_ID[i], mAreaMover[i].getX(), 218, 0);
			}
		}
		// Restores full alpha after the guide or reload drawing.
		g.setAlpha(255);
	}
	

	/**
	 * Resume Function.
	 */
	@Override
	protected void onResume() {
		// Stops effect channels 24, 25 and 28 and voice channels 9, 10 and 12 to 20, then restarts
		// BGM.
		core.getApp().gSoundControl.stopSE(24);
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);

		core.getApp().gSoundControl.stopCV(9);
		core.getApp().gSoundControl.stopCV(10);
		core.getApp().gSoundControl.stopCV(12);
		core.getApp().gSoundControl.stopCV(13);
		core.getApp().gSoundControl.stopCV(14);
		core.getApp().gSoundControl.stopCV(15);
		core.getApp().gSoundControl.stopCV(16);
		core.getApp().gSoundControl.stopCV(17);
		core.getApp().gSoundControl.stopCV(18);
		core.getApp().gSoundControl.stopCV(19);
		core.getApp().gSoundControl.stopCV(20);

		core.getApp().gSoundControl.restarBGM();
		// Every component gets its slices looked up again from the cache.
		setImage();
		
		// Resuming in PC_PROC opens the menu instead of play continuing at once. If a script is
		// running, its state is saved the same way the back key does, so closing the menu returns
		// to it; in any other state the saved one is left alone.
		if (mScript.isRun() && getPc() == PC_PROC) {
			eventSuspendedPrevPc = getPc();
			eventSuspended = true;
		}
		if ((getPc() == PC_PROC)) {
			joinPc(PC_CHANGE_MENU);
		}
	}

	/**
	 * Suspend function.
	 */
	@Override
	protected void onSuspend() {
		// Stops the same effect and voice channels as onResume, and also the BGM that onResume
		// restarts.
		core.getApp().gSoundControl.stopSE(24);
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);

		core.getApp().gSoundControl.stopCV(9);
		core.getApp().gSoundControl.stopCV(10);
		core.getApp().gSoundControl.stopCV(12);
		core.getApp().gSoundControl.stopCV(13);
		core.getApp().gSoundControl.stopCV(14);
		core.getApp().gSoundControl.stopCV(15);
		core.getApp().gSoundControl.stopCV(16);
		core.getApp().gSoundControl.stopCV(17);
		core.getApp().gSoundControl.stopCV(18);
		core.getApp().gSoundControl.stopCV(19);
		core.getApp().gSoundControl.stopCV(20);

		core.getApp().gSoundControl.stopBGM();
	}

	/**
	 * Back key: option, help and news each go back one level, the menu resumes the game, and play
	 * or script state opens the menu, saving a running script's state. Other states ignore the key
	 * but still report it handled.
	 */
	@Override
	protected boolean onKeyDown(int key) {
		boolean res = true;
		switch(key)
		{
		// 戻るボタン
		case Core.DK_BACK:
			switch(getPc())
			{
			case PC_OPTION_PROC:
				joinPc(PC_OPTION_RETURN);
				break;

			case PC_MENU:
				joinPc(PC_CHANGE_GAME);
				break;

			case PC_PROC:
			case PC_SCRIPT:
				if (mScript.isRun() == true) {
					eventSuspendedPrevPc = getPc();
					eventSuspended = true;
				}
				else {
					eventSuspended = false;
				}
				joinPc(PC_CHANGE_MENU);
				break;
				
			case PC_HELP_PROC:
				joinPc(PC_HELP_RETURN);
				break;

			case PC_NEWS_PROC:
				// 戻るボタンの処理
				joinPc(PC_NEWS_RETURN);
				break;
			}
			break;

		// Only the back key is claimed; any other key returns false.
		default:
			res = false;
			break;
		}
		
		return res;
	}

	/**
	 * The flick is passed on as a tap at (dx, dy); the four-argument form below taps at (x, y)
	 * instead.
	 */
	@Override
	protected boolean onFrick(int dx, int dy) {
		Log.i("[PhaseGame::onFrick]");
		// フリックもタップとして扱う
		onTap(dx, dy);
		return true;
	}

	@Override
	protected boolean onFrick(int x, int y, int dx, int dy) {
		Log.i("[PhaseGame::onFrick]");
		// フリックもタップとして扱う
		onTap(x, y);
		return true;
	}

	/**
	 * Only the end of a pan counts, as a tap at the x and y reported with it; other pan states
	 * return false.
	 */
	@Override
	protected boolean onPan(int state, int x, int y, int moveX, int moveY) {
		if (state == Core.EVENT_PAN_END) {
			Log.i("[PhaseGame::onPan]");
			// パンもタップとして扱う
			onTap(x, y);
			return true;
		}
		return false;
	}

	@Override
	protected boolean onTap(int x, int y) {
		// A tap first advances a script message, then may launch a shell; it always returns true.
		Log.i("[PhaseGame::onTap]");
	
		// Inside the message box (211 < x < 422, 505 < y < 617) with a script message showing, the
		// first tap reveals the whole message and the next one zeroes the wait count.
		if(	mScript.isRun() && mNaviCharacter.isEventMessageNull() == false
			&& x > 211 && x < 422 && y > 505 && y < 617) {
			if(mNaviCharacter.isMessageAllShow() == false) {
				mNaviCharacter.messageAllShow();
			}
			else {
				mScript.setWaitCount(0);
			}
		}
		
		// 花火を打ちあげる
		if(getPc() == PC_PROC && y <= 720)
		{
			// バレットレベルを調べておく
			int bulletLevel = 0;
			// Shells fire only in PC_PROC and for taps with y up to 720. The shell level is read
			// only in survival and stays 0 otherwise.
			if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL)
				bulletLevel = core.getApp().gSurvivalData.getBulletLevel(GameData.BULLET_TYPE_NORMAL);
						
			// リモコン弾があるか調査
			if(mFireWorksBulletManager.isExistBulletId(GameData.BULLET_TYPE_REMOCON) == true )
			{
				// With a remote shell in flight, the tap detonates the first one found instead of
				// launching, and returns at once.
				for(int i = 0; i < mFireWorksBulletManager.getNum(); i++)
				{
					if( mFireWorksBulletManager.getFireWorksBullet(i).getId() == GameData.BULLET_TYPE_REMOCON )
					{
						// 爆発
						mFireWorksBulletManager.remoconExplode(i);
						// 弾を削除
						mFireWorksBulletManager.remove(i);
						break;
					}
				}
				return true;
			}
					
			// Runs only when PlayerStatus allows a launch. After either mode launches, one shell
			// is used up and sound 24 plays; a blocked national or event launch returns before
			// that.
			if(mPlayerStatus.isLaunch())
			{
				switch( core.getApp().gGameData.getSelectGameMode() )
				{
				case GameData.MODE_NATIONAL:
				case GameData.MODE_EVENT:
					// National and event modes allow one shell at a time: no particles, no shell
					// in flight, and a ready pad.
					if( mFireWorksManager.getParticleNum() > 0		// バラされた花火があっても打ち上げない
						|| mFireWorksBulletManager.getNum() > 0		// 弾が打ち上がっているときも打ち上げない
						|| mLaunchPad.isLaunch() == false						// 打ち上げ可能台にないとき
					  )
					{
						return true;		
					}
					// 一つ弾を打ちあげる
					mScript.setFlag(Script.FLAG_BULLET_LAUNCH, 1);
					// 発射演出
					setStageScrollVolume( getHeight() - mScreenHeight );							// 発射台の位置に合わせてスクロールを設置
					// A launch snaps the view to the lower limit and freezes the scroller and
					// wind. The main loop frees them again once the shell and its burst are gone.
					mScroller.enable(false);
					mCrossWind.enable(false);
					mScroller.setScroll(0, stageScrollVolume);
					mLaunchPad.stop();
					
					// ボタンをロックしておく
					mPlayerStatus.BulletButtonEnable(false);
					// The shell starts at the pad's X and a fixed Y of 150 in layer coordinates.
					mFireWorksBulletManager.launch(mPlayerStatus.getUseBulletId(), bulletLevel, mLaunchPad.getLaunchX() , 150);
					break;
					
				case GameData.MODE_SURVIVAL:
						{
							// Survival fires at the tap point converted to field coordinates: a
							// scroll Y of -100 and a tap at y 300 give 400.
							mFireWorksBulletManager.launch(mPlayerStatus.getUseBulletId(), bulletLevel, x, -mScroller.getScrollY() + y);
							
							// フィーバーウェイト立てる
							mPlayerStatus.setFeverWait();
						}
					break;
				}
				
				// 花火弾を減らす
				mPlayerStatus.useFireWorksBullet();
				
				// サウンドの再生
				core.getApp().gSoundControl.play(24);
			}
		}
		
		return true;
	}
	
	/**
	 * 敵が破壊ラインを貫通した場合のダメージ判定
	 */
	private void checkEnemyHitDamageLine()
	{
		// Each enemy at or past the damage line applies player damage at its position and is
		// removed; i is stepped back so the same slot is checked again.
		for(int i = 0; i < mEnemyManager.getNum(); i++)
		{
			if(mEnemyManager.getEnemy(i).getPosY() >= mPlayerStatus.getDamageLine())
			{
				// ダメージ処理
				applyDamage(mEnemyManager.getEnemy(i).getPosX(), mEnemyManager.getEnemy(i).getPosY());
				// 敵キャラクタを削除
				mEnemyManager.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * 打ちあげ弾と障害物の当たり判定チェック
	 */
	private void checkFireWorksBulletHitObstacle()
	{
		// Tests every shell against every obstacle, using a circle-rectangle test on the
		// obstacle's hit box centred on its position.
		for(int i = 0; i < mFireWorksBulletManager.getNum(); i++)
		{
			for(int k = 0; k < mObstacleManager.getNum(); k++)
			{
				// 障害物の当たり判定チェック
				FireWorksBullet tmpFireWorksBullet = mFireWorksBulletManager.getFireWorksBullet(i);
				Obstacle tmpObstacle = mObstacleManager.getObstacle(k);
				int rx = tmpObstacle.getPosX() - (tmpObstacle.getHitWidth() / 2);
				int ry = tmpObstacle.getPosY() - (tmpObstacle.getHitHeight() / 2);
				int ry2 = tmpObstacle.getPosY() + (tmpObstacle.getHitHeight() / 2);
				int rx2 = tmpObstacle.getPosX() + (tmpObstacle.getHitWidth() / 2);
				// チェック
				if(	hitCheckCircleRect(	tmpFireWorksBullet.getPosX(), tmpFireWorksBullet.getPosY(), tmpFireWorksBullet.getHitRad(),
						rx, ry, rx2, ry2
	 					) == true)
				{
					// Low and middle obstacles break with score and chain credit; high ones only
					// play a hit sound. Unless a pierce shell broke a low or middle one, the shell
					// explodes, refills one shell and is removed, which ends its obstacle loop.
					boolean explodeFlag = true;
					// 障害物の強度で処理を分ける
					switch(tmpObstacle.getStrengthId())
					{
					case ObstacleManager.STRENGTH_ID_LOW:
					case ObstacleManager.STRENGTH_ID_MIDDLE:
						// サウンドの再生
						core.getApp().gSoundControl.play(26);		// 障害物爆破
						core.getApp().gSoundControl.play(28);
						if(mFireWorksBulletManager.getFireWorksBullet(i).getId() == GameData.BULLET_TYPE_PIERCE) {
							// ウェーブの場合は爆発させない
							explodeFlag = false;
						}
						
						// 点数を与える
						addScore( tmpObstacle.getPosY(), tmpFireWorksBullet.getChainId());
						// コンボを足す
						mFireWorksManager.addChainCount(tmpFireWorksBullet.getChainId());
						// 障害物を破壊
						mObstacleManager.remove(k);
						// Stepping k back keeps the loop on the slot just vacated; getNum is
						// re-read on each pass.
						--k;
						break;
						
					case ObstacleManager.STRENGTH_ID_HIGH:
						// サウンドの再生
						core.getApp().gSoundControl.play(29);			// 障害物へのヒット音
						break;
					}
					// 破壊フラグが立っていたら削除
					if(explodeFlag == true) {
						mPlayerStatus.supplyFireWorksBullet();
						mFireWorksBulletManager.explode(i);
						mFireWorksBulletManager.remove(i);
						// i is stepped back, and the break leaves the obstacle loop because the
						// shell at i no longer exists.
						--i;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 打ちあげ弾と敵キャラクタの当たり判定チェック
	 */
	private void checkFireWorksBulletHitEnemy()
	{
		// Circle test for each shell and enemy pair. Each hit deals 1 damage; a destroyed enemy
		// gives score, bursts into fireworks under the shell's chain and is removed.
		for(int i = 0; i < mFireWorksBulletManager.getNum(); i++)
		{
			for(int k = 0; k < mEnemyManager.getNum(); k++)
			{
				// 敵の当たり判定チェック
				FireWorksBullet tmpFireWorksBullet = mFireWorksBulletManager.getFireWorksBullet(i);
				EnemyBase tmpEnemy = mEnemyManager.getEnemy(k);
				// チェック
				if(	hitCheckCircleCircle(	tmpFireWorksBullet.getPosX(),
											tmpEnemy.getPosX(),
											tmpFireWorksBullet.getPosY(),
											tmpEnemy.getPosY(),
											tmpFireWorksBullet.getHitRad(),
											tmpEnemy.getHitRad()
	 						 ) == true)
				{
					// 攻撃力を減らす。0なら爆破。
					tmpEnemy.applyDamage(1);
					if(tmpEnemy.isDelete()) {
						// 点数を与える
						addScore( tmpEnemy.getPosY(), tmpFireWorksBullet.getChainId());
						// 爆破処理
						mEnemyManager.explode(mFireWorksManager, k, tmpFireWorksBullet.getChainId());
						mEnemyManager.remove(k);
						--k;
					}
					
					// Any shell except a pierce shell is spent on the first enemy it touches, even
					// if the enemy survives. A pierce shell goes on and deals 1 damage on every
					// hit check while it overlaps.
					if(mFireWorksBulletManager.getFireWorksBullet(i).getId() != GameData.BULLET_TYPE_PIERCE) {		// ウェーブじゃない場合にだけ
						// 花火弾を補充
						mPlayerStatus.supplyFireWorksBullet();
						// 弾を爆発させて削除
						mFireWorksBulletManager.explode(i);
						mFireWorksBulletManager.remove(i);
						--i;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 炸裂した花火と障害物の当たり判定
	 */
	private void checkFireWorksParticleHitObstacle() {
		// Particles with isHitCheck false are skipped; each point of a particle is treated as a 4
		// by 4 box centred on it.
		for(int i = 0; i < mFireWorksManager.getParticleNum(); i++)
		{
			FireWorksParticle tmpFireWorksParticle = mFireWorksManager.getParticle(i);
			if(tmpFireWorksParticle.isHitCheck() == false)continue;
			for(int k = 0; k < mObstacleManager.getNum(); k++)
			{
				// パーティクルの当たり判定チェック
				Obstacle tmpObstacle = mObstacleManager.getObstacle(k);
				for(int m = 0; m < tmpFireWorksParticle.getNum(); m++)
				{
					int rx = tmpObstacle.getPosX() - (tmpObstacle.getHitWidth() / 2);
					int ry = tmpObstacle.getPosY() - (tmpObstacle.getHitHeight() / 2);
					int rx2 = tmpFireWorksParticle.getPosX(m) - 2;
					int ry2 = tmpFireWorksParticle.getPosY(m) - 2;
					// Only low obstacles break under particles, adding score and chain. After the
					// first overlapping point, the point loop ends whatever the strength.
					if(	hitCheckRectRect(	rx, ry, tmpObstacle.getHitWidth(), tmpObstacle.getHitHeight(),
											rx2, ry2, 4, 4) == true)
					{
						switch(tmpObstacle.getStrengthId())
						{
						case ObstacleManager.STRENGTH_ID_LOW:
							// 点数を与える
							addScore( tmpObstacle.getPosY(), tmpFireWorksParticle.getChainId());
							// コンボを足す
							mFireWorksManager.addChainCount( tmpFireWorksParticle.getChainId());
							// 障害物を削除
							mObstacleManager.remove(k);
							--k;
							break;
						default:
							// なにもしない
							break;
						}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 炸裂した花火と敵キャラクタの当たり判定
	 */
	private void checkFireWorksParticleHitEnemy() {
		// Each point of a particle is a circle of radius 5. Every overlapping point deals 1
		// damage, so one particle can hit an enemy several times in one check; the point loop ends
		// once the enemy is destroyed.
		for(int i = 0; i < mFireWorksManager.getParticleNum(); i++)
		{
			FireWorksParticle tmpFireWorksParticle = mFireWorksManager.getParticle(i);
			if(tmpFireWorksParticle.isHitCheck() == false)continue;
			for(int k = 0; k < mEnemyManager.getNum(); k++)
			{
				// パーティクルの当たり判定チェック
				EnemyBase tmpEnemy = mEnemyManager.getEnemy(k);
				for(int m = 0; m < tmpFireWorksParticle.getNum(); m++)
				{
					if(	hitCheckCircleCircle(	tmpFireWorksParticle.getPosX(m),
												tmpEnemy.getPosX(),
												tmpFireWorksParticle.getPosY(m),
												tmpEnemy.getPosY(),
												5,
												tmpEnemy.getHitRad()) == true)
					{
						// 攻撃力を減らす。0なら爆破。
						tmpEnemy.applyDamage(1);
						if(tmpEnemy.isDelete()) {
							// 点数を与える
							addScore( tmpEnemy.getPosY(), tmpFireWorksParticle.getChainId());
							// 爆破処理
							mEnemyManager.explode(mFireWorksManager, k, tmpFireWorksParticle.getChainId());
							mEnemyManager.remove(k);
							--k;
							break;
						}
					}
				}
			}
		}
	}
	
	private boolean hitCheckCirclePoint(int cx, int cy, int px, int py, int rad)
	{
		return ((cx - px) * (cx - px)) + ((cy - py) * (cy - py))  <= rad * rad;
	}
	
	/**
	 * Arguments are ordered x1, x2, y1, y2 rather than by point, and callers pass them that way.
	 * Two circles touch when the squared distance is at most the squared sum of radii, so no
	 * square root is needed.
	 */
	private boolean hitCheckCircleCircle(int x1, int x2, int y1, int y2, int r1, int r2)
	{
		return getLengthSq(x1 - x2, y1 - y2) <=  (r1 + r2) * (r1 + r2);
	}
	
	/**
	 * Tests a circle against a segment by projecting the centre onto the segment, using squared
	 * values throughout.
	 */
	private boolean hitCheckCircleLine(int cx, int cy, int cr, int lsx, int lsy, int lex, int ley)
	{
		int lvx = lex - lsx;
		int lvy = ley - lsy;
		int cvx = cx - lsx;
		int cvy = cy - lsy;
		int cl = dot(lvx, lvy, cvx, cvy);
		// A negative projection means the nearest point is the segment start.
		if (cl < 0) {
			return getLengthSq(cvx, cvy) < cr * cr;
		}
		int ll = dot(lvx, lvy, lvx, lvy);
		// A projection past the squared length means the nearest point is the segment end.
		if (cl > ll) {
			return getLengthSq(cx - lex, cy - ley) < cr * cr;
		}
		int cc2 = dot(cvx, cvy, cvx, cvy);
		// Otherwise the squared perpendicular distance is |c|² - cl²/ll, using integer division.
		// For example, segment (0,0)-(10,0), centre (5,3), radius 4: cl 50, ll 100, cc2 34, and 34
		// - 25 = 9 < 16 is a hit.
		return (cc2 - cl * cl / ll) < cr * cr;
	}
	
	/**
	 * A hit occurs if the circle touches any edge or its centre lies inside; the box is given by
	 * edges, with y growing downward.
	 */
	private boolean hitCheckCircleRect(int cx, int cy, int cr, int rleft, int rtop, int rright, int rbottom)
	{
		if(hitCheckCircleLine(cx, cy, cr, rleft, rbottom, rright, rbottom) == true)		return true;	// 下
		if(hitCheckCircleLine(cx, cy, cr, rleft, rtop, rleft, rbottom) == true)			return true;	// 左
		if(hitCheckCircleLine(cx, cy, cr, rright, rtop, rright, rbottom) == true)		return true;	// 右
		if(hitCheckCircleLine(cx, cy, cr, rleft, rtop, rright, rtop) == true)			return true;	// 上
		
		int lvx = 0;
		int lvy = 0;
		int cvx = 0;
		int cvy = 0;
		int z1 = 0;
		int z2 = 0;
		int z3 = 0;
		int z4 = 0;
		
		// 左上と右下の角から見た円の中心の向き
		lvx = rright - rleft;
		// Inside test: the angle of the centre seen from the top-left corner along the top edge,
		// and from the bottom-right corner along the reversed bottom edge, must both be 0 to 90
		// degrees.
		lvy = 0;
		cvx = cx - rleft;
		cvy = cy - rtop;
		z1 = dot(lvx, lvy, cvx, cvy);
		z2 = cross(lvx, lvy, cvx, cvy);
		lvx = rleft - rright;
		lvy = 0;
		cvx = cx - rright;
		cvy = cy - rbottom;
		z3 = dot(lvx, lvy, cvx, cvy);
		z4 = cross(lvx, lvy, cvx, cvy);
		
		// 角度を測る
		float deg1 = (float) Math.toDegrees(Math.atan2(z2, z1));
		// atan2(cross, dot) gives each signed angle. For a 0..10 square with centre (5,5), both
		// corners give dot 50 and cross 50, i.e. 45 degrees, so the centre is inside.
		float deg2 = (float) Math.toDegrees(Math.atan2(z4, z3));
		
		// どちらの角度も0～90度なら中心は矩形の内側
		if(0.0f <= deg1 && deg1 <= 90.0f && 0.0f <= deg2 && deg2 <= 90.0f)
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Axis-aligned overlap with strict comparisons, so boxes that only share an edge do not hit.
	 */
	private boolean hitCheckRectRect(int rx1, int ry1, int rw1, int rh1, int rx2, int ry2, int rw2, int rh2)
	{
		if (rx1 < rx2 + rw2 && rx2 < rx1 + rw1
				&& ry1 < ry2 + rh2 && ry2 < ry1 + rh1) {
			return true;
		} else {
			return false;
		}
	}
	
	private int dot(int vx1, int vy1, int vx2, int vy2) {
		return (vx1 * vx2) + (vy1 * vy2);
	}
	
	/**
	 * z component of the 2D cross product; its sign tells which side of the first vector the
	 * second lies on.
	 */
	private int cross(int vx1, int vy1, int vx2, int vy2) {
		return (vx1 * vy2) - (vy1 * vx2);
	}
	
	private float getLength(int vx, int vy)
	{
		return (float)Math.sqrt((vx * vx) + (vy * vy));
	}
	
	/**
	 * Squared length, compared against squared radii so no square root is needed.
	 */
	private int getLengthSq(int vx, int vy)
	{
		return (vx * vx) + (vy * vy);
	}
	
	/**
	 * 画面位置を更新する
	 */
	private void updateScreenPos()
	{
		// BGスクロール
		mGameBg.setPos(	0, (int)(mScroller.getScrollY() * 0.35) - 128, getWidth(), mScreenHeight);
		// The shell, firework, obstacle, enemy and pad layers move by the full scroll Y. The game
		// background (0.35 scale, -128) and the background fireworks (0.35 scale, +320) move by a
		// parallax fraction; e.g. a scroll of -200 puts the game background at -198.
		mFireWorksBulletManager.setPos(0, mScroller.getScrollY(), getWidth(), mScreenHeight);
		mFireWorksManager.setPos(0, mScroller.getScrollY(), getWidth(), mScreenHeight);
		mObstacleManager.setPos(0, mScroller.getScrollY(), getWidth(), mScreenHeight);
		mEnemyManager.setPos(0, mScroller.getScrollY(), getWidth(), mScreenHeight);
		if(core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
			mLaunchPad.setPos(0, mScroller.getScrollY(), getWidth(), mScreenHeight);
		backFireWorks.setPos(0, (int)(mScroller.getScrollY() * 0.35) + 320, 480, 350);
		// Pulls the view value back from the scroller each frame, so a user drag updates
		// stageScrollVolume, with its clamp, before the state logic runs.
		setStageScrollVolume(mScroller.getScrollY());
	}
	
	/**
	 * Kill score for height y: max(1, y) / 4, raised to at least 1, times the chain length (at
	 * least 1), times 2. For example, y 300 in a chain of 3 gives 75 × 3 × 2 = 450. Nothing is
	 * added during game over.
	 */
	private void addScore(int enemyPosY, int chainId) {
		if((getPc() & 0x0f00) != PC_GAME_OVER) {
			int score = 0;
			int chainNum = mFireWorksManager.getChainNum(chainId);
			if(chainNum <= 0) chainNum = 1;
			int y = enemyPosY;
			if(y < 1) y = 1;
			y = y / 4;
			if(y < 1) y = 1;
			score = y * chainNum * 2;
			if(score < 0)
				score = 0;
			mPlayerStatus.addScore(score);
		}
	}
	
	/**
	 * Flat score addition, skipped during game over.
	 */
	private void addScore(int score) {
		if((getPc() & 0x0f00) != PC_GAME_OVER) {
			mPlayerStatus.addScore(score);
		}
	}
	
	/**
	 * Flat score subtraction, skipped during game over.
	 */
	private void subScore(int score) {
		if((getPc() & 0x0f00) != PC_GAME_OVER) {
			mPlayerStatus.subScore(score);
		}
	}
	
	/**
	 * The explosion effect shows at (x, y) in any state. Outside game over, the player also loses
	 * life, sees the damage display and alerts when life is exactly 5 or 3 after the hit, and
	 * hears sound 31.
	 */
	private void applyDamage(int x, int y)
	{
		mGameBg.setExplosiveDamageEffect(x, y);
		if((getPc() & 0x0f00) != PC_GAME_OVER) {
			mPlayerStatus.applyDamage();
			mNaviCharacter.showDamage();
			if(mPlayerStatus.getLife() == 5)
			{
				mNaviCharacter.showAlert(5);
			}
			else if(mPlayerStatus.getLife() == 3)
			{
				mNaviCharacter.showAlert(3);
			}

			// サウンドの再生
			core.getApp().gSoundControl.play(31);
		}
	}
	/**
	 * Survival only: on every tenth frame, an explosion appears at a random X between 30 and 450
	 * and a Y between 200 and 50 above the damage line.
	 */
	private void updateGameOverEffect()
	{
		if(core.getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL)
		{
			if((core.gCounter % 10) == 0)
			{
				mGameBg.setExplosiveDamageEffect(Util.getRand(30, 450),
												Util.getRand(mPlayerStatus.getDamageLine() - 200, mPlayerStatus.getDamageLine() - 50)
												);
			}
		}
	}
	
	/**
	 * Clamps the view offset to -200..0; e.g. 50 becomes 0 and -230 becomes -200.
	 */
	private void setStageScrollVolume(int v) {
		stageScrollVolume = v;
		
		if(stageScrollVolume > 0)
		{
			stageScrollVolume = 0;
		}
		if(stageScrollVolume < -200)
		{
			stageScrollVolume = -200;
		}
	}
	
	/**
	 * Runs one script step. When exec returns false, com[0] holds a command name and com[1] its
	 * argument, and the matching action is applied.
	 */
	private void eventExec() {
		// イベントスクリプト処理
		String[] com = {"", ""};
		if(mScript.exec(com) == false) {
			// MSG shows com[1] as the guide message.
			if(com[0].equals("MSG")) {
				mNaviCharacter.setEventMessage(com[1]);
			}
			else if(com[0].equals("LAUNCH_OFF")) {
				// 発射禁止に切り替え
				joinPc(PC_SCRIPT);
			}
			else if(com[0].equals("LAUNCH_ON")) {
				// 発射許可に切り替え
				mScroller.enable(true);
				// LAUNCH_ON undoes what PC_SCRIPT locks, restarts auto scroll and returns to
				// PC_PROC.
				mCrossWind.enable(true);
				mPlayerStatus.BulletButtonEnable(true);
				// スクロール再開
				isAutoScroll = true;
				if (mNaviCharacter.isCharaVisible() == false)
					mPlayerStatus.setTouchAlert(true);
				joinPc(PC_PROC);
			}
			else if(com[0].equals("CHARA_SET")) {
				// キャラのアニメ設定
				String[] spl = com[1].split(",");
				// CHARA_SET takes "a,b,flag": the first two fields are parsed as ints for
				// setAnimeID, and cross-fade is on only when the third is exactly "true".
				boolean crossFade = false;
				if(spl[2].equals("true")) crossFade = true;
				mNaviCharacter.setAnimeID(Integer.parseInt(spl[0]), Integer.parseInt(spl[1]), crossFade);
			}
			else if(com[0].equals("CHARA_SHOW")) {
				// キャラ表示
				mNaviCharacter.showEvent();
			}
			else if(com[0].equals("CHARA_HIDDEN")) {
				// キャラ非表示
				if(com[1] != null) {
					// CHARA_HIDDEN with an argument parses it as a speed; without one, the default
					// hide is used.
					int speed = Integer.parseInt(com[1]);
					mNaviCharacter.hiddenEvent(speed);
				}
				else {
					mNaviCharacter.hiddenEvent();
				}
			}
			else if(com[0].equals("LAUNCH_PAD_HIDDEN")) {
				mLaunchPad.setPositionState(LaunchPad.POSITION_OUT);
			}
			else if(com[0].equals("LAUNCH_PAD_SHOW")) {
				mLaunchPad.setPositionState(LaunchPad.POSITION_IN);
			}
			else if(com[0].equals("ENEMY_STOP")) {
				// ENEMY_STOP and ENEMY_START switch the enemy layer and the field script together.
				mEnemyManager.enable(false);
				mGameFieldScript.enable(false);
			}
			else if(com[0].equals("ENEMY_START")) {
				mEnemyManager.enable(true);
				mGameFieldScript.enable(true);
			}
			else if(com[0].equals("START")) {
				// START only enters PC_SCRIPT.
				joinPc(PC_SCRIPT);
			}
			else if(com[0].equals("END")) {
				// イベント終了
				mPlayerStatus.MenuButtonEnable(true);
				// END re-enables the menu button, clears the message, hides the character and
				// returns to PC_PROC.
				mNaviCharacter.setEventMessage("");
				mNaviCharacter.hiddenEvent();
				joinPc(PC_PROC);
			}
			
			
			// スキップボタンの処理
			if (mScript.isRun() == true && mNaviCharacter.isEventMessageNull() == false) {
				// Skip-button visibility is refreshed after every command, using the same rule as
				// PC_CHANGE_GAME.
				btnEventSkip.enable(true);
				btnEventSkip.visible(true);
			}
			else {
				btnEventSkip.enable(false);
				btnEventSkip.visible(false);
			}
		}
	}
	
	/**
	 * Points the script at the event table, starting at the given index.
	 */
	private void eventSet(int index) {
		DataCache dc = core.getApp().getDataCache();
		mScript.setDbs(dc.getDbs(mDf.getId(DF_DB_EVENT)), index);
	}
	
	/**
	 * Fetches every slice and image from the cache again and rebinds them to the layers; the
	 * launch pad is null-checked because survival has none.
	 */
	private void setImage() {
		Log.i("[PhaseGame::スライス再設定]");
		// 画像の再セット系
		DataCache dc = core.getApp().getDataCache();
		if(mLaunchPad != null)					mLaunchPad.setLaunchSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)));
		mPlayerStatus.setSlice(dc.getImage(mDf.getId(DF_IMG_GAME_000)));
		btnEventSkip.setImage(dc.getSlice(mDf.getId(DF_IMG_GAME_BG)), 19, 19);
		mGameBg.setBgSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_BG)), dc.getSlice(mDf.getId(DF_IMG_GAME_BACK)), mDf.getId(DF_IMG_GAME_BG));
		mGameBg.setExplosiveEffectSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)));
		mPlayerStatus.setStatusSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)), dc.getSlice(mDf.getId(DF_IMG_GAME_BG)));
		mNaviCharacter.setNaviCharaSlice(dc.getSlice(mDf.getId(DF_IMG_NAVI_CHARA)));
		mNaviCharacter.setMessageSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)));
		mNaviCharacter.setOverlaySlice(dc.getSlice(mDf.getId(DF_IMG_GAME_BG)));
		mFireWorksManager.setFireWorksSlice(	dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_WHITE)),
												dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_RED)),
												dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_BLUE)),
												dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_GREEN)),
												dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_YELLOW)));
		mEnemyManager.setEnemySlice(dc.getSlice(mDf.getId(DF_IMG_ENEMY)));
		mObstacleManager.setObstacleSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_BG)));
		mMenuWindow.setMenuSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)));
		mCrossWind.setSlice(dc.getSlice(mDf.getId(DF_IMG_GAME_000)), dc.getSlice(mDf.getId(DF_IMG_GAME_BG)));
	}
}
