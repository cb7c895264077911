/*
 * Bottom dialog that either picks a gender or starts a camera or gallery request for a portrait,
 * depending on the constructor flag. Gender taps report 1 or 2 to the IBackListener given to
 * setBackLisener; photo taps start activities for result on the owning activity, whose
 * onActivityResult receives request codes 2192 and 2193. The camera writes to photoFile in the
 * cache directory, and startPhotoZoom crops a given URI or that file into picSavedFile under code
 * 2194, so setPicSavedFile must be called first.
 */
package com.velreren.video.child.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.iface.IBackListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.StorageUtils;

import java.io.File;

import org.teldetix.video.cartoon.common.CartoonBaseDialog;

/**
 * 选择弹框
 */
public class EditPortraitGenderDialog extends CartoonBaseDialog implements View.OnClickListener {
	/**
	 * Both buttons stay null in the gender layout and are set only for the photo layout.
	 */
	public Button mTakePhoto = null;
	public Button mTakeGalleryPhoto = null;
	/**
	 * Fixed camera output path, reused by startPhotoZoom when no URI is passed.
	 */
	private File photoFile;
	private Activity activity;
	private IBackListener backListener;
	private File picSavedFile;

	public EditPortraitGenderDialog(Activity context, boolean sexDialog) {
		super(context, R.style.playerDialogBaseStyle);

		if(sexDialog){
			setContentView(R.layout.popup_sex_content);
			findViewById(R.id.takemale).setOnClickListener(this);
			findViewById(R.id.takefemale).setOnClickListener(this);
		}else{
			setContentView(R.layout.portrait_popup_content);
			this.mTakePhoto = ((Button) findViewById(R.id.takephoto));
			this.mTakeGalleryPhoto = ((Button) findViewById(R.id.take_galleryphoto));
			this.mTakePhoto.setOnClickListener(this);
			this.mTakeGalleryPhoto.setOnClickListener(this);
		}

		// Looked up in both layouts, so each layout must contain take_photo_cancel.
		findViewById(R.id.take_photo_cancel).setOnClickListener(this);
		this.activity = context;
		// The activity field is assigned first because the cache directory is read from it.
		this.photoFile = new File(StorageUtils.getCacheDirectory(this.activity.getBaseContext()), CartoonConstants.PHOTO_NAME);
	}

	@Override protected Window setDialogPosition() {
		Window dialogWindow = super.setDialogPosition();
		// show() calls this before super.show(), so the bottom slide-in animation is in place for
		// this showing.
		dialogWindow.setWindowAnimations(R.style.popwindow_bottom_in_anim_style);
		return dialogWindow;
	}

	@Override public void show() {
		setDialogPosition();
		super.show();
	}

	public void setPicSavedFile(File file){this.picSavedFile = file;}

	/**
	 * 处理性别选择、拍照、相册选图和取消的点击，之后关闭弹框
	 *
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Every tap, including cancel, ends in dismiss(); a missing camera or gallery app only
		// prints the stack trace.
		switch (view.getId()) {
			case R.id.takemale:
				if(backListener != null){backListener.notifyBack(1);}
				break;
			case R.id.takefemale:
				if(backListener != null){backListener.notifyBack(2);}
				break;
			case R.id.takephoto:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera app is asked to save the picture to photoFile.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				try {
					activity.startActivityForResult(intent, 2192);
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
				}
				break;
			case R.id.take_galleryphoto:
				Intent intent2 = new Intent(Intent.ACTION_PICK, null);
				intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				try {
					activity.startActivityForResult(intent2, 2193);
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
				}
				break;
		}
		dismiss();
	}

	public void setBackLisener(IBackListener backListener){
		this.backListener = backListener;
	}

	public void setTargetImg(FrescoImageView targetImg) {
	}

	public void startPhotoZoom(Uri uri) {
		// With no URI the camera file is used if it exists; otherwise no crop is started.
		if(uri == null){
			if(photoFile == null || !photoFile.exists()){
				return;
			}
			uri = Uri.fromFile(photoFile);
		}
		Intent i = new Intent("com.android.camera.action.CROP");
		i.setDataAndType(uri, "image/*");
		i.putExtra("crop", "true");
		i.putExtra("aspectX", 1);//x方向裁剪比例
		i.putExtra("aspectY", 1);//y方向裁剪比例
		i.putExtra("outputX", 320);//输出宽度
		i.putExtra("outputY", 320);//输出高度
		i.putExtra("return-data", false);//return-data为false时，会把文件保存到output路径中，为true时直接返回bitmap
		i.putExtra("scaleUpIfNeeded", true);//需要时允许放大
		i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// picSavedFile must be set through setPicSavedFile before this call, since its URI is the
		// crop destination.
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picSavedFile));
		try {activity.startActivityForResult(i, 2194);} catch (ActivityNotFoundException ex) {ex.printStackTrace();}
	}

	public void setPicToView(Intent picdata) {
	}
}
