/*
 * Adapter for a post's image grid. Each cell inflates item_grid_image, forces the image to a
 * width-by-width square and loads the url through FrescoUtil. width is fixed at construction, so
 * the caller computes it from the grid's column width.
 */
package com.obrenia.sanliuser.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.PostBean;
import com.obrenia.sanliuser.utils.FrescoUtil;
import com.obrenia.sanliuser.utils.ViewHolder;

import java.util.List;

/**
 * 帖子的图片九宫格, 每张图是边长 width 的正方形
 */
public class GridAdapter extends BaseAdapter {
    private Context mContext;
    private List<PostBean.PostImageListEntity> list;
    private int width;

    public GridAdapter(Context context, List<PostBean.PostImageListEntity> list, int width) {
        mContext = context;
        this.list = list;
        this.width = width;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
        }
        SimpleDraweeView sdv_image = ViewHolder.get(convertView, R.id.sdv_image);
        // The cast holds only while sdv_image's parent in item_grid_image is a FrameLayout; any
        // other parent type throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sdv_image.getLayoutParams();
        // Set on every bind, so recycled cells get the size too: a width of 200 gives a 200 by 200
        // px image.
        params.width = width;
        params.height = width;
        sdv_image.setLayoutParams(params);
        FrescoUtil.setImg(mContext, sdv_image, list.get(position).getUrl());
        return convertView;
    }
}
