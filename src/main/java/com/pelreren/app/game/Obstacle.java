package com.pelreren.app.game;

/**
 * 障害物
 */
public class Obstacle
{
	/** メンバ ...障害物のID */
	private int mId;

	/** メンバ ...強度のID */
	private int mStrengthId;

	/** メンバ ...x方向位置 */
	private int mPosX;

	/** メンバ ...y方向位置 */
	private int mPosY;

	/** メンバ ...XY軸の当たり判定の大きさW */
	private int mHitWidth;

	/** メンバ ...XY軸の当たり判定の大きさH */
	private int mHitHeight;

	/** メンバ ...破壊アニメーションのコマカウンタ */
	private int mBreakAnimeFrame;

	/**
	 * コンストラクタ
	 */
	public Obstacle()
	{
		// mStrengthId keeps Java's default 0 until init.
		mId = 0;
		mPosX = 0;
		mPosY = 0;
		mHitWidth = 0;
		mHitHeight = 0;
		mBreakAnimeFrame = 0;
	}

	/*
	 * init
	 */
	public void init(
			int id, int strengthId, int posX, int posY, int hitWidth,
			int hitHeight)
	{
		mId = id;

		mStrengthId = strengthId;

		mPosX = posX;

		mPosY = posY;

		mHitWidth = hitWidth;

		mHitHeight = hitHeight;

		// Resets the counter so a reused object replays its break animation from the start.
		mBreakAnimeFrame = 0;
	}

	/*
	 * release
	 */
	public void release()
	{

	}

	/**
	 * 更新
	 */
	public void update()
	{
	}

	/**
	 * IDの取得
	 *
	 * @return 障害物のID
	 */
	public int getId()
	{
		return mId;
	}

	/**
	 * 強度のIDの取得
	 *
	 * @return 強度のID
	 */
	public int getStrengthId()
	{
		return mStrengthId;
	}

	/**
	 * x方向位置の取得
	 *
	 * @return x方向位置
	 */
	public int getPosX()
	{
		return mPosX;
	}

	/**
	 * y方向位置の取得
	 *
	 * @return y方向位置
	 */
	public int getPosY()
	{
		return mPosY;
	}

	/**
	 * XY軸の当たり判定の大きさW
	 *
	 * @return XY軸の当たり判定の大きさW
	 */
	public int getHitWidth()
	{
		return mHitWidth;
	}

	/**
	 * XY軸の当たり判定の大きさH
	 *
	 * @return XY軸の当たり判定の大きさH
	 */
	public int getHitHeight()
	{
		return mHitHeight;
	}

	/**
	 * 破壊アニメーションの終了判定
	 *
	 * @return 破壊アニメーションが終了したかどうか
	 */
	public boolean isBreakAnimeEnd()
	{
		// Each call advances the animation by one frame, so call it once per drawn frame. It
		// returns true from the 16th call on, after frames 1 to 15 were shown.
		mBreakAnimeFrame++;

		return (15 < mBreakAnimeFrame) ? true : false;
	}

	/**
	 * 破壊アニメーションのコマカウンタの取得
	 *
	 * @return 破壊アニメーションのコマカウンタ
	 */
	public int getBreakAnimeFrame()
	{
		return mBreakAnimeFrame;
	}
}
