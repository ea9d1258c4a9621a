/*
 * Receives the reject request's result and, on success, marks the tapped row as rejected through
 * the adapter.
 */
package com.evvedor.candy.ui.adapter;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;

class RejectResponseCallback implements ResultCallback {

    final RejectClickListener parent;

    RejectResponseCallback(RejectClickListener parent) {
        this.parent = parent;
    }
    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String reason) {
        // An error leaves the row's buttons as they were.
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        // Updates the holder captured at bind time: agree is hidden and reject shows as done and
        // disabled.
        parent.adapter.showRejected(parent.holder);
        return false;
    }
}
