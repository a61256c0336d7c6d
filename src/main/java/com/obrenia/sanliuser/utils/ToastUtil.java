/*
 * Shows a toast; duration is passed straight through as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.obrenia.sanliuser.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context mContext, String text, int duration) {
        Toast.makeText(mContext, text, duration).show();
    }
}
