/*
 * Each callback gets the PageListLoader that raised it, so one listener can serve several loaders.
 */
package com.evvedor.candy.ui.widget;

/**
 * Pull-down (refresh) and pull-up (load more) callbacks of a PageListLoader.
 */
public interface PageLoadListener {

    void onRefresh(PageListLoader loader);

    void onLoadMore(PageListLoader loader);
}
