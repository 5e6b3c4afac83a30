/*
 * Moves an enemy back and forth along a down-right line from the point recorded at init. Each call
 * sets the position absolutely, adding the same sine of the counter on both axes, so truncation
 * error does not build up.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

/**
 * <p>斜め移動,右下移動</p>
 */
public class TiltDownRightMove implements IEnemyMovePatternStrategy {

	/* 状態 初期化 */
	private final int STATE_INIT = 0;

	/* 状態 移動 */
	private final int STATE_MOVE = 1;

	/* 移動カウント */
	private int mMoveCount;
	/* 移動スピード */
	private final int MOVE_SPEED = 24;
	/* 移動数増加値 */
	private final int ADD_MOVE_COUNT = 5;
	/* 原点センター座標 */
	private int pointX;
	private int pointY;

	/**
	 * <p>動かす</p>
	 * @param enemy エネミーベース
	 */
	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			// Each offset is multiplied by 6 and then 24 is added; an offset of 2, for example,
			// gives a scale of 36.
			enemy.setSpeedX(enemy.getSpeedXOffset() * 6 + MOVE_SPEED);
			enemy.setSpeedY(enemy.getSpeedYOffset() * 6 + MOVE_SPEED);
			mMoveCount = 0;
			pointX = enemy.getPosX();
			pointY = enemy.getPosY();
			enemy.setMoveState(STATE_MOVE);
			break;
		case STATE_MOVE:
			int moveX = (int)(enemy.getSpeedX() * Util.sin(mMoveCount));
			int moveY = (int)(enemy.getSpeedY() * Util.sin(mMoveCount));
			// Because the position is computed from the fixed point rather than from the last
			// position, the same counter value always lands on the same spot.
			enemy.setPosX(pointX + moveX);
			enemy.setPosY(pointY + moveY);
			mMoveCount += ADD_MOVE_COUNT;
			break;
		}
	}
}
