/*
 * Holds the survival-mode save state: the ticket count, the trained level of each of 5 bullet
 * types, and the high score. init loads survival.inf or sets first-run defaults. The mutators
 * clamp each value into its range. save writes the fields as 7 ints in the order load reads them
 * back.
 */
package com.pelreren.app.save;

import com.pelreren.app.tools.DataInputStreamEx;
import com.pelreren.app.tools.DataOutputStreamEx;
import com.pelreren.fw.Core;
import com.pelreren.fw.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SurvivalData {
	///保存名
	public static final String SAVE_NAME = "survival";
	///最大サバイバルチケット数
	public static final int SURVIVAL_TICKET_NUM_MAX = 999;
	public static final int SURVIVAL_TICKET_USE_NUM = 1;// チケット使用時減らす数

	public static final int BULLET_TYPE_MAX = 5; //弾の種類の数
	public static final int BULLET_LEVEL_MAX = 21; // LV0~20
	public static final int HIGH_SCORE_MAX = 999999; //HISCORE最大値
	
	///所持サバイバルチケット数
	private int mSurvivalTicketNum = 0;
	/**
	 * Indexed by bullet id 0..4; setBulletLevel keeps each level within 0..20.
	 */
	private int[] mBulletLevel = new int[BULLET_TYPE_MAX]; //弾のLV
	private int highScore;  //ハイスコア
	
	public SurvivalData() {
		for(int i = 0; i < BULLET_TYPE_MAX; i++) {
			mBulletLevel[i] = 0;
		}
		highScore = 0;
	}
	
	public void init(Core core) {
		Log.i("[SurvivalData::init]");
		
		if (!core.fileExists("survival.inf")) { //初回起動
			Log.d("[onOpen] サバイバルセーブデータがありませんでした。デフォルトを設定します。");
			// A fresh save starts with one ticket, unlike the zero the field starts with.
			mSurvivalTicketNum = 1; // 初期値はチケット1枚

			for(int i = 0; i < BULLET_TYPE_MAX; i++) {
				mBulletLevel[i] = 0;
			}
			highScore = 0;
		} else {
			Log.d("[onOpen] サバイバルセーブデータがありました。ロードします。");
			load(core);
		}
		
	}
	
	public void release() {
		if(mBulletLevel != null) {
			mBulletLevel = null;
		}		
	}
	
	/**
	 * サバイバルセーブデータを保存
	 * @param core 
	 */
	public boolean save(Core core) {
		Log.d("サバイバルデータを保存します。");
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStreamEx ds = new DataOutputStreamEx(bos);
			
			// Layout: ticket count, 5 bullet levels, high score, 7 ints in all; load must read
			// them in this same order.
			ds.writeInt(mSurvivalTicketNum);

			for(int i = 0; i < BULLET_TYPE_MAX; i++) {
				ds.writeInt(mBulletLevel[i]);
			}
			ds.writeInt(highScore);
			
    		core.saveRecord("survival.inf", bos.toByteArray());
			Log.d(String.format("サバイバルデータの保存サイズは %d", ds.size()));
    		
			ds.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("サバイバルデータ保存失敗");
		}
		
		return true;
	}
	
	/**
	 * サバイバルセーブデータをロード
	 */
    public boolean load(Core core) {
		byte[] data = core.getFile("survival.inf");
		Log.d(String.format("サバイバルデータの読み込みサイズは %d", data.length));
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStreamEx ds = new DataInputStreamEx(bis);

		try {			    		
    		// If an IOException stops reading early, the fields already read keep their new values
    		// and the rest keep their old ones; only a log line marks it.
    		mSurvivalTicketNum = ds.readInt();
    		for(int i = 0; i < BULLET_TYPE_MAX; i++) {
    			mBulletLevel[i] = ds.readInt();
    		}

    		highScore = ds.readInt();
    		
    		ds.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("サバイバルデータ読み込み失敗");
		}
		
		return true;
    }    
 
    ///サバイバルチケット増やす
    public void addSurvivalTicket(int addNum) {
    	mSurvivalTicketNum += addNum;
    	// Caps the count at 999: with 998 tickets, adding 5 leaves 999.
    	if(SURVIVAL_TICKET_NUM_MAX < mSurvivalTicketNum) {
    		mSurvivalTicketNum = SURVIVAL_TICKET_NUM_MAX;
    	}
    }
    
    ///サバイバルチケット減らす
    public void subSurvivalTicket(int subNum) {
    	mSurvivalTicketNum -= subNum;
    	// Never drops below zero: 1 ticket minus 3 leaves 0.
    	if(mSurvivalTicketNum < 0) {
    		mSurvivalTicketNum = 0;
    	}
    }
    
    ///サバイバルチケット取得
    public int getSurvivalTicket() {
    	return mSurvivalTicketNum;
    }
    
    /**
     * 鍛錬済みLV設定
     */
    public void setBulletLevel(int bulletId, int level) {
    	// Clamps to 0..20, the last index covered by BULLET_LEVEL_MAX; a level of 25 is stored as
    	// 20 and -4 as 0.
    	if( BULLET_LEVEL_MAX -1 < level) {
    		level = BULLET_LEVEL_MAX -1;
    	}
    	if(level < 0) {
    		level = 0;
    	}
    	// bulletId is not range-checked here and must lie in 0..4.
    	mBulletLevel[bulletId] = level;
    	
    }
    
    /**
     * 鍛錬済みLV取得
     */
    public int getBulletLevel(int bulletId) {
    	return mBulletLevel[bulletId];
    }
    
    /**
     * ハイスコア更新
     * @param score リザルトスコア、ハイスコアを超えたかはここで判定
     * @return 記録が更新されたかどうかの判定を返す
     */
    public boolean updateScore(int score) {
    	// Only a strictly higher score counts, and the stored value is capped: with a high score
    	// of 500000, a result of 1200000 stores 999999 and returns true.
    	boolean ret = false;
    	
    	if(highScore < score) {
    		///ハイスコア更新された
    		highScore = score;

    		/* ハイスコアは常にクランプ処理必要 */
    		if(HIGH_SCORE_MAX < highScore) {
    			highScore = HIGH_SCORE_MAX;
    		}
    		if(highScore < 0) {
    			highScore = 0;
    		}
    		
    		ret = true;
    	}
    	return ret;
    }
    
    /**
     * ハイスコア取得
     * @return ハイスコアを返す
     */
    public int getHighScore() {
    	return highScore;
    }    
}
