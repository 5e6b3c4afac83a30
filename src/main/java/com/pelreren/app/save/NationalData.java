/*
 * Keeps the progress data for the nationwide mode. For each of 8 areas and 10 stages it holds the
 * best star rating and the best score, plus the cleared-stage count per area and the number of
 * fully cleared areas. init must run first: it stores the Core that set relies on, then either
 * zeroes everything or loads national.inf. release drops the Core and the arrays, and after that
 * no other method can be used. set is the only method that changes progress: it raises scores and
 * stars, recounts clears and may move the game's area and stage cursors. save writes the whole
 * state back as a flat run of ints.
 */
package com.pelreren.app.save;

import com.pelreren.app.game.GameData;
import com.pelreren.app.tools.DataInputStreamEx;
import com.pelreren.app.tools.DataOutputStreamEx;
import com.pelreren.fw.Core;
import com.pelreren.fw.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NationalData {

	///保存名
	public static final String SAVE_NAME = "national";
	///クリア 状態更新なし
	public static final int STATE_NONE = 0;
	///クリア 記録更新
    public static final int STATE_NEW_RECORD = STATE_NONE + 1;
    ///クリア 新最高エリア到達
    public static final int STATE_NEW_AREA = STATE_NONE + 2;
    
	/**
	 * Kept from init onward because set reaches the app and its GameData through it.
	 */
	private Core core = null;//←releaseで解放する
	///開放済みエリアの数
	private int openAreaNum = 0;
	///エリア毎のクリアステージの数
	private int clearStageNum[] = new int[8];
	///エリア/ステージ毎のクリア評価のスター数
	private int starNum[][];
	///エリア/ステージ毎のスコア
	private int score[][];
	
	
	/**
	 * The 8 by 10 shape fixes the save format, because save and load walk these arrays; a file
	 * written with other sizes would be read misaligned.
	 */
	public NationalData() {
		int area_max = 8;
		int stage_max = 10;

		starNum = new int[area_max][stage_max];
		score   = new int[area_max][stage_max];
	}
	
	public void init(Core core) {
		Log.i("[NationalData::init]");
		
		this.core = core;
		
		// With no save file, every counter starts at zero; otherwise the whole state comes from
		// national.inf.
		if (!this.core.fileExists("national.inf")) { //初回起動
			Log.d("[onOpen] 全国モードセーブデータがありませんでした。デフォルトを設定します。");
			openAreaNum = 0;
			
			for(int i=0; i<clearStageNum.length; i++) {
				clearStageNum[i] = 0;
			}
			
			for(int i=0; i<starNum.length; i++) {
				for(int j=0; j<starNum[i].length; j++) {
					starNum[i][j] = 0;
				}
			}
			
			for(int i=0; i<score.length; i++) {
				for(int j=0; j<score[i].length; j++) {
					score[i][j] = 0;
				}
			}
		}
		else {
			Log.d("[onOpen] 全国モードセーブデータがありました。ロードします。");
			load(this.core);
		}
	}
	
	public void release() {
		core = null;
		
		if(clearStageNum != null) {
			clearStageNum = null;
		}
		
		if(starNum != null) {
			for(int i=0; i<starNum.length; i++) {
				starNum[i] = null;
			}
			starNum = null;
		}
		
		if(score != null) {
			for(int i=0; i<score.length; i++) {
				score[i] = null;
			}
			score = null;
		}		
	}
	
	/**
	 * 全国モードセーブデータを保存
	 * @param core 
	 */
	public boolean save(Core core) {
		Log.d("全国モードセーブデータを保存します。");
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStreamEx ds = new DataOutputStreamEx(bos);
			
			// Layout: openAreaNum, then for each of the 8 areas its clear count followed by 10
			// star/score pairs, which is 1 + 8 × 21 = 169 ints in all; load must read in this same
			// order.
			ds.writeInt(openAreaNum);
			for(int i=0; i<starNum.length; i++) {
				ds.writeInt(clearStageNum[i]);
				for(int j=0; j<starNum[i].length; j++) {
					ds.writeInt(starNum[i][j]);
					ds.writeInt(score[i][j]);
				}
			}
			
    		// The record is handed over before close; an IOException is only logged and the method
    		// still returns true.
    		core.saveRecord("national.inf", bos.toByteArray());
			Log.d(String.format("全国モードセーブデータの保存サイズは %d", ds.size()));
    		
			ds.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("全国モードセーブデータ保存失敗");
		}
		
		return true;
	}
	
	/**
	 * 全国モードセーブデータをロード
	 */
    public boolean load(Core core) {
		byte[] data = core.getFile("national.inf");
		Log.d(String.format("全国モードセーブデータの読み込みサイズは %d", data.length));
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStreamEx ds = new DataInputStreamEx(bis);

		try {			    		
    		// Reads in exactly the order save writes. If an IOException stops it partway, the
    		// fields already read keep their new values and the rest keep what they had; only a
    		// log line marks it.
    		openAreaNum = ds.readInt();
    		for(int i=0; i<starNum.length; i++) {
    			clearStageNum[i] = ds.readInt();
    			for(int j=0; j<starNum[i].length; j++) {
    				starNum[i][j] = ds.readInt();
    				score[i][j]   = ds.readInt();
    			}
    		}
    		
    		ds.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("全国モードセーブデータ読み込み失敗");
		}
		
		return true;
    }    
    
    /**
     * 開放済みエリアの数を取得
     * @return
     */
    public int getOpenAreaNum() {return openAreaNum;}
    
    /**
     * エリア毎のクリアステージの数を取得
     * @param areaNum
     * @return
     */
    public int getClearStageNum(int areaNum) {return clearStageNum[areaNum];}
    
    /**
     * エリア/ステージ毎のクリア評価のスター数を取得
     * @param areaNum   エリア番号
     * @return
     */
    public int[] getStarNum(int areaNum) {
	    // Returns the stored row itself, so writes into it change the saved state.
	    return starNum[areaNum];
    }
    
    /**
     * エリア/ステージ毎のスコアを取得
     * @param areaNum   エリア番号
     * @return
     */
    public int[] getScore(int areaNum) {
    	return score[areaNum];    	
    }
    
    /**
     * エリアの合計スコアを取得
     * @param areaNum
     * @return
     */
    public int getTotalScore(int areaNum) {
    	int ret = 0;
    	
    	// Sums all 10 stage scores of the area, cleared or not.
    	for(int i=0; i<score[areaNum].length; i++) {
    		ret += score[areaNum][i];
    	}
    	return ret;
    }
    
    /**
     * クリア済みかを判定する
     * 
     * @param areaNum   エリア番号
     * @param stageNum  ステージ番号
     * @return
     */
    public boolean isCleared(int areaNum, int stageNum) {
    	// A stage counts as cleared once it has at least one star.
    	return 0 < starNum[areaNum][stageNum];
    }
    
    /**
     * クリア情報を設定する
     * 
     * @param isClear     クリア可否
     * @param areaNum     エリア番号
     * @param stageNum    ステージ番号
     * @param scoreNum    スコア
     * @param star        スター数
     * @return            結果
     *                        STATE_NONE       : 状態更新無し
     *                        STATE_NEW_RECORD : ステージクリア(スコア更新)
     *                        STATE_NEW_AREA   : エリア初クリア
     */
    public int set(boolean isClear, int areaNum, int stageNum, int scoreNum, int star) {
    	int ret = STATE_NONE;
    	boolean isAreaCleared = false; //クリア済みエリアだったか？
    	GameData gGameData = core.getApp().gGameData;    	
    	
		//クリア済みエリアだったか？
    	int count = 0; 
		// Counts starred stages before this result is applied, so isAreaCleared is true when all
		// 10 slots already had stars, and such an area cannot report STATE_NEW_AREA again.
		for(int i=0; i<starNum[areaNum].length; i++) {
			if(0 < starNum[areaNum][i]) {
				++count;
			}
		}
		if(count == 10) {
			isAreaCleared = true;
		}
    	
		//ステージスコア更新？（常時）
		if(score[areaNum][stageNum] < scoreNum) {
			// The best score is kept even when isClear is false, but in that case the method ends
			// by returning STATE_NONE instead of STATE_NEW_RECORD.
			score[areaNum][stageNum] = scoreNum;
	    	ret = STATE_NEW_RECORD;
		}
		
		//ステージ進行更新？（クリア時のみ）
		if(isClear) {
			//カーソル更新
			if(0 == starNum[areaNum][stageNum] && stageNum != (core.getApp().getStageMaxNum() - 1)) {
				// Moves the cursor to the next stage only on the first clear of this stage, and
				// not for the stage at index getStageMaxNum() - 1.
				core.getApp().gGameData.setCursorSelectStage(stageNum + 1);
			}
    	
			//スター更新
			if(starNum[areaNum][stageNum] < star) {
			    // Stars only ever rise; a worse rating on a replay leaves the best one in place.
			    starNum[areaNum][stageNum] = star;
			}      		
    	
    		//ステージクリア＆エリア初クリア
    		count = 0;
    		for(int i=0; i<starNum[areaNum].length; i++) {
    			if(0 < starNum[areaNum][i]) {
    				++count;
    			}
    		}
    		clearStageNum[areaNum] = count;
    		// Example: area 0 had 9 starred stages; clearing its tenth makes count 10, so with
    		// getStageMaxNum() at 10 and area 0 not the last area, the result becomes
    		// STATE_NEW_AREA, overriding STATE_NEW_RECORD.
    		if(!isAreaCleared && (count == core.getApp().getStageMaxNum()) && (areaNum != (core.getApp().getAreaMaxNum() - 1))) {
    			ret = STATE_NEW_AREA;
    		}
    	
    	
    		// In a trial build, openAreaNum and the area cursor are left unchanged.
    		if(!core.isTrial()) { //製品版？
    			//開放済みエリアの数を更新
    			count = 0;
    			// openAreaNum becomes the number of areas whose clear count equals
    			// getStageMaxNum(); with only area 0 full it is 1, which is also the area index
    			// the cursor is sent to below.
    			for(int i=0; i<clearStageNum.length; i++) {
    				if(clearStageNum[i] == core.getApp().getStageMaxNum()) {
    					++count;
    				}
    			}
    			openAreaNum = count;
    	
    			//セーブデータのカーソル情報を変更
    			if(ret == STATE_NEW_AREA) {
    				core.getApp().gGameData.setCursorSelectArea(openAreaNum);
    				// A stage cursor of -1 goes with the newly opened area index.
    				core.getApp().gGameData.setCursorSelectStage(-1);
    			}
    		}
    		
    		return ret;
    	}
		//未クリア時は状態更新無しを返す
		return STATE_NONE;    	
    }
}
