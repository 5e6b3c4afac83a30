/*
 * Checks what happens to a stage in play when the Activity goes to the background, comes back and
 * is destroyed. PauseMenuTest brings the game to a stage, and Peek reads private state of Core and
 * the phase. While paused, frames must not move the game counter, the music stops and textures and
 * font are dropped; on resume they return and the pause menu opens. A restart on the same record
 * then shows that destroy wrote the pending saves.
 */
package jp.co.sega.hanabif.google.monthly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelreren.app.PhaseGame;
import com.pelreren.fw.Core;
import com.pelreren.fw.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the Activity's pause, resume and destroy. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	/**
	 * The game phase's pc value while the tutorial script runs, compared with Peek.pc.
	 */
	private static final int PC_SCRIPT = 0x0009;

	/** Whether every loaded image has a texture (has == true) or none has one (has == false). */
	private static boolean textures(Core core, boolean has) {
		int n = 0;
		for (Image image : (Image[]) Peek.field(core, "images")) {
			if (image != null) {
				n++;
				if ((image.getTexture() != 0) != has) {
					return false;
				}
			}
		}
		// An image table with no entries fails both checks, so the test cannot pass with nothing
		// loaded.
		return n > 0;
	}

	@Test
	public void pauseHoldsTheStageResumeOpensItsMenuDestroySaves() {
		GamePlayer p = new GamePlayer();
		try {
			PhaseGame game = PauseMenuTest.toStage(p);
			PauseMenuTest.untilPlay(p);
			Core core = p.core();
			assertEquals("stage music", 3, Peek.onTrack(core, Core.TRACK_BGM));

			p.pause();
			int counter = core.gCounter;
			// Frames are still played while paused, to show that the paused Core does not advance
			// on them.
			p.frames(30);
			assertEquals("the game does not advance", counter, core.gCounter);
			assertEquals(PauseMenuTest.PC_PROC, Peek.pc(game));
			assertEquals(-1, Peek.onTrack(core, Core.TRACK_BGM));
			assertTrue((Boolean) Peek.field(Peek.field(core, "soundManager"), "suspended"));
			assertTrue(textures(core, false));
			assertNull(Peek.field(core, "imageFont"));

			// Three frames let the restored Core reload its textures and font and open the pause
			// menu.
			p.resume().frames(3);
			assertTrue(core.gCounter > counter);
			assertEquals("stage music again", 3, Peek.onTrack(core, Core.TRACK_BGM));
			assertFalse((Boolean) Peek.field(Peek.field(core, "soundManager"), "suspended"));
			assertTrue(textures(core, true));
			assertNotNull(Peek.field(core, "imageFont"));
			assertEquals("the pause menu opened", PauseMenuTest.PC_MENU, Peek.pc(game));

			// The first National press set the flag in memory only, and no national save exists yet:
			// the Activity's destroy writes them, and the next launch reads them.
			assertEquals(0, core.loadRecord("sys.inf")[2]);
			assertNull(core.loadRecord("national.inf"));
			int tickets = core.getApp().gSurvivalData.getSurvivalTicket();
			// No job changes the survival data without saving it at once, so the test does.
			core.getApp().gSurvivalData.addSurvivalTicket(5);
			// restart destroys the Activity, whose Core.release writes the saves, then launches on
			// the same record, so the reads below come from disk.
			p.restart();
			assertTrue(p.core().getApp().gSysData.isNationalModePlay());
			assertEquals(676, p.core().loadRecord("national.inf").length);
			// The five added tickets come back only because destroy saved the survival data.
			assertEquals(tickets + 5, p.core().getApp().gSurvivalData.getSurvivalTicket());
		} finally {
			p.stop();
		}
	}

	/**
	 * The background during the tutorial's script keeps nothing that would send the pause menu
	 * back into the script once the script has ended.
	 */
	@Test
	public void resumeDuringTheTutorialKeepsPlayGoing() {
		GamePlayer p = new GamePlayer();
		try {
			PhaseGame game = PauseMenuTest.toStage(p);
			Shooter s = new Shooter(p);
			assertTrue("no tutorial message", s.until(600, () -> s.message() != null && !s.message().isEmpty()));
			assertEquals(PC_SCRIPT, Peek.pc(game));

			// Background and back during the script; the pc must stay on the script and not move
			// to the pause menu.
			p.pause().resume().frames(3);
			assertEquals(PC_SCRIPT, Peek.pc(game));
			p.tap(398, 480);
			assertTrue("the skip ended the script", s.until(60, () -> s.pc() == Shooter.PC_PROC));
			// With the script over, back opens the pause menu and a second back closes it. This
			// shows the resume left nothing pointing at the script.
			p.back().frames(3);
			assertEquals(PauseMenuTest.PC_MENU, Peek.pc(game));
			p.back().frames(3);
			assertEquals("back to play", PauseMenuTest.PC_PROC, Peek.pc(game));
		} finally {
			p.stop();
		}
	}
}
