/*
 * Lets the user write a post, attach cropped pictures and send it. Tapping the add tile opens a
 * bottom dialog. Camera or gallery leads through onActivityResult to a square crop, whose bitmap
 * is saved, added to imageList and compressFileList, and compressed by Luban in the background.
 * Publishing sends the text and whatever files compressFileList holds at that moment, and closes
 * the screen once the tag 14 reply succeeds.
 */
package com.obrenia.sanliuser.community;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.bean.ImageBean;
import com.obrenia.sanliuser.http.APICallback;
import com.obrenia.sanliuser.http.APIClient;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.DisplayUtil;
import com.obrenia.sanliuser.utils.ImageUtils;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布帖子: 文字加最多 9 张图 (拍照或相册, 裁剪后压缩), 以 multipart 发送, 回复的 tag 为 14
 */
public class ReleaseActivity extends BaseActivity {
    /**
     * These request codes tell onActivityResult which step returned: camera and gallery both lead
     * to the crop, and the crop result adds the image.
     */
    private static final int OPEN_CAMERA_CODE = 1001;//打开相机
    private static final int OPEN_GALLERY_CODE = 1002;//打开相册
    private static final int CROP_PHOTO_CODE = 3;
    private EditText et_content;
    private GridView gv_images;
    private ImageGridAdapter adapter;
    /**
     * Kept as a field so each option's listener can dismiss it.
     */
    private Dialog alertDialog;
    /**
     * Camera output target, saved when the camera starts; when the camera returns, this saved uri
     * is cropped rather than anything in the result intent.
     */
    private Uri fromFile;
    /**
     * Shared with ImageGridAdapter by reference; change it here, then call notifyDataSetChanged.
     */
    private List<ImageBean> imageList = new ArrayList<>();
    /**
     * One file per grid image, in grid order: the saved crop until Luban's compressed copy replaces
     * it, so a deletion removes the same index from both lists.
     */
    private List<File> compressFileList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_release);
        initView();
    }

    private void initView() {
        initTitleBarWithTextRight("发布帖子", "发布");
        et_content = (EditText) findViewById(R.id.et_content);
        gv_images = (GridView) findViewById(R.id.gv_images);
        // Three columns in the 16dp page margins with 4dp between them.
        int columnWidth = (DisplayUtil.getWidth(this) - DisplayUtil.dip2px(this, 40)) / 3;
        adapter = new ImageGridAdapter(this, imageList, columnWidth, new ImageGridAdapter.DeleteListener() {
            @Override
            public void delete(int index) {
                imageList.remove(index);
                // Removing the same index from both lists keeps each file beside its image.
                compressFileList.remove(index);
                adapter.notifyDataSetChanged();
            }
        });
        gv_images.setAdapter(adapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile after the last image opens the picker.
                if (position == imageList.size()) {
                    showPhotoDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity.onClick is empty, so only tv_right, the title bar's 发布 text, does anything
        // here.
        super.onClick(v);
        if (v.getId() == R.id.tv_right) {
            submit();
        }
    }

    private void submit() {
        // trim makes whitespace-only text count as empty, so such text is rejected before any
        // request.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "请输入内容", Toast.LENGTH_SHORT);
            return;
        }
        // The dialog is closed by DialogUtils.cancle in the success, error and failure callbacks.
        DialogUtils.show("正在发布...", this);
        HashMap<String, RequestBody> param = new HashMap<>();
        // userId comes from SharedPreferences under "id"; each text field is a text/plain part.
        param.put("userId", RequestBody.create(MediaType.parse("text/plain"), SharedPreferencesUtils.getInstance().getString("id")));
        param.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        // Counts the file parts that follow: with two images it is "2" and the parts are image0
        // and image1.
        param.put("imgNum", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(compressFileList.size())));
        for (int i = 0; i < compressFileList.size(); i++) {
            // A file whose compression has not finished yet is sent as the uncompressed crop,
            // because Luban's copy replaces it only in onSuccess.
            File file = compressFileList.get(i);
            // The key carries the file name, so the part header reads name="image0";filename="x.jpg".
            param.put("image" + i + "\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        APIClient.getInstance().getAPIService().PostImageAPI("post/sendPost", param)
                .enqueue(new APICallback(this, 14));
    }

    private void showPhotoDialog() {
        // A full-width sheet anchored at the bottom with the bottomAnim animation; touching
        // outside dismisses it.
        alertDialog = new Dialog(this, R.style.MyDialogStyle);
        alertDialog.show();
        alertDialog.getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(R.style.bottomAnim);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.getWindow().setContentView(R.layout.window_choose_image);
        TextView tv_camera = (TextView) alertDialog.getWindow().findViewById(R.id.tv_camera);
        TextView tv_album = (TextView) alertDialog.getWindow().findViewById(R.id.tv_album);
        TextView tv_confirm = (TextView) alertDialog.getWindow().findViewById(R.id.tv_confirm);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Returns null and starts nothing when storage is missing, so no camera result
                // ever arrives to crop a null uri.
                fromFile = getImageFromCamera();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, OPEN_GALLERY_CODE);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    // 拍照: 照片写到外部存储根目录, 无外部存储时返回 null
    private Uri getImageFromCamera() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
            return null;
        }
        // The file is named after the capture time to the second, in yyyyMMdd_HHmmss.jpg form.
        String s = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), s + ".jpg"));
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), OPEN_CAMERA_CODE);
        return uri;
    }

    private void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 square scaled to 150 by 150 px. return-data true sends the bitmap back in
        // the result's extras under "data", which the CROP_PHOTO_CODE branch reads.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step for any request code stops here, so no image is added.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == OPEN_CAMERA_CODE) {
            // The camera wrote its photo to fromFile, so that uri is cropped.
            startPhotoZoom(fromFile);
        } else if (requestCode == OPEN_GALLERY_CODE && data != null) {
            startPhotoZoom(data.getData());
        } else if (requestCode == CROP_PHOTO_CODE && data != null && data.getExtras() != null) {
            // The crop comes back as a Bitmap in "data"; milliseconds keep two picks apart.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            String picUrl = ImageUtils.saveAndgetMyBitmap(new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()), bitmap);
            ImageBean bean = new ImageBean();
            bean.setImgsrc("file://" + picUrl);
            bean.picUrl = picUrl;
            imageList.add(bean);
            File file = new File(picUrl);
            // Added at the same index as its ImageBean, so deletions stay aligned.
            compressFileList.add(file);
            adapter.notifyDataSetChanged();
            // Started after the file joins the list, so onSuccess can find it by indexOf.
            compressFile(file);
        }
    }

    private void compressFile(final File file) {
        // The listener runs when compression ends, which may be after the user has deleted or
        // added images.
        Luban.get(this)
                .load(file)
                .putGear(Luban.THIRD_GEAR)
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
                    }

                    // On error the uncompressed crop stays in compressFileList and is sent as it
                    // is.
                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        if (tag == 14) {
            DialogUtils.cancle();
            ToastUtil.showToast(this, "发布成功", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        // super shows the error message; closing the dialog afterwards lets the user edit and
        // retry.
        super.OnErrorData(code, tag);
        DialogUtils.cancle();
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        // super shows the network toast; the text and images stay in place for another try.
        super.OnFailureData(error, tag);
        DialogUtils.cancle();
    }
}
