/*
 * Holds the data part of an APIResponse: a list whose element type APICallback can refine, a Page,
 * and single UserBean, ResumeBean and VideoBean records.
 */
package com.obrenia.sanliuser.http;

import com.obrenia.sanliuser.bean.Page;
import com.obrenia.sanliuser.bean.ResumeBean;
import com.obrenia.sanliuser.bean.UserBean;
import com.obrenia.sanliuser.bean.VideoBean;

import java.io.Serializable;
import java.util.List;

public class MapData<T> implements Serializable {

    private static final long serialVersionUID = 2L;
    public List<T> list;
    public Page page;
    public UserBean userInfo;
    public ResumeBean resumeInfo;
    public VideoBean videoInfo;
}
