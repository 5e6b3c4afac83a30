/*
 * Keeps the list of fireworks shells in flight: launch builds a shell from the bullet DB row for
 * its type and attack level and appends it, each PC_PROC frame moves every shell by the wind
 * value, and a shell that reports deletion is exploded and removed. Exploding reads a firework ID
 * from the same DB row and hands it, with the shell's chain ID and position, to the registered
 * FireWorksManager, which then owns the resulting particles. setFireWorksBulletDbs and
 * setFireWorksManager must be called before the first launch or explode, since both read those
 * fields without a null check. Events tell the owner when a shell is removed and when all shells
 * have moved.
 */
package com.pelreren.app.game;

import com.pelreren.app.DbH;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

import java.util.ArrayList;

public class FireWorksBulletManager extends Component {
	public static final int EV_DELETE_BULLET = 0;
	public static final int EV_HIT_CHECK = 1;

	private final int	PC_INIT								= 0;
	private final int	PC_PROC								= 1;

	private final int	DF_START							= 0;
	private final int	DF_IMG_BULLET						= 0;
	private final int	DF_MAX								= 1;

	private DataFrame				mDf								= null;
	private ArrayList<FireWorksBullet>	mFireWorksBulletList			= null;
	/**
	 * Incremented once per launch and given to the new shell as its chain ID, so each launched
	 * shell starts its own chain.
	 */
	private int						mLaunchCount					= 0;			// 発射回数

	private Dbs						mFireWorksBulletDbs				= null;
	private FireWorksManager		mFireWorksManager				= null;

	/**
	 * Passed to every shell's update each frame; stays 0 until setWindAdjust is called.
	 */
	private float					windAdjust						= 0f;			// 風の補正値


	@Override
	protected void onOpen() {
		Log.i("[FireWorksBulletManager::onOpen]");

		// データフレームデータ読み込み
		mDf = new DataFrame(core);
		mDf.init(DF_MAX);
		// Loads the single shell image set; its ID at DF_START is the key onDraw looks up in the
		// data cache.
		mDf.loadData(DF_START, DF_MAX, "hanabi_ball");

		mFireWorksBulletList = new ArrayList<FireWorksBullet>();

		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		Log.i("[FireWorksBulletManager::onClose]");

		// 外部から登録された参照を外す
		mFireWorksBulletDbs = null;
		mFireWorksManager = null;

		if(mFireWorksBulletList != null) {
			for(int i = 0; i < mFireWorksBulletList.size(); i++){
				if(mFireWorksBulletList.get(i) != null) {
					mFireWorksBulletList.get(i).release();
					mFireWorksBulletList.set(i, null);
				}
			}
			mFireWorksBulletList.clear();
			mFireWorksBulletList = null;
		}

		if(mDf != null) {
			mDf.release();
			mDf = null;
		}
	}

	@Override
	protected void onProc(int pc) {

		switch(pc) {
		case PC_INIT:
			gotoPc(PC_PROC);
			break;

		case PC_PROC:

			//------------------------------------
			// マネージャー総合処理
			//------------------------------------

			// 花火弾処理
			for(int i = 0; i < mFireWorksBulletList.size(); i++){

				FireWorksBullet fwb = mFireWorksBulletList.get(i);
				fwb.update(windAdjust);

				// 削除されているか
				if(fwb.isDelete()) {
					// The delete event goes out before explode and removal, so the shell is still
					// in the list at index i while listeners run.
					sendEvent(EV_DELETE_BULLET);

					// 爆発時の処理
					explode(i);

					// 配列から削除
					mFireWorksBulletList.set(i, null); // 他の書き換えをさせないようnullにしておく
					mFireWorksBulletList.remove(i);

					// Removal shifts later shells down one place, so i steps back to visit the
					// shell that now sits at i.
					i--;
				}
			}

			sendEvent(EV_HIT_CHECK); // 全て移動処理させてから当たり判定
			break;
		}
	}

	@Override
	protected void onDraw(Graphics g, int pc, int offX, int offY) {

		Slice s = core.getApp().getDataCache().getSlice(mDf.getId(DF_START));

		for(int i = 0; i < mFireWorksBulletList.size(); i++){

			// 弾
			s.drawAnime(g, 0, offX + mFireWorksBulletList.get(i).getPosX(), offY + mFireWorksBulletList.get(i).getPosY(), 0, false);

			// 弾の尾

			g.setColor(0x00ffffff);
			int iAlpha = 255;

			// The tail is eight logged past positions; alpha falls by 15 per step, from 255 at j =
			// 0 to 150 at j = 7.
			for(int j= 0; j < 8; j++) {
				g.setAlpha(iAlpha - (j * 15));

				//1点目から尾を描いていく
				int iLogX = offX + mFireWorksBulletList.get(i).getLogX(j);
				int iLogY = offY + mFireWorksBulletList.get(i).getLogY(j);

				if(j == 0) {
					// The first segment uses the midpoint between the shell and its newest log
					// point, and +0.5 with the int cast rounds it: shell x 100 and log x 90 give
					// 5.5, so the frame lands at 95.
					double iAddX = (offX + mFireWorksBulletList.get(i).getPosX() - iLogX) / 2.0 + 0.5;
					double iAddY = (offY + mFireWorksBulletList.get(i).getPosY() - iLogY) / 2.0 + 0.5;

					int iX = (int)(iLogX + iAddX);
					int iY = (int)(iLogY + iAddY);

					s.drawAnime(g, 0, iX, iY, j * 2, false);
				}
				else {
					// Later segments take the midpoint to the previous log point, so every gap
					// along the tail gets an in-between frame.
					double iAddX = (offX + mFireWorksBulletList.get(i).getLogX(j - 1) - iLogX) / 2.0 + 0.5;
					double iAddY = (offY + mFireWorksBulletList.get(i).getLogY(j - 1) - iLogY) / 2.0 + 0.5;

					int iX = (int)(iLogX + iAddX);
					int iY = (int)(iLogY + iAddY);

					s.drawAnime(g, 0, iX, iY, j * 2, false);
				}

				// Even frames (j * 2) go at midpoints and odd frames (j * 2 + 1) at logged points,
				// so the tail uses frames 0 through 15.
				s.drawAnime(g, 0, iLogX, iLogY, j * 2 + 1, false);
			}
			// Restores full alpha so nothing drawn afterwards inherits the tail's fade.
			g.setAlpha(255);
		}
	}

	/**
	 * The shell starts 5 below getHeight and flies toward iLaunchY; sound 25 plays until explode
	 * stops it.
	 */
	public void launch(int iId, int iAttackLevel, int iLaunchX, int iLaunchY) {
		set(iId, iAttackLevel, mLaunchCount, iLaunchX, getHeight() + 5, iLaunchY);
		mLaunchCount++;

		core.getApp().gSoundControl.play(25);
	}

	private void set(int iId, int iAttackLevel, int iChainId, int iLaunchX, int iLaunchY, int iDestinationY) {
		// A shell's DB row is the base row for its type, chosen by iId (0 to 4), plus its attack
		// level, so each type's levels must sit on consecutive rows.
		final int[] BULLET_COLUMN = new int[]{
			DbH.DB_FIRE_WORKS_BULLET_NORMAL_0,			// 0
			DbH.DB_FIRE_WORKS_BULLET_REMOCON,
			DbH.DB_FIRE_WORKS_BULLET_PIERCE,
			DbH.DB_FIRE_WORKS_BULLET_BIG,
			DbH.DB_FIRE_WORKS_BULLET_STAGNATION
		};

		// 半径
		int iHitRad = mFireWorksBulletDbs.getInt(BULLET_COLUMN[iId] + iAttackLevel, DbH.DB_FIRE_WORKS_BULLET_HIT_RAD);

		FireWorksBullet fwb = new FireWorksBullet();
		fwb.init(
				iId,						// id
				iChainId,					// チェインID
				iAttackLevel,				// レベル
				iLaunchX,					// 発射点X
				iLaunchY,					// 発射点Y
				iDestinationY,				// 到着点Y
				iHitRad,					// 当たり判定半径
				getHeight()					// 画面の高さ
		);

		mFireWorksBulletList.add(fwb);
	}

	public FireWorksBullet getFireWorksBullet(int idx) {
		return mFireWorksBulletList.get(idx);
	}

	/**
	 * Unlike the frame loop, this neither explodes the shell nor sends EV_DELETE_BULLET; a caller
	 * looping by index must step back itself.
	 */
	public void remove(int idx) {
		if(mFireWorksBulletList.get(idx) != null) {
			mFireWorksBulletList.set(idx, null);
			mFireWorksBulletList.remove(idx);
		}
	}

	public void explode(int idx) {
		FireWorksBullet fwb = getFireWorksBullet(idx);

		// 花火弾起動時の花火IDを設定
		final int[] BULLET_COLUMN = new int[]{
			DbH.DB_FIRE_WORKS_BULLET_NORMAL_0,			// 0
			DbH.DB_FIRE_WORKS_BULLET_REMOCON,
			DbH.DB_FIRE_WORKS_BULLET_PIERCE,
			DbH.DB_FIRE_WORKS_BULLET_BIG,
			DbH.DB_FIRE_WORKS_BULLET_STAGNATION
		};
		// Same row rule as set, type base row plus level, here reading the firework ID to set off.
		int iFireWorkId = mFireWorksBulletDbs.getInt(BULLET_COLUMN[fwb.getId()] + fwb.getLevel(), DbH.DB_FIRE_WORKS_BULLET_SET_FIRE_WORKS);

		// 花火設定
		mFireWorksManager.setFireWorks(
			iFireWorkId,					// id
			fwb.getChainId(),				// チェインID
			fwb.getPosX(),					// 発射点X
			fwb.getPosY()					// 発射点Y
		);

		// 効果音
		core.getApp().gSoundControl.play(26);
		core.getApp().gSoundControl.play(28);
		// Stops the flight sound started in launch.
		core.getApp().gSoundControl.stopSE(25);
		// 爆発のVibration
		core.getApp().setVibration(GameData.VIBRATION_BURST_FRAME);
	}

	public void remoconExplode(int idx) {
		FireWorksBullet fwb = getFireWorksBullet(idx);

		// Always reads the BIG row for the shell's level, whatever the shell's own type; the shell
		// stays in the list and the flight sound keeps playing.
		int iFireWorkId = mFireWorksBulletDbs.getInt(DbH.DB_FIRE_WORKS_BULLET_BIG + fwb.getLevel(), DbH.DB_FIRE_WORKS_BULLET_SET_FIRE_WORKS);

		// 花火設定
		mFireWorksManager.setFireWorks(
			iFireWorkId,					// id
			fwb.getChainId(),				// チェインID
			fwb.getPosX(),					// 発射点X
			fwb.getPosY()					// 発射点Y
		);

		// 効果音
		core.getApp().gSoundControl.play(26);
		core.getApp().gSoundControl.play(28);
		// リモコン爆発時のVibration
		core.getApp().setVibration(GameData.VIBRATION_BURST_FRAME);
	}

	public int getNum() {
		return mFireWorksBulletList.size();
	}

	/**
	 * 花火マネージャーを登録します。
	 * @param	fwm			花火マネージャー
	 */
	public void setFireWorksManager(FireWorksManager fwm) {
		mFireWorksManager = fwm;
	}

	/**
	 * 花火DBを登録します。(読み込み済み)
	 * @param	db			花火DB
	 */
	public void setFireWorksBulletDbs(Dbs db) {
		mFireWorksBulletDbs = db;
	}

	/**
	 * Linear scan over the live shells; false on an empty list.
	 */
	public boolean isExistBulletId(int iId){
		for(int i = 0; i < getNum(); i++){
			if(getFireWorksBullet(i).getId() == iId){
				return true;
			}
		}

		return false;
	}

	public void setWindAdjust(float f) {
		windAdjust = f;
	}

}
