/*
 * String constants shared across the app: short key names, a store name, two regular expressions
 * for checking input, a name-length number and an update query address.
 */
package com.obrenia.sanliuser.constant;

public class Constant {


    /**
     * Unlike the other constants this one is not final, so any code can reassign it at run time.
     */
    public static String   SP_NAME = "YiCiYuan";

    public final static  String DATA = "data";
    public final static  String DATA2 = "data2";
    public final static  String ISFRISTPERMISSION = "permission";
    public final static  String KEY_GUIDE_ACTIVITY = "guide_activity";
    public final static  String UserID = "id";
    public final static  String PHONE = "phone";
    public final static  String AGE = "age";
    public final static String NICKNAME="nickName";
    public final static String SEX="sex";
    public final static  String CITYID = "cityId";
    public final static  String DISTRICTID = "district";
    public static final String HEADPATH = "headpath";
    public static final String EMAil = "email";
    public static final String ISEMAIL = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
    public static final  String ISTHIRDLOGIN = "isthirdlogin";

    public static final int NAMELENGTH = 10;
    public static final  String GPS = "city";
    public static final  String UPDATEURL = "http://api.fir.im/apps/latest/YOUR_APP_ID?api_token=YOUR_API_TOKEN";
    /**
     * 电话验证的正则表达式，规则：1开头，第二位数字可以是3/4/5/7/8，后面跟着9个0~9之间的数字
     */
    public static final String TELREGEX = "^(1([34578][0-9]))\\d{8}$";

    public static final String PAYNAME = "payname";
    public static final String PAYNUMBER = "paynumber";

    public static final String ISLOGIN = "isLogin";
    public static final String VIDEOHLIST = "videoList";







}
