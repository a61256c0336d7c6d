/*
 * Keeps at most one ProgressDialog, plus the Context it was built with, in static fields. show
 * first cancels any current dialog, then creates, stores and shows a new one that a touch outside
 * cannot dismiss. cancle dismisses it only while its Activity is not destroyed, and always clears
 * both references.
 */
package com.obrenia.sanliuser.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框, 同时只有一个
 */
public class DialogUtils {

    private static ProgressDialog mDialog;
    private static Context mContext;

    public static void show(String message, Context context) {
        // Closes the previous dialog before its reference is overwritten; otherwise it would stay
        // on screen with nothing left to dismiss it.
        cancle();
        mContext = context;
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 没有对话框, 或其界面已销毁时, 只丢掉引用
     */
    public static void cancle() {
        if (mDialog != null) {
            // A destroyed Activity's window is gone, so dismiss is skipped there and only the
            // references are dropped.
            boolean destroyed = mContext instanceof Activity && ((Activity) mContext).isDestroyed();
            if (!destroyed && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
            mContext = null;
        }
    }
}
