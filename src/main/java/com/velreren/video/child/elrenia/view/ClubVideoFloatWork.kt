/*
 * Floating merchandise card laid over a club video. bind stores a UgcClubEntity, shows its
 * merchInfo title and cover, sends an exposure pingback, and wires the close and cover clicks. One
 * BabelStatics created per bind is captured by all of that bind's handlers, and its page id is
 * overwritten before each report. The closed flag is set by the close button and cleared by bind;
 * together with the fullscreen state it decides what updateVisibility shows. A cover click checks
 * the network, reports the click, may ask for confirmation, and then routes to the mini player web
 * view.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velreren.video.child.R.layout as LayoutIds
import com.velreren.video.child.R.id as ViewIds
import app.pingback3.PingbackHelper
import app.player.dialog.LoginChecker
import app.player.dialog.ShopConfirmDialog
import app.util6.CartoonRouterUtils
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

/**
 * UGCClub 视频浮小卡控件
 */
class ClubVideoFloatWork @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up with !! in init, so construction throws if the layout lacks any of these ids.
     */
    private val merchLayout: ConstraintLayout
    private val coverImage: FrescoImageView
    private val titleView: FontTextView
    private val closeButton: ImageView
    /**
     * Set to true once the user taps close, and stays true through any number of updateVisibility
     * calls until the next bind.
     */
    private var closed = false

    private val context = context
    /**
     * The last bound entity; updateVisibility reads its merchInfo, and it is null before the first
     * bind.
     */
    private var ugcEntity: UgcClubEntity? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.clubVideoFloatWork, this, true)

        merchLayout = findViewById(ViewIds.merchLayout)!!
        coverImage = findViewById(ViewIds.merchCover)!!
        titleView = findViewById(ViewIds.merchTitle)!!
        closeButton = findViewById(ViewIds.merchClose)!!
    }

    /**
     * 创建统计对象
     */
    private fun createStatics(entityId: String?): BabelStatics {
        // Uses the entity id, not the merch id. A null id yields the rseat "work_null" through the
        // string template.
        return BabelStatics().apply {
            setRseat("work_$entityId")
        }
    }

    /**
     * 使文本框选中，用于触发横向滚动
     */
    private fun ClubVideoFloatWork.selectTitle() {
        this.titleView.isSelected = true
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClicked(
        thiz: ClubVideoFloatWork,
        statics: BabelStatics,
        entityId: String?,
        view: android.view.View?,
    ) {
        // Hides only the inner merchLayout, not this view. Setting closed keeps updateVisibility
        // from showing the card again.
        thiz.merchLayout.visibility = android.view.View.GONE
        thiz.closed = true
        PingbackHelper.sendEventWithRandom(
            statics.setPageId("goods_$entityId").setBlockId("close")
        )
    }

    /**
     * 商品点击事件
     */
    private fun onGoodsClicked(
        thiz: ClubVideoFloatWork,
        statics: BabelStatics,
        entityId: String?,
        merchInfo: MiniPageModel,
        view: android.view.View?,
    ) {
        // When the no-network check returns true, the method stops before sending any click
        // pingback.
        if (LoginChecker.showNoNetworkIfNeeded(thiz.context, statics)) return
        PingbackHelper.sendEventWithRandom(
            statics.setPageId("goods_$entityId").setBlockId("goods")
        )
        // 显示确认对话框
        if (TextUtils.equals(merchInfo.need_pop_confirm, "true")) {
            // The page opens only from the dialog's listener, after the user confirms.
            ShopConfirmDialog(thiz.context, statics)
                .setListener { thiz.openYouzan(merchInfo, statics, entityId) }
                .show()
        } else {
            thiz.openYouzan(merchInfo, statics, entityId)
        }
    }

    /**
     * 打开有赞页面
     */
    private fun openYouzan(
        merchInfo: MiniPageModel,
        statics: BabelStatics,
        entityId: String?,
    ) {
        // Sets the page id to "youzan_<entityId>" on the shared statics before routing, so the
        // page id set for the earlier click report is replaced.
        CartoonRouterUtils.goMiniPlayerWebView(
            context,
            merchInfo,
            statics.setPageId("youzan_$entityId")
        )
    }

    /**
     * 更新可见性
     *
     * @param isFullscreen 是否是全屏状态
     */
    fun updateVisibility(isFullscreen: Boolean) {
        // Fullscreen or a closed card always hides it. Otherwise the card shows only while the
        // bound entity has merchInfo, so it stays hidden before any bind.
        if (isFullscreen || closed) {
            merchLayout.visibility = GONE
        } else {
            merchLayout.visibility = if (ugcEntity?.merchInfo != null) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

    fun isClosed(): Boolean {
        return this.closed
    }

    /**
     * 绑定数据
     */
    fun bind(data: UgcClubEntity) {
        // Stored even when merchInfo is null, so later updateVisibility calls keep the card hidden
        // for this entity.
        this.ugcEntity = data
        val merchInfo = data.merchInfo
        if (merchInfo == null) {
            merchLayout.visibility = GONE
            return
        }
        val entityId = merchInfo.id
        merchLayout.visibility = VISIBLE
        // Rebinding clears closed, so a card the user dismissed reappears for the newly bound
        // entity.
        closed = false

        // pingback 统计
        val statics = createStatics(data.id)
        statics.setPageId("goods_$entityId")
        PingbackHelper.sendBlock(
            statics, "goods_$entityId"
        )

        titleView.text = merchInfo.title
        // Selection is deferred to the view's message queue so it runs after the new text is set.
        titleView.post { selectTitle() }
        merchInfo.img.let { url ->
            coverImage.setImageURI(url)
        }

        // Each bind replaces both listeners, so clicks always report with the statics and entityId
        // of the latest bind.
        closeButton.setOnClickListener { onCloseClicked(this, statics, entityId, it) }
        coverImage.setOnClickListener { onGoodsClicked(this, statics, entityId, merchInfo, it) }
    }
}
