/*
 * Makes the enemy fall at a constant speed while sliding sideways, reversing each time its hit
 * radius reaches X = 480 or X = 0. It keeps no counter, so a side changes only at a wall. The X
 * speed stays positive, and the state alone picks the direction.
 */
package com.pelreren.app.game.enemy;

public class WallReflectFallMove implements IEnemyMovePatternStrategy {
	private final int STATE_INIT = 0;
	private final int STATE_MOVE_RIGHT = 1;
	private final int STATE_MOVE_LEFT = 2;

	private final int MOVE_SPEED = 2;
	private final int FALL_SPEED = 2;

	@Override
	public void move(EnemyBase enemy) {
		switch (enemy.getMoveState()) {
		case STATE_INIT:
			// The X speed takes no offset, while the fall speed is 2 plus the Y offset.
			enemy.setSpeedX(+MOVE_SPEED);
			enemy.setSpeedY(FALL_SPEED + enemy.getSpeedYOffset());
			enemy.setMoveState(STATE_MOVE_RIGHT);
			break;
		case STATE_MOVE_RIGHT:
			enemy.setPosX(enemy.getPosX() + enemy.getSpeedX());
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			// The check runs after the move, so the enemy can pass the bound by up to one step
			// before it turns.
			if ((enemy.getPosX() + enemy.getHitRad()) >= 480) {
				enemy.setMoveState(STATE_MOVE_LEFT);
			}
			break;
		case STATE_MOVE_LEFT:
			// Subtracting the positive speed gives the leftward motion, so the sign of speedX must
			// stay positive.
			enemy.setPosX(enemy.getPosX() - enemy.getSpeedX());
			enemy.setPosY(enemy.getPosY() + enemy.getSpeedY());
			if ((enemy.getPosX() - enemy.getHitRad()) <= 0) {
				enemy.setMoveState(STATE_MOVE_RIGHT);
			}
			break;
		}
	}
}
