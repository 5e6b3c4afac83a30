/*
 * Checks that a phase change asked of a root phase is deferred. A bare Root phase is started on
 * the running Core and asked for the title phase, then for the end phase. hasChild is read before
 * and after each proc.
 */
package com.pelreren.fw;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelreren.app.PhaseFactory;

import jp.co.sega.hanabif.google.monthly.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhaseBaseTest {
	/** A root phase with nothing of its own. */
	private static class Root extends PhaseBase {
		@Override
		protected void onOpen() {
		}

		@Override
		protected void onClose() {
		}
	}

	/**
	 * changePhase only asks: the phase made by the factory takes the child slot at the next proc,
	 * and changePhase(0) empties the slot at the next proc, so hasChild turns false.
	 */
	@Test
	public void changePhaseSwitchesOnNextProc() {
		GamePlayer player = new GamePlayer().start();
		try {
			Root root = new Root();
			root.init(player.core(), 0);

			root.changePhase(PhaseFactory.PHASE_TITLE);
			assertFalse(root.hasChild());
			root.proc();
			assertTrue(root.hasChild());

			root.changePhase(PhaseFactory.PHASE_END);
			// The title phase stays in the slot until the next proc carries out the request.
			assertTrue(root.hasChild());
			root.proc();
			assertFalse(root.hasChild());
		} finally {
			player.stop();
		}
	}
}
