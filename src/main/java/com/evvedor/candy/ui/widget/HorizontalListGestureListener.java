/*
 * Turns gestures from a GestureDetector into HorizontalListView actions. Down and fling go
 * straight to the list, while scrolls add to its scrollX and ask for a layout that applies it.
 * Taps and long presses find the child under the finger and report its adapter position as
 * firstPosition + 1 + child index, so firstPosition is the index just before the first child: with
 * firstPosition -1 the first child is position 0. scrollX is changed under the list's monitor, the
 * same lock the data observer holds while setting dataChanged.
 */
package com.evvedor.candy.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture listener that scrolls the HorizontalListView and dispatches item clicks.
 *
 */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;

	HorizontalListGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	/**
	 * Compares the event coordinates with the child's frame in the list's coordinates. Both edges
	 * count as inside, so a point on a shared border matches the earlier child in the loop.
	 */
	private boolean isPointInView(MotionEvent event, View view) {

		int eventX = (int) event.getX();
		int eventY = (int) event.getY();
		int viewLeft = view.getLeft();
		int viewTop = view.getTop();
		int viewRight = view.getRight();
		int viewBottom = view.getBottom();

		int viewWidth = viewRight - viewLeft;
		int viewHeight = viewBottom - viewTop;

		boolean inHorizontalBounds = eventX >= viewLeft && eventX <= (viewLeft+viewWidth);
		boolean inVerticalBounds = eventY >= viewTop && eventY <= (viewTop+viewHeight);

		return inVerticalBounds && inHorizontalBounds;
	}

	@Override
	public boolean onDown(MotionEvent event) {

		return listView.onDown(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent event) {

		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {

			View child = listView.getChildAt(i);

			if (isPointInView(event, child)) {

				// The callback fires only when a listener is set, but the loop stops at the first
				// hit either way.
				if (listView.getOnItemLongClickListener() != null) {

					int itemPosition = (listView.firstPosition + 1) + i;
					long itemId = listView.adapter.getItemId(i + (listView.firstPosition + 1));

					listView.getOnItemLongClickListener().onItemLongClick(listView, child, itemPosition, itemId);
				}

				break;
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		synchronized (listView) {

			listView.scrollX += (int) distanceX;
		}

		// When the drag is more horizontal than vertical, the parents are asked not to intercept
		// further events, which keeps the rest of the gesture in the list.
		if (Math.abs(distanceX) > Math.abs(distanceY)) {

			listView.requestDisallowInterceptTouchEvent(true);
		}

		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {

		for (int i = 0; i < listView.getChildCount(); i++) {

			View child = listView.getChildAt(i);


			if (isPointInView(event, child)) {

				int position = (listView.firstPosition + 1) + i;
				listView.performItemClick(child, position, listView.adapter.getItemId(position));

				if (listView.getOnItemSelectedListener() != null) {

					// The target scroll is the child's left edge in scrolled coordinates, minus
					// one left padding for each child before it.
					int newScroll = (child.getLeft() + listView.scrollX) - (i * listView.getPaddingLeft());
					listView.animateScrollTo(newScroll);
					listView.getOnItemSelectedListener().onItemSelected(listView, child, position, listView.adapter.getItemId(position));
				}

				listView.invalidate();
				break;

			}
		}

		// Taps are consumed even when no child was hit.
		return true;
	}
}
