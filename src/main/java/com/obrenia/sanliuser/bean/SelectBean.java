/*
 * Serializable item with url, title, award, time, state and id, all public strings set directly.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;

public class SelectBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String url;
    public String title;
    public String award;
    public String time;
    public String state;
    public String id;
}
