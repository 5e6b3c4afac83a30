/*
 * Test screen: it fills a 480x800 area with magenta, prints its own name and a wrapped-string
 * sample, consumes taps and flicks, and ignores events, keys and pans.
 */
package com.pelreren.app;

import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

public class PhaseDebug extends PhaseBase {

	@Override
	protected void onOpen() {
		Log.i("[PhaseDebug::onOpen]");
	}

	@Override
	protected void onClose() {
		Log.i("[PhaseDebug::onClose]");
	}

	@Override
	protected void onProc(int pc) {
	}

	@Override
	protected void onDraw(Graphics g, int pc) {
		g.setColor(0xFF00FF);
		g.fillRect(0, 0, 480, 800);
		g.setColor(0x000000);

		core.drawString(g,
			"PhaseDebug", 0, 0, Core.G_LT);

		// Text is laid out in a 200x200 box at (0, 100) so the wrapping can be checked by eye.
		core.drawWrapString(g,
			"改行テスト０１２３４５６７８９０",
			0, 100, 200, 200, Core.G_LT,
			5, '\n');
	}

	@Override
	protected boolean onEvent(int evId, int wParam, int lParam) {
		return false;
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		return false;
	}

	@Override
	protected boolean onTap(int x, int y) {
		// Only a transition is set here; this phase calls no changePhase.
		core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL);
		return true;
	}

	@Override
	protected boolean onFrick(int vx, int vy) {
		return true;
	}

	@Override
	protected boolean onPan(int state, int px, int py, int vx, int vy){
		return false;
	}

}
