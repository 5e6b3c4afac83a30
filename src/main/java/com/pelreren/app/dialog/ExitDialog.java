/*
 * Asks whether to quit the app, with Dialog's two-button layout. A push sends EVID_YES (0) or
 * EVID_NO (1), closes the dialog and plays sound 30, and onEvent always returns false.
 */
package com.pelreren.app.dialog;

import com.pelreren.app.component.Button;

public class ExitDialog extends Dialog {
	public final static int EVID_YES = 0;
	public final static int EVID_NO = 1;

	public ExitDialog() {
		super(0, 2);
		setEventId(2305);
		setPos(4,250,480,350);

		// This comes after setPos: 250 + 175 - 30 gives a message centre of 395.
		setMessage("アプリを終了しますか？",-30);
	}

	@Override
	protected void onOpen() {
		super.onOpen();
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
		boolean ret=false;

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
		}
		return ret;
	}

}
