/*
 * Runs the same six-phase cycle of move, pause, back and move as the downward variant, but INIT
 * enters at STATE_MOVE_UP. The order is therefore up, pause, back down, down, pause, back up, and
 * around again. Each phase lasts 36 calls, until the counter, rising by 5 from 0, reaches 180.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

public class VerticalUpSwingStopMove implements IEnemyMovePatternStrategy {
	private final int STATE_INIT = 0;
	private final int STATE_MOVE_DOWN = 1;
	private final int STATE_STOP_DOWN = 2;
	private final int STATE_BACK_UP = 3;
	private final int STATE_MOVE_UP = 4;
	private final int STATE_STOP_UP = 5;
	private final int STATE_BACK_DOWN = 6;

	private final int MOVE_SPEED = 4;
	private final int ADD_MOVE_COUNT = 5;
	private final int MOVE_COUNT_MAX = 180;

	private int mMoveCount;

	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			// The Y speed is 4 plus the enemy's Y offset, so an offset of 1 gives a peak step of
			// 5.
			enemy.setSpeedY(MOVE_SPEED + enemy.getSpeedYOffset());
			mMoveCount = 0;
			// Entering at MOVE_UP rather than MOVE_DOWN is the only thing that makes this path the
			// vertical mirror of VerticalDownSwingStopMove.
			enemy.setMoveState(STATE_MOVE_UP);
			break;
		case STATE_MOVE_DOWN:
			// A positive step moves the enemy down. The int cast truncates each step toward zero.
			int moveDown = (int) (enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosY(enemy.getPosY() + moveDown);
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_STOP_DOWN);
			}
			break;
		case STATE_STOP_DOWN:
			// A pause only counts calls and leaves the position where it is.
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_BACK_UP);
			}
			break;
		case STATE_BACK_UP:
			int backUp = (int) (-enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosY(enemy.getPosY() + backUp);
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_UP);
			}
			break;
		case STATE_MOVE_UP:
			// The negated speed makes Util.sin of the same counter move the enemy upward.
			int moveUp = (int) (-enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosY(enemy.getPosY() + moveUp);
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_STOP_UP);
			}
			break;
		case STATE_STOP_UP:
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_BACK_DOWN);
			}
			break;
		case STATE_BACK_DOWN:
			int backDown = (int) (enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosY(enemy.getPosY() + backDown);
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_DOWN);
			}
			break;
		}
	}
}
