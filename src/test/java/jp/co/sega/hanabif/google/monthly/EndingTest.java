/*
 * Plays the national mode's last stage through its ending and checks the rate dialog that follows.
 * toRateDialog sets up the saves, clears the stage and skips the ending. The tests answer the
 * dialog by tap, then check the flag by reading sys.inf's raw bytes and check the Activity's
 * started intents.
 */
package jp.co.sega.hanabif.google.monthly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelreren.app.PhaseEpilogue;
import com.pelreren.app.PhaseGame;
import com.pelreren.app.PhaseStageSelect;

/** J16: the ending after the last stage, and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class EndingTest {
	/** Clears area 8 stage 10 (every earlier stage set up as cleared) and skips the ending. */
	private static Shooter toRateDialog(GamePlayer p) {
		// Areas and stages are zero-based here: 7 and 9 are area 8, stage 10.
		NationalPlayTest.clearedBefore(p, 7, 9);
		Shooter s = NationalPlayTest.play(p, 7, 9);
		s.finish(false);
		p.frames(60).tap(240, 775);
		assertTrue(s.until(120, () -> p.phase() instanceof PhaseEpilogue));
		p.frames(30).tap(420, 50);
		// The dialog slides open.
		p.frames(30);
		return s;
	}

	/** The saved "evaluated" flag: the last field (a boolean) of sys.inf. */
	private static boolean evaluated(GamePlayer p) {
		byte[] sys = p.core().getFile("sys.inf");
		// Only the file's last byte is read; any non-zero value counts as set.
		return sys[sys.length - 1] != 0;
	}

	@Test
	public void yesOpensTheStore() {
		GamePlayer p = NationalPlayTest.launch();
		try {
			Shooter s = toRateDialog(p);
			// The flag is still clear before the answer; the answer is what sets it.
			assertFalse(evaluated(p));
			p.tap(133, 510).frames(5);
			Intent store = shadowOf(p.activity()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			// The expected data is built from the running app's own package name, not a fixed id.
			assertEquals("market://details?id=" + p.activity().getPackageName(), store.getDataString());
			assertTrue(evaluated(p));
			assertTrue(s.until(120, () -> p.phase() instanceof PhaseStageSelect));
		} finally {
			p.stop();
		}
	}

	@Test
	public void noIsSavedAndTheDialogShowsOnce() {
		GamePlayer p = NationalPlayTest.launch();
		try {
			Shooter s = toRateDialog(p);
			p.tap(355, 510).frames(5);
			// No starts no activity, yet sets the flag like Yes, so the dialog is not offered
			// again.
			assertNull(shadowOf(p.activity()).getNextStartedActivity());
			assertTrue(evaluated(p));
			assertTrue(s.until(120, () -> p.phase() instanceof PhaseStageSelect));

			// Cleared again (stage 10 is still chosen): the ending plays, then no dialog.
			p.frames(30).tap(420, 715);
			assertTrue(s.until(120, () -> p.phase() instanceof PhaseGame));
			s.finish(false);
			p.frames(60).tap(240, 775);
			assertTrue(s.until(120, () -> p.phase() instanceof PhaseEpilogue));
			p.frames(30).tap(420, 50);
			// The same tap that skipped the ending before now leads straight to the stage select,
			// with no dialog in between.
			assertTrue(s.until(60, () -> p.phase() instanceof PhaseStageSelect));
		} finally {
			p.stop();
		}
	}
}
