/*
 * Registers an account straight through the backend's endpoints, then logs in through
 * LoginActivity and checks the saved login state.
 */
package com.obrenia.sanliuser.home;

import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    /** Job 16: phone and password log in, the profile is saved, MainActivity opens. */
    @Test
    public void logsInAndOpensMain() throws Exception {
        // The code has to be sent before register so that server.lastCode has a code to return for
        // this number.
        post("index/sendCode", "mobile", "13800000001", "type", "1", "isCompany", "0");
        post("index/register", "mobile", "13800000001", "password", "password1", "code", server.lastCode("13800000001"));
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "password1");
        click(login, R.id.tv_login_register);
        // Login finishes only after the backend has answered, so isFinishing marks completion.
        waitFor(login::isFinishing);
        opened(login, MainActivity.class);
        assertTrue(SharedPreferencesUtils.getInstance().getBoolean("isLogin"));
        assertEquals("13800000001", SharedPreferencesUtils.getInstance().getString("phone"));
    }
}
