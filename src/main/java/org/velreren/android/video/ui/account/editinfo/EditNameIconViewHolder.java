/*
 * Lets the user pick a new avatar from the camera or gallery, crop and compress it, and upload it,
 * and reports nickname edits to the host UI. onClickAvatar shows a popup, onClick asks for the
 * needed permission, and getAvatar starts an activity with a request code. The host fragment must
 * forward its results to onActivityResult, which either starts a crop or compresses the image on a
 * serial executor and calls upLoadPic. The upload object reports back through
 * uploadAvatarBackHandler on the main thread with message 1 for success and 2 for failure. All
 * steps share mAvatarPath, which each launch replaces and which survives recreation through the
 * saved-state Bundle.
 */
package org.velreren.android.video.ui.account.editinfo;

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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;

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
import java.util.concurrent.Executor;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Registered as the click listener for the three popup views in onClickAvatar, so onClick tells
 * them apart only by view id.
 */
public class EditNameIconViewHolder implements OnClickListener
{

    /**
     * Request codes matched by the switch in onActivityResult, so they must stay distinct; CAMERA
     * and GALLERY also pick the branch in getAvatar.
     */
    private static final int    CAMERA          = 0;
    private static final int    GALLERY         = 1;
    private static final int    CROP_PIC        = 2;
    /**
     * Result code for the picker used on KitKat and later, whose result is a content Uri in the
     * Intent instead of a file at mAvatarPath.
     */
    private static final int    CALLERY_HIGH    = 5;
    /**
     * True on API 19 and above; it picks the gallery intent form and whether the crop intent fixes
     * the output size.
     */
    private static final boolean ISKIKAT =Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT;
    private Fragment mFragment;
    private View mView;
    /**
     * The constructor never sets these public views; the owner must assign them before initView,
     * onClickAvatar's results or setLoginBitmap dereference them.
     */
    public PDraweeView iv_avatar;
    public EditText et_nickname;
    IEditInfoUI mIEditInfoUI;
    AccountBaseActivity mActivity;

    private static final String TAG = "EditNameIconViewHolder";
    /**
     * Reset to true in the constructor and set false in onSaveInstanceState, so a destroy that
     * follows state saving keeps the temp image whose path was put in the Bundle.
     */
    private boolean clearTempFile = true;
    /**
     * Folder name passed to both obtainImageSavePath and clearTempFile, so every temp avatar image
     * lives under it and is deleted together.
     */
    private String tempRootFileName = "EditPersonalTemp";
    /**
     * Set only by the upload-success message; with nameSaved it decides whether onBackPress
     * finishes the activity.
     */
    boolean iconSaved;
    private boolean nameSaved;


    public boolean isNameSaved() {
        return nameSaved;
    }
    public void setNameSaved(boolean saved) {
        this.nameSaved = saved;
    }
    public boolean isIconSaved() {
        return iconSaved;
    }

    public void setIconSaved(boolean iconSaved) {
        this.iconSaved = iconSaved;
    }

    public EditNameIconViewHolder(AccountBaseActivity activity, Fragment fragment,IEditInfoUI editInfoUI, View contentView,Bundle savedInstanceState){
        mActivity=activity;
        mFragment=fragment;
        mIEditInfoUI=editInfoUI;
        mView=contentView;
        // Restoring the path lets a camera or crop result that arrives after recreation still find
        // its output file.
        if(savedInstanceState!=null){
            mAvatarPath=savedInstanceState.getString("mAvatarPath");
        }
        clearTempFile = true;
    }

    public void initView(){
        iv_avatar.setImageResource(R.drawable.psdk_edit_head_icon);
        et_nickname.addTextChangedListener(new NicknameWatcher());
        et_nickname.setInputType(InputType.TYPE_CLASS_TEXT);
        // Places the cursor after any text already in the field.
        et_nickname.setSelection(et_nickname.getText().length());

    }

    /**
     * Built lazily in onClickAvatar; a menu choice nulls it so the next tap rebuilds it, while a
     * tap on the background only dismisses it.
     */
    PopupWindow popWindow;
    @Override
    public void onClick(View v)
    {
        int i = v.getId();

        // Avatar Popup Window stuff
        if (i == R.id.avatar_root_layout)
        {
            if (popWindow != null) { popWindow.dismiss(); }
        }
        else if (i == R.id.avatar_popup_menu_choice_one)
        {
            if (popWindow != null && popWindow.isShowing())
            {
                popWindow.dismiss();
                popWindow = null;
            }

            // The passport listener hears every permission outcome, but the camera starts only
            // when permission was granted.
            mActivity.checkPermission(Manifest.permission.CAMERA, 1, new AccountBaseActivity.IPermissionCallBack() {
                @Override
                public void onRequestPermissionsResult(String permission, boolean granted, boolean neverAskAgainChecked) {
                    Passport.client().listener()
                            .onRequestPermissionsResult_camera(mActivity, granted, neverAskAgainChecked);
                    if (granted)
                        getAvatar(CAMERA);
                }
                @Override
                public void onNeverAskAgainChecked(boolean granted, boolean neverAskAgainChecked) {
                    Passport.client().listener()
                            .onNeverAskAgainChecked_camera(mActivity, granted, neverAskAgainChecked);
                }
            });
        }
        else if (i == R.id.avatar_popup_menu_choice_two)
        {
            if (popWindow != null && popWindow.isShowing())
            {
                popWindow.dismiss();
                popWindow = null;
            }

            // Same flow as the camera choice with the storage permission and request code 3; the
            // gallery opens only on grant.
            mActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new AccountBaseActivity.IPermissionCallBack() {
                @Override
                public void onRequestPermissionsResult(String permission, boolean granted, boolean neverAskAgainChecked) {
                    Passport.client().listener()
                            .onRequestPermissionsResult_storage(mActivity, granted, neverAskAgainChecked);
                    if (granted)
                        getAvatar(GALLERY);
                }
                @Override
                public void onNeverAskAgainChecked(boolean granted, boolean neverAskAgainChecked) {
                    Passport.client().listener()
                            .onNeverAskAgainChecked_storage(mActivity, granted, neverAskAgainChecked);
                }
            });
        }
    }

    /**
     * Absolute path of the current temp image; getAvatar and cropImageUri each replace it, so
     * after a crop it names the crop output that the upload reads.
     */
    String mAvatarPath;
    /**
     * 获取头像
     */
    final void getAvatar(int requestCode)
    {
        // A new temp path for every launch; the Uri may be null, and the CAMERA branch checks for
        // that before deleting.
        mAvatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
        Uri fileUri = FileUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        switch (requestCode)
        {
            case CAMERA: {
                // Removes a leftover file so that the existence check in onActivityResult can only
                // pass on a new capture.
                if (fileUri != null && EditInfoUtils.checkFileExist(fileUri))
                {
                    File file = new File(fileUri.getPath());
                    file.delete();
                }
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try { mFragment.startActivityForResult(intentFromCapture, CAMERA); } catch (Exception e){ PassportLog.d(TAG, "startActivityForResult:%s", e.getMessage()); }
                // Grants Uri access to the resolved handlers after the launch; it runs even when
                // the launch threw, since that exception is only logged.
                FileUtils.applyUriPermission(mActivity, intentFromCapture, fileUri);
                break;
            }
            case GALLERY: {

                // Before KitKat the picker itself crops to 300x300 and writes to fileUri, so its
                // GALLERY result goes straight to compress and upload.
                if(!ISKIKAT){
                    Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    intentFromGallery.setType("image/*");
                    intentFromGallery.putExtra("crop", "true");
                    intentFromGallery.putExtra("aspectX", 1);
                    intentFromGallery.putExtra("aspectY", 1);
                    intentFromGallery.putExtra("outputX", 300);
                    intentFromGallery.putExtra("outputY", 300);
                    intentFromGallery.putExtra("scale", false);
                    intentFromGallery.putExtra("return-data", false);
                    intentFromGallery.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intentFromGallery.putExtra("noFaceDetection", false);
                    intentFromGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentFromGallery.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try { mFragment.startActivityForResult(intentFromGallery, GALLERY); } catch (Exception e) { PassportLog.d(TAG, e.toString()); }
                }else{
                    // From KitKat on, a plain openable picker returns a content Uri, which the
                    // CALLERY_HIGH case copies and then sends to the crop screen.
                    Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                    intentFromGallery.setType("image/*");
                    intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        mFragment.startActivityForResult(intentFromGallery, CALLERY_HIGH);
                    } catch (Exception e) {
                        PassportLog.d(TAG, e.toString());
                    }
                }

                break;
            }
        }
    }

    /**
     * 上传头像
     *
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Rebuilt from mAvatarPath, which may have come from the Bundle; it is null when no Uri
        // can be made for that path.
        Uri orgUri = FileUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        //如果使用的是拍照的方式，且找到了正确的资源
        if (requestCode == CAMERA && EditInfoUtils.checkFileExist(orgUri))
        {
            cropImageUri(orgUri);
            return;
        }
        //如果用户放弃
        if (resultCode != Activity.RESULT_OK)
        {
            // Covers cancel for every request code except a camera capture that still wrote its
            // file.
            mIEditInfoUI.onResultNotOK();
            return;
        }
        switch (requestCode) {
            // Reached only with RESULT_OK and no file at the Uri; checkPicture runs before the
            // crop is started anyway.
            case CAMERA:
                EditInfoUtils.checkPicture(mAvatarPath);
                cropImageUri(orgUri);
                break;
            case GALLERY:
                //使用相册上传
                if (orgUri != null)
                {
                    mIEditInfoUI.showLoading();
                    // AsyncTask.SERIAL_EXECUTOR runs one task at a time for the whole process, so
                    // decoding and compressing stay off the main thread and never overlap.
                    Executor executor = AsyncTask.SERIAL_EXECUTOR;
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(mActivity==null)
                                    return;
                                Bitmap bitmap = EditInfoUtils.getImage(mActivity, mAvatarPath);
                                if(bitmap!=null) {
                                    // The compressed bitmap overwrites the same path, which is the
                                    // file upLoadPic sends; the bitmap is recycled only after it
                                    // is saved.
                                    BitmapUtils.compressImage(bitmap);
                                    BitmapUtils.saveBitmap(mAvatarPath, bitmap);
                                    bitmap.recycle();
                                }
                                // Runs even when decoding gave null, so whatever file is at the
                                // path is sent.
                                upLoadPic();
                            } catch (Throwable e) {
                                PassportLog.d(TAG, e.toString());
                                // A message 2 with no object makes the handler show the generic
                                // failure toast.
                                uploadAvatarBackHandler.sendEmptyMessage(2);
                            }

                        }
                    });
                }
                break;
            case CROP_PIC:
                //使用截取的方式上传
                if (orgUri != null)
                {
                    mIEditInfoUI.showLoading();
                    Executor executor = AsyncTask.SERIAL_EXECUTOR;
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(mActivity==null)
                                    return;
                                Bitmap bitmap = EditInfoUtils.getImage(mActivity, mAvatarPath);
                                if(bitmap!=null) {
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
                if(data != null){
                    // Tries the document-provider lookup first and falls back to the plain query
                    // when that gives an empty path.
                    String path = EditInfoUtils.getPathByDocUri(mActivity.getContentResolver(), data.getData());
                    if(PsdkUtils.isEmpty(path)){
                        path = EditInfoUtils.getPathByNormal(mActivity.getContentResolver(), data.getData());
                    }
                    if(!PsdkUtils.isEmpty(path)){
                        File tempFile = new File(path);
                        if(tempFile.exists()){
                            FileInputStream inputStream = null;
                            try {
                                inputStream = new FileInputStream(tempFile);
                                // Copies the picked image into a new temp file under the app's
                                // folder so the crop gets a FileProvider Uri; cropImageUri then
                                // takes yet another path for its output.
                                String mpath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
                                EditInfoUtils.writeFile(mpath, inputStream);
                                Uri uri = FileUtils.getFileProviderUriFormPathName(mActivity,mpath);
                                cropImageUri(uri);
                            } catch (FileNotFoundException e) {
                                PassportLog.d(TAG, "cropImageUri:%s", e.getMessage());
                            } finally {
                                // The stream is closed in finally whether or not the copy and crop
                                // succeeded; a failed close is only logged.
                                if (inputStream != null){
                                    try {
                                        inputStream.close();
                                    } catch (IOException e){
                                        PassportLog.d(TAG, "inputStream.close:%s", e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 上传头像到服务器
     */
    final void upLoadPic(){
        // With no path the method returns without posting any message.
        if(mAvatarPath == null || PsdkUtils.isEmpty(mAvatarPath)){
            return;
        }
        AvatarUploadThread uploadThread = new AvatarUploadThread();
        uploadThread.setHandler(uploadAvatarBackHandler);
        if(!PsdkUtils.isEmpty(mAvatarPath)){
            // Gets the current UserInfo from the passport module and sends its login cookie with
            // the file path.
            PassportExBean bean = PassportExBean.obtain(101);
            UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
            uploadThread.send(mAvatarPath, userInfo.getLoginResponse().cookie_qencry);
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void cropImageUri(Uri uri)
    {
        // Asks for a square crop; the 200x200 output size is set only on KitKat and later, leaving
        // the crop app's default on older versions.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if(ISKIKAT){
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        }
        intent.putExtra("scale", true);
        // Crop output goes to a fresh path that replaces mAvatarPath, so the CROP_PIC result reads
        // the cropped file and not the source Uri.
        mAvatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
        Uri orgUri = FileUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        if (orgUri == null)
        {
            // A null Uri means no storage path is available: only a toast asking for a memory card
            // is shown and no crop starts.
            Passport.basecore().toast(mActivity, "请插入内存卡后重试");
        } else
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, orgUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // 不启用人脸识别
            intent.putExtra("noFaceDetection", true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try { mFragment.startActivityForResult(intent, CROP_PIC); } catch (Exception e) { PassportLog.d(TAG, e.toString()); }
            FileUtils.applyUriPermission(mActivity, intent, orgUri);
        }
    }


    /**
     * 设置登录后图像
     *
     */
    public void setLoginBitmap(String icon)
    {
        // Changes a clone of the user and stores it as current, so Passport keeps the new icon; if
        // there is no login response, only the image view changes.
        UserInfo userInfo = Passport.cloneUserInfo();
        if (userInfo.getLoginResponse() != null)
        {
            userInfo.getLoginResponse().icon = icon;
        }
        Passport.setCurrentUser(userInfo);
        iv_avatar.setImageURI(Uri.parse(icon));
    }


    public void onClickAvatar()
    {
        // Built once as a full-screen popup whose three views route taps back to onClick; each
        // call shows it centred over mView.
        if (popWindow == null)
        {
            View popUpMenuView = LayoutInflater.from(mActivity).inflate(R.layout.psdk_avatar_modify_popup_menu_layout, null);
            popWindow = new PopupWindow(popUpMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popUpMenuView.findViewById(R.id.avatar_popup_menu_choice_one).setOnClickListener(this);
            popUpMenuView.findViewById(R.id.avatar_popup_menu_choice_two).setOnClickListener(this);
            popUpMenuView.findViewById(R.id.avatar_root_layout).setOnClickListener(this);
        }
        popWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
    }


    private class NicknameWatcher implements TextWatcher
    {
        @Override
        public void afterTextChanged(Editable s)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Reads the field instead of the callback's argument; both hold the same text at this
            // point.
            String nickname = et_nickname.getText().toString();
            // Length is counted in bytes of the platform default charset, UTF-8 on Android: ten
            // Chinese characters give 30 bytes and pass, eleven give 33 and trigger the toast.
            byte[] nickBytes = nickname.getBytes();
            //限制长度
            if (nickBytes.length > 30){
                // Only the upper bound is checked; over it the text stays in the field and the UI
                // callback is skipped.
                Passport.basecore().toast(mActivity,"昵称必须是4~30位字符串");
            }
            else{
                mIEditInfoUI.onTextChanged(nickname);
            }

        }
    }

    /**
     * Clearing the flag keeps onDestroyView from deleting the image whose path was just saved.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mAvatarPath",mAvatarPath);
        clearTempFile = false;
    }

    public void onDestroyView() {
        // Deletes the temp folder unless state was saved since construction.
        if (clearTempFile) {
            EditInfoUtils.clearTempFile(mActivity, tempRootFileName);
        }
    }

    /**
     * Returns true when it handled back: first by closing an open popup, otherwise by finishing
     * only when both name and icon are saved; false leaves back handling to the caller.
     */
    public boolean onBackPress() {
        boolean bRet = false;
        if (popWindow != null && popWindow.isShowing())
        {
            popWindow.dismiss();
            bRet = true;
        }
        else if(nameSaved && iconSaved){
            mActivity.finish();
            bRet = true;
        }

        return bRet;
    }


    /**
     * Bound to the main looper so the callbacks below can touch views even when the message is
     * sent from the executor thread.
     */
    private Handler uploadAvatarBackHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(mActivity == null){
                return;
            }
            switch(msg.what){
                // upload succeeded
                case 1:
                    // The icon counts as saved even when the returned URL is empty, but the save
                    // button is unfrozen only for a non-empty one.
                    iconSaved = true;
                    mIEditInfoUI.dismissLoading();
                    Passport.basecore().toast(mActivity,R.string.psdk_tips_upload_avator_success);
                    String icon = (String) msg.obj;
                    mIEditInfoUI.onUploadSuccess(icon);
                    if(!PsdkUtils.isEmpty(icon)){
                        mIEditInfoUI.unfreezeSaveButton();
                    }
                    setLoginBitmap(icon);
                    break;
                // upload failed
                case 2:
                    mIEditInfoUI.dismissLoading();
                    // Text after the first '#' is shown in the dialog: "P00181#abc" gives index 6
                    // and message "abc"; with no '#', indexOf returns -1 and substring(0) shows
                    // the whole string.
                    if(msg.obj instanceof String && ((String)msg.obj).startsWith("P00181")){
                        String code_39 = (String) msg.obj;
                        int index = code_39.indexOf("#");
                        String message = code_39.substring(index + 1);
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, message, null);
                    }else{
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;
                default:
                    break;
            }

        }
    };

}
