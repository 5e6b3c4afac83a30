/*
 * Simulates one firework burst as a set of particles kept in parallel fixed-point arrays, and
 * draws them with additive blending. init sizes the arrays. create reads the explosion radius,
 * power and fade-out frames, so their setters must run before it; it then spreads the particles
 * from one point and derives the frame counts. update runs three phases: outward motion for
 * mMoveFrame frames, a hold for the stagnation frames, and then a falling afterglow under gravity
 * that counts down until isDelete turns true. draw reads the same counters to pick alpha, blinking
 * and the colour slice.
 */
package com.pelreren.app.game;

import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Util;

//=====================================================================
/** 花火パーティクル管理クラス
 *
 * ＜概要説明＞
 * 花火のパーティクルを管理します。<br>
 * 花火用のスライスは、セットされた色に
 * 応じたものを指定して下さい。<br><br>
 *
 * 例)赤色⇒COLOR_REDで、赤色の花火スライスをセットします。<br><br>
 *
 */
//=====================================================================
public class FireWorksParticle {

    //-------------------------------------------------------
    //----パーティクルタイプ----
    //-------------------------------------------------------
    public static final int TYPE_CIRCLE  = 0;   //円形に分布させる
    public static final int TYPE_OVAL    = 1;   //縦に潰した楕円に分布させる
    public static final int TYPE_OVAL_2  = 2;   //30度回した楕円に分布させる
    public static final int TYPE_OVAL_3  = 3;   //150度回した楕円に分布させる


    //-------------------------------------------------------
    //----花火の色----
    //-------------------------------------------------------
    public static final int COLOR_RED    = 0;   //赤ver
    public static final int COLOR_BLUE   = 1;   //青ver
    public static final int COLOR_GREEN  = 2;   //緑ver
    public static final int COLOR_YELLOW = 3;   //黄ver

    /**
     * Set only by update when the afterglow countdown reaches zero; nothing here clears it again,
     * create included.
     */
    private boolean mIsDelete = false;


    /**
     * Start X of each particle, kept so draw can measure how far the particle has moved sideways.
     */
    protected int[] mOriginPosX = null; //初期座標X
    protected int[] mPosX = null;       //座標X
    protected int[] mPosY = null;       //座標Y
    private int[] mVelocityX = null;    //速度X
    private int[] mVelocityY = null;    //速度Y

    /**
     * Particle count; init sizes every array above to it, and every loop runs up to it.
     */
    protected int mNum = 0;

    private int mChainId = 0;           //チェインID
    private boolean mIsHitCheck = false;    //判定チェック

    /**
     * Frames of outward motion left; create sets it to radius divided by power, and update counts
     * it down.
     */
    protected int mMoveFrame = 0;       //移動フレーム数
    private int mStagnationFrame = 0;   //滞留フレーム数

    private int mExplosionRad = 0;          //放射距離
    private int mExplosionPow = 0;          //爆発力

    /**
     * Afterglow countdown; create copies its starting value into mAfterGlowFrameMax, which draw
     * uses as the alpha denominator.
     */
    protected int mAfterGlowFrame = 0;      //残光現象フレーム数
    protected int mAfterGlowFrameMax = 0;   //残光現象フレームMax数
    protected boolean mIsBlink = false;     //点滅フラグ
    protected boolean mIsBlinkFirst = false;//開始時点滅フラグ
    protected boolean mIsFadeOut = false;   //フェードアウトフラグ
    private int mWeight = 0;                //重力

    /**
     * Frames counted by update since the object was made; draw uses it for the white-to-colour
     * switch, the random colour ticks and the blink parity.
     */
    protected int mTimer = 0;
    protected int mColorId = 0;     //色ID

    protected int mAnimeId = 0;
    protected int mFrameId = 0;

    protected Slice mFireWorksWhiteSlice = null;
    protected Slice mFireWorksRedSlice = null;
    protected Slice mFireWorksBlueSlice = null;
    protected Slice mFireWorksGreenSlice = null;
    protected Slice mFireWorksYellowSlice = null;

    protected int mainColor = 0;

    /**
     * When set, draw starts this burst's fade 10 frames early.
     */
    protected boolean mLastRing = false;

    //=====================================================================
    /** 初期化処理です。
     *
     * @return なし
     * @param   num     パーティクル数
     * @param   chainId チェインID
     * @param   isHit   判定確認
     */
    //=====================================================================
    public void init(int num, int chainId, boolean isHit) {

        mIsHitCheck = isHit;    //判定チェック
        mChainId = chainId;     //チェインID
        mNum = num;

        // Each call makes fresh arrays, so the positions and velocities of an earlier burst are
        // lost. A num of zero leaves the arrays empty and makes create divide by zero.
        mOriginPosX = new int[mNum];
        mPosX = new int[mNum];
        mPosY = new int[mNum];
        mVelocityX = new int[mNum];
        mVelocityY = new int[mNum];

    }

    //=====================================================================
    /** 作成処理です。
     *
     * @return なし
     * @param   type 発生タイプ
     * @param   x    発生位置X
     * @param   y    発生位置Y
     * @param   color  花火の色
     */
    //=====================================================================
    public void create(int type, int x, int y, int color){

        int rad = 0;
        // Each particle gets an equal sector out of 360. Integer division drops the remainder: num
        // 7 gives sectors of 51, covering 357.
        int addRad = 360/mNum;

        for(int i = 0;i < mNum; i++){
            mPosX[i] = Util.intToFx32(x);
            mPosY[i] = Util.intToFx32(y);

            mOriginPosX[i] = mPosX[i];

            // Random angle inside this particle's own sector, so the spread is even but not
            // regular; with 12 particles, particle 2 draws from 60 to 90.
            int r = Util.getRand(rad,rad+addRad);

            //--- 速度算出 ---
            mVelocityX[i] = (int)(4096.0
                    * Util.cos(r)
                    * mExplosionPow
                    * 0.01f);
            // Both components scale the direction by power as a percentage of 4096, so power 10
            // gives a length of about 409.6 before the casts truncate toward zero.
            mVelocityY[i] = (int)(4096.0
                    * Util.sin(r)
                    * mExplosionPow
                    * 0.01f);

            //--- 発生タイプに応じた調整 ---
            if(type == TYPE_OVAL){          //TYPE_OVAL
                // Quartering the vertical speed squashes the circle into a wide ellipse; the
                // integer division truncates toward zero.
                mVelocityY[i] /= 4;
            }else if(type == TYPE_OVAL_2){  //TYPE_OVAL_2
                mVelocityY[i] /= 4;

                // Copies are taken first because mVelocityX is overwritten before the Y line,
                // which still needs the original X.
                int vx = mVelocityX[i];
                int vy = mVelocityY[i];

                mVelocityX[i] = (int)(Util.cos(30) * vx - Util.sin(30) * vy);
                mVelocityY[i] = (int)(Util.sin(30) * vx - Util.cos(30) * vy);
            }else if(type == TYPE_OVAL_3){  //TYPE_OVAL_3
                mVelocityY[i] /= 4;

                int vx = mVelocityX[i];
                int vy = mVelocityY[i];

                // Same mixing as TYPE_OVAL_2, with 150 in place of 30.
                mVelocityX[i] = (int)(Util.cos(150) * vx - Util.sin(150) * vy);
                mVelocityY[i] = (int)(Util.sin(150) * vx - Util.cos(150) * vy);
            }

            rad += addRad;

        }

        // Outward travel time is radius divided by power: radius 200 and power 10 give 20 frames.
        // Power must be set nonzero before create, or this divides by zero.
        mMoveFrame = mExplosionRad/mExplosionPow;
        // Snapshot of the length set by setFadeOutFrame, kept as the full-alpha reference while
        // mAfterGlowFrame counts down.
        mAfterGlowFrameMax =  mAfterGlowFrame;

        mainColor = color;

        // Only the animation id is reset here; mTimer, mFrameId, mStagnationFrame and mIsDelete
        // keep whatever earlier use left in them.
        mAnimeId = 0;


    }

    //=====================================================================
    /** リリース処理です。
     *
     * @return なし
     */
    //=====================================================================
    public void release(){

        // After release, update and draw would index null arrays and draw a null slice, so init
        // and setSlice must run again before reuse.
        mFireWorksWhiteSlice = null;
        mFireWorksRedSlice = null;
        mFireWorksBlueSlice = null;
        mFireWorksGreenSlice = null;
        mFireWorksYellowSlice = null;

        mOriginPosX = null;
        mPosX = null;
        mPosY = null;
        mVelocityX = null;
        mVelocityY = null;

    }

    //=====================================================================
    /** 更新処理です。
     *
     * @return なし
     */
    //=====================================================================
    public void update(){
        mTimer++;
        if(mMoveFrame > 0){
            // In the last 18 motion frames the frame id steps forward and restarts at a random
            // frame once it passes 17. Before that it flickers among random low frames.
            mAnimeId = 0;
            //--- 移動中は投げアニメ進行 ---
            if(mMoveFrame < 19){
                mFrameId++;
                if(mFrameId > 17){
                    mFrameId = Util.getRand(17);
                }
            }else{
                mFrameId = Util.getRand(0, 5);
            }

            mMoveFrame--;

            // The count reaches 18 on the frame before sequential stepping begins, so stepping
            // starts from frame 0.
            if(mMoveFrame < 0 || mMoveFrame == 18){
                mFrameId = 0;
            }

            // No gravity is applied while spreading, so each particle moves in a straight line.
            for(int i = 0;i < mNum;i++){
                //--- 移動処理 ---
                mPosX[i] += mVelocityX[i];
                mPosY[i] += mVelocityY[i];
            }
        }else{
            // The second animation is used for both the hold and the afterglow.
            mAnimeId = 1;
            //--- 広がり終わるまで待つ ---
            mStagnationFrame--;
            //--- 拡散終わり・・・ ---
            if(mStagnationFrame <= 0){
                // The count drops before it is tested, so a stagnation of N gives N-1 hold frames.
                // For example, 3 gives two frames of random flashes, and the afterglow starts on
                // the third; the clamp keeps it at zero afterwards.
                mStagnationFrame = 0;

                mAfterGlowFrame--;
                mFrameId++;
                if(mFrameId > 17){
                    mFrameId = Util.getRand(11, 17);
                }
                // Gravity adds weight as a percentage of 4096 to each vertical speed every frame.
                // Weight 5 adds 204, so particles fall faster each frame.
                for(int i = 0;i < mNum;i++){
                    //--- 重力加算 ---
                    mVelocityY[i] += (int)(mWeight*4096*0.01f);
                    //--- 移動処理 ---
                    mPosX[i] += mVelocityX[i];
                    mPosY[i] += mVelocityY[i];
                }
                //--- 残光現象～寿命で消える・・・ ---
                if(mAfterGlowFrame <= 0){
                    // This only sets the flag; removing the particle object is left to whoever
                    // checks isDelete.
                    mIsDelete = true;
                }
            }else{
                //--- 広がり中は爆発アニメ進行 ---
                mFrameId = Util.getRand(0,8);
                // On the last hold frame the frame id is reset to 0, so afterglow stepping starts
                // from there instead of from a random frame.
                if(mStagnationFrame == 1){
                    mFrameId = 0;
                }
            }
        }

    }

    //=====================================================================
    /** 描画処理です。
     *
     * @return なし
     */
    //=====================================================================
    public void draw(Graphics g, int ox, int oy, boolean isUpdate){

        // Fade-out alpha is the share of afterglow left: 30 of 60 frames gives 127. The division
        // runs only when fading, and then mAfterGlowFrameMax must be nonzero.
        g.setAlpha(mIsFadeOut?(255*mAfterGlowFrame/mAfterGlowFrameMax):255);


        if(mLastRing){
            // The last ring's alpha trails by 10 frames (40 of 60 gives 127), so it fades out ten
            // frames before the rest. This division runs whenever the flag is set.
            int lastRingAlpha = 255*(mAfterGlowFrame-10)/mAfterGlowFrameMax;

            g.setAlpha(mIsFadeOut?lastRingAlpha:255);

        }

        // Every particle is drawn with additive blending; the blend mode and alpha are put back
        // after the loop.
        g.changeBlendMode(Graphics.BLEND_MODE_ADD);


        for(int i = 0;i < mNum;i++){
            boolean isDraw = true;
            //--- 点滅処理 ---
            if((mIsBlinkFirst
                    || (mIsBlink && (mMoveFrame <= 0))) && isUpdate){
                // A blinking particle shows or hides by the parity of the timer plus a random
                // number, so which particles show changes at random each frame. With isUpdate
                // false, every particle is drawn.
                if((mTimer+Util.getRand(100))%2 == 0){
                    isDraw = true;
                }else{
                    isDraw = false;
                }
            }
            if(isDraw){

                // For the first 15 ticks every particle uses the white slice. After that it uses
                // the colour set by create, and unknown colours fall back to red.
                Slice fireworksSlice = mFireWorksWhiteSlice;
                if(mTimer > 15){
                    switch(mainColor){
                    case COLOR_RED:
                        fireworksSlice = mFireWorksRedSlice;
                        break;
                    case COLOR_BLUE:
                        fireworksSlice = mFireWorksBlueSlice;
                        break;
                    case COLOR_GREEN:
                        fireworksSlice = mFireWorksGreenSlice;
                        break;
                    case COLOR_YELLOW:
                        fireworksSlice = mFireWorksYellowSlice;
                        break;
                    default:
                        fireworksSlice = mFireWorksRedSlice;
                        break;
                    }

                    // On every tenth tick, a random one of the four colours replaces the main
                    // colour for each particle separately, so the burst sparkles in mixed colours.
                    if(mTimer%10 == 0){
                        int rand = Util.getRand(4);

                        if(rand == 0){
                            fireworksSlice = mFireWorksRedSlice;
                        }else if(rand == 1){
                            fireworksSlice = mFireWorksBlueSlice;
                        }else if(rand == 2){
                            fireworksSlice = mFireWorksGreenSlice;
                        }else{
                            fireworksSlice = mFireWorksYellowSlice;
                        }
                    }

                }


                //--- 基本は白ver ---
                fireworksSlice.drawAnime(g, mAnimeId,
                        ox + Util.getFx32Whole(mPosX[i]),
                        oy + Util.getFx32Whole(mPosY[i]),
                        mFrameId, 0);

                //--- 指定色ver ---
                if(fireworksSlice != mFireWorksWhiteSlice){
                    // Sideways distance travelled since create; ox cancels out, and the sign is
                    // dropped just below.
                    int randX = (ox + Util.getFx32Whole(mPosX[i]))
                            - (ox + Util.getFx32Whole(mOriginPosX[i]));

                    if(randX < 0){
                        randX = -randX;
                    }

                    //--- 右ブレ or 左ブレ ---
                    randX = Util.getFx32Whole(mOriginPosX[i]) + Util.getRand(-randX, randX);

                    // The coloured copy is drawn at the origin X shifted at random within that
                    // distance, at the current Y. A particle 30 pixels from its start lands
                    // between 30 left and 30 right of the origin.
                    fireworksSlice.drawAnime(g, mAnimeId,
                            ox + randX,
                            oy + Util.getFx32Whole(mPosY[i]),
                            mFrameId, 0);

                }

            }

        }

        g.changeBlendMode(Graphics.BLEND_MODE_NORMAL);//戻す
        g.setAlpha(255);

    }

    //=====================================================================
    /** 削除フラグ取得処理です。
     *
     * @return 削除フラグ
     */
    //=====================================================================
    public boolean isDelete(){
        return mIsDelete;
    }

    //=====================================================================
    /** 放射距離設定処理です。
     *
     * @return なし
     * @param   rad 放射距離
     */
    //=====================================================================
    public void setExplosionRad(int rad){
        mExplosionRad = rad;
    }

    //=====================================================================
    /** 爆発力設定処理です。
     *
     * @return なし
     * @param   pow 爆発力
     */
    //=====================================================================
    public void setExplosionPower(int pow){
        mExplosionPow = pow;
    }

    //=====================================================================
    /** 残光フレーム設定処理です。
     *
     * @return なし
     * @param   f 残光フレーム
     */
    //=====================================================================
    public void setFadeOutFrame(int f){
        // create reads this once; later calls change the countdown but not mAfterGlowFrameMax.
        mAfterGlowFrame = f;
    }

    //=====================================================================
    /** 重量設定処理です。
     *
     * @return なし
     * @param   w 重量
     */
    //=====================================================================
    public void setWeight(int w){
        mWeight = w;
    }

    //=====================================================================
    /** 点滅フラグ設定処理です。
     *
     * @return なし
     * @param   b 点滅フラグ
     */
    //=====================================================================
    public void setBlink(boolean b){
        mIsBlink = b;
    }

    //=====================================================================
    /** 開始時点滅フラグ設定処理です。
     *
     * @return なし
     * @param   b 開始時点滅フラグ
     */
    //=====================================================================
    public void setBlinkFirst(boolean b){
        mIsBlinkFirst = b;
    }

    //=====================================================================
    /** スライスセット処理です。
     *
     * @return なし
     * @param  whiteSlice    スライス(基本の白花火スライスです)
     * @param  redSlice      赤花火スライス
     * @param  blueSlice     青花火スライス
     * @param  greenSlice    緑花火スライス
     * @param  yellowSlice   黄花火スライス
     */
    //=====================================================================
    public void setSlice(Slice whiteSlice, Slice redSlice, Slice blueSlice,
            Slice greenSlice, Slice yellowSlice){
        // draw needs the white slice and all four colour slices to be non-null, since any of them
        // can be picked.
        mFireWorksWhiteSlice = whiteSlice;
        mFireWorksRedSlice = redSlice;
        mFireWorksBlueSlice = blueSlice;
        mFireWorksGreenSlice = greenSlice;
        mFireWorksYellowSlice = yellowSlice;
    }

    public int getNum(){
        return mNum;
    }


    public int getChainId(){
        return mChainId;
    }

    public int getPosX(int idx){
        // Returns only the whole-pixel part of the fixed-point position; idx must be below getNum.
        return Util.getFx32Whole(mPosX[idx]);
    }
    public int getPosY(int idx){
        return Util.getFx32Whole(mPosY[idx]);
    }

    public boolean isHitCheck(){
        return mIsHitCheck;
    }

    public void setFadeOut(boolean b){
        mIsFadeOut = b;
    }

    /**
     * update reads this once motion ends and clamps it to zero after the hold, so it must be set
     * before the motion frames run out.
     */
    public void setStagnationFrame(int frame){
        mStagnationFrame = frame;
    }

    public int getColorId(){
        return mColorId;
    }

    public void setLastRing(boolean b){
        mLastRing = b;
    }

}
