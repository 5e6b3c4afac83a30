/*
 * Plays a scripted trial-ending scene over a background and animated character, then shows a
 * login/purchase button and a title button. onOpen fills a DataFrame, builds a Script from the
 * event and script databases, and adds hidden buttons. Each onProc call runs eventExec, which
 * takes one command from the script and turns MSG, CHARA_SET, START and END into message text,
 * animation IDs, program-counter jumps and button reveals. onDraw reads the animation IDs and
 * crossAlpha that setAnimeID writes, fading the previous character out under the new one. Taps on
 * the message box finish the typing or clear the script's wait, and button events lead to the
 * title phase or a subscription activity.
 */
package com.pelreren.app;

import android.app.Activity;
import android.content.Intent;

import com.pelreren.app.component.Button;
import com.pelreren.app.component.Words;
import com.pelreren.app.game.Script;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.AnalyticsManager;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

import jp.co.sega.hanabif.google.monthly.GoogleSubscriptions;

public class PhaseTrialEnd extends PhaseBase {
	/**
	 * Slot count for df; the loadData calls in onOpen use slots 0 to 4.
	 */
	private static final int DATA_FRAME_MAX = 5;
	
	private static final int DB_ID_START = 0;
	private static final int DB_ID_EVENT = 0;
	private static final int DB_ID_SCRIPT = 1;
	private static final int DB_ID_END = 2;
	
	private static final int IMAGE_ID_START = 2;
	private static final int IMAGE_ID_END = 2;
	
	private static final int SLICE_ID_START = 2;
	/**
	 * Same slot as SLICE_ID_START, so the "trialend_000" data is what drawing and the buttons use
	 * as the background slice.
	 */
	private static final int SLICE_ID_BG = 2;
	private static final int SLICE_ID_CHARA = 3;
	private static final int SLICE_ID_OPTION = 4;
	private static final int SLICE_ID_END = 5;
	
	/**
	 * Shared anchor for the outgoing and incoming character animations, so the crossfade overlays
	 * them exactly.
	 */
	private static int CHARA_POS_X = 380;
	private static int CHARA_POS_Y = 800;
	
	/**
	 * Program-counter states set through joinPc/gotoPc; onProc has cases only for PC_INIT,
	 * PC_CHANGE_PHASE_TITLE and PC_GAME_END, so other states only run eventExec.
	 */
	private final int PC_INIT = 0;
	private final int PC_PROC = 1;
	private final int PC_SCRIPT = 2;
	private final int PC_SCRIPT_END = 3;
	private final int PC_CHANGE_PHASE_TITLE = 4;
	private final int PC_GAME_END = 5;
	private final int PC_END = 65535;
	
	private DataFrame df = null;
	private Words words = null;
	private Script mScript = null;
	private Button btnToLogin = null;
	private Button btnToTitle = null;
	private Button btnEventSkip = null;
	private String talkMessage;
	
	/**
	 * Opacity of the outgoing character while fading; the incoming one is drawn at 255 minus this.
	 * The -1 animation IDs below mean "none".
	 */
	private int crossAlpha = 255;
	private int prevAnimeID = -1;
	private int animeTalkID = -1;
	private int animeWaitID = -1;
	
	@Override
	protected void onOpen() {
		Log.i("[PhaseTrialEnd::onOpen]");
		Log.v("[PhaseTrialEnd::onOpen] sendView 体験版エンディング");
		AnalyticsManager.getInstance().trackView("111_ending_trial");

		Log.v("[PhaseTrialEnd::onOpen] sendView 購入促進画面1");
		AnalyticsManager.getInstance().trackView("022_subscription");
		
		df = new DataFrame(core);
		df.init(DATA_FRAME_MAX);
		df.loadData(SLICE_ID_START, 1, "trialend_000");
		df.loadData(SLICE_ID_CHARA, 1, "chara_000");
		df.loadData(SLICE_ID_OPTION, 1, "option_000");
		df.loadData(DB_ID_EVENT, 4, "db_event");
		df.loadData(DB_ID_SCRIPT, 4, "db_script");
		
		DataCache dc = core.getApp().getDataCache();
		mScript = new Script();
		mScript.init();
		// The script database supplies the index at (7, 0), while the event database is the one
		// handed to the script.
		int index = dc.getDbs(df.getId(DB_ID_SCRIPT)).getInt(7, 0);
		mScript.setDbs(dc.getDbs(df.getId(DB_ID_EVENT)), index);
		
		words = new Words();
		add(words);
		// An empty message keeps onDraw and onTap from treating the message window as shown until
		// the first MSG command.
		words.setMessage("");
		
		// 登録ボタン
		btnToLogin = new Button();
		btnToLogin.setPos(115, 745, 160, 56, 68);
		// Same literal as the 4609 case in onEvent that launches the subscription screen.
		btnToLogin.setEventId(4609);
		btnToLogin.setImage(dc.getSlice(df.getId(SLICE_ID_BG)), 1, 2);
		add(btnToLogin);
		// Login and title buttons stay hidden until an END command or an evaluation dialog result
		// of 0 or 1.
		btnToLogin.enable(false);
		btnToLogin.visible(false);
		
		// タイトルボタン
		btnToTitle = new Button();
		btnToTitle.setPos(295, 745, 160, 56, Core.G_CC);
		btnToTitle.setEventId(EventIdConfig.TRIAL_END_BTN_TO_TITLE);
		btnToTitle.setImage(dc.getSlice(df.getId(SLICE_ID_BG)), 3, 4);
		add(btnToTitle);
		btnToTitle.enable(false);
		btnToTitle.visible(false);
		
		// スキップボタン
		btnEventSkip = new Button();
		btnEventSkip.setPos(96, 555, 96, 40, Core.G_CC);
		btnEventSkip.setEventId(EventIdConfig.TRIAL_END_SKIP_BUTTON);
		btnEventSkip.setImage(dc.getSlice(df.getId(SLICE_ID_BG)), 0, 0);
		add(btnEventSkip);
		btnEventSkip.enable(false);
		btnEventSkip.visible(false);
		
		core.getApp().gSoundControl.setBGM(5);
		
		joinPc(PC_INIT);
	}
	
	@Override
	protected void onClose() {
		Log.i("[PhaseTrialEnd::onClose]");
		if (mScript != null) {
			mScript.release();
			mScript = null;
		}

		if (words != null) {
			words.release();
			words = null;
		}
		if (df != null) {
			df.release();
			df = null;
		}
	}
	
	@Override
	protected void onProc(int pc) {
		// スクリプト実行
		eventExec();
		
		// eventExec runs before this switch on every call, so script commands are consumed in any
		// state; the first call comes before PC_INIT enables the script.
		switch (pc) {
		case PC_INIT:
			mScript.enable(true);
			gotoPc(PC_PROC);
			break;
		case PC_CHANGE_PHASE_TITLE:// タイトル
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase(PhaseFactory.PHASE_TITLE);
			gotoPc(PC_END);
			break;
		case PC_GAME_END:
			changePhase(PhaseFactory.PHASE_END);
			joinPc(PC_END);
			break;	
		}
	}

	@Override
	protected void onDraw(Graphics g, int pc) {
		DataCache dc = core.getApp().getDataCache();
		Slice sliceBg = dc.getSlice(df.getId(SLICE_ID_BG));
		Slice sliceChara = dc.getSlice(df.getId(SLICE_ID_CHARA));
		
		// Background pattern 5 is drawn first so the character and message window layer on top.
		sliceBg.drawPattern(g, 5, 0, 0, 0);
		
		// Crossfade: the old wait animation is drawn at crossAlpha, the new one at 255 minus it,
		// and crossAlpha drops 30 per frame. From 255 the frames use 255, 225, ... 15, then -15
		// clamps to 0 and ends the fade after nine frames.
		if (prevAnimeID != -1) {
			// キャラ(前)
			g.setAlpha(crossAlpha);
			sliceChara.drawAnime(g, prevAnimeID, CHARA_POS_X, CHARA_POS_Y, core.gCounter, 0);
			
			// キャラ
			g.setAlpha(255 - crossAlpha);
			
			// Talk animation while the words are still typing, wait animation otherwise.
			if (words.isTalking()) {
				sliceChara.drawAnime(g, animeTalkID, CHARA_POS_X, CHARA_POS_Y, core.gCounter, 0);
			} else {
				sliceChara.drawAnime(g, animeWaitID, CHARA_POS_X, CHARA_POS_Y, core.gCounter, 0);
			}
			
			// Alpha is restored before the message window is drawn.
			g.setAlpha(255);
			crossAlpha -= 30;
			
			if (crossAlpha < 0) {
				crossAlpha = 0;
				prevAnimeID = -1;
			}
		} else {
			// Nothing is drawn until a CHARA_SET has supplied both IDs.
			if (animeTalkID != -1 && animeWaitID != -1) {
				// キャラ
				if (words.isTalking()) {
					sliceChara.drawAnime(g, animeTalkID, CHARA_POS_X, CHARA_POS_Y, core.gCounter, 0);
				} else {
					sliceChara.drawAnime(g, animeWaitID, CHARA_POS_X, CHARA_POS_Y, core.gCounter, 0);
				}
			}
		}
		
		// メッセージ
		if (words.getMessage().equals("") == false) {
			g.setColor(0);
			core.setFontSize(20);

			// メッセージウィンドウ描画
			sliceBg.drawPattern(g, 6, 25, 578, 0);
			core.drawWrapString(g, words.getMessage(), words.getLength(), 40, 600, 250, 200, 0, 3, '\n');
			
			// Text is drawn at size 20, then the size is set back to 26 for other drawing.
			core.setFontSize(26);
		}
	}

	@Override
	protected void onDrawOverlay(Graphics g, int pc) {
	}

	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		switch (eventId) {
		// Results 0 and 1 reveal the same buttons as the END command; other results return false.
		case EventIdConfig.DIALOG_EVALUATE:
			switch (wParam) {
			case 0:
			case 1:
				btnToLogin.enable(true);
				btnToLogin.visible(true);
				btnToTitle.enable(true);
				btnToTitle.visible(true);
				return true;
			}
			break;
			
		case EventIdConfig.TRIAL_END_BTN_TO_TITLE:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				Log.v("[PhaseTrialEnd::onEvent] sendEvent 【タイトルへ】押下");
				AnalyticsManager.getInstance().trackEvent("022_subscription_back");
				
				joinPc(PC_CHANGE_PHASE_TITLE);
				
				return true;
			}
			break;
			
		// Here the push is tested as the literal 1 rather than Button.EVENT_PUSHED.
		case 4609:
			switch (wParam) {
			case 1:
				Log.v("[PhaseTrialEnd::onEvent] sendEvent 【ログイン/購入する】押下");
				AnalyticsManager.getInstance().trackEvent("022_subscription_purchase");
				
				// The view's context is used as the host Activity; the subscription activity
				// starts in purchase mode and the current activity finishes.
				Activity activity = (Activity)core.getView().getContext();
				Intent intent = new Intent(activity, GoogleSubscriptions.class);
				intent.putExtra("PURCHASE", true);
				activity.startActivity(intent);
				activity.finish();
				joinPc(PC_END);
				
				return true;
			}
			break;
			
		case EventIdConfig.TRIAL_END_SKIP_BUTTON:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				// Switches the script to skip mode, then jumps to its "SKIP" label.
				mScript.skip(true);
				mScript.goTo("SKIP");
				return true;
			}
			break;
		}
		
		return false;
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		// The back key is always reported handled; both state branches are empty, so it does
		// nothing.
		boolean ret = true;
		switch (keyCode) {
		case Core.DK_BACK:
			if (getPc() == PC_PROC) {

			} else if(getPc() == PC_SCRIPT_END) {

			}
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	protected boolean onTap(int x, int y) {
		// 文字のタップチェック
		if (mScript.isRun()) {
			if (words.getMessage().equals("") == false) {
				// Only taps inside this rectangle over the message window count: the first shows
				// the whole message, a later one zeroes the script's wait count.
				if (x > 32 && x < 285 && y > 589 && y < 694) {
					// メッセージ表示
					if (!words.isMessageAllShow()) {
						words.messageAllShow();
					} else {
						mScript.setWaitCount(0);
					}
				}
			}
		}
		// Taps are always consumed, even outside the message area.
		return true;
	}

	@Override
	protected boolean onFrick(int dx, int dy) {
		return true;
	}

	@Override
	protected boolean onPan(int state, int x, int y, int dx, int dy) {
		return false;
	}
	
	@Override
	protected void onSuspend() {
		// BGM stops on suspend and restarts on resume.
		core.getApp().gSoundControl.stopBGM();
	}

	@Override
	protected void onResume() {
		core.getApp().gSoundControl.restarBGM();
	}
	
	/**
	 * キャラクタアニメーション設定
	 * @param _animeTalkID
	 * @param _animeWaitID
	 */
	private void setAnimeID(int _animeTalkID, int _animeWaitID, boolean isCrossFade) {
		// Only the old wait ID becomes the outgoing animation, so a fade always starts from the
		// idle pose. Without a fade, crossAlpha 0 and no previous ID make onDraw show the new pose
		// at once.
		if (isCrossFade) {
			prevAnimeID = animeWaitID;
			crossAlpha = 255;
		} else {
			prevAnimeID = -1;
			crossAlpha = 0;
		}
		
		animeTalkID = _animeTalkID;
		animeWaitID = _animeWaitID;
	}
	
	private void eventExec() {
		// exec fills the command name and its argument; commands are handled only when exec
		// returns false.
		String[] command = {"", ""};
		if (!mScript.exec(command)) {
			if (command[0].equals("MSG") == true) {
				talkMessage = command[1];
				// Setting the text and then starting it begins the typing that isTalking and
				// isMessageAllShow report on.
				words.setMessage(command[1]);
				words.startMessage();
				
			} else if (command[0].equals("CHARA_SET") == true) {
				// Argument is "talk,wait,flag", e.g. "3,4,true" sets talk 3 and wait 4 with a
				// crossfade; any flag other than "true" means an instant switch.
				String[] tmp = command[1].split(",");
				boolean isCrossFade = false;
				if (tmp[2].equals("true")) {
					isCrossFade = true;
				}
				setAnimeID(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]), isCrossFade);
			} else if (command[0].equals("START") == true) {
				joinPc(PC_SCRIPT);
				
			} else if (command[0].equals("END") == true) {
				// The script stops, both buttons appear, and the state moves to PC_SCRIPT_END.
				mScript.enable(false);

				btnToLogin.enable(true);
				btnToLogin.visible(true);
				btnToTitle.enable(true);
				btnToTitle.visible(true);
				
				joinPc(PC_SCRIPT_END);
			}
		}
	}
}
