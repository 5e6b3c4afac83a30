/*
 * Turns presses of ten stage buttons, event ids 1281 to 1290, into a stage index 0 to 9 and
 * reports it with EV_BTN_PUSH. A tap in the upper screen area is reported instead as EV_OTHER_TAP,
 * with index -1. The owner reads the result through getStageNum after either event. onProc only
 * moves from PC_INIT to PC_PROC; a stage press then jumps to PC_END, which has no case, so onProc
 * does nothing there.
 */
package com.pelreren.app.area;

import com.pelreren.app.component.Button;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;

public class EventStageMenu extends Component{

	/** E.イベント:ボタン押下 */
	public static final int EV_BTN_PUSH = 0;
	/** E.イベント:その他をタップ */
	public static final int EV_OTHER_TAP = 1;
	
	/**
	 * Bounds the loop in onClose that releases the stageBtn entries.
	 */
	private static final int STAGE_MAX = 10;

	/** E.制御:初期化 */
	private final int PC_INIT = 0;
	/** E.制御:処理 */
	private final int PC_PROC = 1;
	/** E.制御:終了 */
	private final int PC_END = 4;
	
	private int stageNum;
	/**E.ステージボタン*/
	private Button[] stageBtn;
	/** E.今日のスコア順位 */
	private int rank;
	/** E.今日のトータルスコア　*/
	private int totalScore;
	/** 達成星数 */
	private int totalStarNum;
	/** クリアした回数 */
	private int clearStageNum;
	/** 星数 */
	private int[] starNum;
	/** スコア */
	private int[] score;
	
	public EventStageMenu() {
		stageBtn=null;
		starNum = null;
		score = null;
	}
	
	protected void onOpen() {
		enable(true);
		visible(true);
	}

	protected void onClose() {
		if (stageBtn!=null) {
		    for (int i=0;i<STAGE_MAX;i++) {
			    if (stageBtn[i]!=null) {
				    stageBtn[i].release();
				    stageBtn[i] = null;
			    }
		    }
		    stageBtn = null;
		}
		starNum = null;
		score = null;
	}

	protected void onProc(int pc) {
		switch (pc) {
		case PC_INIT:
			gotoPc(PC_PROC);
			break;
		case PC_PROC:
		      break;
		default:
			break;
		}
	}

	protected void onDraw(Graphics g, int pc, int ox, int oy) {
	}

	protected void onDrawOverlay(Graphics g, int pc, int ox, int oy) {
	}

	/**
	 * Each case sets stageNum before sendEvent so that a listener calling getStageNum sees the
	 * pressed stage, and then plays sound 30. Any other wParam returns false, leaving the event
	 * unhandled.
	 */
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		switch (eventId) {
		case 1281:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				this.stageNum = 0;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			return false;
		case 1282:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				this.stageNum = 1;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			return false;
		case 1283:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				this.stageNum = 2;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			return false;
		case 1284:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				this.stageNum = 3;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			return false;
		case 1285:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				this.stageNum = 4;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			return false;
		case 1286:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				this.stageNum = 5;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			return false;
		case 1287:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				this.stageNum = 6;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			return false;
		case 1288:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				this.stageNum = 7;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			return false;
		case 1289:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				this.stageNum = 8;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			return false;
		case 1290:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				this.stageNum = 9;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Taps are ignored until onProc has left PC_INIT, and PC_END still passes this check. Only
	 * taps with y at most 540 are reported. Returning false leaves the tap unmarked as handled.
	 */
	protected boolean onTap(int x, int y) {
		if (getPc() != PC_INIT) {
			if (y <= 540) {
				this.stageNum = -1;
				sendEvent(EV_OTHER_TAP);
			}
		}
		return false;
	}
	///////////////////////////////////////////////////////////////////////////
	// Getter/Setter
	///////////////////////////////////////////////////////////////////////////	
	public int getStageNum() {
		// Returns 0 to 9 after EV_BTN_PUSH and -1 after EV_OTHER_TAP; it returns 0 before either
		// event, since an int field starts at zero.
		return this.stageNum;
	}

}
