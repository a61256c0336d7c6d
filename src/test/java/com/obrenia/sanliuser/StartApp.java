/*
 * Starts the app the way a launcher would, inside Robolectric, and reports what its first screen
 * shows. Unless a base URL is already set as the sanliuser.baseUrl system property, a
 * BackendServer is started and its address is published through that property before any activity
 * is built. The launcher intent from the package manager names the activity class, which is built
 * and set up, and then the main looper is drained repeatedly. printTexts walks the decor view for
 * visible text, and the view is drawn into a PNG under target.
 */
package com.obrenia.sanliuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend replacement on 127.0.0.1 (unless sanliuser.baseUrl
 * names one), then the app in its host from the manifest's launcher activity; prints the first
 * screen's visible texts and saves a picture of it. Run only by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = null;
        if (System.getProperty("sanliuser.baseUrl") == null) {
            // Port 0 is passed, so the address the app must use comes from baseUrl() rather than
            // from a fixed number.
            server = BackendServer.start(0);
            System.setProperty("sanliuser.baseUrl", server.baseUrl());
        }
        System.out.println("backend: " + System.getProperty("sanliuser.baseUrl"));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Each of the 100 rounds runs the queued main-looper tasks and then sleeps 30 ms, so
        // results posted from other threads have time to arrive; that is about 3 s in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("first screen: " + activity.getClass().getName());
        printTexts(root);
        // The picture takes the decor view's laid-out size; createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start-screen.png");
        // server stays null when an outside backend was named, so only a server this run started
        // is stopped.
        if (server != null) {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden group prunes
        // its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
