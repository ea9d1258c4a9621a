/*
 * Keeps one loading dialog per Context and shows it while counted requests are running.
 * HttpRequest registers through addRequest on execute and leaves through removeRequest on finish
 * or error. pendingCount tracks counted requests, and the dialog closes when the count returns to
 * zero. A back-press cancel of the dialog cancels every registered request. The manager is dropped
 * from the static map once its last request leaves, so the next request builds a fresh one.
 */
package com.evvedor.candy.net.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evvedor.candy.R;

import cn.appsdream.nestrefresh.matetialstyle.MateriaProgressBar;

import java.util.HashMap;
import java.util.Vector;

/**
 * 处理对话框
 */
public class LoadingDialogManager {
    public static final int GLOBAL_DIALOG = 0;
    public static final int KEYGUARD_DIALOG = 2;

    /**
     * Keyed by Context; an entry leaves the map when its manager's request list empties.
     */
    private static HashMap<Context, LoadingDialogManager> instances = new HashMap<>();

    private Context context;
    private Dialog dialog;
    private int pendingCount = 0;
    private DialogInterface.OnCancelListener cancelListener;
    private Vector<HttpRequest> requests = new Vector<HttpRequest>();

    private void showDialog(int type) {
        if (dialog != null && !dialog.isShowing()) {
            // The type is ignored; every mode that reaches here shows the same dialog.
            switch (type) {
                default:
                    dialog.show();
            }
        }
    }

    private LoadingDialogManager(Context context) {
        // Only a live Activity gets a dialog; for other contexts, dialog and context stay null,
        // and show and dismiss then do nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            this.context = context;
            dialog = createDialog(context);
            dialog.setOnCancelListener(new DialogCancelListener(this));
        }
    }

    public static LoadingDialogManager getInstance(Context context) {
        if (null == context) {
            throw new NullPointerException();
        }
        LoadingDialogManager dialogManager = instances.get(context);

        if (null == dialogManager) {
            dialogManager = new LoadingDialogManager(context);
            instances.put(context, dialogManager);
        }

        return dialogManager;
    }

    public static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.Theme_Progress_Dialog);
        dialog.setContentView(R.layout.layout_pb_loading);

        MateriaProgressBar bar = (MateriaProgressBar) dialog.findViewById(R.id.pb_layout_loading);
        // Outside touches don't close it, but a back press still cancels it and reaches
        // DialogCancelListener.
        dialog.setCanceledOnTouchOutside(false);

        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        bar.setVisibility(View.VISIBLE);

        return dialog;
    }

    public void dismissIfIdle() {
        pendingCount--;
        // The clamp keeps extra calls, such as removals after cancel, from driving the count below
        // zero.
        pendingCount = pendingCount < 0 ? 0 : pendingCount;
        // dialog != null is checked before the Activity cast, and the cast holds because only
        // Activities get a dialog.
        if (pendingCount == 0 && dialog != null && dialog.isShowing() && ! ((Activity)context).isFinishing()) {
            dialog.dismiss();
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void addRequest(HttpRequest request) {
        requests.add(request);

        int loadingMode = request.getLoadingMode();
        // 模式 3 不计入等待数
        if (loadingMode == 3) return;

        pendingCount++;
        // Other values, such as 1, are counted but show nothing.
        if (loadingMode == GLOBAL_DIALOG || loadingMode == KEYGUARD_DIALOG) {
            showDialog(loadingMode);
        }
    }

    public void removeRequest(HttpRequest request) {
        requests.remove(request);

        if (request.getLoadingMode() != 3) dismissIfIdle();
        if (requests.size() == 0) {
            // Removing the entry lets the Context be released once it has no requests left.
            instances.remove(context);
        }
    }

    public void cancel() {
        // Decrements the count once, then cancels and forgets every request; the map entry is
        // kept.
        dismissIfIdle();
        while (requests.size() > 0) {
            HttpRequest request = requests.elementAt(0);
            request.cancel();
            requests.remove(request);
        }

        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

}
