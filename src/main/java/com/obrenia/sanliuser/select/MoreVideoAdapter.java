/*
 * Binds VideoBean items to item_more_video rows for the list shown by MoreSelectActivity, choosing
 * getters and the award display by the flag passed in. The adapter keeps the caller's list object
 * and reads it on every getCount and getView call. The owner therefore changes that list and calls
 * notifyDataSetChanged to refresh the rows. Rows are recycled, so each branch must overwrite every
 * view it uses.
 */
package com.obrenia.sanliuser.select;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.VideoBean;
import com.obrenia.sanliuser.utils.DateUtils;
import com.obrenia.sanliuser.utils.FrescoUtil;
import com.obrenia.sanliuser.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoreVideoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This initial list is replaced by the constructor's argument.
     */
    private List<VideoBean> list = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime, so a recycled row was always bound in the same mode. That
     * is why flag 2 can set views GONE without the other branches making them visible again.
     */
    private int flag;

    public MoreVideoAdapter(Context context, List<VideoBean> list,int flag) {
        mContext = context;
        this.list =list;
        this.flag= flag;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and 0 from getItemId, so callers read items by position from the list
        // they passed in, as MoreSelectActivity does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. A recycled row keeps its
            // old contents until the branches below overwrite them.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_video, null);
        }
        SimpleDraweeView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tv_lable = ViewHolder.get(convertView, R.id.tv_lable);
        TextView tv_titile = ViewHolder.get(convertView, R.id.tv_titile);
        TextView tv_award = ViewHolder.get(convertView, R.id.tv_award);
        View line = ViewHolder.get(convertView, R.id.line);
        VideoBean data = list.get(position);
        // Award state comes from getIsGet: "0" is unclaimed (red), "1" is claimed (blue).
        // Otherwise the gray "暂无奖励" state applies only when an end time is present. If none of
        // these match, tv_award is left blank.
        if (flag==0){
            FrescoUtil.setImg(mContext, iv_pic, data.getCover());
            // The label is "#", the type name, "/" and the duration as formatted by
            // DateUtils.time.
            tv_lable.setText("#" + list.get(position).getTypeName() + "/" + DateUtils.time(list.get(position).getDuration()));
            tv_titile.setText(data.getName());
            if ("0".equals(data.getIsGet())) {
                tv_award.setText("奖励：￥" + data.getPrice());
                tv_award.setTextColor(ContextCompat.getColor(mContext, R.color.red_f7));
                Drawable img = mContext.getResources().getDrawable(R.mipmap.ic_award_red);
                // setCompoundDrawables draws a drawable within its own bounds, so the bounds are
                // first set to the drawable's minimum size; otherwise the icon would have empty
                // bounds.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                tv_award.setCompoundDrawables(img, null, null, null);
            }else if ("1".equals(data.getIsGet())) {
                tv_award.setText("已奖励：￥" + data.getPrice());
                tv_award.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
                Drawable img = mContext.getResources().getDrawable(R.mipmap.ic_award_blue);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                tv_award.setCompoundDrawables(img, null, null, null);
            }else if (!TextUtils.isEmpty(data.getEndTime())) {
                tv_award.setText("暂无奖励");
                tv_award.setTextColor(ContextCompat.getColor(mContext, R.color.gray_91));
                Drawable img = mContext.getResources().getDrawable(R.mipmap.ic_award_black);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                tv_award.setCompoundDrawables(img, null, null, null);
            }else {
                // The text and icon are cleared because a recycled row may still show the previous
                // item's award.
                tv_award.setText("");
                tv_award.setCompoundDrawables(null, null, null, null);
            }
        }else if (flag==1){
            // Flag 1 items carry their cover, duration and name in the video-prefixed fields. The
            // award always shows in the unclaimed red style with the price.
            FrescoUtil.setImg(mContext, iv_pic, data.getVideoCover());
            tv_lable.setText("#" + list.get(position).getTypeName() + "/" + DateUtils.time(list.get(position).getVideoDuration()));
            tv_titile.setText(data.getVideoName());
            tv_award.setText("奖励：￥" + data.getPrice());
            tv_award.setTextColor(ContextCompat.getColor(mContext, R.color.red_f7));
            Drawable img = mContext.getResources().getDrawable(R.mipmap.ic_award_red);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tv_award.setCompoundDrawables(img, null, null, null);
        }else if (flag==2){
            // In flag 2 rows the award text and the divider are hidden, and only the cover, label
            // and title are set.
            tv_award.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            FrescoUtil.setImg(mContext, iv_pic, data.getCover());
            tv_lable.setText("#" + list.get(position).getTypeName() + "/" + DateUtils.time(list.get(position).getDuration()));
            tv_titile.setText(data.getName());
        }



        return convertView;
    }

}
