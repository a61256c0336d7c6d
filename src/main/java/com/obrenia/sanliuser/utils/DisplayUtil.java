/*
 * Screen measurements taken from the given Context's display metrics.
 */
package com.obrenia.sanliuser.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * 屏幕宽度 (px)
     */
    public static int getWidth(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context mContext, float dpValue) {
        // Adding 0.5 before truncation rounds positive results: 3dp at density 1.5 is 4.5, plus
        // 0.5 gives 5px.
        return (int) (dpValue * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
