/*
 * Moves the enemy diagonally away from an anchor point taken on the first call. The X and Y
 * offsets are both speed times Util.sin of the same counter, and both are subtracted, so the two
 * axes move in step. After the first call the state stays at STATE_MOVE.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

public class TiltUpLeftMove implements IEnemyMovePatternStrategy {
	private final int STATE_INIT = 0;
	private final int STATE_MOVE = 1;

	private final int MOVE_SPEED = 24;
	private final int ADD_MOVE_COUNT = 5;

	private int mMoveCount;
	private int pointX;
	private int pointY;

	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			// Speed grows by 6 for each offset unit, so an offset of 1 gives 24 + 1 * 6 = 30.
			enemy.setSpeedX(MOVE_SPEED + enemy.getSpeedXOffset() * 6);
			enemy.setSpeedY(MOVE_SPEED + enemy.getSpeedYOffset() * 6);
			mMoveCount = 0;
			pointX = enemy.getPosX();
			pointY = enemy.getPosY();
			enemy.setMoveState(STATE_MOVE);
			break;
		case STATE_MOVE:
			// The position is set from the fixed anchor each call instead of being added to the
			// current position, so truncation by the int cast never builds up.
			int x = (int) (enemy.getSpeedX() * Util.sin(mMoveCount));
			int y = (int) (enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosX(pointX - x);
			enemy.setPosY(pointY - y);
			mMoveCount += ADD_MOVE_COUNT;
			break;
		}
	}
}
