/*
 * Builds a small string table by hand in the binary layout Dbs reads, saves it as an app-local
 * file and runs a Script over it. The test checks that goTo moves forward across a row whose
 * command is empty, and that the row after the label ends the run.
 */
package com.pelreren.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelreren.app.tools.Dbs;
import com.pelreren.fw.Core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import jp.co.sega.hanabif.google.monthly.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptTest {
	/** The skip's GOTO finds its label past a row with no command (an empty string in the table). */
	@Test
	public void gotoPassesARowWithNoCommand() throws Exception {
		String[] rows = { "TOP", "START", "", "SKIP:", "END" };
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeShort(2);	// fields
		out.writeShort(rows.length);	// records
		out.write(new byte[] { 2, 2 });	// string, string
		for (String row : rows) {
			out.write(row.getBytes("SJIS"));
			// Each string ends with a zero byte. The second zero is the row's second field, an
			// empty string.
			out.write(0);
			out.write(0);
		}

		GamePlayer player = new GamePlayer().start();
		try {
			Core core = player.core();
			core.saveLocalFile("script_test.inf", bos.toByteArray());
			Script script = new Script();
			script.init();
			// The file was saved as script_test.inf, but Dbs is opened by the base name without
			// the suffix.
			script.setDbs(new Dbs(core, "script_test"), 0);
			script.enable(true);
			String[] com = { "", "" };
			// The first exec hands back false while the script keeps running.
			assertFalse(script.exec(com));
			assertTrue(script.isRun());

			script.goTo("SKIP");
			assertFalse(script.exec(com));
			// After the jump, the next command handed back is END, the row after the label, and
			// the run stops there.
			assertEquals("END", com[0]);
			assertFalse(script.isRun());
		} finally {
			player.stop();
		}
	}
}
