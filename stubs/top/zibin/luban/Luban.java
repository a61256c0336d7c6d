/*
 * A stand-in for Luban (top.zibin.luban), called members only: shrinks a photo so its long side
 * is at most about 1280 px and saves it as a JPEG (quality 60) under a new name in the cache dir,
 * off the main thread; the listener hears of it on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    public static final int THIRD_GEAR = 3;
    private static final int MAX_SIDE = 1280;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private File mFile;
    private OnCompressListener mListener;

    private Luban(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    /** Only the third gear (the one used) is made, so the gear is not kept. */
    public Luban putGear(int gear) {
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws IOException {
        int[] size = getImageSize(mFile.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(size[0], size[1]) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + mFile);
        }
        File out = File.createTempFile("luban", ".jpg", mContext.getCacheDir());
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }

    /** {width, height} of the image at path, read from its header. */
    public int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
