/*
 * Steps the enemy in a fixed loop of six phases: right-and-down, down, left, left-and-down, down,
 * right, and then right-and-down again. Each phase ends after 20 calls. The sideways phases also
 * end early once the hit radius touches X = 0 on the left or X = 480 on the right. The counter is
 * reset to 0 at every phase change.
 */
package com.pelreren.app.game.enemy;

public class VerticalSawFallMove implements IEnemyMovePatternStrategy {
	private final int STATE_INIT = 0;
	private final int STATE_MOVE_RIGHT_DOWN = 1;
	private final int STATE_MOVE_DOWN_1 = 2;
	private final int STATE_MOVE_LEFT = 3;
	private final int STATE_MOVE_LEFT_DOWN = 4;
	private final int STATE_MOVE_DOWN_2 = 5;
	private final int STATE_MOVE_RIGHT = 6;

	private final int MOVE_SPEED = 2;
	private final int FALL_SPEED = 2;
	private final int MOVE_COUNT_MAX = 20;

	private int mMoveCount;

	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			// The X speed takes no offset. Only the fall speed adds the enemy's Y offset, so 2
			// plus an offset of 1 gives 3 pixels per call.
			enemy.setSpeedX(MOVE_SPEED);
			enemy.setSpeedY(FALL_SPEED + enemy.getSpeedYOffset());
			mMoveCount = 0;
			enemy.setMoveState(STATE_MOVE_RIGHT_DOWN);
			break;
		case STATE_MOVE_RIGHT_DOWN:
			enemy.setPosX(enemy.getPosX() + enemy.getSpeedX());
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount++;
			// The edge test uses the enemy's edge (posX + hitRad) rather than its centre. It runs
			// after the move, so the enemy may stop up to one step past 480.
			if (mMoveCount >= MOVE_COUNT_MAX
					|| (enemy.getPosX() + enemy.getHitRad()) >= 480) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_DOWN_1);
			}
			break;
		// Both straight-down phases share this code and run for exactly 20 calls, since they have
		// no wall check.
		case STATE_MOVE_DOWN_1:
		case STATE_MOVE_DOWN_2:
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount++;
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				// The current state, read again here, decides which way the enemy goes next:
				// DOWN_1 leads to a left move and DOWN_2 to a right move.
				if (enemy.getMoveState() == STATE_MOVE_DOWN_1) {
					enemy.setMoveState(STATE_MOVE_LEFT);
				} else {
					enemy.setMoveState(STATE_MOVE_RIGHT);
				}
			}
			break;
		case STATE_MOVE_LEFT:
			enemy.setPosX(enemy.getPosX() - enemy.getSpeedX());
			mMoveCount++;
			// Pure left moves end on 20 calls or when posX - hitRad reaches 0, whichever comes
			// first.
			if (mMoveCount >= MOVE_COUNT_MAX
					|| (enemy.getPosX() - enemy.getHitRad()) <= 0) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_LEFT_DOWN);
			}
			break;
		// This phase checks the left wall too, so an enemy already at the edge drops for a single
		// call before DOWN_2.
		case STATE_MOVE_LEFT_DOWN:
			enemy.setPosX(enemy.getPosX() - enemy.getSpeedX());
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount++;
			if (mMoveCount >= MOVE_COUNT_MAX
					|| (enemy.getPosX() - enemy.getHitRad()) <= 0) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_DOWN_2);
			}
			break;
		case STATE_MOVE_RIGHT:
			enemy.setPosX(enemy.getPosX() + enemy.getSpeedX());
			mMoveCount++;
			if (mMoveCount >= MOVE_COUNT_MAX
					|| (enemy.getPosX() + enemy.getHitRad()) >= 480) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_RIGHT_DOWN);
			}
			break;
		}
	}
}
