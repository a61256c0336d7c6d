/*
 * List adapter for community posts. Each row shows the author's avatar and name, a relative post
 * time, the text, and a nested grid of the post's images. The grid's column count and cell width
 * are chosen from how many images there are, and a new GridAdapter is built on every row bind.
 */
package com.obrenia.sanliuser.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.PostBean;
import com.obrenia.sanliuser.utils.DateUtils;
import com.obrenia.sanliuser.utils.DisplayUtil;
import com.obrenia.sanliuser.utils.FrescoUtil;
import com.obrenia.sanliuser.utils.ViewHolder;
import com.obrenia.sanliuser.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, keeping the same object, so the
     * owner's changes show after notifyDataSetChanged.
     */
    private List<PostBean> list = new ArrayList<PostBean>();
    /**
     * Cell width chosen by initGrid for the current row and passed to that row's GridAdapter.
     */
    int width = 0;


    public CommunityAdapter(Context context, List<PostBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        // A row is inflated only when no recycled one is offered. Every field below is rewritten,
        // so nothing from a previous post stays visible.
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.item_community, null);
        SimpleDraweeView sdv_head = ViewHolder.get(view, R.id.sdv_head);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        TextView tv_content = ViewHolder.get(view, R.id.tv_content);
        NoScrollGridView gridView = ViewHolder.get(view, R.id.gridView);
        PostBean postBean=list.get(i);
        FrescoUtil.setImg(mContext,sdv_head,postBean.getAuthorAvatar());
        tv_name.setText(postBean.getAuthorName());
        if (postBean.getCreateTime()!=null) {
            Date date=new Date();
            // createTime must be a decimal millisecond timestamp string; anything else makes
            // parseLong throw NumberFormatException.
            date.setTime(Long.parseLong(postBean.getCreateTime()));
            String time= DateUtils.fromToday(date);
            // The zero-minute text from DateUtils.fromToday is replaced by the just-now label.
            if (time.equals("0分钟前"))
                tv_time.setText("刚刚");
            else
                tv_time.setText(time);
        } else {
            // Clears any time left over from a recycled row.
            tv_time.setText("");
        }
        tv_content.setText(postBean.getContent());

        gridView.setVisibility(View.VISIBLE);
        initGrid(gridView,postBean.getPostImageList());
        return view;
    }
    private void initGrid(GridView gridView, List<PostBean.PostImageListEntity> imageList) {
        // The layout follows the image count. One image fills a single full-width column, 2 or 4
        // images use two columns, and 3, 5 or more use three. An empty list also falls to three
        // columns. For example, if DisplayUtil.getWidth reports 1080, four images get cells of 540
        // less the dip2px offset.
        switch (imageList.size()) {
            case 1:
                gridView.setNumColumns(1);
                width = DisplayUtil.getWidth(mContext);
                break;
            case 2:
                gridView.setNumColumns(2);
                width = (DisplayUtil.getWidth(mContext) / 2) - DisplayUtil.dip2px(mContext, 0);
                break;
            case 4:
                gridView.setNumColumns(2);
                width = (DisplayUtil.getWidth(mContext) / 2) - DisplayUtil.dip2px(mContext, 0);
                break;
            default:
                gridView.setNumColumns(3);
                width = ((DisplayUtil.getWidth(mContext)-0) / 3) - DisplayUtil.dip2px(mContext, 0);
                break;
        }
        GridAdapter gridAdapter = new GridAdapter(mContext, imageList, width);
        gridView.setAdapter(gridAdapter);

        // The nested grid is made non-clickable, unpressed and disabled so it does not respond to
        // taps itself.
        gridView.setClickable(false);
        gridView.setPressed(false);
        gridView.setEnabled(false);
    }
}
