/*
 * Robolectric tests of the selection screens: the home list with its banners, the "more" list in
 * its nearby, category, sent-resume and history modes, and the earnings ranking. Each test first
 * seeds preferences or the test server (district, city, videoList, registered users and their
 * claims). It then starts an activity and waits on row counts, toasts or view text before
 * asserting. The private helpers wrap the list lookup, adapter row rendering, refresh pulls and
 * the check that a details screen was opened with a given video id and tag.
 */
package com.obrenia.sanliuser.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ListView;

import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.home.MainActivity;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.time.Duration;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectTest extends AppTest {

    /**
     * Writes through the app's preference singleton, so the values set here are what the
     * activities read when they start or refresh.
     */
    private static void put(String key, String value) {
        SharedPreferencesUtils.getInstance().putString(key, value);
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.lv_select);
    }

    /** Waits until the list holds that many rows (header and footer included). */
    private static void rows(final ListView lv, final int count) throws Exception {
        waitFor(() -> lv.getCount() == count);
    }

    /**
     * Renders the row through the adapter instead of reading on-screen children, so rows outside
     * the visible area can be checked too; a null convertView means no recycled view is reused.
     */
    private static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Calls onRefresh directly instead of simulating a pull gesture.
     */
    private static void pull(Activity a) {
        ((BGARefreshLayout) a.findViewById(R.id.pull_refresh_view)).onRefresh();
    }

    /** Scrolls away from and back to the list's end, which asks for more. */
    private static void scrollToEnd(ListView lv) throws Exception {
        // The always-true waits act only as pauses, so the move to the end comes as a separate
        // step after the move to the top.
        lv.setSelection(0);
        waitFor(() -> true);
        lv.setSelection(lv.getCount() - 1);
        waitFor(() -> true);
    }

    /**
     * The tag is read with a default of -1, so a missing tag extra fails against both expected
     * tags, 0 and 1.
     */
    private static void openedVideo(Activity a, String id, int tag) {
        Intent details = opened(a, VideoDetailsActivity.class);
        assertEquals(id, details.getStringExtra(VideoDetailsActivity.VIDEO_ID));
        assertEquals(tag, details.getIntExtra(VideoDetailsActivity.VIDEO_TAG, -1));
    }

    /**
     * Twelve rows are ten videos plus the header and footer that rows() counts, so home() returns
     * only once the first nearby page has arrived.
     */
    private static MainActivity home() throws Exception {
        MainActivity main = start(MainActivity.class);
        rows(list(main), 12);
        return main;
    }

    /** Job 3: banners, the videos of "district", the city label; an empty list toasts and hides "more". */
    @Test
    public void homeShowsBannersAndNearbyVideos() throws Exception {
        put("district", "440305");
        put("city", "广东省深圳市南山区");
        MainActivity main = home();
        ListView lv = list(main);
        BGABanner banner = (BGABanner) main.findViewById(R.id.banner);
        // The null check guards the moment before any adapter is set; three banners are expected
        // from the server.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        assertEquals("南山火锅店招聘服务员", text(row(lv, 1), R.id.tv_titile));
        assertEquals("#餐饮服务/01:35", text(row(lv, 1), R.id.tv_lable));
        assertEquals("奖励：￥0.5", text(row(lv, 1), R.id.tv_award));
        // The city label is searched for anywhere in the list view rather than in a rendered row.
        assertEquals("广东省深圳市南山区", text(lv, R.id.tv_location));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_more).getVisibility());
        // Position 0 is the header, and clicking it must start nothing; position 1, the first
        // video, opens details for id 1 with tag 0.
        shadowOf(lv).performItemClick(0);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(lv).performItemClick(1);
        openedVideo(main, "1", 0);
        // A district with no videos, after a refresh, leaves only the header and footer (count 2)
        // and hides "more".
        put("district", "440306");
        pull(main);
        waitForToast("暂无附近视频");
        assertEquals(2, lv.getCount());
        assertEquals(View.GONE, main.findViewById(R.id.tv_more).getVisibility());
        // Restores the district that has videos, so the two pulls below reload the same ten rows.
        put("district", "440305");
        // A failed refresh ends too, so the next pull loads again.
        failRequests(true);
        pull(main);
        waitForToast("网络连接失败,请检查网络");
        failRequests(false);
        pull(main);
        rows(lv, 12);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_more).getVisibility());
    }

    /** Job 4: a banner with a video id opens its details, one without opens its link. */
    @Test
    public void bannerOpensVideoOrLink() throws Exception {
        MainActivity main = home();
        BGABanner banner = (BGABanner) main.findViewById(R.id.banner);
        waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        openedVideo(main, "1", 0);
        // Jumps to the third banner without animation, then clicks the last pager child, a banner
        // without a video id, which opens WebActivity with the link in the "data" extra.
        banner.setCurrentItem(2, false);
        waitFor(() -> true);
        banner.getChildAt(banner.getChildCount() - 1).performClick();
        assertEquals("https://www.example.com/", opened(main, WebActivity.class).getStringExtra("data"));
        // Banners that come again replace the ones shown.
        PagerAdapter first = banner.getAdapter();
        // Requests the banners again with the select fragment as receiver; the reply must install
        // a new adapter rather than add to the old one, so the count stays 3.
        WebServiceApi.getInstance().bannerList((SelectFragment) main.getSupportFragmentManager().findFragmentByTag("select"));
        waitFor(() -> banner.getAdapter() != first);
        assertEquals(3, banner.getAdapter().getCount());
    }

    /** Job 5: "more" pages the nearby list: page 1 replaces, load-more appends up to totalPage, a row opens. */
    @Test
    public void moreNearbyPagesToTheEndAndOpensVideo() throws Exception {
        put("district", "440305");
        MainActivity main = home();
        click(main, R.id.tv_more);
        // Replays the intent the home screen fired into a new MoreSelectActivity, so the list gets
        // the same extras the tap produced.
        MoreSelectActivity more = start(MoreSelectActivity.class, opened(main, MoreSelectActivity.class));
        ListView lv = list(more);
        // Unlike the home list, position 0 here already holds the first video.
        rows(lv, 10);
        assertEquals("#餐饮服务/01:35", text(row(lv, 0), R.id.tv_lable));
        assertEquals("奖励：￥0.5", text(row(lv, 0), R.id.tv_award));
        // A failed page is asked for again.
        failRequests(true);
        scrollToEnd(lv);
        waitForToast("网络连接失败,请检查网络");
        failRequests(false);
        scrollToEnd(lv);
        rows(lv, 11);
        assertEquals("数控车床操作工", text(row(lv, 10), R.id.tv_titile));
        // The app builds its client from this setting at each request: one past totalPage would throw.
        System.setProperty("sanliuser.baseUrl", "none");
        scrollToEnd(lv);
        failRequests(false);
        // The refresh asks for page one, which replaces the eleven rows with ten instead of
        // appending to them.
        pull(more);
        rows(lv, 10);
        shadowOf(lv).performItemClick(0);
        openedVideo(more, "1", 0);
    }

    /** Category rows of every region, sent resumes open by videoId, history rows without award open with tag 1. */
    @Test
    public void categorySentAndHistoryRows() throws Exception {
        put("district", "440305");
        // With tag 1 and a classifyId the list shows a category; its row 3 is expected to be a
        // Chaoyang posting even though a district is set.
        ListView lv = list(start(MoreSelectActivity.class, new Intent().putExtra("tag", 1).putExtra("classifyId", "2")));
        rows(lv, 4);
        assertEquals("朝阳区销售代表", text(row(lv, 3), R.id.tv_titile));

        String id = loggedIn("13800000001");
        post("appUser/resume/modifyInfo", "userId", id, "userName", "张三");
        // Videos 4 and 6 are sent in that order and row 0 shows video 6, so the sent list puts the
        // latest first.
        post("appUser/sendResume", "userId", id, "videoId", "4");
        post("appUser/sendResume", "userId", id, "videoId", "6");
        MoreSelectActivity sent = start(MoreSelectActivity.class, new Intent().putExtra("flag", 1));
        lv = list(sent);
        rows(lv, 2);
        assertEquals("汽修学徒", text(row(lv, 0), R.id.tv_titile));
        assertEquals("#技术工人/03:20", text(row(lv, 0), R.id.tv_lable));
        assertEquals("奖励：￥1", text(row(lv, 0), R.id.tv_award));
        shadowOf(lv).performItemClick(0);
        openedVideo(sent, "6", 0);

        // The count is asserted without waiting, as the rows come straight from this stored JSON:
        // duration "150" seconds shows as 02:30, and the award stays hidden even though a price is
        // stored.
        put("videoList", "[{\"id\":\"3\",\"name\":\"电话客服专员\",\"typeName\":\"销售客服\",\"duration\":\"150\",\"price\":\"1.5\"}]");
        MoreSelectActivity history = start(MoreSelectActivity.class, new Intent().putExtra("flag", 2));
        lv = list(history);
        assertEquals(1, lv.getCount());
        assertEquals("#销售客服/02:30", text(row(lv, 0), R.id.tv_lable));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_award).getVisibility());
        shadowOf(lv).performItemClick(0);
        openedVideo(history, "3", 1);
    }

    /** Empty lists toast (a category without videos, no history); a refusal toasts the server's message. */
    @Test
    public void emptyOrRefusedListsToast() throws Exception {
        // Category 9 has no videos, no history is stored yet, and user id 99 is unknown to the
        // server, whose refusal text is the expected toast.
        start(MoreSelectActivity.class, new Intent().putExtra("tag", 1).putExtra("classifyId", "9"));
        waitForToast("暂无数据");
        start(MoreSelectActivity.class, new Intent().putExtra("flag", 2));
        waitForToast("暂无历史记录");
        put("id", "99");
        start(MoreSelectActivity.class, new Intent().putExtra("flag", 1));
        waitForToast("用户不存在，请重新登录");
    }

    /** A registered user who claimed the rewards of these videos. */
    private void earner(String mobile, String... videos) throws Exception {
        // Registration needs the code the server last issued for this mobile, so sendCode must
        // come first.
        post("index/sendCode", "mobile", mobile, "type", "1", "isCompany", "0");
        String id = post("index/register", "mobile", mobile, "password", "password1", "code", server.lastCode(mobile))
                .getAsJsonObject("userInfo").get("id").getAsString();
        for (String video : videos) {
            post("video/gain", "userId", id, "videoId", video);
        }
    }

    private static RankingActivity ranking(Intent intent) throws Exception {
        RankingActivity ranking = start(RankingActivity.class, intent);
        // The podium's first name is empty until the ranking reply is applied, so its text shows
        // that the screen is filled.
        waitFor(() -> !text(ranking.getWindow().getDecorView(), R.id.tv_name_firstly).isEmpty());
        return ranking;
    }

    /** Job 6: podium of the top three, the list from fourth, earnings polled 1 s after start then every 10 s. */
    @Test
    public void rankingPodiumListAndCarousel() throws Exception {
        // With videos 1, 2 and 3 paying 0.5, 1 and 1.5, these users earn 3, 2.5, 1.5 and 0.5:
        // 0001, 0002 and 0003 take the podium and 0004 is the only list row, ranked 4.
        earner("13800000001", "1", "2", "3");
        earner("13800000002", "2", "3");
        earner("13800000003", "3");
        earner("13800000004", "1");
        MainActivity main = home();
        click(main, R.id.tv_right);
        RankingActivity ranking = ranking(opened(main, RankingActivity.class));
        View top = ranking.getWindow().getDecorView();
        assertEquals("用户0001", text(top, R.id.tv_name_firstly));
        assertEquals("3", text(top, R.id.tv_profit_firstly));
        assertEquals("2.5", text(top, R.id.tv_profit_second));
        assertEquals("用户0003", text(top, R.id.tv_name_thirdly));
        ListView lv = (ListView) ranking.findViewById(R.id.lv_ranking);
        assertEquals(1, lv.getCount());
        assertEquals("4", text(row(lv, 0), R.id.tv_rank));
        assertEquals("用户0004", text(row(lv, 0), R.id.tv_name));
        assertEquals("0.5", text(row(lv, 0), R.id.tv_money));

        ListView carousel = (ListView) ranking.findViewById(R.id.lv_earnings_carousel);
        // The first earnings poll runs one second after start; its seven entries are the seven
        // claims made above, with user 0004's last claim on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> carousel.getAdapter() != null && carousel.getCount() == 7);
        assertEquals("用户0004获得￥0.5元收益", text(row(carousel, 0), R.id.tv_earnings));
        // A new claim by user id 2 shows at the top after the next poll, ten seconds later,
        // raising the count to 8.
        post("video/gain", "userId", "2", "videoId", "9");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> carousel.getCount() == 8);
        assertEquals("用户0002获得￥1.5元收益", text(row(carousel, 0), R.id.tv_earnings));
        // The growing carousel keeps its few lines, newest first, and leaves the list its room.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户0002获得￥1.5元收益", text(carousel.getChildAt(0), R.id.tv_earnings));
        assertEquals(1, lv.getChildCount());
        assertTrue(lv.getHeight() >= lv.getChildAt(0).getHeight());
    }

    /** Fewer than three earners hide the empty podium slots and the list. */
    @Test
    public void rankingHidesEmptySlots() throws Exception {
        // With one earner, the second and third slots are INVISIBLE, so they keep their space,
        // while the list below is GONE.
        earner("13800000001", "1");
        RankingActivity ranking = ranking(new Intent());
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.rl_firstly).getVisibility());
        assertEquals(View.INVISIBLE, ranking.findViewById(R.id.rl_second).getVisibility());
        assertEquals(View.INVISIBLE, ranking.findViewById(R.id.rl_thirdly).getVisibility());
        assertEquals(View.GONE, ranking.findViewById(R.id.lv_ranking).getVisibility());
        // After a second earner, a newly started screen shows the second slot while the third
        // stays INVISIBLE.
        earner("13800000002", "1");
        ranking = ranking(new Intent());
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.rl_second).getVisibility());
        assertEquals(View.INVISIBLE, ranking.findViewById(R.id.rl_thirdly).getVisibility());
    }
}
