/*
 * Base fragment that adds a short toast helper and an onBecomeVisible hook, which runs when the
 * user-visible hint turns on.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.evvedor.candy.ui.widget.ToastUtil;

public class BaseFragment extends Fragment {

    protected void showToast(String msg) {
        ToastUtil.makeToast(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void onBecomeVisible() {
    }

    @Override
    public boolean getUserVisibleHint() {
        // A child counts as visible only if its parent is too. For example, a parent hint of false
        // with an own hint of true gives false, and a BaseFragment parent applies the same rule up
        // the chain.
        if (getParentFragment() == null)
            return super.getUserVisibleHint();
        return getParentFragment().getUserVisibleHint() && super.getUserVisibleHint();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing runs while there is no view yet, so a hint set before onCreateView fires no
        // callback.
        if (isVisibleToUser && getView() != null)
            onBecomeVisible();
    }
}
