/*
 * Runs the game from the command line as a JUnit test. It reads the script path from a system
 * property, sends Robolectric's log to standard output and plays the script on a fresh GamePlayer.
 * It stops the player even when the script fails.
 */
package jp.co.sega.hanabif.google.monthly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: launches the game under Robolectric and plays the script named by the system
 * property "script", printing the game's log. Its name does not end in Test, so a plain mvn test
 * does not run it:
 *   mvn -q test -Dtest=GameStart -Dscript=scripts/title.txt
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void play() throws Exception {
		String script = System.getProperty("script");
		if (script == null) {
			// With no script named, it fails before launching anything.
			throw new IllegalArgumentException("name a script: -Dscript=scripts/title.txt");
		}
		ShadowLog.stream = System.out;
		// start is called inside the try, so stop still runs when the launch itself fails.
		GamePlayer player = new GamePlayer();
		try {
			player.start().play(script);
		} finally {
			player.stop();
		}
	}
}
