/*
 * Moves an enemy vertically in pulses. The first call sets its Y speed to the offset plus 4. Each
 * later call adds speedY × Util.sin(mMoveCount) to Y, truncated to int, while the counter runs 0,
 * 5, ..., 175 and wraps to 0, a 36-call cycle. The counter lives in this instance, so each enemy
 * needs its own instance.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

/**
 *	@brief 垂直に加速、減速を繰り返しながら移動するパターン
 */
public class AccelerateAndDcelerateFallMove implements IEnemyMovePatternStrategy{
	
	private int mMoveCount;
	
	private final int STATE_INIT = 0;
	private final int STATE_FALL = 1;
	
	private final int FALL_SPEED = 4;
	
	private final int ADD_MOVE_COUNT = 5;
	private final int MOVE_COUNT_MAX = 180;
	
	

	/**
	 *	@param enemy	移動させる敵。移動状況は敵側が持つ。
	 */
	public void move(EnemyBase enemy){
		
		switch(enemy.getMoveState()){
			case STATE_INIT:{
				//初期化
				enemy.setSpeedY(enemy.getSpeedYOffset() + FALL_SPEED);
				mMoveCount = 0;
				enemy.setMoveState(STATE_FALL);
			}
			break;
			
			case STATE_FALL:{
				int vy = (int)(enemy.getSpeedY() * Util.sin(mMoveCount));
				enemy.setPosY(enemy.getPosY() + vy);
				
				mMoveCount += ADD_MOVE_COUNT;
				if(mMoveCount >= MOVE_COUNT_MAX){
					mMoveCount = 0;
				}
			}
			break;
		}
	}
}
