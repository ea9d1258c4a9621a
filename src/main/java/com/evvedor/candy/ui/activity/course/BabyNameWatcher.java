package com.evvedor.candy.ui.activity.course;

import android.text.Editable;
import android.text.TextWatcher;

/** Writes the typed name into the baby of the holder's current row. */
class BabyNameWatcher implements TextWatcher {

    BabyViewHolder holder;
    BabyAdapter adapter;

    BabyNameWatcher(BabyViewHolder holder, BabyAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        adapter.getItem(holder.position).setName(s.toString());
    }
}
