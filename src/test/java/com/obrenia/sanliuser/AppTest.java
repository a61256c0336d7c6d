package com.obrenia.sanliuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs the app against a fresh backend replacement on a free port, pointed at it
 * through APIClient's setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("sanliuser.baseUrl", server.baseUrl());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Sends the app's next requests where the backend answers HTTP 404 (a failed request), or back. */
    protected void failRequests(boolean fail) {
        System.setProperty("sanliuser.baseUrl", fail ? server.baseUrl().replace("/slsp/", "/none/") : server.baseUrl());
    }

    /** Runs the main looper until the condition holds: the server answers on OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Waits for that toast, the way the app tells the user most results. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity opened last, by class, or fails. */
    protected static Intent opened(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            fail("nothing opened");
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Posts a form straight to the backend, for a test's setup; answers its data. */
    protected JsonObject post(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path)
                .post(form.build()).build()).execute().body().string();
        JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
        assertEquals(body, "0", answer.get("status").getAsString());
        return answer.getAsJsonObject("data");
    }

    /** Registers that phone with the backend and leaves the app logged in as LoginActivity does. */
    protected String loggedIn(String mobile) throws Exception {
        post("index/sendCode", "mobile", mobile, "type", "1", "isCompany", "0");
        post("index/register", "mobile", mobile, "password", "password1", "code", server.lastCode(mobile));
        JsonObject user = post("index/login", "mobile", mobile, "password", "password1").getAsJsonObject("userInfo");
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        prefs.putBoolean("isLogin", true);
        prefs.putString("id", user.get("id").getAsString());
        prefs.putString("nickName", user.get("nickName").getAsString());
        prefs.putString("phone", mobile);
        return user.get("id").getAsString();
    }
}
