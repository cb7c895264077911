/*
 * Shows a list of VIP card themes fetched from the server and lets the user save one as the
 * current theme. In onViewCreated the list is seeded with a header card for the current child,
 * EventBus and a user-data listener are registered, and a list request is sent. The response is
 * parsed into cards: the first card fills the header, and the rest become selectable rows. Picking
 * a row arrives as an EventBus message that starts either payment or a save request. The shared
 * fields cards, selectedCard and adapter link the event handler, the network callbacks and the
 * selection marking.
 */
package vipcard

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CartoonApi
import app.ui.binding.RecyclerPanelBinding2
import lanmetra.RequestParams
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.vipdecorations.VipDecorationsNPhoneActivity
import app.util6.AppUtil
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.TextHelper
import app.player.dialog.LoginChecker
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import app.card.parser.ParserHolder
import app.pingback3.PingbackHelper
import playertype.InnerTypeProvider
import app.url2.UrlParamBuilder
import app.log5.ListUtils

/**
 * Fragment that also acts as a DialogCallback; onResult scrolls the list to a position it is
 * given.
 */
class VipThemeFragment : BaseFragmentWithoutBinding(), DialogCallback {
    private var adapter: BaseNewRecyclerAdapter<InnerTypeProvider>? = null
    /**
     * Set by handleEventMessage only when online, and read when a save response arrives to refresh
     * the header.
     */
    private var selectedCard: _B? = null
    /**
     * Holds the listed cards without the header card; updateSelection walks these to mark the
     * chosen theme.
     */
    private var cards: List<Card>? = null
    private lateinit var binding: RecyclerPanelBinding2

    /**
     * Used for offline-with-no-data, null, empty and failed responses; it stops the spinner and
     * reveals headerLayout.
     */
    private fun showEmptyView() {
        showLoading(false)
        binding.headerLayout.visibility = View.VISIBLE
    }

    /**
     * Needs a non-empty list, because removeAt(0) throws on an empty one; requestVipTheme checks
     * page.cards before calling. The caller's list is mutated and then kept as this.cards.
     */
    private fun bindCards(cards: MutableList<Card>) {
        binding.headerLayout.visibility = View.GONE
        // The first card describes the header, the rest are listed
        val card = cards.removeAt(0)
        if (!ListUtils.isEmpty(card.bItems)) {
            val item = card.bItems[0]

            // Both gradient ends read the same base_info_color key, so the header gets one flat
            // colour.
            updateHeaderItem(
                image = item.img,
                startColor = item.getStrOtherInfo("base_info_color"),
                endColor = item.getStrOtherInfo("base_info_color"),
                subText = item.meta?.getOrNull(0)?.text
            )
        }

        this.cards = cards
        // For a page of 4 cards the adapter ends up as the existing header row, the title row and
        // 3 card rows, which is 5 items.
        adapter?.let { adapter ->
            val list = mutableListOf<InnerTypeProvider>()
            // Keeps the header item in front when there is one
            adapter.dataList?.firstOrNull()?.let { list.add(it) }
            list.add(VipChooseCardTitleNPhoneCustomCard("VIP专享卡面"))
            list.addAll(cards.map { VipChooseCardItem(it) })
            adapter.setData(list)
        }

        // Marks the row whose code matches the header card's item as selected, so the current
        // theme shows as chosen.
        if (!ListUtils.isEmpty(card.bItems)) {
            updateSelection(card.bItems[0].getStrOtherInfo("code"))
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): androidx.viewbinding.ViewBinding? {
        binding = RecyclerPanelBinding2.inflate(inflater, container, false)
        return binding
    }

    private fun setupRecyclerView() {
        binding.listView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = BaseNewRecyclerAdapter(context, -1, babelStatics.rseat)
        binding.listView.adapter = adapter
        // Clearing the fling listener removes any custom fling handling, so flings use
        // RecyclerView's default scrolling.
        binding.listView.onFlingListener = null
    }

    /**
     * With save false it lists the themes; with save true it stores code, which is appended only
     * in that case. A save URL is baseUrl plus ct_page_phone/vip_theme, the default params, then
     * &option=save&code=<code>.
     */
    private fun requestVipTheme(save: Boolean, code: String = "") {
        if (NetworkUtils2.isOffline()) {
            // When offline and nothing is loaded yet, it shows the empty view; otherwise it keeps
            // the current list and runs the login check.
            if (ListUtils.isEmpty(cards)) {
                showEmptyView()
                return
            }
            LoginChecker.check(context, babelStatics)
            return
        }

        showLoading(true)
        val requestParam = RequestParams<String>()
        val urlBuilder = StringBuffer(CartoonApi.baseUrl)
        urlBuilder.append("ct_page_phone/vip_theme")
        UrlParamBuilder.appendDefaultParams(urlBuilder)
        urlBuilder.append("&option=").append(if (save) "save" else "list")
        if (save) urlBuilder.append("&code=").append(code)

        requestParam.setUrl(urlBuilder.toString())
        CartoonRequestManager.getInstance().send(requestTag,
            requestParam,
            object : ResponseCallback<String> {
                override fun onSuccess(
                    statusCode: Int,
                    result: String?
                ) {
                    // A gone activity and a null body both end in the empty view, which also stops
                    // the spinner.
                    if (AppUtil.isActivityGone(activity) || result == null) {
                        showEmptyView()
                        return
                    }
                    showLoading(false)
                    if (save) {
                        // A save reply is JSON. It counts only when resultCode matches the
                        // expected code and a card was picked.
                        val jsonObject = JSONObject(result)
                        if (!TextUtils.equals("A00000", jsonObject.optString("resultCode"))
                            || selectedCard == null
                        ) {
                            showEmptyView()
                            return
                        }
                        selectedCard?.let { card ->
                            updateHeaderItem(
                                image = card.img,
                                startColor = card.getStrOtherInfo("base_info_color"),
                                endColor = card.getStrOtherInfo("base_info_color"),
                                subText = card.meta?.getOrNull(0)?.text
                            )
                            // Posts the saved card with limit 4242. This handler receives it too,
                            // because EventBus routes by the ParamBuilder type, but its 4241 check
                            // ignores it.
                            EventBusUtils.post(
                                ParamBuilder<_B>().setLimit(
                                    4242
                                ).setValue(card)
                            )
                        }
                    } else {
                        // A list reply is parsed into a page, and the host activity may also use
                        // that page for its background image.
                        val page = ParserHolder.getInstance().parsePage(result)
                        if (page == null || ListUtils.isEmpty(page.cards)) {
                            showEmptyView()
                            return
                        }
                        bindCards(page.cards)
                        if (activity is VipDecorationsNPhoneActivity) {
                            (activity as VipDecorationsNPhoneActivity?)!!.applyBackgroundImage(
                                page
                            )
                        }
                    }
                }

                override fun onFail(
                    statusCode: Int,
                    error: Any?
                ) {
                    showEmptyView()
                }
            })
    }

    override fun getLayoutResId(): Int {
        return R.layout.recycler_panel2_fragment_n
    }

    /**
     * All three lazy-load hooks return false, so loading starts only from onViewCreated and from
     * user-data changes.
     */
    override fun shouldLoadOnVisible(): Boolean {
        return false
    }

    override fun shouldLoadOnViewCreated(): Boolean {
        return false
    }

    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: ParamBuilder<_B>) {
        // Only messages with limit 4241 are handled. Non-VIP users are sent to payment on the host
        // activity, and VIP users save the card.
        if (eventMessage.limit == 4241) {
            if (!CartoonPassportUtils.isVipUser()) {
                if (activity is VipDecorationsNPhoneActivity) {
                    (activity as VipDecorationsNPhoneActivity?)!!.startPayment("92272f263fd09660")
                }
            } else {
                requestVipTheme(true, eventMessage.value.getStrOtherInfo("code"))
                // selectedCard and the selection mark are set right away, before the save
                // response, but only when online. When offline, requestVipTheme has already
                // handled the request.
                if (NetworkUtils2.isOffline()) return
                selectedCard = eventMessage.value
                updateSelection(selectedCard?.getStrOtherInfo("code") ?: "")
            }
        }
    }

    private var childListener: UserControlDataOperator.UserDataChangeListener? = null

    /**
     * Called when the user data changes: it refreshes the header from the new data and reloads the
     * theme list.
     */
    private fun onChildChanged(udn: UsercontrolDataNew?) {
        updateHeaderItem(udn)
        requestVipTheme(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // These undo the EventBus registration and the listener added in onViewCreated.
        EventBusUtils.unregister(this)
        if (childListener != null) {
            UserControlDataOperator.getInstance()
                .removeListener(childListener)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Seeds a header row for the current child, which bindCards later keeps as the first item.
        UserControlDataOperator.getInstance().userData?.let { udn ->
            adapter?.setData(mutableListOf<InnerTypeProvider>(VipChooseCardNPhoneCustomCard(udn.mCurrentChild)))
        }
        EventBusUtils.register(this)
        // Removes any earlier listener before adding a new one, so recreating the view does not
        // pile listeners onto the singleton.
        if (childListener != null) {
            UserControlDataOperator.getInstance().removeListener(childListener)
        }
        childListener = UserControlDataOperator.UserDataChangeListener {
            onChildChanged(
                it
            )
        }
        UserControlDataOperator.getInstance().addListener(childListener)
        requestVipTheme(false)
    }

    private fun updateSelection(code: String) {
        // An empty code is ignored, which leaves the existing marks untouched.
        if (code == "") return
        cards?.let {
            for (card in it) {
                for (item in card.bItems) {
                    // Creates the other map when it is missing, so putStrOtherInfo has somewhere
                    // to write.
                    val other = if (item.hasOtherInfo()) item.other!! else HashMap<String, String>()
                    item.other = other
                    // Every item gets an explicit "true" or "false", so an earlier selection is
                    // cleared when a new code is marked.
                    item.putStrOtherInfo(
                        "isSelected",
                        if (TextHelper.contentEquals(
                                item.getStrOtherInfo("code"),
                                code
                            )
                        ) "true" else "false"
                    )
                }
            }
        }
        // The whole list is redrawn because the marks may change on any row.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Rebuilds the header row from cloned user data plus any image, colours and sub text given.
     * onChildChanged passes only udn, so those fields stay null.
     */
    private fun updateHeaderItem(
        udn: UsercontrolDataNew? = null, image: String? = null, startColor: String? = null,
        endColor: String? = null, subText: String? = null
    ) {
        // Falls back to the current user data when none is given
        val userData = udn ?: UserControlDataOperator.getInstance().userData
        adapter?.run {
            // indexOfFirst returns -1 when no row has innerType 1261; the range check turns that
            // into null, and then nothing is replaced.
            val index: Int? =
                dataList?.indexOfFirst { it.innerType == 1261 }?.run { if (this >= 0 && this < dataList.size) this else null }
            index?.let { pos ->
                adapter?.setItem(
                    VipChooseCardNPhoneCustomCard(
                        userData.clone().mCurrentChild, image, startColor, endColor,
                        subText
                    ), pos
                )
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The pingback page is set before super runs, and a list block is sent each time the
        // fragment becomes visible.
        setPingbackPage("vipcard_new")
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            PingbackHelper.sendBlock(babelStatics, "list")
        }
    }

    override fun onResult(position: Int) {
        // binding is lateinit, so this guard avoids a crash when onResult is called before
        // createBinding.
        if (::binding.isInitialized) {
            binding.listView.scrollToPosition(position)
        }
    }
}
