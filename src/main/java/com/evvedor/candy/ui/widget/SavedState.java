/*
 * Parcelable view state that carries one int after the superclass state.
 */
package com.evvedor.candy.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a CirclePageIndicator: its current page.
 */
class SavedState extends View.BaseSavedState {

    int currentPage;

    SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads the superclass state first and then currentPage, the same order writeToParcel writes
     * them; changing one order without the other would shift the int.
     */
    private SavedState(Parcel in) {
        super(in);
        currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentPage);
    }

    /**
     * The static CREATOR is what the Parcelable machinery looks up to rebuild this state from a
     * Parcel.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
