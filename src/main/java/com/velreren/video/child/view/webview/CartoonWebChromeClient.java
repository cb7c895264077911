/*
 * Connects a WebView to its host activity: it logs page console output, passes load progress and
 * titles to a callback interface, and runs HTML file-upload requests. When a page asks for a file,
 * the WebView's callback and parameters are stored and a three-button dialog offers camera, file
 * picker or cancel. The camera and picker choices check that a handler app exists and, on API 23
 * and above, check the matching permission first. Permission results must be forwarded by the host
 * into onRequestPermissionsResult. Both launches use PICK_FILE_RESULT_5, and the host answers the
 * page through completeFileChooser. A separate path, made reachable to page scripts by
 * setIsNeedSupportUploadForKitKat, opens a plain chooser with PICK_FILE_CUSTOM_RESULT.
 */
package com.velreren.video.child.view.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.globals.AppContext;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.R;

import app.util6.PermissionHelper2;
import app.util6.ResourceUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.util9.ResourceLookup;

import app.dialog7.ThreeButtonDialog;

import logging.Logger2;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.webview.javascriptinterface.CheckSupportUpload;

import talviza.PingbackLogger;

import java.io.File;

public class CartoonWebChromeClient extends WebChromeClient {

	public static final int REQUEST_PERMISSION_READ_EXTERNAL_STORAGE = 101;
	public static final int REQUEST_PERMISSION_READ_EXTERNAL_STORAGE_2 = 102;

	public static final int REQUEST_PERMISSION_CAMERA = 222;
	public static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 223;
	public static final int REQUEST_PERMISSION_CAMERA_2 = 224;
	/**
	 * Camera and picker launches share this request code, so the host tells them apart through
	 * getFilePath, which holds the photo path only after a camera launch.
	 */
	public static final int PICK_FILE_RESULT_5 = 1232;
	public static final int PICK_FILE_CUSTOM_RESULT = 1233;
	private final static String TAG = "CartoonWebChromeClient";
	private Activity mActivity;
	private IWebViewCallBackInterface mIWebViewCallBackInterface;

	public static final int PICK_FILE_RESULT = 1230;
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Set only just before an activity is launched, so the host finds it non-null while a launch
	 * is pending; completeFileChooser clears it.
	 */
	private ValueCallback<Uri[]> mUploadMessages;

	/**
	 * Holds the WebView's callback from onShowFileChooser until completeFileChooser answers it;
	 * the dialog listeners and permission results read it from here because they run later.
	 */
	private ValueCallback<Uri[]> filePathCallbackTemp = null;
	private FileChooserParams fileChooserParamsTemp = null;
	/**
	 * Accept type for the custom chooser path only, replaced on each openCustomFileChooser call.
	 */
	private String acceptType = "*/*";
	private String filePath;
	private boolean isFromFeedBack = false;
	private boolean isNeedSupportUploadForKitKat = false;
	private CartoonWebView mCommonWebview;

	private CheckSupportUpload mCheckSupportUpload;

	public CartoonWebChromeClient(Activity context, CartoonWebView commonWebview, IWebViewCallBackInterface iWebViewCallBack) {
		this.mActivity = context;
		this.mCommonWebview = commonWebview;
		this.mIWebViewCallBackInterface = iWebViewCallBack;
		this.mCheckSupportUpload = new CheckSupportUpload(this);
	}

	public ValueCallback<Uri[]> getUploadMessages() {
		return mUploadMessages;
	}

	public String getFilePath() {
		return this.filePath;
	}

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Joins the source line, message text and source id into one string for the pingback log.
		String msg = "onConsoleMessage: " + consoleMessage.lineNumber() + "  " + consoleMessage.message() + "  " + consoleMessage.sourceId();
		PingbackLogger.instance.log(msg);
        return super.onConsoleMessage(consoleMessage);
    }

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if(mIWebViewCallBackInterface!=null){
			mIWebViewCallBackInterface.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if(mIWebViewCallBackInterface!=null){
			mIWebViewCallBackInterface.onReceivedTitle(view, title);
		}
	}

	/**
	 * Rechecks the current grant with checkSelfPermission instead of reading grantResults, and
	 * ignores any other request code. Code 101 is also used when the picker asks for
	 * WRITE_EXTERNAL_STORAGE, but its result is judged here by READ_EXTERNAL_STORAGE.
	 */
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSION_READ_EXTERNAL_STORAGE) {
			if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				onShowFileChooserFailed();
			} else {
				jumpSystemPicChoosePage();
			}
		} else if (requestCode == REQUEST_PERMISSION_CAMERA_2) {
			if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				onShowFileChooserFailed();
			} else {
				jumpSystemCameraPage();
			}
		}
	}

	public ValueCallback<Uri> getUploadMessage() {
		return mUploadMessage;
	}

	private boolean checkFileChooserHandler(Intent intent) {
		// resolveActivity gives null when no installed app handles the intent; the failure is then
		// reported here, so callers just skip the launch.
		if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
			return true;
		} else {
			onFileChooserUnavailable(intent.getAction());
		}
		return false;
	}

	/**
	 * Android5.0版本以上，WebView支持通过input实现相机拍照上传图片功能
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		Logger2.debug(TAG, "onShowFileChooser");
		mCheckSupportUpload.setIsSupportUpload(1);
		if (!mCheckSupportUpload.isSupport()) {
			return true;
		}
		// Stored before the dialog appears because the listeners run after this method has
		// returned.
		fileChooserParamsTemp = fileChooserParams;
		filePathCallbackTemp = filePathCallback;
		final ThreeButtonDialog dialog = new ThreeButtonDialog(mActivity, new BabelStatics());
		dialog.setPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The handler check comes before the permission check, so no camera permission
				// prompt appears when no camera app exists.
				if(checkFileChooserHandler(new Intent(MediaStore.ACTION_IMAGE_CAPTURE))){
					// Below API 23 permissions are granted at install time, so both the camera
					// branch and the picker branch launch directly after the handler check.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						int state = PermissionHelper2.checkPermissionState(mActivity, Manifest.permission.CAMERA);
						if (state == 2) {
							// 从来没有申请过相机权限时，直接申请相机权限
							PermissionHelper2.requestPermission(mActivity, Manifest.permission.CAMERA, REQUEST_PERMISSION_CAMERA_2);
						} else if (state == 0) {
							// 之前申请过相机权限，并且权限被拒绝了，提供跳转系统设置的入口
							String s = mActivity.getString(R.string.pingback_interaction_camera_permission);
							LoginChecker.showAuthorityDialog(mActivity, s, null, Manifest.permission.CAMERA);
							// Answers the page at once with null while the settings dialog is
							// shown, so after granting in settings the user has to start the
							// upload again.
							onShowFileChooserFailed();
						} else if (state == 1) {
							// 已经有了相机权限，可以直接启动相机
							jumpSystemCameraPage();
						}
					} else {
						jumpSystemCameraPage();
					}
                }
			}
		});
		dialog.setNegativeListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(checkFileChooserHandler(createFileChooseIntent())){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						int state = PermissionHelper2.checkPermissionState(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (state == 2) {
							// The grant result comes back with code 101 and goes to the
							// READ_EXTERNAL_STORAGE branch of onRequestPermissionsResult.
							PermissionHelper2.requestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_READ_EXTERNAL_STORAGE);
						} else if (state == 0) {
							// 之前申请过图库权限，并且权限被拒绝了，提供跳转系统设置的入口
							String s = mActivity.getString(R.string.pingback_interaction_image_gallery_permission);
							LoginChecker.showAuthorityDialog(mActivity, s, null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
							onShowFileChooserFailed();
						} else if (state == 1) {
							jumpSystemPicChoosePage();
						}
					} else {
						jumpSystemPicChoosePage();
					}
				}
			}
		});
		dialog.setNeutralListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel answers the page callback with null.
				onShowFileChooserFailed();
			}
		});
		dialog.show();
		// Returning true tells the WebView that this client now owns filePathCallback and will
		// invoke it.
		return true;
	}

	/**
	 * Copies the callback to a local and clears all chooser state before calling it, so the
	 * callback fires at most once: a second call, such as a failed launch after a cancel, finds
	 * null and does nothing. A new chooser opened from inside onReceiveValue also starts from
	 * clean state.
	 */
	public void completeFileChooser(Uri[] uris) {
		ValueCallback<Uri[]> temp = filePathCallbackTemp;
		filePathCallbackTemp = null;
		mUploadMessages = null;
		fileChooserParamsTemp = null;
		filePath = null;
		if (temp != null) {
			temp.onReceiveValue(uris);
		}
	}

	public void onShowFileChooserFailed() {
		completeFileChooser(null);
	}

	private void jumpSystemPicChoosePage() {
		// Moves the pending callback into mUploadMessages so the host can find it when the picker
		// returns.
		mUploadMessages = filePathCallbackTemp;
		Intent intent = createFileChooseIntent();
		startActivityForResultSafely(intent, PICK_FILE_RESULT_5);
	}

	private void jumpSystemCameraPage() {
		mUploadMessages = filePathCallbackTemp;
		Intent intent = createCameraIntent();
		startActivityForResultSafely(intent, PICK_FILE_RESULT_5);
	}

	/**
	 * 跳转相机拍照页面代码
	 */
	private Intent createCameraIntent() {
		// request the camera
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// App-specific external directory, kept under a fixed subfolder created on first use.
		File externalDataDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File cameraDataDir = new File(externalDataDir, "WebViewPhotoCache");
		if (!cameraDataDir.exists()) {
			cameraDataDir.mkdirs();
		}
		// A single fixed file name, so each capture overwrites the previous photo.
		File mCameraTempFile = new File(cameraDataDir, "temp.jpg");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ResourceUtils.getFileUri(mCameraTempFile));
		// Kept so the host can read the photo afterwards; with EXTRA_OUTPUT the camera writes the
		// image to this file.
		filePath = mCameraTempFile.getPath();
		return intent;
	}

	private Intent createFileChooseIntent() {
		String type = "*/*";
		if (fileChooserParamsTemp != null) {
			String[] types = fileChooserParamsTemp.getAcceptTypes();
			if (types != null && types.length > 0 && types[0] != null && types[0].length() > 0) {
				type = types[0];
			}
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(type);
		return intent;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		// Decoded anew on every call; nothing is cached.
		Bitmap defaultVideo = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.default_video_poster);
		return defaultVideo;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// An empty full-size frame stands in while a video loads.
		FrameLayout loadingProgress = new FrameLayout(mActivity);
		loadingProgress.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return loadingProgress;
	}

	// ====================Android4.4下选择文件支持
	@TargetApi(16)
	public void openCustomFileChooser(String acceptType, String capture) {
		this.acceptType = TextHelper.isNullString(acceptType) ? "*/*" : acceptType;
		if (mActivity == null) {
			return;
		}
		int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
		// When READ_EXTERNAL_STORAGE is missing it is only requested with code 102; the chooser
		// opens here only when the permission is already granted.
		if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					REQUEST_PERMISSION_READ_EXTERNAL_STORAGE_2);
		} else {
			openCustomFileChooserTemp();
		}
	}

	public void openCustomFileChooserTemp() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(acceptType);
		if (!checkFileChooserHandler(intent)) {
			return;
		}
		// Wrapped in a system chooser titled by the pick_file string, and returned with
		// PICK_FILE_CUSTOM_RESULT rather than the shared code.
		startActivityForResultSafely(Intent.createChooser(intent, mActivity.getString(ResourceLookup
				.getStringResId("pick_file"))), PICK_FILE_CUSTOM_RESULT);
	}

	/**
	 * An intent that passed the resolve check can still throw on start, so the exception goes to
	 * the same failure handling.
	 */
	private void startActivityForResultSafely(Intent intent, int requestCode) {
		try {
			mActivity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException activityNotFound) {
			onFileChooserUnavailable(intent.getAction());
		}
	}

	/**
	 * Fails any pending WebView callback and shows a toast chosen by action. For example,
	 * ACTION_IMAGE_CAPTURE gives unable_to_launch_camera, while ACTION_GET_CONTENT gives
	 * unable_to_launch_pick_action.
	 */
	private void onFileChooserUnavailable(String action) {
		Logger2.debug(TAG, "file chooser no activity: " + action);
		this.onShowFileChooserFailed();
		int msgRes = MediaStore.ACTION_IMAGE_CAPTURE.equals(action) ? R.string.unable_to_launch_camera : R.string.unable_to_launch_pick_action;
		ToastUtils.show(msgRes);
	}

	/**
	 * Android KITKAT 支持
	 */
	public void setIsNeedSupportUploadForKitKat(boolean isNeedSupportUploadForKitKat) {
		this.isNeedSupportUploadForKitKat = isNeedSupportUploadForKitKat;
		// The script interface is added only when the flag is true; passing false stores the flag
		// but leaves an interface that was added earlier in place.
		if (isNeedSupportUploadForKitKat) {
			mCommonWebview.addJavascriptInterface(mCheckSupportUpload, "CheckSupportUpload");
		}
	}

}
