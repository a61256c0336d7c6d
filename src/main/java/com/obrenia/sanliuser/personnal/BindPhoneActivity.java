/*
 * Binds a phone number in two steps. "Get code" checks the number and asks the server to text a
 * code; "submit" checks the number and code and asks the server to verify them. Replies come back
 * through OnSuccessData and are told apart by tag. Tag 1 disables the code button and starts a
 * 60-second TimeCount. Tag 2 passes the number and code to SetPasActivity and closes this screen,
 * and the fields phoneNumber and captcha carry those values from canNext to that step.
 */
package com.obrenia.sanliuser.personnal;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

//绑定手机号
public class BindPhoneActivity extends BaseActivity {
    private TextView tv_getcaptcha,tv_submit;
    private EditText et_phone,et_captcha;
    CountDownTimer mTimer;
    private String phoneNumber,captcha;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bind_phone);
        initView();
    }

    private void initView() {
        initTitleBar("绑定手机号");
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_captcha=(EditText)findViewById(R.id.et_captcha);
        tv_getcaptcha=(TextView)findViewById(R.id.tv_getcaptcha);
        tv_submit=(TextView)findViewById(R.id.tv_submit);
        tv_getcaptcha.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_getcaptcha:
                // This local hides the field of the same name, so asking for a code leaves alone
                // the number later forwarded to SetPasActivity.
                String phoneNumber = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)){
                    ToastUtil.showToast(this,"请输入您的手机号",Toast.LENGTH_SHORT);
                } else if (!phoneNumber.matches("^(1([34578][0-9]))\\d{8}$")) {
                    ToastUtil.showToast(this,"手机号码格式不正确",Toast.LENGTH_SHORT);
                } else {
                    DialogUtils.show("",BindPhoneActivity.this);
                    WebServiceApi.getInstance().sendCode(phoneNumber,"3","0",BindPhoneActivity.this);
                }
                break;
            case R.id.tv_submit:
                canNext();
                break;
        }
    }

    /**
     * Stores the trimmed inputs in the fields before any check, then stops at the first failed
     * check (empty number, bad format, empty code) with a toast. Only input that passes all three
     * reaches checkCodeStatus.
     */
    private void canNext() {
        phoneNumber = et_phone.getText().toString().trim();
        captcha = et_captcha.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)){
            ToastUtil.showToast(this,"请输入您的手机号",Toast.LENGTH_SHORT);
        }else if (!phoneNumber.matches("^(1([34578][0-9]))\\d{8}$")) {
            ToastUtil.showToast(this,"手机号码格式不正确",Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(captcha)){
            ToastUtil.showToast(this,"请输入验证码",Toast.LENGTH_SHORT);
        }else {
            DialogUtils.show("",BindPhoneActivity.this);
            WebServiceApi.getInstance().checkCodeStatus(phoneNumber,captcha,"3","0",BindPhoneActivity.this);
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // The button is disabled before the countdown starts, so it can't be pressed again until
        // TimeCount.onFinish enables it.
        if (1 == tag){
            DialogUtils.cancle();
            tv_getcaptcha.setEnabled(false);
            // Kept in mTimer so onDestroy can cancel it.
            mTimer = new TimeCount(60000, 1000).start();
            ToastUtil.showToast(this,"验证码已发至您手机,请注意查收",Toast.LENGTH_SHORT);
        }else if(tag==2){
            DialogUtils.cancle();
            Intent i=new Intent(this,SetPasActivity.class);
            i.putExtra("phone",phoneNumber);
            i.putExtra("captcha",captcha);
            startActivity(i);
            finish();
        }
    }

    /**
     * On error or failure only the dialog is closed; the code button stays enabled, so the user
     * can ask again.
     */
    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        DialogUtils.cancle();
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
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
     * Counts down 60 s in 1 s steps on the code button. Each tick greys the button and shows the
     * whole seconds left; integer division drops the remainder, so 41500 ms left shows "41 s".
     * When the count ends, the button gets back its theme colour and label and is enabled again.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcaptcha.setTextColor(ContextCompat.getColor(BindPhoneActivity.this, R.color.gray_9c));
            tv_getcaptcha.setText(millisUntilFinished / 1000 + " s");
        }

        @Override
        public void onFinish() {
            tv_getcaptcha.setEnabled(true);
            tv_getcaptcha.setTextColor(ContextCompat.getColor(BindPhoneActivity.this, R.color.theme));
            tv_getcaptcha.setText("发送验证码");
        }
    }

}
