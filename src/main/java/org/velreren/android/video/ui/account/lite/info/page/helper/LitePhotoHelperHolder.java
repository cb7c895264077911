/*
 * Lets the user pick a new avatar with the camera or the gallery, passes the image through the
 * system crop screen, then recompresses and uploads the result and reports progress to an
 * IEditInfoUI. A click goes through onClickRadioButton, which asks for the runtime permission;
 * getAvatar then starts an activity through the fragment with a request code, and the host must
 * forward results to onActivityResult. That method either launches cropping (cropImageUri) or,
 * once an image is ready, compresses it on AsyncTask.SERIAL_EXECUTOR and calls upLoadPic. The
 * upload thread reports back through uploadAvatarBackHandler on the main looper, which updates the
 * cached user and the UI. mAvatarPath is the shared state between steps; it is saved and restored
 * across recreation, and temp files are deleted in onDestroyView unless state was saved.
 */
package org.velreren.android.video.ui.account.lite.info.page.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.velreren.baselib.utils.calc.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * function: 轻竖版个人信息头像处理类
 */

public class LitePhotoHelperHolder {
    private static final String TAG = "EditNameIconViewHolder";
    /**
     * True on API 19 and later; it picks which gallery intent getAvatar sends and which crop
     * extras cropImageUri sets.
     */
    private static final boolean ISKIKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; CALLERY_HIGH
     * is the KitKat-and-later gallery pick, whose result is a content Uri in data rather than a
     * file at mAvatarPath.
     */
    private static final int CAMERA = 0;
    private static final int GALLERY = 1;
    private static final int CROP_PIC = 2;
    private static final int CALLERY_HIGH = 5;

    /**
     * 用户头像原始临时存储地址
     */
    String mAvatarPath;

    /**
     * Receives showLoading, dismissLoading, onUploadSuccess and onResultNotOK calls from this
     * holder.
     */
    IEditInfoUI mIEditInfoUI;

    /**
     * 宿主类 * @see Activity
     */
    AccountBaseActivity mActivity;
    /**
     * Activities are started from the fragment, so results arrive in the fragment, which has to
     * pass them on to onActivityResult.
     */
    private Fragment mFragment;

    /**
     * 头像是否已上传成功
     * */
    boolean iconSaved;
    /**
     * Set false by onSaveInstanceState so onDestroyView keeps the temp images that a restored
     * mAvatarPath still points to.
     */
    private boolean clearTempFile = true;
    /**
     * Folder name given to both obtainImageSavePath and clearTempFile, so every temp image lands
     * where cleanup deletes it.
     */
    private String tempRootFileName = "EditPersonalTemp";

    /**
     * Becomes true only when the handler receives a success message; nothing in this class resets
     * it.
     */
    public boolean isIconSaved() {
        return iconSaved;
    }

    public void setIconSaved(boolean iconSaved) {
        this.iconSaved = iconSaved;
    }

    /**
     * Restores mAvatarPath under the same key onSaveInstanceState writes, so a result arriving
     * after recreation resolves to the file the camera or crop wrote.
     */
    public LitePhotoHelperHolder(AccountBaseActivity activity, Fragment fragment, IEditInfoUI iEditInfoUI, View view, Bundle savedInstanceState) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mIEditInfoUI = iEditInfoUI;
        if (savedInstanceState != null) {
            mAvatarPath = savedInstanceState.getString("mAvatarPath");
        }
        clearTempFile = true;
    }


    /**
     * The left button asks for the camera permission with request code 1, the right one for
     * storage with code 3; the listener is told of every outcome, but getAvatar runs only when
     * granted. Any other id does nothing.
     */
    public void onClickRadioButton(int id) {
        if (id == R.id.psdk_half_info_images_left) {
            mActivity.checkPermission(Manifest.permission.CAMERA,
                    1, new AccountBaseActivity.IPermissionCallBack() {
                        @Override
                        public void onRequestPermissionsResult(String permission, boolean granted, boolean alwaysDenied) {
                            Passport.client().listener().onRequestPermissionsResult_camera(mActivity, granted, alwaysDenied);
                            if (granted) {
                                getAvatar(CAMERA);
                            }

                        }

                        @Override
                        public void onNeverAskAgainChecked(boolean granted, boolean checked) {
                            Passport.client().listener().onNeverAskAgainChecked_camera(mActivity, granted, checked);
                        }
                    });

        } else if (id == R.id.psdk_half_info_images_right) {
            mActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    3, new AccountBaseActivity.IPermissionCallBack() {
                        @Override
                        public void onRequestPermissionsResult(String permission, boolean granted, boolean alwaysDenied) {
                            Passport.client().listener().onRequestPermissionsResult_storage(mActivity, granted, alwaysDenied);
                            if (granted) {
                                getAvatar(GALLERY);
                            }
                        }

                        @Override
                        public void onNeverAskAgainChecked(boolean granted, boolean checked) {
                            Passport.client().listener().onNeverAskAgainChecked_storage(mActivity, granted, checked);
                        }
                    });
        }

    }

    /**
     * 获取文件
     */
    final void getAvatar(int style) {
        // Each launch picks a fresh temp path and overwrites mAvatarPath, so onActivityResult
        // later rebuilds the Uri from this same path.
        mAvatarPath = EditInfoUtils.obtainImageSavePath(this.mActivity, tempRootFileName);
        Uri tempUri = FileUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);

        switch (style) {
            case CAMERA:
                // 选择本地相机
                // 建立一最终提供地址Uri 文件
                if (tempUri != null && EditInfoUtils.checkFileExist(tempUri)) {
                    File file = new File(tempUri.getPath());
                    file.delete();
                }
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                try {
                    mFragment.startActivityForResult(cameraIntent, CAMERA);
                } catch (Exception e) {
                    PassportLog.d(TAG, "startActivityForResult:%s", e.getMessage());
                }
                FileUtils.applyUriPermission(mActivity, cameraIntent, tempUri);
                break;
            case GALLERY:
                // 选择本地图库
                if (!ISKIKAT) {
                    Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    albumIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    albumIntent.setType("image/*");
                    albumIntent.putExtra("crop", "true");
                    albumIntent.putExtra("aspectX", 1);
                    albumIntent.putExtra("aspectY", 1);
                    albumIntent.putExtra("outputX", 300);
                    albumIntent.putExtra("outputY", 300);
                    albumIntent.putExtra("scale", false);
                    albumIntent.putExtra("return-data", false);
                    albumIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    albumIntent.putExtra("noFaceDetection", false);
                    albumIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    albumIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try {
                        mFragment.startActivityForResult(albumIntent, GALLERY);
                    } catch (Exception e) {
                        PassportLog.d(TAG, e.toString());
                    }
                } else {
                    // On KitKat and later only an openable image is requested; the CALLERY_HIGH
                    // branch copies and crops it.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        mFragment.startActivityForResult(intent, CALLERY_HIGH);
                    } catch (Exception e) {
                        PassportLog.d(TAG, e.toString());
                    }
                }

                break;
            default:
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // May be null if the path is null or no Uri can be built for it; the GALLERY and CROP_PIC
        // branches check for that.
        Uri tempUri = FileUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        // A camera result is accepted whenever the output file exists, whatever resultCode says;
        // only when the file is missing does the RESULT_OK branch below handle CAMERA.
        if (requestCode == CAMERA && EditInfoUtils.checkFileExist(tempUri)) {
            cropImageUri(tempUri);
        } else if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CAMERA:
                    /** 检查截图精度大小 **/
                    EditInfoUtils.checkPicture(mAvatarPath);
                    cropImageUri(tempUri);
                    break;
                case GALLERY:
                    // Loading is shown before the background work; the handler's success or
                    // failure message dismisses it.
                    if (tempUri != null) {
                        mIEditInfoUI.showLoading();
                        // The serial executor runs queued tasks one at a time, so two quick
                        // selections never compress and save the same path concurrently.
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mActivity == null) {
                                        return;
                                    }
                                    Bitmap bitmap = EditInfoUtils.getImage(mActivity, mAvatarPath);
                                    if (bitmap != null) {
                                        BitmapUtils.compressImage(bitmap);
                                        BitmapUtils.saveBitmap(mAvatarPath, bitmap);
                                        bitmap.recycle();
                                    }
                                    // Upload happens even when no bitmap could be decoded, sending
                                    // the file at mAvatarPath as it is.
                                    upLoadPic();
                                } catch (Throwable e) {
                                    PassportLog.d(TAG, e.toString());
                                    // Catching Throwable turns errors such as running out of
                                    // memory into a failure message too; what 2 with no obj shows
                                    // the generic failure toast.
                                    uploadAvatarBackHandler.sendEmptyMessage(2);
                                }
                            }
                        });
                    }
                    break;
                // The crop screen wrote its output to the path cropImageUri stored in mAvatarPath;
                // it is compressed in place and uploaded as in GALLERY.
                case CROP_PIC:
                    if (tempUri != null) {
                        mIEditInfoUI.showLoading();
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mActivity == null) {
                                        return;
                                    }
                                    Bitmap bitmap = EditInfoUtils.getImage(mActivity, mAvatarPath);
                                    if (bitmap != null) {
                                        BitmapUtils.compressImage(bitmap);
                                        BitmapUtils.saveBitmap(mAvatarPath, bitmap);
                                        bitmap.recycle();
                                    }
                                    upLoadPic();
                                } catch (Exception e) {
                                    PassportLog.d(TAG, e.toString());
                                    uploadAvatarBackHandler.sendEmptyMessage(2);
                                }
                            }
                        });
                    }
                    break;
                case CALLERY_HIGH:
                    // With no data the method returns without touching the UI; loading was never
                    // shown on this path.
                    if (data == null) {
                        return;
                    }
                    // The document-Uri lookup is tried first; the plain content-resolver query is
                    // the fallback when it yields an empty path.
                    String realPath = EditInfoUtils.getPathByDocUri(mActivity.getContentResolver(), data.getData());
                    if (PsdkUtils.isEmpty(realPath)) {
                        realPath = EditInfoUtils.getPathByNormal(mActivity.getContentResolver(), data.getData());
                    }
                    if (!PsdkUtils.isEmpty(realPath)) {
                        File file = new File(realPath);
                        if (file.exists()) {
                            FileInputStream inputStream = null;
                            try {
                                inputStream = new FileInputStream(file);
                                // The picked file is copied into the temp folder and the copy is
                                // cropped, so cropping works on a Uri this app can grant; savePath
                                // is not kept in mAvatarPath, since cropImageUri picks its own
                                // output path.
                                String savePath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
                                EditInfoUtils.writeFile(savePath, inputStream);
                                cropImageUri(FileUtils.getFileProviderUriFormPathName(mActivity, savePath));
                            } catch (FileNotFoundException e) {
                                PassportLog.d(TAG, "cropImageUri:%s", e.getMessage());
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        PassportLog.d(TAG, "inputStream.close:%s", e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

        } else {
            // Any non-OK result except a camera capture whose file exists ends here.
            mIEditInfoUI.onResultNotOK();
        }
    }

    /**
     * 压缩文件并上传
     */
    final void upLoadPic() {
        // With no path there is nothing to send, and no message reaches the handler, so loading
        // shown by the caller stays up.
        if (mAvatarPath == null || PsdkUtils.isEmpty(mAvatarPath)) {
            return;
        }
        AvatarUploadThread uploadThread = new AvatarUploadThread();
        uploadThread.setHandler(uploadAvatarBackHandler);
        if (!PsdkUtils.isEmpty(mAvatarPath)) {
            // The cookie_qencry from the current login response is sent with the file;
            // getLoginResponse must be non-null here.
            UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                    .getDataFromModule(PassportExBean.obtain(101));
            uploadThread.send(mAvatarPath, userInfo.getLoginResponse().cookie_qencry);
        }
    }

    /**
     * 调用系统截图
     */
    private void cropImageUri(Uri uri) {
        // The crop output goes to a new temp file, and the CROP_PIC result uploads it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        if (ISKIKAT) {
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("scale", true);
        } else {
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
        }
        // mAvatarPath now names the crop output, replacing the input path; the input file stays in
        // the temp folder until onDestroyView cleans it.
        mAvatarPath = EditInfoUtils.obtainImageSavePath(this.mActivity, tempRootFileName);
        Uri tempUri = FileUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        // Without an output Uri a storage toast is shown and no crop starts, but mAvatarPath has
        // already been replaced.
        if (tempUri == null) {
            Passport.basecore().toast(this.mActivity, R.string.psdk_half_info_enter_sdcard);
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            mFragment.startActivityForResult(intent, CROP_PIC);
        } catch (Exception e) {
            PassportLog.d(TAG, e.toString());
        }
        FileUtils.applyUriPermission(mActivity, intent, tempUri);

    }

    /**
     * 修改本地user
     */
    public void setLoginBitmap(String icon) {
        // A clone is edited and then set as current user; when there is no login response the
        // clone is set back unchanged.
        UserInfo currentUserInfo =
                Passport.cloneUserInfo();
        if (currentUserInfo.getLoginResponse() != null) {
            currentUserInfo.getLoginResponse().icon = icon;
        }
        Passport.setCurrentUser(currentUserInfo);
    }

    /**
     * Same behaviour as onClickRadioButton, for the same two button ids.
     */
    public void onClickPhone(int id) {
        onClickRadioButton(id);
    }

    /**
     * Runs on the main thread; what 1 carries the new icon string in obj and marks success, what 2
     * is failure with an optional string obj.
     */
    private Handler uploadAvatarBackHandler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String icon;
            if (mActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // The new icon is written into the cached user before the UI is told, so the
                    // UI sees the updated user.
                    iconSaved = true;
                    mIEditInfoUI.dismissLoading();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_success);
                    icon = (String) msg.obj;
                    setLoginBitmap(icon);
                    mIEditInfoUI.onUploadSuccess(icon);
                    break;
                case 2:
                    mIEditInfoUI.dismissLoading();
                    // For a failure string starting with P00181 the dialog shows the text after
                    // the first '#': "P00181#abc" gives index 6 and "abc". With no '#', indexOf
                    // returns -1 and the whole string is shown.
                    if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                        String jsonStr = ((String) msg.obj);
                        int index = jsonStr.indexOf("#");
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, jsonStr.substring(index + 1), null);
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void onSaveInstanceState(Bundle outState) {
        // Once state is saved, the temp files must outlive this view so the restored mAvatarPath
        // stays valid.
        outState.putString("mAvatarPath", mAvatarPath);
        clearTempFile = false;
    }

    public void onDestroyView() {
        // Deletes the temp folder only when no state was saved since construction.
        if (clearTempFile) {
            EditInfoUtils.clearTempFile(mActivity, tempRootFileName);
        }
    }
}
