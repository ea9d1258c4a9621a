/*
 * Base PagerAdapter that builds each page through a subclass's createItemView and hands removed
 * views to a ViewRecycler for reuse. instantiateItem and destroyItem do not touch the container;
 * they only record positions. startUpdate clears both position lists. finishUpdate then removes
 * the detached children into the recycler and afterwards obtains, binds and adds a view for each
 * attached position. Each page's key object is its Integer position, and a view is matched to that
 * key through an ItemTag stored under R.id.type_position.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

    /**
     * When set, bindItemView installs the shared clickListener on every view it binds.
     */
    ItemListener itemListener;
    private ViewGroup container;
    /**
     * A single listener instance, created with this adapter, is shared by all page views.
     */
    private View.OnClickListener clickListener = new ItemClickListener(this);
    protected ArrayList<T> items = new ArrayList<T>();
    /**
     * Positions handed out by instantiateItem since the last startUpdate; their views are added
     * only in finishUpdate.
     */
    ArrayList<Integer> attachedPositions = new ArrayList<Integer>();
    /**
     * Positions released by destroyItem; their views are removed and recycled in finishUpdate.
     */
    ArrayList<Integer> detachedPositions = new ArrayList<Integer>();
    protected ViewRecycler viewRecycler;
    protected LayoutInflater inflater;

    public BasePagerAdapter(Context context) {
        viewRecycler = new ViewRecycler(this);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Wraps createItemView: the view's existing ItemTag is reused, or a new one is made, and set
     * to this position and type, so isViewFromObject and finishUpdate can match the view later.
     */
    private View bindItemView(int position, View convertView, ViewGroup parent) {
        View view = createItemView(position, convertView, parent);
        ItemTag itemTag = (ItemTag) view.getTag(R.id.type_position);
        if (itemTag == null) {
            itemTag = new ItemTag();
        }
        itemTag.position = position;
        itemTag.itemType = getItemType(position);
        view.setTag(R.id.type_position, itemTag);
        if (itemListener != null) {
            view.setOnClickListener(clickListener);
        }
        return view;
    }

    // Every page is rebuilt when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * convertView comes from viewRecycler.obtainView and may be an earlier page's view to refill.
     */
    protected abstract View createItemView(int position, View convertView, ViewGroup parent);

    public BasePagerAdapter<T> setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        this.container = container;
        attachedPositions.add(position);
        // The boxed position is the page key; no view is added here, since finishUpdate adds it.
        return position;
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        this.container = container;
        attachedPositions.clear();
        detachedPositions.clear();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        this.container = container;
        detachedPositions.add(position);
    }

    public void addItems(Collection<? extends T> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public void addItems(T... array) {
        addItems(Arrays.asList(array));
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        // A view matches when its tag's position equals the key, for example a view tagged 3
        // matches key 3; untagged views match nothing.
        return view.getTag(R.id.type_position) != null && ((ItemTag) view.getTag(R.id.type_position)).position == (Integer) o;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // The cache size is read again on each pass, so a getCacheSize override applies from the
        // next update.
        viewRecycler.setCacheSize(getCacheSize());
        for (int i = 0; i < container.getChildCount(); i++) {
            // Stops scanning children once every detached position has been matched.
            if (detachedPositions.size() <= 0) {
                break;
            }
            View child = container.getChildAt(i);
            for (int j = 0; j < detachedPositions.size(); j++) {
                Integer detachedPos = detachedPositions.get(j);
                ItemTag itemTag = (ItemTag) child.getTag(R.id.type_position);
                if (itemTag != null && itemTag.position == detachedPos) {
                    container.removeView(child);
                    viewRecycler.recycle(child);
                    // Each detached position removes at most one child.
                    detachedPositions.remove(j);
                    // the next child has moved into this index
                    i--;
                    break;
                }
            }
        }
        // Views are added only after the removals, so the recycler already holds this pass's
        // removed views when obtainView is called.
        for (int i = 0; i < attachedPositions.size(); i++) {
            int position = attachedPositions.get(i);
            container.addView(bindItemView(position, viewRecycler.obtainView(position), container));
        }
        attachedPositions.clear();
        detachedPositions.clear();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Default single type 0; the value is stored in ItemTag.itemType for each bound view.
     */
    public int getItemType(int position) {
        return 0;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Default cache size 1, passed to ViewRecycler.setCacheSize on every finishUpdate.
     */
    public int getCacheSize() {
        return 1;
    }
}
