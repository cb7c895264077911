/*
 * Builds a screen that pages through three fragments, each paired with a text tab, and tracks
 * which tab is selected in tabPosition. onCreate reads the starting tab from the intent before
 * initView, because both the pager setup and showVipTips read tabPosition. Changing tabs sends a
 * pingback, dismisses any popup tip and moves the bold text to the new tab. On tab 1, a non-VIP
 * user gets a popup tip, and a VIP user gets a VipDialog once per install. Public helpers launch
 * payment and size the top background from a Page.
 */
package com.velreren.video.child.vipdecorations

import android.app.Activity
import android.graphics.PointF
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.player.dialog.LoginChecker
import app.player.dialog.TextPopupWindow
import app.pingback3.PingbackHelper
import app.ui.binding.TabPagerBinding
import app.util6.AppUtil
import app.util6.DeviceUtils2
import app.util6.FragmentListAdapter
import app.util6.NetworkUtils2
import app.util6.ScreenUtils
import app.util6.TextHelper
import app.mode.PrefsStore
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pay.VipPayLauncher
import com.velreren.video.child.view.FontTextView
import app.globals.AppContext
import org.velreren.basecore.card.model.Page
import vipcard.ThemeSkinFragment
import vipcard.VipCardFragment
import vipcard.VipCardFragment2
import vipcard.VipDialog

class VipDecorationsActivity() : BaseNewActivity() {
    private var vipDialog: VipDialog? = null
    private lateinit var binding: TabPagerBinding
    private var popupWindow: TextPopupWindow? = null
    private var pageName: String? = null
    /**
     * Index of the selected tab, 0 to 2. It is set from the intent, updated only by onTabSelected,
     * and read by the pager setup and showVipTips.
     */
    private var tabPosition = 0
    /**
     * The order must match tabTitles, because pager page i is shown under tab i.
     */
    private var fragments = ArrayList<BaseFragmentWithoutBinding>()
    private val tabTitles = arrayOf("会员卡面", "头像挂件", "主题皮肤")
    /**
     * Makes showVipTips act at most once per activity instance. It becomes true only when the tip
     * or dialog branch for tab 1 runs.
     */
    private var dialogShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pageName = "vipcard_new"
        setRpage(pageName)
        // The default of 0 applies when the "TabPos" extra is missing. The 2 is used only when
        // there is no intent at all.
        tabPosition = intent?.getIntExtra("TabPos", 0) ?: 2
        initView()
        PingbackHelper.sendBlock(babelStatics3, "list")
    }

    private fun initView() {
        binding.icon.setOnClickListener { view -> playFadeOutAndBack(view) }

        // The fragments are added before setupViewPager, because the adapter is built over this
        // list.
        fragments.add(VipCardFragment())
        fragments.add(VipCardFragment2())
        fragments.add(ThemeSkinFragment())
        setupViewPager()
        showVipTips()
    }

    private fun setupViewPager() {
        binding.viewPager.also {
            // Swiping is off, so pages change only through tab taps or currentItem.
            it.setSwipeEnabled(false)
            it.offscreenPageLimit = 1
            val adapter = FragmentListAdapter(
                supportFragmentManager,
                fragments
            )
            it.adapter = adapter
            // Tabs are built after the adapter is set and before currentItem is set. The selection
            // listener is added after the tabs, so the automatic selection of the first added tab
            // does not overwrite tabPosition before it is applied here.
            setupTabs()
            it.currentItem = tabPosition
        }
    }


    private fun setupTabs() {
        // setupWithViewPager fills tabs from the adapter. removeAllTabs then clears them so the
        // custom-view tabs below replace them.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.removeAllTabs()
        for (i in tabTitles.indices) {
            // If newTab throws, setupTabs returns early. The remaining tabs and the selection
            // listener are then never added.
            val tab = try {
                binding.tabLayout.newTab()
            } catch (npe: NullPointerException) {
                npe.printStackTrace()
                return
            }
            val tabView = createTabView(tabTitles[i])
            // The tag equals the tab index, so the listener can find this view again with
            // findViewWithTag(position).
            tabView.tag = i
            tab.setCustomView(tabView)
            binding.tabLayout.addTab(tab)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A selection that matches the stored position is ignored. Example: setting
                // currentItem to tabPosition during setup changes nothing here.
                if (tabPosition != tab.getPosition()) {
                    dismissPopup()
                    tab.getCustomView()?.let {
                        tabPosition = tab.getPosition()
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
                                // Only tab 1 rechecks tips, since showVipTips acts only when
                                // tabPosition is 1.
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
                        // findViewWithTag also checks the view itself, so the custom view is found
                        // when its tag equals the position.
                        val tabView = it.findViewWithTag<View>(tab.getPosition())
                        if (tabView != null) {
                            (tabView as TextView).paint.isFakeBoldText = true
                        }
                    }
                }
            }

            // Every tab starts bold from createTabView and loses bold only when it is unselected.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.getCustomView()?.let {
                    val position: Int
                    position = tab.getPosition()
                    val tabView = it.findViewWithTag<View>(position)
                    if (tabView != null) {
                        (tabView as TextView).paint.isFakeBoldText = false
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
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
                        val tab = binding.tabLayout.getTabAt(1)
                        showPopupTip(tab?.customView, "开通会员，挂件随心换！", true)
                    } else {
                        // A stored VIP_DECORATIONS_DIALOG flag keeps the dialog to one showing
                        // across launches. Returning here leaves dialogShown false.
                        if (PrefsStore.get(
                                AppContext.getContext(),
                                "VIP_DECORATIONS_DIALOG",
                                false
                            ) as Boolean
                        ) {
                            return
                        }
                        vipDialog = VipDialog(context, babelStatics3)
                        vipDialog!!.show()
                        PrefsStore.put(
                            AppContext.getContext(),
                            "VIP_DECORATIONS_DIALOG",
                            true
                        )
                    }
                    // Reached after the popup branch or after showing the dialog.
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

    private fun createTabView(tabName: String): FontTextView {
        val tabView = FontTextView(context)
        // Splits on commas and shows the second part when there is one. Example: "a,b" shows "b".
        // A title without a comma is shown whole.
        val token = tabName.split(",".toRegex()).toTypedArray()
        tabView.text  = if(token.size>1) token[1] else token[0]
        val text = tabView.paint
        text.isFakeBoldText = true
        tabView.setTextColor(context.resources.getColorStateList(R.color.color_080808_222222))
        // Text size is in pixels, taken from dp_27 on large screens and from dp_38 otherwise.
        if (DeviceUtils2.isLargeScreen()) {
            tabView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.dp_27).toFloat()
            )
        } else {
            tabView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.dp_38).toFloat()
            )
        }
        return tabView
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
        // another popup may have opened in the meantime.
        anchor.post {
            if (context == null || popupWindow != null && popupWindow!!.isShowing) {
                return@post
            }
            // A new window is created each time, replacing the previous reference.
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
        // If either account check is true, the security dialog is shown instead of payment.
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
        val imageUrl: String
        // The pad key is used on large screens. Both lookups default to "", and !! throws if the
        // lookup still returns null.
        imageUrl = if (DeviceUtils2.isLargeScreen()) {
            currentPage.getKvpairValue("back_ground_img_pad", "")!!
        } else {
            currentPage.getKvpairValue("back_ground_img", "")!!
        }
        val params = binding.topBackground.layoutParams as RelativeLayout.LayoutParams

        // Height is a third of screen height and width is 20 times that. Example: a 2400 px screen
        // gives 800 px high and 16000 px wide.
        params.height = ScreenUtils.getInstance().getScreenHeight() / 3
        params.width = (params.height * 20F).toInt()
        binding.topBackground.setFocusPoint(PointF(1F, 1F))
        binding.topBackground.layoutParams = params
        binding.topBackground.setImageUrl(imageUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the popup and the dialog so no window outlives the activity.
        dismissPopup()
        if (vipDialog?.isShowing == true) {
            vipDialog!!.dismiss()
        }
    }
}
