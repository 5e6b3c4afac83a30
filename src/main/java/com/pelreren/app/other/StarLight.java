/*
 * Draws twelve twinkling stars over the component's area with additive blending. onOpen loads the
 * data frame that holds the star slice and gives each star a random position, brightness and fade
 * step. onProc moves each alpha by its step, bounces it off 0 and 255, and moves a star to a new
 * random spot once it fades out. onDraw reads those shared arrays and draws three groups of four
 * stars with different animation offsets. onOpen must run before onProc or onDraw; onClose drops
 * the arrays and releases the frame.
 */
package com.pelreren.app.other;

import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.Util;

public class StarLight extends Component {
 // 自前部品固有コード
private static final int DATA_FRAME_MAX   =   1;
private static final int DB_ID_START      =  0;
private static final int DB_ID_END        =  0;
private static final int IMAGE_ID_START   =  0;
private static final int IMAGE_ID_END     =  0;
private static final int SLICE_ID_START   =  0;
private static final int SLICE_ID_IF      =  0;
private static final int SLICE_ID_END     =  SLICE_ID_IF+1;
/**
 * STAR_GROUP_MAX is computed once from STAR_MAX when the class loads. The three loops cover 3 ×
 * STAR_GROUP_MAX stars, so STAR_MAX must be a multiple of 3; 12 gives groups of 4.
 */
private static int STAR_MAX = 12;
private static int STAR_GROUP_MAX = STAR_MAX/3;

private DataFrame df         = null;
private int[] starX          = null;
private int[] starY          = null;
private int[] starAlpha      = null;
private int[] addAlpha       = null;
/**
 * Tick counter that onProc advances and onDraw passes as the animation frame.
 */
private int  starAnime;

@Override
protected void onOpen() {
	Log.i("[StarLight::onOpen]");
	
	df = new DataFrame(core);
	df.init(DATA_FRAME_MAX);
	{
		// Loads "game_002" into the frame; onDraw looks up the star slice through slot
		// SLICE_ID_IF.
		df.loadData(DB_ID_START, DATA_FRAME_MAX, "game_002");
	}
	starAnime    = 0;
	starX        = new int[STAR_MAX];
	starY        = new int[STAR_MAX];
	starAlpha    = new int[STAR_MAX];
	addAlpha     = new int[STAR_MAX];
	
	for(int i=0;i<STAR_MAX;i++){
		starX[i]      = Util.getRand(getX(), getWidth());
		starY[i]      = Util.getRand(getY(), getHeight());
		starAlpha[i]  = Util.getRand(255);
		// Never 0, or a star that starts lit would never change.
		addAlpha[i]   = Util.getRand(1, 29);
	}
	
	visible(true); // ペイントさせてくれ
	enable(true);  // イベントよこせ
}
@Override
protected void onClose() {
	Log.i("[StarLight::onClose]");
	
	starX = null;
	starY = null;
	starAlpha = null;
	addAlpha = null;
	if(df != null){
		// The null check lets onClose run safely even if the frame was never created or was
		// already released.
		df.release();
		df = null;
	}
}
@Override
protected void onProc(int pc){
	// Bounce example: alpha 250 with step 10 becomes 260, which is clamped to 255 and the step
	// becomes -10. Fading then reaches 0, where the star gets a new position and a new step.
	for(int i=0;i<STAR_GROUP_MAX;i++) {
		starAlpha[i]+=addAlpha[i];
		if(starAlpha[i]>255) {
			starAlpha[i] = 255;
			addAlpha[i]   =  - addAlpha[i];
		}else if(starAlpha[i]<0){
			starAlpha[i]  = 0;
			addAlpha[i]   =  - addAlpha[i];
		}
		if(starAlpha[i]  == 0) {
			starX[i] = Util.getRand(getX(), getWidth());
			starY[i] = Util.getRand(getY(), getHeight());
			addAlpha[i] = Util.getRand(30);
		}
	}
	// Same update for the second group; the groups differ only in their draw offset.
	for(int i=STAR_GROUP_MAX;i<STAR_GROUP_MAX*2;i++) {
		starAlpha[i]+=addAlpha[i];
		if(starAlpha[i]>255) {
			starAlpha[i] = 255;
			addAlpha[i]   =  - addAlpha[i];
		}else if(starAlpha[i]<0){
			starAlpha[i]  = 0;
			addAlpha[i]   =  - addAlpha[i];
		}
		if(starAlpha[i]  == 0) {
			starX[i] = Util.getRand(getX(), getWidth());
			starY[i] = Util.getRand(getY(), getHeight());
			addAlpha[i] = Util.getRand(30);
		}
	}
	for(int i=STAR_GROUP_MAX*2;i<STAR_GROUP_MAX*3;i++) {
		starAlpha[i]+=addAlpha[i];
		if(starAlpha[i]>255) {
			starAlpha[i] = 255;
			addAlpha[i]   =  - addAlpha[i];
		}else if(starAlpha[i]<0){
			starAlpha[i]  = 0;
			addAlpha[i]   =  - addAlpha[i];
		}
		if(starAlpha[i]  == 0) {
			starX[i] = Util.getRand(getX(), getWidth());
			starY[i] = Util.getRand(getY(), getHeight());
			addAlpha[i] = Util.getRand(30);
		}
	}
	// Grows by one each tick with no wrap and goes straight to drawAnime.
	starAnime++;
}

@Override
protected void onDraw(Graphics gr, int pc, int originX, int originY){
	DataCache dc = core.getApp().getDataCache();
	// The slice comes from the app-wide data cache, keyed by the id this component's frame loaded.
	Slice ifSlice = dc.getSlice(df.getId(SLICE_ID_IF));
	
	// ブレンドモードを切り替えて描画
	gr.changeBlendMode(Graphics.BLEND_MODE_ADD);
	// The groups use frames starAnime, +6 and +12, so they do not animate in step.
	for(int i=0;i<STAR_GROUP_MAX;i++){
		gr.setAlpha(starAlpha[i]);
		ifSlice.drawAnime(gr,18,starX[i],starY[i],starAnime,0);
	}
	for(int i=STAR_GROUP_MAX;i<STAR_GROUP_MAX*2;i++){
		gr.setAlpha(starAlpha[i]);
		ifSlice.drawAnime(gr,18,starX[i],starY[i],starAnime+6,0);
	}
	for(int i=STAR_GROUP_MAX*2;i<STAR_GROUP_MAX*3;i++){
		gr.setAlpha(starAlpha[i]);
		ifSlice.drawAnime(gr,18,starX[i],starY[i],starAnime+12,0);
	}
	// Restores normal blending and full alpha, so later drawing with gr is not affected.
	gr.changeBlendMode(Graphics.BLEND_MODE_NORMAL);
	// 忘れずに戻す
	gr.setAlpha(255);
}
}
