/*
 * A single drifting cloud sprite. The constructor picks one of three looks, each with a size and a
 * speed multiplier. update moves the cloud sideways and wraps it across the 0–480 range.
 */
package com.pelreren.app.game;

import com.pelreren.fw.Util;

class Cloud {
    private float x;
    private int y;
    private int resId;
    private int size;
    private float rate;
    private float speed;

    public Cloud(float newX, int newY) {
        x = newX;
        y = newY;

        // Weights 0 and 1 scale Util.getRand(80, 95) and Util.getRand(95, 110) by 0.01, giving
        // multipliers near 0.8–0.95 and 0.95–1.1. The small cloud, type 2, uses a fixed 1.2.
        int type = Util.getRand(3);
        switch (type) {
        case 0:
            resId = 54;
            size = 152;
            rate = Util.getRand(80, 95) * 0.01f;
            break;
        case 1:
            resId = 55;
            size = 144;
            rate = Util.getRand(95, 110) * 0.01f;
            break;
        case 2:
            resId = 56;
            size = 72;
            rate = 1.1999999f;
            break;
        default:
            resId = 54;
            size = 152;
            rate = Util.getRand(80, 95) * 0.01f;
            break;
        }

        speed = 0.0f;
    }

    /**
     * A nonzero adjust sets speed directly to adjust * rate, and a zero adjust lets the last speed
     * fade by 5% per call. For example, size 152 at x -253 gives -253 + 100 + 152 = -1 < 0, so the
     * cloud reappears at 480.
     */
    public void update(float adjust) {
        float tempSpeed = 0;

        if (adjust != 0) {
            tempSpeed = adjust * rate;
        }

        if (tempSpeed == 0) {
            speed *= 0.95;
        } else {
            speed = tempSpeed;
        }
        x += speed;

        if (x + 100 + size < 0) {
            x = 480;
        }

        if (x > 480) {
            x = -100 - size;
        }
    }

    public float getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getSize() {
        return size;
    }

    public int getResID() {
        return resId;
    }
}
