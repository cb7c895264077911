/*
 * Decides how much of a style set is applied to a view. Each enum constant implements the same set
 * of render steps, and each step forwards fields of StyleParams or its styleSet to a
 * ViewStyleRender. DEFAULT forwards every step. IGNORE_BACKGROUND delegates every step except
 * background to DEFAULT. NONE does nothing and returns false from the two Boolean steps. The
 * constants hold no state, and nothing here fixes the order in which a caller runs the steps.
 */
package com.velreren.qyui.style.render

import android.view.View
import android.view.ViewGroup
import app.view.style.StyleParams
import app.view.style.ViewStyleRender

/**
 * The bound VR : ViewStyleRender<in V> makes the render contravariant in the view type. A render
 * written for a View supertype can therefore serve any more specific V passed in.
 */
enum class RenderPolicy {
    /**
     * 顶层style默认设置
     * */
    DEFAULT {
        // Passes two size pairs: the style set's width and height, and the params' own width and
        // height. It also passes the style set's scale type and level, and how these combine is
        // decided inside setSize.
        override fun <VR : ViewStyleRender<in V>, V : View> renderWidthAndHeight(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            viewStyleSetRender.setSize(
                view,
                layoutParams,
                params.styleSet.width,
                params.styleSet.height,
                params.width,
                params.height,
                params.styleSet.scaleType, params.styleSet.scaleLevel
            )
        }

        // Returns setAlign's own Boolean unchanged, so the caller sees the render's result for the
        // outer align value.
        override fun <VR : ViewStyleRender<in V>, V : View> renderViewAlign(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ): Boolean {
            return viewStyleSetRender.setAlign(view, params.styleSet.align)
        }

        // Unlike the outer align step, innerAlign goes through notifyAlignChanged, and no result
        // is reported back to the caller.
        override fun <VR : ViewStyleRender<in V>, V : View> renderViewInnerAlign(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            viewStyleSetRender.notifyAlignChanged(view, params.styleSet.innerAlign)
        }

        // Hands over the whole style set rather than single fields, so setFlex picks the
        // flex-related values itself.
        override fun <VR : ViewStyleRender<in V>, V : View> renderFlexBox(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            viewStyleSetRender.setFlex(view, params.styleSet)
        }

        // Scales minWidth with the same scaleType and scaleLevel that the size step passes for
        // width and height.
        override fun <VR : ViewStyleRender<in V>, V : View> renderMinWidth(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            viewStyleSetRender.setMinWidth(
                view,
                params.styleSet.minWidth,
                params.styleSet.scaleType,
                params.styleSet.scaleLevel
            )
        }

        // Passes the entire style set, so setQycStyle decides which of its attributes apply.
        override fun <VR : ViewStyleRender<in V>, V : View> renderViewQYCAttr(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            viewStyleSetRender.setQycStyle(view, params.styleSet)
        }

        // Margins and size are the steps that pass layoutParams to the render, because Android
        // stores margins in the layout params rather than on the view. The result is setMargin's
        // Boolean.
        override fun <VR : ViewStyleRender<in V>, V : View> renderMargins(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ): Boolean {
            return viewStyleSetRender.setMargin(view, layoutParams, params.styleSet.margin)
        }

        // Padding is set on the view itself, so only the view and the padding value are passed.
        override fun <VR : ViewStyleRender<in V>, V : View> renderPadding(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            viewStyleSetRender.setPadding(view, params.styleSet.padding)
        }

        // Passes the whole style set, so setBackground chooses which background fields it reads.
        override fun <VR : ViewStyleRender<in V>, V : View> renderBackground(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            viewStyleSetRender.setBackground(view, params.styleSet)
        }
    },

    /**
     * 不处理背景相关
     * */
    IGNORE_BACKGROUND {
        // Leaves the view's current background untouched. Every other step of this constant calls
        // the matching DEFAULT step with the same arguments, so any change to a DEFAULT step also
        // changes this policy.
        override fun <VR : ViewStyleRender<in V>, V : View> renderBackground(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            //do nothing
        }

        // Forwards all four arguments as received. The generic types line up because DEFAULT's
        // override declares the same type parameters.
        override fun <VR : ViewStyleRender<in V>, V : View> renderWidthAndHeight(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            DEFAULT.renderWidthAndHeight(
                viewStyleSetRender,
                view,
                layoutParams,
                params
            )
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderViewAlign(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ): Boolean {
            // Returns DEFAULT's Boolean unchanged, so for align this policy reports exactly what
            // DEFAULT would.
            return DEFAULT.renderViewAlign(
                viewStyleSetRender,
                view,
                layoutParams,
                params
            )
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderViewInnerAlign(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            DEFAULT.renderViewInnerAlign(
                viewStyleSetRender,
                view,
                layoutParams,
                params
            )
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderFlexBox(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            DEFAULT.renderFlexBox(
                viewStyleSetRender,
                view,
                layoutParams,
                params
            )
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderMinWidth(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            DEFAULT.renderMinWidth(
                viewStyleSetRender,
                view,
                layoutParams,
                params
            )
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderViewQYCAttr(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            DEFAULT.renderViewQYCAttr(
                viewStyleSetRender,
                view,
                layoutParams,
                params
            )
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderMargins(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ): Boolean {
            return DEFAULT.renderMargins(
                viewStyleSetRender,
                view,
                layoutParams,
                params
            )
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderPadding(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
            DEFAULT.renderPadding(
                viewStyleSetRender,
                view,
                layoutParams,
                params
            )
        }
    },

    /**
     * 不做任何处理
     * */
    NONE {
        // Each step of NONE is an empty body. The view and its layout params keep whatever values
        // they already had.
        override fun <VR : ViewStyleRender<in V>, V : View> renderBackground(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
        }

        // NONE reports false here and in renderMargins whatever the style set holds.
        override fun <VR : ViewStyleRender<in V>, V : View> renderViewAlign(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ): Boolean {
            return false
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderViewInnerAlign(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderFlexBox(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderMinWidth(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderWidthAndHeight(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderViewQYCAttr(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderMargins(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ): Boolean {
            return false
        }

        override fun <VR : ViewStyleRender<in V>, V : View> renderPadding(
            viewStyleSetRender: VR,
            view: V,
            layoutParams: ViewGroup.LayoutParams,
            params: StyleParams
        ) {

        }
    };

    /**
     * Every constant must override each abstract step below. A new step needs an override in
     * DEFAULT, IGNORE_BACKGROUND and NONE, or the enum will not compile.
     */
    abstract fun <VR : ViewStyleRender<in V>, V : View> renderWidthAndHeight(
        viewStyleSetRender: VR,
        view: V,
        layoutParams: ViewGroup.LayoutParams,
        params: StyleParams
    )


    /**
     * The result is setAlign's Boolean under DEFAULT and IGNORE_BACKGROUND, and false under NONE.
     */
    abstract fun <VR : ViewStyleRender<in V>, V : View> renderViewAlign(
        viewStyleSetRender: VR,
        view: V,
        layoutParams: ViewGroup.LayoutParams,
        params: StyleParams
    ): Boolean


    /**
     * Has no result, unlike renderViewAlign, so callers get no signal about whether inner
     * alignment changed.
     */
    abstract fun <VR : ViewStyleRender<in V>, V : View> renderViewInnerAlign(
        viewStyleSetRender: VR,
        view: V,
        layoutParams: ViewGroup.LayoutParams,
        params: StyleParams
    )


    abstract fun <VR : ViewStyleRender<in V>, V : View> renderFlexBox(
        viewStyleSetRender: VR,
        view: V,
        layoutParams: ViewGroup.LayoutParams,
        params: StyleParams
    )

    abstract fun <VR : ViewStyleRender<in V>, V : View> renderMinWidth(
        viewStyleSetRender: VR,
        view: V,
        layoutParams: ViewGroup.LayoutParams,
        params: StyleParams
    )

    abstract fun <VR : ViewStyleRender<in V>, V : View> renderViewQYCAttr(
        viewStyleSetRender: VR,
        view: V,
        layoutParams: ViewGroup.LayoutParams,
        params: StyleParams
    )

    /**
     * The result is setMargin's Boolean under DEFAULT and IGNORE_BACKGROUND, and false under NONE.
     */
    abstract fun <VR : ViewStyleRender<in V>, V : View> renderMargins(
        viewStyleSetRender: VR,
        view: V,
        layoutParams: ViewGroup.LayoutParams,
        params: StyleParams
    ): Boolean

    abstract fun <VR : ViewStyleRender<in V>, V : View> renderPadding(
        viewStyleSetRender: VR,
        view: V,
        layoutParams: ViewGroup.LayoutParams,
        params: StyleParams
    )

    /**
     * The only step that IGNORE_BACKGROUND does not forward to DEFAULT.
     */
    abstract fun <VR : ViewStyleRender<in V>, V : View> renderBackground(
        viewStyleSetRender: VR,
        view: V,
        layoutParams: ViewGroup.LayoutParams,
        params: StyleParams
    )



}
