package com.obrenia.sanliuser;

import com.facebook.soloader.SoLoader;
import com.obrenia.sanliuser.base.SanLiUserApplication;

/**
 * The host's part: a JVM has no native libraries, so SoLoader is put in test mode before the
 * app's own onCreate initializes Fresco.
 */
public class TestApplication extends SanLiUserApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
