/*
 * Only wraps DataOutputStream, so values must be read back through DataInputStreamEx in the same
 * order they were written.
 */
package com.pelreren.app.tools;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Writer for the save records (SystemData, NationalData, SurvivalData), the counterpart of
 * DataInputStreamEx. size() is the number of bytes written so far.
 */
public class DataOutputStreamEx extends DataOutputStream {
	public DataOutputStreamEx(OutputStream out) {
		super(out);
	}
}
