/*
 * Runnable that ShareHelper.onError posts to the UI thread to turn a share failure into a toast.
 * The error is matched only by the simple name of its class, so exceptions from any package with
 * the same name are treated alike. Each client-missing or not-supported name maps to its own
 * client-unavailable string resource, and each lookup is by resource name through ShareSDKR.
 */
package com.evvedor.candy.util;

import android.widget.Toast;

import cn.sharesdk.framework.utils.ShareSDKR;

import com.evvedor.candy.ui.widget.ToastUtil;

class ShareErrorNotifier implements Runnable {
    final ShareHelper owner;
    final Throwable error;

    ShareErrorNotifier(ShareHelper helper, Throwable error) {
        this.owner = helper;
        this.error = error;
    }

    @Override
    public void run() {
        String simpleName = this.error.getClass().getSimpleName();
        int stringRes;
        // The three names tested here skip to the outer else and its client-unavailable message;
        // every other name goes through the chain below.
        if (!"WechatClientNotExistException".equals(simpleName) && !"WechatTimelineNotSupportedException".equals(simpleName) && !"WechatFavoriteNotSupportedException".equals(simpleName)) {
            if ("GooglePlusClientNotExistException".equals(simpleName)) {
                stringRes = ShareSDKR.getStringRes(this.owner.getActivity(), "google_plus_client_inavailable");
                // As in every branch, a toast appears only when the lookup gives a positive id.
                if (stringRes > 0) {
                    ToastUtil.makeToastFromResource(this.owner.getActivity(), stringRes, Toast.LENGTH_SHORT).show();
                }
            } else if ("QQClientNotExistException".equals(simpleName)) {
                stringRes = ShareSDKR.getStringRes(this.owner.getActivity(), "qq_client_inavailable");
                if (stringRes > 0) {
                    ToastUtil.makeToastFromResource(this.owner.getActivity(), stringRes, Toast.LENGTH_SHORT).show();
                }
            } else if (!"YixinClientNotExistException".equals(simpleName) && !"YixinTimelineNotSupportedException".equals(simpleName)) {
                stringRes = ShareSDKR.getStringRes(this.owner.getActivity(), "share_failed");
                if (stringRes > 0) {
                    ToastUtil.makeToastFromResource(this.owner.getActivity(), stringRes, Toast.LENGTH_SHORT).show();
                }
            } else {
                stringRes = ShareSDKR.getStringRes(this.owner.getActivity(), "yixin_client_inavailable");
                if (stringRes > 0) {
                    ToastUtil.makeToastFromResource(this.owner.getActivity(), stringRes, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            stringRes = ShareSDKR.getStringRes(this.owner.getActivity(), "wechat_client_inavailable");
            if (stringRes > 0) {
                ToastUtil.makeToastFromResource(this.owner.getActivity(), stringRes, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
