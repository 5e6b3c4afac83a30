/*
 * Shows the in-game pause menu: a framed panel with four buttons, where each button push becomes
 * one of the EV_ codes and is passed on with sendEvent. onOpen builds the buttons and joins
 * PC_END. init() joins PC_INIT, so the next onProc resets every button and moves on to PC_PROC.
 * setMenuSlice must run after onOpen, to give the buttons their images, and before the first
 * onDraw, which draws the frame from the same slice. Any button push joins PC_END before its event
 * goes out.
 */
package com.pelreren.app.game;

import com.pelreren.app.EventIdConfig;
import com.pelreren.app.component.Button;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

/**
 * メニューウインドウ
 */
public class MenuWindow extends Component
{
	/** イベント ...再開 */
	public static final int EV_RESUME   = 0;
	/** イベント ...断念 */
	public static final int EV_GIVE_UP  = 1;
	/** イベント ...リトライ */
	public static final int EV_RETRY    = 2;
	/** イベント ...オプション */
	public static final int EV_OPTION   = 3;

	/** 過程コード ...初期化 */
	private final int PC_INIT = 0;
	/** 過程コード ...処理 */
	private final int PC_PROC = 1;
	/** 過程コード ...終了 */
	private final int PC_END  = 2;

	/** フレーム座標X */
	private final int FRAME_POS_X = 56;
	/** フレーム座標Y */
	private final int FRAME_POS_Y = 172;

	/** ボタンW */
	private final int BUTTON_WIDTH = 304;
	/** ボタンH */
	private final int BUTTON_HEIGHT = 56;
	/** ボタン座標X */
	private final int BUTTON_POS_X = 240;
	/** ボタン座標Y */
	private final int TOP_BUTTON_POS_Y = 268;
	/** ボタン座標Yオフセット */
	private final int BUTTON_OFFSET_Y = 20;

	/** メンバ ...再開ボタン */
	private Button mResumeBtn;
	/** メンバ ...やめるボタン */
	private Button mGiveUpBtn;
	/** メンバ ...リトライボタン */
	private Button mRetryBtn;
	/** メンバ ...オプションボタン */
	private Button mOptionBtn;

	/** メンバ ...メニュースライス */
	private Slice mMenuSlice;

	/**
	 * コンストラクタ
	 */
	public MenuWindow()
	{
		mResumeBtn  = null;
		mGiveUpBtn  = null;
		mRetryBtn   = null;
		mOptionBtn  = null;

		mMenuSlice  = null;
	}

	/*
	 * onOpen
	 */
	@Override
	protected void onOpen()
	{
		Log.i("[MenuWindow::onOpen]");

		// 再開ボタンの設定
		mResumeBtn = new Button();
		// Buttons are stacked in slots that are each 56 high with a gap of 20, so slot n sits at
		// 268 + n*76: resume at 268, retry at 344, give up at 420 and option at 496. The order of
		// creation here differs from the order on screen.
		mResumeBtn.setPos(
				BUTTON_POS_X, TOP_BUTTON_POS_Y,
				BUTTON_WIDTH, BUTTON_HEIGHT,
				Core.G_CC);
		mResumeBtn.setEventId(EventIdConfig.GAME_MENU_WINDOW_RESUME);
		add(mResumeBtn);

		// やめるボタンの設定
		mGiveUpBtn = new Button();
		mGiveUpBtn.setPos(
				BUTTON_POS_X, TOP_BUTTON_POS_Y+(BUTTON_HEIGHT*2)+(BUTTON_OFFSET_Y*2),
				BUTTON_WIDTH, BUTTON_HEIGHT,
				Core.G_CC);
		mGiveUpBtn.setEventId(EventIdConfig.GAME_MENU_WINDOW_GIVE_UP);
		add(mGiveUpBtn);

		// リトライボタンの設定
		mRetryBtn = new Button();
		mRetryBtn.setPos(
				BUTTON_POS_X, TOP_BUTTON_POS_Y+(BUTTON_HEIGHT)+(BUTTON_OFFSET_Y),
				BUTTON_WIDTH, BUTTON_HEIGHT,
				Core.G_CC);
		mRetryBtn.setEventId(EventIdConfig.GAME_MENU_WINDOW_RETRY);
		add(mRetryBtn);

		// オプションボタンの設定
		mOptionBtn = new Button();
		mOptionBtn.setPos(
				BUTTON_POS_X, TOP_BUTTON_POS_Y+(BUTTON_HEIGHT*3)+(BUTTON_OFFSET_Y*3),
				BUTTON_WIDTH, BUTTON_HEIGHT,
				Core.G_CC);
		mOptionBtn.setEventId(EventIdConfig.GAME_MENU_WINDOW_OPTION);
		add(mOptionBtn);

		// Only survival mode changes anything here; in every other mode all four buttons stay
		// enabled.
		switch (core.getApp().gGameData.getSelectGameMode())
		{
		case GameData.MODE_SURVIVAL:
		{
			// ゲームモード1ではリトライなし
			mRetryBtn.enable(false);
			break;
		}
		}

		// onProc acts only on PC_INIT, so the buttons are not reset until init() is called.
		joinPc(PC_END);
	}

	/*
	 * onClose
	 */
	@Override
	protected void onClose()
	{
		Log.i("[MenuWindow::onClose]");

		// The slice comes from setMenuSlice and is only dropped here, while the buttons made in
		// onOpen are released in reverse order of creation.
		mMenuSlice = null;
		if (mOptionBtn != null)
		{
			mOptionBtn.release();
			mOptionBtn = null;
		}
		if (mRetryBtn != null)
		{
			mRetryBtn.release();
			mRetryBtn = null;
		}
		if (mGiveUpBtn != null)
		{
			mGiveUpBtn.release();
			mGiveUpBtn = null;
		}
		if (mResumeBtn != null)
		{
			mResumeBtn.release();
			mResumeBtn = null;
		}
	}

	/*
	 * onProc
	 */
	@Override
	protected void onProc(int pc)
	{
		switch (pc)
		{
		case PC_INIT:
		{
			mResumeBtn.reset();
			mGiveUpBtn.reset();
			mRetryBtn.reset();
			mOptionBtn.reset();

			gotoPc(PC_PROC);
			break;
		}
		}
	}

	/**
	 * Joining PC_INIT lets the next onProc reset all four buttons before the menu is used.
	 */
	public void init()
	{
		joinPc(PC_INIT);
	}

	/*
	 * onEvent
	 */
	@Override
	protected boolean onEvent(int id, int param, int param2)
	{
		switch (id)
		{
		// Each case reacts only to Button.EVENT_PUSHED; any other param breaks out and returns
		// false, so the event is not consumed.
		case EventIdConfig.GAME_MENU_WINDOW_RESUME:
		{
			// 再開ボタン押下
			switch (param)
			{
			case Button.EVENT_PUSHED:
			{
				joinPc(PC_END);
				sendEvent(MenuWindow.EV_RESUME);
				return true;
			}
			}
			break;
		}
		case EventIdConfig.GAME_MENU_WINDOW_GIVE_UP:
		{
			// やめるボタン押下
			switch (param)
			{
			case Button.EVENT_PUSHED:
			{
				joinPc(PC_END);
				sendEvent(MenuWindow.EV_GIVE_UP);
				return true;
			}
			}
			break;
		}
		case EventIdConfig.GAME_MENU_WINDOW_RETRY:
		{
			// リトライボタン押下
			switch (param)
			{
			case Button.EVENT_PUSHED:
			{
				joinPc(PC_END);
				sendEvent(MenuWindow.EV_RETRY);
				return true;
			}
			}
			break;
		}
		case EventIdConfig.GAME_MENU_WINDOW_OPTION:
		{
			// オプションボタン押下
			switch (param)
			{
			case Button.EVENT_PUSHED:
			{
				joinPc(PC_END);
				sendEvent(MenuWindow.EV_OPTION);
				return true;
			}
			}
			break;
		}
		}

		return false;
	}

	/*
	 * onDraw
	 */
	@Override
	protected void onDraw(Graphics g, int pc, int ox, int oy)
	{
		// mMenuSlice is not null-checked, so setMenuSlice must have been called before the first
		// draw.
		mMenuSlice.drawPattern(
				g, 75,
				FRAME_POS_X, FRAME_POS_Y, 0);
	}

	/**
	 * The buttons are dereferenced here, so this must run after onOpen; each button takes two
	 * pattern indices from the same slice as the frame.
	 */
	public void setMenuSlice(Slice slice)
	{
		mMenuSlice = slice;

		// スライス設定
		mResumeBtn.setImage(
				mMenuSlice,
				9,
				10);
		mGiveUpBtn.setImage(
				mMenuSlice,
				11,
				12);
		mRetryBtn.setImage(
				mMenuSlice,
				13,
				14);
		mOptionBtn.setImage(
				mMenuSlice,
				15,
				16);
	}
}
