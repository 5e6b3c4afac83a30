/*
 * Owns five clouds stacked in rows. It forwards each frame's sideways adjust to all of them, then
 * draws each at its rounded x. init must run before update or draw, and the constructor does this;
 * release drops the array.
 */
package com.pelreren.app.game;

import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Util;

public class CloudManager {
    private static final int CLOUD_MAX = 5;

    private Cloud[] cloud = null;
    private float offsetX;

    /**
     * コンストラクタ
     */
    public CloudManager() {
        init();
    }

    public void init() {
        cloud = new Cloud[CLOUD_MAX];

        for (int i = 0; i < cloud.length; i++) {
            // 雲の生成（ランダムの値で）
            int x = Util.getRand(0, 480);
            // Rows are 70 apart starting at 300: 300, 370, 440, 510, 580.
            int y = i * 70 + 300;
            cloud[i] = new Cloud(x, y);
        }
    }

    public void release() {
        if (cloud != null) {
            for (int i = 0; i < cloud.length; i++) {
                cloud[i] = null;
            }
            cloud = null;
        }
    }

    public void update(float adjust) {
        for (int i = 0; i < cloud.length; i++) {
            cloud[i].update(adjust);
        }
    }

    public void draw(Slice slice, Graphics g, int ox, int oy) {
        // 雲の表示
        for (int i = 0; i < cloud.length; i++) {
            // Adding 0.5 before the int cast rounds nonnegative x to the nearest pixel; for
            // negative x the cast truncates toward zero.
            int cloudX = (int) (cloud[i].getX() + 0.5f);
            slice.drawPattern(g, cloud[i].getResID(), cloudX, oy + cloud[i].getY(), 0);
        }
    }
}
