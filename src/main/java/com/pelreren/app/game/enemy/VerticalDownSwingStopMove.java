/*
 * Runs a six-phase vertical cycle: move down, pause, back up, move up, pause, back down, and then
 * around again. The phase number lives on the enemy, while the Util.sin counter belongs to this
 * strategy object. Every phase lasts until the counter, rising by 5 per call from 0, reaches 180.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

public class VerticalDownSwingStopMove implements IEnemyMovePatternStrategy {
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
			// The Y speed is 4 plus the enemy's offset, with no scaling, so an offset of 2 gives
			// 6.
			enemy.setSpeedY(MOVE_SPEED + enemy.getSpeedYOffset());
			mMoveCount = 0;
			enemy.setMoveState(STATE_MOVE_DOWN);
			break;
		case STATE_MOVE_DOWN:
			// The step is speed times Util.sin of the counter, cut to an int by truncation, so a
			// product below 1 moves the enemy by 0 that call.
			int moveDown = (int) (enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosY(enemy.getPosY() + moveDown);
			mMoveCount += ADD_MOVE_COUNT;
			// Starting at 0 and adding 5 per call, the counter reaches 180 on the 36th call, so
			// each moving phase makes 36 steps.
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_STOP_DOWN);
			}
			break;
		// The pause phases only advance the counter and leave the position unchanged for the same
		// 36 calls.
		case STATE_STOP_DOWN:
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_BACK_UP);
			}
			break;
		case STATE_BACK_UP:
			// The speed is negated, so the same sine sequence that moved the enemy down now moves
			// it up by the same truncated steps.
			int backUp = (int) (-enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosY(enemy.getPosY() + backUp);
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_UP);
			}
			break;
		case STATE_MOVE_UP:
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
			// Moves down again after the upper pause, then hands back to STATE_MOVE_DOWN so the
			// six phases repeat.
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
