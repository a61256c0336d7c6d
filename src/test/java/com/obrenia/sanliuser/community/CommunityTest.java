/*
 * Drives the community tab and the post editor against the test backend. send seeds posts directly
 * through OkHttp with the multipart fields the app uses, so lists can be filled without the
 * editor. row renders and measures one list row so that its image grid has settled its column
 * count. pick walks the add tile, album and crop round trip on ReleaseActivity. The tests cover
 * paging with a simulated network failure, publishing from the editor, the nine-image cap, and
 * DateUtils' relative-time thresholds.
 */
package com.obrenia.sanliuser.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.home.LoginActivity;
import com.obrenia.sanliuser.home.MainActivity;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends AppTest {

    /** Sends a post with that many images as the app's multipart form does. */
    private void send(String userId, String content, int images) throws Exception {
        // The form carries userId, content and imgNum, then one part per image named image0,
        // image1 and so on; each image is a single byte sent with a JPEG type.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", userId).addFormDataPart("content", content)
                .addFormDataPart("imgNum", String.valueOf(images));
        for (int i = 0; i < images; i++) {
            form.addFormDataPart("image" + i, i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}));
        }
        // The call runs synchronously on the test thread, and the response is closed at once
        // without its body being checked.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "post/sendPost")
                .post(form.build()).build()).execute().close();
    }

    private static View community(MainActivity main) throws Exception {
        click(main, R.id.rb_community);
        waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentByTag("community").getView();
    }

    /** Row i, measured as the list lays it out (the image grid counts its columns then). */
    private static View row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        // Width is the list's exact width and the height spec is 0 (UNSPECIFIED with size 0), so
        // the row sizes itself as the list would size it.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), 0);
        return row;
    }

    /** Picks a photo from the album through the add tile and crops it. */
    private static void pick(ReleaseActivity release) {
        GridView images = release.findViewById(R.id.gv_images);
        // The add tile is the last item of the images grid, so its position is count - 1.
        images.performItemClick(null, images.getAdapter().getCount() - 1, 0);
        // The add tile opens a dialog whose album choice starts the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity shadow = shadowOf(release);
        // Answering the album picker with a content URI starts the crop screen. That screen is
        // then answered with a 150×150 bitmap under the "data" extra.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
    }

    /** Job 13: author, "刚刚", text and image columns by count; page 1 replaces, more appends until the last page. */
    @Test
    public void showsPostsAndPages() throws Exception {
        String uid = loggedIn("13800000001");
        // Posts 帖子0 to 帖子11 get i % 5 images each, so the counts run 0,1,2,3,4,0,1,2,3,4,0,1.
        for (int i = 0; i < 12; i++) {
            send(uid, "帖子" + i, i % 5);
        }
        MainActivity main = start(MainActivity.class);
        View root = community(main);
        ListView list = root.findViewById(R.id.lv_community);
        // The first page holds 10 of the 12 posts.
        waitFor(() -> list.getCount() == 10);
        // Rows are newest first: rows 0 to 4 are 帖子11 to 帖子7, with 1, 0, 4, 3 and 2 images. That
        // pairs 1 image with 1 column, 0 with 3, 4 with 2, 3 with 3 and 2 with 2.
        int[] columns = {1, 3, 2, 3, 2};
        for (int i = 0; i < 5; i++) {
            View row = row(list, i);
            assertEquals("用户0001", text(row, R.id.tv_name));
            assertEquals("刚刚", text(row, R.id.tv_time));
            assertEquals("帖子" + (11 - i), text(row, R.id.tv_content));
            GridView grid = row.findViewById(R.id.gridView);
            assertEquals(columns[i], grid.getNumColumns());
            assertEquals((11 - i) % 5, grid.getAdapter().getCount());
        }
        // With requests failing, scrolling to the tenth row asks for the next page, and the
        // failure toast has to appear.
        failRequests(true);
        list.setSelection(9);
        waitForToast("网络连接失败,请检查网络");
        failRequests(false);
        // Scrolling back to the top and down again gives a second load-more attempt, which now
        // reaches the backend and appends 帖子1 and 帖子0 as rows 10 and 11.
        list.setSelection(0);
        waitFor(() -> true);
        list.setSelection(9);
        waitFor(() -> list.getCount() == 12);
        assertEquals("帖子0", text(row(list, 11), R.id.tv_content));
        // Comparing the count of shown dialogs before and after reaching the last row proves no
        // loading dialog opened for a page past the end.
        int dialogs = ShadowDialog.getShownDialogs().size();
        list.setSelection(11);
        waitFor(() -> true);
        assertEquals("no loading past the last page", dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(12, list.getCount());
        // A pull-down reload asks for page 1 again, which replaces the list: the new post comes
        // first and only 10 rows remain.
        send(uid, "新帖", 0);
        ((BGARefreshLayout) root.findViewById(R.id.pull_refresh_view)).onRefresh();
        waitFor(() -> "新帖".equals(text(row(list, 0), R.id.tv_content)));
        assertEquals(10, list.getCount());
    }

    /** Job 14: logged out the pen opens login; empty text is refused; text and a photo are posted and shown. */
    @Test
    public void publishesAPost() throws Exception {
        MainActivity main = start(MainActivity.class);
        View root = community(main);
        // Nobody is logged in yet, so the pen has to open LoginActivity.
        root.findViewById(R.id.iv_edit).performClick();
        opened(main, LoginActivity.class);
        String uid = loggedIn("13800000001");
        // After loggedIn the same pen opens the editor, and the started intent is used to build
        // the real ReleaseActivity.
        root.findViewById(R.id.iv_edit).performClick();
        ReleaseActivity release = start(ReleaseActivity.class, opened(main, ReleaseActivity.class));
        // Content made only of spaces counts as empty and is refused. The later text is posted
        // trimmed, as row 0 shows afterwards.
        type(release, R.id.et_content, "   ");
        click(release, R.id.tv_right);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(release, R.id.et_content, " 招聘服务员 ");
        pick(release);
        click(release, R.id.tv_right);
        // The editor finishes only after the post succeeds, so isFinishing marks the upload as
        // done.
        waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        ListView list = root.findViewById(R.id.lv_community);
        ((BGARefreshLayout) root.findViewById(R.id.pull_refresh_view)).onRefresh();
        waitFor(() -> list.getCount() == 1);
        assertEquals("招聘服务员", text(row(list, 0), R.id.tv_content));
        assertEquals(1, ((GridView) row(list, 0).findViewById(R.id.gridView)).getAdapter().getCount());
        // WebServiceApi's single-image post sends its file too.
        WebServiceApi.getInstance().sendPost(uid, "一张图", "1", File.createTempFile("photo", ".jpg"), release);
        waitFor(() -> post("post/list", "userId", "", "pageNum", "1", "pageSize", "10").getAsJsonArray("list").size() == 2);
        JsonObject image = post("post/list", "userId", "", "pageNum", "1", "pageSize", "10").getAsJsonArray("list")
                .get(0).getAsJsonObject().getAsJsonArray("postImageList").get(0).getAsJsonObject();
        // The newest post's first image URL has to point into the backend's files path.
        assertTrue(image.get("url").getAsString().contains("/slsp/files/"));
    }

    /** Job 14: at most 9 images (no add tile then); a deleted one is not sent. */
    @Test
    public void takesNineImagesAndSendsWhatIsLeft() throws Exception {
        loggedIn("13800000001");
        ReleaseActivity release = start(ReleaseActivity.class);
        // Nine picks fill all nine slots, so the last tile is then an image with a visible delete
        // button rather than the add tile.
        for (int i = 0; i < 9; i++) {
            pick(release);
        }
        GridView images = release.findViewById(R.id.gv_images);
        assertEquals(9, images.getAdapter().getCount());
        assertEquals(View.VISIBLE, images.getAdapter().getView(8, null, images).findViewById(R.id.iv_image_delete).getVisibility());
        // Deleting the fourth image leaves 8 images. The count stays 9 because the add tile
        // returns as the last item, and that tile has no delete button.
        images.getAdapter().getView(3, null, images).findViewById(R.id.iv_image_delete).performClick();
        assertEquals(9, images.getAdapter().getCount());
        assertEquals(View.GONE, images.getAdapter().getView(8, null, images).findViewById(R.id.iv_image_delete).getVisibility());
        type(release, R.id.et_content, "八张");
        click(release, R.id.tv_right);
        waitFor(release::isFinishing);
        JsonObject post = post("post/list", "userId", "", "pageNum", "1", "pageSize", "10")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        // Only the 8 remaining images are sent with the post.
        assertEquals(8, post.getAsJsonArray("postImageList").size());
    }

    /** DateUtils: minutes under an hour, hours under a day, days under 30, then the date. */
    @Test
    public void relativeTime() {
        long now = System.currentTimeMillis(), m = 60000;
        String[] expected = {"0分钟前", "59分钟前", "1小时前", "23小时前", "1天前", "29天前"};
        // Each offset sits half a minute inside a boundary. 59.5 minutes gives 59分钟前 and 60.5
        // gives 1小时前; a day less half a minute gives 23小时前 and a day plus half a minute gives 1天前.
        // 30 days less half a minute still gives 29天前.
        long[] ago = {0, 59 * m + m / 2, 60 * m + m / 2, 24 * 60 * m - m / 2, 24 * 60 * m + m / 2, 30 * 24 * 60 * m - m / 2};
        for (int i = 0; i < ago.length; i++) {
            assertEquals(expected[i], DateUtils.fromToday(new Date(now - ago[i])));
        }
        Calendar day = Calendar.getInstance();
        // A date far more than 30 days back falls back to the year-month-day form.
        day.set(2020, Calendar.MARCH, 5, 12, 0);
        assertEquals("2020-03-05", DateUtils.fromToday(day.getTime()));
    }
}
