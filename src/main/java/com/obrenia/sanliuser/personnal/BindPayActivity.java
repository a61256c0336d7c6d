/*
 * Saves the user's Alipay account and name. The save text in the title bar checks both fields and
 * sends them to the server. On success it stores them in shared preferences under "paynumber" and
 * "payname", then closes the screen. A progress dialog covers the request, and each of the three
 * result callbacks dismisses it.
 */
package com.obrenia.sanliuser.personnal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

//支付宝绑定
public class BindPayActivity extends BaseActivity {
    private EditText et_account,et_name;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bind_pay);
        initView();
    }
    private void initView() {
        initTitleBarWithTextRight("支付宝绑定", getResources().getString(R.string.save));
        et_account=(EditText)findViewById(R.id.et_account);
        et_name=(EditText)findViewById(R.id.et_name);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title bar's right-hand text view starts a save; the base class handles any
        // other click first.
        if(v.getId()==R.id.tv_right){
            submit();
        }
    }
    private void submit() {
        String account=et_account.getText().toString().trim();
        String name=et_name.getText().toString().trim();
        // The account is checked first, so with both fields blank only the account prompt appears
        // and no request is sent.
        if(TextUtils.isEmpty(account)){
            ToastUtil.showToast(BindPayActivity.this,"请输入支付宝账号",Toast.LENGTH_SHORT);
        } else if(TextUtils.isEmpty(name)){
            ToastUtil.showToast(BindPayActivity.this,"请输入用户名",Toast.LENGTH_SHORT);
        }else{
            DialogUtils.show("",BindPayActivity.this);
            WebServiceApi.getInstance().modifyAliPayInfo(account,name,this);
        }
    }
    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        DialogUtils.cancle();
        // The values are read again from the fields when the reply arrives. CarryActivity reads
        // these two keys in onResume to show the bound account.
        SharedPreferencesUtils.getInstance().putString("paynumber",et_account.getText().toString().trim());
        SharedPreferencesUtils.getInstance().putString("payname",et_name.getText().toString().trim());
        ToastUtil.showToast(BindPayActivity.this,"绑定成功",Toast.LENGTH_SHORT);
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
