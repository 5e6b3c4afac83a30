/*
 * Tracks one rising firework shell. init works out how many frames the climb takes, from the shell
 * type, the game mode and the target height. Each update moves the shell along a quadratic curve
 * from near screenHeight down to targetY, while wind drifts it sideways. A short position history
 * is kept for a trail, and the shell flags itself for deletion when the count runs out.
 */
package com.pelreren.app.game;

import com.pelreren.fw.Core;

public class FireWorksBullet {

    /**
     * Climb lengths in frames per type, for normal and survival modes; init subtracts the
     * target-based offset from them.
     */
    private final int BURST_FRAME = 112;
    private final int PIERCE_BURST_FRAME = 90;
    private final int BIG_BURST_FRAME = 142;
    private final int SURVIVAL_BURST_FRAME = 112;
    private final int SURVIVAL_PIERCE_BURST_FRAME = 105;
    private final int SURVIVAL_BIG_BURST_FRAME = 52;

    public static final int LOG_MAX = 8;

    private int mId = 0;
    private int mChainId = 0;
    private int mLevel = 0;

    private int mPosX = 0;
    private int mPosY = 0;
    private int mTargetY = 0;
    private double mOffsetX = 0;
    private double mWindDx = 0;
    private int mOffsetY = 0;
    private int mHitRad = 0;
    private boolean mIsDelete = false;
    private int mMoveCount = 0;
    private int mAnimeCount = 0;
    private int mScreenHeight;
    private int burstFrame = 0;
    private int pierceBurstFrame = 0;
    private int bigBurstFrame = 0;

    /**
     * Last LOG_MAX positions, newest at index 0.
     */
    private int[] logX = null;
    private int[] logY = null;

    public FireWorksBullet() {

    }

    public void init(int fireWorksId, int chainId, int level, int startX, int startY, int targetY, int hitRad,
            int screenHeight) {
        boolean isSurvival = false;
        mId = fireWorksId;
        mChainId = chainId;
        mLevel = level;
        mPosX = startX;
        mPosY = startY;
        mTargetY = targetY;
        mHitRad = hitRad;
        mScreenHeight = screenHeight;
        mOffsetX = 0;
        // A larger targetY shortens the climb. For example, with screenHeight 800, 800 / 15 = 53,
        // and targetY 300 gives 300 / 53 = 5.
        mOffsetY = mTargetY / (mScreenHeight / 15);

        // サバイバルモードかどうか
        if (Core.getInstance().getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL) {
            isSurvival = true;
        }

        if (mId == GameData.BULLET_TYPE_PIERCE) { // 貫通
            if (isSurvival) {
                pierceBurstFrame = SURVIVAL_PIERCE_BURST_FRAME - mOffsetY;
            } else {
                pierceBurstFrame = PIERCE_BURST_FRAME - mOffsetY;
            }
            mMoveCount = pierceBurstFrame - mOffsetY;
        } else if (mId == GameData.BULLET_TYPE_BIG) { // 大玉
            if (isSurvival) {
                bigBurstFrame = SURVIVAL_BIG_BURST_FRAME - mOffsetY;
            } else {
                bigBurstFrame = BIG_BURST_FRAME - mOffsetY;
            }
            mMoveCount = bigBurstFrame - mOffsetY;
        } else {
            if (isSurvival) {
                burstFrame = SURVIVAL_BURST_FRAME - mOffsetY;
            } else {
                burstFrame = BURST_FRAME - mOffsetY;
            }
            // The count starts at the same value update squares as its divisor, so the curve
            // starts near screenHeight and ends at targetY when the count hits 0. For a normal
            // shell with offset 5, burstFrame is 107 and the count is 102.
            mMoveCount = burstFrame - mOffsetY;
        }

        logX = new int[LOG_MAX];
        logY = new int[LOG_MAX];
        // Every slot starts at the start position, so the trail begins collapsed on the shell
        // instead of holding zeros.
        for (int i = 0; i < logX.length; i++) {
            logX[i] = getPosX();
            logY[i] = getPosY();
        }
    }

    public void release() {
        if (logX != null) {
            logX = null;
        }
        if (logY != null) {
            logY = null;
        }
    }

    public void update(float wind) {
        // The log shifts before the move, so logX[0] holds the position from before this frame's
        // step.
        for (int i = logX.length - 1; i > 0; i--) {
            logX[i] = logX[i - 1];
            logY[i] = logY[i - 1];
        }
        logX[0] = getPosX();
        logY[0] = getPosY();

        mAnimeCount++;

        mMoveCount--;

        if (mId == GameData.BULLET_TYPE_PIERCE) { // 貫通
            mPosY = (mScreenHeight - mTargetY) * 100 / ((pierceBurstFrame - mOffsetY) * (pierceBurstFrame - mOffsetY))
                    * mMoveCount * mMoveCount / 100 + mTargetY;
        } else if (mId == GameData.BULLET_TYPE_BIG) { // 大玉
            mPosY = (mScreenHeight - mTargetY) * 100 / ((bigBurstFrame - mOffsetY) * (bigBurstFrame - mOffsetY))
                    * mMoveCount * mMoveCount / 100 + mTargetY;
        } else {
            // Integer math truncates the coefficient first. With 800, 300 and divisor 102, 50000 /
            // 10404 = 4, and at count 102, 4 * 102 * 102 / 100 = 416, so y = 716 rather than 800.
            mPosY = (mScreenHeight - mTargetY) * 100 / ((burstFrame - mOffsetY) * (burstFrame - mOffsetY)) * mMoveCount
                    * mMoveCount / 100 + mTargetY;
        }

        // Wind accumulates in a double so small drifts add up; getPosX truncates the sum when
        // read.
        mOffsetX += wind;

        // The shell is flagged on the frame it reaches targetY, after that position and the log
        // are updated.
        if (mMoveCount <= 0) {
            mIsDelete = true;
        }
    }

    public int getId() {
        return mId;
    }

    public void setChainId(int chainId) {
        mChainId = chainId;
    }

    public int getChainId() {
        return mChainId;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getPosX() {
        return (int) (mPosX + mOffsetX);
    }

    public int getPosY() {
        return mPosY;
    }

    public int getHitRad() {
        return mHitRad;
    }

    public boolean isDelete() {
        return mIsDelete;
    }

    public int getAnimeCount() {
        return mAnimeCount;
    }

    public int getLogX(int i) {
        return logX[i];
    }

    public int getLogY(int i) {
        return logY[i];
    }
}
