/*
 * Shows a navigator character that now and then displays a random line of speech in a window.
 * onProc cycles through PC_PROC, PC_TALK, PC_TALK_WAIT and PC_NO_MSG_WAIT, with showCount as a
 * counter shared by all four states. The owner calls render to draw the character and, while
 * isMessageVisible is set, the window and text. setWordsDbs and setSlice must be called before the
 * first message or render, and render relies on the Words child created in onOpen.
 */
package com.pelreren.app.area;

import com.pelreren.app.component.Words;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.Util;

public class MenuNavi extends Component {
	
	/** E.制御:初期化 */
	private final int PC_INIT = 0;
	/** E.制御:処理 */	
	private final int PC_PROC = 1;
	/** E.制御:TALK */	
	private final int PC_TALK = 2;
	/** E.制御:表示 */	
	private final int PC_TALK_WAIT = 3;
	/** E.制御:なし */	
	private final int PC_NO_MSG_WAIT = 4;

	private Dbs mWordsDbs;
	private Slice mCharaSlice;
	private Slice mWindowSlice;
	private int mWindowImgId;
    private int mMessageId;
    private int mMessageNum;
	private Words words;
	/** セリフ表示のカウント */
	private int showCount;
	private boolean isMessageVisible;
	
	
	public MenuNavi() {
		mWordsDbs = null;
		mCharaSlice = null;
		mWindowSlice = null;
		words = null;
		isMessageVisible = false;
	}
	
	@Override
	protected void onOpen() {
	    Log.i("[MenuNavi::onOpen]");
	    words = new Words();
	    add(words);

	    enable(true);
		visible(true);
		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
	    Log.i("[MenuNavi::onClose]");
	    mWordsDbs = null;
	    mCharaSlice = null;
	    mWindowSlice = null;

	    if (words != null) {
			words.release();
			words = null;
		}

	}

	@Override
	protected void onProc(int pc) {
	    
	    switch(pc) {
	    case PC_INIT:
			gotoPc(PC_PROC);
			break;
	    case PC_PROC:
	        showCount++;
	        // On every 30th increment (counts 29, 59 and so on), a message starts when
	        // Util.getRand(3) returns 0. The line comes from the mMessageNum consecutive string
	        // ids that start at mMessageId.
	        if (showCount%30==29) {
	            if (Util.getRand(3) == 0){
		            showCount = 0;
		            isMessageVisible = true;
	        	    words.setMessage(mWordsDbs.getStr(mMessageId + Util.getRand(mMessageNum), 0));
	        	    words.startMessage();
	        	    gotoPc(PC_TALK);
	            }
	        }
	        
	        break;
	    case PC_TALK:
	        if (!words.isTalking()) {
		        // After typing ends, the text stays up for 61 calls until showCount drops below 0.
		        // The window then hides and 91 calls pass with no message before counting restarts
		        // from 0.
		        showCount = 60;
		        gotoPc(PC_TALK_WAIT);
	        }
	        break;
	    case PC_TALK_WAIT:
	        showCount--;
	        if (showCount<0) {
	            showCount = 90;
	            isMessageVisible = false;
	        	gotoPc(PC_NO_MSG_WAIT);
	        }
	        
	        break;
	    case PC_NO_MSG_WAIT:
	        showCount--;
	        if (showCount<0) {
	            showCount=0;
	            gotoPc(PC_PROC);
	        }
	        break;
	    }
	    
	    
	}

	/**
	 * Draws animation 3 while Words is still typing and 2 otherwise. The font is set to 20 for the
	 * window text and then to 28, so later drawing uses size 28.
	 */
	public void render(Graphics g) {
		if( words.isTalking() ) {
		    mCharaSlice.drawAnime( g, 3, getX()+(107), getY()+(260), core.gCounter, 0);
        } else {
		    mCharaSlice.drawAnime( g, 2, getX()+(107), getY()+(260), core.gCounter, 0);
		}
		if (isMessageVisible) {
		    mWindowSlice.drawPattern(g, mWindowImgId, getX()+170, getY()+10, 0);
		    
			core.setFontSize(20);
			core.drawWrapString(g, words.getMessage(), words.getLength(), 
			        getX()+(195), getY()+(22),
					225, 200/*画像にあわせること*/, 0/*カラー*/, 2, '\n');
			core.setFontSize(28);
		}
	}

	/**
	 * messageId is the first string id and messageNum the number of ids onProc picks from at
	 * random.
	 */
	public void setWordsDbs(Dbs wordsDbs, int messageId, int messageNum) {
		this.mWordsDbs = wordsDbs;
		this.mMessageId = messageId;
		this.mMessageNum = messageNum;
	}
		
	public void setSlice(Slice charaSlice, Slice windowSlice, int windowImgId){
		this.mCharaSlice = charaSlice;
		this.mWindowSlice = windowSlice;
		this.mWindowImgId = windowImgId;
	}
}
