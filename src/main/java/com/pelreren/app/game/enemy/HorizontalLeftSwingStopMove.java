/*
 * Swings an enemy left and right with pauses. One init call sets speedX to the offset plus 4. The
 * states then cycle MOVE_LEFT, STOP_LEFT, BACK_RIGHT, MOVE_RIGHT, STOP_RIGHT, BACK_LEFT and back
 * to MOVE_LEFT, each lasting 36 calls as the counter goes 0, 5, ..., 175. The enemy thus moves
 * left for one phase, pauses, moves right for two phases, pauses, then moves left for two, a
 * 216-call cycle.
 */
package com.pelreren.app.game.enemy;

import com.pelreren.fw.Util;

/**
 *	@brief　左右に振りながら移動し、停止するパターン。
 */
public class HorizontalLeftSwingStopMove implements IEnemyMovePatternStrategy{
	private int mMoveCount;
	
	private final int STATE_INIT			= 0;
	private final int STATE_MOVE_RIGHT	= 1;
	private final int STATE_STOP_RIGHT	= 2;
	private final int STATE_BACK_LEFT	= 3;
	private final int STATE_MOVE_LEFT	= 4;
	private final int STATE_STOP_LEFT	= 5;
	private final int STATE_BACK_RIGHT	= 6;
	
	private final int MOVE_SPEED = 4;
	
	private final int ADD_MOVE_COUNT = 5;
	private final int MOVE_COUNT_MAX = 180;
	
	public void move(EnemyBase enemy){
		switch(enemy.getMoveState()){
			case STATE_INIT:{
				enemy.setSpeedX(enemy.getSpeedXOffset() + MOVE_SPEED);
				
				mMoveCount = 0;
				// Starts in MOVE_LEFT, so the first motion is leftward even though the state
				// numbers begin with MOVE_RIGHT.
				enemy.setMoveState(STATE_MOVE_LEFT);/// 左から移動するパターンで組むので、コレ
			}
			break;
				
			case STATE_MOVE_RIGHT:{
				/// 右へ振る
				int vx = (int)(enemy.getSpeedX() * Util.sin(mMoveCount));
				enemy.setPosX(enemy.getPosX() + vx);
				
				/// カウントアップして
				mMoveCount += ADD_MOVE_COUNT;
				
				/// 最大値ならカウントリセットして、停止状態へ
				if(mMoveCount >= MOVE_COUNT_MAX){
					mMoveCount = 0;
					enemy.setMoveState(STATE_STOP_RIGHT);
				}
			}
			break;
			
			case STATE_STOP_RIGHT:{
				/// カウントアップ
				mMoveCount += ADD_MOVE_COUNT;
				
				/// 最大値ならカウントリセットして、左へ戻る状態へ
				if(mMoveCount >= MOVE_COUNT_MAX){
					mMoveCount = 0;
					enemy.setMoveState(STATE_BACK_LEFT);
				}
			}
			break;
			
			case STATE_BACK_LEFT:{
				/// 左へ振る
				int vx = (int)(-enemy.getSpeedX() * Util.sin(mMoveCount));
				enemy.setPosX(enemy.getPosX() + vx);
				
				/// カウントアップして
				mMoveCount += ADD_MOVE_COUNT;
				
				/// 最大値ならカウントリセットして、左移動状態へ
				if(mMoveCount >= MOVE_COUNT_MAX){
					mMoveCount = 0;
					enemy.setMoveState(STATE_MOVE_LEFT);
				}
			}
			break;
			
			case STATE_MOVE_LEFT:{
				/// 左へ振る
				int vx = (int)(-enemy.getSpeedX() * Util.sin(mMoveCount));
				enemy.setPosX(enemy.getPosX() + vx);
				
				/// カウントアップして
				mMoveCount += ADD_MOVE_COUNT;
				
				/// 最大値ならカウントリセットして、停止状態へ
				if(mMoveCount >= MOVE_COUNT_MAX){
					mMoveCount = 0;
					enemy.setMoveState(STATE_STOP_LEFT);
				}
			}
			break;
			
			case STATE_STOP_LEFT:{
				/// カウントアップ
				mMoveCount += ADD_MOVE_COUNT;
				
				/// 最大値ならカウントリセットして、右へ戻る状態へ
				if(mMoveCount >= MOVE_COUNT_MAX){
					mMoveCount = 0;
					enemy.setMoveState(STATE_BACK_RIGHT);
				}
			}
			break;
			
			case STATE_BACK_RIGHT:{
				/// 右へ振る
				int vx = (int)(enemy.getSpeedX() * Util.sin(mMoveCount));
				enemy.setPosX(enemy.getPosX() + vx);
				
				/// カウントアップして
				mMoveCount += ADD_MOVE_COUNT;
				
				/// 最大値ならカウントリセットして、右移動状態へ
				if(mMoveCount >= MOVE_COUNT_MAX){
					mMoveCount = 0;
					enemy.setMoveState(STATE_MOVE_RIGHT);
				}
			}
			break;
		}
	}
}
