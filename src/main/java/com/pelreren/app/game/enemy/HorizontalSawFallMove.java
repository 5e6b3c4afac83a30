/*
 * Moves an enemy down the screen in a zigzag of four legs: right and down, flat left, left and
 * down, then flat right, repeating. A leg ends after 20 calls or as soon as the enemy's edge (its
 * x plus or minus its hit radius) reaches x 480 or x 0. The counter is then cleared for the next
 * leg.
 */
package com.pelreren.app.game.enemy;

/**
 * <p>横に移動をしながら落ちてくる動き</p>
 */
public class HorizontalSawFallMove implements IEnemyMovePatternStrategy{

	/* 状態 初期化 */
	private final int STATE_INIT = 0;

	/* 状態 移動 */
	private final int STATE_MOVE_RIGHT_DOWN = 1;

	/* 状態 左に移動 */
	private final int STATE_MOVE_LEFT = 2;

	/* 状態 左下に移動 */
	private final int STATE_MOVE_LEFT_DOWN = 3;

	/* 状態 右に移動 */
	private final int STATE_MOVE_RIGHT = 4;

	/* 移動カウント */
	private int mMoveCount;

	/* 移動スピード */
	private final int MOVE_SPEED = 2;

	/* 落下スピード */
	private final int FALL_SPEED = 2;

	/* 移動カウント最大値 */
	private final int MOVE_COUNT_MAX = 20;

	/**
	 * <p>動かす</p>
	 * @param enemy エネミーベース
	 */
	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			// Horizontal speed ignores the speed offset and is fixed at 2, while the fall speed is
			// the offset plus 2, so a full 20-call leg moves the enemy 40 pixels sideways.
			enemy.setSpeedX(MOVE_SPEED);
			enemy.setSpeedY(enemy.getSpeedYOffset() + FALL_SPEED);
			mMoveCount = 0;
			enemy.setMoveState(STATE_MOVE_RIGHT_DOWN);
			break;
		case STATE_MOVE_RIGHT_DOWN:
			enemy.setPosX(enemy.getPosX() + enemy.getSpeedX());
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount++;
			/* 480は画面右端 */
			if (mMoveCount >= MOVE_COUNT_MAX || enemy.getPosX() + enemy.getHitRad() >= 480) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_LEFT);
			}
			break;
		case STATE_MOVE_LEFT:
			enemy.setPosX(enemy.getPosX() - enemy.getSpeedX());
			mMoveCount++;
			// Subtracting the hit radius makes the enemy's left side, not its center, the part
			// that stops at x 0.
			if (mMoveCount >= MOVE_COUNT_MAX || enemy.getPosX() - enemy.getHitRad() <= 0) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_LEFT_DOWN);
			}
			break;
		case STATE_MOVE_LEFT_DOWN:
			enemy.setPosX(enemy.getPosX() - enemy.getSpeedX());
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			mMoveCount++;
			if (mMoveCount >= MOVE_COUNT_MAX || enemy.getPosX() - enemy.getHitRad() <= 0) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_RIGHT);
			}
			break;
		case STATE_MOVE_RIGHT:
			enemy.setPosX(enemy.getPosX() + enemy.getSpeedX());
			mMoveCount++;
			if (mMoveCount >= MOVE_COUNT_MAX || enemy.getPosX() + enemy.getHitRad() >= 480) {
				mMoveCount = 0;
				enemy.setMoveState(STATE_MOVE_RIGHT_DOWN);
			}
			break;
		}
	}

}
