/*
 * Base pop-up panel with one, two or two-plus-cancel buttons, drawn as a framed white panel with a
 * wrapped message. open() starts an opening effect that onProc shrinks each frame, growing the
 * panel out from its vertical middle and enabling it when done. onOpen builds the buttons and
 * onClose releases them and drops the slice. Button pushes reach onEvent, which forwards an
 * EVENT_* code, closes the panel and plays a sound. setSlice supplies the image source that onOpen
 * hands to the buttons.
 */
package com.pelreren.app.dialog;

import com.pelreren.app.component.Button;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

public class Dialog extends Component {
	/**
	 * These codes go to sendEvent when button 1, button 2 or the cancel button is pushed.
	 */
	public final static int EVENT_BTN1_PUSHED=1;
	public final static int EVENT_BTN2_PUSHED=2;
	public final static int EVENT_CANCEL_PUSHED=3;

	private final static int CORNER_SIZE=64;

	/**
	 * Widget event ids given to the buttons; onEvent switches on them.
	 */
	protected static final int EVID_BTN_1=0;
	protected static final int EVID_BTN_2=1;
	protected static final int EVID_BTN_CANCEL=2;

	protected final static int TYPE_SINGLE=0;
	protected final static int TYPE_DOUBLE=1;
	protected final static int TYPE_DOUBLE_EX=2;

	protected int type;

	
	/**
	 * Image ids for the buttons. Each button uses this id and the next one, so 0 gives images 0
	 * and 1.
	 */
	protected int btn1ID=-1;
	protected int btn2ID=-1;

	protected String msg="";

	protected static final int BTN_W=208;
	protected static final int BTN_H=80;

	protected Button btn1=null;
	protected Button btn2=null;
	protected Button btnCancel=null;

	protected int btn1_X;
	protected int btn1_Y;
	protected int btn2_X;
	protected int btn2_Y;

	protected int msgY;

	protected Slice slice=null;
	protected int sliceID;

	// エフェクト用
	protected boolean isEffect;
	/**
	 * Opening-effect state: effectY is the height in pixels still hidden, while windowH and y keep
	 * the full height and top recorded by open().
	 */
	protected int effectY;
	protected int windowH;
	protected int y;


	protected Dialog() {
	}

	public Dialog(int btn1ID) {
		this();
		this.btn1ID=btn1ID;
		this.type=TYPE_SINGLE;
	}

	public Dialog(int btn1ID, int btn2ID) {
		this(btn1ID);
		this.btn2ID=btn2ID;
		this.type=TYPE_DOUBLE;
	}

	/**
	 * isCancel is not read, so any call to this constructor gives TYPE_DOUBLE_EX.
	 */
	public Dialog(int btn1ID, int btn2ID, boolean isCancel) {
		this(btn1ID,btn2ID);
		this.type=TYPE_DOUBLE_EX;
	}

	@Override
	protected void onOpen() {
		Log.i("[Dialog::onOpen]");
		
		// Cases fall through. TYPE_DOUBLE_EX builds cancel, button 2 and button 1, and TYPE_DOUBLE
		// builds button 2 and button 1. Every type builds button 1, which enable() relies on.
		switch(type) {
		case TYPE_DOUBLE_EX:  
			// キャンセルボタンの生成
			btnCancel = new Button();
			add(btnCancel);
			// New buttons start hidden and disabled; enable() shows them later.
			btnCancel.visible(false);
			btnCancel.enable(false);
			btnCancel.setEventId(EVID_BTN_CANCEL);
			btnCancel.setPos(getWidth()-56, 0,56,56);
			btnCancel.setText("Cancel!");
		case TYPE_DOUBLE:
			// ボタン２の生成
			btn2 = new Button();
			add(btn2);
			btn2.visible(false);
			btn2.enable(false);
			btn2.setEventId(EVID_BTN_2);
			// 15/2 is integer 7, so with width 480 button 2 starts at x 247 and button 1 at 240 -
			// 7 - 208 = 25, leaving 14 pixels between them. Both sit 50 pixels above the bottom,
			// at y 220 for height 350.
			btn2_X = getWidth()/2+15/2;
			btn2_Y = getHeight()-BTN_H-50;
			// The centre of the button rectangle is passed together with Core.G_CC.
			btn2.setPos(btn2_X + BTN_W/2,btn2_Y + BTN_H/2,BTN_W,BTN_H, Core.G_CC);
			btn2.setImage(slice, btn2ID, btn2ID+1);
		case TYPE_SINGLE:
			// ボタン１の生成
			btn1 = new Button();
			add(btn1);
			btn1.visible(false);
			btn1.enable(false);
			btn1.setEventId(EVID_BTN_1);
			if (type == TYPE_SINGLE) {
				// A single button is centred: 240 - 104 = 136 for width 480.
				btn1_X = getWidth()/2-BTN_W/2;
				btn1_Y = getHeight()-BTN_H-50;
			}
			else {
				btn1_X = getWidth()/2-15/2-BTN_W;
				btn1_Y = getHeight()-BTN_H-50;
			}
			btn1.setPos(btn1_X + BTN_W/2,btn1_Y + BTN_H/2,BTN_W,BTN_H, Core.G_CC);
			btn1.setImage(slice, btn1ID, btn1ID+1);
		}
		isEffect = false;
		effectY = 0;
		super.visible(true);
		super.enable(true);
	}
	
	@Override
	protected void onClose() {
		Log.i("[Dialog::onClose]");
		// With the slice dropped, the next onOpen gets no image source unless setSlice is called
		// again.
		slice = null;
		if (btn1 != null) {
			btn1.release();
			btn1 = null;
		}
		if (btn2 != null) {
			btn2.release();
			btn2 = null;
		}
		if (btnCancel != null) {
			btnCancel.release();
			btnCancel = null;
		}
	}

	@Override
	protected void onProc(int pc) {
		if (isEffect) {
			// Each frame keeps 40 percent of the hidden height, truncated. For a 350-pixel window
			// that runs 175, 70, 28, 11, 4, 1, 0, after which the dialog and its buttons are
			// enabled.
			effectY = (int)(effectY * 0.4);
			if (effectY <= 0) {
				effectY = 0;
				isEffect = false;
				enable(true);
			}
			Log.i("effectY:"+effectY);
		}
		// This runs every frame and keeps the panel centred on its full-size middle: the top moves
		// down by half the hidden height while the height loses all of it.
		super.setPos(getX(),y+effectY/2, getWidth(),windowH - effectY );
	}

	@Override
	protected void onDraw(Graphics g, int pc, int ox, int oy) {
		core.getApp().getDataCache();

		g.setColor(0xFFFFFF);
		// The white fill covers only the inner area; the frame images below cover the 64-pixel
		// border.
		g.fillRect(getX()+CORNER_SIZE,getY()+CORNER_SIZE,getWidth()-CORNER_SIZE*2,getHeight()-CORNER_SIZE*2);

		// The edges are stretched from regions of the sliceID image to the panel's length, then
		// the four corners are drawn at 64 by 64.
		core.drawImage(g, sliceID, getX()+CORNER_SIZE,getY(),     getWidth()-CORNER_SIZE*2,CORNER_SIZE, CORNER_SIZE, 72,344,CORNER_SIZE,Core.G_LT, 0);
		core.drawImage(g, sliceID, getX()+CORNER_SIZE,getY()+getHeight()-CORNER_SIZE, getWidth()-CORNER_SIZE*2,CORNER_SIZE, CORNER_SIZE,440,344,CORNER_SIZE,Core.G_LT, 0);
		core.drawImage(g, sliceID, getX(),getY()+CORNER_SIZE,     CORNER_SIZE,getHeight()-CORNER_SIZE*2, 0, 136,CORNER_SIZE,304,Core.G_LT, 0);
		core.drawImage(g, sliceID, getX()+getWidth()-CORNER_SIZE,getY()+CORNER_SIZE, CORNER_SIZE,getHeight()-CORNER_SIZE*2, 408,136,CORNER_SIZE,304,Core.G_LT, 0);
		core.drawImage(g, sliceID, getX(),getY(),                         CORNER_SIZE,CORNER_SIZE, 0,  72,CORNER_SIZE,CORNER_SIZE,Core.G_LT, 0);
		core.drawImage(g, sliceID, getX()+getWidth()-CORNER_SIZE,getY(),             CORNER_SIZE,CORNER_SIZE, 408, 72,CORNER_SIZE,CORNER_SIZE,Core.G_LT, 0);
		core.drawImage(g, sliceID, getX(),getY()+getHeight()-CORNER_SIZE,         CORNER_SIZE,CORNER_SIZE, 0, 440,CORNER_SIZE,CORNER_SIZE,Core.G_LT, 0);
		core.drawImage(g, sliceID, getX()+getWidth()-CORNER_SIZE,getY()+getHeight()-CORNER_SIZE, CORNER_SIZE,CORNER_SIZE, 408,440,CORNER_SIZE,CORNER_SIZE,Core.G_LT, 0);

		// The message is not drawn while the opening effect runs, and the font size is set back to
		// 28 after it.
		if (effectY <= 0) {
			g.setColor(0x000000);
			core.setFontSize(23);
			core.drawWrapString(g, msg, 
					getX()+getWidth()/2,
					msgY, 
					470,200,
					Core.G_CC, 15,'\n');
			core.setFontSize(28);
		}

	}

	@Override
	protected boolean onEvent(int widgetid, int event, int param) {
		// This always returns false.
		boolean ret=false;

		switch(widgetid) {
		case EVID_BTN_1:
			if (event == Button.EVENT_PUSHED) {
				sendEvent(EVENT_BTN1_PUSHED);
				close();
				core.getApp().gSoundControl.play(30);
			}
			break;

		case EVID_BTN_2:
			if (event == Button.EVENT_PUSHED) {
				sendEvent(EVENT_BTN2_PUSHED);
				close();
				core.getApp().gSoundControl.play(30);
			}
			break;

		case EVID_BTN_CANCEL:
			if (event == Button.EVENT_PUSHED) {
				sendEvent(EVENT_CANCEL_PUSHED);
				close();
				core.getApp().gSoundControl.play(30);
			}
			break;
		}
		return ret;
	}


	public void setMessage(String msg,int offset_y) {
		this.msg = msg;
		// msgY comes from the current position and size, so setPos has to be called first.
		msgY = getY()+getHeight()/2+offset_y;
	}

	public void setMessage(String msg) {
		setMessage(msg,-45);
	}

	public void open() {
		// The effect starts with half the height hidden, e.g. 175 of 350, and records the full
		// height and top for onProc.
		isEffect = true;
		windowH = getHeight();
		effectY = (int)(getHeight() * 0.5f);
		y = getY();
		super.setPos(getX(), y+effectY/2, getWidth(),windowH - effectY );
		super.visible(true);
		super.enable(true);
	}

	public void close() {
		// This only hides and disables; the buttons are not released here.
		enable(false);
	}

	@Override
	public void setPos(int x,int y, int w,int h) {
		switch (type) {
		default:
			super.setPos(x, y, w, h);
		}
	}

	@Override
	public void enable(boolean enable) {
		// btn1 is used without a null check, so this must not run before onOpen. btn2 and the
		// cancel button are optional.
		btn1.enable(enable);
		btn1.visible(enable);
		if (btn2 != null) {
			btn2.enable(enable);
			btn2.visible(enable);
		}
		if (btnCancel != null) {
			btnCancel.enable(enable);
			btnCancel.visible(enable);
		}
		super.visible(enable);
		super.enable(enable);
	}

	public void setSlice(Slice slice, int id) {
		this.slice = slice;
		this.sliceID = id;
	}
}
