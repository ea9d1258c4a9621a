package android.support.v4.view;

/**
 * A pager adapter whose {@link #getCount()} is larger than its real item count (for example a
 * looping banner). {@link PagerIndicatorWidget} shows one dot per real item.
 */
public abstract class PagerAdapterWrapper extends PagerAdapter {

    /**
     * The number of real items behind {@link #getCount()}.
     */
    public abstract int getActureCount();
}
