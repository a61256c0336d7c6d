/*
 * Supplies the cells for up to 12 images, plus a trailing "add photo" cell while fewer than 12 are
 * present. Each image cell loads its picture with Glide and has a delete button that reports its
 * position through DeleteListener. The caller owns the list and must notify the adapter after
 * changing it.
 */
package com.obrenia.sanliuser.personnal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.ImageBean;
import com.obrenia.sanliuser.utils.ViewHolder;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<ImageBean> list;
    DeleteListener listener;
    public ImageAdapter(Context context, List<ImageBean> list,DeleteListener listener) {
        this.context=context;
        this.list=list;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        // With 3 images there are 4 cells, and the last one, at position 3, is the add cell. With
        // 12 or more images there are 12 cells and no add cell.
        return list.size()<12?list.size()+1:12;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored. So no image or
        // visibility carries over from an earlier row, and a null entry stays blank.
        view= LayoutInflater.from(context).inflate(R.layout.item_list_image,null);
        final ImageView iv_image=ViewHolder.get(view,R.id.iv_image);
        ImageView iv_image_delete=ViewHolder.get(view,R.id.iv_image_delete);
        // The add cell sits at index list.size(), which exists only while getCount added it.
        if(i==list.size()){
            iv_image.setImageResource(R.mipmap.ic_add_photo);
            iv_image_delete.setVisibility(View.GONE);
        }else{
            if(list.get(i)!=null){
                Glide.with(context)
                        .load(list.get(i).getImgsrc())
                        .placeholder(R.mipmap.bg_downfail_square)
                        .error(R.mipmap.bg_downfail_square)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .into(iv_image);
            }
            iv_image_delete.setVisibility(View.VISIBLE);
        }
        // Attached on every cell, but the add cell's button is hidden. For image cells, i is also
        // the index in list.
        iv_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.delete(i);
                }
            }
        });
        return  view;
    }

    //删除图片的回调
    public interface DeleteListener{
       void delete(int position);
    }
}
