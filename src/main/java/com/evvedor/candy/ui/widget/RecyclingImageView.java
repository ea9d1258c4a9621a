/*
 * Tells each RecyclingDrawable whether it is on screen. The drawable being set is marked displayed
 * and the one it replaces is marked not displayed. The layers of a LayerDrawable are handled one
 * by one.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvedor.candy.task.RecyclingDrawable;

public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static void setRecycleRecursively(Drawable drawable, boolean recycleState) {
		// Nested LayerDrawables are walked recursively; other drawable types and null are ignored.
		if (drawable instanceof RecyclingDrawable) {
			((RecyclingDrawable) drawable).setDisplayed(recycleState);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			int layerCount = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < layerCount; i++) {
				setRecycleRecursively(layerDrawable.getDrawable(i),
						recycleState);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching clears the image, so the current drawable is marked not displayed.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Captured before super replaces it.
		Drawable previousDrawable = getDrawable();
		super.setImageDrawable(drawable);
		setRecycleRecursively(drawable, true);
		setRecycleRecursively(previousDrawable, false);
	}
}
