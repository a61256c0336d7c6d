/*
 * ListView measured tall enough for all its rows, so an enclosing scroll container does the
 * scrolling.
 */
package com.obrenia.sanliuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在滚动布局里展开全部高度的 ListView
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is shifted right by two because a measure spec keeps its mode in the top two bits;
        // AT_MOST lets the list take its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
