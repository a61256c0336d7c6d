/*
 * Loads an image address into a SimpleDraweeView; mContext is not used.
 */
package com.obrenia.sanliuser.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoUtil {

    /**
     * 显示网络图片, 空地址显示为空
     */
    public static void setImg(Context mContext, SimpleDraweeView view, String url) {
        // Null or empty maps to Uri.EMPTY instead of being parsed.
        view.setImageURI(TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url));
    }
}
