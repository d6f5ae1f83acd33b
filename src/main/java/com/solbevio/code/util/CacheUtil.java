/*
 * Caches bitmaps by key in a memory LruCache and, separately, as PNG files in an "image" folder
 * under the app cache directory. Callers choose the layer with each method, and nothing copies
 * entries between the two.
 */
package com.solbevio.code.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存：内存 LruCache + 应用缓存目录下的文件
 */
public class CacheUtil {
    private static final String TAG = "CacheUtil";
    private static CacheUtil instance;
    private LruCache<String, Bitmap> mMemoryCache;
    private File mCacheDir;

    private CacheUtil(Context context) {
        mCacheDir = new File(context.getCacheDir(), "image");
        mCacheDir.mkdirs();
        // The budget is one eighth of the maximum heap in bytes, and sizeOf also counts bytes; a
        // 256 MB heap therefore holds 32 MB of pixels before the least recently used entries are
        // evicted.
        mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public static CacheUtil getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold an activity.
            instance = new CacheUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        mMemoryCache.put(key, bitmap);
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void removeImageCache(String key) {
        mMemoryCache.remove(key);
    }

    public void saveBitmapToFileCache(String key, Bitmap bitmap) {
        try {
            // The key is used directly as the file name.
            FileOutputStream out = new FileOutputStream(new File(mCacheDir, key));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    public Bitmap getImageFromFile(String key) {
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(new File(mCacheDir, key).getPath());
    }

    public void deleteFile(String key) {
        new File(mCacheDir, key).delete();
    }
}
