/*
 * Sends HTTP GET requests through one HttpConnection and reports each finished request to a
 * listener. init wires up the connection, reads the app version with its dots removed, and reads
 * the subscriber and device IDs from TelephonyManager. Each connect method records a connection ID
 * in mConnectId and sends a URL; most store the URL in mUrl so retry can resend it. handleResponse
 * stores the error code, the raw body and a result code taken from the first comma field, saves
 * the current time after a successful auth reply, and always calls onConnectEnded. init must run
 * before any call that touches mConnect.
 */
package com.pelreren.client.sega;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.pelreren.fw.HttpConnection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SegaColConnectClientの実装クラス.
 * 
 */
class SegaColConnectClientImpl extends SegaColConnectClient implements HttpConnection.HttpConnectionListener {
	
	// 端末内保存用ファイル名(ID)
	public static final String SAVE_FNAME_SSID = "esubid";
	public static final String SAVE_FNAME_DEVICEID = "devid";
	/**
	 * Each name is a separate app-private file holding one decimal number as text, written by
	 * saveTime and read back by monthlyCheck.
	 */
	public static final String SAVE_FNAME_YEAR  = "bYear";
	public static final String SAVE_FNAME_MONTH = "bMonth";
	public static final String SAVE_FNAME_DAY   = "bDay";
	public static final String SAVE_FNAME_HOUR  = "bHour";
	public static final String SAVE_FNAME_MINUTE= "bMinute";
	public static final String SAVE_FNAME_SECOND= "bSecond";

	/**
	 * HttpConnectionのインスタンス
	 */
	private HttpConnection mConnect = null;
	
	/**
	 * 受信処理などの終了を知らせるためのリスナ
	 */
	private SegaColConnectClient.SegaColConnectListener mListener = null;
	
	/**
	 * データ受信処理を行う場合にコンテキストが必要
	 */
	private Context mContext = null;
	
	/**
	 * 現在、サーバとのHTTP通信中かどうか
	 */
	private boolean mIsConnecting = false;
	
	/**
	 * Httpリクエストのリクエストエラー発生時に格納される。
	 */
	private int mErrorCode;
	
	/**
	 * Httpリクエストのレスポンス受信バイト一時保管用
	 */
	private byte[] mResponceData = null;

	// アプリケーションID
	private String mAppId    = "";
	
	/**
	 * ID of the last request started; handleResponse branches on it and passes it to the listener,
	 * and both auth methods set the literal 1, which the switch treats as the auth case.
	 */
	private int mConnectId;

	/**
	 * Result code of the last text reply: reset to 0 per reply, 2000 when the body cannot be
	 * decoded or its first field is not a number, and left at 0 for ranking and info replies,
	 * which are never parsed.
	 */
	private int mResCode;

	/**
	 * appのバージョン
	 */
	private String mAppVersion = null;

	// サブスクライバID、端末ID
	private String mSSID = null;
	/**
	 * Either may be null when TelephonyManager has none; getEncryptionSubID repeats the lookup
	 * once before giving up on the subscriber ID.
	 */
	private String mDeviceId = null;
	
	// 時刻情報
	private int mYear   = 0;
	/**
	 * A scratch copy of one time with a 1-based month, overwritten both by saveTime and by every
	 * monthlyCheck call.
	 */
	private int mMonth  = 0;
	private int mDay    = 0;
	private int mHour   = 0;
	private int mMinute = 0;
	private int mSecond = 0;
	
	// 接続Url
	private String mUrl = "";
	
	/**
	 * コンストラクタ. ファクトリーメソッドから呼ばれる.
	 */
	protected SegaColConnectClientImpl() {}
	
	/**
	 * 初期化処理.
	 * 
	 * @param listener リスナ. 応答処理の終了通知を受け取る
	 * @param context データ送受信をUIスレッドで行うためにアクティビティのコンテキストが必要
	 * @param useragent 使用するユーザエージェント文字列.
	 * @return 常にtrue
	 */
	@Override
	protected boolean init(SegaColConnectClient.SegaColConnectListener listener, Context context, String useragent) {
		
		mContext = context;
		mListener = listener;
		
		mConnect = new HttpConnection();
		// The connection reports back to this object through handleResponse, so the listener is
		// set before any request can be sent.
		mConnect.setListener(this);
		
		// ユーザエージェントを登録
		if (useragent != null && !useragent.equals("")) {
			// A null or empty user agent adds no User-Agent header.
			mConnect.addHeader("User-Agent", useragent);
		}
				
		// バージョン文字列(1.0.0→100)取得
		String packegeName = mContext.getPackageName();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packegeName, PackageManager.GET_META_DATA);
			mAppVersion = packageInfo.versionName;
			// Dots are removed, so versionName 1.0.0 becomes 100; if the package lookup fails
			// mAppVersion stays null and the auth URL carries the text null.
			mAppVersion = mAppVersion.replace(".", "");
		} catch (PackageManager.NameNotFoundException e) {}
		
		// 認証処理に必要なサブスクライバIDを取得
		setSSID();
		
		return true;
	}

	/**
	 * 解放処理.
	 */
	@Override
	protected void release() {
		// Only connectCancel checks mConnect for null, so no other request or dialog method may be
		// called after release.
		mConnect = null;
	}
	
	/**
	 * サーバとHTTP通信を行っているかどうかを返す.
	 * @return true(通信中) false(未通信)
	 */
	@Override
	public boolean isConnecting() {
		return mIsConnecting;
	}
	
	/**
	 * 発生したエラーのエラーコードを取得.
	 * @return エラーコード
	 */
	@Override
	public int getErrorCode() {
		return mErrorCode;
	}
	
	/**
	 * プログレスダイアログをセットします.
	 * @param progressDialog このダイアログを表示する
	 */
	@Override
	public void setProgressDialog(ProgressDialog progressDialog) {
		mConnect.setProgressDialog(progressDialog);
	}
	
	/**
	 * 前回接続時の接続先IDを取得。
	 */
	@Override
	public int getLastConnectId() {
		return mConnectId;
	}
	
	/**
	 * デフォルトプログレスダイアログを使用します.
	 */
	@Override
	public void setDefaultProgressDialog() {
		// The stored context is handed to the connection before the default dialog is requested.
		mConnect.setContext(mContext);
		mConnect.setDefaultProgressDialog();
	}
	
	/**
	 * 接続中処理をキャンセルします
	 */
	@Override
	public void connectCancel() {
		if (mConnect != null) {
			mConnect.cancel();
		}
	}
	
	@Override
	public void setAppId(String appId) {
		mAppId = appId;
	}
	
	@Override
	public String getAppId() {
		return mAppId;
	}

	/**
	 * サーバからの応答データを取得する.
	 *
	 * @return 応答データのバイト配列
	 */
	@Override
	public byte[] getResponseData() {
		return mResponceData;
	}

	@Override
	public int getResCode() {
		return mResCode;
	}
	
	/**
	 * BASIC認証をセットする.
	 * @param host ホスト
	 * @param port ポート
	 * @param user ユーザー名
	 * @param pw パスワード
	 */
	@Override
	public void setBasicAuth(String host, int port, String user, String pw) {
		mConnect.setBasicAuth(host, port, user, pw);
	}
	
	/**
	 * キャリア認証用URLを取得します。
	 *
	 * @return 認証用のurl
	 */
	@Override
	public String getCareerAuthUrl() {
		String url = "";
		
		url += "http://sp.game-server.example/ninshou/news.jsp";
		
		// Only the subscriber ID is encrypted and hex-encoded; the device ID and version go in as
		// plain text and appear as null when absent.
		url += "?esubid=" + getEncryptionSubID(mSSID);
		url += "&devid=" + mDeviceId;
		
		url += "&appid=" + mAppId;
		url += "&ver=" + mAppVersion;
		
		return url;
	}
	
	/**
	 * 前回の認証時刻をもとに継続の利用可能期限をチェックします。
	 * @return  0:期限切れ 1:継続利用可
	 */
	@Override
	public int checkResumeAuth() {
		
		int ret = 0;
		// ret becomes 1 whenever monthlyCheck returns true: no saved time, a saved time not
		// earlier than now, or a different year-month; a saved time earlier in the same month
		// gives 0.
		if (monthlyCheck()) {
			// 継続利用可	
			ret = 1;
		}
		
		return ret;
	}
	
	/**
	 * 継続認証　通信を行います。
	 */
	@Override
	public void connectResumeAuth() {
		
		// 接続先URL
		String url = "";
		url += "http://sp.game-server.example/certification";
		url += "?esubid=" + getEncryptionSubID(mSSID);
		url += "&date=" + getDateStringYYYYMMDD();
		url += "&gid=" + mAppId;
		
		// Unlike the other connect methods this sends directly without storing the URL in mUrl, so
		// a later retry resends whatever mUrl held before.
		mConnect.requestGET(url);
		mConnectId = 1;
		mIsConnecting = true;
	}
	
	/**
	 * バージョンチェックを行います
	 * @param version バージョン
	 */
	@Override
	public void connectVersionCheck(String version) {
		// 接続先URL
		mUrl = "http://sp.game-server.example/hanabi_fight.vercheck?ver=" + version;
		// retry sends mUrl, so the field must be set before the call.
		mConnectId = SegaColConnectListener.CONNECT_ID_VERSION_CHECK;
		retry();
	}
		
	/**
	 * 初回利用チェック
	 */
	@Override
	public void connectAuth() {
		Log.v("[SegaColConnectClient::認証チェック開始");
		
		// 接続先URL
		mUrl = "http://sp.game-server.example/certification" + 
				"?esubid=" + getEncryptionSubID(mSSID) +
				"&date=" + SegaColConnectClientImpl.getDateStringYYYYMMDD() + 
				"&gid=" + mAppId;
		
		
		// handleResponse saves the auth time only for ID 1, so this literal must match its switch
		// case.
		mConnectId = 1;
		retry();
		
		Log.v("[SegaColConnectClient::認証チェック終了");
	}
	
	/**
	 * ゲーム内ニュース取得
	 */
	@Override
	public void connectNews() {
		// 接続先URL
		mUrl = "http://sp.game-server.example/hanabi_fight.applinews";
		
		mUrl += "?esubid=" + getEncryptionSubID(mSSID);
				
		mConnectId = SegaColConnectListener.CONNECT_ID_NEWS;
		retry();
	}
	
	/**
	 * スコアアップの実行を行います.
	 * @param mode モード
	 * @param stage ステージ
	 * @param score 獲得スコア
	 */
	@Override
	public void connectRanking(int mode, int stage, int score) {
		// 接続先URL
		mUrl = "http://sp.game-server.example/hanabi_fight/hanabifight.do?mode=ranking";
		mUrl += "&esubid=" + getEncryptionSubID(mSSID);
		mUrl += "&game=" + mode;
		mUrl += "&stage=" + stage;
		mUrl += "&score=" + score;
		
		mConnectId = SegaColConnectListener.CONNECT_ID_RANKING;
		retry();
	}
	
	/**
	 * ランキング表示、達成率表示情報の取得を実行します.
	 */
	@Override
	public void connectInfo() {
		// No subscriber ID is added here, unlike the ranking request.
		mUrl = "http://sp.game-server.example/hanabi_fight/hanabifight.do?mode=info";
		mConnectId = SegaColConnectListener.CONNECT_ID_INFO;
		retry();
	}
	
	/**
	 * 再試行
	 */
	@Override
	public void retry() {
		// The flag stays true until handleResponse clears it.
		mIsConnecting = true;
		
		mConnect.requestGET(mUrl);
	}
	
	/**
	 * リクエスト処理が終了した際に呼ばれる.
	 * サーバからの受信データ処理が完了するとこのメソッドが呼ばれる.
	 * 
	 * @param httpStatusCode httpステータスコード
	 * @param reciveData サーバからの受信データ
	 * @param errorCode エラーコード
	 * @param responseType 利用しない
	 * 
	 */
	@Override
	public void handleResponse(int httpStatusCode, byte[] reciveData, int errorCode, String responseType) {
		Log.v("[SegaColConnectClient::handleResponse]");
		
		// このメソッドに来たということは第一段階の通信が終了したということ.
		mIsConnecting = false;
		
		// エラーコードを保存しておく
		mErrorCode = errorCode;
		
		// Reset on every reply so a failed request or an unparsed ranking or info reply reports 0
		// instead of the previous code.
		mResCode = 0;
		
		String result = "";
		
		// 通信結果の確認
		if (errorCode == 0) {
			// 受信
			if (mResponceData != null) {
				mResponceData = null;
			}
			// The body is stored only when errorCode is 0; after a failed request mResponceData
			// still holds the previous reply.
			mResponceData = reciveData;
			
			// Ranking and info replies are handed on as raw bytes, with no text decoding and no
			// result-code parsing.
			if (mConnectId != SegaColConnectListener.CONNECT_ID_RANKING && mConnectId != SegaColConnectListener.CONNECT_ID_INFO) {
				try {
					result = new String(reciveData, "Shift_jis");
					Log.v("[SegaColConnectClient::handleResponse] 通信結果: " + result);
				} catch (Exception e) {
					Log.e(e.toString());
				}
				
				// 先頭のレスポンドコードを抜き取る
				try {
					// The body is decoded as Shift_JIS and split on commas, so 0,text gives 0 and
					// a body of 100 gives 100; a null body is caught below as
					// NullPointerException.
					mResCode = Integer.parseInt( new String(reciveData, "Shift_jis").split(",")[0] );
				} catch (UnsupportedEncodingException e) {
					Log.e("[SegaColConnectClient::handleResponse] 文字エンコードに失敗しました。");
					mResCode = 2000;
				} catch (NumberFormatException | NullPointerException e) {
					// No body, or a first field that is not a number: an error like any other.
					mResCode = 2000;
				}
				
				// コネクションIDからレスポンスを推測
				switch (mConnectId){
				case 1: // 認証
					switch (mResCode) {
					case 0:
						// Only an auth reply with code 0 records the time that monthlyCheck later
						// compares against.
						saveTime();
						break;
					}
					break;
					
				case 2: // ニュース取得
					switch (mResCode) {
					default:
						break;
					}
					break;
				case 0:
				default:
					break;	
				}
			}
			
			// 受信データがnullの場合は空データ(1byte)をセットする
			if (mResponceData == null) {
				// A null body becomes a one-byte zero array so callers that decode it never get
				// null; an empty array is kept as it is.
				mResponceData = new byte[1];
			}
		}
		
		// コールバック関数呼び出し
		// 接続に失敗した場合でも呼び出す
		mListener.onConnectEnded(mConnectId);
	}
	
	// サブスクライバIDと端末IDの取得
	private void setSSID() {
		// Both IDs are read fresh on each call and overwrite the stored ones, possibly with null.
		TelephonyManager telMan = (TelephonyManager)this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		mSSID = telMan.getSubscriberId();
		mDeviceId = telMan.getDeviceId();
	}
	
	// 認証時刻を保存する
	public void saveTime(){
		
		// 時刻を取得
		Calendar cal1 = Calendar.getInstance();
		mYear  = cal1.get(Calendar.YEAR);
		mMonth = cal1.get(Calendar.MONTH) + 1; // 1月が0のため+1
		mDay   = cal1.get(Calendar.DAY_OF_MONTH);
		mHour  = cal1.get(Calendar.HOUR_OF_DAY);
		mMinute= cal1.get(Calendar.MINUTE);
		mSecond= cal1.get(Calendar.SECOND);
		
		Log.v("[SegaColConnectClient::saveTime] 起動時間を保存します " + mYear + "/" + mMonth + "/" + mDay + " " + mHour + ":" + mMinute + ":" + mSecond);
				
		// 時刻を端末内に保存
		saveData(SAVE_FNAME_YEAR,   (new Integer(mYear)).toString().getBytes());
		// Each value goes to its own file as decimal text such as 7.
		saveData(SAVE_FNAME_MONTH,  (new Integer(mMonth)).toString().getBytes());
		saveData(SAVE_FNAME_DAY,    (new Integer(mDay)).toString().getBytes());
		saveData(SAVE_FNAME_HOUR,   (new Integer(mHour)).toString().getBytes());
		saveData(SAVE_FNAME_MINUTE, (new Integer(mMinute)).toString().getBytes());
		saveData(SAVE_FNAME_SECOND, (new Integer(mSecond)).toString().getBytes());
	}
	
	private void saveData(String fileName, byte[] data) {
		
		OutputStream out = null;
		try {
			// MODE_PRIVATE without the append flag replaces the file's earlier content.
			out = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(data, 0, data.length);
			out.close();
		} catch (Exception e) {
			// Any failure is swallowed; the caller gets no signal that the time was not stored.
			try {
				if (out != null)
					out.close();
			} catch (Exception e1) {}
		}
	}
	
	private byte[] loadData(String fileName) {

		// Reads in 10240-byte chunks into a growing buffer; on success the chunk array is replaced
		// by exactly the bytes read, so a 2-byte file yields a 2-byte array.
		byte[] data = new byte[10240];
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			// 保存したファイルを取得
			in = mContext.openFileInput(fileName);
			out = new ByteArrayOutputStream();				
			int size;
			while (true) {
				// read returns -1 at end of file; a result of 0 also ends the loop.
				size = in.read(data);
				if (size > 0) {
					out.write(data, 0, size);
				} else {
					data = out.toByteArray();
					out.close();
					in.close();
					break;
				}
			}
		} catch (Exception e) {
			try {
				if (out != null)
					out.close();
			} catch (Exception e1) {}
			try {
				if (in != null)
					in.close();
			} catch (Exception e1) {}
			// A missing file or any read error yields null, which monthlyCheck treats as no saved
			// time.
			data = null;
		}
		
		return data;
	}
	
	// 継続利用期限のチェック
	private boolean monthlyCheck(){
		
		// 時刻を取得
		Calendar cal1 = Calendar.getInstance();
		// The current time overwrites the same fields saveTime filled.
		mYear  = cal1.get(Calendar.YEAR);
		mMonth = cal1.get(Calendar.MONTH) + 1; // 1月が0のため+1
		mDay   = cal1.get(Calendar.DAY_OF_MONTH);
		mHour  = cal1.get(Calendar.HOUR_OF_DAY);
		mMinute= cal1.get(Calendar.MINUTE);
		mSecond= cal1.get(Calendar.SECOND);
		
		Log.v("[SegaColConnectClient::monthlyCheck] 現在時刻は " + mYear + "/" + mMonth + "/" + mDay + " " + mHour + ":" + mMinute + ":" + mSecond);
		
		// 前回の時刻を取得
		byte[] bYear   = loadData(SAVE_FNAME_YEAR);
		byte[] bMonth  = loadData(SAVE_FNAME_MONTH);
		byte[] bDay    = loadData(SAVE_FNAME_DAY);
		byte[] bHour   = loadData(SAVE_FNAME_HOUR);
		byte[] bMinute = loadData(SAVE_FNAME_MINUTE);
		byte[] bSecond = loadData(SAVE_FNAME_SECOND);
		
		if (bYear != null && bMonth != null && bDay != null
			&& bHour != null && bMinute != null && bSecond != null) { // 前回の時刻が取得できた場合
			
			String sYear = new String(bYear);
			String sMonth = new String(bMonth);
			String sDay = new String(bDay);
			
			String sHour = new String(bHour);
			String sMinute = new String(bMinute);
			String sSecond = new String(bSecond);
			
			Log.v("[SegaColConnectClient::monthlyCheck] 前回時刻は " + sYear + "/" + sMonth + "/" + sDay + " " + sHour + ":" + sMinute + ":" + sSecond);
			
			// 比較のために同一形式に変換 
			Calendar now = Calendar.getInstance();
			// Calendar.set takes a 0-based month, but both now and old are given the 1-based
			// value, so both are shifted alike and their order is kept.
			now.set(mYear, mMonth, mDay, mHour, mMinute, mSecond);
			
			Calendar old = Calendar.getInstance();
			// atoi turns unreadable file content into 0.
			old.set(atoi( sYear ),
					atoi( sMonth ),
					atoi( sDay ),
					atoi( sHour ),
					atoi( sMinute ),
					atoi( sSecond ));
			
			// 年月比較のために結合
			String nowYM = (new Integer(mYear)).toString() + (new Integer(mMonth)).toString();
			// The saved strings are used exactly as read, so this compares against the same
			// decimal text that saveTime wrote.
			String oldYM = (new String(sYear)) + (new String(sMonth));
			
			// 現在時刻が前回より新しくない、または年月が異なる場合はtrue
			if( !now.after( old ) || !nowYM.equals( oldYM )){
				return true;
			} else {
				return false;
			}
		
		} else {  // 前回の時刻が取得できなかった時にはtrue
		
			// With no saved time, the first call always returns true.
			return true;
		}
	}
	
	/**
	 * 暗号化されたサブスクライバＩＤを取得します。
	 */
	private String getEncryptionSubID(String esubid) {
		// A null ID triggers one fresh TelephonyManager lookup, which also refreshes mDeviceId.
		if (esubid == null) {
			setSSID();
			esubid = mSSID;
		}
		
		if (esubid == null) { // サブスクライバＩＤを取得出来なかった場合
			// Without a subscriber ID the parameter is sent empty.
			esubid = "";
		} else {
			String binId = esubid;
			
			// バイナリに暗号化
			byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes();
			// The ID's bytes in the default charset are encrypted with AES-CBC and PKCS5 padding,
			// so a 15-byte ID gives one 16-byte block and 32 hex characters.
			byte[] enBytes = encrypt(binId.getBytes(), keyBytes);			
			
			// Hex文字列に
			esubid = toHexString(enBytes);
		}
		return esubid;
	}
	
	/**
	 * AES暗号化
	 */
	private byte[] encrypt(byte[] data, byte key[]) {
		byte[] encData = null;
		try {
			SecretKeySpec sKey = new SecretKeySpec( key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// With a fixed key and IV, the same ID always encrypts to the same hex string on every
			// request.
			AlgorithmParameterSpec IvParameters = new IvParameterSpec("YOUR_AES_IV_16BY".getBytes());
	        cipher.init(Cipher.ENCRYPT_MODE, sKey, IvParameters);
			encData = cipher.doFinal(data);
		} catch (Exception e) {}
		return encData;
	}
	
	private String toHexString(byte[] _byte) {
		String plainText;
		StringBuffer hexString = new StringBuffer();
    	for (int i = 0; i < _byte.length; i++){
    		// Masking with 0xFF turns byte -1 into 255 and so ff, and a result such as a gets a
    		// leading zero, so each byte is always two lowercase hex characters.
    		plainText = (Integer.toHexString(0xFF & _byte[i]));
    		if (plainText.length() < 2){plainText = "0" + plainText;}
    			hexString.append(plainText);
    	}
    	return new String(hexString);
	}
	
	private int atoi(String string) {
		int ret = 0;
		try {
			ret = Integer.parseInt(string);
		} catch (Exception e) {
			// Any parse failure, including a null string, gives 0.
			ret = 0;
		}
		return ret;
	}
	
	public static String getDateStringYYYYMMDD() {
		Calendar c = Calendar.getInstance();
		String y = (new Integer(c.get(Calendar.YEAR))).toString();
		// The month is made 1-based, and month and day are zero-padded to two digits, so month 3
		// and day 5 end the string with 0305.
		String m = (new Integer(c.get(Calendar.MONTH) + 1)).toString();
		String d = (new Integer(c.get(Calendar.DAY_OF_MONTH))).toString();
		
		if (m.length() != 2) {
			m = "0" + m;
		}
		
		if (d.length() != 2) {
			d = "0" + d;
		}
		
		return y + m + d;
	}
	
	/**
	 * ログ出力用クラス. 何も出力しない.
	 */
	public static class Log {
	
		/**
		 * Both methods discard their messages, so every log call in this class has no effect.
		 */
		static void v(String message) {}
		
		static void e(String message) {}
	}
}
