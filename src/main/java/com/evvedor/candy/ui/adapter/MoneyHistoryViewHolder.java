/*
 * Keeps the views of one money history row. paidView is a plain View because binding only toggles
 * its visibility.
 */
package com.evvedor.candy.ui.adapter;

import android.view.View;
import android.widget.TextView;

public class MoneyHistoryViewHolder {

    final MoneyHistoryAdapter adapter;

    TextView title;
    TextView date;
    TextView amount;
    TextView unpaidText;
    View paidView;

    protected MoneyHistoryViewHolder(MoneyHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
