/*
 * Restyles a combined text view only when its text style is stale, and can also style an icon.
 * Whether a re-render is needed is tracked by two records stored as tags on the shared recoder,
 * one under "T" for the text and one under "I" for the icon. doRender first binds through the base
 * renderer. If the renderer is a CombinedTextStyler, it then styles the text. When showIcon is
 * set, it resolves a sibling "_icon" style and hands it to renderIcon.
 */
package com.velreren.qyui.style.render.manager

import app.view.style.CombinedTextStyler
import app.view.style.RecordTagUtil
import app.view.style.StyleParams
import app.view.style.StyleRenderRecord
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.view.CombinedTextView

class CombineTextViewRender<V: CombinedTextView>(recoder: StyleRenderRecord) : ViewRender<V>(recoder) {

    private var showIcon: Boolean = false

    /**
     * Adds two conditions to the base check, a visible text and an up-to-date "T" record; if any
     * check fails, renderWith runs a full doRender.
     */
    override fun isStyleApplied(view: V, recoder: StyleRenderRecord, styleSet: StyleSet): Boolean {
        if (!super.isStyleApplied(view, recoder, styleSet)) {
            return false
        }

        if (!view.isTextVisible) {
            return false
        }

        val record = recoder.getTag("T") as StyleRenderRecord?
        if (record == null || !record.isUpToDate(styleSet)) {
            return false
        }

        return true
    }

    override fun doRender(v: V, params: StyleParams) {
        super.doRender(v, params)

        if (renderer is CombinedTextStyler<*>) {
            val styler = renderer as CombinedTextStyler<in V>
            // The "T" record is written only when styleText reports success, so a failed text pass
            // stays stale and is retried on the next render.
            if (styler.styleText(v, params)) {
                recoder.setTag("T", StyleRenderRecord().setStyleSet(params.styleSet))
            }
        }

        if (showIcon) {
            // Needs theme to be set. For a style set named "title" the icon style looked up is
            // "title_icon"; if it is absent, the icon is skipped.
            val iconStyleSet = theme!!.getStyleByName(params.styleSet.getName() + "_icon")
            if (iconStyleSet != null) {
                renderIcon(iconStyleSet, params.width, params.height)
            }
        }
    }

    fun renderIcon(iconStyleSet: StyleSet, width: Int, height: Int) {
        val record = recoder.getTag("I") as StyleRenderRecord?
        val isRelayoutPending: Boolean = view?.isRelayoutPending ?: false
        // The pending relayout flag is cleared before styling, so it is consumed even when
        // styleIcon returns false.
        if (record == null || !record.isUpToDate(iconStyleSet) || isRelayoutPending) {
            view?.isRelayoutPending = false

            if (renderer is CombinedTextStyler<*>) {
                val params = StyleParams(styleSet = iconStyleSet, width = width, height = height)
                val styler = renderer as CombinedTextStyler<in V>
                if (styler.styleIcon(view!!, params)) {
                    RecordTagUtil.attachRecord(view!!, recoder)
                    recoder.setTag("I", StyleRenderRecord().setStyleSet(iconStyleSet))
                }
            }
        }
    }

    companion object
}
