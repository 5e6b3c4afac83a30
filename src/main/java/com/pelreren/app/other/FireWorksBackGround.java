/*
 * Runs a background of repeated fireworks. On open it loads five colour images and two databases
 * into a seven-slot DataFrame and creates a bullet manager and an effect manager, each as wide as
 * this component and 800 high. The bullet manager is given the effect manager and the bullet
 * database; the effect manager is given the effect database and the five slices. In PC_PROC each
 * tick counts a frame, and every launchFrame frames it picks a random point and either launches a
 * bullet there or places an effect directly, depending on isLaunch.
 */
package com.pelreren.app.other;

import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.Util;

// 花火コンポーネント
public class FireWorksBackGround extends Component{
	// paint code定義
	private final int PC_INIT = 0;
	private final int PC_PROC = 1;
	
	// df初期化定数
	private final int DF_START = 0;
	/**
	 * Slot numbers differ from the order the slices go to setFireWorksSlice (white, red, blue,
	 * green, yellow), so a slot number is not that argument position.
	 */
	private final int DF_IMG_FIRE_WORKS_WHITE = 0;
	private final int DF_IMG_FIRE_WORKS_GREEN = 1;
	private final int DF_IMG_FIRE_WORKS_RED = 2;
	private final int DF_IMG_FIRE_WORKS_BLUE = 3;
	private final int DF_IMG_FIRE_WORKS_YELLOW = 4;
	private final int DF_DB_FIRE_WORKS_BULLET = 5;
	private final int DF_DB_FIRE_WORKS_EFFECT = 6;
	private final int DF_MAX = 7;
	
	// メンバ変数
	
	// 発射カウンタ
	private int launchCount;
	
	// 発射するフレーム数
	private int launchFrame;
	
	// DataFrame
	private DataFrame mDf;
	
	// 花火ボールマネージャークラス
	private FireWorksBulletBackManager mFireWorksBulletManager;
	
	// 花火マネージャークラス
	private FireWorksBackManager mFireWorksManager;
	
	// 透明度
	private int alpha;
	
	// 花火種類
	private int fireWorksId;
	
	// 打ち上げ判定（true:打ち上げ/false:打ち上げなし）
	private boolean isLaunch;
	
	// コンストラクタ
	public FireWorksBackGround() {
		super();
		
		// 作業変数の初期化
		launchCount = 0;
		launchFrame = 0;
		mDf = null;
		mFireWorksBulletManager = null;
		mFireWorksManager = null;
		alpha = 255;
		// Without setters each shot uses id 3 and launches a bullet; launchFrame stays 0 until
		// setLaunchFrame is called.
		fireWorksId = 3;
		isLaunch = true;
	}
	
	// 開くとき
	@Override
	protected void onOpen() {
		Log.i("[FireWorksBackGround::onOpen]");
		
		mDf = new DataFrame(core);
		mDf.init(DF_MAX);
		
		// 花火をDataFrameのセットする
		mDf.loadData(DF_IMG_FIRE_WORKS_WHITE, 1, "hanabi_white");
		mDf.loadData(DF_IMG_FIRE_WORKS_RED, 1, "hanabi_red");
		mDf.loadData(DF_IMG_FIRE_WORKS_BLUE, 1, "hanabi_blue");
		mDf.loadData(DF_IMG_FIRE_WORKS_GREEN, 1, "hanabi_green");
		mDf.loadData(DF_IMG_FIRE_WORKS_YELLOW, 1, "hanabi_yellow");
		
		// db読み込みたち
		mDf.loadData(DF_DB_FIRE_WORKS_BULLET, 4, "db_fireworks_bullet");
		mDf.loadData(DF_DB_FIRE_WORKS_EFFECT, 4, "db_fireworks_effect");
		
		mFireWorksBulletManager = new FireWorksBulletBackManager();
		mFireWorksBulletManager.setPos(0, 0, getWidth(), 800);
		mFireWorksBulletManager.enable(true);
		mFireWorksBulletManager.visible(true);
		mFireWorksBulletManager.setEventId(4098);
		// alpha reaches both managers only here, so setAlpha must be called before opening for its
		// value to reach them.
		mFireWorksBulletManager.setAlpha(alpha);
		add(mFireWorksBulletManager);
		
		mFireWorksManager = new FireWorksBackManager();
		mFireWorksManager.setPos(0, 0, getWidth(), 800);
		mFireWorksManager.enable(true);
		mFireWorksManager.visible(true);
		mFireWorksManager.setEventId(4099);
		mFireWorksManager.setAlpha(alpha);
		add(mFireWorksManager);
		
		DataCache dc = core.getApp().getDataCache();
		
		// 弾のデータをセット
		mFireWorksBulletManager.setFireWorksManager(mFireWorksManager);
		// Linking the bullet manager to the effect manager here gives bullet launches a path to
		// the effect side.
		mFireWorksBulletManager.setFireWorksBulletDbs(dc.getDbs(mDf.getId(DF_DB_FIRE_WORKS_BULLET)));
		
		// 花火効果のデータをセット（白・赤・青・緑・黄の順）
		mFireWorksManager.setFireWorksEffectDbs(dc.getDbs(mDf.getId(DF_DB_FIRE_WORKS_EFFECT)));
		mFireWorksManager.setFireWorksSlice(dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_WHITE))
				, dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_RED))
				, dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_BLUE))
				, dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_GREEN))
				, dc.getSlice(mDf.getId(DF_IMG_FIRE_WORKS_YELLOW)));
		
		// PC_INIT only moves on to PC_PROC, so counting starts on the next tick.
		joinPc(PC_INIT);
	}
	
	// 閉じるとき
	@Override
	protected void onClose(){
		Log.i("[FireWorksBackGround::onClose]");
		
		// The managers are released before mDf, whose slices and databases they were given.
		if(mFireWorksManager != null){
			mFireWorksManager.release();
			mFireWorksManager = null;
		}
		
		if(mFireWorksBulletManager != null){
			mFireWorksBulletManager.release();
			mFireWorksBulletManager = null;
		}
		
		if(mDf != null){
			mDf.release();
			mDf = null;
		}
	}

	// 行動コーディング
	@Override
	protected void onProc(int pc){
		switch(pc){
		case PC_INIT:
			gotoPc(PC_PROC);
			break;
			
		case PC_PROC:
			// カウント
			launchCount++;
			
			// 発射フレームごとに花火を生成
			if(launchCount % launchFrame == (launchFrame - 1)){
				int x = Util.getRand(getX(), getWidth());
				int y = Util.getRand(getY(), getHeight());
				
				if(isLaunch){
					// 打ち上げあり
					mFireWorksBulletManager.launch(fireWorksId, 0,x,y);
				} else{
					// 打ち上げなし
					mFireWorksManager.setFireWorks(fireWorksId,0, x, y);
				}
			}
			break;
		default:
			break;
		}
	}
	
	// 描画
	@Override
	protected void onDraw(Graphics g, int pc, int ox, int oy){
	}
	
	/*
	 * 発射フレームセッター
	 */
	public void setLaunchFrame(int frame){
		// Read on every tick, so a new value changes the spacing from the next test on.
		launchFrame = frame;
	}
	
	/*
	 * 発射セッター
	 */
	public void setLaunch(boolean launch){
		isLaunch = launch;
	}
	
	/*
	 * 透明度セッター
	 */
	public void setAlpha(int value){
		// Clamps to 0..255; for example 300 becomes 255 and -5 becomes 0.
		alpha = value;
		// 上限
		if(alpha > 255){
			alpha = 255;
		}
		
		// 下限
		if(alpha < 0){
			alpha = 0;
		}
	}
	
	/*
	 * 花火種類セッター
	 */
	public void setFireWorksId(int id){
		// onProc reads this field each time it fires, so the new id applies from the next shot.
		fireWorksId = id;
	}
}
