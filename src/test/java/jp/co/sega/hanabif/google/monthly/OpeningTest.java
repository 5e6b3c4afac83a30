/*
 * Checks the first screens through GamePlayer and by reading the records directly. loginRecord
 * parses the raw bytes of sys.inf, and tickets loads a fresh SurvivalData. The login test compares
 * the record with today's date from Calendar. The back-key test relies on national.inf being
 * absent until the Activity closes.
 */
package jp.co.sega.hanabif.google.monthly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelreren.app.PhaseActivation;
import com.pelreren.app.PhaseLoginBonus;
import com.pelreren.app.PhaseOption;
import com.pelreren.app.PhaseTitle;
import com.pelreren.app.save.SurvivalData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 start and loading bar, J2 daily login bonus, J3 quitting with the back key. */
@RunWith(RobolectricTestRunner.class)
public class OpeningTest {
	/** sys.inf: three booleans, then streak, year, month (1-based), day. */
	private static int[] loginRecord(GamePlayer player) throws IOException {
		// skipBytes(3) passes the three leading booleans at one byte each, as DataInput reads a
		// boolean.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(player.core().getFile("sys.inf")));
		in.skipBytes(3);
		// readInt reads four big-endian bytes, so the record must hold at least 3 + 16 bytes.
		return new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt() };
	}

	private static int tickets(GamePlayer player) {
		SurvivalData saved = new SurvivalData();
		saved.load(player.core());
		return saved.getSurvivalTicket();
	}

	/**
	 * A first start shows the loading bar, then the login bonus of day 1 (one survival ticket on
	 * top of the first one), saved at once; its close button leads to the title. A second start on
	 * the same day goes from the loading bar to the title and grants nothing.
	 */
	@Test
	public void loginBonusOncePerDay() throws IOException {
		GamePlayer player = new GamePlayer().start();
		try {
			player.frames(100);
			assertTrue(player.phase() instanceof PhaseActivation);
			player.frames(140);
			assertTrue(player.phase() instanceof PhaseLoginBonus);

			Calendar now = Calendar.getInstance();
			// Calendar.MONTH is 0-based, hence + 1 to match the file's 1-based month; the streak
			// is 1 on a first start.
			int[] today = { 1, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH) };
			assertArrayEquals(today, loginRecord(player));
			// Two tickets: the one a first start has, plus the day-1 bonus.
			assertEquals(2, tickets(player));

			player.tap(240, 773).frames(60);
			assertTrue(player.phase() instanceof PhaseTitle);

			// Same day: the loading bar leads straight to the title, and the record and tickets
			// stay as they were.
			player.restart().frames(240);
			assertTrue(player.phase() instanceof PhaseTitle);
			assertArrayEquals(today, loginRecord(player));
			assertEquals(2, tickets(player));
		} finally {
			player.stop();
		}
	}

	/**
	 * On the title the back key asks before quitting: YES ends the Activity, whose close writes
	 * all three saves (national.inf is written at no other point of this path). On the next
	 * start, NO closes the dialog and the menu answers again.
	 */
	@Test
	public void backKeyOnTitleAsksBeforeQuitting() {
		GamePlayer player = new GamePlayer().start();
		try {
			player.frames(240).tap(240, 773).frames(60);
			assertTrue(player.phase() instanceof PhaseTitle);
			// getFile gives null because nothing has written national.inf yet.
			assertNull(player.core().getFile("national.inf"));

			// In the quit dialog, (133, 510) is YES and (355, 510) is NO, the same places as the
			// game's other yes/no dialogs.
			player.back().frames(10).tap(133, 510).frames(10);
			assertTrue(player.finished());

			player.restart();
			assertNotNull(player.core().getFile("sys.inf"));
			assertNotNull(player.core().getFile("national.inf"));
			assertNotNull(player.core().getFile("survival.inf"));

			player.frames(240);
			assertTrue(player.phase() instanceof PhaseTitle);
			player.back().frames(10).tap(355, 510).frames(10);
			assertFalse(player.finished());
			assertTrue(player.phase() instanceof PhaseTitle);
			// (240, 673) opens the options, which shows the title answers again after NO.
			player.tap(240, 673).frames(60);
			assertTrue(player.phase() instanceof PhaseOption);
		} finally {
			player.stop();
		}
	}
}
