/*
 * Plain ImageView subclass that adds no behaviour of its own; both constructors only pass through
 * to ImageView, so creating it in code and inflating it from XML both work.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image (the teacher's avatar) that floats over a collapsing header, anchored to it in the
 * CoordinatorLayout.
 */
public class FloatingImageView extends ImageView {

    public FloatingImageView(Context context) {
        super(context);
    }

    public FloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
