/*
 * Drives the avatar change: an optional camera-permission prompt, a camera or album request, a
 * system crop, and then a background re-encode of the chosen file. Each launch step starts an
 * external activity from the hosting fragment with a request code (0 camera, 1 crop picker, 2
 * crop, 5 plain pick). The host must route results into handleActivityResult, which passes them to
 * dispatchResult. The avatarPath field is the shared state: each launch or crop sets it from
 * obtainImageSavePath and later steps read it, so it is saved and restored across recreation.
 * Subclasses supply onAvatarUpdated and may override getCropSize and shouldCompressAvatar.
 */
package account.profile.edit;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import app.passport.editinfo.EditInfoView;
import app.passport2.PassportBridge;
import app.user3.UserPrefs;

import passport.util.PassportLog;
import app.util6.ToastUtils;
import utils.DeviceUtils;

import cupid.platform.PermissionUtil;

import popup.TipPopup;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velreren.android.video.ui.account.base.PBActivity;

import app.util6.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportCameraPermission;

public class AvatarEditorBase {
	/**
	 * When set, picked images are cropped in a separate step.
	 */
	public static final boolean useCropIntent = true;
	/**
	 * Host activity, used for permission checks, intent resolution, content access and strings.
	 */
	protected PBActivity activity;
	/**
	 * Requests start from this fragment, so its result callback receives the request codes handled
	 * below.
	 */
	protected Fragment fragment;
	/**
	 * Told of non-OK results; subclasses report the final path through it.
	 */
	protected EditInfoView presenter;
	/**
	 * Assigned by the runnable posted in showPermissionTip and cleared by dismissPermissionTip.
	 */
	protected PopupWindow permissionTipPopup;
	protected final String tempFileTag = "EditPersonalTemp";
	/**
	 * Becomes true once never-ask-again is reported, so the explanatory tip is skipped on later
	 * camera requests; reset after a normal permission result.
	 */
	protected boolean neverAskAgain = false;
	protected boolean cropPending = false;
	/**
	 * Path of the file the current step writes into; read later by handleActivityResult and the
	 * background save, so it must survive activity recreation.
	 */
	protected String avatarPath;
	public AvatarEditorBase(PBActivity activity, Fragment fragment, EditInfoView presenter, Bundle savedInstanceState) {
		this.activity = activity;
		this.fragment = fragment;
		this.presenter = presenter;
		// Restores the value written by saveInstanceState under the same key, so a camera or crop
		// result arriving after recreation still finds its file.
		if (savedInstanceState != null) {
			avatarPath = savedInstanceState.getString("mAvatarPath");
		}
	}

	/**
	 * 相机拍摄
	 */
	private void launchCamera(Uri imageUri) {
		// Removes a leftover file first, because handleActivityResult treats an existing file at
		// this uri as a successful capture.
		if (EditInfoUtils.checkFileExist(imageUri)) {
			File file = new File(imageUri.getPath());
			file.delete();
		}

		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// Launches only when some app handles the intent and the fragment is attached; otherwise
		// nothing starts and no result arrives.
		if (PBUtils.isIntentResolvable(activity, intentFromCapture) && fragment.isAdded()) {
			fragment.startActivityForResult(intentFromCapture, 0);
		}
		// Grants the capture app access to the output uri it must write the photo into.
		EditInfoUtils.grantUriPermissions(activity, intentFromCapture, imageUri);
	}

	private void launchCropPicker(Uri imageUri) {
		if (!useCropIntent) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			int cropSize = getCropSize();
			intent.putExtra("outputX", cropSize);
			intent.putExtra("outputY", cropSize);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			if (PBUtils.isIntentResolvable(activity, intent) && fragment.isAdded()) {
				fragment.startActivityForResult(intent, 1);
			}
			return;
		}
		// With useCropIntent set, album selection goes through pickImage, and cropping happens
		// later in cropImage after the request code 5 result.
		pickImage();
	}

	private boolean isAndroidRRestricted() {
		// API level 30 is Android 11.
		return Build.VERSION.SDK_INT >= 30 && DeviceUtils.isRestrictedRom();
	}

	private void pickImageWithContent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			if (PBUtils.isIntentResolvable(activity, intent) && fragment.isAdded()) {
				fragment.startActivityForResult(intent, 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pickImage() {
		// The document picker is used on restricted Android 11+ ROMs or when the preference switch
		// is on; otherwise ACTION_PICK on the external images collection.
		if (isAndroidRRestricted() || isAllImageTypeEnabled()) {
			pickImageWithContent();
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				if (PBUtils.isIntentResolvable(activity, intent) && fragment.isAdded()) {
					fragment.startActivityForResult(intent, 5);
				}
			} catch (Exception e) {
				// Falls back to the document picker if starting ACTION_PICK throws; both report
				// under request code 5.
				pickImageWithContent();
			}
		}
	}

	private boolean isAllImageTypeEnabled() {
		// Enabled only when the stored value is exactly "1"; an absent value reads as "0".
		return "1".equals(UserPrefs.getStringWithFallback("use_all_image_type_content",
			"0", "com.iqiyi.passportsdk.SharedPreferences"));
	}

	protected void showPermissionTip(final Activity activity, int requestCode) {
		Window window = activity.getWindow();
		final View decorView = window.getDecorView();
		if (decorView == null) {
			return;
		}
		// Request code 1 means camera; any other code gets the storage wording.
		String tip = requestCode == 1
				? "相机权限使用说明" : "存储权限使用说明";
		String title = requestCode == 1
				? activity.getString(R.string.cameraPermissionDesc) : activity.getString(R.string.storagePermissionDesc);
		final String text = tip;
		final String finalTitle = title;
		// Posting defers the popup until the decor view runs the runnable, and the reference is
		// stored only then, so an immediate dismiss can still see null.
		decorView.post(new Runnable() {
			@Override
			public void run() {
				permissionTipPopup = TipPopup.showTipPopup(decorView, text, finalTitle);
			}
		});
	}

	protected void cropImage(Uri imageUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		String brand = Build.BRAND;
		PassportLog.log("BasePhoneHelperHolder", brand);
		// 裁剪框比例
		if (!PBUtils.isNullOrEmpty(brand) && brand.contains("HUAWEI")) {
			intent.putExtra("aspectX", 9998);
			intent.putExtra("aspectY", 9999);
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		if (useCropIntent) {
			int cropSize = getCropSize();
			intent.putExtra("outputX", cropSize);
			intent.putExtra("outputY", cropSize);
		}
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		// The crop output gets its own path, which becomes avatarPath and is what request code 2
		// later saves; the input at imageUri is not changed.
		avatarPath = EditInfoUtils.obtainImageSavePath(activity, tempFileTag);
		Uri uri = EditInfoUtils.getFileUri(activity, avatarPath);
		// Without an output uri the crop is abandoned with a toast, though avatarPath already
		// holds the new path.
		if (uri == null) {
			ToastUtils.showToast(activity, R.string.imageFileError);
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		if (PBUtils.isIntentResolvable(activity, intent)) {
			fragment.startActivityForResult(intent, 2);
		}
		EditInfoUtils.grantUriPermissions(activity, intent, uri);
	}

	protected void dismissPermissionTip() {
		if (permissionTipPopup == null) {
			return;
		}
		// A failed dismiss is logged, and the reference is cleared only when dismiss succeeds.
		try {
			permissionTipPopup.dismiss();
			permissionTipPopup = null;
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
	}

	protected void launchImageSource(int sourceType) {
		// avatarPath is replaced even for an unknown sourceType, where nothing is launched.
		avatarPath = EditInfoUtils.obtainImageSavePath(activity, tempFileTag);
		Uri imageUri = EditInfoUtils.getFileUri(activity, avatarPath);
		switch (sourceType) {
			case 0:
				launchCamera(imageUri);
				break;
			case 1:
				launchCropPicker(imageUri);
				break;
			default:
				break;
		}
	}

	/**
	 * Square output edge in pixels for crop requests.
	 */
	protected int getCropSize() {
		return 750;
	}

	protected void handlePickedImage(Intent data) {
		// Nothing happens without a content uri in the result.
		if (data == null || data.getData() == null) {
			return;
		}
		ContentResolver resolver = activity.getContentResolver();
		FileInputStream fis = null;
		ParcelFileDescriptor descriptor = null;
		try {
			// The picked uri is read through a descriptor and its bytes copied to a local temp
			// file that the crop activity is then given.
			descriptor = resolver.openFileDescriptor(data.getData(), "r");
			if (descriptor == null) {
				return;
			}
			FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
			fis = new FileInputStream(fileDescriptor);
			String selectedAvatarPath = EditInfoUtils.obtainImageSavePath(activity, tempFileTag);
			EditInfoUtils.writeFile(selectedAvatarPath, fis);
			// cropImage then points avatarPath at its own output, so this copy serves only as crop
			// input.
			cropImage(EditInfoUtils.getFileUri(activity, selectedAvatarPath));
		} catch (FileNotFoundException e) {
			ExceptionLogger.log(e);
		} catch (SecurityException se) {
			ExceptionLogger.log(se);
		} catch (IllegalStateException ise) {
			ExceptionLogger.log(ise);
		} finally {
			// Each handle is closed in its own try, so a failure on one still lets the other
			// close.
			if (descriptor != null) {
				try {
					descriptor.close();
				} catch (IOException e) {
					ExceptionLogger.log(e);
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					ExceptionLogger.log(e);
				}
			}
		}
	}

	protected void saveAvatarFromUri(final Uri avatarUri) {
		if (avatarUri == null) {
			return;
		}
		// Runs on the serial background executor, so decoding stays off the main thread and
		// successive saves run one at a time; onAvatarUpdated is called on that thread.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				if (activity == null) {
					return;
				}
				// Reads avatarPath at run time; avatarUri only decides whether the save runs.
				Bitmap avatar = EditInfoUtils.getImage(activity, avatarPath);
				if (avatar != null) {
					if (shouldCompressAvatar()) {
						avatar = EditInfoUtils.compressBitmap(avatar);
					}
					// Writes the possibly compressed bitmap back over the same file, then frees
					// it.
					EditInfoUtils.saveBitmap(avatarPath, avatar);
					EditInfoUtils.recycleBitmap(avatar);
				}
				// Called even when the image could not be decoded.
				onAvatarUpdated();
			}
		});
	}

	protected boolean shouldCompressAvatar() {
		return true;
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Built from the current avatarPath, which is the camera output for code 0 and the crop
		// output for code 2.
		Uri imageUri = EditInfoUtils.getFileUri(activity, avatarPath);
		// A camera result is accepted whenever its output file exists, before resultCode is
		// checked, since launchCamera deleted any earlier file.
		if (requestCode == 0 && EditInfoUtils.checkFileExist(imageUri)) {
			EditInfoUtils.checkPicture(avatarPath);
			cropImage(imageUri);
			return;
		}
		// Any other cancelled or failed result goes to the presenter and ends the flow.
		if (resultCode != Activity.RESULT_OK) {
			presenter.onResultNotOk();
			return;
		}
		dispatchResult(requestCode, imageUri, data);
	}

	public void handlePermissionRequest(int requestCode) {
		// The photo button needs camera permission; the album button launches without requesting a
		// permission here.
		if (requestCode == R.id.photoButton) {
			// These devices use the dedicated camera permission helper and open the camera only
			// when it reports "success".
			if (DeviceUtils2.isSpecialDevice(activity)
					|| DeviceUtils2.isRestrictedDevice(activity)) {
				PassportCameraPermission.requestCameraPermission(activity, result -> {
					if ("success".equals(result)) {
						launchImageSource(0);
					}
				});
				return;
			}
			// The tip accompanies the system prompt only while permission is absent and
			// never-ask-again has not been reported.
			if (!PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)
					&& !neverAskAgain) {
				showPermissionTip(activity, 1);
			}
			activity.checkPermission(Manifest.permission.CAMERA,
					1,
					new PBActivity.IPermissionCallBack() {
						@Override
						public void onNeverAskAgainChecked(boolean neverAskAgain, boolean havaRequest) {
							PassportBridge.getConfigApi().getPermissionHandler().onNeverAskAgain(activity, neverAskAgain, havaRequest);
							dismissPermissionTip();
							// Sets the outer field, not the callback parameter, so later taps skip
							// the tip.
							AvatarEditorBase.this.neverAskAgain = true;
						}

						@Override
						public void onRequestPermissionsResult(String permission, boolean granted, boolean neverAskAgain) {
							PassportBridge.getConfigApi().getPermissionHandler().onPermissionResult(activity, granted, neverAskAgain);
							if (granted) {
								launchImageSource(0);
                            }
							dismissPermissionTip();
							// A normal result clears the flag again so the tip may return.
							AvatarEditorBase.this.neverAskAgain = false;
						}
					});
		} else if (requestCode == R.id.albumButton) {
			launchImageSource(1);
		}
	}

	/**
	 * Example: a crop result (code 2) saves from imageUri, while a pick (code 5) copies the picked
	 * uri and starts a crop that returns as code 2.
	 */
	protected void dispatchResult(int requestCode, Uri imageUri, Intent data) {
		switch (requestCode) {
			case 0:
				EditInfoUtils.checkPicture(avatarPath);
				cropImage(imageUri);
				break;
			case 1:
			case 2:
				saveAvatarFromUri(imageUri);
				break;
			case 5: // Image picked
				handlePickedImage(data);
				break;
			default:
				break;
		}
	}

	public void saveInstanceState(Bundle savedInstanceState) {
		// The key must match the one read in the constructor.
		savedInstanceState.putString("mAvatarPath", avatarPath);
	}

	protected void onAvatarUpdated() { throw null; }
}
