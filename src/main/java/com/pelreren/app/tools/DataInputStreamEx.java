/*
 * Adds nothing to DataInputStream but its constructor, so a record cut short ends in EOFException
 * like any DataInputStream read.
 */
package com.pelreren.app.tools;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Reader for the save records (SystemData, NationalData, SurvivalData).
 * Big-endian ints, one-byte booleans and modified UTF-8 strings with a two-byte length, as
 * java.io.DataInputStream reads them; its methods throw the checked IOException the callers catch.
 */
public class DataInputStreamEx extends DataInputStream {
	public DataInputStreamEx(InputStream in) {
		super(in);
	}
}
