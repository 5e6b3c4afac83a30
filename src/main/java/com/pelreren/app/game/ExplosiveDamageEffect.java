package com.pelreren.app.game;

/**
 * 敵から爆発ダメージを受けた場合に表示するエフェクト
 */
public class ExplosiveDamageEffect {
    // エフェクトを表示するフレーム数
    private final int SHOW_FRAME = 18;

    // エフェクトが表示されるフレーム
    private int mFrame = 0;

    // エフェクトの表示位置(X)
    private int mPosX = 0;

    // エフェクトの表示位置(Y)
    private int mPosY = 0;

    /**
     * 爆発ダメージエフェクトの設定
     * 
     * @param x エフェクトのX位置
     * @param y エフェクトのY位置
     */
    public void init(int x, int y) {
        mPosX = x;
        mPosY = y;
    }

    /**
     * Returns true for the first 17 calls. The 18th call returns false, when mFrame reaches
     * SHOW_FRAME.
     */
    public boolean update() {
        //カウントをフレーム毎に加算
        mFrame++;
        return mFrame < SHOW_FRAME;
    }

    /**
     * エフェクトの表示フレームを取得
     * @return エフェクトの表示フレーム
     */
    public int getFrame() {
        return mFrame;
    }

    /**
     * エフェクトの表示位置(X)を取得
     * @return エフェクトの表示位置(X)
     */
    public int getPosX() {
        return mPosX;
    }

    /**
     * エフェクトの表示位置(Y)を取得
     * @return エフェクトの表示位置(Y)
     */
    public int getPosY() {
        return mPosY;
    }

}
