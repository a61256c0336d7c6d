/*
 * Shows and edits the signed-in user's profile. onCreate binds the rows, loads the province, city
 * and region tree from a bundled JSON asset into three wheel adapters, and requests the profile
 * with the stored id. OnSuccessData copies the reply into SharedPreferences and calls intData,
 * which paints the rows only from there; onResume repeats that paint, so values stored while
 * another screen was on top show up on return. Sex and address edits run in bottom dialogs and are
 * sent through modifyinfo. SexNum and adress hold the pending choice until a later success reply
 * commits it or OnErrorData or OnFailureData reset it.
 */
package com.obrenia.sanliuser.personnal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.bean.CityBean;
import com.obrenia.sanliuser.bean.UserBean;
import com.obrenia.sanliuser.home.LoginActivity;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for its rows and dialog views and as callback for its WebServiceApi
 * requests, which is why `this` is passed to both.
 */
public class UserInfoActivity extends BaseActivity{

    private RelativeLayout rl_nick_name;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_password;
    private RelativeLayout rl_sex;
    private RelativeLayout rl_age;
    private RelativeLayout rl_adress;
    private RelativeLayout rl_email;
    private RelativeLayout rl_pay;
    private TextView tv_nick_name;
    private TextView tv_sex;
    private TextView tv_phone;
    private TextView tv_adress;
    private TextView tv_age;
    private TextView tv_email;
    private TextView tv_pay;
    private TextView tv_logout;
    private TextView tv_password;
    private TextView tv_male;
    private TextView tv_female;
    private TextView tv_cancel;
    /**
     * Built anew on each tap of the sex row, then dismissed and set to null by a successful edit
     * reply.
     */
    private Dialog sexDialog;
    /**
     * Pending sex code, "0" from the male option and "1" from the female option; written to
     * preferences only by a later non-18 success reply, and reset from preferences on error or
     * failure.
     */
    private String SexNum;
    private Dialog adressDialog;

    /**
     * Province tree parsed from json2.txt; getCity replaces the whole list on each call, so index
     * positions in area refer to the latest parse.
     */
    private List<CityBean> list = new ArrayList<>();
    //省
    private ArrayList<String> list1 = new ArrayList<>();
    //市
    private ArrayList<String> list2 = new ArrayList<>();
    //区
    private ArrayList<String> list3 = new ArrayList<>();
    /**
     * Selected wheel indices: slot 0 province, slot 1 city within it, slot 2 region within that
     * city; only these three slots are read or written.
     */
    private int[] area = new int[6];
    private WheelView wheel_province;
    private WheelView wheel_city;
    private WheelView wheel_area;
    private ArrayWheelAdapter adapter1;
    private ArrayWheelAdapter adapter2;
    private ArrayWheelAdapter adapter3;
    private String areaid;
    /**
     * Hyphen-joined address text built on confirm; null means no pending address, so a success
     * reply leaves tv_adress as it is.
     */
    private String adress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_userinfo);
        initView();
        initCityWheel();
       // The reply comes back through OnSuccessData; until then the rows show whatever preferences
       // already hold, painted by onResume.
       WebServiceApi.getInstance().userinfo(SharedPreferencesUtils.getInstance().getString("id"),this);
    }

    private void initView() {
        initTitleBar("个人资料");
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        rl_nick_name = (RelativeLayout) findViewById(R.id.rl_nick_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        tv_password = (TextView) findViewById(R.id.tv_password);
        rl_password = (RelativeLayout) findViewById(R.id.rl_password);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        rl_age = (RelativeLayout) findViewById(R.id.rl_age);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        rl_adress = (RelativeLayout) findViewById(R.id.rl_adress);
        tv_email = (TextView) findViewById(R.id.tv_email);
        rl_email = (RelativeLayout) findViewById(R.id.rl_email);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        // Every row and the logout text route to this activity's onClick, which dispatches on the
        // view id.
        rl_nick_name.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_password.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_age.setOnClickListener(this);
        rl_adress.setOnClickListener(this);
        rl_email.setOnClickListener(this);
        rl_pay.setOnClickListener(this);
        tv_logout.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        intData();

    }

    /**
     * Reads nothing from the network reply, so OnSuccessData has to store each field before
     * calling this.
     */
    private void intData() {
        tv_nick_name.setText(SharedPreferencesUtils.getInstance().getString("nickName"));
        tv_age.setText(SharedPreferencesUtils.getInstance().getString("age"));
        tv_email.setText(SharedPreferencesUtils.getInstance().getString("email"));
        // Stored "0" shows the male label; any other non-empty value, such as "1", shows the
        // female label; empty clears the text.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("sex"))) {
            if(SharedPreferencesUtils.getInstance().getString("sex").equals("0")){
                tv_sex.setText("男");
            }else{
                tv_sex.setText("女");
            }

        }else{
            tv_sex.setText("");
        }

        // With a stored account the row reads "account(name)", e.g. "123" and "A" give "123(A)",
        // and the row is disabled with its arrow hidden; otherwise the bind label and arrow are
        // shown.
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("paynumber"))){
            tv_pay.setText(SharedPreferencesUtils.getInstance().getString("paynumber")+"("+
                    SharedPreferencesUtils.getInstance().getString("payname")+")");
            rl_pay.setEnabled(false);
            setNoDrawableRight(tv_pay);

        }else{
            tv_pay.setText("绑定");
            setDrawableRight(tv_pay);
        }

        // Third-party sign-in with no phone: nickname locked, phone row offers binding, password
        // row hidden. Once a phone is stored, nickname is editable, the phone row is locked
        // showing the number, and the password row is shown.
        if(SharedPreferencesUtils.getInstance().getBoolean("isthirdlogin")){//第三方登陆的情况
            if(TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("phone"))){
                setNoDrawableRight(tv_nick_name);
                rl_nick_name.setEnabled(false);
                setDrawableRight(tv_phone);
                tv_phone.setText("绑定");
                rl_password.setVisibility(View.GONE);
            }else{
                setDrawableRight(tv_nick_name);
                rl_nick_name.setEnabled(true);
                setNoDrawableRight(tv_phone);
                tv_phone.setText(SharedPreferencesUtils.getInstance().getString("phone"));
                rl_phone.setEnabled(false);
                rl_password.setVisibility(View.VISIBLE);
            }
        }else{//非第三方登陆的情况
            // Regular sign-in always has the phone row locked to the stored number; the password
            // row keeps its layout visibility.
            setDrawableRight(tv_nick_name);
            tv_phone.setText(SharedPreferencesUtils.getInstance().getString("phone"));
            rl_phone.setEnabled(false);
        }

    }

    /**
     * Bounds are set by hand because setCompoundDrawables draws with the drawable's current bounds
     * rather than its intrinsic size.
     */
    private void setDrawableRight(TextView tv) {
        Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_right_guide);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        tv.setCompoundDrawables(null, null,
                drawableRight, null);
    }
    /**
     * Keeps a drawable in the right slot but with zero-size bounds, so nothing is drawn and the
     * text takes the space.
     */
    private void setNoDrawableRight(TextView tv) {
        Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_right_guide);
        drawableRight.setBounds(0, 0, 0, 0);
        tv.setCompoundDrawables(null, null,
                drawableRight, null);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Nickname, email and age all open NikeNameActivity, differing only in the number 1, 2
            // or 3 and the current text passed through newActivity.
            case R.id.rl_nick_name:
                newActivity(NikeNameActivity.class,1,tv_nick_name.getText().toString());

                break;
            case R.id.rl_email:
                newActivity(NikeNameActivity.class,2,tv_email.getText().toString());

                break;
            case R.id.rl_age:
                newActivity(NikeNameActivity.class,3,tv_age.getText().toString());

                break;
            case R.id.rl_phone:
                newActivity(BindPhoneActivity.class);
                break;
            case R.id.rl_password:
                // Request code 1001 is matched in onActivityResult, where RESULT_OK from this
                // screen signs the user out.
                Intent intent = new Intent(this, UpdatePasswordActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.rl_sex:
                showSexDialog();
                break;
            case R.id.rl_adress:
                showAdressDialog();
                break;
            case R.id.rl_pay:
                newActivity(BindPayActivity.class);
                break;
            // Clears the login flags, the id and every stored profile field, then closes this
            // screen.
            case R.id.tv_logout:
                SharedPreferencesUtils.getInstance().putBoolean("isLogin",false);
                SharedPreferencesUtils.getInstance().putBoolean("isthirdlogin",false);
                SharedPreferencesUtils.getInstance().putString("id","");
                SharedPreferencesUtils.getInstance().putString("nickName","");
                SharedPreferencesUtils.getInstance().putString("phone","");
                SharedPreferencesUtils.getInstance().putString("sex","");
                SharedPreferencesUtils.getInstance().putString("headpath","");
                SharedPreferencesUtils.getInstance().putString("age","");
                SharedPreferencesUtils.getInstance().putString("email","");
                SharedPreferencesUtils.getInstance().putString("paynumber","");
                SharedPreferencesUtils.getInstance().putString("payname","");
                finish();
                break;
            // tv_cancel, tv_female and tv_male live inside the sex dialog and reach this switch
            // because showSexDialog sets this activity as their listener.
            case R.id.tv_cancel:
                sexDialog.dismiss();
                break;
            case R.id.tv_female:
                SexNum ="1";
                // Sends only when the choice differs from the stored sex; picking the stored value
                // sends nothing and leaves the dialog open. The sex code goes in the third
                // argument, the others stay empty.
                if(!SharedPreferencesUtils.getInstance().getString("sex").equals("1")){
                    WebServiceApi.getInstance().modifyinfo(SharedPreferencesUtils.getInstance().getString("id")
                            ,"","1","","","",this);
                }

                break;
            case R.id.tv_male:
                SexNum ="0";
                if(!SharedPreferencesUtils.getInstance().getString("sex").equals("0")){
                    WebServiceApi.getInstance().modifyinfo(SharedPreferencesUtils.getInstance().getString("id")
                            ,"","0","","","",this);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same clearing as logout except the stored id is kept, then the login screen is opened.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            SharedPreferencesUtils.getInstance().putBoolean("isLogin", false);
            SharedPreferencesUtils.getInstance().putBoolean("isthirdlogin", false);
            SharedPreferencesUtils.getInstance().putString("nickName", "");
            SharedPreferencesUtils.getInstance().putString("phone", "");
            SharedPreferencesUtils.getInstance().putString("sex", "");
            SharedPreferencesUtils.getInstance().putString("headpath", "");
            SharedPreferencesUtils.getInstance().putString("age", "");
            SharedPreferencesUtils.getInstance().putString("email", "");
            SharedPreferencesUtils.getInstance().putString("paynumber", "");
            SharedPreferencesUtils.getInstance().putString("payname", "");
            finish();
            newActivity(LoginActivity.class);
        }
    }

    /**
     * A new dialog on every open; the view fields are rebound to it so onClick acts on the dialog
     * now showing.
     */
    private void showSexDialog() {
        sexDialog = new Dialog(this,R.style.MyDialogStyle);
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.getWindow().setWindowAnimations(R.style.dlganim);
        sexDialog.getWindow().setGravity(Gravity.BOTTOM);
        sexDialog.getWindow().setContentView(R.layout.dialog_sex);
        sexDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置宽度
        sexDialog.show();
        // Looked up after show(), once the content view set on the window is in place.
        tv_male = (TextView) sexDialog.findViewById(R.id.tv_male);
        tv_female = (TextView) sexDialog.findViewById(R.id.tv_female);
        tv_cancel = (TextView) sexDialog.findViewById(R.id.tv_cancel);
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private void showAdressDialog() {
        // Reparses the asset and resets the adapters and area to 0, 0, 0 on every open, so the
        // wheels start at the first province, its first city and that city's first region.
        initCityWheel();
        adressDialog = new Dialog(this,R.style.MyDialogStyle);
        adressDialog.setCanceledOnTouchOutside(true);
        adressDialog.getWindow().setWindowAnimations(R.style.dlganim);
        adressDialog.getWindow().setGravity(Gravity.BOTTOM);
        adressDialog.getWindow().setContentView(R.layout.dialog_adress);
        adressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置宽度
        adressDialog.show();
        TextView tv_cancel = (TextView) adressDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) adressDialog.findViewById(R.id.tv_sure);
        wheel_province = (WheelView) adressDialog.findViewById(R.id.wheel_province);
        wheel_city = (WheelView) adressDialog.findViewById(R.id.wheel_city);
        wheel_area = (WheelView) adressDialog.findViewById(R.id.wheel_area);
        wheel_province.setCyclic(false);
        wheel_city.setCyclic(false);
        wheel_area.setCyclic(false);
        wheel_province.setTextSize(16);
        wheel_city.setTextSize(16);
        wheel_area.setTextSize(16);
        wheel_province.setAdapter(adapter1);
        wheel_city.setAdapter(adapter2);
        wheel_area.setAdapter(adapter3);
        // Each wheel gets its own listener tagged 0, 1 or 2; the tag picks which area slot it
        // writes and which lower wheels it rebuilds.
        wheel_province.setOnItemSelectedListener(new scrollListener(0));
        wheel_city.setOnItemSelectedListener(new scrollListener(1));
        wheel_area.setOnItemSelectedListener(new scrollListener(2));

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the area indices: area 2, 1, 0 joins province 2, its city 1 and that
                // city's region 0 with hyphens.
                adress = list.get(area[0]).name + "-" +
                        list.get(area[0]).cityList.get(area[1]).name + "-" +
                        list.get(area[0]).cityList.get(area[1]).regionList.get(area[2]).name;
                areaid = list.get(area[0]).cityList.get(area[1]).regionList.get(area[2]).id;
                // Only the region id is sent, as the fifth argument; the dialog stays open until
                // the success reply dismisses it.
                if(!TextUtils.isEmpty(areaid)){
                    WebServiceApi.getInstance().modifyinfo(SharedPreferencesUtils.getInstance().getString("id")
                            ,"","","",areaid,"",UserInfoActivity.this);
                }else{
                    ToastUtil.showToast(UserInfoActivity.this,"请选择所在地",Toast.LENGTH_SHORT);
                }


            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adressDialog.dismiss();
            }
        });
    }

    /**
     * Fills list1 with every province and list2 and list3 with the cities of the first province
     * and the regions of its first city, matching area reset to zero. With an empty parse the
     * adapters keep their earlier values.
     */
    private void initCityWheel() {
        getCity();
        if (list.size() > 0) {
            list1.clear();
            list2.clear();
            list3.clear();
            for (CityBean cityBean1 : list) {
                list1.add(cityBean1.name);
            }
            for (CityBean.CityBean2 cityBean2 : list.get(0).cityList) {
                list2.add(cityBean2.name);
            }
            for (CityBean.RegionBean regionBean : list.get(0).cityList.get(0).regionList) {
                list3.add(regionBean.name);
            }
            area[0] = 0;
            area[1] = 0;
            area[2] = 0;
            adapter1 = new ArrayWheelAdapter(list1);
            adapter2 = new ArrayWheelAdapter(list2);
            adapter3 = new ArrayWheelAdapter(list3);
        }
    }
    /**
     * TypeToken keeps the generic element type, so Gson builds CityBean objects rather than
     * untyped maps.
     */
    private void getCity() {
        list.clear();
        String jsonData_city = getFromAssets(this, "json2.txt");
        list = new Gson().fromJson(jsonData_city, new TypeToken<List<CityBean>>() {
        }.getType());

    }

    /**
     * Reads the whole asset into one array sized by available() and decodes it as UTF-8; any
     * exception is printed and the empty string is returned.
     */
    private String getFromAssets(Context context, String fileName) {
        String result = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            // 获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            // 将文件中的数据读到byte数组中
            in.read(buffer);
            in.close();
            result = new String(buffer, "utf8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // Tag 18 with a non-null userInfo is the profile load; every other tag falls to the else
        // branch and is treated as a completed edit.
        if(18 == tag){
            if(apiResponse.data.userInfo!=null){
                UserBean userBean = apiResponse.data.userInfo;
                SharedPreferencesUtils.getInstance().putString("nickName",userBean.getNickName());
                SharedPreferencesUtils.getInstance().putString("headpath",userBean.getAvatar());
                SharedPreferencesUtils.getInstance().putString("phone",userBean.getMobile());
                SharedPreferencesUtils.getInstance().putString("sex",userBean.getSex());
                SharedPreferencesUtils.getInstance().putString("age",userBean.getAge());
                SharedPreferencesUtils.getInstance().putString("email",userBean.getEmail());
                SharedPreferencesUtils.getInstance().putString("paynumber",userBean.getAliPayAccount());
                SharedPreferencesUtils.getInstance().putString("payname",userBean.getAliPayName());
                // The region text is set here directly and not stored, so intData never touches
                // tv_adress.
                tv_adress.setText(userBean.getRegionInfo());
                areaid = userBean.getRegionId();
                // Seeding SexNum from the server means an address-only edit later rewrites the
                // same sex rather than an older choice.
                SexNum = userBean.getSex();
                intData();
            }

        }else{
            // 未设置性别时只更新所在地
            if (!TextUtils.isEmpty(SexNum)) {
                if(SexNum.equals("0")){
                    tv_sex.setText("男");
                }else{
                    tv_sex.setText("女");
                }
                // Stored only after the server accepted it, so intData and the comparisons in
                // onClick see the committed value.
                SharedPreferencesUtils.getInstance().putString("sex",SexNum);
            }

            // 未选择过所在地时保留已显示的所在地
            if (adress != null) {
                tv_adress.setText(adress);
            }
            // Both dialogs are closed and nulled because either edit ends here; the next tap
            // builds a fresh one.
            if (adressDialog != null) {
                adressDialog.dismiss();
                adressDialog = null;
            }
            if (sexDialog != null) {
                sexDialog.dismiss();
                sexDialog = null;
            }
            ToastUtil.showToast(this,"修改成功!",Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        // A change the server did not take is not shown by a later reply.
        SexNum = SharedPreferencesUtils.getInstance().getString("sex");
        // With adress null, a later success reply keeps the address already shown instead of the
        // rejected choice.
        adress = null;
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        // Same rollback as OnErrorData, so a failed request leaves no pending sex or address
        // behind.
        SexNum = SharedPreferencesUtils.getInstance().getString("sex");
        adress = null;
    }

    /**
     * Cascades wheel choices: a province change rebuilds the city and region lists from its first
     * city, a city change rebuilds the regions, and a region change only records its index.
     */
    private class scrollListener implements OnItemSelectedListener {
        private int tag = 0;

        private scrollListener(int tag) {
            this.tag = tag;
        }

        @Override
        public void onItemSelected(int index) {
            switch (tag) {
                case 0:
                    area[0] = index;
                    // The lists are emptied in place and new adapters are built over them, then
                    // set on the wheels so they redraw.
                    list2.clear();
                    list3.clear();
                    // Any exception stops the rebuild with no message, leaving the lists filled as
                    // far as they got.
                    try {
                        for (CityBean.CityBean2 cityBean2 : list.get(area[0]).cityList) {
                            list2.add(cityBean2.name);

                        }
                        adapter2 = new ArrayWheelAdapter(list2);
                        wheel_city.setCurrentItem(0);
                        // Lower indices go back to 0 so area never points past a shorter list;
                        // moving from city 5 to a province with 3 cities leaves slot 1 at 0, not
                        // 5.
                        area[1] = 0;
                        wheel_city.setAdapter(adapter2);
                        for (CityBean.RegionBean regionBean : list.get(area[0]).cityList.get(0).regionList) {
                            list3.add(regionBean.name);
                        }
                        adapter3 = new ArrayWheelAdapter(list3);
                        wheel_area.setCurrentItem(0);
                        area[2] = 0;
                        wheel_area.setAdapter(adapter3);
                    } catch (Exception e) {

                    }

                    break;
                case 1:
                    area[1] = index;
                    list3.clear();
                    try {
                        for (CityBean.RegionBean regionBean : list.get(area[0]).cityList.get(area[1]).regionList) {
                            list3.add(regionBean.name);
                        }
                        adapter3 = new ArrayWheelAdapter(list3);
                        wheel_area.setCurrentItem(0);
                        area[2] = 0;
                        wheel_area.setAdapter(adapter3);
                    } catch (Exception e) {

                    }
                    break;
                case 2:
                    // The region index is read only when the confirm button builds the address.
                    area[2] = index;
                    break;
            }

        }
    }
}
