package com.pelreren.app.game.enemy;

/**
 * <p>エネミー移動パターンインターフェース</p>
 */
public interface IEnemyMovePatternStrategy {

	/**
	 * <p>エネミーを動かす</p>
	 * @param enemy エネミーベース
	 */
	void move(EnemyBase enemy);

}
