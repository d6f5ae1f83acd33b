/*
 * Lets the user take a photo or pick one from the gallery, stores it as a file named by setName
 * under FileUtil.PATH_PICTURE, opens the crop screen on that file and reports the outcome through
 * OnPhotoback. Each screen is started for a result through the fragment when one was given,
 * otherwise through the activity, so that host must forward its onActivityResult to parseIntent.
 * setName must be called before showPhotoSelectedView, since both branches use tmpName.
 */
package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solbevio.btcontrol.activity.CropImageActivity;
import com.solbevio.code.util.FileUtil;
import com.solbevio.code.util.ImageUtil;
import com.solbevio.view.dialog.HeadPhotoDialog;

import java.io.File;

public class PhotographHelper {
	/**
	 * Request codes for the gallery pick, the camera capture and the crop screen; parseIntent
	 * switches on them to know which step just finished.
	 */
	private static final int FLAG_ABLUM = 0;// 相册
	private static final int FLAG_PHOTO = 1;// 相机
	private static final int FLAG_RESULT = 2;//截取结果
	
	public final static String FLAG_PICTURE_INTENT = "picture";//传值标识
	public final static String FLAG_PHOTO_NAME = "photo";
	public final static String FLAG_ABLUM_NAME = "ablum";

	/**
	 * Extra key whose value is the file name tmpName, not a full URI.
	 */
	public final static String FLAG_URI = "uri";//传值标识
	private String tmpName;
	private Activity context;
	private Fragment mFragment;
	private Uri imageUri;
	private HeadPhotoDialog mHeadPhotoDialog;

	private OnPhotoback onPhotoback;
	
	public PhotographHelper(Activity context, Fragment fragment) {
		super();
		this.context = context;
		this.mFragment = fragment;
	}
	
	public void setName(String name){
		tmpName = name;
	}

	public void showPhotoSelectedView() {
		if (mHeadPhotoDialog == null) {
			mHeadPhotoDialog = new HeadPhotoDialog(context);
		}
		mHeadPhotoDialog.showDialog();
		mHeadPhotoDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode 0 starts the camera and mode 1 the gallery; any other mode does nothing.
				if (mHeadPhotoDialog.getMode() == 0) {// 拍照
					Intent startCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					imageUri = Uri.fromFile(makeFile());
					startCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					if (mFragment != null) {
						mFragment.startActivityForResult(startCameraIntent, FLAG_PHOTO);
					} else {
						context.startActivityForResult(startCameraIntent, FLAG_PHOTO);
					}
				} else if (mHeadPhotoDialog.getMode() == 1) {// 相册
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					if (mFragment != null) {
						mFragment.startActivityForResult(intent, FLAG_ABLUM);
					} else {
						context.startActivityForResult(intent, FLAG_ABLUM);
					}
				}
			}
		});
	}

	
	/**
	 * 创建拍照保存的文件
	 */
	private File makeFile(){
		// Only a File handle is returned and nothing is created on disk here; an older file with
		// the same name is deleted so the camera writes a fresh one.
		File file = new File(FileUtil.PATH_PICTURE, tmpName);
		if(file.exists()){
			file.getAbsoluteFile().delete();
			file = new File(FileUtil.PATH_PICTURE, tmpName);
		}
		return file;
	}

	public void parseIntent(int requestCode, int resultCode, Intent data, OnPhotoback photoback) {
		// The callback is replaced on every call, and any result other than RESULT_OK reports
		// takephotoFailed.
		onPhotoback = photoback;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case FLAG_PHOTO:
				// If no capture was started through this instance, nothing is launched and no
				// callback fires.
				if (imageUri != null) {
					Intent intent = new Intent(context,
							CropImageActivity.class);
					intent.putExtra(FLAG_PICTURE_INTENT, FLAG_PHOTO_NAME);
					intent.putExtra(FLAG_URI, tmpName);
					if (mFragment != null) {
						mFragment.startActivityForResult(intent, FLAG_RESULT);
					} else {
						context.startActivityForResult(intent, FLAG_RESULT);
					}
				}

				break;
			case FLAG_ABLUM:
				Uri uri = data.getData();
				String filePath = ImageUtil.getRealFilePath(context, uri);
				final int degree = ImageUtil.readPictureDegree(filePath);

				Bitmap bitmap = getBitmapFromUri(uri, context.getContentResolver());
				// The real path is needed to read the EXIF rotation; only 90, 180 and 270 degrees
				// rotate the bitmap, so 0 or any other value keeps it as decoded.
				if(degree == 90 || degree == 180 || degree == 270){
					bitmap =  ImageUtil.rotaingImageView(degree, bitmap);
				}

				if (bitmap != null) {
					// The compressed copy is saved under tmpName so the crop screen reads the same
					// file name as in the camera case; the decoded original is recycled after
					// saving.
					Bitmap comBitmap = ImageUtil.comp(bitmap);
					ImageUtil.savePhotoToSDCard(comBitmap, FileUtil.PATH_PICTURE, tmpName);
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					Intent intent = new Intent(context,
							CropImageActivity.class);
					intent.putExtra(FLAG_PICTURE_INTENT, FLAG_ABLUM_NAME);
					intent.putExtra(FLAG_URI, tmpName);
					if (mFragment != null) {
						mFragment.startActivityForResult(intent, FLAG_RESULT);
					} else {
						context.startActivityForResult(intent, FLAG_RESULT);
					}
				} else if (onPhotoback != null) {
					onPhotoback.takephotoFailed();
				}
				break;
			case FLAG_RESULT:
				if(onPhotoback != null){
					// The path is built by plain concatenation, so it names the file only when
					// PATH_PICTURE ends with a separator.
					onPhotoback.takephotoSuccess(FileUtil.PATH_PICTURE + tmpName);
				}
				break;
			default:
				break;
			}
		} else if (onPhotoback != null) {
			onPhotoback.takephotoFailed();
		}
	}
	
	public static Bitmap getBitmapFromUri(Uri uri, ContentResolver cr) {  
        Bitmap bitmap = null;  
        try {  
            bitmap = MediaStore.Images.Media.getBitmap(cr, uri);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return bitmap;  
    }

	public interface OnPhotoback {
		void takephotoSuccess(String uploadFile);
		void takephotoFailed();
	}

}
