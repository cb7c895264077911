/*
 * Runs a voice call screen with an agent role. onCreate inflates the layout, keeps the screen on,
 * reads the role from the intent and wires the call controls, then starts the RTC session with
 * that role's id. RtcManager reports back through the RtcListener callbacks, which switch the call
 * status view between TALKING and LISTENING on the UI thread. Mute and hang-up taps update the
 * shared microphone flag and send pingbacks. onDestroy clears the screen flag and stops the
 * session.
 */
package com.velreren.video.child.agent.nphone

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.belroria.IpPingbackHelper
import app.belroria.RtcErrorHandler
import belroria.RtcListener
import app.belroria.RtcManager
import app.ui.binding.CallStatusBinding2
import app.util6.ToastUtils
import app.util9.AgentRoleIntentUtils
import agent.AgentRoleViewModel
import blur.BlurredColorDrawable
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.velreren.video.child.R
import com.velreren.video.child.agent.RtcAgentError
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.model.AgentRoleDetailModel
import com.velreren.video.child.nphone.widget.CallStatusViewNPhone
import logging.Logger2

/**
 * 通话页：
 * 负责 UI 展示、页面级交互，并把通话的开始和结束交给 [RtcManager]。
 */
class AgentRoleCallNPhoneActivity : BaseNewActivity(), RtcListener {

    /**
     * Assigned first in onCreate; every later view update depends on it being initialized.
     */
    private lateinit var mBinding: CallStatusBinding2
    private lateinit var viewModel: AgentRoleViewModel
    /**
     * Null until bindRoleDetail runs, and stays null when only a role id is available, so
     * pingbacks are skipped and onDestroy passes null to RtcManager.stop.
     */
    private var roleModel: AgentRoleDetailModel? = null
    /**
     * Holds the last value from onMuteChanged; two RTC callbacks read it on the UI thread to
     * decide whether to change the status view.
     */
    private var microphoneMuted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = CallStatusBinding2.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        // 保持屏幕常亮
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 初始化 ViewModel
        viewModel = ViewModelProvider(this).get(AgentRoleViewModel::class.java)

        // Must run before RtcManager.start, because it fills roleModel, whose role_id is the only
        // id the session receives.
        loadRoleFromIntent()
        initCallStatusView()

        // Falls back to an empty id when no role model was bound.
        val roleId = roleModel?.role_id.orEmpty()
        RtcManager.start(this, this, roleId)

    }

    private fun loadRoleFromIntent() {
        // Hands both callbacks to the parser: bindRoleDetail takes a role model and
        // logMissingRoleDetail takes a role id string.
        AgentRoleIntentUtils.parseRoleFromIntent(intent, ::bindRoleDetail, ::logMissingRoleDetail)
    }

    private fun initCallStatusView() {
        mBinding.callStatusView.setListener(object : CallStatusViewNPhone.CallStatusListener {
            override fun onMuteChanged(enabled: Boolean) {
                // Here enabled means muted: true stores the flag that stops the speaking callbacks
                // below from changing the status.
                microphoneMuted = enabled
                RtcManager.setAudioPublished(enabled)

                // 如果有角色模型，发送点击 Pingback
                roleModel?.let { model ->
                    val rPage = IpPingbackHelper.phonecallId(model.role_id)
                    // Example: enabled true sends microphone_off, and false sends microphone_on,
                    // both on the role's phone-call rpage.
                    if(enabled){
                        IpPingbackHelper.sendPageWithReset(rPage,"microphone_off","microphone_off")
                    }else{
                        IpPingbackHelper.sendPageWithReset(rPage,"microphone_on","microphone_on")
                    }

                }
            }

            // Only sends the end pingback and animates the hang-up button; the RTC session is
            // stopped in onDestroy.
            override fun onHangUp() {
                // 如果有角色模型，发送点击 Pingback
                roleModel?.let { model ->
                    val rPage = IpPingbackHelper.phonecallId(model.role_id)
                    IpPingbackHelper.sendPageWithReset(rPage,"end","end")
                }
                val cancelButton =
                    mBinding.callStatusView.findViewById<View>(R.id.btn_hangup)
                playFadeOutAndBack(cancelButton)
            }
        })
        // 默认设置为接听状态
        mBinding.callStatusView.setStatus(CallStatusViewNPhone.CallStatus.ANSWERING)
    }

    /**
     * 绑定角色详情数据，设置角色图片、姓名和背景图
     */
    private fun bindRoleDetail(model: AgentRoleDetailModel) {
        // Stored first so that the background branch and later callbacks see this model.
        roleModel = model

        // 设置角色图片
        if (model.role_img.isNotEmpty()) {
            mBinding.rightImage.setImageUrl(model.role_img)
            mBinding.rightImage.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        }

        // 设置角色姓名
        mBinding.statusText.text = model.role_name

        // 设置背景图 - 使用高斯模糊和半透明叠加
        if (roleModel?.detail_background_img?.isNotEmpty() == true) {
            // Read again through roleModel, which was just set to this model and passed the
            // non-empty check above.
            val detailBackgroundImg = roleModel?.detail_background_img ?: ""
            // The same blur postprocessor is set on the view and on the request below.
            val roundingParameters =
                IterativeBoxBlurPostProcessor(
                    6,
                    6
                ) // 迭代6次，模糊半径6像素
            mBinding.leftImage.setPostProcessor(roundingParameters)
            // Any exception while building the blurred request or hierarchy falls back to loading
            // the plain URL.
            try {
                // 创建半透明的深灰色叠加层
                val overlayColor = Color.parseColor("#5C000000")
                val overlayDrawable =
                    BlurredColorDrawable(
                        overlayColor,
                        20.0f
                    )

                // Progressive request with local thumbnail previews, blurred by the postprocessor.
                // The view's old controller is passed along so that Fresco can reuse it.
                val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(detailBackgroundImg))
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setPostprocessor(roundingParameters)
                    .build()
                val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(mBinding.leftImage.getController())
                    .setTapToRetryEnabled(true)
                    .build()

                // 创建带半透明叠加层的层次结构
                val hierarchy = GenericDraweeHierarchyBuilder(resources)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setOverlay(overlayDrawable)
                    .build()

                mBinding.leftImage.setHierarchy(hierarchy)
                mBinding.leftImage.setController(controller)

                Logger2.log(
                    "AgentRoleCallNPhoneActivity",
                    "加载背景图并应用高斯模糊半透明叠加层: $detailBackgroundImg"
                )
            } catch (ex: Exception) {
                Logger2.logError("AgentRoleCallNPhoneActivity", "加载背景图异常: ${ex.message}")
                // 即使blur处理失败，也要确保原始图片被加载
                mBinding.leftImage.setImageUrl(detailBackgroundImg)
            }
        }

        // 设置页面Pingback的rpage
        setRpage(IpPingbackHelper.phonecallId(model.role_id))

        // 设置GameId
        putGameId("dhw_AI")
    }

    /**
     * 无角色详情时的处理
     */
    private fun logMissingRoleDetail(roleId: String) {
        // Only logs; roleModel stays null, so this page gets no rpage or GameId.
        Logger2.log("AgentRoleCallNPhoneActivity", "只有角色ID可用: $roleId，使用默认值")
    }

    override fun onAgentSpeakStart(){
        // Each RTC callback posts its view change with runOnUiThread. This one sets TALKING even
        // while the microphone is muted, unlike the two callbacks below.
        runOnUiThread { mBinding.callStatusView.setStatus(CallStatusViewNPhone.CallStatus.TALKING) }
    }

    override fun onResumeTalking() {
        runOnUiThread {
            // While muted, the view keeps its current status.
            if (!microphoneMuted) {
                mBinding.callStatusView.setStatus(CallStatusViewNPhone.CallStatus.TALKING)
            }
        }
    }

    override fun onAgentSpeakEnd(){
        runOnUiThread {
            if (!microphoneMuted) {
                mBinding.callStatusView.setStatus(CallStatusViewNPhone.CallStatus.LISTENING)
            }
        }
    }

    /**
     * Hands the error to RtcErrorHandler first, then shows a toast and closes the page.
     */
    override fun onRtcError(code: RtcAgentError) {
        RtcErrorHandler.onRtcError(this, code)

        // 给出提示，1秒后关闭页面
        runOnUiThread { ToastUtils.showShortText("暂时无法接听，稍后重试哦") }
        // Posted on the root view, so finish runs on the main thread 1000 ms later, even if the
        // error arrived on another thread.
        mBinding.root.postDelayed({ finish() }, 1000)
    }

    override fun onDestroy() {
        // Removes the keep-screen-on flag added in onCreate before stopping the session; stop
        // receives a null id when no role was bound.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        RtcManager.stop(roleModel?.role_id)
        super.onDestroy()
    }

    override fun isTimingEnabled() = true

    companion object
}
