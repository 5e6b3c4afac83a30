/*
 * Shows a vertical list of date and message pairs inside a clipped area, scrolled by a hidden
 * child Scroller. setText appends a pair, recomputes each entry's y offsets from wrapped line
 * counts and passes the total height to the Scroller, which resets the position. onDraw adds the
 * scroller's offset (zero or negative at rest) to each stored offset, draws optional tag and
 * separator images, and draws a scroll bar when the content is taller than the bar. onOpen creates
 * the Scroller and the lists, so it must run before setText, show or hidden.
 */
package com.pelreren.app.component;

import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

import java.util.ArrayList;

public class TextArea extends Component {
    /**
     * Bar placement constants: onDraw subtracts them from the component position to place the bar.
     * The bar height also sets the threshold for showing it.
     */
    private final int POS_X_SCROLL_BAR = 430;
    private final int POS_Y_SCROLL_BAR = 180;
    private final int SCROLL_BAR_WIDTH = 6;
    private final int SCROLL_BAR_HEIGHT = 396 + 34;

    private Scroller mScroller = null;
    private boolean mIsDrawScrBar = false;

    private ArrayList<String> dateArray = null;
    private ArrayList<String> mesArray = null;
    private ArrayList<Integer> dateHeightArray = null;
    private ArrayList<Integer> mesHeightArray = null;

    private Slice slice = null;

    @Override
    protected void onOpen() {
        Log.i("[TextArea::onOpen]");

        // The scroller covers this whole area but starts hidden and disabled. show enables it
        // again but does not make it visible.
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

        // The child scroller is released here, so later calls to show, hidden or setText would
        // find it null.
        if (mScroller != null) {
            mScroller.release();
            mScroller = null;
        }

        if (dateArray != null) {
            for (int i = 0; i < dateArray.size(); i++) {
                if (dateArray.get(i) != null) dateArray.set(i, null);
            }
            dateArray.clear();
            dateArray = null;
        }

        if (mesArray != null) {
            for (int i = 0; i < mesArray.size(); i++) {
                if (mesArray.get(i) != null) mesArray.set(i, null);
            }
            mesArray.clear();
            mesArray = null;
        }

        if (dateHeightArray != null) {
            for (int i = 0; i < dateHeightArray.size(); i++) {
                if (dateHeightArray.get(i) != null) dateHeightArray.set(i, null);
            }
            dateHeightArray.clear();
            dateHeightArray = null;
        }

        if (mesHeightArray != null) {
            for (int i = 0; i < mesHeightArray.size(); i++) {
                if (mesHeightArray.get(i) != null) mesHeightArray.set(i, null);
            }
            mesHeightArray.clear();
            mesHeightArray = null;
        }
    }

    @Override
    protected void onDraw(Graphics g, int pc, int ox, int oy) {
        g.setColor(0);
        core.setClip(ox, oy, getWidth(), getHeight());

        int cnt = 0;
        core.setFontSize(20);

        if (dateArray != null && mesArray != null) {
            for (int i = 0; i < dateArray.size(); i++) {
                // Each entry's y is the top plus the scroll offset plus its precomputed offset;
                // cnt stays 0, so it adds nothing.
                if (slice != null) slice.drawPattern(g, tagId, ox, (oy + mScroller.getScrollY()) + cnt
                                + dateHeightArray.get(i).intValue(), 0);

                core.drawWrapString(g, dateArray.get(i), ox, (oy + mScroller.getScrollY()) + cnt
                                + dateHeightArray.get(i).intValue(), getWidth(), 0xffff, Core.G_LT, 0, '\n');

                // The y returned after drawing the message places the separator pattern 25 px
                // below it.
                int newY = core.drawWrapString(g, mesArray.get(i), ox, (oy + mScroller.getScrollY()) + cnt
                                + mesHeightArray.get(i).intValue(), getWidth(), 0xffff, Core.G_LT,
                                0, '\n');

                if (slice != null) slice.drawPattern(g, lineId, ox, newY + 25, 0);
            }
        }

        core.setFontSize(28);
        core.clearClip();

        if (mIsDrawScrBar == true) {
            // The bar is offset by the component's position minus 430 on x and 180 on y, and is
            // drawn after the clip is cleared, so it may lie outside the text area.
            int tempX = getX() - POS_X_SCROLL_BAR;
            int tempY = getY() - POS_Y_SCROLL_BAR;

            g.setColor(0xac6a00);
            if (mScroller.isMove()) g.setAlpha(255);
            else g.setAlpha(255);

            g.fillRect(ox - tempX, oy - tempY, SCROLL_BAR_WIDTH, SCROLL_BAR_HEIGHT);

            g.setColor(0xe5e0b5);
            if (mScroller.isMove()) g.setAlpha(255);
            else g.setAlpha(255);

            // Both the thumb offset and the thumb length scale by bar height over content height.
            // For example, with content 860 and bar 430, a scroll of -200 moves the thumb 100 px
            // down, and the thumb is 215 px long.
            float thumbOffset = ((float) (SCROLL_BAR_HEIGHT) / mScroller.getContentsHeight()) * mScroller.getScrollY();
            float thumbLength = ((float) (SCROLL_BAR_HEIGHT) / mScroller.getContentsHeight()) * SCROLL_BAR_HEIGHT;
            g.fillRect(ox - tempX, oy - tempY - (int) thumbOffset, SCROLL_BAR_WIDTH, (int) thumbLength);

            g.setAlpha(255);
        }
    }

    public void show() {
        enable(true);
        visible(true);
        mScroller.show();
    }

    public void hidden() {
        enable(false);
        visible(false);
        mScroller.hidden();
        mScroller.initSpeed();
    }

    public void setText(String d, String m) {
        addDate(d);
        addMessage(m);

        int textHeight = getTextHeight();
        mScroller.setContentsSize(getWidth(), textHeight);

        // The bar is shown only when the text is taller than 430 px.
        if (textHeight > SCROLL_BAR_HEIGHT) mIsDrawScrBar = true;
        else mIsDrawScrBar = false;
    }

    private void addDate(String t) {
        if (dateArray != null) dateArray.add(t);
    }

    private void addMessage(String t) {
        if (mesArray != null) mesArray.add(t);
    }

    /**
     * Offsets are accumulated from zero on every call: 15 px per date line and 25 px per message
     * line. For example, a 2-line date and a 3-line message starting at 0 give a date offset of 0,
     * a message offset of 30 and a next start of 105.
     */
    private int getTextHeight() {
        int temp = 0;

        if (dateArray != null && mesArray != null) {
            for (int i = 0; i < dateArray.size(); i++) {
                dateHeightArray.add(i, Integer.valueOf(temp));
                int lineNum = core.getWrapStringLineNum(dateArray.get(i), 0, temp, getWidth(), 0xffff,
                                Core.G_LT, 4, '\n');
                temp += (lineNum * 15); // font 20's height

                mesHeightArray.add(i, Integer.valueOf(temp));
                lineNum = core.getWrapStringLineNum(mesArray.get(i), 0, temp, getWidth(), 0xffff,
                                Core.G_LT, 4, '\n');
                temp += (lineNum * 25);
            }

            return temp;
        }

        return temp;
    }

    /**
     * The tag pattern is drawn at each date's offset, and the line pattern under each message.
     */
    public void setImage(Slice slice, int tagId, int lineId) {
        this.slice = slice;
        this.tagId = tagId;
        this.lineId = lineId;
    }

    private int tagId;
    private int lineId;

}
