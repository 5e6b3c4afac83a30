/*
 * Draws a background firework particle. Each point is drawn white at first, then in a color slice
 * with a jittered copy, and it may flicker while blinking.
 */
package com.pelreren.app.other;

import com.pelreren.app.game.FireWorksParticle;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Util;

/**
 * 花火パーティクル<br>
 */
public class FireWorksBackParticle extends FireWorksParticle {

	public void init(int id, int chainId, boolean isFirstParticle) {
		super.init(id, chainId, isFirstParticle);
	}// init()
	
	public void release() {
		super.release();
	}// release()

	public void draw(Graphics g, int ox, int oy, boolean isUpdate) {
		for (int i=0; i<mNum; i++) {
			boolean isDraw = true;
			
			// When blinking is active and isUpdate is true, a point is drawn only if mTimer plus a
			// random number is even, so it flickers at random.
			if ((mIsBlinkFirst == true || (mIsBlink == true && mMoveFrame <= 0)) && isUpdate == true) {
				if ((mTimer + Util.getRand(100)) % 2 == 0) {
					isDraw = true;
				}
				else {
					isDraw = false;
				}
			}// if

			if (isDraw == true) {
				// 花火スライス準備
				Slice fireworksSlice = mFireWorksWhiteSlice;
				
				// Points stay white until mTimer passes 15. After that, mainColor 0 to 3 picks
				// red, blue, green or yellow, and any other value picks red. On every tenth timer
				// step a random color replaces that choice.
				if (mTimer > 15) {
					switch (mainColor) {
					case 0:
						fireworksSlice = mFireWorksRedSlice;
						break;
						
					case 1:
						fireworksSlice = mFireWorksBlueSlice;
						break;
						
					case 2:
						fireworksSlice = mFireWorksGreenSlice;
						break;
						
					case 3:
						fireworksSlice = mFireWorksYellowSlice;
						break;
						
					default:
						// @warning error
						fireworksSlice = mFireWorksRedSlice;
						break;
					}// switch
					
					if (mTimer % 10 == 0) {
						int rand = Util.getRand(4);
						
						if (rand == 0) {
							fireworksSlice = mFireWorksRedSlice;
						}// if
						else if (rand == 1) {
							fireworksSlice = mFireWorksBlueSlice;
						}// else if
						else if (rand == 2) {
							fireworksSlice = mFireWorksGreenSlice;
						}// else if
						else {
							fireworksSlice = mFireWorksYellowSlice;						
						}// else
					}// if
				}// if
				
				// 花火本体描画
				fireworksSlice.drawAnime(
					g,
					mAnimeId,
					ox+Util.getFx32Whole(mPosX[i]),
					oy+Util.getFx32Whole(mPosY[i]),
					mFrameId,
					0
				);
				
				// 残像描画
				if (fireworksSlice != mFireWorksWhiteSlice) {
					// ox cancels out here, leaving the horizontal distance from the origin. The
					// copy is drawn at the origin X shifted randomly within that distance, so
					// origin 100 and position 120 spread it across about 80 to 120.
					int adjX = Util.getFx32Whole(mPosX[i]) + ox - (Util.getFx32Whole(mOriginPosX[i]) + ox);
					if (adjX < 0) {
						adjX = -adjX;
					}// if
					
					int x = Util.getFx32Whole(mOriginPosX[i]) + Util.getRand(-adjX, adjX);
					
					fireworksSlice.drawAnime(
						g,
						mAnimeId,
						ox+x,
						oy+Util.getFx32Whole(mPosY[i]),
						mFrameId,
						0
					);
				}// if
			}// if

		}// for
	}// draw()

}// FireWorksBackParticle
