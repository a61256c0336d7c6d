/*
 * Robolectric tests for binding a phone and for setting or changing the password, driving the
 * profile screens against the test server through the AppTest helpers. Each test logs a user in,
 * starts the activity under test, types into its fields and clicks, then checks the toast, the
 * saved preferences and what the server reports. The toasts helper runs validation cases in order
 * on one activity, so each case's text overwrites the fields the previous case filled. Results are
 * read back with post calls so that the server's state, not only the screen, is checked.
 */
package com.obrenia.sanliuser.personnal;

import android.app.Activity;
import android.content.Intent;

import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.home.LoginActivity;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTest {

    /** Each case types its texts into the fields, clicks the button and expects its last item as toast. */
    private static void toasts(Activity a, int button, int[] fields, String[]... cases) throws Exception {
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                type(a, fields[i], c[i]);
            }
            // Clearing the toasts just before the click means the wait below can only be met by a
            // toast from this click.
            ShadowToast.reset();
            click(a, button);
            // The expected toast sits right after the typed texts: with two fields, c[0] and c[1]
            // are typed and c[2] is awaited.
            waitForToast(c[fields.length]);
        }
    }

    private static SharedPreferencesUtils prefs() {
        return SharedPreferencesUtils.getInstance();
    }

    /** Job 23: a third-party user without phone binds one (code type 3) and sets a password. */
    @Test
    public void bindsPhone() throws Exception {
        // A third-party login creates a user with no mobile number; its id is the key for every
        // later server check.
        String id = post("index/loginPlus", "openId", "abc", "type", "1", "avatar", "", "nickName", "QQ用户1")
                .getAsJsonObject("userInfo").get("id").getAsString();
        // These preferences mark the session as a logged-in third-party user, the state in which
        // the profile offers binding instead of showing a number.
        prefs().putBoolean("isLogin", true);
        prefs().putBoolean("isthirdlogin", true);
        prefs().putString("id", id);
        UserInfoActivity info = start(UserInfoActivity.class);
        // The nickname is written to preferences once the profile has loaded from the server, so
        // waiting on it avoids reading the rows before they are filled.
        waitFor(() -> "QQ用户1".equals(prefs().getString("nickName")));
        assertEquals("绑定", text(info.getWindow().getDecorView(), R.id.tv_phone));
        click(info, R.id.rl_phone);
        BindPhoneActivity bind = start(BindPhoneActivity.class, opened(info, BindPhoneActivity.class));
        type(bind, R.id.et_phone, "13900000002");
        click(bind, R.id.tv_getcaptcha);
        waitForToast("验证码已发至您手机,请注意查收");
        // The code is taken from the test server's last code sent to this number, so the test
        // never has to know how codes are made.
        type(bind, R.id.et_captcha, server.lastCode("13900000002"));
        click(bind, R.id.tv_submit);
        // The bind screen finishes itself after a valid code and opens the set-password screen,
        // which is only started here.
        waitFor(bind::isFinishing);
        SetPasActivity set = start(SetPasActivity.class, opened(bind, SetPasActivity.class));
        type(set, R.id.et_password, "newpass12");
        type(set, R.id.et_password_sure, "newpass12");
        click(set, R.id.tv_submit);
        waitForToast("绑定手机号成功!");
        assertEquals("13900000002", prefs().getString("phone"));
        assertEquals("13900000002", post("appUser/info", "userId", id).getAsJsonObject("userInfo").get("mobile").getAsString());
        // Logging in with the new number and password must return the same user id, which proves
        // both were stored on the third-party account.
        assertEquals(id, post("index/login", "mobile", "13900000002", "password", "newpass12")
                .getAsJsonObject("userInfo").get("id").getAsString());
    }

    /** Phone, code and new-password checks of binding, in order, and the server's refusals. */
    @Test
    public void bindPhoneChecks() throws Exception {
        loggedIn("13800000001");
        BindPhoneActivity bind = start(BindPhoneActivity.class);
        // Only the phone field matters for the code button; each case is one step further along
        // its checks. The last case uses the logged-in user's own number, so the server's
        // already-bound refusal is reached.
        toasts(bind, R.id.tv_getcaptcha, new int[]{R.id.et_phone}, new String[]{"", "请输入您的手机号"},
                new String[]{"12800000000", "手机号码格式不正确"}, new String[]{"13800000001", "该手机号已被其他账号绑定"});
        // The number 1390000000 has ten digits and fails the format check. 123456 passes every
        // local check, so the error comes from the server.
        toasts(bind, R.id.tv_submit, new int[]{R.id.et_phone, R.id.et_captcha}, new String[]{"", "1", "请输入您的手机号"},
                new String[]{"1390000000", "", "手机号码格式不正确"}, new String[]{"13900000002", "", "请输入验证码"},
                new String[]{"13900000002", "123456", "验证码错误"});
        SetPasActivity set = start(SetPasActivity.class);
        // "pass123" has seven characters and fails the 8-to-12 length rule before the confirmation
        // is looked at.
        toasts(set, R.id.tv_submit, new int[]{R.id.et_password, R.id.et_password_sure}, new String[]{"", "x", "请输入登录密码"},
                new String[]{"pass123", "", "请输入8~12位字符密码"}, new String[]{"password2", "", "请输入确认密码"},
                new String[]{"password2", "password3", "两次输入密码不同,请重新输入"});
    }

    /** Job 24: the password changes; the profile is cleared and login opens. */
    @Test
    public void changesPassword() throws Exception {
        loggedIn("13800000001");
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.rl_password);
        // The profile opens the change screen for a result; 1001 is the request code the profile
        // expects when the result comes back.
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1001, next.requestCode);
        UpdatePasswordActivity update = start(UpdatePasswordActivity.class, next.intent);
        toasts(update, R.id.tv_save, new int[]{R.id.et_old_password, R.id.et_new_password, R.id.et_sure_password},
                new String[]{"password1", "password2", "password2", "密码修改成功,请重新登录"});
        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        // The update screen's result is handed back to the profile by hand, which is what makes
        // the profile log out, clear the nickname and open login.
        shadowOf(info).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        assertFalse(prefs().getBoolean("isLogin"));
        assertEquals("", prefs().getString("nickName"));
        assertTrue(info.isFinishing());
        opened(info, LoginActivity.class);
        // Logging in on the server with the new password confirms the change was saved there.
        post("index/login", "mobile", "13800000001", "password", "password2");
    }

    /** Old/new/confirm checks in order, then the server's message for a wrong old password. */
    @Test
    public void changePasswordChecks() throws Exception {
        loggedIn("13800000001");
        UpdatePasswordActivity update = start(UpdatePasswordActivity.class);
        toasts(update, R.id.tv_save, new int[]{R.id.et_old_password, R.id.et_new_password, R.id.et_sure_password},
                new String[]{"", "", "", "请输入原始密码"}, new String[]{"password1", "", "", "请输入8~12位字符新密码"},
                new String[]{"password1", "pass123", "x", "请输入8~12位字符新密码"},
                new String[]{"password1", "password2", "", "请再次输入新密码"},
                new String[]{"password1", "password2", "password3", "两次输入新密码不一致"},
                new String[]{"wrongpass", "password2", "password2", "原密码错误"});
        // After the server's refusal the screen stays open, so a wrong old password cannot look
        // like a successful change.
        assertFalse(update.isFinishing());
    }
}
