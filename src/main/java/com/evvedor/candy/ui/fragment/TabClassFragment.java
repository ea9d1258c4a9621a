/*
 * Tab screen that shows two groups in one expandable list: the chat conversations of the logged-in
 * user and a paged list of nearby classes fetched from the server for the last known location.
 * Pull-to-refresh reloads the conversations and class page 0. Load-more asks for the page that
 * starts at the current class count. loadingClasses blocks overlapping requests, and startIndex
 * tells the callbacks whether to clear the list first. Conversations are rebuilt from the chat SDK
 * whenever the tab is shown, resumed or refreshed, into a list the conversation adapter shares by
 * reference. Child clicks lead to chats, a message screen, class details or login.
 */
package com.evvedor.candy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.receiver.LocationHelper;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.classes.ClassInfoActivity;
import com.evvedor.candy.ui.activity.classes.NewClassActivity;
import com.evvedor.candy.ui.activity.im.ActivityRobotMessage;
import com.evvedor.candy.ui.activity.im.ChatActivity;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.adapter.ConversationAdapter;
import com.evvedor.candy.ui.adapter.NearClassAdapter;
import com.evvedor.candy.ui.widget.GroupListView;
import com.evvedor.candy.ui.widget.PageListLoader;
import com.evvedor.candy.ui.widget.PageLoadListener;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own list-loader listener, API result callback and child-click listener, so
 * all three flows work through the same fields.
 */
public class TabClassFragment extends FragmentWithActionBar implements ExpandableListView.OnChildClickListener, ResultCallback, PageLoadListener {

    private GroupListView groupListView;

    /**
     * Created only in onViewCreated, so its null check there marks whether setup has run, and
     * setUserVisibleHint checks it before loading.
     */
    NearClassAdapter classAdapter;
    private PageListLoader listLoader;

    /**
     * Set by loadClasses and cleared in both callbacks, so a second request made while one is
     * pending is dropped, not queued.
     */
    private boolean loadingClasses;
    /**
     * Start offset of the pending request. A value of 0 makes the callbacks replace the rows
     * instead of appending to them.
     */
    private int startIndex;

    ConversationAdapter conversationAdapter;
    /**
     * The same instance is handed to ConversationAdapter, so reloadConversations clears and
     * refills it in place instead of assigning a new list.
     */
    private List<EMConversation> conversations = new ArrayList<EMConversation>();

    /**
     * Last value from onHiddenChanged, so onResume can skip the reload while the tab is hidden.
     */
    private boolean hidden;

    @Override
    protected void onPrimaryButtonClick() {
        super.onPrimaryButtonClick();
        // Creating a class needs a chat login; without one, the login screen opens instead.
        if (!ChatHelper.getInstance().isLoggedIn()) {
            NavigationUtil.launchFragmentActivity(this, LoginActivity.class, null);
        } else {
            NavigationUtil.launchFragmentActivity(this, NewClassActivity.class, null);
        }
    }

    private void loadClasses(int start) {
        // A load-more fired while a refresh is pending is ignored here and not retried.
        if (loadingClasses) return;
        loadingClasses = true;
        startIndex = start;
        HashMap<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(start));
        // Pages hold 20 rows, so with 20 rows loaded, the next load-more sends start 20.
        params.put("count", String.valueOf(20));
        params.put("longitude", String.valueOf(LocationHelper.getInstance().getLastLocation().getLongitude()));
        params.put("latitude", String.valueOf(LocationHelper.getInstance().getLastLocation().getLatitude()));
        // Both outcomes come back to this fragment's onSuccess or onError.
        ApiEndpoint.GET_CLASS.execute(params, getActivity(), this).executeWithMode(1);
    }

    @Override
    public void onRefresh(PageListLoader listView) {
        // The conversation group is rebuilt right here, before the class page request is sent.
        reloadConversations();
        loadClasses(0);
    }

    @Override
    public void onLoadMore(PageListLoader listView) {
        // The offset is the number of rows already shown, so after two full pages it is 40.
        loadClasses(classAdapter.getCount());
    }

    @Override
    public boolean onError(ApiEndpoint apiRequest, int errorCode, String errorMsg) {
        // Cleared first, so a later refresh or load-more can still run after any failure.
        loadingClasses = false;
        // With errorCode 0 the list counts as exhausted: a refresh (start 0) empties the rows,
        // load-more is turned off and true is returned. Any other code only ends the refresh and
        // returns false.
        if (errorCode == 0) {
            if (startIndex == 0) {
                classAdapter.clearItems();
            }
            listLoader.finishLoadNoMore();
            return true;
        } else {
            listLoader.finishRefresh();
            return false;
        }
    }

    @Override
    public boolean onSuccess(ApiEndpoint apiRequest, Object result) {
        switch (apiRequest) {
            case GET_CLASS:
                // A refresh replaces the rows, while a load-more keeps them and appends.
                if (startIndex == 0) classAdapter.clearItems();
                loadingClasses = false;
                listLoader.finishRefresh();
                classAdapter.addItems(Arrays.asList(ResponseParser.parseList(result, NearClass.class)));
                // Load-more stops once the row count equals the server total, e.g. 45 of 45 after
                // pages of 20, 20 and 5.
                if (classAdapter.getCount() == ResponseParser.getTotalCount(result)) {
                    listLoader.finishLoadNoMore();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds a snapshot list of all conversations that hold a message, each paired with its last
     * message time, then ordered by sortByTime.
     */
    private List<EMConversation> loadConversations() {
        // 获取所有会话
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Conversations without a last message are skipped, so they never appear in the list.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The loop holds the map's monitor, so other code that also synchronizes on this map
        // cannot change it mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getLastMessage() != null)
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
            }
        }
        // 排序
        try {
            // A sort failure is only logged, and the list keeps its unsorted order.
            sortByTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops the time keys, so callers get the conversations in the sorted order.
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortByTime(List<Pair<Long, EMConversation>> sortList) {
        Collections.sort(sortList, new ConversationTimeComparator(this));
    }

    public void reloadConversations() {
        // Cleared even when logged out, which leaves the conversation group empty after logout.
        conversations.clear();
        if (ChatHelper.getInstance().isLoggedIn())
            conversations.addAll(loadConversations());
        // The adapter exists only after onViewCreated; before that, only the data list is
        // refilled.
        if (conversationAdapter != null)
            conversationAdapter.notifyDataSetChanged();
    }

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_tab, container, false);
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long l) {
        switch (groupPos) {
            case 0: { // conversations
                // Child positions in group 0 index the conversation adapter directly.
                EMConversation conversation = conversationAdapter.getItem(childPos);
                String userName = conversation.conversationId();
                // A conversation whose id equals the current account name shows a toast and opens
                // nothing.
                if (userName.equals(CandiesApplication.getInstance().getAccountName())) {
                    showToast(getString(R.string.Cant_chat_with_yourself));
                    break;
                } else if (conversation.isGroup()) {
                    // it's group chat
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Chat rooms open with chatType 3 and other groups with chatType 2. Both pass
                    // their id as "userId", as single chats do (without a chatType).
                    if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                        intent.putExtra("chatType", 3);
                        intent.putExtra("userId", userName);
                    } else {
                        intent.putExtra("chatType", 2);
                        intent.putExtra("userId", userName);
                    }
                    startActivity(intent);
                } else {
                    // This one id is not opened as a chat. Its messages are marked read, the list
                    // is redrawn so the row reflects that, and ActivityRobotMessage opens instead.
                    if (userName.equals("shenqingxiaoxi")) {
                        conversation.markAllMessagesAsRead();
                        conversationAdapter.notifyDataSetChanged();
                        NavigationUtil.launchFragmentActivity(this, ActivityRobotMessage.class, null);
                    } else {
                        // it's single chat
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("userId", userName);
                        startActivity(intent);
                    }
                }
                break;
            }
            case 1: { // nearby classes
                // Class rows require login before any other check.
                if (!ChatHelper.getInstance().isLoggedIn()) {
                    NavigationUtil.launchFragmentActivity(this, LoginActivity.class, null);
                    return true;
                } else if (classAdapter.getItem(childPos).getMember_status() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("cluster_id", classAdapter.getItem(childPos).getCluster_id());
                    NavigationUtil.launchActivity(getActivity(), ClassInfoActivity.class, bundle);
                } else {
                    ((BaseActivity) getActivity()).showAlertDialog("条件暂时不符，再试试其它的班级吧", null);
                }
                break;
            }
        }
        // Every branch returns false except the login redirect for class rows, which returns true.
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so that onResume can skip reloading while the tab is hidden.
        this.hidden = hidden;
        if (!hidden) {
            reloadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload while the tab is hidden or the host's isConflict flag is set. The cast
        // requires the host to be MainActivity.
        if (!hidden && !((MainActivity)getActivity()).isConflict) {
            reloadConversations();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isConflict takes precedence; account_removed is saved only when there is no conflict.
        if (((MainActivity)getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((MainActivity)getActivity()).isAccountRemoved())
            outState.putBoolean("account_removed", true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only the first time a view is created, with classAdapter serving as the done
        // flag.
        if (classAdapter == null) {
            setTitle("班级");
            setPrimaryButtonText("创建");

            classAdapter = new NearClassAdapter(getActivity());
            listLoader = (PageListLoader) view.findViewById(R.id.list_loader);
            groupListView = (GroupListView) view.findViewById(R.id.lst);


            listLoader.setOnLoadingListener(this);
            listLoader.setPullLoadEnable(true);
            listLoader.setPullRefreshEnable(true);

            // Receives the shared conversations list, so later reloads show up through
            // notifyDataSetChanged.
            conversationAdapter = new ConversationAdapter(getActivity(), 1, conversations);
            groupListView.setAdapter(new ClassGroupAdapter(this));
            groupListView.setOnChildClickListener(this);
        }
        // Replays the visible hint, because a hint set before the view existed found no adapter or
        // list view and did nothing.
        if (getUserVisibleHint())
            setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first page loads only while the class list is empty, so returning to the tab does
        // not refetch it.
        if (isVisibleToUser && classAdapter != null && classAdapter.isEmpty())
            loadClasses(0);

        // Once the view exists, conversations reload every time the tab becomes visible.
        if (isVisibleToUser && groupListView != null) {
            reloadConversations();
        }
    }
}
