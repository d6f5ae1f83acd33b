/*
 * Shows images in ImageViews from a two-level cache, memory first, then file, keyed by the URL
 * with every slash removed. On a miss it downloads over HttpsEngine on a background task.
 * setProduct and setPush differ only in the server path prefix. getImage only warms the caches and
 * evicts an entry when the server answers 404. setIcon reads a local file path with no network
 * use.
 */
package com.solbevio.code.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.solbevio.code.engine.HttpsEngine;
import com.solbevio.code.util.CacheUtil;

public class ImageBusiness {
	private CacheUtil mCacheUtil;
	private HttpsEngine mHttpsEngine;
	private String localUrl;

	public ImageBusiness(Context mContext) {
		mCacheUtil = CacheUtil.getInstance(mContext);
		mHttpsEngine=HttpsEngine.getInstance();
	}

	public void getImage(String url) {
		// Cache key example: "a/b.png" becomes "ab.png"; the request itself still uses the
		// original url.
		final String finalUrl = url.replace("/", "");
		new AsyncTask<Void, Void, Bitmap>() {
			private int responseCode;

			@Override
			protected Bitmap doInBackground(Void... params) {
				// Always fetched under the /logo/ prefix, whatever kind of image the url names.
				Bitmap bitmap= mHttpsEngine.getBitmap("/logo/" + url,true);
                responseCode=mHttpsEngine.getResponseCode();
				return bitmap;
			}

			protected void onPostExecute(Bitmap bitmap) {
				if(bitmap!=null){
					mCacheUtil.addBitmapToMemoryCache(finalUrl, bitmap);
					mCacheUtil.saveBitmapToFileCache(finalUrl, bitmap);
				}
                // Checked separately from the bitmap, so a 404 removes both the memory and the
                // file entry for the key.
                if(responseCode==404){
					mCacheUtil.removeImageCache(finalUrl);
					mCacheUtil.deleteFile(finalUrl);
				}
			}
		}.execute();

	}

	public void setProduct(ImageView imageView, String url, int failedId) {
		setImage(imageView, "/logo/", url, failedId);
	}

	public void setPush(ImageView imageView, String url, int failedId) {
		setImage(imageView, "/article/", url, failedId);
	}

	//只读，不需要访问网络
	public void setIcon(ImageView imageView, String url, int failedId) {
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(failedId);
		}
	}

	private void setImage(final ImageView imageView, final String action, final String url, final int failedId) {
		// Null, blank or the literal text "null" shows the fallback image without touching cache
		// or network.
		if (url == null || url.trim().equals("") || url.equals("null")) {
			setBitmap(imageView, null, failedId);
		} else {
			localUrl = url.replace("/", "");
			Bitmap bitmap = mCacheUtil.getBitmapFromMemCache(localUrl);
			if (bitmap != null) {
				setBitmap(imageView, bitmap, failedId);
			} else {
				bitmap = mCacheUtil.getImageFromFile(localUrl);
				if (bitmap != null) {
					mCacheUtil.addBitmapToMemoryCache(localUrl, bitmap);
					setBitmap(imageView, bitmap, failedId);
				} else {
					// Key of this request; the field may be overwritten by later calls
					final String cacheKey = localUrl;
					new AsyncTask<Void, Void, Bitmap>() {
						@Override
						protected Bitmap doInBackground(Void... params) {
							// The remote path keeps the slashes of the original url, while the
							// cache uses the stripped key.
							return mHttpsEngine.getBitmap(action + url, true);
						}

						@Override
						protected void onPostExecute(Bitmap bitmap) {
							if (bitmap != null) {
								mCacheUtil.addBitmapToMemoryCache(cacheKey, bitmap);
								mCacheUtil.saveBitmapToFileCache(cacheKey, bitmap);
							}
							// Called even when the download failed, so the fallback resource is
							// shown.
							setBitmap(imageView, bitmap, failedId);
						}
					}.execute();

				}
			}
		}
	}

	private void setBitmap(ImageView imageView, Bitmap bitmap, int failedId) {
		// A null view is ignored, so a caller may use setImage only to fill the caches.
		if (imageView != null) {
			if (bitmap == null)
				imageView.setImageResource(failedId);
			else
				imageView.setImageBitmap(bitmap);
		}
	}
}
