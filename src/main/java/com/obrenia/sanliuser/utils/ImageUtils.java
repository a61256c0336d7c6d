/*
 * Writes a Bitmap as a full-quality JPEG named name.jpg in app storage, replacing any file of that
 * name, and returns its absolute path.
 */
package com.obrenia.sanliuser.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.obrenia.sanliuser.base.SanLiUserApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 把图片存为 name.jpg (应用外部文件目录, 没有则缓存目录), 返回绝对路径
     */
    public static String saveAndgetMyBitmap(String name, Bitmap bitmap) {
        Context context = SanLiUserApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned even if writing failed, so the file at that path may be missing or partial.
        return file.getAbsolutePath();
    }
}
