/*
 * Callbacks that LectureAdapter's row listeners call; the adapter casts its Context to this type.
 */
package com.evvedor.candy.ui.adapter;

import android.view.View;

public interface LectureListener {
    void onDetailClicked(int position);
    void onSeekChanged(int position,int progress);
    void onItemPlayClicked(View view,int position);
}
