/*
 * Runnable posted to the UI thread by ShareHelper.onComplete. It looks up the ShareSDK string
 * share_completed by name and shows it as a short toast.
 */
package com.evvedor.candy.util;

import android.widget.Toast;

import cn.sharesdk.framework.utils.ShareSDKR;

import com.evvedor.candy.ui.widget.ToastUtil;

class ShareCompletedNotifier implements Runnable {

    final ShareHelper owner;

    ShareCompletedNotifier(ShareHelper helper) {
        this.owner = helper;
    }

    @Override
    public void run() {
        int stringRes = ShareSDKR.getStringRes(this.owner.getActivity(), "share_completed");
        // A toast is shown only for a positive resource id.
        if (stringRes > 0) {
            ToastUtil.makeToastFromResource(this.owner.getActivity(), stringRes, Toast.LENGTH_SHORT).show();
        }
    }
}
