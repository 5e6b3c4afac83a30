/*
 * Keeps the player's in-game status: lives, remaining firework shots, score, best combo bonus and
 * a fever gauge. It also builds and draws the status bar with a menu button and five shot-type
 * buttons. onOpen sets the starting values for the selected game mode and creates the buttons.
 * setStatusSlice must follow it, because it sets images on those buttons and onDraw draws from the
 * slices it stores. Each frame, onProc runs the survival-mode timers for resupply, invincibility,
 * fever and gauge easing. Game code calls isLaunch, useFireWorksBullet, supplyFireWorksBullet,
 * applyDamage and setFeverProgress, and gets EV_ events back through sendEvent.
 */
package com.pelreren.app.game;

import com.pelreren.app.EventIdConfig;
import com.pelreren.app.component.Button;
import com.pelreren.app.tools.Mover;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.Util;

/**
 * プレイヤーステータス
 *
 */
public class PlayerStatus extends Component
{
	/** キャプション位置Y */
	private final int GAME_CAPTION_POS_Y = 328;


	/** フィーバー待ち時間 */
	private static final int FEVER_WAIT_TIME = 15;

	/** ゲージ最大値 */
	private static final int PROGRESS_MAX = 100;


	/** ゲージ長さ */
	private static final int BAR_SIZE = 392;

	/** ゲージ上昇スピード */
	private static final int BAR_SPEED = 2;

	/** ゲージ下降スピード（高） */
	private static final int BAR_HIGE_SPEED = 7;

	/** ゲージ下降スピード（低） */
	private static final int BAR_LOW_SPEED = 2;


	/** ライフアニメ数 */
	private static final int LIFE_ANIME_MAX = 19;


	/** 状態：インデックス：初期化 */
	private final int PC_INIT = 0;

	/** 状態：インデックス：ナショナルモード */
	private final int PC_NATIONAL_MODE_PROC = 1;

	/** 状態：インデックス：サバイバルモード */
	private final int PC_SURVAIVAL_MODE_PROC = 2;


	/** ナショナルモード：ライフ：最大値 */
	private final int NATIONAL_LIFE_MAX = 1;

	/** ナショナルモード：花火玉：最大値 */
	private final int NATIONAL_BULLET_NUM_MAX = 5;


	/** サバイバルモード：ライフ：最大値 */
	private final int SURVIVAL_LIFE_MAX = 10;

	/** サバイバルモード：花火玉：最大値 */
	private final int SURVIVAL_BULLET_NUM_MAX = 2;


	/** 花火玉補給時間：最大値 */
	private final int SUPPLY_BULLET_TIME_MAX = 45;

	/** フィーバー時花火玉補給時間：最大値 */
	private final int FEVER_SUPPLY_BULLET_TIME_MAX = 1;


	/** 無敵時間 */
	private static final int INVINCIBLE_FRAME_MAX = 60;


	/** スコア：上限値 */
	private final int SCORE_MAX = 999999;


	/** メニューボタン位置X */
	private final int MENU_BUTTON_POS_X = 440;

	/** メニューボタン位置Y */
	private final int MENU_BUTTON_POS_Y = 40;

	/** メニューボタンサイズ幅 */
	private final int MENU_BUTTON_WIDTH = 64;

	/** メニューボタンサイズ高さ */
	private final int MENU_BUTTON_HEIGHT = 64;


	/** 次弾花火位置X */
	private final int NEXT_BULLET_POS_X = 13;

	/** 次弾花火位置Y */
	private final int NEXT_BULLET_POS_Y = 749;


	/** 状態：メニューボタン押下 */
	public static final int EV_PUSH_MENU_BUTTON = 0;

	/** 状態：花火玉選択 */
	public static final int EV_SELECT_HANABI = 1;

	/** 状態：フィーバー開始 */
	public static final int EV_FEVER_START = 2;

	/** 状態：フィーバー終了 */
	public static final int EV_FEVER_END = 3;


	// メンバ変数
	/// ライフ
	private int mLife = 0;
	/// 花火玉数
	private int mBulletNum = 0;
	/// スコア
	private int mScore = 0;
	/// コンボボーナス
	private int mComboBonus = 0;
	/// 花火玉補給数
	private int mSupplyBulletNum = 0;
	/// 花火玉補給時間
	private int mSupplyBulletTime = 0;
	/// 装備選択花火弾インデックス
	private int mEquipIdx = -1;
	/// 花火玉リスト（ナショナルモード）
	/** 花火玉の種類はリソースから取得 */
	private int[] mNationalBulletList = null;

	/// メニューボタン
	private Button mMenuBtn = null;

	/// ステータススライス データ
	private Slice mStatusSlice = null;
	/// ステータススライス２ データ
	private Slice mStatus2Slice = null;
	/// ライフアニメ残り数
	private int mLifeAnimeCount = 0;

	/// 花火Statusリスト
	private int[] mBulletTypeNum = null;

	/// ボタン：花火玉選択リスト
	private Button[] mBulletTypeBtn = null;

	///タッチ誘導フラグ
	private boolean isTouchAlert = false;


	/// 無敵時間
	private int invincibleTime = 0;

	/// フィーバー進行度
	private int progress = 0;

	// 表示用長さ
	private int barLength = 0;

	/// フィーバー状態フラグ
	private boolean isFever = false;

	/// フィーバー状態時間
	private int feverTime = 0;

	/// フィーバー文字
	private Mover[] mMover = null;

	/// フィーバー中の発射待ち時間
	private int mBulletFeverWait = 0;


	// 画像ID保持
	private int sliceID;
	/// フィーバー文字保持
	private int feverCaption;

	/**
	 * コンストラクタ
	 */
	public PlayerStatus()
	{
	}


	/**
	 * データロード
	 */
	protected void loadData() 
	{
		// Area and stage pick the shot file by name, e.g. area 2 stage 3 reads
		// "bullet_area2_stage3.bin".
		int areaNum = core.getApp().gGameData.getSelectArea();
		int stageNum = core.getApp().gGameData.getSelectStage();

		//load
		byte[] data = core.getFile("bullet_area" + areaNum + "_stage" + stageNum + ".bin");

		// With no file, five shots are set, one of each type 0 to 4 (i % 5), the same list event
		// mode builds.
		if (data == null) {
		    //読み込めなかった場合はとりあえずダミー配置
		    mBulletNum = 5;
		    mNationalBulletList = new int[mBulletNum];

		    for (int i = 0; i < mNationalBulletList.length; i++) {
		        mNationalBulletList[i] = i % 5;
		    }

		    return;
		} 

		// The file holds a count byte followed by one type byte per shot, and p walks through
		// them. Masking with 0xFF reads each byte as 0 to 255, so byte 0xC8 gives 200 rather than
		// -56.
		int p = 0;

		//花火玉の数取得
		int bulletNum = (int) data[p] & 0xFF;
		p++;

		//花火玉のデータを入れる配列
		int[] tempList;
		// A count of zero leaves tempList null, but the copy loop below then runs over a
		// zero-length array and never touches it.
		if (bulletNum > 0) {
		    tempList = new int[bulletNum];

		    for (int i = 0; i < tempList.length; i++) {
		    	tempList[i] = (int) data[p] & 0xFF;
		        p++;

		        Log.i("花火玉データ" + i + "番目：" + tempList[i]);
		    }
		}
		else {
		    tempList = null;
		}

		// The shot count equals the list length. Each entry is a type that onOpen later uses as an
		// index into the five-slot count and button arrays.
		mBulletNum = bulletNum;

		//花火玉格納領域確保
		mNationalBulletList = new int[bulletNum];

		//花火玉格納
		for (int i = 0; i < mNationalBulletList.length; i++) {
		    mNationalBulletList[i] = tempList[i];
		}

		return;
	}


	/**
	 * オープン時
	 */
	protected void onOpen()
	{
		Log.i("[PlayerStatus::onOpen]");

		// The mode decides lives and starting shots. Survival builds no shot list, so
		// mNationalBulletList keeps whatever value it already had.
		switch (core.getApp().gGameData.getSelectGameMode()) {
			// ナショナルモード
			case GameData.MODE_NATIONAL:
				mLife = NATIONAL_LIFE_MAX;
				loadData();
				break;

			// サバイバルモード
			case GameData.MODE_SURVIVAL:
				// Survival starts with full shots (2) and 10 lives. Shots are then refilled over
				// time in onProc.
				mBulletNum = SURVIVAL_BULLET_NUM_MAX;
				mLife = SURVIVAL_LIFE_MAX;
				break;

			// 通常モード
			case GameData.MODE_EVENT:
				// Event mode gets one life and five shots, one of each type, like the fallback in
				// loadData.
				mBulletNum = 5;
				mLife = 1;
		
				// 花火玉リスト生成
				mNationalBulletList = new int[mBulletNum];
				for (int i = 0; i < mNationalBulletList.length; i++) {
					mNationalBulletList[i] = i % 5;
				}
				break;

			default:
				break;
		}

		// メニューボタン生成
		mMenuBtn = new Button();
		mMenuBtn.setPos(MENU_BUTTON_POS_X, MENU_BUTTON_POS_Y, 
										MENU_BUTTON_WIDTH, MENU_BUTTON_HEIGHT, Core.G_CC);
		mMenuBtn.setEventId(EventIdConfig.GAME_MENU_BUTTON);

		// メニューボタン追加
		add(mMenuBtn);

		// 花火玉ボタン生成
		switch (core.getApp().gGameData.getSelectGameMode()) {
			// National and event modes share the launcher: per-type counts and five type buttons.
			case GameData.MODE_NATIONAL:
			case GameData.MODE_EVENT:

				// 花火玉リストの数をカウント
				mBulletTypeNum = new int[5];
				int i;

				for (i = 0; i < mNationalBulletList.length; i++) {
					// Each list entry is used as a type index. For example, the list {0,0,3} gives
					// counts {2,0,0,1,0}.
					mBulletTypeNum[mNationalBulletList[i]]++;
				}

				// ボタン生成
				mBulletTypeBtn = new Button[5];
				for (i = 0; i < mBulletTypeBtn.length; i++) {
					mBulletTypeBtn[i] = new Button();
					// Buttons are 88 px square, 95 px apart from x=50 (50, 145, 240, 335, 430) at
					// y=753. Each event id is the normal-shot id plus the index.
					mBulletTypeBtn[i].setPos(50 + i * 95, 753, 88, 88, Core.G_CC);
					mBulletTypeBtn[i].setEventId(EventIdConfig.GAME_NORMAL_BULLET_BUTTON + i);

					// 花火玉ボタン追加
					add(mBulletTypeBtn[i]);

					// 花火玉リストにないものをボタン無効に
					if (mBulletTypeNum[i] <= 0) {
						// A type with no shots in the list starts disabled.
						mBulletTypeBtn[i].enable(false);
					}
				}
				break;
		}

		// 初期化
		invincibleTime = 0;
		// Fever and gauge state is reset on every open, so a new game starts with an empty gauge
		// and no fever.
		progress = 0;
		barLength = 0;
		isFever = false;
		feverTime = 0;
		mBulletFeverWait = 0;
		
		// The state machine starts at PC_INIT, where onProc chooses the per-mode state.
		joinPc(PC_INIT);
	}

	/**
	 * クローズ時
	 */
	protected void onClose()
	{
		Log.i("[PlayerStatus::onClose]");

		// The slices come from setStatusSlice, so only the references are dropped here. The
		// buttons and movers created here are released.
		mStatusSlice = null;
		mStatus2Slice = null;

		// 花火玉リスト破棄
		if (mNationalBulletList != null) {
			mNationalBulletList = null;
		}

		// メニューボタン破棄
		if (mMenuBtn != null) {
			mMenuBtn.release();
			mMenuBtn = null;
		}

		if (mBulletTypeNum != null) {
			mBulletTypeNum = null;
		}

		if( mBulletTypeBtn != null ) {
			for (int i = 0; i < mBulletTypeBtn.length; i++) {
				mBulletTypeBtn[i].release();
				mBulletTypeBtn[i] = null;
			}
			mBulletTypeBtn = null;
		}

		if (mMover != null) {
			for (int i = 0; i < mMover.length; i++) {
				if (mMover[i] != null) {
					mMover[i].release();
					mMover[i] = null;
				}
			}
			mMover = null;
		}
	}


	/**
	 * 処理
	 * @param	pc	状態
	 */
	protected void onProc(int pc)
	{
		switch (pc) {
		//--------------------
		// 初期化
		//--------------------
		case PC_INIT:
			// Event mode has no case here, so it stays in PC_INIT and gets none of the per-frame
			// survival processing.
			switch (core.getApp().gGameData.getSelectGameMode()) {
			case GameData.MODE_NATIONAL:
				gotoPc(PC_NATIONAL_MODE_PROC);
				break;

			case GameData.MODE_SURVIVAL:
				gotoPc(PC_SURVAIVAL_MODE_PROC);
				break;
			}
			break;

		//--------------------
		// サバイバルモード処理
		//--------------------
		case PC_SURVAIVAL_MODE_PROC:
		 	//花火玉フィーバー発動後補給時間
		 	mBulletFeverWait--;
		 	// This countdown is set to 15 by setFeverWait and is held at zero. While it is
		 	// positive, isLaunch refuses shots during fever.
		 	if( mBulletFeverWait < 0 ) mBulletFeverWait = 0;
		 	
			// 花火玉補給
			if (mSupplyBulletTime > 0) {
				// Shots are resupplied one per timer run. With 2 pending, a shot arrives after 45
				// frames and the timer restarts for the second; during fever each run takes 1
				// frame.
				mSupplyBulletTime--;

				if (mSupplyBulletTime <= 0) {
					mSupplyBulletTime = 0;
					mSupplyBulletNum--;
					mBulletNum++;
					// The held count never exceeds the survival maximum of 2.
					if (mBulletNum > SURVIVAL_BULLET_NUM_MAX) {
						mBulletNum = SURVIVAL_BULLET_NUM_MAX;
					}

					// まだ補給数あれば次の補給時間を設定
					if (mSupplyBulletNum > 0) {
						if( isFever ) mSupplyBulletTime = FEVER_SUPPLY_BULLET_TIME_MAX;
						else mSupplyBulletTime = SUPPLY_BULLET_TIME_MAX;
					}
				}
			} else {
				// An idle timer with supply pending, queued by supplyFireWorksBullet, starts a new
				// run.
				if (mSupplyBulletNum > 0) {
					if( isFever ) mSupplyBulletTime = FEVER_SUPPLY_BULLET_TIME_MAX;
					else mSupplyBulletTime = SUPPLY_BULLET_TIME_MAX;
				}
			}

			//フィーバー処理
			if( invincibleTime > 0 ) invincibleTime--;
			// Fever lasts 90 frames. At zero, progress resets, so the gauge target drops and the
			// bar drains. Fever itself is cleared only when the bar reaches zero below.
			if( isFever ) {
				feverTime--;
				if( feverTime <= 0 ) {
					feverTime = 0;
					progress = 0;
				}

				// Once no caption mover's update() returns true, feverCaption counts down; onDraw
				// shows the caption while it is positive.
				boolean isMove = false;
				for( int i = 0; i < mMover.length; i++ ) {
					isMove |= mMover[i].update();
				}

				if( !isMove ) feverCaption--;
			}

			//ゲージ処理
			int progressValue = (progress * BAR_SIZE) / PROGRESS_MAX;
			if( progressValue > barLength ) {
				barLength += BAR_SPEED;
				if( barLength > progressValue ) barLength = progressValue;
			}
			else if( progressValue < barLength ) {
				barLength -= BAR_SPEED;
				if( barLength < progressValue ) barLength = progressValue;
			}

			// While the bar is at zero, this clears fever and sends EV_FEVER_END on every frame it
			// runs.
			if( barLength <= 0 ) {
				isFever = false;
				sendEvent( EV_FEVER_END );
			}

			break;
		}

		return;
	}


	/**
	 * イベント
	 * @param	eventId		イベントID
	 * @param	wParam		引数１
	 * @param	lParam		引数２
	 */
	protected boolean onEvent(int eventId, int wParam, int lParam)
	{
		// Returns true only for a button press it handles. The menu button raises
		// EV_PUSH_MENU_BUTTON, and each type button selects the first unused shot of its type.
		switch (eventId) {
		// ボタン
		case EventIdConfig.GAME_MENU_BUTTON:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				sendEvent(EV_PUSH_MENU_BUTTON);
				return true;
			}
			break;

		// 花火0
		case EventIdConfig.GAME_NORMAL_BULLET_BUTTON:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				searchBullet(GameData.BULLET_TYPE_NORMAL);
				return true;
			}
			break;

		// 花火1
		case EventIdConfig.GAME_REMOCON_BULLET_BUTTON:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				searchBullet(GameData.BULLET_TYPE_REMOCON);
				return true;
			}
			break;

		// 花火2
		case EventIdConfig.GAME_PIERCE_BULLET_BUTTON:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				searchBullet(GameData.BULLET_TYPE_PIERCE);
				return true;
			}
			break;

		// 花火3
		case EventIdConfig.GAME_BIG_BULLET_BUTTON:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				searchBullet(GameData.BULLET_TYPE_BIG);
				return true;
			}
			break;

		// 花火4
		case EventIdConfig.GAME_STAGNATION_BULLET_BUTTON:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				searchBullet(GameData.BULLET_TYPE_STAGNATION);
				return true;
			}
			break;
		}

		return false;
	}


	/**
	 * 描画
	 * @param	g		Graphicsクラス
	 * @param	pc		状態
	 * @param	ox		+座標
	 * @param	oy		+座標
	 */
	protected void onDraw(Graphics g, int pc, int ox, int oy)
	{
		core.getApp().getDataCache();


		// 背景描画
		mStatusSlice.drawPattern(g, 61, 0, 0, 0);


		// スコア
		core.getApp().drawImageNum(g, mStatusSlice, 8, mScore, 90, 6, 7, 20, false);


		// フィーバーゲージ
		g.setColor( 0x000000 );
		// A black band 75 px high is filled under the gauge and launcher. The gauge is then drawn
		// barLength px wide from the slice image.
		g.fillRect( 0, 725, 480, 75 );
		core.drawImage(g, sliceID, 5, 729, barLength, 20, 200, 960, 58, 20, Core.G_LT, 0); //color

		if( isFever ) {
			//白いゲージを重ねて発光させる
			double rate = Util.sin((core.gCounter * 20) % 360);
			int waveNum = (int)(255*rate);
			g.setAlpha( waveNum );
			core.drawImage(g, sliceID, 5, 729, barLength, 20, 264, 960, 58, 20, Core.G_LT, 0); //color
			g.setAlpha( 255 );	
		}

		// ライブラリボタン
		mStatusSlice.drawAnime(g, 17, 0, 800, core.getApp().gGameData.getSelectGameMode(), 0); //titlme

		// ランチャー部分描画
		switch( core.getApp().gGameData.getSelectGameMode() ) {
			// ナショナル・通常モード：タッチ誘導描画
			case GameData.MODE_NATIONAL:
			case GameData.MODE_EVENT:
				if( isTouchAlert ) {
					mStatus2Slice.drawAnime(g, 0, 35, 656 , core.gCounter, 0); //touchhere
				}
				break;

			// サバイバルモード：残り花火玉数とライフ描画
			case GameData.MODE_SURVIVAL:
				int i;

				//描画：ライフ
				for (i = 0; i < SURVIVAL_LIFE_MAX; i++) {
					// Ten empty hearts are drawn first, then mLife filled ones on top, at x = 7 +
					// i*34, e.g. the third heart at x=75.
					mStatusSlice.drawPattern(g, 60, 0 * 0 + 7 + i * 34 , 763 , 0);
				}

				for (i = 0; i < mLife; i++) {
					mStatusSlice.drawPattern(g, 54, 0 * 0 + 7 + i * 34, 763, 0);
				}

				//ライフ減少アニメ
				if (mLifeAnimeCount > 0) {
					mLifeAnimeCount--;

					// The heart just lost sits at slot mLife. The counter drops before drawing, so
					// the frames run 1 to 19 as the count falls from 18 to 0, one frame per draw
					// call.
					mStatusSlice.drawAnime(g, 20, 0 * 0 + 7 + mLife * 34 - 4, 759, LIFE_ANIME_MAX - mLifeAnimeCount, 0); //hartgage
				}

				//-------------------------------
				//描画：花火玉

				// スケルトン
				for( i=0; i<SURVIVAL_BULLET_NUM_MAX; i++ ) {
					// Shot slots run right to left at x = 475 - (i+1)*35: slot 0 at 440, slot 1 at
					// 405.
					mStatusSlice.drawPattern( g, 131, 480 - 5 - (i+1)*35, 80, 0 ); //hanabidai
				}

				//花火玉補充中の玉
				int refillNum = SURVIVAL_BULLET_NUM_MAX - mBulletNum;
				if( mSupplyBulletTime > 0 ) {
					int value;
					// value is how many of the 32 px have filled, growing as the timer runs down.
					// With 15 of 45 frames left, (30*32)/45 = 21 px show, from y = 80+32-21 = 91.
					if( isFever ) value = ((FEVER_SUPPLY_BULLET_TIME_MAX-mSupplyBulletTime) * 32)/FEVER_SUPPLY_BULLET_TIME_MAX;
					else value = ((SUPPLY_BULLET_TIME_MAX-mSupplyBulletTime) * 32)/SUPPLY_BULLET_TIME_MAX;

					core.drawImage(g, sliceID, 480 - 5 - (SURVIVAL_BULLET_NUM_MAX+1-refillNum)*35, 32-value + 80, 32, value, 272, 32-value + 328, 32, value, Core.G_LT, 0); //synthesis
				}

				// 花火玉
				for( i=0; i<mBulletNum; i++ ) {
					mStatusSlice.drawAnime( g, 21, 480 - 5 - (i+1)*35, 80, core.gCounter, 0 ); //hanaball
					mStatusSlice.drawPattern( g, 132, 480 - 5 - (i+1)*35, 80, 0 ); //hanabi
				}

				// スケルトン
				for( i=0; i<SURVIVAL_BULLET_NUM_MAX; i++ ) {
					mStatusSlice.drawPattern( g, 133, 480 - 5 - (i+1)*35, 80, 0 ); //hanabido
				}

				// フィーバーキャプション描画
				if( isFever && feverCaption > 0 ) {
					// Five caption glyphs are drawn, each at the x of its matching mover.
					final int[] CAP_GAME_FEVER = { 64, 65, 66, 65, 67 };

					for( i = 0; i < CAP_GAME_FEVER.length; i++ ) {
						mStatus2Slice.drawPattern( g, CAP_GAME_FEVER[i], mMover[i].getX(), 268, 0 ); //feberhigh
					}
				}

				break;
		}

		return;
	}

	/**
	 * 前面描画
	 * @param	g		Graphicsクラス
	 * @param	pc		状態
	 * @param	ox		+座標
	 * @param	oy		+座標
	 */
	protected void onDrawOverlay(Graphics g, int pc, int ox, int oy)
	{
		// ランチャー部分描画
		switch( core.getApp().gGameData.getSelectGameMode() ) {
			// ナショナル・通常モード：花火玉数と選択中の花火を描画
			case GameData.MODE_NATIONAL:
			case GameData.MODE_EVENT:
				// 花火Status描画
				for ( int i = 0; i < mBulletTypeNum.length; i++) {
					// Each type's remaining count is drawn at the button's corner.
					mStatus2Slice.drawAnime(g, 1, mBulletTypeBtn[i].getX() + 54, mBulletTypeBtn[i].getY() + 54 , mBulletTypeNum[i], false); //num
				}

				// タッチ済み花火を星で光らせる 
				if (mEquipIdx != -1) {
					// mEquipIdx is a list position, so it is mapped through the list to its type
					// to find the button to highlight.
					mStatus2Slice.drawAnime(g, 12, mBulletTypeBtn[mNationalBulletList[mEquipIdx]].getX() + 44, mBulletTypeBtn[mNationalBulletList[mEquipIdx]].getY() + 47, core.gCounter, false); //foucs
				}
				break;

			// サバイバルモード：描画することなし
			case GameData.MODE_SURVIVAL:
				break;
		}

	}

	/**
	 * 発射可否判定
	 * @return	true:可能　false:不可能
	 */
	public boolean isLaunch() 
	{
		// National needs a shot left and a selection. Survival in fever ignores the shot count and
		// waits only on mBulletFeverWait. Event needs a shot left. Any other mode cannot fire.
		boolean ret = true;

		switch (core.getApp().gGameData.getSelectGameMode() ) {
		// ナショナルモード
		case GameData.MODE_NATIONAL:
			if (mBulletNum <= 0 || mEquipIdx == -1) {
				ret = false;
			}
			break;

		// サバイバルモード
		case GameData.MODE_SURVIVAL:
			if( isFever ) {
				if( mBulletFeverWait > 0 ) {
					ret = false;
				}
			}
			else {
				if (mBulletNum <= 0) {
					ret = false;
				}
			}
			break;

		// 通常モード
		case GameData.MODE_EVENT:
			if (mBulletNum <= 0) {
				ret = false;
			}
			break;

		default:
			ret = false;
			break;
		}

		return ret;
	}

	/**
	 * 花火残りがないかどうかを返す
	 * @return	true:無い false:ある
	 */
	public boolean isBulletZero() 
	{
		return mBulletNum <= 0;
	}

	/**
	 *	花火玉使用
	 */
	public void useFireWorksBullet() 
	{
		// In national mode the used entry becomes -1, so searchBullet skips it, and the selection
		// clears, so a new pick is needed before isLaunch allows the next shot.
		mBulletNum--;

		switch (core.getApp().gGameData.getSelectGameMode()) {
			//ナショナルモード
			case GameData.MODE_NATIONAL:
				mBulletTypeNum[mNationalBulletList[mEquipIdx]]--;

				// A type whose count reaches zero has its button disabled.
				if (mBulletTypeNum[mNationalBulletList[mEquipIdx]] <= 0) {
					mBulletTypeBtn[mNationalBulletList[mEquipIdx]].enable(false);
				}

				mNationalBulletList[mEquipIdx] = -1;
				mEquipIdx = -1;

				break;

			//サバイバルモード
			case GameData.MODE_SURVIVAL:
				// In fever the count is refilled to the maximum, so shots never run out.
				if( isFever ) //フィーバー中は打ち放題
					mBulletNum = SURVIVAL_BULLET_NUM_MAX;

				break;
		}

		return;
	}

	/**
	 * 花火玉補充
	 */
	public void supplyFireWorksBullet() 
	{
		// Pending supply is capped so held plus pending never passes 2. With 1 held and 1 pending,
		// another call gives 2 pending, which is clamped back to 1.
		mSupplyBulletNum++;

		//補給数と花火玉数の合計が最大数を超えないように制限
		if (mSupplyBulletNum + mBulletNum > SURVIVAL_BULLET_NUM_MAX) {
			mSupplyBulletNum = SURVIVAL_BULLET_NUM_MAX - mBulletNum;
		}
	}

	/**
	 * スコア加算
	 * @param	score		加算スコア
	 */
	public void addScore(int score) 
	{
		// Negative amounts are ignored. The total is capped at 999999, and subScore floors it at
		// 0.
		if (score >= 0) {
			mScore += score;

			// マックスを超えたら上限に
			if (mScore > SCORE_MAX) {
				mScore = SCORE_MAX;
			}
		}
	}

	/**
	 * スコア減算
	 * @param	score		減算スコア
	 */
	public void subScore(int score) 
	{
		if (score >= 0) {
			mScore -= score;

			// ０を下回ったら０に
			if (mScore < 0) {
				mScore = 0;
			}
		}
	}

	/**
	 * スコア取得
	 * @return	mScore		スコア値
	 */
	public int getScore()
	{
		return mScore;
	}

	/**
	 * コンボボーナス設定
	 * @param	bonusScore	コンボスコア
	 */
	public void setComboBonus( int bonusScore )
	{
		// Only a higher value replaces the stored one, so this keeps the best bonus seen.
		if( mComboBonus < bonusScore ) {
			mComboBonus = bonusScore;
		}

		return;
	}

	/**
	 * コンボボーナス取得
	 * @return	mComboBonus		コンボボーナス
	 */
	public int getComboBonus()
	{
		return mComboBonus;
	}


	/**
	 * ダメージ適用
	 */
	public void applyDamage()
	{
		// After a hit, further hits are ignored for 60 frames. This counter only counts down in
		// survival onProc. Life is floored at 0.
		if( invincibleTime <= 0 ) {
			mLife--;
			mLifeAnimeCount = LIFE_ANIME_MAX;

			if( mLife <= 0 ) mLife = 0;

			invincibleTime = INVINCIBLE_FRAME_MAX;
			core.getApp().setVibration(GameData.VIBRATION_DAMAGE_FRAME);
		}

		return;
	}


	/**
	 * ステータススライス設定
	 * @param	slice		ステータススライス
	 * @param	slice2		ステータススライス２
	 */
	public void setStatusSlice(Slice slice, Slice slice2) 
	{
		// mMenuBtn is used without a null check, so onOpen must run first. Each type button gets a
		// pair of image indices from the second slice.
		mStatusSlice = slice;
		mStatus2Slice = slice2;

		// メニューボタンの画像の設定
		mMenuBtn.setImage(mStatusSlice, 7, 6);

		// ランチャー部分画像設定
		if( mBulletTypeBtn != null ) {
			mBulletTypeBtn[0].setImage(mStatus2Slice, 10, 11);
			mBulletTypeBtn[1].setImage(mStatus2Slice, 8, 9);
			mBulletTypeBtn[2].setImage(mStatus2Slice, 6, 7);
			mBulletTypeBtn[3].setImage(mStatus2Slice, 4, 5);
			mBulletTypeBtn[4].setImage(mStatus2Slice, 3, 2);
		}
	}

	/**
	 * 使用花火ID取得
	 */
	public int getUseBulletId()
	{
		int ret;

		switch (core.getApp().gGameData.getSelectGameMode()) {
		case GameData.MODE_NATIONAL:
			// In national mode a valid mEquipIdx is needed; isLaunch checks this before a shot.
			ret = mNationalBulletList[mEquipIdx];
			break;
		default:
			ret = 0;
		}

		return ret;
	}

	/**
	 * ライフ取得
	 */
	public int getLife() 
	{
		return mLife;
	}

	/**
	 * 残り花火玉数取得
	 */
	public int getBulletNum() 
	{
		return mBulletNum;
	}

	/**
	 * ダメージラインY座標
	 * @return	y		座標値
	 */
	public int getDamageLine()
	{
		// The line sits 75 px above the component's bottom, the same height as the band filled in
		// onDraw.
		return getHeight() - 75;
	}

	/**
	 * 選択花火探索
	 * @param	type		花火タイプ
	 */
	private boolean searchBullet(int type) 
	{
		boolean ret = false;

		// Entries already used are -1 and never match. With no match, this returns false and the
		// current selection stays.
		for (int i = 0; i < mNationalBulletList.length; i++) {
			if ( mNationalBulletList[i] == type ) {
				mEquipIdx = i;
				isTouchAlert = false;
				sendEvent(EV_SELECT_HANABI);
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * タッチ誘導フラグ設定
	 */
	public void setTouchAlert( boolean b )
	{
		// The touch prompt stays off while a shot is selected.
		if (mEquipIdx != -1) {
			isTouchAlert = false;
		} else {
			isTouchAlert = b;
		}
	}

	/**
	 * ボタン有効化
	 * @param	b	有効化フラグ
	 */
	public void BulletButtonEnable(boolean b)
	{
		// サバイバルモード以外
		if( core.getApp().gGameData.getSelectGameMode() != GameData.MODE_SURVIVAL ) {
			// All buttons are enabled first, then types with no count left are turned off, so
			// used-up types stay disabled.
			if( b ) {
				for( int i = 0; i < mBulletTypeBtn.length; i++ ) {
					mBulletTypeBtn[i].enable(true);

					// 花火玉リストにないものをボタン無効に
					if( mBulletTypeNum[i] <= 0 ) {
						mBulletTypeBtn[i].enable(false);
					}
				}
				setTouchAlert( true );
			}
			else {
				for( int i = 0; i < mBulletTypeBtn.length; i++ ) {
					mBulletTypeBtn[i].enable(false);
				}
				setTouchAlert( false );
			}
		}
	}

	/**
	 * メニューボタン有効化
	 * @param	b	有効化フラグ
	 */
	public void MenuButtonEnable(boolean b)
	{
		mMenuBtn.enable(b);
	}


	/**
	 * フィーバー・ゲージ加算
	 * @param	comboNum	コンボ数
	 */
	public void setFeverProgress( int comboNum ) 
	{
		// Combos add to progress only outside fever. Reaching 100 starts 90 frames of fever and
		// caption, and sends EV_FEVER_START.
		if( !isFever ) {
			progress += comboNum; 

			if( progress >= PROGRESS_MAX ) {
				progress = PROGRESS_MAX;
				isFever = true;
				feverTime = 90;
				feverCaption = 90;

				mMover = new Mover[5];

				final int[] CAPTION_POS_X = { 84, 140, 204, 276, 340 };
				int i;

				for( i = 0; i < mMover.length; i++ ) {
					mMover[i] = new Mover();
					mMover[i].init();
					mMover[i].setPos( 544, 328 );
					// Movers start at x=544 and slide to their caption x in 15 frames. The delay
					// i*15 - i*10 equals i*5: 0, 5, 10, 15, 20.
					mMover[i].setDelay( i * 15 - i * 10 );
					mMover[i].setEasing( -1 );
					mMover[i].moveLinear( CAPTION_POS_X[i], GAME_CAPTION_POS_Y, 15 );
				}

				sendEvent( EV_FEVER_START );
			}
		}
	}


	public void setSlice( int id ) {
		sliceID = id;
	}

	/**
	 * フィーバー後補充時間設定
	 */
	public void setFeverWait() {
		// Sets a 15-frame pause that onProc counts down and isLaunch checks during fever.
		mBulletFeverWait = FEVER_WAIT_TIME;
	}


	/**
	 * 状態取得
	 */
	public boolean isFever()
	{
		return isFever;
	}

}



/** [EOF] **/
