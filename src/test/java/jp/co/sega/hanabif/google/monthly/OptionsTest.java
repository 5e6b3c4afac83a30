/*
 * Reaches the options through the title, flips each switch and checks three views of it: the
 * OptionWindow's state, a fresh SystemData loaded from sys.inf, and, for sound, the sound index on
 * the BGM track. Peek.plays marks the sound log so that played(mark) returns only sounds that came
 * later. The help test follows HelpWindow's private nowPage.
 */
package jp.co.sega.hanabif.google.monthly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelreren.app.PhaseHelp;
import com.pelreren.app.PhaseOption;
import com.pelreren.app.PhaseTitle;
import com.pelreren.app.help.HelpWindow;
import com.pelreren.app.option.OptionWindow;
import com.pelreren.app.save.SystemData;
import com.pelreren.fw.Core;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14 options from the title, J15 help from the options. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	// OptionWindow without the news button: the rows start 40 px lower.
	private static final int SOUND_Y = 190, VIBRATION_Y = 278, TUTORIAL_Y = 366, HELP_Y = 454;

	/**
	 * 240 frames reach the login bonus, (240, 773) closes it, and (240, 673) on the title opens
	 * the options.
	 */
	private static GamePlayer toOptions(GamePlayer p) {
		p.start().frames(240).tap(240, 773).frames(60);
		assertTrue(p.phase() instanceof PhaseTitle);
		p.tap(240, 673).frames(60);
		assertTrue(p.phase() instanceof PhaseOption);
		return p;
	}

	/** sys.inf as saved now, read back by a fresh SystemData. */
	private static SystemData saved(GamePlayer p) {
		SystemData s = new SystemData();
		s.load(p.core());
		return s;
	}

	@Test
	public void eachSwitchFlipsShowsAndSavesAtOnce() {
		GamePlayer p = new GamePlayer();
		try {
			toOptions(p);
			// Sound index 1 plays on the BGM track while sound is on.
			assertEquals("menu music", 1, Peek.onTrack(p.core(), Core.TRACK_BGM));

			p.tap(240, SOUND_Y).frames(5);
			OptionWindow w = (OptionWindow) Peek.field(p.phase(), "optionWindow");
			assertFalse(w.isSoundPlay());
			// sys.inf already holds sound off, while vibration is still on.
			assertFalse(saved(p).isSoundPlay());
			assertTrue(saved(p).isVibration());
			assertEquals("music stopped", -1, Peek.onTrack(p.core(), Core.TRACK_BGM));
			// The number of sounds logged so far; played(mark) lists only those after it.
			int mark = Peek.plays();

			p.tap(240, VIBRATION_Y).frames(5);
			assertFalse(w.isVibration());
			assertFalse(saved(p).isVibration());

			p.tap(240, TUTORIAL_Y).frames(5);
			assertFalse(w.isTutorial());
			assertFalse(saved(p).isTutorial());
			// The live gSysData changes too, not only the record.
			assertFalse(p.core().getApp().gSysData.isTutorial());

			// Help and back: button sounds, the help voice and the menu music are all held back.
			p.tap(240, HELP_Y).frames(60);
			assertTrue(p.phase() instanceof PhaseHelp);
			p.tap(240, 720).frames(60);
			assertTrue(p.phase() instanceof PhaseOption);
			// With sound off, no sound index reaches Core while going to help and back.
			assertEquals(Collections.emptyList(), Peek.played(mark));
			// The new option screen shows the saved settings.
			w = (OptionWindow) Peek.field(p.phase(), "optionWindow");
			assertFalse(w.isSoundPlay() || w.isVibration() || w.isTutorial());

			p.tap(240, SOUND_Y).frames(5);
			assertTrue(w.isSoundPlay());
			assertTrue(saved(p).isSoundPlay());
			assertFalse(saved(p).isVibration());
			assertEquals("menu music again", 1, Peek.onTrack(p.core(), Core.TRACK_BGM));

			p.back().frames(60);
			assertTrue(p.phase() instanceof PhaseTitle);
		} finally {
			p.stop();
		}
	}

	@Test
	public void helpTurnsItsNinePages() {
		GamePlayer p = new GamePlayer();
		try {
			toOptions(p);
			p.tap(240, HELP_Y).frames(60);
			assertTrue(p.phase() instanceof PhaseHelp);
			HelpWindow h = (HelpWindow) Peek.field(p.phase(), "helpWindow");
			assertEquals(0, Peek.intField(h, "nowPage"));

			p.tap(420, 670).frames(3);
			assertEquals(1, Peek.intField(h, "nowPage"));
			p.tap(60, 670).frames(3);
			assertEquals(0, Peek.intField(h, "nowPage"));
			// A flick to the left turns forward, one to the right back.
			p.drag(400, 400, 200, 400, 4).frames(3);
			assertEquals(1, Peek.intField(h, "nowPage"));
			p.drag(200, 400, 400, 400, 4).frames(3);
			assertEquals(0, Peek.intField(h, "nowPage"));

			// The last of the nine pages hides the right arrow, so more taps stay there.
			for (int i = 0; i < 10; i++) {
				p.tap(420, 670).frames(3);
			}
			assertEquals(8, Peek.intField(h, "nowPage"));
			String[] titles = (String[]) Peek.field(h, "title");
			assertEquals(9, titles.length);

			// (240, 720) closes help, and the back key does the same.
			p.tap(240, 720).frames(60);
			assertTrue(p.phase() instanceof PhaseOption);
			p.tap(240, HELP_Y).frames(60);
			assertTrue(p.phase() instanceof PhaseHelp);
			p.back().frames(60);
			assertTrue(p.phase() instanceof PhaseOption);
		} finally {
			p.stop();
		}
	}
}
