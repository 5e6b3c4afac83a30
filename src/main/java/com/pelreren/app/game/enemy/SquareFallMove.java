/*
 * Moves an enemy down in a stepped path: fall for 20 calls, go right for up to 5 calls, fall for
 * 20 more, go left for up to 5, and repeat. A sideways leg ends early once the enemy's edge (its x
 * plus or minus its hit radius) reaches x 480 or x 0. At speed 2, each fall covers 40 pixels and
 * each sideways leg covers 10.
 */
package com.pelreren.app.game.enemy;

/**
 * <p>四角落下</p>
 * 落下と左右移動を交互に繰り返す四角軌道の動き
 */
public class SquareFallMove implements IEnemyMovePatternStrategy{

	/* 状態 初期化 */
	private final int STATE_INIT = 0;

	/* 状態 一回目の落下 */
	private final int STATE_FALL_1 = 1;

	/* 状態 右に移動 */
	private final int STATE_MOVE_RIGHT = 2;

	/* 状態 二回目の落下 */
	private final int STATE_FALL_2 = 3;

	/* 状態 左に移動 */
	private final int STATE_MOVE_LEFT = 4;

	/* 移動カウント */
	private int mMoveCount;

	/* 落下スピード */
	private final int FALL_SPEED = 2;

	/* 移動スピード */
	private final int MOVE_SPEED = 2;

	/* 左右移動カウント最大値 */
	private final int SIDE_MOVE_COUNT_MAX = 5;

	/* 上下移動カウント最大値 */
	private final int FALL_MOVE_COUNT_MAX = 20;

	/**
	 * <p>動かす</p>
	 * @param enemy エネミーベース
	 */
	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			// Horizontal speed is fixed at 2 and ignores the offset, while the fall speed is the
			// offset plus 2.
			enemy.setSpeedX(MOVE_SPEED);
			enemy.setSpeedY(enemy.getSpeedYOffset() + FALL_SPEED);
			mMoveCount = 0;
			enemy.setMoveState(STATE_FALL_1);
			break;
		case STATE_FALL_1:
		case STATE_FALL_2:
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount++;
			if (mMoveCount >= FALL_MOVE_COUNT_MAX) {
				mMoveCount = 0;
				// Both fall states share this case, so the current state decides the next leg:
				// after the first fall the enemy goes right, and after the second it goes left.
				if (enemy.getMoveState() == STATE_FALL_1) {
					enemy.setMoveState(STATE_MOVE_RIGHT);
				} else {
					enemy.setMoveState(STATE_MOVE_LEFT);
				}
			}
			break;
		case STATE_MOVE_RIGHT:
			enemy.setPosX(enemy.getPosX() + enemy.getSpeedX());
			mMoveCount++;
			/* 480は画面右端 */
			if (mMoveCount >= SIDE_MOVE_COUNT_MAX || enemy.getPosX() + enemy.getHitRad() >= 480) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_FALL_2);
			}
			break;
		case STATE_MOVE_LEFT:
			enemy.setPosX(enemy.getPosX() - enemy.getSpeedX());
			mMoveCount++;
			if (mMoveCount >=SIDE_MOVE_COUNT_MAX || enemy.getPosX() - enemy.getHitRad() <= 0) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_FALL_1);
			}
			break;
		}
	}

}
