/*
 * Drives a combined sign-in and sign-up screen: two tabs switch between a phone-and-password form
 * and a phone-and-SMS-code form, and one shared button checks whichever form isLogin says is
 * showing. Valid input opens a progress dialog and calls WebServiceApi with this activity as the
 * callback. OnSuccessData then branches on the request tag to start the code countdown, open the
 * password-setting screen, or store the returned user profile through SharedPreferencesUtils.
 * Social sign-in goes through UMShareAPI, whose profile callback feeds loginOther, and
 * onActivityResult relays results to that SDK. After a sign-in, the "data" extra read into flag
 * decides between opening MainActivity and returning RESULT_OK to the caller.
 */
package com.obrenia.sanliuser.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.bean.UserBean;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity{

    /**
     * Points at the most recently created instance; assigned in onCreate.
     */
    public static Activity instance = null;
    private ImageView iv_back;
    /**
     * 登陆 注册 切换选项卡
     */
    private LinearLayout ll_longin_tab, ll_register_tab;
    private TextView tv_login, tv_register, tv_foget, tv_getcaptcha, tv_service, tv_login_register;
    private EditText et_account, et_password;
    private EditText et_phone, et_captcha;
    private ImageView iv_password;
    private ImageView iv_login, iv_register;
    private CheckBox cb_read;
    private ImageView iv_weixin, iv_weibo, iv_qq;
    private LinearLayout ll_longin, ll_register;
    /**
     * 登陆
     */
    private boolean isLogin = true;//是否为登陆分页面   注册分页面
    /**
     * Tracks whether the password field currently shows plain text; flipped by the eye icon in
     * onClick.
     */
    private boolean isShowPassWord = false;
    /**
     * 注册
     */
    private String phoneNumber, captcha;

    /**
     * Copied from the "data" intent extra. 0, which is also the default when the extra is absent,
     * means finish by opening MainActivity. Any other value means hand RESULT_OK back to the
     * caller.
     */
    private int flag;

    /**
     * UMENG 第三方登录
     */
    //微信 qq 微博
    private UMShareAPI mShareAPI = null;
    /**
     * These profile fields are overwritten by userInfoAuthListener on each social sign-in and then
     * passed to loginOther.
     */
    private String nikeName;
    private String profile_image_url = null;
    //用户的唯一标识
    private String openid = null;
    //第三方类别  1.微信登录 2.微博登录 3.QQ登录
    private String type = null;
    //用户性别标识 0为男性 1为女性
    private String gender = null;
    private String headpath;
    private String coin;
    private String level;
    private String userId;
    private String iscreator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_register);
        instance = this;
        flag = getIntent().getIntExtra("data", 0);
        initView();
        // 初始化
        mShareAPI = UMShareAPI.get(this);
    }

    private void initView() {
        ll_longin_tab = (LinearLayout) findViewById(R.id.ll_longin_tab);
        ll_register_tab = (LinearLayout) findViewById(R.id.ll_register_tab);
        tv_login = (TextView) findViewById(R.id.tv_login);
        iv_login = (ImageView) findViewById(R.id.iv_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        iv_register = (ImageView) findViewById(R.id.iv_register);

        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        tv_foget = (TextView) findViewById(R.id.tv_foget);
        ll_longin = (LinearLayout) findViewById(R.id.ll_longin);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_captcha = (EditText) findViewById(R.id.et_captcha);
        tv_getcaptcha = (TextView) findViewById(R.id.tv_getcaptcha);
        cb_read = (CheckBox) findViewById(R.id.cb_read);
        tv_service = (TextView) findViewById(R.id.tv_service);

        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);

        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        tv_login_register = (TextView) findViewById(R.id.tv_login_register);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        //下划线
        tv_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tv_service.getPaint().setAntiAlias(true);

        // Both tabs share one handler; each selects its own form through Choose().
        ll_longin_tab.setOnClickListener(this);
        ll_register_tab.setOnClickListener(this);
        iv_password.setOnClickListener(this);
        tv_foget.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_weibo.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        tv_getcaptcha.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Base class click handling runs before this screen's own cases, which are chosen by the
        // clicked view's id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back://返回
                onBackPressed();
                break;
            case R.id.ll_longin_tab://登录选项卡**************************************************************************
                Choose(true);
                break;
            case R.id.ll_register_tab://注册选项卡******************************************************************************

                Choose(false);
                break;
            case R.id.iv_password://密码开关*************************************************************************************
                // Each press flips the flag and swaps both the icon and the input type, between
                // the visible-password and masked-password variations.
                isShowPassWord = !isShowPassWord;
                if (isShowPassWord) {
                    iv_password.setImageResource(R.mipmap.ic_show_password);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    iv_password.setImageResource(R.mipmap.ic_hide_password);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.tv_foget://忘记密码
                newActivity(ForgetPasswordActivity.class);
                break;
            case R.id.tv_service://查看协议
                newActivity(AgreementActivity.class);
                break;
            case R.id.tv_getcaptcha://获取验证码
                // Reads the register form's phone field, not the login account field.
                String mobile = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u60a8\u7684\u624b\u673a\u53f7", Toast.LENGTH_SHORT);
                    return;
                }
                // Accepts exactly 11 digits that start with 1 and whose second digit is 3, 4, 5, 7
                // or 8. For example, "13812345678" passes, "12812345678" fails on the second
                // digit, and "1381234567" fails for having 10 digits.
                if (!mobile.matches("^(1([34578][0-9]))\\d{8}$")) {
                    ToastUtil.showToast(this, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog stays up until OnSuccessData, OnFailureData or OnErrorData closes it.
                // The reply is handled in the case labelled as sending the code (tag 1).
                DialogUtils.show("", this);
                WebServiceApi.getInstance().sendCode(mobile, "1", "0", this);
                break;
            case R.id.iv_weixin://微信登录
                //判断微信客户端是否安装
                boolean isInstall = mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
                // WeChat sign-in starts only after the client is found to be installed; Weibo and
                // QQ below call getPlatformInfo without that check.
                if (isInstall){
                    // getPlatformInfo reports the user's profile to userInfoAuthListener, which
                    // builds the loginOther request.
                    mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, userInfoAuthListener);
                }else {
                    ToastUtil.showToast(this, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.iv_weibo://微博登录
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, userInfoAuthListener);
                break;
            case R.id.iv_qq://qq登录
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, userInfoAuthListener);
                break;
            case R.id.tv_login_register:
                // isLogin, set by Choose, decides which form this single button submits.
                if (isLogin) {
                    //登录模块
                    canLogin();
                } else {
                    //注册模块
                    canRegister();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登陆选项卡
     * 和
     * 注册选项卡
     */
    private void Choose(boolean login) {
        // Stores the mode that the submit button reads, then hides the other form with GONE. The
        // tab indicators use INVISIBLE, which keeps their space, so the tab row does not shift.
        isLogin = login;
        if (isLogin) {
            ll_longin.setVisibility(View.VISIBLE);
            ll_register.setVisibility(View.GONE);
            tv_login.setTextColor(ContextCompat.getColor(this, R.color.white));
            iv_login.setVisibility(View.VISIBLE);
            tv_register.setTextColor(ContextCompat.getColor(this, R.color.white_ed));
            iv_register.setVisibility(View.INVISIBLE);
            tv_login_register.setText(R.string.login);
        } else {
            ll_longin.setVisibility(View.GONE);
            ll_register.setVisibility(View.VISIBLE);
            tv_login.setTextColor(ContextCompat.getColor(this, R.color.white_ed));
            iv_login.setVisibility(View.INVISIBLE);
            tv_register.setTextColor(ContextCompat.getColor(this, R.color.white));
            iv_register.setVisibility(View.VISIBLE);
            tv_login_register.setText(R.string.register);
        }
    }

    /**
     * 登陆验证
     */
    private void canLogin() {
        // Checks run in order and stop at the first failure with a toast: empty phone, bad phone
        // format (same pattern as the code request), then empty password. Values are trimmed
        // first, so a password made only of spaces counts as empty.
        String phonenumber = et_account.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(phonenumber)) {
            ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", Toast.LENGTH_SHORT);
            return;
        }
        if (!phonenumber.matches("^(1([34578][0-9]))\\d{8}$")) {
            ToastUtil.showToast(this, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u60a8\u7684\u5bc6\u7801", Toast.LENGTH_SHORT);
            return;
        }
        DialogUtils.show("", this);
        // The reply is handled in the tag 4 case of OnSuccessData.
        WebServiceApi.getInstance().login(phonenumber, password, this);
    }

    /**
     * 注册验证
     */
    private void canRegister() {
        // Stored in fields rather than locals because the tag 2 case of OnSuccessData passes them
        // on to SetPasswordActivity.
        phoneNumber = et_phone.getText().toString().trim();
        captcha = et_captcha.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u60a8\u7684\u624b\u673a\u53f7", Toast.LENGTH_SHORT);
            return;
        }
        if (!phoneNumber.matches("^(1([34578][0-9]))\\d{8}$")) {
            ToastUtil.showToast(this, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT);
            return;
        }
        // The terms box is checked last, so the user only hears about it once the phone number and
        // code are valid.
        if (!cb_read.isChecked()) {
            ToastUtil.showToast(this, "\u8bf7\u52fe\u9009\u6761\u6b3e\u670d\u52a1", Toast.LENGTH_SHORT);
            return;
        }
        DialogUtils.show("", this);
        // This only checks the code; a passing check moves on to SetPasswordActivity in the tag 2
        // case.
        WebServiceApi.getInstance().checkCodeStatus(phoneNumber, captcha, "1", "0", this);

    }

    /**
     * Set when a code is sent, and kept so the countdown can be stopped when the code is accepted
     * or the screen is destroyed.
     */
    CountDownTimer mTimer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays results to the UMeng SDK so it can complete authorizations started by
        // getPlatformInfo and report them to userInfoAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        Log.e("---",apiResponse.data+"|");
        if (apiResponse != null) {
            // tag identifies which request this reply answers.
            switch (tag) {
                case 1://发送验证码

                    DialogUtils.cancle();
                    // The button stays disabled until the TimeCount started below finishes: 60,000
                    // ms in 1,000 ms ticks. This blocks repeat requests for a minute.
                    tv_getcaptcha.setEnabled(false);
                    ToastUtil.showToast(this, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u81f3\u60a8\u624b\u673a,\u8bf7\u6ce8\u610f\u67e5\u6536", Toast.LENGTH_SHORT);
                    mTimer = new TimeCount(1000 * 60, 1000).start();
                    break;
                case 2://检查验证码结果
                    DialogUtils.cancle();
                    Intent intent = new Intent(this, SetPasswordActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("captcha", captcha);
                    startActivityForResult(intent, 1001);
                    // Stops any running countdown and restores the button, so a new code can be
                    // requested straight away.
                    if (mTimer != null) {
                        mTimer.cancel();
                        tv_getcaptcha.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                        tv_getcaptcha.setEnabled(true);
                        tv_getcaptcha.setTextColor(ContextCompat.getColor(this, R.color.theme));
                    }
                    break;
                case 4://登录
                    DialogUtils.cancle();
                    // When the response has no userInfo, nothing is stored and the screen stays
                    // open.
                    if (apiResponse.data.userInfo != null) {
                        UserBean userInfo = apiResponse.data.userInfo;
                        ToastUtil.showToast(this, "\u767b\u5f55\u6210\u529f",  Toast.LENGTH_SHORT);
                        // Saves the login flag and each profile field under fixed keys.
                        SharedPreferencesUtils.getInstance().putBoolean("isLogin", true);
                        SharedPreferencesUtils.getInstance().putString("id", userInfo.getId());
                        SharedPreferencesUtils.getInstance().putString("nickName", userInfo.getNickName());
                        SharedPreferencesUtils.getInstance().putString("headpath", userInfo.getAvatar());
                        SharedPreferencesUtils.getInstance().putString("phone", userInfo.getMobile());
                        SharedPreferencesUtils.getInstance().putString("sex", userInfo.getSex());
                        SharedPreferencesUtils.getInstance().putString("age", userInfo.getAge());
                        SharedPreferencesUtils.getInstance().putString("email", userInfo.getEmail());
                        SharedPreferencesUtils.getInstance().putString("paynumber", userInfo.getAliPayAccount());
                        SharedPreferencesUtils.getInstance().putString("payname", userInfo.getAliPayName());
                        // flag 0 opens MainActivity and closes this screen; otherwise RESULT_OK
                        // goes back to the activity that started this one.
                        if (flag == 0) {
                            newActivity(MainActivity.class);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            onBackPressed();
                        }
                    }
                    break;
                case 25://第三方登录
                    // Mirrors the password-login case, adding the isthirdlogin marker.
                    if (apiResponse.data.userInfo != null) {
                        UserBean userInfo = apiResponse.data.userInfo;
                        ToastUtil.showToast(this, "\u767b\u5f55\u6210\u529f",  Toast.LENGTH_SHORT);
                        SharedPreferencesUtils.getInstance().putBoolean("isLogin", true);
                        //标识为第三方登录
                        SharedPreferencesUtils.getInstance().putBoolean("isthirdlogin", true);
                        SharedPreferencesUtils.getInstance().putString("id", userInfo.getId());
                        SharedPreferencesUtils.getInstance().putString("nickName", userInfo.getNickName());
                        SharedPreferencesUtils.getInstance().putString("headpath", userInfo.getAvatar());
                        SharedPreferencesUtils.getInstance().putString("phone", userInfo.getMobile());
                        SharedPreferencesUtils.getInstance().putString("sex", userInfo.getSex());
                        SharedPreferencesUtils.getInstance().putString("age", userInfo.getAge());
                        SharedPreferencesUtils.getInstance().putString("email", userInfo.getEmail());
                        SharedPreferencesUtils.getInstance().putString("paynumber", userInfo.getAliPayAccount());
                        SharedPreferencesUtils.getInstance().putString("payname", userInfo.getAliPayName());
                        if (flag == 0) {
                            newActivity(MainActivity.class);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            onBackPressed();
                        }
                    }
                    break;
            }
        }


    }

    @Override
    public void OnFailureData(String msg, Integer tag) {
        super.OnFailureData(msg, tag);
        // Closes the progress dialog opened before each request, so a failed call does not leave
        // it showing.
        DialogUtils.cancle();
    }

    @Override
    public void OnErrorData(String errorData, Integer tag) {
        super.OnErrorData(errorData, tag);
        // Same as OnFailureData: the dialog is closed for error replies too.
        DialogUtils.cancle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would go on updating this closed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 倒计时器
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Greys the button and shows the whole seconds left. Integer division drops the
            // remainder, so 45,300 ms shows as "45 s".
            tv_getcaptcha.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.gray_9c));
            tv_getcaptcha.setText((millisUntilFinished) / 1000 + " s");
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button disabled in the tag 1 case and restores its theme colour and
            // label.
            tv_getcaptcha.setEnabled(true);
            tv_getcaptcha.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.theme));
            tv_getcaptcha.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
        }
    }


    /**
     * Umeng 第三方登录
     */
    private UMAuthListener userInfoAuthListener = new UMAuthListener() {

        // Receives the platform's profile map. Each branch reads that platform's id key ("id" for
        // Weibo, "openid" for the others), avatar and screen name. It maps gender to "0" or "1" by
        // comparing against a platform-specific value, and sets type to the code listed on the
        // type field. The collected values then go to loginOther, whose reply is handled under tag
        // 25.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            if (platform.equals(SHARE_MEDIA.WEIXIN)){//微信
                openid = map.get("openid");
                profile_image_url = map.get("profile_image_url");
                nikeName = map.get("screen_name");
                //微信用户性别标识 0 男性  1女性
                gender = map.get("gender").equals("1") ? "0" : "1";
                type = "1";

            }else if (platform.equals(SHARE_MEDIA.QQ)){//QQ
                openid = map.get("openid");
                profile_image_url = map.get("profile_image_url");
                nikeName = map.get("screen_name");
                //QQ用户性别标识 0 男性  1女性
                gender = map.get("gender").equals("\u7537") ? "0" : "1";
                type = "3";

            }else if(platform.equals(SHARE_MEDIA.SINA)){//微博
                openid = map.get("id");
                profile_image_url = map.get("profile_image_url");
                nikeName = map.get("screen_name");
                //新浪微博 m男性
                gender = map.get("gender").equals("m") ? "0" : "1";
                type = "2";
            }


            Log.e("map==",new Gson().toJson(map));
            //第三方登录接口
            WebServiceApi.getInstance().loginOther(openid, type, profile_image_url, nikeName,LoginActivity.this);
        }

        // Errors and cancels are ignored, so a failed or abandoned social sign-in leaves the
        // screen unchanged with no message.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
}
