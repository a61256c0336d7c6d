/*
 * A stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media), called members only:
 * the picture of a share, by its url.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
