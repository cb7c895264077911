/*
 * Shows a vertical list of decoration cards under a header panel holding the user's avatar, the
 * chosen widget and an action button. onViewCreated builds the list, adds the header, registers on
 * the event bus and adds a user-data listener. Each user-data update redraws the header and calls
 * requestWidgets(false). From that list response, the first card supplies the header widget and
 * the rest fill the adapter. An event with limit 4254 picks a widget, and tapping the button
 * either starts payment or saves that widget's code, which stores the pendant URL and posts it
 * with limit 4255.
 */
package vipcard

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.card.parser.ParserHolder
import app.log5.ListUtils
import app.player.dialog.LoginChecker
import app.ads.CartoonApi
import app.pingback3.PingbackHelper
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.PortraitUtil
import app.util6.TextHelper
import app.ui.binding.InfoPanelBinding
import app.ui.binding.RelativeRecyclerBinding
import lanmetra.RequestParams
import com.norvabex.cupid.R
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
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

class VipCardFragment3 : BaseFragmentWithoutBinding(), View.OnClickListener, DialogCallback {
    /**
     * Assigned in createBinding, which must run before setupViews touches it; onResult checks
     * isInitialized because it can be called before that.
     */
    private lateinit var binding: RelativeRecyclerBinding
    private var adapter: BaseNewRecyclerAdapter<Card>? = null

    /**
     * Inflated separately from the list; its root becomes the adapter's header view.
     */
    private lateinit var userInfoBinding: InfoPanelBinding
    /**
     * Holds the list response minus its first card; when offline, requestWidgets shows the empty
     * view if this is still empty.
     */
    private var cards: MutableList<Card>? = null
    /**
     * Assigned in onViewCreated and removed in onDestroyView, so it must exist before the view is
     * destroyed.
     */
    private lateinit var childListener: UserControlDataOperator.UserDataChangeListener
    /**
     * Widget shown in the header, set from the first card of a list response or from a 4254 event;
     * its is_widgetid is sent when saving.
     */
    private var widget: _B? = null
    private val pingbackPage = "vipcard-new"

    override fun getLayoutResId(): Int {
        return R.layout.item_vibcard_layout
    }

    private fun setupViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        adapter = BaseNewRecyclerAdapter(getContext(), 1, babelStatics2.rseat)
        binding.recyclerView.setAdapter(adapter)

        // Clears any fling listener, so flings use the RecyclerView's default scrolling.
        binding.recyclerView.setOnFlingListener(null)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Position 0 is the header: it gets no extra offset, while every later card is
                // pushed down by p50.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = resources.getDimensionPixelOffset(R.dimen.p50)
                    return
                }
                outRect.left = 0
            }
        })
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the header spans the list
        // width.
        userInfoBinding.getRoot().setLayoutParams(RecyclerView.LayoutParams(-1, -2))
        adapter?.addHeaderView(userInfoBinding.getRoot(), true)

        userInfoBinding.timeText.setOnClickListener(this)

        // 初始化用户数据
        val operator = UserControlDataOperator.getInstance()
        // When no user data exists yet, the header stays as inflated and no request is made until
        // the listener fires.
        val userData = operator.userData
        userData?.let { updateUserInfo(it.clone().mCurrentChild) }

        // nameText is only visible while logged out, and onLoginClick does nothing once the user
        // is logged in.
        userInfoBinding.nameText.setOnClickListener({ view -> onLoginClick(view) })
    }

    private fun onLoginClick(view: View) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(getContext(), PingbackHelper.cloneWithPageAndBlock(babelStatics, "skin", "skin"))
        }
    }

    /**
     * Network branch runs only when isNetworkAvailable() is true; otherwise it falls to the
     * cached cards check. With save, the server stores the widget code; without it, it returns the
     * card list.
     */
    private fun requestWidgets(save: Boolean, id: String = "") {
        if (NetworkUtils2.isNetworkAvailable()) {
            showLoading(true)
            val params = RequestParams<String>()
            // For example, a save with id "x" builds base + ct_page_phone/vip_box + default params
            // + "&option=save&code=x"; a list request ends in "&option=list" and has no code.
            val url = StringBuffer(CartoonApi.baseUrl())
            url.append("ct_page_phone/vip_box")
            UrlParamBuilder.appendDefaultParams(url)
            url.append("&option=").append(if (save) "save" else "list")
            if (save) {
                url.append("&code=").append(id)
            }
            params.setUrl(url.toString())
            CartoonRequestManager.getInstance()
                .send(requestTag, params, object : ResponseCallback<String> {
                    override fun onSuccess(statusCode: Int, body: String?) {
                        // showEmptyView also turns loading off, so every exit path clears the
                        // spinner.
                        if (AppUtil.isActivityGone(getActivity()) || body == null) {
                            showEmptyView()
                            return
                        }
                        showLoading(false)
                        if (save) {
                            val `object` = JSONObject(body)
                            // The save applies only when resultCode matches "A00000" and a widget
                            // is selected; any other case falls through to the empty view.
                            if (TextUtils.equals("A00000", `object`.optString("resultCode"))) {
                                widget?.let {
                                    // A missing icon becomes "", and any value
                                    // TextHelper.isNullString rejects is stored as the text
                                    // "null". This keeps the shared constant from being left
                                    // blank.
                                    CartoonConstants.ICON_HEAD_PENDANT_URL = it.getStrOtherInfo("widget_icon") ?: ""
                                    if (TextHelper.isNullString(CartoonConstants.ICON_HEAD_PENDANT_URL)) {
                                        CartoonConstants.ICON_HEAD_PENDANT_URL = "null"
                                    }
                                    // Sends the new pendant URL to other subscribers under limit
                                    // 4255, then redraws the header as the widget in use.
                                    val build = ParamBuilder<String>()
                                        .setLimit(4255)
                                        .setValue(CartoonConstants.ICON_HEAD_PENDANT_URL)
                                    EventBusUtils.post(build)
                                    showWidget(widget, true)
                                    return
                                }
                            }
                            showEmptyView()
                            return
                        }
                        val page: Page? = ParserHolder.getInstance().parsePage(body)
                        if (page == null || ListUtils.isEmpty(page.cards)) {
                            showEmptyView()
                            return
                        }
                        // page.cards is passed on without copying, so applyCards removes the first
                        // card from the parsed page itself.
                        val toList: MutableList<Card> = page.cards
                        applyCards(toList)
                        val activity = getActivity()
                        // Only VipDecorationsNPhoneActivity takes a background from the page;
                        // other host activities are left unchanged.
                        if (activity is VipDecorationsNPhoneActivity) {
                            activity.applyBackgroundImage(page)
                        }
                    }

                    override fun onFail(httpCode: Int, error: Any?) {
                        showEmptyView()
                    }
                })
            return
        }
        // Offline path: with no cards loaded the empty view shows; otherwise LoginChecker.check
        // runs with babelStatics2.
        if (ListUtils.isEmpty(cards)) {
            showEmptyView()
        } else {
            LoginChecker.check(getContext(), babelStatics2)
        }
    }

    private fun applyCards(toList: MutableList<Card>) {
        // The first card feeds the header, not the list. A page of 4 cards leaves 3 in the
        // adapter, and the first bItem of the removed card becomes widget.
        val remove = toList.removeAt(0)
        if (!ListUtils.isEmpty(remove.bItems)) {
            widget = remove.bItems[0]
            showWidget(widget, true)
        }

        cards = toList
        // listLayout is the empty-state view, hidden once cards arrive.
        binding.listLayout.setVisibility(View.GONE)
        adapter?.setData(cards)
    }

    private fun showEmptyView() {
        showLoading(false)
        binding.listLayout.setVisibility(View.VISIBLE)
    }

    /**
     * equal means this widget is the one currently in use.
     */
    private fun showWidget(widget: _B?, equal: Boolean) {
        if (widget == null) {
            return
        }
        if (!ListUtils.isEmpty(widget.meta)) {
            userInfoBinding.titleText.setText(widget.meta[0].text)
        }
        userInfoBinding.vipHead.setPendantUrl(widget.getStrOtherInfo("widget_icon"))
        // Selected when is_free is "0" or the user is VIP. This state picks the vip_renew or
        // vip_open text and decides whether onClick pays or saves.
        userInfoBinding.timeText
            .setSelected(
                "0" == widget.getStrOtherInfo("is_free") || CartoonPassportUtils.isVipUser()
            )
        userInfoBinding.countText.setText(
            getResources()
                .getString(if (userInfoBinding.timeText.isSelected()) R.string.vip_renew else R.string.vip_open)
        )
        // In use: the green "使用中" badge is shown and the count is hidden. Otherwise the yellow
        // "立即使用" badge is shown and the count stays visible.
        if (equal) {
            userInfoBinding.timeText.setTextColor(getResources().getColor(R.color.white))
            userInfoBinding.timeText.setText("使用中")
            userInfoBinding.timeText.setBackground(
                getResources().getDrawable(R.drawable.shape_round_29c95f_corner_soild)
            )
            userInfoBinding.countText.setVisibility(View.INVISIBLE)
        } else {
            userInfoBinding.timeText
                .setTextColor(getResources().getColor(R.color.text_vipCard_time))
            userInfoBinding.timeText.setText("立即使用")
            userInfoBinding.timeText
                .setBackground(getResources().getDrawable(R.drawable.shape_yellow_corner_soild))
            userInfoBinding.countText.setVisibility(View.VISIBLE)
        }
        // Padding is set after setBackground, because changing the background can reset a view's
        // padding.
        userInfoBinding.timeText.setPadding(
            0,
            getResources().getDimensionPixelOffset(R.dimen.p15),
            0,
            getResources().getDimensionPixelOffset(R.dimen.p15)
        )
    }

    /**
     * Logged out, only the yellow login prompt shows. Logged in, title, time and count show, plus
     * the VIP level icon when its URL is set.
     */
    private fun updateUserInfo(data: UsercontrolDataNew.ChildData?) {
        PortraitUtil.bindChildInfo(null, null, userInfoBinding.vipHead, data)
        if (!CartoonPassportUtils.isLoggedIn()) {
            val res = getContext()?.resources
            // Without a context nothing changes for the logged-out layout, but the list request
            // below still runs.
            if (res != null) {
                userInfoBinding.titleText.setPadding(
                    res.getDimensionPixelSize(R.dimen.p30),
                    res.getDimensionPixelSize(R.dimen.p69),
                    res.getDimensionPixelSize(R.dimen.p30),
                    res.getDimensionPixelSize(R.dimen.p69)
                )
                userInfoBinding.titleText.setBackground(res.getDrawable(R.drawable.shape_yellow_corner_soild))
                userInfoBinding.nameText.setVisibility(View.VISIBLE)
                userInfoBinding.coverImage.setVisibility(View.GONE)
                userInfoBinding.titleText.setVisibility(View.GONE)
                userInfoBinding.timeText.setVisibility(View.GONE)
                userInfoBinding.countText.setVisibility(View.INVISIBLE)
            }
        } else {
            userInfoBinding.titleText.setPadding(0, 0, 0, 0)
            userInfoBinding.titleText.setBackground(null)
            userInfoBinding.nameText.setVisibility(View.GONE)
            userInfoBinding.titleText.setVisibility(View.VISIBLE)
            userInfoBinding.timeText.setVisibility(View.VISIBLE)
            userInfoBinding.countText.setVisibility(View.VISIBLE)
            if (!TextHelper.isNullString(CartoonConstants.ICON_VIP_LEVEL_URL)) {
                userInfoBinding.coverImage.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL)
                userInfoBinding.coverImage.setVisibility(View.VISIBLE)
            } else {
                userInfoBinding.coverImage.setVisibility(View.GONE)
            }
        }
        // Every user-data change, including the first, reloads the widget list.
        requestWidgets(false)
    }

    /**
     * Loading is driven by user-data updates instead of onResume.
     */
    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun handleEventMessage(message: ParamBuilder<_B?>) {
        // Only limit 4254 is handled; other ParamBuilder events posted on the bus are ignored
        // here.
        if (message.getLimit() == 4254) {
            widget = message.getValue()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics2, "widgetslist",
                    widget?._id ?: ""
                )
            )
            // equal compares the stored pendant URL with the widget icon. For example, "a.png"
            // against "a.png" gives the in-use style, and anything else gives the "立即使用" style.
            showWidget(
                widget,
                TextHelper.contentEquals(
                    CartoonConstants.ICON_HEAD_PENDANT_URL,
                    widget?.getStrOtherInfo("widget_icon") ?: ""
                )
            )
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            if (it.getId() == R.id.timeText) {
                // An unselected button starts payment in either host activity; a selected one
                // saves the widget code. The save pingback is sent in both cases.
                if (!it.isSelected()) {
                    val activity = getActivity()
                    if (activity is VipDecorationsActivity) {
                        activity.startPayment("b3c325a549cb5df2")
                    } else if (activity is VipDecorationsNPhoneActivity) {
                        activity.startPayment("b3c325a549cb5df2")
                    }
                } else {
                    requestWidgets(true, widget?.getStrOtherInfo("is_widgetid") ?: "")
                }
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        babelStatics2, "widgetslist", "save"
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reverses the registrations made in onViewCreated, so events and user-data changes stop
        // reaching this fragment's destroyed views.
        EventBusUtils.unregister(this)
        val operator = UserControlDataOperator.getInstance()
        operator.removeListener(childListener)
    }

    override fun onResult(index: Int) {
        if (::binding.isInitialized) {
           // Scrolls to the adapter position given, and the header counts as position 0.
           binding.recyclerView.scrollToPosition(index)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Registered after setupViews, so handleEventMessage never runs before the header binding
        // is ready.
        EventBusUtils.register(this)
        setPingbackPage(pingbackPage)
        PingbackHelper.sendBlock(babelStatics2, "widgetslist")
        childListener = object : UserControlDataOperator.UserDataChangeListener {
            override fun onDataChanged(userData: UsercontrolDataNew?) {
                if (userData != null) {
                    updateUserInfo(userData.clone().mCurrentChild)
                }
            }
        }

        val operator = UserControlDataOperator.getInstance()
        operator.addListener(childListener)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): ViewBinding {
        // Only binding's root is returned as the fragment view; userInfoBinding's root is attached
        // later as the list header.
        binding = RelativeRecyclerBinding.inflate(inflater)
        userInfoBinding = InfoPanelBinding.inflate(inflater)
        return binding
    }


}
