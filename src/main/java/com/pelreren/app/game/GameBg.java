/*
 * Draws the game background as a framework component: a base pattern, drifting clouds, an area
 * band with an optional colour flash, a sliding fever layer and short explosion damage effects.
 * onOpen creates the effect list and the cloud manager used every frame, so setBgSlice and
 * setExplosiveEffectSlice must be called before the first draw. onProc advances the blink timer,
 * the effects, the clouds and the fever slide, and onDraw renders from that state. showFeverBG and
 * hiddenFeverBG only start the four-state fever slide, and onProc carries it out.
 */
package com.pelreren.app.game;

import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;

import java.util.ArrayList;

public class GameBg extends Component{
    public static final int SHOW_MOVE_OUT = 0;
    public static final int SHOW_MOVE_IN = 1;
    public static final int SHOW_STOP_OUT = 2;
    public static final int SHOW_STOP_IN = 3;

    /**
     * Offset at which the fever layer sits fully off screen; the slide moves between this value
     * and 0.
     */
    private static final int HIDDEN_POS_Y = 150;

    private int mBgSliceId;
    private boolean mBgScroll = true;	//スクロールオンオフ
    private Slice mBgSlice = null;		//背景スライス
    private Slice mBgAreaSlice = null;	//背景エリアスライス
    private Slice mExplosiveEffectSlice = null;

    private int mColorId = 0;
    private int mBlinkTimer = 0;
    private int mBlinkTimerMax = 0;

    private ArrayList<ExplosiveDamageEffect> mExplosiveDamageEffectList = null;

    private CloudManager mCloudManager = null;
    private float windAdjust = 0.0f;

    private boolean isFeverBGShow = false;
    private int feverBG_offY = HIDDEN_POS_Y;

    private int showMode = SHOW_STOP_OUT;


@Override
    protected void onOpen(){
        mExplosiveDamageEffectList = new ArrayList<ExplosiveDamageEffect>();
        mCloudManager = new CloudManager();
    }

@Override
    protected void onClose(){
        mBgSlice = null;
        mBgAreaSlice = null;
        mExplosiveEffectSlice = null;

        // The null checks let close run even when the list or manager was never created.
        if(mExplosiveDamageEffectList != null){
            for(int i = 0; i < mExplosiveDamageEffectList.size(); i++){
                if(mExplosiveDamageEffectList.get(i) != null){
                    mExplosiveDamageEffectList.set(i, null);
                }
            }
            mExplosiveDamageEffectList.clear();
            mExplosiveDamageEffectList = null;
        }

        if(mCloudManager != null){
            mCloudManager.release();
            mCloudManager = null;
        }
    }

@Override
    protected void onProc(int pc){

        if(mBlinkTimer > 0){
            mBlinkTimer--;
        }

        for(int i = 0; i < mExplosiveDamageEffectList.size(); i++){
            ExplosiveDamageEffect dmg = mExplosiveDamageEffectList.get(i);
            if(dmg.update() == false){
                //--- 削除するやっ ---
                mExplosiveDamageEffectList.set(i, null);
                // Finished effects are removed in place. Stepping i back keeps the next element,
                // which shifts into slot i, from being skipped.
                mExplosiveDamageEffectList.remove(i);
                i--;
                continue;
            }
        }


        // Wind strength from setWindAdjust is passed on every frame, so a change takes effect on
        // the next update.
        mCloudManager.update( windAdjust );

		switch( showMode ){
		case SHOW_MOVE_OUT:
			// The slide moves 10 per frame, so a full move between 150 and 0 takes 15 frames.
			// Reaching the end switches to the matching stop state.
			feverBG_offY += 10;
			if( feverBG_offY >= HIDDEN_POS_Y ){
				feverBG_offY = HIDDEN_POS_Y;
				showMode = SHOW_STOP_OUT;
			}
			break;
		case SHOW_MOVE_IN:
			feverBG_offY -= 10;
			if( feverBG_offY <= 0 ){
				feverBG_offY = 0;
				showMode = SHOW_STOP_IN;
			}
			break;
		case SHOW_STOP_OUT:
			feverBG_offY = HIDDEN_POS_Y;
			// Only the stopped-out state hides the layer, so after hiddenFeverBG it stays drawn
			// while it slides away.
			isFeverBGShow = false;
			break;
		case SHOW_STOP_IN:
			feverBG_offY = 0;
			break;
		}
    }

@Override
    protected void onDraw(Graphics g, int pc, int ox, int oy){

		mBgAreaSlice.drawPattern(g, 0, 480, 800, 0);

		// 雲描画
        if(mBgScroll){
    		// With scrolling on, clouds follow the vertical offset; with it off, they stay at a
    		// fixed vertical position.
    		mCloudManager.draw(mBgSlice, g, ox, oy);
        }else{
    		mCloudManager.draw(mBgSlice, g, ox, 0);
        }

        //--- エリアが選択されていたら ---
        if(core.getApp().gGameData.getSelectArea() > GameData.NATIONAL_AREA_NONE){

            // This block runs when the shared game data holds any area id above -1, including 0.
            // The band sits 96 above the bottom and either follows the scroll offset or is fixed
            // at 800 when scrolling is off.
            if(mBgScroll){
                mBgAreaSlice.drawAnime(g, 0, getWidth(),
                        getHeight()+oy-96, 0, 0);
            }else{
	            mBgAreaSlice.drawAnime(g, 0, getWidth(), 800-96, 0, 0);
            }


            // Testing the max rather than the timer avoids dividing by zero before setBlink is
            // called. Once the timer reaches 0, the overlay still draws, but at alpha 0.
            if(mBlinkTimerMax > 0){

                // Overlay alpha fades with the time left: setBlink(id, 30) at 15 frames left gives
                // 127. The overlay frame is the colour id plus one, leaving frame 0 for the plain
                // band.
                g.setAlpha(255*mBlinkTimer/mBlinkTimerMax);

                if(mBgScroll){
                    mBgAreaSlice.drawAnime(g, 0, getWidth(),
                            getHeight()+oy-96, mColorId+1, 0);
                }else{
	                mBgAreaSlice.drawAnime(g, 0, getWidth(), 800-96, mColorId+1, 0);
                }

                g.setAlpha(255);

            }

        }

        if( isFeverBGShow ){
            // The fever layer is drawn at 720 plus the slide offset, so it rises into view as the
            // offset moves from 150 to 0.
            mBgAreaSlice.drawAnime(g, 1, getWidth(), feverBG_offY+720, 0, 0);
        }


        //--- 爆発ダメージ演出 ---
        for(int i = 0; i < mExplosiveDamageEffectList.size(); i++){
            ExplosiveDamageEffect dmg = mExplosiveDamageEffectList.get(i);
            // Effects follow the vertical scroll offset but not the horizontal one.
            mExplosiveEffectSlice.drawAnime(g, 18
                    ,dmg.getPosX(), oy + dmg.getPosY(), dmg.getFrame(), 0);
        }




    }

    //=====================================================================
    /** 背景スライス設定処理です。
     *
     * @return なし
     * @param  bgSlice      背景スライス
     * @param  areaSlice  エリア毎のスライス
     * @param  bgSliceId  スライスID
     */
    //=====================================================================
    public void setBgSlice(Slice bgSlice, Slice areaSlice, int bgSliceId){
        mBgSlice = bgSlice;
        mBgAreaSlice = areaSlice;
        mBgSliceId = bgSliceId;
    }

    //=====================================================================
    /** 爆発ダメージ演出スライス設定処理です。
     *
     * @return なし
     * @param  slice      スライス
     */
    //=====================================================================
    public void setExplosiveEffectSlice(Slice slice){
        mExplosiveEffectSlice = slice;
    }

    //=====================================================================
    /** 点滅設定処理です。
     *
     * @return なし
     * @param  colorId      色ID
     * @param  time         処理時間
     */
    //=====================================================================
    public void setBlink(int colorId, int time){
        mColorId = colorId;
        mBlinkTimer = time;
        // Timer and max start equal, so the flash begins at full alpha.
        mBlinkTimerMax = time;
    }


    //=====================================================================
    /** 爆発ダメージ演出処理です。
     *
     * @return なし
     * @param  posX      座標X
     * @param  posY      座標Y
     */
    //=====================================================================
    public void setExplosiveDamageEffect(int posX, int posY){
        ExplosiveDamageEffect dmg = new ExplosiveDamageEffect();
        dmg.init(posX, posY);
        // onProc updates each added effect and removes it once its update returns false.
        mExplosiveDamageEffectList.add(dmg);
    }

    //=====================================================================
    /** 風の強さを設定する
     *
     * @return なし
     * @param  adjust      風強さ
     */
    //=====================================================================
    public void setWindAdjust( float adjust )
    {
        windAdjust = adjust;
    }

    public void showFeverBG(){
        isFeverBGShow = true;
        // The layer is shown at once and starts sliding in from wherever it is; hiding waits until
        // the slide out finishes.
        showMode = SHOW_MOVE_IN;
    }

    public void hiddenFeverBG(){
        showMode = SHOW_MOVE_OUT;
    }


}
