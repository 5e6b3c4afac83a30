/*
 * Holds app-wide settings and counters: the sound, vibration, tutorial and play flags, the launch
 * count, the review flag, the login-bonus date and streak, plus news entries and ranking scores.
 * When sys.inf exists, init loads it, counts the launch and compares the stored last-login date
 * with today to decide whether a login bonus is available. Without the file, init sets defaults
 * and saves them at once. Only part of the state is persisted: isLoginBonus, the news data and the
 * ranking values live in memory only and start fresh on each launch. save and load must keep the
 * same field order.
 */
package com.pelreren.app.save;

import com.pelreren.app.tools.DataInputStreamEx;
import com.pelreren.app.tools.DataOutputStreamEx;
import com.pelreren.fw.Core;
import com.pelreren.fw.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class SystemData {
	///セーブ名
    public static final String SAVE_NAME = "sys";
   
    ///更新情報 表示判定
    public static final boolean IS_NEWS_UPDATE_VISIBLE = false;
    
	private boolean isSoundPlay = false;    ///効果音
	private boolean isVibration = false;    ///バイブレーション
	private boolean isTutorial  = false;    ///チュートリアル
	private boolean isNationalModePlay = false; ///全国モードを遊びましたか？
	
	private int    straightLoginDays = 0 ;///ログインボーナスカウント
	private boolean isEvaluated      = false;///評価にチェックを入れたか？
	private int    lastLoginYear     = 0 ;///最終ログイン日　年
	private int    lastLoginMonth    = 0 ;///最終ログイン日　月
	private int    lastLoginDay      = 0 ;///最終ログイン日　日
	private int    startingCount     = 0 ;///起動カウント
	/**
	 * Not written by save; init recomputes it on each launch.
	 */
	private boolean isLoginBonus      = false;///ログインボーナス取得可能か？
	private boolean isNews            = false;///お知らせ更新情報を受信したか？
	private int    newsNum           = 0 ;///お知らせ総数
	/**
	 * Allocated by createNews; null before that and after release.
	 */
	private String[] newsDate        = null;///お知らせの日時
	private String[] newsText        = null;///お知らせの内容
	private String lastNewsDate       = "" ;///最終受信したお知らせの日時
	private String lastNewsText       = "" ;///最終受信したお知らせの内容
	/**
	 * Held in memory only; neither save nor load touches the ranking values.
	 */
	private int[]    rankingNationalData = new int[8]; ///全国モード ランキングデータ(エリアスコア値を保持させる）
	private int      rankingSurvivalData  = 0;  ///サバイバルモード ランキングデータ(スコア値を保持させる）

	public SystemData() {
		for(int i=0; i<rankingNationalData.length; i++) {
			rankingNationalData[i] = 0;
		}
		rankingSurvivalData = 0;
	}
	
	public void init(Core core) {
		Log.i("[SystemData::init]");
		
		if (core.fileExists("sys.inf")) { //セーブデータが存在する場合、ロードする
			Log.d("[onOpen] システムセーブデータがありました。ロードします。");
			
			///まずロードして
			load(core);			
			///起動回数を加算
			startingCountUp();				
			
			
			///ログインBOXの格納（過去情報）
			Calendar prevCalendar = Calendar.getInstance();
			// Clearing also zeroes the milliseconds, which set() does not touch, so both times
			// land exactly on midnight and their difference is whole days.
			prevCalendar.clear(); // 年、月、日、時間、分、秒、ミリ秒など全てのフィールドをクリア
			
			// lastLoginMonth is stored 1-based, like the current month below; Calendar takes it
			// 0-based.
			prevCalendar.set(lastLoginYear, lastLoginMonth - 1, lastLoginDay, 0, 0, 0); // 過去日を格納(24時間)
			long prevMillis = prevCalendar.getTimeInMillis(); // 経過時間をミリ秒に変換して返す

			///ログインBOXの照合（現在情報）		
			Calendar nowCalendar = Calendar.getInstance();
			
			int year   = nowCalendar.get(Calendar.YEAR);
			// The month is made 1-based here to match the stored convention, then turned back to
			// 0-based for Calendar.set.
			int month  = nowCalendar.get(Calendar.MONTH ) +1;
			int day    = nowCalendar.get(Calendar.DAY_OF_MONTH);
			
			nowCalendar.clear(); // 年、月、日、時間、分、秒、ミリ秒など全てのフィールドをクリア
			
			nowCalendar.set(year, month - 1, day, 0, 0, 0); // 現在日を格納(24時間)
			long nowMillis = nowCalendar.getTimeInMillis(); // 経過時間をミリ秒に変換して返す

			///比較（差分日数を求める）
			long diffTime_sec  = (nowMillis - prevMillis) / 1000; //秒を算出
			
			long diffTime_second = diffTime_sec % 60;
			diffTime_sec /= 60;
			long diffTime_minute = diffTime_sec % 60;
			
			diffTime_sec /= 60;
			// Hours, minutes and seconds feed only the log lines; the bonus decision uses the day
			// count alone.
			long diffTime_hour = diffTime_sec % 24;
			long diffTime_day   = diffTime_sec / 24;			
			
			///本日から起動したら(== 次の日になったら)ログインボーナス取得可能とする
			if(diffTime_day > 0){
				// Any positive gap, one day or many, makes the bonus available; the streak itself
				// changes only in saveLoginBonusDate.
				isLoginBonus = true; //ログインボーナス取得可能として
			    // This save also persists the launch count raised above; on the same-day path that
			    // count waits for some later save.
			    save(core); //セーブしちゃう
			    Log.i("経過時間:" + diffTime_day + "日と" + diffTime_hour + "時"
						+ diffTime_minute + "分" + diffTime_second + "秒");
			    Log.i("最終日:"   + lastLoginYear  + "年" + lastLoginMonth  + "月" + lastLoginDay  + "日"
						);
			}///本日既に起動済みなら取得不可
			else  {
				isLoginBonus = false; //ログインボーナス取得もう済みなので取得済みとして
				Log.i("※本日は既に起動済");				
				Log.i("経過時間:" + diffTime_day + "日と" + diffTime_hour + "時"
						+ diffTime_minute + "分" + diffTime_second + "秒");
			    Log.i("最終日:"   + lastLoginYear  + "年" + lastLoginMonth  + "月" + lastLoginDay  + "日"
						);
			    Log.i("prevMillis：" + prevMillis +"　　nowMillis：" + nowMillis);
			}			
		} 
		else { //セーブデータが存在しない場合、新規作成としてデフォルトを設定する　
			Log.d("[onOpen] システムセーブデータがありませんでした。デフォルトを設定します。");
			
			isSoundPlay         = true; //音ON
			isVibration 		= true; //VIB ON
			isNationalModePlay  = false;//初回起動の為、全国モードはプレイしていない
			startingCount       = 1;    //起動カウントは１から
			isEvaluated         = false;//初回起動の為、評価には同意していない
			
			// A first launch always offers the bonus.
			isLoginBonus        = true; //ログインボーナス取得可能
			straightLoginDays   = 0;    //初回起動の為、ログイン日数ゼロ
			
			
			Calendar calender = Calendar.getInstance();	
			///製品版*****
			if(core.isTrial() == false){
				// Product builds store today with a 1-based month, the convention init reads back.
				lastLoginYear      = calender.get(Calendar.YEAR);
				lastLoginMonth     = calender.get(Calendar.MONTH ) + 1;
				lastLoginDay      = calender.get(Calendar.DAY_OF_MONTH);
			}
			///体験版*****
			else{
				lastLoginYear     = calender.get(Calendar.YEAR);
				// Trial builds store the 0-based month and the day minus one. Because init
				// subtracts one more from the month, the date it rebuilds lies about a month and a
				// day before today, so the next launch sees a positive gap; saveLoginBonusDate
				// never overwrites it in a trial build.
				lastLoginMonth     = calender.get(Calendar.MONTH );
				lastLoginDay      = calender.get(Calendar.DAY_OF_MONTH) - 1; //過去の日付に設定			
			} 
			lastNewsDate = "";
			lastNewsText = "";
			isTutorial = true; //チュートリアルからプレイする
    		save(core);
		}
	}
	
	public void release() {		
		// Only the arrays are dropped. After this, getRankingNationalData returns 0,
		// setRankingNationalData ignores its input, and the news getters return "" until
		// createNews runs again.
		if(newsDate != null) {
			newsDate = null;
		}
		
		if(newsText != null) {
			newsText = null;
		}
		
		if(rankingNationalData != null) {
			rankingNationalData = null;
		}
	}
	
	/**
	 * システムセーブデータを保存
	 * @param core 
	 */
	public boolean save(Core core) {
		Log.d("システムデータを保存します。");
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStreamEx ds = new DataOutputStreamEx(bos);

			// Layout: three booleans, four ints (streak, year, month, day), two UTF strings, the
			// tutorial flag, the launch count and the review flag; load reads in exactly this
			// order.
			ds.writeBoolean(isSoundPlay);
			ds.writeBoolean(isVibration);
			ds.writeBoolean(isNationalModePlay);			

			ds.writeInt(straightLoginDays);
			ds.writeInt(lastLoginYear);
			ds.writeInt(lastLoginMonth);
			ds.writeInt(lastLoginDay);
			
			ds.writeUTF(lastNewsDate);
			ds.writeUTF(lastNewsText);
			
			ds.writeBoolean(isTutorial);
			
			ds.writeInt(startingCount);
			ds.writeBoolean(isEvaluated);
			
    		// An IOException is only logged; the method returns true either way.
    		core.saveRecord("sys.inf", bos.toByteArray());
			Log.d(String.format("システムデータの保存サイズは %d", ds.size()));
    		
			ds.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("システムデータ保存失敗");
		}
		
		return true;
	}
	
	/**
	 * システムセーブデータをロード
	 */
    public boolean load(Core core) {
		byte[] data = core.getFile("sys.inf");
		Log.d(String.format("システムデータの読み込みサイズは %d", data.length));
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStreamEx ds = new DataInputStreamEx(bis);

		try {			    		
    		// If reading stops early, the fields already read keep their new values and the rest
    		// keep their previous ones.
    		isSoundPlay = ds.readBoolean();
    		isVibration = ds.readBoolean();
    		isNationalModePlay = ds.readBoolean();
    		
    		straightLoginDays = ds.readInt();
    		lastLoginYear  = ds.readInt();
    		lastLoginMonth = ds.readInt();
    		lastLoginDay = ds.readInt();
    		
    		lastNewsDate = ds.readUTF();
    		lastNewsText = ds.readUTF();
    		isTutorial   = ds.readBoolean();
    		
    		startingCount = ds.readInt();
    		isEvaluated = ds.readBoolean();
    		
    		ds.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("システムデータ読み込み失敗");
		}
		
		return true;
    }    
    
    /**
     * バイブレーション可否設定
     * @param isVibration
     */
    public void setVibration(boolean isVibration){this.isVibration = isVibration;}
    
    /**
     * バイブレーション可否取得
     * @return
     */
    public boolean isVibration(){return isVibration;}
    
    /**
     * サウンド可否設定
     * @param isSoundPlay
     */
    public void setSoundPlay(boolean isSoundPlay) {this.isSoundPlay = isSoundPlay;}
    
    /**
     * サウンド可否取得
     * @return
     */
    public boolean isSoundPlay() {return this.isSoundPlay;}
    
    /**
     * チュートリアル可否設定
     */
    public void setTutorial(boolean isTutorial){this.isTutorial = isTutorial;}
    
    /**
     * チュートリアル可否取得
     */
    public boolean isTutorial(){return isTutorial;}
    
    
    /**
     * 全国モード可否設定
     */
    public void setNationalModePlay(boolean isPlay){this.isNationalModePlay = isPlay;}
    
    /**
     * 全国モード可否取得
     */
    public boolean isNationalModePlay(){return isNationalModePlay;}
    
    
    public boolean isLoginBonus(){return isLoginBonus;}
    
    /**
     * ストレートログイン日数取得 
     * @return
     */
    public int getStraightLoginDays(){return straightLoginDays;}
    
    /**
     * ストレートログイン日数設定 
     * @param num
     */
    public void setStraightLoginDays(int num){
    	// Clamps into 0..999: 1200 is stored as 999 and -3 as 0.
    	if(num > 999){
    		num = 999;
    	}
    	
        if(num < 0){
        	num = 0;
    	}
        
        straightLoginDays = num;
    }

    /**
     * ストレートログイン日数加算 
     * @param num
     */
    public void addStraightLoginDays(int num){
        // Same range as setStraightLoginDays: a streak of 998 plus 5 becomes 999.
        straightLoginDays += num;
        if(straightLoginDays > 999){
        	straightLoginDays = 999;
    	}
    	
        if(straightLoginDays < 0){
        	straightLoginDays = 0;
    	}
    }

    
    
    /**
     * ログインボーナス取得後、最終ログイン日を保存
     */
    public void saveLoginBonusDate(Core core){
    	///製品版*****   	
    	if(core.isTrial() == false){
    		///連続ログイン日数＋１
        	addStraightLoginDays(1);
        		
        	// Only product builds reach here: the streak goes up by one, today is stored with a
        	// 1-based month, and sys.inf is rewritten at once; isLoginBonus is left as it is.
        	Calendar calender = Calendar.getInstance();        	
        	lastLoginYear      = calender.get(Calendar.YEAR);
        	lastLoginMonth     = calender.get(Calendar.MONTH ) + 1;
        	lastLoginDay      = calender.get(Calendar.DAY_OF_MONTH);
        		
        	save(core);
    	}
    	
    }
    
    ///お知らせ情報作成
    public void createNews(int num) {
    	// isNews becomes true even for a count of 0, and any earlier entries are discarded; a
    	// negative count makes the array allocation throw NegativeArraySizeException.
    	isNews = true;
    	
    	newsNum  = num;
    	newsDate = new String[newsNum]; 
    	newsText = new String[newsNum];	
    }
    
    ///お知らせ情報設定
    public void setNews(int index, String date, String text) {
    	// Writes outside 0..newsNum-1, or made before createNews, are dropped without notice.
    	if(0 <= index && index < newsNum && newsDate != null && newsText != null) {
    		newsDate[index] = date;
        	newsText[index] = text;
    	}
    }
    
    ///お知らせ日付取得
    public String getNewsDate(int index) {
    	// Out-of-range indexes or a missing array give ""; an in-range slot that setNews never
    	// filled gives null.
    	if(index < 0) {
    		return "";
    	}
    	else if(index >= newsNum) {
    		return "";
    	}
    	else if(newsDate == null) {
    		return "";    		
    	}
    	
    	return newsDate[index];
    }

    ///お知らせ文取得
    public String getNewsText(int index) {
    	// Follows the same rules as getNewsDate, applied to the text array.
    	if(index < 0) {
    		return "";
    	}
    	else if(index >= newsNum) {
    		return "";
    	}
    	else if(newsText == null) {
    		return "";    		
    	}
    	
    	return newsText[index];
    }

    ///お知らせ受信成否
    public boolean isNews() {
    	return isNews;
    }
    
    ///お知らせ総数取得
    public int getNewsNum() {
    	return newsNum;
    }
    
    ///最後のお知らせを既読として保存
    public void setLastNews(Core core) {
    	if(newsDate != null && newsText != null && 0 < newsNum) {
    		// The entry at newsNum - 1 is taken as the latest; it is stored as read and saved
    		// right away.
    		lastNewsDate = newsDate[newsNum - 1];
        	lastNewsText = newsText[newsNum - 1];
        	
        	save(core);
    	}
    }
    
    ///お知らせ更新成否　更新されたか？
    public boolean isNewsUpdate() {
    	// True once createNews has allocated at least one entry, whatever those entries hold.
    	if(newsDate != null && newsText != null && 0 < newsNum) {
        	return true;
    	}
    	return false;
    }
    
    ///ランキング情報をセット、エリアスコア
    public void setRankingNationalData(int areaNum, int score) {
    	// Out-of-range areas and negative scores are dropped without notice.
    	if(rankingNationalData != null && (areaNum >= 0 && areaNum<rankingNationalData.length) && score >= 0) {
    		rankingNationalData[areaNum] = score;
    	}    	
    }
    
    ///ランキング情報をセット スコア値
    public void setRankingSurvivalData(int score) {
    	// A negative score is ignored and the previous value stays.
    	if(score >= 0) {
    		rankingSurvivalData = score;
    	}
    }
    
    ///ランキングデータを取得 エリアスコア
    public int getRankingNationalData(int areaNum) {
    	int ret = 0;
    	// Returns 0 for an out-of-range area or after release.
    	if(rankingNationalData != null && areaNum >= 0 && areaNum<rankingNationalData.length) {
    		ret = rankingNationalData[areaNum];    		
    	}
    	return ret;
    }
    
    ///ランキングデータを取得 スコア
    public int getRankingSurvivalData() {
    	return rankingSurvivalData;
    }
    
    ///起動カウントアップ
    private void startingCountUp() {
    	++startingCount;
    	// Caps the launch count at 999999999, so repeated launches cannot overflow the int.
    	if(999999999 < startingCount) {
    		startingCount = 999999999;
    	}
    }
    
    ///起動カウント取得 
    public int getStartingCount() {
    	return startingCount;
    }
    
    ///評価チェック成否判定
    public boolean isEvaluated() {
    	return isEvaluated;
    }
    
    ///評価チェック設定
    public void setEvaluated(boolean isEvaluated) {
    	this.isEvaluated = isEvaluated; 
    }
}
