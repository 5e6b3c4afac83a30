/*
 * Makes the enemy fall diagonally right, pause, fall diagonally left, pause, and repeat. Each
 * moving phase lasts 40 calls or ends once the hit radius reaches X = 480 or X = 0. Each pause
 * holds the enemy still for 20 calls. Separate counters are kept for moving and waiting.
 */
package com.pelreren.app.game.enemy;

public class ZigZagAndStopFallMove implements IEnemyMovePatternStrategy {
	private final int STATE_INIT = 0;
	private final int STATE_MOVE_RIGHT = 1;
	private final int STATE_STOP_1 = 2;
	private final int STATE_MOVE_LEFT = 3;
	private final int STATE_STOP_2 = 4;

	private final int MOVE_SPEED = 2;
	private final int FALL_SPEED = 2;

	private final int MOVE_COUNT_MAX = 40;
	private final int WAIT_COUNT_MAX = 20;

	private int mMoveCount;
	/**
	 * This counts calls during a pause and is reset to 0 when the pause ends.
	 */
	private int mWaitCount;

	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			enemy.setSpeedX(MOVE_SPEED);
			enemy.setSpeedY(FALL_SPEED + enemy.getSpeedYOffset());
			mMoveCount = 0;
			mWaitCount = 0;
			enemy.setMoveState(STATE_MOVE_RIGHT);
			break;
		case STATE_MOVE_RIGHT:
			enemy.setPosX(enemy.getPosX() + enemy.getSpeedX());
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount++;
			// The phase ends on the 40th call or when posX + hitRad reaches 480, and the counter
			// is reset for the next moving phase.
			if (mMoveCount >= MOVE_COUNT_MAX
					|| (enemy.getPosX() + enemy.getHitRad()) >= 480) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_STOP_1);
			}
			break;
		// Both pauses share this code and leave the position unchanged for 20 calls.
		case STATE_STOP_1:
		case STATE_STOP_2:
			mWaitCount++;
			if (mWaitCount >= WAIT_COUNT_MAX) {
				mWaitCount = 0;
				// The state being left decides the next direction: STOP_1 leads to a left move and
				// STOP_2 to a right move.
				if (enemy.getMoveState() == STATE_STOP_1) {
					enemy.setMoveState(STATE_MOVE_LEFT);
				} else {
					enemy.setMoveState(STATE_MOVE_RIGHT);
				}
			}
			break;
		case STATE_MOVE_LEFT:
			enemy.setPosX(enemy.getPosX() - enemy.getSpeedX());
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount++;
			if (mMoveCount >= MOVE_COUNT_MAX
					|| (enemy.getPosX() - enemy.getHitRad()) <= 0) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_STOP_2);
			}
			break;
		}
	}
}
