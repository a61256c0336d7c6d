/*
 * Robolectric tests of the video details screen, each opening it with a video id and tag extra and
 * driving it against the test server. open() returns once the label has text, meaning the info
 * reply has been applied. end() fires the VideoView's completion listener directly, as if playback
 * had finished, and money() reads the balance back from the server to check credited rewards.
 * Login state comes from loggedIn() or the isLogin preference, and toLogin() checks that actions
 * needing an account start LoginActivity for result. Browsing history is read back from the
 * videoList preference as a JSON array.
 */
package com.obrenia.sanliuser.select;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.home.LoginActivity;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.view.likebutton.LikeButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoDetailsTest extends AppTest {

    /**
     * Most tests pass tag 0; tag 1 marks an opening from history, which the history test shows
     * stores nothing.
     */
    private VideoDetailsActivity open(String id, int tag) throws Exception {
        VideoDetailsActivity a = start(VideoDetailsActivity.class, new Intent()
                .putExtra(VideoDetailsActivity.VIDEO_ID, id).putExtra(VideoDetailsActivity.VIDEO_TAG, tag));
        waitFor(() -> s(a, R.id.tv_label).length() > 0);
        return a;
    }

    private static String s(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ShadowVideoView video(Activity a) {
        return shadowOf((VideoView) a.findViewById(R.id.player_video));
    }

    /** The player reports the video played to its end. */
    private static void end(Activity a) {
        video(a).getOnCompletionListener().onCompletion(null);
    }

    private String money(String uid) throws Exception {
        // Returns the server's money field as a string, so amounts compare as text such as "2.5".
        return post("appUser/info", "userId", uid).getAsJsonObject("userInfo").get("money").getAsString();
    }

    private static void claimed(Activity a, String price) {
        assertEquals("已奖励: ¥" + price, s(a, R.id.tv_reward_num));
        // A claimed reward gets the claimed prefix and the theme colour, while an unclaimed one is
        // shown in red_fe.
        assertEquals(a.getColor(R.color.theme), ((TextView) a.findViewById(R.id.tv_reward_num)).getCurrentTextColor());
    }

    /** Asserts login was opened for result 1001 with "data" 1; answers its intent. */
    private static Intent toLogin(Activity a) {
        // Robolectric removes the recorded start as it returns it, so repeated calls in a loop
        // each check the next login start.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1001, next.requestCode);
        // The extra is read with a default of 0, so a missing "data" extra fails the check.
        assertEquals(1, next.intent.getIntExtra("data", 0));
        return next.intent;
    }

    private static String history() {
        String ids = "";
        // Each id is appended with a trailing space and the result trimmed, so ids 2 and 1 give "2
        // 1".
        for (JsonElement v : JsonParser.parseString(SharedPreferencesUtils.getInstance().getString("videoList")).getAsJsonArray()) {
            ids += v.getAsJsonObject().get("id").getAsString() + " ";
        }
        return ids.trim();
    }

    /** Job 7: info shown, the url plays, the video stored in history, unclaimed reward in red. */
    @Test
    public void showsInfoPlaysAndStoresHistory() throws Exception {
        VideoDetailsActivity a = open("1", 0);
        assertEquals("南山火锅店招聘服务员", s(a, R.id.tv_title));
        assertEquals("#餐饮服务/01:35", s(a, R.id.tv_label));
        // The screen formats server values: 127 views get a label prefix, and the unclaimed 0.5
        // award is shown in red.
        assertEquals("观看数: 127", s(a, R.id.tv_watch_num));
        assertEquals("18", s(a, R.id.tv_praise_num));
        assertEquals("2", s(a, R.id.tv_boo));
        assertEquals("包吃住，月休四天，欢迎应届生。", s(a, R.id.tv_content));
        assertEquals("奖励: ¥0.5", s(a, R.id.tv_reward_num));
        assertEquals(a.getColor(R.color.red_fe), ((TextView) a.findViewById(R.id.tv_reward_num)).getCurrentTextColor());
        // Video 1 is not a resume video, so the send-resume button stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_submit_resume).getVisibility());
        // Play sets the path to video 1's file url and starts it; opening the page has already
        // stored id 1 in history.
        click(a, R.id.player_play);
        assertTrue(video(a).getVideoPath().endsWith("/files/video1.mp4"));
        assertEquals(ShadowVideoView.START, video(a).getCurrentVideoState());
        assertEquals("1", history());
    }

    /** Job 7: turning before the info reply lays out the page; the screen stays on only while the page is in front. */
    @Test
    public void rotatesBeforeInfoAndKeepsScreenOnWhileShown() {
        // Requests fail, so the info never arrives and the orientation change meets a page with no
        // data.
        failRequests(true);
        ActivityController<VideoDetailsActivity> c = Robolectric.buildActivity(VideoDetailsActivity.class, new Intent()
                .putExtra(VideoDetailsActivity.VIDEO_ID, "1").putExtra(VideoDetailsActivity.VIDEO_TAG, 0)).setup();
        Configuration land = new Configuration(c.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        assertEquals(View.GONE, c.get().findViewById(R.id.title_bar).getVisibility());
        // The latest wake lock created is the screen's; it is released on pause and taken again on
        // resume.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        c.pause();
        assertFalse(lock.isHeld());
        c.resume();
        assertTrue(lock.isHeld());
    }

    /** History: each video once, in the order first opened; none added when opened from history. */
    @Test
    public void historyKeepsOrderWithoutDuplicates() throws Exception {
        // Opening 2, 1, 2 keeps "2 1": reopening 2 neither repeats nor moves it, and video 3,
        // opened with tag 1, is not stored.
        open("2", 0);
        open("1", 0);
        open("2", 0);
        open("3", 1);
        assertEquals("2 1", history());
    }

    /** Job 8, type 1: the claim at the end, the tip, the label turns blue, the balance rises. */
    @Test
    public void claimsRewardWithTipAtVideoEnd() throws Exception {
        String uid = loggedIn("13800000011");
        VideoDetailsActivity a = open("1", 0);
        // Before the end the tip states the reward; after the completion callback the claim runs
        // and the tip congratulates with the same 0.5.
        assertEquals("观看完整视频,将获得¥0.5奖励", s(a, R.id.player_title_tips));
        end(a);
        waitFor(() -> s(a, R.id.player_title_tips).equals("恭喜您获得¥0.5奖励"));
        claimed(a, "0.5");
        // The server balance equals the single claimed price.
        assertEquals("0.5", money(uid));
        // Reopening a claimed video shows it as claimed at once, from the info reply.
        claimed(open("1", 0), "0.5");
    }

    /** Job 8, types 2 and 3: red packet at open and at the end, gold dialog at the end. */
    @Test
    public void redPacketAndGoldDialogsAtVideoEnd() throws Exception {
        String uid = loggedIn("13800000012");
        // Type 2 shows the unopened red packet at once, without an amount; tapping it closes the
        // dialog and starts playback.
        VideoDetailsActivity a = open("2", 0);
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());
        assertEquals(View.GONE, packet.findViewById(R.id.tv_money_num).getVisibility());
        packet.findViewById(R.id.iv_red_packet_unopen).performClick();
        assertFalse(packet.isShowing());
        assertEquals(ShadowVideoView.START, video(a).getCurrentVideoState());
        end(a);
        // The end of video 2 brings a new dialog carrying the 1 yuan amount.
        waitFor(() -> ShadowDialog.getLatestDialog() != packet);
        assertEquals("1元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_money_num));
        claimed(a, "1");
        // Video 3 ends with a gold dialog stating 1.5, so the balance totals 1 + 1.5 = 2.5.
        VideoDetailsActivity b = open("3", 0);
        end(b);
        waitFor(() -> s(b, R.id.tv_reward_num).startsWith("已"));
        claimed(b, "1.5");
        assertEquals("恭喜您获得1.5元收益", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_income));
        assertEquals("2.5", money(uid));
    }

    /** The reward: not claimed logged out, claimed once, never again when claimed, never for type 4. */
    @Test
    public void rewardOnlyLoggedInOnceAndNotForResumeVideos() throws Exception {
        String uid = loggedIn("13800000013");
        // The account exists but isLogin is cleared, so the screen acts logged out: no red packet,
        // a login prompt in the tip, and no claim at the end.
        SharedPreferencesUtils.getInstance().putBoolean("isLogin", false);
        VideoDetailsActivity a = open("2", 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("登录账号观看完整视频,将获得奖励,点击登录", s(a, R.id.player_title_tips));
        end(a);
        // The tip opens login; the RESULT_OK delivered after isLogin is set reloads the info, seen
        // in the view count of 90, and the red packet now appears.
        a.findViewById(R.id.player_title_tips).performClick();
        Intent login = toLogin(a);
        SharedPreferencesUtils.getInstance().putBoolean("isLogin", true);
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> s(a, R.id.tv_watch_num).equals("观看数: 90"));
        assertEquals("奖励: ¥1", s(a, R.id.tv_reward_num));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        end(a);
        waitFor(() -> s(a, R.id.tv_reward_num).startsWith("已"));
        // After the claim, ending again, reopening and ending video 2, ending resume video 4 and
        // opening video 5 must raise no toast, and the balance stays at the one claim of 1.
        end(a);
        end(open("2", 0));
        end(open("4", 0));
        open("5", 0);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("1", money(uid));
    }

    /** Job 9 logged in: praise and tread each sent once, counted, then locked (also when reopened). */
    @Test
    public void praisesAndTreadsOnce() throws Exception {
        String uid = loggedIn("13800000014");
        VideoDetailsActivity a = open("1", 0);
        LikeButton praise = (LikeButton) a.findViewById(R.id.likebutton_praise);
        LikeButton tread = (LikeButton) a.findViewById(R.id.likebutton_boo);
        // The button disables after the reply and the count goes from 18 to 19; a second click
        // leaves it liked.
        praise.performClick();
        waitFor(() -> !praise.isEnabled());
        assertEquals("19", s(a, R.id.tv_praise_num));
        praise.performClick();
        assertTrue(praise.isLiked());
        tread.performClick();
        waitFor(() -> !tread.isEnabled());
        assertEquals("3", s(a, R.id.tv_boo));
        // The server confirms both: "19 3 1 1" is the praise count, tread count and this user's
        // praise and tread flags.
        JsonObject v = post("video/info", "videoId", "1", "userId", uid).getAsJsonObject("videoInfo");
        assertEquals("19 3 1 1", v.get("praiseNum").getAsString() + " " + v.get("treadNum").getAsString() + " "
                + v.get("isPraise").getAsString() + " " + v.get("isTread").getAsString());
        // A fresh screen reads those flags and opens with both buttons disabled and tread shown as
        // liked.
        VideoDetailsActivity b = open("1", 0);
        assertFalse(b.findViewById(R.id.likebutton_praise).isEnabled());
        assertFalse(b.findViewById(R.id.likebutton_boo).isEnabled());
        assertTrue(((LikeButton) b.findViewById(R.id.likebutton_boo)).isLiked());
    }

    /** Job 9 logged out: praise opens login; its RESULT_OK reloads the info for the logged-in user. */
    @Test
    public void loggedOutPraiseLogsInAndReloads() throws Exception {
        VideoDetailsActivity a = open("1", 0);
        LikeButton praise = (LikeButton) a.findViewById(R.id.likebutton_praise);
        // Logged out, the click leaves the button unliked and opens login instead.
        praise.performClick();
        assertFalse(praise.isLiked());
        Intent intent = toLogin(a);
        // The account is registered through the server; the login screen started with the captured
        // intent then signs in and finishes with its result.
        post("index/sendCode", "mobile", "13800000015", "type", "1", "isCompany", "0");
        post("index/register", "mobile", "13800000015", "password", "password1", "code", server.lastCode("13800000015"));
        LoginActivity login = start(LoginActivity.class, intent);
        type(login, R.id.et_account, "13800000015");
        type(login, R.id.et_password, "password1");
        click(login, R.id.tv_login_register);
        waitFor(login::isFinishing);
        // The praise is recorded on the server before the result comes back, so the reloaded info
        // must show it liked, disabled and counted 19.
        post("video/praise", "videoId", "1", "userId", SharedPreferencesUtils.getInstance().getString("id"), "type", "1", "flag", "1");
        // The login screen's own result code and intent are passed back, so the reload depends on
        // what LoginActivity actually returns.
        shadowOf(a).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> !praise.isEnabled());
        assertTrue(praise.isLiked());
        assertEquals("19", s(a, R.id.tv_praise_num));
    }

    /** Logged out, every action that needs an account opens login. */
    @Test
    public void loggedOutActionsOpenLogin() throws Exception {
        // Video 4 is a resume video, so the send-resume button is visible and every listed control
        // can be clicked.
        VideoDetailsActivity a = open("4", 0);
        int[] ids = {R.id.likebutton_boo, R.id.iv_right, R.id.tv_submit_resume, R.id.player_share_wechat,
                R.id.player_share_moment, R.id.player_share_qzone, R.id.player_share_weibo};
        for (int id : ids) {
            click(a, id);
            // Each click must start login for result; none may like tread or show a dialog.
            toLogin(a);
        }
        assertFalse(((LikeButton) a.findViewById(R.id.likebutton_boo)).isLiked());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Job 10: the button on resume videos; no resume, sent, sent again: the server's word each time. */
    @Test
    public void sendsResumeFromVideo() throws Exception {
        String uid = loggedIn("13800000016");
        VideoDetailsActivity a = open("4", 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_submit_resume).getVisibility());
        // The server refuses until a resume exists, accepts once, then refuses a repeat; each
        // reply becomes its toast.
        click(a, R.id.tv_submit_resume);
        waitForToast("请先完善您的简历再投递");
        post("appUser/resume/modifyInfo", "userId", uid, "userName", "张三", "mobile", "13800000016");
        click(a, R.id.tv_submit_resume);
        waitForToast("简历投递成功");
        // The send list holds exactly one entry, so the refused repeat added nothing.
        assertEquals(1, post("appUser/sendList", "userId", uid).getAsJsonArray("list").size());
        click(a, R.id.tv_submit_resume);
        waitForToast("您已投递过该职位");
    }

    /** Job 11: the share sheet and the player's buttons; WeChat not installed shares nothing. */
    @Test
    public void sharesFromSheetAndPlayer() throws Exception {
        loggedIn("13800000017");
        VideoDetailsActivity a = open("1", 0);
        int[] sheet = {R.id.tv_wechat, R.id.tv_wechat_moment, R.id.tv_qzone, R.id.tv_sina_weibo, R.id.tv_cancel};
        // Toast counts are cumulative: WeChat and Moments add none, QZone and Weibo add one each,
        // Cancel adds none, and the sheet closes in every case.
        int[] shared = {0, 0, 1, 2, 2};
        for (int i = 0; i < sheet.length; i++) {
            click(a, R.id.iv_right);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.findViewById(sheet[i]).performClick();
            assertFalse(d.isShowing());
            waitFor(() -> true);
            assertEquals(shared[i], ShadowToast.shownToastCount());
        }
        int[] player = {R.id.player_share_wechat, R.id.player_share_moment, R.id.player_share_qzone, R.id.player_share_weibo};
        // The player buttons carry the count on from 2: WeChat and Moments again add nothing,
        // QZone and Weibo raise it to 3 and 4.
        int[] more = {2, 2, 3, 4};
        for (int i = 0; i < player.length; i++) {
            click(a, player[i]);
            waitFor(() -> true);
            assertEquals(more[i], ShadowToast.shownToastCount());
        }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // None of the shares starts an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Server refusals (unknown video, praised, trodden, claimed elsewhere) reach the user as toasts. */
    @Test
    public void serverRefusalsAreToasted() throws Exception {
        // An unknown id, started without a tag, gets the server's refusal as a toast.
        start(VideoDetailsActivity.class, new Intent().putExtra(VideoDetailsActivity.VIDEO_ID, "99"));
        waitForToast("视频不存在");
        String uid = loggedIn("13800000018");
        VideoDetailsActivity a = open("1", 0);
        // Praise, tread and claim are made on the server after the page loaded, so the page still
        // offers them and each attempt meets the server's refusal toast.
        post("video/praise", "videoId", "1", "userId", uid, "type", "1", "flag", "1");
        post("video/praise", "videoId", "1", "userId", uid, "type", "2", "flag", "1");
        post("video/gain", "videoId", "1", "userId", uid);
        click(a, R.id.likebutton_praise);
        waitForToast("您已经赞过了");
        click(a, R.id.likebutton_boo);
        waitForToast("您已经踩过了");
        end(a);
        waitForToast("您已领取过该视频的奖励");
    }
}
