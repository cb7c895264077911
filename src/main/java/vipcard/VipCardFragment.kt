/*
 * Shows a horizontal list of card faces next to a large preview image, along with the current
 * child's info and VIP state. When the view is created, the current child data is bound, and that
 * binding always starts a list request. From the server's page, the first card fills the preview
 * and the remaining cards go to the adapter. When an item is picked, an event with limit 4241
 * arrives: VIP users send a save request and mark the matching code, and non-VIP users are sent to
 * the hosting activity's payment. Listener and EventBus registration happen in onViewCreated and
 * are undone in onDestroy.
 */
package vipcard

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.log5.ListUtils
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper
import app.ui.binding.ProfileBinding
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import org.velreren.basecore.utils.ColorUtil
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.PortraitUtil
import app.util6.ScreenUtils
import app.util6.TextHelper
import lanmetra.RequestParams
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.vipdecorations.VipDecorationsActivity
import com.velreren.video.child.vipdecorations.VipDecorationsNPhoneActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

class VipCardFragment : BaseFragmentWithoutBinding() {
    /**
     * Holds the cards shown in the adapter, which excludes the first card of the page.
     * markSelected walks this list, and an empty list makes offline requests show the empty view.
     */
    private var cards: MutableList<Card>? = null
    private var cardAdapter: BaseNewRecyclerAdapter<Card>? = null
    private var childListener: UserControlDataOperator.UserDataChangeListener? = null
    private lateinit var binding: ProfileBinding
    /**
     * Set only when a VIP user picks an item. The save callback reads it to update the preview
     * after the server confirms.
     */
    private var selectedItem: _B? = null
    private var cardTag = "vipcard-new"

    /**
     * initViews runs first because it uses binding and immediately binds the existing user data,
     * which starts the first request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        EventBusUtils.register(this)
        // Drops the listener from any earlier view of this fragment, so that only one change
        // listener from this fragment stays registered with the shared operator.
        childListener?.also {
            UserControlDataOperator.getInstance().removeListener(it)
        }
        childListener = object : UserControlDataOperator.UserDataChangeListener {
            override fun onDataChanged(data: UsercontrolDataNew?) {
                data?.also {
                    // Each change in user data rebinds the current child from a clone of the data,
                    // and that rebinding fires a new list request.
                    bindChildData(it.clone().mCurrentChild)
                }
            }
        }
        UserControlDataOperator.getInstance().addListener(childListener)
    }

    override fun getLayoutResId(): Int {
        return R.layout.profile
    }

    private fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        cardAdapter = BaseNewRecyclerAdapter<Card>(context, 1200, babelStatics2.rseat)
        binding.recyclerView.adapter = cardAdapter
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The first item gets no left offset, and every later item gets qb_dimens_12 on
                // its left, so the gap appears only between cards.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = resources.getDimensionPixelOffset(R.dimen.qb_dimens_12)
                } else {
                    outRect.left = 0
                }
            }
        })
        // Binds whatever user data already exists without waiting for a change event. This is what
        // triggers the initial card list request.
        UserControlDataOperator.getInstance().userData?.also {
            bindChildData(it.clone().mCurrentChild)
        }

        // 宽度按屏幕尺寸固定，高度自适应
        var mParam = binding.image.layoutParams
        // The width is 1.2 times the screen width, so a 1080 px wide screen gives a 1296 px
        // preview; the height then follows the loaded image.
        mParam.width = (ScreenUtils.getInstance().screenWidth * 1.2f).toInt()
        mParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.image.setLayoutParams(mParam)
        binding.image.setCornersRadius2(resources.getDimensionPixelOffset(R.dimen.qb_dimens_37).toFloat())

        // vip等级
        if (CartoonPassportUtils.isLoggedIn() && !TextHelper.isNullString(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            binding.avatar.setVisibility(View.VISIBLE)
            binding.avatar.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL)
        } else {
            binding.avatar.setVisibility(View.GONE)
        }

        binding.textA.setOnClickListener { v -> onLoginClick(v) }
    }

    /**
     * The click only launches login when the user is logged out. A logged-in user's click does
     * nothing here.
     */
    private fun onLoginClick(view: View) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            PingbackHelper.cloneWithPageAndBlock(babelStatics, "skin", "skin").apply {
                CartoonPassportUtils.launchLogin(context, this)
            }
        }
    }

    /**
     * Takes the first card out of the passed list, which changes the caller's list, and uses that
     * card's first item for the preview image and the text colour from base_info_color. The
     * remaining cards feed the adapter, so a page of 4 cards shows 3 in the list. The list must be
     * non-empty, and requestVipCard checks this before calling.
     */
    private fun bindCards(cards: MutableList<Card>) {
        var card = cards.removeAt(0)
        if (!ListUtils.isEmpty(card.bItems)) {
            binding.image.setImageUrl(card.bItems[0].img)
            binding.textFirst.setTextColor(ColorUtil.parseColor(card.bItems[0].getStrOtherInfo("base_info_color")))
            binding.label.setTextColor(ColorUtil.parseColor(card.bItems[0].getStrOtherInfo("base_info_color")))
        }
        this.cards = cards
        binding.linearBottom.visibility = View.GONE
        cardAdapter?.setData(cards)
    }

    /**
     * Stops the loading indicator and shows the bottom empty layout. This is shared by every
     * failure path.
     */
    private fun showEmptyView() {
        showLoading(false)
        binding.linearBottom.visibility = View.VISIBLE
    }

    /**
     * When offline, a fragment with no cards shows the empty view, and one with cards runs
     * LoginChecker instead. When online, the URL is the base URL, then ct_page/vip_theme, then
     * default params, then &option=list or, when select is true, &option=save&code=<code>. For
     * example, code "abc" ends the URL with "&option=save&code=abc".
     */
    private fun requestVipCard(select: Boolean, code: String = "") {
        when {
            NetworkUtils2.isNetworkOff() -> {
                when {
                    ListUtils.isEmpty(cards) -> showEmptyView()
                    else -> {
                        LoginChecker.check(context, babelStatics2)
                    }
                }
            }
            else -> {
                showLoading(true)
                var requestParam = RequestParams<String>()
                var url = StringBuffer(CartoonApi.getBaseUrl())
                url.apply {
                    append("ct_page/vip_theme")
                    UrlParamBuilder.appendDefaultParams(this)

                    append("&option=")
                    append(if (select) "save" else "list")

                    if (select) {
                        append("&code=").append(code)
                    }
                }

                requestParam.url = url.toString()
                CartoonRequestManager.getInstance().send(requestTag, requestParam, object : ResponseCallback<String> {
                    override fun onSuccess(statusCode: Int, `object`: String?) {
                        // A response that arrives after the activity is gone, or that has a null
                        // body, leads to the empty view instead of updating the UI.
                        if (!AppUtil.isActivityGone(activity) && `object` != null) {
                            showLoading(false)
                            if (select) {
                                val json = JSONObject(`object`)
                                // A save counts as successful only when resultCode equals "A00000"
                                // and an item has been selected. The preview then switches to that
                                // item, and a ParamBuilder with limit 4242 carrying the item is
                                // posted.
                                if (TextUtils.equals("A00000", json.optString("resultCode")) && selectedItem != null) {
                                    selectedItem?.apply {
                                        binding.image.setImageUrl(img)
                                        binding.textFirst.setTextColor(ColorUtil.parseColor(getStrOtherInfo("base_info_color")))
                                        binding.label.setTextColor(ColorUtil.parseColor(getStrOtherInfo("base_info_color")))

                                        var msg = ParamBuilder<_B>().setLimit(4242).setValue(this)
                                        EventBusUtils.post(msg)
                                    }
                                } else {
                                    showEmptyView()
                                }
                            } else {
                                // For a list response, a missing page or one with no cards shows
                                // the empty view. Otherwise the cards are bound, and only the two
                                // decoration activities are asked to apply the page background.
                                val page = ParserHolder.getInstance().parsePage(`object`)
                                if (page == null || ListUtils.isEmpty(page.cards)) {
                                    showEmptyView()
                                } else {
                                    bindCards(page.cards)
                                    when (activity) {
                                        is VipDecorationsActivity -> {
                                            var act = activity as VipDecorationsActivity
                                            act.applyBackgroundImage(page)
                                        }
                                        is VipDecorationsNPhoneActivity -> {
                                            var act = activity as VipDecorationsNPhoneActivity
                                            act.applyBackgroundImage(page)
                                        }
                                    }
                                }
                            }
                        } else {
                            showEmptyView()
                        }
                    }

                    override fun onFail(statusCode: Int, obj: Any?) {
                        showEmptyView()
                    }
                })
            }
        }
    }

    /**
     * Resets the preview to the default drawable and sets the button text, colours and background
     * by login state. The label shows the VIP text only for VIP users. It ends by always
     * requesting the card list, so every login or child change reloads the cards.
     */
    private fun bindChildData(childData: UsercontrolDataNew.ChildData?) {  // 登陆状态变化，子孩子变化，请求数据，显示卡面
        PortraitUtil.bindChildInfo(binding.textFirst, binding.label, binding.headView, childData)
        binding.image.setImageResource(R.drawable.profile_ordinarily)
        if (!CartoonPassportUtils.isLoggedIn()) {
            // 未登录状态
            binding.textFirst.visibility = View.GONE
            binding.textB.setText("默认卡面(非会员)")
            binding.textA.setTextColor(Color.parseColor("#000000"))
            context?.also { ctx ->
                binding.textA.background = ContextCompat.getDrawable(ctx, R.drawable.profile_login_selector)
            }
            binding.textA.setText("立即登录")
        } else {
            binding.textFirst.visibility = View.VISIBLE
            binding.textB.setText("默认卡面")
            binding.textFirst.setPadding(0, 0, 0, 0)
            binding.textFirst.background = null
            binding.textA.setTextColor(Color.parseColor("#ffffff"))
            binding.textA.background = ContextCompat.getDrawable(context!!, R.drawable.profile_used_bg)
            binding.textA.setText("使用中")
        }

        if (CartoonPassportUtils.isVipUser()) {
            binding.label.setText(CartoonPassportUtils.getUserPhone() + "到期")
            binding.headView.refreshVip(true)
        } else {
            binding.label.setText("")
            binding.headView.refreshVip(false)
        }

        requestVipCard(false)
    }

    /**
     * An empty code changes nothing. Otherwise every item of every listed card gets isSelected set
     * to "true" when its code matches and "false" when it does not. Items without an other map get
     * a new one first, and the whole adapter is then refreshed.
     */
    private fun markSelected(code: String) {

        if (code != "") {
            cards?.forEach { card ->
                card.bItems.forEach { cardItem ->
                    cardItem.apply {
                        other = if (hasOtherInfo()) other!! else HashMap<String, String>()
                        putStrOtherInfo("isSelected", if (TextHelper.contentEquals(getStrOtherInfo("code"), code)) "true" else "false")
                    }
                }
            }
            cardAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only limit 4241 is handled, and every other limit is ignored. VIP users send a save request
     * with the item's code. Non-VIP users trigger startPayment on either decoration activity, and
     * any other host does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun handleEventMessage(eventMessage: ParamBuilder<_B>) {
        when (eventMessage.limit) {
            4241 -> {
                if (CartoonPassportUtils.isVipUser()) {
                    eventMessage.value.also {
                        var code = it.getStrOtherInfo("code")
                        requestVipCard(true, code)
                        // When offline, the request above has taken its offline branch, so the
                        // selection is neither stored nor marked.
                        if (NetworkUtils2.isNetworkOff()) return@also
                        selectedItem = it
                        code = it?.getStrOtherInfo("code") ?: ""
                        markSelected(code)
                    }
                } else {

                    when (activity) {
                        is VipDecorationsActivity -> {
                            var act = activity as VipDecorationsActivity
                            act.startPayment("92272f263fd09660")
                        }
                        is VipDecorationsNPhoneActivity -> {
                            var act = activity as VipDecorationsNPhoneActivity
                            act.startPayment("92272f263fd09660")
                        }
                    }
                }
            }
        }
    }

    /**
     * Assigns the lateinit binding. This must run before onViewCreated, because initViews reads
     * the binding.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = ProfileBinding.inflate(inflater, container, false)
        return binding
    }

    /**
     * Loading is driven by bindChildData through the user data listener, not by resuming the
     * fragment.
     */
    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    /**
     * Unregisters from EventBus and removes the change listener, so that neither kind of event
     * reaches this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)

        childListener?.also {
            UserControlDataOperator.getInstance().removeListener(childListener!!)
        }

    }
}
