/*
 * Changes view layout params for fold-screen mode. Each function first checks
 * FoldStateUtils.isFoldScreenMode and leaves everything untouched when it is false. The helpers
 * set margins, sizes, RelativeLayout rules and ConstraintLayout anchors from dimension resources,
 * and then reassign layoutParams so the change is applied. One helper uses reflection to write
 * TabLayout's declared int fields.
 */
@file:JvmName("LayoutAdjustHelper")

package app.util6

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.imageloader.FrescoImageView

fun adjustUserInfoBottomMargin(ctx: Context, userInfoContainer: LinearLayout) {
    if (!FoldStateUtils.isFoldScreenMode(ctx)) return
    // Returns quietly when the container's params do not carry margins.
    val lp = userInfoContainer.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.bottomMargin = 0
    userInfoContainer.layoutParams = lp
}

fun adjustTopRightLayout(
    ctx: Context,
    view: FrescoImageView,
    root: LinearLayout,
    topRightView: FrescoImageView
) {
    if (!FoldStateUtils.isFoldScreenMode(ctx)) return

    root.apply {
        val lp = layoutParams
        lp.height = context.resources.getDimensionPixelSize(R.dimen.evw)
        layoutParams = lp
    }

    view.apply {
        // This return leaves the whole function, not just apply, because apply is inline. If
        // view's params are not RelativeLayout params, topRightView is never adjusted.
        val lpv = layoutParams as? RelativeLayout.LayoutParams ?: return
        lpv.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lpv.removeRule(RelativeLayout.CENTER_VERTICAL)
        lpv.addRule(RelativeLayout.BELOW, R.id.mmm)
        lpv.addRule(RelativeLayout.CENTER_HORIZONTAL)
        lpv.leftMargin = 0
        lpv.topMargin = context.resources.getDimensionPixelSize(R.dimen.ezb)
        layoutParams = lpv
    }

    topRightView.apply {
        val lpt = layoutParams as? ConstraintLayout.LayoutParams ?: return
        // A value of 0 is ConstraintLayout's parent id, so both horizontal edges are anchored to
        // the parent.
        lpt.startToStart = 0
        lpt.endToEnd = 0
        lpt.bottomToTop = R.id.ivLoginMenuBackground
        // The negative margins push the view past the edge of its anchors by the resource size.
        lpt.bottomMargin = -view.context.resources.getDimensionPixelSize(R.dimen.f0p)
        lpt.rightMargin = -view.context.resources.getDimensionPixelSize(R.dimen.hxw)
        layoutParams = lpt
    }
}

fun adjustActionBarWidth(ctx: Context, actionBarView: View) {
    if (!FoldStateUtils.isFoldScreenMode(ctx)) return
    actionBarView.apply {
        val lp = layoutParams
        lp.width = ctx.resources.getDimensionPixelSize(R.dimen.rd)
        layoutParams = lp
    }
}

/**
 * Sets TabLayout's declared field s to 0, and fields e and g to the given value. A negative value
 * skips the change. Any reflection failure, such as a field that does not exist, is printed and
 * ignored.
 */
fun setTabLayoutFields(ctx: Context, tabLayout: TabLayout, fHomeFontUnChecked: Int) {
    if (!FoldStateUtils.isFoldScreenMode(ctx)) return
    if (fHomeFontUnChecked < 0) return
    try {
        val tSul = TabLayout::class.java
        val fS = tSul.getDeclaredField("s").apply { isAccessible = true }
        fS.setInt(tabLayout, 0)
        val fE = tSul.getDeclaredField("e").apply { isAccessible = true }
        fE.setInt(tabLayout, fHomeFontUnChecked)
        val fG = tSul.getDeclaredField("g").apply { isAccessible = true }
        fG.setInt(tabLayout, fHomeFontUnChecked)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
