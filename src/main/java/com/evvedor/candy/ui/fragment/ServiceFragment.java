/*
 * Service page with three entries (a neighbour group chat, a lecture list and a web evaluation
 * page) and an unread badge. Neighbour chat and evaluation need a login and send logged-out users
 * to LoginActivity. Neighbour chat also needs a saved address and otherwise shows a confirm dialog
 * that leads to address settings through AddressSettingClickListener. The badge reads the unread
 * count from the host activity, cast to MainActivity, on view creation and on each resume.
 */
package com.evvedor.candy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.course.LetureActivity;
import com.evvedor.candy.ui.activity.im.ChatActivity;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.UserPrefs;

public class ServiceFragment extends BaseToolbarFragment implements View.OnClickListener {
    private TextView badgeView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service, container, false);
    }

    /**
     * Public so the host can refresh the badge. Counts from 1 to 98 show as numbers and 99 or more
     * show 99+; for example, 120 shows 99+. A count of 0 or less hides the badge without changing
     * its text. Nothing happens before onViewCreated has set badgeView.
     */
    public void updateBadge() {
        if (badgeView != null) {
            int friendCount = ((MainActivity)getActivity()).getUnreadCount();
            if (friendCount > 0) {
                badgeView.setText(friendCount < 99 ? String.valueOf(friendCount) : "99+");
            }
            badgeView.setVisibility(friendCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_neighbour:
                if (!ChatHelper.getInstance().isLoggedIn()) {
                    NavigationUtil.launchFragmentActivity(ServiceFragment.this, LoginActivity.class, null);
                } else if (TextUtils.isEmpty(UserPrefs.getUserInfo(getContext()).getAddress())) {
                    ((BaseActivity) getActivity()).showConfirmDialog("您还没有设置地址，请先设置", new AddressSettingClickListener(ServiceFragment.this));
                } else {
                    // If ChatHelper has no neighbour group, the tap does nothing.
                    NearClass nearClass = ChatHelper.getInstance().getNeighborGroup();
                    if (nearClass != null) {
                        // ChatActivity is opened with chatType 2, the group's cluster id as
                        // userId, and the group's neighbour flag as type.
                        intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("type", nearClass.getIsNeighbor());
                        intent.putExtra("chatType", 2);
                        intent.putExtra("userId", nearClass.getCluster_id());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_lecture:
                // The lecture list opens without a login check.
                NavigationUtil.launchFragmentActivity(ServiceFragment.this, LetureActivity.class, null);
                break;
            case R.id.btn_evaluation:
                if (!ChatHelper.getInstance().isLoggedIn()) {
                    NavigationUtil.launchFragmentActivity(ServiceFragment.this, LoginActivity.class, null);
                } else {
                    // The evaluation page opens in WebViewActivity, which gets its address through
                    // the url extra.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://m.app-service.example/evaluation");
                    NavigationUtil.launchFragmentActivity(ServiceFragment.this, WebViewActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the page returns, so a count that changed elsewhere is
        // shown.
        updateBadge();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleText(getString(R.string.title_tab2));
        // Until this assignment, updateBadge does nothing.
        badgeView = (TextView) view.findViewById(R.id.text_badge);
        view.findViewById(R.id.btn_neighbour).setOnClickListener(ServiceFragment.this);
        view.findViewById(R.id.btn_evaluation).setOnClickListener(ServiceFragment.this);
        view.findViewById(R.id.btn_lecture).setOnClickListener(ServiceFragment.this);
        updateBadge();
    }
}
