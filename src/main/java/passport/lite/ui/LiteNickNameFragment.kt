/*
 * Lets a newly logged-in user set a nickname and avatar before login finishes. onCreateContentView
 * inflates the layout, then builds an EditNameIconViewHolder presenter, then wires the views, in
 * that order. The presenter handles avatar picking and QQ/WeChat import and reports back through
 * the ResultCallback and EditInfoView overrides. Those callbacks update the shared iconUrl and
 * hasUserInfo state, which refreshSubmitState reads to enable the confirm button. Confirm sends
 * the nickname through PassportExtraApi. NickNameUpdateCallback then either finishes login or
 * shows a taken-name hint with a suggested replacement.
 */
package passport.lite.ui

import account.dialog.PassportDialogs
import account.lite.BaseLiteLoginFragment
import account.login.ui.ThirdLoginChecker
import account.profile.edit.NameInputController
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.login2.AccountInfoHolder
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils
import app.passport.editinfo.EditInfoView
import app.passport.editinfo.EditNameIconViewHolder
import app.passport.editinfo.ResultCallback
import app.passport2.PassportBridge
import app.passport2.PassportUtil
import com.iqiyi.passportsdk.login.LoginManager
import com.iqiyi.passportsdk.model.UserInfo
import com.velreren.video.child.utils.StringUtils
import passport.util.PassportLog
import app.util6.ToastUtils
import com.iqiyi.pui.util.KeyboardUtils
import com.iqiyi.pui.util.PBUIHelper
import http3.Callback2
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import passport.util.PBUtils
import passport.util.PassportPrefs
import passport.util.PingbackSender
import psdk.view.PDV
import com.velreren.video.child.R

/**
 * 昵称头像填写页面
 *
 *
 * Fragment是透明的
 *
 */
class LiteNickNameFragment : BaseLiteLoginFragment(), EditInfoView, View.OnClickListener, ResultCallback {

    // 根视图
    private var contentView: View? = null

    // 设置头像部分
    private var avatarView: PDV? = null

    /**
     * Becomes true once an avatar is known, from the login icon, a picked uri, an avatar upload or
     * onError. Confirm is only enabled while this is true and the nickname is non-empty.
     */
    private var hasUserInfo:Boolean = false

    /**
     * Written by fillLoginInfo, by refreshSubmitState from PassportUtil.getIcon(), by onResult and
     * by onErrorMessage. onError and initViews read it to load the avatar.
     */
    private var iconUrl:String? = null

    /**
     * These views are hidden as a group when neither QQ nor WeChat login can be shown.
     */
    private var thirdPartyGroup: View? = null
    private var thirdPartyDivider: View? = null
    private var qqLoginIcon: View? = null
    private var qqLoginLabel: View? = null
    private var wechatLoginIcon: View? = null
    private var wechatLoginLabel: View? = null

    /**
     * Built with this fragment as both its view and its result callback, so imports and uploads
     * report back here.
     */
    private var presenter: EditNameIconViewHolder? = null

    /**
     * Created in initViews. Its input is the same EditText stored in nickNameInput.
     */
    private var nickNameHolder: NameInputController? = null

    /**
     * Trims the input before measuring its length with StringUtils.getTextLength. A length of 3
     * shows the range toast and stops before any network call. A length of 4 hides the keyboard,
     * disables confirm through showLoading and sends the update.
     */
    private val clickListener = View.OnClickListener {
        PingbackSender.sendPassportPingback("click_confirm", getRpage())
        val nickName = PBUtils.trimString(nickNameHolder?.input?.text.toString())
        val i = StringUtils.getTextLength(nickName)
        // The accepted range is 4 to 32 inclusive. All other lengths fall to the else branch.
        if (i in 4..32) {
        } else {
            ToastUtils.showToast(activity, R.string.psdk_half_info_nickname_within_number)
            return@OnClickListener
        }

        KeyboardUtils.hideKeyboardFromEditText(activity, nickNameHolder?.input)
        showLoading()
        PingbackSender.sendPassportPingback("lggd-zlws-save", getRpage())

        // Only the nickname is sent; the other five fields are empty strings. The callback keeps
        // the submitted nickname so it can be saved locally on success.
        PassportExtraApi.updatePersonalInfoNew(
            nickName,
            "",
            "",
            "",
            "",
            "",
            NickNameUpdateCallback(this, nickName)
        )
    }

    /**
     * Sends a pingback, then lets the presenter import the icon and nickname. Results come back
     * through onResult and onError.
     */
    private fun onQqIconClick() {
        PingbackSender.sendPassportPingback("ins_icon_from_qq", getRpage())
        presenter?.importIconAndNickFromQq()
    }

    private fun onWechatIconClick() {
        PingbackSender.sendPassportPingback("ins_icon_from_whchat", getRpage())
        presenter?.importIconAndNickFromWechat()
    }
    /**
     * Returns with nothing filled when there is no login response. The icon and nickname are each
     * taken only if PassportPrefs does not hide them and the value is non-empty.
     */
    private fun fillLoginInfo() {
        val response = PassportBridge.getCurrentUser().loginResponse
        if(response == null) return
        if (!PassportPrefs.isIconHidden() && !PBUtils.isNullOrEmpty(response.icon))
            iconUrl = response.icon

        if (!PassportPrefs.isNickHidden() && !PBUtils.isNullOrEmpty(response.uname))
            nickNameInput?.setText(response.uname)
         }

    private var nickNameInput: EditText? = null
    private var nickNameError: TextView? = null
    private var skipView: TextView? = null
    private var confirmView: View? = null

    /**
     * Every text edit re-evaluates whether confirm can be enabled.
     */
    override fun onTextChanged2(s: String?) {
        refreshSubmitState()
    }


    override fun handleBack() {
        closeAfterHideKeyboard()
    }

    /**
     * contentView must be inflated before initPresenter and initViews look up views in it.
     */
    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        contentView = getContentView()
        initPresenter(savedInstanceState)
        initViews()
        return contentView
    }

    /**
     * The presenter looks up the avatar and nickname views by the same IDs initViews uses, so both
     * work on the same view objects.
     */
    private fun initPresenter(savedInstanceState:Bundle?) {
        presenter = EditNameIconViewHolder(activity, this, this, contentView, savedInstanceState)
        val avatarView = contentView?.findViewById<PDV>(R.id.avatarImage)
        presenter?.avatarView = avatarView

        val nickNameInput:EditText? = contentView?.findViewById<EditText>(R.id.nicknameInput)
        presenter?.nicknameInput = nickNameInput
    }

    /**
     * Also pushes the trimmed nickname into LoginManager and refreshes iconUrl. hasUserInfo is not
     * changed here, so a new icon alone does not enable confirm.
     */
    override fun refreshSubmitState() {
        val nickName = PBUtils.trimString(nickNameHolder?.input?.text.toString())
        LoginManager.getInstance().setNickname(nickName)
        iconUrl = PassportUtil.getIcon()
        confirmView?.isEnabled = hasUserInfo && !TextUtils.isEmpty(nickName)
    }

    fun initViews() {
        val contentView: View? = this.contentView

        //头像
        avatarView = contentView?.findViewById<PDV>(R.id.avatarImage)
        //昵称
        nickNameInput = contentView?.findViewById<EditText>(R.id.nicknameInput)
        nickNameError = contentView?.findViewById<TextView>(R.id.nicknameError)
        //跳过
        skipView = contentView?.findViewById<TextView>(R.id.skipButton)
        skipView?.setOnClickListener(this)
        //编辑头像
        avatarView?.setOnClickListener { presenter?.showAvatarDialogSimple() }
        //完成
        confirmView = contentView?.findViewById<View>(R.id.confirmButton)
        confirmView?.setOnClickListener(clickListener)
        // Starts disabled until refreshSubmitState finds both an avatar and a nickname.
        confirmView?.setEnabled(false)
        nickNameHolder = NameInputController(activity, this)
        nickNameHolder?.counter = contentView?.findViewById<TextView>(R.id.nicknameCounter)
        nickNameHolder?.clearIcon = contentView?.findViewById<ImageView>(R.id.nicknameClear)
        nickNameHolder?.hintView = nickNameError
        nickNameHolder?.input = nickNameInput
        // Called after counter, clear icon, hint and input are all assigned.
        nickNameHolder?.setupInput()



        nickNameHolder?.clearIcon?.setOnClickListener(View.OnClickListener {
            nickNameHolder?.input?.setText("")
            nickNameHolder?.clearIcon?.visibility = View.INVISIBLE
        })


        //已有昵称和头像
        fillLoginInfo()
        //头像已存在
        if (!TextUtils.isEmpty(iconUrl)) {
            // Example: if the icon is hidden in prefs, iconUrl stays empty, the default avatar
            // shows, and confirm stays disabled until an avatar arrives.
            hasUserInfo = true
            avatarView?.setImageURI(Uri.parse(iconUrl))

        } else {
            avatarView?.setImageResource(R.drawable.defaultAvatar)
        }

        thirdPartyGroup = contentView?.findViewById(R.id.thirdPartyGroup)
        thirdPartyDivider = contentView?.findViewById(R.id.thirdPartyDivider)
        qqLoginIcon = contentView?.findViewById(R.id.qqIcon)
        qqLoginLabel = contentView?.findViewById(R.id.qqLabel)
        wechatLoginIcon = contentView?.findViewById(R.id.wechatIcon)
        wechatLoginLabel = contentView?.findViewById(R.id.wechatLabel)

        qqLoginIcon?.setOnClickListener(this)
        qqLoginLabel?.setOnClickListener(this)
        wechatLoginIcon?.setOnClickListener(this)
        wechatLoginLabel?.setOnClickListener(this)

        // The group is shown if either option is available. This code only ever makes individual
        // icons visible and never hides them.
        val hasQq = ThirdLoginChecker.canShowQqQuickLogin(activity)
        val hasWechat = ThirdLoginChecker.canShowWxFallbackLogin(activity)

        if (!hasQq && !hasWechat) {
            thirdPartyGroup?.visibility = View.GONE
            thirdPartyDivider?.visibility = View.GONE
        } else {
            thirdPartyGroup?.visibility = View.VISIBLE
            thirdPartyDivider?.visibility = View.VISIBLE
            if (hasQq) {
                qqLoginIcon?.visibility = View.VISIBLE
                qqLoginLabel?.visibility = View.VISIBLE
            }
            if (hasWechat) {
                wechatLoginIcon?.visibility = View.VISIBLE
                wechatLoginLabel?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Recomputes the confirm state, since showLoading disabled the button.
     */
    override fun dismissLoading() {
        refreshSubmitState()
        activity.dismissLoadingBar()
    }

    /**
     * Used by back, so leaving this page closes the keyboard and completes login without saving.
     */
    private fun closeAfterHideKeyboard() {
        PBUIHelper.hideSoftkeyboard(activity)
        finishLoginWithCallback()

    }
    override fun showLoading() {
        confirmView?.isEnabled = false
        activity.showLoginLoadingBar(getString(R.string.psdk_loading))
    }

    override fun onErrorMessage(message: String?) {
        iconUrl = message
    }

    fun getContentView(): View {
        return View.inflate(activity, R.layout.liteNicknameLayout, null)
    }


    override fun getRpage(): String {
        return "lggd-zlws"
    }

    /**
     * Skip completes login without sending the nickname.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.qqIcon,R.id.qqLabel->{
                onQqIconClick()
            }
            R.id.wechatIcon,R.id.wechatLabel->{
                onWechatIconClick()
            }
            R.id.skipButton->{
                finishLoginWithCallback()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so the presenter sees every activity result.
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the temporary image file named by EditNameIconViewHolder.imgTempName.
        EditInfoUtils.clearTempFile(activity, EditNameIconViewHolder.imgTempName)
    }

    /**
     * An empty uri is ignored. Otherwise iconUrl and hasUserInfo are set, but the avatar view and
     * confirm button are not refreshed here.
     */
    override fun onResult(uri: String?) {
        if(PBUtils.isNullOrEmpty(uri)) return
        iconUrl = uri
        hasUserInfo = true

    }

    override fun onUploadSuccess(type: String?) {
        PassportLog.debug("LiteTransparentUserInfo",type)
        // A nickName upload completes login. Any other type counts as an avatar upload and clears
        // the hidden-icon pref, so fillLoginInfo uses the icon next time.
        if("nickName" == type){
            finishLoginWithCallback()
        } else {
            hasUserInfo = true
            PassportPrefs.setIconHidden(false)
        }
    }

    /**
     * Loads any known icon, then puts the given nickname in the input. refreshSubmitState runs
     * after hasUserInfo may have been set, so confirm can enable.
     */
    override fun onError(nick: String?) {
        if(!PBUtils.isNullOrEmpty(iconUrl)) {
            avatarView?.setImageURI(Uri.parse(iconUrl))
            hasUserInfo = true;
        }
        if(!PBUtils.isNullOrEmpty(nick)) {
            if (nickNameInput != null) {
                nickNameInput?.setText(nick)
                refreshSubmitState()
                nickNameError?.visibility = View.VISIBLE
                // Matching the candidate nickname shows the suggested-name message. The candidate
                // is then cleared so it is offered only once.
                if (nick == AccountInfoHolder.getInstance().getCandidateNickname()) {
                    nickNameError?.setText(R.string.psdk_nickname_taken_suggested)
                    PingbackSender.sendPingbackEmbed(getRpage(), "nkname_repeat_2")
                } else {
                    nickNameError?.setText(R.string.psdk_nickname_taken)
                    PingbackSender.sendPingbackEmbed(getRpage(), "nkname_repeat_1")
                }
                AccountInfoHolder.getInstance().setCandidateNickname("")
            }
        }

    }

    override fun onResultNotOk() {

    }

    /**
     * Holds the fragment directly. Each callback first checks isAdded because the response can
     * arrive after the fragment is detached.
     */
    class NickNameUpdateCallback(private val fragment: LiteNickNameFragment, private val nickName: String) :
        Callback2<String> {
        override fun onSuccess(result: String?) {
            if (!fragment.isAdded) return
            fragment.dismissLoading()
            // Only the exact string "success" counts as success. A copy of the user info gets the
            // new uname and is saved before login completes.
            if (!PBUtils.isNullOrEmpty(result) && "success" == result) {
                fragment.nickNameHolder?.setChecked(true)
                val user: UserInfo = PassportBridge.getUserInfoCopy()
                user.loginResponse.uname = nickName
                PassportBridge.saveUser(user)
                ToastUtils.showToast(fragment.activity, R.string.psdk_half_info_save_success)
                fragment.finishLoginWithCallback()
            } else if (result != null && result.contains("P00181")) {
                // For example, "P00181#text" shows "text". Without a '#', indexOf gives -1, so the
                // whole string is shown. Login completes from the dialog's callback.
                val index = result.indexOf("#")
                PassportDialogs.showErrorMessage(
                    fragment.activity,
                    result.substring(index + 1)
                ) { fragment.finishLoginWithCallback() }
            } else if ("P00600" == result) {
                fragment.nickNameHolder?.hintView?.visibility = View.VISIBLE
                fragment.nickNameHolder?.hintView?.setText(R.string.psdk_nickname_taken)
                fragment.applyCachedNickName()

            } else {
                // Empty or null results get the generic failure toast. Any other result is shown
                // as raw text.
                if (PBUtils.isNullOrEmpty(result)) ToastUtils.showToast(
                    fragment.activity,
                    R.string.psdk_half_info_save_failed
                ) else ToastUtils.showMessage(fragment.activity, result)
            }
        }

        /**
         * On network failure the page stays open with confirm refreshed, so the user can retry.
         */
        override fun onFailed(httpException: Any) {
            if (!fragment.isAdded) {
                return
            }
            fragment.dismissLoading()
            ToastUtils.showToast(fragment.activity, R.string.psdk_tips_network_fail_and_try)

        }


    }

    companion object {
        fun show(activity: LiteAccountActivity?) {
            // Shown under the tag "LiteTransparentUserInfo", which onUploadSuccess also uses as
            // its log tag.
            LiteNickNameFragment().showInActivity(activity, "LiteTransparentUserInfo")
        }
    }
    /**
     * Fills the input with the candidate nickname and logs "nkname_repeat_2" only if both the
     * candidate and the input exist. Otherwise it logs "nkname_repeat_1". The candidate is cleared
     * in every case.
     */
    private fun applyCachedNickName() {
        val pName = AccountInfoHolder.getInstance().getCandidateNickname()
        if (!PBUtils.isNullOrEmpty(pName)) {
            if (nickNameHolder?.input != null) {
                nickNameHolder?.input?.setText(pName)
                nickNameHolder?.hintView?.visibility = View.VISIBLE
                nickNameHolder?.hintView?.setText(R.string.psdk_nickname_taken_suggested)
                PingbackSender.sendPingbackEmbed(getRpage(), "nkname_repeat_2")
            } else {
                PingbackSender.sendPingbackEmbed(getRpage(), "nkname_repeat_1")
            }
        } else {
            PingbackSender.sendPingbackEmbed(getRpage(), "nkname_repeat_1")
        }
        AccountInfoHolder.getInstance().setCandidateNickname("")
    }
}
