/*
 * Shows membership theme cards in a horizontal RecyclerView and saves the theme the user picks.
 * requestVipThemes is the single network path. In list mode it parses the page, uses the first
 * card to style the header, sets the remaining cards as adapter data and loads a top background.
 * In save mode it applies the chosen item. A selection arrives as event type 4238 in
 * handleEventMessage, which stores currentItem, marks it in the cards and sends the save; a
 * successful save posts event 4239. Registration with ActionReporter in onCreate is paired with
 * unregistering in onDestroy.
 */
package com.velreren.video.child.activity

import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.HttpCallback
import com.velreren.video.child.httpmanager.HttpManager
import com.velreren.video.child.httpmanager.request.HttpRequest
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.PassportUtils
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.utils.ActionReporter
import com.velreren.video.child.utils.ActivityUtils2
import com.velreren.video.child.utils.ChildInfoBinder
import com.velreren.video.child.utils.ColorUtils
import utils.DeviceUtils
import com.velreren.video.child.utils.EventMessage
import com.velreren.video.child.utils.ScreenUtils
import com.velreren.video.child.utils.StringUtils
import kotlinx.android.synthetic.main.activity_vip_choose_card.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.velreren.basecard.common.utils.CollectionUtils
import org.velreren.basecore.card.parser.PageParser
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import org.velreren.child.tools.CartoonUrlParamTools

/**
 * 切换会员形象页面
 */
class VIPChooseCardActivity : BaseNewActivity() {

    private var adapter: BaseNewRecyclerAdapter<Card>? = null
    /**
     * The cards left after the first one is removed. The same list is given to the adapter and
     * later edited in place by markSelected.
     */
    private var cards: MutableList<Card>? = null
    /**
     * Item from the last 4238 event. The save callback reads it when the response arrives, not
     * when the request was sent.
     */
    private var currentItem: _B? = null
    private var pageName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_choose_card)
        ButterKnife.bind(this)
        pageName = "vipcard-new"
        setPageName(pageName)
        initViews()
        // Initial load in list mode; save mode is only triggered from handleEventMessage.
        requestVipThemes(false)
        ActionReporter.register(this)
        PingbackSender.sendPingback(babelStatics, "list")
    }

    private fun initViews() {
        rv_content.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapter = BaseNewRecyclerAdapter(this@VIPChooseCardActivity, 1191, babelStatics.rpage)
        rv_content.adapter = adapter
        rv_content.a(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every item for which parent.g(view) is non-zero gets a 20dp left gap, and the
                // one returning 0 gets none.
                if (parent.g(view) != 0) {
                    outRect.left = resources.getDimensionPixelOffset(R.dimen.dimen_20dp)
                } else {
                    outRect.left = 0
                }
            }
        })

        val childData = UserControlDataOperator.getInstance().usercontrolData
        if (childData != null) {
            showChildInfo(childData.clone().mCurrentChild)
        }
        iv_vip_back.setOnClickListener { onBackClick(it) }

        val layoutParams = fv_membership_bg.layoutParams
        // 20% wider than the screen, e.g. 1080px gives 1296px.
        layoutParams.width = (ScreenUtils.getInstance().screenWidth * 1.2f).toInt()
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        fv_membership_bg.layoutParams = layoutParams
        fv_membership_bg.setCornerRadius(resources.getDimensionPixelOffset(R.dimen.dimen_8dp))
    }

    fun showChildInfo(childData: UsercontrolDataNew.ChildData) {
        ChildInfoBinder.bind(child_info_name, child_info_age,
                child_vip_info_portrait, childData)
        // When logged out, the name is shown on a padded login background; when logged in, both
        // the padding and the background are cleared.
        if (!PassportUtils.isLogin()) {
            child_info_name.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp))
            child_info_name.setBackground(mContext.resources.getDrawable(R.drawable.setting_user_info_login_bg))
        } else {
            child_info_name.setPadding(0, 0, 0, 0)
            child_info_name.background = null
        }
        // child_info_age is passed to the binder above, but its text is then replaced with the
        // expiry date followed by 到期 (expires).
        child_info_age.text = PassportUtils.getExpireDate() + "到期"
    }

    /** Loads the theme list, or saves the chosen theme when [isToSelected] is true. */
    private fun requestVipThemes(isToSelected: Boolean, code: String? = "") {
        var uri = StringBuffer("http://kids-api.example/")
        uri.append("views_bus/3.0/cartoon/vip_theme")
        CartoonUrlParamTools.appendCommonParams(uri)
        // option and code are joined with '&', so they follow the query that appendCommonParams
        // adds; code is appended as given.
        uri.append("&option=${if (isToSelected) "save" else "list"}")
        if (isToSelected) {
            uri.append("&code=$code")
        }
        setLoading(true)
        val pageRequest = HttpRequest<String>()
        pageRequest.setUrl(uri.toString())
        HttpManager.getInstance().request(requestTag, pageRequest, object : HttpCallback<String?> {
            override fun onSuccess(_id: Int, responseString: String?) {
                // Stops when the activity is no longer valid or the body is null, clearing the
                // loading state first.
                if (ActivityUtils2.isInvalid(this@VIPChooseCardActivity) || responseString == null) {
                    hideLoading()
                    return
                }
                setLoading(false)
                if (isToSelected) {
                    // Save mode: only resultCode A00000 with a non-null currentItem applies the
                    // item's image and base_info_color to the header. Any other result just clears
                    // loading.
                    val resultCode = JSONObject(responseString).optString("resultCode")
                    if (TextUtils.equals("A00000", resultCode) && currentItem != null) {
                        currentItem?.let {
                            fv_membership_bg?.setImageUrl(it.img)
                            child_info_name?.setTextColor(ColorUtils.parseColor(it.getStrOtherInfo("base_info_color")))
                            child_info_age?.setTextColor(ColorUtils.parseColor(it.getStrOtherInfo("base_info_color")))
                            /* Broadcast the newly selected item */
                            ActionReporter.post(EventMessage<_B>().setType(4239).setData(it))
                        }
                    } else {
                        hideLoading()
                    }
                    return
                }
                // List mode: a page that fails to parse or has no cards only clears loading.
                val page = PageParser.getInstance().parse(responseString)
                if (page != null && !CollectionUtils.isEmpty(page.cards)) {
                    applyCards(page.cards)
                    applyBackground(page)
                } else {
                    hideLoading()
                }
            }

            override fun onFail(_id: Int, response: Any?) {
                hideLoading()
            }
        })
    }

    private fun applyCards(pageCards: MutableList<Card>) {
        val npCards = pageCards
        // Removes the first card from page.cards itself, so it is never listed, e.g. 4 cards give
        // 1 header card and 3 list cards, and 1 card gives an empty list. The caller has already
        // checked that the list is not empty.
        val nonPrivilegedCard = npCards.removeAt(0)
        // The header is restyled only when that first card has items, using item 0.
        val isShowRead = !CollectionUtils.isEmpty(nonPrivilegedCard.bItems)
        if (isShowRead) {
            fv_membership_bg?.setImageUrl(nonPrivilegedCard.bItems[0].img)
            child_info_name?.setTextColor(ColorUtils.parseColor(nonPrivilegedCard.bItems[0].getStrOtherInfo("base_info_color")))
            child_info_age?.setTextColor(ColorUtils.parseColor(nonPrivilegedCard.bItems[0].getStrOtherInfo("base_info_color")))
        }
        cards = npCards
        adapter?.setData(cards)
    }

    private fun hideLoading() {
        setLoading(false)
    }

    private fun applyBackground(page: Page) {
        val isPad = DeviceUtils.isPad()
        var background: String? = if (isPad) {
            // Pads read their own key; both lookups pass an empty default.
            page.getKvpairValue("back_ground_img_pad", "")
        } else {
            page.getKvpairValue("back_ground_img", "")
        }
        val params = top_bg.layoutParams as RelativeLayout.LayoutParams
        // Height is a third of the screen and width is twenty times that, e.g. a screen height of
        // 1920 gives 640 by 12800.
        params.height = ScreenUtils.getInstance().screenHeight / 3
        params.width = (params.height * 20f).toInt()
        top_bg.setActualImageFocusPoint(PointF(1f, 1f))
        top_bg.layoutParams = params
        top_bg.setImageUrl(background)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun handleEventMessage(eventMessage: EventMessage<_B>) {
        // Only type 4238 is handled. The save request goes out before currentItem is updated, and
        // the selection is marked without waiting for the save result.
        if (eventMessage.type == 4238) {
            val code = eventMessage.data.getStrOtherInfo("code")
            requestVipThemes(true, code)
            currentItem = eventMessage.data
            markSelected(currentItem?.getStrOtherInfo("code") ?: "")
        }
    }

    private fun markSelected(selectedCode: String) {
        // An empty code changes nothing and leaves earlier marks in place.
        if ((selectedCode == "")) return
        // Each item of every card gets isSelected as the string true or false. Every item whose
        // code equals selectedCode is true, so duplicate codes are all marked. Items without an
        // other map get a new one first.
        cards?.forEach { card ->
            card.bItems.forEach { card ->
                if (!card.hasOtherInfo()) {
                    card.other = HashMap()
                }
                card.putStrOtherInfo("isSelected", if (StringUtils.isEqual(card.getStrOtherInfo("code"), selectedCode)) "true" else "false")
            }
        }
        adapter?.notifyDataChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with ActionReporter.register in onCreate.
        ActionReporter.unregister(this)
    }
}
