/*
 * Puts fixed header and footer views around the rows of a wrapped RecyclerView adapter. Fixed
 * views get item types from two bands of negative numbers, one type per header or footer index, so
 * onCreateViewHolder can tell a fixed view from an inner row by its type alone. The observer
 * registered in the constructor shifts the inner adapter's change notifications by the header
 * count, and binding shifts positions back before passing them on. Adding a header or footer
 * redraws the whole list.
 */
package com.evvedor.candy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows fixed header views before its rows and footer views
 * after them. Positions of the wrapped rows are shifted by the header count.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets type MIN_VALUE + i and footer j gets MIN_VALUE / 2 + j. An inner view type
     * that falls inside either band would be taken for a fixed view.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();

    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions are moved past the headers: with two headers, inner position 0
                // is reported as outer position 2.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full change rather than as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeader(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Example with 2 headers, 3 inner rows and 1 footer: position 1 gives MIN_VALUE + 1,
            // positions 2 to 4 map to inner positions 0 to 2, and position 5 gives MIN_VALUE / 2.
            return TYPE_HEADER + position;
        }
        position -= headers.size();
        if (position < inner.getItemCount()) {
            return inner.getItemViewType(position);
        }
        // Position is already relative to the inner rows here, so subtracting the inner count
        // gives the footer index.
        return TYPE_FOOTER + position - inner.getItemCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = null;
        // The type is turned back into an index. The range check against the current list sizes
        // keeps a type from indexing past the end of either list.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            fixed = headers.get(viewType - TYPE_HEADER);
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            fixed = footers.get(viewType - TYPE_FOOTER);
        }
        if (fixed == null) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        // A fixed view can only have one parent; a stale holder's parent lets it go.
        ViewParent oldParent = fixed.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(fixed);
        }
        // A view added without RecyclerView layout params gets full width and keeps its own
        // height, or wraps its content when it has no params at all.
        if (!(fixed.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            ViewGroup.LayoutParams lp = fixed.getLayoutParams();
            fixed.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        }
        return new FixedViewHolder(fixed);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views are shown as given and never bound.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // Subtracting the header count turns the outer position back into the inner adapter's
        // position.
        inner.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attach and detach are passed on so the inner adapter learns which RecyclerView it draws
        // into.
        inner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Holder of a header or footer view.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
