/*
 * Serializable post record holding the author head image url, name, time and content as strings,
 * plus a list of ImageBean pictures.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;
import java.util.List;

public class CommunityBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String headUrl;
    public String name;
    public String time;
    public String content;
    public List<ImageBean> imageList;
}
