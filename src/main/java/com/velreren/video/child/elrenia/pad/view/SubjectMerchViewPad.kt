/*
 * Shows a horizontal row of merchandise items and opens a tapped item in a mini web player.
 * setModels stores the list and rebuilds every child at once. Statics are read only on click, so
 * they can be set in any order. A tap sends a pingback, stops if the no-network prompt is shown,
 * and then either asks for confirmation first or opens the item directly.
 */
package com.velreren.video.child.elrenia.pad.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.pingback.BabelStatics
import app.binding.FrameTextBinding
import app.player.dialog.LoginChecker
import app.player.dialog.ShopConfirmDialog
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.CartoonRouterUtils

/**
 * 专题页周边列表（平板版）。
 */
class SubjectMerchViewPad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: FrameTextBinding = FrameTextBinding.inflate(LayoutInflater.from(context), this, true)
    private var statics: BabelStatics? = null
    private var models: List<MiniPageModel>? = null

    fun setModels(models: List<MiniPageModel>?) {
        this.models = models
        renderItems()
    }

    fun setStatics(statics: BabelStatics?) {
        this.statics = statics
    }

    private fun renderItems() {
        binding.rightLayout.removeAllViews()
        val models = this.models
        // A null or empty list hides the whole view, after the old items have been cleared.
        if (models.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        // The spacing dimen becomes a right margin between items only; with three items, just the
        // first two get it.
        val itemHeight = context.resources.getDimensionPixelSize(R.dimen.subject_merch_item_margin)
        models.forEachIndexed { index, model ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.subject_merch_item_pad, binding.rightLayout, false)
            // The !! makes inflation fail at once if the item layout lacks these ids.
            val imageView = itemView.findViewById<FrescoImageView>(R.id.merch_item_image)!!
            val titleView = itemView.findViewById<TextView>(R.id.merch_item_title)!!
            imageView.setImageUrl(model.img)
            titleView.text = model.title
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (index < models.size - 1) {
                params.rightMargin = itemHeight
            }
            itemView.layoutParams = params
            // Mutates the model so its position travels with it into the click pingback as the
            // block.
            model.rseat = index.toString()
            itemView.setOnClickListener { onItemClick(model) }
            binding.rightLayout.addView(itemView)
        }
    }

    private fun onItemClick(model: MiniPageModel) {
        // Sent before the network check, so taps are counted even when offline.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(statics, "goods", model.rseat)
        )
        if (LoginChecker.showNoNetworkIfNeeded(context, statics)) return
        // Only the exact string "true" triggers the dialog; null or any other value opens the item
        // directly.
        if (TextUtils.equals(model.need_pop_confirm, "true")) {
            // The dialog requires non-null statics, so a new BabelStatics is used when none was
            // set.
            val statics = this.statics ?: BabelStatics()
            ShopConfirmDialog(context, statics).setListener { openItem(model, statics) }.show()
            return
        }
        // Unlike the confirm path, statics may be null here.
        CartoonRouterUtils.goMiniPlayerWebView(context, model, statics)
    }

    private fun openItem(model: MiniPageModel, statics: BabelStatics) {
        CartoonRouterUtils.goMiniPlayerWebView(context, model, statics)
    }
}
