/*
 * Handles a tap on a baby row by registering a BirthdayPickedListener on the activity's date
 * picker and then passing it the row's current birthday as a Date.
 */
package com.evvedor.candy.ui.activity.course;

import android.view.View;

import com.evvedor.candy.net.model.BabyInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

class BirthdayClickListener implements View.OnClickListener {

    BabyViewHolder holder;
    BabyAdapter adapter;

    BirthdayClickListener(BabyViewHolder holder, BabyAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // 设置日期选择回调
        holder.adapter.activity.datePicker.a(new BirthdayPickedListener(this));

        // The holder's position is the one set at the latest bind, so the item matches the row
        // that was tapped.
        BabyInfo item = holder.adapter.getItem(holder.position);

        // The date stays null when the stored birthday is missing or not in yyyy-MM-dd form; the
        // exception is printed and the null is passed on.
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(item.getBirthday());
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.adapter.activity.datePicker.a(date);
    }
}
