/*
 * Reflection helpers that read private game state and the sound log for the job tests. field walks
 * the class chain, while intField and pc unbox ints from it. onTrack matches a SoundManager
 * track's object against Core's sounds array by identity. played parses Robolectric's ShadowLog
 * for Core.playSound lines, so its counts depend on the "[Core::playSound] idx = N" message
 * format.
 */
package jp.co.sega.hanabif.google.monthly;

import com.pelreren.fw.Core;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * Reads game state that has no public getter, for the job tests: private fields, a component's
 * pc, the sound on a SoundManager track, and the sounds that reached Core (Core.playSound logs each
 * call that AppMain lets through; its SoundPool ids are all 0 under Robolectric, so ShadowSoundPool
 * cannot tell them apart).
 */
final class Peek {
	private Peek() {
	}

	/** The value of a field declared by o's class or one of its superclasses. */
	static Object field(Object o, String name) {
		// Walks from the runtime class up to Object, so superclass fields are found; a field
		// hidden by a subclass field of the same name resolves to the subclass one.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(o.getClass().getName() + " has no field " + name);
	}

	static int intField(Object o, String name) {
		// Throws ClassCastException for a field that does not hold an Integer.
		return (Integer) field(o, name);
	}

	/** The pc of a component (a phase or a control). */
	static int pc(Object component) {
		return intField(component, "pc");
	}

	/** The index (Core sound slot) of the sound that plays on a track, or -1 when the track is silent. */
	static int onTrack(Core core, int track) {
		// tracks holds the sound object per track, with null for a silent track.
		Object playing = ((Object[]) field(field(core, "soundManager"), "tracks"))[track];
		Object[] sounds = (Object[]) field(core, "sounds");
		// Compares by identity; a playing object that is not in sounds also gives -1.
		for (int i = 0; playing != null && i < sounds.length; i++) {
			if (sounds[i] == playing) {
				return i;
			}
		}
		return -1;
	}

	/** How many sounds have reached Core so far. */
	static int plays() {
		return played(0).size();
	}

	/** The indexes of the sounds that reached Core after the first skip of them. */
	static List<Integer> played(int skip) {
		List<Integer> idx = new ArrayList<Integer>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pelreren")) {
			if (item.msg.startsWith("[Core::playSound] idx = ")) {
				// The regex keeps only the number after "idx = ", minus sign included.
				idx.add(Integer.parseInt(item.msg.replaceFirst("^\\[Core::playSound\\] idx = (-?\\d+).*", "$1")));
			}
		}
		// A skip past the end gives an empty list, and the result is a new list, not a subList
		// view.
		return new ArrayList<Integer>(idx.subList(Math.min(skip, idx.size()), idx.size()));
	}
}
