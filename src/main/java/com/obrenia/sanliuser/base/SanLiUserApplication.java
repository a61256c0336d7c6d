/*
 * Application object that, at process start, registers social-sharing credentials with Umeng and
 * starts Fresco with downsampling. It also keeps a static handle to itself and a list of open
 * activities. Activities are added without duplicates and removed one at a time. finishActivity
 * closes every listed activity, while exit does the same and then ends the process.
 */
package com.obrenia.sanliuser.base;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.util.LinkedList;
import java.util.List;

public class SanLiUserApplication extends MultiDexApplication {

    /**
     * Set in onCreate. getInstance hands this back so code without a Context can reach the
     * activity registry.
     */
    private static SanLiUserApplication instance;
    /**
     * Registry of open activities, filled by addAcitivity and read by exit and finishActivity.
     */
    public List<Activity> acys = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Sharing config is set before Fresco starts, and both run once per process here in
        // onCreate.
        initUmeng();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        // Downsampling lets Fresco decode large images at a reduced size to fit their views.
        Fresco.initialize(this,config);

    }
    private void initUmeng(){
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY","YOUR_SINA_APP_SECRET");
        //QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //新浪回调
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    }
    public static synchronized SanLiUserApplication getInstance() {
        if (instance == null) {
            instance = new SanLiUserApplication();
        }
        return instance;
    }


    /**
     * 添加Activity 到容器中
     *
     * @param activity
     */
    public void addAcitivity(Activity activity) {
        // The contains check keeps each activity in the list at most once, so a repeated add is
        // ignored.
        if (!acys.contains(activity)) {
            acys.add(activity);
        }
    }

    /**
     * 移除Activity 到容器中
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        acys.remove(activity);
    }

    /**
     * 关闭所有的activity
     */
    public void exit() {
        for (Activity activity : acys) {
            activity.finish();
        }
        // Unlike finishActivity, this ends the whole process with status 0 after asking each
        // activity to finish.
        System.exit(0);
    }

    /**
     * 关闭所有的activity
     */
    public void finishActivity() {
        // Entries stay in acys after finishing; only removeActivity takes them out.
        for (Activity activity : acys) {
            activity.finish();
        }
    }
}
