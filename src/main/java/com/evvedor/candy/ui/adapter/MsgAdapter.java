/*
 * Lists Msg requests, each with agree and reject buttons. Binding picks one of three looks from
 * the msg's agree value. It also attaches new click listeners that send the choice to the server.
 * Their response callbacks call showAccepted or showRejected on the same holder.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.Msg;

public class MsgAdapter extends FilterableAdapter<Msg> {

    public MsgAdapter(Context context) {
        super(context);
    }

    private void bindMsg(Msg msg, MsgViewHolder holder) {
        // Value 0 means undecided: both buttons are shown and enabled with their labels reset. A
        // recycled row that last showed a decided msg needs this reset.
        if (msg.getAgree() == 0) {
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.rejectButton.setVisibility(View.VISIBLE);
            holder.agreeButton.setText("同意");
            holder.agreeButton.setEnabled(true);
            holder.rejectButton.setEnabled(true);
            holder.rejectButton.setText("拒绝");
        } else if (msg.getAgree() == 1) { //Accept
            showAccepted(holder);
        } else { //Reject
            showRejected(holder);
        }
        holder.time.setText(msg.getTime());
        // Listeners are replaced on every bind, so a recycled row acts on the msg it now shows.
        holder.agreeButton.setOnClickListener(new AgreeClickListener(this, msg, holder));
        holder.rejectButton.setOnClickListener(new RejectClickListener(this, msg, holder));

        holder.title.setText(msg.getTitle());
    }

    /**
     * Hides agree and leaves reject visible but disabled, with its label changed to the rejected
     * text.
     */
    void showRejected(MsgViewHolder holder) {
        holder.agreeButton.setVisibility(View.GONE);
        holder.rejectButton.setEnabled(false);
        holder.rejectButton.setText("已拒绝");
        holder.rejectButton.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves agree visible but disabled, with its label changed to the agreed text, and hides
     * reject.
     */
    void showAccepted(MsgViewHolder holder) {
        holder.agreeButton.setVisibility(View.VISIBLE);
        holder.agreeButton.setText("已同意");
        holder.agreeButton.setEnabled(false);
        holder.rejectButton.setVisibility(View.GONE);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View ret = convertView;
        // A fresh row inflates listitem_msg and caches its views in a new holder. A recycled row
        // reuses the holder in its tag.
        if (ret == null) {
            ret = inflater.inflate(R.layout.listitem_msg, null);
            MsgViewHolder holder = new MsgViewHolder(this);
            holder.title = (TextView)ret.findViewById(R.id.title);
            holder.time = (TextView)ret.findViewById(R.id.amount);
            holder.agreeButton = (Button)ret.findViewById(R.id.agree_btn);
            holder.rejectButton = (Button)ret.findViewById(R.id.reject_btn);
            ret.setTag(holder);
        }
        Msg msg = getItem(position);
        MsgViewHolder holder = (MsgViewHolder) ret.getTag();
        bindMsg(msg, holder);
        return ret;
    }
}
