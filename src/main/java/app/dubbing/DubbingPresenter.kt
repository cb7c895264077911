/*
 * Runs a dubbing page: it loads the template's subtitle frames and watermarks from the server,
 * checks that the source video and muted audio files are on disk, and plays or records clips for
 * the selected frame. Three readiness flags are filled from the network callback, the local file
 * checks and messages on a main-thread handler, and the audio list is hidden once all three are
 * set. Choosing a mark gets its file, mixes timings, audio, video and mark through
 * DubbingExporter, and uploads the result. The view listeners are assigned from outside, and every
 * call on them is null-safe.
 */
package app.dubbing

import android.Manifest
import com.velreren.video.child.R
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.ads.CartoonApi
import app.callbacks3.DownloadListener2
import support.BaseSmsFragment
import app.club.parser.ClubFileHelper
import app.club.parser.ClubMediaManager
import app.dubbing.ui.ControlListener
import app.dubbing.ui.DubbingPageListener
import app.dubbing.ui.MarkListener
import app.dubbing.ui.RecordCallbackListener
import app.player.dialog.LoginChecker
import app.resources7.ResourceIdTable
import app.url2.UrlParamBuilder
import app.util6.PermissionHelper2
import lanmetra.RequestParams
import com.iqiyi.webview.JSObject
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import com.velreren.video.child.elrenia.dubbing.model.AudioInfo
import com.velreren.video.child.elrenia.dubbing.model.DubbingVideoEntity
import com.velreren.video.child.elrenia.dubbing.model.RoleMarkEntity
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.pingback.BabelStatics
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class DubbingPresenter(
    private val mActivity: Activity,
    private val babelStatics: BabelStatics,
    private val videoEntity: DubbingVideoEntity,
    private val showOrHideLoading: (Boolean) -> Unit
) {
    var pageView: DubbingPageListener? = null
    var markView: MarkListener? = null
    var controlView: ControlListener? = null
    var recordCallback: RecordCallbackListener? = null
    private var videoMixer: DubbingExporter? = null
    /**
     * Each of these three flags is only ever set to true here, and dispatchIfReady needs all of
     * them, in whatever order they arrive.
     */
    private var listReady = false
    private var videoReady = false
    private var audioReady = false
    /**
     * Set by enterCoverMode and cleared after the upload, it stops resetMark from hiding the cover
     * while an export is pending.
     */
    private var uploading = false
    private var audioPath = ""
    private var selectedAudio: AudioEntity? = null
    /**
     * Bound to the main looper, so handled messages and the post in selectMark run on the main
     * thread, where the listeners are called.
     */
    private val handler = RecordHandler(Looper.getMainLooper())
    /**
     * Both are built lazily, and release touches both, so it creates them even if they were never
     * used.
     */
    private val audioRecorder by lazy { DubbingAudioPlayer(handler) }
    private val audioPlayer by lazy { DubbingAudioRecorder(handler) }

    /**
     * Both buttons do nothing, so closing the permission dialog leaves recording unstarted until
     * the user tries again.
     */
    class EmptyDialogListener : LoginChecker.PopupCallback {
        override fun positiveBtnClick() {
        }

        override fun exitBtnClick() {
        }
    }

    private inner class RecordHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val data = msg.data
            // Message 112 carries the video file path and 113 the audio file path under the key
            // "path", and a missing path becomes an empty string. Message 114 only hides the
            // control loading view.
            when (msg.what) {
                112 -> if (data != null) {
                    val path = data.getString("path")
                    onVideoReady(path ?: "")
                }

                113 -> if (data != null) {
                    val path = data.getString("path")
                    onAudioReady(path ?: "")
                }

                114 -> controlView?.hideLoading()
            }
        }
    }

    fun fetchAudioList() {
        showOrHideLoading(true)
        // The URL is the base address plus the dubbing template path and the default parameters,
        // with template_id appended after an ampersand.
        val postData = RequestParams<Any>().apply {
            val buffer = StringBuffer(CartoonApi.baseUrl)
            buffer.append(CartoonApi.dubbingTemplate)
            UrlParamBuilder.appendDefaultParams(buffer)
            val entityId = videoEntity.templateId
            buffer.append("&template_id=$entityId")
            url = buffer.toString()
        }

        CartoonRequestManager.getInstance()
            .send(hashCode(), postData, object : ResponseCallback<String> {
                override fun onSuccess(i: Int, t: String) {
                    try {
                        val jsonObject = JSObject(t)
                        val code = jsonObject.optString("code")
                        val msg = jsonObject.optString("msg")
                        // Any code other than "A00000", a missing frames array or an empty result
                        // goes to onFail, which hides loading and shows msg on the page.
                        if ("A00000" != code) {
                            onFail(-1, msg)
                            return
                        }
                        val data = jsonObject.optJSONObject("data")
                        val frameArray = data?.optJSONArray("frames")
                        if (frameArray == null) {
                            onFail(-1, msg)
                            return
                        }
                        val audioList = ArrayList<AudioEntity>()
                        // Non-object entries are skipped. Each frame keeps only start_time,
                        // end_time and content, with an empty string and a zero as the other
                        // AudioInfo values.
                        for (i in 0 until frameArray.length()) {
                            val frame = frameArray.optJSONObject(i) ?: continue
                            val entity = AudioEntity()
                            entity.audioInfo = AudioInfo(
                                "",
                                frame.optInt("start_time"),
                                frame.optInt("end_time"),
                                0
                            )
                            entity.content = frame.optString("content")
                            audioList.add(entity)
                        }
                        if (audioList.isEmpty()) {
                            onFail(-1, msg)
                            return
                        }
                        // A trailing record entry with viewType 1 and no audioInfo is appended, so
                        // two frames give three items. prepareMix later drops it by filtering on
                        // audioInfo.
                        val recordEntity = AudioEntity()
                        recordEntity.audioInfo = null
                        recordEntity.viewType = 1
                        recordEntity.content = "录制"
                        audioList.add(recordEntity)
                        showOrHideLoading(false)
                        pageView?.showAudioList(audioList)
                        listReady = true
                        dispatchIfReady()
                        // Watermarks are applied only after the list is shown, and an exception
                        // here also lands in the catch and calls onFail with an empty message.
                        val markArray = jsonObject.optJSONObject("data")?.optJSONArray("watermarkList")
                        applyWatermarks(markArray)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onFail(-1, "")
                    }
                }

                override fun onFail(i: Int, msg: Any?) {
                    showOrHideLoading(false)
                    pageView?.showError(msg.toString())
                }
            })
    }

    fun prepareVideo(tvId: String, muteVideoMp3Url: String) {
        ClubMediaManager.getInstance().attachHandler(handler)
        val separator = File.separator
        // The video file is named from tvId with .mp4, and the audio file from the URL with its
        // own extension, each in its ClubFileHelper directory.
        val videoFileName = ClubFileHelper.videoDirectory() + separator + ClubFileHelper.fileName(tvId, ".mp4")
        val audioFileName = ClubFileHelper.audioDirectory() + separator + ClubFileHelper.fileName(muteVideoMp3Url, ClubFileHelper.fileExtension(muteVideoMp3Url))
        // A file already on disk marks its part ready at once, and a missing one is passed to
        // ClubMediaManager. Only a missing video shows the control loading view.
        if (!File(videoFileName).exists()) {
            controlView?.showLoading()
            ClubMediaManager.getInstance().updateProgress(tvId, 0)
        } else {
            onVideoReady(videoFileName)
        }
        if (!File(audioFileName).exists()) {
            ClubMediaManager.getInstance().removeDance(muteVideoMp3Url)
        } else {
            onAudioReady(audioFileName)
        }
    }

    fun startRecording() {
        // Without permission the call returns early. With no selected frame it does nothing.
        if (!checkRecordPermission()) {
            return
        }
        selectedAudio?.let {
            // stopRecording first stops the audioRecorder instance. Then audioPlayer records the
            // frame and relays start, progress and completion to recordCallback.
            stopRecording()
            audioPlayer.startRecording(it, object : PlaybackCallback {
                override fun onStart() {
                    recordCallback?.onRecordStart()
                }

                override fun onProgress(progress: Float) {
                    recordCallback?.onRecordProgress(progress)
                }

                override fun onComplete() {
                    recordCallback?.onRecordStop()
                }
            })
        }
    }

    fun playSelected() {
        selectedAudio?.let {
            // audioPath stays empty until onAudioReady runs. Progress, pause and resume are
            // relayed to recordCallback.
            audioRecorder.play(it, audioPath, object : EditorCallback {
                override fun onProgressChanged(progress: Float) {
                    recordCallback?.onPlayProgress(progress)
                }

                override fun onPause() {
                    recordCallback?.onPlayStop()
                }

                override fun onResume() {
                    recordCallback?.onPlayStart()
                }
            })
        }
    }

    fun stopRecording() {
        audioRecorder.stop()
    }

    fun selectMark(audioList: MutableList<AudioEntity>, chosenMark: String) {
        controlView?.setPlayingState(true)
        // Both paths were stored on the control view by onAudioReady and onVideoReady, and they
        // are null when no control view is attached.
        val audioFile: String? = controlView?.getAudioPath()
        val videoFile = controlView?.getCoverPath()
        val fileName = ClubFileHelper.activityDirectory(videoEntity.activityId) + File.separator + ClubFileHelper.fileName(chosenMark, ClubFileHelper.fileExtension(chosenMark))
        // An empty mark mixes without a mark file. A mark not yet in the activity directory is
        // downloaded first, and its mix is posted to the main handler. Otherwise the local file is
        // used.
        when {
            TextUtils.isEmpty(chosenMark) -> prepareMix(audioList, audioFile, videoFile, chosenMark)
            !File(fileName).exists() -> ClubMediaManager.getInstance().loadMusicFile(videoEntity.activityId, chosenMark, object : DownloadListener2 {
                override fun onDownloadSuccess(path: String) {
                    handler.post { prepareMix(audioList, audioFile, videoFile, path) }
                }
            })
            else -> prepareMix(audioList, audioFile, videoFile, fileName)
        }
    }

    fun setSelectedAudio(entity: AudioEntity) {
        selectedAudio = entity
        controlView?.setEntity(entity)
    }

    fun submitMarks(data: MutableList<RoleMarkEntity>) {
        // Only marks with viewType 0 are sent, which leaves out the leading viewType 1 entry built
        // by applyWatermarks.
        ClubMediaManager.getInstance().setDanceIds(videoEntity.activityId, data.filter { it.viewType == 0 }.map { it.markGif })
    }

    fun release() {
        videoMixer?.release()
        videoMixer = null
        // The exporter, both audio helpers and ClubMediaManager are freed, while markView and
        // controlView stay assigned.
        audioRecorder.release()
        audioPlayer.cleanUp()
        ClubMediaManager.getInstance().release()
        recordCallback = null
        pageView = null
    }

    fun enterCoverMode() {
        uploading = true
        controlView?.setPlayingState(true)
        markView?.showCover(videoEntity.imgCover, true)
    }

    fun hasMarks(): Boolean {
        return markView?.isRolePickerShown() ?: false
    }

    fun resetMark() {
        if (!uploading) {
            markView?.showCover("", false)
        }
    }

    private fun onAudioReady(path: String) {
        controlView?.setAudioPath(path)
        audioReady = true
        audioPath = path
        dispatchIfReady()
    }

    private fun onVideoReady(path: String) {
        controlView?.setCoverPath(path)
        videoReady = true
        dispatchIfReady()
    }

    private fun dispatchIfReady() {
        if (listReady && videoReady && audioReady) {
            pageView?.hideAudioList()
        }
    }

    private fun applyWatermarks(array: JSONArray?) {
        // A null array leaves the role view untouched, and an empty one shows an empty list.
        // Otherwise a leading viewType 1 entry comes first, so two watermarks give three entities.
        if (array == null) return
        val entities = ArrayList<RoleMarkEntity>()
        if (array.length() > 0) {
            val initialMark = RoleMarkEntity(viewType = 1)
            entities.add(initialMark)
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i)
                val icon = item.optString("icon")
                val bg = item.optString("bg")
                entities.add(RoleMarkEntity(icon, bg))
            }
        }
        markView?.showRoles(entities)
    }

    private fun checkRecordPermission(): Boolean {
        // Only state 1 lets recording go ahead. State 0 shows the explanation dialog, and state 2
        // asks the system with request code 100. These and any other state return false.
        when (PermissionHelper2.checkPermissionState(mActivity, Manifest.permission.RECORD_AUDIO)) {
            0 -> {
                LoginChecker.showAuthorityDialogWithCallback(mActivity, mActivity.getString(R.string.record_audio_permission_content), babelStatics, Manifest.permission.RECORD_AUDIO, EmptyDialogListener())
                return false
            }
            1 -> return true
            2 -> {
                PermissionHelper2.requestPermission(mActivity, Manifest.permission.RECORD_AUDIO, 100)
                return false
            }
            else -> return false
        }
    }

    private fun prepareMix(list: MutableList<AudioEntity>, audioFile: String?, videoFile: String?, markFile: String?) {
        // The mix runs only when requestAccess reports code 1; otherwise nothing is exported and
        // uploading stays set.
        BaseSmsFragment.requestAccess { code ->
            if (1 == code) {
                // The exporter flag is true only for a non-empty mark path, and entries without
                // audioInfo are dropped before the timings are passed on.
                videoMixer = DubbingExporter(mActivity, !TextUtils.isEmpty(markFile))
                videoMixer?.exportVideo(list.filter { it.audioInfo != null }.map { it.audioInfo }, audioFile, videoFile, markFile) { uploadMixedVideo(it) }
            }
        }
    }

    private fun uploadMixedVideo(mOutputVideo: String) {
        // After the output is handed to PhotoManager, the pending flag is cleared and the exporter
        // freed, so a later mark choice builds a new one.
        PhotoManager.uploadDubbing(mActivity, videoEntity.activityId, videoEntity.templateId, mOutputVideo)
        uploading = false
        videoMixer?.release()
        videoMixer = null
    }
}
