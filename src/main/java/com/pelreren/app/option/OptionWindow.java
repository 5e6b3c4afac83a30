/*
 * Builds the option screen: on open it loads four entries into a DataFrame, stacks five menu
 * buttons plus a separate back button, and starts a Words message taken from the words database.
 * Button pushes reach onEvent with ids raised by 256; they are mapped back to the EV_ constants
 * and passed on through sendEvent. The three toggle buttons also flip their flag, apply it to the
 * app and save system data. onDraw paints the frame from three bands of one image. onDrawOverlay
 * adds ON or OFF marks beside the toggles, a character animation and the message text. The three
 * flags start false and change only through the setters or a toggle push, so the owner sets them
 * before the screen is shown.
 */
package com.pelreren.app.option;

import com.pelreren.app.component.Button;
import com.pelreren.app.component.Words;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

// オプション画面コンポーネント
public class OptionWindow extends Component {
	// paint code定義
	private final int PC_INIT = 0;
	/**
	 * onProc does work only in PC_INIT; PC_PROC and PC_END are idle states.
	 */
	private final int PC_PROC = 1;
	private final int PC_END = 2;

 // ボタンの基準点と幅・高さ
 private static final int BUTTON_REFERENCE_X = 240;
 private static final int BUTTON_REFERENCE_Y = 150;
 private static final int BUTTON_SIZE_W = 400;
 private static final int BUTTON_SIZE_H = 80;
 private static final int BUTTON_OFFSET_Y = 8;

 // イベントID定義
 public static final int EV_SOUND = 0;
 /**
  * Buttons are registered with these ids plus 256, and onEvent subtracts 256 before matching, so
  * the plain values here are what sendEvent passes on.
  */
 public static final int EV_VIBRATION = 1;
 public static final int EV_TUTORIAL = 2;
 public static final int EV_HELP = 3;
 public static final int EV_NEWS = 4;
 public static final int EV_CLOSE = 5;

 // サウンド
 private boolean isSoundPlay;

 // 振動
 private boolean isVibration;

 // チュートリアル
 private boolean isTutorial;

	// dfのID定義
	private static final int DF_ID_WORDS = 0;

	// フレームの位置
	private static final int FRAME_POS_X = 4;
	private static final int FRAME_POS_Y = 80;
	private static final int FRAME_LENGTH = 365;

	// dfで使用する定数
	private static final int DATA_FRAME_MAX = 4;

	/**
	 * Slot 0 (DF_ID_WORDS) holds the words database and slots 1 to 3 hold the option, common and
	 * character slices, which is why DATA_FRAME_MAX is 4; SLICE_ID_START is not a slot but the
	 * second loadData argument used for slices.
	 */
	private static final int SLICE_ID_START = 1;
	private static final int SLICE_ID_IF = 1;
	private static final int SLICE_ID_COMMON = 2;
	private static final int SLICE_ID_CHARA = 3;
	private static final int SLICE_ID_END = 4;

	private static final int IMAGE_ID_START = 1;
	private static final int IMAGE_ID_END = 1;

	private static final int DB_ID_START = 0;
	private static final int DB_ID_END = 1;

	// dfのデータを使用するふれーむ
	private DataFrame df;

	// ボタン
 private Button btnSoundEnable;
	private Button btnVibrationEnable;
	private Button btnTutorialEnable;
	private Button btnToHelp;
 private Button btnToNews;
 private Button btnToBack;

	// 単語表示のふれーむ
	private Words words;

	// コンストラクタ
	public OptionWindow(){
		// 作業変数の初期化
		df = null;
  btnSoundEnable = null;
		btnVibrationEnable = null;
		btnTutorialEnable = null;
		btnToHelp = null;
  btnToNews = null;
  btnToBack = null;
		words = null;
	}

	// 開くとき
	@Override
	protected void onOpen(){
		Log.i("[MenuWindow::onOpen]");

		// The DataFrame is filled before any DataCache lookup below, because every Slice and Dbs
		// in this class is fetched through df.getId of a slot.
		df = new DataFrame(core);
		df.init(DATA_FRAME_MAX);
		df.loadData(SLICE_ID_IF, SLICE_ID_START, "option_000");
  df.loadData(SLICE_ID_COMMON, 	SLICE_ID_START, 	"common_000");
		df.loadData(SLICE_ID_CHARA, SLICE_ID_START, "chara_000");
		df.loadData(DF_ID_WORDS, 4, "db_words");

		DataCache dc = core.getApp().getDataCache();
  Slice slice = dc.getSlice(df.getId(SLICE_ID_IF));
		Slice sliceCommon = dc.getSlice(df.getId(SLICE_ID_COMMON));

 	// 各ボタンを作成する。
		int pos_x = BUTTON_REFERENCE_X;
		int pos_y = BUTTON_REFERENCE_Y;
  int align = Core.G_CC;

  // The row step of 88 equals BUTTON_SIZE_H 80 plus BUTTON_OFFSET_Y 8, so the five rows sit at y =
  // 150, 238, 326, 414 and 502.
  int d_y = 88;

		btnSoundEnable = new Button();
		btnSoundEnable.setPos(pos_x, pos_y, BUTTON_SIZE_W, BUTTON_SIZE_H, align);
		btnSoundEnable.setEventId(EV_SOUND + 256);
  btnSoundEnable.setImage(slice, 4, 5);
		add(btnSoundEnable);

		btnVibrationEnable = new Button();
		btnVibrationEnable.setPos(pos_x, pos_y + d_y, BUTTON_SIZE_W, BUTTON_SIZE_H, align);
		btnVibrationEnable.setEventId(EV_VIBRATION + 256);
  btnVibrationEnable.setImage(slice, 10, 11);
		add(btnVibrationEnable);

		btnTutorialEnable = new Button();
		btnTutorialEnable.setPos(pos_x, pos_y + d_y * 2, BUTTON_SIZE_W, BUTTON_SIZE_H, align);
		btnTutorialEnable.setEventId(EV_TUTORIAL + 256);
  btnTutorialEnable.setImage(slice, 12, 13);
		add(btnTutorialEnable);

		btnToHelp = new Button();
		btnToHelp.setPos(pos_x, pos_y + d_y * 3, BUTTON_SIZE_W, BUTTON_SIZE_H, align);
		btnToHelp.setEventId(EV_HELP + 256);
  btnToHelp.setImage(slice, 6, 7);
		add(btnToHelp);

  btnToNews = new Button();
  btnToNews.setPos(pos_x, pos_y + d_y * 4, BUTTON_SIZE_W, BUTTON_SIZE_H, align);
  btnToNews.setEventId(EV_NEWS + 256);
  btnToNews.setImage(slice, 8, 9);
  add(btnToNews);

  btnToBack = new Button();
		btnToBack.setEventId(EV_CLOSE + 256);
  // The back button is an 80 by 80 square at (440, 40), with BUTTON_SIZE_H used for both sides;
  // the no-news layout below leaves it where it is.
  btnToBack.setPos(440, 40, BUTTON_SIZE_H, BUTTON_SIZE_H, align);
  btnToBack.setImage(sliceCommon, 0, 1);
		add(btnToBack);

  // ニュースなしのときはボタンを下げて並べる
  if(!core.getApp().isNews()){
   btnToNews.enable(false);
   btnToNews.visible(false);

   btnSoundEnable.setPos(pos_x, pos_y + 40, BUTTON_SIZE_W, BUTTON_SIZE_H, align);
   btnVibrationEnable.setPos(pos_x, pos_y + 40 + d_y, BUTTON_SIZE_W, BUTTON_SIZE_H, align);
   btnTutorialEnable.setPos(pos_x, pos_y + 40 + d_y * 2, BUTTON_SIZE_W, BUTTON_SIZE_H, align);
   btnToHelp.setPos(pos_x, pos_y + 40 + d_y * 3, BUTTON_SIZE_W, BUTTON_SIZE_H, align);
  }

		words = new Words();
		add(words);

		Dbs db = dc.getDbs(df.getId(DF_ID_WORDS));

		// The opening message is the string at getStr(2, 0) of the words database; onDrawOverlay
		// later draws it through words.getMessage().
		words.setMessage(db.getStr(2, 0));
		words.startMessage();

		enable(true);
		visible(true);

		// The window ends onOpen in PC_END, where onProc does nothing; init() must be called to
		// run PC_INIT and reset the buttons.
		joinPc(PC_END);
	}

	// 初期化
	public void init(){
		// Requests PC_INIT, which resets all six buttons and then moves on to PC_PROC.
		joinPc(PC_INIT);
	}

	// 閉じるとき
	@Override
	protected void onClose(){
		// Each child is released and nulled behind a null check, so closing twice skips what is
		// already gone; df goes last, after the components that were given its slices.
		Log.i("[MenuWindow::onClose]");

  if(btnSoundEnable != null){
   btnSoundEnable.release();
   btnSoundEnable = null;
  }

		if(btnVibrationEnable != null){
			btnVibrationEnable.release();
			btnVibrationEnable = null;
		}

		if(btnTutorialEnable != null){
			btnTutorialEnable.release();
			btnTutorialEnable = null;
		}

		if(btnToHelp != null){
			btnToHelp.release();
			btnToHelp = null;
		}

  if(btnToNews != null){
   btnToNews.release();
   btnToNews = null;
  }

  if(btnToBack != null){
   btnToBack.release();
   btnToBack = null;
  }

		if(words != null){
			words.release();
			words = null;
		}

		if(df != null){
			df.release();
			df = null;
		}
	}

	// 行動コーディング
	@Override
	protected void onProc(int pc){
		switch(pc){
		case PC_INIT:
   // This needs all six buttons non-null, so it can only run after onOpen; the hidden news button
   // is reset too.
   btnSoundEnable.reset(); //ボタンのactiveを戻す
			btnVibrationEnable.reset(); //ボタンのactiveを戻す
			btnTutorialEnable.reset(); //ボタンのactiveを戻す
			btnToHelp.reset(); //ボタンのactiveを戻す
   btnToNews.reset();
   btnToBack.reset();
			gotoPc(PC_PROC);
			break;

		case PC_PROC:
   break;
   
		case PC_END:
			break;
		}
	}
	
	// 描画
	@Override
	protected void onDraw(Graphics g, int pc, int ox, int oy){
  // The frame comes from three source bands of the option image that meet end to end, each 464
  // wide: rows 72 to 136, 136 to 440 and 440 to 504. The title band is drawn at y 80. The table
  // band is stretched from 304 rows to FRAME_LENGTH 365 at y 144. The closing band is drawn at y
  // 509 (80 + 64 + 365).
  DataCache dc = core.getApp().getDataCache();
  Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));

  //オプションタイトル
  core.drawImage(g, dc.getImage(df.getId(SLICE_ID_IF)), FRAME_POS_X, FRAME_POS_Y, 464, 64, 0, 72, 464, 64, Core.G_LT, 0);

  //オプションテーブル
  core.drawImage(g, dc.getImage(df.getId(SLICE_ID_IF)), FRAME_POS_X, FRAME_POS_Y + 64, 464, FRAME_LENGTH, 0, 136, 464, 304, Core.G_LT, 0);

  //オプションテーブル閉じる
  core.drawImage(g, dc.getImage(df.getId(SLICE_ID_IF)), FRAME_POS_X, FRAME_POS_Y + 64 + FRAME_LENGTH, 464, 64, 0, 440, 464, 64, Core.G_LT, 0);
	}
	
	// 重ね描画
	@Override
	protected void onDrawOverlay(Graphics g, int pc, int ox, int oy){
		DataCache dc = core.getApp().getDataCache();
		Slice sliceIf = dc.getSlice(df.getId(SLICE_ID_IF));
		Slice sliceChara = dc.getSlice(df.getId(SLICE_ID_CHARA));

  //サウンドON/OFF
  if(isSoundPlay){
   // Each toggle mark is drawn at x 290, 20 above its button's vertical midpoint; with height 80
   // that is getY() + 20, so the marks follow the buttons when the no-news layout moves them.
   sliceIf.drawPattern(g, 24, 290, btnSoundEnable.getY() + (btnSoundEnable.getHeight() / 2) - 20, 0);   //ON
  }
  else{
   sliceIf.drawPattern(g, 22, 290, btnSoundEnable.getY() + (btnSoundEnable.getHeight() / 2) - 20, 0);   //OFF
  }

  //バイブレーションON/OFF
  if(isVibration){
   sliceIf.drawPattern(g, 24, 290, btnVibrationEnable.getY() + (btnVibrationEnable.getHeight() / 2) - 20, 0);   //ON
  }
  else{
   sliceIf.drawPattern(g, 22, 290, btnVibrationEnable.getY() + (btnVibrationEnable.getHeight() / 2) - 20, 0);   //OFF
  }

  //チュートリアルON/OFF
  if(isTutorial){
   sliceIf.drawPattern(g, 24, 290, btnTutorialEnable.getY() + (btnTutorialEnable.getHeight() / 2) - 20, 0);   //ON
  }
  else{
   sliceIf.drawPattern(g, 22, 290, btnTutorialEnable.getY() + (btnTutorialEnable.getHeight() / 2) - 20, 0);   //OFF
  }

  //キャラクタ
  if(words.isTalking()){
  	// The character uses animation 5 while words reports talking and 4 otherwise, both timed by
  	// core.gCounter.
  	sliceChara.drawAnime(g, 5, 350, 800, core.gCounter, 0);
  }
  else{
  	sliceChara.drawAnime(g, 4, 350, 800, core.gCounter, 0);
  }

  //オプションメッセージボックス
		sliceIf.drawPattern(g, 26, 25, 578, 0);

		// Size 20 applies only to the wrapped message at (40, 600) in a 250 by 200 area, drawn
		// with the length words reports; size 28 is set again right after.
		core.setFontSize(20);
		core.drawWrapString(g, words.getMessage(), words.getLength(), 40, 600, 250, 200, 0, 3, '\n');
		core.setFontSize(28);
	}


	// イベントコーディング
	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam) {
	 // Subtracting 256 lines button ids up with the EV_ constants. Any id that does not then match
	 // 0 to 5, and any wParam other than EVENT_PUSHED, returns false, leaving the event unhandled
	 // here.
	 switch(eventId - 256){
		case EV_SOUND:
			switch(wParam){
			case Button.EVENT_PUSHED:
     // Every push requests PC_END before its flag flip and sendEvent, so the window stays idle
     // until init() is called again.
     joinPc(PC_END);
     soundFlagFlip();

 				sendEvent(EV_SOUND); //ボタンイベント
				return true;

			default:
				break;
			}
			break;

		case EV_VIBRATION:
			switch(wParam){
			case Button.EVENT_PUSHED:
     joinPc(PC_END);
     vibrationFlagFlip();

 				sendEvent(EV_VIBRATION); //ボタンイベント
				return true;

			default:
				break;
			}
			break;

		case EV_TUTORIAL:
			switch(wParam){
			case Button.EVENT_PUSHED:
     joinPc(PC_END);
     tutorialFlagFlip();

				sendEvent(EV_TUTORIAL); //ボタンイベント
				return true;

			default:
				break;
			}
			break;

		case EV_HELP:
			switch(wParam){
			case Button.EVENT_PUSHED:
     joinPc(PC_END);

				sendEvent(EV_HELP); //ボタンイベント
				return true;

			default:
				break;
			}
			break;

		case EV_NEWS:
   switch(wParam){
    case Button.EVENT_PUSHED:
						joinPc(PC_END);

						sendEvent(EV_NEWS); //ボタンイベント
						return true;

					default:
						break;
    }
					break;

		case EV_CLOSE:
			switch(wParam){
			case Button.EVENT_PUSHED:
     joinPc(PC_END);

				sendEvent(EV_CLOSE); //ボタンイベント
				return true;

			default:
				break;
			}
			break;

		default:
			break;
		}
		return false;
	}

	// サウンドON/OFF切り替え
	public void soundFlagFlip(){
		// Each flip passes the new state to the app, stops or restarts the BGM to match, and saves
		// system data; setSoundPlay, by contrast, only sets the field.
		isSoundPlay = (isSoundPlay ? false : true);
  core.getApp().playSound(isSoundPlay());

  if(!isSoundPlay){
   core.getApp().gSoundControl.stopBGM();
  }
  else{
   core.getApp().gSoundControl.restarBGM();
  }

  core.getApp().gSysData.save(core);
	}
	
	// サウンドON/OFFセッター
	public void setSoundPlay(boolean bFlag){
		// Sets only the field the overlay reads; nothing is applied to the app or saved.
		isSoundPlay = bFlag;
	}
	
	// サウンドON/OFFゲッター
	public boolean isSoundPlay(){
		return isSoundPlay;
	}

	// バイブレーションON/OFF切り替え
	public void vibrationFlagFlip(){
		// Turning on calls setVibration(60) at once and turning off calls stopVibration, then the
		// state is saved like sound.
		isVibration = (isVibration ? false : true);
  core.getApp().vibration(isVibration()); //バイブレーションフラグを更新

  if(!isVibration){
   core.getApp().stopVibration();
  }
  else{
   core.getApp().setVibration(60);
  }

  core.getApp().gSysData.save(core);
	}
	
	// バイブレーションON/OFFセッター
	public void setVibration(boolean bFlag){
		isVibration = bFlag;
	}
	
	// バイブレーションON/OFFゲッター
	public boolean isVibration(){
		return isVibration;
	}

	// チュートリアルON/OFF切り替え
	public void tutorialFlagFlip(){
 	// The tutorial flag is stored through gSysData.setTutorial before the save, while sound and
 	// vibration go through app methods.
 	isTutorial = (isTutorial ? false : true);
  core.getApp().gSysData.setTutorial(isTutorial());
  core.getApp().gSysData.save(core);
	}

	// チュートリアルON/OFFセッター
	public void setTutorial(boolean bFlag){
		isTutorial = bFlag;
	}

	
	// チュートリアルON/OFFゲッター
	public boolean isTutorial(){
		return isTutorial;
	}
}
