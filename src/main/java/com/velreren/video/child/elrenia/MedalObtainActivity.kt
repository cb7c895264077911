/*
 * Shows the user's own earned medals in a three-column grid. onCreate inflates the binding, builds
 * the RecyclerView and its adapter, wires the header icons, and only then fetches the medal wall,
 * because the response callback writes into the adapter. A successful response is parsed with Gson
 * into ClubMedalWallInfo and flattened into typed rows: a title image, a user-info row, one cell
 * per medal, and a trailing spacer. The grid's span lookup and item decorations are keyed to those
 * same holder types. The parsed object is also kept in bottomImage's tag so the share dialog can
 * read it later, and an EventBus event with limit 4300 swaps in a user row with a new avatar.
 */
package com.velreren.video.child.elrenia

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CartoonApi
import com.google.gson.Gson
import com.velreren.video.child.elrenia.card.ClubImageTitleViewHolder
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ImageTitleEntity
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import app.binding.ListPageBinding4
import dimen.DimenRes
import com.velreren.video.child.R
import logging.DebugLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.medal.ClubMedalData
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import org.teldetix.video.cartoon.medal.ClubMedalWallInfo
import app.pingback3.PingbackHelper
import lanmetra.RequestParams
import app.medal.share.MultiMedalShareDialog
import app.url2.UrlParamBuilder
import app.util6.ParamBuilder
import app.util6.ToastUtils

/**
 * 展示获得的勋章列表页
 */
class MedalObtainActivity : IMedalListActivity() {
    private lateinit var mBinding: ListPageBinding4
    /**
     * Stays null until a response with data arrives; while it is null, updateUserAvatarUrl does
     * nothing.
     */
    private var userInfo: ClubMedalWallInfo.UserInfo? = null;

    /**
     * Created in setupRecyclerView and read by the span lookup, the response callback and
     * updateUserAvatarUrl, so it must be set before loadMedalWall runs.
     */
    private lateinit var mMedalAdapter: ClubListAdapter<ClubListItemData>

    fun shouldUseDefaultTitle() = false

    override fun isSelfMedalList() = true

    /**
     * The order matters: the binding must exist before setContentView and initView, and
     * setupRecyclerView must create the adapter before loadMedalWall can deliver rows into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ListPageBinding4.inflate(LayoutInflater.from(this))

        setRpage("dhw_mybadge_list")
        setContentView(mBinding.root)
        setupRecyclerView()
        initView();
        loadMedalWall()
    }

    private fun initView() {
        mBinding.topImage.loadImageResource(R.drawable.ic_back);
        mBinding.topImage.setOnClickListener {
            closeActivity(it)
        }
        mBinding.bottomImage.loadImageResource(R.drawable.ic_share);
        mBinding.bottomImage.setOnClickListener {
            onShareIconClick(it)
        }
        mBinding.contentContainer.setOnClickListener {
            onShareButtonClick(it)
        }
    }

    /**
     * Builds the request URL from the base host plus CARTON_GET_MEDAL, lets UrlParamBuilder append
     * its common parameters (passed null as the extra argument), and sends it through
     * CartoonRequestManager; all row building happens in the callback.
     */
    private fun loadMedalWall() {
        // Enabled here and turned off again on success or failure, including a response that
        // fails to parse.
        setStatusBarEnabled(true)

        val api: String = CartoonApi.CARTON_GET_MEDAL
        val request = RequestParams<String>()
        val buffer = StringBuffer("https://kids-api.example/")
        buffer.append(api)
        UrlParamBuilder.appendFullParams(buffer, null)
        request.setUrl(buffer.toString())
        request.markReady()
        // when false, the response is taken as an already parsed mock object
        val parseJson = true
        CartoonRequestManager.getInstance().send(
            0,
            request,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, response: String) {
                    if (parseJson) {
                        // Any exception thrown by Gson is logged and turned into null, so a
                        // malformed body never reaches row building.
                        val parsed: ClubMedalWallInfo? = try {
                            Gson().fromJson(response, ClubMedalWallInfo::class.java)
                        } catch (e: Exception) {
                            DebugLog.error(
                                "RequestUtils",
                                "Gson解析失败: " + ClubMedalWallInfo::class.java.simpleName + " " + e
                            )
                            null
                        }
                        // A parse failure is logged, turns the status bar off and shows the
                        // network toast.
                        if (parsed != null) {
                            // Wraps the parsed object with the response code, as a string, as its
                            // message.
                            val resource = Resource.success(parsed, code.toString())
                            setStatusBarEnabled(false)
                            if (resource.status == Status.SUCCESS) {
                                // Returns before touching userInfo, the tag or the adapter when
                                // there is no data; the status bar has already been switched off.
                                val vo = resource.data ?: return

                                userInfo = vo.userInfo;
                                // The whole response is stored in the tag so that showMedalDialog
                                // can later pass the medal list and topic id to the share dialog.
                                mBinding.bottomImage.tag = vo;
                                // Row order drives the grid layout. For example, 4 medals give 7
                                // rows: title 1249, user 1248, four 1247 cells and spacer 1255.
                                // The title and user rows span the full width, the medals fill 3
                                // cells then 1, and the spacer spans the full width.
                                val data = mutableListOf<ClubListItemData>()
                                data.add(
                                    ClubListItemData(
                                        holderType = 1249,
                                        imgTitleData = ImageTitleEntity(
                                            DimenRes.medal_title_width,
                                            DimenRes.medal_title_height,
                                            imgResId = R.drawable.child_act_medal_list,
                                            type = 3
                                        )
                                    )
                                )
                                data.add(ClubListItemData(holderType = 1248, medalUserInfo = vo.userInfo))
                                // Every medal cell gets the wall-level topic_medal_id (0 when it
                                // is null) and topic_medal_name, plus its own index. A null
                                // userMedalList adds no cells, but the title, user and spacer rows
                                // are still added.
                                val children = vo.userMedalList?.mapIndexed { index, medalInfo ->
                                    val medalId = vo.topic_medal_id ?: 0
                                    val medalName = vo.topic_medal_name
                                    ClubListItemData(
                                        holderType = 1247, medalData = ClubMedalData(
                                            medalId, medalName, medalInfo
                                        ), medalPosInGroup = index
                                    )
                                } ?: emptyList()
                                data.addAll(children)
                                // 勋章获得描述
                                data.add(ClubListItemData(holderType = 1255, placeHolderHeight = DimenRes.medal_desc_margin))
                                // Replaces the adapter's rows with the freshly built list.
                                mMedalAdapter.setData(data, false)

                                // Only an empty list, not a null one, reveals headerPanel, and
                                // nothing in this class hides it again.
                                if (vo.userMedalList?.isEmpty() == true) {
                                    // 没有获得勋章时显示提示信息
                                    mBinding.headerPanel.visibility = View.VISIBLE
                                }
                            } else {
                                ToastUtils.showShortText("网络异常，请稍后再试")
                            }
                        } else {
                            // Reached when Gson threw or produced null; the list keeps whatever
                            // rows it already had.
                            setStatusBarEnabled(false)
                            ToastUtils.showShortText("网络异常，请稍后再试")
                        }
                    } else {
                        // Builds the same rows as the parsed branch, but passes each medal to
                        // ClubMedalData through the showMedalInfo parameter.
                        val resource = Resource.success(response as ClubMedalWallInfo, "mock")
                        setStatusBarEnabled(false)
                        if (resource.status == Status.SUCCESS) {
                            val vo = resource.data ?: return

                            userInfo = vo.userInfo;
                            mBinding.bottomImage.tag = vo;
                            val data = mutableListOf<ClubListItemData>()
                            data.add(
                                ClubListItemData(
                                    holderType = 1249,
                                    imgTitleData = ImageTitleEntity(
                                        DimenRes.medal_title_width,
                                        DimenRes.medal_title_height,
                                        imgResId = R.drawable.child_act_medal_list,
                                        type = 3
                                    )
                                )
                            )
                            data.add(ClubListItemData(holderType = 1248, medalUserInfo = vo.userInfo))
                            val children =
                                vo.userMedalList?.mapIndexed { index, medalInfo ->
                                    val medalId = vo.topic_medal_id ?: 0
                                    val medalName = vo.topic_medal_name
                                    ClubListItemData(
                                        holderType = 1247,
                                        medalData = ClubMedalData(medalId, medalName, showMedalInfo = medalInfo),
                                        medalPosInGroup = index
                                    )
                                }
                                    ?: emptyList()
                            data.addAll(children)
                            // 勋章获得描述
                            data.add(ClubListItemData(holderType = 1255, placeHolderHeight = DimenRes.medal_desc_margin))
                            mMedalAdapter.setData(data, false)

                            if (vo.userMedalList?.isEmpty() == true) {
                                // 没有获得勋章时显示提示信息
                                mBinding.headerPanel.visibility = View.VISIBLE

                            }
                        } else {
                            ToastUtils.showShortText("网络异常，请稍后再试")
                        }
                    }
                }

                // Wraps the failure code and the response text in an error Resource; rows are
                // built only if that Resource still reports SUCCESS with data, and otherwise the
                // network toast is shown.
                override fun onFail(code: Int, response: Any?) {
                    // A null response becomes the text "null" through Kotlin's nullable toString.
                    val resource = Resource.error<ClubMedalWallInfo>(code.toString(), response.toString())
                    setStatusBarEnabled(false)
                    if (resource.status == Status.SUCCESS) {
                        val vo = resource.data ?: return
                        userInfo = vo.userInfo;
                        mBinding.bottomImage.tag = vo;
                        val data = mutableListOf<ClubListItemData>()
                        data.add(
                            ClubListItemData(
                                holderType = 1249,
                                imgTitleData = ImageTitleEntity(
                                    DimenRes.medal_title_width,
                                    DimenRes.medal_title_height,
                                    imgResId = R.drawable.child_act_medal_list,
                                    type = 3
                                )

                            )
                        )
                        data.add(ClubListItemData(holderType = 1248, medalUserInfo = vo.userInfo))
                        val children = vo.userMedalList?.mapIndexed { index, medalInfo ->
                            val medalId = vo.topic_medal_id ?: 0
                            val medalName = vo.topic_medal_name
                            ClubListItemData(
                                holderType = 1247, medalData = ClubMedalData(
                                    medalId, medalName, medalInfo
                                ), medalPosInGroup = index
                            )
                        } ?: emptyList()
                        data.addAll(children)
                        // 勋章获得描述
                        data.add(ClubListItemData(holderType = 1255, placeHolderHeight = DimenRes.medal_desc_margin))
                        mMedalAdapter.setData(data, false)

                        if (vo.userMedalList?.isEmpty() == true) {
                            // 没有获得勋章时显示提示信息
                            mBinding.headerPanel.visibility = View.VISIBLE
                        }
                    } else {
                        ToastUtils.showShortText("网络异常，请稍后再试")
                    }
                }
            }
        )
    }

    private fun setupRecyclerView() {
        mMedalAdapter = ClubListAdapter(this, "activity_obtain_medal")
        mBinding.recyclerView.adapter = mMedalAdapter
        // With no item animator, setData and replaceFirstByHolderType swap rows in place without
        // change animations.
        mBinding.recyclerView.itemAnimator = null
        val layoutManager = GridLayoutManager(this, 3)
        // Title (1249), user (1248) and spacer (1255) rows take all 3 spans, so they sit alone on
        // their line; every other type, including medal cells, takes 1 span, giving three medals
        // per line.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = mMedalAdapter.getItemViewType(position)
                if (itemViewType == 1248 || itemViewType == 1249 || itemViewType == 1255) {
                    // Reads spanCount from the layoutManager captured above, so the full-width
                    // rows still fill the line if the column count changes.
                    return layoutManager.spanCount
                }
                return 1
            }
        })
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.addItemDecoration(ClubImageTitleViewHolder.TitleItemDecoration())
        mBinding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The base implementation zeroes outRect, so view types not matched below get no
                // extra offset.
                super.getItemOffsets(outRect, view, parent, state)
                val childViewHolder: RecyclerView.ViewHolder = parent.getChildViewHolder(view)

                // Medal cells (1247) get a 15dp top gap, which separates the medal lines; type
                // 1246 gets 13dp.
                when(childViewHolder.itemViewType){
                    1247->{
                        outRect.set(
                            0,
                            resources.getDimensionPixelOffset(DimenRes.dimen_15dp),
                            0,
                            0
                        )
                    }
                    1246->{
                        outRect.set(
                            0,
                            resources.getDimensionPixelOffset(DimenRes.dimen_13dp),
                            0,
                            0
                        )
                    }
                }
            }
        })
    }

    private fun closeActivity(v: View) {
        finish()
    }

    /**
     * The share icon and the content container both open the same dialog through showMedalDialog.
     */
    private fun onShareIconClick(v: View) {
        showMedalDialog();
    }

    private fun onShareButtonClick(v: View) {
        showMedalDialog()
    }

    /**
     * Sends a share click pingback first, then opens the dialog with whatever medal data the last
     * successful response left in the tag.
     */
    private fun showMedalDialog() {
        val rseatClick = "share"
        // The same "share" value is sent as both block and rseat, together with the page's
        // babelStatics3.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, rseatClick, rseatClick));

        var medalList: List<ClubMedalInfo> = emptyList();
        var medalId = "";
        // Before any response has been stored, the tag is not a ClubMedalWallInfo, so the dialog
        // opens with an empty list and an empty medal id.
        if (mBinding.bottomImage.tag is ClubMedalWallInfo) {
            val vo = mBinding.bottomImage.tag as ClubMedalWallInfo;
            medalList = vo.userMedalList ?: emptyList();
            // A null topic_medal_id becomes an empty string rather than "null".
            medalId = vo.topic_medal_id?.toString() ?: "";
        }
        MultiMedalShareDialog(this, medalList, medalId, babelStatics3).show()
    }

    /**
     * Builds a copy of userInfo with the new icon and replaces the first 1248 row in the adapter.
     * The userInfo field itself is left unchanged, so each call copies from the original.
     */
    fun updateUserAvatarUrl(newUrl: String) {
        if (userInfo != null) {
            userInfo?.copy(icon = newUrl)?.let {
                mMedalAdapter.replaceFirstByHolderType(
                    1248,
                    ClubListItemData(
                        1248,
                        medalUserInfo = it
                    )
                )
            }
        }
    }

    // 事件接收函数，用于接收事件
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    fun handleEvent(eventMessage: ParamBuilder<*>) {
        //处理事件
        val medalModelChanged = 4300;
        // Only events whose limit is 4300 are handled; their value is taken as the new avatar URL.
        // Because of ThreadMode.MAIN this runs on the main thread, where touching the adapter is
        // allowed.
        if (eventMessage.limit == medalModelChanged) {
            updateUserAvatarUrl(eventMessage.value as String);
        }
    }

    companion object
}
