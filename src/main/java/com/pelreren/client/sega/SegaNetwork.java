/*
 * Wraps the client in a Component that tracks a connection through a small proc state machine and
 * turns failed requests into modal dialogs. onOpen creates the client and starts idle;
 * connectRanking and connectInfo send a request and move to the connecting procs. When the client
 * calls onConnectEnded, a good reply goes to the listener set with setListener and the state
 * returns to idle. A request error or a result code other than RESPONSE_CODE_OK shows a dialog
 * whose buttons either retry the stored request or end it, and ending it also calls the listener,
 * with isError true.
 */
package com.pelreren.client.sega;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.pelreren.fw.Component;

import java.io.UnsupportedEncodingException;

public class SegaNetwork extends Component implements SegaColConnectClient.SegaColConnectListener, DialogInterface.OnClickListener {
	
	private SegaColConnectClient client = null;
	private Handler mHandler = null;
	private AlertDialog.Builder mBuilder = null;
	private AlertDialog mAlert = null;
	private boolean mIsError;
	/**
	 * True from the moment an error dialog is built or a retry starts, and false once the request
	 * ends or is cancelled.
	 */
	private boolean mIsRetry = false;
	/**
	 * Lets one dialog start at most one retry; showErrorDialog and cancel set it back to true.
	 */
	private boolean mIsButtonEnable = true;
	private SegaColConnectClient.SegaColConnectListener mListener;
	
	
	/**
	 * Each _INI proc sets up fields and then joins its steady proc, which does nothing.
	 */
	private static final int PC_IDLE_INI = 0;
	private static final int PC_IDLE = 1;
	private static final int PC_CONNECTING_INI = 2;
	private static final int PC_CONNECTING = 3;
	
	private static final int ERROR_MODE_NETWORK = 1;
	private static final int ERROR_MODE_SEGA_NETWORK = 2; 
	
	private int mState;
	
	public static final int STATE_IDLE = 0;
	public static final int STATE_CONNECTING = 1;
	
	@Override
	protected void onOpen() {	
		// A main-looper handler, so the dialogs built in showErrorDialog are created and shown on
		// the UI thread whatever thread calls back.
		mHandler = new Handler(Looper.getMainLooper());
		client = SegaColConnectClient.createSegaColConnectClient(this, core.getView().getContext(), core.getUserAgent());
		client.setAppId("YOUR_APP_ID");
		client.setDefaultProgressDialog();
		
		mState = STATE_IDLE;
		mIsRetry = false;
		mIsButtonEnable = true;
		
		joinPc(PC_IDLE_INI);
	}

	@Override
	protected void onClose() {
		if (mAlert != null) {
			// The dismiss listener is cleared first, so closing does not run the negative-button
			// path and call the listener.
			mAlert.setOnDismissListener(null);
			mAlert.dismiss();
		}
		mHandler = null;
		mBuilder = null;
		SegaColConnectClient.releaseSegaColConnectClient(client);
	}

	@Override
	protected void onProc(int pc) {
		switch (pc) {
		case PC_IDLE_INI:
			visible(false);
			mState = STATE_IDLE;
			mIsRetry = false;
			mIsButtonEnable = true;
			joinPc(PC_IDLE);
			break;
			
		case PC_IDLE:
			break;
			
		case PC_CONNECTING_INI:
			// Cleared at the start of each request, so isError describes only the current one.
			mIsError = false;
			mState = STATE_CONNECTING;
			joinPc(PC_CONNECTING);
			break;
			
		case PC_CONNECTING:
			break;
		}
	}

	public boolean isError() {
		return mIsError;
	}
	
	public boolean isRetry() {
		return mIsRetry;
	}
	
	public void setListener(SegaColConnectClient.SegaColConnectListener listener) {
		mListener = listener;
	}
	
	@Override
	public void onConnectEnded(int connectId) {
		
		// Transport errors come first; the result code is not looked at then.
		if (client.getErrorCode() != 0) { // リクエストエラーの場合
			
			showErrorDialog(ERROR_MODE_NETWORK, 0, "");
			
		} else { // レスポンスに応じた場合分け
			
			int code = client.getResCode();
			
			if (code != RESPONSE_CODE_OK) { // 期待するレスポンスではない場合
				
				String[] aryReceive = null;
				try {
					aryReceive = (new String(client.getResponseData(), "Shift_jis")).split(",");
				} catch (UnsupportedEncodingException e) {}
				
				String optMsg = "";
				// The second comma field becomes the dialog text with each slash turned into a
				// line break, so 9,A/B shows A and B on two lines.
				if (aryReceive.length > 1) {
					optMsg = aryReceive[1].replace('/', '\n');
				}
				
				showErrorDialog(ERROR_MODE_SEGA_NETWORK, code, optMsg);
					
			} else { // 正しいレスポンスの場合
				if (mListener != null) {
					mListener.onConnectEnded(connectId);
				}
				// On success the listener hears the real connection ID and the component goes back
				// to idle.
				joinPc(PC_IDLE_INI);
			}
		}
	}
	
	private void showErrorDialog(int errMode, int errCode, String optMsg) {	
		mBuilder = new AlertDialog.Builder(core.getView().getContext());
		mBuilder.setCancelable(false);
		
		// Set here, so mIsRetry is true while any error dialog is up.
		mIsRetry = true;
		mIsButtonEnable = true;
		
		String title = "";
		String msg = "";
		
		switch (errMode) {
		
		case ERROR_MODE_NETWORK: // ネットワークエラー
		{
			title = "通信エラー";
			msg = "通信エラーが発生しました。電波状況等をご確認下さい。";
			mBuilder.setPositiveButton("リトライ", this);
			mBuilder.setNegativeButton("キャンセル", this);
		}
			break;
			
		case ERROR_MODE_SEGA_NETWORK: // サーバ応答エラー
		{
			switch (errCode) {
			case RESPONSE_CODE_NOT_MEMBER: // 非会員
			{
				title = "非会員";
				if (optMsg != null && !(optMsg.equals(""))) {
					msg = optMsg;
				} else {
					msg = "非会員となっております。会員情報をご確認下さい。\n" + errCode;
				}
				 
				mBuilder.setNegativeButton("OK", this);
				// An empty positive button text leaves only OK shown, so server-side errors cannot
				// be retried from the dialog.
				mBuilder.setPositiveButton("", null);
			}
				break;
				
			case RESPONSE_CODE_INVALID_ARGUMENT: // 通信仕様が不正
			{
				title = "通信エラー";
				msg = "通信仕様が不正です。\n" + errCode;
				
				mBuilder.setNegativeButton("OK", this);
				mBuilder.setPositiveButton("", null);
				
			}
				break;
				
			default: // その他エラー
			{
				title = "通信エラー";
				if (optMsg != null && !(optMsg.equals(""))) {
					msg = optMsg;
				} else {
					msg = "通信エラーが発生しました。\n("+errCode+")";
				}
				
				mBuilder.setNegativeButton("OK", this);
				mBuilder.setPositiveButton("", null);
			}
				break;
			}
		}
			break;
		}
		
		mBuilder.setTitle(title);
		mBuilder.setMessage(msg);
		
		// The builder is read inside the runnable, so the dialog is created only when the main
		// thread runs it.
		mHandler.post(new Runnable() {
			public void run() {
				mAlert = mBuilder.create();
	        	mAlert.setCancelable(false);
	        	mAlert.setCanceledOnTouchOutside(false);
	        	mAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// connectingプロシージャでcancelが呼ばれた時にもonDimissが呼ばれるので、ここでの条件処理が入っている
						// エラーダイアログが表示されていて、かつ通信が終わっているにも関わらずキャンセルボタンが押されずにdimissされた場合
						if(client.isConnecting() == false) {
							// Routing an outside dismiss to the negative path makes sure the
							// listener still hears that the request ended.
							onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}

					}
				});
	        	mAlert.show();
			}
		});
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		switch (which) {
		
		case DialogInterface.BUTTON_POSITIVE: // リトライボタン
		
			if (mIsButtonEnable) {
				// The procs move to connecting before retry resends the client's stored URL.
				gotoPc(SegaNetwork.PC_CONNECTING_INI);
				client.retry();
				mIsRetry = true;
				
				// dimissによるonClickの連打防止
				mIsButtonEnable = false;
			}
			break;
			
		case DialogInterface.BUTTON_NEUTRAL:
		case DialogInterface.BUTTON_NEGATIVE: // キャンセルボタン、OKボタン
			
			// The dismiss that follows a button must not end the connection a second time.
			((Dialog) dialog).setOnDismissListener(null);
			gotoPc(SegaNetwork.PC_IDLE_INI);
			mIsError = true;
			mIsRetry = false;
			if (mListener != null) {
				// The listener gets the failed request's ID and tells failure from success by
				// isError being true.
				mListener.onConnectEnded(client.getLastConnectId());
			}
			
			break;
		}
	}
	
	
	public byte[] getResponseData() {
		return client.getResponseData();
	}
	
	public String[] getResponseDataToStringArray() {
		String[] ss = null;
		try {
			// Returns null when decoding fails; the first element is the result code as text.
			ss = new String(client.getResponseData(), "Shift_jis").split(",");			
		} catch (UnsupportedEncodingException e) {}
		
		return ss;
	}
	
	public void cancel() {
		// Dismissing runs the dismiss listener, which ends the request through onClick only if the
		// client no longer reports connecting.
		if (client != null) client.connectCancel();
		mIsButtonEnable = true;
		mIsRetry = false;
		if (mAlert != null) mAlert.dismiss();
	}
	
	public boolean isShowing() {
		return mAlert != null ? mAlert.isShowing() : false;
	}
	
	public void connectRanking(int mode, int stage, int score) {
		// The request is sent before joinPc starts PC_CONNECTING_INI, which clears mIsError.
		client.connectRanking(mode, stage, score);
		joinPc(PC_CONNECTING_INI);
	}
	
	public void connectInfo() {
		client.connectInfo();
		joinPc(PC_CONNECTING_INI);
	}
	
}
