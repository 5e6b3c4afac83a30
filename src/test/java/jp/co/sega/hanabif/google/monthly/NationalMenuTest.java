/*
 * Walks the national mode menus by tapping screen coordinates: title, prologue, area select, stage
 * select, back again, and into a stage. waitFor plays frames until a phase of a given class is on
 * screen with no transition running, and every step waits on it before the next tap. Saves that
 * play would take too long to reach are written through NationalData before the menu that reads
 * them opens. A Recorder wraps the stage menu's sprite sheet so the panel's drawing can be
 * checked.
 */
package jp.co.sega.hanabif.google.monthly;

import static jp.co.sega.hanabif.google.monthly.Peek.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelreren.app.AppMain;
import com.pelreren.app.PhaseAreaSelect;
import com.pelreren.app.PhaseGame;
import com.pelreren.app.PhasePrologue;
import com.pelreren.app.PhaseStageSelect;
import com.pelreren.app.PhaseTitle;
import com.pelreren.app.area.StageMenu;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.PhaseBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J4, J6, J7, J8: the national mode menus. Title: National (240,485). Prologue: skip (420,50).
 * Area select: areas at x 240, y 380/480/580/680 (4 a page), arrows (420,750) next and (60,750)
 * previous, back (440,40). Stage select: stages at x 60..420 step 90, y 615 (1-5) and 715 (6-10),
 * back (440,40).
 */
@RunWith(RobolectricTestRunner.class)
public class NationalMenuTest {

	/** J4, J6: the first National press plays the prologue, a drag speeds it, later presses skip it. */
	@Test
	public void firstNationalPressPlaysPrologueThenAreaSelect() {
		GamePlayer p = new GamePlayer();
		try {
			toTitle(p);
			p.tap(240, 485);
			waitFor(p, PhasePrologue.class, 90);
			// The flag is set in memory as soon as the prologue shows.
			assertTrue(p.core().getApp().gSysData.isNationalModePlay());

			// At its base speed the prologue scrolls for 3584 frames; upward drags end it in far less.
			for (int i = 0; i < 4; i++) {
				// Each drag is 32 frames (down, 30 moves, up); four of them take 128 frames, far
				// below the prologue's length.
				p.drag(240, 700, 240, 400, 30);
			}
			waitFor(p, PhaseAreaSelect.class, 200);

			p.tap(440, 40);
			waitFor(p, PhaseTitle.class, 90);
			p.tap(240, 485);
			// seen holds every phase shown while waiting, so a prologue in between would be
			// caught.
			List<PhaseBase> seen = waitFor(p, PhaseAreaSelect.class, 90);
			for (PhaseBase ph : seen) {
				assertFalse("a later press plays no prologue", ph instanceof PhasePrologue);
			}
		} finally {
			p.stop();
		}
	}

	/** J4, J6: 900 procs on the title without a tap play the prologue; a tap restarts the wait; skip returns. */
	@Test
	public void titleIdlePlaysPrologueAndReturns() {
		GamePlayer p = new GamePlayer();
		try {
			toTitle(p);
			p.frames(600);
			// a tap off the buttons restarts the wait
			p.tap(240, 300);
			// 850 frames after the tap are fewer than the 900 needed, so the title is still up.
			// Without the reset, 600 + 2 + 850 frames would already be past 900.
			p.frames(850);
			assertTrue(p.phase() instanceof PhaseTitle);
			// The remaining procs of the restarted wait fall within this 120-frame limit.
			waitFor(p, PhasePrologue.class, 120);

			p.tap(420, 50);
			waitFor(p, PhaseTitle.class, 90);
		} finally {
			p.stop();
		}
	}

	/** J7: only the first area on a fresh save; select then confirm; arrows and a flick turn the page; back. */
	@Test
	public void areaSelect() {
		GamePlayer p = new GamePlayer();
		try {
			toTitle(p);
			p.tap(240, 485);
			waitFor(p, PhasePrologue.class, 90);
			p.tap(420, 50);
			waitFor(p, PhaseAreaSelect.class, 90);

			// fresh save: area 3 (the third) is shut, area 1 opens on the second tap only
			p.tap(240, 580).frames(10).tap(240, 580).frames(40);
			assertTrue(p.phase() instanceof PhaseAreaSelect);
			p.tap(240, 380).frames(40);
			assertTrue(p.phase() instanceof PhaseAreaSelect);
			p.tap(240, 380);
			waitFor(p, PhaseStageSelect.class, 90);
			// Areas are zero-based: the first area is 0.
			assertEquals(0, p.core().getApp().gGameData.getSelectArea());
			p.tap(440, 40);
			waitFor(p, PhaseAreaSelect.class, 90);
			p.tap(440, 40);
			waitFor(p, PhaseTitle.class, 90);

			// Every area open: clearing all 80 stages by play is far too long, so the save is set
			// through NationalData (the menu reads it when it opens).
			for (int a = 0; a < 8; a++) {
				for (int s = 0; s < 10; s++) {
					// Every stage is marked cleared with a score of 100 and one star, in the same
					// argument order used in stageSelect.
					p.core().getApp().gNationalData.set(true, a, s, 100, 1);
				}
			}
			p.tap(240, 485);
			waitFor(p, PhaseAreaSelect.class, 90);
			// next page arrow: the first slot is area 5
			p.tap(420, 750).frames(60);
			assertEquals(4, openArea(p, 240, 380));
			// opens on the page of the last area; previous page arrow: the second slot is area 2
			p.tap(60, 750).frames(60);
			assertEquals(1, openArea(p, 240, 480));
			// opens on page 1; a flick to the left turns to page 2: the fourth slot is area 8
			p.drag(400, 500, 80, 500, 5);
			p.frames(60);
			assertEquals(7, openArea(p, 240, 680));
		} finally {
			p.stop();
		}
	}

	/** J8: stages up to the first uncleared one; the panel shows the selected stage; back; start. */
	@Test
	public void stageSelect() throws Exception {
		GamePlayer p = new GamePlayer();
		try {
			toTitle(p);
			// Stages 1-3 of area 1 cleared: playing them is too long, so the save is set through
			// NationalData (the menu reads it when it opens).
			AppMain app = p.core().getApp();
			// set takes cleared, zero-based area and stage, best score and stars: stage 2 here has
			// 1234 and 2 stars, which the panel check below expects.
			app.gNationalData.set(true, 0, 0, 5000, 3);
			app.gNationalData.set(true, 0, 1, 1234, 2);
			app.gNationalData.set(true, 0, 2, 800, 1);
			p.tap(240, 485);
			waitFor(p, PhasePrologue.class, 90);
			p.tap(420, 50);
			waitFor(p, PhaseAreaSelect.class, 90);
			p.tap(240, 380).frames(10).tap(240, 380);
			waitFor(p, PhaseStageSelect.class, 90);

			// The panel is drawn through the menu's private sliceMap, so a Recorder wrapping the
			// real sheet is put in its place to log each draw.
			StageMenu menu = (StageMenu) field(p.phase(), "stageMenu");
			Recorder rec = new Recorder((Slice) field(menu, "sliceMap"));
			setField(menu, "sliceMap", rec);

			// stage 5 is shut; stage 4 (the first uncleared) is open
			p.tap(420, 615).frames(10);
			assertEquals(-1, menu.getStageNum());
			// x 330 is the fourth slot on the first row, so the selected stage is 3, zero-based.
			p.tap(330, 615).frames(10);
			assertEquals(3, menu.getStageNum());

			// stage 2: 2 stars, best score 1234, cleared
			p.tap(150, 615).frames(10);
			assertEquals(1, menu.getStageNum());
			// Cleared just before one frame, so only that frame's draws are checked.
			rec.calls.clear();
			p.frames(1);
			assertTrue(rec.calls.contains("a0 170,390 2"));
			// The four draws at y 430 step 32 pixels from x 170 (170, 202, 234, 266) with frames 1
			// to 4. A fifth at 298 with frame 0 must be absent.
			assertTrue(rec.calls.contains("a0 170,430 1"));
			assertTrue(rec.calls.contains("a0 202,430 2"));
			assertTrue(rec.calls.contains("a0 234,430 3"));
			assertTrue(rec.calls.contains("a0 266,430 4"));
			assertFalse(rec.calls.contains("a0 298,430 0"));
			assertTrue(rec.calls.contains("p31 170,470"));

			// a tap above the stages clears the selection
			p.tap(240, 300).frames(10);
			assertEquals(-1, menu.getStageNum());

			p.tap(440, 40);
			waitFor(p, PhaseAreaSelect.class, 90);
			// area 1 is still selected, so one tap opens it
			p.tap(240, 380);
			waitFor(p, PhaseStageSelect.class, 90);
			// The first tap on stage 2 selects it and the second, ten frames later, starts it.
			p.tap(150, 615).frames(10).tap(150, 615);
			waitFor(p, PhaseGame.class, 90);
			assertEquals(0, app.gGameData.getSelectArea());
			// The stage starts with the zero-based area 0 and stage 1 chosen above.
			assertEquals(1, app.gGameData.getSelectStage());
		} finally {
			p.stop();
		}
	}

	/** Taps an area twice on the area select, then comes back from its stage select; returns its index. */
	private static int openArea(GamePlayer p, int x, int y) {
		// The first tap selects the area; the second, ten frames later, opens its stage select.
		p.tap(x, y).frames(10).tap(x, y);
		waitFor(p, PhaseStageSelect.class, 90);
		// Read while the stage select shows, from the game data that the area select wrote.
		int area = p.core().getApp().gGameData.getSelectArea();
		p.tap(440, 40);
		waitFor(p, PhaseAreaSelect.class, 90);
		return area;
	}

	private static void toTitle(GamePlayer p) {
		p.start().frames(240).tap(240, 773);
		waitFor(p, PhaseTitle.class, 120);
	}

	/**
	 * Plays frames until the phase on screen is of the class and its fade-in is over (input reaches
	 * it again), and two more for its first procs; returns the phases seen on the way.
	 */
	private static List<PhaseBase> waitFor(GamePlayer p, Class<?> phase, int max) {
		List<PhaseBase> seen = new ArrayList<PhaseBase>();
		for (int i = 0; i < max; i++) {
			PhaseBase now = p.phase();
			if (phase.isInstance(now) && p.core().getTransState() == Core.TRANS_STATE_NONE) {
				p.frames(2);
				return seen;
			}
			// Each phase is added once, in the order first seen; null between phases is skipped.
			if (now != null && !seen.contains(now)) {
				seen.add(now);
			}
			p.frames(1);
		}
		// fail throws, so the return below is never reached.
		fail("no " + phase.getSimpleName() + " within " + max + " frames; on screen: " + p.phase());
		return seen;
	}

	/**
	 * getDeclaredField looks only in the object's own class, so the field must be declared there
	 * and not inherited.
	 */
	private static void setField(Object o, String name, Object v) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}

	/** A sheet that records what is drawn from it ("a<anime> x,y frame", "p<pattern> x,y") and draws it. */
	private static class Recorder extends Slice {
		final List<String> calls = new ArrayList<String>();
		private final Slice real;

		Recorder(Slice real) {
			// The superclass is built empty. Only the two overridden draws reach the real sheet;
			// any other Slice method runs on this empty instance.
			super(null, -1, null);
			this.real = real;
		}

		@Override
		public void drawPattern(Graphics g, int id, int x, int y, int flags) {
			// These strings are the exact form the stageSelect assertions compare against, so the
			// format must match them.
			calls.add("p" + id + " " + x + "," + y);
			real.drawPattern(g, id, x, y, flags);
		}

		@Override
		public void drawAnime(Graphics g, int id, int x, int y, int counter, int flags) {
			calls.add("a" + id + " " + x + "," + y + " " + counter);
			real.drawAnime(g, id, x, y, counter, flags);
		}
	}
}
