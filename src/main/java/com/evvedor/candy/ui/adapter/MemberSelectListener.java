/*
 * Receives the adapter position of a member row that was clicked.
 */
package com.evvedor.candy.ui.adapter;

public interface MemberSelectListener {
    void onMemberSelected(int pos);
}
