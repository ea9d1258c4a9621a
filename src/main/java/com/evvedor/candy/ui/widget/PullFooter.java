/*
 * A PullStateView footer that shows a label and a progress view for the load states; setState
 * hides both first and then shows what the given state needs, while the pull distance is ignored.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvedor.candy.R;

public class PullFooter extends RelativeLayout implements PullStateView {
	private View loadingView;
	private TextView stateText;

	public PullFooter(Context context) {
		super(context);
		this.initView(context);
	}

	public PullFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context) {
		inflate(getContext(), R.layout.cu_footer_content, this);
		loadingView = findViewById(R.id.loading_progress_bar);
		stateText = (TextView) findViewById(R.id.loading_state_text);
		// The padding divides by density: 10 at density 2 gives (int)(5 + 0.5) = 5 px.
		int padding = (int) (10.0f / context.getResources().getDisplayMetrics().density + 0.5f);
		this.setPadding(0, padding, 0, padding);
	}

	@Override
	public void setState(int state) {
		// Reset first so no earlier state's views stay visible.
		stateText.setVisibility(INVISIBLE);
		loadingView.setVisibility(INVISIBLE);
		switch (state) {
			case 0:
				stateText.setVisibility(VISIBLE);
				stateText.setText(R.string.cu_load_init);
				break;
			// State 2 is the only state that shows the progress view.
			case 2:
				stateText.setVisibility(VISIBLE);
				loadingView.setVisibility(VISIBLE);
				stateText.setText(R.string.cu_refresh_loading);
				break;
			case 1:
				stateText.setVisibility(VISIBLE);
				stateText.setText(R.string.cu_load_release);
				break;
			case 4:
				stateText.setVisibility(VISIBLE);
				stateText.setText(R.string.cu_refresh_nomore);
				break;
			// Any unlisted state removes the label from layout rather than just hiding it.
			default:
				stateText.setVisibility(GONE);
		}
	}

	@Override
	public void onPullDistance(int distance) {
	}
}
