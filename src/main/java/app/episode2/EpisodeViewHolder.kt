/*
 * Fills one RecyclerView row from an episode item: the cover image or a placeholder, an optional
 * top-right mark, a title built from several optional text fields, and the selected look. bind
 * sets the content and then calls setSelectedState, which can also be called on its own to change
 * only the highlight. setSelectedState drives updateAnimation, whose counter makes image-load
 * callbacks from earlier calls stop their animation instead of starting it. Clicks report the
 * holder's adapter position through the constructor callback.
 */
package app.episode2

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.R
import app.util6.MarkUtil
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import org.velreren.basecore.card.model.item._B

class EpisodeViewHolder(
    itemView: View,
    onClick: (Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val coverImage: FrescoImageView = itemView.findViewById(R.id.episode_cover)
    private val trImage: FrescoImageView = itemView.findViewById(R.id.episode_mark)
    private val animatedImage: FrescoImageView = itemView.findViewById(R.id.episode_playing_anim)
    private val titleView: TextView = itemView.findViewById(R.id.episode_title)
    /**
     * Both colours are resolved once per holder; selectedColor serves as both the border colour
     * and the selected title colour.
     */
    private val selectedColor: Int = ContextCompat.getColor(itemView.context, R.color.episode_selected_color)
    private val normalColor: Int = ContextCompat.getColor(itemView.context, R.color.episode_normal_color)

    /** 动画加载任务计数器，用于异步回调比对防止竞态 */
    private var animationToken: Int = 0
    /** 选中时封面边框的宽度 */
    private val selectedOffset: Float = itemView.resources.getDimensionPixelSize(R.dimen.episode_selected_border_width).toFloat()

    /**
     * Mark types whose top-right mark is hidden while the user is logged in (see bind).
     */
    private fun isSpecialType(type: Int): Boolean =
        type == 1015 || type == 10151370 || type == 1016 || type == 10161370

    init {
        itemView.setOnClickListener { _ ->
            val pos = bindingAdapterPosition
            // bindingAdapterPosition is NO_POSITION while the item is being removed or its change
            // is not yet laid out, so such clicks are dropped.
            if (pos != RecyclerView.NO_POSITION) {
                onClick(pos)
            }
        }
    }

    /** 构造标题文本：序号前缀 + 首个非空文本；都为空时按序号生成默认文本 */
    private fun buildSubtitle(item: _B): String {
        val topicName = item.getStrOtherInfo("topic_show_name") ?: ""
        val subtitle = item.getStrOtherInfo("subtitle") ?: ""
        val t = item.getStrOtherInfo("_t") ?: ""
        val metaText = item.meta?.getOrNull(0)?.text ?: ""
        // The first non-blank value wins, in the order subtitle, _t, first meta text, topic name;
        // if all are blank the result is "".
        val mainText = sequenceOf(subtitle, t, metaText, topicName).firstOrNull { it.isNotBlank() } ?: ""

        // 仅在没有 topic_show_name 且允许显示序号时添加序号前缀
        val showOrdinal = topicName.isBlank() &&
            item.getStrOtherInfo("recommendEpisodePos").isNullOrEmpty() &&
            item.getStrOtherInfo("is_show_order") != "0" &&
            item.order > 0
        val ordinal = if (showOrdinal) "${item.order}." else ""

        // Example: order 3 with no topic name and _t "Intro" gives "3.Intro". With every text
        // blank it gives "3.". The formatted string is used only when there is no prefix and
        // mainText is blank, e.g. is_show_order "0" with order 3. With order 0 the result is "".
        val body = "$ordinal$mainText".takeIf { it.isNotBlank() }
            ?: if (item.order > 0) itemView.context.getString(R.string.episode_order_format, item.order) else ""

        return body
    }

    /**
     * 控制播放动画的显示/隐藏。
     * 每次调用都会递增 token，过期的加载回调不会再启动动画。
     */
    private fun updateAnimation(isSelected: Boolean) {
        // The counter is bumped before the early return, so hiding also invalidates callbacks
        // still pending from an earlier show.
        val currentToken = ++animationToken

        if (!isSelected) {
            animatedImage.controller?.animatable?.stop()
            animatedImage.visibility = View.GONE
            return
        }

        animatedImage.visibility = View.VISIBLE
        animatedImage.setImageResourceWithListener(R.drawable.episode_playing_animation, object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    // 仅当回调属于最新一次请求且视图可见时播放，否则停止
                    if (currentToken == animationToken && animatedImage.visibility == View.VISIBLE) {
                        // A running animation is left alone rather than restarted.
                        if (animatable != null && !animatable.isRunning) {
                            animatable.start()
                        }
                    } else {
                        animatable?.stop()
                    }
                }
            })
    }

    /** 更新选中状态 */
    fun setSelectedState(isSelected: Boolean, showAnimation: Boolean) {
        itemView.isSelected = isSelected
        // The border keeps its colour and drops to width 0 when unselected.
        coverImage.setBorder2(selectedColor, if (isSelected) selectedOffset else 0f)
        titleView.setTextColor(if (isSelected) selectedColor else normalColor)
        // The playing animation appears only when the row is selected and the caller asks for it.
        updateAnimation(isSelected && showAnimation)
    }

    /** 绑定数据并设置选中状态 */
    fun bind(item: _B, position: Int, isSelected: Boolean, showAnimation: Boolean) {
        itemView.contentDescription = "port_d_episode_item_$position"
        // 封面
        if (!item.img.isNullOrEmpty()) {
            coverImage.setImageUrl(item.img)
        } else {
            coverImage.loadImageResource(R.drawable.episode_cover_placeholder)
        }
        // 右上标签 — 固定用 type="tr"
        val markUrl = MarkUtil.getMarkText(item, "tr")
        val markType = MarkUtil.getMarkType(item, "tr")
        // The mark shows only when its text is non-empty and either its type is not one of
        // isSpecialType's values or the user is not logged in.
        if (!markUrl.isNullOrEmpty() && (!isSpecialType(markType) || !CartoonPassportUtils.isLoggedIn())) {
            trImage.setImageUrl(markUrl)
            trImage.visibility = View.VISIBLE
        } else {
            trImage.visibility = View.GONE
        }
        // 标题
        titleView.text = buildSubtitle(item)
        // Applying the selection last resets the border, colour and animation that a recycled row
        // may carry over from its previous item.
        setSelectedState(isSelected, showAnimation)
    }
}
