/*
 * Shows a medal wall in a five-column grid for a list that isn't the user's own, and lets the user
 * open a share dialog for it. onCreate inflates the binding, builds the adapter and grid, wires
 * the buttons, then starts one network request. The response callback fills the adapter with a
 * title row, a user info row, one cell per medal and a bottom spacer. It also stores the parsed
 * wall in bottomImage.tag, where showShareDialog reads it back. A main-thread event with limit
 * 4300 swaps the user info row for a copy with a new icon url.
 */
package com.velreren.video.child.elrenia

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CartoonApi
import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.elrenia.card.ClubImageTitleViewHolder
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ImageTitleEntity
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import dimen.DimenRes
import com.velreren.video.child.R
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.medal.ClubMedalData
import org.teldetix.video.cartoon.medal.ClubMedalWallInfo
import app.pingback3.PingbackHelper
import app.medal.share.MultiMedalShareDialog
import app.url2.UrlParamBuilder
import app.util6.ParamBuilder
import app.util6.ToastUtils
import app.binding.ListPageBinding4

class MedalObtainPadActivity : IMedalListActivity() {
    private lateinit var mBinding: ListPageBinding4
    private lateinit var mMedalAdapter: ClubListAdapter<ClubListItemData>

    /**
     * Set from each loaded wall; updateUserInfoUrl does nothing while it is still null.
     */
    private var userInfo: ClubMedalWallInfo.UserInfo? = null

    companion object {}

    override fun isSelfMedalList(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated first, because setupRecyclerView, initView and the callbacks all reach views
        // through mBinding.
        mBinding = ListPageBinding4.inflate(LayoutInflater.from(this))

        setRpage("dhw_mybadge_list")
        setContentView(mBinding.root)

        // The adapter must exist before loadMedals, since its callbacks call
        // mMedalAdapter.setData.
        setupRecyclerView()

        initView()

        loadMedals()
    }

    private fun initView() {
        mBinding.topImage.loadImageResource(R.drawable.ic_back)
        mBinding.topImage.setOnClickListener { finish() }
        mBinding.bottomImage.loadImageResource(R.drawable.ic_share)
        // Both the share icon and the content container open the same dialog.
        mBinding.bottomImage.setOnClickListener { showShareDialog() }
        mBinding.contentContainer.setOnClickListener { showShareDialog() }
    }

    private fun loadMedals() {
        // Turned on before the request; every path in onSuccess, and the one path onFail
        // completes, turns it off again.
        setStatusBarEnabled(true)

        val path = CartoonApi.CARTON_GET_MEDAL
        val requestUrl = RequestParams<String>().apply {
            val buffer = StringBuffer("https://medal.example/")
            buffer.append(path)
            // Query parameters are appended to the buffer here, and automatic addition is switched
            // off on the next lines.
            UrlParamBuilder.appendFullParams(buffer, null)
            url = buffer.toString()
            disableAutoAddParams()
        }

        CartoonRequestManager.getInstance().send(0, requestUrl, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String) {
                // A JSON error is logged and becomes null, and Gson also returns null for an empty
                // body, so both cases end in the branch below.
                val parsed: ClubMedalWallInfo? = try {
                    Gson().fromJson(response, ClubMedalWallInfo::class.java)
                } catch (e: Exception) {
                    Logger2.error(
                        "RequestUtils",
                        "Gson\u89e3\u6790\u5931\u8d25: ${ClubMedalWallInfo::class.java.simpleName} $e"
                    )
                    null
                }
                // an unparsable response clears the status bar flag and shows the network toast
                if (parsed == null) {
                    setStatusBarEnabled(false)
                    ToastUtils.showShortText("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
                    return
                }
                // Wraps the parsed wall with the response code as a string, so the status check
                // below is the same as in onFail.
                val resource = ApiResource.factory.success(parsed, code.toString())
                // The status bar flag is cleared here for a parsed response, and above for an
                // unparsable one.
                setStatusBarEnabled(false)
                if (resource.status != Status.SUCCESS) {
                    ToastUtils.showShortText("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
                    return
                }
                val entity = resource.data

                entity?.let {
                    userInfo = it.userInfo
                    // The share dialog reads the wall back from this tag; until a load succeeds,
                    // the tag holds no wall.
                    mBinding.bottomImage.tag = it

                    val data = mutableListOf<ClubListItemData>()
                    data.add(
                        ClubListItemData(
                            holderType = 1249, imgTitleData =
                            ImageTitleEntity(
                                DimenRes.medal_title_width,
                                DimenRes.medal_title_height,
                                imgResId = R.drawable.child_act_medal_list,
                                type = 4
                            )
                        )
                    )

                    // The second row carries the user info that updateUserInfoUrl later replaces
                    // by its holder type.
                    data.add(ClubListItemData(holderType = 1256, medalUserInfo = it.userInfo))

                    // Each medal becomes one grid cell tagged with its index in the list; a
                    // missing topic_medal_id is sent as 0. For example, three medals give rows at
                    // positions 2, 3 and 4 with medalPosInGroup 0, 1 and 2.
                    val medalList = it.userMedalList?.mapIndexed { idx, medalInfo ->
                        ClubListItemData(
                            holderType = 1254,
                            medalData = ClubMedalData(
                                it.topic_medal_id ?: 0,
                                it.topic_medal_name,
                                medalInfo
                            ),
                            medalPosInGroup = idx
                        )
                    }

                    medalList?.let { list->
                        data.addAll(list)
                    }

                    // Always added last. With three medals the list has six rows: the title, the
                    // user info, three medal cells and this spacer.
                    data.add(ClubListItemData(holderType = 1255, placeHolderHeight = DimenRes.medal_desc_margin))
                    // Replaces the whole adapter content on each successful load.
                    mMedalAdapter.setData(data, false)

                    // Shown only for a present but empty list; a null userMedalList leaves the
                    // panel as it is.
                    if (it.userMedalList?.isEmpty() == true) {
                        mBinding.headerPanel.visibility = View.VISIBLE
                    }
                }
            }

            override fun onFail(code: Int, data: Any?) {
                val resource: ApiResource<ClubMedalWallInfo> =
                    ApiResource.factory.error(code.toString(), data.toString())
                setStatusBarEnabled(false)
                if (resource.status != Status.SUCCESS) {
                    ToastUtils.showShortText("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
                    return
                }
                val entity = resource.data

                // Builds the same rows as onSuccess from whatever data the resource holds.
                entity?.let {
                    userInfo = it.userInfo
                    mBinding.bottomImage.tag = it

                    val data = mutableListOf<ClubListItemData>()
                    data.add(
                        ClubListItemData(
                            holderType = 1249, imgTitleData =
                            ImageTitleEntity(
                                DimenRes.medal_title_width,
                                DimenRes.medal_title_height,
                                imgResId = R.drawable.child_act_medal_list,
                                type = 4
                            )
                        )
                    )

                    data.add(ClubListItemData(holderType = 1256, medalUserInfo = it.userInfo))

                    val medalList = it.userMedalList?.mapIndexed { idx, medalInfo ->
                        ClubListItemData(
                            holderType = 1254,
                            medalData = ClubMedalData(
                                it.topic_medal_id ?: 0,
                                it.topic_medal_name,
                                medalInfo
                            ),
                            medalPosInGroup = idx
                        )
                    }

                    medalList?.let { list->
                        data.addAll(list)
                    }

                    data.add(ClubListItemData(holderType = 1255, placeHolderHeight = DimenRes.medal_desc_margin))
                    mMedalAdapter.setData(data, false)

                    if (it.userMedalList?.isEmpty() == true) {
                        mBinding.headerPanel.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    private fun setupRecyclerView() {
        mMedalAdapter = ClubListAdapter(this, "activity_obtain_medal")
        mBinding.recyclerView.adapter = mMedalAdapter
        // With no item animator, setData and row replacement redraw at once.
        mBinding.recyclerView.itemAnimator = null

        val layoutManager = GridLayoutManager(this, 5)
        // title, user info and footer rows span the whole grid
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Medal cells (1254) and any other type take one column of five. In the six-row
                // example, positions 0, 1 and 5 each fill a whole line, and the three medals share
                // one line.
                return when (mMedalAdapter.getItemViewType(position)) {
                    1249,
                    1255,
                    1256 -> {
                        layoutManager.spanCount
                    }
                    else -> 1
                }
            }
        }

        mBinding.recyclerView.layoutManager = layoutManager

        mBinding.recyclerView.addItemDecoration(ClubImageTitleViewHolder.TitleItemDecoration())
        mBinding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The superclass clears outRect, so every type not matched below gets no offset.
                super.getItemOffsets(outRect, view, parent, state)
                when (parent.getChildViewHolder(view).itemViewType) {
                    1254 -> {
                        // Medal cells get a 15dp top gap, and the user info row gets 13dp.
                        outRect.set(0, resources.getDimensionPixelOffset(DimenRes.dimen_15dp), 0, 0)
                    }
                    1256 -> {
                        outRect.set(0, resources.getDimensionPixelOffset(DimenRes.dimen_13dp), 0, 0)
                    }
                }
            }
        })
    }

    private fun showShareDialog() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share"))
        // Before a wall has loaded, the dialog opens with an empty list and an empty topic id.
        if (mBinding.bottomImage.tag is ClubMedalWallInfo) {
            val wallInfo = mBinding.bottomImage.tag as ClubMedalWallInfo
            MultiMedalShareDialog(
                this,
                wallInfo.userMedalList ?: emptyList(),
                wallInfo.topic_medal_id?.toString() ?: "",
                babelStatics3
            ).show()
        } else {
            MultiMedalShareDialog(
                this,
                emptyList(),
                "",
                babelStatics3
            ).show()
        }
    }

    /**
     * Each call copies the loaded userInfo with the new icon and replaces the first user info row.
     * The userInfo field itself keeps its old icon.
     */
    fun updateUserInfoUrl(newUrl: String) {
        userInfo?.let {
            val uInfo = userInfo?.copy(icon = newUrl)
            uInfo?.let { info ->
                mMedalAdapter.replaceFirstByHolderType(
                    1256,
                    ClubListItemData(holderType = 1256, medalUserInfo = info)
                )
            }
        }
    }

    /**
     * Runs on the main thread, so the adapter update in updateUserInfoUrl touches views safely;
     * its priority is 1.
     */
    @Subscribe(sticky = false, priority = 1, threadMode = ThreadMode.MAIN)
    fun handleEvent(eventMessage: ParamBuilder<*>) {
        when (eventMessage.limit) {
            // event 4300 carries a new url for the user info row
            4300 -> {
                // The value is cast to String, so a 4300 event with any other value type throws
                // here. Events with any other limit are ignored.
                updateUserInfoUrl(eventMessage.value as String)
            }
        }
    }
}
