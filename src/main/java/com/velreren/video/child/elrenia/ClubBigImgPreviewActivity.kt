/*
 * Shows a full-screen preview of a child profile's avatar or background, chosen by the "type"
 * extra, and lets the owner replace it. bindImages picks the pad or phone views once and keeps the
 * chosen image view in previewImage for later updates. Tapping the edit tag opens a bottom dialog
 * that sets isBackgroundMode, checks camera or storage permission, and starts a capture or gallery
 * pick; onActivityResult then crops the image, shows the local file and uploads it. The upload
 * callbacks write the returned value into the cloned child data, and saveChildData sends it and
 * closes the screen on success. isBackgroundMode must be set before any pick result arrives, since
 * every later step reads it.
 */
package com.velreren.video.child.elrenia

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.resources6.DrawableResourceIds
import app.binding.ClubBigImgPreviewBinding
import app.resources7.ResourceIdTable
import app.resources7.ResourceIds
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.data.QbbAccountMigrateMgr
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.FamilyMember
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.AcgTagView
import app.player.dialog.LoginChecker
import com.velreren.video.child.view.UploadLoadingDialog
import app.util6.DeviceUtils2
import app.util6.ImageUploader
import app.util6.MediaPickerUtils
import app.util6.NetworkUtils2
import app.util6.PermissionHelper2
import app.util6.ToastUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Screen state lives in these fields and is shared by the pick, crop and upload steps across
 * separate activity results.
 */
class ClubBigImgPreviewActivity : BaseNewActivity() {
    private lateinit var binding: ClubBigImgPreviewBinding
    /**
     * Holds whichever of the pad or phone image views bindImages chose; crop results are drawn
     * into it.
     */
    private var previewImage: FrescoImageView? = null
    private var choiceDialog: Dialog? = null
    /**
     * Created lazily by getUploadDialog and dismissed by both upload callbacks through their
     * activity reference.
     */
    private var uploadDialog: UploadLoadingDialog? = null
    /**
     * Holds first the capture or gallery temp path, then the path returned by startCrop, which the
     * crop branch previews and uploads.
     */
    private var iconPath: String? = null
    private var backgroundPath: String? = null
    /**
     * Kept unchanged so a failed avatar upload can restore the icon; edits go to childDataCopy.
     */
    private var originalChildData: UsercontrolDataNew.ChildData? = null
    private var childDataCopy: UsercontrolDataNew.ChildData? = null
    /**
     * True for background edits (type 2) and false for avatar edits; it decides which path field
     * and which crop size each later step uses.
     */
    private var isBackgroundMode: Boolean = false
    private var pickSource: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ClubBigImgPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras become empty strings, so a type of "" is handled like a background and an
        // imgUrl of "" loads the placeholder.
        val type = intent?.getStringExtra("type").orEmpty()
        val imgUrl = intent?.getStringExtra("img_url").orEmpty()
        originalChildData = intent?.getSerializableExtra("child_data") as? UsercontrolDataNew.ChildData
        childDataCopy = originalChildData?.clone()

        // The child data's userId is used when non-empty, else the user_id extra. Editing is
        // hidden only for a known id that differs from the logged-in user; if both ids are empty,
        // the edit tag stays visible.
        val hideEdit = (originalChildData?.userId?.takeIf { it.isNotEmpty() }
            ?: intent?.getStringExtra("user_id").orEmpty()).let { userId ->
            userId.isNotEmpty() && userId != CartoonPassportUtils.getUserId()
        }

        bindImages(type, imgUrl, hideEdit)
    }

    private fun bindImages(type: String, imgUrl: String, hideEdit: Boolean) {
        binding.ivBack.setOnClickListener { finish() }

        // Large screens use the pad layout and pad dimensions; the rest of this method branches on
        // this one value.
        val largeScreen = DeviceUtils2.isLargeScreen()
        val topLp = binding.ivBack.layoutParams
        if (topLp is ViewGroup.MarginLayoutParams) {
            val toolMarginTop = if (largeScreen) {
                resources.getDimensionPixelSize(com.velreren.video.child.R.dimen.club_preview_pad_back_top_margin)
            } else {
                resources.getDimensionPixelSize(com.velreren.video.child.R.dimen.club_preview_phone_back_top_margin)
            }
            // Layout params are reassigned only when the margin actually changes, which avoids a
            // needless layout request.
            if (topLp.topMargin != toolMarginTop) {
                topLp.topMargin = toolMarginTop
                binding.ivBack.layoutParams = topLp
            }
        }

        val image: FrescoImageView
        val editTag: AcgTagView
        if (largeScreen) {
            binding.layoutPad.visibility = View.VISIBLE
            binding.layoutPhone.visibility = View.GONE
            image = binding.ivPreviewPad
            editTag = binding.tagChangeImgActionPad
        } else {
            binding.layoutPhone.visibility = View.VISIBLE
            binding.layoutPad.visibility = View.GONE
            image = binding.ivPreviewPhone
            editTag = binding.tagChangeImgActionPhone
        }

        // previewImage is stored so that crop results later draw into the same visible view.
        applyTitleText(type, largeScreen)
        applyImageLayout(image, type, largeScreen, imgUrl)
        loadImage(image, imgUrl, getPlaceholderRes(type, largeScreen))
        previewImage = image

        editTag.text = if (type == "userIcon") "更换头像" else "更换背景"
        editTag.visibility = if (hideEdit) View.GONE else View.VISIBLE
        // The tag maps avatar to 1 and anything else to 2, which showImageChoiceDialog turns into
        // isBackgroundMode.
        editTag.setOnClickListener { showImageChoiceDialog(if (type == "userIcon") 1 else 2) }
    }

    private fun applyTitleText(type: String, largeScreen: Boolean) {
        val titleView = binding.tvTitle
        if (largeScreen) {
            // Pad titles are smaller and start-aligned with a start padding; only the left padding
            // changes, the other three sides are kept.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            titleView.setPadding(
                titleView.resources.getDimensionPixelSize(com.velreren.video.child.R.dimen.club_preview_pad_title_padding_start),
                titleView.paddingTop,
                titleView.paddingRight,
                titleView.paddingBottom
            )
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            titleView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }
        titleView.text = if (type == "userIcon") "个人头像" else "个人背景"
    }

    private fun applyImageLayout(image: FrescoImageView, type: String, largeScreen: Boolean, imgUrl: String) {
        if (type == "userIcon") {
            // Avatars are drawn as a circle at a square 1:1 ratio and keep their default size on
            // both layouts.
            image.setRoundingParams2(image.roundingParams2.setRoundAsCircle(true))
            image.setAspectRatio(1f)
            return
        }

        image.setRoundingParams2(image.roundingParams2.setRoundAsCircle(false))

        // Backgrounds use 4:3, except an empty URL on a large screen, which uses a wider fixed
        // ratio for the pad placeholder.
        val aspectRatio = if (imgUrl.isEmpty() && largeScreen) {
            3.9536679f
        } else {
            4f / 3f
        }
        image.setAspectRatio(aspectRatio)

        if (largeScreen) {
            // On pads the height follows from the fixed width, e.g. 800 px wide at 4:3 gives 800 /
            // 1.333 = 600 px; toInt drops any fraction.
            val width = resources.getDimensionPixelSize(com.velreren.video.child.R.dimen.club_preview_pad_preview_width)
            val lp = image.layoutParams
            lp.width = width
            lp.height = (width / aspectRatio).toInt()
            image.layoutParams = lp
        }
    }

    private fun loadImage(image: FrescoImageView, imgUrl: String?, placeholderRes: Int) {
        // A null or empty URL shows only the placeholder resource; otherwise the URL is loaded
        // with the placeholder passed along.
        if (imgUrl.isNullOrEmpty()) {
            image.loadImageResource(placeholderRes)
        } else {
            image.setImageUrlWithPlaceholder(imgUrl, placeholderRes)
        }
    }

    private fun getPlaceholderRes(type: String, largeScreen: Boolean): Int {
        // The avatar placeholder is the same on both layouts, while backgrounds have separate pad
        // and phone defaults.
        return when {
            type == "userIcon" -> R.drawable.defaultAvatar
            largeScreen -> R.drawable.defaultBackgroundPad
            else -> R.drawable.defaultBackgroundPhone
        }
    }

    private fun showImageChoiceDialog(type: Int) {
        // This flag must be set here, before any pick flow starts, because takePhoto,
        // pickFromGallery and onActivityResult all read it.
        isBackgroundMode = type == 2
        val dialog = Dialog(this, R.style.dialogTheme)
        dialog.setContentView(ResourceIds.chooseImageDialogLayout)

        dialog.findViewById<View>(R.id.takePhotoButton)?.setOnClickListener {
            // Each button dismisses the dialog before starting its flow, so the sheet is gone when
            // a permission prompt or picker opens.
            dialog.dismiss()
            pickSource = 1
            requestCameraPermission()
        }

        dialog.findViewById<View>(R.id.pickAlbumButton)?.setOnClickListener {
            dialog.dismiss()
            pickSource = 2
            requestStoragePermission()
        }

        dialog.findViewById<View>(R.id.cancelButton)?.setOnClickListener { dialog.dismiss() }

        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setWindowAnimations(R.style.bottomSheetAnimation)
        // Shown as a full-width sheet anchored to the bottom of the window.
        dialog.window?.attributes = dialog.window?.attributes?.apply { gravity = Gravity.BOTTOM }

        // A previously shown choice dialog is dismissed first, so choiceDialog holds at most the
        // current one.
        choiceDialog?.dismiss()
        choiceDialog = dialog
        dialog.show()
    }

    private fun requestCameraPermission() {
        // 0: show the permission tip, 2: request the permission
        when (PermissionHelper2.checkPermissionState(this, "android.permission.CAMERA")) {
            0 -> LoginChecker.showAuthorityDialog(this, getString(ResourceIdTable.cameraPermissionMessage), null, "android.permission.CAMERA")
            // 1281 is matched in onRequestPermissionsResult to resume with takePhoto once granted;
            // any state other than 0 or 2 starts the capture directly.
            2 -> PermissionHelper2.requestPermission(this, "android.permission.CAMERA", 1281)
            else -> takePhoto()
        }
    }

    private fun requestStoragePermission() {
        // 0: show the permission tip, 2: request the permission
        when (PermissionHelper2.checkPermissionState(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            0 -> LoginChecker.showAuthorityDialog(this, getString(ResourceIdTable.storagePermissionMessage), null, "android.permission.READ_EXTERNAL_STORAGE")
            // 1282 is matched in onRequestPermissionsResult to resume with pickFromGallery; any
            // state other than 0 or 2 opens the gallery directly.
            2 -> PermissionHelper2.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE", 1282)
            else -> pickFromGallery()
        }
    }

    private fun takePhoto() {
        if (isBackgroundMode) {
            // The returned path is read back in onActivityResult after the camera returns.
            backgroundPath = MediaPickerUtils.startCameraCapture(this)
        } else {
            iconPath = MediaPickerUtils.startCameraCapture(this)
        }
    }

    private fun pickFromGallery() {
        if (isBackgroundMode) {
            backgroundPath = MediaPickerUtils.startGalleryPick(this)
        } else {
            iconPath = MediaPickerUtils.startGalleryPick(this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave the paths and the preview unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Built from the current path before branching; only the camera branch uses it, as the
        // source for cropping the captured photo.
        val croppedUri = MediaPickerUtils.getFileUri(this, if (isBackgroundMode) backgroundPath else iconPath)
        when (requestCode) {
            REQUEST_PICK_FROM_CAMERA -> {
                if (isBackgroundMode) {
                    // Orientation is fixed on the captured file before cropping. Background crops
                    // pass 0 for width and height with a 4:3 aspect, while avatars crop to 750x750
                    // at 1:1.
                    backgroundPath?.let { MediaPickerUtils.fixImageOrientation(it) }
                    backgroundPath = MediaPickerUtils.startCrop(this, croppedUri, 0, 0, 4, 3)
                } else {
                    iconPath?.let { MediaPickerUtils.fixImageOrientation(it) }
                    iconPath = MediaPickerUtils.startCrop(this, croppedUri, 750, 750, 1, 1)
                }
            }

            REQUEST_PICK_FROM_GALLERY -> {
                if (isBackgroundMode) {
                    // Gallery images are first copied into a named temp file and then cropped; the
                    // lambda stores the crop path only when that copy ran.
                    pickImageFromIntent(data, "EditPersonalBgTemp", 0, 0, 4, 3) { backgroundPath = it }
                } else {
                    pickImageFromIntent(data, "EditPersonalTemp", 750, 750, 1, 1) { iconPath = it }
                }
            }

            // After cropping, the preview shows the local file at once and then the upload starts;
            // each upload returns early on a null path.
            REQUEST_PICK_FROM_CROP -> {
                if (isBackgroundMode) {
                    val path = backgroundPath
                    if (!path.isNullOrEmpty()) {
                        // Setting 4:3 here also replaces the wider ratio used for an empty pad
                        // placeholder.
                        previewImage?.setAspectRatio(4f / 3f)
                        previewImage?.setImageFilePath(path)
                    }
                    uploadBackground()
                } else {
                    val path = iconPath
                    if (!path.isNullOrEmpty()) {
                        previewImage?.setRoundingParams2(previewImage?.roundingParams2?.setRoundAsCircle(true))
                        previewImage?.setImageFilePath(path)
                    }
                    uploadIcon()
                }
            }
        }
    }

    private fun pickImageFromIntent(
        data: Intent?,
        tempFileName: String,
        width: Int,
        height: Int,
        aspectX: Int,
        aspectY: Int,
        onPicked: (String) -> Unit
    ) {
        // Without a returned Uri nothing happens and the path field keeps its old value.
        val sourceUri = data?.data ?: return
        var input: FileInputStream? = null
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        try {
            // The content Uri is opened through a read-only descriptor and its bytes are written
            // to a local file, so the crop works on that file rather than the provider's Uri.
            parcelFileDescriptor = contentResolver.openFileDescriptor(sourceUri, "r")
            if (parcelFileDescriptor != null) {
                input = FileInputStream(parcelFileDescriptor.fileDescriptor)
                val imageSavePath = MediaPickerUtils.obtainImageSavePath(this, tempFileName)
                MediaPickerUtils.writeStreamToFile(imageSavePath, input)
                val croppedPath = MediaPickerUtils.startCrop(
                    this,
                    MediaPickerUtils.getFileUri(this, imageSavePath),
                    width,
                    height,
                    aspectX,
                    aspectY
                )
                // Reached only when the descriptor opened; a null descriptor ends silently without
                // a toast.
                onPicked(croppedPath)
            }
        } catch (_: FileNotFoundException) {
            // These three read failures all show the same retry toast; other exceptions are not
            // caught here.
            ToastUtils.showShortText("图片读取失败，请重试")
        } catch (_: SecurityException) {
            ToastUtils.showShortText("图片读取失败，请重试")
        } catch (_: IllegalStateException) {
            ToastUtils.showShortText("图片读取失败，请重试")
        } finally {
            // Each close is guarded on its own, so a failure closing the descriptor still lets the
            // stream close.
            try {
                parcelFileDescriptor?.close()
            } catch (_: IOException) {
            }
            try {
                input?.close()
            } catch (_: IOException) {
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.isEmpty()) {
            return
        }
        // Only the first result is checked, since each request asks for a single permission; a
        // denial does nothing further.
        val granted = grantResults[0] == PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            1281 -> if (granted) takePhoto()
            1282 -> if (granted) pickFromGallery()
        }
    }

    private fun getUploadDialog(): UploadLoadingDialog {
        // One loading dialog is reused for every upload from this screen.
        if (uploadDialog == null) {
            uploadDialog = UploadLoadingDialog(this, BabelStatics())
        }
        return uploadDialog as UploadLoadingDialog
    }

    private fun uploadIcon() {
        // Runs only after a crop; a null path or an offline network stops it before the dialog
        // opens.
        val path = iconPath ?: return
        if (NetworkUtils2.isOffline()) {
            ToastUtils.showShortText("网络异常，请检查网络")
            return
        }
        // The local path is put on the copy first; AvatarUploadCallback then replaces it with the
        // server result or restores the original icon.
        val childData = childDataCopy ?: return
        childData.icon = path
        val dialog = getUploadDialog()
        if (!dialog.isShowing) {
            dialog.show()
        }
        ImageUploader.uploadChildIcon(childData, AvatarUploadCallback(path, childData, this))
    }

    private fun uploadBackground() {
        val path = backgroundPath ?: return
        if (NetworkUtils2.isOffline()) {
            ToastUtils.showShortText("网络异常，请检查网络")
            return
        }
        val dialog = getUploadDialog()
        if (!dialog.isShowing) {
            dialog.show()
        }
        // Background files go through the member-icon upload, using a FamilyMember that carries
        // only the path; the URL is written back in BackgroundUploadCallback.
        val familyMember = FamilyMember()
        familyMember.setIcon(path)
        ImageUploader.uploadMemberIcon(familyMember, BackgroundUploadCallback(path, this))
    }

    private fun saveChildData() {
        // Sends the whole edited copy; the activity closes only on a true result, so a failed save
        // leaves the preview open for another try.
        val childData = childDataCopy ?: return
        QbbAccountMigrateMgr.editChildInfo(childData, object : QbbAccountMigrateMgr.ResultCallback<Boolean> {
            override fun onResult(result: Boolean) {
                if (result == true) {
                    this@ClubBigImgPreviewActivity.finish()
                } else {
                    ToastUtils.showShortText("资料编辑失败，请重试")
                }
            }
        })
    }

    /**
     * A nested rather than inner class, so it takes the activity explicitly and reaches its
     * private members through that reference.
     */
    class AvatarUploadCallback(
        private val path: String,
        private val childData: UsercontrolDataNew.ChildData,
        private val activity: ClubBigImgPreviewActivity
    ) : ResponseCallback<String> {
        override fun onSuccess(code: Int, result: String) {
            try {
                // The local crop file is deleted once uploaded; any error from deleting is
                // swallowed and does not block saving.
                File(path).delete()
            } catch (_: Exception) {
            }
            // The copy now holds the server's icon value, which saveChildData sends.
            childData.icon = result
            activity.uploadDialog?.dismiss()
            activity.saveChildData()
        }

        /**
         * On failure the dialog is dismissed and nothing is saved. The copy's icon goes back to
         * the original one.
         */
        override fun onFail(code: Int, reason: Any?) {
            childData.icon = activity.originalChildData?.icon
            activity.uploadDialog?.dismiss()
            ToastUtils.showShortText("头像上传失败，请重试")
        }
    }

    /**
     * Unlike the avatar flow, childDataCopy is not touched until success, so a failure needs
     * nothing restored.
     */
    class BackgroundUploadCallback(
        private val path: String,
        private val activity: ClubBigImgPreviewActivity
    ) : ResponseCallback<String> {
        override fun onSuccess(code: Int, url: String) {
            try {
                File(path).delete()
            } catch (_: Exception) {
            }
            // If childDataCopy is null the URL is dropped, and saveChildData then returns without
            // saving.
            activity.childDataCopy?.background = url
            activity.uploadDialog?.dismiss()
            activity.saveChildData()
        }

        override fun onFail(code: Int, reason: Any?) {
            activity.uploadDialog?.dismiss()
            ToastUtils.showShortText("背景图上传失败，请重试")
        }
    }

    companion object {
        /**
         * onActivityResult routes results by these codes; a result with any other code does
         * nothing past the RESULT_OK check.
         */
        private const val REQUEST_PICK_FROM_CAMERA = 2192
        private const val REQUEST_PICK_FROM_GALLERY = 2193
        private const val REQUEST_PICK_FROM_CROP = 2194
    }

}
