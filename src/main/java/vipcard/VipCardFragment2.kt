/*
 * Shows a VIP decoration screen: a header with the current child's portrait, name and a pendant
 * status button, plus a horizontal list of decoration cards loaded from the vip_box endpoint.
 * Control runs from onViewCreated through initViews and the user-data listener into
 * updateChildView, which calls fetchWidgets in list mode. setCards then splits the response: the
 * first card's first item becomes widget and fills the header, and the remaining cards go to the
 * adapter. An event with limit 4254 swaps widget and rebinds the header, and tapping the status
 * button either starts payment or sends a save request whose success posts the pendant URL with
 * limit 4255.
 */
package vipcard

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.log5.ListUtils
import app.pingback3.PingbackHelper
import app.player.dialog.LoginChecker
import app.ui.binding.VipProfileBinding
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.PortraitUtil
import app.util6.TextHelper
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

class VipCardFragment2 : BaseFragmentWithoutBinding(), View.OnClickListener {
    private var adapter: BaseNewRecyclerAdapter<Card>? = null
    /**
     * Item shown in the header. setCards sets it from the first card, a 4254 event replaces it,
     * and both the save request and the post-save rebind read it, so a save always acts on
     * whichever item was bound last.
     */
    private var widget: _B? = null
    /**
     * Cards shown in the list, without the header card. When offline, an empty or null value here
     * picks the empty view over the login check.
     */
    private var cards: List<Card>? = null
    private lateinit var binding: VipProfileBinding
    private var pageName = "vipcard-new"
    /**
     * Created in onViewCreated and removed in onDestroy. Reading a lateinit before assignment
     * throws, so onDestroy relies on onViewCreated having run.
     */
    private lateinit var mChildListener: UserControlDataOperator.UserDataChangeListener
    private fun initViews() {
        binding.listView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        adapter = BaseNewRecyclerAdapter<Card>(context, 1, babelStatics2.rseat)
        binding.listView.setAdapter(adapter)
        // Left spacing for every item except the first one
        binding.listView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // getChildAdapterPosition returns -1 for a view with no adapter position, which is
                // not 0, so such a view also gets the px_17 offset.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = resources.getDimensionPixelOffset(R.dimen.px_17)
                } else {
                    outRect.left = 0
                }
            }
        })
        binding.statusText.setOnClickListener(this)
        // A clone of the snapshot is passed on. If no user data exists yet, nothing is fetched
        // until the listener added in onViewCreated fires, because fetchWidgets is reached only
        // through updateChildView or a click.
        val udn: UsercontrolDataNew? = UserControlDataOperator.getInstance().getUserData()
        if (udn != null) {
            updateChildView(udn.clone().mCurrentChild)
        }
        // The tap does something only when logged out. A logged-in user tapping this view gets no
        // action.
        binding.levelText.setOnClickListener(View.OnClickListener { v -> onLoginClick(v) })
    }

    private fun onLoginClick(v: View?) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(
                context,
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics,
                    "skin",
                    "skin"
                )
            )
        }
    }

    /**
     * Switches the header between a logged-out state, where only the level badge is visible, and a
     * logged-in state with name, status and description.
     */
    private fun updateChildView(child: UsercontrolDataNew.ChildData?) {
        PortraitUtil.bindChildInfo(null, null, binding.headView, child)
        if (!CartoonPassportUtils.isLoggedIn()) {
            val context = context
            // When context or resources are null, the logged-out view changes are skipped and the
            // previous visibility stays.
            if (context != null) {
                val resources: Resources? = context.resources
                if (resources != null) {
                    binding.levelText.setPadding(
                        resources.getDimensionPixelSize(R.dimen.px_32),
                        resources.getDimensionPixelSize(R.dimen.px_13),
                        resources.getDimensionPixelSize(R.dimen.px_32),
                        resources.getDimensionPixelSize(R.dimen.px_13)
                    )
                    binding.levelText.setBackground(resources.getDrawable(R.drawable.vip_card_login_level))
                    binding.levelText.setVisibility(View.VISIBLE)
                    binding.avatarImage.setVisibility(View.GONE)
                    binding.nameText.setVisibility(View.GONE)
                    binding.statusText.setVisibility(View.GONE)
                    binding.descText.setVisibility(View.GONE)
                }
            }
        } else {
            binding.levelText.setPadding(0, 0, 0, 0)
            binding.levelText.setBackground(null)
            binding.levelText.setVisibility(View.GONE)
            binding.nameText.setVisibility(View.VISIBLE)
            binding.statusText.setVisibility(View.VISIBLE)
            binding.descText.setVisibility(View.VISIBLE)
            // The level icon is shown only when TextHelper does not treat the constant URL as a
            // null string. Otherwise the avatar is hidden.
            if (!TextHelper.isNullString(CartoonConstants.ICON_VIP_LEVEL_URL)) {
                binding.avatarImage.setImageURI(CartoonConstants.ICON_VIP_LEVEL_URL)
                binding.avatarImage.setVisibility(View.VISIBLE)
            } else {
                binding.avatarImage.setVisibility(View.GONE)
            }
        }
        // Every call refetches in list mode, including each user-data change, so a new child
        // selection reloads the cards.
        fetchWidgets(false, "")
    }

    /**
     * A null item leaves the header unchanged. The pendant flag chooses between the in-use and
     * use-now styles.
     */
    private fun bindWidget(cardItem: _B?, pendant: Boolean) {
        if (cardItem != null) {
            if (!ListUtils.isEmpty(cardItem.meta)) {
                binding.nameText.setText(cardItem.meta.get(0).text)
            }
            binding.headView.setPendantUrl(cardItem.getStrOtherInfo("widget_icon"))
            // Selected when is_free is the string "0" or the user is VIP. The selected state picks
            // the description text and decides whether onClick saves or starts payment.
            binding.statusText.setSelected(
                "0" == cardItem.getStrOtherInfo("is_free") || CartoonPassportUtils.isVipUser()
            )
            binding.descText.setText(
                if (binding.statusText.isSelected) resources.getString(R.string.dj_vip_card_txt1) else resources.getString(
                    R.string.dj_vip_card_txt2
                )
            )
            // True means the item is the worn pendant ("使用中", white text). False shows "立即使用" with
            // the blue colour and the login-level background.
            if (pendant) {
                binding.statusText.setTextColor(resources.getColor(R.color.white))
                binding.statusText.setText("使用中")
                binding.statusText.setBackground(resources.getDrawable(R.drawable.vip_use_bgs))
            } else {
                binding.statusText.setTextColor(resources.getColor(R.color.dj_common_6bafef))
                binding.statusText.setText("立即使用")
                binding.statusText.setBackground(resources.getDrawable(R.drawable.vip_card_login_level))
            }
            // Vertical px_30 padding is set after the background on each bind, replacing any
            // padding the drawable or earlier binds left.
            binding.statusText.setPadding(
                0,
                resources.getDimensionPixelOffset(R.dimen.px_30),
                0,
                resources.getDimensionPixelOffset(R.dimen.px_30)
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = VipProfileBinding.inflate(inflater)
        return binding
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_vip_card

    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    /**
     * Offline with no cards shows the empty view, while offline with cards runs the login check.
     * Online builds the URL and sends the request. For example, save=true with filterId "12"
     * appends "&option=save&code=12", and save=false appends only "&option=list".
     */
    private fun fetchWidgets(save: Boolean, filterId: String = "") {
        if (NetworkUtils2.isNetworkOff()) {
            if (ListUtils.isEmpty(cards)) {
                showEmptyView()
            } else {
                LoginChecker.check(context, babelStatics2)
            }
        } else {
            showLoading(true)
            val cartoonParams: RequestParams<String> = RequestParams<String>()
            val builder: StringBuffer = StringBuffer(CartoonApi.baseUrl())
            builder.append("ct_page/vip_box")
            UrlParamBuilder.appendDefaultParams(builder)
            builder.append("&option=").append(if (save) "save" else "list")
            if (save) {
                builder.append("&code=").append(filterId)
            }
            cartoonParams.setUrl(builder.toString())
            CartoonRequestManager.getInstance().send(
                getRequestTag(),
                cartoonParams,
                object : ResponseCallback<String?> {
                    override fun onSuccess(code: Int, responseString: String?) {
                        // If the activity is gone, the empty view is shown and the response is
                        // ignored.
                        if (AppUtil.isActivityGone(getActivity())) {
                            showEmptyView()
                            return
                        }
                        if (responseString != null) {
                            showLoading(false)
                            if (save) {
                                val responseObj = JSONObject(responseString)
                                // The header is rebound only when resultCode literally equals
                                // "A00000" and a widget is held. Any other result shows the empty
                                // view.
                                if (TextUtils.equals("A00000", responseObj.optString("resultCode"))
                                    && widget != null
                                ) {
                                    // A missing widget_icon becomes "", and any value TextHelper
                                    // treats as a null string then becomes the literal "null". So
                                    // null goes to "" and then to "null", and the posted value is
                                    // never empty.
                                    CartoonConstants.ICON_HEAD_PENDANT_URL = widget?.getStrOtherInfo("widget_icon")
                                    if (CartoonConstants.ICON_HEAD_PENDANT_URL == null) {
                                        CartoonConstants.ICON_HEAD_PENDANT_URL = ""
                                    }
                                    if (TextHelper.isNullString(CartoonConstants.ICON_HEAD_PENDANT_URL)) {
                                        CartoonConstants.ICON_HEAD_PENDANT_URL = "null"
                                    }
                                    // Posts the new pendant URL with limit 4255, then marks the
                                    // saved item as in use in the header.
                                    EventBusUtils.post(
                                        ParamBuilder<Any?>().setLimit(4255)
                                            .setValue(CartoonConstants.ICON_HEAD_PENDANT_URL)
                                    )
                                    bindWidget(widget, true)
                                } else {
                                    showEmptyView()
                                }
                            } else {
                                val page: Page? = ParserHolder.getInstance().parsePage(responseString)
                                if (page != null && !ListUtils.isEmpty(page.cards)) {
                                    val pageCards: List<Card> = page.cards
                                    // setCards removes the first element from this same list, so
                                    // the page passed to applyBackgroundImage below already lacks
                                    // the header card.
                                    setCards(pageCards as MutableList<Card>)
                                    val activity: FragmentActivity? = getActivity()
                                    // The background is applied only when the host is one of these
                                    // two activities. Any other host gets the cards without it.
                                    if (activity is VipDecorationsActivity) {
                                        (activity as VipDecorationsActivity).applyBackgroundImage(page)
                                    } else if (activity is VipDecorationsNPhoneActivity) {
                                        (activity as VipDecorationsNPhoneActivity).applyBackgroundImage(page)
                                    }
                                } else {
                                    showEmptyView()
                                }
                            }
                        } else {
                            showEmptyView()
                        }
                    }

                    // Any request failure shows the empty view, which also hides the loading
                    // indicator.
                    override fun onFail(i: Int, response: Any?) {
                        showEmptyView()
                    }
                })
        }
    }

    /**
     * Requires a non-empty list, which the caller checks. For example, five parsed cards give one
     * header card and four list cards. If the header card has no bItems, widget keeps its previous
     * value.
     */
    private fun setCards(cards: MutableList<Card>) {
        val widgetCards: Card = cards.removeAt(0)
        if (!ListUtils.isEmpty(widgetCards.bItems)) {
            widget = widgetCards.bItems.get(0)
            bindWidget(widget, true)
        }
        this.cards = cards
        // rightPanel is the empty state, so it is hidden once cards are available.
        binding.rightPanel.setVisibility(View.GONE)
        adapter?.setData(cards)
    }

    /**
     * Hides loading and reveals rightPanel. setCards hides the panel again on the next successful
     * list load.
     */
    private fun showEmptyView() {
        showLoading(false)
        binding.rightPanel.setVisibility(View.VISIBLE)
    }

    /**
     * Runs on the main thread and reacts only to limit 4254. Other limits posted with this payload
     * type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun handleEventMessage(eventMessage: ParamBuilder<_B>) {
        if (eventMessage.getLimit() == 4254) {
            widget = eventMessage.getValue()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics2,
                    "widgetslist",
                    widget?._id ?: ""
                )
            )
            val widgetUrl: String = widget?.getStrOtherInfo("widget_icon") ?: ""
            // In-use only when the stored pendant URL equals this item's widget_icon. After a save
            // without an icon, the constant holds "null" while the item yields "", so that item
            // shows as use-now.
            bindWidget(
                widget,
                TextHelper.contentEquals(CartoonConstants.ICON_HEAD_PENDANT_URL, widgetUrl)
            )
        }
    }

    /**
     * An unselected button starts payment through the host activity with a fixed code. A selected
     * one saves the held widget by its is_widgetid. The save pingback is sent in both branches.
     */
    override fun onClick(v: View?) {
        if (v != null && v.getId() == R.id.statusText) {
            if (!v.isSelected) {
                val activity: FragmentActivity? = getActivity()
                if (activity is VipDecorationsActivity) {
                    (activity as VipDecorationsActivity).startPayment("b3c325a549cb5df2")
                } else if (activity is VipDecorationsNPhoneActivity) {
                    (activity as VipDecorationsNPhoneActivity).startPayment("b3c325a549cb5df2")
                }
            } else {
                // A widget without is_widgetid sends an empty code in the save request.
                val widgetId: String = widget?.getStrOtherInfo("is_widgetid") ?: ""
                fetchWidgets(true, widgetId)
            }
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics2,
                    "widgetslist",
                    "save"
                )
            )
        }
    }

    /**
     * Unregisters from the event bus and detaches the user-data listener, so neither calls into
     * the fragment after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        val operator: UserControlDataOperator = UserControlDataOperator.getInstance()
        operator.removeListener(mChildListener)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // initViews runs first because it may already call updateChildView and fetch before the
        // listener exists.
        initViews()
        EventBusUtils.register(this)
        setPingbackPage(pageName)
        PingbackHelper.sendBlock(babelStatics2, "widgetslist")
        // onViewCreated can run again when the view is recreated, so the old listener is removed
        // first. Otherwise two listeners would each trigger a fetch on every data change.
        if (::mChildListener.isInitialized) {
            UserControlDataOperator.getInstance().removeListener(mChildListener)
        }
        mChildListener = object : UserControlDataOperator.UserDataChangeListener {
            override fun onDataChanged(data: UsercontrolDataNew?) {
                if (data != null) {
                    updateChildView(data.clone().mCurrentChild)
                }
            }
        }
        val operator: UserControlDataOperator = UserControlDataOperator.getInstance()
        operator.addListener(mChildListener)
    }
}
