/*
 * Drives a helper character that slides in from the left edge to react to combos, damage, low-life
 * alerts, fever and scripted event dialogue. Each show call picks a mode, a display time and the
 * slide-in state. onProc counts the timer down, and once it is spent it forces a slide out that
 * ends by resetting the mode to MODE_NONE. onDraw renders the picture for the current mode from
 * three slices, which must be set before drawing, and a Words child added in onOpen holds the
 * event text. An active alert blocks the combo, damage and alert calls until it has slid out.
 */
package com.pelreren.app.game;

import com.pelreren.app.component.Words;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;

public class NaviCharacter extends Component
{
	/** 定数 ...ショットタイム */
	private final int SHOT_TIME   = 90;

	/** 定数 ...コンボ数座標X */
	private final int COMBO_NUM_POS_X = 20;
	/** 定数 ...コンボ数座標Y */
	private final int COMBO_NUM_POS_Y = 468;
	/** 定数 ...コンボ数幅 */
	private final int COMBO_NUM_WIDTH = 24;
	/** 定数 ...コンボ数の大きさ */
	private final int COMBO_NUM_DIGIT = 2;

	/** モード */
	private final int MODE_NONE          = 0;
	/** モード */
	private final int MODE_DAMAGE        = 1;
	/** モード */
	private final int MODE_COMBO         = 2;
	/** モード */
	private final int MODE_ALERT         = 3;
	/** モード */
	private final int MODE_EVENT         = 4;
	/** モード */
	private final int MODE_FEVER         = 5;

	/** キャラクターの状態 */
	private final int CHARA_OUT = 0;
	/** キャラクターの状態 */
	private final int CHARA_IN  = 1;
	/** キャラクターの状態 */
	private final int CHARA_WAIT = 2;

	/** コンボ */
	private final int COMBO_0         = 2;
	/** コンボ */
	private final int COMBO_1         = 4;
	/** コンボ */
	private final int COMBO_2         = 6;
	/** コンボ */
	private final int COMBO_3         = 10;
	/** コンボ */
	private final int COMBO_4         = 15;
	/** コンボ */
	private final int COMBO_5         = 20;


	/** メンバ ...ナビキャラスライス */
	private Slice mNaviCharaSlice;
	/** メンバ ...会話スライス */
	private Slice mMessageSlice;
	/** メンバ ...オーバーレイスライス */
	private Slice mOverlaySlice;
	/** メンバ ...表示タイマ */
	private int mShowTimer;
	/** メンバ ...コンボ数 */
	private int mComboNum;
	/** メンバ ...モード */
	private int mMode;
	/** メンバ ...アニメカウント */
	private int mAnimeCount;
	/** メンバ ...到着状態 */
	private int mComeState;
	/** メンバ ...キャラクターの移動x */
	private int mCharaOffSetX;
	/** メンバ ...オーバーレイのアルファ */
	private int mOverlayAlpha;

	/** 会話文 **/
	private String talkMessage;

	/** Words のクラス of イベントメッセージ **/
	private Words words;

	/** イベントメッセージを隠す場合の処理 **/
	private boolean isHidden;

	/** 表示するアニメーションのクロスフェード用 */
	private int crossAlpha;
	/** 表示する前のアニメーション */
	private int prevAnimeID;
	/** セットしたアニメーション トーク */
	private int animeTalkID;
	/** セットしたアニメーション 待機 */
	private int animeWaitID;

	/**
	 * コンストラクタ
	 */
	public NaviCharacter()
	{
		mNaviCharaSlice = null;
		mMessageSlice   = null;
		mOverlaySlice   = null;

		mShowTimer         = 0;
		mComboNum          = 0;
		mMode              = MODE_NONE;

		mAnimeCount        = 0;
		mComeState         = CHARA_OUT;
		// -200 is the fully hidden offset; with steps of 20 the character reaches the on-screen
		// position 0 in ten frames.
		mCharaOffSetX      = -200;

		mOverlayAlpha      = 0;

		words = null;
		isHidden = false;

		crossAlpha = 255;
		prevAnimeID = -1;
		animeTalkID = -1;
		animeWaitID = -1;
	}

	/*
	 * onOpen
	 */
	@Override
	protected void onOpen()
	{
		// words must exist before setEventMessage, messageAllShow or a draw in event mode; it
		// starts with an empty message.
		words = new Words();
		add(words);
		words.setMessage("");
	}

	/*
	 * onClose
	 */
	@Override
	protected void onClose()
	{
		mNaviCharaSlice = null;
		mMessageSlice   = null;
		mOverlaySlice   = null;

		if (words != null)
		{
			words.release();
			words = null;
		}
	}

	/*
	 * onProc
	 */
	@Override
	protected void onProc(int pc)
	{
		// This is the animation frame for every mode except MODE_EVENT, which uses core.gCounter
		// instead; the show calls reset it to 0.
		mAnimeCount++;

		if (0 < mShowTimer)
		{
			// In event mode the timer stays frozen until hiddenEvent(int) sets isHidden, so
			// scripted dialogue stays up until the script releases it.
			if ((mMode != MODE_EVENT) || isHidden)
			{
				mShowTimer--;
			}

			// タイマーが０になったらイベントメッセージを消す
			if (mShowTimer <= 0)
			{
				setEventMessage("");
			}
		}
		else
		{
			// 非表示状態にする
			mComeState = CHARA_OUT;
		}

		switch (mComeState)
		{
		case CHARA_OUT:
		{
			// 画面外
			mCharaOffSetX -= 20;
			// Starting from 0, the tenth step lands exactly on -200, which the strict test does
			// not catch. The eleventh step clamps and only then resets the mode, so isCharaVisible
			// stays true for the whole slide.
			if (mCharaOffSetX < -200)
			{
				mCharaOffSetX = -200;
				mMode = MODE_NONE;
			}
			break;
		}

		case CHARA_IN:
		{
			// 画面内
			mCharaOffSetX += 20;
			// Starting from -200, the tenth step lands on 0 and the eleventh clamps and switches
			// to CHARA_WAIT, where the offset no longer changes.
			if (0 < mCharaOffSetX)
			{
				mCharaOffSetX = 0;
				mComeState = CHARA_WAIT;
			}
			break;
		}
		}
	}

	/*
	 * onDraw
	 */
	@Override
	protected void onDraw(Graphics g, int pc, int offsetX, int offsetY)
	{
		String eventMessage;

		switch (mMode)
		{
		case MODE_NONE:
		{
			// 描画しない
			break;
		}

		case MODE_DAMAGE:
		{
			// Every pose shares one anchor: 111 right of the slide offset and 80 above the bottom
			// edge (height - 300 + 220).
			mNaviCharaSlice.drawAnime(
					g, 11,
					mCharaOffSetX + 111, getHeight() - 300 + 220,
					mAnimeCount, 0);

			// オーバーレイ描画
			g.setAlpha(mOverlayAlpha);
			// showDamage sets the alpha to 255, so at 3 per draw the overlay fades out over 85
			// draws.
			mOverlayAlpha -= 3;
			mOverlaySlice.drawPattern(
					g, 53,
					mCharaOffSetX + 111, getHeight() - 300 + 220,
					0);
			g.setAlpha(255);

			// 描画ブレンドモード
			g.changeBlendMode(Graphics.BLEND_MODE_NORMAL);

			mMessageSlice.drawPattern(
					g, 99, 0, 650,
					0);
			break;
		}

		case MODE_COMBO:
		{
			int num_pos_x = 0;
			int num_pos_y = 0;

			// The combo tiers are 1-2, 3-4, 5-6, 7-10, 11-15, 16-20 and above 20. For example, 8
			// fails the first three tests and takes the 7-10 branch with the additive overlay. The
			// lower bound is tested only here, because showComboNum never stores a count below 1.
			if (1 <= mComboNum && mComboNum <= COMBO_0)
			{
				// キラキラ
				num_pos_x = 230;
				num_pos_y = 515;

				mNaviCharaSlice.drawAnime(
						g, 8,
						mCharaOffSetX + 111, getHeight() - 300 + 220,
						mAnimeCount, 0);

				mMessageSlice.drawPattern(
						g, 105, 200,
						468, 0);
			}
			else if (mComboNum <= COMBO_1)
			{
				// キラキラ
				num_pos_x = 230;
				num_pos_y = 515;

				mNaviCharaSlice.drawAnime(
						g, 9,
						mCharaOffSetX + 111, getHeight() - 300 + 220,
						mAnimeCount, 0);

				mMessageSlice.drawPattern(
						g, 104, 200,
						468, 0);
			}
			else if (mComboNum <= COMBO_2)
			{
				// キラキラ
				num_pos_x = 220;
				num_pos_y = 480;
				mNaviCharaSlice.drawAnime(
						g, 10,
						mCharaOffSetX + 111, getHeight() - 300 + 220,
						mAnimeCount, 0);

				mMessageSlice.drawPattern(
						g, 103, 150,
						518, 0);
			}
			else if (mComboNum <= COMBO_3)
			{
				// おっおっおー
				num_pos_x = 175;
				num_pos_y = 473;
				mNaviCharaSlice.drawAnime(
						g, 12,
						mCharaOffSetX + 111, getHeight() - 300 + 220,
						mAnimeCount, 0);

				// The glow is drawn with additive blending, then normal blending and full alpha
				// are restored so later drawing is unaffected.
				g.changeBlendMode(Graphics.BLEND_MODE_ADD);
				g.setAlpha(mOverlayAlpha);
				mOverlayAlpha -= 3;
				mOverlaySlice.drawPattern(
						g, 52,
						mCharaOffSetX + 111, getHeight() - 300 + 220,
						0);
				g.setAlpha(255);
				g.changeBlendMode(Graphics.BLEND_MODE_NORMAL);

				mMessageSlice.drawPattern(
						g, 100, 200, 468,
						0);
			}
			else if (mComboNum <= COMBO_4)
			{
				// おっおっおー 2
				num_pos_x = 175;
				num_pos_y = 473;
				mNaviCharaSlice.drawAnime(
						g, 12,
						mCharaOffSetX + 111, getHeight() - 300 + 220,
						mAnimeCount, 0);

				g.changeBlendMode(Graphics.BLEND_MODE_ADD);
				g.setAlpha(mOverlayAlpha);
				mOverlayAlpha -= 3;
				mOverlaySlice.drawPattern(
						g, 52,
						mCharaOffSetX + 111, getHeight() - 300 + 220,
						0);
				g.setAlpha(255);
				g.changeBlendMode(Graphics.BLEND_MODE_NORMAL);

				mMessageSlice.drawPattern(
						g, 101, 200, 468,
						0);
			}
			else if (mComboNum <= COMBO_5)
			{
				num_pos_x = 240;
				num_pos_y = 545;
				mNaviCharaSlice.drawAnime(
						g, 8,
						mCharaOffSetX + 111, getHeight() - 300 + 220,
						mAnimeCount, 0);

				mMessageSlice.drawPattern(
						g, 106, 200, 468,
						0);
			}
			else
			{
				// 上限
				num_pos_x = 235;
				num_pos_y = 480;
				mNaviCharaSlice.drawAnime(
						g, 10,
						mCharaOffSetX + 111, getHeight() - 300 + 220,
						mAnimeCount, 0);

				mMessageSlice.drawPattern(
						g, 107, 150, 570,
						0 );
			}

			// コンボ数表示
			if (2 <= mComboNum)
			{
				core.getApp().drawImageNum(
						g, mMessageSlice, 19,
						mComboNum, num_pos_x, num_pos_y, COMBO_NUM_DIGIT,
						COMBO_NUM_WIDTH, false);

				mMessageSlice.drawPattern(
						g, 124,
						num_pos_x + (COMBO_NUM_WIDTH * COMBO_NUM_DIGIT),
						num_pos_y, 0);
			}

			break;
		}

		case MODE_ALERT:
		{
			// WARN!
			mNaviCharaSlice.drawAnime(
					g, 7,
					mCharaOffSetX + 111, getHeight() - 300 + 220,
					mAnimeCount, 0);
			break;
		}

		case MODE_EVENT:
		{

			// This is the cross-fade set up by setAnimeID: the old wait pose fades from 255 while
			// the new pose fades in. At 30 per draw the values run 255, 225 ... 15, then -15
			// clamps to 0 and ends the fade after ten draws.
			if (prevAnimeID != -1)
			{
				// アニメーションが変更されていたらフェードする
				g.setAlpha( crossAlpha );
				mNaviCharaSlice.drawAnime(
						g, prevAnimeID,
						mCharaOffSetX + 111, getHeight() - 300 + 220,
						core.gCounter, 0);

				g.setAlpha( 255-crossAlpha );
				// The new pose depends on whether Words is still revealing text: the talking
				// animation while it is, the waiting animation afterwards.
				if (this.words.isTalking())
				{
					mNaviCharaSlice.drawAnime(
							g, animeTalkID,
							mCharaOffSetX + 111, getHeight() - 300 + 220,
							core.gCounter, 0);
				}
				else
				{
					mNaviCharaSlice.drawAnime(
							g, animeWaitID,
							mCharaOffSetX + 111, getHeight() - 300 + 220,
							core.gCounter, 0);
				}
				g.setAlpha( 255 );
				// 透明になったらフェード終了
				crossAlpha -= 30;
				if ( crossAlpha < 0 )
				{
					crossAlpha = 0;
					prevAnimeID = -1;
				}
			}
			else
			{
				if (this.words.isTalking())
				{
					mNaviCharaSlice.drawAnime(
							g, animeTalkID,
							mCharaOffSetX + 111, getHeight() - 300 + 220,
							core.gCounter, 0);
				}
				else
				{
					mNaviCharaSlice.drawAnime(
							g, animeWaitID,
							mCharaOffSetX + 111, getHeight() - 300 + 220,
							core.gCounter, 0);
				}
			}

			// The box is skipped while the message is empty; it is drawn at font size 20, which is
			// restored to 26 afterwards.
			if (! words.getMessage().equals("") )
			{
				g.setColor(0);
				core.setFontSize(20);
				mMessageSlice.drawPattern(
						g, 74, 190, 500,
						0);

				core.drawWrapString(
						g, words.getMessage(),
						words.getLength(), 225, 510, 230, 200,
						0, 3, '\n');
				core.setFontSize(26);
			}
			break;
		}

		case MODE_FEVER:
		{
			mNaviCharaSlice.drawAnime(
					g, 12,
					mCharaOffSetX + 111, getHeight() - 300 + 220,
					mAnimeCount, 0);

			// 文字列表示
			g.setColor(0);
			core.setFontSize(20);

			mMessageSlice.drawPattern(
					g, 74, 190, 500,
					0);

			eventMessage = "フィーバー中！花火玉がたくさん打てるよ！";
			core.drawWrapString(
					g, eventMessage, 225, 510, 230, 200,
					0, 3, '\n');
			core.setFontSize(26);
			break;
		}
		}
	}


	/**
	 * @param num
	 */
	public void showComboNum(int num)
	{
		// These two fields are set even on the early returns below. If no timer is running, onProc
		// forces CHARA_OUT on its next call, so nothing slides in.
		mAnimeCount = 0;
		mComeState  = CHARA_IN;

		// アラート表示中であれば非表示
		if (mMode == MODE_ALERT)
		{
			return;
		}

		// Survival mode shows only combos of 10 or more, and for 45 frames instead of 90.
		if (core.getApp().gGameData.getSelectGameMode() == GameData.MODE_SURVIVAL)
		{
			// ゲームモード1では10コンボからの表示
			if (10 <= num)
			{
				mMode      = MODE_COMBO;
				mShowTimer = SHOT_TIME/2;
			}
			else
			{
				return;
			}
		}
		else
		{
			if (1 <= num)
			{
				mMode      = MODE_COMBO;
				mShowTimer = SHOT_TIME;
			}
			else
			{
				return;
			}
		}

		mComboNum         = num;
		mOverlayAlpha   = 255;

		// These sound tiers match the draw tiers in onDraw, so the two chains must change
		// together.
		if (1 <= mComboNum && mComboNum <= COMBO_0)
		{
			// キラキラ
			core.getApp().gSoundControl.play(12);
		}
		else if (mComboNum <= COMBO_1)
		{
			// キラキラ
			core.getApp().gSoundControl.play(13);
		}
		else if (mComboNum <= COMBO_2)
		{
			// キラキラ
			core.getApp().gSoundControl.play(14);
		}
		else if (mComboNum <= COMBO_3)
		{
			// おっおっおー
			core.getApp().gSoundControl.play(15);
		}
		else if (mComboNum <= COMBO_4)
		{
			// おっおっおー
			core.getApp().gSoundControl.play(16);
		}
		else if (mComboNum <= COMBO_5)
		{
			core.getApp().gSoundControl.play(17);
		}
		else {
			// 上限
			core.getApp().gSoundControl.play(19);
		}
	}

	/*
	 * showDamage
	 */
	public void showDamage()
	{
		mAnimeCount = 0;
		// The overlay restarts on every hit, but the sound and the 30-frame timer start only on
		// entering damage mode, so repeated hits do not extend the display.
		mOverlayAlpha   = 255;
		mComeState  = CHARA_IN;

		// アラート表示中であれば非表示
		if (mMode == MODE_ALERT)
		{
			return;
		}

		if (mMode != MODE_DAMAGE)
		{
			core.getApp().gSoundControl.play(
					20);
			mMode      = MODE_DAMAGE;
			mShowTimer = 30;
		}
	}


	/*
	 * showAlert
	 */
	public void showAlert(int life)
	{
		mAnimeCount = 0;
		mComeState  = CHARA_IN;

		// アラート表示中であれば非表示
		if (mMode == MODE_ALERT)
		{
			return;
		}

		// Life 5 shows the alert for 90 frames and life 3 for 60 (90*2/3). Any other value still
		// switches to alert but keeps whatever timer is running, which may be 0.
		if (life == 5)
		{
			core.getApp().gSoundControl.play(10);
			mShowTimer = SHOT_TIME;
		}
		else if (life == 3)
		{
			core.getApp().gSoundControl.play(9);
			mShowTimer = SHOT_TIME*2/3;
		}

		mMode = MODE_ALERT;
	}

	/*
	 * showFever
	 */
	public void showFever()
	{
		mAnimeCount = 0;
		mComeState  = CHARA_IN;

		// Unlike the combo, damage and alert calls, fever and event do not check for an active
		// alert and replace it.
		if (mMode != MODE_FEVER)
		{
			mMode      = MODE_FEVER;
			mShowTimer = SHOT_TIME;
		}
	}

	/*
	 * showEvent
	 */
	public void showEvent()
	{
		mAnimeCount = 0;
		mComeState  = CHARA_IN;

		// The 90-frame timer does not run in event mode until hiddenEvent(int) is called; until
		// then only hiddenEvent() removes the character.
		mMode = MODE_EVENT;
		mShowTimer = SHOT_TIME;

		isHidden = false;
	}

	/*
	 * hiddenEvent
	 */
	public void hiddenEvent()
	{
		// The slide out starts at once, with the timer at zero and the message cleared.
		mComeState  = CHARA_OUT;

		mShowTimer = 0;

		setEventMessage("");
	}

	/*
	 * hiddenEvent
	 */
	public void hiddenEvent(int time)
	{
		// 会話にかかる時間を指定
		mShowTimer = time;

		// This lets onProc count the given time down; at zero the message is cleared and the slide
		// out follows. A time of 0 or less skips the countdown and slides out without clearing the
		// message.
		isHidden = true;
	}

	public void setAnimeID(int talkid, int waitid, boolean crossFade)
	{
		// The outgoing pose is the previous wait animation; on the first call animeWaitID is still
		// -1, so no fade happens even when crossFade is true.
		if (crossFade)
		{
			prevAnimeID = animeWaitID;
			crossAlpha  = 255;
		}
		else
		{
			prevAnimeID = -1;
			crossAlpha  = 0;
		}
		// アニメーションを変更
		animeTalkID = talkid;
		animeWaitID = waitid;
	}

	/**
	 * @param str
	 */
	public void setEventMessage( String str )
	{
		// talkMessage keeps the text for isEventMessageNull, and words is used directly, so onOpen
		// must have run.
		this.talkMessage = str;
		words.setMessage(talkMessage);
		words.startMessage();
	}

	/**
	 * @param slice
	 */
	public void setNaviCharaSlice(Slice slice)
	{
		mNaviCharaSlice = slice;
	}

	/**
	 * @param slice
	 */
	public void setMessageSlice(Slice slice)
	{
		mMessageSlice = slice;
	}

	/**
	 * @param slice
	 */
	public void setOverlaySlice(Slice slice)
	{
		mOverlaySlice = slice;
	}

	public boolean isCharaVisible()
	{
		// This stays true during the slide out, because the mode resets only once the character is
		// fully off screen.
		return mMode != MODE_NONE;
	}

	public boolean isEventMessageNull()
	{
		// Null, before any message is set, and the empty string both count as no message.
		return (this.talkMessage == null) ? true : this.talkMessage.equals("");
	}

	/**
	 * シナリオメッセージを全表示する
	 */
	public void messageAllShow()
	{
		words.messageAllShow();
	}

	/**
	 * シナリオメッセージが全て表示されているか否か
	 */
	public boolean isMessageAllShow()
	{
		return words.isMessageAllShow();
	}
}
