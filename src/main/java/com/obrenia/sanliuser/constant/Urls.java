/*
 * Server endpoint paths collected in one place, grouped by prefix: index/ for login, registration,
 * codes, banners and feedback, appUser/ for profile, resume, payment details and commission
 * requests, post/ for posts and video/ for video lists, details and praise. Every path lacks a
 * leading slash and the base address ends in one, so plain concatenation forms a full address.
 */
package com.obrenia.sanliuser.constant;

public class Urls {

    public static final String BASE_URL = "https://www.server.example/slsp/api/";

    //登陆
    public static final String LOGIN = "index/login";

    public static final String LOGINPLUS = "index/loginPlus";
    //注册
    public static final String REGISTER = "index/register";
    //绑定手机号码
    public static final String BINDINGMOBILE = "index/bindingMobile";
    //发送验证码
    public static final String SEND_CODE = "index/sendCode";
    //查看验证码是否有效
    public static final String CHECKCODESTATUS = "index/checkCodeStatus";
    //忘记密码
    public static final String FORGETPWD = "index/forgetPwd";

    //banner
    public static final String BANNER = "index/listBanner";

    /**
     * The path asks the server for its province list.
     */
    public static final String CITYLIST = "index/listProvince";
    //获取用户信息
    public static final String USERINFO = "appUser/info";

    //编辑用户信息
    public static final String MODIFYINFO = "appUser/modifyInfo";
    //编辑头像
    public static final String MODIFYAVATAR = "appUser/modifyAvatar";
    //录入支付宝相关信息
    public static final String MODIFYALIPAYINFO = "appUser/modifyAliPayInfo";
    //修改密码
    public static final String MODIFYPASSWORD = "appUser/modifyPassword";
    //获得信息列表
    public static final String GAINLIST = "appUser/gainList";
    //用户申请提取佣金
    public static final String APPLYMONEY = "appUser/applyMoney";
    //添加意见反馈
    public static final String ADDFEEDBACK = "index/addFeedBack";

    //发送简历
    public static final String SENDRESUME = "appUser/sendResume";
    //获取简历信息
    public static final String RESUME_INFO = "appUser/resume/info";
    //编辑简历
    public static final String RESUME_MODIFYINFO = "appUser/resume/modifyInfo";
    //查询用户投递的简历列表
    public final static String RESUME_SENDLIST = "appUser/sendList";

    //发布动态
    public final static String POST_SENDPOST = "post/sendPost";
    //动态列表
    public final static String POST_LIST = "post/list";

    //修改简历头像
    public final static String MODIFYRESUMEAVATAR = "appUser/modifyResumeAvatar";
    //修改简历图片
    public final static String MODIFYRESUMEIMG = "appUser/modifyResumeImg";

    //点赞
    public static final String VIDEO_PRAISE = "video/praise";
    //视频分类
    public static final String VIDEO_TYPE_LIST = "video/type/list";
    //获得视频
    public static final String VIDEO_GAIN = "video/gain";
    //获取所有视屏列表
    public static final String VIDEO_LIST = "video/list";
    //获取单个视频详情
    public static final String VIDEO_INFO = "video/info";
    //获得视频列表[仅市级联动]
    public static final String VIDEO_GAIN_LIST = "video/gain/list";
    //获得视频列表[省市县联动]
    public static final String VIDEO_GAIN_NEWLIST = "video/gain/newList";



}
