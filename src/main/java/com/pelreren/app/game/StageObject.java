/*
 * Holds the seven integers of one stage layout entry as plain fields behind getters and setters,
 * with no checks or derived values, so whatever the loader reads is kept unchanged.
 */
package com.pelreren.app.game;

/**
 * One object of a stage layout (area{a}_stage{s}.bin), filled by StageManager.openData.
 * objType 0 is an enemy (bomType = enemy id, moveType = move pattern, speed = its offsets);
 * any other objType is an obstacle (bomType and position only).
 */
public class StageObject {
	/**
	 * Every field starts at 0 until a setter runs, so an object left unset reads as objType 0,
	 * which counts as an enemy.
	 */
	private int		mObjType;
	private int		mBomType;
	private int		mMoveType;
	private int		mPosX;
	private int		mPosY;
	private int		mSpeedX;
	private int		mSpeedY;

	public int getObjType() {
		return mObjType;
	}

	public void setObjType(int objType) {
		mObjType = objType;
	}

	public int getBomType() {
		return mBomType;
	}

	public void setBomType(int bomType) {
		mBomType = bomType;
	}

	public int getMoveType() {
		return mMoveType;
	}

	public void setMoveType(int moveType) {
		mMoveType = moveType;
	}

	public int getPosX() {
		return mPosX;
	}

	public void setPosX(int posX) {
		mPosX = posX;
	}

	public int getPosY() {
		return mPosY;
	}

	public void setPosY(int posY) {
		mPosY = posY;
	}

	public int getSpeedX() {
		return mSpeedX;
	}

	public void setSpeedX(int speedX) {
		mSpeedX = speedX;
	}

	public int getSpeedY() {
		return mSpeedY;
	}

	public void setSpeedY(int speedY) {
		mSpeedY = speedY;
	}
}
