/*
 * Serializable image record with public url and picUrl strings and a private imgsrc. imgsrc is the
 * field ImageGridAdapter loads into its grid cells.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String url;
    public String picUrl;
    private String imgsrc;

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }
}
