/*
 * Asks whether to retry, with Dialog's two-button layout. A Yes or No push sends EVID_YES (0) or
 * EVID_NO (1), closes the dialog and plays sound 30.
 */
package com.pelreren.app.dialog;

import com.pelreren.app.component.Button;

public class GameRetryDialog extends Dialog {
	public final static int EVID_YES = 0;
	public final static int EVID_NO = 1;

	public GameRetryDialog() {
		super(0, 2);
		setEventId(2308);
		setPos(4,250,480,350);

		setMessage("リトライしますか？",-50);
	}

	@Override
	protected void onOpen() {
		super.onOpen();
		// super.onOpen ends enabled, so this hides the dialog and buttons until open() runs the
		// effect.
		enable(false);
	}

	@Override
	public void open() {
		if (!isVisible()) {
			super.open();
		}
	}

	@Override
	protected boolean onEvent(int widgetid, int event, int param) {
		// true is returned for both button ids even when the event is not a push; other ids give
		// false.
		boolean ret=true;

		switch(widgetid) {
		case EVID_YES:
			if (event == Button.EVENT_PUSHED) {
				sendEvent(EVID_YES);
				close();
				core.getApp().gSoundControl.play(30);
			}
			break;

		case EVID_NO:
			if (event == Button.EVENT_PUSHED) {
				sendEvent(EVID_NO);
				close();
				core.getApp().gSoundControl.play(30);
			}
			break;

		default:
			ret = false;
		}
		return ret;
	}

}
