/*
 * Lets an enemy drift down slowly while swinging sideways, alternating right and left phases of 36
 * calls each. Each call adds a sine-weighted horizontal step plus a 1-pixel fall. The counter in
 * this strategy is cleared at each phase change.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

/**
 * <p>落下が遅く左右に大きく振れる落下</p>
 */
public class SlowSwayFallMove implements IEnemyMovePatternStrategy{

	/* 状態 初期化 */
	private final int STATE_INIT = 0;

	/* 状態 右移動 */
	private final int STATE_MOVE_RIGHT = 1;

	/* 状態 左移動 */
	private final int STATE_MOVE_LEFT = 2;

	/* 移動カウント */
	private int mMoveCount;

	/* 落下スピード */
	private final int FALL_SPEED = 1;

	/* 移動スピード */
	private final int MOVE_SPEED = 4;

	/* 移動数増加値 */
	private final int ADD_MOVE_COUNT = 5;

	/* 移動数上限 */
	private final int MOVE_COUNT_MAX = 180;

	/**
	 * <p>動かす</p>
	 * @param enemy エネミーベース
	 */
	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			enemy.setSpeedX(enemy.getSpeedXOffset() + MOVE_SPEED);
			// The fall speed is a flat 1 that ignores the speed offset, whereas the horizontal
			// scale is the offset plus 4.
			enemy.setSpeedY(FALL_SPEED);
			mMoveCount = 0;
			enemy.setMoveState(STATE_MOVE_RIGHT);
			break;
		case STATE_MOVE_RIGHT:
			int moveX = (int)(enemy.getSpeedX() * Util.sin(mMoveCount));
			enemy.setPosX(enemy.getPosX() + moveX);
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount += ADD_MOVE_COUNT;
			if(mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_LEFT);
			}
			break;
		case STATE_MOVE_LEFT:
			// The negated speed gives the mirrored leftward step, while the fall continues
			// unchanged.
			moveX = (int)(-enemy.getSpeedX() * Util.sin(mMoveCount));
			enemy.setPosX(enemy.getPosX() + moveX);
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount += ADD_MOVE_COUNT;
			if(mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_RIGHT);
			}
			break;
		}
	}

}
