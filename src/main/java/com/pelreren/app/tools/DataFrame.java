/*
 * Maps small slot numbers to DataCache ids for one owner and holds exactly one cache reference per
 * filled slot, so release or init must run before the owner is dropped or its entries stay cached.
 */
package com.pelreren.app.tools;

import com.pelreren.fw.Core;

/**
 * One owner's table of numbered slots, each holding a reference to a DataCache entry.
 * The cache is AppMain's (core.getApp().getDataCache()); getId gives the id to pass to the
 * cache's getSlice, getImage and getDbs.
 */
public class DataFrame {
	private DataCache		mCache;
	/** DataCache id per slot, -1 when empty */
	private int[]			mId;

	public DataFrame(Core core) {
		mCache		= core.getApp().getDataCache();
		// An empty array makes release, and so the first init, a no-op.
		mId			= new int[0];
	}

	/**
	 * Makes slotCount empty slots.
	 */
	public void init(int slotCount) {
		release();
		// release runs first, so initialising again drops the old slots' references instead of
		// leaving them counted.
		mId = new int[slotCount];
		for (int i = 0; i < slotCount; i++) {
			mId[i] = -1;
		}
	}

	/**
	 * Loads a resource into a slot, replacing what the slot held.
	 *
	 * @param	slot
	 * @param	type 1 sheet (image + Slice), 4 Dbs table
	 * @param	name file name without extension
	 */
	public void loadData(int slot, int type, String name) {
		// The new reference is taken before the old one is dropped, so reloading the same name
		// keeps the entry (and its id) instead of freeing and reading it again.
		int old = mId[slot];
		// When load fails the slot becomes -1, yet the old reference is still dropped below.
		mId[slot] = mCache.load(type, name);
		if (old >= 0) {
			mCache.unload(old);
		}
	}

	/**
	 * Empties a slot; getId then returns -1.
	 */
	public void unloadData(int slot) {
		if (mId[slot] >= 0) {
			mCache.unload(mId[slot]);
			mId[slot] = -1;
		}
	}

	/**
	 * @return	the DataCache id held by the slot, -1 when empty
	 */
	public int getId(int slot) {
		return mId[slot];
	}

	/**
	 * Drops every slot's reference.
	 */
	public void release() {
		for (int i = 0; i < mId.length; i++) {
			unloadData(i);
		}
	}
}
