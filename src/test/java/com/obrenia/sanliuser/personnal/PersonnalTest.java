/*
 * Robolectric tests for the earnings, withdrawal, history, resume and settings screens reached
 * from the personal tab, run against the test server. Server state is set up with post, or with
 * direct multipart uploads for resume images, and read back the same way. Private fields of the
 * activities and of the server are reached through reflection when their state cannot be seen
 * otherwise. The photo helper copies the user's path through the album and crop results, and the
 * image tests rely on it to produce square bitmaps whose widths can be checked later on the
 * server.
 */
package com.obrenia.sanliuser.personnal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.ResumeBean;
import com.obrenia.sanliuser.home.MainActivity;
import com.obrenia.sanliuser.select.MoreSelectActivity;
import com.obrenia.sanliuser.select.VideoDetailsActivity;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonnalTest extends AppTest {

    /** Opens the personal tab and taps that row; answers the screen it opened. */
    private static Intent fromTab(int row, Class<?> screen) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_personnal);
        // Idling the main looper lets the fragment switch finish before the row inside it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, row);
        return opened(main, screen);
    }

    /** A private field, to reach state the app and the backend keep to themselves. */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // Only fields declared on the object's own class are found, not ones it inherits.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private static View header(ProfitActivity a) {
        ExpandableListView list = a.findViewById(R.id.lv_profit);
        // Item 0 of the earnings list is a header holding the balance and the withdraw button; it
        // is built fresh from the adapter, so its text reflects the data at the time of the call.
        return list.getAdapter().getView(0, null, list);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Job 25: the balance from the profile, the gains in month groups, newest first, expanded. */
    @Test
    public void earningsShowBalanceAndGainsByMonth() throws Exception {
        String uid = loggedIn("13800000001");
        for (String video : new String[]{"1", "2", "3"}) {
            // Each post records one gain for the user and raises the server balance.
            post("video/gain", "userId", uid, "videoId", video);
        }
        ProfitActivity a = start(ProfitActivity.class, fromTab(R.id.tv_earings, ProfitActivity.class));
        ExpandableListView list = a.findViewById(R.id.lv_profit);
        ExpandableListAdapter gains = list.getExpandableListAdapter();
        // The three gains sum to 3 (1.5 + 1 + 0.5), which is the balance the header must show once
        // loading is done.
        waitFor(() -> gains.getGroupCount() == 1 && text(header(a), R.id.tv_profit).equals("3"));
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()),
                text(gains.getGroupView(0, true, null, list), R.id.tv_month));
        assertTrue(list.isGroupExpanded(0));
        assertEquals(3, gains.getChildrenCount(0));
        // The amounts are expected newest first inside the group.
        String[] money = {"+1.5", "+1", "+0.5"};
        for (int i = 0; i < 3; i++) {
            assertEquals(money[i], text(gains.getChildView(0, i, false, null, list), R.id.tv_money));
        }
        post("video/gain", "userId", uid, "videoId", "4");
        ((BGARefreshLayout) a.findViewById(R.id.pull_refresh_view)).onRefresh();
        waitFor(() -> gains.getChildrenCount(0) == 4);
        assertEquals(1, gains.getGroupCount());

        // Eleven months fill two pages: a failed second page closes its dialog and is asked for again.
        for (String video : new String[]{"5", "6", "7", "8", "9", "10", "11"}) {
            post("video/gain", "userId", uid, "videoId", video);
        }
        // The server's stored gains are changed in place: the eleven gains get months 2019-01 to
        // 2019-11, so there are eleven groups and the first page shows ten.
        List<Map<String, Object>> all = field(server, "gains");
        for (int i = 0; i < all.size(); i++) {
            all.get(i).put("month", String.format("2019-%02d", i + 1));
        }
        ((BGARefreshLayout) a.findViewById(R.id.pull_refresh_view)).onRefresh();
        waitFor(() -> gains.getGroupCount() == 10);
        // With requests failing, scrolling to the end asks for the second page and gets the
        // network-error toast.
        failRequests(true);
        list.setSelection(list.getCount() - 1);
        waitForToast("网络连接失败,请检查网络");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        failRequests(false);
        // Scrolling back to the top and down again asks for the second page once more, this time
        // with requests working.
        list.setSelection(0);
        waitFor(() -> true);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> gains.getGroupCount() == 11);
    }

    /** Job 26: bind Alipay from the withdraw screen, withdraw 30, confirm; the server's balance drops. */
    @Test
    public void withdrawsAfterBindingAlipay() throws Exception {
        String uid = loggedIn("13800000001");
        post("video/gain", "userId", uid, "videoId", "12");
        post("video/gain", "userId", uid, "videoId", "13");
        ProfitActivity profit = start(ProfitActivity.class, fromTab(R.id.tv_earings, ProfitActivity.class));
        // The two gains raise the balance to 40, which the withdraw screen then offers as the
        // hint.
        waitFor(() -> text(header(profit), R.id.tv_profit).equals("40"));
        header(profit).findViewById(R.id.tv_carry).performClick();
        ActivityController<CarryActivity> controller =
                Robolectric.buildActivity(CarryActivity.class, opened(profit, CarryActivity.class)).setup();
        CarryActivity carry = controller.get();
        assertEquals("可提现40元", ((EditText) carry.findViewById(R.id.et_carry)).getHint().toString());
        // Submit stays disabled until an account is bound.
        assertFalse(carry.findViewById(R.id.tv_submit).isEnabled());
        click(carry, R.id.tv_account);
        BindPayActivity bind = start(BindPayActivity.class, opened(carry, BindPayActivity.class));
        type(bind, R.id.et_account, "pay@example.com");
        type(bind, R.id.et_name, "张三");
        click(bind, R.id.tv_right);
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("pay@example.com", post("appUser/info", "userId", uid)
                .getAsJsonObject("userInfo").get("aliPayAccount").getAsString());
        // Pausing and resuming lets the withdraw screen show the account bound while it was in the
        // background, as the next assertion expects.
        controller.pause().resume();
        assertEquals("pay@example.com(张三)", text(root(carry), R.id.tv_account));
        type(carry, R.id.et_carry, "30");
        click(carry, R.id.tv_submit);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        // 40 minus the 30 withdrawn leaves 10 on the server before the confirmation dialog is
        // closed.
        assertEquals("10", post("appUser/info", "userId", uid).getAsJsonObject("userInfo").get("money").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(carry.isFinishing());
    }

    /** Withdraw rules: no bound phone offers binding; amount empty, under 30, over the balance. */
    @Test
    public void withdrawChecksPhoneAndAmount() throws Exception {
        String uid = loggedIn("13800000001");
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        // With the saved phone cleared, the withdraw button offers binding a phone instead of
        // opening the withdraw screen.
        prefs.putString("phone", "");
        ProfitActivity profit = start(ProfitActivity.class);
        header(profit).findViewById(R.id.tv_carry).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        bind.findViewById(R.id.tv_sure).performClick();
        opened(profit, BindPhoneActivity.class);
        assertFalse(bind.isShowing());
        // A saved Alipay account and name skip the binding step, so the amount checks are reached
        // directly.
        prefs.putString("paynumber", "pay@example.com");
        prefs.putString("payname", "张三");
        // The "data" extra is the available balance, here 0, so any amount that passes the other
        // checks is refused.
        CarryActivity carry = start(CarryActivity.class, new Intent().putExtra("data", "0"));
        // The cases run in order: empty, a lone dot, 29.9 below the 30 minimum, then 30 against a
        // balance of 0.
        String[][] cases = {{"", "请输入提现金额"}, {".", "请输入提现金额"}, {"29.9", "提现金额需大于30元"}, {"30", "余额不足"}};
        for (String[] c : cases) {
            type(carry, R.id.et_carry, c[0]);
            click(carry, R.id.tv_submit);
            waitForToast(c[1]);
        }
        assertFalse(carry.isFinishing());
        // None of the refused attempts may have taken money from the server.
        assertEquals("0", post("appUser/info", "userId", uid).getAsJsonObject("userInfo").get("money").getAsString());
    }

    private static void watch(String video, int tag) throws Exception {
        VideoDetailsActivity a = start(VideoDetailsActivity.class, new Intent()
                .putExtra(VideoDetailsActivity.VIDEO_ID, video).putExtra(VideoDetailsActivity.VIDEO_TAG, tag));
        // The title is filled once the video has loaded, which is taken as the sign that the visit
        // has been recorded.
        waitFor(() -> !text(root(a), R.id.tv_title).isEmpty());
    }

    /** Job 27: the history lists the videos opened, in order; a tap opens one with tag 1. */
    @Test
    public void historyListsOpenedVideos() throws Exception {
        watch("2", 0);
        watch("1", 0);
        MoreSelectActivity more = start(MoreSelectActivity.class, fromTab(R.id.tv_history, MoreSelectActivity.class));
        ListView list = more.findViewById(R.id.lv_select);
        // Two videos were opened, so there are two rows; position 0 is the first one opened, video
        // "2".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("南山火锅店招聘服务员", text(list.getAdapter().getView(1, null, list), R.id.tv_titile));
        list.performItemClick(null, 0, 0);
        Intent next = opened(more, VideoDetailsActivity.class);
        assertEquals("2", next.getStringExtra(VideoDetailsActivity.VIDEO_ID));
        // The history opens the video with tag 1, although it was first opened with tag 0.
        assertEquals(1, next.getIntExtra(VideoDetailsActivity.VIDEO_TAG, 0));
    }

    /** History rules: empty at first; a video opened again or from the history is not added twice. */
    @Test
    public void historyKeepsEachVideoOnce() throws Exception {
        start(MoreSelectActivity.class, new Intent().putExtra("flag", 2));
        // With nothing watched yet, the history screen reports that it is empty.
        waitForToast("暂无历史记录");
        watch("2", 0);
        watch("1", 0);
        // Opening video "2" again must not add a second row.
        watch("2", 0);
        // Video "3" is opened with tag 1, the tag used when a video is opened from the history,
        // and is expected to stay out of the list.
        watch("3", 1);
        MoreSelectActivity more = start(MoreSelectActivity.class, new Intent().putExtra("flag", 2));
        ListView list = more.findViewById(R.id.lv_select);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 keeps the same title as in the previous test, so reopening video "2" did not
        // change the order.
        assertEquals("南山火锅店招聘服务员", text(list.getAdapter().getView(1, null, list), R.id.tv_titile));
    }

    /** Saves a resume for a new user with that many certificate images; answers the user id. */
    private String savedResume(int images) throws Exception {
        String uid = loggedIn("13800000001");
        // These fields cover everything the resume screen shows and validates, so the resume
        // starts out complete.
        post("appUser/resume/modifyInfo", "userId", uid, "userName", "张三", "age", "25", "mobile", "13800000001",
                "email", "z@example.com", "regionId", "310100", "cityId", "110100", "schoolName", "深圳大学",
                "educationInfo", "本科", "disciplineInfo", "计算机");
        upload("appUser/modifyResumeAvatar", form(uid).addFormDataPart("avatar", "a.png", png()));
        // An empty deleteIds and imgNum equal to the count tell the server how many image parts
        // follow, named image0, image1 and so on.
        MultipartBody.Builder form = form(uid).addFormDataPart("deleteIds", "").addFormDataPart("imgNum", "" + images);
        for (int i = 0; i < images; i++) {
            form.addFormDataPart("image" + i, i + ".png", png());
        }
        upload("appUser/modifyResumeImg", form);
        return uid;
    }

    private static MultipartBody.Builder form(String uid) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", uid);
    }

    private static RequestBody png() {
        return RequestBody.create(MediaType.parse("image/png"), new byte[]{1});
    }

    private void upload(String path, MultipartBody.Builder form) throws Exception {
        // The response is closed straight away; only the server-side effect is used.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).post(form.build()).build()).execute().close();
    }

    private JsonObject resume(String uid) throws Exception {
        return post("appUser/resume/info", "userId", uid).getAsJsonObject("resumeInfo");
    }

    /** Job 28: the resume with its certificates; a tap enlarges one, a tap on it closes. */
    @Test
    public void resumeShowsFieldsAndCertificates() throws Exception {
        savedResume(1);
        ResumeActivity a = start(ResumeActivity.class, fromTab(R.id.tv_resume, ResumeActivity.class));
        // The name is shown only after the resume has loaded, so the other rows are read after
        // this wait.
        waitFor(() -> text(root(a), R.id.tv_name).equals("张三"));
        assertEquals("户籍：北京市-北京市", text(root(a), R.id.tv_census));
        assertEquals("深圳大学", text(root(a), R.id.tv_school));
        GridView grid = a.findViewById(R.id.ngv_certificate);
        assertEquals(1, grid.getAdapter().getCount());
        // Tapping a certificate shows it enlarged in a dialog, and tapping the image inside closes
        // that dialog.
        grid.performItemClick(null, 0, 0);
        Dialog enlarged = ShadowDialog.getLatestDialog();
        assertTrue(enlarged.isShowing());
        enlarged.findViewById(R.id.image).performClick();
        assertFalse(enlarged.isShowing());
    }

    /** Picks a photo of that size in the choice dialog, the album and the crop, as the user does. */
    private static void photo(ModifResumeActivity m, int side) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity shadow = shadowOf(m);
        // The first started activity is the album pick; it is answered with a content URI, which
        // then triggers the crop.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        // The crop result carries a square bitmap of the given side, so its width alone identifies
        // the image later.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)));
    }

    /** Adds a certificate through the grid's add tile and waits for Luban's compressed file. */
    private static void addImage(ModifResumeActivity m, int side) throws Exception {
        GridView grid = m.findViewById(R.id.gv_images);
        // The last item of the grid is the add tile, whatever the number of images.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // compressFileList is a private list of the activity; waiting for it to grow by one means
        // compression of the new image has finished.
        List<?> compressed = field(m, "compressFileList");
        int before = compressed.size();
        photo(m, side);
        waitFor(() -> compressed.size() == before + 1);
    }

    private static void deleteImage(ModifResumeActivity m, int position) {
        GridView grid = m.findViewById(R.id.gv_images);
        // The item view is built fresh from the adapter for that position, and its delete icon is
        // clicked without needing the grid to be laid out.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_image_delete).performClick();
    }

    /** Job 29: edit name, address wheels, a long text, avatar and images; the server keeps them. */
    @Test
    public void editsAndSavesResume() throws Exception {
        String uid = savedResume(1);
        JsonObject before = resume(uid);
        ResumeActivity r = start(ResumeActivity.class);
        waitFor(() -> text(root(r), R.id.tv_name).equals("张三"));
        click(r, R.id.tv_right);
        ModifResumeActivity m = start(ModifResumeActivity.class, opened(r, ModifResumeActivity.class));
        type(m, R.id.et_name, "李四");
        click(m, R.id.et_adress);
        Dialog wheels = ShadowDialog.getLatestDialog();
        WheelView province = wheels.findViewById(R.id.wheel_province), city = wheels.findViewById(R.id.wheel_city);
        // In the dialog the wheels show plain buttons (no selector wheel): the first child turns forward.
        province.getChildAt(0).performClick();
        // Two forward turns of the province, then one of the city.
        province.getChildAt(0).performClick();
        city.getChildAt(0).performClick();
        // A new province starts again at its first city.
        province.getChildAt(0).performClick();
        wheels.findViewById(R.id.tv_sure).performClick();
        assertEquals("广东省-广州市", text(root(m), R.id.et_adress));
        click(m, R.id.tv_case);
        ShadowActivity.IntentForResult ask = shadowOf(m).getNextStartedActivityForResult();
        // The case text is edited in a separate screen started for result with request code 1005,
        // and its result is handed back by hand.
        assertEquals(1005, ask.requestCode);
        EdiTextActivity edit = start(EdiTextActivity.class, ask.intent);
        type(edit, R.id.et_content, "踏实肯干");
        click(edit, R.id.tv_right);
        shadowOf(m).receiveResult(ask.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        click(m, R.id.rl_head);
        photo(m, 20);
        // The new avatar is uploaded on its own, before saving, so the server's avatar changes
        // while the screen is still open.
        waitFor(() -> !resume(uid).get("avatar").equals(before.get("avatar")));
        addImage(m, 30);
        // Position 0 is the image already on the server, so deleting it leaves only the newly
        // added one, as checked at the end.
        deleteImage(m, 0);
        click(m, R.id.tv_right);
        waitFor(m::isFinishing);
        assertTrue(m.isFinishing());
        JsonObject saved = resume(uid);
        assertEquals("李四", saved.get("userName").getAsString());
        assertEquals("广东省-广州市", saved.get("regionInfo").getAsString());
        assertEquals("踏实肯干", saved.get("situationInfo").getAsString());
        JsonArray images = saved.getAsJsonArray("imageList");
        assertEquals(1, images.size());
        assertNotEquals(before.getAsJsonArray("imageList").get(0), images.get(0));
    }

    /** Resume rules: avatar, name, phone, phone format, email, email format, address, school, education, major. */
    @Test
    public void resumeRequiresFieldsInOrder() throws Exception {
        String uid = loggedIn("13800000001");
        // The resume fetched for a new user is empty, so every required field is missing at the
        // start.
        ModifResumeActivity m = start(ModifResumeActivity.class, new Intent().putExtra(ModifResumeActivity.RESUMEINFO,
                new Gson().fromJson(resume(uid), ResumeBean.class)));
        click(m, R.id.tv_right);
        waitForToast("请上传头像");
        click(m, R.id.rl_head);
        photo(m, 20);
        // The phone and email appear twice: the first round leaves each empty, the second round
        // fills it with an invalid value, and the next round fills the valid one.
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_phone, R.id.et_email, R.id.et_email, R.id.et_adress,
                R.id.et_school, R.id.et_education, R.id.et_major};
        String[] values = {"张三", "12345678901", "13800000001", "z@", "z@example.com", "北京市-北京市", "深圳大学", "本科", "计算机"};
        String[] toasts = {"请输入姓名", "请输入电话号码", "请输入正确的电话号码", "请输入邮箱地址", "请输入正确的邮箱地址",
                "请选择所在地", "请输入毕业院校", "请输入学历", "请输入专业"};
        for (int i = 0; i < ids.length; i++) {
            click(m, R.id.tv_right);
            waitForToast(toasts[i]);
            // Each round clicks save, expects the toast for the first missing field, then fills
            // that field. For example, after an invalid phone is typed, the next save asks for a
            // correct number.
            type(m, ids[i], values[i]);
        }
        click(m, R.id.tv_right);
        waitForToast("保存成功");
    }

    /** The side of each certificate image the server holds, in order. */
    private int[] sides(String uid) throws Exception {
        JsonArray images = resume(uid).getAsJsonArray("imageList");
        int[] sides = new int[images.size()];
        for (int i = 0; i < sides.length; i++) {
            byte[] bytes = new OkHttpClient().newCall(new Request.Builder()
                    .url(images.get(i).getAsJsonObject().get("url").getAsString()).build()).execute().body().bytes();
            // The images were made square, so the decoded width is the side given when they were
            // added.
            sides[i] = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth();
        }
        return sides;
    }

    /** Image deletion: a new image leaves the upload; a server image's id goes to the server. */
    @Test
    public void deletedImagesLeaveUploadOrServer() throws Exception {
        String uid = savedResume(0);
        ModifResumeActivity m = start(ModifResumeActivity.class, new Intent().putExtra(ModifResumeActivity.RESUMEINFO,
                new Gson().fromJson(resume(uid), ResumeBean.class)));
        addImage(m, 10);
        addImage(m, 20);
        // Position 0 is the 10-pixel image, which was never uploaded, so only the 20-pixel one
        // reaches the server.
        deleteImage(m, 0);
        click(m, R.id.tv_right);
        waitFor(m::isFinishing);
        assertEquals(20, sides(uid)[0]);
        ModifResumeActivity again = start(ModifResumeActivity.class, new Intent().putExtra(ModifResumeActivity.RESUMEINFO,
                new Gson().fromJson(resume(uid), ResumeBean.class)));
        addImage(again, 30);
        addImage(again, 40);
        // The grid now holds the server's 20 image, then 30 and 40. Deleting position 1 removes
        // the new 30, and then position 0 removes the server's 20, whose id must be sent for
        // deletion, leaving only 40.
        deleteImage(again, 1);
        deleteImage(again, 0);
        click(again, R.id.tv_right);
        waitFor(again::isFinishing);
        int[] sides = sides(uid);
        assertEquals(1, sides.length);
        assertEquals(40, sides[0]);
    }

    /** Job 30: settings open the about page and feedback; feedback goes out with the saved phone. */
    @Test
    public void sendsFeedbackAndShowsAbout() throws Exception {
        loggedIn("13800000001");
        SettingActivity s = start(SettingActivity.class, fromTab(R.id.tv_setting, SettingActivity.class));
        click(s, R.id.tv_about);
        AboutUsActivity about = start(AboutUsActivity.class, opened(s, AboutUsActivity.class));
        assertEquals("关于我们", text(root(about), R.id.tv_title));
        click(s, R.id.tv_feedback);
        FeedbackActivity f = start(FeedbackActivity.class, opened(s, FeedbackActivity.class));
        type(f, R.id.et_feedback_content, "视频加载慢");
        click(f, R.id.tv_submit);
        waitForToast("您反馈的信息我们将尽快处理,感谢您的支持!");
        assertTrue(f.isFinishing());
        // The server keeps each feedback it gets in a private list; the first entry is the one
        // this test sent.
        Map<?, ?> sent = ((List<Map<?, ?>>) field(server, "feedback")).get(0);
        assertEquals("13800000001", sent.get("mobile"));
        assertEquals("视频加载慢", sent.get("content"));
    }

    /** Feedback rules: no phone at all, a typed phone's format, the content. */
    @Test
    public void feedbackChecksPhoneAndContent() throws Exception {
        loggedIn("13800000001");
        // Clearing the saved phone makes the form require a contact number typed by the user.
        SharedPreferencesUtils.getInstance().putString("phone", "");
        FeedbackActivity f = start(FeedbackActivity.class);
        click(f, R.id.tv_submit);
        waitForToast("尚未绑定手机号,请填写联系方式");
        // Ten digits fail the phone format check.
        type(f, R.id.et_phone_number, "1380000000");
        click(f, R.id.tv_submit);
        waitForToast("手机号格式不正确");
        type(f, R.id.et_phone_number, "13900000002");
        click(f, R.id.tv_submit);
        waitForToast("请输入您的反馈内容");
        type(f, R.id.et_feedback_content, "视频加载慢");
        click(f, R.id.tv_submit);
        waitForToast("您反馈的信息我们将尽快处理,感谢您的支持!");
        // When the saved phone is empty, the typed number is the one sent with the feedback.
        assertEquals("13900000002", ((List<Map<?, ?>>) field(server, "feedback")).get(0).get("mobile"));
    }
}
