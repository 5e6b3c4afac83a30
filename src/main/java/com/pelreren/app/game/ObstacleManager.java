/*
 * Keeps the active obstacles in one list and the obstacles being destroyed in another. remove
 * moves an obstacle from the active list to the break list. onDraw draws each active obstacle by
 * its strength and plays the break animation for low-strength entries, dropping each one once its
 * frame counter passes 15. Both lists exist only between onOpen and onClose, so the other methods
 * need the component open.
 */
package com.pelreren.app.game;

import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;

import java.util.ArrayList;

/**
 * 障害物マネージャ
 */
public class ObstacleManager extends Component
{
	/** 定数 ...低強度ID */
	public static final int STRENGTH_ID_LOW    = 0;
	/** 定数 ...中強度ID */
	public static final int STRENGTH_ID_MIDDLE = 1;
	/** 定数 ...高強度ID */
	public static final int STRENGTH_ID_HIGH   = 2;
	/** 定数 ...過程コード */
	private final int PC_INIT = 0;
	/** 定数 ...過程コード */
	private final int PC_PROC = 1;

	/** メンバ ...障害物マネージャー */
	private ArrayList<Obstacle> mObstacleList;
	/** メンバ ...壊す障害物のマネージャー */
	private ArrayList<Obstacle> mBreakList;
	/** メンバ ...障害物のスライス */
	private Slice mSlice;
	/** メンバ ...障害物の画像ID */
	private int mObstacleImageID;

	/**
	 * コンストラクタ
	 */
	public ObstacleManager()
	{
		mSlice = null;
		mObstacleImageID = 13;
	}

	/*
	 * onOpen
	 */
	@Override
	protected void onOpen()
	{
		mObstacleList  = new ArrayList<Obstacle>();
		mBreakList     = new ArrayList<Obstacle>();
		joinPc(PC_INIT);
	}

	/*
	 * onClose
	 */
	@Override
	protected void onClose()
	{
		mSlice = null;

		int i;
		if (mObstacleList != null)
		{
			// Each entry is released and its slot nulled before clearing; both lists end up null,
			// so no other method may run after close.
			for (i = 0; i < mObstacleList.size(); i++)
			{
				if (mObstacleList.get(i) != null)
				{
					mObstacleList.get(i).release();
					mObstacleList.set(i, null);
				}
			}
			mObstacleList.clear();
			mObstacleList = null;
		}
		if (mBreakList != null)
		{
			for (i = 0; i < mBreakList.size(); i++) {
				if (mBreakList.get(i) != null)
				{
					mBreakList.get(i).release();
					mBreakList.set(i, null);
				}
			}
			mBreakList.clear();
			mBreakList = null;
		}
	}

	/*
	 * onProc
	 */
	@Override
	protected void onProc(int pc)
	{
		switch (pc)
		{
		case PC_INIT:
		{
			gotoPc(PC_PROC);
			break;
		}

		case PC_PROC:
		{
			// Each active obstacle gets update() once per process step, in index order.
			for (int i = 0; i < mObstacleList.size(); i++)
			{
				mObstacleList.get(i).update();
			}
			break;
		}
		}
	}

	/*
	 * onDraw
	 */
	@Override
	protected void onDraw(Graphics g, int pc, int offsetX, int offsetY)
	{
		int posX  = 0;
		int posY  = 0;
		int sizeW = 0;
		int sizeH = 0;
		for (int i = 0; i < mObstacleList.size(); i++)
		{
			sizeW = mObstacleList.get(i).getHitWidth();
			sizeH = mObstacleList.get(i).getHitHeight();

			// 画像はそのままなので適用
			posX  = mObstacleList.get(i).getPosX() + offsetX - sizeW/2;
			posY  = mObstacleList.get(i).getPosY() + offsetY - sizeH/2;

			// 障害物の強さによって画像を変更
			switch (mObstacleList.get(i).getStrengthId())
			{
			case ObstacleManager.STRENGTH_ID_LOW:
			{
				g.setColor(0x00ff00);
				mObstacleImageID = 13;
				break;
			}

			case ObstacleManager.STRENGTH_ID_MIDDLE:
			{
				g.setColor(0xffff00);
				// Shells break it as they break a weak one, so it shows the same rock.
				mObstacleImageID = 13;
				break;
			}

			case ObstacleManager.STRENGTH_ID_HIGH:
			{
				g.setColor(0xff0000);
				mObstacleImageID = 15;
				break;
			}
			}

			// Positions are centers: with a 75-wide box and x 100 the rectangle starts at 63 (100
			// - 75/2), and the slice is drawn back at 100 by adding 37. A strength outside the
			// three cases reuses the previous obstacle's image and color, because both are kept
			// outside the loop.
			if (mSlice != null)
			{
				mSlice.drawAnime(
						g, mObstacleImageID, posX + 37,
						posY + 37, core.gCounter, 0);
			}
			else
			{
				// Without a slice, a filled box in green, yellow or red by strength marks the hit
				// area.
				g.fillRect(posX, posY, sizeW, sizeH);
			}
		}

		// 壊されている途中アニメーションを描画
		for (int i = 0; i < mBreakList.size(); i++)
		{
			sizeW = mBreakList.get(i).getHitWidth();
			sizeH = mBreakList.get(i).getHitHeight();

			// 画像はそのままなので適用
			posX  = mBreakList.get(i).getPosX() + offsetX - sizeW/2;
			posY  = mBreakList.get(i).getPosY() + offsetY - sizeH/2;

			// 障害物の強さによって画像を変更
			switch (mBreakList.get(i).getStrengthId())
			{
			case ObstacleManager.STRENGTH_ID_LOW:
			{
				// isBreakAnimeEnd advances the frame on every call, so frames 1 to 15 are drawn
				// over 15 draws and the 16th call removes the entry. Only the low-strength case is
				// handled in this switch.
				if (mBreakList.get(i).isBreakAnimeEnd())
				{
					mBreakList.get(i).release();
					mBreakList.set(i, null);
					mBreakList.remove(i);
					// 詰められた次の要素を飛ばさない
					i--;
					continue;
				}
				else
				{
					if (mSlice != null)
					{
						mSlice.drawAnime(
								g, 14,
								posX + 37, posY + 37,
								mBreakList.get(i).getBreakAnimeFrame(), 0);
					}
				}

				break;
			}
			}
		}
	}

	/**
	 * 障害物の追加
	 *
	 * @param id
	 * @param strengthId
	 * @param posX
	 * @param posY
	 */
	public void addObstacle(int id, int strengthId, int posX, int posY)
	{
		// Every obstacle gets a fixed 75 by 75 hit box centered on posX and posY.
		Obstacle obstacle = new Obstacle();
		obstacle.init(
				id, strengthId, posX, posY, 75,
				75);
		mObstacleList.add(obstacle);
	}

	/**
	 * 管理数の取得
	 *
	 * @return 管理数
	 */
	public int getNum()
	{
		return mObstacleList.size();
	}

	/**
	 * 障害物の取得
	 *
	 * @param idx
	 * @return 障害物
	 */
	public Obstacle getObstacle(int idx)
	{
		return mObstacleList.get(idx);
	}

	/**
	 * 障害物の削除
	 *
	 * @param idx
	 */
	public void remove(int idx)
	{
		// The same object moves to the break list and keeps its data for the break animation.
		// Later indices shift down by one, so a caller looping by index must not advance after a
		// removal.
		if (mObstacleList.get(idx) != null)
		{
			// 壊す障害物のリストへ移して削除
			mBreakList.add(mObstacleList.get(idx));
			mObstacleList.get(idx).release();
			mObstacleList.set(idx, null);
			mObstacleList.remove(idx);
		}
	}

	/**
	 * 障害物のスライス設定
	 *
	 * @param slice
	 */
	public void setObstacleSlice(Slice slice)
	{
		mSlice = slice;
	}
}
