/*
 * Shows one recent-study record with a cover image, a title, a progress line and an optional
 * corner tag. The record comes either from a KnowledgeRecordItem or from a card _B converted by
 * KnowledgeMapper. The whole view is the click target. A click builds a fresh _B carrying the
 * item's click event, sends a pingback when statics are set, passes the _B to AdClickHandler and
 * then calls the registered listener. Clicks do nothing until an item is bound.
 */
package com.velreren.video.child.studyrecoard.nphone.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ad.click.AdClickHandler
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.KnowledgeRecordItem
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import logging.Logger2
import app.item.KnowledgeMapper
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper
import app.util6.MarkUtil
import app.util6.TextHelper

/**
 * 最近学习记录条目视图
 */
class RecentStudyHistoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init right after inflation.
     */
    private val coverImage: FrescoImageView
    private val titleText: FontTextView
    private val progressText: FontTextView
    private val imgTag : FrescoImageView
    /**
     * Used for the click pingback and by AdClickHandler. When null, no pingback is sent and a new
     * empty BabelStatics is passed instead.
     */
    private var statics: BabelStatics? = null
    /**
     * Last bound record; onItemClick does nothing while it is null.
     */
    private var item: KnowledgeRecordItem? = null
    private var clickListener: ((KnowledgeRecordItem) -> Unit)? = null


    companion object {
        private const val TAG = "RecentStudyHistoryView"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_knowledge_history, this, true)

        coverImage = findViewById(R.id.coverImage)
        titleText = findViewById(R.id.titleText)
        progressText = findViewById(R.id.progressText)
        imgTag = findViewById(R.id.imgTag)

        // Registered on the root, so the whole row is the click target.
        setOnClickListener {
            onItemClick()
        }
    }

    /**
     * 绑定数据
     * @param item 课程历史数据
     */
    fun bindItem(item: KnowledgeRecordItem) {
        // Stored for onItemClick. Below, progress reads 已学完 when current equals total (including 0
        // of 0); otherwise, for example, 进度3/10.
        this.item = item
        Logger2.info(TAG, "绑定数据: title=${item.title}, current=${item.current}, total=${item.total}")

        // 绑定图片
        if (item.img.isNotEmpty()) {
            coverImage.setImageURI(item.img)
        } else {
            // An empty image URL falls back to a local placeholder drawable.
            coverImage.setActualImageResource(R.drawable.sp_studyrecord_act)
        }

        // 绑定标题
        titleText.text = item.title

        // 绑定进度
        progressText.text =  if (item.current == item.total) {
            "已学完"
        } else {
            "进度" + "${item.current}/${item.total}"
        }
        updateTagImage(item)
        Logger2.info(TAG, "数据绑定完成")
    }

    fun bindCardItem(bItem : _B){
        // The converted record is stored in item and bound the same way as bindItem.
        this.item = KnowledgeMapper.toRecordItem(bItem)
        item?.apply {
            bindItem(this)
            updateTagImage(this)
        }
    }

    fun setBabelStatics(bbStatics: BabelStatics?) {
        statics = bbStatics
    }

    /**
     * 标签图片更新
     */
    private fun updateTagImage(data: KnowledgeRecordItem) {
        // Only the "tr" entry is used; a missing marks map or entry hides the tag.
        val markData = data.marks?.get("tr")
        if (markData != null){
            val markText = MarkUtil.getMarkTextOf(markData)
            // A mark whose text resolves to an empty value also hides the tag.
            if(TextHelper.isNullString(markText)){
                imgTag.visibility = GONE
                return
            }
            imgTag.visibility = VISIBLE
            // The mark text is loaded as the tag image URI.
            imgTag.setImageURI(markText)
        }else{
            imgTag.visibility = GONE
        }
    }

    /**
     * 处理条目点击事件
     */
    private fun onItemClick() {
        item?.apply {
            // A new _B is created on each click; click_event is copied only when the item has one.
            val c = _B()
            this.clickEvent?.let {
                c.click_event = it
            }

            c.setNeedSendCustomClick()
            // The pingback is sent only when statics were provided.
            if(statics != null){
                PingbackHelper.sendEventWithRandom(statics!!)
            }
            AdClickHandler.getInstance().handleClick(context
                ,c
                ,statics?:BabelStatics()
            )
            // The listener runs after the click handler, receiving the bound record.
            clickListener?.invoke(this)
        }
    }

    /**
     * 设置点击监听器
     * @param listener 点击回调
     */
    fun setClickListener(listener: (KnowledgeRecordItem) -> Unit) {
        // Replaces any earlier listener; only one is kept.
        this.clickListener = listener
    }
}
