/*
 * Shows a page that offers to fill in the user's avatar, nickname or both, either by importing
 * them from QQ or WeChat or by entering them by hand, and sends pingbacks for each step.
 * onCreateContentView inflates the layout and picks an edit mode from stored prefs. It then builds
 * the EditNameIconViewHolder presenter over the root view and wires the entries. The mode has to
 * be set before the presenter and views, because every click handler and the title texts branch on
 * it. An import click records loginSource and asks the presenter to fetch data; the presenter
 * reports back through the EditInfoView callbacks, which open a follow-up editor or leave the
 * page.
 */
package passport.lite.ui

import account.lite.BaseLiteLoginFragment
import account.login.ui.ThirdLoginChecker
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.login2.AccountInfoHolder
import app.passport.editinfo.EditInfoView
import app.passport.editinfo.EditNameIconViewHolder
import app.passport2.PassportBridge
import com.iqiyi.passportsdk.login.LoginManager
import passport.util.PassportLog
import com.iqiyi.pui.util.PBUIHelper
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import passport.util.PBUtils
import passport.util.PassportPrefs
import passport.util.PingbackSender
import theme.ThemeManager
import com.velreren.video.child.R
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteSingeAvatarUI

/**
 * Acts both as the fragment and as the EditInfoView the presenter calls back into, so the
 * presenter's results arrive in the overridden methods below.
 */
class LiteEditInfoUI : BaseLiteLoginFragment(), EditInfoView {
    // the host screen, as the base page keeps it
    private val mActivity: LiteAccountActivity get() = activity


    /**
     * Inflated once in onCreateContentView; every later findViewById goes through it, so it is
     * null until that method runs.
     */
    private var rootView: View? = null
    /**
     * Holds the close button (R.id.close_icon), not the avatar image, which is handed to the
     * presenter instead.
     */
    private var avatarView: ImageView? = null
    /**
     * Created in initPresenter; the import methods use safe calls, so a missing presenter just
     * skips the import.
     */
    private var presenter: EditNameIconViewHolder? = null
    /**
     * Set by onErrorMessage and cleared by loginWithQq after a single use.
     */
    private var pendingName: String? = null
    /**
     * Wall-clock milliseconds at creation; onDestroy subtracts it to report the time spent on the
     * page.
     */
    private var startTime: Long = 0L
    // 1: avatar and nickname, 2: avatar only, 3: nickname only
    private var editMode: Int = 1
    // 1: QQ import, 2: WeChat import, 0: customize
    private var loginSource: Int = 0

    override fun getRpage(): String {
        return "profile_edit"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Integer division truncates to whole seconds, e.g. 125400 ms gives 125.
        val duration = (System.currentTimeMillis() - startTime) / 1000
        PassportLog.debug("LiteGuidUserInfoUI", duration.toString())
        PingbackSender.sendActionPingbackExt(rpage, duration.toString())
    }

    override fun handleBack() {
        dismissPage()
    }

    /**
     * Hides the soft keyboard first so it does not stay on screen after the page closes.
     */
    private fun dismissPage() {
        PBUIHelper.hideSoftkeyboard(mActivity)
        finishPage()
    }

    /**
     * When a login callback is registered, the login flow is finished through it; otherwise the
     * page just closes.
     */
    private fun enterNextStep() {
        if (AccountInfoHolder.getInstance().getLoginCallback() != null) {
            finishLoginWithCallback()
        } else {
            finishPage()
        }
    }

    /**
     * Inflates a new view on each read and picks the centered layout when the activity asks for
     * it; only onCreateContentView reads it.
     */
    protected val contentView: View
        get() {
            val layout = if (mActivity.isCenterView()) R.layout.lite_edit_info_center else R.layout.lite_edit_info
            return View.inflate(mActivity, layout, null)
        }

    /**
     * Prefs are checked in this order and the first true one wins, so the combined flag takes
     * precedence over the single ones. When none is set, editMode keeps its default of 1 and no
     * edit type is stored in AccountInfoHolder.
     */
    private fun initEditMode() {
        when {
            PassportPrefs.isNickAndIconHidden() -> {
                editMode = 1
                AccountInfoHolder.getInstance().setEditType("all")
            }
            PassportPrefs.isIconHidden() -> {
                editMode = 2
                AccountInfoHolder.getInstance().setEditType("pic")
            }
            PassportPrefs.isNickHidden() -> {
                editMode = 3
                AccountInfoHolder.getInstance().setEditType("nickname")
            }
        }
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        // Order matters: the root view must exist before the presenter looks up its views, and
        // editMode must be set before initViews builds texts and handlers from it.
        rootView = contentView
        initEditMode()
        initPresenter(savedInstanceState)
        initViews()
        return rootView
    }

    private fun initViews() {
        avatarView = rootView?.findViewById(R.id.close_icon)
        PBUtils.setImageResourceByMode(avatarView, R.drawable.close_icon, R.drawable.close_icon_alt)
        avatarView?.setOnClickListener {
            PingbackSender.sendPassportEmbedPingback("click_close", rpage)
            dismissPage()
        }

        applyGradientTitle()

        // The QQ entry is shown with its click handler only when QQ quick login can be shown;
        // otherwise the row is removed.
        val hasQqLogin = ThirdLoginChecker.canShowQqQuickLogin(mActivity)
        if (hasQqLogin == true) {
            PingbackSender.sendPingbackEmbed(rpage, "ins_from_qq")
            rootView?.findViewById<View>(R.id.qq_import_layout)?.setOnClickListener {
                PingbackSender.sendEmbedPingback("click_ins_from_qq", "ins_from_qq", rpage)
                requestQqLogin()
            }
        } else {
            rootView?.findViewById<View>(R.id.qq_import_layout)?.visibility = View.GONE
        }

        // 0 when the WeChat import entry is available
        var hasWechatLogin = 0
        // WeChat import needs both the config switch and the device check to pass.
        if (PassportBridge.getConfigApi().getThirdLoginConfig().isWxLoginEnabled() && ThirdLoginChecker.canShowWxFallbackLogin(mActivity)) {
            hasWechatLogin = 0
        } else {
            hasWechatLogin = 1
        }

        if (hasWechatLogin == 0) {
            PingbackSender.sendPingbackEmbed(rpage, "ins_from_wechat")
            rootView?.findViewById<View>(R.id.wechat_import_layout)?.visibility = View.VISIBLE
            rootView?.findViewById<View>(R.id.wechat_import_layout)?.setOnClickListener {
                PingbackSender.sendEmbedPingback("click_ins_from_wechat", "ins_from_wechat", rpage)
                requestWechatLogin()
            }
        } else {
            rootView?.findViewById<View>(R.id.wechat_import_layout)?.visibility = View.GONE
        }

        // When only QQ is available, the QQ row's top margin is set to 51dp.
        if (hasWechatLogin != 0 && hasQqLogin == true) {
            adjustWechatMargin()
        }

        // With neither import available, the customize editor opens right away instead of waiting
        // for a click; in every other case the customize row gets a click handler.
        if (hasWechatLogin != 0 && hasQqLogin == false) {
            openCustomizeEdit()
        } else {
            PingbackSender.sendPingbackEmbed(rpage, "ins_from_customize")
            rootView?.findViewById<View>(R.id.customize_layout)?.setOnClickListener {
                PingbackSender.sendPingbackSimple("click_customize", "ins_from_customize", rpage)
                openCustomizeEdit()
            }
        }

        // Header, description, option and title texts follow editMode; see updateModeTexts.
        updateModeTexts()
        reportPageView()
    }

    private fun initPresenter(savedInstanceState: Bundle?) {
        // The fragment is passed twice, once as the host and once as the EditInfoView that
        // receives callbacks.
        presenter = EditNameIconViewHolder(mActivity, this, this, rootView, savedInstanceState)
        // Hands this layout's avatar image and nickname field to the presenter, so rootView must
        // already be inflated, or the !! throws.
        presenter!!.avatarView = rootView!!.findViewById(R.id.avatar_image)
        presenter?.nicknameInput = rootView!!.findViewById(R.id.nickname_edit)
    }

    private fun reportPageView() {
        PingbackSender.sendActionPingback(rpage)
    }

    /**
     * The gradient runs horizontally from 0 to an estimated text width, text size times character
     * count: 40px text with 6 characters gives 240px. CLAMP keeps the end color past that point.
     * The width uses the title text present at this call, which runs before updateModeTexts
     * replaces the title.
     */
    private fun applyGradientTitle() {
        val titleView = rootView?.findViewById<TextView>(R.id.title_text)
        val theme = ThemeManager.getInstance().getTheme()
        val textWidth = titleView!!.paint.textSize * titleView.text.length
        val titleShader = LinearGradient(0F, 0F, textWidth, 0F, Color.parseColor(theme.gradientStartColor), Color.parseColor(theme.gradientEndColor), Shader.TileMode.CLAMP)
        val paint = titleView.paint
        if (paint != null) {
            paint.shader = titleShader
        }
        titleView.invalidate()
    }

    private fun openCustomizeEdit() {
        // Resetting to 0 means later success or fail pingbacks send nothing source-specific.
        loginSource = 0
        // Mode 2 opens the single avatar dialog, mode 3 the single nickname page, and any other
        // mode the combined editor.
        when (editMode) {
            2 -> {
                LiteSingeAvatarUI.show(mActivity, null)
                PassportLog.debug("LiteEditInfoUINew", "enter LiteSingeAvatarUI")
            }
            3 -> {
                LiteSingleNicknameFragment.show(mActivity)
                PassportLog.debug("LiteEditInfoUINew", "enter LiteSingleNicknameUI")
            }
            else -> {
                LiteEditNickFragment.start(mActivity, null)
                PassportLog.debug("LiteEditInfoUINew", "enter LiteEditInfoUINew")
            }
        }
        PingbackSender.sendPingbackSimple("click_customize", "Passport", rpage)
    }

    private fun requestWechatLogin() {
        // Recorded before the import so onUploadSuccess and reportLoginFail can tag their
        // pingbacks with the WeChat source.
        loginSource = 2
        when (editMode) {
            2 -> {
                presenter?.importIconFromWechat()
                PassportLog.debug("LiteEditInfoUINew", "click wx icon")
            }
            3 -> {
                presenter?.importNicknameFromWechat()
                PassportLog.debug("LiteEditInfoUINew", "click wx nick")
            }
            else -> {
                presenter?.importIconAndNickFromWechat()
                PassportLog.debug("LiteEditInfoUINew", "click qq icon and nick")
            }
        }
    }

    private fun requestQqLogin() {
        // Same mode dispatch as requestWechatLogin, with source 1 for QQ.
        loginSource = 1
        when (editMode) {
            2 -> {
                presenter?.importIconFromQq()
                PassportLog.debug("LiteEditInfoUINew", "click qq icon")
            }
            3 -> {
                presenter?.importNicknameFromQq()
                PassportLog.debug("LiteEditInfoUINew", "click wx nick")
            }
            else -> {
                presenter?.importIconAndNickFromQq()
                PassportLog.debug("LiteEditInfoUINew", "click qq icon and neck")
            }
        }
    }

    private fun adjustWechatMargin() {
        val wechatLabel = rootView?.findViewById<View>(R.id.qq_import_layout)
        // The cast requires the row's parent to be a LinearLayout. This runs during view creation,
        // before the first layout pass, so editing the params in place is enough.
        val params = wechatLabel?.layoutParams as LinearLayout.LayoutParams
        params.topMargin = PBUtils.dipToPxWithContext(mActivity, 51f)
    }

    override fun refreshSubmitState() {}

    /**
     * The presenter delivers a value here. In mode 1 it is passed as the avatar and pendingName as
     * the nickname; in mode 3 it is treated as the nickname; mode 2 ignores it.
     */
    override fun onTextChanged2(nickname: String?) {
        when (editMode) {
            1 -> loginWithQq(nickname, pendingName)
            3 -> saveNickname(nickname)
        }
    }

    /**
     * Null or empty input does nothing. Otherwise the fail pingback for the current source is sent
     * and the nickname page opens prefilled.
     */
    private fun saveNickname(nickname: String?) {
        if (!PBUtils.isNullOrEmpty(nickname)) {
            reportLoginFail()
            LiteSingleNicknameFragment.showWithNickname(mActivity, nickname, true)
        }
    }

    /**
     * Both values must be non-empty to open the combined editor prefilled. pendingName is cleared
     * either way, so a stored name is used at most once.
     */
    private fun loginWithQq(avatar: String?, nickname: String?) {
        if (!PBUtils.isNullOrEmpty(nickname) && !PBUtils.isNullOrEmpty(avatar)) {
            reportLoginFail()
            LiteEditNickFragment.startWithNick(mActivity, nickname, avatar, true)
        }
        pendingName = null
    }

    /**
     * Only stores the name; the next onTextChanged2 in mode 1 consumes it.
     */
    override fun onErrorMessage(nickname: String?) {
        pendingName = nickname
    }

    /**
     * The success pingback goes out for QQ or WeChat imports whatever result holds. The page then
     * moves on only when result is non-empty, which already covers the literal "nickName".
     */
    override fun onUploadSuccess(result: String?) {
        when (loginSource) {
            1 -> PingbackSender.sendPingbackSimple("click_ins_from_qq_success", "ins_from_qq", rpage)
            2 -> PingbackSender.sendPingbackSimple("click_ins_from_wechat_success", "ins_from_wechat", rpage)
        }
        if ("nickName" == result || !PBUtils.isNullOrEmpty(result)) {
            enterNextStep()
        }
    }

    /**
     * Source 0 (customize) sends nothing.
     */
    private fun reportLoginFail() {
        when (loginSource) {
            1 -> PingbackSender.sendPingbackSimple("click_ins_from_qq_fail", "ins_from_qq", rpage)
            2 -> PingbackSender.sendPingbackSimple("click_ins_from_wechat_fail", "ins_from_wechat", rpage)
        }
    }

    override fun onResultNotOk() {}

    /**
     * The loading bar belongs to the host activity, so it is shown and hidden there.
     */
    override fun showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.loading_text))
    }

    override fun dismissLoading() {
        mActivity.dismissLoadingBar()
    }

    private fun showAvatarModeTexts() {
        rootView?.findViewById<TextView>(R.id.header_text)?.text = mActivity.getString(R.string.header_avatar)
        rootView?.findViewById<TextView>(R.id.desc_text)?.text = mActivity.getString(R.string.desc_avatar)
        rootView?.findViewById<TextView>(R.id.option_text)?.text = mActivity.getString(R.string.option_avatar)
        rootView?.findViewById<TextView>(R.id.title_text)?.text = mActivity.getString(R.string.title_avatar)
    }

    private fun showNicknameModeTexts() {
        rootView?.findViewById<TextView>(R.id.header_text)?.text = mActivity.getString(R.string.header_nickname)
        rootView?.findViewById<TextView>(R.id.desc_text)?.text = mActivity.getString(R.string.desc_nickname)
        rootView?.findViewById<TextView>(R.id.option_text)?.text = mActivity.getString(R.string.option_nickname)
        rootView?.findViewById<TextView>(R.id.title_text)?.text = mActivity.getString(R.string.title_nickname)
    }

    private fun showAllModeTexts() {
        rootView?.findViewById<TextView>(R.id.header_text)?.text = mActivity.getString(R.string.header_all)
        rootView?.findViewById<TextView>(R.id.desc_text)?.text = mActivity.getString(R.string.desc_all)
        rootView?.findViewById<TextView>(R.id.option_text)?.text = mActivity.getString(R.string.option_all)
        rootView?.findViewById<TextView>(R.id.title_text)?.text = mActivity.getString(R.string.title_all)
    }

    /**
     * Modes 2 and 3 get avatar-only and nickname-only texts; mode 1 and any other value get the
     * combined texts.
     */
    private fun updateModeTexts() {
        when (editMode) {
            2 -> showAvatarModeTexts()
            3 -> showNicknameModeTexts()
            else -> showAllModeTexts()
        }
    }

    companion object Launcher {
        /**
         * Uses the same tag string that onDestroy logs under.
         */
        fun launch(activity: LiteAccountActivity) {
            val fragment = LiteEditInfoUI()
            fragment.showInActivity(activity, "LiteGuidUserInfoUI")
        }
    }
}
