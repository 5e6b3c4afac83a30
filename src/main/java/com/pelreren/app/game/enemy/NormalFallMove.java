/*
 * Drops an enemy straight down. The first call sets the fall speed to the speed offset plus 3, and
 * every later call adds that speed to y.
 */
package com.pelreren.app.game.enemy;

/**
 * <p>通常の落下移動</p>
 */
public class NormalFallMove implements IEnemyMovePatternStrategy{

	/* 状態 初期化 */
	private final int STATE_INIT = 0;

	/* 状態 落ちる */
	private final int STATE_FALL = 1;

	/* 落下スピード */
	private final int FALL_SPEED = 3;

	/**
	 * <p>動かす</p>
	 * 直線でまっすぐ落とす
	 * @param enemy エネミーベース
	 */
	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			enemy.setSpeedY(enemy.getSpeedYOffset() + FALL_SPEED);
			enemy.setMoveState(STATE_FALL);
			break;
		case STATE_FALL:
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			break;
		}
	}

}
