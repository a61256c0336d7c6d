/*
 * Checks the classify tab of MainActivity against the test backend: the grid of types, a pull-down
 * reload, and the list a type opens.
 */
package com.obrenia.sanliuser.classify;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.obrenia.sanliuser.AppTest;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.home.MainActivity;
import com.obrenia.sanliuser.select.MoreSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;

public class ClassifyTest extends AppTest {

    /** Job 12: the types fill the grid, a pull-down reloads them, a type opens its video list. */
    @Test
    public void showsTypesReloadsAndOpensTheirVideos() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_classify);
        waitFor(() -> true);
        View root = main.getSupportFragmentManager().findFragmentByTag("classify").getView();
        GridView grid = root.findViewById(R.id.gd_classify);
        // The grid fills asynchronously, so its count is polled rather than read once.
        waitFor(() -> grid.getCount() == 4);
        ((BGARefreshLayout) root.findViewById(R.id.pull_refresh_view)).onRefresh();
        // The reload shows a loading dialog, and waiting until the latest dialog is hidden marks
        // the reload as done before the count is checked again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, grid.getCount());
        String[] names = {"餐饮服务", "销售客服", "技术工人", "行政文员"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(grid.getAdapter().getView(i, null, grid), R.id.tv_name));
        }
        // Position 2 is the third type, so the extras carry id "3", one higher than the position,
        // along with its name and tag 1.
        grid.performItemClick(null, 2, 0);
        Intent list = opened(main, MoreSelectActivity.class);
        assertEquals("3", list.getStringExtra("classifyId"));
        assertEquals(1, list.getIntExtra("tag", 0));
        assertEquals("技术工人", list.getStringExtra("title"));
    }
}
