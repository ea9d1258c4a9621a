/*
 * Runs the account page: the profile header, balance and fund lines, a message entry with an
 * unread badge, and links to settings, help and service screens. The content view is kept after
 * its first inflation, so lookups and click wiring happen once. refreshUserInfo redraws the parts
 * that depend on login each time the page becomes visible, whether from setUserVisibleHint,
 * onViewCreated or onResume. That refresh also requests the balance. The home icon is requested
 * until one reply succeeds, and replies land in onSuccess.
 */
package com.evvedor.candy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Balance;
import com.evvedor.candy.net.model.HomeIcon;
import com.evvedor.candy.net.model.UserInfo;
import com.evvedor.candy.ui.activity.im.ChatActivity;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.mine.ActivityAboutActivity;
import com.evvedor.candy.ui.activity.mine.ActivityAddressActivity;
import com.evvedor.candy.ui.activity.mine.ActivityChildActivity;
import com.evvedor.candy.ui.activity.mine.ActivityProfileActivity;
import com.evvedor.candy.ui.activity.mine.ActivitySettingActivity;
import com.evvedor.candy.ui.activity.mine.FeedActivity;
import com.evvedor.candy.ui.activity.pay.RechargeActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.widget.InfoPopupWindow;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

public class MineFragment extends BaseFragment implements View.OnClickListener, ResultCallback {

    private View contentView;
    private TextView nameText;

    private TextView balanceText;
    private TextView fundText;
    private ImageView avatarView;
    private View settingsItem;
    private View chatItem;
    private View unreadBadge;
    private ImageView homeIconView;
    /**
     * Set only by a successful home icon reply, so a failed request is tried again the next time
     * the page becomes visible.
     */
    private boolean homeIconLoaded = false;

    private View balanceLayout;
    private View fundLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the kept view on later calls, so its widgets keep their state instead of being
        // inflated again.
        return contentView != null ? contentView : inflater.inflate(R.layout.home_fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on the first view creation only. It keeps the view and binds every widget and click
        // listener.
        if (contentView == null) {
            contentView = view;
            settingsItem = view.findViewById(R.id.btn_settings);
            chatItem = view.findViewById(R.id.btn_chat);
            unreadBadge = view.findViewById(R.id.view_unread);

            view.findViewById(R.id.btn_profile).setOnClickListener(this);
            view.findViewById(R.id.btn_activity_original).setOnClickListener(this);
            view.findViewById(R.id.btn_support).setOnClickListener(this);
            view.findViewById(R.id.btn_recharge).setOnClickListener(this);
            view.findViewById(R.id.btn_feedback).setOnClickListener(this);
            view.findViewById(R.id.btn_tutorial).setOnClickListener(this);
            view.findViewById(R.id.btn_about).setOnClickListener(this);
            view.findViewById(R.id.btn_service_phone).setOnClickListener(this);
            view.findViewById(R.id.btn_address).setOnClickListener(this);
            settingsItem.setOnClickListener(this);
            chatItem.setOnClickListener(this);

            balanceLayout = view.findViewById(R.id.layout_balance);
            fundLayout = view.findViewById(R.id.layout_fund);

            balanceText = (TextView) view.findViewById(R.id.text_balance_des);
            fundText = (TextView) view.findViewById(R.id.text_fund_des);

            avatarView = (ImageView) view.findViewById(R.id.avatar);

            homeIconView = (ImageView) view.findViewById(R.id.imageview_home);
            nameText = (TextView) view.findViewById(R.id.name);

            ((TextView) view.findViewById(R.id.textview_phone)).setText(UserPrefs.getInstance().getCall());
            TextView hintServiceTime = (TextView) view.findViewById(R.id.textview_service_time);
            // The service phone number and hours come from UserPrefs. The hours are filled into
            // the format and set as a hint.
            hintServiceTime.setHint(String.format("服务时间:%s", UserPrefs.getInstance().getTokenTime()));
        }

        // setUserVisibleHint can run before the views exist, and refreshUserInfo then returns
        // early on a null avatarView. Replaying it here draws the page once the views are bound.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshUserInfo(isVisibleToUser);
        // The icon request goes out on each visible call until homeIconLoaded is set.
        if (!homeIconLoaded && isVisibleToUser) {
            ApiEndpoint.HOME_ICON.execute(null, getContext(), this).executeWithMode(1);
        }
    }

    private void refreshUserInfo(boolean isVisibleToUser) {
        if (!isVisibleToUser)
            return;

        // avatarView is bound in onViewCreated, so a null here means the views are not ready yet.
        if (avatarView == null)
            return;

        if (ChatHelper.getInstance().isLoggedIn()) {
            UserInfo userInfo = UserPrefs.getUserInfo(getActivity());
            // A logged-in user with no stored info leaves the page as it was.
            if (userInfo != null) {
                ImageLoader.getInstance().loadCircleImage(userInfo.getImage_url(), avatarView);
                nameText.setText(userInfo.getName());
                // A balance request goes out on every refresh while logged in. The reply sets the
                // two description hints.
                ApiEndpoint.BALANCE.execute(null, getContext(), this).executeWithMode(1);
                settingsItem.setVisibility(View.VISIBLE);
                chatItem.setVisibility(View.VISIBLE);
                balanceLayout.setVisibility(View.VISIBLE);
                fundLayout.setVisibility(View.VISIBLE);

                // The badge shows only if the chat client has logged in before and the
                // course-message conversation, the one the chat button opens, has unread messages.
                // Returning early skips the hide below.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation("kechengxiaoxi", EMConversation.EMConversationType.Chat);
                    if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                        unreadBadge.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                unreadBadge.setVisibility(View.GONE);
            }
        } else {
            // When logged out, the page shows the default avatar and the sign-in prompt, and every
            // member-only item is hidden, the badge included.
            avatarView.setImageResource(R.drawable.default_avatar);
            nameText.setText("点击登录/注册");
            balanceLayout.setVisibility(View.GONE);
            fundLayout.setVisibility(View.GONE);
            settingsItem.setVisibility(View.GONE);
            chatItem.setVisibility(View.GONE);
            unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up a login, logout or profile change made on another screen.
        refreshUserInfo(getUserVisibleHint());
    }

    @Override
    public void onClick(View v) {
        // Address, activities, chat, settings, recharge and profile need a login. Support,
        // feedback, about, tutorial and the service phone do not.
        switch (v.getId()) {
            case R.id.btn_address:
                if (requireLogin()) {
                    NavigationUtil.launchFragmentActivity(this, ActivityAddressActivity.class, null);
                }
                break;
            case R.id.btn_activity_original:
                if (requireLogin()) {
                    NavigationUtil.launchFragmentActivity(this, ActivityChildActivity.class, null);
                }
                break;
            case R.id.btn_chat:
                if (requireLogin()) {
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("chatType", 1);
                    // This conversation id matches the one checked for the unread badge in
                    // refreshUserInfo.
                    intent.putExtra("userId", "kechengxiaoxi");
                    startActivity(intent);
                }
                break;
            case R.id.btn_settings:
                if (requireLogin()) {
                    NavigationUtil.launchFragmentActivity(this, ActivitySettingActivity.class, null);
                }
                break;

            case R.id.btn_support:
                NavigationUtil.openUrl(getActivity(), "http://m.app.example/recommend/share_info");
                break;

            case R.id.btn_recharge:
                if (requireLogin()) {
                    NavigationUtil.launchFragmentActivity(this, RechargeActivity.class, null);
                }
                break;

            case R.id.btn_profile:
                if (requireLogin()) {
                    NavigationUtil.launchFragmentActivity(this, ActivityProfileActivity.class, null);
                }
                break;

            case R.id.btn_feedback:
                NavigationUtil.launchFragmentActivity(this, FeedActivity.class, null);
                break;

            case R.id.btn_about:
                NavigationUtil.launchFragmentActivity(this, ActivityAboutActivity.class, null);
                break;
            case R.id.btn_tutorial:
                new InfoPopupWindow(getActivity(), R.layout.popup_tutorial).show();
                break;
            case R.id.btn_service_phone:
                // Dashes are removed before the number is shown and dialled, so "12-34" becomes
                // "1234". CallServiceListener dials it when the dialog is clicked.
                final String phoneNum = UserPrefs.getInstance().getCall().replace("-", "");
                ((BaseActivity) getActivity()).showConfirmDialog("是否拨打客服电话?\n" + phoneNum,
                        new CallServiceListener(this, phoneNum));
                break;
        }
    }

    private boolean requireLogin() {
        // Returns true when logged in. Otherwise it opens LoginActivity and returns false, so the
        // caller skips its own screen.
        if (!ChatHelper.getInstance().isLoggedIn()) {
            NavigationUtil.launchFragmentActivity(this, LoginActivity.class, null);
            return false;
        } else
            return true;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case BALANCE:
                Balance balance = ResponseParser.parseModel(result, Balance.class);
                // Both descriptions are shown as hints rather than as text.
                balanceText.setHint(balance.getBalance_des());
                fundText.setHint(balance.getFund_des());
                break;
            case HOME_ICON:
                homeIconLoaded = true;
                HomeIcon homeIcon = ResponseParser.parseModel(result, HomeIcon.class);
                // The icon view takes the width and height given in the reply before the image
                // loads into it.
                ViewGroup.LayoutParams params = homeIconView.getLayoutParams();
                params.height = homeIcon.getHeight();
                params.width = homeIcon.getWidth();
                ImageLoader.getInstance().loadImage(homeIcon.getIcon(), homeIconView);
                break;
        }
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String extraData) {
        return true;
    }
}
