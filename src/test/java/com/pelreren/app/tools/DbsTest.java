/*
 * Writes a two-row table by hand in the binary format Dbs reads: field count, record count, one
 * type byte per field, then the values. It saves the table through Core and checks every cell read
 * back, plus three string searches over a column with an empty cell.
 */
package com.pelreren.app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelreren.fw.Core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import jp.co.sega.hanabif.google.monthly.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbsTest {
	/**
	 * A two-row table (short, byte, string, int, string), written big-endian as an app-local file
	 * and read by name through Core.getFile: numbers of each kind, a negative short, a byte above
	 * 127 (read unsigned), Shift_JIS text and an empty string (read as null), on both rows; and the
	 * string searches over a column that holds the empty string.
	 */
	@Test
	public void readsTableFromAppFile() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeShort(5);	// fields
		out.writeShort(2);	// records
		out.write(new byte[] { 0, 1, 2, 3, 2 });	// short, byte, string, int, string
		// The numbers of all rows come before any string. Each row gives its short, byte and int
		// in field order, skipping its string fields.
		out.writeShort(-2);  out.writeByte(200); out.writeInt(0x12345678);
		out.writeShort(300); out.writeByte(7);   out.writeInt(-100000);
		// Then come the strings, row by row, each ended by a zero byte. Row 0 has two, the second
		// empty (a lone zero); row 1 has two, both with text.
		out.write("花火".getBytes("SJIS")); out.write(0); out.write(0);
		out.write("abc".getBytes("SJIS"));  out.write(0); out.write("夜空".getBytes("SJIS")); out.write(0);

		GamePlayer player = new GamePlayer().start();
		try {
			Core core = player.core();
			core.saveLocalFile("dbs_test.inf", bos.toByteArray());
			Dbs dbs = new Dbs(core, "dbs_test");

			assertEquals(-2, dbs.getInt(0, 0));
			// 200 written as a byte is 0xC8. Read unsigned it comes back as 200, not -56.
			assertEquals(200, dbs.getInt(0, 1));
			assertEquals("花火", dbs.getStr(0, 2));
			assertEquals(0x12345678, dbs.getInt(0, 3));
			assertNull(dbs.getStr(0, 4));
			assertEquals(300, dbs.getInt(1, 0));
			assertEquals(7, dbs.getInt(1, 1));
			assertEquals("abc", dbs.getStr(1, 2));
			assertEquals(-100000, dbs.getInt(1, 3));
			assertEquals("夜空", dbs.getStr(1, 4));
			// String searches pass the empty string.
			assertEquals(1, dbs.strStr(0, 4, "夜空"));
			assertEquals(1, dbs.countStr(0, 4, "夜空"));
			assertEquals(0, dbs.strNotStr(0, 4, "夜空"));
		} finally {
			player.stop();
		}
	}
}
