/*
 * A stand-in for BGARefreshLayout's BGAMoocStyleRefreshViewHolder (bingoogolapple), called members
 * only: it carries the header's look to BGARefreshLayout, which draws it with the support spinner.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.Bitmap;

public class BGAMoocStyleRefreshViewHolder {
    /** false: the layout never asks its delegate to load more */
    final boolean mIsLoadingMoreEnabled;
    int mUltimateColor;

    public BGAMoocStyleRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    /** The support spinner takes the place of this picture's wave, so it is not drawn. */
    public void setOriginalBitmap(Bitmap originalBitmap) {
    }

    /** The colour the spinner's arrow turns. */
    public void setUltimateColor(int ultimateColor) {
        mUltimateColor = ultimateColor;
    }
}
