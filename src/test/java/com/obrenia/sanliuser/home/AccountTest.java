/*
 * Exercises the account screens against the test backend and the app's preferences: LoginActivity
 * with its login and register tabs, ForgetPasswordActivity, SetPasswordActivity and
 * AgreementActivity. Form checks are read from the toast a click shows at once, through toast,
 * which clears old toasts first. Flows that leave a screen use next, which waits until an activity
 * has been started before its class is checked. Codes are read back with server.lastCode, and new
 * passwords are finally posted to index/login.
 */
package com.obrenia.sanliuser.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /** Clicks and asserts the toast that click shows at once. */
    private static void toast(Activity a, int id, String expected) {
        // Without the reset, a toast left over from an earlier step would be read when the click
        // shows none.
        ShadowToast.reset();
        click(a, id);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static Intent next(Activity a, Class<?> screen) throws Exception {
        // The backend answers on another thread, so the next started activity is only peeked at
        // until it exists; it is not taken, so opened still sees it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return opened(a, screen);
    }

    private static SharedPreferencesUtils prefs() {
        return SharedPreferencesUtils.getInstance();
    }

    /** Job 15: code sent with a 60 s countdown, code and terms checked, password set, the account logs in. */
    @Test
    public void registers() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.ll_register_tab);
        type(login, R.id.et_phone, "13800000002");
        click(login, R.id.tv_getcaptcha);
        waitForToast("\u9a8c\u8bc1\u7801\u5df2\u53d1\u81f3\u60a8\u624b\u673a,\u8bf7\u6ce8\u610f\u67e5\u6536");
        TextView send = login.findViewById(R.id.tv_getcaptcha);
        // The countdown runs on main-looper time. After 58 of its 60 seconds the button is still
        // disabled and shows 1 or 2 seconds left, which allows for rounding; 2 more seconds enable
        // it and restore its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("[12] s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(send.isEnabled());
        assertEquals("\u83b7\u53d6\u9a8c\u8bc1\u7801", send.getText().toString());
        // The code the backend generated for this phone is typed back, so the register step passes
        // the code check.
        type(login, R.id.et_captcha, server.lastCode("13800000002"));
        click(login, R.id.cb_read);
        click(login, R.id.tv_login_register);
        // Registering opens SetPasswordActivity, and building it from the started intent lets that
        // intent's extras reach it.
        SetPasswordActivity set = start(SetPasswordActivity.class, next(login, SetPasswordActivity.class));
        assertEquals("设置密码", text(set.getWindow().getDecorView(), R.id.tv_password));
        type(set, R.id.et_password, "abcd1234");
        type(set, R.id.et_password_sure, "abcd1234");
        click(set, R.id.tv_sure);
        waitForToast("密码设置成功,请登录");
        // Success finishes the screen, which returns the user to login.
        assertTrue(set.isFinishing());
        post("index/login", "mobile", "13800000002", "password", "abcd1234");
    }

    /** Job 17: WeChat is not installed; QQ and Weibo profiles log in as third-party users and open the main screen. */
    @Test
    public void logsInThroughOtherPlatforms() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // WeChat is not installed, so tapping it only toasts, leaving login open and the user
        // logged out.
        toast(login, R.id.iv_weixin, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
        waitFor(() -> true);
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean("isLogin"));
        // QQ logs in without any further input: login finishes, MainActivity opens, and isLogin
        // and isthirdlogin are both set.
        click(login, R.id.iv_qq);
        waitFor(login::isFinishing);
        opened(login, MainActivity.class);
        assertTrue(prefs().getBoolean("isLogin"));
        assertTrue(prefs().getBoolean("isthirdlogin"));
        assertTrue(prefs().getString("nickName").startsWith("QQ用户"));
        // The QQ id is kept so the Weibo login can be shown to store a different account.
        String qq = prefs().getString("id");
        login = start(LoginActivity.class);
        click(login, R.id.iv_weibo);
        waitFor(login::isFinishing);
        assertTrue(prefs().getString("nickName").startsWith("微博用户"));
        assertNotEquals(qq, prefs().getString("id"));
    }

    /** Job 18: a code (type 2) is sent and checked, the new password replaces the old one. */
    @Test
    public void resetsForgottenPassword() throws Exception {
        loggedIn("13800000003");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_foget);
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, opened(login, ForgetPasswordActivity.class));
        type(forget, R.id.et_phone, "13800000003");
        click(forget, R.id.tv_getcaptcha);
        waitForToast("验证码已发至您手机,请注意查收");
        // The code button stays disabled while its countdown runs.
        assertFalse(forget.findViewById(R.id.tv_getcaptcha).isEnabled());
        type(forget, R.id.et_captcha, server.lastCode("13800000003"));
        click(forget, R.id.tv_sure);
        // A valid code closes the forget screen and opens SetPasswordActivity with flag 1, which
        // gives it a different title from the one registering shows.
        Intent intent = next(forget, SetPasswordActivity.class);
        assertTrue(forget.isFinishing());
        assertEquals(1, intent.getIntExtra("flag", 0));
        SetPasswordActivity set = start(SetPasswordActivity.class, intent);
        assertEquals("重置密码", text(set.getWindow().getDecorView(), R.id.tv_password));
        type(set, R.id.et_password, "newpass99");
        type(set, R.id.et_password_sure, "newpass99");
        click(set, R.id.tv_sure);
        waitForToast("密码设置成功");
        assertTrue(set.isFinishing());
        post("index/login", "mobile", "13800000003", "password", "newpass99");
        // The old password has to fail through the app's own login form, which shows the backend's
        // refusal and stays open.
        type(login, R.id.et_account, "13800000003");
        type(login, R.id.et_password, "password1");
        click(login, R.id.tv_login_register);
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
    }

    /** Job 19: the agreement page loads the bundled terms. */
    @Test
    public void showsAgreement() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_service);
        AgreementActivity agreement = start(AgreementActivity.class, opened(login, AgreementActivity.class));
        WebView web = agreement.findViewById(R.id.wv_user_agreement);
        // The page is loaded from the app's assets, and opening the asset directly shows that the
        // file is bundled.
        assertEquals("file:///android_asset/user_clause.html", shadowOf(web).getLastLoadedUrl());
        agreement.getAssets().open("user_clause.html").close();
    }

    /** Log in and register forms: phone, then code, then terms box; the code button checks the phone too. */
    @Test
    public void checksLoginAndRegisterFormsInOrder() {
        LoginActivity login = start(LoginActivity.class);
        // With every field empty, the first check is the phone number.
        toast(login, R.id.tv_login_register, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
        // The bad numbers are a 16 prefix, ten digits and twelve digits. The good ones have eleven
        // digits and start with 13, 14, 15, 17 or 18, and each of them reaches the password check.
        for (String bad : new String[]{"16800000000", "1380000000", "138000000001"}) {
            type(login, R.id.et_account, bad);
            toast(login, R.id.tv_login_register, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
        }
        for (String good : new String[]{"13800000000", "14800000000", "15800000000", "17800000000", "18800000000"}) {
            type(login, R.id.et_account, good);
            toast(login, R.id.tv_login_register, "\u8bf7\u8f93\u5165\u60a8\u7684\u5bc6\u7801");
        }
        // The code button checks the register phone field, which is still empty here even though
        // the account field holds a number.
        toast(login, R.id.tv_getcaptcha, "\u8bf7\u8f93\u5165\u60a8\u7684\u624b\u673a\u53f7");
        type(login, R.id.et_phone, "12800000000");
        toast(login, R.id.tv_getcaptcha, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
        // In register mode the checks run phone, then code, then terms box, each toast appearing
        // only once the previous field is valid; the 12 prefix is refused as well.
        click(login, R.id.ll_register_tab);
        type(login, R.id.et_phone, "");
        toast(login, R.id.tv_login_register, "\u8bf7\u8f93\u5165\u60a8\u7684\u624b\u673a\u53f7");
        type(login, R.id.et_phone, "12800000000");
        toast(login, R.id.tv_login_register, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
        type(login, R.id.et_phone, "13800000000");
        toast(login, R.id.tv_login_register, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
        type(login, R.id.et_captcha, "123456");
        toast(login, R.id.tv_login_register, "\u8bf7\u52fe\u9009\u6761\u6b3e\u670d\u52a1");
    }

    /** Each tab selects its own form, also when it is already active. */
    @Test
    public void tabsSelectTheirOwnForm() {
        LoginActivity login = start(LoginActivity.class);
        // Each tab is clicked twice in a row to show that clicking the already active tab keeps
        // its form rather than toggling it.
        for (int tab : new int[]{R.id.ll_longin_tab, R.id.ll_register_tab, R.id.ll_register_tab, R.id.ll_longin_tab}) {
            click(login, tab);
            boolean isLogin = tab == R.id.ll_longin_tab;
            // The action button's label follows the tab, and only the matching form is visible.
            assertEquals(login.getString(isLogin ? R.string.login : R.string.register), text(login.getWindow().getDecorView(), R.id.tv_login_register));
            assertEquals(isLogin, login.findViewById(R.id.ll_longin).getVisibility() == View.VISIBLE);
            assertEquals(isLogin, login.findViewById(R.id.ll_register).getVisibility() == View.GONE);
        }
    }

    /** Forgot password's phone and code checks; the new password's length and confirmation. */
    @Test
    public void checksForgetAndNewPassword() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        toast(forget, R.id.tv_getcaptcha, "请输入您的手机号");
        // Confirming without a phone gets the same phone checks as sending a code.
        toast(forget, R.id.tv_sure, "请输入您的手机号");
        type(forget, R.id.et_phone, "16800000000");
        toast(forget, R.id.tv_getcaptcha, "手机号码格式不正确");
        toast(forget, R.id.tv_sure, "手机号码格式不正确");
        type(forget, R.id.et_phone, "13800000000");
        toast(forget, R.id.tv_sure, "请输入验证码");
        SetPasswordActivity set = start(SetPasswordActivity.class);
        toast(set, R.id.tv_sure, "请输入登录密码");
        // Seven characters fall below the 8 to 12 range; eight characters pass on to the
        // confirmation check.
        type(set, R.id.et_password, "abcd123");
        toast(set, R.id.tv_sure, "请输入8~12位字符密码");
        type(set, R.id.et_password, "abcd1234");
        toast(set, R.id.tv_sure, "请输入确认密码");
        // A confirmation that differs only in the last character is refused.
        type(set, R.id.et_password_sure, "abcd1235");
        toast(set, R.id.tv_sure, "两次输入密码不同,请重新输入");
    }

    /** The eye shows and hides the password, its icon following. */
    @Test
    public void eyeTogglesPassword() {
        LoginActivity login = start(LoginActivity.class);
        EditText password = login.findViewById(R.id.et_password);
        ImageView eye = login.findViewById(R.id.iv_password);
        // Each click flips between visible and hidden password input and swaps the icon to match.
        click(login, R.id.iv_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(R.mipmap.ic_show_password, shadowOf(eye.getDrawable()).getCreatedFromResId());
        click(login, R.id.iv_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(R.mipmap.ic_hide_password, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    /** Server refusals reach the user: registered number, wrong code, unknown number. */
    @Test
    public void showsServerRefusals() throws Exception {
        loggedIn("13800000004");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.ll_register_tab);
        type(login, R.id.et_phone, "13800000004");
        // A number that is already registered is refused, and the button stays enabled because no
        // countdown starts.
        click(login, R.id.tv_getcaptcha);
        waitForToast("该手机号已注册");
        assertTrue(login.findViewById(R.id.tv_getcaptcha).isEnabled());
        type(login, R.id.et_phone, "13800000005");
        // A wrong code is refused, and login starts no other screen.
        type(login, R.id.et_captcha, "000000");
        click(login, R.id.cb_read);
        click(login, R.id.tv_login_register);
        waitForToast("验证码错误");
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, "13800000005");
        // 13800000005 never completed registration, so the reset flow refuses it.
        click(forget, R.id.tv_getcaptcha);
        waitForToast("该手机号未注册");
    }
}
