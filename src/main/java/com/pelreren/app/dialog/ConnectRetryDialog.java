/*
 * Asks whether to retry after a communication failure, using Dialog's two-button layout with
 * images 0-1 and 2-3. A Yes or No push sends EVID_YES (0) or EVID_NO (1), closes the dialog and
 * plays sound 30.
 */
package com.pelreren.app.dialog;

import com.pelreren.app.component.Button;

public class ConnectRetryDialog extends Dialog {
	public final static int EVID_YES = 0;
	public final static int EVID_NO = 1;

	public ConnectRetryDialog() {
		super(0, 2);
		setEventId(2309);
		setPos(4,250,480,350);

		// This comes after setPos, so the message centre is 250 + 350/2 - 80 = 345.
		setMessage("通信に失敗しました。\nリトライしますか？\n（いいえの場合終了します）", -80);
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
