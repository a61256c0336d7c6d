/*
 * Feeds made-up AMap location fixes into LocationUtil and checks what it stores in shared
 * preferences. FixClient stands in for the real client: it keeps the listener LocationUtil
 * registers and calls it synchronously with one prepared fix when startLocation runs, so results
 * can be asserted as soon as locate returns. The stored city is the joined address text, and
 * district holds a code matched from the exact province, city and district names.
 */
package com.obrenia.sanliuser.home;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.utils.LocationUtil;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LocateTest extends AppTest {

    /** An AMap client that hands one made-up fix to the listener LocationUtil sets. */
    static class FixClient extends AMapLocationClient {
        AMapLocationListener listener;
        /**
         * The constructor fills this fix; its address is the three names joined with no separator.
         */
        final AMapLocation fix = new AMapLocation("");

        FixClient(Context context, String province, String city, String district, double lat, double lng) {
            super(context);
            fix.setProvince(province);
            fix.setCity(city);
            fix.setDistrict(district);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAddress(province + city + district);
        }

        @Override
        public void setLocationListener(AMapLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void startLocation() {
            // The fix is delivered on the calling thread, so no looper has to run. A listener has
            // to be set before startLocation, or listener is null here.
            listener.onLocationChanged(fix);
        }
    }

    private static void locate(MainActivity main, String province, String city, String district, double lat, double lng) {
        new LocationUtil(main).startMapLocation(new FixClient(main.getApplicationContext(), province, city, district, lat, lng));
    }

    private static String pref(String key) {
        return SharedPreferencesUtils.getInstance().getString(key);
    }

    /** Job 2 (and job 3's label): a fix stores city and district id; the home pull shows the city; 0,0 toasts. */
    @Test
    public void fixStoresCityAndDistrict() throws Exception {
        MainActivity main = start(MainActivity.class);
        ShadowToast.reset();
        locate(main, "广东省", "深圳市", "南山区", 22.53, 113.93);
        assertEquals("广东省深圳市南山区", pref("city"));
        // The district is stored as the code matched for these exact names, here 440305.
        assertEquals("440305", pref("district"));
        assertNull(ShadowToast.getTextOfLatestToast());
        ((BGARefreshLayout) main.findViewById(R.id.pull_refresh_view)).onRefresh();
        assertEquals("广东省深圳市南山区", text(main.findViewById(R.id.lv_select), R.id.tv_location));
        // A fix with empty names at latitude and longitude 0 counts as a failure and shows a toast
        // instead.
        locate(main, "", "", "", 0, 0);
        waitForToast("定位失败，请检查网络");
    }

    /** No exact province/city/district match keeps the old district, while the city text still changes. */
    @Test
    public void unmatchedFixKeepsOldDistrict() throws Exception {
        MainActivity main = start(MainActivity.class);
        locate(main, "广东省", "深圳市", "福田区", 22.54, 114.05);
        assertEquals("440304", pref("district"));
        // 光明区 finds no exact match, so the city text changes while the earlier district code
        // stays.
        locate(main, "广东省", "深圳市", "光明区", 22.75, 113.93);
        assertEquals("广东省深圳市光明区", pref("city"));
        assertEquals("440304", pref("district"));
        // A province written without its 省 suffix also fails the match and leaves the district
        // unchanged.
        locate(main, "广东", "深圳市", "南山区", 22.53, 113.93);
        assertEquals("440304", pref("district"));
    }
}
