/*
 * Parses the sheet's text table once, in the constructor, into arrays indexed by id, and then
 * draws from them. drawAnime picks the pattern whose tick range holds the counter and hands it to
 * drawPattern. drawPattern turns the anchor into a top-left corner and copies that rectangle out
 * of the Core image.
 */
package com.pelreren.app.tools;

import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Sprite sheet: patterns (rectangles of one Core image, each with an anchor) and animations
 * (sequences of patterns, each shown for a number of ticks), read from the sheet's text table
 * <name>.txt:
 *   # comment
 *   p <id> <sx> <sy> <w> <h> <ax> <ay> [label]        drawn with its top-left at (x-ax, y-ay)
 *   a <id> <pattern> <ticks> [<pattern> <ticks> ...]  loops over the total of its ticks
 *   r <sx> <sy> <w> <h> [label]                       raw region, not used here
 * Ids may have gaps; an undefined pattern or animation draws nothing.
 */
public class Slice {
	private static final int	PT_SX	= 0;
	private static final int	PT_SY	= 1;
	private static final int	PT_W	= 2;
	private static final int	PT_H	= 3;
	private static final int	PT_AX	= 4;
	private static final int	PT_AY	= 5;

	private Core			core;
	/** Core image slot index of the sheet, -1 when it is missing */
	private int				mImage;
	/** patterns by id: {sx, sy, w, h, ax, ay}, null when undefined */
	private int[][]			mPattern;
	/** animations by id: {pattern, ticks, pattern, ticks, ...}, null when undefined */
	private int[][]			mAnime;
	/** total ticks of each animation */
	private int[]			mAnimeLength;

	/**
	 * @param	core
	 * @param	image Core image slot index of the sheet image
	 * @param	table contents of the sheet's text table, or null
	 */
	public Slice(Core core, int image, byte[] table) {
		this.core	= core;
		mImage		= image;
		mPattern	= new int[0][];
		mAnime		= new int[0][];
		mAnimeLength= new int[0];
		if (table != null) {
			load(new String(table, StandardCharsets.UTF_8));
		}
	}

	private void load(String text) {
		// Lines may end in CRLF, LF or a lone CR.
		for (String line : text.split("\r?\n|\r")) {
			line = line.trim();
			if (line.length() == 0 || line.charAt(0) == '#') {
				continue;
			}
			String[] t = line.split("\\s+");
			// Eight tokens are the letter, the id and the six numbers; a label after them is
			// ignored, and a shorter line is skipped.
			if (t[0].equals("p") && t.length >= 8) {
				int id = Integer.parseInt(t[1]);
				int[] p = new int[6];
				for (int i = 0; i < 6; i++) {
					p[i] = Integer.parseInt(t[2 + i]);
				}
				// Growing to id + 1 leaves null gaps for undefined ids; a repeated id replaces the
				// earlier pattern.
				if (id >= mPattern.length) {
					mPattern = Arrays.copyOf(mPattern, id + 1);
				}
				mPattern[id] = p;
			} else if (t[0].equals("a") && t.length >= 4) {
				int id = Integer.parseInt(t[1]);
				// pairs of (pattern, ticks) up to the first token that is not a number
				int n = 0;
				// For "a 3 10 4 12 5 walk" this stops at n = 2, giving pairs (10, 4) and (12, 5)
				// and a length of 9 ticks; a trailing unpaired number is dropped too.
				while (2 + n * 2 + 1 < t.length && isNumber(t[2 + n * 2]) && isNumber(t[3 + n * 2])) {
					n++;
				}
				int[] a = new int[n * 2];
				int length = 0;
				for (int i = 0; i < n * 2; i++) {
					a[i] = Integer.parseInt(t[2 + i]);
					if ((i & 1) != 0) {
						// Odd indexes hold ticks, so only they add to the loop length.
						length += a[i];
					}
				}
				if (id >= mAnime.length) {
					mAnime		= Arrays.copyOf(mAnime, id + 1);
					mAnimeLength= Arrays.copyOf(mAnimeLength, id + 1);
				}
				mAnime[id]		= a;
				mAnimeLength[id]= length;
			}
		}
	}

	private static boolean isNumber(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Draws a pattern.
	 *
	 * @param	g
	 * @param	id pattern id
	 * @param	x draw point; the pattern's anchor lands here
	 * @param	y
	 * @param	flags Core.FLIP_* (the anchor is mirrored with the image)
	 */
	public void drawPattern(Graphics g, int id, int x, int y, int flags) {
		if (mImage < 0 || id < 0 || id >= mPattern.length || mPattern[id] == null) {
			return;
		}
		int[] p = mPattern[id];
		int w = p[PT_W];
		int h = p[PT_H];
		// Flipping mirrors the anchor: w 32, ax 8 and x 100 put the left edge at 92, or at 100 -
		// 24 = 76 when flipped, so the anchor then sits 8 pixels from the right edge instead of
		// the left.
		int left	= ((flags & Core.FLIP_X) != 0) ? x - (w - p[PT_AX]) : x - p[PT_AX];
		int top		= ((flags & Core.FLIP_Y) != 0) ? y - (h - p[PT_AY]) : y - p[PT_AY];
		core.drawImage(g, mImage, left, top, w, h, p[PT_SX], p[PT_SY], w, h, Core.G_LT, flags);
	}

	/**
	 * Draws the frame of an animation that the counter selects; the animation loops.
	 *
	 * @param	g
	 * @param	id animation id
	 * @param	x
	 * @param	y
	 * @param	counter tick count (any value, taken modulo the animation's length)
	 * @param	flags Core.FLIP_*
	 */
	public void drawAnime(Graphics g, int id, int x, int y, int counter, int flags) {
		// A zero total is refused here, which also keeps floorMod below from dividing by zero.
		if (id < 0 || id >= mAnime.length || mAnime[id] == null || mAnimeLength[id] <= 0) {
			return;
		}
		int[] a = mAnime[id];
		// floorMod keeps negative counters in range: with length 9, counter -1 gives c = 8, which
		// passes the 4 ticks of the first frame and lands in the second, pattern 12.
		int c = Math.floorMod(counter, mAnimeLength[id]);
		for (int i = 0; i < a.length; i += 2) {
			// A frame with 0 ticks never matches and is passed over.
			if (c < a[i + 1]) {
				drawPattern(g, a[i], x, y, flags);
				return;
			}
			c -= a[i + 1];
		}
	}

	/**
	 * Draws an animation frame; flip true mirrors it horizontally.
	 */
	public void drawAnime(Graphics g, int id, int x, int y, int counter, boolean flip) {
		drawAnime(g, id, x, y, counter, flip ? Core.FLIP_X : Core.FLIP_NONE);
	}
}
