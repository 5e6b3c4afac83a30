/*
 * Puts the game's GLView in as the whole content view and ties the Activity's lifecycle to the
 * shared Core. Pause stops Core under its lock before the GL view pauses. Resume only wakes the
 * view, so the new surface brings Core back. Destroy releases Core under the same lock.
 */
package jp.co.sega.hanabif.google.monthly;

import android.app.Activity;
import android.os.Bundle;

import com.pelreren.fw.Core;
import com.pelreren.fw.GLView;

/**
 * The launcher Activity: full screen, no title, portrait (set in the manifest). Its GLView runs
 * the game; this maps the Activity's life to Core's.
 */
public class MainActivity extends Activity {
	/**
	 * Package-visible, because GamePlayer reads it to call the renderer callbacks directly.
	 */
	GLView glView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLView(this);
		setContentView(glView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Core core = Core.getInstance();
		// The renderer runs Core under this lock, so this waits for a frame in progress. Core then
		// stops proc and draw and lets its textures go before the GL context is lost.
		synchronized (core) {
			core.onPause();
			core.onSuspend();
		}
		glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The new GL context's onSurfaceCreated brings Core back (onResume, then onRestart).
		glView.onResume();
	}

	@Override
	protected void onDestroy() {
		Core core = Core.getInstance();
		synchronized (core) {
			// Taken under the same lock as onPause, so release, which saves the game, never runs
			// partway through a frame.
			core.release();
		}
		super.onDestroy();
	}
}
