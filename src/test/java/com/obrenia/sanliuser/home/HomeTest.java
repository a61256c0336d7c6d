/*
 * Checks MainActivity's tab host. shown reports whether the fragment under a tag exists and is
 * visible, and after each radio click that is compared for every tag, so exactly one fragment has
 * to be visible.
 */
package com.obrenia.sanliuser.home;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.SanLiUserApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    private static boolean shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    /** Job 1: the select tab first, the radio buttons switch tabs, back twice exits. */
    @Test
    public void startsOnSelectTabAndSwitchesTabs() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The started activity has to be in the application's acys list.
        assertTrue(SanLiUserApplication.getInstance().acys.contains(main));
        assertTrue(shown(main, "select"));
        String[] tags = {"classify", "community", "personnal", "select"};
        int[] buttons = {R.id.rb_classify, R.id.rb_community, R.id.rb_personnal, R.id.rb_select};
        for (int i = 0; i < tags.length; i++) {
            click(main, buttons[i]);
            waitFor(() -> true);
            for (String tag : tags) {
                // The tag doubles as the failure message, which shows which fragment was wrongly
                // shown or hidden.
                assertEquals(tag, tag.equals(tags[i]), shown(main, tag));
            }
        }
        // The first back press only toasts and keeps the activity; the second press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
