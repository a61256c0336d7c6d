/*
 * Robolectric tests for the personal tab of the main screen: the name shown, the screen each row
 * opens when logged in or out, and changing the avatar. The page helper switches to the tab and
 * returns the fragment's view found under the tag "personnal". The choose helper taps the avatar
 * and then one item of the dialog that appears. The avatar test follows the album-and-crop flow by
 * answering each started activity with a result, then checks the local file path saved in
 * preferences and the avatar URL on the server.
 */
package com.obrenia.sanliuser.personnal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.home.LoginActivity;
import com.obrenia.sanliuser.home.MainActivity;
import com.obrenia.sanliuser.select.MoreSelectActivity;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalPageTest extends AppTest {
    /**
     * Row order matters: the first six entries pair by index with the screens in
     * rowsOpenTheirScreens, and the avatar comes last, so only the logged-out test taps it as a
     * row.
     */
    private static final int[] ROWS = {R.id.tv_name, R.id.tv_data, R.id.tv_earings, R.id.tv_resume,
            R.id.tv_statistics, R.id.tv_setting, R.id.sdv_head};

    private static View page(MainActivity main) throws Exception {
        click(main, R.id.rb_personnal);
        waitFor(() -> true);
        // The fragment is found by the tag it was added under, so the tab must have been selected
        // first.
        return main.getSupportFragmentManager().findFragmentByTag("personnal").getView();
    }

    private static Dialog choose(MainActivity main, View page, int id) {
        page.findViewById(R.id.sdv_head).performClick();
        // The avatar dialog is taken as the latest dialog shown, so it must be read right after
        // the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    /** Job 20: logged in, the nickname shows and each row opens its screen. */
    @Test
    public void rowsOpenTheirScreens() throws Exception {
        loggedIn("13800000001");
        MainActivity main = start(MainActivity.class);
        View page = page(main);
        assertEquals("用户0001", text(page, R.id.tv_name));
        Class<?>[] screens = {UserInfoActivity.class, UserInfoActivity.class, ProfitActivity.class,
                ResumeActivity.class, MoreSelectActivity.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            page.findViewById(ROWS[i]).performClick();
            Intent next = opened(main, screens[i]);
            // Index 4 is the statistics row, which opens the shared list screen with flag 1; the
            // history row below opens the same screen with flag 2.
            if (i == 4) assertEquals(1, next.getIntExtra("flag", 0));
        }
        page.findViewById(R.id.tv_history).performClick();
        assertEquals(2, opened(main, MoreSelectActivity.class).getIntExtra("flag", 0));
        // Tapping the dialog's confirm item is expected to close it without starting any screen.
        assertFalse(choose(main, page, R.id.tv_confirm).isShowing());
        SharedPreferencesUtils.getInstance().putString("nickName", "");
        // A fresh main screen is needed to show the empty nickname, since the page already open
        // read the old one.
        page = page(start(MainActivity.class));
        assertEquals(main.getString(R.string.no_name), text(page, R.id.tv_name));
    }

    /** Logged out: 未登录, every row but the history opens login. */
    @Test
    public void loggedOutRowsOpenLogin() throws Exception {
        MainActivity main = start(MainActivity.class);
        View page = page(main);
        assertEquals(main.getString(R.string.no_longin), text(page, R.id.tv_name));
        for (int row : ROWS) {
            page.findViewById(row).performClick();
            // Every row, the avatar included, must send a logged-out user to login.
            opened(main, LoginActivity.class);
        }
        page.findViewById(R.id.tv_history).performClick();
        // The history row is the only one that works without a login.
        opened(main, MoreSelectActivity.class);
    }

    /** Job 21: album, crop, upload; the avatar is saved locally and on the server. */
    @Test
    public void changesAvatar() throws Exception {
        String id = loggedIn("13800000001");
        MainActivity main = start(MainActivity.class);
        View page = page(main);
        choose(main, page, R.id.tv_album);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album result carries a content URI, which must then be passed on unchanged as the
        // data of the crop request.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("content://media/1"), crop.getData());
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop returns the bitmap in the "data" extra; a 150 by 150 image stands in for the
        // cropped photo.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitForToast("修改成功!");
        String head = SharedPreferencesUtils.getInstance().getString("headpath");
        assertTrue(head, head.startsWith("file://") && new File(head.substring(7)).length() > 0);
        String avatar = post("appUser/info", "userId", id).getAsJsonObject("userInfo").get("avatar").getAsString();
        assertTrue(avatar, avatar.endsWith(".jpg"));

    }
}
