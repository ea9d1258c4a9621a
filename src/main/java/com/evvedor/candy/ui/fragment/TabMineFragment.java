/*
 * Profile tab showing the user's avatar and name, plus four rows that open the profile, recharge,
 * children and settings screens when logged in, or the login screen otherwise. The header is
 * refreshed whenever the tab becomes visible and whenever a UserInfo event arrives over EventBus.
 * The fragment registers for sticky events in onResume and unregisters in onPause, so a sticky
 * UserInfo posted while paused is delivered on the next resume and then removed.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.UserInfo;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.mine.ActivityChildActivity;
import com.evvedor.candy.ui.activity.mine.ActivityProfileActivity;
import com.evvedor.candy.ui.activity.mine.ActivitySettingActivity;
import com.evvedor.candy.ui.activity.pay.RechargeActivity;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.UserPrefs;

import de.greenrobot.event.EventBus;

public class TabMineFragment extends FragmentWithActionBar implements View.OnClickListener{

    private ImageView avatarView;
    private TextView nameView;

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_tab, container, false);
    }

    private void refreshUserInfo(boolean init) {
        // Does nothing when init is false or before onViewCreated has found the views, so
        // setUserVisibleHint(false) leaves the header as it is.
        if (init && avatarView != null) {
            if (ChatHelper.getInstance().isLoggedIn()) {
                UserInfo userInfo = UserPrefs.getUserInfo(getActivity());
                // When logged in but no user info is stored, the header is left untouched.
                if (userInfo != null) {
                    ImageLoader.getInstance().loadAvatar(userInfo.getImage_url(), avatarView);
                    nameView.setText(userInfo.getName());
                }
            } else {
                // When logged out, the header shows the default icon and a fixed prompt text.
                avatarView.setImageResource(R.drawable.group_member_default_icon);
                nameView.setText("请登录");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // While logged out, a click on any row goes to login, whichever row it was.
        if (!ChatHelper.getInstance().isLoggedIn()) {
            NavigationUtil.launchFragmentActivity(this, LoginActivity.class, null);
        } else {
            switch (view.getId()) {
                case R.id.my_info_layout:
                    NavigationUtil.launchFragmentActivity(this, ActivityProfileActivity.class, null);
                    break;
                case R.id.my_money_layout:
                    NavigationUtil.launchFragmentActivity(this, RechargeActivity.class, null);
                    break;
                case R.id.my_children_layout:
                    NavigationUtil.launchFragmentActivity(this, ActivityChildActivity.class, null);
                    break;
                case R.id.my_setting_layout:
                    NavigationUtil.launchFragmentActivity(this, ActivitySettingActivity.class, null);
                    break;
            }
        }
    }

    public void onEvent(UserInfo event) {
        refreshUserInfo(true);
        // Removing the sticky event keeps the next registerSticky in onResume from delivering it
        // again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registerSticky in onResume; events posted between pause and resume reach
        // this fragment only if they are sticky.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getResources().getString(R.string.mine));

        view.findViewById(R.id.my_info_layout).setOnClickListener(this);
        view.findViewById(R.id.my_children_layout).setOnClickListener(this);
        view.findViewById(R.id.my_money_layout).setOnClickListener(this);
        view.findViewById(R.id.my_setting_layout).setOnClickListener(this);

        avatarView = (ImageView) view.findViewById(R.id.img_my_avatar);
        nameView = (TextView) view.findViewById(R.id.txt_my_name);

        // Replays the visible hint now that avatarView and nameView exist, since an earlier call
        // found them null and did nothing.
        if (getUserVisibleHint())
            setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes visibility as the init flag, so only becoming visible refreshes the header.
        refreshUserInfo(isVisibleToUser);
    }
}
