/*
 * Lets the user edit a résumé passed in through the intent: it fills the form from a ResumeBean,
 * lets the user change fields, pick places, set an avatar and add or remove gallery pictures, then
 * saves. Camera or gallery results go through the system crop screen, and the cropped bitmap is
 * saved to a local file. isHead decides what happens next: an avatar is uploaded at once, while a
 * gallery picture is shown in the grid and queued for compression. Saving first validates the
 * fields and sends the text data; the success callback with tag 22 then uploads the queued
 * pictures and the ids of deleted ones, and tag 32 closes the screen. The place pickers are two
 * wheels built from a province/city JSON list bundled in the app assets.
 */
package com.obrenia.sanliuser.personnal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.bean.CityBean;
import com.obrenia.sanliuser.bean.ImageBean;
import com.obrenia.sanliuser.bean.ResumeBean;
import com.obrenia.sanliuser.http.APICallback;
import com.obrenia.sanliuser.http.APIClient;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.ImageUtils;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;
import com.obrenia.sanliuser.view.NoScrollGridView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 修改简历
 */
public class ModifResumeActivity extends BaseActivity {

    /**
     * Intent extra key for the Serializable ResumeBean; onCreate reads it and
     * openModifResumeActivity writes it.
     */
    public static final String RESUMEINFO = "resumeInfo";
    /**
     * Request codes for startActivityForResult; the three text editors use the literals 1005, 1006
     * and 1007 instead, and onActivityResult matches them the same way.
     */
    private static final int OPEN_CAMERA_CODE = 1001;//打开相机
    private static final int OPEN_GALLERY_CODE = 1002;//打开相册
    private static final int CROP_PHOTO_CODE = 3;
    private TextView tv_name;  //姓名
    private EditText et_name;  //姓名
    private EditText et_age;  //年龄
    private TextView tv_phone; // 电话
    private EditText et_phone; // 电话
    private TextView tv_email; //邮箱
    private EditText et_email; //邮箱
    private TextView tv_adress;//所在地
    private TextView et_adress;//所在地
    private TextView et_census;//户籍
    private EditText et_nation;//民族
    private TextView tv_school;//毕业学校
    private EditText et_school;//毕业学校
    private TextView tv_education;//学历
    private EditText et_education;//学历
    private TextView tv_major;//专业
    private EditText et_major;//专业
    private TextView tv_case;
    private TextView tv_experience;
    private RelativeLayout rl_head;//头像

    private TextView tv_head;
    private SimpleDraweeView iv_pic;

    private TextView tv_honour;
    private NoScrollGridView gv_images;//图集

    /**
     * Grid adapter over imageList; the grid click handler treats position imageList.size(), one
     * past the last picture, as the "add" cell.
     */
    private ImageAdapter adapter;

    /**
     * Province (adapter1) and city (adapter2) wheel adapters; initCityWheel rebuilds both, and
     * selecting a province replaces adapter2 with that province's cities.
     */
    private ArrayWheelAdapter adapter1;
    private ArrayWheelAdapter adapter2;

    /**
     * Parsed province list from the asset JSON; each CityBean holds a name and a cityList whose
     * entries carry a name and an id.
     */
    private List<CityBean> list = new ArrayList<CityBean>();
    private ArrayList<String> list1 = new ArrayList<>();
    private ArrayList<String> list2 = new ArrayList<>();

    /**
     * area[0] is the selected province index and area[1] the selected city index within it; only
     * these two slots are used, and both reset to 0 whenever the wheels are rebuilt.
     */
    private int[] area = new int[6];
    private Dialog alertDialog;
    /**
     * Local file path of the most recent cropped image, saved by ImageUtils in onActivityResult.
     */
    private String picUrl = "";
    /**
     * Avatar location: the server value from initData, or the local crop path after the user picks
     * a new avatar; submit refuses to save while it is empty.
     */
    private String headUrl = "";

    /**
     * Routes the next crop result: true sends it as the avatar upload, false adds it to the
     * gallery grid.
     */
    private boolean isHead;

    /**
     * Pictures already stored on the server, in the same order as the first imageList2.size()
     * entries of imageList; deleting one removes it here and records its id.
     */
    private List<ResumeBean.ImageBean> imageList2 = new ArrayList<ResumeBean.ImageBean>();
    private List<ImageBean> imageList = new ArrayList<>();
    /**
     * Output Uri given to the camera, or null when the camera is asked to return its result in the
     * intent instead.
     */
    private Uri fromFile;
    /**
     * New gallery files waiting for upload, index-aligned with the entries of imageList that come
     * after the server pictures.
     */
    private List<File> compressFileList = new ArrayList<>();
    /**
     * Ids of the chosen place and household registration city; initData loads them and the address
     * dialog's confirm button replaces them.
     */
    private String regionId = "";
    private String cityId = "";

    private ResumeBean resumeInfo;
    private Dialog adressDialog;
    private WheelView wheel_province;
    private WheelView wheel_city;
    private WheelView wheel_area;
    /**
     * Set once in initData when the résumé arrived with pictures; it is never set back to false,
     * even when all of them are deleted.
     */
    private boolean haveImage = false;
    /**
     * Comma-terminated ids of deleted server pictures; deleting ids 5 and then 9 gives "5,9,".
     */
    private String deleteIds2 = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modif_resume);

        // initData dereferences resumeInfo without a check, so callers must always supply this
        // extra.
        resumeInfo = (ResumeBean) getIntent().getSerializableExtra(RESUMEINFO);
        initView();
        initData();
        // Parses the city asset and prepares the wheel adapters; showAdressDialog repeats this on
        // each opening.
        initCityWheel();
    }

    private void initView() {
        initTitleBarWithTextRight("我的简历", getResources().getString(R.string.save));
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_name = (EditText) findViewById(R.id.et_name);
        et_age = (EditText) findViewById(R.id.et_age);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        et_email = (EditText) findViewById(R.id.et_email);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        et_adress = (TextView) findViewById(R.id.et_adress);
        et_census = (TextView) findViewById(R.id.et_census);
        et_nation = (EditText) findViewById(R.id.et_nation);
        tv_school = (TextView) findViewById(R.id.tv_school);
        et_school = (EditText) findViewById(R.id.et_school);
        tv_education = (TextView) findViewById(R.id.tv_education);
        et_education = (EditText) findViewById(R.id.et_education);
        tv_major = (TextView) findViewById(R.id.tv_major);
        et_major = (EditText) findViewById(R.id.et_major);
        tv_case = (TextView) findViewById(R.id.tv_case);
        tv_experience = (TextView) findViewById(R.id.tv_experience);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        tv_head = (TextView) findViewById(R.id.tv_head);

        iv_pic = (SimpleDraweeView) findViewById(R.id.iv_pic);
        tv_honour = (TextView) findViewById(R.id.tv_honour);
        gv_images = (NoScrollGridView) findViewById(R.id.gv_images);

        // The adapter gets the same imageList instance, so later add and remove calls only need
        // notifyDataSetChanged.
        adapter = new ImageAdapter(this, imageList, listener);
        gv_images.setAdapter(adapter);

        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell opens the photo chooser; tapping an existing picture
                // does nothing here.
                if (position == imageList.size()) {
                    showPhotoDialog();
                }
                // Runs after showPhotoDialog returns, which is still before any crop result
                // arrives, so the result is treated as a gallery picture.
                isHead = false;
            }
        });

        tv_honour.setOnClickListener(this);
        rl_head.setOnClickListener(this);
        et_adress.setOnClickListener(this);
        et_census.setOnClickListener(this);
        tv_case.setOnClickListener(this);
        tv_experience.setOnClickListener(this);

        // Marks the required fields, the same ones that submit checks except age.
        setRedStar(tv_head);
        setRedStar(tv_name);
        setRedStar(tv_phone);
        setRedStar(tv_email);
        setRedStar(tv_adress);
        setRedStar(tv_school);
        setRedStar(tv_education);
        setRedStar(tv_major);
    }

    private void initData() {
        // An empty string keeps headUrl non-null, so submit's empty check blocks saving until a
        // new avatar is picked.
        if (!TextUtils.isEmpty(resumeInfo.getAvatar())){
            headUrl = resumeInfo.getAvatar();
        }else{
            headUrl = "";
        }
        iv_pic.setImageURI(Uri.parse(headUrl));
        et_name.setText(resumeInfo.getUserName());


        // When the résumé has no age, falls back to the "age" value stored in shared preferences.
        if (!TextUtils.isEmpty(resumeInfo.getAge())){
            et_age.setText(resumeInfo.getAge());
        }else{
            et_age.setText(SharedPreferencesUtils.getInstance().getString("age"));
        }

        et_phone.setText(resumeInfo.getMobile());
        et_email.setText(resumeInfo.getEmail());
        et_adress.setText(resumeInfo.getRegionInfo());
        et_census.setText(resumeInfo.getCityInfo());
        et_nation.setText(resumeInfo.getNationInfo());
        et_school.setText(resumeInfo.getSchoolName());
        et_education.setText(resumeInfo.getEducationInfo());
        et_major.setText(resumeInfo.getDisciplineInfo());
        tv_case.setText(resumeInfo.getSituationInfo());
        tv_honour.setText(resumeInfo.getHonorInfo());
        tv_experience.setText(resumeInfo.getSkillInfo());

        // Keeps the current ids so that saving without reopening the place dialogs resends them
        // unchanged.
        regionId = resumeInfo.getRegionId();
        cityId = resumeInfo.getCityId();

        // Copies the server pictures into the grid as remote URLs; they go in before any local
        // picture, which the delete mapping depends on.
        imageList2.clear();
        imageList2.addAll(resumeInfo.getImageList());
        if (imageList2.size()>0){
            haveImage = true;
        }
        for (int i = 0; i < imageList2.size(); i++) {
            ImageBean data = new ImageBean();
            data.setImgsrc(imageList2.get(i).getUrl());

            imageList.add(data);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the intent this screen expects, with the résumé under RESUMEINFO; it is an instance
     * method, so it needs an existing instance to call.
     */
    public void openModifResumeActivity(Context context, ResumeBean resumeInfo) {
        Intent intent = new Intent(context, ModifResumeActivity.class);
        intent.putExtra(RESUMEINFO, resumeInfo);
        context.startActivity(intent);
    }

    /**
     * Passes the range 0 to 1, the label's first character, and the red_fe color to setTextStyle.
     */
    private void setRedStar(TextView textView) {
        setTextStyle(textView, 0, 1, ContextCompat.getColor(this, R.color.red_fe));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_head: // 选取照片
                isHead = true;
                showPhotoDialog();
                break;
            case R.id.et_adress: // 所在地
                // Flag 1 writes the choice to the current-address field and regionId; flag 2
                // writes it to the household field and cityId.
                showAdressDialog(1);
                break;
            case R.id.et_census: // 户籍
                showAdressDialog(2);
                break;
            case R.id.tv_case:
                // Opens the shared text editor with a section number in "data" (1 for situation, 3
                // for honours, 2 for experience) and the current text in "data2"; the result comes
                // back through onActivityResult under 1005, 1007 or 1006.
                startActivityForResult(new Intent(ModifResumeActivity.this, EdiTextActivity.class)
                                .putExtra("data", 1)
                                .putExtra("data2",tv_case.getText().toString().trim())
                        , 1005);
                break;
            case R.id.tv_honour:
                startActivityForResult(new Intent(ModifResumeActivity.this, EdiTextActivity.class)
                                .putExtra("data", 3)
                                .putExtra("data2",tv_honour.getText().toString().trim())
                        , 1007);
                break;
            case R.id.tv_experience:
                startActivityForResult(new Intent(ModifResumeActivity.this, EdiTextActivity.class)
                                .putExtra("data", 2)
                                .putExtra("data2",tv_experience.getText().toString().trim())
                        , 1006);
                break;
            case R.id.tv_right:  // 保存
                submit();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast; age, nation,
     * household city and the three free-text sections are optional.
     */
    private void submit() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String Email = et_email.getText().toString().trim();
        String school = et_school.getText().toString().trim();
        String education = et_education.getText().toString().trim();
        String major = et_major.getText().toString().trim();
        String Age = et_age.getText().toString().trim();
        String nation = et_nation.getText().toString().trim();
        String scase = tv_case.getText().toString().trim();
        String honour = tv_honour.getText().toString().trim();
        String experience = tv_experience.getText().toString().trim();


        // headUrl becomes non-empty as soon as a crop is saved, before the avatar upload answers.
        if (TextUtils.isEmpty(headUrl)) {
            ToastUtil.showToast(ModifResumeActivity.this, "请上传头像", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(ModifResumeActivity.this, "请输入姓名", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(ModifResumeActivity.this, "请输入电话号码", Toast.LENGTH_SHORT);
        }else if (!phone.matches("^(1([34578][0-9]))\\d{8}$")){
            ToastUtil.showToast(ModifResumeActivity.this, "请输入正确的电话号码", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(Email)) {
            ToastUtil.showToast(ModifResumeActivity.this, "请输入邮箱地址", Toast.LENGTH_SHORT);
        } else if (!Email.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
            ToastUtil.showToast(ModifResumeActivity.this, "请输入正确的邮箱地址", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(et_adress.getText().toString())) {
            ToastUtil.showToast(ModifResumeActivity.this, "请选择所在地", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(school)) {
            ToastUtil.showToast(ModifResumeActivity.this, "请输入毕业院校", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(education)) {
            ToastUtil.showToast(ModifResumeActivity.this, "请输入学历", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(major)) {
            ToastUtil.showToast(ModifResumeActivity.this, "请输入专业", Toast.LENGTH_SHORT);
        } else {
            // The progress dialog stays up until OnErrorData or the tag 32 success cancels it.
            DialogUtils.show("正在发送中...",this);
            // Sends the text fields with this activity as callback; the image upload starts only
            // from the tag 22 success in OnSuccessData.
            WebServiceApi.getInstance().resumeModifyInfo(name, Age, phone, Email, regionId, cityId, nation, school, education, major, scase, honour, experience, ModifResumeActivity.this);

        }
    }

    /**
     * Builds one multipart map holding the user id, the pending deletions and every queued file,
     * then posts it to appUser/modifyResumeImg.
     */
    private void RequestImage() {

        HashMap<String, RequestBody> param = new HashMap<>();
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), SharedPreferencesUtils.getInstance().getString("id"));
        RequestBody deleteIds = RequestBody.create(MediaType.parse("text/plain"), deleteIds2);
        // imgNum is the number of queued files, which is also the number of image parts added by
        // the loop below.
        RequestBody imgNum = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(compressFileList.size()));
        param.put("userId", userId);
        param.put("deleteIds", deleteIds);
        param.put("imgNum", imgNum);
        RequestBody photoRequestBody;
        for (int i = 0; i < compressFileList.size(); i++) {
            photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressFileList.get(i));
            // The key embeds a filename after a closing quote; for i = 0 and a file a.jpg the key
            // becomes image0";filename="a.jpg, so the part header can carry the file name.
            param.put("image" + i + "\";filename=\"" + compressFileList.get(i).getName(), photoRequestBody);
        }
        APIClient.getInstance().getAPIService().PostImageAPI("appUser/modifyResumeImg", param)
                .enqueue(new APICallback(ModifResumeActivity.this, 32));
    }

    /**
     * Bottom sheet offering camera, gallery or cancel; each button dismisses the dialog before
     * acting.
     */
    private void showPhotoDialog() {
        alertDialog = new Dialog(this, R.style.MyDialogStyle);
        alertDialog.show();
        alertDialog.getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(R.style.bottomAnim);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.getWindow().setContentView(R.layout.window_choose_image);

        /**
         * 点击拍照
         */
        TextView tv_camera = (TextView) alertDialog.getWindow().findViewById(R.id.tv_camera);

        /**
         * 点击从相册选取
         */
        TextView tv_album = (TextView) alertDialog.getWindow().findViewById(R.id.tv_album);

        /**
         * 点击取消
         */
        TextView tv_confirm = (TextView) alertDialog.getWindow().findViewById(R.id.tv_confirm);

        /**
         * 拍照
         */
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Remembers the camera output Uri so the camera branch of onActivityResult can
                // crop that file.
                fromFile = getImageFromCamera();
            }
        });

        /**
         * 从相册选取
         */
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                doPickPhotoFromGallery();

            }
        });

        /**
         * 关闭
         */
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, crops and editors change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OPEN_CAMERA_CODE:
                    // A stored output Uri takes priority; without one, the Uri returned in the
                    // intent is used.
                    if (fromFile != null) {
                        startPhotoZoom(fromFile);
                    } else if (data != null && data.getData() != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case OPEN_GALLERY_CODE:
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case CROP_PHOTO_CODE:
                    // The crop was asked for return-data, so the result is a small bitmap in the
                    // "data" extra instead of a file.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap bitmap = (Bitmap) extras.get("data");
                            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            String s = df.format(new Date());
                            // The file is named from the current time to the second, e.g. the
                            // pattern yields 8 date digits, an underscore and 6 time digits.
                            picUrl = ImageUtils.saveAndgetMyBitmap(s, bitmap);

                            if (isHead) {
                                // The avatar is uploaded at once as the "avatar" part together
                                // with userId; the tag 31 success then shows the local file in
                                // iv_pic.
                                headUrl = picUrl;

                                HashMap<String, RequestBody> param = new HashMap<>();
                                RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), SharedPreferencesUtils.getInstance().getString("id"));
                                File file = new File(headUrl);
                                param.put("userId", userId);
                                RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                MultipartBody.Part photo = MultipartBody.Part.createFormData("avatar", file.getName(), photoRequestBody);
                                APIClient.getInstance().getAPIService().PostAPI("appUser/modifyResumeAvatar",photo, param)
                                        .enqueue(new APICallback(ModifResumeActivity.this, 31));
                            } else {
                                // Adds a grid entry for the local file and appends the same file
                                // to compressFileList, keeping both lists in the same order.
                                ImageBean bean = new ImageBean();
                                bean.setImgsrc("file://" + picUrl);
                                bean.picUrl = picUrl;
                                imageList.add(bean);
                                adapter.notifyDataSetChanged();
                                // Each image goes into compressFileList at once, in grid order, and
                                // its compressed copy replaces it when ready. On error the
                                // original is uploaded.
                                File file = new File(picUrl);
                                compressFileList.add(file);
                                compressFile(file);
                            }
                        }
                    }
                    break;
                case 1005:
                    // The editor returns the edited text under "data"; the same key is used for
                    // all three sections.
                    tv_case.setText(data.getStringExtra("data"));
                    break;
                case 1006:
                    tv_experience.setText(data.getStringExtra("data"));
                    break;
                case 1007:
                    tv_honour.setText(data.getStringExtra("data"));
                    break;
                default:
                    break;
            }

        }

    }

    // 实现拍照
    public Uri getImageFromCamera() {
        Uri fromFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // For this one device model on API 21 and above, no output file is given, so
            // onActivityResult falls back to data.getData().
            if (Build.MODEL.equals("GT-I9502") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE), OPEN_CAMERA_CODE);
            } else {
                File dir = Environment.getExternalStorageDirectory();
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String s = df.format(new Date());
                // The photo goes to the root of external storage, named from the current time,
                // e.g. yyyyMMdd_HHmmss.jpg.
                File file = new File(dir, s + ".jpg");
                fromFile = Uri.fromFile(file);
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, fromFile), OPEN_CAMERA_CODE);
            }
        } else {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
            // No activity is started here, so nothing returns through onActivityResult.
            return fromFile;
        }
        return fromFile;
    }

    // 实现选取相册
    public void doPickPhotoFromGallery() {
        sdScan();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, OPEN_GALLERY_CODE);
    }

    public void sdScan() {
        try {
            // Broadcasts a mount event for the storage root; if sending it throws, the
            // MediaScannerConnection call below scans the path instead.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            MediaScannerConnection
                    .scanFile(this, new String[]{Environment.getExternalStorageDirectory().getPath()}, null, null);
        }
    }

    public void setImg(ImageView iv, String picUrl) {
        if (picUrl != null) {
            iv.setImageURI(Uri.parse("file://" + picUrl));
        }
    }

    /**
     * Asks the system crop activity for a 1:1 square scaled to 150 by 150 pixels and returned as a
     * bitmap, answering under CROP_PHOTO_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PHOTO_CODE);
    }

    /**
     * Compresses asynchronously with Luban's THIRD_GEAR; the list entry is found by File equality,
     * which compares paths.
     */
    private void compressFile(final File file){
        Luban.get(ModifResumeActivity.this)
                .load(file)                     //传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressed) {
                        // The image may have been deleted meanwhile; then nothing is replaced.
                        int index = compressFileList.indexOf(file);
                        if (index >= 0) {
                            compressFileList.set(index, compressed);
                        }
                        // Logs the compressed size in kilobytes by integer division, e.g. 51200
                        // bytes logs "50k", then the width and height Luban reads back from the
                        // file.
                        Log.e("fileSize==", compressed.length() / 1024 + "k");
                        Log.e("imageSize==", Luban.get(getApplicationContext()).getImageSize(compressed.getPath())[0] + " * " + Luban.get(getApplicationContext()).getImageSize(compressed.getPath())[1]);
                    }

                    // An empty handler leaves the uncompressed file in the list.
                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();    //启动压缩

    }

    /**
     * 显示所在地对话框
     */
    private void showAdressDialog(final int flag) {
        // Re-reading the asset resets both wheels and area to the first province and first city,
        // so confirming without scrolling picks those.
        initCityWheel();
        adressDialog = new Dialog(ModifResumeActivity.this, R.style.MyDialogStyle);
        adressDialog.setCanceledOnTouchOutside(true);

        adressDialog.getWindow().setWindowAnimations(R.style.dlganim);
        adressDialog.getWindow().setGravity(Gravity.BOTTOM);
        adressDialog.getWindow().setContentView(R.layout.dialog_adress);
        adressDialog.getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        adressDialog.show();
        TextView tv_cancel = (TextView) adressDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) adressDialog.findViewById(R.id.tv_sure);
        TextView tv_adress_title = (TextView) adressDialog.findViewById(R.id.tv_adress_title);
        wheel_province = (WheelView) adressDialog.findViewById(R.id.wheel_province);
        wheel_city = (WheelView) adressDialog.findViewById(R.id.wheel_city);
        wheel_area = (WheelView) adressDialog.findViewById(R.id.wheel_area);
        tv_adress_title.setText(flag == 1 ? "所在地" : "户籍");
        // Only province and city are chosen; the district wheel is hidden.
        wheel_area.setVisibility(View.GONE);
        wheel_province.setCyclic(false);
        wheel_city.setCyclic(false);
        wheel_province.setTextSize(20);
        wheel_city.setTextSize(20);
        wheel_province.setAdapter(adapter1);
        wheel_city.setAdapter(adapter2);
        // Tag 0 tracks the province wheel and tag 1 the city wheel; both write into area.
        wheel_province.setOnItemSelectedListener(new scrollListener(0));
        wheel_city.setOnItemSelectedListener(new scrollListener(1));

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1) {
                    // Builds "province-city" from the selected indices and stores the city's id,
                    // never the province's.
                    et_adress.setText(list.get(area[0]).name + "-" + list.get(area[0]).cityList.get(area[1]).name);
                    regionId = list.get(area[0]).cityList.get(area[1]).id;
                    Log.e("regionId", "" + regionId);
                } else {
                    et_census.setText(list.get(area[0]).name + "-" + list.get(area[0]).cityList.get(area[1]).name);
                    cityId = list.get(area[0]).cityList.get(area[1]).id;
                    Log.e("cityId", "" + cityId);
                }
                adressDialog.dismiss();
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
     * Tag 0 rebuilds the city wheel for the new province and resets the city to index 0; tag 1
     * only records the city index.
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
                    list2.clear();
                    try {
                        // Any exception while rebuilding, for example an index outside list or a
                        // null cityList, is swallowed and leaves the old city wheel in place.
                        for (CityBean.CityBean2 bean2 : list.get(index).cityList) {
                            list2.add(bean2.name);
                        }
                        adapter2 = new ArrayWheelAdapter<String>(list2);
                        // The city wheel and area[1] are both reset to index 0, so a city index
                        // from the previous province is never paired with the new one.
                        wheel_city.setCurrentItem(0);
                        area[1] = 0;
                        wheel_city.setAdapter(adapter2);
                    } catch (Exception e) {

                    }
                    break;
                case 1:
                    area[1] = index;
                    break;
            }

        }
    }
    /**
     * 初始化所在地wheel
     */
    private void initCityWheel() {
        // Builds the wheel data only when the parsed list has at least one province; otherwise the
        // old adapters are kept.
        getCity();
        if (list.size() > 0) {
            list1.clear();
            list2.clear();
            for (CityBean bean1 : list) {
                list1.add(bean1.name);
            }
            // The city wheel starts with the first province's cities, matching area[0] = 0.
            for (CityBean.CityBean2 bean2 : list.get(0).cityList) {
                list2.add(bean2.name);
            }

            area[0] = 0;
            area[1] = 0;

            adapter1 = new ArrayWheelAdapter<String>(list1);
            adapter2 = new ArrayWheelAdapter<String>(list2);
        }
    }

    /**
     * Replaces list with a fresh Gson parse of the asset; the list.clear() before it only empties
     * the previous instance.
     */
    private void getCity() {
        list.clear();
        String jsonData_city = getFromAssets(ModifResumeActivity.this, "json2.txt");
        Type listType = new TypeToken<List<CityBean>>() {
        }.getType();
        list = new Gson().fromJson(jsonData_city, listType);
    }

    /**
     * Reads a whole asset as UTF-8 text; any exception is printed and an empty string is returned.
     */
    private String getFromAssets(Context context, String fileName) {
        String result = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            // The buffer size comes from available() and is filled by a single read call.
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            in.close();
            result = new String(buffer, "utf8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Removes a grid picture and keeps the parallel lists aligned: server pictures occupy the
     * first imageList2.size() positions and queued files follow.
     */
    ImageAdapter.DeleteListener listener = new ImageAdapter.DeleteListener() {
        @Override
        public void delete(int position) {
            // Without server pictures, grid positions equal compressFileList indices.
            if (!haveImage){
                imageList.remove(position);
                compressFileList.remove(position);
            }else{
                imageList.remove(position);
                // Deleting a server picture records its id for the upload request and removes it
                // from imageList2, which shifts the boundary by one.
                if (position<imageList2.size()){
                    deleteIds2 = deleteIds2+imageList2.get(position).getId()+",";
                    imageList2.remove(position);
                }else{
                    // With 2 server pictures and 1 new one, deleting position 2 removes
                    // compressFileList index 0.
                    compressFileList.remove(position - imageList2.size());
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Tag 22 starts the picture upload, tag 31 shows the new avatar, and tag 32 ends saving by
     * closing the dialog, confirming and leaving the screen.
     */
    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        if (tag == 22){
            RequestImage();
        }else if (tag==31){
            setImg(iv_pic, picUrl);
        }else if (tag ==32){
            DialogUtils.cancle();
            ToastUtil.showToast(ModifResumeActivity.this, "保存成功", Toast.LENGTH_SHORT);
            onBackPressed();
        }

    }

    /**
     * Cancels the progress dialog so a failed save request does not leave it on screen.
     */
    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        DialogUtils.cancle();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);

    }
}
