/*
 * Swings an enemy left and right without end by alternating two phases of 36 calls each. Each call
 * adds a sine-weighted horizontal step. The phase is stored on the enemy, and the counter is kept
 * in this strategy.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

/**
 * <p>横移動,左右スイング</p>
 */
public class HorizontalSwingMove implements IEnemyMovePatternStrategy {

	/* 状態 初期化 */
	private final int STATE_INIT = 0;

	/* 状態 右に移動 */
	private final int STATE_MOVE_RIGHT = 1;

	/* 状態 左に移動 */
	private final int STATE_MOVE_LEFT = 2;

	/* 移動カウント */
	private int mMoveCount;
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
			// The step scale is the speed offset plus 4; this call only sets the speed and enters
			// the right phase.
			enemy.setSpeedX(enemy.getSpeedXOffset() + MOVE_SPEED);
			mMoveCount = 0;
			enemy.setMoveState(STATE_MOVE_RIGHT);
			break;
		case STATE_MOVE_RIGHT:
			int moveX = (int)(enemy.getSpeedX() * Util.sin(mMoveCount));
			enemy.setPosX(enemy.getPosX() + moveX);
			mMoveCount += ADD_MOVE_COUNT;
			if(mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_LEFT);
			}
			break;
		case STATE_MOVE_LEFT:
			// Negating the speed mirrors the right phase step for step.
			moveX = (int)(-enemy.getSpeedX() * Util.sin(mMoveCount));
			enemy.setPosX(enemy.getPosX() + moveX);
			mMoveCount += ADD_MOVE_COUNT;
			if(mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_RIGHT);
			}
			break;
		}
	}

}
