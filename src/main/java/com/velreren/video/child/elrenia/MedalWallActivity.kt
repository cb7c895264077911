/*
 * Shows a medal wall for the current user or, when the intent names a different uid, for that
 * other user. onCreate binds views, reads the uid, sets the page tag and which buttons show,
 * builds a three-column grid and then starts one request; the chosen callback turns the response
 * into a flat list of typed rows (header, divider, medal groups, bottom spacer) and hands it to
 * the adapter. After the list is filled, a posted runnable finds the animated wall view inside the
 * header row so that onResume and onPause can restart and stop its animation. On the own wall, the
 * user info and the share icon's tag keep the last response, which the share dialog and
 * avatar-change events read later.
 */
package com.velreren.video.child.elrenia

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.velreren.video.child.elrenia.card.ClubImageTitleViewHolder
import com.velreren.video.child.elrenia.card.ClubMedalWallTongBaoViewHolder
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ImageTitleEntity
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.PassportUtils
import app.passport.LoginModuleCallback
import app.url2.UrlParamBuilder
import app.ads.CartoonApi
import app.pingback3.PingbackHelper
import java.net.URLEncoder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.medal.ClubMedalData
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import org.teldetix.video.cartoon.medal.ClubMedalWallInfo
import org.teldetix.video.cartoon.medal.MedalWallView
import app.util6.ParamBuilder
import app.util6.ToastUtils
import lanmetra.RequestParams
import com.velreren.video.child.R
import t10.ViewIds
import app.medal.share.MultiMedalShareDialog
import logging.LogHolder

/**
 * 勋章墙页面
 */
class MedalWallActivity : IMedalListActivity() {

    /**
     * Filled by bindViews, which onCreate runs right after setContentView; reading any of these
     * lateinit views earlier throws UninitializedPropertyAccessException.
     */
    lateinit var frescoBackIcon: FrescoImageView
    lateinit var frescoShareIcon: FrescoImageView
    lateinit var titleText: TextView
    lateinit var rvMedalList: BaseRecyclerView
    /**
     * On another user's page this row opens the obtain flow through onObtainClicked; on the own
     * page initView sets it to GONE.
     */
    lateinit var medalLookMine: android.widget.FrameLayout
    /**
     * MedalListCallback makes this visible when the other user's medal list is a non-null empty
     * list; nothing in this class hides it again.
     */
    lateinit var medalEmpty: android.widget.LinearLayout

    /**
     * Set only by MedalWallLoadCallback, so it stays null on another user's page and before the
     * own wall loads; updateUserAvatar does nothing while it is null.
     */
    private var userInfo: ClubMedalWallInfo.UserInfo? = null

    /**
     * Null until BindWallViewRunnable or BindWallViewTask runs after the list is laid out, and
     * null again if the header row was not attached then; lifecycle calls use ?. so they do
     * nothing in that case.
     */
    private var medalWallView: MedalWallView? = null

    /**
     * Created in setupRecyclerView; the span lookup, updateUserAvatar and every callback write to
     * or read from this one adapter.
     */
    private lateinit var mMedalAdapter: ClubListAdapter<ClubListItemData>
    private var targetUid: String? = null // 从 intent 中读取

    /**
     * Order matters: readTargetUid must run before setRpage, initView and loadMedalData, since
     * each one branches on isOtherUserPage, and setupRecyclerView must run before the request so
     * that the callback finds the adapter in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medal_wall)
        bindViews()
        readTargetUid()
        // 根据 uid 设置 rpage
        setRpage(if (isOtherUserPage()) "dhw_TAbadge" else "dhw_mybadge")
        initView()
        setupRecyclerView()
        loadMedalData()
    }

    override fun shouldRegisterBusOnStart() = true

    /**
     * Each lookup uses the ids from ViewIds; a wrong id makes the lateinit assignment fail at
     * startup with a type or null error.
     */
    private fun bindViews() {
        rvMedalList = findViewById(ViewIds.rv_medal_list)
        frescoBackIcon = findViewById(ViewIds.fresco_back_icon)
        frescoShareIcon = findViewById(ViewIds.fresco_share_icon)
        titleText = findViewById(ViewIds.tv_title)
        medalLookMine = findViewById(ViewIds.medal_look_mine)
        medalEmpty = findViewById(ViewIds.medal_empty)
    }

    /**
     * On the first resume medalWallView is still null, so the animation only starts on later
     * resumes, after data has loaded and the wall view has been found.
     */
    override fun onResume() {
        super.onResume()
        medalWallView?.resetPhysicsAnimation()
    }

    /**
     * Stops the physics animation while the screen is not in the foreground; onResume restarts it
     * through reset.
     */
    override fun onPause() {
        super.onPause()
        medalWallView?.stopPhysicsAnimation()
    }

    /**
     * Stops the animation once more at teardown, so that nothing keeps running after the activity
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        medalWallView?.stopPhysicsAnimation()
    }

    /**
     * Passes true here; every callback path below passes false again, both on success and on
     * failure, before it touches the list or shows a toast.
     */
    private fun loadMedalData() {
        setStatusBarEnabled(true)
        // 根据 uid 有无判断走哪个接口
        if (isOtherUserPage()) {
            requestMedalWallByUid()
        } else {
            requestMedalWall()
        }
    }

    /**
     * 判断是否为他人主页（有非空 uid 且不等于自己的 uid）
     */
    override fun isSelfMedalList() = !isOtherUserPage()

    /**
     * Example: targetUid "123" with own id "456" gives true; targetUid null, empty or "  " gives
     * false; targetUid equal to the own id gives false, so opening one's own uid shows the own
     * wall.
     */
    fun isOtherUserPage(): Boolean {
        val uid = targetUid
        val isBlankUid = uid.isNullOrBlank()
        val myUid = PassportUtils.getUserId()
        return !isBlankUid && uid != myUid
    }

    /**
     * Builds the own-wall URL from the base address plus the CartoonApi path, appends the common
     * parameters straight into the buffer and then turns off automatic parameter addition, since
     * they are already in the URL.
     */
    private fun requestMedalWall() {
        val url = CartoonApi.CARTON_GET_MEDAL
        val params = RequestParams<String>()
        val sb = StringBuffer("https://medal.example/")
        sb.append(url)
        // 追加公共参数
        UrlParamBuilder.appendFullParams(sb, null)
        params.setUrl(sb.toString())
        params.disableAutoAddParams()
        // The own wall is handled by MedalWallLoadCallback, with parseResponse true so that the
        // JSON path runs.
        CartoonRequestManager.getInstance().send(0, params, MedalWallLoadCallback(true, this))
    }

    /**
     * Uses the same endpoint as requestMedalWall but adds target_uid as the first query parameter,
     * and parses the response with MedalListCallback.
     */
    private fun requestMedalWallByUid() {
        val args = mutableListOf<Pair<String, String>>()
        // loadMedalData only calls this when targetUid is non-blank, so the "" fallback is not
        // used on that path.
        args.add("target_uid" to (targetUid ?: ""))

        val url = CartoonApi.CARTON_GET_MEDAL
        val params = RequestParams<String>()
        val sb = StringBuffer("https://medal.example/")
        sb.append(url)

        // 添加 target_uid 参数
        args.forEachIndexed { index, (key, value) ->
            val separator = if (index == 0) "?" else "&"
            sb.append("$separator$key=${URLEncoder.encode(value, "UTF-8")}")
        }

        // 追加公共参数
        UrlParamBuilder.appendFullParams(sb, null)
        params.setUrl(sb.toString())
        params.disableAutoAddParams()
        // The other user's wall goes to MedalListCallback, which lays the medals out as one flat
        // group and does not fill the share data.
        CartoonRequestManager.getInstance().send(0, params, MedalListCallback(true, this))
    }

    /**
     * 设置 RecyclerView 配置
     */
    private fun setupRecyclerView() {
        // The adapter gets this activity and the "activity_medal_wall" string at creation; the
        // grid below decides span sizes from its view types.
        mMedalAdapter = ClubListAdapter(
            this,
            "activity_medal_wall"
        )

        // 设置适配器
        rvMedalList.adapter = mMedalAdapter
        // 关闭默认的列表 item 动画播放
        rvMedalList.setItemAnimator(null)
        // 使用 GridLayoutManager，3列，支持多类型布局
        val gridLayoutManager = GridLayoutManager(this, 3)
        // Example with 3 spans: a 1246 title row created by buildMedalItems takes the full width,
        // and seven 1247 medal rows after it then fill three grid rows as 3, 3 and 1.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The lookup reads the adapter's current types on each call, so after setData the
                // span sizes follow the new list with no reset.
                val itemViewType = mMedalAdapter.getItemViewType(position)
                return when (itemViewType) {
                    // Rows built as 1250, 1249, 1246 and 1255 by the callbacks and buildMedalItems
                    // take the whole row; each other type takes one cell.
                    1246, 1255, 1249, 1250 -> {
                        // 这些类型占满整行
                        gridLayoutManager.spanCount
                    }
                    else -> {
                        1
                    }
                }
            }
        })

        rvMedalList.layoutManager = gridLayoutManager

        // RecyclerView adds up the offsets from all decorations, so the title decoration's insets
        // combine with the top spacing set by the next one.
        rvMedalList.addItemDecoration(ClubImageTitleViewHolder.TitleItemDecoration())

        // 设置不同类型的 item 间距
        rvMedalList.addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: android.graphics.Rect,
                view: android.view.View,
                parent: androidx.recyclerview.widget.RecyclerView,
                state: androidx.recyclerview.widget.RecyclerView.State
            ) {
                // outRect.set only replaces the values of this decoration; types other than 1246
                // and 1247 get no extra offset from it.
                super.getItemOffsets(outRect, view, parent, state)
                val holder = parent.getChildViewHolder(view)
                val type = holder.itemViewType
                when (type) {
                    // 1246 is the type that buildMedalItems gives its group title row.
                    1246 -> {
                        // 标题上方有间距
                        outRect.set(0, resources.getDimensionPixelOffset(R.dimen.title_top_offset), 0, 0)
                    }
                    // 1247 is the type given to each single medal row, in both callbacks.
                    1247 -> {
                        // 勋章 item 上方间距
                        outRect.set(0, resources.getDimensionPixelOffset(R.dimen.medal_item_top_offset), 0, 0)
                    }
                }
            }
        })
    }

    /**
     * Depends on targetUid already being read, because the share and look-mine buttons switch on
     * isOtherUserPage.
     */
    private fun initView() {
        // 返回按钮
        frescoBackIcon.loadImageResource(R.drawable.icon_back)
        frescoBackIcon.setOnClickListener {
            onBackClicked(it)
        }

        // 根据一般/他人主页显示/隐藏按钮
        if (isOtherUserPage()) {
            frescoShareIcon.visibility = android.view.View.GONE
            medalLookMine.setOnClickListener {
                onObtainClicked(it)
            }
        } else {
            // 分享按钮
            frescoShareIcon.loadImageResource(R.drawable.icon_share)
            frescoShareIcon.setOnClickListener {
                onShareClicked(it)
            }
            medalLookMine.visibility = android.view.View.GONE
        }
    }

    /**
     * 读取传入的目标用户 UID（可为空）
     */
    private fun readTargetUid() {
        // getStringExtra gives null when the extra is absent, which isOtherUserPage treats as the
        // own wall.
        targetUid = intent.getStringExtra("target_uid")
    }

    /**
     * Closes the screen; the view argument is not used.
     */
    private fun onBackClicked(view: android.view.View) {
        finish()
    }

    /**
     * The pingback is sent first, so the click is counted whether or not a login is needed.
     */
    private fun onObtainClicked(view: android.view.View) {
        // 点击「去领取勋章」：登录后跳转到请领页
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics3, "check_mybadge", "check_mybadge")
        )

        // A logged-out user goes through login, and LoginSuccessCallback opens the obtain page
        // once login succeeds; the return stops the page from opening before that.
        if (!PassportUtils.isLoggedIn()) {
            PassportUtils.launchLoginWithCallback(this, babelStatics3, LoginSuccessCallback(this))
            return
        }
        // 已登录直接跳转请领页
        val intent = Intent(this, MedalObtainActivity::class.java)
        startActivity(intent)
    }

    /**
     * The view argument is not used; the pingback and the dialog are both handled in
     * showShareDialog.
     */
    private fun onShareClicked(view: android.view.View) {
        showShareDialog()
    }

    /**
     * 构建勋章列表数据
     */
    private fun buildMedalItems(
        info: ClubMedalWallInfo,
        title: String,
        medals: List<ClubMedalInfo>?
    ): List<ClubListItemData> {
        // A non-null empty list or an empty title gives no rows, while a null list still gives the
        // title row alone. Example: title "粉丝勋章" with two medals gives [1246 title, 1247 at index
        // 0, 1247 at index 1]; with null it gives [1246 title].
        if ((medals != null && medals.isEmpty()) || title.isEmpty()) {
            return emptyList()
        }

        val medalItems = mutableListOf<ClubListItemData>()
        medalItems.add(
            ClubListItemData(
                holderType = 1246,
                title = title
            )
        )

        // Each medal row holds the wall's topic_medal_id (0 when null), its topic_medal_name, the
        // medal itself and its zero-based index within this group.
        medals?.forEachIndexed { index, medal ->
            medalItems.add(
                ClubListItemData(
                    holderType = 1247,
                    medalData = ClubMedalData(
                        info.topic_medal_id ?: 0,
                        info.topic_medal_name,
                        medal
                    ),
                    medalPosInGroup = index
                )
            )
        }

        return medalItems
    }

    /**
     * 显示分享对话框
     */
    private fun showShareDialog() {

        // Logs the share click before anything else, so it is counted even when no wall data is
        // loaded yet.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share")
        )
        // The tag is set by MedalWallLoadCallback; before the own wall loads, or after a failed
        // load, it is not a ClubMedalWallInfo and the else branch opens the dialog with an empty
        // list and an empty selected id.
        val shareData = frescoShareIcon.tag
        if (shareData is ClubMedalWallInfo) {
            val medals = shareData.userMedalList ?: emptyList()
            // 选中的勋章 id
            val selectedId = shareData.topic_medal_id?.toString().orEmpty()
            MultiMedalShareDialog(
                this@MedalWallActivity,
                medals,
                selectedId, babelStatics3
            ).show()
        } else {
            MultiMedalShareDialog(this@MedalWallActivity, emptyList(), "", babelStatics3).show()
        }
    }

    /**
     * Scans only the rows attached right now and returns the medal wall of the first header holder
     * it finds; if that row has scrolled off or is not laid out yet, it returns null.
     */
    private fun findTongBaoView(): org.teldetix.video.cartoon.medal.MedalWallView? {
        for (i in 0..<rvMedalList.childCount) {
            val child = rvMedalList.getChildAt(i)
            val holder = rvMedalList.getChildViewHolder(child)
            if (holder is ClubMedalWallTongBaoViewHolder) {
                val tongBaoHolder = holder as ClubMedalWallTongBaoViewHolder
                return tongBaoHolder.medalWall
            }
        }
        return null
    }

    /**
     * Rebuilds only the first 1250 header row, from userInfo with the new icon, the medal list
     * stored in the share tag (null if the tag holds no wall) and the own-wall bottom image.
     */
    fun updateUserAvatar(newUrl: String) {
        if (userInfo != null) {
            userInfo?.let {
                val newInfo = it.copy(icon = newUrl)

                mMedalAdapter.replaceFirstByHolderType(
                    1250, ClubListItemData(
                        holderType = 1250,
                        medalUserInfo = newInfo,
                        tongbaoMedalList = (frescoShareIcon.tag as? ClubMedalWallInfo)?.userMedalList,
                        imgTitleData = ImageTitleEntity(imgResId = R.drawable.medal_wall_bottom_mine)
                    ))
            }
        }

    }

    /**
     * 头像更新事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun handleEvent(eventMessage: ParamBuilder<*>) {
        // Only events whose limit is 4300 are handled, on the main thread with priority 1; their
        // value is cast to String, so a value of another type throws ClassCastException here.
        if (eventMessage.limit == 4300) {
            val icon = eventMessage.value as String
            updateUserAvatar(icon)
        }
    }

    // 内部类，用于访问外部类成员
    class MedalWallLoadCallback(private val parseResponse: Boolean, private val activity: MedalWallActivity) : ResponseCallback<String> {

        /**
         * requestMedalWall passes parseResponse true, so the response string is parsed with Gson
         * into ClubMedalWallInfo before any rows are built.
         */
        override fun onSuccess(code: Int, response: String) {

            if (parseResponse) {

                val clazz = ClubMedalWallInfo::class.java
                var baseData: Any? = null
                try {
                    // Any exception thrown while parsing is caught and logged with the class name,
                    // so a bad body does not crash the callback.
                    baseData = Gson().fromJson(response, clazz)
                } catch (ex: Exception) {
                    LogHolder.error("RequestUtils", "Gson解析失败: " + clazz.simpleName + " $ex")
                }
                // A parse failure leaves baseData null, so the callback clears the loading state,
                // shows a toast and returns.
                val data = baseData as ClubMedalWallInfo?
                    ?: run {
                        activity.setStatusBarEnabled(false)
                        ToastUtils.showShortText("网络异常，请稍后再试")
                        return
                    }

                // The HTTP code is kept as a string in the Resource; the branch below switches on
                // the Resource's status.
                val result = Resource.success(
                    data, code.toString()
                )
                // Passes false before the list is built, so this state is cleared even if building
                // the rows throws later.
                activity.setStatusBarEnabled(false)

                result?.let { res ->
                    when (res.status) {
                        Status.SUCCESS -> {
                            val benefitsInfo = res.data
                            // 更新分享数据
                            benefitsInfo?.let {
                                // Both are read later: userInfo by updateUserAvatar, and the tag
                                // by showShareDialog and updateUserAvatar.
                                activity.userInfo = it.userInfo
                                activity.frescoShareIcon.tag = it
                                // 更新勋章列表
                                val allItems = mutableListOf<ClubListItemData>()
                                // Bottom image of the own-wall header; MedalListCallback uses the
                                // other-user image instead.
                                val entity = ImageTitleEntity(
                                    imgResId = R.drawable.medal_wall_bottom_mine
                                )
                                // 添加当前用户勋章信息
                                allItems.add(
                                    ClubListItemData(
                                        holderType = 1250,
                                        medalUserInfo = it.userInfo,
                                        tongbaoMedalList = it.userMedalList,
                                        imgTitleData = entity
                                    )
                                )
                                // Divider row built from three dimension ids, the own-wall divider
                                // image, a shared background and type 2.
                                val entity2 = ImageTitleEntity(
                                    R.dimen.medal_divider_width,
                                    R.dimen.title_top_offset,
                                    R.dimen.medal_divider_height,
                                    imgResId = R.drawable.medal_divider_title_mine,
                                    bgResId = R.drawable.medal_divider_icon,
                                    type = 2
                                )
                                // 添加分割标题
                                allItems.add(
                                    ClubListItemData(
                                        holderType = 1249,
                                        imgTitleData = entity2
                                    )
                                )
                                // 添加各种勋章类型
                                allItems.addAll(activity.buildMedalItems(it, "粉丝勋章", it.fansMedalList))
                                // Groups are added in a fixed order: fans, works, likes, dubbing,
                                // idiom game, study days, study hours, finished albums. Through
                                // buildMedalItems a group with an empty list disappears, while a
                                // null list still shows its title.
                                allItems.addAll(activity.buildMedalItems(it, "作品勋章", it.workMedalList))
                                allItems.addAll(activity.buildMedalItems(it, "获赞勋章", it.likeMedalList))
                                allItems.addAll(activity.buildMedalItems(it, "配音勋章", it.dubbingMedalList))
                                allItems.addAll(activity.buildMedalItems(it, "成语游戏勋章", it.chengyuMedalList))
                                allItems.addAll(activity.buildMedalItems(it, "学习天数", it.knowledgeDaysMedalList))
                                allItems.addAll(activity.buildMedalItems(it, "学习时长", it.knowledgeHoursMedalList))
                                allItems.addAll(activity.buildMedalItems(it, "学完专辑", it.knowledgeAlbumsMedalList))

                                // 卡牌收集勋章非空时才显示
                                if (
                                    it.ipdrawMedalList != null && it.ipdrawMedalList!!.isNotEmpty()
                                ) {
                                    // Unlike the groups above, a null or empty card list drops the
                                    // title too, since buildMedalItems is only called when the
                                    // list has items. Example: two fan medals, empty lists for the
                                    // other groups and a null card list give 6 rows: header,
                                    // divider, title, two medals, bottom.
                                    allItems.addAll(
                                        activity.buildMedalItems(
                                            it,
                                            "卡牌收集",
                                            it.ipdrawMedalList
                                        )
                                    )
                                }
                                // 添加底部卡片
                                allItems.add(
                                    ClubListItemData(
                                        holderType = 1255,
                                        placeHolderHeight = R.dimen.medal_bottom_height
                                    )
                                )
                                // Replaces the adapter's whole list with these rows in one call.
                                activity.mMedalAdapter.setData(allItems, false)
                                // 列表布局完成后获取勋章墙视图
                                activity.rvMedalList.post(
                                    BindWallViewRunnable(activity)
                                )


                            }
                        }

                        else -> {
                            // Any status other than SUCCESS keeps the current list and only shows
                            // the network-error toast.
                            ToastUtils.showShortText("网络异常，请稍后再试")
                        }
                    }
                }
                return
            }
            // 未解析时直接按结果对象处理
            val result = Resource.success(
                response as ClubMedalWallInfo,
                "mock"
            )
            // Passes false before any rows are built, as in the parsed branch.
            activity.setStatusBarEnabled(false)
            result?.let { res ->
                when (res.status) {
                    Status.SUCCESS -> {
                        val benefitsInfo = res.data
                        // 更新分享数据
                        benefitsInfo?.let {
                            activity.userInfo = it.userInfo
                            activity.frescoShareIcon.tag = it
                            // 更新勋章列表
                            val allItems = mutableListOf<ClubListItemData>()
                            val entity = ImageTitleEntity(
                                imgResId = R.drawable.medal_wall_bottom_mine
                            )
                            // 添加当前用户勋章信息
                            allItems.add(
                                ClubListItemData(
                                    holderType = 1250,
                                    medalUserInfo = it.userInfo,
                                    tongbaoMedalList = it.userMedalList,
                                    imgTitleData = entity
                                )
                            )
                            val entity2 = ImageTitleEntity(
                                R.dimen.medal_divider_width,
                                R.dimen.title_top_offset,
                                R.dimen.medal_divider_height,
                                imgResId = R.drawable.medal_divider_title_mine,
                                bgResId = R.drawable.medal_divider_icon,
                                type = 2

                            )
                            // 添加分割标题
                            allItems.add(
                                ClubListItemData(
                                    holderType = 1249,
                                    imgTitleData = entity2
                                )
                            )
                            // 添加各种勋章类型
                            allItems.addAll(activity.buildMedalItems(it, "粉丝勋章", it.fansMedalList))
                            allItems.addAll(activity.buildMedalItems(it, "作品勋章", it.workMedalList))
                            allItems.addAll(activity.buildMedalItems(it, "获赞勋章", it.likeMedalList))
                            allItems.addAll(activity.buildMedalItems(it, "配音勋章", it.dubbingMedalList))
                            allItems.addAll(activity.buildMedalItems(it, "成语游戏勋章", it.chengyuMedalList))
                            allItems.addAll(activity.buildMedalItems(it, "学习天数", it.knowledgeDaysMedalList))
                            allItems.addAll(activity.buildMedalItems(it, "学习时长", it.knowledgeHoursMedalList))
                            allItems.addAll(activity.buildMedalItems(it, "学完专辑", it.knowledgeAlbumsMedalList))

                            // 卡牌收集勋章非空时才显示
                            if (
                                it.ipdrawMedalList != null && it.ipdrawMedalList!!.isNotEmpty()) {
                                allItems.addAll(
                                    activity.buildMedalItems(
                                        it,
                                        "卡牌收集",
                                        it.ipdrawMedalList
                                    )
                                )
                            }
                            // 添加底部卡片
                            allItems.add(
                                ClubListItemData(
                                    holderType = 1255,
                                    placeHolderHeight = R.dimen.medal_bottom_height
                                )
                            )
                            // Same replacement and posted lookup as the parsed branch.
                            activity.mMedalAdapter.setData(allItems, false)
                            // 列表布局完成后获取勋章墙视图
                            activity.rvMedalList.post(
                                BindWallViewRunnable(activity)
                            )

                        }
                    }

                    else -> {
                        // Non-success status leaves the list as it is and shows the toast.
                        ToastUtils.showShortText("网络异常，请稍后再试")
                    }
                }
            }
        }

        /**
         * Wraps the failure in a Resource.error; error.toString() gives "null" when error is null.
         */
        override fun onFail(code: Int, error: Any?) {

            val result: Resource<ClubMedalWallInfo> = Resource.error(
                code.toString(),
                error.toString()
            )
            // Passes false on failure too, so this state does not stay on after a failed request.
            activity.setStatusBarEnabled(false)
            result.let { res ->
                // 根据status处理UI状态
                when (res.status) {
                    Status.SUCCESS -> {
                        // 更新分享数据
                        val benefitsInfo = res.data ?: return
                        activity.userInfo = benefitsInfo.userInfo
                        activity.frescoShareIcon.tag = benefitsInfo
                        // 更新勋章列表
                        val allItems = mutableListOf<ClubListItemData>()
                        val entity = ImageTitleEntity(
                            imgResId = R.drawable.medal_wall_bottom_mine
                        )
                        // 添加当前用户勋章信息
                        allItems.add(
                            ClubListItemData(
                                holderType = 1250,
                                medalUserInfo = benefitsInfo.userInfo,
                                tongbaoMedalList = benefitsInfo.userMedalList,
                                imgTitleData = entity
                            )
                        )
                        val entity2 = ImageTitleEntity(
                            R.dimen.medal_divider_width,
                            R.dimen.title_top_offset,
                            R.dimen.medal_divider_height,
                            imgResId = R.drawable.medal_divider_title_mine,
                            bgResId = R.drawable.medal_divider_icon,
                            type = 2

                        )
                        // 添加分割标题
                        allItems.add(
                            ClubListItemData(
                                holderType = 1249,
                                imgTitleData = entity2
                            )
                        )
                        // 添加各种勋章类型
                        allItems.addAll(activity.buildMedalItems(benefitsInfo, "粉丝勋章", benefitsInfo.fansMedalList))
                        // Same fixed group order and empty or null handling as in onSuccess.
                        allItems.addAll(activity.buildMedalItems(benefitsInfo, "作品勋章", benefitsInfo.workMedalList))
                        allItems.addAll(activity.buildMedalItems(benefitsInfo, "获赞勋章", benefitsInfo.likeMedalList))
                        allItems.addAll(activity.buildMedalItems(benefitsInfo, "配音勋章", benefitsInfo.dubbingMedalList))
                        allItems.addAll(activity.buildMedalItems(benefitsInfo, "成语游戏勋章", benefitsInfo.chengyuMedalList))
                        allItems.addAll(activity.buildMedalItems(benefitsInfo, "学习天数", benefitsInfo.knowledgeDaysMedalList))
                        allItems.addAll(activity.buildMedalItems(benefitsInfo, "学习时长", benefitsInfo.knowledgeHoursMedalList))
                        allItems.addAll(
                            activity.buildMedalItems(
                                benefitsInfo,
                                "学完专辑",
                                benefitsInfo.knowledgeAlbumsMedalList
                            )
                        )

                        // 卡牌收集勋章非空时才显示
                        if (
                            benefitsInfo.ipdrawMedalList != null && benefitsInfo.ipdrawMedalList!!.isNotEmpty()
                        ) {
                            // The card group is only added when its list has items, as in
                            // onSuccess.
                            allItems.addAll(
                                activity.buildMedalItems(
                                    benefitsInfo,
                                    "卡牌收集",
                                    benefitsInfo.ipdrawMedalList
                                )
                            )
                        }
                        // 添加底部卡片
                        allItems.add(
                            ClubListItemData(
                                holderType = 1255,
                                placeHolderHeight = R.dimen.medal_bottom_height
                            )
                        )
                        // Replaces the list and, as in onSuccess, posts the wall lookup to run
                        // after layout.
                        activity.mMedalAdapter.setData(allItems, false)
                        // 列表布局完成后获取勋章墙视图
                        activity.rvMedalList.post(
                            BindWallViewRunnable(activity)
                        )

                    }

                    else -> {
                        // Non-success status, the usual outcome of a Resource built with error,
                        // shows the network-error toast.
                        ToastUtils.showShortText("网络异常，请稍后再试")
                    }
                }
            }
        }
    }

    /**
     * 登录结果回调（对他人页点击“去领取勋章”时触发）
     */
    class LoginSuccessCallback(private val activity: MedalWallActivity) : LoginModuleCallback() {
        /**
         * Opens the obtain page after a successful login; the data argument is not used.
         */
        override fun onSuccess(data: Any?) {
            val intent = Intent(activity, MedalObtainActivity::class.java)
            activity.startActivity(intent)
        }

    }

    /**
     * Runs after the posted layout and stores the header row's wall view for the lifecycle
     * methods; it does the same work as BindWallViewTask.
     */
    private class BindWallViewRunnable(private val activity: MedalWallActivity) : Runnable {
        override fun run() {
            activity.medalWallView = activity.findTongBaoView()
        }

    }

    // 内部类，用于访问外部类成员
    class MedalListCallback(private val parseResponse: Boolean, private val activity: MedalWallActivity) : ResponseCallback<String> {

        /**
         * Unlike the own-wall callback, this one sets neither userInfo nor the share tag, so
         * avatar events and the share dialog do not see another user's data.
         */
        override fun onSuccess(code: Int, response: String) {

            if (parseResponse) {

                // Parsing works as in MedalWallLoadCallback: exceptions are logged and a null
                // result ends the request with a toast.
                val clazz = ClubMedalWallInfo::class.java
                var baseData: Any? = null
                try {
                    baseData = Gson().fromJson(response, clazz)
                } catch (ex: Exception) {
                    LogHolder.error("RequestUtils", "Gson解析失败: " + clazz.simpleName + " $ex")
                }
                // Same as the own-wall callback: a parse failure clears the loading state, shows a
                // toast and returns.
                val data = baseData as ClubMedalWallInfo?
                    ?: run {
                        activity.setStatusBarEnabled(false)
                        ToastUtils.showShortText("网络异常，请稍后再试")
                        return
                    }
                // The HTTP code is kept as a string in the Resource; the branch below switches on
                // its status.
                val result = Resource.success(
                    data, code.toString()
                )
                // Passes false before the rows are built, matching every other path.
                activity.setStatusBarEnabled(false)

                result?.let { res ->
                    when (res.status) {
                        Status.SUCCESS -> {
                            val benefitsInfo = res.data
                            benefitsInfo?.let {
                                val allItems = mutableListOf<ClubListItemData>()
                                // Uses the other-user bottom image; the divider below likewise
                                // uses the other-user title image.
                                val entity = ImageTitleEntity(
                                    imgResId = R.drawable.medal_wall_bottom_other
                                )
                                // 添加当前用户勋章信息
                                allItems.add(
                                    ClubListItemData(
                                        holderType = 1250,
                                        medalUserInfo = it.userInfo,
                                        tongbaoMedalList = it.userMedalList,
                                        imgTitleData = entity
                                    )
                                )
                                val entity2 = ImageTitleEntity(
                                    R.dimen.medal_divider_width,
                                    R.dimen.title_top_offset,
                                    R.dimen.medal_divider_height,
                                    imgResId = R.drawable.medal_divider_title_other,
                                    bgResId = R.drawable.medal_divider_icon,
                                    type = 2

                                )
                                // 添加分割标题
                                allItems.add(
                                    ClubListItemData(
                                        holderType = 1249,
                                        imgTitleData = entity2
                                    )
                                )
                                // Another user's medals form one flat group with no title row and
                                // no medalPosInGroup, and userMedalList feeds both the header and
                                // the grid. Example: 4 medals give header, divider, 4 medal rows
                                // (3 in one grid row, 1 in the next) and bottom.
                                allItems.addAll(it.userMedalList?.map { info ->
                                    ClubListItemData(
                                        holderType = 1247,
                                        medalData = ClubMedalData(
                                            it.topic_medal_id ?: 0,
                                            it.topic_medal_name, info),
                                    )
                                } ?: emptyList())
                                // 添加底部卡片
                                allItems.add(
                                    ClubListItemData(
                                        holderType = 1255,
                                        placeHolderHeight = R.dimen.medal_bottom_height
                                    )
                                )
                                activity.mMedalAdapter.setData(allItems, false)
                                // Posted so that findTongBaoView runs once the new rows are
                                // attached.
                                activity.rvMedalList.post(BindWallViewTask(activity))

                                // Only a non-null empty list shows the empty view; a null list
                                // leaves it as it was.
                                it.userMedalList?.let {
                                    if (it.isEmpty()) {
                                        activity.medalEmpty.visibility = View.VISIBLE
                                    }
                                }


                            }
                        }

                        else -> {
                            // Non-success status keeps the current list and shows the toast.
                            ToastUtils.showShortText("网络异常，请稍后再试")
                        }
                    }
                }
                return
            }
            // 未解析时直接按结果对象处理
            val result = Resource.success(
                response as ClubMedalWallInfo,
                "mock"
            )
            // Passes false before building rows, as in the parsed branch.
            activity.setStatusBarEnabled(false)

            result?.let { res ->
                when (res.status) {
                    Status.SUCCESS -> {
                        val benefitsInfo = res.data
                        benefitsInfo?.let {
                            val allItems = mutableListOf<ClubListItemData>()
                            val entity = ImageTitleEntity(
                                imgResId = R.drawable.medal_wall_bottom_other
                            )
                            // 添加当前用户勋章信息
                            allItems.add(
                                ClubListItemData(
                                    holderType = 1250,
                                    medalUserInfo = it.userInfo,
                                    tongbaoMedalList = it.userMedalList,
                                    imgTitleData = entity
                                )
                            )
                            val entity2 = ImageTitleEntity(
                                R.dimen.medal_divider_width,
                                R.dimen.title_top_offset,
                                R.dimen.medal_divider_height,
                                imgResId = R.drawable.medal_divider_title_other,
                                bgResId = R.drawable.medal_divider_icon,
                                type = 2

                            )
                            // 添加分割标题
                            allItems.add(
                                ClubListItemData(
                                    holderType = 1249,
                                    imgTitleData = entity2
                                )
                            )
                            // Same flat mapping as the parsed branch: every medal of userMedalList
                            // becomes one 1247 row, and a null list adds none.
                            allItems.addAll(it.userMedalList?.map { info ->
                                ClubListItemData(
                                    holderType = 1247,
                                    medalData = ClubMedalData(
                                        it.topic_medal_id ?: 0,
                                        it.topic_medal_name, info),
                                )
                            } ?: emptyList())
                            // 添加底部卡片
                            allItems.add(
                                ClubListItemData(
                                    holderType = 1255,
                                    placeHolderHeight = R.dimen.medal_bottom_height
                                )
                            )
                            // Replaces the list and posts the wall lookup to run after layout.
                            activity.mMedalAdapter.setData(allItems, false)
                            activity.rvMedalList.post(BindWallViewTask(activity))

                            // The empty view appears only for a non-null empty list, as in the
                            // parsed branch.
                            it.userMedalList?.let {
                                if (it.isEmpty()) {
                                    activity.medalEmpty.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    else -> {
                        // Non-success status shows the toast and keeps the list.
                        ToastUtils.showShortText("网络异常，请稍后再试")
                    }
                }
            }
        }

        /**
         * Wraps the failure in a Resource.error; a null error becomes the text "null".
         */
        override fun onFail(code: Int, error: Any?) {

            val result: Resource<ClubMedalWallInfo> = Resource.error(
                code.toString(),
                error.toString()
            )
            // Passes false on failure as well.
            activity.setStatusBarEnabled(false)

            result.let { res ->
                // 根据status处理UI状态
                when (res.status) {
                    Status.SUCCESS -> {
                        // Without data this returns before the list is touched.
                        val benefitsInfo = res.data ?: return
                        val allItems = mutableListOf<ClubListItemData>()
                        val entity = ImageTitleEntity(
                            imgResId = R.drawable.medal_wall_bottom_other
                        )
                        // 添加当前用户勋章信息
                        allItems.add(
                            ClubListItemData(
                                holderType = 1250,
                                medalUserInfo = benefitsInfo.userInfo,
                                tongbaoMedalList = benefitsInfo.userMedalList,
                                imgTitleData = entity
                            )
                        )
                        val entity2 = ImageTitleEntity(
                            R.dimen.medal_divider_width,
                            R.dimen.title_top_offset,
                            R.dimen.medal_divider_height,
                            imgResId = R.drawable.medal_divider_title_other,
                            bgResId = R.drawable.medal_divider_icon,
                            type = 2

                        )
                        // 添加分割标题
                        allItems.add(
                            ClubListItemData(
                                holderType = 1249,
                                imgTitleData = entity2
                            )
                        )
                        // Same flat mapping of userMedalList into 1247 rows as in onSuccess.
                        allItems.addAll(benefitsInfo.userMedalList?.map { info ->
                            ClubListItemData(
                                holderType = 1247,
                                medalData = ClubMedalData(
                                    benefitsInfo.topic_medal_id ?: 0,
                                    benefitsInfo.topic_medal_name, info),
                            )
                        } ?: emptyList())
                        // 添加底部卡片
                        allItems.add(
                            ClubListItemData(
                                holderType = 1255,
                                placeHolderHeight = R.dimen.medal_bottom_height
                            )
                        )
                        // Replaces the list and posts the wall lookup to run after layout.
                        activity.mMedalAdapter.setData(allItems, false)
                        activity.rvMedalList.post(BindWallViewTask(activity))

                        // Shows the empty view only for a non-null empty list.
                        benefitsInfo.userMedalList?.let {
                            if (it.isEmpty()) {
                                activity.medalEmpty.visibility = View.VISIBLE
                            }
                        }

                    }

                    else -> {
                        // Non-success status shows the network-error toast.
                        ToastUtils.showShortText("网络异常，请稍后再试")
                    }
                }
            }
        }
    }

    /**
     * Used by MedalListCallback; like BindWallViewRunnable, it stores the header row's wall view
     * once layout is done.
     */
    private class BindWallViewTask(private val activity: MedalWallActivity) : Runnable {
        override fun run() {
            activity.medalWallView = activity.findTongBaoView()
        }
    }
}
