/*
 * Shows the signed-in account's avatar, name, phone tip and uid, and lists its child profiles in a
 * RecyclerView. While the view is at least STARTED, each AccountManage state from
 * AccountViewModel.accountState goes through render. A UserControlDataOperator listener is added
 * in onViewCreated and removed in onDestroy. It passes child data changes to the view model and
 * leaves the page once the user is logged out. Adding or editing a child, or adding a family
 * member, opens EditUserInfoPopFragment, and saved entries go to updateOrInsertChild. vipLiveData
 * opens or closes the family-member popup.
 */
package account.manage

import app.childaccount.ChildAccountLegacyAdapter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.globals.AppContext
import com.velreren.video.child.R
import com.velreren.video.child.adapter.FamilyAdapterPortrait
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.data.UserControlDataOperator
import android.content.DialogInterface
import android.support.v4.app.EditUserInfoPopFragment
import com.velreren.video.child.model.FamilyMember
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.databinding.FragmentSettingAccountManageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.account.AccountManage
import app.account.AccountViewModel
import org.teldetix.video.cartoon.view.CartoonCommonDialog
import app.dialog4.FamilyPopup
import childinfo.ChildInfoReporter
import app.util6.AppUtil

/**
 * 账号管理页。
 */
class AccountManageFragment : BaseCardView() {

    /**
     * Assigned in createBinding; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSettingAccountManageBinding

    /**
     * Created on first use, scoped to this fragment, so it survives configuration changes.
     */
    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    /**
     * Kept so that setShowFamily(false) can dismiss the popup that showFamilyAccounts opened.
     */
    private var popup: FamilyPopup? = null
    /**
     * Holds the most recently shown edit popup; replaced each time showEditPopup runs.
     */
    private var editPopFragment: EditUserInfoPopFragment? = null
    /**
     * Null until the first render; later renders reuse it and only swap its childList.
     */
    private var adapter: ChildAccountLegacyAdapter? = null

    private val layoutManager by lazy { LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) }
    private val tracker by lazy { createTracker() }

    /**
     * Adds a fixed bottom gap under every list item, the last one included.
     */
    private val spacingItemDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = resources.getDimensionPixelOffset(R.dimen.tab_height_item_spac)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = FragmentSettingAccountManageBinding.inflate(inflater, container, false)
        return binding
    }

    override fun onDestroy() {
        super.onDestroy()
        UserControlDataOperator.getInstance().removeListener(userDataListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage("dhw_account")

        // repeatOnLifecycle stops collecting when the view drops below STARTED and starts again on
        // return, so render only runs while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.accountState.collect { state ->
                    withContext(Dispatchers.Main) { render(state) }
                }
            }
        }

        // true opens the family popup, false dismisses it if it is showing.
        viewModel.vipLiveData.observe(viewLifecycleOwner, ::setShowFamily)

        viewModel.restrictedLiveData.observe(viewLifecycleOwner) { isLimit ->
            if (isLimit) {
                // Uses id 0 for the editor when restricted is true; if no more children are
                // allowed, the remind dialog opens instead.
                showAddChild(0)
            }
        }

        // Paired with removeListener in onDestroy; the listener outlives the view until then.
        UserControlDataOperator.getInstance().addListener(userDataListener)
        viewModel.promptAddChild()
        setupView()

        tracker.sendShowPingback("iqiyi_account")
        tracker.sendShowPingback("kids_account")
    }

    private fun setupView() {
        binding.includedBinding.titleText.text = "账号管理" // 标题
        binding.recyclerView.addItemDecoration(spacingItemDecoration)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.includedBinding.backButton.setOnClickListener(::onBackClicked)
        // Logout only asks for confirmation first; the actual logout happens in the dialog's
        // negative button.
        binding.subtitleText.setOnClickListener(::handleLogout)
        // titleText is shown by render only when the phone number is empty, so binding a phone is
        // reachable only in that case.
        binding.titleText.setOnClickListener(::handleBindPhone)
    }

    private fun render(state: AccountManage) {
        // First state builds the adapter; each later state replaces childList and redraws the
        // whole list. A null childList becomes an empty list either way.
        adapter?.run {
            childList = state.childList ?: emptyList()
            notifyDataSetChanged()
        } ?: let {
            adapter = ChildAccountLegacyAdapter(
                mContext = requireContext(),
                pingback = tracker,
                childList = state.childList ?: emptyList(),
                addChildListener = ::showAddChild,
                editSelectCurrentListener = ::showEditChild
            )
        }
        // Reassigned on every render, including when the adapter instance is unchanged.
        binding.recyclerView.adapter = adapter
        binding.vipHead.avatar.setImageUrl(state.userIcon)
        binding.nameText.text = state.userName
        binding.tipText.text = AppContext.getContext().getString(R.string.vip_mine_title, state.phoneNumber)
        // For example, phoneNumber "" makes the bind-phone entry VISIBLE, while any number such as
        // "138…" hides it with GONE.
        binding.titleText.visibility = if (state.phoneNumber.isEmpty()) View.VISIBLE else View.GONE
        binding.priceText.text = state.uid
    }

    // 添加子账号：可添加时弹出编辑页，否则弹出提示框
    private fun showAddChild(id: Int) {
        // true opens a blank editor (data null), false shows the dialog saying no more accounts
        // can be added.
        if (UserControlDataOperator.getInstance().needsMoreChildren()) {
            showEditPopup(null, id, false)
        } else {
            showRemindDialog()
        }
    }

    // 编辑子账号：弹出编辑页并使用该账号的 childId
    private fun showEditChild(data: UsercontrolDataNew.ChildData) {
        showEditPopup(data, data.childId, false)
    }

    /**
     * modifyFamily is true only when called from addFamilyAccount. Returns without showing
     * anything when the activity is gone.
     */
    private fun showEditPopup(data: UsercontrolDataNew.ChildData?, id: Int, modifyFamily: Boolean) {
        if (AppUtil.isActivityGone(activity)) return

        EditUserInfoPopFragment().apply {
            setmUserInfoChagedListener(popCallback)
            setOnDismissListener(popDismissCallback)
            setRpage(this@AccountManageFragment.babelStatics2.getRseat())

            // The editor reads these keys; data may be null for a new child, and portrait is
            // always true here.
            val arguments = Bundle()
            arguments.putSerializable("_msg_data", data)
            arguments.putInt("_msg_id", id)
            arguments.putBoolean("_msg_modify", modifyFamily)
            arguments.putBoolean("_msg_portrait", true)
            this.arguments = arguments

            editPopFragment = this
            show(this@AccountManageFragment.requireActivity().supportFragmentManager, "EditUserInfoPopFragment")
        }
    }

    /**
     * Reports the child list, then pushes the new data to the view model so accountState and
     * render update. It leaves the page if the user is no longer logged in, for example after
     * confirming logout.
     */
    private val userDataListener =
        UserControlDataOperator.UserDataChangeListener { data ->
            tracker.reportChildInfo(data.mChildList)
            viewModel.updateChildList(data)
            if (!CartoonPassportUtils.isLoggedIn()) {
                handleBackPress()
            }
        }

    // 保存后写入子账号列表
    private val popCallback: EditUserInfoPopFragment.UserInfoChangeListener =
        EditUserInfoPopFragment.UserInfoChangeListener { data, id ->
            UserControlDataOperator.getInstance().updateOrInsertChild(data)
        }

    /**
     * Closing any edit popup, whether saved or not, calls setVip(false).
     */
    private val popDismissCallback: DialogInterface.OnDismissListener =
        DialogInterface.OnDismissListener { viewModel.setVip(false) }

    private fun setShowFamily(show: Boolean) {
        if (show) {
            showFamilyAccounts()
            return
        }
        // Does nothing when no popup was created or it is already hidden.
        popup?.also { if (it.isShowing) it.dismiss() }
    }

    private fun showFamilyAccounts() {
        if (AppUtil.isActivityGone(activity)) return

        FamilyAdapterPortrait(activity).also {
            it.setListener(::addFamilyAccount)
            // Anchored at this fragment's root view; a previous popup reference is overwritten.
            popup = FamilyPopup(requireActivity(), it).apply { showAtBottom(view) }
        }

        tracker.sendShowPingback("family_account")
    }

    /**
     * Copies the family member's profile into a new ChildData and opens it in the editor with
     * modifyFamily true. getNextChildId is called separately for childId and for the id argument.
     */
    private fun addFamilyAccount(familyMember: FamilyMember) {
        val data = UsercontrolDataNew.ChildData()
        data.childId = UserControlDataOperator.getInstance().getNextChildId()
        data.nickname = familyMember.nickname
        data.birthday = familyMember.birthday
        data.gender = familyMember.gender
        data.icon = familyMember.icon
        data.lastSwitchTime = familyMember.lastSwitchTime
        data.suid = familyMember.suid
        data.status = familyMember.status
        val id = UserControlDataOperator.getInstance().getNextChildId()
        showEditPopup(data, id, true)
        tracker.sendClickPingback("family_account", "edit")
    }

    private fun showRemindDialog() {
        // The "know" button only closes the dialog. The add-account button calls setVip(true), the
        // same vip state that opens the family popup.
        CartoonCommonDialog.Builder(activity)
            .setMessage(getString(R.string.account_manage_iqiyi_account_crr_account_no_more))
            .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
            .setPositiveButton(getString(R.string.hometab_know), null)
            .setNegativeButton(getString(R.string.account_manage_add_account)) { _, _ ->
                viewModel.setVip(true)
            }.build().show()
    }

    /**
     * Cancel just dismisses. Logout saves the token status, then leaves the page; each choice
     * sends its own click pingback.
     */
    private fun showLogoutDialog() {
        CartoonCommonDialog.Builder(context)
            .setMessage(getString(R.string.iqiyi_account_exit_tips))
            .setPositiveButton(getString(com.iqiyi.video.adview.R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
                tracker.sendClickPingback("dhw_logout_pop", "no")
            }.setNegativeButton(getString(R.string.tab_set_logout)) { _, _ ->
                CartoonPassportUtils.saveValidateTokenStatic()
                handleBackPress()
                tracker.sendClickPingback("dhw_logout_pop", "yes")
            }.build().show()
    }

    private fun handleLogout(view: View) {
        tracker.sendClickPingback("exit_account")
        showLogoutDialog()
    }

    private fun handleBindPhone(view: View) {
        CartoonPassportUtils.openAccountPage(context)
        tracker.sendClickPingback("iqiyi_account", "bind_phone")
    }

    /**
     * Wraps babelStatics2 and is built lazily on first use by onViewCreated, render or a listener.
     */
    private fun createTracker(): ChildInfoReporter = ChildInfoReporter(babelStatics2)
}
