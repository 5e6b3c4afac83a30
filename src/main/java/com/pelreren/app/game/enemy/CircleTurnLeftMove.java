/*
 * Moves an enemy around a center fixed on the first call, with X radius speedX and Y radius
 * speedY, each set to the enemy's offset plus 4, so unequal offsets give an ellipse. The position
 * is set absolutely from the center on each call, so rounding does not build up. mMoveCount grows
 * by 5 per call without wrapping and lives in this instance.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

/**
 *	@brief	左回転しながら円運動移動パターン
 */
public class CircleTurnLeftMove implements IEnemyMovePatternStrategy{
	private int mMoveCount;
	
	private final int STATE_INIT = 0;
	private final int STATE_MOVE = 1;
	
	private final int MOVE_SPEED = 4;
	
	private final int ADD_MOVE_COUNT = 5;
	
	private int centerX;
	private int centerY;
	
	public void move(EnemyBase enemy){
		switch(enemy.getMoveState()){
			case STATE_INIT:{
				enemy.setSpeedX(enemy.getSpeedXOffset() + MOVE_SPEED);
				enemy.setSpeedY(enemy.getSpeedYOffset() + MOVE_SPEED);
						
				mMoveCount = 0;
				
				int vx = (int)(enemy.getSpeedX() * Util.sin(mMoveCount));
				int vy = (int)(enemy.getSpeedY() * Util.cos(mMoveCount));
				// The center is offset by the same terms the first move step subtracts at count 0,
				// so that step puts the enemy back on its starting point.
				centerX = enemy.getPosX() + vx;
				centerY = enemy.getPosY() + vy;
				
				enemy.setMoveState(STATE_MOVE);
			}
			break;
			
			case STATE_MOVE:{
				int vx = (int)(enemy.getSpeedX() * Util.sin(mMoveCount));
				int vy = (int)(enemy.getSpeedY() * Util.cos(mMoveCount));
				enemy.setPosX(centerX - vx);
				enemy.setPosY(centerY - vy);

				mMoveCount += ADD_MOVE_COUNT;
			}
			break;
		}
	}
}
