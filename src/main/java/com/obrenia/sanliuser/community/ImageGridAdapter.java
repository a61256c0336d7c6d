/*
 * Adapter for a picture-picking grid of square cells, at most nine. It shows one cell per
 * ImageBean, loaded by Glide from imgsrc, plus a trailing add cell while fewer than nine are
 * chosen. Each picture's delete icon reports its position through DeleteListener, leaving the
 * owner to change the list and refresh.
 */
package com.obrenia.sanliuser.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.ImageBean;
import com.obrenia.sanliuser.utils.ViewHolder;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ImageBean> list;
    private int coloumWidth;
    DeleteListener listener;

    public interface DeleteListener {
        void delete(int index);
    }

    public ImageGridAdapter(Context context, List<ImageBean> list,
                            int coloom, DeleteListener listener) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        coloumWidth = coloom;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // For example, 3 images give 4 cells: positions 0 to 2 are images and 3 is the add cell.
        // Nine or more images give 9 cells and no add cell, so any extra images are not shown.
        return (list.size() < 9) ? (list.size() + 1) : 9;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call instead of reusing convertView, which is why the
        // ViewHolder lint warning is suppressed.
        convertView = layoutInflater.inflate(R.layout.image_grid_item, parent, false);
        ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
        ImageView iv_image_delete = ViewHolder.get(convertView, R.id.iv_image_delete);
        if (position == list.size()) {
            iv_image.setImageResource(R.mipmap.image_add);
            if (position == 9) {
                iv_image.setVisibility(View.GONE);
            }
            iv_image_delete.setVisibility(View.GONE);
        } else {
            // A null entry leaves its cell without a loaded image but still shows a delete icon.
            if(list.get(position) != null){
                // Glide shows the fallback image while loading and on failure, and first displays
                // a thumbnail at a tenth of full size.
                Glide.with(context)
                        .load(list.get(position).getImgsrc())
                        .placeholder(R.mipmap.bg_downfail_h)
                        .error(R.mipmap.bg_downfail_h)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .into(iv_image);
            }
            iv_image_delete.setVisibility(View.VISIBLE);
        }
        iv_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.delete(position);
                }
            }
        });

        // The cell is forced square at the column width given to the constructor. The cast
        // requires the image's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_image.getLayoutParams();
        params.height = coloumWidth;
        params.width = coloumWidth;
        iv_image.setLayoutParams(params);
        return convertView;
    }

}
