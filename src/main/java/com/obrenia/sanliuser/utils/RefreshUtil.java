/*
 * Configures a pull-to-refresh layout with a Mooc-style header that uses the app's refresh icon
 * and theme color, and turns off the load-more view.
 */
package com.obrenia.sanliuser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obrenia.sanliuser.R;

/**
 * 下拉刷新
 */
public class RefreshUtil {

    public static void initRefresh(Context mContext, BGARefreshLayout pull_refresh_view) {
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(mContext, true);
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_refresh);
        refreshViewHolder.setOriginalBitmap(bitmap);
        refreshViewHolder.setUltimateColor(mContext.getResources().getColor(R.color.theme));
        // Callers such as SelectFragment fetch only one page, so the load-more footer is hidden.
        pull_refresh_view.setIsShowLoadingMoreView(false);
        pull_refresh_view.setRefreshViewHolder(refreshViewHolder);
    }
}
