/*
 * A stand-in for the Umeng share SDK's Config (com.umeng.socialize), called members only.
 */
package com.umeng.socialize;

public class Config {
    /** The Sina Weibo sign-in callback page. */
    public static String REDIRECT_URL = "";
}
