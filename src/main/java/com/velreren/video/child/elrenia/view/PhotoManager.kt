/*
 * Drives the club publishing flows: capturing a photo, picking from the gallery, cropping, opening
 * the upload screens, and then showing the post-upload result and share dialogs. State is kept in
 * the object's private fields. Entry calls store activityId, subjectId and requestTypeIndex. The
 * camera and preview paths store savePath and pendingImgMetadata, which toPicUpload reads once
 * cropping reports back through ImageCropListener. Every screen is started with the same request
 * code, and onActivityResult reads the published work from that result to open a success dialog.
 * Sharing from the dialog opens a share sheet whose button text depends on shareScoreCount, which
 * requestScoreProcess fills, and a successful share completes the score task.
 */
package com.velreren.video.child.elrenia.view

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.TextUtils
import support.BaseSmsFragment
import app.dialog4.LoadingDialogManager
import app.dialog7.ReviewResultDialog
import app.dialog7.ShareDialog3
import app.pingback3.PingbackHelper
import app.dialog7.PermissionDialogManager
import com.velreren.video.child.R
import app.share6.ShareUtils
import app.time.MediaEntity
import app.ugc.publish2.AigcImageMetadataParser
import app.util6.CartoonRouterUtils
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.MediaPickerUtils
import app.util6.PermissionHelper2
import app.util6.ResourceUtils
import cartoon.score.ScoreTaskRequests
import com.velreren.video.child.elrenia.ACGPicUploadActivity
import com.velreren.video.child.elrenia.PadACGPicUploadActivity
import com.velreren.video.child.elrenia.aiimage.view.ClubAiImageConfigActivity
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2
import com.velreren.video.child.elrenia.text2image.Text2ImageInputActivity
import com.velreren.video.child.elrenia.ugc.ClubUGCRecordActivity
import com.velreren.video.child.elrenia.ugc.GalleryActivity
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.camera.ImageCropActivity
import passport.util.ExceptionLogger
import score.SignProcessParser
import score.SignStatusParser
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

object PhotoManager {
    /**
     * Output path of the last camera capture or crop. It starts empty, and toPicUpload(context)
     * does nothing while it is empty.
     */
    private var savePath: String = ""
    /**
     * activityId and subjectId are set by the entry calls and copied into upload intents. They
     * persist across flows, so a later call that sets no ids reuses the earlier ones.
     */
    private var activityId: String = ""
    private var subjectId: String = ""
    /**
     * Index into the two type lists below. It must be 0..2; any other value makes the list lookup
     * throw IndexOutOfBoundsException.
     */
    private var requestTypeIndex = 0

    /**
     * Camera type passed to the record screen, selected by requestTypeIndex.
     */
    private val cameraRequestTypeList = listOf(2196, 2192, 2195)

    /**
     * Gallery type passed to GalleryActivity. Entry 1 is always used when CLUB_VIDEO_UPLOAD is
     * off.
     */
    private val galleryRequestTypeList = listOf(2200, 2198, 2199)

    /**
     * Metadata parsed from the last gallery image. It is cleared when toPicUpload(context) reads
     * it and when a camera capture starts.
     */
    private var pendingImgMetadata: String? = null

    /**
     * Gets a temp image path and deletes any file already at its URI. It then launches the record
     * screen with that path and the camera type, and returns the path for the caller to store as
     * savePath.
     */
    private fun openCameraImpl(activity: Activity, type: Int, resId: String = ""): String {
        val path = MediaPickerUtils.obtainImageSavePath(activity, "EditPersonalTemp")
        val uri = MediaPickerUtils.getFileUri(activity, path)
        if (uri != null && MediaPickerUtils.isFileExist(uri)) {
            val file = if (uri.path != null) {
                File(uri.path!!)
            } else {
                null
            }
            file?.delete()
        }
        val recordIntent = Intent(activity, ClubUGCRecordActivity::class.java)
        recordIntent.putExtra("PIC_OUTPUT_PATH", path)
        recordIntent.putExtra("CAMERA_TYPE", type)
        if (resId.isNotEmpty()) {
            recordIntent.putExtra("res_id", resId)
        }
        // A missing record activity is only printed, and the path is still returned.
        try {
            activity.startActivityForResult(recordIntent, REQUEST_GALLERY_CODE)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

        return path
    }

    /**
     * Ignores the call when ClickThrottle reports a rapid repeat within 500; otherwise it runs the
     * permission and access checks.
     */
    fun openCamera(
        context: Activity,
        activityId: String,
        subjectId: String = "",
        requestTypeIndex: Int = 0,
        resId: String = "",
        onResult: (() -> Unit)? = null,
    ) {
        if (ClickThrottle.isRapidClickWithin(500)) {
            return
        }
        openCameraInternal(context, activityId, subjectId, requestTypeIndex, resId, onResult)
    }

    private fun openCameraInternal(
        context: Activity,
        activityId: String,
        subjectId: String,
        requestTypeIndex: Int,
        resId: String,
        onResult: (() -> Unit)?,
    ) {
        // Before API 23 there are no runtime permissions, so the check is skipped. Any state other
        // than 0 or 2 falls through to the capture.
        if (Build.VERSION.SDK_INT >= 23) {
            // 0: permission refused, show the tip; 2: ask the user for it
            val result = PermissionHelper2.checkPermissionState(context, Manifest.permission.CAMERA)
            if (result == 0) {
                PermissionDialogManager.getInstance().showPermissionDialog(
                    context,
                    Manifest.permission.CAMERA
                )
                return
            }
            if (result == 2) {
                // Request code 222 marks the camera permission request. The capture does not
                // continue from here.
                PermissionHelper2.requestPermission(
                    context,
                    Manifest.permission.CAMERA,
                    222
                )
                return
            }
        }
        // A cancelable loading dialog covers the access request, and dismissing it cancels the
        // pending request through BaseSmsFragment.
        LoadingDialogManager.getInstance().showLoadingCancelable(context, true)
        LoadingDialogManager.getInstance().setOnDismissListener {
            BaseSmsFragment.cancelRequest()
        }
        // Only result 1 starts the capture. The ids and type index are stored only at that point,
        // while the other entry points store them up front. Metadata from an earlier gallery pick
        // is cleared so it is not attached to this photo. onResult runs in both branches.
        BaseSmsFragment.requestAccess { result: Int ->
            if (result == 1) {
                LoadingDialogManager.getInstance().dismissLoading()
                this.activityId = activityId
                this.subjectId = subjectId
                this.requestTypeIndex = requestTypeIndex
                pendingImgMetadata = null
                savePath = openCameraImpl(
                    context,
                    cameraRequestTypeList[requestTypeIndex],
                    resId
                )
            } else {
                LoadingDialogManager.getInstance().dismissLoading()
            }
            onResult?.invoke()
        }
    }

    /**
     * Opens the crop screen on the source URI and passes a fresh temp path as a string in
     * EXTRA_OUTPUT. It also registers ImageCropListener so a finished crop leads to toPicUpload.
     * The returned path becomes savePath, so the upload uses the cropped output rather than the
     * source.
     */
    private fun toImagePreviewImpl(
        activity: Activity,
        uri: Uri?,
        brateNoMode: Boolean = false
    ): String {
        val cropIntent = Intent(activity, ImageCropActivity::class.java)
        cropIntent.data = uri
        val newPath = MediaPickerUtils.obtainImageSavePath(activity, "EditPersonalTemp")
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, newPath)
        cropIntent.putExtra("isBrateNoMode", brateNoMode)
        activity.startActivity(cropIntent)
        ImageCropActivity.setListener(ImageCropListener())
        return newPath
    }

    /**
     * Launches GalleryActivity with the given type. The GalleryItemListener callback is set only
     * after the launch returns without throwing; any failure is only printed.
     */
    private fun takePhotoFromGalleryImpl(activity: Activity, index: Int) {
        val galleyIntent = Intent(activity, GalleryActivity::class.java)
        galleyIntent.putExtra("GALLERY_TYPE", index)
        try {
            activity.startActivityForResult(galleyIntent, REQUEST_GALLERY_CODE)
            GalleryActivity.callback = GalleryItemListener()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only on REQUEST_GALLERY_CODE with RESULT_OK, and only when the result holds a
     * UgcClubEntity under "myWork" with id and workType set. The subject passed on is subjectId
     * for workType "1" and actId for any other type, with an empty value becoming "0"; for
     * example, workType "2" with an empty actId gives "0". Sharing is offered only for non-video
     * works whose checkStatus is not -1.
     */
    fun onActivityResult(
        context: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        babelStatics: BabelStatics
    ) {
        if (requestCode == REQUEST_GALLERY_CODE && resultCode == Activity.RESULT_OK) {
            val entity = data?.getParcelableExtra<UgcClubEntity>("myWork")
            if (entity?.id != null && entity.workType != null) {
                val finalSubjectId = if (entity.workType == "1") entity.subjectId else entity.actId
                val subjectId = if (TextUtils.isEmpty(finalSubjectId)) "0" else finalSubjectId
                // Both V2 event detail screens get the action dialog, and every other screen gets
                // the work dialog.
                if (context is ClubEventDetailActivityV2 || context is ClubEventDetailActivityPadV2) {
                    showActionUploadSucDialog(
                        context,
                        babelStatics,
                        !entity.isVideoType && entity.checkStatus != -1,
                        entity.id,
                        entity.workType,
                        entity.bigLogo,
                        subjectId,
                        entity.addUploadScore
                    )
                } else {
                    showWorkUploadSucDialog(
                        context,
                        babelStatics,
                        !entity.isVideoType && entity.checkStatus != -1,
                        entity.id,
                        entity.workType,
                        entity.bigLogo,
                        subjectId,
                        entity.addUploadScore
                    )
                }
            }
        }
    }

    /**
     * Sets the share text when sharing is allowed and a score text when actualScore is positive
     * (applied after the share text), then shows the dialog. With sharing, the cancel listener
     * sends a share pingback and opens the share sheet only if id, workType, bigLogo and subjectId
     * are all non-null. Without sharing, the icon is hidden. The close listener always sends a
     * cancel pingback.
     */
    private fun showActionUploadSucDialog(
        context: Context,
        statics: BabelStatics,
        canShare: Boolean,
        id: String?,
        workType: String?,
        bigLogo: String?,
        subjectId: String?,
        actualScore: Int = 0
    ) {
        val dialog = ReviewResultDialog(context, statics)
        if (canShare) {
            dialog.setTexts("分享给好友拉票，有机会赢取大奖哦！", "分享")
        }
        if (actualScore > 0) {
            dialog.setTexts("发布成功给你赠送$actualScore" + "星星", "")
        }
        dialog.showCloseOnly()
        dialog.applyTexts()
        dialog.show()
        if (canShare) {
            dialog.setCancelListener(DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        statics,
                        "submit_success", "share"
                    )
                )
                if (id != null && workType != null && bigLogo != null && subjectId != null) {
                    shareWorkToWX(
                        context,
                        statics,
                        id,
                        workType,
                        bigLogo,
                        subjectId
                    )
                }
            })
        } else {
            dialog.hideIcon()
        }
        dialog.setCloseListener((DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    statics,
                    "submit_success", "cancel"
                )
            )
        }))
    }


    /**
     * Same steps and listeners as showActionUploadSucDialog; only the share text differs.
     */
    private fun showWorkUploadSucDialog(
        context: Context,
        statics: BabelStatics,
        canShare: Boolean,
        id: String?,
        workType: String?,
        bigLogo: String?,
        subjectId: String?,
        actualScore: Int = 0
    ) {
        val dialog = ReviewResultDialog(context, statics)
        if (canShare) {
            dialog.setTexts("你的作品很棒哦，快发给朋友看看吧~", "分享")
        }
        if (actualScore > 0) {
            dialog.setTexts("发布成功给你赠送$actualScore" + "星星", "")
        }
        dialog.showCloseOnly()
        dialog.applyTexts()
        dialog.show()
        if (canShare) {
            dialog.setCancelListener(DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        statics,
                        "submit_success", "share"
                    )
                )
                if (id != null && workType != null && bigLogo != null && subjectId != null) {
                    shareWorkToWX(
                        context,
                        statics,
                        id,
                        workType,
                        bigLogo,
                        subjectId
                    )
                }
            })
        } else {
            dialog.hideIcon()
        }
        dialog.setCloseListener((DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    statics,
                    "submit_success", "cancel"
                )
            )
        }))
    }

    /**
     * Written by ShareScoreCallback and compared with 5 in shareWorkToWX. It stays 0 until a
     * requestScoreProcess response with data arrives.
     */
    internal var shareScoreCount = 0

    /**
     * Queries the share score task's progress, tagging the request with this object's hashCode.
     * ShareScoreCallback stores the returned count in shareScoreCount.
     */
    fun requestScoreProcess() {
        ScoreTaskRequests
            .processTask(
                hashCode(),
                "point_0",
                "dhw_share_3",
                ShareScoreCallback(),
                SignStatusParser()
            )
    }

    /**
     * Completes the same task with the same tag and ids as requestScoreProcess, and
     * ScoreAwardCallback credits any awarded score.
     */
    private fun updateScore() {
        ScoreTaskRequests
            .completeTask(
                hashCode(),
                "point_0",
                "dhw_share_3",
                0,
                ScoreAwardCallback()
            )
    }

    /**
     * The button shows the limit tip only for a logged-in user whose shareScoreCount is 5 or more.
     * A logged-out user always gets the regular prompt; for example, a count of 7 while logged out
     * still gives the regular text.
     */
    private fun shareWorkToWX(
        context: Context,
        statics: BabelStatics,
        id: String,
        workType: String,
        bigLogo: String,
        subjectId: String?
    ) {
        val buttonText: String
        if (CartoonPassportUtils.isLoggedIn() && shareScoreCount >= 5) {
            buttonText = ResourceUtils.getString(R.string.share_score_limit_tip)!!
        } else {
            buttonText = "分享可获得2颗星星，每天最多得10颗"
        }
        val builder = ShareDialog3.ShareDialogBuilder(
            context,
            buttonText
        )

        val shareDialog = builder.build()
        builder.setTitle("快来为我点赞吧~")
        builder.setImageUrl(bigLogo)
        builder.setShareType("webpage")
        builder.setDescription("这个作品好棒呀，快来看看吧！")
        // The share link is built from the work id, work type and subject id.
        builder.setUrl(ShareUtils.getWorksShareUrl(id, workType, subjectId))
        builder.setActionListener(ShareDialogListener(statics))
        // Each successful share makes its own completeTask call and then dismisses the sheet.
        builder.setSuccessListener {
            updateScore()
            shareDialog.dismiss()
        }
        PingbackHelper.sendBlock(statics, "dhw_club_share")
        shareDialog.show()
    }

    /**
     * Single request code for every screen started here, so onActivityResult can tell flows apart
     * only by the returned "myWork" entity.
     */
    private const val REQUEST_GALLERY_CODE = 10010

    /**
     * Stores the ids and type index for later upload calls, then opens the AI image config screen
     * with the same values as extras.
     */
    fun toClubAiImageConfig(
        context: Activity,
        activityId: String,
        subjectId: String = "",
        requestTypeIndex: Int = 0,
    ) {
        this.activityId = activityId
        this.subjectId = subjectId
        this.requestTypeIndex = requestTypeIndex
        val intent = Intent(context, ClubAiImageConfigActivity::class.java)
        intent.putExtra("activityId", activityId)
        intent.putExtra("subjectId", subjectId)
        intent.putExtra("requestIndex", requestTypeIndex)
        context.startActivityForResult(intent, REQUEST_GALLERY_CODE)
    }

    /**
     * Opens PadACGPicUploadActivity when DeviceUtils2 reports a large screen, otherwise
     * ACGPicUploadActivity. "isClubAiImage" is passed as the string "true", not as a boolean, and
     * aigc_json is added only when it is non-null and non-empty.
     */
    fun toClubAiImageUpload(
        context: Activity,
        localFilePath: String,
        activityId: String,
        subjectId: String = "",
        requestTypeIndex: Int = 0,
        aigcJson: String? = null,
    ) {
        this.activityId = activityId
        this.subjectId = subjectId
        this.requestTypeIndex = requestTypeIndex
        val uploadActivity = if (DeviceUtils2.isLargeScreen()) {
            PadACGPicUploadActivity::class.java
        } else {
            ACGPicUploadActivity::class.java
        }
        val intent = Intent(context, uploadActivity)
        intent.putExtra("filePath", localFilePath)
        intent.putExtra("activityId", activityId)
        intent.putExtra("subjectId", subjectId)
        intent.putExtra("isClubAiImage", "true")
        intent.putExtra("requestIndex", requestTypeIndex)
        if (aigcJson?.isNotEmpty() == true) {
            intent.putExtra("aigc_json", aigcJson)
        }
        // REORDER_TO_FRONT brings an existing instance of the upload activity forward instead of
        // starting another one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        context.startActivityForResult(intent, REQUEST_GALLERY_CODE)
    }

    /**
     * Stores the ids and type index, then opens the input screen with no extras, so later uploads
     * read the stored ids.
     */
    fun toText2Image(
        context: Activity,
        activityId: String,
        subjectId: String = "",
        requestTypeIndex: Int = 0,
    ) {
        this.activityId = activityId
        this.subjectId = subjectId
        this.requestTypeIndex = requestTypeIndex
        val intent = Intent(context, Text2ImageInputActivity::class.java)
        context.startActivityForResult(intent, REQUEST_GALLERY_CODE)
    }

    /**
     * Stores the ids and type index, then runs the permission-checked gallery launch.
     */
    fun takePhotoFromGallery(
        context: Activity,
        activityId: String,
        subjectId: String = "",
        requestTypeIndex: Int = 0,
        onResult: (() -> Unit)? = null,
    ) {
        this.activityId = activityId
        this.subjectId = subjectId
        this.requestTypeIndex = requestTypeIndex
        takePhotoFromGallery(context, onResult)
    }

    /**
     * Uses the same permission states as the camera check, with request code 223. Here onResult
     * runs before the launch, whereas openCamera runs it after the access check. The stored
     * requestTypeIndex is not set by this overload, so it keeps the value from the last entry
     * call.
     */
    fun takePhotoFromGallery(context: Activity, onResult: (() -> Unit)? = null) {
        if (Build.VERSION.SDK_INT >= 23) {
            val result = PermissionHelper2.checkPermissionState(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (result == 0) {
                PermissionDialogManager.getInstance().showPermissionDialog(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                return
            }
            if (result == 2) {
                PermissionHelper2.requestPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    223
                )
                return
            }
        }
        onResult?.invoke()
        if (!CartoonConstants.CLUB_VIDEO_UPLOAD) {
            takePhotoFromGalleryImpl(context, galleryRequestTypeList[1])
        } else {
            takePhotoFromGalleryImpl(context, galleryRequestTypeList[requestTypeIndex])
        }
    }

    /**
     * Stores the crop output as savePath. If the crop screen is missing, savePath keeps its
     * previous value, and pendingImgMetadata is not touched either way.
     */
    fun toImagePreview(
        context: Activity,
        uri: Uri,
        brateNoMode: Boolean = false
    ) {
        try {
            savePath = toImagePreviewImpl(context, uri, brateNoMode)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the upload screen for savePath with the stored ids. The metadata is read and cleared
     * before the intent is built, so it is attached to at most one upload.
     */
    fun toPicUpload(context: Activity) {
        if (savePath.isEmpty()) {
            return
        }
        val uploadActivity = if (DeviceUtils2.isLargeScreen()) {
            PadACGPicUploadActivity::class.java
        } else {
            ACGPicUploadActivity::class.java
        }
        val metadata = pendingImgMetadata
        pendingImgMetadata = null
        val intent = Intent(context, uploadActivity)
        intent.putExtra("filePath", savePath)
        intent.putExtra("activityId", activityId)
        intent.putExtra("subjectId", subjectId)
        if (metadata?.isNotEmpty() == true) {
            intent.putExtra("aigc_json", metadata)
        }
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        context.startActivityForResult(intent, REQUEST_GALLERY_CODE)
    }

    /**
     * Uploads an explicit file with the stored ids and leaves savePath and pendingImgMetadata
     * untouched. The extra entries are added after the ids, so an entry keyed "activityId" or
     * "subjectId" replaces the stored value.
     */
    fun toPicUpload(context: Activity, filePath: String, extra: Map<String, String>? = null) {
        val uploadActivity = if (DeviceUtils2.isLargeScreen()) {
            PadACGPicUploadActivity::class.java
        } else {
            ACGPicUploadActivity::class.java
        }
        val intent = Intent(context, uploadActivity)
        intent.putExtra("filePath", filePath)
        intent.putExtra("activityId", activityId)
        intent.putExtra("subjectId", subjectId)
        extra?.forEach {
            intent.putExtra(it.key, it.value)
        }
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        context.startActivityForResult(intent, REQUEST_GALLERY_CODE)
    }

    /**
     * Copies the picked content into a local temp file, parses its metadata with
     * AigcImageMetadataParser into pendingImgMetadata, and opens the crop screen on that file,
     * storing the crop output as savePath. A null URI or null descriptor does nothing. The caught
     * failures are logged and leave savePath unchanged.
     */
    fun toImagePreviewFromGallery(activity: Activity, uri: Uri?) {
        if (uri != null) {
            var iStream: FileInputStream? = null
            var descriptor: ParcelFileDescriptor? = null
            try {
                descriptor = activity.contentResolver.openFileDescriptor(uri, "r")
                if (descriptor != null) {
                    val fileDescriptor = descriptor.fileDescriptor
                    iStream = FileInputStream(fileDescriptor)
                    val path = MediaPickerUtils.obtainImageSavePath(activity, "EditPersonalTemp")
                    MediaPickerUtils.writeStreamToFile(path, iStream)
                    pendingImgMetadata = AigcImageMetadataParser.parseFile(path)
                    val fileUri = MediaPickerUtils.getFileUri(activity, path)
                    savePath = toImagePreviewImpl(activity, fileUri)
                }
            } catch (e: FileNotFoundException) {
                ExceptionLogger.log(e)
            } catch (e: SecurityException) {
                ExceptionLogger.log(e)
            } catch (e: IllegalStateException) {
                ExceptionLogger.log(e)
            } finally {
                // The descriptor and the stream are closed in separate try blocks, so a failure
                // closing one still lets the other close.
                if (descriptor != null) {
                    try {
                        descriptor.close()
                    } catch (e: IOException) {
                        ExceptionLogger.log(e)
                    }
                }

                if (iStream != null) {
                    try {
                        iStream.close()
                    } catch (e: IOException) {
                        ExceptionLogger.log(e)
                    }
                }
            }
        }
    }

    /**
     * Extra keys for publish type, sub type and AI creation work id, used by the video upload
     * calls below.
     */
    const val EXTRA_PUBLISH_WORK_TYPE = "publish_work_type"

    const val EXTRA_WORK_SUB_TYPE = "work_sub_type"

    const val EXTRA_AI_CREATION_WORK_ID = "ai_creation_work_id"

    /**
     * Sends the video path and template id, and tells the upload screen to delete the file
     * afterwards. "dubbing" is true only for the default type "6"; for example, "7" gives false
     * while still passing "7" as the publish type. No subjectId is sent.
     */
    fun uploadDubbing(
        context: Activity,
        activityId: String,
        templateId: String,
        filePath: String,
        publishWorkType: String = "6",
    ) {
        val uploadActivity = if (DeviceUtils2.isLargeScreen()) {
            PadACGPicUploadActivity::class.java
        } else {
            ACGPicUploadActivity::class.java
        }
        val intent = Intent(context, uploadActivity)
        intent.putExtra("VIDEO_PATH", filePath)
        intent.putExtra("DELETE_AFTER_UPLOAD", true)
        intent.putExtra("activityId", activityId)
        intent.putExtra("template_video_id", templateId)
        intent.putExtra("dubbing", publishWorkType == "6")
        intent.putExtra(EXTRA_PUBLISH_WORK_TYPE, publishWorkType)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        context.startActivityForResult(intent, REQUEST_GALLERY_CODE)
    }

    /**
     * Like uploadDubbing, but with fixed publish type "7", sub type "2" and dubbing off, and with
     * syteVoWorkId passed under the AI creation work id key.
     */
    fun uploadSyteVo(
        context: Activity,
        activityId: String,
        templateId: String,
        filePath: String,
        syteVoWorkId: String,
    ) {
        val uploadActivity = if (DeviceUtils2.isLargeScreen()) {
            PadACGPicUploadActivity::class.java
        } else {
            ACGPicUploadActivity::class.java
        }
        val intent = Intent(context, uploadActivity)
        intent.putExtra("VIDEO_PATH", filePath)
        intent.putExtra("DELETE_AFTER_UPLOAD", true)
        intent.putExtra("activityId", activityId)
        intent.putExtra("template_video_id", templateId)
        intent.putExtra("dubbing", false)
        intent.putExtra(EXTRA_PUBLISH_WORK_TYPE, "7")
        intent.putExtra(EXTRA_WORK_SUB_TYPE, "2")
        intent.putExtra(EXTRA_AI_CREATION_WORK_ID, syteVoWorkId)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        context.startActivityForResult(intent, REQUEST_GALLERY_CODE)
    }

    /**
     * Opens the player route by name with the picked video's path. DELETE_AFTER_UPLOAD is false
     * here, unlike the dubbing and syteVo uploads.
     */
    fun toVideoPreviewFromGallery(activity: GalleryActivity, mediaEntity: MediaEntity) {
        val intentWrapper =
            CartoonRouterUtils.buildIntent("club_shortVideo_play")
        intentWrapper.withParams("path", mediaEntity.path)
        intentWrapper.withParams("DELETE_AFTER_UPLOAD", false)
        CartoonRouterUtils.startIntent(activity, intentWrapper)
    }

    /**
     * Builds the upload intent only when none is supplied. A supplied intent gets the same extras,
     * and assigning flags replaces any flags it already had.
     */
    fun toVideoUpload(context: Activity, videoPath: String, deleteAfterUpload: Boolean, intent: Intent? = null) {
        val finalIntent = intent ?: Intent(
            context,
            if (DeviceUtils2.isLargeScreen()) {
                PadACGPicUploadActivity::class.java
            } else {
                ACGPicUploadActivity::class.java
            }
        )
        finalIntent.putExtra("VIDEO_PATH", videoPath)
        finalIntent.putExtra("DELETE_AFTER_UPLOAD", deleteAfterUpload)
        finalIntent.putExtra("activityId", activityId)
        finalIntent.putExtra("subjectId", subjectId)
        finalIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        context.startActivityForResult(finalIntent, REQUEST_GALLERY_CODE)
    }
}
