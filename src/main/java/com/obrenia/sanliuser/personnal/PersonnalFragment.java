/*
 * Shows the avatar and nickname from preferences and routes taps on the profile rows to other
 * screens; when the "isLogin" preference is false, most rows send the user to LoginActivity
 * instead. Tapping the avatar while logged in opens a bottom dialog whose camera or album choice
 * starts an image request. onActivityResult passes the chosen image to the crop action, then saves
 * the cropped 150x150 bitmap to a file and uploads it as a multipart "avatar" part. A successful
 * upload calls setImg, which shows the file and stores its path in "headpath"; initData reads that
 * path on every onResume.
 */
package com.obrenia.sanliuser.personnal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.base.BaseFragment;
import com.obrenia.sanliuser.home.LoginActivity;
import com.obrenia.sanliuser.http.APICallback;
import com.obrenia.sanliuser.http.APIClient;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.select.MoreSelectActivity;
import com.obrenia.sanliuser.utils.ImageUtils;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 个人中心
 */
public class PersonnalFragment extends BaseFragment {
    private static final int OPEN_CAMERA_CODE = 1001;// 打开相机拍照
    /**
     * Request codes that onActivityResult switches on; they must stay distinct so camera, gallery
     * and crop results are not confused.
     */
    private static final int CROP_PHOTO_CODE = 3;//拍照获取图片后剪切
    private static final int OPEN_GALLERY_CODE = 1002;// 从相册中打开
    /**
     * Rebuilt on each showDialog call. The tv_camera, tv_album and tv_confirm cases in onClick
     * dismiss it, so they depend on showDialog having run first.
     */
    private Dialog alertDialog;
    private TextView tv_register_pz;
    private TextView tv_register_xc;
    private TextView tv_register_qx;
    /**
     * Uri the camera was told to write to, kept from getImageFromCamera until the camera result
     * arrives; it is null when the camera returns its image in the result instead.
     */
    private Uri fromFile;
    private TextView tv_name;
    private TextView tv_data;
    private TextView tv_history;
    private TextView tv_earings;
    private TextView tv_resume;
    private TextView tv_statistics;
    private TextView tv_setting;
    private SimpleDraweeView sdv_head;
    /**
     * Local path of the last cropped avatar. It is set before the upload and read by
     * OnSuccessData.
     */
    private String picUrl;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_personnal, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only looks up views and sets listeners here; the text and avatar are filled by initData
        // in onResume, which runs after this.
        initView();

        //6.0上动态请求权限
        boolean permission = SharedPreferencesUtils.getInstance().getBoolean("permission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permission) {
            String[] mPermissionList = new String[]{Manifest.permission.READ_LOGS, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_SETTINGS, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.DISABLE_KEYGUARD, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.READ_EXTERNAL_STORAGE,};
            ActivityCompat.requestPermissions(getActivity(), mPermissionList, 100);
            // The flag is set right after asking, whatever the user answers, so the request is
            // made only while the stored "permission" value is false.
            SharedPreferencesUtils.getInstance().putBoolean("permission", true);
        }
    }

    private void initView() {
        sdv_head = (SimpleDraweeView) getView().findViewById(R.id.sdv_head);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_data = (TextView) getView().findViewById(R.id.tv_data);
        tv_history = (TextView) getView().findViewById(R.id.tv_history);
        tv_earings = (TextView) getView().findViewById(R.id.tv_earings);
        tv_resume = (TextView) getView().findViewById(R.id.tv_resume);
        tv_statistics = (TextView) getView().findViewById(R.id.tv_statistics);
        tv_setting = (TextView) getView().findViewById(R.id.tv_setting);
        sdv_head.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        tv_earings.setOnClickListener(this);
        tv_resume.setOnClickListener(this);
        tv_statistics.setOnClickListener(this);
        tv_setting.setOnClickListener(this);


    }

    private void initData() {
        //判断登录状态
        if (!SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {//如果处于未登录状态
            tv_name.setText(R.string.no_longin);
            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_redact);
            // Zero bounds give the edit icon no size, so it is not seen while logged out; the
            // logged-in branch gives it its natural size.
            nav_up.setBounds(0, 0, 0, 0);
            tv_name.setCompoundDrawables(null, null, nav_up, null);//设置资源文件的位置,并且显示出来.
            // An empty Uri clears any avatar left from an earlier login.
            sdv_head.setImageURI(Uri.parse(""));
        }else {
            sdv_head.setImageURI(Uri.parse(SharedPreferencesUtils.getInstance().getString("headpath")));//已保存的头像
            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_redact);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, nav_up, null);//设置资源文件的位置,并且显示出来.
            if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("nickName"))){
                tv_name.setText(SharedPreferencesUtils.getInstance().getString("nickName"));
            }else {
                tv_name.setText(R.string.no_name);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume rather than once picks up a nickname or login changed on
        // another screen when the user comes back.
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_name:
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                    ((BaseActivity) getActivity()).newActivity(UserInfoActivity.class);
                } else {
                    ((BaseActivity) getActivity()).newActivity(LoginActivity.class);
                }
                break;
            case R.id.sdv_head:
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                    showDialog();
                }else {
                    ((BaseActivity) getActivity()).newActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_data:
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                    ((BaseActivity) getActivity()).newActivity(UserInfoActivity.class);
                } else {
                    ((BaseActivity) getActivity()).newActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_history:
                // Viewing history is opened without a login check. flag 2 here and flag 1 for
                // statistics tell MoreSelectActivity which list to show.
                Intent intent2 = new Intent(getActivity(), MoreSelectActivity.class);
                intent2.putExtra("title","观看历史");
                intent2.putExtra("flag",2);
                getActivity().startActivity(intent2);
                break;
            case R.id.tv_earings:
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                    ((BaseActivity) getActivity()).newActivity(ProfitActivity.class);
                } else {
                    ((BaseActivity) getActivity()).newActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_resume:
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                    ((BaseActivity) getActivity()).newActivity(ResumeActivity.class);
                } else {
                    ((BaseActivity) getActivity()).newActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_statistics:
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                    Intent intent = new Intent(getActivity(), MoreSelectActivity.class);
                    intent.putExtra("title","投递统计");
                    intent.putExtra("flag",1);
                    getActivity().startActivity(intent);
                } else {
                    ((BaseActivity) getActivity()).newActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_setting:
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                    ((BaseActivity) getActivity()).newActivity(SettingActivity.class);
                } else {
                    ((BaseActivity) getActivity()).newActivity(LoginActivity.class);
                }
                break;
            // tv_camera, tv_album and tv_confirm belong to the dialog layout; their listeners are
            // set in showDialog.
            case R.id.tv_camera:
                alertDialog.dismiss();
                // Gets null when storage is not mounted or in the branch that gives the camera no
                // output file.
                fromFile = getImageFromCamera();
                break;
            case R.id.tv_album:
                alertDialog.dismiss();
                doPickPhotoFromGallery();
                break;
            case R.id.tv_confirm:
                // The confirm button acts as cancel and only closes the dialog.
                alertDialog.dismiss();

                break;
            default:
                break;
        }
    }

    private void showDialog() {
        // The dialog spans the full width, sits at the bottom with the bottomAnim animation, and
        // closes when touched outside.
        alertDialog = new Dialog(getActivity(),
                R.style.MyDialogStyle);
        alertDialog.show();
        alertDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(R.style.bottomAnim);
        alertDialog.setCanceledOnTouchOutside(true);

        // 此处可以设置dialog显示的view布局
        alertDialog.getWindow().setContentView(R.layout.window_choose_image);

        tv_register_pz = (TextView) alertDialog.getWindow().findViewById(
                R.id.tv_camera);
        tv_register_xc = (TextView) alertDialog.getWindow().findViewById(
                R.id.tv_album);
        tv_register_qx = (TextView) alertDialog.getWindow().findViewById(
                R.id.tv_confirm);

        tv_register_pz.setOnClickListener(this);
        tv_register_xc.setOnClickListener(this);
        tv_register_qx.setOnClickListener(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, so a cancelled pick or crop uploads nothing.
        if (resultCode == Activity.RESULT_OK) {//判断返回结果
            switch (requestCode) {
                case OPEN_GALLERY_CODE://图片来自相册
                    Log.e("file", "相册");
                    if (data != null) {
                        Uri uri = data.getData();
                        startPhotoZoom(uri);//裁剪
                    }
                    break;
                case OPEN_CAMERA_CODE://图片来自相机
                    Log.e("file", "拍照");
                    // When EXTRA_OUTPUT was given, the camera writes to that file and the result
                    // intent may carry no data, so fromFile is tried first.
                    if (fromFile!=null) {//如果系统没有专门的Activity返回data则返回null 而返回路径data
                        startPhotoZoom(fromFile);//裁剪
                    } else if (data != null && data.getData() != null) {
                        startPhotoZoom(data.getData());//裁剪
                    }
                    break;
                case CROP_PHOTO_CODE://剪切后的图片
                    Log.e("file", "裁剪图片");
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // startPhotoZoom asked for return-data, so the cropped bitmap comes
                            // back in the "data" extra. It is saved under a name built from the
                            // "yyyyMMdd_HHmmss" time stamp, which changes every second.
                            Bitmap bitmap = (Bitmap) bundle.get("data");
                            //获取到Bitmap后,通过文件流将Bitmap写入SD卡

                            String timeIntervalStr = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            //图片保存的路径
                            picUrl = ImageUtils.saveAndgetMyBitmap(timeIntervalStr, bitmap);

                            HashMap<String, RequestBody> param = new HashMap<>();
                            RequestBody requestBodyg = RequestBody.create(MediaType.parse("text/plain"), SharedPreferencesUtils.getInstance().getString("id"));
                            // The user id travels as a text/plain part keyed "userId", alongside
                            // the file part.
                            param.put("userId", requestBodyg);

                            //获取file
                            File file = new File(picUrl);
                            // 创建 RequestBody，用于封装构建RequestBody
                            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            // MultipartBody.Part  和后端约定好Key，这里的partName是avatar
                            MultipartBody.Part photo = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
                            // Sent with tag 1 to APICallback with this fragment. OnSuccessData,
                            // OnErrorData or OnFailureData below then handle the result.
                            APIClient.getInstance().getAPIService().PostAPI("appUser/modifyAvatar", photo, param).enqueue(new APICallback(this, 1));


                        }
                    }
                    break;
            }
        }
    }
    /**
     * Starts the camera for OPEN_CAMERA_CODE and returns the Uri it asked the camera to write to.
     * On one specific device model from API 21 up, no output Uri is passed, and the method returns
     * null so the image is read from the result intent.
     */
    public Uri getImageFromCamera() {
        Uri photo=null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (Build.MODEL.equals("GT-I9502") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(camera, OPEN_CAMERA_CODE);
            } else {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File path = Environment.getExternalStorageDirectory();// 放到根目录下
                String timeIntervalStr = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // The photo goes to the root of external storage as a ".jpg" named with the
                // current time to the second.
                File file = new File(path, timeIntervalStr + ".jpg");
                photo = Uri.fromFile(file);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, photo);
                startActivityForResult(camera, OPEN_CAMERA_CODE);
            }
        } else {
            // No camera is started when storage is not mounted, and null is returned.
            Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
                    .show();
        }
        return photo;
    }
    /**
     * 从相册中获取图片
     */
    public void doPickPhotoFromGallery() {
        // Asks for a media scan of external storage first, so images written there can appear in
        // the picker.
        sdScan();// 图片扫描
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, OPEN_GALLERY_CODE);
    }
    // 图片扫描
    public void sdScan() {
        // If sending the ACTION_MEDIA_MOUNTED broadcast throws, MediaScannerConnection.scanFile is
        // used on the same root path instead.
        try {
            getActivity().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                            + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            MediaScannerConnection
                    .scanFile(
                            getActivity(),
                            new String[]{Environment.getExternalStorageDirectory().getPath()},
                            null, null);
        }
    }

    public void setImg(ImageView iv, String picUrl) {
        // A null path does nothing, so "headpath" keeps the previous avatar.
        if (picUrl != null) {
            iv.setImageURI(Uri.parse("file://"+picUrl));
            SharedPreferencesUtils.getInstance().putString("headpath","file://"+picUrl);
        }
    }

    //相机裁剪
    public void startPhotoZoom(Uri uri) {
        //裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Sends the image to the "com.android.camera.action.CROP" action; its result comes back as
        // CROP_PHOTO_CODE.
        intent.setDataAndType(uri, "image/*");
        //裁剪框的X、Y的比例，1（宽度）和1（高度）为正方形
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        //裁剪后所保存到文件中的Bitmap topsize的大小
        intent.putExtra("outputX", 150);
        // With the 1:1 aspect above, the crop returns a 150 by 150 bitmap.
        intent.putExtra("outputY", 150);
        // return-data makes the crop return the bitmap in the intent extras rather than in a file,
        // which the CROP_PHOTO_CODE branch relies on.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PHOTO_CODE);
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // Shows the most recent crop, whose path is picUrl, and records it in "headpath" for the
        // next initData.
        setImg(sdv_head,picUrl);
        ToastUtil.showToast(getActivity(),"修改成功!",Toast.LENGTH_SHORT);

    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        // Errors and failures go only to the BaseFragment handling; the avatar view and "headpath"
        // are left unchanged.
        super.OnErrorData(code, tag);
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
    }
}
