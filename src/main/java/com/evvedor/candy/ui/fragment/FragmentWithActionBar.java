/*
 * Base for fragments whose layout is an action bar above content supplied by the subclass.
 * onCreateView builds that layout only once. It inflates activity_main, wires the primary and
 * secondary buttons to listeners created with this fragment, appends createContentView's view, and
 * keeps the whole layout as rootView. The title is a replaceable view inside the bar.
 * onDestroyView detaches rootView from its parent so the same view can be returned and attached
 * again.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvedor.candy.R;

public abstract class FragmentWithActionBar extends BaseFragment {

    private RelativeLayout actionBar;
    protected View rootView;
    private View customTitleView;
    private Button secondaryButton;
    private Button primaryButton;

    abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Must run after onCreateView, which sets actionBar. Only one custom title view is kept, and
     * any earlier one is removed first.
     */
    protected void setCustomTitleView(View customTitleView, RelativeLayout.LayoutParams params) {
        if (this.customTitleView != null) {
            actionBar.removeView(this.customTitleView);
            this.customTitleView = null;
        }
        this.customTitleView = customTitleView;
        actionBar.addView(customTitleView, params);
    }

    protected void setTitle(CharSequence title) {
        // If no title view exists yet, a centred actionbar_title view is made. The cast below
        // needs the current title view to be a TextView.
        if (customTitleView == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 1 is RelativeLayout.TRUE, which turns the centring rule on.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            setCustomTitleView(View.inflate(getActivity(), R.layout.actionbar_title, null), params);
        }
        ((TextView) customTitleView).setText(title);
    }

    public void setSecondaryButtonText(CharSequence text) {
        // Setting text also makes the button visible, whatever visibility the layout gave it.
        secondaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setText(text);
    }

    public void setPrimaryButtonText(String text) {
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(text);
    }

    protected void onSecondaryButtonClick() {

    }

    protected void onPrimaryButtonClick() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.activity_main, container, false);

            actionBar = (RelativeLayout) layout.findViewById(R.id.actionbar);
            primaryButton = (Button) actionBar.findViewById(R.id.action_primary);
            secondaryButton = (Button) actionBar.findViewById(R.id.action_secondary);
            secondaryButton.setOnClickListener(new SecondaryButtonClickListener(this));
            primaryButton.setOnClickListener(new PrimaryButtonClickListener(this));
            // The content view is added after the action bar inside the same layout.
            layout.addView(createContentView(inflater, layout, savedInstanceState));
            rootView = layout;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The parent is null when the view was never attached, and then there is nothing to
        // remove.
        if (parent != null) {
            parent.removeView(rootView);
        }
    }
}
