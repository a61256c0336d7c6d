/*
 * Feeds an expandable list with earnings grouped by month. Each GainBean is one group whose header
 * shows its month, and each entry of that bean's gain list is a child row showing content, time
 * and the amount with a "+" in front. Counts are read live from the beans held by reference, so
 * the adapter reflects whatever the list holds when the view asks. Ids are plain positions and are
 * declared unstable, and child rows cannot be selected.
 */
package com.obrenia.sanliuser.personnal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.GainBean;
import com.obrenia.sanliuser.utils.ViewHolder;

import java.util.List;

/**
 * 收益明细: 每月一组, 组内是该月的每笔收益
 */
public class ProfitAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<GainBean> list;

    public ProfitAdapter(Context context, List<GainBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Read from the bean's current gain list, so a group with an empty list shows its header
        // and no rows.
        return list.get(groupPosition).getGainList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getGainList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are only positions, so they identify a group only until the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of every group is 0); hasStableIds
        // reports false accordingly.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reused header rows only get their month text replaced.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profit_group, null);
        }
        TextView tv_month = ViewHolder.get(convertView, R.id.tv_month);
        tv_month.setText(list.get(groupPosition).getMonth());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profit_child, null);
        }
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
        // Each call reads the bean again by both positions, so rows always match the list's
        // current contents.
        GainBean.GainListBean data = list.get(groupPosition).getGainList().get(childPosition);
        tv_content.setText(data.getGainContent());
        tv_time.setText(data.getGainCreateTime());
        // The amount is shown as given with a plus in front, so "12.50" becomes "+12.50".
        tv_money.setText("+" + data.getGainMoney());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display only.
        return false;
    }
}
