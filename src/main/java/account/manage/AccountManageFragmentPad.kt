/*
 * Runs the pad account management screen: it shows the signed-in user's header and a child account
 * list, and opens the child editor, the family popup and the logout and login prompts. Account
 * state comes from the view model's flow, which is collected while the view is started and passed
 * through applyAccountState into renderAccountState. Two LiveData flags either show or dismiss the
 * family popup or open the add-child editor. A listener on UserControlDataOperator sends child
 * data updates to the view model and closes the page once the user is logged out. The binding is
 * set in createBinding before onViewCreated uses it, and the listener added in onViewCreated is
 * removed in onDestroy.
 */
package account.manage

import android.content.DialogInterface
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
import app.account.AccountManage
import app.account.AccountViewModel
import app.childaccount.ChildAccountAdapter
import app.dialog4.FamilyPopup
import app.ui.binding.NotchLayoutBinding
import app.util6.AppUtil
import com.iqiyi.video.adview.R
import com.velreren.video.child.adapter.FamilyAdapterPortrait
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.data.UserControlDataOperator
import android.support.v4.app.EditUserInfoPopFragment
import com.velreren.video.child.model.FamilyMember
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import childinfo.ChildInfoReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.globals.AppContext
import org.teldetix.video.cartoon.view.CartoonCommonDialog

class AccountManageFragmentPad : BaseCardView() {

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access.
     */
    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(this).get(AccountViewModel::class.java)
    }
    /**
     * Assigned in createBinding. Reading it earlier throws, so setupViews and renderAccountState
     * must run only after the view is inflated.
     */
    private lateinit var binding: NotchLayoutBinding
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    /**
     * Built lazily from getBabelStatics2(). The same instance sends every pingback on this screen
     * and also reports child info.
     */
    private val accountHelper: ChildInfoReporter by lazy {
        ChildInfoReporter(getBabelStatics2())
    }
    /**
     * Holds the fragment so it can read dimension resources while items are being laid out.
     */
    private val itemDecoration: RecyclerView.ItemDecoration by lazy {
        BottomSpaceDecoration(this)
    }
    /**
     * Null until the first state arrives. After that the same adapter is reused and only its list
     * is replaced.
     */
    private var adapter: ChildAccountAdapter? = null
    /**
     * Keeps the last popup shown so that a false family flag can dismiss it.
     */
    private var popupWindow: FamilyPopup? = null
    private var editUserInfoFragment: EditUserInfoPopFragment? = null

    /**
     * Kept as a field so that addListener and removeListener receive the same instance.
     */
    private val userControlDataListener = UserControlDataOperator.UserDataChangeListener { userControlDataNew ->
        onUserControlData(userControlDataNew)
    }

    private val editUserInfoCallback = EditUserInfoPopFragment.UserInfoChangeListener { childData, index ->
        saveChildData(childData, index)
    }

    /**
     * Closing the editor by any route ends in onRefreshRequested.
     */
    private val editUserInfoCloseCallback = DialogInterface.OnDismissListener {
        onRefreshRequested()
    }

    private val addChildClickListener: (Int) -> Unit = { index ->
        onAddChildClickAt(index)
    }

    private val childClickListener: (UsercontrolDataNew.ChildData) -> Unit = { child ->
        onChildClickAt(child)
    }

    private fun saveChildData(childData: UsercontrolDataNew.ChildData, index: Int) {
        UserControlDataOperator.getInstance().updateOrInsertChild(childData)
    }

    /**
     * Only a true flag opens the add-child flow, always at index 0.
     */
    private fun onAddAccountFlag(showFlag: Boolean) {
        if (showFlag) {
            onAddChildClick(0)
        }
    }

    /**
     * On false, the popup is dismissed only if one was created and is still showing. Otherwise
     * nothing happens.
     */
    private fun onShowFamilyFlag(showFlag: Boolean) {
        if (showFlag) {
            showFamilyPopup()
        } else {
            popupWindow?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * On the first call this builds the adapter. Later calls replace childList and redraw the
     * whole list. A null childList becomes an empty list in both branches.
     */
    private fun renderAccountState(state: AccountManage) {
        adapter?.apply {
            childList = state.childList ?: emptyList()
            notifyDataSetChanged()
        } ?: run {
            adapter = ChildAccountAdapter(
                requireContext(),
                accountHelper,
                state.childList ?: emptyList(),
                addChildClickListener,
                childClickListener
            )
        }
        binding.recyclerView.adapter = adapter
        val vipHead = binding.vipHead.avatar
        vipHead.setImageUrl(state.userIcon)
        binding.nameText.text = state.userName
        // The phone number is inserted into the reserved_mobile string resource.
        binding.timeText.text = AppContext.getContext()
            .getString(R.string.reserved_mobile, state.phoneNumber)
        // 未绑定手机号时显示绑定入口
        if (state.phoneNumber.isEmpty()) {
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.titleText.visibility = View.GONE
        }
        // The uid is shown as it is, with no formatting.
        binding.descText.text = state.uid
    }


    /**
     * Each call builds a new editor fragment and overwrites the stored reference. The data, id and
     * modify flag go into the arguments under the _msg_ keys, and _msg_portrait is always false
     * here. If the activity is gone, nothing is created or shown.
     */
    private fun openEditUserInfo(
        childData: UsercontrolDataNew.ChildData?,
        childId: Int,
        isModifyMode: Boolean,
    ) {
        // 检查Activity是否有效，如果不有效则直接返回
        if (AppUtil.isActivityGone(activity)) return
        
        // 创建EditUserInfoPopFragment实例，并设置回调
        editUserInfoFragment = EditUserInfoPopFragment().apply {
            setmUserInfoChagedListener(editUserInfoCallback)
            setOnDismissListener(editUserInfoCloseCallback)
            setRpage(getBabelStatics2().getRseat())
        }
        
        // 创建参数Bundle，包含孩子数据
        val arguments = Bundle().apply {
            putSerializable("_msg_data", childData)
            putInt("_msg_id", childId)
            putBoolean("_msg_modify", isModifyMode)
            putBoolean("_msg_portrait", false)
        }
        
        // 设置Fragment参数并显示
        editUserInfoFragment?.arguments = arguments
        editUserInfoFragment?.show(requireActivity().supportFragmentManager, "EditUserInfoPopFragment")
    }

    /**
     * The positive button is labelled cancel and the negative one exit. Each button's handler
     * sends a dhw_logout_pop pingback with no or yes.
     */
    private fun showLogoutDialog() {
        val dialog = CartoonCommonDialog.Builder(context)
            .setMessage(getString(R.string.exit_confirm_message))
            .setPositiveButton(getString(R.string.cancel)) { dialog: DialogInterface, which: Int ->
                onLogoutCancel(dialog, which)
            }
            .setNegativeButton(getString(R.string.exit)) { dialog: DialogInterface, which: Int ->
                onLogoutConfirm(dialog, which)
            }
            .build()
        dialog.show()
    }

    private fun onLogoutCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        accountHelper.sendClickPingback("dhw_logout_pop", "no")
    }

    /**
     * Saves the token status first, then leaves the page, then sends the pingback.
     */
    private fun onLogoutConfirm(dialog: DialogInterface, which: Int) {
        CartoonPassportUtils.saveValidateTokenStatic()
        handleBackPress()
        accountHelper.sendClickPingback("dhw_logout_pop", "yes")
    }

    /**
     * The login again button has no listener and only closes the dialog. The not now button calls
     * onLoginPromptConfirm.
     */
    private fun showLoginPrompt() {
        CartoonCommonDialog.Builder(activity)
            .setMessage(getString(R.string.payment_password_title))
            .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
            .setPositiveButton(getString(R.string.login_again), null)
            .setNegativeButton(getString(R.string.not_now)) { dg, which ->
                onLoginPromptConfirm(dg, which)
            }
            .build()
            .show()
    }

    private fun onLoginPromptConfirm(dialog: DialogInterface, which: Int) {
        viewModel.setVip(true)
    }


    private fun applyAccountState(state: AccountManage) {
        renderAccountState(state)
    }

    /**
     * When needsMoreChildren returns true, the editor opens with no child data and modify mode
     * off, using the given index as the child id. Otherwise the login prompt is shown.
     */
    private fun onAddChildClick(index: Int) {
        val userControlDataOperator = UserControlDataOperator.getInstance()
        if (userControlDataOperator.needsMoreChildren()) {
            openEditUserInfo(null, index, false)
        } else {
            showLoginPrompt()
        }
    }

    private fun onAddChildClickAt(index: Int) {
        onAddChildClick(index)
    }

    /**
     * Opens the editor with the child's own data and id, with modify mode off.
     */
    private fun onChildClickAt(child: UsercontrolDataNew.ChildData) {
        openEditUserInfo(child, child.childId, false)
    }


    /**
     * Each call creates a new adapter and popup and replaces popupWindow, so only the latest popup
     * can be dismissed later. The popup is anchored at the bottom of the fragment's root view, and
     * a show pingback follows.
     */
    private fun showFamilyPopup() {
        if (AppUtil.isActivityGone(activity)) return
        val familyAdapterPortrait = FamilyAdapterPortrait(activity)
        familyAdapterPortrait.setListener { familyMember ->
            onFamilyMemberSelected(familyMember)
        }
        val popup = FamilyPopup(requireActivity(), familyAdapterPortrait)
        popupWindow = popup
        popup.showAtBottom(view)
        accountHelper.sendShowPingback("family_account")
    }

    /**
     * Copies the family member's profile fields into a new ChildData and opens the editor with
     * modify mode on.
     */
    private fun onFamilyMemberSelected(familyMember: FamilyMember) {
        val childData = UsercontrolDataNew.ChildData().apply {
            // The edited child takes the next free child id, not an id from the family member. The
            // same id is passed as the editor's child id.
            childId = UserControlDataOperator.getInstance().getNextChildId()
            nickname = familyMember.nickname
            birthday = familyMember.birthday
            gender = familyMember.gender
            icon = familyMember.icon
            lastSwitchTime = familyMember.lastSwitchTime
            suid = familyMember.suid
            status = familyMember.status
        }
        openEditUserInfo(childData, UserControlDataOperator.getInstance().getNextChildId(),
            isModifyMode = true
        )
        accountHelper.sendClickPingback("family_account", "edit")
    }

    /**
     * The title text is fixed here rather than read from resources. The decoration is added each
     * time this runs, so calling it twice would stack the bottom offset.
     */
    private fun setupViews() {
        binding.includedLayout.titleBarTitle.text = "账号管理"

        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.isNestedScrollingEnabled = true

        binding.includedLayout.titleBarBack.setOnClickListener { view ->
            onBackClick(view)
        }

        binding.subtitleText.setOnClickListener { view ->
            onExitAccountClick(view)
        }

        binding.titleText.setOnClickListener { view ->
            onBindPhoneClick(view)
        }
    }

    private fun onBackClick(view: View) {
        onBackClicked(view)
    }

    private fun onExitAccountClick(view: View) {
        accountHelper.sendClickPingback("exit_account")
        showLogoutDialog()
    }

    private fun onBindPhoneClick(view: View) {
        CartoonPassportUtils.openAccountPage(context)
        accountHelper.sendClickPingback("iqiyi_account", "bind_phone")
    }

    /**
     * First reports the new child list, then pushes it to the view model, then leaves the page if
     * the login check fails.
     */
    private fun onUserControlData(userControlDataNew: UsercontrolDataNew) {
        accountHelper.reportChildInfo(userControlDataNew.mChildList)
        viewModel.updateChildList(userControlDataNew)
        // 已退出登录时关闭页面
        if (!CartoonPassportUtils.isLoggedIn()) {
            handleBackPress()
        }
    }

    private fun onRefreshRequested() {
        viewModel.setVip(false)
    }

    /**
     * The binding is stored before it is returned, so the field is ready for onViewCreated.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        binding = NotchLayoutBinding.inflate(inflater, parent, false)
        return binding
    }

    /**
     * Undoes the addListener call made in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        UserControlDataOperator.getInstance().removeListener(userControlDataListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage("dhw_account")
        // repeatOnLifecycle cancels the collection when the view drops below STARTED and starts it
        // again on return. Every restart therefore collects again from the flow.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.accountState.collect { state ->
                    withContext(Dispatchers.Main) {
                        applyAccountState(state)
                    }
                }
            }
        }

        // Shows or dismisses the family popup, bound to the view's lifecycle.
        viewModel.vipLiveData.observe(viewLifecycleOwner) { vipFlag ->
            onShowFamilyFlag(vipFlag)
        }

        // A true restricted flag opens the add-child flow.
        viewModel.restrictedLiveData.observe(viewLifecycleOwner) { restrictedFlag ->
            onAddAccountFlag(restrictedFlag)
        }

        // The listener is registered before promptAddChild, and the click handlers are set up
        // after both.
        UserControlDataOperator.getInstance().addListener(userControlDataListener)
        viewModel.promptAddChild()
        setupViews()

        accountHelper.sendShowPingback("iqiyi_account")
        accountHelper.sendShowPingback("kids_account")
    }

    /**
     * Adds space_20dp of bottom spacing under every item, including the last one.
     */
    private class BottomSpaceDecoration(
        private val fragment: AccountManageFragmentPad
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // The dimension is read again for every item on each layout pass.
            val bottomOffset = fragment.resources.getDimensionPixelOffset(R.dimen.space_20dp)
            outRect.bottom = bottomOffset
        }
    }
}
