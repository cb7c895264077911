package com.velreren.video.child.elrenia

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import app.util6.EventBusUtils
import app.util6.MediaPickerUtils
import app.util6.ParamBuilder
import app.util6.ToastUtils
import com.google.gson.Gson
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.data.UploadParamData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import lanmetra.RequestParams
import org.json.JSONObject
import upload.FileUploader
import java.io.File
import java.net.URLEncoder

/**
 * The club's publish page: the picture or video that a making flow handed over (camera, gallery,
 * short video, dubbing, AI creation) with a title box. Publishing uploads the file, then creates the
 * work under the activity or topic it was made for. The created work goes back to the opener as
 * "myWork" (RESULT_OK) and to the club pages that wait for it as event 4274; a file that was made
 * only for this upload ("DELETE_AFTER_UPLOAD") is deleted once the work stands.
 */
open class ACGPicUploadActivity : BaseNewActivity() {

    private lateinit var previewImage: FrescoImageView
    private lateinit var videoTag: TextView
    private lateinit var titleInput: EditText
    private lateinit var publishButton: TextView
    private lateinit var statusText: TextView

    private var mediaPath: String = ""
    private var isVideo = false
    private var deleteAfterUpload = false
    private var activityId: String = ""
    private var subjectId: String = ""
    private var templateId: String = ""
    private var workType: String = ""
    private var workSubType: String = ""
    private var aiCreationWorkId: String = ""
    private var aigcJson: String = ""
    private var publishing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acg_pic_upload)
        previewImage = findViewById(R.id.acg_upload_preview)
        videoTag = findViewById(R.id.acg_upload_video_tag)
        titleInput = findViewById(R.id.acg_upload_title)
        publishButton = findViewById(R.id.acg_upload_publish)
        statusText = findViewById(R.id.acg_upload_status)
        findViewById<ImageView>(R.id.acg_upload_back).setOnClickListener { playFadeOutAndBack(it) }
        publishButton.setOnClickListener { publish() }
        readExtras(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The page is brought to the front (FLAG_ACTIVITY_REORDER_TO_FRONT) with the next file.
        setIntent(intent)
        readExtras(intent)
    }

    private fun readExtras(intent: Intent?) {
        intent ?: return
        val data = intent.getSerializableExtra("data") as? UploadParamData
        val videoPath = intent.getStringExtra("VIDEO_PATH")
        // A video (its own extra, or the short-video page's upload data) wins over a picture.
        mediaPath = when {
            !videoPath.isNullOrEmpty() -> videoPath
            !data?.fileAbsPath.isNullOrEmpty() -> data!!.fileAbsPath
            else -> intent.getStringExtra("filePath").orEmpty()
        }
        isVideo = !videoPath.isNullOrEmpty() || !data?.fileAbsPath.isNullOrEmpty()
        deleteAfterUpload = intent.getBooleanExtra("DELETE_AFTER_UPLOAD", false)
        activityId = intent.getStringExtra("activityId").orEmpty()
        subjectId = intent.getStringExtra("subjectId").orEmpty()
        templateId = intent.getStringExtra("template_video_id").orEmpty()
        aiCreationWorkId = intent.getStringExtra(PhotoManager.EXTRA_AI_CREATION_WORK_ID).orEmpty()
        aigcJson = intent.getStringExtra("aigc_json").orEmpty()
        workSubType = intent.getStringExtra(PhotoManager.EXTRA_WORK_SUB_TYPE).orEmpty()
        // The maker may name the work type ("6" dubbing, "7" AI creation); otherwise a work made
        // for an activity is an activity work and one made for a topic alone is a topic work.
        workType = intent.getStringExtra(PhotoManager.EXTRA_PUBLISH_WORK_TYPE)
            ?: if (intent.getBooleanExtra("dubbing", false)) "6"
            else if (activityId.isEmpty() && subjectId.isNotEmpty()) "1" else "0"
        intent.getStringExtra("title")?.let { if (titleInput.text.isEmpty()) titleInput.setText(it) }
        showPreview()
    }

    private fun showPreview() {
        videoTag.visibility = if (isVideo) View.VISIBLE else View.GONE
        if (mediaPath.isNotEmpty()) {
            previewImage.setImageURI(Uri.fromFile(File(mediaPath)))
        }
        statusText.text = ""
        publishButton.isEnabled = mediaPath.isNotEmpty()
    }

    private fun publish() {
        if (publishing) return
        if (mediaPath.isEmpty() || !File(mediaPath).exists()) {
            ToastUtils.showShortText(getString(R.string.t_kclub2_upload_no_file))
            return
        }
        if (!CartoonPassportUtils.isLoggedIn()) {
            ToastUtils.showShortText(getString(R.string.t_kclub2_upload_login))
            return
        }
        setPublishing(true)
        FileUploader.upload(if (isVideo) "video" else "image", mediaPath, object : FileUploader.Callback {
            override fun onProgress(progress: Int) {
                runOnUiThread {
                    statusText.text = getString(R.string.t_kclub2_upload_progress, progress)
                }
            }

            override fun onSuccess(fileId: String?, fileName: String?, fileUrl: String?, extra: String?) {
                runOnUiThread { createWork(fileId.orEmpty(), fileUrl.orEmpty()) }
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                runOnUiThread { onPublishFailed() }
            }
        })
    }

    /** Creates the work from the uploaded file; the reply carries the work as it now stands. */
    private fun createWork(fileId: String, fileUrl: String) {
        if (isFinishing) return
        val sb = StringBuffer(CartoonApi.baseUrl()).append(WORKS_UPLOAD)
        UrlParamBuilder.appendDefaultParams(sb)
        sb.append("&uid=").append(CartoonPassportUtils.getUserId())
            .append("&work_type=").append(workType)
            .append("&file_id=").append(encode(fileId))
            .append("&file_url=").append(encode(fileUrl))
            .append("&title=").append(encode(titleInput.text.toString().trim()))
        if (activityId.isNotEmpty()) sb.append("&a_id=").append(activityId)
        if (subjectId.isNotEmpty()) sb.append("&subject_id=").append(subjectId)
        if (templateId.isNotEmpty()) sb.append("&template_id=").append(templateId)
        if (workSubType.isNotEmpty()) sb.append("&sub_type=").append(workSubType)
        if (aiCreationWorkId.isNotEmpty()) sb.append("&ai_creation_work_id=").append(aiCreationWorkId)
        if (aigcJson.isNotEmpty()) sb.append("&aigc_json=").append(encode(aigcJson))
        val params = RequestParams<String>()
        params.setUrl(sb.toString())
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String?) {
                val work = parseWork(result)
                if (work == null) {
                    onFail(code, result)
                } else {
                    onPublished(work)
                }
            }

            override fun onFail(code: Int, result: Any?) {
                onPublishFailed()
            }
        })
    }

    private fun parseWork(result: String?): UgcClubEntity? {
        if (result.isNullOrEmpty()) return null
        return try {
            val json = JSONObject(result)
            if (json.optString("code") != "A00000") return null
            Gson().fromJson(json.optString("data"), UgcClubEntity::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun onPublished(work: UgcClubEntity) {
        if (isFinishing) return
        setPublishing(false)
        if (deleteAfterUpload) {
            MediaPickerUtils.deleteFile(mediaPath)
        }
        ToastUtils.showShortText(getString(R.string.t_kclub2_upload_done))
        EventBusUtils.post(ParamBuilder<UgcClubEntity>().setLimit(4274).setValue(work))
        setResult(Activity.RESULT_OK, Intent().putExtra("myWork", work))
        finish()
    }

    private fun onPublishFailed() {
        if (isFinishing) return
        setPublishing(false)
        ToastUtils.showShortText(getString(R.string.t_kclub2_upload_failed))
    }

    private fun setPublishing(publishing: Boolean) {
        this.publishing = publishing
        publishButton.isEnabled = !publishing
        titleInput.isEnabled = !publishing
        statusText.text = if (publishing) getString(R.string.t_kclub2_upload_progress, 0) else ""
    }

    private fun encode(value: String): String =
        if (TextUtils.isEmpty(value)) "" else URLEncoder.encode(value, "UTF-8")

    override fun onDestroy() {
        CartoonRequestManager.getInstance().cancelByKey(hashCode())
        super.onDestroy()
    }

    private companion object {
        /** Relative to CartoonApi.baseUrl(): creates a club work from an uploaded file. */
        const val WORKS_UPLOAD = "cartoon_club/works_upload"
    }
}
