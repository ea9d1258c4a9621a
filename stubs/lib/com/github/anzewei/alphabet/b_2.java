/*
 * Replacement of the letter-indexed list library "com.github.anzewei.alphabet", which no registry
 * serves. b_2 is the name this app's code gives to an item that has a sort letter.
 */
package com.github.anzewei.alphabet;

public interface b_2 {

    /**
     * The item's sort key; its first letter (A-Z, else "#") picks the section.
     */
    String getLetter();
}
