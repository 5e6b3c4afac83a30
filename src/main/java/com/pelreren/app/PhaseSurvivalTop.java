/*
 * Runs the survival-mode top screen as a phase driven by process codes. onOpen loads the data
 * packs, places the buttons and the menu navigator, and starts at PC_INIT. onProc then idles in
 * PC_PROC while onEvent and onKeyDown move it to the how-to, ranking-send, game-start or back
 * codes. onDraw paints the scroll banner, the high score, the ranking, the bullet level and the
 * ticket count every frame, and onDrawOverlay adds the expanding how-to image. A ranking request
 * started in PC_SEND comes back through onConnectEnded. That method parses the key=value reply
 * into SystemData and returns the phase to PC_PROC.
 */
package com.pelreren.app;

import com.pelreren.app.area.MenuNavi;
import com.pelreren.app.component.Button;
import com.pelreren.app.game.GameData;
import com.pelreren.app.other.StarLight;
import com.pelreren.app.save.SurvivalData;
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
 * Also listens for network completion, so it can register itself with gNetwork before sending a
 * ranking request.
 */
public class PhaseSurvivalTop extends PhaseBase
		implements SegaColConnectClient.SegaColConnectListener {
	// 処理番号
	private		final int	PC_INIT				= 0;
	/**
	 * PC_PROC is the idle state, and it is the only state in which the button and back-key
	 * handlers act.
	 */
	private		final int	PC_PROC				= 1;
	/**
	 * How-to sequence: OPEN grows the image, WAIT holds until a tap, CLOSE shrinks it and returns
	 * to PC_PROC.
	 */
	private		final int	PC_HOWTO_OPEN		= 2;
	private		final int	PC_HOWTO_WAIT		= 3;
	private		final int	PC_HOWTO_CLOSE		= 4;
	/**
	 * PC_SEND issues the request and then parks in PC_CONNECT, which has no case in onProc, until
	 * onConnectEnded moves the phase on.
	 */
	private		final int	PC_SEND				= 5;
	private		final int	PC_CONNECT			= 6;
	private		final int	PC_CHANGE_PHASE		= 7;
	private		final int	PC_BACK				= 8;
	private		final int	PC_GAME_END			= 9;
	private		final int	PC_END				= 0xFFFF;

	private static final int	EVID_BTN_DEBUG_TICKET_ADD	= 150;
	private static final int	EVID_BTN_DEBUG_TICKET_SUB	= 151;
	private static final int	EVID_BTN_DEBUG_LV_UP		= 152;
	private static final int	EVID_BTN_DEBUG_LV_DOWN		= 153;

	private		static final	int	HOWTO_IMG_X			= 30;
	private		static final	int	HOWTO_IMG_Y			= 400;

	/**
	 * Scrolls right to left across the banner, and rollX holds its left edge.
	 */
	private String		rollMes		= "◆サバイバルチケットを消費して遊べるモードです。チケットはログインボーナスでもらえるよ！";
	private int			rollX;

	/**
	 * Stays between 0 and IMG_H/2; the image is drawn with twice this height, centred on
	 * HOWTO_IMG_Y.
	 */
	private int		howtoImgOffY;		// 表示中の遊び方画像の高さの半分

	private final static	int	IMG_W	= 420;
	private final static	int	IMG_H	= 700;


	/**
	 * Slot numbers within df; each is turned into a cache id through df.getId before any Slice,
	 * Dbs or image lookup.
	 */
	private final static	int	SLICE_ID_START 	= 1;
	private final static	int	DF_ID_WORDS 	= 0;
	private final static	int	SLICE_ID_COMMON	= 1;
	private final static	int	SLICE_ID_MAP	= 2;
	private final static	int	SLICE_ID_CHARA	= 3;
	private final static	int	SLICE_ID_HOWTO	= 4;	// 遊び方画像のデータパックID
	private final static	int	SLICE_ID_OPTION	= 5;
	private final static	int	SLICE_ID_END	= 6;

	/**
	 * onOpen loads slots 0 to 5, so the frame must hold at least six entries.
	 */
	private final static	int	DATA_FRAME_MAX	= 6;	// データフレーム数

	private final static	int	DB_ID_START	= 0;
	private final static	int	DB_ID_END	= 1;
	private final static	int	IMAGE_ID_START = 1;
	private final static	int	IMAGE_ID_END	= 1;

	private DataFrame		df = null;
	private Button			btnDecision	= null;
	private Button			btnBack		= null;
	private Button			btnRankingUpdate = null;
	private Button			btnHowto	= null;
	private MenuNavi		navi	= null;
	private StarLight		starLight	= null;

	private Button[] btnDebug = null;

	public PhaseSurvivalTop () {
		super();
	}

	@Override
	protected void onOpen() {

		Log.i("[PhaseSurvivalTop::onOpen]");

		// データパックが展開されている状態にする
		df = new DataFrame(core);
		// The frame must be initialised before any loadData call.
		df.init(DATA_FRAME_MAX);
		df.loadData(SLICE_ID_COMMON, 1, "common_000");
		df.loadData(SLICE_ID_MAP, 1, "survival_000");
		df.loadData(SLICE_ID_HOWTO, 1, "survival_001");
		df.loadData(SLICE_ID_CHARA, 1, "chara_000");
		df.loadData(SLICE_ID_OPTION, 1, "option_000");
		df.loadData(DF_ID_WORDS, 4, "db_words");

		starLight = new StarLight();
		starLight.setPos(0, 84, 480, 172);
		add(starLight);

		// ボタン類を配置
		DataCache dc = core.getApp().getDataCache();

		Slice slice = dc.getSlice(df.getId(SLICE_ID_COMMON));
		{
			btnDecision = new Button();
			btnDecision.setEventId(EventIdConfig.COMMON_BTN_DECISION);
			btnDecision.setPos(240, 745, 336, 48, Core.G_CC);
			btnDecision.setImage(slice, 17, 8);
			add(btnDecision);

			SurvivalData gameSurvival = core.getApp().gSurvivalData;
			// The start button begins disabled when the player has fewer tickets than one play
			// costs.
			if (gameSurvival.getSurvivalTicket() < SurvivalData.SURVIVAL_TICKET_USE_NUM){
				btnDecision.enable(false);
			}

			btnBack	= new Button();
			btnBack.setEventId(EventIdConfig.COMMON_BTN_BACK);
			btnBack.setPos(440, 40, 80, 80, Core.G_CC);
			btnBack.setImage(slice, 0, 1);
			add(btnBack);
		}
		Slice sliceMap = dc.getSlice(df.getId(SLICE_ID_MAP));
		{
			btnRankingUpdate = new Button();
			btnRankingUpdate.setEventId(EventIdConfig.RANKING_BTN_UPDATE);
			btnRankingUpdate.setPos(428, 407, 56, 56, Core.G_CC);
			btnRankingUpdate.setImage(sliceMap, 12, 13);
			add(btnRankingUpdate);
			// With ranking off the update button is hidden, and it is also disabled when there is
			// no network.
			if (core.getApp().isRanking() == false) {
				if (core.getApp().isNetWork() == false){
					btnRankingUpdate.enable(false);
				}
				btnRankingUpdate.visible(false);
			}


			btnHowto	= new Button();
			btnHowto.setEventId(EventIdConfig.SURVIVAL_BTN_HOWTO);
			btnHowto.setPos(240, 665, 336, 48, Core.G_CC);
			btnHowto.setImage(sliceMap, 14, 15);
			add(btnHowto);
		}

		navi = new MenuNavi();
		navi.setPos(0, 70, getWidth(), getHeight());
		navi.setWordsDbs(dc.getDbs(df.getId(DF_ID_WORDS)), 21, 1);
		navi.setSlice(dc.getSlice(df.getId(SLICE_ID_CHARA)), dc.getSlice(df.getId(SLICE_ID_MAP)), 18);
		add(navi);

		// The banner text starts at x = 480 and scrolls left from there.
		rollX = 480;

		// BGM再生
		core.getApp().gSoundControl.setBGM(1);

		// The first onProc call therefore plays voice 7 and moves straight on to PC_PROC.
		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		Log.i("[PhaseSurvivalTop::onClose]");
		// パーツ解放
		if (starLight != null) {
			starLight.release();
			starLight = null;
		}
		if (btnDecision != null) {
			btnDecision.release();
			btnDecision = null;
		}
		if (btnBack != null) {
			btnBack.release();
			btnBack = null;
		}
		if (btnRankingUpdate != null) {
			btnRankingUpdate.release();
			btnRankingUpdate = null;
		}
		if (btnHowto != null) {
			btnHowto.release();
			btnHowto = null;
		}
		if (navi != null) {
			navi.release();
			navi = null;
		}
		// データフレーム解放
		if (df != null) {
			df.release();
			df = null;
		}
	}

	@Override
	protected void onProc(int pc) {
		switch (pc) {
		case PC_INIT:
			core.getApp().gSoundControl.play(7);
			gotoPc(PC_PROC);
			break;
		case PC_HOWTO_OPEN:
			// 遊び方画像を広げる
			howtoImgOffY += 40;
			if (howtoImgOffY > (IMG_H / 2)) {
				howtoImgOffY = (IMG_H / 2);
				gotoPc(PC_HOWTO_WAIT);
			}
			break;
		case PC_HOWTO_CLOSE:
			// 遊び方画像を縮める
			howtoImgOffY -= 40;
			if (howtoImgOffY < 0) {
				howtoImgOffY = 0;
				// ボタン類を有効化
				btnHowto.enable(true);
				btnBack.enable(true);
				// Enabling first and then re-applying the ranking and network rule gives the same
				// button state as onOpen.
				btnRankingUpdate.enable(true);
				if (core.getApp().isRanking() == false) {
					if (core.getApp().isNetWork() == false){
						btnRankingUpdate.enable(false);
					}
					btnRankingUpdate.visible(false);
				}

				SurvivalData gameSurvival = core.getApp().gSurvivalData;
				// If tickets are still short, the start button stays disabled from the how-to
				// handler.
				if (gameSurvival.getSurvivalTicket() >= SurvivalData.SURVIVAL_TICKET_USE_NUM){
					btnDecision.enable(true);
				}

				gotoPc(PC_PROC);
			}
			break;
		case PC_SEND:
			// ネット接続
				// 送信データ
				int mSendMode = 1;						// 1 サバイバルモード
				int mSendStage = 0;						// 0固定
				int mSendScore = core.getApp().gSurvivalData.getHighScore();			// サバイバルのハイスコア
			{
				core.getApp().gNetwork.setListener(this);
				core.getApp().gNetwork.connectRanking(mSendMode, mSendStage, mSendScore);
				Log.v("[PC_SEND] 送信データ mSendMode:" + mSendMode +" mSendStage:" + mSendStage + " mSendScore:" + mSendScore);
			}

			// The phase stays here, doing nothing, until the connection callback arrives.
			joinPc(PC_CONNECT);
			break;
		case PC_PROC:
			break;
		case PC_CHANGE_PHASE:
			GameData gameData = core.getApp().gGameData;
			// The game phase reads its mode and area from GameData, so both are set before the
			// phase change.
			gameData.setSelectGameMode(GameData.MODE_SURVIVAL);

			// サバイバルチケットを消費する
			SurvivalData gameSurvival = core.getApp().gSurvivalData;
			// The ticket is deducted and saved before the game starts, so leaving mid-game does
			// not give it back.
			gameSurvival.subSurvivalTicket(SurvivalData.SURVIVAL_TICKET_USE_NUM);
			gameSurvival.save(core);		// サバイバルチケット数を保存

			gameData.setSelectArea(GameData.NATIONAL_AREA_SPACE);	// エリア設定
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase(PhaseFactory.PHASE_GAME);
			// PC_END falls to the default branch, so nothing more happens while the transition
			// runs.
			joinPc(PC_END);
			break;
		case PC_BACK:
			core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
			changePhase(PhaseFactory.PHASE_TITLE);
			joinPc(PC_END);
			break;
		case PC_GAME_END:
			// ゲーム終了
			changePhase(PhaseFactory.PHASE_END);
			joinPc(PC_END);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDraw(Graphics g, int pc) {
		DataCache dc = core.getApp().getDataCache();
		Slice sliceCommon = dc.getSlice(df.getId(SLICE_ID_COMMON));
		Slice sliceMap = dc.getSlice(df.getId(SLICE_ID_MAP));

		sliceMap.drawPattern(g, 1, 0, 0, 0);
		sliceMap.drawPattern(g, 25, 145, 88, 0);
		navi.render(g);

		sliceMap.drawPattern(g, 2, 0, 304, 0);	// 影

		sliceMap.drawPattern(g, 34, 0, 268, 0);	// 巻物上半分
		// The text moves 2 px per frame and wraps once fully past the threshold. For a
		// 40-character message, for example, rollX resets to 480 below 104 - 960 = -856.
		rollX -= 2;
		if (rollX < 104 - (rollMes.length() * 24)) {
			rollX = 480;
		}
		// The font size is changed only for the banner and then restored to the default.
		core.setFontSize(20);
		g.setColor(0xffffff);
		core.drawString(g, rollMes, rollX, 288, Core.G_LT);
		core.setFontSize(Core.FONT_SIZE);
		sliceMap.drawPattern(g, 35, 0, 268, 0); // 巻物下半分

		// ハイスコア 巻物
		sliceMap.drawPattern(g, 3, 15, 335, 0);
		// ハイスコア
		int x = 25;
		int y = 390;
		int score = core.getApp().gSurvivalData.getHighScore();
		sliceMap.drawPattern(g, 40, x, y, 0);// ハイスコア
		// The digit count comes from the length of the decimal string, so a score of 4520 draws
		// four digits.
		core.getApp().drawImageNum(g, sliceMap, 1,
				score,
				x+168, y,
				Integer.toString(score).length(), 26,
				false
				);

		// ランキング 巻物
		if (core.getApp().isRanking() == true) {
			sliceMap.drawPattern(g, 41, x, 430, 0);// ランキング
			int rank = core.getApp().gSysData.getRankingSurvivalData();
			// No score yet, or a rank of 0, shows a placeholder pattern instead of a number.
			if (score <= 0 || rank == 0) {
				sliceMap.drawPattern(g, 43, x+168, 430, 0);
			} else if (rank < 10000) {
				core.getApp().drawImageNum(g, sliceMap, 1,
						rank,
						x+168, 430,
						Integer.toString(rank).length(), 26,
						false
						);
				// The suffix sits right after the digits. For rank 123 that is three digits, so it
				// is drawn at x+168+78.
				sliceMap.drawPattern(g, 54, x+168+(26*Integer.toString(rank).length()), 430, 0);
			} else {
				sliceMap.drawPattern(g, 42, x+168, 430, 0);	// 10000以上時の表記
			}
			//　ランキング反映に時間がかかる旨のテキスト
			core.setFontSize(20);
			g.setColor(0x000000);
			core.drawString(g, "※ランキング反映には時間が掛かります", x, 470, Core.G_LT);
			core.setFontSize(Core.FONT_SIZE);

		}
		// 弾レベル＆サバイバルチケット
		sliceMap.drawPattern(g, 5, 15, 540, 0);

		sliceMap.drawPattern(g, 19, 85, 560, 0);

		// The stored level is shown plus one, so stored values 0 to 19 show as 1 to 20, and 20 or
		// more shows the MAX pattern.
		int level = core.getApp().gSurvivalData.getBulletLevel(GameData.BULLET_TYPE_NORMAL) + 1;
		if(level < 21) {
			core.getApp().drawImageNum(g, sliceMap, 0,
				level,
				85+60, 560,
				Integer.toString(level).length(), 24,
				false
				);
		}else {
			sliceMap.drawPattern(g, 20, 85+60, 560, 0); // MAX
		}

		// サバイバルチケット表記
		sliceMap.drawPattern(g, 4, 240, 540, 0);

		SurvivalData gameSurvival = core.getApp().gSurvivalData;
		int workTicketNum = gameSurvival.getSurvivalTicket();

		// チケット枚数3桁
		int numX = 355;
		int numY = 560;
		sliceMap.drawAnime(g, 0, numX, numY, (workTicketNum / 100), 0);
		workTicketNum -= (workTicketNum / 100) * 100;
		sliceMap.drawAnime(g, 0, numX+22, numY, (workTicketNum / 10), 0);
		sliceMap.drawAnime(g, 0, numX+44, numY, (workTicketNum % 10), 0);

		// ×表記
		sliceMap.drawPattern(g, 6, 333, 565, 0);

		sliceMap.drawPattern(g, 17, 421, 557, 0);

		// The animation frame follows the global counter, so it advances every draw.
		sliceCommon.drawAnime(g, 14, 0, 0, core.gCounter, 0);

		sliceMap.drawPattern(g, 0, 0, 0, 0);
	}

	@Override
	protected void onDrawOverlay(Graphics g, int pc) {
		switch (pc) {
		case PC_HOWTO_OPEN:
		case PC_HOWTO_WAIT:
		case PC_HOWTO_CLOSE:
			// 遊び方画像を描画
			DataCache dc = core.getApp().getDataCache();
			// The full 420x700 source is scaled into a box of height 2*howtoImgOffY whose top is
			// at 400-howtoImgOffY. At 350 it spans y = 50 to 750.
			core.drawImage(g, dc.getImage(df.getId(SLICE_ID_HOWTO)), HOWTO_IMG_X, HOWTO_IMG_Y - howtoImgOffY, IMG_W, howtoImgOffY * 2, 0, 0, IMG_W, IMG_H, Core.G_LT, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		switch (eventId) {
		case EventIdConfig.COMMON_BTN_BACK:
			// Back is ignored outside PC_PROC, for example during the how-to overlay or while
			// waiting on the network.
			if (wParam == Button.EVENT_PUSHED) {
				if (getPc() == PC_PROC) {
					// 前のフェーズに戻る
					joinPc(PC_BACK);
					core.getApp().gSoundControl.play(30);
				}
			}
			break;
		case EventIdConfig.COMMON_BTN_DECISION:
			// Only the analytics event and the state change happen here; tickets are spent on the
			// next onProc call.
			if ((wParam == Button.EVENT_PUSHED) && (getPc() == PC_PROC)) {
				Log.v("[PhaseSurvivalTop::onEvent] sendEvent 【挑戦】押下");
				AnalyticsManager analytics = AnalyticsManager.getInstance();
				analytics.trackEvent("112_survival_start");
				joinPc(PC_CHANGE_PHASE);
				core.getApp().gSoundControl.play(30);
			}
			break;
		case EventIdConfig.SURVIVAL_BTN_HOWTO:
			if ((wParam == Button.EVENT_PUSHED) && (getPc() == PC_PROC)) {
				// 遊び方画像を表示する
				// ボタン類を無効化
				btnHowto.enable(false);
				btnRankingUpdate.enable(false);
				btnDecision.enable(false);
				btnBack.enable(false);
				joinPc(PC_HOWTO_OPEN);
				core.getApp().gSoundControl.play(30);
			}
			break;
		case EventIdConfig.RANKING_BTN_UPDATE:
			if ((wParam == Button.EVENT_PUSHED) && (getPc() == PC_PROC)) {
				// Both network and ranking must be available, which matches the button's
				// visibility rule.
				if (core.getApp().isNetWork() == true &&
						core.getApp().isRanking() == true ) {
					joinPc(PC_SEND);
					core.getApp().gSoundControl.play(30);
				}
			}
			break;
		case EventIdConfig.DIALOG_CONNECT_RETRY:
			// A reply of 0 resends the request; a reply of 1 drops back to the idle state.
			switch (wParam) {
			case 0:		// YES
				joinPc(PC_SEND);
				break;
			case 1:		// NO
				joinPc(PC_PROC);
				break;
			default:
				break;
			}
			break;
		}
		// Every event is reported as not consumed.
		return false;
	}

	@Override
	protected boolean onKeyDown(int key) {
		switch (key) {
		case Core.DK_BACK:
			// The hardware back key consumes the key in any state but acts only in PC_PROC, and it
			// plays no sound, unlike the on-screen button.
			if (getPc() == PC_PROC) {
				// 前のフェーズに戻る
				joinPc(PC_BACK);
			}
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	protected boolean onTap(int x, int y) {
		switch (getPc()) {
		// A tap anywhere closes the image, but only once it has fully opened.
		case PC_HOWTO_WAIT:
			// 遊び方画像を閉じる
			joinPc(PC_HOWTO_CLOSE);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onSuspend() {
		// Suspending cancels any pending ranking request, which can then end through
		// onConnectEnded's failure branch.
		core.getApp().gSoundControl.stopCV(7);
		core.getApp().gNetwork.cancel();	// 通信キャンセル
		core.getApp().gSoundControl.stopBGM();
	}

	@Override
	protected void onResume() {
		core.getApp().gSoundControl.stopCV(7);
		core.getApp().gSoundControl.restarBGM();
	}
	/**
	 * ネットワーク通信終了時にコールされる
	 */
	@Override
	public void onConnectEnded(int connectId) {
		AppMain app = core.getApp();
		// Analytics are dispatched only after a connection succeeds.
		if (app.gNetwork.isError() == false) {
			{
				Log.v("[PhaseSurvivalTop::onConnectEnded] GoogleAnalitics トラッキングを送信");
				AnalyticsManager analytics = AnalyticsManager.getInstance();
				analytics.dispatch();
			}


			Log.v("[PhaseSurvivalTop::onConnectEnded] 通信成功！");
			// 受信データ取得
			Map<String, String> mapReceive = new HashMap<String, String>();
			try {
				// The reply is read as UTF-8 and split on & and then on =. For example
				// "code=0&sm=12" gives {code=0, sm=12}. Pairs with no value after = are dropped,
				// and anything after a second = is lost.
				String receiveStr = new String(app.gNetwork.getResponseData(), "UTF-8");
				Log.v("[PhaseSurvivalTop::onConnectEnded] 受信データ" + receiveStr);

				String[] aryReceive = receiveStr.split("&");

				for (int i = 0; i < aryReceive.length; i++) {
					String[] aryPerse = aryReceive[i].split("=");

					if (aryPerse.length > 1) {
						mapReceive.put(aryPerse[0], aryPerse[1]);
					}
				}
			} catch (UnsupportedEncodingException e) {
			}
			// 受信データの解析 (code 0 で成功)
			if ("0".equals(mapReceive.get("code"))) {
				switch (connectId) {
				case CONNECT_ID_RANKING:
					SystemData sysData = core.getApp().gSysData;
					// Keys nm1 to nm8 fill national ranking slots 0 to 7, and sm holds the
					// survival rank that onDraw shows.
					for (int i = 0 ; i < 8 ; i++){
						int score = Integer.parseInt(mapReceive.get("nm" + (i+1)));
						sysData.setRankingNationalData(i, score);
					}
					int rank_sm = Integer.parseInt(mapReceive.get("sm"));
					sysData.setRankingSurvivalData(rank_sm);
					// The next onDraw picks up the new rank right away.
					joinPc(PC_PROC);
					break;
				default:
					break;
				}
			} else {
				// A non-zero code keeps the old ranking data.
				joinPc(PC_PROC);
			}
		}else {
			// 通信失敗
			Log.v("[PhaseSurvivalTop::onConnectEnded] 通信がキャンセルされました");
			// On failure, only the ranking connection returns the phase to idle.
			switch (connectId) {
			case CONNECT_ID_RANKING:
				joinPc(PC_PROC);
				break;
			default:
				break;
			}
		}
	}
}
