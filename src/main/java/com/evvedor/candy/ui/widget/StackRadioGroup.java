/*
 * Extends RadioGroup so it also reaches RadioButtons nested inside child layouts. When a ViewGroup
 * child is added, its whole subtree is searched recursively and each RadioButton found gets the
 * shared checkListener. Direct RadioButton children are left to RadioGroup's own handling.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup that also listens to radio buttons nested inside child layouts.
 */
public class StackRadioGroup extends RadioGroup {

    private CompoundButton.OnCheckedChangeListener checkListener = new StackRadioGroupCheckListener(this);

    public StackRadioGroup(Context context) {
        super(context);
    }

    public StackRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This replaces any checked-change listener a button already had. Buttons added to a subtree
     * after it was attached are not reached, since only addView starts the walk.
     */
    private void setListener(View view){

        if (view instanceof ViewGroup){

            for (int i=0;i<((ViewGroup) view).getChildCount();i++){
                setListener(((ViewGroup) view).getChildAt(i));
            }
        }else if(view instanceof RadioButton){
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(checkListener);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof ViewGroup){
            setListener(child);
        }
    }

    @Override
    public void check(int id) {
        super.check(id);
    }
}
