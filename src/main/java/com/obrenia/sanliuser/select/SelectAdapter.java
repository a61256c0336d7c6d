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

import java.util.List;

/**
 * 首页附近视频: 封面、标题、"#类型/时长" 和奖励 (同 MoreVideoAdapter 的 flag 0)
 */
public class SelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoBean> list;

    public SelectAdapter(Context context, List<VideoBean> list) {
        mContext = context;
        this.list = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select, null);
        }
        SimpleDraweeView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tv_lable = ViewHolder.get(convertView, R.id.tv_lable);
        TextView tv_titile = ViewHolder.get(convertView, R.id.tv_titile);
        TextView tv_award = ViewHolder.get(convertView, R.id.tv_award);
        VideoBean data = list.get(position);
        FrescoUtil.setImg(mContext, iv_pic, data.getCover());
        tv_lable.setText("#" + data.getTypeName() + "/" + DateUtils.time(data.getDuration()));
        tv_titile.setText(data.getName());
        // "0" unclaimed (red), "1" claimed (blue), otherwise "暂无奖励" (gray) when an end time is
        // present. A recycled row is reset first so no award is left from another video.
        tv_award.setVisibility(View.VISIBLE);
        if ("0".equals(data.getIsGet())) {
            setAward(tv_award, "奖励：￥" + data.getPrice(), R.color.red_f7, R.mipmap.ic_award_red);
        } else if ("1".equals(data.getIsGet())) {
            setAward(tv_award, "已奖励：￥" + data.getPrice(), R.color.theme, R.mipmap.ic_award_blue);
        } else if (!TextUtils.isEmpty(data.getEndTime())) {
            setAward(tv_award, "暂无奖励", R.color.gray_91, R.mipmap.ic_award_black);
        } else {
            tv_award.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void setAward(TextView tv_award, String text, int color, int icon) {
        tv_award.setText(text);
        tv_award.setTextColor(ContextCompat.getColor(mContext, color));
        Drawable img = ContextCompat.getDrawable(mContext, icon);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        tv_award.setCompoundDrawables(img, null, null, null);
    }
}
