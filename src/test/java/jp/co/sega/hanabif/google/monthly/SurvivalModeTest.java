/*
 * Drives the whole survival flow under Robolectric through a GamePlayer, by tapping fixed screen
 * coordinates and stepping frames, then reads game state back by reflection. The first test goes
 * from the title to the survival top and into a game, and gives up twice. After each spend it
 * checks the ticket count both in memory and in the saved survival.inf. The second test plays one
 * game to its end and compares the result screen's score and text with the reloaded save and the
 * db_rank and db_words tables. Each test makes its own GamePlayer and stops it in finally, so a
 * failed assertion still shuts it down.
 */
package jp.co.sega.hanabif.google.monthly;

import static jp.co.sega.hanabif.google.monthly.Peek.field;
import static jp.co.sega.hanabif.google.monthly.Peek.pc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.pelreren.app.PhaseGame;
import com.pelreren.app.PhaseResult;
import com.pelreren.app.PhaseSurvivalTop;
import com.pelreren.app.PhaseTitle;
import com.pelreren.app.game.EnemyManager;
import com.pelreren.app.game.FireWorksBulletManager;
import com.pelreren.app.game.PlayerStatus;
import com.pelreren.app.game.enemy.EnemyBase;
import com.pelreren.app.save.SurvivalData;
import com.pelreren.app.tools.Dbs;
import com.pelreren.fw.Component;
import com.pelreren.fw.PhaseBase;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Survival mode: its top screen (J12), a game (J13) and its result (J11, survival branch).
 */
@RunWith(RobolectricTestRunner.class)
public class SurvivalModeTest {
	// PhaseSurvivalTop states
	private static final int TOP_PROC = 1;
	private static final int TOP_HOWTO_WAIT = 3;
	// PhaseGame states
	private static final int GAME_PROC = 0x0001;
	private static final int GAME_MENU = 0x0003;
	private static final int GAME_SCRIPT = 0x0009;

	/** J12 and the survival give-up: tickets are spent and saved, the start needs one, back leaves. */
	@Test
	public void topSpendsTicketsAndGiveUpReturnsToTop() throws Exception {
		GamePlayer p = new GamePlayer();
		try {
			toTitle(p);
			// A new save holds one ticket and day 1 of db_login_schedule grants one more.
			assertEquals(2, p.core().getApp().gSurvivalData.getSurvivalTicket());
			// The 60 frames let the phase change finish before phase() is read.
			p.tap(240, 579).frames(60);
			PhaseBase top = p.phase();
			assertTrue(top instanceof PhaseSurvivalTop);

			// How-to unfolds, the buttons under it are off, and a tap (here on Start) folds it.
			p.tap(240, 665).frames(20);
			assertEquals(TOP_HOWTO_WAIT, pc(top));
			assertEquals(350, field(top, "howtoImgOffY"));
			p.tap(240, 745).frames(20);
			assertEquals(TOP_PROC, pc(top));
			// Folding the panel must not also press Start: the phase stays the same and no ticket
			// is spent.
			assertTrue(p.phase() == top);
			assertEquals(2, p.core().getApp().gSurvivalData.getSurvivalTicket());

			// Start spends a ticket and saves it before the game.
			p.tap(240, 745).frames(60);
			assertTrue(p.phase() instanceof PhaseGame);
			assertEquals(1, p.core().getApp().gGameData.getSelectGameMode());
			// Reading the file, not the in-memory count, proves the spend was written before the
			// game began.
			assertEquals(1, savedTickets(p));

			// The pause menu has no Retry here; Give up + YES goes back to the top, ticket gone.
			giveUp(p, false);
			// Giving up does not give the ticket back.
			assertEquals(1, p.core().getApp().gSurvivalData.getSurvivalTicket());

			// The last ticket, given up through the back key's menu: Start is then off.
			p.tap(240, 745).frames(60);
			assertTrue(p.phase() instanceof PhaseGame);
			giveUp(p, true);
			assertEquals(0, savedTickets(p));
			top = p.phase();
			// With 0 tickets, Start leaves the same phase object in place and in TOP_PROC.
			p.tap(240, 745).frames(60);
			assertTrue(p.phase() == top);
			assertEquals(TOP_PROC, pc(top));

			p.tap(440, 40).frames(60);
			assertTrue(p.phase() instanceof PhaseTitle);
		} finally {
			p.stop();
		}
	}

	/**
	 * J13 and J11: the tutorial, shots at the tapped point (two held, each back after its wait),
	 * free shots in a fever, lives lost with vibration, game over, a new high score saved with its
	 * db_rank/db_words comment, and Next back to the top.
	 */
	@Test
	public void gameToResultSavesHighScore() throws Exception {
		GamePlayer p = new GamePlayer();
		try {
			toTitle(p);
			p.tap(240, 579).frames(60).tap(240, 745).frames(60);
			PhaseBase game = p.phase();
			assertTrue(game instanceof PhaseGame);
			PlayerStatus status = (PlayerStatus) field(game, "mPlayerStatus");
			EnemyManager enemies = (EnemyManager) field(game, "mEnemyManager");
			FireWorksBulletManager shells = (FireWorksBulletManager) field(game, "mFireWorksBulletManager");

			// The tutorial (db_script row 6) holds the enemies; its skip button ends it.
			waitFor(p, () -> pc(game) == GAME_SCRIPT && field(game, "mNaviCharacter") != null
					&& !((Boolean) call(field(game, "mNaviCharacter"), "isEventMessageNull")), 300);
			assertFalse(isEnabled(enemies));
			p.tap(398, 480);
			waitFor(p, () -> pc(game) == GAME_PROC, 60);
			assertTrue(isEnabled(enemies));
			// The level rises every 5400 frames of the game's counter, not every 1800.
			Object spawner = field(game, "mGameFieldScript");
			// Setting 1799 and running 2 frames takes the counter past 1800, and level stays 0.
			// Setting 5399 later crosses 5400 and gives level 1.
			p.core().gCounter = 1799;
			p.frames(2);
			assertEquals(0, field(spawner, "level"));

			// A tap fires at that point; two are held, a third tap fires nothing.
			assertEquals(2, status.getBulletNum());
			p.tap(120, 300);
			assertEquals(1, status.getBulletNum());
			assertEquals(1, shells.getNum());
			// (the wind may have drifted it a little already)
			assertTrue(Math.abs(shells.getFireWorksBullet(0).getPosX() - 120) <= 5);
			p.tap(360, 300).tap(240, 300);
			assertEquals(0, status.getBulletNum());
			// At most two shells, because the third tap found no shot held; fewer is allowed,
			// since one may already be gone.
			assertTrue(shells.getNum() <= 2);
			// Each burst queues one shell, given back 45 frames apart.
			waitFor(p, () -> shells.getNum() == 0, 120);
			// Each step of 46 frames is one past the 45-frame spacing, so the count goes 0, then
			// 1, then 2.
			p.frames(46);
			assertEquals(1, status.getBulletNum());
			p.frames(46);
			assertEquals(2, status.getBulletNum());

			// A fever (set on the game's own gauge: a chain total of 100 is too long to play)
			// gives shots without spending any.
			status.setFeverProgress(100);
			assertTrue(status.isFever());
			// Three taps 16 frames apart, and after each one the held count is still 2.
			for (int i = 0; i < 3; i++) {
				p.tap(100 + i * 140, 250).frames(16);
				assertEquals(2, status.getBulletNum());
			}

			// Aim at the lowest enemy until one is hit, then let them through.
			Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
			// Every 10 frames, for up to 900, this picks the enemy with the largest posY. It taps
			// 40 px below it only when a shot is ready and that enemy is between 100 and 600. The
			// loop stops once any score is earned.
			for (int f = 0; f < 900 && status.getScore() == 0; f += 10) {
				EnemyBase low = null;
				for (int i = 0; i < enemies.getNum(); i++) {
					if (low == null || enemies.getEnemy(i).getPosY() > low.getPosY()) {
						low = enemies.getEnemy(i);
					}
				}
				if (low != null && status.isLaunch() && low.getPosY() > 100 && low.getPosY() < 600) {
					p.tap(low.getPosX(), low.getPosY() + 40);
				}
				p.frames(10);
			}
			assertTrue(status.getScore() > 0);
			int life = status.getLife();
			// No more shots are fired, so the enemies get through; this allows up to 900 frames
			// for a life to drop.
			waitFor(p, () -> status.getLife() < life, 900);
			// The damage buzz (1000 ms, vibration is on by default), not a button's 60 ms.
			assertEquals(1000, shadowOf(vibrator).getMilliseconds());

			p.core().gCounter = 5399;
			p.frames(2);
			assertEquals(1, field(spawner, "level"));

			// No life left: game over, then the result.
			waitFor(p, () -> p.phase() instanceof PhaseResult, 3000);
			PhaseBase result = p.phase();
			assertTrue(p.core().getApp().gGameData.isGameOver());
			assertEquals(0, p.core().getApp().gGameData.getBulletBonus());
			int total = (Integer) field(result, "mTotalScore");
			assertTrue(total > 0);
			// A fresh SurvivalData loaded from the core reads the stored data, so matching
			// mTotalScore shows the high score was saved, not just kept in memory.
			SurvivalData saved = new SurvivalData();
			saved.load(p.core());
			assertEquals(total, saved.getHighScore());
			Dbs rank = new Dbs(p.core(), "db_rank");
			// The row starts at 26 and drops by one for each of db_rank rows 80 to 83 (column 0)
			// whose value the total is below, stopping at the first it is not below. For example,
			// a total below rows 80 and 81 but not 82 gives row 24.
			int row = 26;
			for (int r = 80; r <= 83 && total < rank.getInt(r, 0); r++) {
				row--;
			}
			assertEquals(new Dbs(p.core(), "db_words").getStr(row, 0), field(result, "naviText"));

			// After 60 frames, the tap at (240, 775) is Next.
			p.frames(60).tap(240, 775).frames(60);
			assertTrue(p.phase() instanceof PhaseSurvivalTop);
		} finally {
			p.stop();
		}
	}

	/**
	 * This allows 240 frames of startup before the tap at (240, 773), then 60 more before the
	 * title must be showing.
	 */
	private static void toTitle(GamePlayer p) {
		p.start().frames(240).tap(240, 773).frames(60);
		assertTrue(p.phase() instanceof PhaseTitle);
	}

	/** Opens the pause menu (Menu button, or the back key), checks Retry is off, gives up. */
	private static void giveUp(GamePlayer p, boolean backKey) throws Exception {
		PhaseBase game = p.phase();
		// The menu is opened only once the game is in its script or play state, waiting up to 300
		// frames.
		waitFor(p, () -> pc(game) == GAME_SCRIPT || pc(game) == GAME_PROC, 300);
		if (backKey) {
			p.back();
		} else {
			p.tap(440, 40);
		}
		p.frames(5);
		assertEquals(GAME_MENU, pc(game));
		// The tap where Retry would be must leave the phase in GAME_MENU.
		p.tap(240, 344).frames(5);
		assertEquals(GAME_MENU, pc(game));
		// The first tap is Give up and the tap at (133, 510) is YES; 60 frames then allow the
		// return to the top.
		p.tap(240, 420).frames(10).tap(133, 510).frames(60);
		assertTrue(p.phase() instanceof PhaseSurvivalTop);
	}

	/** The ticket count in survival.inf: its first int, big-endian. */
	private static int savedTickets(GamePlayer p) {
		// A file shorter than four bytes throws ArrayIndexOutOfBoundsException. For example, bytes
		// 00 00 00 01 give 1.
		byte[] b = p.core().getFile("survival.inf");
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	private interface Check {
		boolean ok() throws Exception;
	}

	/**
	 * The check runs before each frame, so no frame is stepped if it already holds. After
	 * maxFrames it is checked once more and asserted.
	 */
	private static void waitFor(GamePlayer p, Check c, int maxFrames) throws Exception {
		for (int i = 0; i < maxFrames && !c.ok(); i++) {
			p.frames(1);
		}
		assertTrue("not reached in " + maxFrames + " frames", c.ok());
	}

	/**
	 * getMethod finds only public methods, and here only one with no arguments; any other name
	 * throws NoSuchMethodException.
	 */
	private static Object call(Object o, String name) throws Exception {
		Method m = o.getClass().getMethod(name);
		return m.invoke(o);
	}

	/**
	 * Reads the Component's enableFlag field through Peek.field and unboxes it, so a null value
	 * would throw NullPointerException.
	 */
	private static boolean isEnabled(Component c) throws Exception {
		return (Boolean) field(c, "enableFlag");
	}
}
