/*
 * Makes the enemy fall at a constant speed while moving sideways. It switches direction after 40
 * calls or when its hit radius reaches X = 480 on the right or X = 0 on the left. The counter
 * resets at each switch.
 */
package com.pelreren.app.game.enemy;

public class ZigZagFallMove implements IEnemyMovePatternStrategy {
	private final int STATE_INIT = 0;
	private final int STATE_MOVE_RIGHT = 1;
	private final int STATE_MOVE_LEFT = 2;

	private final int MOVE_SPEED = 2;
	private final int FALL_SPEED = 2;

	private final int MOVE_COUNT_MAX = 40;

	private int mMoveCount;

	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			enemy.setSpeedX(MOVE_SPEED);
			// The X speed takes no offset. The fall speed is 2 plus the Y offset, so an offset of
			// 1 gives 3 per call.
			enemy.setSpeedY(FALL_SPEED + enemy.getSpeedYOffset());
			mMoveCount = 0;
			enemy.setMoveState(STATE_MOVE_RIGHT);
			break;
		case STATE_MOVE_RIGHT:
			enemy.setPosX(enemy.getPosX() + enemy.getSpeedX());
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount++;
			// With a 2-pixel step, 40 calls move the enemy 80 pixels sideways unless the wall
			// check stops it first.
			if (mMoveCount >= MOVE_COUNT_MAX
					|| (enemy.getPosX() + enemy.getHitRad()) >= 480) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_LEFT);
			}
			break;
		case STATE_MOVE_LEFT:
			// The X speed stays positive, and this subtraction is what turns the motion to the
			// left.
			enemy.setPosX(enemy.getPosX() - enemy.getSpeedX());
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount++;
			if (mMoveCount >= MOVE_COUNT_MAX
					|| (enemy.getPosX() - enemy.getHitRad()) <= 0) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_RIGHT);
			}
			break;
		}
	}
}
