/*
 * Static image helpers for dp-to-pixel conversion, resolving a Uri to a file path, reading EXIF
 * rotation, rotating bitmaps, downscaling them and saving them as JPEG. A caller can chain
 * getRealFilePath, readPictureDegree and rotaingImageView to turn a picked photo upright.
 */
package com.solbevio.code.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    private static final String TAG = "ImageUtil";
    private static final int MAX_SIDE = 800;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uri 对应的文件路径，找不到时为 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme or the file scheme is treated as a plain path; any other Uri goes
        // to the content resolver.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read; an empty result leaves path null.
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 图片的 EXIF 旋转角度
     */
    public static int readPictureDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // Flipped and other orientations fall through to 0, as do read failures.
                    return 270;
            }
        } catch (IOException ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
        return 0;
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering is on, so rotated pixels are smoothed; the source bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 压缩图片，长边不超过 MAX_SIDE
     */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is encoded as JPEG at quality 90 so that the decoder can subsample from bytes;
        // any transparency is lost.
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until the long side divided by it is at most 800. A 3000 px side
        // steps through 3000, 1500 and 750, ending at sample size 4.
        while (Math.max(image.getWidth(), image.getHeight()) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static void savePhotoToSDCard(Bitmap bitmap, String dir, String name) {
        File file = new File(dir, name);
        try {
            // The directory must already exist; any failure is only logged.
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
    }
}
