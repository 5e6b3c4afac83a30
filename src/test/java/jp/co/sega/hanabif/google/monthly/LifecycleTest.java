package jp.co.sega.hanabif.google.monthly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelreren.app.PhaseGame;
import com.pelreren.app.PhasePrologue;
import com.pelreren.fw.Core;
import com.pelreren.fw.Image;
import com.pelreren.fw.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J17: the Activity's pause, resume and destroy. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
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
		return n > 0;
	}

	@Test
	public void pauseHoldsSoundAndGameAndResumeOpensThePauseMenu() {
		GamePlayer p = new GamePlayer();
		try {
			PhaseGame game = PauseMenuTest.toStage(p);
			PauseMenuTest.untilPlay(p);
			Core core = p.core();
			assertEquals("stage music", 3, Peek.onTrack(core, Core.TRACK_BGM));

			p.pause();
			int counter = core.gCounter;
			p.frames(30);
			assertEquals("the game does not advance", counter, core.gCounter);
			assertEquals(PauseMenuTest.PC_PROC, Peek.pc(game));
			assertEquals(-1, Peek.onTrack(core, Core.TRACK_BGM));
			assertTrue((Boolean) Peek.field(Peek.field(core, "soundManager"), "suspended"));
			assertTrue(textures(core, false));
			assertNull(Peek.field(core, "imageFont"));

			p.resume().frames(3);
			assertTrue(core.gCounter > counter);
			assertEquals("stage music again", 3, Peek.onTrack(core, Core.TRACK_BGM));
			assertFalse((Boolean) Peek.field(Peek.field(core, "soundManager"), "suspended"));
			assertTrue(textures(core, true));
			assertNotNull(Peek.field(core, "imageFont"));
			assertEquals("the pause menu opened", PauseMenuTest.PC_MENU, Peek.pc(game));
		} finally {
			p.stop();
		}
	}

	@Test
	public void destroyWritesTheThreeSaves() throws IOException {
		GamePlayer p = new GamePlayer();
		try {
			p.start().frames(240).tap(240, 773).frames(60);
			// National the first time: the flag is set in memory only, and the prologue shows.
			p.tap(240, 485).frames(60);
			assertTrue(p.phase() instanceof PhasePrologue);
			assertTrue(p.core().getApp().gSysData.isNationalModePlay());
			assertEquals(0, p.core().loadRecord("sys.inf")[2]);
			assertNull(p.core().loadRecord("national.inf"));
			// No job changes the survival data without saving it at once, so the test does.
			int tickets = p.core().getApp().gSurvivalData.getSurvivalTicket();
			p.core().getApp().gSurvivalData.addSurvivalTicket(5);

			((ActivityController<?>) Peek.field(p, "controller")).pause().stop().destroy();
			RecordStore saved = new RecordStore();
			saved.init(GamePlayer.RECORD);
			byte[] sys = saved.loadRecord("sys.inf");
			assertEquals(29, sys.length);
			assertEquals("national mode played", 1, sys[2]);
			assertEquals(676, saved.loadRecord("national.inf").length);
			byte[] survival = saved.loadRecord("survival.inf");
			assertEquals(28, survival.length);
			assertEquals(tickets + 5, new DataInputStream(new ByteArrayInputStream(survival)).readInt());
		} finally {
			p.stop();
		}
	}
}
