/*
 * Holder that caches one recharge row's description and price text views, so a recycled row skips
 * its lookups.
 */
package com.evvedor.candy.ui.activity.pay;

import android.widget.TextView;

class PriceViewHolder {

    final RechargeAdapter adapter;
    TextView descText;
    TextView priceText;

    PriceViewHolder(RechargeAdapter adapter) {
        this.adapter = adapter;
    }
}
