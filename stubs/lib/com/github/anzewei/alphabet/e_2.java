/*
 * Replacement of the letter-indexed list library "com.github.anzewei.alphabet", which no registry
 * serves. e_2 is the name this app's code gives to its sort key helper: a(name) gives a name's
 * sort key, Chinese characters spelled in pinyin (through the platform's ICU transliterator).
 */
package com.github.anzewei.alphabet;

import android.icu.text.Transliterator;

import java.util.Locale;

public class e_2 {

    private static Transliterator transliterator;

    /**
     * The name spelled in Latin letters and upper case, e.g. "张三" gives "ZHANG SAN". A name the
     * transliterator cannot take is only upper-cased.
     */
    public static String a(String name) {
        if (name == null) {
            return "";
        }
        String latin = name;
        try {
            synchronized (e_2.class) {
                if (transliterator == null) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                latin = transliterator.transliterate(name);
            }
        } catch (RuntimeException e) {
            // No transliteration data: keep the name as it is.
        }
        return latin.trim().toUpperCase(Locale.ROOT);
    }
}
