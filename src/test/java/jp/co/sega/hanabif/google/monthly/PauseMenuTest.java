/*
 * Exercises PhaseGame's pause menu by watching its private pc. toStage walks a first-time player
 * into area 1, stage 1, and untilPlay steps frames, tapping the tutorial skip while it is visible,
 * until play runs. The single test then drives resume, options, help, retry and give up in order,
 * each step starting from the menu pc the one before it left. It also compares Image objects in
 * Core's images array to show that the retry dialog's sheet survives the options closing.
 */
package jp.co.sega.hanabif.google.monthly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelreren.app.PhaseAreaSelect;
import com.pelreren.app.PhaseGame;
import com.pelreren.app.PhasePrologue;
import com.pelreren.app.PhaseStageSelect;
import com.pelreren.app.PhaseTitle;
import com.pelreren.app.game.Script;
import com.pelreren.app.save.SystemData;
import com.pelreren.fw.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the pause menu of a national stage. */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {
	// PhaseGame's pc values
	static final int PC_PROC = 0x0001, PC_MENU = 0x0003, PC_DIALOG = 0x0004;
	/**
	 * The pc values while the menu's options and help are open.
	 */
	static final int PC_OPTION_PROC = 0x0301, PC_HELP_PROC = 0x0401;

	/** From launch to area 1, stage 1 of the national mode, as a first-time player goes. */
	static PhaseGame toStage(GamePlayer p) {
		p.start().frames(240).tap(240, 773).frames(60);
		assertTrue(p.phase() instanceof PhaseTitle);
		p.tap(240, 485).frames(60);
		assertTrue(p.phase() instanceof PhasePrologue);
		p.tap(420, 50).frames(60);
		assertTrue(p.phase() instanceof PhaseAreaSelect);
		p.tap(240, 380).frames(5).tap(240, 380).frames(60);
		assertTrue(p.phase() instanceof PhaseStageSelect);
		p.tap(60, 615).frames(5).tap(60, 615).frames(60);
		assertTrue(p.phase() instanceof PhaseGame);
		return (PhaseGame) p.phase();
	}

	/** Plays on until the stage is in play, skipping the tutorial with its skip button. */
	static void untilPlay(GamePlayer p) {
		// Keeps the phase it started with and reads that object on every frame.
		Object game = p.phase();
		for (int i = 0; i < 600; i++) {
			Script script = (Script) Peek.field(game, "mScript");
			// Returns at the first frame on which pc is PC_PROC and the script has stopped; 600
			// frames is the limit.
			if (Peek.pc(game) == PC_PROC && !script.isRun()) {
				return;
			}
			// Taps skip only while its button's visibleFlag is set, so a stage without a script
			// never gets the tap at (398, 480).
			if ((Boolean) Peek.field(Peek.field(game, "btnEventSkip"), "visibleFlag")) {
				p.tap(398, 480);
			}
			p.frames(1);
		}
		throw new AssertionError("the stage did not start, pc " + Integer.toHexString(Peek.pc(game)));
	}

	@Test
	public void pauseMenuResumesRetriesGivesUpAndOpensOptions() {
		GamePlayer p = new GamePlayer();
		try {
			PhaseGame game = toStage(p);
			untilPlay(p);

			// The pause button at (440, 40) opens the menu, (240, 268) resumes, and the back key
			// opens the menu as well.
			p.tap(440, 40).frames(3);
			assertEquals(PC_MENU, Peek.pc(game));
			p.tap(240, 268).frames(3);
			assertEquals("resumed", PC_PROC, Peek.pc(game));
			p.back().frames(3);
			assertEquals(PC_MENU, Peek.pc(game));

			// Option: the in-game options and help; a change is saved at once.
			Object retry = Peek.field(game, "mGameRetryDialog");
			// The retry dialog's image, looked up by its sliceID before the options open, to
			// compare with the one found afterwards.
			Image dialogImage = ((Image[]) Peek.field(p.core(), "images"))[Peek.intField(retry, "sliceID")];
			p.tap(240, 496).frames(50);
			assertEquals(PC_OPTION_PROC, Peek.pc(game));
			// (240, 190) is the sound switch and (240, 454) the help button, at the same places as
			// OptionsTest's SOUND_Y and HELP_Y.
			p.tap(240, 190).frames(5);
			SystemData saved = new SystemData();
			saved.load(p.core());
			assertFalse(saved.isSoundPlay());
			p.tap(240, 454).frames(50);
			assertEquals(PC_HELP_PROC, Peek.pc(game));
			p.tap(420, 670).frames(3);
			assertEquals(1, Peek.intField(Peek.field(game, "mHelpWindow"), "nowPage"));
			p.tap(240, 720).frames(50);
			assertEquals(PC_OPTION_PROC, Peek.pc(game));
			// (440, 40) inside the options goes back to the menu.
			p.tap(440, 40).frames(50);
			assertEquals(PC_MENU, Peek.pc(game));

			// The options gave back their sheets, yet the dialogs' option_000 is still loaded.
			p.tap(240, 344).frames(20);
			assertEquals(PC_DIALOG, Peek.pc(game));
			Image now = ((Image[]) Peek.field(p.core(), "images"))[Peek.intField(retry, "sliceID")];
			assertSame(dialogImage, now);
			assertNotEquals(0, now.getTexture());
			p.tap(355, 510).frames(5);
			assertEquals("NO: back to the menu", PC_MENU, Peek.pc(game));

			// Retry, YES: the same stage from the start.
			p.tap(240, 344).frames(20).tap(133, 510).frames(60);
			assertTrue(p.phase() instanceof PhaseGame);
			assertNotSame(game, p.phase());
			assertEquals(0, p.core().getApp().gGameData.getSelectArea());
			assertEquals(0, p.core().getApp().gGameData.getSelectStage());

			// Give up, YES: stage select, and nothing saved.
			untilPlay(p);
			// Record bytes before giving up. Equal bytes afterwards show that nothing was saved,
			// and assertArrayEquals also holds when both are null.
			byte[] national = p.core().loadRecord("national.inf");
			// The back key opens the menu, and (240, 420) is give up.
			p.back().frames(3).tap(240, 420).frames(20);
			assertEquals(PC_DIALOG, Peek.pc(p.phase()));
			p.tap(133, 510).frames(60);
			assertTrue(p.phase() instanceof PhaseStageSelect);
			assertArrayEquals(national, p.core().loadRecord("national.inf"));
		} finally {
			p.stop();
		}
	}
}
