/*
 * Shows the stored login accounts so the user can switch to one or delete some, with
 * SwitchAccountPresenterImpl supplying the list and calling back through the SwitchAccountView
 * methods. The editMode flag is the shared state: setEditMode and resetEditState keep the bottom
 * delete bar, the tip text, the adapter's delete mode and the top-right button label in step.
 * Title, top-right button, loading bar and second verification need a PsdkNewAccountActivity host;
 * with any other host those calls are skipped by null-safe access. onAttach must run before
 * onCreateView, because initViews uses the stored context and attaches the presenter before
 * reading the list; onDestroy detaches it again.
 */
package account.switcher

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean
import com.iqiyi.passportsdk.login.LoginManager
import com.iqiyi.passportsdk.model.UserInfo
import app.util6.ToastUtils
import com.iqiyi.pui.account.PsdkNewAccountActivity
import com.iqiyi.pui.account.change.SwitchItemDecoration
import app.login.verify.LoginVerifyManager
import app.mobile.auth.MobileLoginHelper
import app.monitor.PageTraceHooks
import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.dialog.DialogAfterLoginActivity
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import org.velreren.video.module.event.passport.UserTracker
import app.passport2.PassportBridge
import app.passport2.PassportUtil
import passport.util.PBUtils
import passport.util.PingbackSender
import passport.util.PsdkSwitchLoginManager
import psdk.view.PBmDeleteView
import switchaccount.SwitchAccountPresenterImpl
import switchaccount.SwitchAccountView
import app.ui.verify.SecondVerifyHelper

class SwitchAccountFragment : Fragment(), PBmDeleteView.DeleteCallback, SwitchAccountView {
    /**
     * Assigned in onAttach and read in initViews, so it is set before any view is built.
     */
    private lateinit var mContext: Context
    /**
     * Non-null only when the host is a PsdkNewAccountActivity; every use is null-safe or guarded.
     */
    private var activity: PsdkNewAccountActivity? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var bottomDeleteView: PBmDeleteView
    private lateinit var switchAdapter: AccountListAdapter
    private lateinit var delNotifyTipTv: TextView
    private var userTracker: UserTracker? = null
    /**
     * Change it only through setEditMode or resetEditState, so the bar, tip and button label stay
     * consistent with it.
     */
    private var editMode = false
    private val presenter = SwitchAccountPresenterImpl()

    /**
     * Read from the presenter on each access; initViews copies it with toMutableList, so adapter
     * edits work on a separate list.
     */
    private val accountList: List<PsdkLoginInfoBean>
        get() = presenter.getLoginInfoList()

    /**
     * The top-right label reads "取消" while editing and "管理" otherwise.
     */
    private fun updateManageButton(inEditMode: Boolean) {
        if (inEditMode) {
            activity?.topRightTv?.text = "取消"
        } else {
            activity?.topRightTv?.text = "管理"
        }
    }

    private fun toggleEditMode() {
        setEditMode(!editMode)
    }

    /**
     * bottomDeleteView must be assigned before setBottomDeleteVisible(false), which calls into it,
     * and the presenter is attached before the account list is read. The manage button is shown
     * only for more than one account: with 1 account it is hidden, with 2 it shows "管理".
     */
    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.psdk_switch_recycle)
        bottomDeleteView = view.findViewById(R.id.psdk_switch_bottom_select)
        bottomDeleteView.setCallback(this)
        setBottomDeleteVisible(false)
        delNotifyTipTv = view.findViewById(R.id.psdk_del_notify_tips)
        presenter.attachView(this)
        val accounts = accountList
        switchAdapter = AccountListAdapter(activity, accounts.toMutableList(), presenter)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(SwitchItemDecoration(mContext))
        recyclerView.adapter = switchAdapter
        activity?.topRightTv?.setOnClickListener { onManageClicked() }
        initUserTracker()
        activity?.getTitleView()?.text = "切换账号"
        updateManageVisibility(switchAdapter.getAccountList().size > 1, editMode)
        PingbackSender.sendPingbackNoExtra("switchlg")
    }

    private fun onManageClicked() {
        toggleEditMode()
    }

    /**
     * Refreshes only when both the previous and the current user have a user id and the ids
     * differ, so a change from or to no user does not refresh; the tracker is stopped in
     * onDestroyView.
     */
    private fun initUserTracker() {
        userTracker = object : UserTracker() {
            override fun onCurrentUserChanged(
                previousUser: UserInfo?,
                currentUser: UserInfo?
            ) {
                val newUserId = currentUser?.getLoginResponse()?.userId
                val oldUserId = previousUser?.getLoginResponse()?.userId
                if (newUserId != null && oldUserId != null && oldUserId != newUserId) {
                    presenter.refreshLoginInfos(currentUser)
                }
            }
        }
    }

    /**
     * Hiding also resets the counts to 0 of 0, so the next edit session starts with nothing
     * selected.
     */
    private fun setBottomDeleteVisible(visible: Boolean) {
        if (!visible) {
            bottomDeleteView.updateDeleteState(0, 0, true)
        }
        bottomDeleteView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setDelNotifyVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        delNotifyTipTv.visibility = visibility
    }

    /**
     * Without a top-right view there is nothing to show or hide.
     */
    private fun setManageButtonVisible(visible: Boolean) {
        if (activity?.topRightTv == null) {
            return
        }
        val visibility = if (visible) View.VISIBLE else View.GONE
        activity?.topRightTv?.visibility = visibility
    }

    /**
     * Returns true whenever nobody is logged in. Otherwise it returns false for an empty phone,
     * when prefetch cannot be used, or on any exception; it returns true only when the masked
     * value is non-empty and differs from LoginManager's phone. If the masked value equals the
     * current phone, the result is false and onLoginClicked picks mode 60.
     */
    private fun isOtherAccount(phoneToCheck: String?): Boolean {
        if (!PassportBridge.isLoggedIn()) {
            return true
        }
        if (PBUtils.isNullOrEmpty(phoneToCheck)) {
            return false
        }
        if (!MobileLoginHelper.canUsePrefetch()) {
            return false
        }
        try {
            val prefetchedPhone: String? = PBUtils.maskPhoneNumber("", phoneToCheck)
            val currentPhone: String? = LoginManager.getInstance().phone
            return !PBUtils.isNullOrEmpty(prefetchedPhone) && prefetchedPhone != currentPhone
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Unlike setEditMode(false), this leaves the adapter's delete mode and the button visibility
     * alone; the callers then drive the adapter themselves.
     */
    private fun resetEditState() {
        editMode = false
        setBottomDeleteVisible(false)
        setDelNotifyVisible(false)
        updateManageButton(false)
    }

    /**
     * Leaves edit mode first, then asks the adapter to select the other entries.
     */
    override fun onDeleteSelected() {
        resetEditState()
        switchAdapter.selectAllOthers()
    }

    override fun onDeselectAll() {
        switchAdapter.setAllChecked(false)
    }

    /**
     * With no entry selected it returns early, so edit mode stays open and nothing is deleted.
     */
    override fun onDeleteEmpty() {
        if (switchAdapter.getSelectedCount() == 0) {
            return
        }
        resetEditState()
        switchAdapter.confirmDelete()
    }

    /**
     * Returns true to consume the back press only while editing; otherwise the host handles it.
     */
    fun handleBackPressed(): Boolean {
        if (editMode) {
            setEditMode(false)
            return true
        }
        return false
    }

    /**
     * The manage button is always made visible here, whatever the account count.
     */
    override fun setEditMode(inEditMode: Boolean) {
        editMode = inEditMode
        setBottomDeleteVisible(editMode)
        switchAdapter.setDeleteMode(editMode)
        setManageButtonVisible(true)
        updateManageButton(editMode)
        setDelNotifyVisible(editMode)
    }

    /**
     * The manage button is shown only for more than one account. A pending verify tip is shown
     * once as dialog id 2, and only with a host activity; the stored tip text is then overwritten.
     */
    override fun onAccountsLoaded(accounts: List<PsdkLoginInfoBean>) {
        switchAdapter.updateAccounts(accounts)
        setManageButtonVisible(accounts.size > 1)
        updateManageButton(editMode)
        val verify = LoginVerifyManager
        val currentActivity = activity
        if (verify.hasTips() && currentActivity != null) {
            val bundle = Bundle()
            bundle.putString("DIALOG_MSG", verify.getTips())
            bundle.putInt("DIALOG_ID", 2)
            DialogAfterLoginActivity.show(currentActivity, bundle)
            verify.setTips("")
        }
    }

    /**
     * Unlike setManageButtonVisible, this does not return early when the host has no top-right
     * view.
     */
    fun updateManageVisibility(visible: Boolean, inEditMode: Boolean) {
        activity?.topRightTv?.visibility = if (visible) View.VISIBLE else View.GONE
        updateManageButton(inEditMode)
    }

    override fun hideLoading() {
        activity?.dismissLoadingBar()
    }

    override fun showLoading() {
        activity?.showLoginLoadingBar(null)
    }

    override fun showToast(messageId: Int) {
        ToastUtils.showToast(activity, messageId)
    }

    override fun onSelectAll() {
        switchAdapter.setAllChecked(true)
    }

    /**
     * Enables switch login before anything else; onDestroy disables it again. For code P00950 with
     * a host activity, it clears the last login key and hands off to SecondVerifyHelper, returning
     * if that handled it. Every other case falls through to the lite login page.
     */
    override fun onLoginClicked(code: String?) {
        PsdkSwitchLoginManager.setEnabled(true)
        val isSecondVerifyHandled: Boolean
        if ("P00950" == code) {
            if (activity != null) {
                LoginManager.getInstance().setLastLoginKey("")
                val helper = SecondVerifyHelper(activity!!)
                isSecondVerifyHandled = helper.handleVerifyCode("P00950", "", null)
                if (isSecondVerifyHandled) {
                    return
                }
            }
        }
        // Pingback page and block values are passed on to the lite login page.
        val bundle = Bundle()
        bundle.putString("rpage", "switchlg")
        bundle.putString("block", "switchclick")
        // page action passed to LiteAccountActivity
        val uiMode = when {
            isOtherAccount(PassportUtil.getPhone()) -> 71
            else -> 60
        }
        LiteAccountActivity.show(
            getContext(),
            uiMode,
            bundle
        )
    }

    /**
     * Forwards the adapter's total and selected counts to the delete bar.
     */
    override fun onPositionChanged(count: Int, selectedCount: Int) {
        bottomDeleteView.updateDeleteState(count, selectedCount, true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Hosts of other types leave activity null.
        if (context is PsdkNewAccountActivity) {
            activity = context
        }
    }

    /**
     * The page-creation hook runs before super.onCreate. A phone prefetch with a timeout starts
     * only when prefetch cannot be used yet and mobile login is available for "switchlg".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        PageTraceHooks.onPageCreated(this)
        super.onCreate(savedInstanceState)
        if (!MobileLoginHelper.canUsePrefetch() && MobileLoginHelper.isMobileLoginAvailable(
                getActivity(),
                "switchlg"
            )
        ) {
            MobileLoginHelper.prefetchWithTimeout(
                activity,
                PrefetchCallback(),
                "switchlg",
                true
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a null parent, the XML root's layout params are not applied.
        val view = inflater.inflate(R.layout.psdk_layout_switch_account, null)
        initViews(view)
        return view
    }

    /**
     * Detaching the presenter stops it from calling back into this destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        PsdkSwitchLoginManager.setEnabled(false)
        presenter.detachView()
    }

    /**
     * Stops the user tracker created in initViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        userTracker?.stopTracking()
    }

    override fun onPause() {
        super.onPause()
        PageTraceHooks.onPageResumed(this)
    }

    override fun onResume() {
        PageTraceHooks.onPageStarted(this)
        super.onResume()
        PageTraceHooks.onPageDestroyed(this)
    }

    companion object {
        /**
         * Takes no arguments; all state is built in onAttach and onCreateView.
         */
        fun newInstance(): SwitchAccountFragment {
            return SwitchAccountFragment()
        }
    }
}
