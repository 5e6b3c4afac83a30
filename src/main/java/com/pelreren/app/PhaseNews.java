/*
 * Shows the news screen. onOpen loads two slices, adds a star light layer, a full-size news window
 * and the exit dialog, and picks where leaving leads. onProc sits in PC_PROC until the news
 * window's close event or the back key moves it to option or title, or the exit dialog moves it to
 * game end. onDraw paints a white background and then the title slice patterns.
 */
package com.pelreren.app;

import com.pelreren.app.game.GameData;
import com.pelreren.app.news.NewsWindow;
import com.pelreren.app.other.StarLight;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

public class PhaseNews extends PhaseBase {
	private final int PC_INIT = 0;
	private final int PC_PROC = 1;

	private final int PC_CHANGE_PHASE_TITLE = 2;
	private final int PC_CHANGE_PHASE_OPTION = 3;
	private final int PC_GAME_END = 4;
	private final int PC_END = 65535;

	private static final int IMAGE_ID_START = 0;
	private static final int IMAGE_ID_END = IMAGE_ID_START + 0;

	private static final int SLICE_ID_START = 0;

	/**
	 * Two slice slots, matching DATA_FRAME_MAX; this phase loads no databases.
	 */
	private static final int SLICE_ID_IF = SLICE_ID_START + 0;
	private static final int SLICE_ID_OPTION = SLICE_ID_START + 1;
	private static final int SLICE_ID_END = SLICE_ID_START + 2;

	private static final int DB_ID_START = 0;
	private static final int DB_ID_END = DB_ID_START + 0;

	private static final int DATA_FRAME_MAX = 2;

	// データフレーム
	private DataFrame df;

	/**
	 * Process counter used on leaving: option until the activation progress is reached, title
	 * after.
	 */
	private int				backPhasePc;
	
	private NewsWindow 		newsWindow;
	
	private StarLight		starLight;

	public PhaseNews() {
		df = null;
		
		newsWindow = null;

		starLight = null;
	}

	// 初期化
	@Override
	protected void onOpen() {
		Log.i("[PhaseNews::onOpen]");
		// データフレームの読込
		df = new DataFrame(core);
		df.init(DATA_FRAME_MAX);

		df.loadData(SLICE_ID_IF, 1, "title_000");
		df.loadData(SLICE_ID_OPTION, 1, "option_000");

		starLight = new StarLight();
		starLight.setPos(0, 0, 480, 800);
		add(starLight);
		
		//ニュースの表示
		newsWindow = new NewsWindow();
		newsWindow.setPos(0,0,getWidth(),getHeight());
		newsWindow.setEventId(EventIdConfig.NEWS_WINDOW);
		add(newsWindow);
		
		//戻り先の設定
		if(core.getApp().gGameData.isProgress(GameData.PROGRESS_ACTIVATION) == false){
			backPhasePc = PC_CHANGE_PHASE_OPTION;
		}else{
			backPhasePc = PC_CHANGE_PHASE_TITLE;
		}

		DataCache dc = core.getApp().getDataCache();

		//ボタン画像
		exitDialog.setSlice(dc.getSlice(df.getId(SLICE_ID_OPTION)),
				dc.getImage(df.getId(SLICE_ID_OPTION)));
		add(exitDialog);
		
		// onProc moves this to PC_PROC on its first call.
		joinPc(PC_INIT);
	}
	
	protected void init(){
		Log.i("[PhaseNews::init]");
	}

	// 開放
	@Override
	protected void onClose() {
		Log.i("[PhaseNews::onClose]");
		
		if(starLight != null){
			starLight.release();
			starLight = null;
		}
		if(newsWindow != null){
			newsWindow.release();
			newsWindow = null;
		}
		if(exitDialog != null){
			exitDialog.release();
			exitDialog = null;
		}

		if (df != null) {
			df.release();
			df = null;
		}
	}

	// プロセス
	@Override
	protected void onProc(int pc) {
		switch (pc) {
		case PC_INIT:
			gotoPc(PC_PROC);
			break;

		case PC_PROC:
			break;

		case PC_CHANGE_PHASE_TITLE:
			core.setTransition(Core.TRANS_MODE_DEFAULT,Core.TRANS_TIME_NORMAL);
			changePhase(PhaseFactory.PHASE_TITLE);
			joinPc(PC_END);
			break;

		case PC_CHANGE_PHASE_OPTION:
			core.setTransition(Core.TRANS_MODE_DEFAULT,Core.TRANS_TIME_NORMAL);
			changePhase(PhaseFactory.PHASE_OPTION);
			joinPc(PC_END);
			break;

		case PC_GAME_END:
			changePhase(PhaseFactory.PHASE_END);
			joinPc(PC_END);
			break;
		}
	}

	// 描画
	@Override
	protected void onDraw(Graphics g, int pc) {
		// The white fill covers the full 480 by 800 screen before the title slice patterns are
		// drawn on top.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 480, 800);

		// ---------------------------------
		// 背景描画
		// ---------------------------------
		DataCache dc = core.getApp().getDataCache();
		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));

		// -----------------------------------------
		sliceIf.drawPattern(g, 0, 0, 0, 0);

		sliceIf.drawPattern(g,12, 0, 40, 0);
		sliceIf.drawPattern(g,13,164,760,0);
	}

	// イベント処理
	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		boolean consume = true;
		switch (eventId) {
			case EventIdConfig.NEWS_WINDOW:
				switch (wParam) {
					// Closing the news leaves for backPhasePc and reports the event handled; other
					// news window events are not consumed.
					case NewsWindow.EV_CLOSE:
						joinPc(backPhasePc);
						return consume;
	
					default:
						return false;
				}
			case EventIdConfig.DIALOG_EXIT:// ダイアログ
				switch (wParam) {
				// Result 0 ends the game; 1 re-enables the news window that the back key disabled
				// when it opened the dialog.
				case 0:
					joinPc(PC_GAME_END);
					return false;
				case 1:
					newsWindow.enable(true);
					return false;
				}
				return false;
			default:
				break;
		}

		return false;
	}

	// キーダウン
	@Override
	protected boolean onKeyDown(int key) {
		boolean consume = true;

		switch (key) {
		case Core.DK_BACK:// 戻るキー
			if (getPc() == PC_PROC) {
				// When the way back leads to title, the exit dialog opens first; when it leads to
				// option, the phase leaves right away. Both apply only in PC_PROC.
				if(backPhasePc == PC_CHANGE_PHASE_TITLE){
					exitDialog.open();
					newsWindow.enable(false);
				}else{
					joinPc(backPhasePc);
				}
			}
			break;

		default:
			consume = false;
			break;
		}

		return consume;
	}

	@Override
	protected boolean onTap(int x,int y){
		// Every tap is reported as handled.
		return true;
	}

	// 非アクティブになった
	@Override
	protected void onSuspend() {
		// BGM stops while the phase is inactive and restarts on resume.
		core.getApp().gSoundControl.stopBGM();
	}

	// アクティブになった
	@Override
	protected void onResume() {
		core.getApp().gSoundControl.restarBGM();
	}
}
