/*
 * Holds one contact's display name, cleaned phone number and sort key. getLetter returns that key
 * as the letter required by b_2.
 */
package com.evvedor.candy.ui.activity.mine;

import com.github.anzewei.alphabet.b_2;

class ContactItem implements b_2 {

    public ContactItem(ContactListActivity activity, String name, String phone, String letter) {
        this.activity = activity;
        this.name = name;
        this.phone = phone;
        this.letter = letter;
    }

    final ContactListActivity activity;

    String name;
    String phone;
    String letter;

    @Override
    public String getLetter() {
        return letter;
    }

}
