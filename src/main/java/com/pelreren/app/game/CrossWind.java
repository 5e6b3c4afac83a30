/*
 * Models a changing crosswind and its on-screen indicator. Each onProc call counts a timer down.
 * When it expires, the wind reserved earlier becomes current, a strength is rolled for it, and a
 * new wind is reserved, so onDraw can hint at the coming change. getVolume hands the current wind
 * out as a signed amount, and setShowMode slides the indicator in or out. With no slices given
 * through setSlice, onDraw falls back to a text label.
 */
package com.pelreren.app.game;

import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Util;

public class CrossWind extends Component {

    private static final int FORCE_NONE = 0;
    private static final int FORCE_WEAK = 1;
    private static final int FORCE_STRONG = 2;
    private static final int FORCE_MAX = 3;

    private static final int DIRECTION_RIGHT = 0;
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_MAX = 2;

    public static final int SHOW_MOVE_OUT = 0;
    public static final int SHOW_MOVE_IN = 1;
    public static final int SHOW_STOP_OUT = 2;
    public static final int SHOW_STOP_IN = 3;

    private static final int STOP_POS_X = 168;

    private static final int TIMER_LIMIT_SHORT = 120;
    private static final int TIMER_LIMIT_LONG = 240;

    /**
     * Current strength level and direction; direction stays unchanged while the strength is
     * FORCE_NONE.
     */
    private int force = FORCE_NONE;
    private int direction = DIRECTION_RIGHT;

    /**
     * The wind that takes over when the timer next runs out; onDraw shows it ahead of time.
     */
    private int nextForce = FORCE_NONE;
    private int nextDirection = DIRECTION_RIGHT;

    /**
     * Unsigned strength for the current level; getVolume adds the sign from direction.
     */
    private float volume = 0;

    /**
     * Frames left before the reserved wind takes over, rolled by Util.getRand between
     * TIMER_LIMIT_SHORT and TIMER_LIMIT_LONG.
     */
    private int timer;
    /**
     * Slide offset of the indicator, from 0 when out to STOP_POS_X when in; onDraw turns it into a
     * vertical position.
     */
    private int iconPosX;
    private int showMode;

    private Slice sliceBg = null;
    private Slice slice = null;

    public CrossWind() {
    }

    @Override
    protected void onOpen() {
        timer = Util.getRand(TIMER_LIMIT_SHORT, TIMER_LIMIT_LONG);

        force = Util.getRand(FORCE_MAX);
        direction = Util.getRand(DIRECTION_MAX);

        nextForce = Util.getRand(FORCE_MAX);
        nextDirection = Util.getRand(DIRECTION_MAX);

        switch (force) {
        case FORCE_NONE:
            volume = 0;
            break;
        case FORCE_WEAK:
            // Weak wind is getRand(5, 6) scaled by 0.1, near 0.5–0.6; strong is getRand(8, 12)
            // scaled by 0.1, near 0.8–1.2.
            volume = Util.getRand(5, 6);
            volume = (float) (volume * 0.1);
            break;
        case FORCE_STRONG:
            volume = Util.getRand(8, 12);
            volume = (float) (volume * 0.1);
            break;
        }

        // Advances the slide by one step at open time, the same step each onProc call makes.
        switch (showMode) {
        case SHOW_MOVE_OUT:
            iconPosX -= 10;
            if (iconPosX <= 0) {
                iconPosX = 0;
                showMode = SHOW_STOP_OUT;
            }
            break;
        case SHOW_MOVE_IN:
            iconPosX += 10;
            if (iconPosX >= STOP_POS_X) {
                iconPosX = STOP_POS_X;
                showMode = SHOW_STOP_IN;
            }
            break;
        case SHOW_STOP_OUT:
            iconPosX = 0;
            break;
        case SHOW_STOP_IN:
            iconPosX = STOP_POS_X;
            break;
        }
    }

    @Override
    protected void onClose() {
        sliceBg = null;
        slice = null;
    }

    @Override
    protected void onProc(int pc) {
        timer--;
        if (timer <= 0) {
            // セット
            timer = Util.getRand(TIMER_LIMIT_SHORT, TIMER_LIMIT_LONG);

            force = nextForce;
            // A calm new wind keeps the old direction, so the arrows do not flip while there is no
            // wind.
            if (force != FORCE_NONE) {
                direction = nextDirection;
            }

            switch (force) {
            case FORCE_NONE:
                volume = 0;
                break;
            case FORCE_WEAK:
                volume = Util.getRand(5, 6);
                volume = (float) (volume * 0.1);
                break;
            case FORCE_STRONG:
                volume = Util.getRand(8, 12);
                volume = (float) (volume * 0.1);
                break;
            }

            // 予約
            nextForce = Util.getRand(FORCE_MAX);
            // Only a windy current state re-rolls the reserved direction; after a calm turn the
            // previous reservation carries over.
            if (force != FORCE_NONE) {
                nextDirection = Util.getRand(DIRECTION_MAX);
            }
        }

        // Slides 10 pixels per call. Starting from STOP_POS_X 168, it takes 17 calls to pass 0,
        // clamp, and switch to SHOW_STOP_OUT.
        switch (showMode) {
        case SHOW_MOVE_OUT:
            iconPosX -= 10;
            if (iconPosX <= 0) {
                iconPosX = 0;
                showMode = SHOW_STOP_OUT;
            }
            break;
        case SHOW_MOVE_IN:
            iconPosX += 10;
            if (iconPosX >= STOP_POS_X) {
                iconPosX = STOP_POS_X;
                showMode = SHOW_STOP_IN;
            }
            break;
        case SHOW_STOP_OUT:
            iconPosX = 0;
            break;
        case SHOW_STOP_IN:
            iconPosX = STOP_POS_X;
            break;
        }
    }

    @Override
    protected void onDraw(Graphics g, int pc, int ox, int oy) {
        int dx = 0;
        int dy = 0;
        int nextImage = 0;

        // Text fallback when either slice is missing: a strength label, plus a direction label
        // when there is wind.
        if (slice == null || sliceBg == null) {
            g.setColor(0xffffff);

            String[] stateStr = { "\u7121", "\u5f31", "\u5f37" };
            String[] dirStr = { "\u53f3", "\u5de6" };

            String str = stateStr[force];
            if (force != FORCE_NONE) {
                str += dirStr[direction];
            }

            core.drawString(g, str, 410, 60, Core.G_LT);
        } else {
            // 一番外側(bg)
            dx = 155;

            // iconPosX 0 puts the panel at y 808. At STOP_POS_X 168 it reaches 640, which is also
            // the clamp floor.
            dy = 808 - iconPosX;
            if (dy < 640) {
                dy = 640;
            }

            sliceBg.drawPattern(g, 58, dx - 15, dy, 0); // 2番目

            slice.drawPattern(g, 49, dx + 52, dy, 0); // 3番目

            dy += 32;

            //矢印表示
            dx += 30;

            nextImage = 28;
            switch (force) {
            case FORCE_NONE:
                nextImage = 28;
                break;
            case FORCE_WEAK:
                nextImage = 27;
                break;
            case FORCE_STRONG:
                nextImage = 26;
                break;
            }

            // 8フレームごとに画像を切り替える
            int frameSize = 8;
            // gCounter % 16 / 8 gives frame 0 for eight frames, then frame 1 for eight.
            int anime = core.gCounter % (frameSize * 2);

            // アニメ番号切り替え(0-1)
            anime = anime / frameSize;

            if (nextForce != FORCE_NONE || force != FORCE_NONE) {
                // 予約と現在が異なる場合のみ、予約表示になる
                if (nextForce != force || nextDirection != direction) {
                    // 予約フラグ
                    // 残り時間が少なくなるほど、早送りになる
                    if (timer < 60) {
                        anime += 2;
                    } else if (timer < 120) {
                        anime += 1;
                    }
                }
            }

            slice.drawAnime(g, nextImage, 219, dy - 8, anime, 0);

            // The gCounter-driven wind animation runs on the left image for DIRECTION_LEFT and the
            // right image otherwise. The other arrow, and both arrows when calm, show static frame
            // 1.
            if (force != FORCE_NONE) {
                if (direction == DIRECTION_LEFT) {
                    slice.drawAnime(g, 24, dx, dy, core.gCounter, 0); // 風
                    slice.drawAnime(g, 4, 264, dy, 1, 0);
                } else {
                    slice.drawAnime(g, 5, dx, dy, 1, 0);
                    slice.drawAnime(g, 25, 264, dy, core.gCounter, 0); // 風
                }
            } else {
                slice.drawAnime(g, 5, dx, dy, 1, 0);
                slice.drawAnime(g, 4, 264, dy, 1, 0);
            }
        }
    }

    public float getVolume() {
        // Positive for DIRECTION_RIGHT, negative for DIRECTION_LEFT, and zero when calm.
        return (direction == DIRECTION_RIGHT ? volume : -volume);
    }

    public void setSlice(Slice s, Slice bg) {
        slice = s;
        sliceBg = bg;
    }

    public void setShowMode(int mode) {
        showMode = mode;
    }

    /**
     * True only once the slide-out has finished, not while SHOW_MOVE_OUT is still moving.
     */
    public boolean isShowOUT() {
        return (showMode == SHOW_STOP_OUT);
    }
}
