/*
 * Shows and edits the signed-in account's child profile in a settings card. It inflates a view
 * binding and fills the title bar, user id, profile fields, audit banner and phone-binding row.
 * Its click handlers send pingback events before opening the edit, account or logout flows. A
 * listener registered with UserControlDataOperator in onCreate and removed in onDestroy refreshes
 * the profile when data changes, and backs out once the user is logged out. binding is set in
 * createBinding and first read by setupViews from onViewCreated, so profile updates touch views
 * only after inflation.
 */
package account.ui2

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.velreren.video.child.databinding.FragmentSettingAccountManageV2Binding
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import logging.Logger2
import org.teldetix.video.cartoon.view.CartoonCommonDialog
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.DateUtils2
import app.util6.DeviceUtils2
import app.util6.LimitDialogManager

class AccountManageFragment : BaseCardView() {
    companion object {
        private const val TAG = "AccountManageFragmentV2"
    }

    /**
     * Assigned in createBinding. Every view access below assumes that has already run, which is
     * why the change listener skips updates while view is null.
     */
    private lateinit var binding: FragmentSettingAccountManageV2Binding

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = FragmentSettingAccountManageV2Binding.inflate(inflater, container, false)
        return binding
    }

    /**
     * Called once per view creation from onViewCreated. It fills the static text, attaches the
     * click handlers and then runs updateUserInfo with the stored current child.
     */
    private fun setupViews() {
        binding.includedBar.titleText.text = "账号管理"
        binding.titleText.visibility = View.GONE
        // On large screens the title is placed to the right of titleAnchor, centred vertically,
        // with a left margin from a dimension resource. Assigning layoutParams back requests a new
        // layout.
        if (DeviceUtils2.isLargeScreen()) {
            val layoutParmas = binding.includedBar.titleText.layoutParams as RelativeLayout.LayoutParams
            layoutParmas.addRule(RelativeLayout.RIGHT_OF, R.id.titleAnchor)
            layoutParmas.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParmas.leftMargin = resources.getDimensionPixelSize(R.dimen.setting_account_title_left_margin)
            binding.includedBar.titleText.layoutParams = layoutParmas
            // getDimensionPixelSize already yields pixels, so the size is applied with
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            binding.includedBar.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.setting_account_title_text_size).toFloat())
        }
        binding.topText.text = CartoonPassportUtils.getUserId()
        binding.includedBar.backButton.setOnClickListener { onBackClicked(it) }
        binding.subtitleText.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics, "account", "exit_account")
            )
            showExitDialog()
        }
        binding.badgeIcon.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics, "account", "edit")
            )
            // The edit flow opens only when a current child exists and the fragment has a context.
            // Otherwise the tap sends its pingback and does nothing more.
            val u = UserControlDataOperator.getInstance().getUserData().mCurrentChild
            if (context != null && u != null) {
                LimitDialogManager.openAccountEdit(context!!, babelStatics, u)
            }
        }
        // User info
        updateUserInfo()
        // avatarImage is visible only while updateBindStatus finds no phone value, so tapping this
        // row opens the account page only in the unbound state.
        binding.contentLayout.setOnClickListener {
            if (binding.avatarImage.visibility == View.VISIBLE) {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics, "account", "bind_phone")
                )
                CartoonPassportUtils.openAccountPage(context)
            }
        }
        // Runs after the edit listener is attached. The listener stays, but the hidden icon cannot
        // be tapped.
        if (!CartoonConstants.ENABLE_EDIT_QBB_ACCOUNT) {
            Logger2.log(TAG, "ENABLE_EDIT_QBB_ACCOUNT: false, invisible edit btn")
            binding.badgeIcon.visibility = View.GONE
        }
    }

    /**
     * Keeps the first three characters and everything from index 7 on, and puts four asterisks
     * between them: 12345678901 gives 123****8901. Null or empty input returns an empty string.
     */
    private fun maskPhone(phone: String?): String {
        if (phone.isNullOrEmpty()) return ""
        val prefix = phone.substring(0, 3)
        val suffix = phone.substring(7)
        return "$prefix****$suffix"
    }

    /**
     * Called at the end of every updateUserInfo, so the bind row follows each profile refresh.
     */
    private fun updateBindStatus() {
        // No value (an account with no phone on its login) or an empty value means not bound and
        // shows the bind prompt instead of a masked number.
        val phone = CartoonPassportUtils.getUserIcon() ?: ""
        if (phone.isEmpty()) {
            // 未绑定
            binding.bottomText.text = "去绑定"
            binding.avatarImage.visibility = View.VISIBLE
        } else {
            // 已绑定
            binding.bottomText.text = maskPhone(phone)
            binding.avatarImage.visibility = View.GONE
        }
    }

    /**
     * The cancel-labelled positive button only dismisses the dialog. The exit button calls
     * saveValidateTokenStatic first and then handleBackPress to leave the card.
     */
    private fun showExitDialog() {
        CartoonCommonDialog.Builder(context)
            .setMessage("退出登录后将无法享受云服务，确认退出？")
            .setPositiveButton(getString(android.R.string.cancel)) { dialog, index -> dialog.dismiss() }
            .setNegativeButton("退出") { dialog, index ->
                CartoonPassportUtils.saveValidateTokenStatic()
                handleBackPress()
            }
            .build()
            .show()
    }

    /**
     * Public so callers can pass a child in directly. With no argument it reads the operator's
     * current child. When neither gives a child, the profile fields keep their old values and only
     * the bind row is refreshed.
     */
    fun updateUserInfo(data: UsercontrolDataNew.ChildData? = null) {
        val u = data ?: UserControlDataOperator.getInstance().getUserData().mCurrentChild
        if (u != null) {
            binding.vipHead.refreshVip(CartoonPassportUtils.isVipUser())
            binding.vipHead.getAvatar().setImageUrl(u.icon)
            binding.timeText.text = u.nickname
            // A null or empty birthday shows the not-set text. Otherwise DateUtils2 formats the
            // age from the birthday.
            u.birthday?.takeIf { it.isNotEmpty() }?.let {
                binding.nameText.text = DateUtils2.getAgeTextFull(context, u.birthday)
            } ?: run {
                binding.nameText.text = "未设置孩子年龄"
            }
            // Gender 1 and 2 pick an icon; any other value hides the icon, and a later valid value
            // makes it visible again.
            u.gender.let {
                binding.bannerImage.visibility = View.VISIBLE
                when (it) {
                    1 -> {
                        binding.bannerImage.setActualImageResource(
                            R.drawable.genderMaleIcon
                        )
                    }

                    2 -> {
                        binding.bannerImage.setActualImageResource(
                            R.drawable.genderFemaleIcon
                        )
                    }

                    else -> {
                        binding.bannerImage.visibility = View.GONE
                    }
                }
            }
            // A null or empty description falls back to the placeholder text, the same way the
            // birthday is handled.
            u.description?.takeIf { it.isNotEmpty() }?.let {
                binding.levelText.text = u.description
            } ?: run {
                binding.levelText.text = "还没有个人简介哦~"
            }
            //  如果个人描述，头像，昵称有在审核中的，显示该布局
            val auditing = u.auditing
            // Each flag is null when auditing is null, and comparing with true treats null as
            // false, so a missing auditing value hides the banner. An auditing value containing
            // only nickname, for example, shows it.
            val iconAuditing = auditing?.contains("icon")
            val nicknameAuditing = auditing?.contains("nickname")
            val descriptionAuditing = auditing?.contains("description")
            if (iconAuditing == true || nicknameAuditing == true || descriptionAuditing == true) {
                binding.headerLayout.visibility = View.VISIBLE
            } else {
                binding.headerLayout.visibility = View.GONE
            }
        }
        updateBindStatus()
    }

    /**
     * Fires on any user data change. The login check comes before the view check, so a logout
     * backs out even when no view exists.
     */
    private val changeListener = UserControlDataOperator.UserDataChangeListener { data ->
        if (!CartoonPassportUtils.isLoggedIn()) {
            // 退出登录，返回上级
            handleBackPress()
            return@UserDataChangeListener
        }
        Logger2.log(
            TAG,
            "AccountManageFragmentV2 changedListener: data: " + data.mCurrentChild
        )
        // Before the view is created, or after it is destroyed while the fragment lives on, there
        // is nothing to update, so the change is ignored.
        if (view == null) return@UserDataChangeListener
        updateUserInfo(data.mCurrentChild)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime rather than the view lifetime, which is why
        // the listener checks view before touching the binding.
        UserControlDataOperator.getInstance().addListener(changeListener)
        Logger2.log(TAG, "AccountManageFragmentV2 registerChangeListener")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same changeListener instance that onCreate added.
        UserControlDataOperator.getInstance().removeListener(changeListener)
        Logger2.log(TAG, "AccountManageFragmentV2 unRegisterChangeListener")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page name is set before setupViews attaches the click handlers that send pingbacks.
        setPingbackPage("dhw_account")
        setupViews()
    }
}
