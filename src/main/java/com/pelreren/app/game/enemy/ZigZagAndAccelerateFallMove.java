/*
 * Makes the enemy zigzag sideways at a constant X speed. Its Y step is speed times Util.sin of a
 * counter that rises by 5 per call. The right phase ends at a counter of 90 or the right wall. The
 * left phase ends at 180 or the left wall.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

public class ZigZagAndAccelerateFallMove implements IEnemyMovePatternStrategy {
	private final int STATE_INIT = 0;
	private final int STATE_MOVE_RIGHT = 1;
	private final int STATE_MOVE_LEFT = 2;

	private final int MOVE_SPEED = 2;
	private final int FALL_SPEED = 3;
	private final int ADD_MOVE_COUNT = 5;
	private final int MOVE_RIGHT_COUNT_MAX = 90;
	private final int MOVE_LEFT_COUNT_MAX = 180;

	private int mMoveCount;

	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			enemy.setSpeedX(MOVE_SPEED);
			// The fall speed is 3 plus the Y offset, so an offset of 1 gives a peak Y step of 4.
			enemy.setSpeedY(FALL_SPEED + enemy.getSpeedYOffset());
			mMoveCount = 0;
			enemy.setMoveState(STATE_MOVE_RIGHT);
			break;
		case STATE_MOVE_RIGHT:
			enemy.setPosX(enemy.getPosX() + enemy.getSpeedX());
			// The cast truncates toward zero, so early small sine values give Y steps of 0.
			int moveRightY = (int) (enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosY(enemy.getPosY() + moveRightY);
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_RIGHT_COUNT_MAX
					|| (enemy.getPosX() + enemy.getHitRad()) >= 480) {
				// The counter is not reset here, so the left phase carries on from the value the
				// right phase stopped at, 90 after a full 18-call right move, and runs up to 180.
				enemy.setMoveState(STATE_MOVE_LEFT);
			}
			break;
		case STATE_MOVE_LEFT:
			enemy.setPosX(enemy.getPosX() - enemy.getSpeedX());
			int moveLeftY = (int) (enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosY(enemy.getPosY() + moveLeftY);
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_LEFT_COUNT_MAX
					|| (enemy.getPosX() - enemy.getHitRad()) <= 0) {
				// The reset happens only after a left phase, so each right phase restarts the sine
				// argument at 0.
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_RIGHT);
			}
			break;
		}
	}
}
