/*
 * Presents the publish chooser dialog, which offers gallery, camera, text, AI image and AI video
 * entries and routes each tap to its flow. initViews, run from init, builds the entry layout with
 * a click handler and an EntryAnimator over its canvas and entry views. show sizes the window,
 * reports the block, calls super.show and only then arms the animator, so it fires on the first
 * pre-draw; dismiss cancels the animator before closing. Each entry tap sends its own tracking
 * event, then, once any login requirement is met, passes a publish permission check before
 * navigating.
 */
package app.publishentry

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.aiimage.event.AiImageTracker
import app.pingback3.PingbackHelper
import app.pingback8.MivoViaPingback
import app.player.dialog.BaseDialog2
import com.velreren.video.child.R
import app.util6.ScreenUtils
import app.util6.DeviceUtils2
import app.util6.setDebouncedClickListener
import com.velreren.video.child.elrenia.mivovia.view.MivoViaTemplateListActivity
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.publishentry.PublishEntryType
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics

class UploadChooseDialog(
    private val mActivity: Activity,
    babelStatics: BabelStatics,
    private val activityId: String,
    private val subjectId: String = "",
    private val channelId: Int = 0,
    private val category: Int = 0,
    styleId: Int = R.style.defaultDialog,
) : BaseDialog2(mActivity, babelStatics, styleId) {

    /**
     * Page name for the block report and the page of every click event.
     */
    private val pageName = "upload_choose"
    /**
     * Shown only in the full-screen layout; tapping it cancels like the close button.
     */
    private var maskView: View? = null
    private lateinit var panelContent: PublishEntryLayout
    /**
     * Assigned in initViews, which init calls, so both are set before show or dismiss can run.
     */
    private lateinit var entranceAnimation: EntryAnimator

    init {
        initViews()
    }

    override fun getLayoutId(): Int = R.layout.dialog_upload_choose

    protected fun initViews() {
        val closeButton = findViewById<TextView>(R.id.close_btn)
        maskView = findViewById<View>(R.id.view_alpha_mask)

        val animationCanvas = findViewById<LinearLayout>(R.id.id_ll_animation_root)
        val entriesContainer = findViewById<FrameLayout>(R.id.publish_entry_layout)
        panelContent = PublishEntryLayout(mActivity, animationCanvas, entriesContainer, closeButton)
        // Entries come from category and channelId plus two club constants; each tap is forwarded
        // to handleEntryClick.
        panelContent.showEntries(EntryListProvider.getEntries(
            category,
            channelId,
            CartoonConstants.CLUB_AI_IMG_GENERATE,
            CartoonConstants.CLUB_AI_VIDEO_TEMPLATE_GENERATE,
        )) { entry -> handleEntryClick(entry) }
        // Built from the views PublishEntryLayout exposes after showEntries; its init hides them
        // at once.
        entranceAnimation = EntryAnimator(panelContent.animationCanvas, panelContent.entryViews)

        // Both close paths go through handleCancelClick, so the cancel event is reported before
        // dismiss.
        closeButton.setDebouncedClickListener { handleCancelClick() }
        maskView?.setDebouncedClickListener { handleCancelClick() }
    }

    override fun show() {
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val layoutParams = attributes
            // With phone_rebuild on a non-large screen the window covers the screen; otherwise it
            // is a screen-wide sheet pinned to the bottom with content height.
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.gravity = Gravity.NO_GRAVITY
            } else {
                layoutParams.width = ScreenUtils.getInstance().getScreenWidth()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.gravity = Gravity.BOTTOM
            }
            layoutParams.y = 0
            // Reassigning attributes is what applies the edited layout params to the window.
            attributes = layoutParams
        }
        // Same condition as the full-screen window; in the other case the mask keeps its layout
        // visibility.
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            maskView?.visibility = View.VISIBLE
        }

        PingbackHelper.sendBlock(statics, pageName)

        super.show()
        // Armed after super.show; isShowing is read when the pre-draw fires, and positionEntries
        // runs inside it once sizes are known.
        entranceAnimation.runWhenShown(
            isShowing = { isShowing },
            layoutEntries = panelContent::positionEntries,
        )
    }

    override fun dismiss() {
        // 弹框关闭时取消入场动画，避免旧动画继续推进。
        entranceAnimation.cancelAnimations()
        super.dismiss()
    }

    /**
     * 处理取消按钮点击事件
     */
    private fun handleCancelClick() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, pageName, "cancel"))
        dismiss()
    }

    /**
     * 处理入口点击。
     */
    private fun handleEntryClick(entry: PublishEntryType) {
        when (entry) {
            PublishEntryType.GALLERY -> handleAlbumClick()
            PublishEntryType.CAMERA -> handleCameraClick()
            PublishEntryType.TEXT -> handleTextClick()
            PublishEntryType.AI_IMAGE -> handleAiImageClick()
            PublishEntryType.AI_VIDEO -> handleMivoViaClick()
        }
    }

    /**
     * AI 视频入口点击：根据登录与权限状态跳转 AI 视频模板页。
     */
    private fun handleMivoViaClick() {
        // Reported before the login check, so logged-out taps count too; when logged out, login
        // opens and the dialog stays open.
        MivoViaPingback.reportUploadChoose(statics)
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(mActivity, statics)
            return
        }
        // Dismissal only follows a passed check, after the template list starts.
        WelleVikPermission.requirePublishPermission(mActivity, statics) {
            MivoViaTemplateListActivity.start(mActivity)
            dismiss()
        }
    }

    /**
     * 处理相机按钮点击事件
     */
    private fun handleCameraClick() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, pageName, "photograph"))
        // Dismissal is left to PhotoManager's callback rather than done here.
        WelleVikPermission.requirePublishPermission(mActivity, statics) {
            PhotoManager.openCamera(mActivity, activityId, subjectId, channelId) { dismiss() }
        }
    }
    /**
     * 处理相册按钮点击事件
     */
    private fun handleAlbumClick() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, pageName, "album"))
        WelleVikPermission.requirePublishPermission(mActivity, statics) {
            PhotoManager.takePhotoFromGallery(mActivity, activityId, subjectId, channelId) { dismiss() }
        }
    }
    private fun handleTextClick() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, pageName, "text"))
        // Unlike the AI entries, text needs no login check.
        WelleVikPermission.requirePublishPermission(mActivity, statics) {
            PhotoManager.toText2Image(mActivity, activityId, subjectId, channelId)
            dismiss()
        }
    }
    /**
     * AI 生图入口点击：根据登录与权限状态跳转 AI 生图页。
     */
    private fun handleAiImageClick() {
        // Same order as the AI video entry: track, then login, then permission, then navigate and
        // dismiss.
        AiImageTracker.trackUploadChoose(statics)
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(mActivity, statics)
            return
        }
        WelleVikPermission.requirePublishPermission(mActivity, statics) {
            PhotoManager.toClubAiImageConfig(mActivity, activityId, subjectId, channelId)
            dismiss()
        }
    }
}
