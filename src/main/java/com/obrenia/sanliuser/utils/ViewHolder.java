/*
 * Caches a row's child views by id in a SparseArray kept as the row's tag, so findViewById runs
 * once per id per recycled row.
 */
package com.obrenia.sanliuser.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存, 存在行的 tag 里
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The row's tag must be unset or this cache; any other tag object makes the cast throw
        // ClassCastException.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
