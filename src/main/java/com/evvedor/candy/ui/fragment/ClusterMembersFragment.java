/*
 * Shows the members of the cluster named by the "cluster_id" argument and lets the user switch
 * that cluster's notifications on or off. onViewCreated builds the list and calls initState, which
 * reads the id, sets the checkbox from the locally stored muted-group list, attaches the change
 * listener and requests the members. Changing the box sends CLUSTER_MODIFYNOTIFY and disables the
 * box until a reply arrives. Success updates the stored muted list, and an error flips the box
 * back. Tapping a member opens a one-item dialog whose item starts a report through
 * ReportClickListener.
 */
package com.evvedor.candy.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.ui.adapter.MemberListAdapter;
import com.evvedor.candy.ui.adapter.MemberSelectListener;
import com.evvedor.candy.ui.widget.AlertDialogBuilder;
import com.evvedor.candy.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClusterMembersFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, ResultCallback, MemberSelectListener {

    private CheckBox notifyBox;
    /**
     * Package-private so that ReportClickListener can look up the member at the tapped position.
     */
    MemberListAdapter memberAdapter;
    private String clusterId;
    /**
     * A one-element label array for the member dialog, filled in onCreate.
     */
    private CharSequence[] reportLabels = new CharSequence[1];

    public ClusterMembersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpannableStringBuilder spannable = new SpannableStringBuilder("举报");
        // The red span runs from index 0 to 2 and so covers both characters of the two-character
        // label.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3b30")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        reportLabels[0] = spannable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_members, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        memberAdapter = new MemberListAdapter(getActivity());
        RecyclerView memberList = (RecyclerView) view.findViewById(R.id.list);
        notifyBox = (CheckBox) view.findViewById(R.id.no_notify);
        memberList.setLayoutManager(new LinearLayoutManager(getContext()));
        memberList.setAdapter(memberAdapter);
        memberAdapter.setListener(this);
        initState();
    }

    private void initState() {
        clusterId = getArguments().getString("cluster_id");
        List<String> mutedGroups = ChatHelper.getInstance().getModel().getDisabledGroups();
        // The box is only ever unchecked here, when the cluster is in the muted list; otherwise it
        // keeps its layout default. The change listener is attached after this, so the initial
        // setChecked sends no request.
        if (mutedGroups != null && mutedGroups.contains(clusterId)) {
            notifyBox.setChecked(false);
        }
        notifyBox.setOnCheckedChangeListener(this);
        loadMembers();
    }

    private void loadMembers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cluster_id", clusterId);
        // The first execute builds the request with this fragment as callback, and the second
        // sends it. Replies arrive in onSuccess or onError under CLUSTER_MEMBER.
        ApiEndpoint.CLUSTER_MEMBER.execute(params, getActivity(), this).execute();
    }

    @Override
    public void onMemberSelected(final int position) {
        new AlertDialogBuilder(getActivity())
                .setItems(reportLabels, new ReportClickListener(this, position))
                .setRightButton(R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onError(ApiEndpoint api, int errorCode, String message) {
        switch (api) {
            // The box was already toggled by the user, so toggling again restores its earlier
            // state. The listener is detached during the toggle so that the restore does not send
            // another request, then the box is enabled and the listener reattached.
            case CLUSTER_MODIFYNOTIFY:
                notifyBox.setOnCheckedChangeListener(null);
                notifyBox.toggle();
                notifyBox.setEnabled(true);
                notifyBox.setOnCheckedChangeListener(this);
                break;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onSuccess(ApiEndpoint api, Object object) {
        switch (api) {
            case CLUSTER_MEMBER:
                // The list is reset before adding, so a repeated load replaces the members instead
                // of appending. The title shows the adapter's item count after the add; with 12
                // items it reads "邻里圈(12)".
                memberAdapter.resetMembers(false);
                memberAdapter.addMembers(ResponseParser.parseList(object,Member.class));
                getActivity().setTitle(String.format("邻里圈(%s)", memberAdapter.getItemCount()));
                break;
            case CLUSTER_MODIFYNOTIFY:
                notifyBox.setEnabled(true);
                // An unchecked box means notifications are off, so the cluster id is added to the
                // muted list, which is created if none is stored. A checked box removes the id,
                // but only when a list exists.
                if (!notifyBox.isChecked()) {
                    List<String> notifyList = ChatHelper.getInstance().getModel().getDisabledGroups();
                    if (notifyList == null) {
                        notifyList = new ArrayList<>();
                    }
                    notifyList.add(clusterId);
                    ChatHelper.getInstance().getModel().setDisabledGroups(notifyList);
                } else {
                    List<String> notifyList = ChatHelper.getInstance().getModel().getDisabledGroups();
                    if (notifyList != null) {
                        notifyList.remove(clusterId);
                        ChatHelper.getInstance().getModel().setDisabledGroups(notifyList);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The box stays disabled until onSuccess or onError enables it again, so no second request
        // can start while one is pending. The request sends "1" for checked and "0" for unchecked.
        buttonView.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("cluster_id", clusterId);
        params.put("notify", isChecked ? "1" : "0");
        ApiEndpoint.CLUSTER_MODIFYNOTIFY.execute(params, getActivity(), this).executeWithMode(1);
    }

}
