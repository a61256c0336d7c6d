/*
 * Shows the signed-in user's resume: text fields, an avatar and a grid of certificate images, any
 * of which opens large in a dialog. The data is fetched in onResume, so it reloads every time the
 * screen returns to the front, including after the edit screen. A response that carries a resume
 * is stored in `resumeInfo` and drawn by setUserData, and the edit button passes that stored
 * object to ModifResumeActivity. Sex, and age when the response has none, come from
 * SharedPreferences instead of the response.
 */
package com.obrenia.sanliuser.personnal;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.bean.ResumeBean;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人简历
 */

public class ResumeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ScrollView sv_resume;
    private ImageView iv_back;
    private SimpleDraweeView sdv_head;
    private TextView tv_right, tv_name, tv_census, tv_userifo, tv_phone, tv_email, tv_school,
            tv_education, tv_specialty, tv_case, tv_work, tv_honour;
    private NoScrollGridView ngv_certificate;
    /**
     * Null until a successful response arrives; the edit button passes whatever is held at the
     * time.
     */
    private ResumeBean resumeInfo;
    /**
     * Shared with CertificateAdapter and refilled in place, so notifyDataSetChanged is enough to
     * redraw the grid.
     */
    private List<ResumeBean.ImageBean> list = new ArrayList<>();
    private CertificateAdapter adapter;
    private Dialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_resume);
        initView();
    }

    private void initView() {
        sv_resume = (ScrollView) findViewById(R.id.sv_resume);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        sdv_head = (SimpleDraweeView) findViewById(R.id.sdv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_census = (TextView) findViewById(R.id.tv_census);
        tv_userifo = (TextView) findViewById(R.id.tv_userifo);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_specialty = (TextView) findViewById(R.id.tv_specialty);
        tv_case = (TextView) findViewById(R.id.tv_case);
        tv_work = (TextView) findViewById(R.id.tv_work);
        tv_honour = (TextView) findViewById(R.id.tv_honour);
        ngv_certificate = (NoScrollGridView) findViewById(R.id.ngv_certificate);
        if (adapter == null) {
            // The adapter is bound once to the shared list; later loads only change the list's
            // contents.
            adapter = new CertificateAdapter(this, list);
            ngv_certificate.setAdapter(adapter);
        }
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ngv_certificate.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume, not only in onCreate, so edits made elsewhere show up on
        // return.
        WebServiceApi.getInstance().resumeInfo(SharedPreferencesUtils.getInstance().getString("id"), this);
    }

    private void setUserData(ResumeBean resumeInfo) {
        // With no avatar URL the image view is left as it was, whether from a previous load or the
        // layout default.
        if (!TextUtils.isEmpty(resumeInfo.getAvatar())) {
            sdv_head.setImageURI(Uri.parse(resumeInfo.getAvatar()));
        }
        tv_name.setText(resumeInfo.getUserName());
        // The label is added only when a city is present; otherwise the line is blank.
        tv_census.setText(TextUtils.isEmpty(resumeInfo.getCityInfo()) ? "" : "户籍：" + resumeInfo.getCityInfo());
        String age;
        // Falls back to the age saved in SharedPreferences when the resume has none; both paths
        // end with the same suffix.
        if (!TextUtils.isEmpty(resumeInfo.getAge())) {
            age = resumeInfo.getAge() + "岁|";
        } else {
            age = SharedPreferencesUtils.getInstance().getString("age") + "岁|";
        }
        String city = "";
        if (!TextUtils.isEmpty(resumeInfo.getRegionInfo())) {
            city = resumeInfo.getRegionInfo() + "|";
        }
        String nation = "";
        if (!TextUtils.isEmpty(resumeInfo.getNationInfo())) {
            nation = resumeInfo.getNationInfo();
        }
        // Joins sex, age, region and nation; e.g. sex "0", age "25", region R and nation N gives
        // "男|25岁|R|N". Any sex value other than "0", including an empty one, shows 女.
        tv_userifo.setText(("0".equals(SharedPreferencesUtils.getInstance().getString("sex")) ? "男|" : "女|") + age + city + nation);
        tv_phone.setText(resumeInfo.getMobile());
        tv_email.setText(resumeInfo.getEmail());
        tv_school.setText(resumeInfo.getSchoolName());
        tv_education.setText(resumeInfo.getEducationInfo());
        tv_specialty.setText(resumeInfo.getDisciplineInfo());
        tv_case.setText(resumeInfo.getSituationInfo());
        tv_honour.setText(resumeInfo.getHonorInfo());
        tv_work.setText(resumeInfo.getSkillInfo());
        // Clearing first makes each reload replace the certificates instead of adding to them.
        list.clear();
        if (resumeInfo.getImageList().size() > 0) {
            list.addAll(resumeInfo.getImageList());
        }
        adapter.notifyDataSetChanged();
        //防止刚进来时ScrollView被ListView抢去了焦点滑动到了顶部
        sv_resume.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                // Hands the last loaded resume to the edit screen; before any successful load this
                // is null.
                new ModifResumeActivity().openModifResumeActivity(this, resumeInfo);
                break;
        }
    }


    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // A response without a resume leaves both the stored object and the screen unchanged.
        if (apiResponse.data.resumeInfo != null) {
            resumeInfo = apiResponse.data.resumeInfo;
            setUserData(resumeInfo);
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
    }


    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes `list` directly, since it is the same list the grid's adapter
        // shows.
        showDialog(list.get(position).getUrl());
    }

    private void showDialog(String url) {
        // A new dialog is built on each tap; tapping the image or touching outside closes it.
        alertDialog = new Dialog(this, R.style.MyDialogStyle);
        alertDialog.show();
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.getWindow().setContentView(R.layout.window_certificate);
        SimpleDraweeView image = (SimpleDraweeView) alertDialog.findViewById(R.id.image);
        image.setImageURI(Uri.parse(url));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
