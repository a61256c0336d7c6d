/*
 * Serializable holder for three public strings, url, lable and num, set directly by callers.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;

public class ClassifyBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String url;
    public String lable;
    public String num;
}
