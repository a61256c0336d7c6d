/*
 * Serializable ranking row holding a head image url, a name and a sum kept as a string.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;

public class RankBean implements Serializable {
    private static final long serialVersionUID = 8682674788506891598L;
    public String headUrl;
    public String name;
    public String sum;
}
