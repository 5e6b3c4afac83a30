/*
 * Implements a tappable widget. A tap in the normal state starts a short countdown and enters the
 * pushed state. Each processing step counts the timer down, and when it expires the widget sends
 * EVENT_PUSHED and returns to normal. Drawing uses a slice animation chosen by state and enabled
 * flag, or a translucent coloured rectangle when no slice is set. The label text is always drawn
 * at the top-left.
 */
package com.pelreren.app.component;

import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;

public class Button extends Component {
    public static final int EVENT_PUSHED = 1;

    private final int PC_STATE_NORMAL = 1;
    private final int PC_STATE_PUSHED = 2;

    private Slice slice = null;
    private int animeId = -1;
    private int pushAnimeId;

    private int timer;

    private String text = "";

    @Override
    protected void onOpen() {
        Log.i("[Button::onOpen]");
        visible(true);
        enable(true);
        joinPc(PC_STATE_NORMAL);
    }

    @Override
    protected void onClose() {
        Log.i("[Button::onClose]");
    }

    /**
     * The alignment flags move the given anchor to the top-left corner: for example x=100 and w=40
     * with G_HCENTER give a left edge of 80. Right alignment takes precedence over centering on x,
     * and bottom takes precedence over centering on y.
     */
    public void setPos(int x, int y, int w, int h, int align) {
        if ((align & Core.G_RIGHT) != 0) {
            x -= w;
        } else if ((align & Core.G_HCENTER) != 0) {
            x -= w / 2;
        }

        if ((align & Core.G_BOTTOM) != 0) {
            y -= h;
        } else if ((align & Core.G_VCENTER) != 0) {
            y -= h / 2;
        }

        super.setPos(x, y, w, h);
    }

    public void setImage(Slice slice, int animeId, int pushAnimeId) {
        this.slice = slice;
        this.animeId = animeId;
        this.pushAnimeId = pushAnimeId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isPushed() {
        return (getPc() == PC_STATE_PUSHED);
    }

    public void reset() {
        joinPc(PC_STATE_NORMAL);
    }

    @Override
    protected void onProc(int pc) {
        // The timer is set to 2 by a tap and drops by one per call, so the event fires on the
        // third call in the pushed state (2, 1, 0, then -1).
        switch (pc) {
        case PC_STATE_PUSHED:
            timer--;
            if (timer < 0) {
                sendEvent(EVENT_PUSHED);
                joinPc(PC_STATE_NORMAL);
            }
            break;
        }
    }

    @Override
    protected boolean onEvent(int eventId, int wParam, int lParam) {
        return false;
    }

    @Override
    protected boolean onTap(int x, int y) {
        // A tap while already pushed does not restart the countdown, but it is still consumed by
        // returning true.
        if (getPc() == PC_STATE_NORMAL) {
            timer = 2;
            core.getApp().setVibration(60);
            joinPc(PC_STATE_PUSHED);
        }

        return true;
    }

    public void performTap() {
        // Coordinates are not used by onTap, so zeros stand for any tap.
        onTap(0, 0);
    }

    @Override
    protected void onDraw(Graphics g, int pc, int ox, int oy) {
        if (slice != null) {
            // The normal animation is used only when the state is normal and the button is
            // enabled, otherwise the pushed one; either is centred on the button.
            slice.drawAnime(g, (pc == PC_STATE_NORMAL && isEnable() == true) ? animeId : pushAnimeId, ox + getWidth()
                            / 2,
                            oy + getHeight() / 2, core.gCounter, false);
        } else {
            if (pc == PC_STATE_NORMAL) {
                g.setColor(0xff0000);
            } else {
                g.setColor(0x0000ff);
            }

            g.setAlpha(128);
            g.fillRect(ox, oy, getWidth(), getHeight());
            g.setAlpha(255);
        }

        g.setColor(0);
        core.drawString(g, text, ox, oy, Core.G_LT);
    }
}
