/*
 * Moves an enemy along a looping curve anchored where it stood at init. Each call subtracts a
 * cosine step from x and a half-rate sine step from y, and the counter rises by 5.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

/**
 * <p>斜め移動,左右スイング(無限大)</p>
 */
public class InfinityUpSwingMove implements IEnemyMovePatternStrategy {

	/* 状態 初期化 */
	private final int STATE_INIT = 0;

	/* 状態 移動 */
	private final int STATE_MOVE = 1;

	/* 移動カウント */
	private int mMoveCount;
	/* 移動スピード */
	private final int MOVE_SPEED = 4;
	/* 移動数増加値 */
	private final int ADD_MOVE_COUNT = 5;
	/* 原点センター座標 */
	private int centerX;
	private int centerY;

	/**
	 * <p>動かす</p>
	 * @param enemy エネミーベース
	 */
	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			enemy.setSpeedX(enemy.getSpeedXOffset() + MOVE_SPEED);
			enemy.setSpeedY(enemy.getSpeedYOffset() + MOVE_SPEED);
			mMoveCount = 0;
			centerX = enemy.getPosX();
			centerY = enemy.getPosY();
			enemy.setMoveState(STATE_MOVE);
			break;
		case STATE_MOVE:
			// Every 144 calls the counter reaches 720; it is then reset and the enemy snaps back
			// to the anchor, which stops truncation drift from building up.
			if(mMoveCount % 720 == 0) {
				mMoveCount = 0;
				enemy.setPosX(centerX);
				enemy.setPosY(centerY);
			}
			int moveX = (int)(enemy.getSpeedX() * Util.cos(mMoveCount));
			int moveY = (int)(enemy.getSpeedY() * Util.sin(mMoveCount/2));
			enemy.setPosX(enemy.getPosX() - moveX);
			// Subtracting on y, where the down variant adds, flips the loop vertically.
			enemy.setPosY(enemy.getPosY() - moveY);
			mMoveCount += ADD_MOVE_COUNT;
			break;
		}
	}
}
