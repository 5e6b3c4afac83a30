/*
 * Asks whether to register a new best score, using Dialog's two-button layout. Each answer sends
 * EVID_YES (0) or EVID_NO (1), closes the dialog and plays sound 30, and onEvent returns false in
 * every case.
 */
package com.pelreren.app.dialog;

import com.pelreren.app.component.Button;

public class RankingEntryDialog extends Dialog {
	public final static int EVID_YES = 0;
	public final static int EVID_NO = 1;

	public RankingEntryDialog() {
		super(0, 2);
		setEventId(2306);
		setPos(4,250,480,350);

		// This comes after setPos, giving a message centre of 250 + 175 - 50 = 375.
		setMessage("記録を更新しました。\n最新のスコアを登録しますか？",-50);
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
