/*
 * Robolectric tests for the profile screen: loading the profile, editing the nickname, sex, email
 * and age, choosing an address on three linked wheels, and logging out. The profile helper logs a
 * user in, stores the given fields on the server through modifyInfo, opens the screen and waits
 * until the profile has loaded into preferences. The id it stores in a field is then used by the
 * info helper to read values back from the server. Text fields are edited in NikeNameActivity,
 * which the chosen row opens, and each test checks the screen, the preferences and the server.
 */
package com.obrenia.sanliuser.personnal;

import android.app.Dialog;
import android.content.Intent;

import com.bigkoo.pickerview.lib.WheelView;
import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserInfoTest extends AppTest {
    /**
     * Set by profile, so info only works after profile has been called.
     */
    private String id;

    private UserInfoActivity profile(String... info) throws Exception {
        id = loggedIn("13800000001");
        // The form is userId and the new id, followed by the caller's key and value pairs as
        // given.
        String[] form = new String[info.length + 2];
        form[0] = "userId";
        form[1] = id;
        System.arraycopy(info, 0, form, 2, info.length);
        post("appUser/modifyInfo", form);
        UserInfoActivity a = start(UserInfoActivity.class);
        // Age is saved to preferences when the profile loads, so every caller passes an age;
        // without one this wait would not be met.
        waitFor(() -> !prefs().getString("age").isEmpty());
        return a;
    }

    private static SharedPreferencesUtils prefs() {
        return SharedPreferencesUtils.getInstance();
    }

    private String info(String key) throws Exception {
        return post("appUser/info", "userId", id).getAsJsonObject("userInfo").get(key).getAsString();
    }

    private static String row(UserInfoActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static Dialog wheels(UserInfoActivity a) {
        click(a, R.id.rl_adress);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Turns a wheel of the address dialog by n items. Under the dialog's Theme.Dialog the wheel
     * (a NumberPicker) has the up/down buttons (children 0 and 2) and no drag.
     */
    private static void turn(Dialog d, int wheel, int n) {
        WheelView w = (WheelView) d.findViewById(wheel);
        for (int i = 0; i < Math.abs(n); i++) {
            // Child 0 turns the wheel forward and child 2 turns it back, once per click, so n = -1
            // is one click on child 2.
            w.getChildAt(n > 0 ? 0 : 2).performClick();
        }
    }

    /** Saves text through the NikeNameActivity the row opened. */
    private static void edit(UserInfoActivity a, int row, int edit, String value) {
        click(a, row);
        NikeNameActivity n = start(NikeNameActivity.class, opened(a, NikeNameActivity.class));
        type(n, edit, value);
        click(n, R.id.tv_right);
    }

    /** Job 22: the profile loads; nickname and sex change; logout clears the profile. */
    @Test
    public void loadsAndEditsProfile() throws Exception {
        UserInfoActivity a = profile("sex", "1", "age", "25", "email", "a@b.cn", "regionId", "440305");
        assertEquals("广东省-深圳市-南山区", row(a, R.id.tv_adress));
        assertEquals("女", row(a, R.id.tv_sex));
        assertEquals("25", row(a, R.id.tv_age));
        assertEquals("a@b.cn", prefs().getString("email"));
        assertEquals("13800000001", row(a, R.id.tv_phone));
        click(a, R.id.rl_nick_name);
        Intent nick = opened(a, NikeNameActivity.class);
        // Extra "data" says which field the screen edits (1 for the nickname), and "data2" carries
        // the current value.
        assertEquals(1, nick.getIntExtra("data", 0));
        assertEquals("用户0001", nick.getStringExtra("data2"));
        NikeNameActivity n = start(NikeNameActivity.class, nick);
        type(n, R.id.ed_nickname, "小明");
        click(n, R.id.tv_right);
        waitForToast("保存成功!");
        assertTrue(n.isFinishing());
        assertEquals("小明", info("nickName"));
        assertEquals("小明", prefs().getString("nickName"));

        click(a, R.id.rl_sex);
        // Choosing male in the sex dialog saves at once and stores "0" both on the server and in
        // preferences.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_male).performClick();
        waitForToast("修改成功!");
        assertEquals("男", row(a, R.id.tv_sex));
        assertEquals("0", info("sex"));
        assertEquals("0", prefs().getString("sex"));

        click(a, R.id.tv_logout);
        assertTrue(a.isFinishing());
        assertFalse(prefs().getBoolean("isLogin"));
        // Logout must empty every profile key in preferences, not only the login flag.
        for (String key : new String[]{"id", "nickName", "phone", "sex", "age", "email"}) {
            assertEquals(key, "", prefs().getString(key));
        }
    }

    /** Job 22: the address wheels; a new province or city starts again at its first city and district. */
    @Test
    public void savesAddressFromWheels() throws Exception {
        UserInfoActivity a = profile("age", "25");
        Dialog d = wheels(a);
        turn(d, R.id.wheel_province, 3);
        turn(d, R.id.wheel_city, 1);
        // Province +3, city +1 and district +2, in that order, give the first saved address.
        turn(d, R.id.wheel_area, 2);
        d.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> row(a, R.id.tv_adress).equals("广东省-深圳市-宝安区"));
        assertEquals("广东省-深圳市-宝安区", info("regionInfo"));

        Dialog d2 = wheels(a);
        turn(d2, R.id.wheel_province, 3);
        // Here the district is turned before the city; the city turn then resets the district, so
        // the result differs from the first dialog.
        turn(d2, R.id.wheel_area, 2);
        turn(d2, R.id.wheel_city, 1);
        d2.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> row(a, R.id.tv_adress).equals("广东省-深圳市-福田区"));

        Dialog d3 = wheels(a);
        turn(d3, R.id.wheel_province, 3);
        turn(d3, R.id.wheel_city, 1);
        turn(d3, R.id.wheel_area, 2);
        // Turning the province back one after the other turns resets both the city and the
        // district to their first entries.
        turn(d3, R.id.wheel_province, -1);
        d3.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> row(a, R.id.tv_adress).equals("浙江省-杭州市-上城区"));
        assertEquals("浙江省-杭州市-上城区", info("regionInfo"));
    }

    /** Nickname (empty, over 10 chars), email (empty, invalid) and age checks; email and age saved. */
    @Test
    public void checksNicknameEmailAge() throws Exception {
        UserInfoActivity a = profile("age", "25");
        // Eleven characters are refused and exactly ten are accepted, which fixes the limit at
        // ten.
        String[][] nick = {{"", "请输入您的昵称"}, {"一二三四五六七八九十1", "昵称最多十位字符"},
                {"一二三四五六七八九十", "保存成功!"}};
        // A lone space counts as empty; text without an "@" or with no dot after it is refused.
        String[][] email = {{" ", "请输入邮箱"}, {"ab.cn", "邮箱格式不正确"}, {"a@b", "邮箱格式不正确"},
                {"x.y@mail.com", "保存成功!"}};
        String[][] age = {{"", "请输入年龄"}, {"30", "保存成功!"}};
        int[][] screens = {{R.id.rl_nick_name, R.id.ed_nickname}, {R.id.rl_email, R.id.ed_email},
                {R.id.rl_age, R.id.ed_age}};
        String[][][] cases = {nick, email, age};
        for (int s = 0; s < 3; s++) {
            for (String[] c : cases[s]) {
                // Earlier toasts are cleared before each case, since several cases expect the same
                // success text.
                ShadowToast.reset();
                // Each case opens a new edit screen from the row, so a refused case leaves nothing
                // behind for the next one.
                edit(a, screens[s][0], screens[s][1], c[0]);
                waitForToast(c[1]);
            }
        }
        assertEquals("一二三四五六七八九十", info("nickName"));
        // The email and age from the last accepted cases must be in both preferences and the
        // server.
        assertEquals("x.y@mail.com", prefs().getString("email"));
        assertEquals("x.y@mail.com", info("email"));
        assertEquals("30", prefs().getString("age"));
        assertEquals("30", info("age"));
    }
}
