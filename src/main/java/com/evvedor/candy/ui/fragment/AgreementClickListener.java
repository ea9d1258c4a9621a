/*
 * Opens the agreement page in WebViewActivity, passing its address and title as the "url" and
 * "title" extras, when a span with id 13 is clicked.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;

import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.ui.widget.span.SpanClickListener;
import com.evvedor.candy.ui.widget.span.SpanInfo;
import com.evvedor.candy.util.NavigationUtil;

class AgreementClickListener implements SpanClickListener {
	final RegisterFragment owner;

	AgreementClickListener(RegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSpanClick(SpanInfo span) {
		switch (span.getId()) {
		// 13 is the id that RegisterFragment.setupAgreement gives its agreement span; clicks on
		// spans with any other id do nothing.
		case 13:
			Bundle args = new Bundle();
			args.putString("url", "http://app.vendor.example/software");
			args.putString("title", "示例软件许服务协议");
			NavigationUtil.launchActivity(owner.getActivity(),
					WebViewActivity.class, args);
			break;
		}
	}
}
