/*
 * Owns every live firework particle and groups them into chains by chain ID, so the length of a
 * chain can be reported once it burns out. setFireWorks counts the explosion against its chain,
 * then reads a run of effect DB rows for the firework ID and adds one particle per row, all
 * sharing one random colour. Each PC_PROC frame updates every particle, drops those that report
 * deletion and, when the last particle of a chain is gone, records the chain length, frees its
 * counting slot and sends EV_CHAIN_END. setFireWorksEffectDbs and setFireWorksSlice must be called
 * before the first setFireWorks.
 */
package com.pelreren.app.game;

import com.pelreren.app.DbH;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.Util;

import java.util.ArrayList;

public class FireWorksManager extends Component {
	public static final int	EV_DELETE_PLAYER_FIRE_WORKS					= 0;	// パーティクル消去
	public static final int	EV_HIT_CHECK								= 1;	// 当たり判定チェック
	public static final int	EV_CHAIN_END					     		= 2;	// 花火秒撃ちの終了
	public static final int EV_SET_FIRE_WORKS							= 3;	// 花火秒撃ち成功

	public final static int	COLOR_ID_BLUE								= 0;
	public final static int	COLOR_ID_YELLOW								= 1;
	public final static int	COLOR_ID_RED								= 2;

    public static final int	ID_ASAGAO									= 0; // 朝顔
    public static final int	ID_YANAGI									= 1; // 柳

  	public static final int	ID_KIRAKIRA									= 3;
  	public static final int	ID_KIRAKIRA_2								= 4; // きらきら花火(毒花火)
	public static final int	ID_YANAGI_2									= 5; // 柳(毒花火)
 	public static final int	ID_DOSEI									= 2; // 頭上花火
 	public static final int	ID_DOSEI_2									= 6;

 	public static final int ID_NEW_CLEAR								= 7; // 新規花火

 	public static final int	ID_PLAYRE_NORMAL_LV1						= 8;  // ノーマル花火Lv1 リモコン
	public static final int	ID_PLAYRE_NORMAL_LV2						= 9;
	public static final int	ID_PLAYRE_NORMAL_LV3						= 10;
	public static final int	ID_PLAYRE_NORMAL_LV4						= 11;
	public static final int	ID_PLAYRE_NORMAL_LV5						= 12;
	public static final int	ID_PLAYRE_NORMAL_LV6						= 13;
	public static final int	ID_PLAYRE_NORMAL_LV7						= 14;
	public static final int	ID_PLAYRE_NORMAL_LV8						= 15;
	public static final int	ID_PLAYRE_NORMAL_LV9						= 16;
	public static final int	ID_PLAYRE_NORMAL_LV10						= 17;
	public static final int	ID_PLAYRE_NORMAL_LV11						= 18;
	public static final int	ID_PLAYRE_NORMAL_LV12						= 19;
	public static final int	ID_PLAYRE_NORMAL_LV13						= 20;
	public static final int	ID_PLAYRE_NORMAL_LV14						= 21;
	public static final int	ID_PLAYRE_NORMAL_LV15						= 22;
	public static final int	ID_PLAYRE_NORMAL_LV16						= 23;
	public static final int	ID_PLAYRE_NORMAL_LV17						= 24;
	public static final int	ID_PLAYRE_NORMAL_LV18						= 25;
	public static final int	ID_PLAYRE_NORMAL_LV19						= 26;
	public static final int	ID_PLAYRE_NORMAL_LV20						= 27;
	public static final int ID_PLAYRE_NORMAL_LVMAX 						= 28;

	private final int	PC_INIT												= 0;
    private final int	PC_PROC												= 1;

    /**
     * Sixteen chain slots, each a pair of chain ID and explosion count; an ID of -1 marks a free
     * slot.
     */
    private final int	CHAIN_COUNT_ARRAY_MAX								= 16;
    private final int	CHAIN_COUNT_ARRAY_ID								= 0;
    private final int	CHAIN_COUNT_ARRAY_COUNTER							= 1;


	private ArrayList<FireWorksParticle>	mFireWorksParticleList			= null;
	private int[][]							mChainCount						= null;
	/**
	 * Explosions in the most recently finished chain minus one; getChainNum() returns it.
	 */
	private int								mChainNum						= 0;
	/**
	 * Only ever raised, to the largest mChainNum seen since open.
	 */
	private int								mChainNumMax					= 0;

	private Slice							mFireWorksWhiteSlice			= null;
	private Slice							mFireWorksRedSlice				= null;
	private Slice							mFireWorksBlueSlice				= null;
	private Slice							mFireWorksGreenSlice			= null;
	private Slice							mFireWorksYellowSlice			= null;

	private Dbs								mFireWorksEffectDbs				= null;

	@Override
	protected void onOpen() {
		Log.i("[FireWorksManager::onOpen]");

		mFireWorksParticleList = new ArrayList<FireWorksParticle>();

		// 花火の連鎖数 (ID, カウンタ)
    	mChainCount = new int[CHAIN_COUNT_ARRAY_MAX][2];
    	// Every slot starts free so addChainCount can claim any of them.
    	for(int i = 0; i < CHAIN_COUNT_ARRAY_MAX; i++){
    		mChainCount[i][CHAIN_COUNT_ARRAY_ID] = -1;
    		mChainCount[i][CHAIN_COUNT_ARRAY_COUNTER] = 0;
    	}

		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		Log.i("[FireWorksManager::onClose]");

		// 花火パーティクルで使用するスライス
		mFireWorksWhiteSlice = null;
		mFireWorksRedSlice = null;
		mFireWorksBlueSlice = null;
		mFireWorksGreenSlice = null;
		mFireWorksYellowSlice = null;

		// 効果設定
		mFireWorksEffectDbs = null;

		if(mChainCount != null) {
			for(int i = 0; i < mChainCount.length; i++) {
				mChainCount[i] = null;
			}
			mChainCount = null;
		}

		if(mFireWorksParticleList != null) {
			for(int i = 0; i < mFireWorksParticleList.size(); i++){
				if(mFireWorksParticleList.get(i) != null) {
					mFireWorksParticleList.get(i).release();
					mFireWorksParticleList.set(i, null);
				}
			}
			mFireWorksParticleList.clear();
			mFireWorksParticleList = null;
		}

	}

	@Override
	protected void onProc(int pc) {
		switch(pc) {
		case PC_INIT:
			gotoPc(PC_PROC);
			break;

		case PC_PROC:
			// パーティクル
			for(int i = 0; i < mFireWorksParticleList.size(); i++){

				// 花火状態更新
				mFireWorksParticleList.get(i).update();

				// 削除されているか
				if(mFireWorksParticleList.get(i).isDelete()) {
					// The chain ID is read first because the particle is released, nulled and
					// removed next.
					int iChainId = mFireWorksParticleList.get(i).getChainId();

					mFireWorksParticleList.get(i).release();
					mFireWorksParticleList.set(i, null);
					mFireWorksParticleList.remove(i);
					// Removal shifts later particles down one place, so i steps back to revisit
					// the same index.
					i--;

					// 花火連結が終了したらボーナス
					if(!isExsistChainId(iChainId))
					{
						// 連結終了
						for(int a = 0; a < CHAIN_COUNT_ARRAY_MAX; a++) {
							// The removed particle was the last one of its chain, so that chain's
							// slot is closed out.
							if(mChainCount[a][CHAIN_COUNT_ARRAY_ID] == iChainId) {
								// The counter holds the chain's explosions, so three explosions
								// give mChainNum 2 and a single one gives 0.
								mChainNum = mChainCount[a][CHAIN_COUNT_ARRAY_COUNTER] - 1;
								if(mChainNumMax < mChainNum) {
									mChainNumMax = mChainNum;
								}
								mChainCount[a][CHAIN_COUNT_ARRAY_ID] = -1;
								mChainCount[a][CHAIN_COUNT_ARRAY_COUNTER] = 0;
								sendEvent(EV_CHAIN_END);
								break;
							}
						}
					}
				}
			}

			sendEvent(EV_HIT_CHECK); // 全て移動処理させてから当たり判定
			break;

		}
	}

	@Override
	protected void onDraw(Graphics g, int pc, int offX, int offY) {
		for(int i = 0; i < mFireWorksParticleList.size(); i++){
			mFireWorksParticleList.get(i).draw(g, offX, offY, isEnable());
		}
	}

	/**
	 * Order matters: addChainCount runs before the new particles exist, so it sees only earlier
	 * ones; the first explosion of a chain opens a slot with count 1, and each later one while
	 * that chain still has live particles adds 1.
	 */
	public void setFireWorks(int iId, int iChainId, int iLaunchX, int iLaunchY) {
		// 連鎖数
		addChainCount(iChainId);

		// 花火セット
		setParticle(iId, iChainId, iLaunchX, iLaunchY);

		// 花火セットのイベントを送信
		sendEvent(EV_SET_FIRE_WORKS);
	}

	public void addChainCount(int iChainId) {
		// A chain counts as open only while a particle with its ID is still in the list.
		if(isExsistChainId(iChainId)) {
			for(int i = 0; i < CHAIN_COUNT_ARRAY_MAX; i++) {
				if(mChainCount[i][CHAIN_COUNT_ARRAY_ID] == iChainId) {
					mChainCount[i][CHAIN_COUNT_ARRAY_COUNTER]++;
					// If live particles carry the ID but no slot holds it, the loop ends and
					// nothing is counted.
					return;
				}
			}
		}
		else
		{
			// If all 16 slots are in use, the chain is not recorded and getChainNum(id) returns 0
			// for it.
			for(int i = 0; i < CHAIN_COUNT_ARRAY_MAX; i++) {
				if(mChainCount[i][CHAIN_COUNT_ARRAY_ID] == -1) {
					mChainCount[i][CHAIN_COUNT_ARRAY_ID] = iChainId;
					mChainCount[i][CHAIN_COUNT_ARRAY_COUNTER] = 1;
					break;
				}
			}
		}
	}

	private boolean isExsistChainId(int iChainId) {
		for(int i = 0; i < getParticleNum(); i++) {
			if(getParticle(i).getChainId()  == iChainId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns 0 for an ID that holds no slot.
	 */
	public int getChainNum(int iChainId) {
		int iChain = 0;
		for(int i = 0; i < CHAIN_COUNT_ARRAY_MAX; i++) {
			if(mChainCount[i][CHAIN_COUNT_ARRAY_ID] == iChainId) {
				iChain = mChainCount[i][CHAIN_COUNT_ARRAY_COUNTER];
				break;
			}
		}
		return iChain;
	}

	public int getChainNum() {
		return mChainNum;
	}

	/**
	 * Effect rows are stored as groups, each closed by a row whose NUM column is -1; a firework ID
	 * is its group's position in that sequence.
	 */
	private void setParticle(int iId, int iChainId, int iLaunchX, int iLaunchY) {
		int iDbCounter = 0; // 花火のデータの始まり

		// 目的の花火まで読み飛ばした花火の数
		int iCounter = 0;
		while(true)
		{
			// The first loop counts terminator rows: iId 2 reads on until two -1 rows have passed,
			// leaving iDbCounter on the first row of group 2, while iId 0 reads nothing.
			if(iCounter == iId) {
				break;
			}

			int iRead = mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_NUM);

			// 花火読み込み終了ならカウントアップ
			if(iRead == -1){
				iCounter++;
			}

			// 1データ読み込み完了
			iDbCounter++;
		}

		// Chosen once, so every particle of this firework gets the same colour index.
		int iColor = Util.getRand(0, 3); // 普通の花火を作る色

		while(true)
		{
			int iRead = mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_NUM);

			// 花火読み込み終了
			if(iRead == -1){
				// The terminator marks the particle added last as the firework's final ring.
				mFireWorksParticleList.get(mFireWorksParticleList.size() - 1).setLastRing(true);
				break;
			}

			FireWorksParticle particle = new FireWorksParticle();
			particle.setSlice(mFireWorksWhiteSlice, mFireWorksRedSlice, mFireWorksBlueSlice, mFireWorksGreenSlice, mFireWorksYellowSlice);
			// The row's NUM value goes to init together with the chain ID, tying the particle to
			// the chain counted in setFireWorks.
			particle.init(iRead, iChainId, true);
			// 花火生成
			particle.setExplosionRad(mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_EXPLOSION_RAD));
			particle.setExplosionPower(mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_EXPLOSION_POW));
			particle.setStagnationFrame(mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_STAGNATION_FRAME));
			particle.setFadeOutFrame(mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_AFTER_GLOW_FRAME));
			particle.setWeight(mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_WEIGHT));
			// Flag columns mean on only when they hold 1; any other value means off.
			particle.setBlink(mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_BLINK_FLAG) == 1);						// きらきら
			particle.setBlinkFirst(mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_FIRST_BLINK_FLAG) == 1);			// 爆発時のきらきら
			particle.setFadeOut(mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_FADE_OUT_FLAG) == 1);					// フェード

			// 色
			particle.create(
					mFireWorksEffectDbs.getInt(iDbCounter, DbH.DB_FIRE_WORKS_EFFECT_TYPE),
					iLaunchX,
					iLaunchY,
					iColor
			);

			// One particle per row, appended in row order.
			mFireWorksParticleList.add(particle);
			iDbCounter++;
		}
	}

	/**
	 * The slices are handed to each particle as setParticle creates it.
	 */
	public void setFireWorksSlice(Slice white, Slice red, Slice blue, Slice green, Slice yellow) {
		mFireWorksWhiteSlice = white;
		mFireWorksRedSlice = red;
		mFireWorksBlueSlice = blue;
		mFireWorksGreenSlice = green;
		mFireWorksYellowSlice = yellow;
	}

	public int getParticleNum() {
		return mFireWorksParticleList.size();
	}

	/**
	 * The index is into the live list, which shifts whenever onProc removes particles.
	 */
	public FireWorksParticle getParticle(int idx) {
		return mFireWorksParticleList.get(idx);
	}

	/**
	 * 花火パーティクルDBを登録します。(読み込み済み)
	 * @param	db			花火パーティクルDB
	 */
	public void setFireWorksEffectDbs(Dbs db)
	{
		mFireWorksEffectDbs = db;
	}
}
