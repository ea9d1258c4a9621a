/*
 * Handles a tap on a message's agree button by sending the message id with agree=1 to the
 * CLUSTER_AGREE endpoint. On success, AgreeResponseCallback switches the captured row holder to
 * the accepted look.
 */
package com.evvedor.candy.ui.adapter;

import android.view.View;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.model.Msg;

import java.util.HashMap;

class AgreeClickListener implements View.OnClickListener {

    final MsgAdapter adapter;
    final Msg msg;
    final MsgViewHolder holder;

    AgreeClickListener(MsgAdapter adapter, Msg msg, MsgViewHolder holder) {
        this.adapter = adapter;
        this.msg = msg;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msg_id", msg.getMsg_id());
        // "1" marks agreement; RejectClickListener sends "2" to the same endpoint. The context
        // comes from the adapter's inflater.
        params.put("agree", "1");
        ApiEndpoint.CLUSTER_AGREE.execute(params,
                adapter.inflater.getContext(),
                new AgreeResponseCallback(this)).execute();
    }
}
