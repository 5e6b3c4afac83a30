/*
 * Animates the launch pad: the component's program counter swings the cannon from side to side,
 * while positionState slides the pad up from below the screen and back out. While the pad is
 * moving, the swing is held in a waiting state, and it restarts once the pad arrives. stop plays
 * the firing and smoke animations. onDraw advances them one step per draw and sends the pad back
 * out when the smoke ends. The getters expose the cannon position and whether it is swinging.
 */
package com.pelreren.app.game;

import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Util;

public class LaunchPad extends Component{

    private int mLaunchX = 0;
    private int mLaunchY = 0;
    /**
     * Swing phase; it is kept across a stop, so the swing resumes where it paused.
     */
    private double rad = 0.0f;
    private int stopCounter = 0;
    private int launchCounter = 0;
    private Slice mLaunchSlice  = null;
    private int smokeCounter = 0;
    private int positionState = 0;

    private static final int WAIT_POS_Y = 662;
    private static final int OUT_POS_Y = 800;

    private static final int PC_INIT    = 0;
    private static final int PC_PROC    = 1;
    private static final int PC_STOP    = 2;
    private static final int PC_WAIT    = 3;

    public static final int POSITION_IN      = 0;
    public static final int POSITION_WAIT    = 1;
    public static final int POSITION_OUT     = 2;

    @Override
    protected void onOpen(){
        mLaunchSlice = null;

        mLaunchX = 0;
        mLaunchY = OUT_POS_Y; // 初期 画面外に配置
        rad = 0.0f;
        stopCounter = 0;
        launchCounter = 0;
        smokeCounter = 0;
        positionState = POSITION_OUT;
        gotoPc(PC_INIT);
    }

    @Override
    protected void onClose(){
        mLaunchSlice = null;
    }

    @Override
    protected void onProc(int pc){
        //--- X座標 ---
        switch(pc){
        case PC_INIT:
            mLaunchX = 0;
            rad = 0.0f;
            gotoPc(PC_PROC);
            break;
        case PC_PROC:
            rad += 0.04;
            // The offset swings between -220 and 220 around the centre at 240, advancing the phase
            // by 0.04 per frame.
            mLaunchX = (int)(220*Util.sin(rad));
            break;
        case PC_STOP:
            stopCounter--;
            // The count must fall below zero before the swing resumes, so stop's 30 gives 31
            // paused frames.
            if(stopCounter < 0){
                gotoPc(PC_PROC);
            }
            break;
        default :
            break;
        }

        //--- Y座標 ---
        switch(positionState){
        case POSITION_IN:
            gotoPc(PC_WAIT);
            mLaunchX = 0;
            // The pad rises 4 per frame from 800 to 662, about 35 frames, with the cannon held at
            // the centre. On arrival it waits and restarts the swing from phase 0.
            mLaunchY -= 4;
            if(mLaunchY <= WAIT_POS_Y){
                mLaunchY = WAIT_POS_Y;

                positionState = POSITION_WAIT;
                gotoPc(PC_INIT);
            }
            break;
        case POSITION_WAIT:

            break;

        case POSITION_OUT:
            // Leaving also freezes the swing, and the pad stops at 800.
            gotoPc(PC_WAIT);
            mLaunchY += 4;
            if(mLaunchY >= OUT_POS_Y){
                mLaunchY = OUT_POS_Y;
            }
            break;

        default : break;
        }
    }

    @Override
    protected void onDraw(Graphics g, int pc, int ox, int oy){

        mLaunchSlice.drawPattern(g,
               136,
               240,
               oy + mLaunchY + 200, 0);

        // When idle, the still cannon is drawn. After stop, the firing animation runs frames 0 to
        // 15 as launchCounter counts down from 16.
        if(launchCounter <= 0){
	        mLaunchSlice.drawPattern(g,
                137,
                240 + mLaunchX,
                oy + mLaunchY + 200, 0);
        }else{
            mLaunchSlice.drawAnime(g,
                    22,
                    240 + mLaunchX,
                    oy + mLaunchY + 200,
                    16-launchCounter,
                    0);
            // At firing frame 4 the 20-frame smoke starts and overlaps the rest of the shot.
            if(launchCounter == 12){
                smokeCounter = 20;
            }
            // These counters advance in onDraw, so the animations progress only as often as the
            // pad is drawn.
            launchCounter--;
        }


        if(smokeCounter > 0){
            // Smoke is drawn 20 above the pad.
            mLaunchSlice.drawAnime(g,
                    23,
                    240 + mLaunchX,
                    oy + mLaunchY + 200 - 20,
                    20-smokeCounter, 0);

            smokeCounter--;
            if(smokeCounter <= 0){
                // アニメ　終わり
                setPositionState( POSITION_OUT );
            }

        }

    }


    public void stop(){
        launchCounter = 16;
        stopCounter = 30;
        gotoPc(PC_STOP);
    }

    //=====================================================================
    /** スライスセット処理です。
     *
     * @return なし
     * @param  launchSlice      スライス(基本花火打ち上げ発射台スライス)
     */
    //=====================================================================
    public void setLaunchSlice(Slice launchSlice){
        mLaunchSlice = launchSlice;
    }

    public int getLaunchX(){
        // Screen X of the cannon: the centre at 240 plus the swing offset.
        return mLaunchX + 240;
    }

    public int getLaunchY(){
        return mLaunchY;
    }

    public void setPositionState( int state )
    {
        // 画面外にいる時だけ進入を受け付ける
        if( !(state == POSITION_IN && positionState != POSITION_OUT )){
            positionState = state;
        }
    }

    public boolean isLaunch(){
        // True only while swinging; false while waiting, moving or paused by stop.
        return (getPc() == PC_PROC);
    }
}
