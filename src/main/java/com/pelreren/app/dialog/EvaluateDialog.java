/*
 * Prompts the player to rate the app on Google Play, naming it from the Android app_name string.
 * Opening is logged as a view and each answer as an analytics event. Both answers set and save the
 * evaluated flag before sending EVID_YES (0) or EVID_NO (1) and closing.
 */
package com.pelreren.app.dialog;

import com.pelreren.app.component.Button;
import com.pelreren.fw.AnalyticsManager;
import com.pelreren.fw.Log;

import jp.co.sega.hanabif.google.monthly.R;

public class EvaluateDialog extends Dialog {
	public final static int EVID_YES = 0;
	public final static int EVID_NO = 1;

	public EvaluateDialog() {
		super(0, 2);
		setEventId(4611);
		setPos(4,250,480,350);
	}

	@Override
	protected void onOpen() {
		super.onOpen();
		enable(false);

		String appName=core.getView().getContext().getString(R.string.app_name);

		// Unlike the sibling dialogs, the message is placed during onOpen, from the position at
		// that time.
		setMessage("GooglePlayで\n「" + appName + "！」を\n評価しよう！",-80);
	}

	@Override
	public void open() {
		if (!isVisible()) {
			super.open();
			Log.v("[EvaluateDialog::open] sendView 評価促進画面");
			AnalyticsManager.getInstance().trackView("013_eview");
		}
	}

	@Override
	protected boolean onEvent(int widgetid, int event, int param) {
		boolean ret=false;

		switch(widgetid) {
		case EVID_YES:
			if (event == Button.EVENT_PUSHED) {
				Log.v("[EvaluateDialog::onEvent] sendEvent 【はい】押下");
				AnalyticsManager.getInstance().trackEvent("013_eview_yes");
				core.getApp().gSysData.setEvaluated(true);
				core.getApp().gSysData.save(core);
				// The store page opens through a market URI built from this app's package name.
				// Neither answer plays a sound, unlike the sibling dialogs.
				core.webTo("market://details?id="+core.getView().getContext().getPackageName());
				sendEvent(EVID_YES);
				close();
			}
			break;

		case EVID_NO:
			if (event == Button.EVENT_PUSHED) {
				Log.v("[EvaluateDialog::onEvent] sendEvent 【いいえ】押下");
				AnalyticsManager.getInstance().trackEvent("013_eview_no");
				core.getApp().gSysData.setEvaluated(true);
				core.getApp().gSysData.save(core);
				sendEvent(EVID_NO);
				close();
			}
		}
		return ret;
	}

}
