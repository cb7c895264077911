/*
 * Handles the results that the web page's media and image pickers return to the activity, which
 * forwards onActivityResult here. Request codes are routed to video thumbnail saving, camera or
 * gallery cropping, saving a reduced copy of the crop, base64 upload to the web view, or
 * completing a file chooser. mPicSavedPath carries the crop output path from startPhotoZoom or
 * getPicFromGalleryHigh to savcePicToLocal. So the 2194 result only writes a file after one of
 * those has set it.
 */
package com.velreren.video.child.view.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.util6.BitmapUtil2
import app.util6.MediaPickerUtils
import app.util6.TextHelper
import app.util6.ToastUtils
import logging.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import passport.util.ExceptionLogger

class WebPicUploadHelper(private val mActivity: Activity,
                         private val mCommonWebView: CartoonWebView) {

    /**
     * 图片保存路径
     */
    private var mPicSavedPath: String? = null

    /**
     * 从相册选择图片,高版本
     */
    private fun getPicFromGalleryHigh(data: Intent?) {
        // Returns without changing mPicSavedPath when the intent has no uri.
        if (data?.data == null) return
        var descriptor : ParcelFileDescriptor? = null
        var iss : FileInputStream? = null
        // Only these three exception types are caught; any other exception propagates after the
        // finally block closes resources.
        try {
            val uri = data.data!!
            // If openFileDescriptor returns null, the let block is skipped and nothing is copied.
            descriptor = mActivity.contentResolver.openFileDescriptor(uri, "r")
            descriptor?.let {
                iss = FileInputStream(it.fileDescriptor)
                // The picked content is copied into an app file first, so cropping works on a file
                // uri of that copy.
                val filePathStr = MediaPickerUtils.obtainImageSavePath(
                        mActivity,
                        "EditPersonalTemp")
                MediaPickerUtils.writeStreamToFile(filePathStr, iss)
                // The crop output path is kept for the 2194 result handled by savcePicToLocal.
                mPicSavedPath =
                        MediaPickerUtils.startCrop(mActivity, MediaPickerUtils.getFileUri(mActivity, filePathStr), 0, 0, 0, 0)
            }


        } catch (e: FileNotFoundException) {
            ExceptionLogger.report(e)
        } catch (e: SecurityException) {
            ExceptionLogger.report(e)
        } catch (e: IllegalStateException) {
            ExceptionLogger.report(e)
        } finally {
            // The two closes are tried separately, so an IOException on one does not skip the
            // other.
            descriptor?.apply {
                try {
                    close()
                } catch (e: IOException) {
                    ExceptionLogger.report(e)
                }

            }
            iss?.apply {
                try {
                    iss!!.close()
                } catch (e: IOException) {
                    ExceptionLogger.report(e)
                }
            }
        }
    }

    /**
     * 保存裁剪的头像
     */
    private fun savcePicToLocal() {
        Logger.h(TAG, "--savcePicToLocal--")
        val picSavedPath = mPicSavedPath
        // Does nothing when no crop has been started.
        if (picSavedPath != null){
            val filePathStr = File(picSavedPath)
            // The reduced copy is written beside the crop output as small_url.jpg, with 330 and
            // 186 passed as the size arguments.
            val smallPicFile = File(filePathStr.parentFile, "small_url.jpg")
            BitmapUtil2.compressImageFile(picSavedPath, smallPicFile.path, 330, 186)
        }
    }

    /**
     * 裁剪头像
     *
     * @param uri
     */
    private fun startPhotoZoom(uri: Uri) {
        // Only ActivityNotFoundException is caught; mPicSavedPath then keeps its previous value.
        try {
            // 裁剪图片
            mPicSavedPath = MediaPickerUtils.startCrop(mActivity, uri, 0, 0, 0, 0)
        } catch (e: ActivityNotFoundException) {
            // 没有可响应的意图
            e.printStackTrace()
        }

    }

    /**
     * 处理选择图片返回的Base64编码图片
     */
    private fun uploadPicForBase64(intent: Intent) {
        val srcUri = intent.data

        val fileUri = WebViewUtils.getFileUri(mActivity, srcUri)
        val filePathStr = WebViewUtils.queryAbsolutePath(mActivity, fileUri)
        // An empty path or a non-image path shows a toast and stops the upload.
        if (TextHelper.isNullString(filePathStr) || !WebViewUtils.isImage(filePathStr)) {
            ToastUtils.showShortText("\u4e0d\u652f\u6301\u7684\u7c7b\u578b")
            return
        }
        // Takes the text after the last dot: "/a/b.GIF" gives "GIF", which matches gif ignoring
        // case. With no dot, index is -1 and imgType becomes the whole path.
        val index = filePathStr!!.lastIndexOf('.')
        val imgType = filePathStr.substring(index + 1)
        if (imgType.endsWith("gif", ignoreCase = true)) {//gif
            val base64 = WebViewUtils.uploadGif(mActivity, filePathStr)
            mCommonWebView.updateBase64File(base64, "gif")
        } else {
            val bitmapBase64 = WebViewUtils.uploadNormalPicture(filePathStr)
            mCommonWebView.updateBase64File(bitmapBase64, "jpg")
        }
    }

    /**
     * 处理选择图片返回的图片路径
     */
    private fun uploadPicLevel23(filePath: String?, resultCode: Int, data: Intent?) {
        // With no pending upload messages, there is no chooser to answer, so nothing is done.
        if (mCommonWebView.getUploadMessages() == null) return
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled or failed result still completes the chooser, with null.
            mCommonWebView.completeFileChooser(null)
            return
        }
        var filenamepath: File? = null
        if (!TextHelper.isNullString(filePath)) {
            filenamepath = File(filePath!!)
        }
        // Files over 1024 bytes are compressed and returned. A missing path or a smaller file
        // falls through to the intent's data uri.
        if (filenamepath != null && filenamepath.length() > 1024) {
            val bitmapFile = WebViewUtils.compressBitmapFile(filePath)
            val bitmapUri = Uri.fromFile(bitmapFile)
            mCommonWebView.completeFileChooser(arrayOf(bitmapUri))

            // The original is deleted and recreated empty at the same path after the compressed
            // uri is handed over.
            File(filePath!!).delete()
            try {
                File(filePath).createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return
        }

        val fileUri = WebViewUtils.getFileUri(mActivity, data?.data)
        val uri = WebViewUtils.getPictureUriForFeedBack(mActivity, fileUri)
        // Passes null when no picture uri could be resolved.
        mCommonWebView.completeFileChooser(if(uri != null) arrayOf(uri) else null)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            // Codes 6 and 7 share handling.
            6, 7 -> {
                if (resultCode == Activity.RESULT_OK) {
                    var mVideoPath: String? = null
                    if (intent!=null&& intent.data != null) {
                        // Prefers the path from the intent's uri, and otherwise uses the video
                        // path stored by MediaPickerUtils.
                        mVideoPath = MediaPickerUtils.getPathFromUri(mActivity.baseContext, intent.data)
                    } else {
                        mVideoPath = MediaPickerUtils.getVideoPath()
                    }

                    if (!TextHelper.isNullString(mVideoPath)) {
                        // The thumbnail is saved twice, once with false and once with true as the
                        // last argument.
                        MediaPickerUtils.saveVideoThumbnail(mActivity.applicationContext, mVideoPath!!, false);
                        MediaPickerUtils.saveVideoThumbnail(mActivity.applicationContext, mVideoPath, true)
                    }
                }
            }
            // Crops the picture saved at the web view's saved picture path.
            2192 -> {
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(
                            MediaPickerUtils.getFileUri(mActivity, mCommonWebView.getSavedPicPath())!!
                    )
                }
            }
            2193 -> {
                //处理从相册选择头像返回的图片
                if (resultCode == Activity.RESULT_OK) {
                    getPicFromGalleryHigh(intent)
                }
            }
            2194 -> {
                //保存裁剪好的头像
                if (resultCode == Activity.RESULT_OK) {
                    savcePicToLocal()
                }
            }
            // A null intent is ignored, and resultCode is not checked for this code.
            1233 -> {
                if (intent == null) return
                uploadPicForBase64(intent)
            }
            // resultCode is passed through, so uploadPicLevel23 handles non-OK results itself.
            1232 -> uploadPicLevel23(
                    mCommonWebView.getFilePath(), resultCode, intent)
        }
    }

    companion object {
        private const val TAG = "CommonWebViewActivity"
    }
}
