/*
 * Follows the title's more-games button out of the game and back. The test reaches the title, taps
 * the button, and checks the explicit intent that starts MoreGames and that the game has finished
 * its Activity. It then builds MoreGames from that intent and checks that it starts MainActivity
 * again and finishes itself.
 */
package jp.co.sega.hanabif.google.monthly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelreren.app.PhaseTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5: the title's "more games" button. */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
	@Test
	public void moreGamesLeavesTheGameAndComesBack() {
		GamePlayer p = new GamePlayer();
		try {
			// 240 frames and a tap at (240,773) get past the opening screens to the title, as
			// toTitle does in NationalMenuTest.
			p.start().frames(240).tap(240, 773).frames(60);
			assertTrue(p.phase() instanceof PhaseTitle);

			p.tap(92, 46).frames(5);
			Intent more = shadowOf(p.activity()).getNextStartedActivity();
			// The intent names the MoreGames class directly and carries two extras, which the next
			// lines check.
			assertEquals(MoreGames.class.getName(), more.getComponent().getClassName());
			assertTrue(more.getBooleanExtra("MEMBER", false));
			assertEquals("START", more.getStringExtra("START_KEY"));
			assertTrue(p.finished());
			assertNull("the last phase has ended", p.phase());

			// Only create is run: by its end, MoreGames has already started MainActivity and
			// called finish.
			MoreGames stand = Robolectric.buildActivity(MoreGames.class, more).create().get();
			Intent back = shadowOf(stand).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
			assertTrue(stand.isFinishing());
		} finally {
			p.stop();
		}
	}
}
