/*
 * Shows VIP rights as cards in a horizontal list, split across two radio tabs that map to rights
 * types 1 and 2. Selecting a tab calls loadVipRights, which either reuses that tab's cached cards
 * or requests a page from the server and parses it into cards. selectedRightsType records the tab
 * last asked for, so a response can tell whether it still belongs on screen. Each response is
 * cached in firstTabCards or secondTabCards even when its tab is no longer selected. The bottom
 * button either runs a login check or opens VIP payment, depending on passport state.
 */
package com.velreren.video.child.activity

import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.CartoonApi
import lanmetra.RequestParams
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pay.VipPayLauncher
import app.log5.ListUtils
import app.ui.binding.RadioTabBinding
import app.player.dialog.LoginChecker
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import app.card.parser.ParserHolder
import app.pingback3.PingbackHelper
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import utils.DeviceUtils
import app.util6.ScreenUtils

class VIPRightsIntroActivity : BaseNewActivity(), RadioGroup.OnCheckedChangeListener {

    private lateinit var binding: RadioTabBinding
    private var adapter: BaseNewRecyclerAdapter<Card>? = null
    private var layoutManager: LinearLayoutManager? = null
    private val RPAGE = "dhw_viprights"
    /**
     * Holds 0 until the first tab is checked; onSuccess compares it with the requested type before
     * touching the visible list.
     */
    private var selectedRightsType = 0
    /**
     * These per-tab caches are filled only from non-empty responses, so a failed or empty load is
     * retried the next time that tab is chosen.
     */
    var firstTabCards: List<Card> = mutableListOf()
    var secondTabCards: List<Card> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RadioTabBinding.inflate(layoutInflater)
        setContentView(binding.root)
        babelStatics3.setRseat(RPAGE)

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.setLayoutManager(layoutManager)
        adapter = BaseNewRecyclerAdapter<Card>(this, 1, RPAGE)
        adapter!!.setBabelStatics(babelStatics3)
        binding.recyclerView.setAdapter(adapter)
        binding.icon.setOnClickListener { view: View ->
            playFadeOutAndBack(view)
        }
        PingbackHelper.sendBlock(babelStatics3, "dhw_buyvip")
        // Non-VIP users get the 061 drawable and VIP users the 666 one.
        val resId = if((!CartoonPassportUtils.isVipUser())) R.drawable.vip_intro_v3_shutdown_061 else R.drawable.vip_intro_v3_shutdown_666
        binding.button.setBackgroundResource(resId)
        binding.button.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, "dhw_buyvip"))
            // Accepted agreement or a bound email routes to LoginChecker; otherwise payment opens
            // directly, with empty strings for the first two arguments.
            if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
                LoginChecker.check(context, babelStatics3)
            } else {
                VipPayLauncher.launchVipPay(context,"","","8f1ef6d77b9a73c7")
            }

        }
        // The listener is attached before the first button is checked, so setChecked fires
        // onCheckedChanged and starts the first load.
        binding.radioGroup.setOnCheckedChangeListener(this)
        val radioButton = binding.radioGroup.getChildAt(0) as RadioButton
        radioButton.setChecked(true) // 设置选中第0个RadioButton

    }

    val adapter1: BaseNewRecyclerAdapter<Card>?
        get() = adapter

    /**
     * Undoes the setStatusBarEnabled(true) call made just before a request.
     */
    private fun hideLoading() {
        setStatusBarEnabled(false)
    }

    /**
     * A cache hit returns at once, with no request made and the background left unchanged.
     */
    private fun loadVipRights(vipRightsType:Int) {
        selectedRightsType = vipRightsType
        if (showCachedCards(vipRightsType)) {
            return
        }
        setStatusBarEnabled(true)
        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.getBaseUrl())
        // For type 2 this gives the base URL plus "ct_page/vip_rights_page?vip_type=2", then
        // UrlParamBuilder adds its default parameters.
        url.append("ct_page/vip_rights_page")
        .append("?")
        .append("vip_type=").append(vipRightsType)
        UrlParamBuilder.appendDefaultParams(url)
        params.url=(url.toString())
        CartoonRequestManager.getInstance().send(getActivityId(), params, object : ResponseCallback<String?> {
            override fun onSuccess(activity_id: Int, response: String?) {
                // A response can arrive after the activity has finished, so the views are not
                // updated in that case.
                if (AppUtil.isActivityGone(this@VIPRightsIntroActivity)) {
                    hideLoading()
                    return
                }
                val page:Page?=ParserHolder.getInstance().parsePage(response)
                if(page==null||ListUtils.isEmpty(page.cards)){
                    hideLoading()
                }else {
                    // If the user checks tab 1 and then tab 2 before tab 1's response arrives,
                    // selectedRightsType is 2. Tab 1's cards then go only into firstTabCards, and
                    // the list and background stay as they are.
                    val isSelected = vipRightsType == selectedRightsType
                    if (isSelected) adapter1?.setData(page.cards)
                    if (isSelected) binding.recyclerView.scrollToPosition(0)
                    val cards:MutableList<Card> =page.cards
                    if(vipRightsType==1){
                        firstTabCards=cards
                    }else if(vipRightsType==2){
                        secondTabCards=cards;
                    }
                    if (isSelected) applyBackground(page)
                    setStatusBarEnabled(false)
                }
            }

            override fun onFail(i: Int, response: Any?) {
                hideLoading()
            }
        })
    }


    /**
     * Reads back_ground_img_pad on large screens and back_ground_img elsewhere. Height is a third
     * of the screen height and width is 20 times that, so a 1920 px tall screen gives 640 by
     * 12800.
     */
    private fun applyBackground(page: Page) {
        var bg_img_url: String

        if (DeviceUtils.isLargeScreen()) {
            bg_img_url = page.getKvpairValue("back_ground_img_pad", "")!!
        } else {
            bg_img_url = page.getKvpairValue("back_ground_img", "")!!
        }

        val params = binding.bannerImage.layoutParams as RelativeLayout.LayoutParams
        params.height = ScreenUtils.getInstance().getScreenHeight() / 3
        params.width = (params.height * 20.0f).toInt()
        binding.bannerImage.setFocusPoint(PointF(1.0f, 1.0f))
        binding.bannerImage.setLayoutParams(params)
        binding.bannerImage.setImageUrl(bg_img_url)
    }


    /**
     * Returns true only when the requested type already has cards. The list then scrolls back to
     * the first card.
     */
    private fun showCachedCards(vipRightsType: Int): Boolean {
        if (vipRightsType == 1 && !firstTabCards.isNullOrEmpty()) {
            adapter?.setData(firstTabCards)
            binding.recyclerView.scrollToPosition(0)
            return true
        }
        if (vipRightsType == 2 && !secondTabCards.isNullOrEmpty()) {
            adapter?.setData(secondTabCards)
            binding.recyclerView.scrollToPosition(0)
            return true
        }
        return false
    }

    /**
     * Any other checked id is ignored, so nothing loads for it.
     */
    override fun onCheckedChanged(group:RadioGroup, checkedId:Int) {
        when (checkedId) {
            R.id.dhw_free -> loadVipRights(1)
            R.id.dhw_vip -> loadVipRights(2)
        }
    }

}
