/*
 * Sends user feedback. Submit checks an optional contact phone and the message text, then calls
 * addFeedback with the stored user id, the chosen phone, the text and a fixed "0". On success a
 * thank-you toast shows and the screen closes; every result dismisses the progress dialog.
 */
package com.obrenia.sanliuser.personnal;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

//意见反馈
public class FeedbackActivity extends BaseActivity {
    private EditText et_phone_number,et_feedback_content;
    private TextView tv_submit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_feedback);
        initView();
    }
    private void initView() {
        initTitleBar("意见反馈");
        et_phone_number=(EditText)findViewById(R.id.et_phone_number);
        et_feedback_content=(EditText)findViewById(R.id.et_feedback_content);
        tv_submit=(TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.tv_submit){
            submit();
        }
    }
    private void submit() {
        String phone_number=et_phone_number.getText().toString().trim();
        String feedback_content=et_feedback_content.getText().toString().trim();
        // A typed phone is optional, but when present it must match the 11-digit pattern. This
        // check runs first, so a malformed number is reported even when the message is empty.
        if(!TextUtils.isEmpty(phone_number)&&!phone_number.matches("^(1([34578][0-9]))\\d{8}$")){
            ToastUtil.showToast(FeedbackActivity.this,"手机号格式不正确",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(phone_number)&&TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("phone"))){
            ToastUtil.showToast(FeedbackActivity.this,"尚未绑定手机号,请填写联系方式",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(feedback_content)){
            ToastUtil.showToast(FeedbackActivity.this,"请输入您的反馈内容",Toast.LENGTH_SHORT);
        }else{
            // A blank field falls back to the stored number, so blank input with "13812345678"
            // stored sends "13812345678"; a typed valid number is used as typed.
            if(TextUtils.isEmpty(phone_number)){
                phone_number=SharedPreferencesUtils.getInstance().getString("phone");
            }
            DialogUtils.show("",FeedbackActivity.this);
            WebServiceApi.getInstance().addFeedback(SharedPreferencesUtils.getInstance().getString("id"),phone_number,feedback_content,"0",this);
        }
    }
    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        DialogUtils.cancle();
        ToastUtil.showToast(FeedbackActivity.this,"您反馈的信息我们将尽快处理,感谢您的支持!",Toast.LENGTH_SHORT);
        onBackPressed();
    }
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
}
