/*
 * Renders one star-task row from a card item and carries out the tap on its action control. bind
 * turns the card's extra fields into a ScoreTaskInfo kept in taskData, then setStatusOfTask draws
 * the button for the status code: 0 claim, 1 go complete, 2 completed. A tap on status 0 sends a
 * claim request whose callback updates the score, taskData and the button. A tap on status 1
 * routes through TaskRouter, or falls back to a profile editor, a WeChat code dialog, the club
 * list or a recommended card. Every method except bind reads taskData, so bind must run first.
 */
package app.card.holder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.ads.CartoonApi
import app.cartoon.config.WeChatWorkManager
import app.dialog.FollowWeChatDialog
import app.dialog7.DialogFactory
import app.dialog7.WeChatCodeDialog
import app.pingback3.PingbackHelper
import app.playrecord.CloudRecordApi
import app.player.dialog.LoginChecker
import app.util6.AppUtil
import app.ui.ClickThrottle
import app.util6.CartoonRouterUtils
import utils.DeviceUtils
import app.util6.LimitDialogManager
import com.velreren.video.child.utils.StringUtils
import app.util6.ToastUtils
import app.util9.ClipboardHelper
import app.url2.UrlParamBuilder
import app.log5.ListUtils
import ad.click.AdClickHandler
import lanmetra.RequestParams
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.QbbAccountMigrateMgr
import com.velreren.video.child.data.UserControlDataOperator
import android.support.v4.app.EditUserInfoPopFragment
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import cartoon.score.ScoreManager
import cartoon.score.ScoreTaskRequests
import score.SignProcessParser
import score.task.ScoreTaskInfo
import reward.RewardData
import reward.RewardParser
import app.globals.AppContext
import org.teldetix.video.cartoon.score.model.SignData
import org.teldetix.video.cartoon.score.view.RewardMaskView
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B
import mathutils.MathUtils2
import java.net.HttpURLConnection

/**
 * 星星任务列表项 ViewHolder
 *
 *  该类管理“任务条”的 UI：背景、图标、标题、描述、按钮以及按钮状态转换。
 */
class TaskViewHolder(
    val context: Context,
    itemView: View,
    val babelStatics: BabelStatics
) : TaskAdapter.ViewHolder2(itemView) {

    /**
     * Set only by bind and changed in place by the callbacks and the profile editor listener, so a
     * later setStatusOfTask sees the new status and count.
     */
    private lateinit var taskData: ScoreTaskInfo

    /** The bg image.  */
    private val backgroundImage: FrescoImageView = itemView.findViewById(R.id.task_bg_img)

    /** The icon img.  */
    private val iconImage: FrescoImageView = itemView.findViewById(R.id.taskIconImg)

    /** The task name tv.  */
    private val titleText: FontTextView = itemView.findViewById(R.id.taskNameTv)

    /** The task desc tv.  */
    private val subtitleText: FontTextView = itemView.findViewById(R.id.taskDescTv)

    /** The constant info tv.  */
    private val rewardText: FontTextView = itemView.findViewById(R.id.constantInfoTv)

    /**
     * Text form of the action control, shown when the card gives no button image for the current
     * status; setStatusOfTask shows exactly one of this and actionImage.
     */
    private val actionButton: FontTextView = itemView.findViewById(R.id.taskScoreTv)

    /**
     * Image form of the action control, used when the card supplies a button image URL for the
     * current status.
     */
    private val actionImage: FrescoImageView = itemView.findViewById(R.id.actionBtn)

    /** The progress tv.  */
    private val progressText: FontTextView = itemView.findViewById(R.id.progressTv)

    /**
     * 将任务绑定到UI上
     */
    override fun bind(data: _B) {
        // An empty URL hides the background with INVISIBLE rather than GONE, so the row keeps its
        // layout space.
        if (TextUtils.isEmpty(data.getStrOtherInfo("backgroundImg"))) {
            backgroundImage.visibility = View.INVISIBLE
        } else {
            backgroundImage.visibility = View.VISIBLE
            backgroundImage.setImageUrl(data.getStrOtherInfo("backgroundImg"))
        }
        // Must come before the lines below and before setStatusOfTask, which all read the freshly
        // built taskData.
        taskData = buildTaskData(data)
        iconImage.visibility = if (!StringUtils.isNullString(taskData.taskIcon)) View.VISIBLE else View.INVISIBLE
        iconImage.setImageUrl(taskData.taskIcon)
        titleText.text = taskData.taskName
        subtitleText.text = taskData.taskDesc
        // The trailing comma joins the reward to the description shown beside it: a score of 5
        // with a description gives "+5星星,", and without one gives "+5星星".
        val tempScore = StringBuilder()
        if (!StringUtils.isNullString(taskData.taskDesc)) {
            tempScore.append("+").append(taskData.score).append("星星,")
        } else {
            tempScore.append("+").append(taskData.score).append("星星")
        }
        rewardText.text = tempScore.toString()
        setStatusOfTask(taskData.status)
        // Sends one display pingback per bind, with the block name made from the status prefix and
        // the channel code; any other status sends nothing.
        when (taskData.status) {
            0 -> PingbackHelper.sendBlock(babelStatics, "get_point_" + taskData.channelCode)
            1 -> PingbackHelper.sendBlock(babelStatics, "to_finish_" + taskData.channelCode)
            2 -> PingbackHelper.sendBlock(babelStatics, "finished_" + taskData.channelCode)
        }

        // Both controls share one handler because only one of them is visible for a given status.
        actionButton.setOnClickListener(View.OnClickListener {
            performTask()
        })
        actionImage.setOnClickListener(View.OnClickListener {
            performTask()
        })
    }

    /** 执行任务  */
    private fun performTask() {
        // Status 0 claims the reward, status 1 starts the task, and status 2 or any other value
        // does nothing.
        if (taskData.status == 0) {
            // 领取星星
            if (!LoginChecker.showNoNetworkIfNeeded(context, babelStatics)) {
                // For a claim, the login check comes before the pingback, so a click by a
                // logged-out user is not recorded as a claim.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    (CartoonPassportUtils.launchLogin(context, babelStatics))
                    return
                }
                val tobeCloneWithPage = PingbackHelper.cloneWithPage(babelStatics, "get_point_" + taskData.channelCode)
                PingbackHelper.sendEventWithRandom(tobeCloneWithPage)
                dispatchClaim(taskData)
            }
        } else if (taskData.status == 1) {
            // 去完成
            if (!LoginChecker.showNoNetworkIfNeeded(context, babelStatics)) {
                // Taps less than 1000 ms apart are dropped here, before any pingback or
                // navigation.
                if (ClickThrottle.isRapidClickWithin(1000)) return
                // Unlike the claim branch, the click is recorded before the login check, and the
                // cloned statics are handed to the login page.
                val finishCloneWithPage = PingbackHelper.cloneWithPage(babelStatics, "to_finish_" + taskData.channelCode)
                PingbackHelper.sendEventWithRandom(finishCloneWithPage)
                if (!CartoonPassportUtils.isLoggedIn()) {
                    (CartoonPassportUtils.launchLogin(context, finishCloneWithPage))
                    return
                }
                // dispatchTask returns false when it has no page for this task; the channel code
                // then picks a built-in handler, and unknown codes open a recommended card.
                if (!(TaskRouter.dispatchTask(context, taskData))) {
                    // 如果当前版本的星星没有提供跳转到相应任务的页面，则跳转到相应频道的推荐页面
                    when (taskData.channelCode) {
                        "age_infor" -> showEditUserInfo(taskData)
                        "add_WeChatWork" -> fetchWeChatWorkCode()
                        "follow_WeChat" -> fetchWeChatFocusCode(taskData.score)
                        "club_upload", "dhw_share_3" ->
                            CartoonRouterUtils.openClubList(context)
                        else -> openFallbackCard(finishCloneWithPage)
                    }
                }
            }
        }
    }

    /** 触发任务调用  */
    private fun dispatchClaim(task: ScoreTaskInfo) {
        // The age_infor task is completed through completeTask with SignCallback and a
        // SignProcessParser, not through the reward claim used for every other channel.
        if ("age_infor" == task.channelCode) {
            ScoreTaskRequests.completeTask(
                hashCode(), "point_0",
                "age_infor",
                0,
                SignCallback(task, this),
                SignProcessParser()
            )
        } else {
            // All other channels go through requestReward, which is gated by the in-flight flag.
            requestReward(task)
        }
    }

    /** 领取奖励调用  */
    private fun requestReward(task: ScoreTaskInfo) {
        // 上一次领取请求未结束时不再发起
        if (LandscapeGesturePresenter.isRequesting()) {
            // The flag is read through the LandscapeGesturePresenter type, not this holder, so one
            // pending claim blocks claims from every row until a ClaimCallback clears it.
            return
        }
        // Set before sending; only ClaimCallback.onSuccess and onFail clear it again.
        LandscapeGesturePresenter.setRequesting(true)
        ScoreTaskRequests.claimTaskReward(
            hashCode(),
            task.typeCode,
            task.channelCode,
            ClaimCallback(task, this),
            RewardParser()
        )
    }

    /** 打开企业微信二维码对话框  */
    private fun showWeChatWorkDialog(wechatCode: String) {
        // The dialog needs a FragmentManager, so any other context shows nothing.
        if (context !is FragmentActivity) return
        DialogFactory.showWechatAddEnterpriseDialog(
            ((context) as (FragmentActivity)).supportFragmentManager,
            context,
            wechatCode,
            { copyWeChatWorkCode(this, wechatCode) },
            { dismissWeChatWorkDialog(this) })
    }

    /** 打开编辑用户信息弹窗  */
    private fun showEditUserInfo(task: ScoreTaskInfo) {
        // Once migration has completed, profile editing goes to the account edit page and this
        // row's status is not changed here.
        if (QbbAccountMigrateMgr.hasCompletedMigration()) {
            LimitDialogManager.openAccountEdit(context, babelStatics, null)
            return
        }
        val fragment: EditUserInfoPopFragment = EditUserInfoPopFragment()
        val data = Bundle()
        data.putInt("_msg_id", 0)
        data.putBoolean("_msg_modify", false)
        fragment.setArguments(data)
        // When the user saves, the task is marked done locally and the child record is written to
        // UserControlDataOperator; the button changes without a new request.
        fragment.setmUserInfoChagedListener { childData, _ ->
            task.status = 2
            setStatusOfTask(2)
            UserControlDataOperator.getInstance().updateOrInsertChild(childData)
        }
        // Tags the dialog's pingbacks with the seat of this page's statics.
        fragment.setRpage(babelStatics.rseat)
        fragment.show(
            ((context) as (FragmentActivity)).supportFragmentManager, EditUserInfoPopFragment::class.java.simpleName
        )
    }

    /** 申请企业微信二维码  */
    private fun fetchWeChatWorkCode() {
        // The request URL is the API base plus this path, with the default parameters appended
        // before it is sent; hashCode() serves as the request tag.
        val url = CartoonApi.getBaseUrl() + "cartoon_function/wechat_focus/get_enterprise_code"
        val urlStringBuffer = StringBuffer(url)
        UrlParamBuilder.appendDefaultParams(urlStringBuffer)
        val params = RequestParams<String>()
        params.setUrl(urlStringBuffer.toString())
        CartoonRequestManager.getInstance().send(
            hashCode(),
            params,
            object : ResponseCallback<String?> {
                override fun onSuccess(tag: Int, response: String?) {
                    // The cast assumes the context is an Activity; the callback stops when that
                    // activity is gone or the body is null.
                    if (AppUtil.isActivityGone(context as Activity) || response == null) {
                        return
                    }
                    try {
                        val jsonObject = JSONObject(response)
                        // A result other than "ok" is dropped silently; only a JSON parse error
                        // shows the retry toast.
                        if (TextUtils.equals("ok", jsonObject.optString("result"))) {
                            val wechatCode = jsonObject.optString("code")
                            PingbackHelper.sendBlock(babelStatics, "add_WeChatWork")
                            // The phone_rebuild flag on a non-large screen picks the DialogFactory
                            // layout, and every other case uses WeChatCodeDialog.
                            if (CartoonConstants.phone_rebuild && !DeviceUtils.isLargeScreen()) {
                                showWeChatWorkDialog(wechatCode)
                            } else {
                                val weChatCodeDialog = WeChatCodeDialog(context, babelStatics)
                                weChatCodeDialog.showCode(wechatCode)
                            }
                        }
                    } catch (e: Exception) {
                        // Text: data fetch failed, please retry.
                        ToastUtils.showShortText("数据获取失败，请重试")
                    }
                }

                override fun onFail(request: Int, `object`: Any?) {
                    // The same retry toast is used whether the request fails or the body cannot be
                    // parsed.
                    ToastUtils.showShortText("数据获取失败，请重试")
                }
            })
    }

    /** 申请微信公众号的二维码  */
    private fun fetchWeChatFocusCode(score: Int) {
        // Same request shape as fetchWeChatWorkCode against the official-account code endpoint;
        // the task score is passed on so the dialog can show the reward.
        val url = CartoonApi.getBaseUrl() + "cartoon_function/wechat_focus/get_code"
        val urlStringBuffer = StringBuffer(url)
        UrlParamBuilder.appendDefaultParams(urlStringBuffer)
        val params = RequestParams<String>()
        params.setUrl(urlStringBuffer.toString())
        CartoonRequestManager.getInstance().send(
            hashCode(),
            params,
            object : ResponseCallback<String?> {
                override fun onSuccess(tag: Int, response: String?) {
                    // Same guard as the enterprise request: the activity must still be alive and
                    // the body non-null.
                    if (AppUtil.isActivityGone(context as (Activity)) || response == null) {
                        return
                    }
                    try {
                        val jsonObject = JSONObject(response)
                        // As with the enterprise code, only an "ok" result gets a dialog, and
                        // other results are ignored.
                        if (TextUtils.equals("ok", jsonObject.optString("result"))) {
                            val wechatCode = jsonObject.optString("code")
                            PingbackHelper.sendBlock(babelStatics, "follow_WeChat")
                            if (CartoonConstants.phone_rebuild && !DeviceUtils.isLargeScreen()) {
                                // Returns from the callback without showing anything when the
                                // context cannot supply a FragmentManager.
                                if (context !is FragmentActivity) return
                                DialogFactory.showSubscribeWechatDialog(
                                    (context as FragmentActivity).supportFragmentManager,
                                    context,
                                    wechatCode,
                                    score,
                                    { copyFocusCode(this@TaskViewHolder, wechatCode) },
                                    { closeFocusDialog(this@TaskViewHolder) }
                                )
                            } else {
                                // Used off the rebuilt phone layout or on large screens; the score
                                // is passed to this dialog as well.
                                val followWeChatDialog = FollowWeChatDialog(context, babelStatics, score)
                                followWeChatDialog.showWithText(wechatCode)
                            }
                        }
                    } catch (e: Exception) {
                        // Malformed JSON ends here with the retry toast.
                        ToastUtils.showShortText("数据获取失败，请重试")
                    }
                }

                override fun onFail(request: Int, `object`: Any?) {
                    // A network failure shows the same retry text.
                    ToastUtils.showShortText("数据获取失败，请重试")
                }
            })
    }

    /** 在没有实际的页面能打开时，打开的推荐卡片  */
    private fun openFallbackCard(cloneWithPage: BabelStatics) {
        // Tries the first module record, then the first playable item, and opens the home page
        // only when neither exists.
        val cloudRecordCards = CloudRecordApi.loadModuleRecords()
        if (!ListUtils.isEmpty(cloudRecordCards)) {
            AdClickHandler.getInstance().handleClick(
                itemView.context,
                cloudRecordCards[0].apply {
                    // apply swaps in a new map for other, dropping any extras the record held, so
                    // useParamPinBackForSource is the only entry when handleClick reads it.
                    other = HashMap()
                    putStrOtherInfo("useParamPinBackForSource", "true")
                },
                cloneWithPage
            )
        } else {
            // getFirstPlayableItem is called once for the null check and again for the click, so
            // the two calls could return different items.
            if (CloudRecordApi.getFirstPlayableItem() != null) {
                AdClickHandler.getInstance().handleClick(
                    itemView.context,
                    CloudRecordApi.getFirstPlayableItem().apply {
                        other = HashMap()
                        putStrOtherInfo(
                            "useParamPinBackForSource",
                            "true",
                        )
                    },
                    cloneWithPage)
            } else {
                CartoonRouterUtils.openHome(itemView.context)
            }
        }
    }

    /** 通过状态来刷新界面  */
    private fun setStatusOfTask(status: Int) {
        // Each status shows the card's button image when one is given, and otherwise styles the
        // text button with a fixed label.
        when (status) {
            0 -> {
                // Status 0, text form: enabled and selected, labelled 领取星星 (claim stars).
                if (!TextUtils.isEmpty(taskData.btnImgToGet)) {
                    actionImage.visibility = View.VISIBLE
                    actionButton.visibility = View.GONE
                    actionImage.setImageUrl(taskData.btnImgToGet)
                } else {
                    actionImage.visibility = View.GONE
                    actionButton.visibility = View.VISIBLE
                    actionButton.isEnabled = true
                    actionButton.isSelected = true
                    actionButton.text = "领取星星"
                    actionButton.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            1 -> {
                // Status 1, text form: enabled but not selected, labelled 去完成 (go complete), so
                // the two can be styled apart.
                if (!TextUtils.isEmpty(taskData.btnImgToComplete)) {
                    actionImage.visibility = View.VISIBLE
                    actionButton.visibility = View.GONE
                    actionImage.setImageUrl(taskData.btnImgToComplete)
                } else {
                    actionImage.visibility = View.GONE
                    actionButton.visibility = View.VISIBLE
                    actionButton.isEnabled = true
                    actionButton.isSelected = false
                    actionButton.text = "去完成"
                    actionButton.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            2 -> {
                // Status 2, text form: disabled so it ignores taps, labelled 已完成 (completed).
                if (!TextUtils.isEmpty(taskData.btnImgCompleted)) {
                    actionImage.visibility = View.VISIBLE
                    actionButton.visibility = View.GONE
                    actionImage.setImageUrl(taskData.btnImgCompleted)
                } else {
                    actionImage.visibility = View.GONE
                    actionButton.visibility = View.VISIBLE
                    actionButton.isEnabled = false
                    actionButton.text = "已完成"
                    // parseColor reads an eight-digit value as alpha first, so the completed label
                    // is drawn partly transparent.
                    actionButton.setTextColor(Color.parseColor("#4D432622"))
                }
            }
        }
        // A limit of -1 means the task has no counter; any other limit shows count/limit, for
        // example count 2 and limit 5 give "(2/5)".
        if (taskData.limit != -1) {
            progressText.visibility = View.VISIBLE
            progressText.text = "(" + taskData.count + "/" + taskData.limit + ")"
            // Posted so itemView.measuredWidth is read after layout rather than before the row is
            // measured; with a counter, the title also gives up the description's start margin.
            // For a 1000 px row with dimensions 120, 16 and 12 px, the title maxWidth is 852 px.
            titleText.post(Runnable {
                titleText.maxWidth = itemView.measuredWidth -
                        AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.task_amount_width) -
                        AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.task_amount_start_margin) -
                        AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.task_desc_start_margin)
            })
        } else {
            progressText.visibility = View.GONE
            // Without a counter, only the amount width and its start margin are subtracted.
            titleText.post(Runnable {
                titleText.maxWidth =
                    itemView.measuredWidth - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.task_amount_width) - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.task_amount_start_margin)
            })
        }
    }

    /** 构建卡片数据  */
    private fun buildTaskData(card: _B): ScoreTaskInfo {
        // The title is the text of the first meta entry, or an empty string when meta is empty.
        val taskName = if (!ListUtils.isEmpty(card.meta)) card.meta[0].text else ""
        val taskIcon = card.getStrOtherInfo("icon")
        val taskDesc = card.getStrOtherInfo("description")
        val typeCode = card.getStrOtherInfo("typeCode")
        val channelCode = card.getStrOtherInfo("code")
        // Status, score, count and limit are read as ints; all other fields are strings from the
        // card's extra info.
        val status = card.getIntOtherInfo("status")
        val score = card.getIntOtherInfo("score")
        val count = card.getIntOtherInfo("count")
        val limit = card.getIntOtherInfo("limit")
        val btnImgToGet = card.getStrOtherInfo("btnImgToGet")
        val btnImgUnfinished = card.getStrOtherInfo("btnImgToComplete")
        val btnImgFinished = card.getStrOtherInfo("btnImgCompleted")
        // The original card is passed along with the parsed fields.
        return ScoreTaskInfo(
            taskName, taskIcon, taskDesc, typeCode, channelCode, status,
            score, count, limit, btnImgToGet, btnImgUnfinished, btnImgFinished, card
        )
    }

    /** 显示奖励成功弹窗  */
    private fun showRewardMask(score: Int) {
        // The overlay is added to the activity's content frame, so it draws above the whole
        // screen; other contexts get no overlay, but the button is still updated.
        if (itemView.context is Activity) {
            val maskView = RewardMaskView(itemView.context)
            (itemView.context as Activity).findViewById<FrameLayout>(android.R.id.content).addView(maskView)
            maskView.showReward(score)
        }
        // Marks the button completed after the overlay; ClaimCallback sets taskData.status before
        // calling this method.
        setStatusOfTask(2)
    }

    /** 复制微信公众号二维码  */
    private fun copyFocusCode(holder: TaskViewHolder, wechatCode: String) {
        // Records a copy pingback under follow_WeChat, puts the code on the clipboard and shows a
        // copy success toast.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithBlock(holder.babelStatics, "follow_WeChat", "copy"))

        (ClipboardHelper.getInstance(holder.context).copyText(
            "score_center_follow",
            wechatCode))
        ToastUtils.showShortText("复制成功")
    }

    /** 关闭公众号对话框的 block  */
    private fun closeFocusDialog(holder: TaskViewHolder) {
        // Only records the close pingback; the dialog closes itself.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithBlock(holder.babelStatics, "follow_WeChat", "close"))
    }

    /** 复制企业微信号  */
    private fun copyWeChatWorkCode(holder: TaskViewHolder, wechatCode: String) {
        // Same copy steps as copyFocusCode under the add_WeChatWork block, followed by opening the
        // WeChat profile.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithBlock(holder.babelStatics, "add_WeChatWork", "copy"))

        (ClipboardHelper.getInstance(holder.context).copyText(
            "score_center_add_wechat_enterprise",
            wechatCode))
        ToastUtils.showShortText("复制成功")

        // Opens the profile after copying, so the code is already on the clipboard when the
        // profile appears.
        WeChatWorkManager.openWeChatProfile(
            holder.context,
            holder.babelStatics,
            3
        )
    }

    /** 关闭企业微信窗口的 block  */
    private fun dismissWeChatWorkDialog(holder: TaskViewHolder) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithBlock(holder.babelStatics, "add_WeChatWork", "close"))
    }

    /**
     * Turning selection off and then on forces a real state change each time the row reattaches; a
     * TextView set to marquee scrolls only while it is selected.
     */
    override fun onViewAttachedToWindow() {
        subtitleText.setSelected(false)
        subtitleText.setSelected(true)
    }

    /** 状态回调，主要是用来以领取星星成功  */
    internal class SignCallback(private val taskData: ScoreTaskInfo, private val holder: TaskViewHolder) :
        ResponseCallback<SignData?> {
        /**
         * Any tag other than HTTP 200 is handed to onFail.
         */
        override fun onSuccess(sucTag: Int, signData: SignData?) {
            if (sucTag != HttpURLConnection.HTTP_OK) {
                onFail(sucTag, signData)
                return
            }
            // A null result or a zero score leaves the task open and the button unchanged.
            if (signData == null || signData.score == 0) {
                return
            }
            val signScore: Int = signData.score
            // Adds the earned score to the total held by ScoreManager, then marks the task done;
            // this path shows no reward overlay.
            ScoreManager.getInstance().addScore(signScore)
            taskData.status = 2

            holder.setStatusOfTask(2)
        }

        /**
         * Failures are ignored, so the button keeps its status-0 look and the user can tap again.
         */
        override fun onFail(holder: Int, `object`: Any?) {
        }
    }

    /** 奖励回调，主要是要领取星星成功  */
    internal class ClaimCallback(private val taskData: ScoreTaskInfo, private val holder: TaskViewHolder) :
        ResponseCallback<RewardData?> {
        /**
         * The in-flight flag is cleared first, so every result, including the ones handed to
         * onFail, lets the next claim go out.
         */
        override fun onSuccess(sucTag: Int, rewardData: RewardData?) {
            LandscapeGesturePresenter.setRequesting(false)
            if (rewardData == null) {
                onFail(-1, null)
                return
            }
            // A0000 is a successful claim: the counter rises but stays at or below the limit, so
            // count 4 with limit 5 becomes 5, and count 5 stays 5.
            if (rewardData.code == "A0000") {
                taskData.status = 2
                if (taskData.limit != -1) {
                    val nextCount = taskData.count + 1
                    taskData.count = MathUtils2.min(nextCount, taskData.limit)
                }
                holder.showRewardMask(rewardData.score)
            } else if (rewardData.code == "A0006") {
                ToastUtils.showShortText("不能重复领取哦")
                taskData.status = 2
                holder.setStatusOfTask(2)
            } else {
                onFail(-1, null)
            }
        }

        /**
         * Also reached for a null reward or an unknown code; it shows a claim timeout, please
         * retry toast.
         */
        override fun onFail(errorid: Int, `object`: Any?) {
            LandscapeGesturePresenter.setRequesting(false)
            ToastUtils.showShortText("领取超时，请重试")
        }
    }
}
