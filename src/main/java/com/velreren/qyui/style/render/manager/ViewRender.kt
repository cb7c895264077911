/*
 * Applies a StyleSet to one bound view through a ViewBinder and skips the work when the recoder
 * shows that set is already applied. A CSS class name is resolved through the theme into a
 * StyleSet, wrapped into StyleParams with the default policy, and passed to renderWith. renderWith
 * checks isStyleApplied, calls doRender, then marks the recoder and attaches it to the view. view,
 * renderer and theme must be assigned before rendering.
 */
package com.velreren.qyui.style.render.manager

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import logging.Logger
import app.view.style.RecordTagUtil
import app.view.style.StyleParams
import app.view.style.StyleRenderRecord
import app.view.style.ViewBinder
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.render.RenderPolicy
import rendermanager.CssRenderer
import theme2.Theme

open class ViewRender<V : View>(val recoder: StyleRenderRecord) : CssRenderer<V> {

    private var lastParams: StyleParams? = null
    var renderer: ViewBinder<in V>? = null

    var view: V? = null

    var theme: Theme? = null

    override fun render(eventType: String?, cssClassName: String) {
        renderByCssClass(eventType, cssClassName, -2, -2)
    }

    override fun render(cssClassName: String) {
        render(null, cssClassName)
    }

    /**
     * Subclasses may add stricter checks; returning true makes renderWith skip doRender and leave
     * the recoder unchanged.
     */
    protected open fun isStyleApplied(view: V, recoder: StyleRenderRecord, styleSet: StyleSet): Boolean {
        return recoder.isUpToDate(styleSet)
    }

    /**
     * Overrides must call this, because it is the only place the ViewBinder is invoked; renderer!!
     * throws if no binder has been assigned.
     */
    @CallSuper
    open fun doRender(v: V, params: StyleParams) {
        renderer!!.bind(v, params)
    }

    open fun render(styleSet: StyleSet, width: Int, height: Int) = StyleParams(
        styleSet, RenderPolicy.DEFAULT, width, height
    ).let { renderWith(it) }

    open fun renderByCssClass(eventType: String?, cssClassName: String, width: Int, height: Int) {
        val style = theme?.getStyleByNameAndKey(eventType, cssClassName)
        // A missing theme or an unknown class name only logs, leaving the view and recoder
        // untouched.
        if (style == null) {
            Logger.printError(
                "ViewRender",
                cssClassName,
                "'s StyleSet is null. and theme is ",
                theme
            )
            return
        }
        render(style, width, height)
    }

    @MainThread
    open fun renderWith(params: StyleParams) {
        // Throws if no view is bound; must run on the main thread.
        val view: V = this.view!!

        val styleSet = params.styleSet

        if (isStyleApplied(view, recoder, styleSet)) {
            return
        }
        lastParams = params
        doRender(view, params)
        // The recoder is updated only after doRender returns, so an exception in rendering leaves
        // it stale and the next call tries again.
        recoder.setStyleSet(styleSet)
        RecordTagUtil.attachRecord(view, recoder)
    }

    class ViewRenderException: RuntimeException {
        constructor(message: String): super(message)
    }

    companion object
}
