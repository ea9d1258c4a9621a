package com.evvedor.candy.util;

import cn.sharesdk.framework.utils.ShareSDKR;

import com.evvedor.candy.ui.widget.ToastUtil;

class ShareCanceledNotifier implements Runnable {

    final ShareHelper owner;

    ShareCanceledNotifier(ShareHelper helper) {
        this.owner = helper;
    }

    @Override
    public void run() {
        int stringRes = ShareSDKR.getStringRes(this.owner.getActivity(), "share_canceled");
        // A toast is shown only for a positive resource id. Duration 0 is the value of
        // Toast.LENGTH_SHORT.
        if (stringRes > 0) {
            int duration = 0;
            ToastUtil.makeToastFromResource(this.owner.getActivity(), stringRes, duration).show();
        }

    }
}
