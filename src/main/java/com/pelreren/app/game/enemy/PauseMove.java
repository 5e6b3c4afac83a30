package com.pelreren.app.game.enemy;

/**
 * <p>動かさない</p>
 */
public class PauseMove implements IEnemyMovePatternStrategy{

	/* 状態 初期化 */
	private final int STATE_INIT = 0;

	/* 状態 停止 */
	private final int STATE_STOP = 1;

	/**
	 * <p>動かす</p>
	 * @param enemy エネミーベース
	 */
	@Override
	public void move(EnemyBase enemy) {
		// Only INIT is handled; in any other state the enemy is left untouched each tick.
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			enemy.setMoveState(STATE_STOP);
			break;
		}

	}

}
