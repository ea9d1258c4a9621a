/*
 * Chat tab with a header that sits below the status bar and a radio group that swaps the child
 * fragment between chat history and NearClassFragment. A header button opens NewClassActivity.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.classes.ChatAllHistoryFragment;
import com.evvedor.candy.ui.activity.classes.NewClassActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.util.NavigationUtil;

/**
 * 聊天
 */
public class TabChatFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chats, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = view.findViewById(R.id.header);
        // Top padding equals the status bar height, and the height grows by the same amount so the
        // header's content keeps its original space. The host must be a BaseActivity.
        headerView.setPadding(0, ((BaseActivity) getActivity()).getStatusBarHeight(), 0, 0);
        headerView.getLayoutParams().height += headerView.getPaddingTop();
        view.findViewById(R.id.img_apply).setOnClickListener(this);
        ((RadioGroup) view.findViewById(R.id.rg_tab)).setOnCheckedChangeListener(this);
        // Shows chat history at startup without waiting for a check event. The group argument is
        // unused, so null is passed.
        onCheckedChanged(null, R.id.rb_chat);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        BaseFragment fragment = null;
        // Any id other than rb_chat selects NearClassFragment. Each switch creates a new instance.
        if (checkId == R.id.rb_chat) {
            fragment = new ChatAllHistoryFragment();

        } else {
            fragment = new NearClassFragment();
        }
        // Uses the child fragment manager, so the tab content is owned by this fragment.
        NavigationUtil.replaceFragmentInTab(getChildFragmentManager(), fragment, null); //跳转至对应Fragment
    }

    @Override
    public void onClick(View v) { //跳转申请成立班级
        NavigationUtil.launchFragmentActivity(this, NewClassActivity.class, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_chat, menu);
    }
}
