/*
 * Top-level helpers for an interactive game list. They set up a grid with spacing, attach a scroll
 * listener that fades the title bar in as the header fades out, and send a click pingback keyed by
 * game id.
 */
package app.fenrazo

import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.child.listing.GridSpacingItemDecoration
import app.child.listing.InteractiveGameListAdapter
import app.math.MathUtils2
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.BabelStatics

fun setupGrid(recyclerView: RecyclerView, adapter: InteractiveGameListAdapter, spanCount: Int, spacingPx: Int) {
    recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
    recyclerView.adapter = adapter
    // Each call adds another decoration, so calling this twice on the same RecyclerView doubles
    // the spacing.
    recyclerView.addItemDecoration(GridSpacingItemDecoration(spanCount, spacingPx))
}

fun bindTitleFade(titleBar: View, headerView: View, recyclerView: RecyclerView, scrollRangePx: Int, baseColor: Int) {
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The offset is read fresh from the RecyclerView on each scroll rather than summed
            // from dy, so the fade stays in step after jumps.
            val offset = MathUtils2.max(recyclerView.computeVerticalScrollOffset(), 0)
            // With a range of 200 and an offset of 50, alpha is 0.25, giving a title colour alpha
            // of 63 and a header alpha of 0.75. A range of 0 or less keeps the title transparent
            // and the header opaque.
            val alpha = if (scrollRangePx > 0) MathUtils2.clamp(offset.toFloat() / scrollRangePx.toFloat(), 0F, 1F) else 0F
            titleBar.setBackgroundColor(ColorUtils.setAlphaComponent(baseColor, (alpha * 255).toInt()))
            headerView.alpha = 1F - alpha
        }
    })
}

fun sendClickPingback(pingback: BabelStatics?, gameId: String) {
    // A blank game id or a missing pingback base means nothing is sent.
    if (gameId.isBlank() || null == pingback) return
    val staticsClick = FenraZoKeys.buildGameKey(gameId)
    PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(pingback, staticsClick, "click").setIndex(1)
    )
}
