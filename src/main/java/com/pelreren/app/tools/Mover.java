/*
 * Interpolates one point in integer steps. moveLinear takes the current position as the start and
 * resets the count. Each update first spends the delay frames and then places the point
 * count/frames of the way to the target.
 */
package com.pelreren.app.tools;

/**
 * Tween of one point (the caption glyphs of PhaseGame and PlayerStatus).
 * setPos gives the start, setDelay the frames to wait, moveLinear the target and duration;
 * update advances one frame.
 */
public class Mover {
	private int		mX;
	private int		mY;
	private int		mStartX;
	private int		mStartY;
	private int		mTargetX;
	private int		mTargetY;
	/** frames still to wait before moving */
	private int		mDelay;
	/** frames the move takes */
	private int		mFrames;
	/** frames moved so far */
	private int		mCount;
	/** easing kind; the callers only pass -1, which is linear (every value moves linearly) */
	private int		mEasing;

	public Mover() {
		init();
	}

	/**
	 * Resets to a stopped mover at (0, 0).
	 */
	public void init() {
		mX			= 0;
		mY			= 0;
		mStartX		= 0;
		mStartY		= 0;
		mTargetX	= 0;
		mTargetY	= 0;
		mDelay		= 0;
		mFrames		= 0;
		mCount		= 0;
		mEasing		= -1;
	}

	public void release() {
	}

	public void setPos(int x, int y) {
		mX = x;
		mY = y;
	}

	public void setDelay(int frames) {
		mDelay = frames;
	}

	public void setEasing(int easing) {
		mEasing = easing;
	}

	/**
	 * Starts a straight move from the current position to (tx, ty) over the given frames.
	 */
	public void moveLinear(int tx, int ty, int frames) {
		mStartX		= mX;
		mStartY		= mY;
		mTargetX	= tx;
		mTargetY	= ty;
		mFrames		= frames;
		mCount		= 0;
		// With zero or negative frames the point jumps at once, and update returns false on its
		// first call after any delay.
		if (frames <= 0) {
			mX		= tx;
			mY		= ty;
		}
	}

	/**
	 * Advances one frame.
	 *
	 * @return	true while waiting out the delay or still on the way, false once at the target
	 */
	public boolean update() {
		if (mDelay > 0) {
			mDelay--;
			return true;
		}
		if (mCount >= mFrames) {
			return false;
		}
		mCount++;
		// Multiplying before dividing keeps precision: start 0 and target 100 over 3 frames give
		// 33, 66, then exactly 100.
		mX = mStartX + (mTargetX - mStartX) * mCount / mFrames;
		mY = mStartY + (mTargetY - mStartY) * mCount / mFrames;
		// The frame that arrives already returns false, so a caller that stops on false still sees
		// the final position.
		return mCount < mFrames;
	}

	public int getX() {
		return mX;
	}
}
