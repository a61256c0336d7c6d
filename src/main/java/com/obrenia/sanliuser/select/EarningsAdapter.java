/*
 * Shows a fixed array of announcement strings, one per row, in the order given. The array's length
 * is the row count, so an empty array shows nothing. It is held by reference, so replaced elements
 * show once the adapter is notified. Rows are recycled, and their text view is cached through
 * ViewHolder.
 */
package com.obrenia.sanliuser.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.utils.ViewHolder;

/**
 * 排行榜的最新收益播报, 每行一句
 */
public class EarningsAdapter extends BaseAdapter {
    private Context mContext;
    private String[] earnings;

    public EarningsAdapter(Context context, String[] earnings) {
        mContext = context;
        this.earnings = earnings;
    }

    @Override
    public int getCount() {
        return earnings.length;
    }

    @Override
    public Object getItem(int position) {
        // No item and a constant id of 0 are reported; read the text from the array by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_earnings, null);
        }
        TextView tv_earnings = ViewHolder.get(convertView, R.id.tv_earnings);
        tv_earnings.setText(earnings[position]);
        return convertView;
    }
}
