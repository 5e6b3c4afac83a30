/*
 * Moves an enemy sideways in a repeating six-phase cycle: swing right, pause, swing back left,
 * swing left, pause, swing back right, then start over. The current phase is stored on the enemy
 * as its move state, while the frame counter lives in this strategy. Each phase runs until that
 * counter reaches its limit and then clears it for the next phase. Swing phases add a
 * sine-weighted horizontal step on each call.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

/**
 * <p>横移動,右にスイングして止まる動き(固定方向)</p>
 */
public class HorizontalRightSwingStopMove implements IEnemyMovePatternStrategy{

	/* 状態 初期化 */
	private final int STATE_INIT = 0;

	/* 状態 右移動 */
	private final int STATE_MOVE_RIGHT = 1;

	/* 状態 右短停止 */
	private final int STATE_STOP_RIGHT = 2;

	/* 状態 左移動に戻る */
	private final int STATE_BACK_LEFT = 3;

	/* 状態 左移動 */
	private final int STATE_MOVE_LEFT = 4;

	/* 状態 左短停止 */
	private final int STATE_STOP_LEFT = 5;

	/* 状態 右移動に戻る */
	private final int STATE_BACK_RIGHT = 6;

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
		// Every phase lasts 36 calls, because the counter goes 0, 5, ..., 175 and the step that
		// lifts it to 180 ends the phase.
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			// The step scale is the enemy's speed offset plus 4, so an offset of 2 scales each
			// sine step by 6; this call only sets up and does not move the enemy.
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
				enemy.setMoveState(STATE_STOP_RIGHT);
			}
			break;
		// This is a pause phase: the position is left alone and only the counter runs, so the
		// pause lasts exactly as long as a swing.
		case STATE_STOP_RIGHT:
			mMoveCount += ADD_MOVE_COUNT;
			if(mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_BACK_LEFT);
			}
			break;
		case STATE_BACK_LEFT:
			// Negating the speed turns the same sine sequence leftward. Because the int cast
			// truncates toward zero, each step exactly mirrors the matching right step, so the
			// enemy returns to where the right swing began.
			moveX = (int)(-enemy.getSpeedX() * Util.sin(mMoveCount));
			enemy.setPosX(enemy.getPosX() + moveX);
			mMoveCount += ADD_MOVE_COUNT;
			if(mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_LEFT);
			}
			break;
		case STATE_MOVE_LEFT:
			moveX = (int)(-enemy.getSpeedX() * Util.sin(mMoveCount));
			enemy.setPosX(enemy.getPosX() + moveX);
			mMoveCount += ADD_MOVE_COUNT;
			if(mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_STOP_LEFT);
			}
			break;
		case STATE_STOP_LEFT:
			mMoveCount += ADD_MOVE_COUNT;
			if(mMoveCount >= MOVE_COUNT_MAX) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_BACK_RIGHT);
			}
			break;
		case STATE_BACK_RIGHT:
			// This last phase mirrors the left swing, bringing the enemy back toward its starting
			// x before the cycle restarts at the right swing.
			moveX = (int)(enemy.getSpeedX() * Util.sin(mMoveCount));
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
