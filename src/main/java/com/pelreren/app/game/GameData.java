/*
 * Holds shared game settings and results in plain fields: the chosen mode, area and stage, a
 * separate cursor copy of area and stage, the progress state, and the score, game-over flag and
 * bonuses. The constants give ids for modes, areas, bullet types and progress states, plus stage
 * limits and vibration lengths. Most methods are plain setters and getters; setScore caps the
 * score, and setComboBonus only ever raises its value. initData resets the results of one game but
 * leaves selections and progress unchanged.
 */
package com.pelreren.app.game;

import com.pelreren.fw.Core;

public class GameData {

    //-------------------------------------------------------
    //----調整用----
    //-------------------------------------------------------
    public static final int MODE_NATIONAL           = 0;        //日本制覇モード
    public static final int MODE_SURVIVAL           = 1;        //サバイバル
    public static final int MODE_EVENT              = 2;        //イベント

    public static final int STAGE_MAX               = 10;        //最大面数
    public static final int STAGE_TRIAL_MAX         = 9;        //トライアル最大面数
    public static final int NATIONAL_TRIAL_AREA_MAX = 1;        //日本制覇トライアル最大エリア数

    public static final int NATIONAL_AREA_KYUSHU        = 0;    //九州・沖縄
    public static final int NATIONAL_AREA_CHUGOKU       = 1;    //中国
    public static final int NATIONAL_AREA_SHIKOKU       = 2;    //四国
    public static final int NATIONAL_AREA_KINKI         = 3;    //近畿
    public static final int NATIONAL_AREA_CHUBU         = 4;    //中部
    public static final int NATIONAL_AREA_KANTO         = 5;    //関東
    public static final int NATIONAL_AREA_TOHOKU        = 6;    //東北
    public static final int NATIONAL_AREA_HOKKAIDO      = 7;    //北海道
    public static final int NATIONAL_AREA_SPACE         = 8;    //宇宙
    /**
     * Equal to the space id, so the eight domestic areas are ids 0 to 7 and space lies just past
     * them.
     */
    public static final int NATIONAL_AREA_MAX           = 8;    //国内最大エリア数(宇宙は含まない）
    /**
     * Below every area id, so code can test for a chosen area with a greater-than check.
     */
    public static final int NATIONAL_AREA_NONE          = -1;   //エリア未選択

    public static final int BULLET_TYPE_NORMAL      = 0;        //打ち上げ花火
    public static final int BULLET_TYPE_REMOCON     = 1;        //ラジコン花火
    public static final int BULLET_TYPE_PIERCE      = 2;        //ピアス花火
    public static final int BULLET_TYPE_BIG         = 3;        //ド迫力花火
    public static final int BULLET_TYPE_STAGNATION  = 4;        //ジワジワ花火


    //-------------------------------------------------------
    //----進行----
    //-------------------------------------------------------
    public static final int PROGRESS_ACTIVATION = 0;
    public static final int PROGRESS_TITLE      = 1;            //タイトル確認
    public static final int PROGRESS_PLAY       = 2;            //遊んでる～

    //-------------------------------------------------------
    //----バイブレーション時間（フレーム）----
    //-------------------------------------------------------
    public static final int VIBRATION_BUTTON_FRAME  = 60;        //ボタンタッチ
    public static final int VIBRATION_DAMAGE_FRAME  = 1000;      //ミス
    public static final int VIBRATION_BURST_FRAME   = 100;       //花火爆発音


    private Core mCore = null;

    private int mSelectGameMode = MODE_NATIONAL;    //選択ゲームモード
    /**
     * Starts at area 0 rather than NATIONAL_AREA_NONE, so an area counts as selected until it is
     * set otherwise.
     */
    private int mSelectArea = 0;                //選択地域
    private int mSelectStage = 0;               //選択面

    /**
     * Stored apart from the selected area and stage; setting one pair does not touch the other.
     */
    private int mCursorSelectArea = 0;          //保持用選択地域
    private int mCursorSelectStage = 0;         //保持用選択面


    private int mGameProgress = PROGRESS_ACTIVATION;    //進行状況

    private boolean mIsGameOver = false;        //ゲームオーバー
    private int mScore = 0;                     //スコア値
    private int mComboBonus = 0;                //コンボボーナスのピーク
    private int mBulletBonus = 0;               //弾ボーナス

    public void init(Core core){
        mCore = core;
    }
    public void release(){
        mCore = null;
    }
    /**
     * Resets only per-game results; mode, area, stage, cursor values and progress keep their
     * current values.
     */
    public void initData(){
        mIsGameOver = false;    //ゲームオーバー
        mScore = 0;             //得点
        mComboBonus = 0;        //コンボボーナス
        mBulletBonus = 0;       //弾ボーナス
    }


    public void setSelectGameMode(int modeId){
        mSelectGameMode = modeId;
    }
    public int getSelectGameMode(){
        return mSelectGameMode;
    }



    //--------- 選択エリア ----------
    public void setSelectArea(int areaId){
        mSelectArea = areaId;
    }
    public int getSelectArea(){
        return mSelectArea;
    }
    public void setSelectStage(int stageNo){
        mSelectStage = stageNo;
    }
    public int getSelectStage(){
        return mSelectStage;
    }
    public void setCursorSelectArea(int areaId){
        mCursorSelectArea = areaId;
    }
    public int getCursorSelectArea(){
        return mCursorSelectArea;
    }
    public void setCursorSelectStage(int stageNo){
        mCursorSelectStage = stageNo;
    }
    public int getCursorSelectStage(){
        return mCursorSelectStage;
    }


    public void setGameOverFlag(boolean b){
        mIsGameOver = b;
    }
    public boolean isGameOver(){
        return mIsGameOver;
    }
    public void setScore(int score){
        mScore = score;
        // Caps the score at 999999, so setting 1200000 stores 999999; negative values pass through
        // unchanged.
        if(mScore > 999999){
            mScore = 999999;
        }
    }
    public int getScore(){
        return mScore;
    }
    public void setComboBonus(int bonusScore){
        // Keeps the peak and ignores lower values: 500 then 300 leaves 500. Only initData brings
        // it back to 0.
        if(mComboBonus < bonusScore){
            mComboBonus = bonusScore;
        }
    }
    public int getComboBonus(){
        return mComboBonus;
    }
    public int getBulletBonus(){
        return mBulletBonus;
    }
    public void setBulletBonus(int bonusScore){
        mBulletBonus = bonusScore;
    }
    public void setGameProgress(int gameProgress){
        mGameProgress = gameProgress;
    }
    public int getGameProgress(){
        return mGameProgress;
    }
    /**
     * True when the current progress equals the given state id.
     */
    public boolean isProgress(int gameProgress){
        return (mGameProgress == gameProgress);
    }
}
