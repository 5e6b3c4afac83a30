/*
 * Asks whether to give up, using Dialog's two-button layout. Each push sends EVID_YES (0) or
 * EVID_NO (1), closes the dialog and plays sound 30.
 */
package com.pelreren.app.dialog;

import com.pelreren.app.component.Button;

public class GameGiveUpDialog extends Dialog {
	public final static int EVID_YES = 0;
	public final static int EVID_NO = 1;

	public GameGiveUpDialog() {
		super(0, 2);
		setEventId(2307);
		setPos(4,250,480,350);

		setMessage("ギブアップしますか？",-50);
	}

	@Override
	protected void onOpen() {
		super.onOpen();
		enable(false);
	}

	/**
	 * The isVisible check keeps a second call from restarting the opening effect while the dialog
	 * is shown.
	 */
	@Override
	public void open() {
		if (!isVisible()) {
			super.open();
		}
	}

	@Override
	protected boolean onEvent(int widgetid, int event, int param) {
		// Returns true for both button widget ids whatever the event, and false for any other id.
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
