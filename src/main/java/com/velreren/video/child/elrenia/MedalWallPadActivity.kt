/*
 * Shows a medal wall for either the signed-in user or another user named by the "target_uid"
 * intent extra, and isViewingOthers is the switch that picks the title, the visible buttons, the
 * item offsets, the request callback and the click behaviour. onCreate reads the extra first, then
 * wires the views and a three-column grid, then sends one request. The callback for that request
 * fills the header views, the medal wall view and the adapter. MedalWallCallback handles the
 * user's own wall, grouping medals into titled sections and storing the response on the share
 * button's tag; DataCallback shows another user's wall as one flat list. Click handlers route to
 * MedalObtainPadActivity, a toast or a login step, depending on whose wall it is and on network
 * and login state.
 */
package com.velreren.video.child.elrenia

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CartoonApi
import app.passport.LoginModuleCallback
import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.elrenia.card.ClubImageTitleViewHolder
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ImageTitleEntity
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.passport.CartoonPassportUtils
import app.ugc.publish2.getChildGenderAndIcon
import app.binding.MedalWallBinding
import logging.Logger
import app.player.dialog.LoginChecker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.medal.ClubMedalData
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import org.teldetix.video.cartoon.medal.ClubMedalWallInfo
import app.medal.share.MultiMedalShareDialog
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.url2.UrlParamBuilder
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.ToastUtils
import java.util.Objects

/**
 * 勋章墙Pad版本 Activity
 * 显示用户的勋章墙
 */
class MedalWallPadActivity : IMedalListActivity() {
    /**
     * Inflated in onCreate before any other method touches views. The nested callbacks reach into
     * it directly, so it must exist before loadMedalWall sends the request.
     */
    private lateinit var mBinding: MedalWallBinding
    /**
     * Read once from the intent by readTargetUid. It stays null when the extra is absent, which
     * makes isViewingOthers false and shows the user's own wall.
     */
    private var targetUid: String? = null
    /**
     * Built in setupRecyclerView, which onCreate runs before loadMedalWall, so the callbacks can
     * call setData on it.
     */
    private lateinit var mMedalAdapter: ClubListAdapter<ClubListItemData>

    /**
     * Turns the status indicator on before the request; the callbacks turn it off with
     * setStatusBarEnabled(false) once they handle a response. Another user's wall goes to
     * DataCallback, and the user's own wall goes to MedalWallCallback.
     */
    private fun loadMedalWall() {
        setStatusBarEnabled(true)
        if (isViewingOthers()) {
            requestTargetMedalWall()
        } else {
            requestMedalWall()
        }
    }

    /**
     * Builds the URL with no target_uid query, adding only the common parameters from
     * UrlParamBuilder.appendFullParams, and turns off automatic parameter adding on the request.
     * The response is parsed as JSON by MedalWallCallback.
     */
    private fun requestMedalWall() {
        val url = CartoonApi.CARTON_GET_MEDAL
        val requestParams1 = RequestParams<String>()
        val requestUrl = StringBuffer("https://api.example/")
        requestUrl.append(url)
        UrlParamBuilder.appendFullParams(requestUrl, null)
        requestParams1.setUrl(requestUrl.toString())
        requestParams1.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(0, requestParams1,
            MedalWallCallback(true, this))
    }

    private fun requestTargetMedalWall() {
        // A null targetUid becomes an empty value, although loadMedalWall only reaches this method
        // when isViewingOthers has found it non-blank.
        val targetUid = targetUid ?: ""
        val requestParams = arrayListOf("target_uid" to targetUid)
        val url = CartoonApi.CARTON_GET_MEDAL
        val requestParams1 = RequestParams<String>()
        val requestUrl = StringBuffer("https://api.example/")
        requestUrl.append(url)

        // The first pair opens the query with "?" and any later pair uses "&". With the single
        // pair here, the URL ends in "?target_uid=<uid>" before the common parameters are
        // appended.
        requestParams.forEachIndexed { i, param ->
            val startChar = if (i == 0) "?" else "&"
            requestUrl.append(startChar + param.first + "=" + param.second)
        }
        UrlParamBuilder.appendFullParams(requestUrl, null)
        requestParams1.setUrl(requestUrl.toString())
        requestParams1.disableAutoAddParams()
        // DataCallback builds a flat list and never sets the share tag, which matches the share
        // button being hidden on another user's wall.
        CartoonRequestManager.getInstance().send(0, requestParams1, DataCallback(true, this))
    }

    private fun setupRecyclerView() {
        mMedalAdapter = ClubListAdapter(this, "activity_medal_wall")
        mBinding.recyclerView.adapter = mMedalAdapter
        // With no item animator, setData replacing the whole list does not animate rows in or out.
        mBinding.recyclerView.itemAnimator = null
        // The grid has three columns. The lookup gives full-width rows to holder types 1249, 1253
        // and 1255 (the divider, the section titles and the bottom placeholder built by the
        // callbacks), and each 1254 medal item takes one column. Example: a title followed by four
        // medals lays out as a title row, a row of three medals and a row with one medal.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (mMedalAdapter.getItemViewType(position)) {
                    1249, 1253, 1255 -> layoutManager.spanCount
                    else -> 1
                }
            }
        })
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.addItemDecoration(ClubImageTitleViewHolder.TitleItemDecoration())
        mBinding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Called for each child during layout. outRect.set replaces whatever the base call
            // left, so section titles (1253) get a fixed top gap and medal items (1254) get a top
            // gap that differs between the user's own wall and another user's wall. Other types
            // get no offset from this decoration.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val holder = parent.getChildViewHolder(view)
                when (holder.itemViewType) {
                    1253 -> {
                        outRect.set(0, resources.getDimensionPixelOffset(R.dimen.title_top_offset), 0, 0)
                    }
                    1254 -> {
                        outRect.set(0, resources.getDimensionPixelOffset(if (this@MedalWallPadActivity.isViewingOthers()) R.dimen.medal_pad_other_top_offset else R.dimen.medal_pad_mine_top_offset), 0, 0)
                    }
                }
            }
        })
    }

    private fun readTargetUid() {
        // This must run before anything that calls isViewingOthers, so onCreate calls it right
        // after setContentView.
        targetUid = intent.getStringExtra("target_uid")
    }

    private fun initView() {
        mBinding.imageOne.loadImageResource(R.drawable.icon_back)
        mBinding.imageOne.setOnClickListener { onBackClick() }
        // On another user's wall the footer is set to GONE further down in this method. The posted
        // showActionButton runs later and makes it visible again, so the footer ends up shown and
        // its click leads to onCheckMyBadgeClick.
        if (isViewingOthers()) {
            mBinding.footerFrame.post { showActionButton() }
            mBinding.footerFrame.setOnClickListener { onCheckMyBadgeClick() }
        }
        // The wall view and the medal count open MedalObtainPadActivity only on the user's own
        // wall while online; see onMyBadgeClick and onNumberClick.
        mBinding.medalWall.setOnClickListener { onMyBadgeClick() }
        mBinding.medalCount.setOnClickListener { onNumberClick() }
        if (isViewingOthers()) {
            mBinding.badgeText.text = "TA的勋章"
            // Hiding the share button here means onShareClick can only be reached on the user's
            // own wall.
            mBinding.imageTwo.visibility = View.GONE
            mBinding.footerFrame.visibility = View.GONE
        } else {
            mBinding.badgeText.text = "我的勋章"
            mBinding.imageTwo.loadImageResource(R.drawable.icon_share)
            mBinding.imageTwo.setOnClickListener { onShareClick() }
        }
    }

    private fun onBackClick() {
        finish()
    }

    /**
     * The callbacks pass an empty list when the response has no userMedalList, so the view always
     * receives a non-null list.
     */
    private fun bindMedalList(medals: List<ClubMedalInfo>) {
        mBinding.medalWall.visibility = View.VISIBLE
        mBinding.medalWall.setMedals(medals)
    }

    /**
     * Builds one section: a 1253 title item, then one 1254 item per medal. Each medal item carries
     * the response-level topic_medal_id (0 when null) and topic_medal_name. Because && binds
     * tighter than ||, the result is empty when the list is present but empty or when the title is
     * empty. A null list with a title still yields the title item alone. Example: "粉丝勋章" with two
     * medals gives three items, and with an empty list it gives none.
     */
    private fun buildMedalItems(holder: ClubMedalWallInfo, title: String, medals: List<ClubMedalInfo>?): List<ClubListItemData> {
        if (medals != null && medals.isEmpty() || title.isEmpty()) {
            return emptyList()
        }
        val list = mutableListOf<ClubListItemData>()
        val headerItem = ClubListItemData(
            holderType = 1253,
            medalWallTitle = title,
        )
        list.add(headerItem)
        medals?.mapTo(list) {
            val data = ClubMedalData(topic_medal_id = holder.topic_medal_id ?: 0, topic_medal_name = holder.topic_medal_name, showMedalInfo = it)
            ClubListItemData(
                holderType = 1254,
                medalData = data
            )
        }
        return list
    }

    /**
     * Runs from the post in initView, after initView has hidden the footer.
     */
    private fun showActionButton() {
        mBinding.footerFrame.visibility = View.VISIBLE
    }

    private fun bindUserInfo(userInfo: ClubMedalWallInfo.UserInfo?) {
        // A null userInfo leaves the overlay hidden and all header views untouched.
        userInfo ?: return
        mBinding.overlayLayout.visibility = View.VISIBLE
        mBinding.imageThree.setImageUrl(userInfo.icon)
        // The response icon is set first. On the user's own wall it is then replaced by the icon
        // from getChildGenderAndIcon, and on another user's wall the same response icon is set
        // again.
        if (isViewingOthers()) {
            mBinding.imageThree.setImageUrl(userInfo.icon)
        } else {
            val (_, icon) = getChildGenderAndIcon()
            mBinding.imageThree.setImageUrl(icon)
        }
        // imageFour can later be replaced by updateMedalImage when event 4300 arrives.
        mBinding.imageFour.setImageUrl(userInfo.medalImg)
        mBinding.overlayText.text = userInfo.nickname
        mBinding.avatarOne.loadImageResource(R.drawable.medal_badge)
        mBinding.medalCount.text = "${userInfo.medalCount}"
        mBinding.avatarTwo.loadImageResource(R.drawable.medal_head)
    }

    /**
     * A pingback is sent on every click before the checks. Another user's wall only shows a toast.
     * When offline, LoginChecker.check runs with babelStatics3. Otherwise MedalObtainPadActivity
     * opens.
     */
    private fun onMyBadgeClick() {
        val mRSeat = babelStatics3
        val biz = "mybadge"
        val key = PingbackHelper.cloneWithPageAndBlock(mRSeat, biz, biz)
        PingbackHelper.sendEventWithRandom(key)
        if (isViewingOthers()) {
            ToastUtils.showEmpty("客态不允许点击痛包")
        } else if (NetworkUtils2.isOffline()) {
            LoginChecker.check(this, babelStatics3)
        } else {
            startActivity(Intent(this, MedalObtainPadActivity::class.java))
        }
    }

    /**
     * Routes the same way as onMyBadgeClick but sends no pingback.
     */
    private fun onNumberClick() {
        if (isViewingOthers()) {
            ToastUtils.showEmpty("客态不允许点击数字")
        } else if (NetworkUtils2.isOffline()) {
            LoginChecker.check(this, babelStatics3)
        } else {
            startActivity(Intent(this, MedalObtainPadActivity::class.java))
        }
    }

    private fun onShareClick() {
        showShareDialog()
    }

    /**
     * Reachable from the footer, which is shown only on another user's wall. A logged-out user is
     * sent to login with LoginCallback, which opens MedalObtainPadActivity after a successful
     * login; a logged-in user goes there directly.
     */
    private fun onCheckMyBadgeClick() {
        val mRSeat = babelStatics3
        val biz = "check_mybadge"
        val key = PingbackHelper.cloneWithPageAndBlock(mRSeat, biz, biz)
        PingbackHelper.sendEventWithRandom(key)
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLoginWithCallback(this, babelStatics3, LoginCallback(this))
        } else {
            startActivity(Intent(this, MedalObtainPadActivity::class.java))
        }
    }

    private fun showShareDialog() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share"))
        // Only MedalWallCallback sets this tag, once the user's own wall has loaded. A click
        // before that, or after a failed load, opens the dialog with an empty medal list and an
        // empty id. A null topic_medal_id also gives an empty id.
        val tag = mBinding.imageTwo.tag
        if (tag is ClubMedalWallInfo) {
            val data = tag
            val sharedList = data.userMedalList ?: emptyList()
            val medalId = data.topic_medal_id?.toString() ?: ""
            MultiMedalShareDialog(this, sharedList, medalId, babelStatics3).show()
        } else {
            val sharedList = emptyList<ClubMedalInfo>()
            val medalId = ""
            MultiMedalShareDialog(this, sharedList, medalId, babelStatics3).show()
        }
    }

    /**
     * readTargetUid must come before setRpage, initView, setupRecyclerView and loadMedalWall,
     * because each of them depends on isViewingOthers. setupRecyclerView must come before
     * loadMedalWall so the adapter exists when the response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = MedalWallBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        readTargetUid()
        setRpage(if (isViewingOthers()) "dhw_TAbadge" else "dhw_mybadge")
        initView()
        setupRecyclerView()
        loadMedalWall()
    }

    override fun shouldRegisterBusOnStart(): Boolean {
        return true
    }

    /**
     * Recomputed on each call as the inverse of isViewingOthers, so it follows both targetUid and
     * the current user id.
     */
    override fun isSelfMedalList(): Boolean = !isViewingOthers()

    // 传入的目标用户不是当前登录用户时即为客态
    fun isViewingOthers(): Boolean {
        // A null or blank extra means the user's own wall. Otherwise Objects.equals compares the
        // extra with the current user id without failing on null: a non-blank target with a null
        // user id counts as another user's wall, and a target equal to the user's id counts as the
        // user's own wall.
        val hasTarget = !targetUid.isNullOrBlank()
        val userId = CartoonPassportUtils.getUserId()
        return hasTarget && !Objects.equals(targetUid, userId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the wall's animation when the activity is destroyed.
        mBinding.medalWall.stopPhysicsAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Stops the animation whenever the screen leaves the foreground.
        mBinding.medalWall.stopPhysicsAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPause, so the animation restarts each time the screen returns, including
        // the first start after onCreate.
        mBinding.medalWall.resetPhysicsAnimation()
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    fun handleEvent(eventMessage: ParamBuilder<*>) {
        // Delivered on the main thread with priority 1. Only events whose limit is 4300 are acted
        // on, and their value is used as the String URL for the header medal image; all other
        // events are ignored.
        if (eventMessage.limit == 4300) {
            val url = eventMessage.value as String
            updateMedalImage(url)
        }
    }

    fun updateMedalImage(newUrl: String) {
        // Replaces only imageFour. A later bindUserInfo from a response would set it back to
        // userInfo.medalImg.
        mBinding.imageFour.setImageUrl(newUrl)
    }

    /**
     * Handles the user's own wall. The requests in this activity always construct it with
     * parseJson true.
     */
    class MedalWallCallback(
        private val parseJson: Boolean,
        private val activity: MedalWallPadActivity
    ) : com.velreren.video.child.httpmanager.ResponseCallback<String> {

        override fun onSuccess(code: Int, response: String) {
            // Gson returns null for an empty body. In that case nothing else happens: the list is
            // not updated, the status indicator stays on and no toast appears.
            if (parseJson) {
                var data: ClubMedalWallInfo? = null
                try {
                    // On a parse failure data stays null, so the list update is skipped; the status
                    // indicator is turned off and a toast is shown.
                    data = Gson().fromJson(response, ClubMedalWallInfo::class.java)
                } catch (e: Exception) {
                    Logger.log("RequestUtils", "Gson解析失败: " + ClubMedalWallInfo::class.java.simpleName + " " + e)
                    activity.setStatusBarEnabled(false)
                    ToastUtils.showShortText("网络异常，请稍后再试")
                }
                if (data != null) {
                    val resource = Resource.factory.success(data, code.toString())
                    activity.setStatusBarEnabled(false)
                    if (resource.status == Status.SUCCESS) {
                        val info = resource.data as ClubMedalWallInfo?
                        if (info != null) {
                            // Stored on the share button so showShareDialog can pass userMedalList
                            // and topic_medal_id to MultiMedalShareDialog.
                            activity.mBinding.imageTwo.tag = info
                            activity.bindUserInfo(info.userInfo)
                            activity.bindMedalList(info.userMedalList ?: emptyList())
                            val itemList = mutableListOf<ClubListItemData>()
                            // The section order is fixed: the "mine" divider, eight titled
                            // sections, the card collection section only when it is non-empty, and
                            // a full-width bottom placeholder. Example: two fans medals, empty
                            // lists for the other seven sections and a null ipdrawMedalList give
                            // divider, title, two medals and placeholder, five items in all. A
                            // section whose list is null still adds a lone title through
                            // buildMedalItems.
                            itemList.add(ClubListItemData(
                                holderType = 1249,
                                imgTitleData = ImageTitleEntity(
                                    imgWidth = R.dimen.medal_divider_width,
                                    imgHeight = R.dimen.medal_divider_height,
                                    imgResId = R.drawable.medal_divider_title_mine,
                                    type = 2
                                )
                            ))
                            itemList.addAll(activity.buildMedalItems(info, "粉丝勋章", info.fansMedalList))
                            itemList.addAll(activity.buildMedalItems(info, "作品勋章", info.workMedalList))
                            itemList.addAll(activity.buildMedalItems(info, "获赞勋章", info.likeMedalList))
                            itemList.addAll(activity.buildMedalItems(info, "配音勋章", info.dubbingMedalList))
                            itemList.addAll(activity.buildMedalItems(info, "成语游戏勋章", info.chengyuMedalList))
                            itemList.addAll(activity.buildMedalItems(info, "学习天数", info.knowledgeDaysMedalList))
                            itemList.addAll(activity.buildMedalItems(info, "学习时长", info.knowledgeHoursMedalList))
                            itemList.addAll(activity.buildMedalItems(info, "学完专辑", info.knowledgeAlbumsMedalList))
                            // Guarded here, so a null card list does not add a lone title the way
                            // the other sections would.
                            if (!info.ipdrawMedalList.isNullOrEmpty()) {
                                itemList.addAll(activity.buildMedalItems(info, "卡牌收集", info.ipdrawMedalList))
                            }
                            itemList.add(ClubListItemData(
                                holderType = 1255,
                                placeHolderHeight = R.dimen.medal_bottom_height
                            ))
                            activity.mMedalAdapter.setData(itemList, false)
                        }
                    } else {
                        ToastUtils.showShortText("网络异常，请稍后再试")
                    }
                }
            } else {
                // With parseJson false, the response object is cast straight to ClubMedalWallInfo
                // and wrapped with the code "mock". The rest of this branch mirrors the parsed
                // branch.
                val resource = Resource.factory.success(response as ClubMedalWallInfo, "mock")
                activity.setStatusBarEnabled(false)
                if (resource.status == Status.SUCCESS) {
                    val info = resource.data as ClubMedalWallInfo?
                    if (info != null) {
                        activity.mBinding.imageTwo.tag = info
                        activity.bindUserInfo(info.userInfo)
                        activity.bindMedalList(info.userMedalList ?: emptyList())
                        val itemList = mutableListOf<ClubListItemData>()
                        itemList.add(ClubListItemData(
                            holderType = 1249,
                            imgTitleData = ImageTitleEntity(
                                imgWidth = R.dimen.medal_divider_width,
                                imgHeight = R.dimen.medal_divider_height,
                                imgResId = R.drawable.medal_divider_title_mine,
                                type = 2
                            )
                        ))
                        itemList.addAll(activity.buildMedalItems(info, "粉丝勋章", info.fansMedalList))
                        itemList.addAll(activity.buildMedalItems(info, "作品勋章", info.workMedalList))
                        itemList.addAll(activity.buildMedalItems(info, "获赞勋章", info.likeMedalList))
                        itemList.addAll(activity.buildMedalItems(info, "配音勋章", info.dubbingMedalList))
                        itemList.addAll(activity.buildMedalItems(info, "成语游戏勋章", info.chengyuMedalList))
                        itemList.addAll(activity.buildMedalItems(info, "学习天数", info.knowledgeDaysMedalList))
                        itemList.addAll(activity.buildMedalItems(info, "学习时长", info.knowledgeHoursMedalList))
                        itemList.addAll(activity.buildMedalItems(info, "学完专辑", info.knowledgeAlbumsMedalList))
                        if (!info.ipdrawMedalList.isNullOrEmpty()) {
                            itemList.addAll(activity.buildMedalItems(info, "卡牌收集", info.ipdrawMedalList))
                        }
                        itemList.add(ClubListItemData(
                            holderType = 1255,
                            placeHolderHeight = R.dimen.medal_bottom_height
                        ))
                        activity.mMedalAdapter.setData(itemList, false)
                    }
                } else {
                    ToastUtils.showShortText("网络异常，请稍后再试")
                }
            }
        }

        override fun onFail(code: Int, data: Any?) {
            // Wraps the failure in an error Resource and turns the status indicator off. The list
            // is rebuilt only if that resource reports SUCCESS with data; otherwise a network
            // toast is shown.
            val resource = Resource.factory.error<ClubMedalWallInfo>(code.toString(), data.toString())
            activity.setStatusBarEnabled(false)
            if (resource.status == Status.SUCCESS) {
                val info = resource.data as ClubMedalWallInfo?
                if (info != null) {
                    activity.mBinding.imageTwo.tag = info
                    activity.bindUserInfo(info.userInfo)
                    activity.bindMedalList(info.userMedalList ?: emptyList())
                    val itemList = mutableListOf<ClubListItemData>()
                    itemList.add(ClubListItemData(
                        holderType = 1249,
                        imgTitleData = ImageTitleEntity(
                            imgWidth = R.dimen.medal_divider_width,
                            imgHeight = R.dimen.medal_divider_height,
                            imgResId = R.drawable.medal_divider_title_mine,
                            type = 2
                        )
                    ))
                    itemList.addAll(activity.buildMedalItems(info, "粉丝勋章", info.fansMedalList))
                    itemList.addAll(activity.buildMedalItems(info, "作品勋章", info.workMedalList))
                    itemList.addAll(activity.buildMedalItems(info, "获赞勋章", info.likeMedalList))
                    itemList.addAll(activity.buildMedalItems(info, "配音勋章", info.dubbingMedalList))
                    itemList.addAll(activity.buildMedalItems(info, "成语游戏勋章", info.chengyuMedalList))
                    itemList.addAll(activity.buildMedalItems(info, "学习天数", info.knowledgeDaysMedalList))
                    itemList.addAll(activity.buildMedalItems(info, "学习时长", info.knowledgeHoursMedalList))
                    itemList.addAll(activity.buildMedalItems(info, "学完专辑", info.knowledgeAlbumsMedalList))
                    if (!info.ipdrawMedalList.isNullOrEmpty()) {
                        itemList.addAll(activity.buildMedalItems(info, "卡牌收集", info.ipdrawMedalList))
                    }
                    itemList.add(ClubListItemData(
                        holderType = 1255,
                        placeHolderHeight = R.dimen.medal_bottom_height
                    ))
                    activity.mMedalAdapter.setData(itemList, false)
                }
            } else {
                ToastUtils.showShortText("网络异常，请稍后再试")
            }
        }
    }

    /**
     * Handles another user's wall. Compared with MedalWallCallback, it uses the "other" divider,
     * builds one flat list from userMedalList with each item's index in medalPosInGroup, never
     * sets the share tag, and shows emptyView for an empty list. A parse failure is only logged
     * here.
     */
    class DataCallback(
        private val parseJson: Boolean,
        private val activity: MedalWallPadActivity
    ) : com.velreren.video.child.httpmanager.ResponseCallback<String> {

        override fun onSuccess(code: Int, response: String) {
            if (parseJson) {
                var data: ClubMedalWallInfo? = null
                try {
                    data = Gson().fromJson(response, ClubMedalWallInfo::class.java)
                } catch (e: Exception) {
                    Logger.log("RequestUtils", "Gson解析失败: " + ClubMedalWallInfo::class.java.simpleName + " " + e)
                }
                if (data != null) {
                    val resource = Resource.factory.success(data, code.toString())
                    activity.setStatusBarEnabled(false)
                    if (resource.status == Status.SUCCESS) {
                        val info = resource.data as ClubMedalWallInfo?
                        if (info != null) {
                            activity.bindUserInfo(info.userInfo)
                            activity.bindMedalList(info.userMedalList ?: emptyList())
                            val itemList = mutableListOf<ClubListItemData>()
                            itemList.add(ClubListItemData(
                                holderType = 1249,
                                imgTitleData = ImageTitleEntity(
                                    imgWidth = R.dimen.medal_divider_width,
                                    imgHeight = R.dimen.medal_divider_height,
                                    imgResId = R.drawable.medal_divider_title_other,
                                    type = 2
                                )
                            ))
                            // Example: two medals give divider, a 1254 item at position 0, a 1254
                            // item at position 1, and the placeholder, four items in all. The grid
                            // shows them as a divider row, a row with two medals and a placeholder
                            // row. A null list gives only the divider and the placeholder.
                            val userMedals = info.userMedalList?.mapIndexed { index, medal ->
                                val data = ClubMedalData(topic_medal_id = info.topic_medal_id ?: 0, topic_medal_name = info.topic_medal_name, showMedalInfo = medal)
                                ClubListItemData(
                                    holderType = 1254,
                                    medalData = data,
                                    medalPosInGroup = index
                                )
                            } ?: emptyList()
                            itemList.addAll(userMedals)
                            itemList.add(ClubListItemData(
                                holderType = 1255,
                                placeHolderHeight = R.dimen.medal_bottom_height
                            ))
                            activity.mMedalAdapter.setData(itemList, false)
                            // emptyView appears only for a non-null empty list; a null list leaves
                            // it hidden, and nothing here hides it again.
                            if (info.userMedalList?.isEmpty() == true) {
                                activity.mBinding.emptyView.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        ToastUtils.showShortText("网络异常，请稍后再试")
                    }
                }
            } else {
                // Same layout as the parsed branch, built from a response object cast to
                // ClubMedalWallInfo with the code "mock".
                val resource = Resource.factory.success(response as ClubMedalWallInfo, "mock")
                activity.setStatusBarEnabled(false)
                if (resource.status == Status.SUCCESS) {
                    val info = resource.data as ClubMedalWallInfo?
                    if (info != null) {
                        activity.bindUserInfo(info.userInfo)
                        activity.bindMedalList(info.userMedalList ?: emptyList())
                        val itemList = mutableListOf<ClubListItemData>()
                        itemList.add(ClubListItemData(
                            holderType = 1249,
                            imgTitleData = ImageTitleEntity(
                                imgWidth = R.dimen.medal_divider_width,
                                imgHeight = R.dimen.medal_divider_height,
                                imgResId = R.drawable.medal_divider_title_other,
                                type = 2
                            )
                        ))
                        val userMedals = info.userMedalList?.mapIndexed { index, medal ->
                            val data = ClubMedalData(topic_medal_id = info.topic_medal_id ?: 0, topic_medal_name = info.topic_medal_name, showMedalInfo = medal)
                            ClubListItemData(
                                holderType = 1254,
                                medalData = data,
                                medalPosInGroup = index
                            )
                        } ?: emptyList()
                        itemList.addAll(userMedals)
                        itemList.add(ClubListItemData(
                            holderType = 1255,
                            placeHolderHeight = R.dimen.medal_bottom_height
                        ))
                        activity.mMedalAdapter.setData(itemList, false)
                        if (info.userMedalList?.isEmpty() == true) {
                            activity.mBinding.emptyView.visibility = View.VISIBLE
                        }
                    }
                } else {
                    ToastUtils.showShortText("网络异常，请稍后再试")
                }
            }
        }

        override fun onFail(code: Int, data: Any?) {
            // Mirrors MedalWallCallback.onFail, but on SUCCESS it rebuilds the flat layout used
            // for another user's wall.
            val resource = Resource.factory.error<ClubMedalWallInfo>(code.toString(), data.toString())
            activity.setStatusBarEnabled(false)
            if (resource.status == Status.SUCCESS) {
                val info = resource.data as ClubMedalWallInfo?
                if (info != null) {
                    activity.bindUserInfo(info.userInfo)
                    activity.bindMedalList(info.userMedalList ?: emptyList())
                    val itemList = mutableListOf<ClubListItemData>()
                    itemList.add(ClubListItemData(
                        holderType = 1249,
                        imgTitleData = ImageTitleEntity(
                            imgWidth = R.dimen.medal_divider_width,
                            imgHeight = R.dimen.medal_divider_height,
                            imgResId = R.drawable.medal_divider_title_other,
                            type = 2
                        )
                    ))
                    val userMedals = info.userMedalList?.mapIndexed { index, medal ->
                        val data = ClubMedalData(topic_medal_id = info.topic_medal_id ?: 0, topic_medal_name = info.topic_medal_name, showMedalInfo = medal)
                        ClubListItemData(
                            holderType = 1254,
                            medalData = data,
                            medalPosInGroup = index
                        )
                    } ?: emptyList()
                    itemList.addAll(userMedals)
                    itemList.add(ClubListItemData(
                        holderType = 1255,
                        placeHolderHeight = R.dimen.medal_bottom_height
                    ))
                    activity.mMedalAdapter.setData(itemList, false)
                    if (info.userMedalList?.isEmpty() == true) {
                        activity.mBinding.emptyView.visibility = View.VISIBLE
                    }
                }
            } else {
                ToastUtils.showShortText("网络异常，请稍后再试")
            }
        }
    }

    /**
     * Passed to launchLoginWithCallback from onCheckMyBadgeClick. Only a successful login opens
     * MedalObtainPadActivity; the other callbacks keep the base LoginModuleCallback behaviour.
     */
    class LoginCallback(private val activity: MedalWallPadActivity) : LoginModuleCallback() {
        override fun onSuccess(data: Any?) {
            activity.startActivity(Intent(activity, MedalObtainPadActivity::class.java))
        }
    }
}
