/*
 * A stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), called members only. It
 * signs in with the account this device holds on a platform: one made from the app's key for the
 * platform and the device id, so the same device always gets the same account.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    /** The action code the SDK gives a profile request */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI sInstance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /** Whether the platform's app is installed on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Completes on the main thread with the account's profile, keyed and formatted as the
     * platform gives it: WeChat and QQ give openid, Weibo gives id; the gender is male (WeChat
     * "1", QQ "\u7537", Weibo "m"); no picture (profile_image_url is "").
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = UUID.nameUUIDFromBytes((PlatformConfig.KEYS.get(platform)[0] + deviceId).getBytes())
                .toString().replace("-", "").toUpperCase();
        final Map<String, String> map = new HashMap<>();
        map.put("profile_image_url", "");
        if (platform == SHARE_MEDIA.WEIXIN) {
            map.put("openid", uid);
            map.put("screen_name", "微信用户" + uid.substring(0, 6));
            map.put("gender", "1");
        } else if (platform == SHARE_MEDIA.QQ) {
            map.put("openid", uid);
            map.put("screen_name", "QQ用户" + uid.substring(0, 6));
            map.put("gender", "\u7537");
        } else {
            map.put("id", uid);
            map.put("screen_name", "微博用户" + uid.substring(0, 6));
            map.put("gender", "m");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, map);
            }
        });
    }

    /** The stand-in opens no platform screen, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
