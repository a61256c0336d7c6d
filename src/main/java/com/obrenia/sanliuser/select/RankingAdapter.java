/*
 * Lists ranking entries below the top three, each row showing rank number, avatar, nickname and
 * money from one UserBean. The rank comes from the row position alone, so the list must already
 * start at the fourth-placed user and be in rank order. Rows are recycled and their child views
 * are cached through ViewHolder.
 */
package com.obrenia.sanliuser.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.UserBean;
import com.obrenia.sanliuser.utils.FrescoUtil;
import com.obrenia.sanliuser.utils.ViewHolder;

import java.util.List;

/**
 * 排行榜第四名起: list 已去掉前三名, 所以名次是 position + 4
 */
public class RankingAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserBean> list;

    public RankingAdapter(Context context, List<UserBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // No item and a constant id of 0 are reported; look users up by position in the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ranking, null);
        }
        TextView tv_rank = ViewHolder.get(convertView, R.id.tv_rank);
        SimpleDraweeView sdv_avatar = ViewHolder.get(convertView, R.id.sdv_avatar);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
        UserBean data = list.get(position);
        // Position 0 shows rank 4 and position 6 shows rank 10; removing an entry renumbers every
        // row after it.
        tv_rank.setText(String.valueOf(position + 4));
        // A null or empty avatar address clears the image.
        FrescoUtil.setImg(mContext, sdv_avatar, data.getAvatar());
        tv_name.setText(data.getNickName());
        tv_money.setText(data.getMoney());
        return convertView;
    }
}
