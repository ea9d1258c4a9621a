/*
 * Collects dialog settings through chained setters and turns them into a CandyAlertDialog in
 * build(); show() builds and displays in one call. A button becomes visible only when its text was
 * set, and a list is set up only when items or an adapter exist. Each build creates a new dialog,
 * so one builder can produce several dialogs with the same settings.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvedor.candy.R;

public class AlertDialogBuilder {

    /**
     * Package-private so DialogItemClickListener can read it when a row is tapped.
     */
    DialogInterface.OnClickListener itemListener;
    private DialogInterface.OnClickListener  rightListener;
    private DialogInterface.OnClickListener  leftListener;
    private CharSequence message;
    private CharSequence rightText;
    private CharSequence title;
    private CharSequence leftText;
    private CharSequence[] items;
    private ListAdapter adapter;
    private Context context;
    private boolean singleChoice;
    private int checkedItem;

    public AlertDialogBuilder(Context context){
        this.context = context;
    }

    /**
     * Makes the list visible. The adapter field wins over items; without it, the items array is
     * wrapped using the single-choice or plain row layout, with android.R.id.text1 as the text
     * view.
     */
    private void setupList(CandyAlertDialog dialog){
        ListView lv = dialog.listView;
        lv.setVisibility(View.VISIBLE);
        int layout = singleChoice?
                R.layout.list_item_general_single_choice:
                R.layout.list_item_general;

        ListAdapter adapter = this.adapter != null?
                this.adapter:
                new CharSequenceArrayAdapter(context, layout, android.R.id.text1, items);

        // Only a listener given through setItems attaches row handling; without one, taps neither
        // call back nor dismiss.
        if (itemListener != null)
            lv.setOnItemClickListener(new DialogItemClickListener(this, dialog));

        lv.setAdapter(adapter);

        // The checked row is set after setAdapter, so the position refers to rows of the adapter
        // just attached.
        if (singleChoice){
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lv.setItemChecked(checkedItem, true);
        }
        else lv.setChoiceMode(ListView.CHOICE_MODE_NONE);

    }

    /**
     * The label is resolved from the resource now through context.getText. A null listener still
     * shows the button, which then only dismisses the dialog.
     */
    public AlertDialogBuilder setLeftButton(int resId, DialogInterface.OnClickListener listener){
        leftText = context.getText(resId);
        leftListener = listener;
        return this;
    }


    public AlertDialogBuilder setRightButton(int resId,DialogInterface.OnClickListener listener){
        rightText = context.getText(resId);
        rightListener = listener;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message){
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title){
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setItems(CharSequence[] items,DialogInterface.OnClickListener listener){
        this.items = items;
        this.itemListener = listener;

        return this;
    }

    public CandyAlertDialog build(){
        CandyAlertDialog dialog = new CandyAlertDialog(context);

        if (title != null)
            dialog.setTitle(title);

        if (message != null)
            dialog.setMessage(message);

        if (leftText != null){
            dialog.leftButton.setVisibility(View.VISIBLE);
            dialog.leftListener = leftListener;
            dialog.leftButton.setText(leftText);
        }

        if (rightText != null){
            dialog.rightButton.setVisibility(View.VISIBLE);
            dialog.rightButton.setText(rightText);
            dialog.rightListener = rightListener;
        }

        // Either source is enough to show the list; when both are set, the adapter is used and
        // items are ignored.
        if (items != null || adapter != null)
            setupList(dialog);

        return dialog;
    }

    public CandyAlertDialog show(){
        CandyAlertDialog dialog = this.build();
        dialog.show();
        return dialog;
    }
}
