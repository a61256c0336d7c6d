/*
 * Home-screen nearby-video list that reuses MoreVideoAdapter's rows, only fixing its mode argument
 * to 0.
 */
package com.obrenia.sanliuser.select;

import android.content.Context;

import com.obrenia.sanliuser.bean.VideoBean;

import java.util.List;

/**
 * 首页附近视频: 同 MoreVideoAdapter 的服务器列表 (flag 0)
 */
public class SelectAdapter extends MoreVideoAdapter {

    public SelectAdapter(Context context, List<VideoBean> list) {
        super(context, list, 0);
    }
}
