/*
 * Starts ReportActivity when the single report item of ClusterMembersFragment's member dialog is
 * chosen.
 */
package com.evvedor.candy.ui.fragment;

import android.content.DialogInterface;

import com.evvedor.candy.ui.activity.util.ReportActivity;

class ReportClickListener implements DialogInterface.OnClickListener {
    final ClusterMembersFragment fragment;
    final int position;

    ReportClickListener(ClusterMembersFragment clusterMembersFragment, int position) {
        this.fragment = clusterMembersFragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked item index is not used. The member is looked up at click time from the
        // position captured when the dialog opened, and its child id is passed with "100".
        ReportActivity.start(fragment.getActivity(), "100", fragment.memberAdapter.getMember(position).getChild_id());
    }
}
