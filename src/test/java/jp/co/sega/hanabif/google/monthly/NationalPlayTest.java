/*
 * Drives the national mode end to end with GamePlayer taps and frame steps. launch stops at the
 * login bonus, and clearedBefore can then write earlier stages as cleared into the live
 * NationalData and save them. play taps through the title, prologue, area select and stage select
 * into PhaseGame and hands back a Shooter that plays the random field. Results are checked on the
 * live GameData and on a fresh NationalData that saved reads back from the record, so they show
 * what was written. clearedBefore must run before play, while the login bonus is still showing.
 */
package jp.co.sega.hanabif.google.monthly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelreren.app.PhaseAreaSelect;
import com.pelreren.app.PhaseGame;
import com.pelreren.app.PhaseResult;
import com.pelreren.app.PhaseStageSelect;
import com.pelreren.app.game.GameData;
import com.pelreren.app.game.ObstacleManager;
import com.pelreren.app.save.NationalData;

/** J9 (play a national stage) and J11 (its result and the progress it saves). */
@RunWith(RobolectricTestRunner.class)
public class NationalPlayTest {
	/**
	 * The PhaseGame pc while a tutorial script shows its message, compared with Shooter.pc().
	 */
	private static final int PC_SCRIPT = 0x0009;

	/** Launch; returns at the login bonus, before the title. */
	static GamePlayer launch() {
		GamePlayer p = new GamePlayer();
		// 240 frames pass the loading bar: OpeningTest sees PhaseActivation at frame 100 and the
		// login bonus at frame 240.
		p.start().frames(240);
		return p;
	}

	/**
	 * Marks the stages before (area, stage) as cleared (1 star, 100 points) through the game's own
	 * NationalData and saves it: playing them all first would take many minutes. Done at the login
	 * bonus: the title then resets the area cursor that set() moves, so area select opens as usual.
	 */
	static void clearedBefore(GamePlayer p, int area, int stage) {
		NationalData n = p.core().getApp().gNationalData;
		for (int a = 0; a < 8; a++) {
			for (int s = 0; s < 10; s++) {
				// Compares flat indexes area * 10 + stage, so every stage of an earlier area
				// counts; (0, 9) marks stages 0 to 8 of area 0, and (1, 2) marks all of area 0
				// plus stages 0 and 1 of area 1.
				if (a * 10 + s < area * 10 + stage) {
					n.set(true, a, s, 100, 1);
				}
			}
		}
		// Saved so that a fresh NationalData read through saved() sees these stages as well.
		n.save(p.core());
	}

	/** From the login bonus through the title, the prologue and area select into a stage. */
	static Shooter play(GamePlayer p, int area, int stage) {
		// Closes the login bonus, enters the prologue from the title and leaves it at (420, 50)
		// for area select, the same steps PauseMenuTest checks one by one.
		p.tap(240, 773).frames(60);
		p.tap(240, 485).frames(60);
		p.tap(420, 50).frames(60);
		// Areas 4 and up first need the tap at (420, 750), then use the same rows as areas 0 to 3
		// (area % 4).
		if (area >= 4) {
			p.tap(420, 750).frames(30);
		}
		// Rows are 100 px apart from y 380: area 2 gives 580 and area 5 gives 480.
		int y = 380 + area % 4 * 100;
		// Each item is tapped twice, five frames apart, before it opens.
		p.tap(240, y).frames(5).tap(240, y).frames(60);
		// Five columns 90 px apart from x 60, and rows 100 px apart from y 615: stage 0 is (60,
		// 615), stage 1 is (150, 615) and stage 9 is (420, 715).
		int x = 60 + stage % 5 * 90;
		y = 615 + stage / 5 * 100;
		p.tap(x, y).frames(5).tap(x, y).frames(40);
		// These asserts catch a tap that missed its target before any play starts.
		assertTrue(p.phase() instanceof PhaseGame);
		assertEquals(area, p.core().getApp().gGameData.getSelectArea());
		assertEquals(stage, p.core().getApp().gGameData.getSelectStage());
		return new Shooter(p);
	}

	/**
	 * Reads progress back from the record through a new NationalData's init rather than the live
	 * object.
	 */
	static NationalData saved(GamePlayer p) {
		NationalData n = new NationalData();
		n.init(p.core());
		return n;
	}

	@Test
	public void tutorialPlayClearAndNextStage() {
		GamePlayer p = launch();
		try {
			Shooter s = play(p, 0, 0);

			// Area 1 stage 1 runs its tutorial script: the message shows and launching is locked.
			assertTrue("no tutorial message", s.until(600, () -> s.message() != null && !s.message().isEmpty()));
			assertEquals(PC_SCRIPT, s.pc());
			// No stage files: the game's own field, 2 obstacles and 4 enemies, and 5 shells, one of each type.
			assertEquals(4, s.enemies().getNum());
			assertEquals(2, s.<ObstacleManager>part("mObstacleManager").getNum());
			assertEquals(5, s.shells());
			assertArrayEquals(new int[] {1, 1, 1, 1, 1}, (int[]) Peek.field(s.status(), "mBulletTypeNum"));
			String first = s.message();
			// A tap on the balloon shows the whole text, the next one ends the wait.
			p.tap(300, 560).frames(3).tap(300, 560).frames(3);
			assertNotEquals(first, s.message());
			// Skip jumps to SKIP:, and at END play goes on.
			p.tap(398, 480);
			assertTrue(s.until(60, () -> s.pc() == Shooter.PC_PROC));
			assertTrue(s.message().isEmpty());

			// A drag scrolls the field up from the bottom view.
			assertTrue(s.until(300, s::ready));
			// -200 is the bottom view the field starts in.
			assertEquals(-200, s.scroll());
			p.drag(240, 200, 240, 420, 10);
			assertTrue("scroll " + s.scroll(), s.scroll() > -100);

			// A remote shell bursts on the next tap, in mid-flight: aimed at an enemy (if a moment
			// comes soon), the tap comes ten updates before the shell would reach it.
			s.pick(1);
			// A sure hit may not come up within 300 frames on a random field, so any flight is
			// accepted next. minNear 20 keeps every enemy away until update 20, which leaves time
			// for the early tap.
			if (!s.fire(1, Shooter.HIT, 300, 20)) {
				assertTrue(s.fire(1, Shooter.ANY, 300, 20));
			}
			assertEquals(1, s.flying());
			assertEquals(4, s.shells());
			// fire stores in near the update at which the shell first comes near an enemy. The tap
			// lands two frames after it is sent, so waiting near - 12 frames bursts the shell ten
			// updates early. With no enemy near (-1), it waits 20 frames.
			p.frames(s.near < 0 ? 20 : s.near - 12);
			p.tap(240, 400);
			assertEquals("the remote shell did not burst on the tap", 0, s.flying());
			assertTrue(s.particles() > 0);
			s.calm();

			// The other shells burst where they meet an enemy, or in the air, and take out enemies,
			// whose own bursts chain on: none left, the stage is cleared and the result follows.
			s.finish(false);
			assertTrue(p.phase() instanceof PhaseResult);
			GameData game = p.core().getApp().gGameData;
			assertFalse(game.isGameOver());
			assertTrue(game.getScore() > 0);
			// Each firework an enemy adds to a shell's chain is a 100 combo bonus.
			assertTrue(game.getComboBonus() >= 100);
			// Each shell left is worth 10000 bullet bonus, so 20000 means 2 shells left.
			int left = game.getBulletBonus() / 10000;

			// Cleared: stars by db_rank row 0 (total over 30000: 3, over 15000: 2; a shell left
			// is 10000), one stage cleared, no new area.
			NationalData n = saved(p);
			// 3 or more shells left gives 3 stars, 2 gives 2, and 1 or 0 gives 1.
			assertEquals(left >= 3 ? 3 : left == 2 ? 2 : 1, n.getStarNum(0)[0]);
			// Strictly more than the shell bonus, because play itself scored as well.
			assertTrue(n.getScore(0)[0] > left * 10000);
			assertEquals(1, n.getClearStageNum(0));
			assertEquals(0, n.getOpenAreaNum());

			// Next goes to the stage select, where stage 2 is open and already chosen.
			p.frames(60).tap(240, 775);
			assertTrue(s.until(120, () -> p.phase() instanceof PhaseStageSelect));
			// (150, 615) is stage 1 on play()'s grid; one tap opens it because it is already
			// chosen.
			p.frames(30).tap(150, 615);
			assertTrue(s.until(120, () -> p.phase() instanceof PhaseGame));
			assertEquals(1, p.core().getApp().gGameData.getSelectStage());
		} finally {
			p.stop();
		}
	}

	@Test
	public void lastStageFailedThenClearedOpensTheNextArea() {
		GamePlayer p = launch();
		try {
			// Stages 0 to 8 of area 0 are cleared, so index 9, the area's last stage, can be
			// chosen.
			clearedBefore(p, 0, 9);
			Shooter s = play(p, 0, 9);

			// Every shell used with an enemy left: game over, and the result follows.
			s.finish(true);
			assertTrue(p.phase() instanceof PhaseResult);
			assertTrue(p.core().getApp().gGameData.isGameOver());
			int score = p.core().getApp().gGameData.getScore();
			assertTrue(score > 0);
			// The score is kept even so, without stars or progress.
			NationalData n = saved(p);
			assertEquals(score, n.getScore(0)[9]);
			assertEquals(0, n.getStarNum(0)[9]);
			assertEquals(9, n.getClearStageNum(0));
			assertEquals(0, n.getOpenAreaNum());

			// Next: back to the stage select, with stage 10 still chosen; once more into it.
			p.frames(60).tap(240, 775);
			assertTrue(s.until(120, () -> p.phase() instanceof PhaseStageSelect));
			// (420, 715) is stage 9 on the grid, tapped once because it is still chosen.
			p.frames(30).tap(420, 715);
			assertTrue(s.until(120, () -> p.phase() instanceof PhaseGame));
			s.finish(false);

			// The area's last stage cleared: area 2 opens, and Next goes to the area select.
			n = saved(p);
			assertTrue(n.getStarNum(0)[9] > 0);
			assertTrue(n.getScore(0)[9] >= score);
			assertEquals(10, n.getClearStageNum(0));
			assertEquals(1, n.getOpenAreaNum());
			p.frames(60).tap(240, 775);
			assertTrue(s.until(120, () -> p.phase() instanceof PhaseAreaSelect));
		} finally {
			p.stop();
		}
	}

	@Test
	public void tutorialScriptsRunOnTheirStages() {
		GamePlayer p = launch();
		try {
			// Opens every stage of area 0 up to 9, so each stage in the loop can be picked from
			// the stage select.
			clearedBefore(p, 0, 9);
			Shooter s = play(p, 0, 1);
			// Stages 2, 4, 6, 8 and 9 run a script (1 was seen above); stage 3 runs none.
			for (int stage : new int[] {1, 3, 5, 7, 8, 2}) {
				if (stage != 1) {
					int x = 60 + stage % 5 * 90;
					int y = 615 + stage / 5 * 100;
					p.tap(x, y).frames(5).tap(x, y).frames(40);
					assertTrue(p.phase() instanceof PhaseGame);
				}
				if (stage == 2) {
					// On a stage without a script, play becomes ready with no message at all:
					// null, not empty.
					assertTrue(s.until(600, s::ready));
					assertNull(s.message());
					break;
				}
				assertTrue("no script on stage " + (stage + 1),
						s.until(600, () -> s.message() != null && !s.message().isEmpty()));
				assertEquals(PC_SCRIPT, s.pc());
				p.tap(398, 480);
				assertTrue(s.until(60, () -> s.pc() == Shooter.PC_PROC && s.message().isEmpty()));
				// Give up (menu, give up, yes) back to the stage select.
				p.frames(10).tap(440, 40).frames(20).tap(240, 420).frames(20).tap(133, 510);
				assertTrue(s.until(120, () -> p.phase() instanceof PhaseStageSelect));
				p.frames(30);
			}
		} finally {
			p.stop();
		}
	}
}
