/*
 * Replacement of the indexed contact list library "com.ngohung.view", which no registry serves.
 * Written from this app's calls only: the letter bar of an ExampleContactListView.
 * a() = show the bar, b() = hide it.
 */
package com.ngohung.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A column of section titles along the right edge of the list; touching a title scrolls the list
 * to that section.
 */
public class IndexScroller {

    private final ListView listView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float barWidth;
    private boolean shown = true;
    private boolean touching;

    IndexScroller(ListView listView) {
        this.listView = listView;
        float density = listView.getResources().getDisplayMetrics().density;
        barWidth = 20 * density;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                listView.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the letter bar. */
    public void a() {
        shown = true;
        listView.invalidate();
    }

    /** Hides the letter bar. */
    public void b() {
        shown = false;
        touching = false;
        listView.invalidate();
    }

    public boolean isShown() {
        return shown;
    }

    private Object[] sections() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            return sections == null ? new Object[0] : sections;
        }
        return new Object[0];
    }

    void onSizeChanged(int w, int h) {
        bar.set(w - barWidth, 0, w, h);
    }

    void draw(Canvas canvas) {
        Object[] sections = sections();
        if (!shown || sections.length == 0 || bar.height() <= 0) {
            return;
        }
        paint.setColor(touching ? Color.argb(64, 0, 0, 0) : Color.TRANSPARENT);
        canvas.drawRect(bar, paint);
        paint.setColor(Color.DKGRAY);
        float step = bar.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), bar.centerX(),
                    step * i + (step - paint.ascent()) / 2f, paint);
        }
    }

    /** Handles a touch on the bar; false when the touch is not the bar's. */
    boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        if (!shown || sections.length == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!bar.contains(ev.getX(), ev.getY())) {
                    return false;
                }
                touching = true;
                jumpTo(ev.getY(), sections.length);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    jumpTo(ev.getY(), sections.length);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    touching = false;
                    listView.invalidate();
                    return true;
                }
                return false;
            default:
                return touching;
        }
    }

    private void jumpTo(float y, int count) {
        int section = (int) ((y - bar.top) / (bar.height() / count));
        section = Math.max(0, Math.min(count - 1, section));
        SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
        listView.setSelection(indexer.getPositionForSection(section));
        listView.invalidate();
    }
}
