/*
 * List adapter that shows each RechargePrice as a row with an optional description and a price
 * line whose amounts are coloured. getView inflates the row layout only when there is no view to
 * recycle, caches its text views in a PriceViewHolder stored as the view's tag, and then fills
 * them from the item at that position. The colour comes from the RechargeActivity passed to the
 * constructor.
 */
package com.evvedor.candy.ui.activity.pay;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.RechargePrice;
import com.evvedor.candy.ui.adapter.FilterableAdapter;

class RechargeAdapter extends FilterableAdapter<RechargePrice> {

    final RechargeActivity activity;

    public RechargeAdapter(RechargeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are cached in the tag; otherwise the holder already in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recharge, parent, false);
            viewHolder = new PriceViewHolder(this);
            viewHolder.descText = (TextView) convertView.findViewById(R.id.desc_text);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PriceViewHolder) convertView.getTag();
        }
        RechargePrice price = getItem(position);
        // INVISIBLE rather than GONE keeps the description's space reserved in the row when the
        // text is empty.
        viewHolder.descText.setVisibility(TextUtils.isEmpty(price.getDesc()) ? View.INVISIBLE : View.VISIBLE);
        viewHolder.descText.setText(price.getDesc());

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int startPos = stringBuilder.length();
        stringBuilder.append("充 ").append(String.valueOf(price.getPrice()));
        // The span starts one past startPos, so it skips the first character. For price 100 the
        // text is "充 100" (length 5), and the colour covers indices 1 to 5, which are the space
        // and the digits.
        stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.primary)),
                startPos + 1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(" 元");

        // The bonus part is added only when prezzie is positive, and it goes straight after the
        // price unit. With prezzie 20 the text becomes "充 100 元送 20 元". The span ends at length -
        // 1, so the digits and their trailing space are coloured but the final character is not.
        if (price.getPrezzie() > 0) {
            stringBuilder.append("送 ");
            startPos = stringBuilder.length();
            stringBuilder.append(String.valueOf(price.getPrezzie())).append(" 元");
            stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.primary)),
                    startPos, stringBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        viewHolder.priceText.setText(stringBuilder);
        return convertView;
    }
}
