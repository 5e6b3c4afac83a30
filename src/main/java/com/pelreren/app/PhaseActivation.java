/*
 * Loading phase shown before the title: it animates a star and fireworks background and a load
 * gauge, optionally fetches ranking data and news over the network, then switches to the
 * login-bonus, news or title phase. onOpen loads two data slots and calls joinPc(PC_INIT). The
 * PC_INIT state starts PC_PROC and, when networking is on, a ranking or info request whose result
 * arrives in onConnectEnded. onConnectEnded parses the reply, raises progress and chains ranking
 * to info to PC_PROC. onDraw eases barLength toward progress's share of the gauge, and PC_PROC
 * changes phase once the bar is full. A failed or interrupted request opens a retry dialog whose
 * event restarts at PC_INIT or ends the game.
 */
package com.pelreren.app;

import com.pelreren.app.component.Button;
import com.pelreren.app.dialog.ConnectRetryDialog;
import com.pelreren.app.game.GameData;
import com.pelreren.app.other.FireWorksBackGround;
import com.pelreren.app.other.StarLight;
import com.pelreren.app.save.SystemData;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.client.sega.SegaColConnectClient;
import com.pelreren.fw.AnalyticsManager;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The send states register this object as the network listener so that onConnectEnded receives
 * each request's result.
 */
public class PhaseActivation extends PhaseBase implements SegaColConnectClient.SegaColConnectListener {
    private final int PC_INIT =	0;

    private final int PC_PROC =	4;
    private final int PC_CHANGE_PHASE_LOGINBONUS = 5;
    private final int PC_CHANGE_PHASE_NEWS =	6;
    private final int PC_CHANGE_PHASE_TITLE =	7;

    /**
     * onProc has no branch for this state, so it waits until the retry dialog's event calls joinPc
     * with PC_INIT or PC_GAME_END.
     */
    private final int PC_EXIT_DIALOG_RETRY = 8;

    private final int PC_RANKING_SEND =	1;
    private final int PC_INFO_SEND =     2;
    private final int PC_CONNECT =   3;

    private final int PC_GAME_END =	9;
    
    /**
     * Joined after every phase change and after the game end.
     */
    private final int PC_END =			0xffff;
    
    private static final int EVID_BTN_NEXT_LOGIN =  153;
    
    private static final int DB_ID_START = 0;
	private static final int DB_ID_END = 0;

    /**
     * These are slot indexes into df; SLICE_ID_IF shares index 0 with SLICE_ID_START, so the gauge
     * drawing reads the title_000 data loaded into that slot.
     */
    private static final int SLICE_ID_START = 0;
    private static final int SLICE_ID_IF     = 0;
    private static final int SLICE_ID_OPTION = 1;
	private static final int SLICE_ID_END = 2;

	private static final int IMAGE_ID_START = 0;
	private static final int IMAGE_ID_END = 0;
	
	private static final int DATA_FRAME_MAX = 2;
	
	private static final int LOAD_BAR_X = 50;
	private static final int LOAD_BAR_Y = 500;
	/**
	 * progress counts finished steps out of PROGRESS_MAX; with a 342-pixel bar, each step is worth
	 * 342 / 3 = 114 pixels.
	 */
	private static final int PROGRESS_MAX = 3;
	private static final int LOAD_BAR_SIZE = 342;
	/**
	 * The number of pixels the gauge moves toward its target length on each onDraw call.
	 */
	private static final int BAR_SPEED = 2;
	private static final int BAR_LOW_SPEED = 2;
	private static final int BAR_HIGE_SPEED = 7;
	private int progress;
	private int barLength;
	
	/**
	 * The state PC_PROC jumps to once the bar is full; it is recomputed on every PC_PROC pass.
	 */
	private int nextPhasePc;
	
    private DataFrame df = null;
    private FireWorksBackGround backFireWorks = null;
    
    private StarLight starLight = null;
    
    private ConnectRetryDialog connectRetryDialog = null;
    
    private Button[] btnDebug = null;
    
    /**
     * コンストラクタ
     */
    public PhaseActivation() {

    }
    
    
    @Override
    protected void onOpen() {
    	Log.i("[PhaseActivation::onOpen]");
    	
    	df = new DataFrame(core);
    	// Two slots: index 0 receives title_000 and index 1 receives option_000.
    	df.init(DATA_FRAME_MAX);
    	df.loadData(SLICE_ID_START, 1, "title_000");
    	df.loadData(SLICE_ID_OPTION, 1, "option_000");
    	progress = 0;
    	barLength = 0;
    	
    	nextPhasePc = PC_CHANGE_PHASE_TITLE;
    	
    	starLight = new StarLight();
    	starLight.setPos(0, 0, 480, 800);
    	this.add(starLight);
    	
    	
		core.getApp().gGameData.setGameProgress(GameData.PROGRESS_ACTIVATION);
		core.getApp().gSoundControl.setBGM(0); // タイトル用サウンド


    	backFireWorks = new FireWorksBackGround();
        backFireWorks.setPos(0, 0, 480, 350);
        backFireWorks.setLaunchFrame(25);
        backFireWorks.enable(true);
        backFireWorks.visible(true);
        this.add(backFireWorks);
    	    	
    	core.getApp().gGameData.setSelectGameMode(GameData.MODE_SURVIVAL);
    	
    	DataCache dc = core.getApp().getDataCache();
    	
    	connectRetryDialog = new ConnectRetryDialog();
    	// df.getId(SLICE_ID_OPTION) is the option_000 slot loaded above.
    	connectRetryDialog.setSlice(dc.getSlice(df.getId(SLICE_ID_OPTION)), dc.getImage(df.getId(SLICE_ID_OPTION)));
    	
    	this.add(connectRetryDialog);
    	
    	// Starts the state machine only after connectRetryDialog exists, because later states and
    	// callbacks open it.
    	joinPc(PC_INIT);
    	
    }


	@Override
	protected void onClose() {
		
    	Log.i("[PhaseActivation::onClose]");
    	
		// Each member is released once and then nulled, so a second close leaves it alone.
		if (starLight != null) {
			starLight.release();
			starLight = null;
		}
		
		if (backFireWorks != null) {
			backFireWorks.release();
			backFireWorks = null;
		}

		if (connectRetryDialog != null) {
			connectRetryDialog.release();
			connectRetryDialog = null;
		}		

		
		if (df != null) {
			df.release();
			df = null;
		}
		
		// Stops the same three sound effects that onSuspend and onResume stop.
		core.getApp().gSoundControl.stopSE(24);
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);
		
	}
	

	@Override
	protected void onProc(int pc) {
		Log.i("[PhaseActivation::onProc]");

		switch (pc) {
		
			case PC_INIT : {
	
				Log.i("[PhaseActivation::onProc　PC_INIT]");
				
				// 情報送信
				joinPc(PC_PROC);
				// Ranking takes precedence over news here; the ranking reply chains into
				// PC_INFO_SEND by itself, so both requests run when ranking is on.
				if (core.getApp().isNetWork()) {
    				if (core.getApp().isRanking()) {
    					joinPc(PC_RANKING_SEND);
    				} else
	    			if (core.getApp().isNews()) {
	    				joinPc(PC_INFO_SEND);
	    			}
	    		}
			}
				break;

				
			case PC_RANKING_SEND : { 
				Log.i("[PhaseActivation::onProc　PC_RANKING_SEND]");

				core.getApp().gNetwork.setListener(this);
				core.getApp().gNetwork.connectRanking(0, 0, 0);
				
				joinPc(PC_CONNECT);
			}
			
				break;
			
			case PC_INFO_SEND : { 
				Log.i("[PhaseActivation::onProc　PC_INFO_SEND]");

				core.getApp().gNetwork.setListener(this);
				core.getApp().gNetwork.connectInfo();
				
				joinPc(PC_CONNECT);
			}
				break;
			
			// Later checks override earlier ones: login bonus beats news, which beats the title
			// default. Each needs both the app-level flag and the saved system-data flag.
			case PC_PROC :
			
			progress++;

			nextPhasePc = PC_CHANGE_PHASE_TITLE;
			if (core.getApp().isNews()) {
				if (core.getApp().gSysData.isNews() && core.getApp().gSysData.isNewsUpdate()) {
	    			nextPhasePc = PC_CHANGE_PHASE_NEWS;
		    	}
			}
			if(core.getApp().isLoginBonus()){
			if(core.getApp().gSysData.isLoginBonus()){
				nextPhasePc = PC_CHANGE_PHASE_LOGINBONUS;
			}
		 }
			// Exact equality is reachable because onDraw clamps barLength to its target; for
			// example, 340 plus 2 lands exactly on 342.
			if (barLength == LOAD_BAR_SIZE) {
	   			gotoPc(nextPhasePc);
			}
			
			break;
			
			case PC_CHANGE_PHASE_LOGINBONUS:{
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_LOGIN_BONUS);
				joinPc(PC_END);
			}break;
			
			case PC_CHANGE_PHASE_NEWS : {
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_NEWS);
				joinPc(PC_END);
			}
				break;
			
			case PC_CHANGE_PHASE_TITLE : {
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_TITLE);
				joinPc(PC_END);
			}
				break;
			
			// Unlike the other phase changes, no transition is set before this one.
			case PC_GAME_END: {
				
				changePhase(PhaseFactory.PHASE_END);
				joinPc(PC_END);
			}
				break;				
		}
	}

	
	@Override
	protected void onDraw(Graphics g, int pc) {

		DataCache dc = core.getApp().getDataCache();
				
		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));
		// 背景
		sliceIf.drawPattern(g, 0, 0, 0, 0); // ロード
		sliceIf.drawPattern(g, 12, 0, 40, 0); // ロード
		sliceIf.drawPattern(g, 13, 164, 760, 0); // ロード

		sliceIf.drawPattern(g, 14, 206, 460, 0); // ロード
		
		// Dividing by a speed of 1 leaves the global frame counter unchanged as the blink
		// animation frame.
		int speed = 1;
		int gcounter = core.gCounter / speed;
		
			// ブリンク
		sliceIf.drawAnime(g, 10, 170, 460, gcounter, 0); // ロード
		sliceIf.drawAnime(g, 10, 280, 460, gcounter, 0); // ロード
		
		// ゲージサイズ
		if (progress > PROGRESS_MAX) {
			progress = PROGRESS_MAX;
		}
		
		// With LOAD_BAR_SIZE 342 and PROGRESS_MAX 3, progress values 0 to 3 give targets 0, 114,
		// 228 and 342. barLength moves 2 pixels per call toward the target and is clamped so it
		// never overshoots.
		int pgs = (progress * LOAD_BAR_SIZE) / PROGRESS_MAX;
		if (pgs > barLength) {
			barLength += BAR_SPEED;
			if (barLength > pgs) {
				barLength = pgs;
			}
		} else if (pgs < barLength) {
			barLength -= BAR_SPEED;
			if (barLength < pgs) {
				barLength = pgs;
			}
		}
		
		// ゲージの下地表示
		sliceIf.drawPattern(g, 18, LOAD_BAR_X, LOAD_BAR_Y, 0);
		
		// Draws the fill from source position (408, 808), cropped to barLength pixels wide, at an
		// offset of 17, 6 inside the gauge base, so an empty bar draws zero width.
		core.drawImage(g, dc.getImage(df.getId(SLICE_ID_IF)), 
				LOAD_BAR_X + 17, LOAD_BAR_Y + 6,
				barLength, 18,  
				408, 808, barLength, 18, Core.G_LT, 0);
	}
	
	
	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		// Returns false in every case, including the retry dialog event it handles.
		switch (eventId) {
	
			case EventIdConfig.DIALOG_CONNECT_RETRY:
			{
				// wParam 0 restarts from PC_INIT, which sends the requests again; 1 goes to
				// PC_GAME_END; any other value is ignored.
				switch (wParam) {
					case 0: {
						// 再接続
						joinPc(PC_INIT);
					}
					break;
	
					case 1: {
						// ゲーム終了
						joinPc(PC_GAME_END);
					}
					break;
	
					default: {
					}
					break;
				}
			}
			break;
	
		}

	    return false;
	}
	

	@Override
	protected boolean onKeyDown(int key) {
	    boolean rc = false;
	
	    switch (key) { // キー

	        // Returning true marks the back key as handled while loading.
	        case Core.DK_BACK: { // バックキー
	        	
	        	getPc();
	        	rc = true;
	        }
	        break;



	        default: { // その他のキー
	        }
	        break;
	    }

	    return rc;
	}

	
	@Override
	protected boolean onTap(int x, int y) {
	    // Reports every tap as handled.
	    return true;
	}

	@Override
	protected void onSuspend() {
		Log.v("[PhaseActivation::onSuspend] 一時停止"); 
		
		// 音を停止する
		core.getApp().gSoundControl.stopCV();
		core.getApp().gSoundControl.stopSE(24);
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);
		// Along with the sound, any request in flight is cancelled below; onResume then treats a
		// phase still in a send or connect state as interrupted.
		core.getApp().gSoundControl.stopBGM();
		
		// 通信切断
		core.getApp().gNetwork.cancel();
		
	}
	
	@Override
	protected void onResume() {
		Log.v("[PhaseActivation::onResume] 再開"); 
		
		// 音を停止する
		core.getApp().gSoundControl.stopCV();
		core.getApp().gSoundControl.stopSE(24);
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);
		core.getApp().gSoundControl.restarBGM();
		
		
		// ダイアログを戻す
		DataCache dc = core.getApp().getDataCache();
		// Gives the dialog the option_000 slice and image from the cache again before it may be
		// opened below.
		connectRetryDialog.setSlice(dc.getSlice(df.getId(SLICE_ID_OPTION)), dc.getImage(df.getId(SLICE_ID_OPTION)));
		
		// ダイアログモードで遷移していたかここに戻っていたら
		// 再接続キャンセル待ち
		if ((getPc() == PC_CONNECT) || (getPc() == PC_RANKING_SEND) || (getPc() == PC_INFO_SEND)) {
			// A suspend during PC_RANKING_SEND, PC_INFO_SEND or PC_CONNECT cancelled the request,
			// so the retry dialog is shown instead of waiting for a reply.
			connectRetryDialog.open();
			joinPc(PC_EXIT_DIALOG_RETRY);
		}
	}
	
			
	/**
	 * 通信完了
	 * @param connectId
	 */
	@Override
	public void onConnectEnded(int connectId) {
	    AppMain app = core.getApp();

	    // On success, the body is read as UTF-8 key=value pairs joined by '&'.
	    if (!app.gNetwork.isError()) {
	    	
			Log.v("[PhaseActivation::onConnectEnded] GoogleAnalitics トラッキングを送信");	    	
	    	AnalyticsManager.getInstance().dispatch();
	    	
	    	Log.v("[PhaseActivation::onConnectEnded] 通信成功！");

	    	// 成功
	        Map<String,String> mapReceive;
	    	mapReceive = new HashMap<String,String>();
    		try {
	            String receiveStr = new String(app.gNetwork.getResponseData(), "UTF-8");
	            Log.v("[PhaseActivation::onConnectEnded] 受信データ" + receiveStr);
	            //パラメータに分解
	            String[] aryReceive= receiveStr.split("&");
	            for(int i = 0; i < aryReceive.length; i++) {
	                // For example, "code=0&num=1&dt0=a&txt0=b" yields four entries. A piece
	                // without '=' or with an empty value splits into fewer than two parts and is
	                // skipped, and "k=v=w" keeps only v.
	                String[] aryPerse= aryReceive[i].split("=");
	                if(aryPerse.length > 1) {
	                	mapReceive.put(aryPerse[0], aryPerse[1]);
	                }
	            }
	    		
    		} catch (UnsupportedEncodingException e) {
    			
    		}
    		
    		// A code other than 0, or a reply with none, opens the retry dialog before any
    		// connectId handling.
    		if (!"0".equals(mapReceive.get("code"))) {
				connectRetryDialog.open();
				joinPc(PC_EXIT_DIALOG_RETRY);
    			return;
    		}
    		switch (connectId) {
    		
				case CONNECT_ID_RANKING: {
					// ランキングデータ
					SystemData data = core.getApp().gSysData;
		            // Keys nm1 to nm8 fill national ranking slots 0 to 7, and sm fills the
		            // survival ranking; Integer.parseInt throws NumberFormatException if a key is
		            // missing or not numeric.
		            for (int i = 0; i < 8; i++) {
		            	int rankData = Integer.parseInt(mapReceive.get("nm" +(i + 1)));
		            	data.setRankingNationalData(i, rankData);
		    		}
		            data.setRankingSurvivalData(Integer.parseInt(mapReceive.get("sm")));
		            
		            // Counts the ranking step toward the gauge and chains to the info request.
		            progress++;
		            joinPc(PC_INFO_SEND);
				}
				break;
				
				case CONNECT_ID_INFO: {
					// お知らせ設定
				    String dt; 
				    String txt;
		            // The same parse failure applies to num. For example, num=5 in a reply of 4
		            // pairs is cut to 4 by the next line. News items use zero-based keys such as
		            // dt0 and txt0, and a missing key passes null to setNews.
		            int num = Integer.parseInt(mapReceive.get("num"));
		            // 受信した項目数を超える件数は確保しない
		            num = Math.min(num, mapReceive.size());
		            
		            SystemData data = core.getApp().gSysData;
		            // A count of zero or below marks that there is no news.
		            if (num > 0) {
		            	// データ取得
		            	data.createNews(num);
		            	for(int i = 0; i < num; i++) {
		            		dt = mapReceive.get("dt" + i);
		            		txt = mapReceive.get("txt" + i);
		            		data.setNews(i, dt, txt);
							Log.i(dt + ":" +txt);
		            	}
		            	core.getApp().news(true);
		            } else {
		            	// お知らせなし
		            	core.getApp().news(false);
		            }
		            // Counts the info step and returns to PC_PROC, which can now choose the news
		            // phase.
		            progress++;
		            joinPc(PC_PROC);
				}
				break;				
    		}
	    	
	    } else {
	    	Log.v("[PhaseActivation::onConnectEnded] 通信がキャンセルされました");
	    	
	    	// The retry dialog opens only when gNetwork.isShowing() is false.
	    	if (!core.getApp().gNetwork.isShowing()) {
				connectRetryDialog.open();
				joinPc(PC_EXIT_DIALOG_RETRY);
	    	}
	    }
	}

}
