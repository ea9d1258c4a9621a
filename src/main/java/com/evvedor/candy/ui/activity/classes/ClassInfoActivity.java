/*
 * Shows one class, chosen by the cluster_id extra. Without that extra it shows an alert with
 * ClassNotExistListener; otherwise it requests CLUSTER_INFO. On success it saves the ClassInfo in
 * the chat model and copies the monitor id onto the class's chat group when one exists. It then
 * titles the screen with the class name and places one fragment, which gets the intent extras plus
 * the ClassInfo.
 */
package com.evvedor.candy.ui.activity.classes;

import android.os.Bundle;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.ClassInfo;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.fragment.ClassInfoFragment;
import com.evvedor.candy.ui.fragment.ClusterMembersFragment;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;

public class ClassInfoActivity extends SwipeBackActivity implements ResultCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the value is already false while the base class's
        // onCreate executes.
        menuIconEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info);
        loadClassInfo(getIntent().getStringExtra("cluster_id"));
    }

    private void loadClassInfo(String clusterId) {
        if (clusterId == null) {
            showAlertDialog("班级不存在", new ClassNotExistListener(this));
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("cluster_id", clusterId);
            ApiEndpoint.CLUSTER_INFO.execute(params, this, this).execute();
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String message) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object data) {
        // Only CLUSTER_INFO is handled; any other endpoint falls through and returns false.
        switch (endpoint){
            case CLUSTER_INFO:
                ClassInfo classInfo= ResponseParser.parseModel(data,ClassInfo.class);
                ChatHelper.getInstance().getModel().saveCluster(classInfo);
                // A class the user has not joined has no chat group.
                if (ChatHelper.getInstance().getGroup(classInfo.getCluster_id()) != null)
                    ChatHelper.getInstance().getGroup(classInfo.getCluster_id()).setMonitor_id(classInfo.getMonitor_id());
                setTitle(classInfo.getName());
                Bundle args = new Bundle();
                // getExtras is non-null here, because the request is only sent when cluster_id was
                // present.
                args.putAll(getIntent().getExtras());
                // The key "cluster_name" holds the whole ClassInfo, not just the name.
                args.putSerializable("cluster_name", classInfo);
                // A value of 1 shows ClusterMembersFragment; 0 or any other value shows
                // ClassInfoFragment.
                if (classInfo.getIsNeighbor() == 1) {
                    ClusterMembersFragment fragment = new ClusterMembersFragment();
                    fragment.setArguments(args);
                    NavigationUtil.replaceFragmentInTab(getSupportFragmentManager(), fragment, null);
                } else {
                    ClassInfoFragment fragment = new ClassInfoFragment();
                    fragment.setArguments(args);
                    NavigationUtil.replaceFragmentInTab(getSupportFragmentManager(), fragment, null);
                }
                break;
        }
        return false;
    }
}
