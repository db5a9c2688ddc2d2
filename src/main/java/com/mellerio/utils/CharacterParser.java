/*
 * Converts text to ASCII letters with one lazily created ICU transliterator shared by all callers;
 * the lock keeps two threads from using it at once.
 */
package com.mellerio.utils;

import android.icu.text.Transliterator;

/**
 * Chinese text to its pinyin in plain Latin letters, used to sort and index contact names.
 */
public class CharacterParser {
	private static Transliterator transliterator;

	public static synchronized String getPingYin(String text) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		// The spaces between syllables are removed, so a multi-character name becomes one run of
		// letters.
		return transliterator.transliterate(text).replace(" ", "");
	}
}
