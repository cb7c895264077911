/*
 * Applies a parsed style set to an Android view, mainly through bind, which runs renderView and
 * logs anything thrown instead of letting it escape. renderView picks a path by whether the view
 * supplies a Yoga node and whether its parent is a Yoga layout, then asks the style policy carried
 * in the params to run each step, passing this renderer in. The protected apply* methods do the
 * actual work on views, layout params or Yoga nodes, and the public set* wrappers expose them
 * outside the class hierarchy. Size values can be scaled through scaleFont, and the companion
 * builds color state lists from up to three colors.
 */
package app.view.style

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.facebook.yoga.YogaEdge
import com.velreren.qyui.component.font.FontSizeUtils
import com.velreren.qyui.flexbox.yoga.AbsYogaLayout
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.css.Align
import com.velreren.qyui.style.css.Color
import com.velreren.qyui.style.css.Height
import com.velreren.qyui.style.css.Margin
import com.velreren.qyui.style.css.MinWidth
import com.velreren.qyui.style.css.Padding
import com.velreren.qyui.style.css.ScaleLevel
import com.velreren.qyui.style.css.ScaleType
import com.velreren.qyui.style.css.Width
import com.velreren.qyui.style.render.ForeAndBackgroundDrawableRender
import com.velreren.qyui.style.unit.Aligning
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.unit.Sizing.SizeUnit
import app.image5.ColorStates
import app.log2.ModuleLogger
import dispatch.TokenHost
import layout.yoga.NodeProvider
import ui.text.GradientStyle
import appcontext.AppContextHolder

/**
 * 描述：view渲染
 */
open class ViewStyleRender<V : View> : ViewBinder<V> {
    /**
     * Named companion whose only public member, createColorStateList, needs no renderer instance.
     */
    companion object ColorStateFactory {
        /**
         * Tag used by bind when it logs a failed render.
         */
        private const val TAG = "ViewStyleSetRender"

        /**
         * Builds a state list from up to three colors. A missing second or third color is filled
         * from the one that is present, and nothing is returned unless the normal color is given.
         */
        fun createColorStateList(
            normal: Color?,
            highted: Color?,
            disable: Color?
        ): ColorStateList? {
            // Returns null with no colors at all, so callers can tell "no state list" apart from a
            // list holding one color.
            if (normal == null && highted == null && disable == null) {
                return null
            }
            if (normal != null && highted != null && disable != null) {
                return ColorStates.createColorStateList(
                    normal.attribute.toInt(),
                    highted.attribute.toInt(),
                    disable.attribute.toInt()
                )
            }
            // Only normal and highted are present, so highted fills both the second and third
            // slots. For example, normal A and highted B give (A, B, B).
            if (normal != null && highted != null) {
                return ColorStates.createColorStateList(
                    normal.attribute.toInt(),
                    highted.attribute.toInt(),
                    highted.attribute.toInt()
                )
            }
            // Only normal and disable are present, so disable fills both later slots. For example,
            // normal A and disable C give (A, C, C).
            if (normal != null && disable != null) {
                return ColorStates.createColorStateList(
                    normal.attribute.toInt(),
                    disable.attribute.toInt(),
                    disable.attribute.toInt()
                )
            }
            // Only a normal color, so a single-color list is returned that is the same in every
            // state.
            if (normal != null) {
                return ColorStateList.valueOf(normal.attribute.toInt())
            }
            // Reached when highted or disable is set but normal is not; the other colors are
            // dropped and the result is null.
            return null
        }
    }

    /**
     * One drawable renderer per ViewStyleRender instance, reused by applyBackground for every view
     * this renderer styles.
     */
    val backgroundRender: ForeAndBackgroundDrawableRender = ForeAndBackgroundDrawableRender()

    /**
     * font 化处理
     */
    protected fun scaleFont(fs: Float, type: ScaleType?, level: ScaleLevel?): Float {
        // With no scale type the size is returned unchanged, whatever the level.
        if (type == null) {
            return fs
        }
        // A missing level counts as 1 and is passed on to FontSizeUtils as an Int.
        val font_scale = level?.attribute?.toInt() ?: 1
        if (type.attribute.toInt() == 1) {
            return FontSizeUtils.scaleFontSizeType1(fs, font_scale)
        }
        // Scale type 2 uses the second formula; any type other than 1 or 2 leaves the size
        // unchanged.
        return if (type.attribute.toInt() == 2) {
            FontSizeUtils.scaleFontSizeType2(fs, font_scale)
        } else fs
    }


    /**
     * Hook for subclasses, called on every background pass before anything is drawn, even when the
     * style has no background.
     */
    open fun onBackgroundChanged(view: V, hasBackground: Boolean) {}

    /**
     * Collects every background, border, gradient and shadow value from the style set and hands
     * them to backgroundRender in one call. When hasBackground is false, only the hook runs and
     * nothing is drawn or cleared here.
     */
    protected open fun applyBackground(view: V, styleSet: StyleSet) {
        val hasBackground = styleSet.hasBackground()
        onBackgroundChanged(view, hasBackground)
        if (hasBackground) {
            val color = styleSet.backgroundColor
            val pressedColor = styleSet.backgroundPressedColor
            val pressedRippleColor = styleSet.backgroundPressedRippleColor
            val selectedColor = styleSet.backgroundSelectedColor
            val borderColor = styleSet.borderColor
            val borderWidth = styleSet.borderWidth
            val borderRadius = styleSet.borderRadius
            val pressedBorderColor = styleSet.pressBorderColor
            val pressedBorderWidth = styleSet.pressBorderWidth
            val pressedBorderRadius = styleSet.pressBorderRadius
            val fromGradientColor = styleSet.startColor
            val toGradientColor = styleSet.endColor
            val gradientColorAngle = styleSet.gradientAngle
            val fromBorderGradientColor = styleSet.borderStartColor
            val toBorderGradientColor = styleSet.borderEndColor
            val borderGradientColorAngle = styleSet.borderGradientAngle
            val backgroundShadow = styleSet.backgroundShadow
            val backgroundGradient = styleSet.backgroundGradient
            // The shadow padding is written into the shadow object itself before rendering, so the
            // render call reads it from backgroundShadow and not as a separate argument.
            backgroundShadow?.padding = styleSet.shadowPadding

            val foreColor = styleSet.color
            val foreColorValue = foreColor?.attribute
            val colorValue = color?.attribute
            val colorValue2 = pressedColor?.attribute
            val colorValue3 = pressedRippleColor?.attribute
            val colorValue4 = selectedColor?.attribute
            val colorValue5 = borderColor?.attribute
            val pressedBorderColorValue = pressedBorderColor?.attribute
            val colorValue6 = borderWidth?.sizeInt
            val colorValue7 = pressedBorderWidth?.sizeInt
            val colorValue8 = borderRadius?.radius
            val radii = borderRadius?.radii
            val pressedRadii = pressedBorderRadius?.radii
            val colorValue9 = pressedBorderRadius?.radius
            // A gradient given directly as a style takes priority. Only when it is absent and both
            // start and end colors exist is one built from them; the angle may stay null.
            var gradientStyle = backgroundGradient?.attribute as GradientStyle?
            if (gradientStyle == null && fromGradientColor != null && toGradientColor != null) {
                gradientStyle = GradientStyle(
                    gradientColorAngle?.attribute,
                    fromGradientColor.attribute.toInt(),
                    endColor = toGradientColor.attribute.toInt()
                )
            }
            var gradientStyle2: GradientStyle? = null
            // The border gradient is built only when both border colors are present, and it has no
            // direct-style form.
            if (fromBorderGradientColor != null && toBorderGradientColor != null) {
                gradientStyle2 = GradientStyle(
                    borderGradientColorAngle?.attribute,
                    fromBorderGradientColor.attribute.toInt(),
                    endColor = toBorderGradientColor.attribute.toInt()
                )
            }

            // The arguments are positional, and the pressed ripple color (colorValue3) comes
            // before the pressed color (colorValue2). Keep this order when changing either list.
            backgroundRender.render(
                view,
                foreColorValue,
                colorValue,
                colorValue4,
                colorValue5,
                colorValue6,
                radii,
                colorValue8,
                colorValue3,
                colorValue2,
                pressedBorderColorValue,
                colorValue7,
                pressedRadii,
                colorValue9,
                gradientStyle,
                gradientStyle2,
                backgroundShadow
            )

            //debug info
            if (AppContextHolder.isDebug()) {
                // In debug builds, records the background and border values against the view under
                // the style's CSS name. Gradients and shadow are not recorded.
                val record = RecordTagUtil.getRecord(view)
                record?.addDebugStyle(styleSet.getCssName(), color)
                record?.addDebugStyle(styleSet.getCssName(), pressedColor)
                record?.addDebugStyle(styleSet.getCssName(), borderColor)
                record?.addDebugStyle(styleSet.getCssName(), selectedColor)
                record?.addDebugStyle(styleSet.getCssName(), borderWidth)
                record?.addDebugStyle(styleSet.getCssName(), borderRadius)
                record?.addDebugStyle(styleSet.getCssName(), pressedBorderColor)
                record?.addDebugStyle(styleSet.getCssName(), pressedBorderWidth)
                record?.addDebugStyle(styleSet.getCssName(), pressedBorderRadius)

            }
        }
    }

    /**
     * Copies flex properties onto the view's Yoga node. It does nothing unless the view is a
     * NodeProvider whose node is non-null. Each property is written only when present, so an
     * absent style leaves the node's earlier value in place instead of resetting it.
     */
    protected open fun applyFlex(view: V, styleSet: StyleSet) {
        if (view is NodeProvider) {
            val yogaNode = view.node
            if (yogaNode != null) {
                val alignSelfStyle = styleSet.flexAlignSelf
                if (alignSelfStyle != null) {
                    val alignSelf = alignSelfStyle.attribute
                    if (alignSelf != null) {
                        yogaNode.setAlignSelf(alignSelf)
                    }
                }

                val growStyle = styleSet.flexGrowStyle
                if (growStyle != null) {
                    yogaNode.setFlexGrow(growStyle.attribute.toFloat())
                }

                val shrinkStyle = styleSet.flexShrinkStyle
                if (shrinkStyle != null) {
                    yogaNode.setFlexShrink(shrinkStyle.attribute.toFloat())
                }

                val display = styleSet.flexDisplayStyle
                if (display != null) {
                    val attribute = display.attribute
                    if (attribute != null) {
                        yogaNode.setDisplay(attribute)
                    }
                }

                val aspectRatio = styleSet.flexAspectRatioStyle
                if (aspectRatio != null) {
                    yogaNode.aspectRatio = aspectRatio.attribute.toFloat()
                }

                // All four edges are written together from one spacing value, so a margin style
                // always replaces every edge.
                val margin = styleSet.margin
                if (margin != null) {
                    val spacing = margin.attribute
                    if (spacing != null) {
                        yogaNode.setMargin(YogaEdge.TOP, spacing.top.toFloat())
                        yogaNode.setMargin(YogaEdge.LEFT, spacing.left.toFloat())
                        yogaNode.setMargin(YogaEdge.RIGHT, spacing.right.toFloat())
                        yogaNode.setMargin(YogaEdge.BOTTOM, spacing.bottom.toFloat())
                    }
                }


                val padding = styleSet.padding
                if (padding != null) {
                    val attribute = padding.attribute
                    if (attribute != null) {
                        yogaNode.setPadding(YogaEdge.TOP, attribute.top.toFloat())
                        yogaNode.setPadding(YogaEdge.LEFT, attribute.left.toFloat())
                        yogaNode.setPadding(YogaEdge.RIGHT, attribute.right.toFloat())
                        yogaNode.setPadding(YogaEdge.BOTTOM, attribute.bottom.toFloat())
                    }
                }

                // Offsets on the four edges are applied only when a position type style exists.
                // Edge offsets without a type are ignored.
                if (styleSet.flexPositionType != null) {
                    val positionType = styleSet.flexPositionType
                    if (positionType != null) {
                        val attribute = positionType.attribute
                        if (attribute != null) {
                            yogaNode.setPositionType(attribute)
                        }
                    }
                    val top = styleSet.flexPositionTop
                    if (top != null) {
                        val attribute = top.attribute
                        if (attribute != null) {
                            yogaNode.setPosition(YogaEdge.TOP, attribute.size)
                        }
                    }

                    val left = styleSet.flexPositionLeft
                    if (left != null) {
                        val attribute = left.attribute
                        if (attribute != null) {
                            yogaNode.setPosition(YogaEdge.LEFT, attribute.size)
                        }
                    }

                    val right = styleSet.flexPositionRight
                    if (right != null) {
                        val attribute = right.attribute
                        if (attribute != null) {
                            yogaNode.setPosition(YogaEdge.RIGHT, attribute.size)
                        }
                    }

                    val bottom = styleSet.flexPositionBottom
                    if (bottom != null) {
                        val attribute = bottom.attribute
                        if (attribute != null) {
                            yogaNode.setPosition(YogaEdge.BOTTOM, attribute.size)
                        }
                    }
                }

                // Percent units pass originalSize to Yoga, while exact units pass size. Any other
                // unit is skipped, leaving the node's minimum untouched.
                val minWidth = styleSet.minWidth
                if (minWidth != null) {
                    val width = minWidth.attribute
                    if (width != null) {
                        when (width.unit) {
                            SizeUnit.PERCENT -> yogaNode.setMinWidthPercent(width.originalSize)
                            SizeUnit.EXACT -> yogaNode.setMinWidth(width.size)
                            else -> {}
                        }
                    }
                }

                val minHeight = styleSet.flexMinHeight
                if (minHeight != null) {
                    val size = minHeight.attribute
                    if (size != null) {
                        when (size.unit) {
                            SizeUnit.PERCENT -> yogaNode.setMinHeightPercent(size.originalSize)
                            SizeUnit.EXACT -> yogaNode.setMinHeight(size.size)
                            else -> {}
                        }
                    }
                }

                // Same unit handling as the minimums. Percent goes through originalSize, exact
                // through size, and other units change nothing.
                val maxHeight = styleSet.flexMaxHeight
                if (maxHeight != null) {
                    val attribute = maxHeight.attribute
                    if (attribute != null) {
                        when (attribute.unit) {
                            SizeUnit.PERCENT -> yogaNode.setMaxHeightPercent(attribute.originalSize)
                            SizeUnit.EXACT -> yogaNode.setMaxHeight(attribute.size)
                            else -> {}
                        }
                    }
                }

                val maxWidth = styleSet.maxWidth
                if (maxWidth != null) {
                    val attribute = maxWidth.attribute
                    if (attribute != null) {
                        when (attribute.unit) {
                            SizeUnit.PERCENT -> yogaNode.setMaxWidthPercent(attribute.originalSize)
                            SizeUnit.EXACT -> yogaNode.setMaxWidth(attribute.size)
                            else -> {}
                        }
                    }
                }
                // Unlike the min and max styles, an unmatched unit here resets the node to auto
                // height instead of being skipped.
                val height = styleSet.height
                if (height != null) {
                    val attribute = height.attribute
                    if (attribute != null) {
                        when (attribute.unit) {
                            SizeUnit.PERCENT -> yogaNode.setHeightPercent(attribute.originalSize)
                            SizeUnit.EXACT -> yogaNode.setHeight(attribute.size)
                            // A relative height of 50 gives aspect ratio 1 / (50 / 100) = 2. This
                            // overwrites any aspect ratio set earlier from flexAspectRatioStyle.
                            SizeUnit.RELATIVE ->
                                //比例有yoga自行处理
                                yogaNode.setAspectRatio(1 / (attribute.size / 100))
                            else -> yogaNode.setHeightAuto()
                        }
                    }
                }
                // Width is handled after height, so when both are relative, the width's ratio is
                // the one that stays on the node.
                val width = styleSet.width
                if (width != null) {
                    val attribute = width.attribute
                    if (attribute != null) {
                        when (attribute.unit) {
                            SizeUnit.PERCENT -> yogaNode.setWidthPercent(attribute.originalSize)
                            SizeUnit.EXACT -> yogaNode.setWidth(attribute.size)
                            // A relative width of 50 gives aspect ratio 50 / 100 = 0.5.
                            SizeUnit.RELATIVE ->
                                //比例有yoga自行处理
                                yogaNode.setAspectRatio(attribute.size / 100)
                            else -> yogaNode.setWidthAuto()
                        }
                    }
                }
                val flexBasisStyle = styleSet.flexBasisStyle
                if (flexBasisStyle != null) {
                    val attribute = flexBasisStyle.attribute
                    if (attribute != null) {
                        // Only percent and auto get their own calls. Exact, relative and any other
                        // unit all pass size as a plain basis.
                        when (attribute.unit) {
                            SizeUnit.PERCENT -> yogaNode.setFlexBasisPercent(attribute.originalSize)
                            SizeUnit.AUTO -> yogaNode.setFlexBasisAuto()
                            else -> yogaNode.setFlexBasis(attribute.size)
                        }
                    }
                }
            }
        }

    }

    /**
     * Writes margins only onto MarginLayoutParams, and only when at least one edge differs. It
     * returns true just when it wrote, and renderView uses that to decide whether the params must
     * be reassigned.
     */
    protected open fun applyMargin(view: V, viewParams: ViewGroup.LayoutParams, margin: Margin?): Boolean {
        var isNeedSetMargin = false
        if (margin != null && viewParams is ViewGroup.MarginLayoutParams) {
            val spacing = margin.attribute
            if (viewParams.leftMargin != spacing.left
                || viewParams.rightMargin != spacing.right
                || viewParams.bottomMargin != spacing.bottom
                || viewParams.topMargin != spacing.top
            ) {
                viewParams.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom)
                isNeedSetMargin = true
            }
        }
        return isNeedSetMargin
    }

    /**
     * Only exact minimum widths are applied, scaled like font sizes and truncated to Int. For
     * example, a scaled 40.7 becomes 40.
     */
    protected open fun applyMinWidth(view: V, width: MinWidth?, type: ScaleType?, level: ScaleLevel?) {
        if (width != null) {
            val sizing = width.attribute
            val size = sizing.size
            if (Sizing.SizeUnit.EXACT == sizing.unit) {
                val minSize = scaleFont(size, type, level).toInt()
                // Skipping the setter when the value is unchanged avoids a needless layout
                // request.
                if (view.minimumWidth != minSize) {
                    view.minimumWidth = minSize
                }
            }
        }
    }

    /**
     * Sets the style's padding when it differs from the view's current padding. With no padding
     * style, any non-zero padding is reset to zero.
     */
    protected open fun applyPadding(view: V, padding: Padding?) {
        if (padding != null) {
            val spacing = padding.attribute
            if (view.paddingLeft != spacing.left
                || view.paddingTop != spacing.top
                || view.paddingRight != spacing.right
                || view.paddingBottom != spacing.bottom
            ) {
                view.setPadding(spacing.left, spacing.top, spacing.right, spacing.bottom)
            }
        } else if (view.paddingLeft != 0
            || view.paddingTop != 0
            || view.paddingRight != 0
            || view.paddingBottom != 0
        ) {
            // A TokenHost view keeps its existing padding when the style has none.
            if (view is TokenHost) {
                //skip
            } else {
                view.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Runs the policy steps in a fixed order: margins, flex, padding, min width, size, background,
     * alignment, inner alignment. It then attaches the layout params.
     */
    protected open fun renderView(view: V, params: StyleParams) {
        var viewLayoutParams = view.layoutParams
        // A view not yet attached has no params, so fresh wrap-content margin params are used.
        // They reach the view only through the assignment at the end of this method.
        if (viewLayoutParams == null) {
            viewLayoutParams =
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        }
        // Width and height are captured before any step runs, so later code can tell whether a
        // step changed them.
        val width = viewLayoutParams.width
        val height = viewLayoutParams.height
        if (view is NodeProvider) {
            var isMargin: Boolean? = null
            val parent = view.parent
            // Inside a Yoga parent, only flex and padding are applied; margins, min width and size
            // are left to the Yoga node. Padding is applied here only when the view is not a
            // ViewGroup.
            if (parent is AbsYogaLayout) {
                if (view !is ViewGroup) {
                    params.policy.renderPadding(this, view, viewLayoutParams, params)
                }
                params.policy.renderFlexBox(this, view, viewLayoutParams, params)

            } else {
                isMargin = params.policy.renderMargins(this, view, viewLayoutParams, params)
                params.policy.renderFlexBox(this, view, viewLayoutParams, params)
                params.policy.renderPadding(this, view, viewLayoutParams, params)
                params.policy.renderMinWidth(this, view, viewLayoutParams, params)
                params.policy.renderWidthAndHeight(this, view, viewLayoutParams, params)
            }
            params.policy.renderBackground(this, view, viewLayoutParams, params)
            // Both branches run the alignment step the same way, and its result is not used on
            // this path.
            if (isMargin != null) {
                params.policy.renderViewAlign(this, view, viewLayoutParams, params)
                if (width != viewLayoutParams.width || height != viewLayoutParams.height) {
                }
            } else {
                params.policy.renderViewAlign(this, view, viewLayoutParams, params)
                if (width != viewLayoutParams.width || height != viewLayoutParams.height) {
                }
            }
            params.policy.renderViewInnerAlign(this, view, viewLayoutParams, params)
            // On the Yoga path the params are always reassigned, whether or not anything changed.
            view.layoutParams = viewLayoutParams
        } else {
            val isMargin = params.policy.renderMargins(this, view, viewLayoutParams, params)
            params.policy.renderPadding(this, view, viewLayoutParams, params)
            params.policy.renderMinWidth(this, view, viewLayoutParams, params)
            params.policy.renderWidthAndHeight(this, view, viewLayoutParams, params)
            params.policy.renderBackground(this, view, viewLayoutParams, params)
            // The QYC attribute step runs only for views without a Yoga node.
            params.policy.renderViewQYCAttr(this, view, viewLayoutParams, params);

            /**
             * 真实宽高赋值
             */
            val hasChanged =
                isMargin or params.policy.renderViewAlign(this, view, viewLayoutParams, params) ||
                        width != viewLayoutParams.width ||
                        height != viewLayoutParams.height

            params.policy.renderViewInnerAlign(this, view, viewLayoutParams, params)
            // The params are reassigned only on a change, which avoids a layout pass when the
            // style matches what the view already has.
            if (hasChanged) view.layoutParams = viewLayoutParams
        }

        //debug info
        if (AppContextHolder.isDebug()) {
            // In debug builds, records the layout-related style values against the view under the
            // style's CSS name.
            val styleSet = params.styleSet
            val record = RecordTagUtil.getRecord(view)
            record?.addDebugStyle(styleSet.getCssName(), styleSet.width)
            record?.addDebugStyle(styleSet.getCssName(), styleSet.height)
            record?.addDebugStyle(styleSet.getCssName(), styleSet.margin)
            record?.addDebugStyle(styleSet.getCssName(), styleSet.align)
            record?.addDebugStyle(styleSet.getCssName(), styleSet.innerAlign)
            record?.addDebugStyle(styleSet.getCssName(), styleSet.includeFontPadding)
            record?.addDebugStyle(styleSet.getCssName(), styleSet.minWidth)
        }
    }

    /**
     * 设置对齐属性，子类可覆盖实现
     */
    open fun applyAlign(view: V, align: Align?): Boolean {
        // Maps the style alignment to RelativeLayout rules or LinearLayout gravity on the params
        // currently attached to the view. It returns false when align is null or when a
        // match-parent width (or a positive LinearLayout weight) makes alignment pointless.
        if (align != null) {
            val gravity = align.attribute
            val layoutParams = view.layoutParams
            // Rules are only added here; rules set by an earlier call are not removed.
            if (layoutParams is RelativeLayout.LayoutParams) {
                val params = layoutParams as RelativeLayout.LayoutParams
                if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) return false
                if (gravity == Aligning.CENTER) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                } else if (gravity == Aligning.LEFT) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                } else if (gravity == Aligning.RIGHT) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                } else if (gravity == Aligning.TOP) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                } else if (gravity == Aligning.BOTTOM) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            } else if (layoutParams is LinearLayout.LayoutParams) {
                val params = layoutParams as LinearLayout.LayoutParams
                if (params.weight > 0) return false
                if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) return false
                if (gravity == Aligning.CENTER) {
                    params.gravity = Gravity.CENTER
                } else if (gravity == Aligning.LEFT) {
                    params.gravity = Gravity.LEFT
                } else if (gravity == Aligning.RIGHT) {
                    params.gravity = Gravity.RIGHT
                } else if (gravity == Aligning.TOP) {
                    params.gravity = Gravity.TOP
                } else if (gravity == Aligning.BOTTOM) {
                    params.gravity = Gravity.BOTTOM
                }
            }
            // True is returned whenever alignment was not refused above. This includes other
            // layout param types and alignment values that matched no branch.
            return true
        }
        return false
    }


    /**
     * align属性源生属性对齐方式有变化
     */
    protected open fun onAlignChanged(view: V, align: Align?) {}

    /**
     * 处理qyc样式属性
     */
    protected open fun applyQycStyle(view: V, styleSet: StyleSet?) {
        // Acts only on TokenHost views with a style set, and clears the host's callback by passing
        // null.
        if (styleSet != null && view is TokenHost) {
            styleSet.mQYCStyleSet
            val tokenHost = view as TokenHost
            styleSet.mQYCStyleSet
            tokenHost.setCallback(null)
        }
    }

    /**
     * 设置view宽高属性
     */
    protected fun applySize(view: V,
                            viewParams: ViewGroup.LayoutParams,
                            width: Width?,
                            height: Height?,
                            parentWidth: Int,
                            parentHeight: Int,
                            type: ScaleType?,
                            level: ScaleLevel?) {
        // Height is resolved before width, so the relative-width pass further down can read the
        // height chosen here. Exact heights are scaled by type 1 or 2.
        if (height != null) {
            val sizing = height.attribute
            if (sizing.unit === Sizing.SizeUnit.EXACT) {
                //处理像素精确值
                var heightSize = sizing.size
                if (type != null) {
                    val font_scale = level?.attribute?.toInt() ?: 1
                    if (type.attribute.toInt() == 1) {
                        heightSize = FontSizeUtils.scaleFontSizeType1(heightSize, font_scale)
                    } else if (type.attribute.toInt() == 2) {
                        heightSize = FontSizeUtils.scaleFontSizeType2(heightSize, font_scale)
                    }
                }
                viewParams.height = heightSize.toInt()
            } else if (sizing.unit === Sizing.SizeUnit.AUTO) {
                viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else if (sizing.unit === Sizing.SizeUnit.PERCENT) {
                // A percent height is measured against the parent's height only when a
                // non-relative width is also given. For example, size 0.5, parent height 1000,
                // vertical margins 40 and parent vertical padding 20 give (0.5 * 940 + 0.5) = 470.
                if (width != null && width.attribute.unit !== Sizing.SizeUnit.RELATIVE) {
                    if (parentHeight > 0) {
                        val marginLeft = if (viewParams is ViewGroup.MarginLayoutParams) viewParams.topMargin + viewParams.bottomMargin else 0
                        var parentLayoutW = 0
                        val parent = view.parent
                        if (parent is ViewGroup) {
                            parentLayoutW = parent.paddingTop + parent.paddingBottom
                        }
                        viewParams.height =
                            (sizing.size * (parentHeight - (marginLeft + parentLayoutW)) + 0.5f).toInt()
                    } else if (sizing.size >= 1) {
                        viewParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                } else {
                    //未设置width或width为比例时, 以父布局宽度为准
                    if (parentWidth > 0) {
                        val marginLeft = if (viewParams is ViewGroup.MarginLayoutParams) viewParams.leftMargin + viewParams.rightMargin else 0
                        var parentLayoutW = 0
                        val parent = view.parent
                        if (parent is ViewGroup) {
                            parentLayoutW = parent.paddingLeft + parent.paddingRight
                        }
                        viewParams.height =
                            (sizing.size * (parentWidth - (marginLeft + parentLayoutW)) + 0.5f).toInt()
                    }
                }
            }
        }
        if (width != null) {
            val widthSizing = width.attribute
            if (widthSizing.unit === Sizing.SizeUnit.EXACT) {
                //处理像素精确值
                var widthSize = widthSizing.size
                // Only scale type 1 changes an exact width; type 2 leaves the width as given.
                if (type != null) {
                    val font_scale = level?.attribute?.toInt() ?: 1
                    if (type.attribute.toInt() == 1) {
                        widthSize = FontSizeUtils.scaleFontSizeType1(widthSize, font_scale)
                    }
                }
                viewParams.width = widthSize.toInt()
            } else if (widthSizing.unit === Sizing.SizeUnit.AUTO) {
                viewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else if (widthSizing.unit === Sizing.SizeUnit.PERCENT) {
                // Percent width works like percent height. For example, size 0.25, parent width
                // 800, horizontal margins 0 and padding 0 give (800 * 0.25 + 0.5) = 200.
                if (parentWidth > 0) {
                    val marginLeft = if (viewParams is ViewGroup.MarginLayoutParams) viewParams.leftMargin + viewParams.rightMargin else 0
                    var parentLayoutW = 0
                    val parent = view.parent
                    if (parent is ViewGroup) {
                        parentLayoutW = parent.paddingLeft + parent.paddingRight
                    }
                    viewParams.width = ((parentWidth - (marginLeft + parentLayoutW)) * widthSizing.size + 0.5f).toInt()
                } else if (widthSizing.size >= 1) {
                    viewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        //如果宽度与高度比想要设置,则以width为准
        if (height != null) {
            val sizing = height.attribute
            // A relative height takes a percentage of the width resolved above. For example, width
            // 300 and size 50 give (300 * 50 * 0.01 + 0.5) = 150. When the width is WRAP_CONTENT
            // or MATCH_PARENT (not positive), the parent width is used instead.
            if (sizing.unit === Sizing.SizeUnit.RELATIVE) {
                val vWidth = viewParams.width
                if (viewParams.width > 0) {
                    viewParams.height = (vWidth.toDouble() * sizing.size * 0.01 + 0.5).toInt()
                } else {
                    viewParams.height = (parentWidth.toDouble() * sizing.size * 0.01 + 0.5).toInt()
                }
            }
        }

        //如果宽度与高度比想要设置,则以height为准
        if (width != null) {
            val sizing = width.attribute
            // A relative width works the same way from the height. It falls back to the parent
            // height when the height is not a positive pixel value.
            if (sizing.unit === Sizing.SizeUnit.RELATIVE) {
                val vHeight = viewParams.height
                if (viewParams.height > 0) {
                    viewParams.width = (vHeight.toDouble() * sizing.size * 0.01 + 0.5).toInt()
                } else {
                    viewParams.width = (parentHeight.toDouble() * sizing.size * 0.01 + 0.5).toInt()
                }
            }
        }



    }

    /**
     * Entry point from ViewBinder. It renders the view and never rethrows, so a failing step can
     * leave the view partly styled.
     */
    override fun bind(view: V, params: StyleParams) {
        try {
            renderView(view, params)
        } catch (e: Throwable) {
            // Exceptions are logged as errors, while other throwables such as Errors are logged
            // only at info level.
            if (e is Exception) {
                ModuleLogger.logError(TAG, e)
            } else {
                ModuleLogger.logInfo(TAG, e)
            }
        }
    }

    /**
     * Public wrapper so code outside subclasses can run the overridable background step.
     */
    fun setBackground(view: V, styleSet: StyleSet) {
        applyBackground(view, styleSet)
    }

    /**
     * Public wrapper for applyFlex, which does nothing for views without a Yoga node.
     */
    fun setFlex(view: V, styleSet: StyleSet) {
        applyFlex(view, styleSet)
    }

    /**
     * Returns applyMargin's result, which is true only when margins were actually written.
     */
    fun setMargin(view: V, viewParams: ViewGroup.LayoutParams, margin: Margin?): Boolean {
        return applyMargin(view, viewParams, margin)
    }

    /**
     * Public wrapper for applyMinWidth; only exact minimum widths take effect.
     */
    fun setMinWidth(view: V, width: MinWidth?, type: ScaleType?, level: ScaleLevel?) {
        applyMinWidth(view, width, type, level)
    }

    /**
     * Public wrapper for applyPadding, including its reset-to-zero behavior when padding is null.
     */
    fun setPadding(view: V, padding: Padding?) {
        applyPadding(view, padding)
    }

    /**
     * Returns applyAlign's result, which is false when alignment was refused or absent.
     */
    fun setAlign(view: V, align: Align?): Boolean {
        return applyAlign(view, align)
    }

    /**
     * Calls the onAlignChanged hook, which does nothing unless a subclass overrides it.
     */
    fun notifyAlignChanged(view: V, align: Align?) {
        onAlignChanged(view, align)
    }

    /**
     * Public wrapper for applyQycStyle, which acts only on TokenHost views.
     */
    fun setQycStyle(view: V, styleSet: StyleSet?) {
        applyQycStyle(view, styleSet)
    }

    fun setSize(view: V,
                viewParams: ViewGroup.LayoutParams,
                width: Width?,
                height: Height?,
                parentWidth: Int,
                parentHeight: Int,
                type: ScaleType?,
                level: ScaleLevel?) {
        // Forwards to applySize, which writes into viewParams but does not attach them to the
        // view.
        applySize(view, viewParams, width, height, parentWidth, parentHeight, type, level)
    }
}
