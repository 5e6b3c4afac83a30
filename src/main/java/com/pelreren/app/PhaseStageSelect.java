/*
 * Runs the stage selection screen: it loads four image slices and a words database into a
 * DataFrame, places a star effect, the stage menu, a back button, a ranking update button and a
 * navigator, then drives a small state machine through joinPc and gotoPc. Input handlers act only
 * in the idle state PC_PROC and move the phase to send, back or change-phase states. A ranking
 * send registers this object as the network listener and waits in PC_CONNECT until onConnectEnded
 * parses the reply, stores the rankings in SystemData and returns to PC_PROC. Each frame onDraw
 * paints the map, area markers, navigator and a scrolling message.
 */
package com.pelreren.app;

import com.pelreren.app.area.MenuNavi;
import com.pelreren.app.area.StageMenu;
import com.pelreren.app.component.Button;
import com.pelreren.app.game.GameData;
import com.pelreren.app.other.StarLight;
import com.pelreren.app.save.NationalData;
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
import com.pelreren.fw.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PhaseStageSelect extends PhaseBase implements SegaColConnectClient.SegaColConnectListener {
	// フェーズシーケンス
	private final int PC_INIT = 0;
	private final int PC_PROC = 1;
	private static final int PC_SEND = 2;
	private static final int PC_CONNECT = 3;
	private final int PC_CHANGE_PHASE = 4;
	private final int PC_BACK = 5;
	private final int PC_GAME_END = 6;
	/**
	 * Terminal state joined right after changePhase, so onProc does nothing more once a transition
	 * is requested.
	 */
	private final int PC_END = 0xffff;
	
	private String rollMes = "◆ステージをタップして選択してね！";
	private int rollX;
	/**
	 * Holds -1 when no stage is chosen; a stage-menu push on the stage already held here confirms
	 * it rather than just selecting it.
	 */
	private int selectStageNum;
	
	private DataFrame df = null;	//DataFrame管理
	
	//DataFrameID
	private static final int DF_ID_WORDS = 0;
	private static final int DB_ID_START = 0;
	private static final int DB_ID_END = 1;
	private static final int IMAGE_ID_START = 1;
	private static final int IMAGE_ID_END = 1;
	private static final int SLICE_ID_START = 1;
	private static final int SLICE_ID_COMMON 	= 1;
	private static final int SLICE_ID_MAP 	 	= 2;
	private static final int SLICE_ID_CHARA 	= 3;
	private static final int SLICE_ID_OPTION 	= 4;
	private static final int SLICE_ID_END = 5;
	/**
	 * Five slots cover the words database at slot 0 and the four slices at slots 1 to 4.
	 */
	private static final int DATA_FRAME_MAX = SLICE_ID_END;
	
	private Button btnBack = null;
	private Button btnRankingUpdate = null;
	
	private StageMenu stageMenu = null;
	private MenuNavi navi = null;
	private StarLight starLight = null;
	
	
	
	@Override
	protected void onOpen() {
		Log.i("[PhaseStageSelect::onOpen]");

		df = new DataFrame(core);
		df.init(DATA_FRAME_MAX);

		//ロード実行。
		/*mutable*/ int id = SLICE_ID_START;
		
		// 1: スライス、4: DB
		df.loadData( id++, 1, "common_000" );
		// id counts up from SLICE_ID_START, so this order must match the SLICE_ID constants:
		// common 1, japan 2 (SLICE_ID_MAP), chara 3, option 4.
		df.loadData( id++, 1, "japan_000" );	
		df.loadData( id++, 1, "chara_000" );	
		df.loadData( id++, 1, "option_000" );	
		df.loadData( DF_ID_WORDS, 4, "db_words" );	// 用語
		
		starLight = new StarLight();
		starLight.setPos(0, 84, 480, 172);
		add(starLight);

		DataCache dc = core.getApp().getDataCache();
		Slice sliceMap = dc.getSlice(df.getId(SLICE_ID_MAP));
		Slice slice = dc.getSlice(df.getId(SLICE_ID_COMMON));
		
		stageMenu = new StageMenu();
		stageMenu.setSlice(sliceMap);
		stageMenu.setPos(0, 0, getWidth(), getHeight());
		stageMenu.setEventId(EventIdConfig.STAGE_MENU);
		add(stageMenu);
		
		////////////////////////////
		// 戻るボタン
		btnBack = new Button();
		btnBack.setEventId(EventIdConfig.COMMON_BTN_BACK);
		btnBack.setPos(440, 40, 80, 80, Core.G_CC );
		btnBack.setImage(slice, 0, 1);
		add(btnBack);
		
		
		////////////////////////////
		// ランキング更新ボタン
		btnRankingUpdate = new Button();
		btnRankingUpdate.setEventId(EventIdConfig.RANKING_BTN_UPDATE);
		btnRankingUpdate.setPos(428, 415, 56, 56, Core.G_CC );
		btnRankingUpdate.setImage(sliceMap, 18, 19);
		add(btnRankingUpdate);
		
		// Without ranking the button is always hidden, and also disabled when there is no network;
		// with ranking on it stays visible, and onEvent checks the network again before sending.
		if(!core.getApp().isRanking()) {
			//ランキングを利用していない場合はボタンを隠す。
			if(!core.getApp().isNetWork()) {
				//ネットワーク無ければ無効。
				btnRankingUpdate.enable(false);
			}
			btnRankingUpdate.visible(false);
		}

		
		navi = new MenuNavi();
		navi.setPos(0, 70, getWidth(), getHeight());
		navi.setWordsDbs(dc.getDbs(df.getId(DF_ID_WORDS)), 1, 1);
		navi.setSlice(dc.getSlice(df.getId(SLICE_ID_CHARA)), dc.getSlice(df.getId(SLICE_ID_MAP)), 35);
		add(navi);
		
		
		// A stage chosen on an earlier visit is restored from GameData, which PC_CHANGE_PHASE
		// writes, and the ranking button is hidden just as after a stage push in onEvent.
		selectStageNum = core.getApp().gGameData.getCursorSelectStage();
		if(selectStageNum != -1) {
			//選択済みのステージがある場合はランキングを隠す。
			btnRankingUpdate.enable(false);
			btnRankingUpdate.visible(false);
		}
		// Starting at the screen width of 480 makes the message scroll in from the right edge.
		rollX = 480;
		
		//フェーズ進入BGM再生。
		core.getApp().gSoundControl.setBGM(1);
		
		//初期フェーズ開始実行。
		joinPc(PC_INIT);
	}

	
	@Override
	protected void onClose() {
		// Each component is released and nulled behind a null check, so a repeated close does
		// nothing.
		Log.i("[PhaseStageSelect::onClose]");
		//コンポーネントをクローズ。
		//スターライト
		if(starLight != null) {
			starLight.release();
			starLight = null;
		}
		//戻るボタン。
		if(btnBack!=null){
			btnBack.release();
			btnBack = null;
		}
		//ランキング更新ボタン
		if(btnRankingUpdate!=null){
			btnRankingUpdate.release();
			btnRankingUpdate = null;
		}
		// ステージメニュー。
		if(stageMenu != null) {
			stageMenu.release();
			stageMenu = null;
		}
		//メニューナビ。
		if(navi != null) {
			navi.release();
			navi = null;
		}
		//データフレーム。
		if(df != null){
			df.release();
			df = null;
		}
	}

	
	@Override
	protected void onProc(int pc) {
		switch( pc ) {
		case PC_INIT:
			// PC_INIT only hands over to PC_PROC, the idle state every input handler checks for.
			gotoPc(PC_PROC);
			break;
		case PC_SEND:
		{
			//ランキング更新を行う。
			{
				//送信データの準備。
				final int mSendMode = 0;
				// The selected area is sent as the stage, with that area's national total score.
				final int mSendStage = core.getApp().gGameData.getSelectArea();
				final int mSendScore = ((core.getApp().gNationalData).getTotalScore(mSendStage));
				//データ送信。
				{
					// The listener must be set before connecting so the reply reaches
					// onConnectEnded on this phase.
					core.getApp().gNetwork.setListener(this);
					core.getApp().gNetwork.connectRanking(mSendMode, mSendStage, mSendScore);
					
					{
						//送信したデータを一応log書きだしておく。
						Log.v("[PC_SEND] 送信データ mSendMode:" + mSendMode + " mSendStage:" + mSendStage + " mSendScore:" + mSendScore );
					}
				}
			}
			// PC_CONNECT does nothing; the phase stays there until onConnectEnded or the retry
			// dialog joins another state.
			joinPc( PC_CONNECT );
		}
			break;
		case PC_CONNECT:
		{
			//ここでは何もしない
		}
		break;
		case PC_PROC:
			break;
			
		case PC_CHANGE_PHASE:
			{
				/////////////////////////////////////////////////
				//選択したステージを覚えて遷移する。
				
				GameData data = core.getApp().gGameData;
				// Storing the cursor stage too lets onOpen restore this choice into selectStageNum
				// when the screen is reopened.
				data.setSelectStage(selectStageNum);
				data.setCursorSelectStage(selectStageNum);
				
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				
				//遷移先を決める。
				changePhase(PhaseFactory.PHASE_GAME);
			}
			joinPc(PC_END);
			break;
		case PC_BACK:
			{
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
				changePhase(PhaseFactory.PHASE_AREA_SELECT);
			}
			joinPc(PC_END);
			break;
		case PC_GAME_END:
			{
				changePhase(PhaseFactory.PHASE_END);
			}
			joinPc(PC_END);
			break;
		case PC_END:
			break;
		}
	}

	@Override
	protected void onDraw(Graphics g, int pc) {
		DataCache dc = core.getApp().getDataCache();
		Slice sliceCommon = dc.getSlice(df.getId(SLICE_ID_COMMON));
		{
		
			Slice sliceMap = dc.getSlice(df.getId(SLICE_ID_MAP));
			//マップの描画。
			{
				sliceMap.drawPattern(g, 1, 0, 0, 0 );
				sliceMap.drawPattern(g, 53, 145, 88, 0 );
				
				
				
				
				// The selected area's highlight (pattern area + 6) fades in and out with the frame
				// counter; alpha is reset to 255 so later drawing is opaque.
				g.setAlpha( (int)( (Util.sin(core.gCounter*15)*255) ) );
				GameData data = core.getApp().gGameData;
				sliceMap.drawAnime(g, data.getSelectArea()+6, 145, 88, core.gCounter, 0 );
				g.setAlpha(255);
				
				//選択地域にマーカーを描画。
				//cx=68 cy=163
				//            106    137
				//            109    166
				//            148    140
				//            187    141
				//            228    148
				//            248    101
				//            297    44
				
				// マーカーの座標を初期化
				int drawPosX = 0;
				int drawPosY = 0;
				// マーカーの座標を選択したエリアによって設定
				switch( core.getApp().gGameData.getSelectArea() ){
				case 0 : { drawPosX = 68 ; drawPosY = 163; } break;
				case 1 : { drawPosX = 106; drawPosY = 137; } break;
				case 2 : { drawPosX = 109; drawPosY = 166; } break;
				case 3 : { drawPosX = 148; drawPosY = 140; } break;
				case 4 : { drawPosX = 187; drawPosY = 141; } break;
				case 5 : { drawPosX = 228; drawPosY = 148; } break;
				case 6 : { drawPosX = 248; drawPosY = 101; } break;
				case 7 : { drawPosX = 297; drawPosY = 44 ; } break;
				default: break;
				}
				sliceMap.drawAnime(g, 14, ((drawPosX)+145), ((drawPosY)+88), core.gCounter, 0 );
			}
			// 未開放エリア分のマップアイコンを表示します。
			{
				NationalData nationalData = core.getApp().gNationalData;
				
				// Locked areas run from the open-area count up to 7; with 3 open areas, areas 3 to
				// 7 get a circle, and with 8 or more none is drawn.
				for( int i = nationalData.getOpenAreaNum() ; i < 8 ; i++ )
				{
					// エリアに丸を描画。
					
					// マーカーの座標を初期化
					int drawPosX = 0;
					int drawPosY = 0;
					// マーカーの座標をエリアによって設定
					switch( i ){
					case 0 : { drawPosX = 68 ; drawPosY = 163; } break;
					case 1 : { drawPosX = 106; drawPosY = 137; } break;
					case 2 : { drawPosX = 109; drawPosY = 166; } break;
					case 3 : { drawPosX = 148; drawPosY = 140; } break;
					case 4 : { drawPosX = 187; drawPosY = 141; } break;
					case 5 : { drawPosX = 228; drawPosY = 148; } break;
					case 6 : { drawPosX = 248; drawPosY = 101; } break;
					case 7 : { drawPosX = 297; drawPosY = 44 ; } break;
					default: break;
					}

					// 現在選択されているエリアの時のみアニメーションさせます。
					if( i == (core.getApp().gGameData.getSelectArea()) ){
						// Only the selected locked area animates with gCounter; the others are
						// held at frame 0.
						sliceMap.drawAnime(g, 1, ((drawPosX)+145), ((drawPosY)+88), core.gCounter, 0 );
					}else{
						sliceMap.drawAnime(g, 1, ((drawPosX)+145), ((drawPosY)+88), 0, 0 );
					}
				}
			}
			{
				navi.render(g);
			}
			{
				//タイトルバー
				sliceMap.drawPattern(g, 2, 0, 304, 0);
				sliceMap.drawPattern(g, 62, 0, 268, 0);
				
				// 流れるメッセージ
				rollX -= 2;
				if(rollX < (104 - (rollMes.length() * 24))) {
					rollX = 480;
				}
				
				// The font is enlarged only for this message and restored to Core.FONT_SIZE so
				// later text is unaffected.
				core.setFontSize(20);
				g.setColor(0xffffff);
				core.drawString(g, rollMes, rollX, 288, Core.G_LT);
				core.setFontSize(Core.FONT_SIZE);
				
				// Pattern 63 is drawn after the text at the same origin as pattern 62, so it lies
				// over the scrolling message.
				sliceMap.drawPattern(g, 63, 0, 268, 0);
			}
			{
				sliceMap.drawPattern(g, 3, 16, 344, 0);
				{
					sliceCommon.drawAnime(g, 14, 0, 0, core.gCounter, 0);
				}
			}
			// Pattern 0 is drawn last, on top of everything else in the frame.
			sliceMap.drawPattern(g, 0, 0, 0, 0);
			
		}
	}

	
	@Override
	protected boolean onEvent(int msg, int wp, int lp) {
		switch(msg) {
		case EventIdConfig.RANKING_BTN_UPDATE:
			if(wp==Button.EVENT_PUSHED) {
				// A send starts only from the idle state, with both network and ranking on; a push
				// in any other case is ignored.
				if(getPc() == PC_PROC) {
					//クリックされたときの処理。
					//通信しにいく。
					if(core.getApp().isNetWork()) {
						//ネットワークがオンなら
						if(core.getApp().isRanking()) {
							//ランキングを利用する
							joinPc(PC_SEND);
							core.getApp().gSoundControl.play(30);
						}
					}
				}
			}
			return false;
		case EventIdConfig.COMMON_BTN_BACK:
			//クリックされたときの処理。
			if(wp==Button.EVENT_PUSHED) {
				if(getPc() == PC_PROC) {
					joinPc(PC_BACK);
					core.getApp().gSoundControl.play(30);
				}
				
			}
			break;
		case EventIdConfig.STAGE_MENU:
			if(getPc() == PC_PROC) {
				switch(wp) {
				// With 2 selected, pushing stage 2 again changes to the game phase, while pushing
				// stage 3 only selects it and needs a second push; both paths hide the ranking
				// button.
				case StageMenu.EV_BTN_PUSH:
					//選択時の処理。
					if(selectStageNum == stageMenu.getStageNum()) {
						//決定。
						joinPc(PC_CHANGE_PHASE);
						core.getApp().gSoundControl.play(30);
					}else {
						//選択。
						selectStageNum = stageMenu.getStageNum();
					}
					//ランキング更新を隠す。
					btnRankingUpdate.enable(false);
					btnRankingUpdate.visible(false);
					
				return true;
				// Tapping elsewhere takes the menu's current stage and shows the ranking button
				// again under the same network and ranking rules as onOpen.
				case StageMenu.EV_OTHER_TAP:
					//選択変更。
					selectStageNum = stageMenu.getStageNum();
					
					//ランキング更新は可能に。
					btnRankingUpdate.enable(true);
					btnRankingUpdate.visible(true);
					
					if(!core.getApp().isRanking()) {
						//ランキングを利用していない場合はボタンを隠す。
						if(!core.getApp().isNetWork()) {
							//ネットワーク無ければ無効。
							btnRankingUpdate.enable(false);
						}
						btnRankingUpdate.visible(false);
					}
					return true;
				}
			}
			break;
		case EventIdConfig.DIALOG_CONNECT_RETRY:
			// Unlike the button events, the retry answer is not gated on PC_PROC: 0 resends the
			// ranking and 1 returns to idle.
			switch(wp) {
			//yesno。
			case 0:
				//ランキング送信へ。
				joinPc(PC_SEND);
				return false;
			case 1:
				//何もしない。
				joinPc(PC_PROC);
				return false;
			default:
				return false;
			}
		}
		return false;
	}
	
	
	@Override
	protected boolean onKeyDown(int key) {
		boolean consume = false;
		switch(key) {
		case Core.DK_BACK:
			// The back key is always consumed, but it leads to PC_BACK only from the idle state.
			consume = true;
			if(getPc() == PC_PROC) {
				joinPc(PC_BACK);
			}
			break;
		}
		return consume;
	}


	@Override
	protected boolean onTap(int x, int y) {
		
		// Every tap is reported as handled without looking at its position.
		return true;
	}

	
	@Override
	protected void onSuspend() {
		// Suspending cancels any pending network request and stops the music; resuming restarts
		// only the music and sends nothing again.
		core.getApp().gNetwork.cancel();
		core.getApp().gSoundControl.stopBGM();
	}
	@Override
	protected void onResume() {
		core.getApp().gSoundControl.restarBGM();
	}

	//============================
	// SegaColConnectListener
	
	@Override
	public void onConnectEnded(int connectId) {
		final AppMain app = core.getApp();
		
		if(app.gNetwork.isError() == false) {
			//エラーじゃなかった時
			Log.v("[PhaseStageSelect::onConnectEnded] GoogleAnalitics トラッキングを送信");
			// Analytics tracking is dispatched only after a connection that ended without error.
			AnalyticsManager.getInstance().dispatch();
			//通信成功！ ランキングデータGET
			Log.v("[PhaseStageSelect::onConnectEnded] 通信成功！");
			
			{
				// The response is read as key=value pairs joined by '&', for example
				// "code=0&nm1=120" gives code "0" and nm1 "120". Pairs with no value are dropped,
				// and in "a=b=c" only "b" is kept. Any code but "0", or none, is an error. For id 16
				// the nm1..nm8 and sm keys must hold integers, since Integer.parseInt throws on a
				// missing or non-numeric value.
				Map<String,String> mapReceive = new HashMap<String, String>();
				{
					{
						String receiveStr = "";
						try {
							receiveStr = new String( app.gNetwork.getResponseData(), "UTF-8");
							Log.v("[PhaseStageSelect::onConnectEnded] 受信データ" + receiveStr);
							// A limit of 0 drops trailing empty strings, so a reply ending in '&'
							// adds no empty pair.
							String[] aryReceive = receiveStr.split( "&",0 );
							for(int i = 0 ; i < aryReceive.length ; i++) {
								String[] aryPerse = aryReceive[i].split("=");
								if(aryPerse.length > 1) {
									mapReceive.put( aryPerse[0], aryPerse[1] );
								}
							}
							
						} catch (UnsupportedEncodingException e) {
							//起こらないはず。
						}
					}
				}
				{
					///////////////////////////////////////////////////////////////////////////////----ここから受信結果の処理
					if( "0".equals( mapReceive.get("code") ) )
					{
						switch(connectId) {
						// A code-0 reply for any other connection id is not handled here and
						// leaves the phase in PC_CONNECT.
						case CONNECT_ID_RANKING:
							{
								//ここでランキングデータ更新。
								
								SystemData data = core.getApp().gSysData;
								
								// Slot i takes key nm(i+1): slot 0 reads nm1 and slot 7 reads nm8.
								for(int i = 0 ; i < 8 ; i++) {
									//受け取ったデータセット。
									int score = Integer.parseInt(mapReceive.get( "nm"+(i+1)) );
									data.setRankingNationalData( i, score);
								}
								//サバイバル
								{
									//受け取ったデータセット。
									data.setRankingSurvivalData( Integer.parseInt(mapReceive.get( "sm")) );
								}
								
								joinPc(PC_PROC);
							}
							break;	
						}

					}else {
						//エラーコードが来たとき。
						Log.v("[PhaseStageSelect::onConnectEnded] エラーコード：" + mapReceive.get("code") );
						joinPc(PC_PROC);
					}
					
					
				}
			}
		}else {
			//失敗！ 
			Log.v("[PhaseStageSelect::onConnectEnded] 通信がキャンセルされました");
			// After a failed or cancelled connection, only a ranking request returns the phase to
			// idle.
			switch(connectId) {
			case CONNECT_ID_RANKING:
				joinPc(PC_PROC);
				break;
			}
		}
	}
}
