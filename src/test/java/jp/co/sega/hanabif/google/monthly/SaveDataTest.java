/*
 * Checks that progress survives a release and re-init of Core. The test changes sound, national
 * and survival data on the running AppMain, calls core.release, then core.init with the same
 * activity and view, and reads the new AppMain's data.
 */
package jp.co.sega.hanabif.google.monthly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.pelreren.app.AppMain;
import com.pelreren.fw.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
	/**
	 * Progress changed in a running game is saved to the record file when the game is released
	 * (as MainActivity.onDestroy does) and read back by a new start (Core.init, as GLView's first
	 * surface does), whose new SystemData, NationalData and SurvivalData load it.
	 */
	@Test
	public void progressSurvivesRestart() {
		GamePlayer player = new GamePlayer().start();
		try {
			Core core = player.core();
			AppMain app = core.getApp();
			// Expected back as off, both in gSysData and in isPlaySound.
			app.playSound(false);
			for (int stage = 0; stage < 10; stage++) {
				// Three stars on all ten stages of area 0, with score 1000 + stage, so stage 9
				// reads 1009 and one area counts as open.
				app.gNationalData.set(true, 0, stage, 1000 + stage, 3);
			}
			// 5 is expected after adding 4, so one ticket was there before.
			app.gSurvivalData.addSurvivalTicket(4);
			app.gSurvivalData.updateScore(123456);
			app.gSurvivalData.setBulletLevel(2, 7);

			core.release();
			// init builds a new AppMain (assertNotSame) that loads the records.
			core.init(player.activity(), player.view());

			AppMain next = core.getApp();
			assertNotSame(app, next);
			assertFalse(next.gSysData.isSoundPlay());
			assertFalse(next.isPlaySound());
			assertEquals(1, next.gNationalData.getOpenAreaNum());
			assertEquals(10, next.gNationalData.getClearStageNum(0));
			assertEquals(3, next.gNationalData.getStarNum(0)[9]);
			assertEquals(1009, next.gNationalData.getScore(0)[9]);
			// Area 1 was never touched and reads 0.
			assertEquals(0, next.gNationalData.getScore(1)[0]);
			assertEquals(5, next.gSurvivalData.getSurvivalTicket());
			assertEquals(123456, next.gSurvivalData.getHighScore());
			assertEquals(7, next.gSurvivalData.getBulletLevel(2));
		} finally {
			player.stop();
		}
	}
}
