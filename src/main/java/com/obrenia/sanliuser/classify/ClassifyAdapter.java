/*
 * Adapter for the video type grid. Each cell is item_classify, with the type's cover loaded
 * through FrescoUtil and its name below. It reads the given list by reference, so callers change
 * that list and then call notifyDataSetChanged.
 */
package com.obrenia.sanliuser.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.VideoBean;
import com.obrenia.sanliuser.utils.FrescoUtil;
import com.obrenia.sanliuser.utils.ViewHolder;

import java.util.List;

/**
 * 视频分类: 每个类型一格, 封面加名称
 */
public class ClassifyAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoBean> list;

    public ClassifyAdapter(Context context, List<VideoBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no cells.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so read the item from the list by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is passed in. A recycled cell has both cover and
            // name overwritten below, so nothing from its last position stays.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classify, null);
        }
        SimpleDraweeView sdv_cover = ViewHolder.get(convertView, R.id.sdv_cover);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        FrescoUtil.setImg(mContext, sdv_cover, list.get(position).getCover());
        tv_name.setText(list.get(position).getName());
        return convertView;
    }
}
