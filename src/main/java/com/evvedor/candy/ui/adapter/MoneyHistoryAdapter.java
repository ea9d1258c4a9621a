/*
 * Shows MoneyHistory entries in listitem_fin_history rows and reuses a MoneyHistoryViewHolder kept
 * in each row's tag. Binding sets the title and date, picks which payment label to show from the
 * type and pay status, and writes a signed amount.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.MoneyHistory;

public class MoneyHistoryAdapter extends FilterableAdapter<MoneyHistory> {

    public MoneyHistoryAdapter(Context context) {
        super(context);
    }

    private void bindHistory(MoneyHistory item, MoneyHistoryViewHolder holder) {
        holder.title.setText(item.getTitle());
        holder.date.setText(item.getDate());
        // Type 1 unpaid shows only the unpaid label, and type 1 paid shows only the paid view.
        // Other types show no label when unpaid and only the paid view when paid. Both views are
        // set in every branch because rows are recycled.
        if (item.getType() == 1) {
            if (item.getPay_status() != 1) {
                holder.unpaidText.setVisibility(View.VISIBLE);
                holder.paidView.setVisibility(View.GONE);
            } else {
                holder.paidView.setVisibility(View.VISIBLE);
                holder.unpaidText.setVisibility(View.GONE);
            }
        } else {
            if (item.getPay_status() != 1) {
                holder.unpaidText.setVisibility(View.GONE);
                holder.paidView.setVisibility(View.GONE);
            } else {
                holder.paidView.setVisibility(View.VISIBLE);
                holder.unpaidText.setVisibility(View.GONE);
            }
        }

        // Type 1 gets "+" and every other type gets "-". Example: amount 50 with type 1 gives
        // "+50.00", with type 2 "-50.00". ".00" is appended as literal text.
        String prefix = item.getType() == 1 ? "+" : "-";
        holder.amount.setText(prefix + item.getAmount() + ".00");
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View ret = convertView;
        // A fresh row inflates its layout and caches its views in a new holder. A recycled row
        // already has one in its tag.
        if (ret == null) {
            ret = inflater.inflate(R.layout.listitem_fin_history, null);
            MoneyHistoryViewHolder holder = new MoneyHistoryViewHolder(this);
            holder.title = (TextView) ret.findViewById(R.id.username);
            holder.date = (TextView) ret.findViewById(R.id.date);
            holder.amount = (TextView) ret.findViewById(R.id.amount_value);
            holder.unpaidText = (TextView) ret.findViewById(R.id.unpaid_text);
            holder.paidView = ret.findViewById(R.id.paid_text);
            ret.setTag(holder);
        }
        MoneyHistory history = getItem(position);
        MoneyHistoryViewHolder holder = (MoneyHistoryViewHolder) ret.getTag();
        bindHistory(history, holder);
        return ret;
    }
}
