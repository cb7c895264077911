/*
 * Builds a phone-layout screen with three pager fragments under text tabs. The selected tab is
 * tracked in tabPosition, which defaults to the theme-skin title's index. On each tab change it
 * sends a pingback and dismisses the popup. It also tells the new fragment, if it implements
 * DialogCallback, and clears the notch background. Tab 1 shows a popup tip to non-VIP users. VIP
 * users get a buy dialog once per install, and which dialog depends on a rebuild flag and screen
 * size. The payment helper matches the other decorations screen, and applyBackgroundImage does
 * nothing here.
 */
package com.velreren.video.child.vipdecorations

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.player.dialog.LoginChecker
import app.player.dialog.TextPopupWindow
import app.pingback3.PingbackHelper
import app.mode.PrefsStore
import app.ui.binding.SingleTextBinding3
import app.ui.binding.TabPagerBinding2
import app.util6.DeviceUtils2
import app.util6.FragmentListAdapter
import app.util6.AppUtil
import app.util6.NetworkUtils2
import app.util6.TextHelper
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pay.VipPayLauncher
import app.globals.AppContext
import org.velreren.basecore.card.model.Page
import vipdialog.VipDialogHelper
import vipcard.DialogCallback
import vipcard.VipDialog
import vipcard.VipThemeFragment
import vipcard.VipCardFragment3
import vipcard.ThemeSkinPhoneFragment

@Suppress("DEPRECATION")
class VipDecorationsNPhoneActivity() : BaseNewActivity() {
    private var vipDialog: VipDialog? = null
    private lateinit var binding: TabPagerBinding2
    private var popupWindow: TextPopupWindow? = null
    private var pageName: String? = null
    /**
     * Index of the selected tab, 0 to 2, used to index fragments and to choose the tip and
     * pingback.
     */
    private var tabPosition = 0
    /**
     * The order must match tabTitles, because updateSelectedTab uses tabPosition as an index into
     * this list.
     */
    private var fragments = ArrayList<BaseFragmentWithoutBinding>()
    private val tabTitles = arrayOf("会员卡面", "头像挂件", "主题皮肤")
    /**
     * Makes showVipTips act at most once per activity instance. It becomes true only after the tab
     * 1 branch runs.
     */
    private var dialogShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        pageName = "todo_babel"
        setRpage(pageName)
        // Finds the third title, so the default is 2. That default is used both when the extra is
        // missing and when there is no intent.
        val position = tabTitles.indexOfFirst { s: String -> s == "主题皮肤" }
        tabPosition = intent?.getIntExtra("TabPos", position) ?: position
        initView()
        PingbackHelper.sendBlock(babelStatics3, "list")
    }

    private fun initView() {
        binding.topImage.setOnClickListener { view -> playFadeOutAndBack(view) }
        binding.title.paint.isFakeBoldText = true

        // The fragments are added before setupViewPager, because the adapter wraps this list.
        fragments.add(VipThemeFragment())
        fragments.add(VipCardFragment3())
        fragments.add(ThemeSkinPhoneFragment())
        setupViewPager()
        showVipTips()
    }

    private fun updateSelectedTab() {
        // Needs tabPosition within fragments, which holds because tabs and fragments are both
        // three.
        val fragment = fragments[tabPosition]
        // Only fragments that implement DialogCallback are told about the switch, through
        // onResult(0).
        if (fragment is DialogCallback) {
            (fragment as DialogCallback).onResult(0)
        }
        // Guards the lateinit binding before clearing the notch layout background.
        if (::binding.isInitialized) {
            binding.notchLayout.background = null
        }
    }

    private fun setupViewPager() {
        binding.pager.also {
            // Swiping is off, so pages change only through tabs or currentItem.
            it.setSwipeEnabled(false)
            it.offscreenPageLimit = 1
            val adapter = FragmentListAdapter(
                supportFragmentManager,
                fragments
            )
            it.adapter = adapter
            // Tabs and the listener are created before currentItem is set. Because of this, the
            // automatic selection of the first added tab happens before the listener exists and
            // leaves tabPosition untouched.
            setupTabs()
            it.currentItem = tabPosition
        }
    }


    private fun setupTabs() {
        // setupWithViewPager fills tabs from the adapter. removeAllTabs clears them so the custom
        // tabs below replace them.
        binding.tabs.setupWithViewPager(binding.pager)
        binding.tabs.removeAllTabs()
        for (i in tabTitles.indices) {
            // If newTab throws, the method returns early without the remaining tabs or the
            // listener.
            val tab = try {
                binding.tabs.newTab()
            } catch (npe: NullPointerException) {
                npe.printStackTrace()
                return
            }
            tab.setCustomView(createTabView(tabTitles[i]))
            binding.tabs.addTab(tab)
        }
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A selection equal to the stored position is ignored, so the currentItem call
                // made during setup triggers no pingback.
                if (tabPosition != tab.getPosition()) {
                    dismissPopup()
                    tab.getCustomView()?.let {
                        tabPosition = tab.getPosition()
                        // Runs after tabPosition is updated, so the callback reaches the newly
                        // selected fragment.
                        updateSelectedTab()
                        when (tabPosition) {
                            0 -> {
                                PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(
                                        babelStatics3,
                                        "widgetslist",
                                        "vipcard"
                                    )
                                )
                            }

                            1 -> {
                                PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(
                                        babelStatics3,
                                        "widgetslist",
                                        "widgets"
                                    )
                                )
                                // Only tab 1 rechecks tips. showVipTips ignores other positions.
                                showVipTips()
                            }

                            2 -> {
                                PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(
                                        babelStatics3,
                                        "skin",
                                        "skin"
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // Unlike the other decorations screen, bold text is never removed, so every tab stays
            // bold.
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun showVipTips() {
        if (!dialogShown) {
            when (tabPosition) {
                1 -> {
                    // Non-VIP branch: sends a pingback and anchors a popup tip on tab 1's custom
                    // view.
                    if (!CartoonPassportUtils.isVipUser()) {
                        PingbackHelper.sendBlock(babelStatics3, "widgetslist")
                        val tab = binding.tabs.getTabAt(1)
                        showPopupTip(tab?.customView, "开通会员，挂件随心换！", true)
                    } else {
                        // A stored flag keeps the VIP dialog to one showing across launches.
                        // Returning here leaves dialogShown false.
                        if (PrefsStore.get(
                                AppContext.getContext(),
                                "VIP_DECORATIONS_DIALOG",
                                false
                            ) as Boolean
                        ) {
                            return
                        }
                        // When the rebuild flag is on and the screen is not large, a buy dialog
                        // titled with the user's VIP level is shown. Otherwise a VipDialog is
                        // shown.
                        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                            val message =
                                context.getString(R.string.vip_super_dialog_title_1, CartoonConstants.USER_VIP_LEVEL)
                            PingbackHelper.sendBlock(babelStatics3, "dhw_buyvip")
                            VipDialogHelper.showBuyVipDialog(
                                supportFragmentManager, context,
                                message
                            ) { }
                        } else {
                            vipDialog = VipDialog(context, babelStatics3)
                            vipDialog!!.show()
                        }
                        // The flag is stored whichever dialog was shown.
                        PrefsStore.put(
                            AppContext.getContext(),
                            "VIP_DECORATIONS_DIALOG",
                            true
                        )
                    }
                    dialogShown = true
                }
            }
        }
    }

    private fun dismissPopup() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
    }

    private fun createTabView(tabName: String): View {
        // Inflates a single-text layout for each tab. The root view becomes the tab's custom view.
        val tabViewNBinding = SingleTextBinding3.inflate(LayoutInflater.from(context))
        val tabView = tabViewNBinding.textView
        // With "a,b", only "b" is shown. A title without a comma is shown whole.
        val token = tabName.split(",".toRegex()).toTypedArray()
        tabView.text  = if(token.size>1) token[1] else token[0]
        tabView.paint.isFakeBoldText = true
        return tabViewNBinding.root
    }

    private fun showPopupTip(
        anchor: View?,
        message: String,
        flag: Boolean
    ) {
        // Skipped when the activity is gone or tab 1 has no custom view.
        if (AppUtil.isActivityGone(this) || anchor == null) {
            return
        }
        // Posted to run after the anchor's pending layout. The check is repeated inside because
        // another popup may have opened.
        anchor.post {
            if (context == null || popupWindow != null && popupWindow!!.isShowing) {
                return@post
            }
            popupWindow = TextPopupWindow(context as Activity, R.layout.vip_popup_window, babelStatics3)
            popupWindow?.bindText(R.id.tvPopupTip, message)
            popupWindow!!.setFocusable(false)
            popupWindow!!.setOutsideTouchable(false)
            // The flag only decides whether the popup animation style is applied.
            if (flag) {
                popupWindow!!.setAnimationStyle(R.style.popup_anim)
            }
            popupWindow!!.showAtAnchor(anchor, 80, 0 or 0x00000011)
        }
    }

    fun startPayment(fcCode: String) {
        // When offline, only the network dialog is shown.
        if (NetworkUtils2.isNetworkOff()) {
            LoginChecker.showNetworkDialog(context, babelStatics3, false)
            return
        }
        // If either account check is true, the security dialog replaces payment.
        if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
            LoginChecker.showSecurityDialog(context)
        } else {
            var defaultVipFc = fcCode
            // A built-in code is used when TextHelper.isNullString reports fcCode as empty.
            if (TextHelper.isNullString(fcCode)) defaultVipFc = "88969329beed79d2"
            VipPayLauncher.launchVipPay(context, "", "", defaultVipFc)
        }
    }

    fun applyBackgroundImage(currentPage: Page) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the popup and any VipDialog when the activity is destroyed.
        dismissPopup()
        if (vipDialog?.isShowing == true) {
            vipDialog!!.dismiss()
        }
    }

    companion object
}
