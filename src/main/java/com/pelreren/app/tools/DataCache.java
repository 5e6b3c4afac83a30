/*
 * Keeps reference-counted shared resources in two arrays, one for sheets and one for Dbs tables,
 * and turns an array index into a public id by offsetting Dbs indexes past the sheet maximum. load
 * looks for a cached name before it fills the first hole or grows its array. unload counts
 * references down and frees the entry on the last one. The getters map an id back to its entry
 * through getEntry. Each entry owns one Core image slot and Slice, or one Dbs, and free is the
 * only place that closes or releases them.
 */
package com.pelreren.app.tools;

import com.pelreren.fw.Core;
import com.pelreren.fw.Log;

import java.util.Arrays;

/**
 * Resources shared by every DataFrame, owned by AppMain.
 * An entry is one (type, name): type 1 is a sheet (the Core image <name>.png with its Slice from
 * <name>.txt), type 4 a Dbs table (<name>.inf). Loading a name that is already cached adds a
 * reference and gives the same id; the entry is freed when its last reference is dropped, and an
 * id stays the same as long as any reference lives.
 * Ids: sheets take 0 .. sheetMax-1, Dbs tables sheetMax .. sheetMax+dbsMax-1.
 */
public class DataCache {
	private static final int	TYPE_SHEET	= 1;
	private static final int	TYPE_DBS	= 4;

	private Core			core;

	/** sheet entries (type 1), null when free */
	private Entry[]			mSheet;
	/** Dbs entries (type 4), null when free */
	private Entry[]			mDbs;
	private int				mSheetMax;
	private int				mDbsMax;

	private static class Entry {
		int		type;
		String	name;
		int		ref;
		int		image	= -1;
		Slice	slice;
		Dbs		dbs;
	}

	/**
	 * The arguments are three pairs (initial table size, maximum entries) for slices, images and
	 * Dbs tables: AppMain's (5, 30, 5, 30, 0, 20) gives up to 30 sheets (a slice always comes with
	 * its image, so the smaller image/slice maximum counts) and up to 20 tables; the tables start
	 * at the initial size and grow up to the maximum.
	 */
	public DataCache(Core core, int sliceInit, int sliceMax, int imageInit, int imageMax, int dbsInit, int dbsMax) {
		this.core	= core;
		mSheetMax	= Math.min(sliceMax, imageMax);
		mDbsMax		= dbsMax;
		// With AppMain's arguments this starts with min(max(5, 5), 30) = 5 sheet entries, and the
		// Dbs line below gives min(0, 20) = 0, so the first table load must grow that array.
		mSheet		= new Entry[Math.min(Math.max(sliceInit, imageInit), mSheetMax)];
		mDbs		= new Entry[Math.min(dbsInit, mDbsMax)];
	}

	/**
	 * Takes a reference to (type, name), loading it when it is not cached yet.
	 *
	 * @param	type 1 sheet, 4 Dbs table
	 * @param	name file name without extension
	 * @return	the entry's id, -1 for an unknown type or a full cache
	 */
	public int load(int type, String name) {
		Entry[] table = (type == TYPE_SHEET) ? mSheet : (type == TYPE_DBS) ? mDbs : null;
		if (table == null) {
			Log.e("[DataCache::load] unknown type " + type + " for " + name);
			return -1;
		}
		// free remembers the first hole, but the scan goes on to the end so that a cached name
		// found after a hole is shared rather than loaded twice.
		int free = -1;
		for (int i = 0; i < table.length; i++) {
			if (table[i] == null) {
				if (free < 0) {
					free = i;
				}
			} else if (table[i].name.equals(name)) {
				table[i].ref++;
				return toId(type, i);
			}
		}
		if (free < 0) {
			int max = (type == TYPE_SHEET) ? mSheetMax : mDbsMax;
			if (table.length >= max) {
				Log.e("[DataCache::load] no free entry for " + name);
				return -1;
			}
			free = table.length;
			// The new slot is the first index past the old length. Growth doubles with a floor of
			// 4 and the maximum as ceiling: an empty Dbs array goes 0, 4, 8, 16, 20, and sheets go
			// 5, 10, 20, 30.
			table = Arrays.copyOf(table, Math.min(Math.max(table.length * 2, 4), max));
			// Arrays.copyOf returns a new array, so it has to be stored back in the field or the
			// entry written below would be lost.
			if (type == TYPE_SHEET) {
				mSheet = table;
			} else {
				mDbs = table;
			}
		}

		Entry e = new Entry();
		e.type	= type;
		e.name	= name;
		e.ref	= 1;
		if (type == TYPE_SHEET) {
			e.image = core.openImage(name);
			byte[] txt = core.getFile(name + ".txt");
			// A missing image or table is only logged; the entry is still stored and counted, and
			// its Slice then draws nothing.
			if (e.image < 0 || txt == null) {
				Log.e("[DataCache::load] sheet " + name + " incomplete: image " + e.image + ", table " + (txt != null));
			}
			e.slice = new Slice(core, e.image, txt);
		} else {
			e.dbs = new Dbs(core, name);
		}
		table[free] = e;
		return toId(type, free);
	}

	/**
	 * Drops one reference; the last one frees the entry. Unknown ids are ignored.
	 */
	public void unload(int id) {
		Entry e = getEntry(id);
		if (e == null) {
			return;
		}
		e.ref--;
		if (e.ref <= 0) {
			free(e);
			// Ids below mSheetMax are always sheet indexes, as toId makes them.
			if (id < mSheetMax) {
				mSheet[id] = null;
			} else {
				mDbs[id - mSheetMax] = null;
			}
		}
	}

	/**
	 * @return	the Slice of a sheet entry, null for any other id
	 */
	public Slice getSlice(int id) {
		Entry e = getEntry(id);
		return (e != null) ? e.slice : null;
	}

	/**
	 * @return	the Core image slot index of a sheet entry, -1 for any other id
	 */
	public int getImage(int id) {
		Entry e = getEntry(id);
		return (e != null && e.type == TYPE_SHEET) ? e.image : -1;
	}

	/**
	 * @return	the Dbs of a table entry, null for any other id
	 */
	public Dbs getDbs(int id) {
		Entry e = getEntry(id);
		return (e != null) ? e.dbs : null;
	}

	/**
	 * Frees every entry, whatever its references.
	 */
	public void release() {
		// Reference counts are ignored here, so ids still held by DataFrames now point at empty
		// slots that a later load may hand to another resource.
		for (int i = 0; i < mSheet.length; i++) {
			if (mSheet[i] != null) {
				free(mSheet[i]);
				mSheet[i] = null;
			}
		}
		for (int i = 0; i < mDbs.length; i++) {
			if (mDbs[i] != null) {
				free(mDbs[i]);
				mDbs[i] = null;
			}
		}
	}

	private int toId(int type, int index) {
		return (type == TYPE_SHEET) ? index : mSheetMax + index;
	}

	private Entry getEntry(int id) {
		// Bounds are the arrays' current lengths, not the maxima, so an id in a range not grown
		// yet yields null.
		if (id >= 0 && id < mSheet.length) {
			return mSheet[id];
		}
		int i = id - mSheetMax;
		if (id >= mSheetMax && i < mDbs.length) {
			return mDbs[i];
		}
		return null;
	}

	private void free(Entry e) {
		if (e.image >= 0) {
			core.closeImage(e.image);
			e.image = -1;
		}
		e.slice = null;
		if (e.dbs != null) {
			e.dbs.release();
			e.dbs = null;
		}
	}
}
