/*
 * Manages background firework shells. launch adds a shell whose hit radius comes from the bullet
 * table, and onProc moves every shell using the shared wind value. A shell that reports deletion
 * is exploded into particles through the linked FireWorksBackManager and then removed. Events tell
 * the owner when a shell is deleted and when hits should be checked. setFireWorksManager and
 * setFireWorksBulletDbs must be called before shells are launched or exploded, since set and
 * explode read both.
 */
package com.pelreren.app.other;

import com.pelreren.app.game.FireWorksBullet;
import com.pelreren.app.game.FireWorksBulletManager;
import com.pelreren.app.game.GameData;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

import java.util.ArrayList;

/**
 * 花火玉管理クラス<br>
 */
public class FireWorksBulletBackManager extends FireWorksBulletManager {

	/*-------------------------------------------------------*
	 * 子PC一覧
	 *-------------------------------------------------------*/
	private final int	PC_INIT	= 0,
						PC_PROC	= 1;

	/*-------------------------------------------------------*
	 * イベントID一覧
	 *-------------------------------------------------------*/
	/** 花火玉を削除 */
	public static final int EV_DELETE_BULLET		= 0;

	/** 花火の当たり判定をチェック */
	public static final int EV_HIT_CHECK			= 1;

	/*-------------------------------------------------------*
	 * Dataframe用ID
	 *-------------------------------------------------------*/
	private final int	DF_START		= 0,
	
						DF_IMG_BULLET	= 0,

						DF_MAX			= 1;

	/*-------------------------------------------------------*
	 * members
	 *-------------------------------------------------------*/
	/** DataFrame */
	private DataFrame mDf = null;
		
	/** 花火リスト */
	private ArrayList<FireWorksBullet> mFireWorksBulletList = null;

	/** ランチチェイン用カウンタ */
	private int mLaunchCount = 0;
	
	/** 花火玉用ＣＳＶ */
	private Dbs mFireWorksBulletDbs = null;
	
	/** 花火マネージャ */
	private FireWorksBackManager mFireWorksManager = null;
	
	/** 風補正：すべての花火玉にかかる */
	private float windAdjust = 0.0f;

	/**
	 * Alpha used for shells and trails; setAlpha keeps it in 0..255.
	 */
	private int alpha = 255;

	/*-------------------------------------------------------*
	 * カスタム関数
	 *-------------------------------------------------------*/
	/** コンストラクタ */
	public FireWorksBulletBackManager() {
	}// コンストラクタ

	/**
	 * Loads the one-entry image set used for shells and trails, then starts the process at
	 * PC_INIT.
	 */
	@Override
	protected void onOpen() {
		Log.i("[FireWorksBulletManager::onOpen]");

		// 花火玉画像読み込み
		mDf = new DataFrame(core);
		mDf.init(DF_MAX);
		mDf.loadData(DF_START, DF_MAX, "hanabi_ball");

		// 花火玉リスト初期化
		mFireWorksBulletList = new ArrayList<FireWorksBullet>();

		// 起動
		joinPc(PC_INIT);
	}// onOpen()

	/**
	 * Drops the manager and table references without closing them, clears the shell list and
	 * releases the loaded images.
	 */
	@Override
	protected void onClose() {
		Log.i("[FireWorksBulletManager::onClose]");

		// マネージャ削除
		if (mFireWorksManager != null) {
			mFireWorksManager = null;
		}// if

		if (mFireWorksBulletDbs != null) {
			mFireWorksBulletDbs = null;
		}// if

		// 花火玉削除
		if (mFireWorksBulletList != null) {
			for (int i=0; i<mFireWorksBulletList.size(); i++) {
				if (mFireWorksBulletList.get(i) != null) {
					mFireWorksBulletList.set(i, null);
					continue;
				}// if
			}// for
			
			mFireWorksBulletList.clear();
			mFireWorksBulletList = null;
		}// if

		// データフレーム削除
		if (mDf != null) {
			mDf.release();
			mDf = null;
		}// if
	}// onClose()

	@Override
	protected void onProc(int pc) {
		switch (pc) {
		case PC_INIT:
			gotoPc(PC_PROC);
			break;// case PC_INIT
			
		// Each shell is updated with windAdjust. A deleted shell sends EV_DELETE_BULLET and is
		// exploded while it is still at index i, because explode looks it up by index. Only then
		// is it removed, and i is stepped back so the next shell is not skipped. EV_HIT_CHECK
		// follows on every frame.
		case PC_PROC:
			for (int i=0; i<mFireWorksBulletList.size(); i++) {
				FireWorksBullet fireWorksBullet = mFireWorksBulletList.get(i);
				// 更新
				fireWorksBullet.update(windAdjust);
				// 削除するか
				if (fireWorksBullet.isDelete() == true) {
					sendEvent(EV_DELETE_BULLET);
					explode(i);
					
					mFireWorksBulletList.set(i, null);
					mFireWorksBulletList.remove(i);
					--i;
					
					continue;
				}// if
			}// for
			
			// 当たり判定イベント送信
			sendEvent(EV_HIT_CHECK);
			
			break;// case PC_PROC
		}// switch(pc)
	}// onProc()

	/**
	 * Each shell is drawn with frame 0, followed by eight trail points drawn with two frames each:
	 * the midpoint toward the previous point uses frame j*2, and the trail point itself uses frame
	 * j*2+1.
	 */
	@Override
	protected void onDraw(Graphics g, int pc, int ox, int oy) {
		// SLICE取得
		Slice slice = core.getApp().getDataCache().getSlice(mDf.getId(DF_IMG_BULLET));
		
		// alpha sample
		g.setAlpha(alpha);

		// 花火玉
		for (int i=0; i<mFireWorksBulletList.size(); ++i) {
			// 本体
			slice.drawAnime(g, 0, ox + mFireWorksBulletList.get(i).getPosX(), oy + mFireWorksBulletList.get(i).getPosY(), 0, false);
			
			// ログ描画
			g.setColor(0xffffff);
			for (int j=0; j<8; ++j) {
				int rootX = ox + mFireWorksBulletList.get(i).getLogX(j);
				int rootY = oy + mFireWorksBulletList.get(i).getLogY(j);

				// For j 0 the previous point is the shell itself. Adding 0.5 before the int cast
				// rounds halves up: root 100 and shell 107 give 100 + 4.0, drawn at 104.
				if (j == 0) {
					// 本体とログの中間点(四捨五入)
					double	childX = (mFireWorksBulletList.get(i).getPosX() + ox - rootX)/2.0 + 0.5,
							childY = (mFireWorksBulletList.get(i).getPosY() + oy - rootY)/2.0 + 0.5;
					int		x = (int)(rootX + childX),
							y = (int)(rootY + childY);
					
					slice.drawAnime(g, 0, x, y, j*2, false);
				}// if
				else {
					// 前のログとの中間点(四捨五入)
					double	childX = (mFireWorksBulletList.get(i).getLogX(j - 1) + ox - rootX)/2.0 + 0.5,
							childY = (mFireWorksBulletList.get(i).getLogY(j - 1) + oy - rootY)/2.0 + 0.5;
					int		x = (int)(rootX + childX),
							y = (int)(rootY + childY);
					
					slice.drawAnime(g, 0, x, y, j*2, false);
				}// else
				slice.drawAnime(g, 0, rootX, rootY, j*2+1, false);
			}// for
		}// for

		// alpha sample
		g.setAlpha(255);
	}// onDraw()

	// 花火玉打ち上げ
	public void launch(int id, int lv, int dx, int dy) {
		// 花火玉セット
		set(id, lv, mLaunchCount, dx, getHeight()+5, dy);

		// Each launch takes the counter's current value as its chain ID, so separate launches
		// start with distinct chain IDs. The shell starts five units past getHeight() and heads
		// toward dy.
		++mLaunchCount;
		
		// Launch sound 25 plays only when isProgress(PROGRESS_PLAY) is false.
		if (!core.getApp().gGameData.isProgress(GameData.PROGRESS_PLAY)
		) {
			// 打ち上げSE
			core.getApp().gSoundControl.play(25);
		}// if

	}// launch()

	// 花火玉セット
	private void set(int id, int lv, int firstChainId, int bulletPosX, int bulletPosY, int cursorY) {
		// The table row is the base for the shell ID plus its level; ID 2 at level 1 reads row 23.
		// id must be 0 to 4. Column 0 of that row is the hit radius.
		final int[] BULLET_COLUMN = {0, 21, 22, 23, 24};

		int tBulletColumn = BULLET_COLUMN[id]+lv;
		
		// 当たり判定半径
		int hitRad = mFireWorksBulletDbs.getInt(tBulletColumn, 0);
		
		// 花火玉生成
		FireWorksBullet fireWorksBullet = new FireWorksBullet();
		fireWorksBullet.init(id, firstChainId, lv, bulletPosX, bulletPosY, cursorY, hitRad, getHeight());

		// 花火玉追加
		mFireWorksBulletList.add(fireWorksBullet);
	}// set()

	// 任意の花火玉のパーティクル生成
	public void explode(int idx) {
		FireWorksBullet fireWorksBullet = getFireWorksBullet(idx);
		
		// DBS
		final int[] BULLET_COLUMN = {0, 21, 22, 23, 24};

		// 花火リスト選択
		int tBulletColumn = BULLET_COLUMN[fireWorksBullet.getId()]+fireWorksBullet.getLevel();
		// Column 1 of the same row gives the firework result ID, which FireWorksBackManager turns
		// into particles under this shell's chain ID at its position.
		int tFireWorksId = mFireWorksBulletDbs.getInt(tBulletColumn, 1);

		// 花火パーティクル生成
		mFireWorksManager.setFireWorks(
			tFireWorksId,					// 花火ID
			fireWorksBullet.getChainId(),	// 連鎖ID
			fireWorksBullet.getPosX(),		// 発射座標X
			fireWorksBullet.getPosY()		// 発射座標Y
		);
		
		// When not in PROGRESS_PLAY, burst sounds 26 and 28 start and launch sound 25 stops.
		if (!core.getApp().gGameData.isProgress(GameData.PROGRESS_PLAY)
		) {
			// 打ち上がった時のSE
			core.getApp().gSoundControl.play(26);
			core.getApp().gSoundControl.play(28);
			
			// 打ち上げSE停止
			core.getApp().gSoundControl.stopSE(25);
			
		}// if
	}// explode()

	// リモコン花火：リモコン専用の花火パーティクル生成
	public void remoconExplode(int idx) {
		FireWorksBullet fireWorksBullet = getFireWorksBullet(idx);
		
		// DBS
		final int[] BULLET_COLUMN = {0, 21, 22, 23, 24};

		// 花火リスト選択
		int tBulletColumn = BULLET_COLUMN[3]+fireWorksBullet.getLevel();
		// Always reads the row for base index 3 plus the shell's level, whatever the shell's own
		// ID. It plays the burst sounds without the progress check, and the shell stays in the
		// list.
		int tFireWorksId = mFireWorksBulletDbs.getInt(tBulletColumn, 1);

		// 花火パーティクル生成
		mFireWorksManager.setFireWorks(
			tFireWorksId,					// 花火ID
			fireWorksBullet.getChainId(),	// 連鎖ID
			fireWorksBullet.getPosX(),		// ばくはつX
			fireWorksBullet.getPosY()		// 爆発Y
		);
		
		// 打ち上がった時のSE
		core.getApp().gSoundControl.play(26);
		core.getApp().gSoundControl.play(28);
	}// remoconExplode()

	// 花火玉取得
	public FireWorksBullet getFireWorksBullet(int idx) {
		return mFireWorksBulletList.get(idx);
	}// getFireWorksBullet()

	// 花火玉数取得
	public int getNum() {
		return mFireWorksBulletList.size();
	}// getNum()

	// 花火玉削除
	public void remove(int idx) {
		// Removing shifts later shells down one index, so a caller walking the list by index has
		// to step back after a removal.
		if (mFireWorksBulletList.get(idx) != null) {
			mFireWorksBulletList.set(idx, null);
			mFireWorksBulletList.remove(idx);
		}// if
	}// remove()

	// 花火マネージャセット
	public void setFireWorksManager(FireWorksBackManager fireWorksManager) {
		mFireWorksManager = fireWorksManager;
	}// setFireWorksManager()

	// 花火玉用DBS
	public void setFireWorksBulletDbs(Dbs dbs) {
		mFireWorksBulletDbs = dbs;
	}// setFireWorksBulletDbs()

	// 指定した花火玉IDが既に発射されているかチェック
	public boolean isExistBulletId(int id) {
		// Matches on the shell type ID, not on the chain ID.
		for (int i=0; i<getNum(); i++) {
			if (getFireWorksBullet(i).getId() == id) {
				return true;
			}// if
		}// for

		return false;
	}// isExistBulletId()

	// 風補正調整
	public void setWindAdjust(float adjust) {
		// Passed to every shell's update on each PC_PROC frame.
		windAdjust =  adjust;
	}// setWindAdjust()
	
	// アルファ値設定(0～255に丸める)
	public void setAlpha(int a) {
		// Clamps the value the same way FireWorksBackManager.setAlpha does, so 300 becomes 255.
		alpha = a;
		if (alpha > 255) { alpha = 255; }
		if (alpha < 0) { alpha = 0; }
	}

}// FireWorksBulletBackManager
