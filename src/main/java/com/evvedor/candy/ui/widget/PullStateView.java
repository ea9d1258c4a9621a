/*
 * Implemented by the views a PageListLoader shows above and below its list; the loader pushes
 * state codes and the pull distance into them.
 */
package com.evvedor.candy.ui.widget;

/**
 * Header or footer of a PageListLoader, told the pull state and distance.
 * States: 0 normal, 1 ready (release to start), 2 refreshing or loading, 4 all loaded,
 * 5 refresh succeeded.
 */
public interface PullStateView {

    void setState(int state);

    /**
     * @param distance how far the content is pulled, in pixels
     */
    void onPullDistance(int distance);
}
