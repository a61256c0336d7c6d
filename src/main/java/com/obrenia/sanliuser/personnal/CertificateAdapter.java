/*
 * Feeds a list or grid with one row per certificate image of a resume, each row loading that
 * image's URL through FrescoUtil into a SimpleDraweeView. Rows are recycled, and their child views
 * are found through ViewHolder's tag cache, so a reused row only has its image replaced. The list
 * is held by reference, so changes to it show once the adapter is notified.
 */
package com.obrenia.sanliuser.personnal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.ResumeBean;
import com.obrenia.sanliuser.utils.FrescoUtil;
import com.obrenia.sanliuser.utils.ViewHolder;

import java.util.List;

/**
 * 简历的证书图片, 点击放大由 ResumeActivity 处理
 */
public class CertificateAdapter extends BaseAdapter {
    private Context mContext;
    private List<ResumeBean.ImageBean> list;

    public CertificateAdapter(Context context, List<ResumeBean.ImageBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // No item and a constant id of 0 are reported, so click handling has to look entries up by
        // position in its own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the layout's own root layout_ attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_certificate, null);
        }
        SimpleDraweeView sdv_certificate = ViewHolder.get(convertView, R.id.sdv_certificate);
        // A null or empty URL clears the image instead of failing.
        FrescoUtil.setImg(mContext, sdv_certificate, list.get(position).getUrl());
        return convertView;
    }
}
