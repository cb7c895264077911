/*
 * Routes callbacks from the presenter to the list, the video manager and the role picker, so that
 * video and list state change together. bindVideo must run first: it registers this controller as
 * the presenter's record, page and mark listener, gives it the video manager as control view, then
 * binds the views. Record and play starts replay the clip from its start with sound off, and stops
 * pause it and restore sound. release tears down the video, the list audio and the presenter.
 */
package app.dubbing.ui

import app.dubbing.DubbingPresenter
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import com.velreren.video.child.elrenia.dubbing.model.DubbingVideoEntity
import com.velreren.video.child.elrenia.dubbing.model.RoleMarkEntity
import com.velreren.video.child.elrenia.dubbing.view.DubbingRolePickerLayout
import com.velreren.video.child.pingback.BabelStatics

/**
 * 聚合页面带有交互的接口，转为父页面服务
 */
class DubbingPageController(
    private val mBabelStatics: BabelStatics,
    private val presenter: DubbingPresenter,
    private val listViewMgr: DubbingListView,
    private val videoViewMgr: DubbingVideoViewMgr,
    private val rolePicker: DubbingRolePickerLayout
) : RecordCallbackListener, DubbingPageListener, MarkListener {
    /**************************************************
     * 录制相关回调
     **************************************************/
    override fun onRecordStart() {
        // 开始录制
        listViewMgr.onRecordStart()
        // Default seek2Start rewinds the video to the current sentence's startTime, so the clip
        // plays alongside the recording. resumePlayback does nothing before the video is prepared.
        videoViewMgr.resumePlayback(auto2Start = true)
        // Muting also makes the video manager skip its clip-end handling and ignore control taps
        // until it is unmuted.
        videoViewMgr.setMute(true)
    }

    override fun onRecordProgress(progress: Float) {
        // 录制进行中，更新进度
        listViewMgr.onRecordProgress(progress)
    }

    override fun onRecordStop() {
        // 停止录制
        listViewMgr.onRecordStop()
        // Pausing shows the play controls again, and unmuting turns the end-of-clip rewind back
        // on.
        videoViewMgr.pausePlayback()
        videoViewMgr.setMute(false)
    }

    /**************************************************
     * 播放相关回调
     **************************************************/
    override fun onPlayProgress(progress: Float) {
        // 播放进行中，更新进度
        listViewMgr.onPlayProgress(progress)
    }

    override fun onPlayStop() {
        // 停止播放
        listViewMgr.onPlayStop()
        videoViewMgr.pausePlayback()
        videoViewMgr.setMute(false)
    }

    override fun onPlayStart() {
        // 开始播放
        listViewMgr.onPlayStart()
        // Handles the video the same way as onRecordStart: the clip replays from its start with
        // sound off while the recorded audio plays.
        videoViewMgr.resumePlayback(auto2Start = true)
        videoViewMgr.setMute(true)
    }

    /**************************************************
     * 页面相关回调
     **************************************************/
    override fun showAudioList(data: MutableList<AudioEntity>) {
        // 显示声音列表
        listViewMgr.showAudioList(data)
    }

    override fun showCover(imgCover: String, needEncode: Boolean) {
        // 显示封面
        rolePicker.show(imgCover, needEncode)
    }

    override fun showError(msg: String) {
        // 显示错误信息
        listViewMgr.showError(msg)
    }

    override fun hideAudioList() {
        listViewMgr.hideAudioList()
    }

    /**************************************************
     * 角色选择相关回调
     **************************************************/
    override fun isRolePickerShown() = rolePicker.hasRoles()

    override fun showRoles(data: MutableList<RoleMarkEntity>) {
        // 获取到数据后提交过去
        rolePicker.setRoles(data)
        // Roles go to the picker first, then the same list goes to the presenter.
        presenter.submitMarks(data)
    }

    /**************************************************
     * 初始化
     **************************************************/

    fun bindVideo(videoEntity: DubbingVideoEntity) {
        // This controller receives the record, page and mark callbacks, while video control calls
        // go straight to the video manager.
        presenter.run {
            recordCallback = this@DubbingPageController
            pageView = this@DubbingPageController
            markView = this@DubbingPageController
            controlView = videoViewMgr
        }
        listViewMgr.bind()
        videoViewMgr.bind(videoEntity)
        // Selecting a role asks the presenter to select by the role's markGif across the list's
        // current data.
        rolePicker.setSelectionListener {
            // 点选角色栏
            presenter.selectMark(this@DubbingPageController.listViewMgr.getData(), it.markGif)
        }
        rolePicker.setBabelStatics(mBabelStatics)
    }

    /**************************************************
     * 其他内容
     **************************************************/
    fun setVideoPaused(paused: Boolean) {
        if (paused) {
            videoViewMgr.pausePlayback()
        } else {
            // Resuming here uses default arguments, so the video seeks back to the sentence start.
            videoViewMgr.resumePlayback()
        }
    }

    // 释放视频
    fun release() {
        videoViewMgr.release()
        listViewMgr.stopAudio()
        presenter.release()
    }
}
