/*
 * One type reused for several server lists, so a given reply fills only some fields and the rest
 * stay null. Most fields are read-only. Setters exist only for id, name, cover, typeName,
 * duration, price and isGet, which callers can change on a local copy.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;

/**
 * A video, a video type (id, name, cover) or a sent-resume row (the video* fields), as the
 * server sends them. Flags are "0"/"1" strings; duration is in seconds.
 */
public class VideoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String cover;
    private String url;
    private String synopsis;
    private String typeName;
    /**
     * Seconds as text: "125" becomes 2 min 5 s after Integer.parseInt and division by 60.
     */
    private String duration;
    private String price;
    private String playNum;
    private String praiseNum;
    private String treadNum;
    /**
     * These flags are Strings, so "1".equals(isPraise) is true only for a set flag and treats null
     * as unset without throwing.
     */
    private String isPraise;
    private String isTread;
    private String isGet;
    private String isSend;
    private String sendType;
    private String endTime;
    /**
     * A sent-resume row names its video through these video* fields, while a plain video uses id,
     * name, cover and duration.
     */
    private String videoId;
    private String videoName;
    private String videoCover;
    private String videoDuration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPlayNum() {
        return playNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getTreadNum() {
        return treadNum;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getIsTread() {
        return isTread;
    }

    public String getIsGet() {
        return isGet;
    }

    /**
     * Lets a screen mark the video locally without reloading; use "1" or "0" to match the server's
     * flags.
     */
    public void setIsGet(String isGet) {
        this.isGet = isGet;
    }

    public String getIsSend() {
        return isSend;
    }

    public String getSendType() {
        return sendType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoDuration() {
        return videoDuration;
    }
}
