/*
 * Runs the background fireworks. setFireWorks turns one result ID into a group of particles built
 * from the effect table. Each frame onProc updates those particles, drops finished ones and sends
 * events to the owner. Every particle carries a chain ID, and a fixed table counts how many
 * setFireWorks calls a chain has received while its particles are alive. When the last particle of
 * a chain is removed, that count minus one becomes the current chain number and the table row is
 * freed. The effect table and the slices must be set before the first setFireWorks call, because
 * setParticle reads both.
 */
package com.pelreren.app.other;

import com.pelreren.app.game.FireWorksManager;
import com.pelreren.app.game.FireWorksParticle;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.Util;

import java.util.ArrayList;

/**
 * 花火総合管理クラス<br>
 */
public class FireWorksBackManager extends FireWorksManager {

	/*-------------------------------------------------------*
	 * 子PC一覧
	 *-------------------------------------------------------*/
	private final int	PC_INIT	= 0,
						PC_PROC	= 1;

	/*-------------------------------------------------------*
	 * イベントID一覧
	 *-------------------------------------------------------*/
	/** プレイヤー側打ち上げによる花火を削除 */
	public static final int EV_DELETE_PLAYER_FIRE_WORKS	= 0;

	/** 花火の当たり判定をチェック */
	public static final int EV_HIT_CHECK				= 1;

	/** チェインが終わった */
	public static final int EV_CHAIN_END				= 2;

	/** 花火をセットした */
	public static final int EV_SET_FIRE_WORKS			= 3;

	/*-------------------------------------------------------*
	 * 花火ID一覧
	 *-------------------------------------------------------*/
	/** あさがお */
	public static final int ID_ASAGAO				= 0,

	/** 柳 */
							ID_YANAGI				= 1,

	/** ドセイ */
							ID_DOSEI				= 2,

	/** キラキラ */
							ID_KIRAKIRA				= 3,

	/** 柳2 */
							ID_YANAGI_2				= 5,

	/** キラキラ2 */
							ID_KIRAKIRA_2			= 4,

	/** ドセイ2 */
							ID_DOSEI_2				= 6,

	/** 鮮やか新鋭機クリア */
							ID_NEW_CLEAR			= 7,

	/** プレイヤー通常Lv1 */
							ID_PLAYRE_NORMAL_LV1	= 8,

	/** プレイヤー通常Lv2 */
							ID_PLAYRE_NORMAL_LV2	= 9,

	/** プレイヤー通常Lv3 */
							ID_PLAYRE_NORMAL_LV3	= 10,

	/** プレイヤー通常Lv4 */
							ID_PLAYRE_NORMAL_LV4	= 11,

	/** プレイヤー通常Lv5 */
							ID_PLAYRE_NORMAL_LV5	= 12,

	/** プレイヤー大花火Lv1 */
							ID_PLAYRE_LARGE_LV1	= 13,

	/** プレイヤー大花火Lv2 */
							ID_PLAYRE_LARGE_LV2	= 14,

	/** プレイヤー大花火Lv3 */
							ID_PLAYRE_LARGE_LV3	= 15,

	/** プレイヤー大花火Lv4 */
							ID_PLAYRE_LARGE_LV4	= 16,

	/** プレイヤー大花火Lv5 */
							ID_PLAYRE_LARGE_LV5	= 17,

	/** プレイヤー柳Lv1 */
							ID_PLAYRE_STAGNATION_LV1	= 18,

	/** プレイヤー柳Lv2 */
							ID_PLAYRE_STAGNATION_LV2	= 19,

	/** プレイヤー柳Lv3 */
							ID_PLAYRE_STAGNATION_LV3	= 20,

	/** プレイヤー柳Lv4 */
							ID_PLAYRE_STAGNATION_LV4	= 21,

	/** プレイヤー柳Lv5 */
							ID_PLAYRE_STAGNATION_LV5	= 22;

	/*-------------------------------------------------------*
	 * 色ID一覧
	 *-------------------------------------------------------*/
	/** 青 */
	public static final int COLOR_ID_BLUE		= 0;

	/** 黄 */
	public static final int COLOR_ID_YELLOW		= 1;

	/** 赤 */
	public static final int COLOR_ID_RED		= 2;

	/*-------------------------------------------------------*
	 * 定数
	 *-------------------------------------------------------*/
	/** 連鎖カウント管理最大数 */
	private final int CHAIN_COUNT_ARRAY_MAX		= 16;

	/** 連鎖カウント管理ID列 */
	private final int CHAIN_COUNT_ARRAY_ID		= 0,

	/** 連鎖カウント管理カウンタ列 */
					  CHAIN_COUNT_ARRAY_COUNTER	= 1;

	/*-------------------------------------------------------*
	 * member
	 *-------------------------------------------------------*/
	/** 花火エフェクト用ＣＳＶ */
	private Dbs mFireWorksEffectDbs;

	/** 花火連鎖カウント
	 *
	 * [0]	ID
	 * [1]	カウンタ
	 *
	 */
	/** 連鎖カウント管理配列 */
	private int[][] mChainCount = null;

	/** 花火リスト */
	private ArrayList<FireWorksBackParticle> mFireWorksParticleList = null;

	/** 花火連鎖数 */
	private int mChainNum = 0;

	/** 花火連鎖数最大値 */
	private int mChainNumMax	= 0;

	/** 花火スライス */
	private Slice	mFireWorksWhiteSlice	= null,
					mFireWorksRedSlice		= null,
					mFireWorksBlueSlice		= null,
					mFireWorksGreenSlice	= null,
					mFireWorksYellowSlice	= null;

	/** 描画アルファ値 */
	private int alpha = 255;

	/*-------------------------------------------------------*
	 * 関数
	 *-------------------------------------------------------*/
	/** コンストラクタ */
	public FireWorksBackManager() {
	}// コンストラクタ

	/*-------------------------------------------------------*
	 * カスタム関数
	 *-------------------------------------------------------*/
	@Override
	protected void onOpen() {
		Log.i("[FireWorksBackManager::onOpen]");
		
		// works初期化
		mFireWorksParticleList = new ArrayList<FireWorksBackParticle>();
		// The chain table has 16 rows, each holding a chain ID and its counter, and an ID of -1
		// marks a free row. At most 16 chains are counted at once; when no row is free, a new
		// chain is not recorded and getChainNum(chainId) returns 0 for it.
		mChainCount = new int[CHAIN_COUNT_ARRAY_MAX][2];
		for (int i=0; i<CHAIN_COUNT_ARRAY_MAX; i++) {
			mChainCount[i][CHAIN_COUNT_ARRAY_ID] = -1;
			mChainCount[i][CHAIN_COUNT_ARRAY_COUNTER] = 0;
		}// for

		// 起動
		joinPc(PC_INIT);
	}

	/**
	 * Releases every particle and drops the slices and the chain table. Removing at i and stepping
	 * i back keeps the loop on the entry that slid into that index, so every non-null particle is
	 * released before clear().
	 */
	@Override
	protected void onClose() {
		Log.i("[FireWorksBackManager::onClose]");
		
		// スライス削除
		mFireWorksWhiteSlice	= null;
		mFireWorksRedSlice		= null;
		mFireWorksBlueSlice		= null;
		mFireWorksGreenSlice	= null;
		mFireWorksYellowSlice	= null;

		// 連鎖カウント削除
		if (mChainCount != null) {
			for (int i=0; i<mChainCount.length; i++) {
				mChainCount[i] = null;
			}// for
			mChainCount = null;
		}// if
		
		// particle削除
		if (mFireWorksParticleList != null) {
			for (int i=0; i<mFireWorksParticleList.size(); i++) {
				if (mFireWorksParticleList.get(i) != null) {
					mFireWorksParticleList.get(i).release();
					mFireWorksParticleList.set(i, null);
					mFireWorksParticleList.remove(i);
					i--;
					continue;
				}// if
			}// for
			
			mFireWorksParticleList.clear();
			mFireWorksParticleList = null;
		}// if
	}

	/**
	 * PC_INIT only switches to PC_PROC, so the first frame does no particle work. In PC_PROC each
	 * particle is updated. A deleted particle is released and removed before the chain check, so
	 * isExsistChainId sees only the survivors. EV_HIT_CHECK is sent after the loop on every
	 * PC_PROC frame.
	 */
	@Override
	protected void onProc(int pc) {
		switch (pc) {
		case PC_INIT:	// 初期化処理
			gotoPc(PC_PROC);
			break;// case PC_INIT
			
		case PC_PROC:	// 通常処理
			for (int i=0; i<mFireWorksParticleList.size(); i++) {
				// particle更新
				mFireWorksParticleList.get(i).update();

				// 連鎖数更新、削除処理
				if (mFireWorksParticleList.get(i).isDelete() == true) {
					// 連鎖ID取得
					int tChainId = mFireWorksParticleList.get(i).getChainId();
					
					// particle削除
					mFireWorksParticleList.get(i).release();
					mFireWorksParticleList.set(i, null);
					mFireWorksParticleList.remove(i);
					// Step back so the particle that shifted into index i is not skipped.
					i--;

					// 連鎖カウントが無ければ
					if (isExsistChainId(tChainId) == false) {
						for (int j=0; j<CHAIN_COUNT_ARRAY_MAX; j++) {
							if (mChainCount[j][CHAIN_COUNT_ARRAY_ID] == tChainId) {
								// 連鎖数確定
								mChainNum = mChainCount[j][CHAIN_COUNT_ARRAY_COUNTER] - 1;
								
								// 最大値よりも大きければ更新
								if (mChainNumMax < mChainNum) {
									mChainNumMax = mChainNum;
								}// if
								
								// 連鎖カウントリセット
								mChainCount[j][CHAIN_COUNT_ARRAY_ID] = -1;
								mChainCount[j][CHAIN_COUNT_ARRAY_COUNTER] = 0;
								
								// 連鎖終了イベント送信
								sendEvent(EV_CHAIN_END);
								break;
							}// if
						}// for
					}// if
				}// if
				
			}// for
			// 当たり判定チェックイベント送信
			sendEvent(EV_HIT_CHECK);

			break;// case PC_PROC
		}// switch(pc)
	}// onProc()

	/**
	 * Draws every particle with additive blending at the current alpha. It then restores normal
	 * blending and full alpha so later drawing is unaffected. isEnable() is passed to each
	 * particle to decide whether blinking applies.
	 */
	@Override
	protected void onDraw(Graphics g, int pc, int ox, int oy) {
		// alpha sample
		g.setAlpha(alpha);
		
		// 加工スタート
		g.changeBlendMode(Graphics.BLEND_MODE_ADD);

		// 花火		
		for (int i=0; i<mFireWorksParticleList.size(); i++) {
			mFireWorksParticleList.get(i).draw(g, ox, oy, isEnable());
		}// for
		
		// 加工解除
		g.changeBlendMode(Graphics.BLEND_MODE_NORMAL);
		
		// alpha sample
		g.setAlpha(255);
	}// onDraw()

	// 花火パーティクルセット
	// resultId	:花火結果ID
	// chainId	:連鎖ID
	// x,y		:発射座標
	public void setFireWorks(int resultId, int chainId, int x, int y) {
		// 花火連鎖カウント加算
		addChainCount(chainId);
		
		// addChainCount runs before setParticle so that the existence check sees only older
		// particles. The first call for a chain ID therefore opens a row with counter 1, and later
		// calls while that chain is still alive increment it.
		setParticle(resultId, chainId, x, y);
		
		// 花火セットイベント送信
		sendEvent(EV_SET_FIRE_WORKS);
	}// setFireWorks()

	// 花火連鎖カウント加算
	public void addChainCount(int chainId) {
		// Whether a chain exists is judged by the live particles, not by the table. If the chain's
		// row was never recorded because the table was full, the increment finds no row and does
		// nothing.
		if (isExsistChainId(chainId) == true) {
			for (int i=0; i<CHAIN_COUNT_ARRAY_MAX; i++) {
				if (mChainCount[i][CHAIN_COUNT_ARRAY_ID] == chainId) {
					mChainCount[i][CHAIN_COUNT_ARRAY_COUNTER]++;				
					break;
				}// if
			}// for
		}// if
		else {
			for (int i=0; i<CHAIN_COUNT_ARRAY_MAX; i++) {
				if (mChainCount[i][CHAIN_COUNT_ARRAY_ID] == -1) {
					mChainCount[i][CHAIN_COUNT_ARRAY_ID] = chainId;
					mChainCount[i][CHAIN_COUNT_ARRAY_COUNTER] = 1;
					break;
				}// if
			}// for
		}// else
	}// addChainCount()

	// 連鎖カウントが既に使われているかチェック
	private boolean isExsistChainId(int chainId) {
		// Linear scan over the live particle list; returns true if any particle has the given
		// chain ID.
		for (int i=0; i<getParticleNum(); i++) {
			if (getParticle(i).getChainId() == chainId) {
				return true;
			}// if
		}// for
		
		return false;
	}

	// 花火連鎖数取得
	public int getChainNum(int chainId) {
		// Returns the running counter of a chain still in the table, or 0 when the ID has no row.
		// Unlike getChainNum(), one is not subtracted here.
		int n = 0;
		
		for (int i=0; i<CHAIN_COUNT_ARRAY_MAX; i++) {
			if (mChainCount[i][CHAIN_COUNT_ARRAY_ID] == chainId) {
				n = mChainCount[i][CHAIN_COUNT_ARRAY_COUNTER];
				break;
			}// if
		}// for

		return n;
	}// getChainNum()

	// 花火全体の連鎖数取得
	public int getChainNum() {
		// Chain number of the most recently finished chain, as set in onProc; it keeps this value
		// until another chain ends.
		return mChainNum;
	}

	// 花火パーティクル生成
	private void setParticle(int resultId, int chainId, int _x, int _y) {
		// The effect table is a run of blocks, each ended by a row whose column 0 is -1. The first
		// loop skips resultId of those end rows: resultId 2 leaves i on the first row after the
		// second -1 row, and resultId 0 starts at row 0. Each row up to the next -1 becomes one
		// particle, and all of them share one random color and the launch point. Each block is
		// expected to hold at least one row and to end with a -1 row.
		int i = 0;
		
		// 打ち上げる花火選択
		int _n = 0;
		while (_n != resultId) {
			if (mFireWorksEffectDbs.getInt(i, 0) == -1) {
				_n++;
			}// if
			i++;
		}// while

		// 花火の色
		int _fireWorksColor = Util.getRand(0, 3);
		
		// パーティクル追加
		while (true) {
			// At the end row, the last particle added is flagged as the last ring.
			if (mFireWorksEffectDbs.getInt(i, 0) == -1) {
				// 最後のエフェクトを残す
				mFireWorksParticleList.get(mFireWorksParticleList.size()-1).setLastRing(true);
				
				break;
			}// if
			else {
				FireWorksBackParticle particle = new FireWorksBackParticle();
				
				// slice設定
				particle.setSlice(
					mFireWorksWhiteSlice,
					mFireWorksRedSlice,
					mFireWorksBlueSlice,
					mFireWorksGreenSlice,
					mFireWorksYellowSlice
				);

				// Column 0 is the particle's ID, columns 2 to 9 set its parameters, and column 1
				// is passed to create().
				particle.init(mFireWorksEffectDbs.getInt(i, 0), chainId, true);
				
				//-----------------------------------------
				// 花火エフェクトパラメーター
				//-----------------------------------------
				// 爆発半径
				particle.setExplosionRad(mFireWorksEffectDbs.getInt(i, 2));

				// 爆発威力
				particle.setExplosionPower(mFireWorksEffectDbs.getInt(i, 3));

				// 停滞時間
				particle.setStagnationFrame(mFireWorksEffectDbs.getInt(i, 4));

				// フェードアウトフレーム
				particle.setFadeOutFrame(mFireWorksEffectDbs.getInt(i, 5));

				// 重力
				particle.setWeight(mFireWorksEffectDbs.getInt(i, 6));

				// 点滅
				particle.setBlink((mFireWorksEffectDbs.getInt(i, 7) == 1) ? true : false);

				// 点滅停滞時のみ
				particle.setBlinkFirst((mFireWorksEffectDbs.getInt(i, 8) == 1) ? true : false);

				// フェードアウト
				particle.setFadeOut((mFireWorksEffectDbs.getInt(i, 9) == 1) ? true : false);

				// 生成
				particle.create(mFireWorksEffectDbs.getInt(i, 1), _x, _y, _fireWorksColor);

				// リストに追加
				mFireWorksParticleList.add(particle);
			}// else
			
			i++;
		}// while
	}// setParticle()

	// 花火スライスセット
	public void setFireWorksSlice(
		Slice fireWorksWhiteSlice,
		Slice fireWorksRedSlice,
		Slice fireWorksBlueSlice,
		Slice fireWorksGreenSlice,
		Slice fireWorksYellowSlice) {
		
		// Must be called before setFireWorks, since setParticle hands these slices to every new
		// particle.
		mFireWorksWhiteSlice	= fireWorksWhiteSlice;
		mFireWorksRedSlice		= fireWorksRedSlice;
		mFireWorksBlueSlice		= fireWorksBlueSlice;
		mFireWorksGreenSlice	= fireWorksGreenSlice;
		mFireWorksYellowSlice	= fireWorksYellowSlice;
	}// setFireWorksSlice()

	// パーティクル数取得
	public int getParticleNum() {
		// Used by isExsistChainId to walk the live particles.
		return mFireWorksParticleList.size();
	}// getParticleNum()

	// パーティクル取得
	public FireWorksParticle getParticle(int idx) {
		// idx must be below getParticleNum(); the entry is returned as its base type.
		return mFireWorksParticleList.get(idx);
	}// getParticle()

	// 花火エフェクトDBS
	public void setFireWorksEffectDbs(Dbs dbs) {
		mFireWorksEffectDbs = dbs;
	}
	
	// アルファ値設定(0～255に丸める)
	public void setAlpha(int a) {
		// Clamps the value to 0..255, so 300 becomes 255 and -5 becomes 0; onDraw applies it to
		// all particles.
		alpha = a;
		if (alpha > 255) { alpha = 255; }
		if (alpha < 0) { alpha = 0; }
	}

}// FireWorksBackManager
