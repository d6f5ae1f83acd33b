/*
 * Turns a picture already saved under FileUtil.PATH_PICTURE into a centred square and overwrites
 * it under the same name. The caller reads RESULT_OK as success. A file that cannot be decoded
 * finishes with the default cancelled result.
 */
package com.solbevio.btcontrol.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.solbevio.btcontrol.helper.PhotographHelper;
import com.solbevio.code.util.FileUtil;
import com.solbevio.code.util.ImageUtil;

/**
 * 头像截取：把 FileUtil.PATH_PICTURE 下的图片截成居中的正方形，存回原名
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(PhotographHelper.FLAG_URI);
        String path = FileUtil.PATH_PICTURE + name;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            // 相机拍的照片按拍摄方向转正，相册图片已经转过
            if (PhotographHelper.FLAG_PHOTO_NAME.equals(getIntent().getStringExtra(PhotographHelper.FLAG_PICTURE_INTENT))) {
                // Only camera shots are rotated by their recorded orientation, and a degree of
                // zero leaves the bitmap untouched.
                int degree = ImageUtil.readPictureDegree(path);
                if (degree != 0) {
                    bitmap = ImageUtil.rotaingImageView(degree, bitmap);
                }
            }
            // The square side is the shorter edge, centred on the longer one: a 4000x3000 photo
            // gives size 3000, x offset 500 and y offset 0.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            ImageUtil.savePhotoToSDCard(crop, FileUtil.PATH_PICTURE, name);
            setResult(RESULT_OK);
        }
        finish();
    }
}
