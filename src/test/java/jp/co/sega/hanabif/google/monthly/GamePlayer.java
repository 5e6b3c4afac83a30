/*
 * Drives the whole app in a JVM test. launch builds MainActivity from the manifest's launcher
 * intent, then calls the view's surface callbacks with a GL10 stub. frames calls onDrawFrame and
 * drains the main looper once per frame. The input helpers build real events and play a frame
 * between each step, so the game sees every step apart. The record file is deleted on start and
 * stop, and directories missing on its path at start are removed on stop, so each test begins with
 * no save.
 */
package jp.co.sega.hanabif.google.monthly;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pelreren.fw.Core;
import com.pelreren.fw.GL10Stub;
import com.pelreren.fw.GLView;
import com.pelreren.fw.PhaseBase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host's part under Robolectric, where a GLSurfaceView never gets a surface: launches
 * MainActivity as the launcher does, plays the GL thread (surface created and sized with the GL10
 * stand-in, then frames) and feeds input as real MotionEvents and KeyEvents, at 480x800 game
 * coordinates. Each frame the renderer advances the clock by 1/30 s (its frame pacing sleeps on
 * SystemClock), and the main looper then runs what is due. Use from a Robolectric test:
 * start(), then frames/tap/drag/back or play(script), and stop() in a finally block.
 */
public class GamePlayer {
	/**
	 * The save file path in the app's private data directory, built from MainActivity's package;
	 * start and stop delete it.
	 */
	public static final String RECORD = "/data/data/" + MainActivity.class.getPackage().getName() + "/rc.sp";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private GLView view;
	private GL10 gl;
	/**
	 * Counts onDrawFrame calls made through frames(); shown in script logs and returned by
	 * frame().
	 */
	private int frame;
	private final List<File> madeDirs = new ArrayList<File>();

	/** Removes the record file (a known state), launches MainActivity and creates the surface. */
	public GamePlayer start() {
		// Deleted before launch, so the game finds no record left by an earlier run.
		clearRecord();
		// Walks up from the record's directory and stops at the first one that exists. The list is
		// deepest first, so stop deletes children before parents, as File.delete removes only
		// empty directories.
		for (File d = new File(RECORD).getParentFile(); d != null && !d.exists(); d = d.getParentFile()) {
			madeDirs.add(d);
		}
		return launch();
	}

	/**
	 * Starts the game again on the same record file, as a later launch does: the Activity, if
	 * still alive, is destroyed first (Core.release saves the game), as the system does after the
	 * game finishes it or when the user leaves it.
	 */
	public GamePlayer restart() {
		// After the game has finished itself, the Activity is already destroyed, so only the new
		// launch happens.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		return launch();
	}

	private GamePlayer launch() {
		Context app = RuntimeEnvironment.getApplication();
		// Launching through the manifest's launcher intent also checks that MainActivity is the
		// declared entry point.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launcher == null) {
			throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
		}
		// setup runs create, start, postCreate, resume and visible, so glView.onResume has already
		// run before the surface calls below.
		controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		activity = controller.get();
		view = activity.glView;

		gl = GL10Stub.create();
		// Called in the order a GL thread uses: created once, then sized to the game's own screen
		// size.
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, Core.SCREEN_W, Core.SCREEN_H);
		return this;
	}

	/** Destroys the Activity (Core.release saves the game) if it is still alive, then removes the record file. */
	public void stop() {
		try {
			// controller is null after an earlier stop or a failed launch; the check comes first,
			// so a second stop skips the destroy.
			if (controller != null && !activity.isDestroyed()) {
				controller.pause().stop().destroy();
			}
		} finally {
			// In finally, so the record and any directories made are removed even when destroy
			// throws.
			controller = null;
			clearRecord();
			for (File d : madeDirs) {
				d.delete();
			}
			madeDirs.clear();
		}
	}

	private static void clearRecord() {
		new File(RECORD).delete();
	}

	public MainActivity activity() {
		return activity;
	}

	public GLView view() {
		return view;
	}

	public Core core() {
		return Core.getInstance();
	}

	/** The phase the game shows now: the root's child phase, or null once the last phase has ended. */
	public PhaseBase phase() {
		try {
			// childPhase is private to PhaseBase, so it is read by reflection from the app's root
			// phase.
			Field child = PhaseBase.class.getDeclaredField("childPhase");
			child.setAccessible(true);
			// getApp is null once the app has ended, and that gives null here instead of an
			// exception.
			return core().getApp() == null ? null : (PhaseBase) child.get(core().getApp());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Frames played so far. */
	public int frame() {
		return frame;
	}

	/** True once the game has finished its Activity (the last phase ended). */
	public boolean finished() {
		// isFinishing covers a finish() whose lifecycle has not run yet; isDestroyed covers one
		// that has.
		return activity.isFinishing() || activity.isDestroyed();
	}

	/** Runs n frames, as the GL thread would. */
	public GamePlayer frames(int n) {
		for (int i = 0; i < n; i++) {
			view.onDrawFrame(gl);
			// Draining the main looper after each frame runs whatever the frame posted to the main
			// thread before the next frame starts.
			shadowOf(Looper.getMainLooper()).idle();
			frame++;
		}
		return this;
	}

	/** The Activity goes to the background: paused and stopped, as by the home key. */
	public GamePlayer pause() {
		controller.pause().stop();
		return this;
	}

	/** Back from the background: restarted and resumed, and, as a device does, a new GL context. */
	public GamePlayer resume() {
		controller.restart().resume();
		// Reuses the same GL10 stub but repeats both surface callbacks, since MainActivity relies
		// on onSurfaceCreated to bring Core back after a pause.
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, Core.SCREEN_W, Core.SCREEN_H);
		return this;
	}

	private void touch(int action, long downTime, float x, float y) {
		// The down time stays that of ACTION_DOWN across the whole gesture, while the event time
		// is the current clock. The last argument is the meta state.
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger down for one frame and up again at (x, y), then one frame. */
	public GamePlayer tap(int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x, y);
		// A frame between down and up lets the game see the press before the release, instead of
		// both in one frame.
		frames(1);
		touch(MotionEvent.ACTION_UP, down, x, y);
		return frames(1);
	}

	/** A finger down at (x1, y1), moved to (x2, y2) in steps, one frame each, and up there; then one frame. */
	public GamePlayer drag(int x1, int y1, int x2, int y2, int steps) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x1, y1);
		frames(1);
		for (int i = 1; i <= steps; i++) {
			// Each step moves i/steps of the way, multiplied before dividing. From y 700 to 400 in
			// 30 steps, step 1 is at 690 and step 30 at 400.
			touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / (float) steps, y1 + (y2 - y1) * i / (float) steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, down, x2, y2);
		return frames(1);
	}

	private void key(int action, int keyCode) {
		long t = SystemClock.uptimeMillis();
		// Sent to the Activity rather than the view, so it goes the way a hardware key goes. Down
		// and event times are the same moment.
		activity.dispatchKeyEvent(new KeyEvent(t, t, action, keyCode, 0));
	}

	/** The back key, down for one frame and up, then one frame. */
	public GamePlayer back() {
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		frames(1);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		return frames(1);
	}

	/**
	 * Runs a script, one command a line: "wait n" (n frames), "tap x y", "drag x1 y1 x2 y2 [steps]"
	 * (default 10 steps), "back", "pause" and "resume" (the Activity to the background and back);
	 * "#" starts a comment. Stops early once the game finishes its Activity.
	 */
	public GamePlayer play(List<String> lines) {
		int no = 0;
		for (String line : lines) {
			no++;
			// Anything from the first # on is dropped, so a line may end with a comment.
			String cmd = line.replaceFirst("#.*", "").trim();
			if (cmd.isEmpty()) {
				continue;
			}
			// Checked only before a real command, so trailing blank or comment lines never print
			// the stop message.
			if (finished()) {
				System.out.println("[script] the game has finished its Activity; line " + no + " and after are not run");
				break;
			}
			System.out.println("[script] frame " + frame + ", line " + no + ": " + cmd);
			String[] a = cmd.split("\\s+");
			// n[0] stays 0 for the command word. Every other word must parse as an integer, or the
			// line is rejected.
			int[] n = new int[a.length];
			try {
				for (int i = 1; i < a.length; i++) {
					n[i] = Integer.parseInt(a[i]);
				}
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("script line " + no + ": not a number: " + line);
			}
			// Each command must have exactly its word count, so wait with no number, or tap with
			// three numbers, falls through to the unknown-command error.
			if (a[0].equals("wait") && a.length == 2) {
				frames(n[1]);
			} else if (a[0].equals("tap") && a.length == 3) {
				tap(n[1], n[2]);
			} else if (a[0].equals("drag") && (a.length == 5 || a.length == 6)) {
				// A sixth word sets the step count; with five words the drag takes 10 steps.
				drag(n[1], n[2], n[3], n[4], a.length == 6 ? n[5] : 10);
			} else if (a[0].equals("back") && a.length == 1) {
				back();
			} else if (a[0].equals("pause") && a.length == 1) {
				pause();
			} else if (a[0].equals("resume") && a.length == 1) {
				resume();
			} else {
				throw new IllegalArgumentException("script line " + no + ": unknown command: " + line);
			}
		}
		System.out.println("[script] done at frame " + frame + (finished() ? ", the game has finished its Activity" : ""));
		return this;
	}

	public GamePlayer play(String scriptPath) throws IOException {
		// Script files are read as UTF-8, one command per line.
		return play(Files.readAllLines(Paths.get(scriptPath), StandardCharsets.UTF_8));
	}
}
