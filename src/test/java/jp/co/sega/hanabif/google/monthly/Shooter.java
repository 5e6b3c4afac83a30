/*
 * Plays a national stage on screen by simulating each shot before taking it. predict copies the
 * enemies and builds a fresh FireWorksBullet from the game's own tables, then steps them together
 * until the shell bursts. It then grows the burst's rings and follows the enemies on to judge
 * which may be hit or chained. fire calls predict every frame and taps once a Shot fits the aim;
 * pick, fire and calm make up one shot in shoot, and finish repeats shots and falls back to retry
 * when stuck. All state is read from the game's private fields through Peek, except near, which
 * fire sets for its caller.
 */
package jp.co.sega.hanabif.google.monthly;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import com.pelreren.app.PhaseGame;
import com.pelreren.app.game.EnemyManager;
import com.pelreren.app.game.FireWorksBullet;
import com.pelreren.app.game.FireWorksBulletManager;
import com.pelreren.app.game.FireWorksManager;
import com.pelreren.app.game.LaunchPad;
import com.pelreren.app.game.Obstacle;
import com.pelreren.app.game.ObstacleManager;
import com.pelreren.app.game.PlayerStatus;
import com.pelreren.app.game.enemy.EnemyBase;
import com.pelreren.app.tools.Dbs;

/**
 * A player of a national stage (PhaseGame, mode 0) who looks at the screen. Without stage files
 * the enemies' places are random, so it reads the enemies, obstacles, launch pad and wind from the
 * game objects, works out what a shell fired now would do (with the game's own FireWorksBullet, the
 * effect table's rings, and copies of the enemies moved by their own move patterns) and taps when
 * that takes out an enemy, or, to lose, when it leaves one standing.
 */
final class Shooter {
	static final int PC_PROC = 0x0001;
	/**
	 * The aims fire takes: a sure hit, a shot that surely leaves an enemy standing, or any flight.
	 */
	static final int HIT = 0;
	static final int SPARE = 1;
	static final int ANY = 2;

	private final GamePlayer player;

	Shooter(GamePlayer player) {
		this.player = player;
	}

	com.pelreren.fw.PhaseBase phase() {
		return player.phase();
	}

	PhaseGame game() {
		return (PhaseGame) player.phase();
	}

	<T> T part(String name) {
		@SuppressWarnings("unchecked")
		T t = (T) Peek.field(game(), name);
		return t;
	}

	int pc() {
		return (Integer) Peek.field(game(), "pc");
	}

	int scroll() {
		return (Integer) Peek.field(game(), "stageScrollVolume");
	}

	EnemyManager enemies() {
		return part("mEnemyManager");
	}

	PlayerStatus status() {
		return part("mPlayerStatus");
	}

	int shells() {
		return status().getBulletNum();
	}

	int flying() {
		return this.<FireWorksBulletManager>part("mFireWorksBulletManager").getNum();
	}

	int particles() {
		return this.<FireWorksManager>part("mFireWorksManager").getParticleNum();
	}

	/** Runs frames until the condition holds (true) or the limit passes (false). */
	boolean until(int limit, java.util.function.BooleanSupplier c) {
		for (int i = 0; i < limit; i++) {
			if (c.getAsBoolean()) {
				return true;
			}
			player.frames(1);
		}
		return c.getAsBoolean();
	}

	/**
	 * Play goes on (no script) and the shell buttons take a press: nothing in the air, the view
	 * back at the pad.
	 */
	boolean ready() {
		// Checks enableFlag on the button of the first type with shells left, not of a fixed type.
		return player.phase() instanceof PhaseGame && pc() == PC_PROC && flying() == 0 && particles() == 0
				&& !this.<com.pelreren.app.game.Script>part("mScript").isRun()
				&& (Boolean) Peek.field(((Object[]) Peek.field(status(), "mBulletTypeBtn"))[typeWithShell()], "enableFlag");
	}

	private int typeWithShell() {
		int[] left = (int[]) Peek.field(status(), "mBulletTypeNum");
		for (int t = 0; t < left.length; t++) {
			if (left[t] > 0) {
				return t;
			}
		}
		// With no shells left at all, type 0 is checked.
		return 0;
	}

	/** Shells of type t left. */
	int left(int type) {
		return ((int[]) Peek.field(status(), "mBulletTypeNum"))[type];
	}

	/** Presses the button of shell type t (x 50 + 95 t, y 753) and waits until the pad sweeps. */
	void pick(int type) {
		// 900 frames leave time for earlier fireworks to end and the view to return to the pad.
		if (!until(900, this::ready)) {
			throw new AssertionError("the shell buttons never came back");
		}
		player.tap(50 + 95 * type, 753);
		// predict only works while the pad sweeps, which isLaunch reports.
		if (!until(120, () -> this.<LaunchPad>part("mLaunchPad").isLaunch())) {
			throw new AssertionError("the launch pad did not sweep after picking shell " + type + " (game pc "
					+ pc() + ", pad state " + Peek.field(part("mLaunchPad"), "positionState") + ")");
		}
	}

	/**
	 * Waits up to limit frames for a moment when a shell of the picked type, fired now, surely
	 * takes out an enemy (HIT), or surely leaves one standing (SPARE; the first shot of a stage
	 * must still score: take out an enemy or break an obstacle), or just flies (ANY), with no
	 * enemy near it before update minNear; fires it with a tap on the field. near is then the
	 * update at which the shell first comes near an enemy (-1: none).
	 */
	boolean fire(int type, int aim, int limit, int minNear) {
		for (int i = 0; i < limit; i++) {
			Shot shot = predict(type);
			int alive = enemies().getNum();
			int before = shells();
			// A shot qualifies when no enemy comes near before minNear. HIT needs meet > 0, and
			// ANY takes any sure prediction. SPARE needs maybe < alive, so some enemy surely
			// stays, and the shot must score unless this is not the first shot (before < 5). For
			// example, on the first shot with 4 alive, maybe 3, meet -1 and breaks false, SPARE
			// waits.
			if (shot != null && (shot.near < 0 || shot.near >= minNear) && (aim == HIT ? shot.meet > 0
					: aim == ANY || shot.maybe < alive && (shot.meet > 0 || shot.breaks || before < 5))) {
				player.tap(240, 400);
				// Exactly one shell must leave, which shows the tap fired.
				if (shells() != before - 1) {
					throw new AssertionError("the tap on the field fired no shell");
				}
				near = shot.near;
				return true;
			}
			player.frames(1);
		}
		return false;
	}

	/** Set by fire. */
	int near;

	/**
	 * One shot of the first of the types (with shells left) that finds its moment, then waits
	 * until its fireworks are over. False if none found one.
	 */
	boolean shoot(boolean spare, int... types) {
		// Types are tried in the given order; finish passes 3, 0, 4, 1, 2.
		for (int type : types) {
			if (left(type) > 0) {
				pick(type);
				if (fire(type, spare ? SPARE : HIT, 600, 0)) {
					calm();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Plays the stage on screen to its end: clears it (spare false) or uses up every shell with
	 * an enemy left (spare true), then waits for the result. The field is random, and an enemy may
	 * sit where no shell reaches it (above the hard obstacle): a player who finds no moment, or
	 * has fewer shells than enemies, gives the stage up for a fresh one (pause menu, Retry, Yes).
	 */
	void finish(boolean spare) {
		for (int tries = 0; ; tries++) {
			boolean stuck = false;
			while (!stuck && shells() > 0 && enemies().getNum() > 0) {
				// Stuck when a clear has fewer shells than enemies (2 shells against 3 enemies),
				// or when no type found a moment within 600 frames.
				stuck = !spare && shells() < enemies().getNum() || !shoot(spare, 3, 0, 4, 1, 2);
			}
			if (!stuck) {
				break;
			}
			// Five retries, six fields in all, before giving up.
			if (tries == 5) {
				throw new AssertionError("no field to " + (spare ? "fail" : "clear") + " came up");
			}
			StringBuilder at = new StringBuilder();
			for (int i = 0; i < enemies().getNum(); i++) {
				at.append(" (" + enemies().getEnemy(i).getPosX() + "," + enemies().getEnemy(i).getPosY() + ")");
			}
			System.out.println("[Shooter] stuck with " + shells() + " shells, enemies at" + at + ": retry");
			retry();
		}
		if (!until(400, () -> !(phase() instanceof PhaseGame))) {
			throw new AssertionError("the stage did not end");
		}
	}

	/** Pause menu (440,40), Retry (240,344), Yes (133,510): the same stage afresh. */
	void retry() {
		PhaseGame old = game();
		player.tap(440, 40).frames(20).tap(240, 344).frames(20).tap(133, 510);
		// A new PhaseGame object marks the restart.
		if (!until(200, () -> phase() instanceof PhaseGame && phase() != old)) {
			throw new AssertionError("no retry");
		}
		skipScript();
	}

	/** The message of the tutorial script, if one runs. */
	String message() {
		return (String) Peek.field(part("mNaviCharacter"), "talkMessage");
	}

	/** Waits for play to start, skipping a tutorial script. */
	void skipScript() {
		PauseMenuTest.untilPlay(player);
		if (!until(600, this::ready)) {
			throw new AssertionError("play did not start");
		}
	}

	void calm() {
		if (!until(600, () -> flying() == 0 && particles() == 0)) {
			throw new AssertionError("the fireworks never ended");
		}
	}

	/** What a shell fired by a tap now would do. */
	static final class Shot {
		/**
		 * The update at which it surely meets an enemy (pierce: the first it passes) or bursts
		 * surely within reach of one, or -1.
		 */
		int meet = -1;
		/** The update at which it first comes near any enemy, or -1. */
		int near = -1;
		/** How many enemies it might take out, chains counted, with wide margins. */
		int maybe;
		/** Whether it breaks an obstacle (which scores). */
		boolean breaks;
	}

	/**
	 * The rings of an effect group of db_fireworks_effect (the rows after the group-th -1 row):
	 * particles, shape (0 circle), radius and power (1/100 px), stay frames, glow frames.
	 */
	private int[][] rings(int group) {
		// Reads the rows of db_fireworks_effect for one effect group.
		Dbs fx = (Dbs) Peek.field(part("mFireWorksManager"), "mFireWorksEffectDbs");
		int row = 0;
		// Advances past group -1 rows. For group 0, row stays 0; for group 2, it stops one row
		// past the second -1.
		for (int g = 0; g < group; row++) {
			g += fx.getInt(row, 0) == -1 ? 1 : 0;
		}
		java.util.List<int[]> rings = new java.util.ArrayList<int[]>();
		// Reads up to the next -1 row, which must end the group.
		for (; fx.getInt(row, 0) != -1; row++) {
			rings.add(new int[] {fx.getInt(row, 0), fx.getInt(row, 1), fx.getInt(row, 2), fx.getInt(row, 3),
					fx.getInt(row, 4), fx.getInt(row, 5)});
		}
		return rings.toArray(new int[0][]);
	}

	/**
	 * A ring's radius after t updates of FireWorksParticle: it moves power/100 px a frame for
	 * radius/power frames, stays, then moves on while it glows; -1 once it is gone.
	 */
	private static double radius(int[] ring, int t) {
		// Example: radius 6000, power 300, stay 10, glow 15 gives move 20. t 10 is 30 px and t 25
		// is 60 px. Glow starts after t 29, so t 35 is 78 px, and the ring is gone from t 43. move
		// is integer division.
		int move = ring[2] / ring[3];
		int glow = t - (move + ring[4] - 1);
		if (glow >= ring[5] - 1) {
			return -1;
		}
		return ring[3] / 100.0 * (Math.min(t, move) + Math.max(0, glow));
	}

	/**
	 * The flight a shell fired by a tap now would take, worked out with the game's own
	 * FireWorksBullet and copies of the enemies: the tap lands two frames on, the shell starts
	 * from where the pad is then (one sweep step on) and drifts with the wind of now (the wind
	 * stops changing once a shell is up). Null when the moment is unsure.
	 */
	Shot predict(int type) {
		PhaseGame g = game();
		LaunchPad pad = part("mLaunchPad");
		Object wind = Peek.field(g, "mCrossWind");
		// Null when the pad is not sweeping, play is not running, or the wind timer is at 2 or
		// less, since the wind of now must still hold when the tap lands.
		if (!pad.isLaunch() || pc() != PC_PROC || (Integer) Peek.field(wind, "timer") <= 2) {
			return null;
		}
		// 0.04 is one sweep step; x = 240 + 220 sin, so the shell starts between 20 and 460.
		double rad = (Double) Peek.field(pad, "rad") + 0.04;
		int x = 240 + (int) (220 * com.pelreren.fw.Util.sin(rad));
		float volume = ((com.pelreren.app.game.CrossWind) wind).getVolume();
		FireWorksBulletManager bm = part("mFireWorksBulletManager");
		Dbs dbs = (Dbs) Peek.field(bm, "mFireWorksBulletDbs");
		// The bullet table row for each type: column 0 goes to init, and column 1 picks the effect
		// group for rings.
		int[] row = {0, 21, 22, 23, 24};
		FireWorksBullet b = new FireWorksBullet();
		b.init(type, 0, 0, x, bm.getHeight() + 5, 150, dbs.getInt(row[type], 0), bm.getHeight());

		EnemyManager em = enemies();
		int n = em.getNum();
		EnemyBase[] foes = new EnemyBase[n];
		for (int i = 0; i < n; i++) {
			// Each copy is stepped once here, so in the loop the enemies run one update ahead of
			// the shell's count k.
			foes[i] = copy(em.getEnemy(i));
			foes[i].update();
		}
		// 0 never close, 1 within the graze band, 2 surely met.
		int[] near = new int[n];
		ObstacleManager om = part("mObstacleManager");
		Shot shot = new Shot();
		boolean burst = false;
		int k = 0;
		while (!burst) {
			k++;
			for (EnemyBase e : foes) {
				e.update();
			}
			b.update(volume);
			burst = b.isDelete();
			// Obstacles (a pierce shell breaks the weak ones and flies on); a graze is unsure.
			for (int i = 0; i < om.getNum() && !burst; i++) {
				Obstacle o = om.getObstacle(i);
				if (touches(g, b, o, 8)) {
					// Within +8 but not within -8 is a graze. It returns at once with maybe set to
					// every enemy, which SPARE refuses; meet keeps what was found so far.
					if (!touches(g, b, o, -8)) {
						shot.maybe = n;
						return shot;
					}
					// A strength id below 2 breaks and scores. Type 2 is the pierce shell, which
					// flies on unless the strength id is 2.
					shot.breaks |= o.getStrengthId() < 2;
					burst = type != 2 || o.getStrengthId() == 2;
				}
			}
			// Enemies: sure is well inside the hit circle; a graze that does not turn sure may or
			// may not stop the shell, so the moment is unsure.
			for (int i = 0; i < n && !burst; i++) {
				int dx = b.getPosX() - foes[i].getPosX();
				int dy = b.getPosY() - foes[i].getPosY();
				int d = dx * dx + dy * dy;
				int r = b.getHitRad() + foes[i].getHitRad();
				// r is the sum of the hit radii. With r 40, d up to 1024 (32 px) is sure, and up
				// to 2304 (48 px) is a graze.
				if (d <= (r - 8) * (r - 8)) {
					near[i] = 2;
					shot.meet = shot.meet < 0 ? k : shot.meet;
					burst = type != 2;
				} else if (d <= (r + 8) * (r + 8)) {
					near[i] = Math.max(near[i], 1);
				} else if (near[i] == 1) {
					shot.maybe = n;
					return shot;
				}
				if (near[i] > 0 && shot.near < 0) {
					shot.near = k;
				}
			}
		}
		// Every enemy the flight met or grazed counts as maybe hit.
		boolean[] hit = new boolean[n];
		for (int i = 0; i < n; i++) {
			hit[i] = near[i] > 0;
		}
		// The burst: its rings (db_fireworks_effect) grow as the game moves them; an enemy is
		// maybe hit when a ring passes near it at all. The enemies are followed on for as long as
		// their moves take to repeat, to see how close they come to each other (for chains) and
		// which dip to the damage line (y 925), where national mode just removes them.
		int bx = b.getPosX();
		int by = b.getPosY();
		int[][] rings = rings(dbs.getInt(row[type], 1));
		boolean[] sure = new boolean[n];
		boolean[] gone = new boolean[n];
		double[][] apart = new double[n][n];
		for (double[] a : apart) {
			java.util.Arrays.fill(a, Double.MAX_VALUE);
		}
		for (int t = 1; t < 240; t++) {
			for (int i = 0; i < n; i++) {
				double d = Math.hypot(bx - foes[i].getPosX(), by - foes[i].getPosY());
				for (int[] ring : rings) {
					double r = radius(ring, t);
					if (r < 0) {
						continue;
					}
					// The particles sit one to a sector of 360/num degrees, anywhere in it: as the
					// ring passes an enemy at d, one lies within reach (29) of it unless the enemy
					// is far out and by a sector's edge (at most one time in ten).
					double sector = Math.toRadians(360 / ring[0]);
					// A circle ring hits within 41 px of its edge; any other shape hits anything
					// inside r + 41.
					hit[i] |= ring[1] == 0 ? Math.abs(d - r) <= 29 + 12 : d <= r + 29 + 12;
					// With 36 particles the sector is 10 degrees (integer 360 / num), sin(7
					// degrees) is about 0.122, so d up to about 221 px can be sure.
					sure[i] |= ring[1] == 0 && Math.abs(d - r) <= 10 && d * Math.sin(0.7 * sector) <= 27;
				}
				for (int j = 0; j < n; j++) {
					apart[i][j] = Math.min(apart[i][j],
							Math.hypot(foes[i].getPosX() - foes[j].getPosX(), foes[i].getPosY() - foes[j].getPosY()));
				}
				// y 915 leaves a 10 px margin before the damage line, and a gone enemy counts in
				// maybe.
				gone[i] |= foes[i].getPosY() >= 915;
			}
			for (EnemyBase e : foes) {
				e.update();
			}
		}
		for (int i = 0; i < n; i++) {
			// A sure ring hit with no meeting in flight sets meet to k, the burst update.
			shot.meet = shot.meet < 0 && sure[i] ? k : shot.meet;
		}
		// An enemy's own burst (db_enemy_data: a ring reaching some 120) chains on to the next.
		for (boolean grew = true; grew; ) {
			grew = false;
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n && hit[i]; j++) {
					if (!hit[j] && apart[i][j] <= 150) {
						hit[j] = grew = true;
					}
				}
			}
		}
		for (int i = 0; i < n; i++) {
			// maybe counts hit or gone enemies; SPARE needs it below the number alive.
			shot.maybe += hit[i] || gone[i] ? 1 : 0;
		}
		return shot;
	}

	/** The game's own test of a shell against an obstacle, with the shell's radius widened by m. */
	private static boolean touches(PhaseGame g, FireWorksBullet b, Obstacle o, int m) {
		// The obstacle's hit rectangle is centred on its position.
		return call(g, "hitCheckCircleRect", b.getPosX(), b.getPosY(), b.getHitRad() + m,
				o.getPosX() - o.getHitWidth() / 2, o.getPosY() - o.getHitHeight() / 2,
				o.getPosX() + o.getHitWidth() / 2, o.getPosY() + o.getHitHeight() / 2);
	}

	private static boolean call(Object o, String name, int... a) {
		try {
			// Only a method declared on the runtime class itself is found, not one declared in a
			// superclass.
			Method m = o.getClass().getDeclaredMethod(name, int.class, int.class, int.class, int.class, int.class,
					int.class, int.class);
			m.setAccessible(true);
			return (Boolean) m.invoke(o, a[0], a[1], a[2], a[3], a[4], a[5], a[6]);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A copy of an enemy and of its move pattern, to move ahead without touching the game. */
	static EnemyBase copy(EnemyBase e) {
		// Object fields are shared with the original, except mMovePattern, which gets its own copy
		// with the same field values.
		EnemyBase c = new EnemyBase();
		copyFields(e, c, EnemyBase.class);
		Object move = Peek.field(e, "mMovePattern");
		try {
			// The move pattern's class needs a no-argument constructor.
			Object m = move.getClass().getDeclaredConstructor().newInstance();
			copyFields(move, m, move.getClass());
			Field f = EnemyBase.class.getDeclaredField("mMovePattern");
			f.setAccessible(true);
			f.set(c, m);
		} catch (ReflectiveOperationException x) {
			throw new IllegalStateException(x);
		}
		return c;
	}

	private static void copyFields(Object from, Object to, Class<?> c) {
		// Only fields declared in c itself are copied. Static and final ones are skipped, so final
		// fields keep their constructor values.
		for (Field f : c.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
				continue;
			}
			f.setAccessible(true);
			try {
				f.set(to, f.get(from));
			} catch (IllegalAccessException x) {
				throw new IllegalStateException(x);
			}
		}
	}
}
