/*
 * Tracks a two-axis scroll position kept within zero and the maximum range set by setContentsSize.
 * The stored position counts from the maximum end: setting the size resets it to the maximum, and
 * getScrollX/Y report (position + drag) - maximum, which is zero or below at rest. Pan events set
 * a temporary drag offset that the getters include, and pan end commits it through addScroll. A
 * flick stores speeds that are committed at the next pan start. onProc clamps the stored position
 * every frame.
 */
package com.pelreren.app.component;

import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

public class Scroller extends Component {
    private int scrollX = 0;
    private int scrollY = 0;
    private int maxScrollX = 0;
    private int maxScrollY = 0;

    private int contentsWidth = 0;
    private int contentsHeight = 0;

    private int dragX = 0;
    private int dragY = 0;

    private int speedX = 0;
    private int speedY = 0;

    @Override
    protected void onOpen() {
        Log.i("[Scroller::onOpen]");
    }

    @Override
    protected void onClose() {
        Log.i("[Scroller::onClose]");
    }

    @Override
    protected void onProc(int pc) {
        if (scrollX < 0) {
            scrollX = 0;
        }

        if (scrollX >= maxScrollX) {
            scrollX = maxScrollX;
        }

        if (scrollY < 0) {
            scrollY = 0;
        }

        if (scrollY >= maxScrollY) {
            scrollY = maxScrollY;
        }

    }

    @Override
    protected void onDraw(Graphics g, int pc, int ox, int oy) {
    }

    @Override
    protected boolean onPan(int state, int x, int y, int moveX, int moveY) {
        // The pan is handled as a drag only when both its start y and y + moveY are at most 720.
        // Otherwise any pending vertical drag is committed, and only the upper bound is clamped.
        if (y <= 720 && y + moveY <= 720) {
            // An axis with no scroll range ignores movement, so its drag stays zero.
            if (maxScrollX == 0) {
                moveX = 0;
            }

            if (maxScrollY == 0) {
                moveY = 0;
            }

            switch (state) {
            case Core.EVENT_PAN_START:
                // Pan start first commits the speed left by the last flick and then clears it, so
                // a flick only takes effect once.
                addScroll(speedX, speedY);
                speedX = 0;
                speedY = 0;

                dragX = moveX;
                dragY = moveY;
                break;
            case Core.EVENT_PAN:
                dragX = moveX;
                dragY = moveY;
                break;
            case Core.EVENT_PAN_END:
                addScroll(moveX, moveY);
                dragX = 0;
                dragY = 0;
                break;
            }

            // Horizontal overshoot is halved. For example, scrollX 90, max 100 and dragX 30 become
            // dragX (120-100)/2 = 10. At the low end, scrollX 5 and dragX -15 become dragX -5.
            if (scrollX + dragX >= maxScrollX) {
                dragX = (scrollX + dragX - maxScrollX) / 2;
            }

            if (scrollX + dragX < 0) {
                dragX = (scrollX + dragX) / 2;
            }

            // Vertical overshoot is not softened: the position snaps to the bound and the drag is
            // dropped.
            if (scrollY + dragY >= maxScrollY) {
                scrollY = maxScrollY;
                dragY = 0;
            }

            if (scrollY + dragY < 0) {
                dragY = 0;
                scrollY = 0;
            }
        } else {
            speedY = 0;
            scrollY += dragY;
            dragY = 0;

            if (scrollY >= maxScrollY) {
                scrollY = maxScrollY;
            }
        }

        return false;
    }

    @Override
    protected boolean onFrick(int dx, int dy) {
        // A flick with dy above 720 stops all motion instead of setting a speed.
        if (dy > 720) {
            speedX = 0;
            speedY = 0;

            dragX = 0;
            dragY = 0;
        } else {
            speedX = dx;
            speedY = dy;
        }

        return false;
    }

    public void show() {
        enable(true);
    }

    public void hidden() {
        visible(false);
        enable(false);
    }

    public void setContentsSize(int w, int h) {
        contentsWidth = w;
        contentsHeight = h;

        // Growing the content to at least the view size keeps both maximums non-negative. The
        // position then starts at the maximum end, which the getters report as 0.
        if (contentsWidth < getWidth()) {
            contentsWidth = getWidth();
        }

        if (contentsHeight < getHeight()) {
            contentsHeight = getHeight();
        }

        maxScrollX = contentsWidth - getWidth();
        maxScrollY = contentsHeight - getHeight();

        scrollX = maxScrollX;
        scrollY = maxScrollY;
    }

    public void addScroll(int vx, int vy) {
        scrollX += vx;
        scrollY += vy;

        if (scrollX < 0) {
            scrollX = 0;
        }

        if (scrollX >= maxScrollX) {
            scrollX = maxScrollX;
        }

        if (scrollY < 0) {
            scrollY = 0;
        }

        if (scrollY >= maxScrollY) {
            scrollY = maxScrollY;
        }
    }

    public void setScroll(int x, int y) {
        // The arguments are relative to the maximum end. For example, with maxScrollY 300,
        // setScroll(0, -100) leaves scrollY at 200, and getScrollY reports -100.
        scrollX = maxScrollX;
        scrollY = maxScrollY;

        addScroll(x, y);
    }

    public int getScrollX() {
        return ((scrollX + dragX) - maxScrollX);
    }

    public int getScrollY() {
        return ((scrollY + dragY) - maxScrollY);
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    public void initSpeed() {
        speedX = 0;
        speedY = 0;
    }

    public int getContentsHeight() {
        return contentsHeight;
    }

    public boolean isMove() {
        // True while a drag is in progress or a flick speed is still waiting to be committed.
        return (speedX != 0 || speedY != 0 || dragX != 0 || dragY != 0);
    }
}
