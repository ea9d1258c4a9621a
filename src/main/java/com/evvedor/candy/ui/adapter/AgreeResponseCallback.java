/*
 * Receives the agree request's result and, on success, marks the tapped row as accepted through
 * the adapter.
 */
package com.evvedor.candy.ui.adapter;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;

class AgreeResponseCallback implements ResultCallback {

    final AgreeClickListener parent;

    AgreeResponseCallback(AgreeClickListener parent) {
        this.parent = parent;
    }
    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String reason) {
        // An error leaves the row's buttons as they were.
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        // Updates the holder captured when the listener was bound: agree shows as done and
        // disabled, and reject is hidden.
        parent.adapter.showAccepted(parent.holder);
        return false;
    }
}
