package com.dou361.ijkplayer.bean;

/**
 * One playable stream of a video.
 */
public class VideoijkBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
