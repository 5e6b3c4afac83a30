/*
 * Makes the enemy bob vertically by alternating a down phase and an up phase. Each phase steps by
 * speed times Util.sin of a counter that rises by 5 per call. A phase change comes when the
 * counter hits 180, which is after 36 calls, and resets it to 0.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

public class VerticalSwingMove implements IEnemyMovePatternStrategy {
	private final int STATE_INIT = 0;
	private final int STATE_MOVE_DOWN = 1;
	private final int STATE_MOVE_UP = 2;

	private final int MOVE_SPEED = 4;
	private final int ADD_MOVE_COUNT = 5;
	private final int MOVE_COUNT_MAX = 180;

	private int mMoveCount;

	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			enemy.setSpeedY(MOVE_SPEED + enemy.getSpeedYOffset());
			mMoveCount = 0;
			enemy.setMoveState(STATE_MOVE_DOWN);
			break;
		case STATE_MOVE_DOWN:
			// The int cast truncates toward zero, so small sine values give a step of 0.
			int moveDown = (int) (enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosY(enemy.getPosY() + moveDown);
			mMoveCount += ADD_MOVE_COUNT;
			// 0 + 36 * 5 = 180, so each phase is 36 calls long.
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_UP);
			}
			break;
		case STATE_MOVE_UP:
			// The negated speed mirrors the down phase, so a full down-up cycle leaves the enemy
			// roughly back where it started.
			int moveUp = (int) (-enemy.getSpeedY() * Util.sin(mMoveCount));
			enemy.setPosY(enemy.getPosY() + moveUp);
			mMoveCount += ADD_MOVE_COUNT;
			if (mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_DOWN);
			}
			break;
		}
	}
}
