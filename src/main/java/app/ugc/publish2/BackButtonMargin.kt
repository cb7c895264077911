/*
 * Only in fold-screen mode does this set the back button's start margin from a dimension resource;
 * layouts without margin params stay unchanged.
 */
package app.ugc.publish2

import android.content.Context
import android.view.ViewGroup
import app.resources6.DrawableResourceIds
import app.util6.FoldStateUtils

/**
 * 折叠屏模式下调整返回按钮的起始边距
 */
fun applyBackButtonMargin(ctx: Context, backBtn: ViewGroup) {
    if (FoldStateUtils.isFoldScreenMode(ctx)) {
        (backBtn.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.marginStart = ctx.resources.getDimensionPixelSize(DrawableResourceIds.backButtonMarginStart)
            backBtn.layoutParams = it
        }
    }
}
