/*
 * Checks how a tap is routed among overlapping buttons. A Screen phase holds two buttons on the
 * same rect. The test posts a tap event through the phase and runs procs, then reads which event
 * id reached onEvent as EVENT_PUSHED. It disables the upper button and then the lower one in turn,
 * until the tap falls through to the phase's own onTap.
 */
package com.pelreren.app.component;

import static org.junit.Assert.assertEquals;

import com.pelreren.fw.Core;
import com.pelreren.fw.PhaseBase;

import jp.co.sega.hanabif.google.monthly.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonTest {
	/** A screen with two buttons on the same rect (event ids 1 below, 2 on top). */
	private static class Screen extends PhaseBase {
		Button low = new Button();
		Button top = new Button();
		int pushed;	// event id of the last button that sent EVENT_PUSHED
		int taps;	// taps that reached the screen itself

		@Override
		protected void onOpen() {
			add(low);
			low.setPos(100, 100, 200, 100);
			low.setEventId(1);
			add(top);
			top.setPos(100, 100, 200, 100);
			top.setEventId(2);
		}

		@Override
		protected void onClose() {
		}

		@Override
		protected boolean onEvent(int eventId, int wParam, int lParam) {
			if (wParam == Button.EVENT_PUSHED) {
				pushed = eventId;
			}
			return true;
		}

		@Override
		protected boolean onTap(int x, int y) {
			taps++;
			return true;
		}

		/** A tap at (150, 150), then two procs. */
		void tap() {
			// Reset so each check sees only the push caused by this tap.
			pushed = 0;
			// Both coordinates are packed into one int, one in the low 16 bits and one shifted 16
			// up. With both at 150 the order does not matter here.
			event(Core.EVENT_TAP, 150 | (150 << 16), 0, core);
			proc();
			proc();
		}
	}

	/**
	 * A tap goes to the topmost enabled button under it, which sends EVENT_PUSHED to its phase on
	 * the third proc; a disabled button lets the tap by, to the button below it and then, with both
	 * disabled, to the phase itself.
	 */
	@Test
	public void tapReachesTopmostEnabledButton() {
		GamePlayer player = new GamePlayer().start();
		try {
			Screen screen = new Screen();
			screen.init(player.core(), 0);

			screen.tap();
			// Two procs after the tap are not enough; nothing has been pushed yet.
			assertEquals(0, screen.pushed);
			screen.proc();
			assertEquals(2, screen.pushed);

			screen.top.enable(false);
			screen.tap();
			screen.proc();
			// With the top button disabled, the same tap now pushes the lower button, id 1.
			assertEquals(1, screen.pushed);

			screen.low.enable(false);
			screen.tap();
			screen.proc();
			assertEquals(0, screen.pushed);
			// Only the last tap, with both buttons disabled, reached onTap, so the count is 1
			// across all three taps.
			assertEquals(1, screen.taps);
		} finally {
			// Runs even when an assertion fails, so the Activity is destroyed and the record file
			// removed before the next test.
			player.stop();
		}
	}
}
