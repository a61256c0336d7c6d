package com.obrenia.sanliuser.bean;

import java.io.Serializable;

/**
 * A home banner: it opens its video when videoId is set, else its link.
 */
public class BannerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cover;
    private String videoId;
    private String linkUrl;

    public String getCover() {
        return cover;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
