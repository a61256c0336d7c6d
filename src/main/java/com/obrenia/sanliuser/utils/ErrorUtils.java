/*
 * Shows a callback error message to the user as a short toast.
 */
package com.obrenia.sanliuser.utils;

import android.content.Context;
import android.widget.Toast;

/**
* @Description:显示回调失败信息
*/
public class ErrorUtils {

    public static void showErrorMsg(Context mContext, String error) {
        ToastUtil.showToast(mContext, error, Toast.LENGTH_SHORT);
    }
}
