/*
 * Requests a cash withdrawal to the bound Alipay account. The withdrawable amount arrives as the
 * intent extra "data" and is used only for the input hint. Each onResume reads again the account
 * saved by BindPayActivity. With no account, the account row links to BindPayActivity and submit
 * is disabled; with one, the row shows number and name and submit is enabled. Submit checks the
 * typed amount and sends it with applyMoney, and on success a confirmation dialog appears whose
 * button closes the screen.
 */
package com.obrenia.sanliuser.personnal;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

//提现
public class CarryActivity extends BaseActivity {
    private TextView tv_account,tv_submit,tv_daozhang;
    private EditText et_carry;
    private String sum;
    Dialog sureDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_carry);
        // Read before initView; initData uses it only to build the hint "可提现…元".
        sum=getIntent().getStringExtra("data");
        initView();
    }
    private void initView() {
        initTitleBar(getResources().getString(R.string.carry));
        tv_account=(TextView)findViewById(R.id.tv_account);
        et_carry=(EditText)findViewById(R.id.et_carry);
        tv_submit=(TextView)findViewById(R.id.tv_submit);
        tv_daozhang=(TextView)findViewById(R.id.tv_daozhang);
        tv_account.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }
    private void initData(){
        et_carry.setHint("可提现"+sum+"元");
        // The branch depends on whether "paynumber" holds text. The empty branch leaves tv_account
        // clickable, so the user can go bind an account, and gives submit no theme background.
        if(TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("paynumber"))){
            tv_account.setText(getResources().getString(R.string.bind_pay));
            tv_account.setTextColor(ContextCompat.getColor(CarryActivity.this,R.color.theme));
            tv_submit.setEnabled(false);
        }else{
            tv_account.setText(SharedPreferencesUtils.getInstance().getString("paynumber")+"("+SharedPreferencesUtils.getInstance().getString("payname")+")");
            tv_account.setEnabled(false);
            tv_submit.setEnabled(true);
            tv_account.setTextColor(ContextCompat.getColor(CarryActivity.this,R.color.gray_66));
            tv_submit.setBackgroundColor(ContextCompat.getColor(CarryActivity.this,R.color.theme));
            tv_daozhang.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_account:
               newActivity(BindPayActivity.class);
                break;
        }
    }
    private void submit() {
        // This local hides the field, so the amount typed, not the withdrawable sum, is what gets
        // checked and sent.
        String sum=et_carry.getText().toString().trim();
        // A lone "." is rejected here because Double.parseDouble would throw on it. The minimum
        // includes 30 itself: "29.99" gets the toast, while "30" and "30.5" are sent as typed.
        if(TextUtils.isEmpty(sum)||".".equals(sum)){
            ToastUtil.showToast(CarryActivity.this,"请输入提现金额",Toast.LENGTH_SHORT);
        }else if(Double.parseDouble(sum)<30){
            ToastUtil.showToast(CarryActivity.this,"提现金额需大于30元",Toast.LENGTH_SHORT);
        }else{
            DialogUtils.show("",CarryActivity.this);
            WebServiceApi.getInstance().applyMoney(sum,this);
        }
    }

    private void showDialog(){
        // Touching outside does not close the dialog. Its tv_sure button dismisses it and then
        // leaves the screen through onBackPressed.
        sureDialog=new Dialog(CarryActivity.this,R.style.MyDialogStyle);
        sureDialog.setCanceledOnTouchOutside(false);
        sureDialog.getWindow().setWindowAnimations(R.style.dlganim);
        sureDialog.getWindow().setGravity(Gravity.CENTER);
        sureDialog.getWindow().setContentView(R.layout.dialog_sure);
        sureDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sureDialog.show();
        TextView tv_sure = (TextView) sureDialog.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               sureDialog.dismiss();
               onBackPressed();
            }
        });

    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        DialogUtils.cancle();
        showDialog();
    }

    /**
     * An error or failure only closes the progress dialog and keeps the entered amount for another
     * try.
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
}
