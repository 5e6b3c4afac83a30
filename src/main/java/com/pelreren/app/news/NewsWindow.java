/*
 * Shows the stored news entries in a scrolling TextArea framed by slice patterns, with a close
 * button. onOpen loads the common slice through a DataFrame, builds the text area and the button,
 * and feeds every entry from SystemData into the text area. Entering PC_INIT, whether from onOpen
 * or init(), resets the button, shows the text area and records the last news before going idle. A
 * pushed close button raises EV_CLOSE, and onClose releases the children and the DataFrame.
 */
package com.pelreren.app.news;

import com.pelreren.app.component.Button;
import com.pelreren.app.save.SystemData;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

public class NewsWindow extends Component {
	private static final int IMAGE_ID_START = 0;
	private static final int IMAGE_ID_END = 0;
	
	private static final int SLICE_ID_START = 0;
	private static final int SLICE_ID_END = 1;
		
	private static final int SLICE_ID_COMMON = 0;
	
	private static final int DATA_FRAME_MAX = 1;
	private static final int DB_ID_START = 0;
	private static final int DB_ID_END = 0;
	
	//buttonサイズ
	private static final int BUTTON_X = 240;
	private static final int BUTTON_Y = 640;
	private static final int BUTTON_SIZE_W = 336;
	private static final int BUTTON_SIZE_H = 48;
	
	//frameサイズ
	private static final int FRAME_HEIGHT = 600;
	private static final int FRAME_WIDTH = 432;
	private static final int FRAME_POS_X = 24;
	private static final int FRAME_POS_Y = 100;
	
	private final int PC_INIT = 0;
	private final int PC_PROC = 1;
	private final int PC_END = 2;
	
	public static final int EV_CLOSE = 0;
	
	private DataFrame df;
	private TextArea textArea;
	
	private Button btnClose;
	
	public NewsWindow() {
		df = null;
		textArea = null;
		btnClose = null;
	}
	
	@Override
	protected void onOpen() {
		
		Log.i("[MenuWindow::onOpen]");
		df = new DataFrame(core);
		
		df.init(DATA_FRAME_MAX);
		// Loads the common slice set under index 0, so it can be looked up through
		// df.getId(SLICE_ID_COMMON); the same slice decorates the text area and the close button.
		df.loadData(SLICE_ID_START, SLICE_ID_END, "common_000");
		
		DataCache dc = core.getApp().getDataCache(); 
		Slice slice = dc.getSlice(df.getId(SLICE_ID_COMMON));
        
		textArea = new TextArea();
		// The text area sits 40 pixels inside the frame and 80 below its top, at 64,180 with a
		// size of 352 by 428.
		textArea.setPos(FRAME_POS_X + 40, FRAME_POS_Y + 80, 352, 428);
		textArea.setImage(slice, 44, 45);

		
		add(textArea);
		textArea.hidden();
		
		btnClose = new Button();
		btnClose.setPos(BUTTON_X, BUTTON_Y, BUTTON_SIZE_W,BUTTON_SIZE_H, Core.G_CC);
		btnClose.setEventId(512);
		
		btnClose.setImage(slice, 18, 10);
		add(btnClose);
		
		enable(true);
		visible(true);
		
		SystemData data = core.getApp().gSysData;
		
		int num = data.getNewsNum();
		
		// Entries are appended from the highest index down, so with 3 stored items index 2 is
		// listed first and index 0 last.
		for(int i = num - 1; i >= 0; i--){
			textArea.setText(data.getNewsDate(i),data.getNewsText(i));	
		}
		
		joinPc(PC_INIT);
	}

	public void init(){
		joinPc(PC_INIT);
	}
	
	@Override
	protected void onClose() {
		Log.i("[MenuWindow::onClose]");
		
		if(textArea != null){
			textArea.release();
			textArea = null;
		}
		
		if (btnClose != null) {
			btnClose.release();
			btnClose = null;	
		}
		
		if (df != null) {
			df.release();
			df = null;
		}
	}

	@Override
	protected void onProc(int pc) {
		switch (pc) {
		case PC_INIT:
			btnClose.reset();
			textArea.show();
			
			// Each entry into PC_INIT, including one through init(), records the last news through
			// SystemData before going idle.
			core.getApp().gSysData.setLastNews(core);
			
			gotoPc(PC_PROC);
			
			break;
		case PC_PROC:
			break;
		case PC_END:
			textArea.hidden();
			
			break;
		}
	}

	@Override
	protected void onDraw(Graphics g, int pc, int ox, int oy) {
		
		DataCache dc = core.getApp().getDataCache(); 
		
		Slice slice = dc.getSlice(df.getId(SLICE_ID_COMMON));
		
		slice.drawPattern(g, 41, FRAME_POS_X, FRAME_POS_Y, 0);
		
		// The middle band of the frame is a 40-row strip from source y 776 stretched to 512 rows
		// under the 80-pixel top pattern; the bottom pattern lands at y 100+600-24-64 = 612.
		core.drawImage	(g, dc.getImage(df.getId(SLICE_ID_COMMON)), FRAME_POS_X,FRAME_POS_Y + 80,432,512,
						0,776,432,40, Core.G_LT, 0);
		
		slice.drawPattern(g, 43, FRAME_POS_X, FRAME_POS_Y + FRAME_HEIGHT - 24 - 64, 0);
		
	}

	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam) {
		switch (eventId) {
		case 512:
			if (wParam == Button.EVENT_PUSHED) {
				sendEvent(EV_CLOSE);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Also toggles the close button, so btnClose must already exist; onOpen calls enable(true)
	 * only after creating it.
	 */
	@Override
	public void enable(boolean enable) {
		super.enable(enable);
		btnClose.enable(enable);
	}
}
