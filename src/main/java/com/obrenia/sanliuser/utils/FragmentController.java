/*
 * Switches which tab Fragment is visible in one container. add hides every other fragment found
 * under the known tags, then shows the one for the given tag, or creates it from clazz and args
 * the first time, all in one transaction. Lookups go by tag, so tags must be unique, and args
 * apply only when the fragment is created.
 */
package com.obrenia.sanliuser.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 底部标签的 Fragment 切换: 每个标签的 Fragment 只建一次, 其余隐藏
 */
public class FragmentController {

    private FragmentManager fm;
    private int containerId;
    private String[] tags;
    private Context mContext;

    public FragmentController(FragmentManager fm, int containerId, String[] tags, Context mContext) {
        this.fm = fm;
        this.containerId = containerId;
        this.tags = tags;
        this.mContext = mContext;
    }

    public void add(Class<?> clazz, String tag, Bundle args) {
        FragmentTransaction ft = fm.beginTransaction();
        for (String t : tags) {
            Fragment other = fm.findFragmentByTag(t);
            // Only tags listed in tags are hidden, so a tag missing from that array is created but
            // never hidden by later switches.
            if (other != null && !t.equals(tag)) {
                ft.hide(other);
            }
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            // Created by class name through Fragment.instantiate, which needs a public no-argument
            // constructor.
            ft.add(containerId, Fragment.instantiate(mContext, clazz.getName(), args), tag);
        } else {
            ft.show(fragment);
        }
        // Allows committing after the activity's state was saved, at the price that the switch can
        // be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
