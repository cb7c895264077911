/*
 * Runs the avatar picking flow for a profile-edit screen. A tap on one of two choices asks for
 * camera or storage permission, then the fragment launches a camera capture or an image picker.
 * onActivityResult sends camera shots and newer-SDK picks into a square crop. When a crop, or the
 * old-SDK picker's own crop, returns, the image is re-saved on a background executor and its path
 * goes to the UI callback. mAvatarPath is the shared state: each launch points it at a fresh temp
 * file, onSaveInstanceState keeps it, and onDestroyView clears the temp files unless state was
 * saved.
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
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.iqiyi.passportsdk.Passport;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.velreren.baselib.utils.calc.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.basecore.utils.FileUtils;

public class LiteSelectPhotoHelperHolder
{
    private static final String TAG = "EditNameIconViewHolder";
    /** 是否为4.4及以上版本 */
    private static final boolean ISKIKAT = (Build.VERSION.SDK_INT >= 19) ? true : false;
    /**
     * Request codes handed to startActivityForResult, which onActivityResult switches on, so they
     * must stay distinct. CROP_PIC comes only from cropImageUri, and CALLERY_HIGH only from the
     * SDK 19+ picker.
     */
    private static final int CAMERA = 0;
    private static final int GALLERY = 1;
    private static final int CROP_PIC = 2;
    private static final int CALLERY_HIGH = 5;

    /**
     * Folder name handed to EditInfoUtils both for building new image paths and for the cleanup in
     * onDestroyView.
     */
    private String tempRootFileName = "EditPersonalTemp";

    /**
     * Path of the image now being produced. getAvatar rewrites it and cropImageUri rewrites it
     * again, so after a crop it names the crop output, not the source.
     */
    String mAvatarPath;
    private Fragment mFragment;
    AccountBaseActivity mActivity;
    private IEditInfoUI mIEditInfoUI;
    private View mView;
    /**
     * Stays true until onSaveInstanceState runs, and decides whether onDestroyView deletes temp
     * files.
     */
    private boolean clearTempFile;

    public LiteSelectPhotoHelperHolder(AccountBaseActivity activity, Fragment fragment, IEditInfoUI ui, View view, Bundle savedInstanceState)
    {
        mActivity = activity;
        mFragment = fragment;
        mIEditInfoUI = ui;
        mView = view;

        // Restores the path after recreation, so a camera or crop result that arrives later still
        // finds its file.
        if (savedInstanceState != null)
        {
            mAvatarPath = savedInstanceState.getString("mAvatarPath");
        }
        clearTempFile = true;
    }

    /**
     * The left choice maps to the camera with permission request code 1, and the right to the
     * gallery with code 3; any other id does nothing. getAvatar runs only when the callback
     * reports every permission granted; otherwise the result just goes to the client listener.
     */
    public void onClickRadioButton(int resId)
    {
        if (resId == R.id.psdk_half_info_images_left)
        {
            mActivity.checkPermission(Manifest.permission.CAMERA, 1, new AccountBaseActivity.IPermissionCallBack()
            {
                @Override
                public void onRequestPermissionsResult(String permission, boolean allgranted, boolean showAsk)
                {
                    Passport.client().listener().onRequestPermissionsResult_camera(mActivity, allgranted, showAsk);
                    if (allgranted)
                    {
                        getAvatar(CAMERA);
                    }
                }

                @Override
                public void onNeverAskAgainChecked(boolean allgranted, boolean showAsk)
                {
                    Passport.client().listener().onNeverAskAgainChecked_camera(mActivity, allgranted, showAsk);
                }
            });
        }
        else if (resId == R.id.psdk_half_info_images_right)
        {
            mActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new AccountBaseActivity.IPermissionCallBack()
            {
                @Override
                public void onRequestPermissionsResult(String permission, boolean allgranted, boolean showAsk)
                {
                    Passport.client().listener().onRequestPermissionsResult_storage(mActivity, allgranted, showAsk);
                    if(allgranted)
                    {
                        getAvatar(GALLERY);
                    }
                }

                @Override
                public void onNeverAskAgainChecked(boolean allgranted, boolean showAsk)
                {
                    Passport.client().listener().onNeverAskAgainChecked_storage(mActivity, allgranted, showAsk);
                }
            });
        }

    }

    /**
     * 通过某种方式取头像
     */
    final void getAvatar(int type)
    {
        // Every call makes a new save path, so each capture or old-SDK pick writes to a fresh file
        // in the temp folder.
        Intent intent;
        mAvatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);

        Uri fileUri = FileUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        switch (type)
        {
            case CAMERA:

                // Deletes any file already at the target, so the existence check in
                // onActivityResult reflects only this capture.
                if (fileUri != null){
                    if(EditInfoUtils.checkFileExist(fileUri)){
                        File file = new File(fileUri.getPath());
                        file.delete();
                    }
                }

                intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // If no camera app can handle the intent, the failure is only logged, no result
                // arrives and the UI gets no callback.
                try{
                    mFragment.startActivityForResult(intent, CAMERA);
                }catch(Exception e){
                    PassportLog.d(TAG, "startActivityForResult:%s", e.getMessage());
                }
                // Grants URI access after the intent has been sent, using the same fileUri the
                // camera writes to.
                FileUtils.applyUriPermission(mActivity, intent, fileUri);
                break;
            case GALLERY:
                // Below SDK 19 the picker itself is asked for a 1:1, 300x300 crop written to
                // fileUri, so its GALLERY result is read straight from mAvatarPath.
                if(!ISKIKAT)
                {
                    intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    intent.setType("image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1); // 裁剪框比例
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 300); // 输出图片大小
                    intent.putExtra("outputY", 300);
                    intent.putExtra("scale", false);
                    intent.putExtra("return-data", false);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", false);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try
                    {
                        mFragment.startActivityForResult(intent, GALLERY);
                    }
                    catch (Exception e)
                    {
                        PassportLog.d(TAG, e.toString());
                    }
                }
                else
                {
                    // From SDK 19 up only an openable image is picked here; the copy and the crop
                    // happen in the CALLERY_HIGH branch of onActivityResult.
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    try
                    {
                        mFragment.startActivityForResult(intent, CALLERY_HIGH);
                    }
                    catch (Exception e)
                    {
                        PassportLog.d(TAG, e.toString());
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取图片，针对不同的返回回调不同的函数进行处理
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Rebuilds the URI from mAvatarPath, which must still name the file that the launched
        // activity was told to write.
        try{
            final Uri fileUri = FileUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
            // 拍照文件已存在时直接进入裁剪
            if(requestCode == CAMERA && EditInfoUtils.checkFileExist(fileUri ))
            {
                // This check runs before resultCode is examined, so a written camera file goes to
                // cropping even when the result is not RESULT_OK.
                cropImageUri(fileUri);
                return;
            }
            // Any other non-OK result, such as a cancelled pick or crop, falls to onResultNotOK.
            if (resultCode == Activity.RESULT_OK)
            {
                switch (requestCode)
                {
                    case CAMERA:
                        // The camera case is reached only when the file check above found no file.
                        EditInfoUtils.checkPicture(mAvatarPath);
                        cropImageUri(fileUri);
                        break;
                    case GALLERY:
                    {
                        if (fileUri == null)
                        {
                            break;
                        }
                        // Decoding, compressing and rewriting run one job at a time on AsyncTask's
                        // serial executor, not on the main thread. upLoadPic, and so the UI
                        // callback, is called from that thread, and it runs even when decoding
                        // returned null.
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run()
                            {
                                try{
                                    if(mActivity == null){
                                        return;
                                    }
                                    Bitmap bitmap = EditInfoUtils.getImage(mActivity ,mAvatarPath);
                                    if(bitmap != null){
                                        BitmapUtils.compressImage(bitmap);
                                        BitmapUtils.saveBitmap(mAvatarPath, bitmap);
                                        // The pixels are freed only after saveBitmap has written
                                        // them back to the same path.
                                        bitmap.recycle();
                                    }
                                    upLoadPic();
                                }catch (Throwable e){
                                    PassportLog.d(TAG, e.toString());
                                }
                            }
                        });
                        break;
                    }
                    // Does the same background re-save as GALLERY, reading the crop output whose
                    // path cropImageUri stored in mAvatarPath.
                    case CROP_PIC:
                        if (fileUri == null)
                        {
                            break;
                        }
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if(mActivity == null){
                                        return;
                                    }
                                    Bitmap bitmap = EditInfoUtils.getImage(mActivity ,mAvatarPath);
                                    if(bitmap != null){
                                        BitmapUtils.compressImage(bitmap);
                                        BitmapUtils.saveBitmap(mAvatarPath, bitmap);
                                        bitmap.recycle();
                                    }
                                    upLoadPic();
                                }catch (Exception e){
                                    PassportLog.d(TAG, e.toString());
                                }
                            }
                        });
                        break;
                    case CALLERY_HIGH:
                        if (data == null) {
                            break;
                        }
                        // Resolves the picked URI to a file path, first as a document URI, then
                        // the normal way. If both are empty or the file is missing, the branch
                        // ends with no UI callback.
                        String path = EditInfoUtils.getPathByDocUri(mActivity.getContentResolver(), data.getData());
                        if(PsdkUtils.isEmpty(path)){
                            path = EditInfoUtils.getPathByNormal(mActivity.getContentResolver(), data.getData());
                        }
                        if (!PsdkUtils.isEmpty(path))
                        {
                            File file = new File(path);
                            if (!file.exists()) {
                                break;
                            }

                            FileInputStream inputStream = null;

                            try {
                                inputStream = new FileInputStream(file);

                                // Copies the picked file into the temp folder, so the crop works
                                // on this copy through a FileProvider URI; cropImageUri then gives
                                // the output yet another new path.
                                String mOriginPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);

                                EditInfoUtils.writeFile(mOriginPath, inputStream);
                                cropImageUri(FileUtils.getFileProviderUriFormPathName(mActivity, mOriginPath));

                            } catch (FileNotFoundException e) {
                                PassportLog.d(TAG, "cropImageUri:%s", e.getMessage());
                            } finally {
                                // The stream closes here whether the copy and the crop launch
                                // succeeded or not.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        PassportLog.d(TAG, "inputStream.close:%s", e.getMessage());
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            else
            {
                //用户中途放弃
                mIEditInfoUI.onResultNotOK();
                return;
            }
        }catch (Throwable e){
            throw e;
        }
    }

    /**
     * 上传头像图片
     */
    final void upLoadPic()
    {
        // Hands the final local path to the UI callback; no network call happens in this method.
        mIEditInfoUI.onUploadSuccess(mAvatarPath);
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropImageUri(Uri uri)
    {
        // Asks for a 1:1 crop of uri, and on SDK 19+ a 200x200 output. The output goes to a fresh
        // path, so source and result are different files.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (ISKIKAT)
        {
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        }
        intent.putExtra("scale", true);

        mAvatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
        Uri myuri = FileUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);

        // Without a FileProvider URI only a toast shows, and mAvatarPath already holds the new,
        // unwritten path.
        if (myuri == null)
        {
            Passport.basecore().toast(mActivity, R.string.psdk_half_info_enter_sdcard);
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, myuri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try
        {
            mFragment.startActivityForResult(intent, CROP_PIC);
        }
        catch(Exception e)
        {
            PassportLog.d(TAG, e.toString());
        }
        FileUtils.applyUriPermission(mActivity, intent, myuri);
    }

    public void onSaveInstanceState(Bundle outState)
    {
        // Saving state marks this teardown as a recreation, so onDestroyView keeps the temp files
        // that the pending result will read.
        outState.putString("mAvatarPath", mAvatarPath);
        clearTempFile = false;
    }

    public void onDestroyView()
    {
        if (clearTempFile)
        {//只有不是因为异常情况下的销毁，才删除临时文件
            // Runs only when onSaveInstanceState was not called during this instance's life.
            EditInfoUtils.clearTempFile(mActivity, tempRootFileName);
        }
    }
}
