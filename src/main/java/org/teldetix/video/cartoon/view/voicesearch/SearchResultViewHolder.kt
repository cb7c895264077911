/*
 * Binds one poster cell of the voice search results, either a SearchItem or the trailing more
 * cell, and handles taps on its poster image. bind and bindMore store the search text and the
 * adapter's click callback, and put either the SearchItem or the string "more" into the image tag.
 * onClick reads that tag to choose between opening the full search screen, refusing an album that
 * is already present, and starting playback. The callback runs before the screen or player opens,
 * so the adapter updates the selection and sends pingbacks first.
 */
package org.teldetix.video.cartoon.view.voicesearch

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.child.growth.SearchItem
import app.globals.AppContext
import com.velreren.video.child.R
import app.util6.CartoonRouterUtils
import app.util6.DeviceUtils2
import app.util6.MarkUtil
import app.util6.TextHelper
import app.util6.ToastUtils
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.player.PlayerLauncher
import org.velreren.basecore.card.model.item._B
import org.velreren.video.router.intent.QYIntent
import ui.binding.PosterBinding
import android.app.Activity

class SearchResultViewHolder(private val binding: PosterBinding) : RecyclerView.ViewHolder(
    binding.root
), View.OnClickListener {
    private var clickListener: SearchResultAdapter.ItemClickListener? = null
    private var searchTxt = ""
    private lateinit var mBabelStatics: BabelStatics
    /**
     * Read once from resources; every cell gets it on the left, and only the last result and the
     * more cell also get it on the right.
     */
    private var margin =
        AppContext.get().resources.getDimensionPixelSize(R.dimen.itemMarginRes)

    init {
        // Only the poster image listens for clicks, so taps elsewhere in the cell do nothing.
        binding.posterImage.setOnClickListener(this)
    }

    fun setBabelStatics(babelStatics: BabelStatics) {
        mBabelStatics = babelStatics
    }

    fun bindMore(searchTxt: String, itemClickListener: SearchResultAdapter.ItemClickListener) {
        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
            this.leftMargin = margin
            this.rightMargin = margin
            binding.posterImage.apply {
                this.setActualImageResource(R.drawable.placeholder)
                // onClick checks this tag to tell the more cell from a result.
                this.tag = "more"
            }
            // Reset here because a recycled holder still shows the title and mark of the result it
            // was bound to before.
            binding.posterTitle.text = ""
            binding.posterMark.visibility = View.GONE
        }
        setSelectedState(false)
        this.searchTxt = searchTxt
        clickListener = itemClickListener
    }

    fun bind(
        resultItem: SearchItem,
        selected: Boolean,
        searchTxt: String,
        isLast: Boolean,
        itemClickListener: SearchResultAdapter.ItemClickListener
    ) {
        resultItem.apply {
            // The image is loaded and the layout shown only when TextHelper does not treat _id as
            // a null string; the tag and title are set either way.
            if (!TextHelper.isNullString(resultItem._id)) {
                binding.posterLayout.visibility = View.VISIBLE
                binding.posterImage.setImageUrl(resultItem.img)
            }
            // onClick casts this tag back to SearchItem.
            binding.posterImage.tag = resultItem
            binding.posterTitle.text = resultItem.txt
            bindTitle(resultItem._b)
        }
        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
            this.leftMargin = margin
            // Reset to 0 first because a recycled holder may have been the last cell before. With
            // three results, positions 0 and 1 get the left margin only, and position 2 gets both
            // margins.
            this.rightMargin = 0
            if (isLast) {
                this.rightMargin = margin
            }
        }
        setSelectedState(selected)
        this.searchTxt = searchTxt
        clickListener = itemClickListener
    }

    private fun bindTitle(item: _B?) {
        // On large screens the mark is resized to the item width and height dimensions before its
        // content is set.
        if (DeviceUtils2.isLargeScreen()) {
            binding.posterMark.layoutParams.apply {
                this.width = itemView.context.resources.getDimensionPixelSize(
                    R.dimen.itemWidthRes
                )
                this.height = itemView.context.resources.getDimensionPixelSize(
                    R.dimen.itemHeightRes
                )
                binding.posterMark.layoutParams = this
            }
        }
        // The mark text for key "tr" is used as an image URL; an empty result hides the mark.
        val title = MarkUtil.getMarkText(item, "tr")
        if (TextUtils.isEmpty(title)) {
            binding.posterMark.visibility = View.GONE
        } else {
            binding.posterMark.visibility = View.VISIBLE
            binding.posterMark.setImageUrl(title)
        }
    }

    private fun setSelectedState(selected: Boolean) {
        if (selected) {
            itemView.setBackgroundResource(R.drawable.selectedBackground)
            binding.posterCorner.loadImageResource(R.drawable.selectedIcon)
            binding.posterCorner.visibility = View.VISIBLE
        } else {
            // Clearing the background removes the selected look from a recycled holder.
            itemView.setBackgroundDrawable(null)
            binding.posterCorner.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.poster_image) {
            //查看更多
            if ("more" == v.tag) {
                // Sends the default action 0, but the adapter's more callback ignores it and asks
                // the view to dismiss with 1 before the search screen opens.
                clickListener?.onItemClick()
                openSearch(v.context, searchTxt, 1)
            } else {
                val item = v.tag as SearchItem
                //已在列表里的无法添加
                if (UserControlDataOperator.getInstance().containsAlbum(item._id)) {
                    ToastUtils.showShortRes(R.string.alreadyAdded)
                    clickListener?.onItemClick(1) //不关闭弹窗
                } else {
                    // Action 0 marks this position as selected and restarts the dismissal timer
                    // before playback starts.
                    clickListener?.onItemClick()
                    playItem(item, v.context)
                }
            }
        }
    }

    private fun openSearch(context: Context?, keyword: String, order: Int) {
        // Nothing opens unless the context is an Activity.
        if (context is Activity) {
            val intent: QYIntent
            // The phone route is used when phone_rebuild is on and the screen is not large;
            // otherwise the pad route is used when pad_test is on; otherwise the plain search
            // route.
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                intent = CartoonRouterUtils.buildIntent("search_phone_new")
            } else if (CartoonConstants.pad_test) {
                intent = CartoonRouterUtils.buildIntent("search_npad")
            } else {
                intent = CartoonRouterUtils.buildIntent("search")
            }
            val sendStr = HashMap<String, String>()
            sendStr["keyword"] = keyword
            // The keyword is sent as HashMap.toString(), so cat is passed as {keyword=cat}.
            intent.withParams("command", sendStr.toString())
            // order is 1 from the more cell, which is the only caller.
            intent.withParams("SearchOrder", order)
            intent.withParams("showVoiceSearch", false)
            intent.withParams("resultToClose", true)
            intent.withParams("rpage", "dhw_voice")
            CartoonRouterUtils.startIntent(context, intent)
        }
    }

    private fun playItem(item: SearchItem, context: Context?) {
        // A null context skips playback without any message.
        if (context == null) return
        PlayerLauncher.playWithBundle(
            context, item._id, "0",
            null, 10
        )
    }

}
