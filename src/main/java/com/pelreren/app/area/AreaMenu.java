/*
 * Shows the eight area buttons as two horizontally scrolling pages of four, with arrow buttons,
 * flick paging and a page counter, and reports which area was pressed. onOpen builds every button
 * from the slices that setSlice supplied, enables only unlocked areas and picks the starting page.
 * onProc then runs a small state machine: PC_TURN_LEFT and PC_TURN_RIGHT change nowPage, and
 * PC_MOVING eases offSetX toward that page's offset, repositioning all buttons on each call. Area
 * presses are accepted only in PC_PROC; they store selectAreaNum and send EV_BTN_PUSH, and the
 * owner then reads getSelectAreaNum.
 */
package com.pelreren.app.area;

import com.pelreren.app.component.Button;
import com.pelreren.app.save.NationalData;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.AnalyticsManager;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.Util;

public class AreaMenu extends Component {
    /** E.イベント:ボタン押下 */
	public static final int EV_BTN_PUSH = 0;
	/** E.制御:初期化 */
	private final int PC_INIT = 0;
	/** E.制御:処理 */
	private final int PC_PROC = 1;
	/** E.制御:左スクロール */
	private final int PC_TURN_LEFT = 2;
	/** E.制御:右スクロール */
	private final int PC_TURN_RIGHT = 3;
    /** E.制御:スクロール中 */
	private final int PC_MOVING = 4;
	/** E.制御:終了 */
	private final int PC_END = 5;

	/** E.選ばれたエリア */
	private int selectAreaNum;
	/** E.1ページに入るボタンの数 */
	private static int ONE_PAGE_NUM = 4;
	
	/** E.スライダ */
	private Slice sliceCommon;
	/**
	 * Slice for the area button images and the selection highlight; sliceCommon holds the arrows,
	 * slash and digits.
	 */
	private Slice sliceJapan;
	
	/** E.次へボタン */
	private Button btnRightTrun;
	/** E.前へボタン */
	private Button btnLeftTrun;
	
	/** E.エリアボタン */
	private Button[] areaBtn;
	/** E.現在のページ */
	private int nowPage;
	/** E.総ページ数 */
	private int pageMax;
	/** E.スクロール方向 */
	private int scrollDirect;
	/** E.スクロール速度 */
	private int speed;
	/** E.オフセットＸ座標 */
	private int offSetX;
	/** E.フリック量 */
	private int dragX;
	

	public AreaMenu() {
		btnRightTrun = null;
		btnLeftTrun = null;
		areaBtn = null;
		sliceCommon = null;
		sliceJapan = null;
	}

	protected void onOpen() {
		NationalData nationalData = core.getApp().gNationalData;
		// 総ページ数の算出（エリアは8つ）
		pageMax = 8/ONE_PAGE_NUM;
		// Rounds the page count up: with 8 areas and 4 per page, 8/4 is 2 with no remainder, so
		// pageMax is 2.
		if (8%ONE_PAGE_NUM!=0) {
			pageMax++;
		}
		nowPage = 0;
		
		// 次へボタン
		btnRightTrun = new Button();
	    btnRightTrun.setEventId(515);
	    btnRightTrun.setPos(420, 750, 80,50,Core.G_CC);
	    btnRightTrun.setImage(sliceCommon,13,13);
	    add(btnRightTrun);

	    // 前へボタン
	    btnLeftTrun = new Button();
	    btnLeftTrun.setEventId(516);
	    btnLeftTrun.setPos(60, 750, 80,50,Core.G_CC);
	    btnLeftTrun.setImage(sliceCommon,12,12);
	    add(btnLeftTrun);
	    
	    // エリア選択ボタン（イベントIDは1025から）
	    areaBtn = new Button[8];
	    for (int i=0;i<8;i++) {
		    areaBtn[i] = new Button();
		    areaBtn[i].setEventId(1025+i);
		    // Buttons sit in page columns 480 wide: index i goes on page i/4, row i%4. For
		    // example, i=5 goes to x=720, y=480 before any offset.
		    areaBtn[i].setPos(240+(i/ONE_PAGE_NUM)*480,380+(i%ONE_PAGE_NUM)*100, 456,88,Core.G_CC);
		    // Each area uses two consecutive sliceJapan image indices, 2i and 2i+1.
		    areaBtn[i].setImage(sliceJapan,0+(2*i),1+(2*i));
		    add(areaBtn[i]);
		    // とりあえず全ボタンを押せなくする
		    areaBtn[i].enable(false);
	    }

	    // 開放済みのエリア以外は押せなくする
	    if (nationalData.getOpenAreaNum() ==  core.getApp().getAreaMaxNum()) {
	        for (int i=0;i<core.getApp().getAreaMaxNum();i++) {
	    	    areaBtn[i].enable(true);
	        }
	    } else {
            for (int i=0;i<nationalData.getOpenAreaNum()+1;i++) {
	            if ( core.getApp().getAreaMaxNum() > i) {
		            areaBtn[i].enable(true);
	            }
	        }
	    }
	    
	    // ゲームモード0: 選択中エリアのページを表示
	    if (core.getApp().gGameData.getSelectGameMode()==0) {
		    nowPage = core.getApp().gGameData.getSelectArea()/ONE_PAGE_NUM;
	        // A page's target offset is nowPage*-480, so page 1 shifts every button 480 left and
	        // button 4 lands at x=240.
	        offSetX = nowPage*(ONE_PAGE_NUM*-120);
	        for (int i=0;i<8;i++) {
			    areaBtn[i].setPos(240+(i/ONE_PAGE_NUM)*480+offSetX,380+(i%ONE_PAGE_NUM)*100, 456,88,Core.G_CC);
			}
	    // それ以外は先頭ページ
	    } else {
	        nowPage = 0;
	        offSetX = 0;
	        
		}
	    
	    // カーソル位置のエリアがあればそのページを表示
	    selectAreaNum = core.getApp().gGameData.getCursorSelectArea();
	    if (selectAreaNum!=-1) {
		    nowPage = selectAreaNum/ONE_PAGE_NUM;
	        offSetX = nowPage*(ONE_PAGE_NUM*-120);
	        for (int i=0;i<8;i++) {
		        areaBtn[i].setPos(240+(i/ONE_PAGE_NUM)*480+offSetX,380+(i%ONE_PAGE_NUM)*100, 456,88,Core.G_CC);
		    }
	    }
	    
		// Clamps nowPage and hides the arrow for any edge already reached; it needs both arrow
		// buttons to exist already.
		sideCheck();
		enable(true);
		visible(true);
		joinPc(PC_INIT);
	}

	/**
	 * Drops the slice references and releases every child button. onOpen and onDraw read the slice
	 * fields again, so setSlice has to supply them before the menu is reopened.
	 */
	protected void onClose() {
		this.sliceCommon = null;
		this.sliceJapan = null;
		
		if (btnRightTrun != null) {
			btnRightTrun.release();
			btnRightTrun = null;
		}
		if (btnLeftTrun != null) {
			btnLeftTrun.release();
			btnLeftTrun = null;
		}
		if (areaBtn!=null) {
		    for (int i=0;i<8;i++) {
			    if (areaBtn[i]!=null) {
				    areaBtn[i].release();
				    areaBtn[i] = null;
			    }
		    }
		    areaBtn = null;
		}
	}

	protected void onProc(int pc) {
		switch (pc) {
		case PC_INIT:
			gotoPc(PC_PROC);
			break;
		case PC_PROC:

			break;
		case PC_TURN_LEFT:
			// A positive speed moves the row right, bringing the previous page in. If sideCheck
			// clamps nowPage back to 0, the offset is already on target and PC_MOVING ends on its
			// first call.
			speed = 60;
			scrollDirect = PC_TURN_LEFT;
			nowPage--;
			sideCheck();
			gotoPc(PC_MOVING);
			break;
		case PC_TURN_RIGHT:
			speed = -60;
			scrollDirect = PC_TURN_RIGHT;
			nowPage++;
			sideCheck();
			gotoPc(PC_MOVING);
			break;
		case PC_MOVING:
			// The compound assignment truncates to int, so 60 becomes 57, then 54, then 51. Once
			// it truncates to 0 it is reset to 6 in the scroll direction, so the row never stalls
			// short of the target.
			speed *= 0.95;
			if (speed==0) {
				if (scrollDirect == PC_TURN_LEFT) {
					speed = 6;
				} else {
					speed = -6;
				}
			}
			offSetX+=speed;
			// Clamping keeps the last step from overshooting the target offset, which the equality
			// test below needs in order to end the scroll.
			if (speed>0) {
				if (offSetX>nowPage*(ONE_PAGE_NUM*-120)) {
					offSetX=nowPage*(ONE_PAGE_NUM*-120);
				}
			} else if(speed<0){
				if (offSetX<nowPage*(ONE_PAGE_NUM*-120)) {
					offSetX=nowPage*(ONE_PAGE_NUM*-120);
				}
			}

		    for (int i=0;i<8;i++) {
			    areaBtn[i].setPos(240+(i/ONE_PAGE_NUM)*480+offSetX,380+(i%ONE_PAGE_NUM)*100, 456,88,Core.G_CC);
		    }
			
			// Only an exact match returns to PC_PROC, where area presses are accepted again.
			if (offSetX==nowPage*(ONE_PAGE_NUM*-120)) {
				gotoPc(PC_PROC);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the page counter as current / total, using frames of pattern 11 as digits. The current
	 * page is right-aligned at 194, before the slash at 224, and the total starts at 254; a
	 * two-digit value puts its units 25 further right.
	 */
	protected void onDraw(Graphics g, int pc, int ox, int oy) {

		int pageNum_Y = 730;
		//　スラッシュ
		sliceCommon.drawPattern(g, 37,224,pageNum_Y, 0);

		// 総ページ数
		if (pageMax>9) {
			sliceCommon.drawAnime(g,11, 254, pageNum_Y,pageMax/10, 0);
			sliceCommon.drawAnime(g,11, 279, pageNum_Y,pageMax%10, 0);
		} else {
			sliceCommon.drawAnime(g,11, 254, pageNum_Y,pageMax%10, 0);
		}

		//　現在ページ数
		int work = (nowPage+1);
		if (work>9) {
		    sliceCommon.drawAnime(g,11, 169, pageNum_Y,work/10, 0);
		    sliceCommon.drawAnime(g,11, 194, pageNum_Y,work%10, 0);
		} else {
		    sliceCommon.drawAnime(g,11, 194, pageNum_Y,work%10, 0);
		}
	}

	protected void onDrawOverlay(Graphics g, int pc, int ox, int oy) {
	    // 選択中のエリア
	    if (selectAreaNum!=-1) {
		    // The highlight sits 9 left of the button's layout x (231 vs 240) and 5 higher, and
		    // adds offSetX so that it scrolls with its button.
		    sliceJapan.drawAnime(g,16, 231+(selectAreaNum/ONE_PAGE_NUM)*480+offSetX,(380+(selectAreaNum%ONE_PAGE_NUM)*100)-5, core.gCounter, 0);
		    // Alpha follows Util.sin of core.gCounter, so pattern 19 pulses; it is reset to 255
		    // afterwards so that later drawing is not faded.
		    g.setAlpha((int)(255.0*Util.sin(core.gCounter*10)));
		    sliceJapan.drawPattern(g, 19, 231+(selectAreaNum/ONE_PAGE_NUM)*480+offSetX,(380+(selectAreaNum%ONE_PAGE_NUM)*100)-5, 0);
		    g.setAlpha(255);
	    }
	}

	/**
	 * The arrow buttons (515 right, 516 left) start a page turn even during a scroll. Area buttons
	 * 1025 to 1032 map to area indices 0 to 7.
	 */
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		switch (eventId) {
		case 515:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				joinPc(PC_TURN_RIGHT);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 516:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				joinPc(PC_TURN_LEFT);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 1025:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				// Ignored while a scroll is running, but true is still returned, so the press
				// counts as handled.
				if (getPc() == PC_PROC) {
					Log.v("[AreaMenu::onEvent] sendEvent 【九州・沖縄】押下");
					AnalyticsManager.getInstance().trackEvent("102_puzzle_kyusyu");
					// Set before sendEvent so that a listener calling getSelectAreaNum sees this
					// area.
					selectAreaNum = 0;
					sendEvent(EV_BTN_PUSH);
				}
				return true;
			}
			break;
		case 1026:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				if (getPc() == PC_PROC) {
					Log.v("[AreaMenu::onEvent] sendEvent 【中国】押下");
					AnalyticsManager.getInstance().trackEvent("103_puzzle_chugoku");
					selectAreaNum = 1;
					sendEvent(EV_BTN_PUSH);
				}
				return true;
			}
			break;
		case 1027:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				if (getPc() == PC_PROC) {
					Log.v("[AreaMenu::onEvent] sendEvent 【四国】押下");
					AnalyticsManager.getInstance().trackEvent("104_puzzle_shikoku");
					selectAreaNum = 2;
					sendEvent(EV_BTN_PUSH);
				}
				return true;
			}
			break;
		case 1028:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				if (getPc() == PC_PROC) {
					Log.v("[AreaMenu::onEvent] sendEvent 【近畿】押下");
					AnalyticsManager.getInstance().trackEvent("105_puzzle_kinki");
					selectAreaNum = 3;
					sendEvent(EV_BTN_PUSH);
				}
				return true;
			}
			break;
		case 1029:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				if (getPc() == PC_PROC) {
					Log.v("[AreaMenu::onEvent] sendEvent 【中部】押下");
					AnalyticsManager.getInstance().trackEvent("106_puzzle_chubu");
					selectAreaNum = 4;
					sendEvent(EV_BTN_PUSH);
				}
				return true;
			}
			break;
		case 1030:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				if (getPc() == PC_PROC) {
					Log.v("[AreaMenu::onEvent] sendEvent 【関東】押下");
					AnalyticsManager.getInstance().trackEvent("107_puzzle_kanto");
					selectAreaNum = 5;
					sendEvent(EV_BTN_PUSH);
				}
				return true;
			}
			break;
		case 1031:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				if (getPc() == PC_PROC) {
					Log.v("[AreaMenu::onEvent] sendEvent 【東北】押下");
					AnalyticsManager.getInstance().trackEvent("108_puzzle_tohoku");
					selectAreaNum = 6;
					sendEvent(EV_BTN_PUSH);
				}
				return true;
			}
			break;
		case 1032:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				if (getPc() == PC_PROC) {
					Log.v("[AreaMenu::onEvent] sendEvent 【北海道】押下");
					AnalyticsManager.getInstance().trackEvent("109_puzzle_hokkaido");
					selectAreaNum = 7;
					sendEvent(EV_BTN_PUSH);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Uses the last drag distance stored by onPan rather than dx. More than 30 to the right turns
	 * to the previous page, more than 30 to the left turns to the next, and smaller flicks do
	 * nothing.
	 */
	protected boolean onFrick(int dx, int dy) {
		if (dragX>30) {
			joinPc(PC_TURN_LEFT);		
		}else if (dragX<-30){
			joinPc(PC_TURN_RIGHT);		
		}
		return true;
	}

	protected boolean onPan(int state, int x, int y, int moveX, int moveY) {
		// Only records the horizontal move for onFrick; returning false leaves the pan unconsumed.
		dragX = moveX;
		return false;
	}
	
	/**
	 * Shows both arrows, then clamps nowPage into 0..pageMax-1 and hides the arrow that points
	 * past the edge; with a single page both arrows are hidden. With pageMax 2, page 0 hides the
	 * left arrow and page 1 hides the right.
	 */
	private void sideCheck() {
		//　左のタッチ領域
		btnLeftTrun.enable(true);
		btnLeftTrun.visible(true);
		// 右タッチ領域
		btnRightTrun.enable(true);
		btnRightTrun.visible(true);
		if (nowPage<=0) {
			nowPage = 0;
			btnLeftTrun.enable(false);
			btnLeftTrun.visible(false);
			if (pageMax==1) {
				btnRightTrun.enable(false);
				btnRightTrun.visible(false);
			}
		} else if (nowPage>=pageMax-1) {
			nowPage = pageMax-1;
			btnRightTrun.enable(false);
			btnRightTrun.visible(false);
			if (pageMax==1) {
				btnLeftTrun.enable(false);
				btnLeftTrun.visible(false);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Getter/Setter
	///////////////////////////////////////////////////////////////////////////	
	public int getSelectAreaNum() {
		return this.selectAreaNum;
	}

	/**
	 * Must be called before onOpen, which hands these slices to the new buttons; onDraw and
	 * onDrawOverlay also draw from them.
	 */
	public void setSlice(Slice sliceCommon, Slice sliceJapan) {
		this.sliceCommon = sliceCommon;
		this.sliceJapan = sliceJapan;
	}

	/**
	 * Re-applies images only to buttons that already exist. The Japan slice comes first here, the
	 * reverse of setSlice, and the fields that onDraw uses are not updated.
	 */
	public void setButtonImage(Slice sliceJapan,
			Slice sliceCommon) {
		for (int i=0;i<8;i++){
			if (areaBtn[i] != null) {
				areaBtn[i].setImage(sliceJapan, 0 + (2*i), 1 + (2*i));
			}
		}
		if (btnRightTrun != null) {
			btnRightTrun.setImage(sliceCommon, 13, 13);
		}
		if (btnLeftTrun != null) {
			btnLeftTrun.setImage(sliceCommon, 12, 12);
		}

	}

}
