package com.evvedor.candy.ui.adapter;

import android.view.View;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.model.Msg;

import java.util.HashMap;

/**
 * Handles a tap on a message's reject button by sending the message id with agree=2 to the
 * CLUSTER_AGREE endpoint. On success, RejectResponseCallback switches the captured row holder to
 * the rejected look.
 */
class RejectClickListener implements View.OnClickListener {

    final MsgAdapter adapter;
    final Msg msg;
    final MsgViewHolder holder;

    RejectClickListener(MsgAdapter adapter, Msg msg, MsgViewHolder holder) {
        this.adapter = adapter;
        this.msg = msg;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msg_id", msg.getMsg_id());
        // "2" marks rejection, matching AgreeClickListener's "1" on the same endpoint. The context
        // comes from the adapter's inflater.
        params.put("agree", "2");
        ApiEndpoint.CLUSTER_AGREE.execute(params,
                adapter.inflater.getContext(),
                new RejectResponseCallback(this)).execute();
    }
}
