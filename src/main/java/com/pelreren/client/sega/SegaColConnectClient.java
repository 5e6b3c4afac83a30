/*
 * Declares an abstract network connection client, the listener interface it reports to, and a
 * static factory. Callers get an instance only through createSegaColConnectClient. The factory
 * builds the implementation and runs its protected init with the listener, the Android Context and
 * a user agent. The client goes back through releaseSegaColConnectClient when it is no longer
 * needed. The listener holds the response codes, the connect IDs and the onConnectEnded callback.
 */
package com.pelreren.client.sega;

import android.app.ProgressDialog;
import android.content.Context;

public abstract class SegaColConnectClient
{
	public static final boolean IS_AUTH = true;
	public static final String GID = "hanabi_fight";

	public static final String HOST = "android-t.game-portal.example";
	public static final String HOST2 = "spt.game-portal.example";
	public static final String HOST3 = "203.0.113.37";
	public static final int PORT = 80;
	public static final String REALM = "BASIC Authentication";
	public static final String USERNAME = "YOUR_USERNAME";
	public static final String PASSWORD = "YOUR_PASSWORD";
	
	/**
	 * Constants and a single callback that a caller implements and passes to the factory.
	 */
	public interface SegaColConnectListener
	{
		/**
		 * RESPONSE_CODE_OK is 0, the codes listed before it are all positive and the ones after it
		 * are all negative, so the two groups can be told apart by sign.
		 */
		final static int RESPONSE_CODE_NG = 2000;						// 一般エラー
		final static int RESPONSE_CODE_UID_FAIL = 100;				// UID認証失敗
		final static int RESPONSE_CODE_NOT_MEMBER = 400;				// 会員外
		final static int RESPONSE_CODE_UID_MISS = 300;				// UID不正（不一致か削除済み）
		final static int RESPONSE_CODE_TIME_DIFF_OVER = 500;			// 時間差異
		final static int RESPONSE_CODE_INVALID_ARGUMENT = 1200;		// パラメータキー不正
		final static int RESPONSE_CODE_OK = 0;						// 正常終了
		final static int RESPONSE_CODE_ERR_NETWORK = -1;				// ネットワークエラー
		final static int RESPONSE_CODE_ERR_GET_DEVICE_ID = -2;		// DeviceIDの取得に失敗しました
		final static int RESPONSE_CODE_ERR_APP_VERSION = -3;			// アプリバージョンエラー
		final static int RESPONSE_CODE_ERR_DEVICE = -4;				// 未対応端末
		final static int RESPONSE_CODE_ERR_NOT_MEMBER = -5;			// 会員未登録
		final static int RESPONSE_CODE_ERR_SP_MODE = -6;				// SPモード契約エラー

		/**
		 * The connect IDs jump from 2 to 16, so they cannot serve as indexes into a compact array.
		 */
		final static int CONNECT_ID_VERSION_CHECK = 0;
		final static int CONNECT_ID_CEERTIFICATION = 1;
		final static int CONNECT_ID_NEWS = 2;
		final static int CONNECT_ID_RANKING = 16;
		final static int CONNECT_ID_INFO = 17;

		final static int AUTH_CHECK_OK = 0;
		final static int AUTH_CHECK_NG = 1;
		
		/**
		 * Receives a connect ID, one of the CONNECT_ID constants declared above.
		 */
		public void onConnectEnded(int connectId);
	}
	
	protected static final boolean IS_DEBUG = false;

	protected static final String CONNECT_HOST = "http://sp.game-portal.example/";
	protected static final String CONNECT_URI_NEWS = "http://sp.game-portal.example/hanabi_fight.applinews";
	protected static final String CONNECT_URI_VERSION_CHECK = "http://sp.game-portal.example/hanabi_fight.vercheck"; 
	protected static final String CONNECT_URI_RANKING = "http://sp.game-portal.example/hanabi_fight/hanabifight.do?mode=ranking";
	protected static final String CONNECT_URI_INFO = "http://sp.game-portal.example/hanabi_fight/hanabifight.do?mode=info";
	protected static final String CONNECT_URI_CEERTIFICATION = "http://sp.game-portal.example/certification"; 
	protected static final String CONNECT_URI_CAREER_AUTH = "http://sp.game-portal.example/ninshou/news.jsp";
	public abstract void connectNews();
	public abstract void connectVersionCheck(String appVersion);
	public abstract void connectRanking(int mode, int stage, int score);
	public abstract void connectInfo();
	public abstract void connectAuth();
	public abstract void connectCancel();
	public abstract void connectResumeAuth();
	public abstract int checkResumeAuth();
	public abstract void setAppId(String appId);
	public abstract String getAppId();
	public abstract byte[] getResponseData();
	public abstract int getResCode();
	public abstract String getCareerAuthUrl();
	public abstract int getErrorCode();
	public abstract int getLastConnectId();
	/**
	 * The parameters have the same types as HOST, PORT, USERNAME and PASSWORD above.
	 */
	public abstract void setBasicAuth(String host, int port, String username, String password);
	public abstract void setProgressDialog(ProgressDialog progressDialog);
	public abstract void setDefaultProgressDialog();
	public abstract void retry();
	public abstract boolean isConnecting();
	
	/**
	 * Convenience overload that passes an empty user agent.
	 */
	public static SegaColConnectClient createSegaColConnectClient(SegaColConnectListener listener, Context context)
	{
		return createSegaColConnectClient(listener, context, "");
	}
	
	public static SegaColConnectClient createSegaColConnectClient(SegaColConnectListener listener, Context context, String userAgent)
	{
		// When the implementation's init returns false, the factory returns null instead of a
		// half-set-up client, so callers must check the result.
		SegaColConnectClient connectClient = new SegaColConnectClientImpl();
		
		if(connectClient != null)
		{
			if(!connectClient.init(listener, context, userAgent))
			{
				connectClient = null;
			}
		}

		return connectClient;
	}

	/**
	 * SegaColConnectClient解放
	 */
	public static void	releaseSegaColConnectClient(SegaColConnectClient segaColConnectClient)
	{
		// Throws NullPointerException on a null argument, which is what a failed create returns.
		segaColConnectClient.release();
	}
	
	/**
	 * Returning false here makes the factory discard the instance and return null.
	 */
	abstract protected boolean init(SegaColConnectListener listener, Context context, String userAgent);
	abstract protected void release();
}
