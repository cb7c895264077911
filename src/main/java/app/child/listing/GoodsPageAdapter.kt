/*
 * Shows a header image at position 0 followed by a grid of goods cards, and is meant for a
 * StaggeredGridLayoutManager. Two pieces of state drive every bind: the goods list and the header
 * URL. setHeaderUrl refreshes only the header, while appendGoods replaces or extends the list and
 * rebinds everything. A tap on a card sends a pingback first. If the item asks for confirmation, a
 * confirm dialog is shown, and the goods page opens through the router only after the dialog's
 * listener fires.
 */
package app.child.listing

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.item.GoodsPageItem
import app.log.LogUtils
import app.player.dialog.ShopConfirmDialog
import app.pingback3.PingbackHelper
import app.util6.CartoonRouterUtils
import app.util6.ScreenUtils
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

/**
 * 商品页适配器：头图 + 商品列表（StaggeredGridLayoutManager 铺满）
 */
class GoodsPageAdapter(
    private val context: Context,
    private val babelStatics: BabelStatics
) : RecyclerView.Adapter<GoodsPageAdapter.GoodsViewHolder>() {

    /**
     * Backs adapter positions 1..size, so goods index = position - 1.
     */
    private val goods = mutableListOf<GoodsPageItem>()
    /**
     * Starts empty. setHeaderUrl ignores empty strings, so once a URL is set it can be changed but
     * not cleared.
     */
    private var headerUrl: String = ""
    /**
     * Computed once at construction from the screen width, as a float that is then truncated: a
     * 720px-wide screen gives 164 * 720 / 360 = 328px.
     */
    private val itemHeight: Int = (164f * ScreenUtils.getInstance().getScreenWidth() / 360).toInt()

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_GOODS = 1
    }

    /**
     * The header row exists even when the goods list is empty.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_GOODS
    }

    /**
     * The +1 is the header row, so an empty list still reports 1 item.
     */
    override fun getItemCount(): Int = goods.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
        val layoutRes = if (viewType == TYPE_HEADER) R.layout.item_goods_header
                        else R.layout.item_goods_grid
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        // The view type is passed along so the holder looks up only the views that exist in the
        // inflated layout.
        return GoodsViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
        if (holder.viewType == TYPE_HEADER) {
            // Header fields are null in goods holders, which is why the safe calls are used.
            holder.headerImage?.layoutParams?.height = itemHeight
            holder.headerImage?.setImageUrl(headerUrl)
            val lp = holder.itemView.layoutParams
            // Full span makes the header cover every column. The type check is needed because
            // other layout managers supply other LayoutParams.
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                lp.isFullSpan = true
            }
            return
        }
        // Subtracts the header offset: position 1 maps to goods[0].
        val item = goods[position - 1]
        holder.itemImage?.setImageUrl(item.img)
        holder.nameView?.text = item.title
        // GONE is set explicitly because recycled holders may still show the previous item's
        // badge.
        if (item.mark.isNotEmpty()) {
            holder.badgeImage?.visibility = View.VISIBLE
            holder.badgeImage?.setImageUrl(item.mark)
        } else {
            holder.badgeImage?.visibility = View.GONE
        }
        holder.priceView?.text = item.priceText
        holder.subtitleView?.text = item.soldText
        // Replaced on every bind so the listener captures this row's item rather than a recycled
        // one.
        holder.itemView.setOnClickListener { onItemClick(item, it) }
    }

    /**
     * Applies full span again when the header is attached. This covers a header whose params were
     * not yet staggered-grid params when it was bound.
     */
    override fun onViewAttachedToWindow(holder: GoodsViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.viewType == TYPE_HEADER) {
            val lp = holder.itemView.layoutParams
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                lp.isFullSpan = true
            }
        }
    }

    /**
     * 获取指定位置的商品（位置从 1 开始，0 是 header）
     */
    fun getGoodsAt(position: Int): GoodsPageItem? {
        // Returns null for the header, negative positions and out-of-range positions, so callers
        // can pass any adapter position.
        if (position <= 0) return null
        val i = position - 1
        if (i < 0 || i >= goods.size) return null
        return goods[i]
    }

    fun setHeaderUrl(url: String) {
        // Empty or unchanged URLs skip the rebind of position 0.
        if (url.isEmpty()) return
        if (url == headerUrl) return
        headerUrl = url
        notifyItemChanged(0)
    }

    /**
     * With isAppend false the list is replaced, so a null or empty list then clears all goods. The
     * full refresh also rebinds the header.
     */
    fun appendGoods(list: List<GoodsPageItem>?, isAppend: Boolean) {
        if (!isAppend) {
            goods.clear()
        }
        if (!list.isNullOrEmpty()) {
            goods.addAll(list)
        }
        notifyDataSetChanged()
    }

    private fun onItemClick(item: GoodsPageItem, view: View) {
        LogUtils.log("GoodsPageAdapter", "点击商品: ${item.title}")
        // Falls back to "goods" as the block id when the item has no id.
        val itemId = if (item.itemId.isNotEmpty()) item.itemId else "goods"
        val babel = PingbackHelper.cloneWithPageAndBlock(babelStatics, "goods", itemId)
        // Sent before any confirm dialog, so the click is logged even if the page never opens.
        PingbackHelper.sendEventWithRandom(babel)
        // Only the exact string "true" asks for confirmation. Any other value, including null,
        // opens the page directly.
        val needConfirm = TextUtils.equals(item.needPopConfirm, "true")
        if (needConfirm) {
            ShopConfirmDialog(context, babelStatics)
                .setListener { openGoodsPage(item, babel) }
                .show()
        } else {
            openGoodsPage(item, babel)
        }
    }

    private fun openGoodsPage(item: GoodsPageItem, ext: BabelStatics) {
        // Receives the cloned pingback built in onItemClick, not the adapter's original
        // babelStatics.
        CartoonRouterUtils.goMiniPlayerWebView(context, item.toMiniPageModel(), ext)
    }

    class GoodsViewHolder(
        itemView: View,
        val viewType: Int
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each field is looked up only for the matching view type and is null otherwise.
         */
        val headerImage: FrescoImageView? = if (viewType == TYPE_HEADER)
            itemView.findViewById(R.id.goods_header_image) else null
        val itemImage: FrescoImageView? = if (viewType == TYPE_GOODS)
            itemView.findViewById(R.id.goods_item_image) else null
        val badgeImage: FrescoImageView? = if (viewType == TYPE_GOODS)
            itemView.findViewById(R.id.goods_item_badge) else null
        val nameView: FontTextView? = if (viewType == TYPE_GOODS)
            itemView.findViewById(R.id.goods_item_name) else null
        val priceView: FontTextView? = if (viewType == TYPE_GOODS)
            itemView.findViewById(R.id.goods_item_price) else null
        val subtitleView: FontTextView? = if (viewType == TYPE_GOODS)
            itemView.findViewById(R.id.goods_item_false_price) else null
    }
}
