/*
 * Runs a voice call screen with an agent role. The role parsed from the intent fills in the name,
 * the cover image and a blurred background, and RtcManager is started with that role's id and with
 * this activity as its listener. RTC callbacks move the CallStatusView between LISTENING and
 * TALKING on the main thread, but the listening and resume states are skipped while the user has
 * muted the microphone. The muted flag is shared by the mute button listener and those callbacks.
 * An RTC error shows a toast and finishes the screen a second later, and onDestroy stops
 * RtcManager with the same role id.
 */
package com.velreren.video.child.agent

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.belroria.IpPingbackHelper
import app.belroria.RtcErrorHandler
import belroria.RtcListener
import app.belroria.RtcManager
import app.ui.binding.CallStatusBinding
import app.util6.DeviceUtils2
import app.util6.ToastUtils
import app.util9.AgentRoleIntentUtils
import agent.AgentRoleViewModel
import blur.BlurredColorDrawable
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.velreren.video.child.R
import com.velreren.video.child.agent.widget.CallStatusView
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.model.AgentRoleDetailModel
import app.globals.AppContext
import logging.Logger2

class AgentRoleCallActivity : BaseNewActivity(), RtcListener {

    private lateinit var mBinding: CallStatusBinding
    private lateinit var viewModel: AgentRoleViewModel
    /**
     * Null until the intent parser delivers a full model. If only a role id is passed it stays
     * null, so pingbacks are skipped, RtcManager gets an empty id on start and null on stop.
     */
    private var roleModel: AgentRoleDetailModel? = null
    /**
     * Set only by the mute button. While true, onAgentSpeakEnd and onResumeTalking leave the
     * status unchanged, but onAgentSpeakStart still switches to TALKING.
     */
    private var muted = false

    override fun isTimingEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = CallStatusBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        // Keeps the screen on for the call; onDestroy clears the same flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        viewModel = ViewModelProvider(this).get(AgentRoleViewModel::class.java)
        // Parsing the intent comes before RtcManager.start so that a model delivered during
        // parsing supplies its role_id; if none has arrived, the call starts with an empty id.
        loadRoleModel()
        bindCallStatusView()
        // Both the activity and its RtcListener role are passed, so the callbacks below
        // arrive on this instance.
        RtcManager.start(this, this, roleModel?.role_id ?: "")

        // On large screens the name text and the buttons are resized after the normal layout is
        // built.
        if (DeviceUtils2.isLargeScreen()) {
            initCallLayout()
        }
    }

    private fun loadRoleModel() {
        AgentRoleIntentUtils.parseRoleFromIntent(intent,this@AgentRoleCallActivity::onRoleModelLoaded,this@AgentRoleCallActivity::onRoleIdOnly)
    }

    private fun bindCallStatusView() {
        mBinding.callStatusView.setListener(object : CallStatusView.CallStatusListener {
            override fun onMuteChanged(isMuted: Boolean) {
                muted = isMuted
                // The current muted value is passed straight through. The pingback below is sent
                // only when a role model exists, with "microphone_off" or "microphone_on" matching
                // the new state.
                RtcManager.setAudioPublished(muted)
                val model = roleModel ?: return
                val rpage = IpPingbackHelper.phonecallId(model.role_id)
                if (isMuted) {
                    IpPingbackHelper.sendPageWithReset(rpage, "microphone_off", "microphone_off")
                } else {
                    IpPingbackHelper.sendPageWithReset(rpage, "microphone_on", "microphone_on")
                }
            }

            override fun onEndCall() {
                val model = roleModel
                if (model != null) {
                    val rpage = IpPingbackHelper.phonecallId(model.role_id)
                    IpPingbackHelper.sendPageWithReset(rpage, "end", "end")
                }
                // The end pingback is sent first, then the hangup button is handed to
                // playFadeOutAndBack; RtcManager itself is stopped in onDestroy, not here.
                playFadeOutAndBack(mBinding.callStatusView.findViewById(R.id.call_hangup_btn))
            }
        })

        // The status starts as ANSWERING until the first RTC callback changes it.
        mBinding.callStatusView.setStatus(CallStatusView.CallStatus.ANSWERING)
    }

    /**
     * Fills the screen from a full role model and tags page tracking with the role's phonecall id.
     * The cover image is set only when role_img is non-empty; otherwise the layout's own image
     * stays.
     */
    private fun onRoleModelLoaded(model: AgentRoleDetailModel) {
        roleModel = model
        val roleImg = model.role_img
        if (roleImg.isNotEmpty()) {
            mBinding.coverImage.setImageUrl(roleImg)
            mBinding.coverImage.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        }
        mBinding.hintText.setText(model.role_name)

        // A missing or empty background URL yields "", which skips the whole background block.
        val bgImg = roleModel?.detail_background_img?.takeIf { it.isNotEmpty() } ?: ""
        val bgUrl: String = bgImg
        if (bgUrl.isNotEmpty()) {
            try {
                // The overlay is black with alpha 0x5C (92 of 255), drawn over the centre-cropped
                // background so the image shows through darkened.
                val maskColor = Color.parseColor("#5C000000")
                val blurDrawable: Drawable = BlurredColorDrawable(maskColor, 20f)
                val req = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bgUrl))
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .build()
                val builder: PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                // Passing the old controller lets Fresco reuse avatarImage's existing controller
                // when building the new one.
                val ctrl = builder.setImageRequest(req)
                    .setOldController(mBinding.avatarImage.controller)
                    .setTapToRetryEnabled(true)
                val controller = ctrl.build()
                val actualHierarchy: GenericDraweeHierarchy = GenericDraweeHierarchyBuilder(resources)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setOverlay(blurDrawable)
                    .build()
                mBinding.avatarImage.setHierarchy(actualHierarchy)
                mBinding.avatarImage.controller = controller
                Logger2.info("AgentRoleCallActivity", "加载背景图并应用高斯模糊半透明叠加层: $bgUrl")
            } catch (e: Exception) {
                Logger2.error("AgentRoleCallActivity", "加载背景图异常: ${e.message}")
                // If building the request or hierarchy throws, the background is still loaded as a
                // plain image, without the blur overlay.
                mBinding.avatarImage.setImageUrl(bgUrl)
            }
        }

        setRpage(IpPingbackHelper.phonecallId(model.role_id))
        putGameId("dhw_AI")
    }

    private fun onRoleIdOnly(roleId: String) {
        // No fields change here, so roleModel stays null and the call runs without a role name,
        // images or pingbacks.
        Logger2.info("AgentRoleCallActivity", "只有角色ID可用: $roleId，使用默认值")
    }

    private fun initCallLayout() {
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        val nameTextSize = AppContext.get().resources.getDimension(R.dimen.call_name_text_size)
        mBinding.hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize)
        mBinding.callStatusView.applyButtonSizes()
    }

    override fun onAgentSpeakEnd() {
        // runOnUiThread makes the view change run on the main thread, whatever thread RtcManager
        // calls from.
        runOnUiThread { showListeningIfUnmuted(this) }
    }

    override fun onResumeTalking() {
        runOnUiThread { showTalkingIfUnmuted(this) }
    }

    override fun onAgentSpeakStart() {
        runOnUiThread { showTalking(this) }
    }

    override fun onRtcError(code: RtcAgentError) {
        RtcErrorHandler.onRtcError(this, code)
        runOnUiThread { showBusyToast() }
        // The one-second delay lets the toast appear before finish; postDelayed on the root view
        // runs the close on the main thread.
        mBinding.root.postDelayed({ closeActivity(this) }, 1000)
    }

    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // role_id may be null here when the intent carried only a role id.
        RtcManager.stop(roleModel?.role_id)
        super.onDestroy()
    }

    /**
     * These static helpers take the activity explicitly and read its muted flag and binding.
     */
    companion object {
        private fun showListeningIfUnmuted(activity: AgentRoleCallActivity) {
            if (!activity.muted) activity.mBinding.callStatusView.setStatus(CallStatusView.CallStatus.LISTENING)
        }

        private fun showTalkingIfUnmuted(activity: AgentRoleCallActivity) {
            if (!activity.muted) activity.mBinding.callStatusView.setStatus(CallStatusView.CallStatus.TALKING)
        }

        private fun showTalking(activity: AgentRoleCallActivity) {
            activity.mBinding.callStatusView.setStatus(CallStatusView.CallStatus.TALKING)
        }

        private fun showBusyToast() {
            ToastUtils.showShortText("暂时无法接听，稍后重试哦")
        }

        private fun closeActivity(activity: AgentRoleCallActivity) {
            activity.finish()
        }
    }

}
