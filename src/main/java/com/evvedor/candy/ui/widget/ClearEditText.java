/*
 * An autocomplete text field that shows a clear icon in its right compound slot whenever it holds
 * text. A finger lifted near the right edge empties the field, which hides the icon again through
 * onTextChanged. Gaining focus puts the cursor at the end of the text.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evvedor.candy.R;

public class ClearEditText extends AppCompatAutoCompleteTextView {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        setClearDrawable(getResources().getDrawable(R.drawable.ic_edit_clear));
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClearDrawable(getResources().getDrawable(R.drawable.ic_edit_clear));
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClearDrawable(getResources().getDrawable(R.drawable.ic_edit_clear));
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // The cursor goes after the last character each time focus arrives, instead of
            // wherever the focusing tap landed.
            setSelection(getText().length());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only the right slot is changed; the left, top and bottom drawables set by the layout are
        // passed back as they were.
        if (TextUtils.isEmpty(text)) {
            Drawable[] drawables = getCompoundDrawables();
            setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
        } else {
            Drawable[] drawables = getCompoundDrawables();
            setCompoundDrawables(drawables[0], drawables[1], clearDrawable, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap released on the right-hand drawable clears the text
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tap area is the icon's intrinsic width plus 20 pixels from the right edge; with
            // a 300 pixel field and a 48 pixel icon, any release past x = 232 clears. The check
            // runs even when the icon is hidden, and the event still goes to the superclass
            // afterwards.
            if (event.getX() > getWidth() - clearDrawable.getIntrinsicWidth() - 20) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearDrawable(Drawable drawable) {
        // setCompoundDrawables uses each drawable's existing bounds, so the bounds are set to the
        // intrinsic size here; without them the icon would draw with whatever bounds it already
        // had.
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        clearDrawable = drawable;
    }
}
