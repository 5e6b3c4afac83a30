/*
 * Shows a paged help text whose titles and bodies come from a Dbs table chosen through setDbID,
 * using the slices and image id passed to setSlice; onOpen reads both, so they are set before the
 * window opens. onOpen builds the close button and the two arrow buttons, reads PAGE_MAX
 * title/body pairs and starts the process counter. Arrow pushes and horizontal flings move into
 * the turn states of onProc, which change nowPage once and call sideCheck to clamp the page and
 * hide the arrow at that end. onDraw then paints the frame, the page counter, the current body and
 * the title.
 */
package com.pelreren.app.help;

import com.pelreren.app.component.Button;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

public class HelpWindow extends Component {
	
	/**
	 * Event code raised through sendEvent when the close button is pushed; the button event ids
	 * 512, 515 and 516 are the values onEvent switches on.
	 */
	public static final int EV_BTN_CLOSE = 0;
	
	private final int PC_INIT = 0;
	private final int PC_PROC = 1;
	private final int PC_TURN_LEFT = 2;
	private final int PC_TURN_RIGHT = 3;
	private final int PC_MOVING = 4;
	private final int PC_END = 0xFFFF;
	
	private Button btnClose;
	private Button btnRightTrun;
	private Button btnLeftTrun;
	private int windowSliceID;
	
	private static final int PAGE_MAX = 9;
	private String[] title;
	private String[] text;
	private int nowPage;
	private int pageMax;
	/**
	 * Last horizontal pan distance stored by onPan, read by onFrick to choose the page direction.
	 */
	private int dragX;
	private int dbId;
	
	private Slice sliceOption;
	private Slice sliceCommon;
	
	public HelpWindow() {
		btnClose = null;
		btnRightTrun = null;
		btnLeftTrun = null;
		title = null;
		text = null;
		sliceOption = null;
		sliceCommon = null;
	}

	@Override
	protected void onOpen() {

		Log.i("[HelpWindow::onOpen]");
		DataCache dc = core.getApp().getDataCache();
		
		btnClose = new Button();
		btnClose.setPos(240, 720, 336, 48, Core.G_CC);
		btnClose.setEventId(512);
		btnClose.setImage(sliceCommon, 18, 10);
		add(btnClose);
		

		btnRightTrun = new Button();
		btnRightTrun.setEventId(515);
		btnRightTrun.setPos(420, 670, 80, 50, Core.G_CC);
		btnRightTrun.setImage(sliceCommon, 13, 13);
		add(btnRightTrun);
		
		btnLeftTrun = new Button();
		btnLeftTrun.setEventId(516);
		btnLeftTrun.setPos(60, 670, 80, 50, Core.G_CC);
		btnLeftTrun.setImage(sliceCommon, 12, 12);
		add(btnLeftTrun);
		
		
		Dbs dbText = dc.getDbs(dbId);
		
		title = new String[PAGE_MAX];
		text = new String[PAGE_MAX];
		
		// Row i of the table holds page i, with the title in column 0 and the body in column 1;
		// all PAGE_MAX rows are read.
		for (int i=0;i<PAGE_MAX;i++) {
			title[i] = dbText.getStr(i+0,0);
			text[i] = dbText.getStr(i+0,1);
		}
		
		nowPage = 0;
		pageMax = PAGE_MAX;
		dragX = 0;
		
		// Runs only after the arrow buttons exist, because sideCheck enables and hides them; on
		// page 0 it hides the left arrow.
		sideCheck();
		
		enable(true);
		visible(true);
		
		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
				
		sliceOption = null;
		sliceCommon = null;
		
		if (btnClose != null) {
			btnClose.release();
			btnClose = null;	
		}
		
		if(btnRightTrun != null){
			btnRightTrun.release();
			btnRightTrun = null;
		}
		
		if(btnLeftTrun != null){
			btnLeftTrun.release();
			btnLeftTrun = null;
		}
		title = null;
		text = null;
	}

	/**
	 * A turn state changes the page exactly once, then passes through PC_MOVING back to the idle
	 * PC_PROC.
	 */
	@Override
	protected void onProc(int pc) {
		switch (pc) {
		case PC_INIT:
			gotoPc(PC_PROC);
			break;
		case PC_TURN_LEFT:
			nowPage--;
			sideCheck();
			gotoPc(PC_MOVING);
			break;
		case PC_TURN_RIGHT:
			nowPage++;
			sideCheck();
			gotoPc(PC_MOVING);
			break;
		case PC_MOVING:
			gotoPc(PC_PROC);
			break;
		case PC_PROC:
			break;
		}
	}

	@Override
	protected void onDraw(Graphics g, int pc, int ox, int oy) {
		DataCache dc = core.getApp().getDataCache();
		int winX;
		int winY;
		winX = 8;
		winY = 100;

		int winLength = 540;
		// The frame is drawn in three strips: a 64-pixel top cap from source y 72, the 304-row
		// middle from y 136 stretched to winLength 540, and a 64-pixel bottom cap from y 440
		// placed at y 100+64+540 = 704.
		core.drawImage(g, dc.getImage(windowSliceID), winX, winY, 464, 64, 0, 72, 464, 64,
					Core.G_LT, 0);
		core.drawImage(g, dc.getImage(windowSliceID), winX, winY + 64, 464, winLength, 0, 136, 464, 304,
				Core.G_LT, 0);
		core.drawImage(g, dc.getImage(windowSliceID), winX, winY + 64 + winLength, 464, 64, 0, 440, 464, 64,
				Core.G_LT, 0);
		
		sliceCommon.drawPattern(g, 37, 224, 654, 0);
		
		// The page total is drawn with digits from pattern 11; above 9 it splits into tens and
		// ones, so 12 draws 1 at x 254 and 2 at x 279, otherwise a single digit sits at 254.
		if (pageMax > 9) {
			sliceCommon.drawAnime(g, 11, 254, 654, pageMax/10, 0);
			sliceCommon.drawAnime(g, 11, 279, 654, pageMax%10, 0);
		}else {
			sliceCommon.drawAnime(g, 11, 254, 654, pageMax%10, 0);
		}
		
		// The current page is shown 1-based; index 11 gives 12, drawn as 1 at x 169 and 2 at x
		// 194, while a single digit sits at 194.
		int work=nowPage+1;
		
		if (work > 9) {
			sliceCommon.drawAnime(g, 11, 169, 654, work/10, 0);
			sliceCommon.drawAnime(g, 11, 194, 654, work%10, 0);
		}else {
			sliceCommon.drawAnime(g, 11, 194, 654, work%10, 0);
		}
			
		core.setFontSize(20);	
		g.setColor(0);
		core.drawWrapString(g, text[nowPage],50,200,400,winLength,Core.G_LT, 3, '\n');
		
		core.setFontSize(28);
		
		core.setFontSize(30);
		
		core.setFontSize(30);
		// The title is drawn twice, first in red one pixel right and down, then in black on top,
		// which leaves a red shadow.
		g.setColor(0xFF0000);
		core.drawWrapString(g, title[nowPage], 241, 158, 400,winLength,Core.G_CC, 3, '\n');
		g.setColor(0x000000);
		core.drawWrapString(g, title[nowPage], 240, 157,400,winLength,Core.G_CC, 3, '\n');
		core.setFontSize(28);
		
	}

	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		switch (eventId) {
		case 512:
			if (wParam == Button.EVENT_PUSHED) {
				sendEvent(EV_BTN_CLOSE);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			
		case 515:
			if(wParam == Button.EVENT_PUSHED){
				joinPc(PC_TURN_RIGHT);
				
				core.getApp().gSoundControl.play(30);
				return true;
			}
		case 516:
			if(wParam == Button.EVENT_PUSHED){
				joinPc(PC_TURN_LEFT);
				core.getApp().gSoundControl.play(30);
				return true;	
			}
		}
		return false;
	}
	
	/**
	 * A fling turns the page only when the last pan moved more than 30 pixels: +45 goes to the
	 * previous page and -45 to the next; smaller drags are still consumed.
	 */
	@Override
	protected boolean onFrick(int dx, int dy) {
		
		if (dragX > 30) {
			joinPc(PC_TURN_LEFT);
		}else if (dragX < -30) {
			joinPc(PC_TURN_RIGHT);
		}
		return true;
	}
	
	@Override
	protected boolean onPan(int state, int x, int y, int moveX, int moveY) {
		
		dragX = moveX;
		return false;
	}
	
	/**
	 * Shows both arrows, then clamps nowPage into 0..pageMax-1 and hides the arrow that would
	 * leave that range; with pageMax 9, a step to 9 is pulled back to 8 and the right arrow is
	 * hidden.
	 */
	private void sideCheck() {
		btnLeftTrun.enable(true);
		btnLeftTrun.visible(true);
		btnRightTrun.enable(true);
		btnRightTrun.visible(true);
		
		if (nowPage <= 0) {
			nowPage = 0;
			btnLeftTrun.enable(false);
			btnLeftTrun.visible(false);
		}else if (nowPage >= pageMax - 1) {
			nowPage = pageMax - 1;
			btnRightTrun.enable(false);
			btnRightTrun.visible(false);
		}
		
	}
	
	public void setSlice(Slice option,Slice common,int id){
		sliceOption = option;
		sliceCommon = common;
		windowSliceID = id;
	}
	
	public void setDbID(int id) {
		dbId = id;
	}
}
