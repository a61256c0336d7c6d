/*
 * A stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean), called members
 * only: the platforms, each with the package of its app.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"), SINA("com.sina.weibo");

    /** The platform's app, which must be installed to use it */
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
