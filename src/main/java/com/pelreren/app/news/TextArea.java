/*
 * Displays a scrollable list of date and message pairs with an optional scroll bar. The lists and
 * the Scroller exist only between onOpen and onClose, and addDate and addMessage skip while the
 * lists are null. setText appends one pair, lays out all entries through getTextHeight, passes the
 * total height to the Scroller and turns the bar on above 430 pixels. onDraw reads the stored
 * offsets and the scroller position to place each entry inside a clip, then draws the bar with a
 * thumb scaled to the content height.
 */
package com.pelreren.app.news;

import com.pelreren.app.component.Scroller;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

import java.util.ArrayList;

public class TextArea extends Component{
	
	private int lineId;
	private int tagId;
	private final int POS_X_SCROLL_BAR = 430;
	private final int POS_Y_SCROLL_BAR = 180;
	private final int SCROLL_BAR_WIDTH = 6;
	private final int SCROLL_BAR_HEIGHT = 430;
	private Scroller mScroller;
	/**
	 * Set by setText when the laid-out text is taller than SCROLL_BAR_HEIGHT (430).
	 */
	private boolean mIsDrawScrBar;
	
	private ArrayList<String> dateArray;
	private ArrayList<String>mesArray;
	/**
	 * Per-entry vertical offsets relative to the content top, filled by getTextHeight and read by
	 * onDraw at the same index.
	 */
	private ArrayList<Integer> dateHeightArray;
	private ArrayList<Integer> mesHeightArray;
	private Slice slice;

	public TextArea() {
		mScroller = null;
		mIsDrawScrBar = false;
		dateArray = null;
		mesArray = null;
		dateHeightArray = null;
		mesHeightArray = null;
		slice = null;
	}
	
	@Override
	protected void onOpen() {

		Log.i("[TextArea::onOpen]");
		 mScroller = new Scroller();
		 add(mScroller);
		 mScroller.hidden();

		 mScroller.setPos(0, 0, getWidth(), getHeight());
		 dateArray = new ArrayList<String>();
		 mesArray = new ArrayList<String>();
		 dateHeightArray = new ArrayList<Integer>();
		 mesHeightArray = new ArrayList<Integer>();
		
	}

	@Override
	protected void onClose() {
		
		Log.i("[TextArea::onClose]");
		
		slice = null;
		if(mScroller != null)
		{
			mScroller.release();
			mScroller = null;
		}
		
		if(dateArray != null)
		{
			for(int i=0; i < dateArray.size(); i++)
			{
				if(dateArray.get(i) != null)
				{
					dateArray.set(i,null);
				}
			}
			
			dateArray.clear();
			dateArray = null;
		}
		
		if(mesArray != null)
		{
			for(int i=0; i < mesArray.size(); i++)
			{
				if(mesArray.get(i) != null)
				{
					mesArray.set(i,null);
				}
			}
			
			mesArray.clear();
			mesArray = null;
		}

		if(dateHeightArray != null)
		{
			for(int i=0; i < dateHeightArray.size(); i++)
			{
				if(dateHeightArray.get(i) != null)
				{
					dateHeightArray.set(i,null);
				}
			}
			
			dateHeightArray.clear();
			dateHeightArray = null;
		}
		
		if(mesHeightArray != null)
		{
			for(int i=0; i < mesHeightArray.size(); i++)
			{
				if(mesHeightArray.get(i) != null)
				{
					mesHeightArray.set(i,null);
				}
			}
			
			mesHeightArray.clear();
			mesHeightArray = null;
		}
	}
	
	@Override
	protected void onDraw(Graphics g, int pc, int ox, int oy) {
		
		g.setColor(0x000000);
		// Clips to the area so text moved by the scroll offset is cut at its edges; the clip is
		// cleared before the bar, which lies outside it, since NewsWindow's area starts at x 64
		// with width 352 and ends at 416, short of 430.
		core.setClip(ox, oy, getWidth(), getHeight());
		
		int i, y, wrap;
		y = 0;
		
		core.setFontSize(20);
		
		if(dateArray != null && mesArray != null){
			for(i=0; i < dateArray.size(); i++)
			{
				if(slice!= null){
					// Every entry is drawn at scroll Y plus its stored offset, so a negative
					// scroll Y lifts the list.
					slice.drawPattern(g, tagId, ox, mScroller.getScrollY() + oy + y + dateHeightArray.get(i), 0);
				}

				wrap = core.drawWrapString(g, dateArray.get(i), ox, mScroller.getScrollY() + oy + y + dateHeightArray.get(i), 
					getWidth(), 65535, Core.G_LT, 0,'\n');

				wrap = core.drawWrapString(g, mesArray.get(i), ox, mScroller.getScrollY() + oy + y + mesHeightArray.get(i),
					getWidth(), 65535, Core.G_LT, 0,'\n');
				
				if(slice!= null){
					slice.drawPattern(g, lineId, ox, wrap + 25, 0);
				}
			}
		}
		
		core.setFontSize(28);
		
		core.clearClip();
		
		
		if (mIsDrawScrBar) {
			// Converts the fixed bar position 430,180 into the ox/oy frame by subtracting this
			// component's own position.
			i = getX() - POS_X_SCROLL_BAR;
			y = getY() - POS_Y_SCROLL_BAR;
			
			g.setColor(0xAC6A00);
			int alpha = 255;
			
			if(mScroller.isMove()){
				g.setAlpha(alpha);
			}else{
				g.setAlpha(alpha);
			}
			g.fillRect(ox-i,  oy-y,SCROLL_BAR_WIDTH ,SCROLL_BAR_HEIGHT);
			
			g.setColor(0xE5E0B5);
			if(mScroller.isMove()){
				g.setAlpha(255);
			}else{
				g.setAlpha(255);
			}
			
			// The thumb scales with the visible-to-content ratio: contents of 860 give 0.5 and a
			// 215-pixel thumb, and a scroll Y of -200 gives an offset of -100, which the
			// subtraction below turns into a thumb 100 pixels lower.
			float offsetScale = (float)SCROLL_BAR_HEIGHT / mScroller.getContentsHeight();
			float thumbOffset = mScroller.getScrollY() * offsetScale;
			float lengthScale = (float)SCROLL_BAR_HEIGHT / mScroller.getContentsHeight();
			float thumbLength = SCROLL_BAR_HEIGHT * lengthScale;
			
			g.fillRect(ox-i,  oy-y-(int)thumbOffset,SCROLL_BAR_WIDTH ,(int)thumbLength);
			
			g.setAlpha(255);
		}
		
	}

	public void show(){
		enable(true);
		visible(true);
		mScroller.show();
	}
	
	public void hidden(){
		enable(false);
		visible(false);
		mScroller.hidden();
		mScroller.initSpeed();
	}
	
	/**
	 * Each call appends one pair, lays out all stored entries again, then hands the total height
	 * to the scroller.
	 */
	public void setText(String d, String m){
		addDate(d);
		addMessage(m);
		int textHeight = getTextHeight();
		mScroller.setContentsSize(getWidth(), textHeight);
		
		if (textHeight > SCROLL_BAR_HEIGHT){
			mIsDrawScrBar = true;
		}else {
			mIsDrawScrBar = false;
		}
	}
	/**
	 * 表示するテキストを追加する
	 * @param t 表示するテキスト
	 */
	private void addDate(String t){
		
		if(dateArray != null){
			dateArray.add(t);	
		}
	}
	
		/**
		 * 表示するテキストを追加する
		 * @param t 表示するテキスト
		 */
		private void addMessage(String t){
			
			if(mesArray != null){
				mesArray.add(t);	
			}
		}


	/**
	 * Lays entries out top to bottom, with a date taking 15 pixels per wrapped line and its
	 * message 25; a 1-line date and a 3-line message put the date at 0, the message at 15 and the
	 * next entry at 90. Returns 0 when the lists are absent.
	 */
	private int getTextHeight(){
		int i;
		int textHeight = 0;
		int startHeight = 0;
		
		if(dateArray != null && mesArray != null)
		{
			for(i=0;i < dateArray.size();i++)
			{
				dateHeightArray.add(i, startHeight);
				
				int lineTmp = core.getWrapStringLineNum(dateArray.get(i), 0, startHeight, 
						getWidth() , 65535, Core.G_LT, 4, '\n');
				startHeight += lineTmp * 15;

				mesHeightArray.add(i, startHeight);

				int lineTmp2 = core.getWrapStringLineNum(mesArray.get(i), 0, startHeight, 
						getWidth() , 65535, Core.G_LT, 4, '\n');
				startHeight += lineTmp2 * 25;
			}
			
			return startHeight;
		}
		
		return textHeight;
	}
	
	public void setImage(Slice slice,int tagId,int lineId){
		this.slice = slice;
		this.tagId = tagId;
		this.lineId = lineId;
	}
	
}
