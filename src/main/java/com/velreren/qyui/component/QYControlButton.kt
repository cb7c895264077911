/*
 * A themed button view built on a combined text-and-image view that turns integer settings (button
 * type, variant, size, shape, style level, text mode) into colors, sizes, background, shadow, icon
 * and touch area. Setup runs readAttributes, then applyDefaultTokens, which picks a Theme and so
 * calls setToken and applyLayout, and then applyLayout again. applyLayout recomputes everything
 * from the mutable fields in a fixed order: colors first, then sizes, then the drawables and
 * layout that read them. Touch events flip the pressed flag, which recolors text and icon or, for
 * type 0, repaints an overlay in onDraw. Shadow shapes come from a companion-level cache that
 * every instance shares.
 */
package com.velreren.qyui.component

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import com.airbnb.lottie.LottieAnimationView
import com.velreren.qyui.component.attr.QYCTextMode
import com.velreren.qyui.component.font.FontSizeUtils
import com.velreren.qyui.component.font.IFontSizeLevelProvider.FontSizeLevel
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.view.AutoResizeImageView
import com.velreren.qyui.widget.QYCCombinedTextView
import dispatch.Dispatcher2
import j5.DrawableCallback
import j5.ShapeDefaults
import j5.ShapeParams
import app.view.style.GradientBackground
import org.velreren.basecore.imageloader.ImageLoader
import app.image5.BitmapTransform
import app.image5.ExpandedTouchDelegate
import app.image5.GradientUtils
import app.image5.QycImageUtils
import app.image5.RoundCornerHelper
import s0.SizedQueue
import su.Callback2
import ui2.DarkTheme
import ui2.HighContrastTheme
import ui2.Theme
import ui2.ThemeDark
import ui2.UIColor
import ui2.UIGradient

open class QYControlButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : QYCCombinedTextView(context, attrs), Dispatcher2 {
    /** 是否显示图标 */
    private var loaded = false
    /** 是否禁用 */
    private var disabled = false
    /** 文字是否加粗 */
    private var fontBold = false
    /** 图标位置 */
    private var iconPosition = 0
    /** 手设图标 */
    private var iconDrawable: Drawable? = null
    /** 图标地址 */
    private var iconUrl: String? = null
    /** 是否有边框 */
    private var hasBorder = false
    /** 是否按下 */
    private var pressed = false
    /** 是否使用静态文字模式 */
    private var staticTextMode = false
    /**
     * Written by each size branch alongside the other metrics, but not read anywhere in this
     * class.
     */
    private var iconSize = 0f

    /** 阴影辅助类 */
    private var shadowHelper: RoundCornerHelper? = null
    /** 背景Drawable */
    private var background: GradientBackground? = null
    /** 图标位图变换 */
    private var bitmapTransformer: BitmapTransform? = null
    /** 扩大按钮点击区域 */
    private var touchDelegateArea: ExpandedTouchDelegate? = null
    /**
     * Created on the first pressed draw of a type 0 button and kept for later draws; it paints the
     * pressed overlay.
     */
    private var colorDrawable: Drawable? = null

    /** 皮肤类型 */
    private var tokenType = 0
    /** 是否支持 Lottie */
    private var lottieEnabled = false

    /** 皮肤配置 */
    private var token: Theme? = null
    /**
     * Every call re-runs the whole applyLayout pass, so switching theme re-derives colors and
     * sizes at once. primaryColor is reset here because applyTokenColors never assigns it.
     */
    override fun setToken(token: Theme){
        this.token = token
        primaryColor = token.getColorP()
        applyLayout()
    }

    /** 按钮类型 */
    private var buttonType = 0
    /** 按钮变体 */
    private var variant = 0
    /** 按钮形状 */
    private var shapeType: Int = 1
    /** 按钮尺寸 */
    private var sizeType: Int = 1
    /** 控件尺寸 */
    private var secondarySize: Int = 2
    /** 样式版本 */
    private var styleLevel: Int = 2
    /** 字号等级 */
    private var fontLevel: Int = 1
    /** 字号是否可缩放 */
    private var fontScalable = true
    /** 字重 */
    private var fontWeight = 2

    /** 文字模式 */
    private var textMode: Int = 2

    /** 背景/描边颜色 */
    private var backgroundToken: Any? = getToken().getGradientA()
    /** 禁用时的背景颜色 */
    private var activeBackground: Any? = getToken().getColorI()
    /** 按钮主题色 */
    private var primaryColor: UIColor = getToken().getColorP()
    /** 文字色 */
    private var textColor2 = getToken().getColorY()
    /** 图标色 */
    private var iconColor: Any? = getToken().getColorS()

    /**
     * Icon width and height in pixels. applySizes overwrites this and the five fields below for
     * button types 0 to 3 on every applyLayout.
     */
    private var sizePx = getToken().getDimenB()
    /**
     * Gap between icon and text. It becomes the icon's right margin when the icon sits first
     * (iconPosition 0) and its left margin when it sits second.
     */
    private var marginPx = getToken().getDimenS()
    /**
     * Starting values only. These run before init, while token is still null, so every getToken()
     * call above and here resolves to ThemeDark.
     */
    private var minHeight = Sizing.obtainFromCss("64px").size
    private var minWidth = Sizing.obtainFromCss("168px").size
    private var horizontalPadding = getToken().getDimenM()
    /**
     * Uses the default fontLevel, fontScalable, fontBold and fontWeight, because the attribute
     * values are not read until init runs.
     */
    private var textSizePx = resolveFontSize(10)

    // 触摸区域
    private val touchBounds = Rect()


    // 初始化：依次读取属性 -> 应用token -> 设置布局
    init {
        // The global version is set before attributes are read, so an XML version attribute can
        // still override it.
        styleLevel = ComponentConfig.getInstance().getTextModeVersion()
        readAttributes(context, attrs)
        // Must come after readAttributes because it depends on the tokenType read from XML. Its
        // setToken call already runs applyLayout once, so init lays out twice.
        applyDefaultTokens()
        // Re-derives the colors that applyDefaultTokens just overwrote with theme defaults.
        applyLayout()
    }

    /**
     * Created lazily, so the detach and draw paths always get a helper even if nothing set one up
     * earlier.
     */
    private fun getShadowHelper(): RoundCornerHelper? {
        if (shadowHelper == null) {
            shadowHelper = RoundCornerHelper()
        }
        return shadowHelper
    }

    /**
     * Only one GradientBackground is ever created per button. buildBackground mutates and returns
     * this same instance each time.
     */
    private fun getBackgroundDrawable(): GradientBackground? {
        if (background == null) {
            background = GradientBackground()
        }
        return background
    }

    /**
     * The transform is only reached for gradient icons (see loadIcon). tintBitmap reads iconColor
     * and the text mode when the bitmap arrives, not when the transformer is built.
     */
    private fun getBitmapTransformer(): BitmapTransform? {
        if (bitmapTransformer == null) {
            bitmapTransformer = object : BitmapTransform {
                override fun transform(src: Bitmap): Bitmap? {
                    return tintBitmap(src)
                }
            }
        }
        return bitmapTransformer
    }

    /**
     * Full restyle pass. It ends by registering the touch area, which has no effect until
     * onAttachedToWindow has created the parent's delegate.
     */
    protected fun applyLayout() {
        gravity = Gravity.CENTER
        // A hardware layer for the view; the shadow helper also toggles its layer on attach and
        // detach.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        //1、重置圆角、描边、渐变、透明度
        var mode: QYCTextMode = if (staticTextMode) {
            // staticTextMode overrides textMode; the same choice is repeated wherever a mode is
            // needed.
            QYCTextMode.STATIC
        } else {
            QYCTextMode.fromValue(textMode)
        }

        // Must run before buildBackground and resolveTextColor, which read backgroundToken,
        // textColor2 and iconColor.
        applyTokenColors(getButtonType(),variant,hasBorder)
        // Sets sizePx, minHeight, minWidth, horizontalPadding and textSizePx, which the steps
        // below apply. Values stored through the protected setters are replaced here for types 0
        // to 3.
        applySizes(getButtonType(), sizeType, iconPosition)

        // Non-zero only for shapeType 1; any other shape gives square corners.
        val cornerRadius = resolveCornerRadius(sizeType, shapeType)

        // For types 1 and 2 backgroundToken is null, so the view's background is set to null and
        // cleared.
        setBackground(buildBackground(cornerRadius, mode))

        // In the large style this calls applyStyle, which sets the background and text color a
        // second time using the disabled tokens.
        applyDisabledAlpha(disabled)

        // Text always gets typeface level 1 and is limited to one line ending in an ellipsis,
        // whatever the size.
        textView?.apply {
            setTextColor(resolveTextColor(mode))
            typeface = FontSizeUtils.getTypeface(context, 1)
            setLines(1) // 限制只展示一行
            ellipsize = TextUtils.TruncateAt.END // 超过一行以省略号结尾
        }

        // 3、设置最小尺寸与内间距
        minimumHeight = minHeight.toInt()
        // onMeasure may later lower minimumWidth to an explicit positive layout width.
        minimumWidth = minWidth.toInt()

        // Padding is horizontal only; vertical size comes from the minimum height.
        val padding = horizontalPadding.toInt()
        setPadding(padding, 0, padding, 0)

        // 4、设置文字大小
        textView?.run { setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx) }

        // 5、阴影
        updateShadow(shapeType, sizeType)
        // 6、设置图片大小
        imageHeight = sizePx.toInt()
        // The icon is square and its side comes from sizePx as set by applySizes.
        imageWidth = sizePx.toInt()
        // 7、设置图片位置
        position = when (iconPosition) {
            // Any iconPosition other than 0 maps to 1, which places the icon after the text.
            0 -> 0
            else -> 1
        }

        // Needs to run before updateLayoutParams, which returns early when there is no image view.
        ensureImageView()
        // Calls applySizes again with the same inputs, so the icon size here matches the one
        // applied above.
        updateLayoutParams(sizeType, iconPosition)

        // 8、设置图标颜色过滤器
        applyIconColorFilter(mode)

        //9、根据是否设置图片初始化图标
        if (!loaded && iconDrawable == null && iconUrl == null) {
            // The image is hidden only when no icon source has ever been set.
            hideImage() // 隐藏图标
        } else {
            // Once set, loaded stays true, so later passes keep calling applyIcon. That call does
            // nothing if both sources were cleared in the meantime.
            loaded = true
            applyIcon()
        }

        //10、需要纯图标类型，则隐藏文字
        if (getButtonType() == 2) {
            // Type 2 buttons are icon only, so their text is hidden after all text styling has
            // been applied.
            hideText()
        }

        // 11、调整可触摸 View 区域
        updateTouchArea(computeTouchBounds())
    }

    /**
     * With a null AttributeSet nothing is read and every field keeps its declared default. Button
     * type is read first because the type 3 check below depends on it.
     */
    open fun readAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            // The TypedArray is released in the finally block, even when a getter throws.
            val array = context.obtainStyledAttributes(it, AIds.QYControlButton)
            try {
                // Goes through the open setter, so a subclass override of setButtonType also sees
                // the XML value.
                setButtonType(array.getInt(AIds.QYControlButton_qyc_button_type, getButtonType()))
                variant = array.getInt(AIds.QYControlButton_qyc_button_variant, variant)
                // Falls back to 0 rather than the field, which applyTokenType maps to ThemeDark.
                tokenType = array.getInt(AIds.QYControlButton_qyc_button_tokenType, 0)
                shapeType = array.getInt(AIds.QYControlButton_qyc_button_shape, shapeType)
                sizeType = array.getInt(AIds.QYControlButton_qyc_button_size, sizeType)
                loaded = array.getBoolean(AIds.QYControlButton_qyc_button_loaded, false)
                try {
                    // Any Throwable from this one read is swallowed, and fontLevel keeps its
                    // previous value (1 by default).
                    fontLevel = array.getInt(AIds.QYControlButton_qyc_button_fontLevel, 1)
                }catch (t:Throwable){}
                fontWeight = array.getInt(AIds.QYControlButton_qyc_button_fontWeight, 2)
                fontBold = array.getBoolean(AIds.QYControlButton_qyc_button_fontBold, false)
                fontScalable = array.getBoolean(AIds.QYControlButton_qyc_button_fontScalable, true)
                disabled = array.getBoolean(AIds.QYControlButton_qyc_button_disabled, false)
                iconPosition = array.getInt(AIds.QYControlButton_qyc_button_icon_position, iconPosition)
                iconDrawable = array.getDrawable(AIds.QYControlButton_qyc_button_icon)
                iconUrl = array.getString(AIds.QYControlButton_qyc_button_icon_url)
                hasBorder = array.getBoolean(AIds.QYControlButton_qyc_button_hasBorder, hasBorder)
                pressed = array.getBoolean(AIds.QYControlButton_qyc_button_pressed, pressed)
                staticTextMode = array.getBoolean(AIds.QYControlButton_qyc_button_static_text_mode, staticTextMode)
                // Type 3 forces static text mode, whatever the static_text_mode attribute says.
                if (getButtonType() == 3) {
                    staticTextMode = true
                }
                textMode = array.getInt(AIds.QYControlButton_qyc_button_text_mode, textMode)
                styleLevel = array.getInt(AIds.QYControlButton_qyc_button_version, styleLevel)
            } finally {
                // Recycled here, so the array can no longer be used once this block ends.
                array.recycle()
            }
        }
    }

    /**
     * The superclass result is discarded; only the private lottieEnabled flag decides, and this
     * class never sets that flag to true.
     */
    override fun shouldUseLottie(): Boolean {
        super.shouldUseLottie()
        return lottieEnabled
    }

    /**
     * Open, so subclasses can map or intercept the type. getButtonType is open too and is what
     * every branch in this class reads.
     */
    protected open fun setButtonType(value: Int) {
        buttonType = value
    }

    protected open fun getButtonType(): Int = buttonType

    protected fun setVariant(value: Int) {
        variant = value
    }

    protected fun getTextMode(): Int {
        return textMode
    }

    /**
     * Like the setters below, this only stores the value. Nothing is redrawn until applyLayout
     * runs, and for types 0 to 3 that pass replaces the size fields through applySizes.
     */
    protected fun setSizePx(value: Float) {
        sizePx = value
    }

    protected fun setMarginPx(value: Float) {
        marginPx = value
    }

    protected fun setMinHeight(value: Float) {
        minHeight = value
    }

    protected fun setMinWidth(value: Float) {
        minWidth = value
    }

    protected fun setHorizontalPadding(value: Float) {
        horizontalPadding = value
    }

    protected fun setTextSizePx(value: Float) {
        textSizePx = value
    }

    protected fun setIconSize(value: Float) {
        iconSize = value
    }

    protected fun setTextMode(value: Int) {
        textMode = value
    }

    protected fun setIconDrawable(value: Drawable?) {
        iconDrawable = value
    }

    protected fun setIconUrl(value: String?) {
        iconUrl = value
    }

    protected fun setSizeType(value: Int) {
        sizeType = value
    }

    protected fun setStaticTextMode(value: Boolean) {
        staticTextMode = value
    }

    protected fun getSizeType(): Int = sizeType

    protected fun isStaticTextMode(): Boolean {
        return staticTextMode
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Matches the disableHardwareLayer call made on detach.
        getShadowHelper()?.enableHardwareLayer(this)
        // 调整按钮点击区域
        val p = parent
        // Only icon-only buttons whose minimum height is under the 60px size get an expanded hit
        // area.
        if ((p is ViewGroup && computeTouchBounds() != null)) {
            // Reuses an ExpandedTouchDelegate already on the parent, so sibling buttons add their
            // areas to one delegate instead of replacing each other's.
            touchDelegateArea = (p.touchDelegate as? ExpandedTouchDelegate) ?: ExpandedTouchDelegate(p)
            p.touchDelegate = touchDelegateArea
            updateTouchArea(computeTouchBounds())
        }
    }

    /**
     * The area added to the parent's touch delegate is not removed here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getShadowHelper()?.disableHardwareLayer(this)
    }

    /**
     * Draws the pressed overlay after the content, then the shadow helper's drawing.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pressed) { //按下阴影
            // In the large style the corner radius depends on the current height, so the shadow
            // shape is recomputed on each pressed draw.
            if (isLargeStyle()) {
                updateShadow(shapeType, sizeType)
            }
            // 下压选中色
            if (getButtonType() == 0) {
                // After this assignment the null check below always passes.
                if (colorDrawable == null) {
                    colorDrawable = ColorDrawable(Color.TRANSPARENT)
                }
                if (colorDrawable != null) {
                    var mode = if (staticTextMode) {
                            QYCTextMode.STATIC
                        } else {
                            QYCTextMode.fromValue(textMode)
                        }

                    // With SRC_OVER, the filter color is composited over a transparent source, so
                    // the drawable fills with primaryColor at that color's alpha.
                    colorDrawable?.setColorFilter(primaryColor.resolveColor(mode), PorterDuff.Mode.SRC_OVER)
                    // Covers the full view bounds; its own bounds are set again on every draw.
                    colorDrawable?.setBounds(0, 0, width, height)
                    colorDrawable?.draw(canvas)
                }
            }
        }

        //默认阴影
        getShadowHelper()?.draw(canvas)
    }

    /**
     * A Lottie view wins when shouldUseLottie is true. Otherwise an Activity context gets an
     * AutoResizeImageView and any other context gets the superclass image view.
     */
    override fun createImageView(): ImageView? {
        if (shouldUseLottie()) {
            return LottieAnimationView(context)
        }
        var mImageView: ImageView? = null
        val context = context
        if (context is Activity) {
            mImageView = AutoResizeImageView(context)
        } else {
            mImageView = super.createImageView()
        }

        return mImageView
    }

    /**
     * A positive explicit layout width becomes the minimum width. For example, layout width 100
     * with minimumWidth 168 gives 100, so the size table can't push the button wider than
     * requested. MATCH_PARENT and WRAP_CONTENT are negative and are skipped.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val lp = this.layoutParams
        if (lp != null && lp.width > 0 && lp.width != this.minimumWidth) {
            this.minimumWidth = lp.width
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The large style rounds to half the height, which is only known after layout; the helper is
     * then told about the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 更新阴影等
        if (isLargeStyle()) {
            updateShadow(shapeType, sizeType)
        }
        getShadowHelper()?.onLayout(w, h, oldw, oldh)
    }

    /**
     * Tracks pressed state for styling only, and only for enabled, clickable buttons with a click
     * listener. Only DOWN, UP and CANCEL change it, and the event is always passed on to the
     * superclass.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled && isClickable && hasOnClickListeners()) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> updatePressed(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> updatePressed(false)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Returns null unless the button is type 2. The Rect fields are used as per-side expansion
     * amounts, not as coordinates.
     */
    private fun computeTouchBounds(): Rect? {
        val rect = touchBounds
        // 处理按钮点击区域
        if (getButtonType() == 2) {
            // Example: if 60px resolves to 60 and minHeight is 36, delta is 24 and the hit area
            // grows by 24 on each side. Icon sizes 4 and 5 (52px and 72px) give a delta of 8 and a
            // negative delta, so size 5 gets no expansion.
            val delta =
                ((Sizing.obtainFromCss("60px").size - minHeight)).toInt()
            if (delta > 0) {
                val pad = delta
                rect.left = pad
                rect.top = pad
                rect.right = pad
                rect.bottom = pad
                return rect
            }
        }
        // Null makes updateTouchArea and onAttachedToWindow skip the delegate.
        return null
    }

    /**
     * Has no effect before onAttachedToWindow sets touchDelegateArea, which is why it runs both at
     * the end of applyLayout and on attach.
     */
    private fun updateTouchArea(rect: Rect?) {
        if (rect != null && touchDelegateArea != null) {
            touchDelegateArea?.addTouchArea(this, rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    private fun buildBackground(radius: Float, mode: QYCTextMode): GradientBackground? {
        // Disabled large-style buttons switch to the activeBackground token, whichever color set
        // is active.
        val bg = if (disabled && isLargeStyle()) activeBackground else backgroundToken
        // Null tells applyLayout and applyStyle to clear the background.
        if (bg == null) return null

        val bgDrawable = getBackgroundDrawable()
        bgDrawable?.run {
            // The large style uses the drawable's rounded mode, so the radius argument only
            // applies to the other style.
            if (isLargeStyle()) {
                setRounded(true)
            } else {
                setCornerRadius(radius)
            }
        }
        // A token that is neither a gradient nor a solid color leaves the drawable's previous
        // colors as they were.
        when (bg) { //背景渐变/纯色
            is UIGradient -> {
                bgDrawable?.setGradientColors(bg, mode)
            }
            is UIColor -> {
                bgDrawable?.setSolidColor(bg, mode)
            }
        }
        // Returns the shared instance that was just configured.
        return getBackgroundDrawable()
    }

    /**
     * Rebuilds the shadow outline from the shape, size and current height.
     */
    private fun updateShadow(shape: Int, size: Int) {
        // QYControlIconOld instances never get a shadow shape from this method.
        if (this is QYControlIconOld) return

        getShadowHelper()?.setFullBounds(true)
        getShadowHelper()?.attachView(this)
        // The radius is reset first, so every case not handled below ends with square corners.
        getShadowHelper()?.cornerRadius = 0f //重置圆角

        // Only type 0 buttons with shape 1 get a rounded shadow.
        if (1 == shape && getButtonType() == 0) { //圆角处理
            // Example: height 88 gives a radius of 44, a full pill. Before layout the height is 0,
            // so the token radius is used instead.
            if (isLargeStyle() && height > 0) {//大样式，圆角按实际高度的50%处理
                getShadowHelper()?.cornerRadius = height / 2f
            } else {//其他情况，圆角按按钮大小配置
                getShadowHelper()?.cornerRadius = resolveCornerRadius(size, shape)
            }
        }

        //阴影形状
        getShadowHelper()?.setShape(getShapeStyle(getShadowHelper()?.cornerRadius ?: 0f))
    }

    /**
     * Maps sizeType to a theme radius for shape 1. Sizes 2 and 3 share one value, and unknown
     * sizes use the size 1 value.
     */
    private fun resolveCornerRadius(size: Int, shape: Int): Float {
        return if (shape == 1) {
            when (size) {
                0 -> getToken().getSize8()
                1 -> getToken().getDimenG()
                2 -> getToken().getDimenF()
                3 -> getToken().getDimenF()
                else -> getToken().getDimenG()
            }
        } else {
            0f
        }
    }

    private fun applyDisabledAlpha(isDisabled: Boolean) { //设置禁用透明度
        // The large style never changes alpha here; the disabled look comes from the background
        // and text color tokens.
        if (isLargeStyle()) { //大样式不改透明度，通过背景设置disabled效果
            applyStyle()
        } else {
            alpha = if (isDisabled) 0.6f else 1f
        }
    }

    /**
     * Repeats the background and text color steps of applyLayout; the icon is recolored only once
     * an icon has been loaded.
     */
    private fun applyStyle() {
        val mode = if (staticTextMode) QYCTextMode.STATIC else QYCTextMode.fromValue(textMode)

        val radius = resolveCornerRadius(sizeType, shapeType)

        setBackground(buildBackground(radius, mode))

        //Text color
        textView?.setTextColor(resolveTextColor(mode))

        // ensureImageView first, so the filter has an image view to act on.
        if (loaded) {
            ensureImageView()
            applyIconColorFilter(mode)
        }
    }

    /**
     * A gradient icon is tinted at load time by the bitmap transform, not with a color filter.
     */
    private fun isIconGradient(): Boolean {
        return iconColor is UIGradient
    }

    private fun resolveTextColor(mode: QYCTextMode): Int {
        // compositeColors draws primary over the text color. An opaque primary therefore replaces
        // the text color, while a translucent one tints it. This pressed check takes priority over
        // the disabled case.
        if (getButtonType() == 1 && this.pressed) {
            return ColorUtils.compositeColors(
                primaryColor.resolveColor(mode),
                textColor2.resolveColor(mode)
            ) //计算混合色
        }

        // The disabled text color is used only in the large style; otherwise disabled buttons rely
        // on 0.6 alpha.
        return if (disabled && isLargeStyle()) {
            getToken().getColorAA().resolveColor(mode)
        } else textColor2.resolveColor(mode)
    }

    /**
     * Falls back to ThemeDark whenever no token has been set.
     */
    private fun getToken(): Theme {
        return this.token ?: ThemeDark
    }

    /**
     * Only style level 2 counts as large; the field defaults to 2 unless the config or the XML
     * attribute changes it.
     */
    private fun isLargeStyle(): Boolean {
        return styleLevel == 2
    }

    /**
     * A set drawable takes priority over the URL; with neither, the current image is left as it
     * is.
     */
    private fun applyIcon() {
        iconDrawable?.let {
            super.setImageDrawable2(it)
        } ?: iconUrl?.let {
            loadIcon(it)
        }
    }

    private fun loadIcon(url: String?) {
        if (url != null && imageView != null) {
            // Any value starting with "http" (which includes https) is passed through unchanged.
            // Every other value is treated as a path on the res scheme.
            val path = if (url.startsWith("http")) {
                url
            } else {
                val uri = Uri.Builder().scheme("res").path(url).build()
                uri.toString()
            }

            // Gradient icons are loaded through the bitmap transform so the gradient is painted
            // into the pixels. Other icons are loaded by tag and tinted later by
            // applyIconColorFilter.
            if (isIconGradient()) {
                val imageView = imageView ?: return
                QycImageUtils.loadWithoutExtra(imageView, path, getBitmapTransformer())
            } else {
                val imageView = imageView ?: return
                // ImageLoader.displayFromTag reads the address from the view's tag, so the tag
                // must be set first.
                imageView.tag = path
                ImageLoader.displayFromTag(imageView)
            }
        }
    }

    /**
     * Builds one shape style using the same radius parameters for the normal, pressed, disabled
     * and selected states.
     */
    private fun getShapeStyle(radius: Float): DrawableCallback {
        // The cache key truncates the radius, so 12.4 and 12.9 share one entry, built with
        // whichever radius arrived first.
        val key = radius.toInt()

        var style = styleCache[key]
        if (style == null) {
            // Built only on a cache miss; the cache lives in the companion and is shared by all
            // buttons.
            val p = ShapeParams(radius)
            style = DrawableCallback.Builder().normalDefaults(defaultShape)
                .normalParams(p).pressedDefaults(defaultShape).pressedParams(p)
                .disabledDefaults(defaultShape).disabledParams(p)
                .selectedDefaults(defaultShape).selectedParams(p).build()

            styleCache.put(key, style!!)
        }
        return style
    }

    /**
     * Picks the background, text and icon tokens for a type and variant. A variant with no branch
     * leaves the previous values, which after setup are the defaults from applyDefaultTokens.
     */
    private fun applyTokenColors(buttonType: Int, variant: Int, hasBorder: Boolean) {
        when (buttonType) {
            0 -> {
                // For type 0, a border overrides the variant entirely.
                if (hasBorder) {
                    backgroundToken = getToken().getColorW()
                    textColor2 = getToken().getColorAB()
                    iconColor = getToken().getColorU()
                } else{
                    when (variant) {
                        0 -> {
                            backgroundToken = getToken().getGradientA()
                            textColor2 = getToken().getColorY()
                            iconColor = getToken().getColorS()
                            activeBackground = getToken().getColorI()
                        }
                        1 -> {
                            backgroundToken = getToken().getColorJ()
                            textColor2 = getToken().getColorL()
                            iconColor = getToken().getColorK()
                        }
                        2 -> {
                            backgroundToken = getToken().getColorW()
                            textColor2 = getToken().getColorZ()
                            iconColor = getToken().getColorT()
                        }
                    }
                }
            }
            1 -> {
                when (variant) {
                    0 -> {
                        // Types 1 and 2 never get a background, so buildBackground returns null
                        // for them.
                        backgroundToken = null
                        textColor2 = getToken().getColorL()
                        iconColor = getToken().getColorK()
                    }
                    1 -> {
                        backgroundToken = null
                        textColor2 = getToken().getColorZ()
                        iconColor = getToken().getColorT()
                    }
                    2 -> {
                        backgroundToken = null
                        textColor2 = getToken().getColorAB()
                        iconColor = getToken().getColorU()
                    }
                }
            }
            // Some icon-only cases use a gradient for iconColor, which sends icon loading through
            // the bitmap transform and clears the color filter.
            2 -> { //Icon
                if (hasBorder) {
                    backgroundToken = null
                    textColor2 = getToken().getColorAB()
                    iconColor = getToken().createGradient()
                } else {
                    when (variant) {
                        0 -> {
                            backgroundToken = null
                            textColor2 = getToken().getColorL()
                            iconColor = getToken().getColorT()
                        }
                        1 -> {
                            backgroundToken = null
                            textColor2 = getToken().getColorZ()
                            iconColor = getToken().getColorU()
                        }
                        2 -> {
                            backgroundToken = null
                            textColor2 = getToken().getColorAB()
                            iconColor = getToken().getColorV()
                        }
                        3 -> {
                            backgroundToken = null
                            textColor2 = getToken().getColorAB()
                            iconColor = getToken().createGradient()
                        }
                    }
                }
            }
            3 -> {
                // A fixed color used for all three arguments of UIColor instead of a theme token.
                // Type 3 also uses the large size table and forced static text mode.
                backgroundToken = UIColor(0x38FFFFFF, 0x38FFFFFF, 0x38FFFFFF)
                textColor2 = getToken().getColorZ()
                iconColor = getToken().getColorT()

            }
        }
    }

    /**
     * Chooses the size table by button type. Type 3 reuses the large table.
     */
    private fun applySizes(buttonType: Int, sizeType: Int, iconPosition: Int) {
        when (buttonType) {
            0 -> { applyLargeSizes(sizeType, iconPosition) }
            1 -> { applySmallSizes(sizeType, iconPosition) }
            2 -> { applyIconStyle(sizeType, iconPosition) }
            3 -> { applyLargeSizes(sizeType, iconPosition) }
            else -> {
                // Any other type keeps all stored metrics and only sizes the icon from the current
                // sizePx.
                imageHeight = sizePx.toInt()
                imageWidth = imageHeight
            }
        }
    }

    /**
     * The large table scales its values with the font settings. An unlisted sizeType (4, 5 or 7)
     * keeps the previous metrics, apart from the margin set here.
     */
    private fun applyLargeSizes(sizeType: Int, iconPosition: Int) { //尺寸大按钮
        // Also pushed to imageMargin at once so the base view spaces icon and text.
        marginPx = getToken().getDimenT()
        imageMargin = marginPx.toInt()
        when (sizeType) {
            0 -> {
                // The icon size goes through scaleDefault, which takes no arguments from this
                // button's font settings.
                sizePx = getToken().getDimenE().scaleDefault()
                // Height scales with fontLevel, fontScalable and fontBold.
                minHeight = Sizing.obtainFromCss("56px").size.scale()
                horizontalPadding = getToken().getDimenL()
                // Width uses scaleOffset, which adds a fixed step on top of the scaled value for
                // larger font levels (see computeFontSizeOffset).
                minWidth = Sizing.obtainFromCss("126px").size.scaleOffset()
                textSizePx = resolveFontSize(9)
                iconSize = getToken().getSize8()
            }
            1 -> {
                // A leading icon (position 0) uses DimenB and a trailing one uses DimenE; sizes 2
                // below and 1 here follow the same rule.
                sizePx = (if (iconPosition == 0) getToken().getDimenB() else getToken().getDimenE()).scaleDefault()
                minHeight = Sizing.obtainFromCss("64px").size.scale()
                horizontalPadding = getToken().getDimenN()
                minWidth = Sizing.obtainFromCss("146px").size.scaleOffset()
                textSizePx = resolveFontSize(10)
                iconSize = getToken().getDimenG()
            }
            2 -> {
                sizePx = (if (iconPosition == 0) getToken().getDimenB() else getToken().getDimenE()).scaleDefault()
                minHeight = Sizing.obtainFromCss("76px").size.scale()
                horizontalPadding = getToken().getDimenO()
                minWidth = Sizing.obtainFromCss("158px").size.scaleOffset()
                textSizePx = resolveFontSize(10)
                iconSize = getToken().getDimenF()
            }
            3 -> {
                sizePx = getToken().getDimenA().scaleDefault()
                minHeight = Sizing.obtainFromCss("88px").size.scale()
                horizontalPadding = getToken().getDimenH()
                minWidth = Sizing.obtainFromCss("182px").size.scaleOffset()
                textSizePx = resolveFontSize(11)
                iconSize = getToken().getDimenF()
            }
            6 -> {
                sizePx = getToken().getDimenE().scaleDefault()
                minHeight = Sizing.obtainFromCss("48px").size.scale()
                horizontalPadding = getToken().getDimenL()
                minWidth = Sizing.obtainFromCss("118px").size.scaleOffset()
                textSizePx = resolveFontSize(9)
                iconSize = getToken().getSize8()
            }
        }
    }

    /**
     * Small buttons have no padding and no minimum width, and their sizes are not scaled with the
     * font settings.
     */
    private fun applySmallSizes(sizeType: Int, iconPosition: Int) { //尺寸小按钮
        marginPx = getToken().getDimenS()
        imageMargin = marginPx.toInt()

        // Size 3 also has no minimum height; 2 likewise, while 1, 0 and 6 set one.
        when (sizeType) {
            3 -> {
                sizePx = getToken().getDimenB()
                textSizePx = resolveFontSize(11)
                // Zero, so only the text and icon decide the height.
                minHeight = 0f
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            2 -> {
                sizePx = if (iconPosition == 0) getToken().getDimenB() else getToken().getDimenE()
                minHeight = 0f
                textSizePx = resolveFontSize(10)
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            1 -> {
                sizePx = if (iconPosition == 0) getToken().getDimenB() else getToken().getDimenE()
                // Small size 1 matches the icon-only size 1 height (36px).
                minHeight = Sizing.obtainFromCss("36px").size
                textSizePx = resolveFontSize(10)
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            0 -> {
                sizePx = getToken().getDimenE()
                minHeight = Sizing.obtainFromCss("26px").size
                textSizePx = resolveFontSize(9)
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            6 -> {
                sizePx = getToken().getDimenE()
                minHeight = Sizing.obtainFromCss("24px").size
                textSizePx = resolveFontSize(9)
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
        }
    }

    /**
     * Open so subclasses can supply their own icon-only table. Text size and margin are zero
     * because applyLayout hides the text for type 2.
     */
    open fun applyIconStyle(sizeType: Int, iconPosition: Int) { //纯图标类型按钮
        marginPx = 0f
        imageMargin = 0
        when (sizeType) {
            0 -> {
                sizePx = getToken().getDimenU()
                minHeight = Sizing.obtainFromCss("24px").size
                textSizePx = 0f
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            1 -> {
                sizePx = getToken().getDimenW()
                minHeight = Sizing.obtainFromCss("36px").size
                textSizePx = 0f
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            2 -> {
                sizePx = getToken().getDimenP()
                minHeight = Sizing.obtainFromCss("40px").size
                textSizePx = 0f
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            3 -> {
                sizePx = getToken().getDimenQ()
                minHeight = Sizing.obtainFromCss("44px").size
                textSizePx = 0f
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            4 -> {
                sizePx = getToken().getDimenR()
                minHeight = Sizing.obtainFromCss("52px").size
                textSizePx = 0f
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            5 -> {
                sizePx = getToken().getSize72()
                minHeight = Sizing.obtainFromCss("72px").size
                textSizePx = 0f
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            6 -> {
                sizePx = getToken().getDimenE()
                minHeight = Sizing.obtainFromCss("24px").size
                textSizePx = 0f
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            7 -> {
                sizePx = getToken().getDimenV()
                minHeight = Sizing.obtainFromCss("28px").size
                textSizePx = 0f
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
            else -> { //default
                // Unknown sizes get the same height as size 1 but use DimenB for the icon.
                sizePx = getToken().getDimenB()
                minHeight = Sizing.obtainFromCss("36px").size
                textSizePx = 0f
                horizontalPadding = 0f
                iconSize = 0f
                minWidth = 0f
            }
        }
    }

    /**
     * applyTokenType lays the button out once. The four assignments after it then reset the colors
     * to theme defaults, and init's next applyLayout replaces them again for every type and
     * variant that applyTokenColors handles.
     */
    private fun applyDefaultTokens() {
        // Always ends in setToken, so this line alone runs a full applyLayout.
        applyTokenType(tokenType)
        backgroundToken = getToken().getGradientA()
        primaryColor = getToken().getColorP()
        textColor2 = getToken().getColorY()
        iconColor = getToken().getColorS()
    }

    /**
     * Open so subclasses can map tokenType to other themes. Any unknown value gets ThemeDark, the
     * same as 0.
     */
    open fun applyTokenType(tokenType: Int) {
        when (tokenType) {
            0 -> setToken(ThemeDark)
            1 -> setToken(DarkTheme)
            2 -> setToken(HighContrastTheme)
            else -> setToken(ThemeDark)
        }
    }

    /**
     * 加载图标时，对图标根据颜色模式渐变颜色
     * @param bitmap 原始图片
     */
    private fun tintBitmap(bitmap: Bitmap): Bitmap? {
        // Returns null when iconColor is not a gradient. Otherwise the gradient is applied using
        // the text mode current at load time.
        val g = iconColor
        val gradient = if (g is UIGradient) g else null
        return gradient?.let {
            GradientUtils.applyGradient(
                bitmap, it, if (staticTextMode) {
                    QYCTextMode.STATIC
                } else {
                    QYCTextMode.fromValue(textMode)
                }
            )
        }
    }

    /**
     * Sizes the icon to a sizePx square and sets its margin on the side facing the text. It
     * returns early when there is no image view.
     */
    private fun updateLayoutParams(sizeType: Int, iconPosition: Int) {
        val image = imageView ?: return
        // Recomputes the size tables, so sizePx matches the current type, size and position even
        // when called outside applyLayout.
        applySizes(getButtonType(), sizeType, iconPosition)
        val expect = sizePx.toInt() //重置图标大小
        var params = imageView?.layoutParams
        // Params are rewritten only if the size or the margin facing the text differs, so a repeat
        // pass with unchanged values leaves the image view's layout alone.
        if ((params == null) || (params.width != expect || params.height != expect) || (params is MarginLayoutParams && ((iconPosition == 0 && params.rightMargin != marginPx.toInt()) || (iconPosition == 1 && params.leftMargin != marginPx.toInt())))) {
            // Creates LinearLayout params when the image has none, so the margin branch below
            // applies to them.
            params = params ?: LinearLayout.LayoutParams(expect, expect)

            params.height = expect

            params.width = expect

            // Clears the margin on the side away from the text. An iconPosition other than 0 or 1
            // leaves both margins unchanged.
            if (params is MarginLayoutParams) { //重置图标边距
                when (iconPosition) {
                    0 -> {
                        params.rightMargin = marginPx.toInt()
                        params.leftMargin = 0
                    }
                    1 -> {
                        params.rightMargin = 0
                        params.leftMargin = marginPx.toInt()
                    }
                }
            }
            // Setting layoutParams triggers a new layout of the image view.
            image.layoutParams = params
        }
    }

    /**
     * Maps a size level and this button's font settings to a pixel text size; the table sizes 9,
     * 10 and 11 are passed in.
     */
    private fun resolveFontSize(sizeLevel: Int): Float {
        return FontSizeUtils.getScaledFontSize(sizeLevel, fontLevel, fontScalable, fontBold, fontWeight)
    }

    /**
     * Used only for minimum widths.
     */
    private fun Float.scaleOffset(): Float { //按钮尺寸控件尺寸匹配规则
        return computeFontSizeOffset(this)
    }

    /**
     * Used only for icon sizes in the large table.
     */
    private fun Float.scaleDefault(): Float { //按钮尺寸控件尺寸匹配规则
        return FontSizeUtils.scaleFontSizeDefault(this)
    }

    /**
     * Used only for minimum heights.
     */
    private fun Float.scale(): Float { //按钮尺寸控件尺寸匹配规则
        return FontSizeUtils.scaleFontSizeType2(this, fontLevel, fontScalable, fontBold)
    }

    /**
     * Scales the value, then adds a fixed step based on fontLevel and the resolved size level.
     */
    private fun computeFontSizeOffset(source: Float): Float { //按钮尺寸控件尺寸匹配规则
        val fontSize = source.scale()
        // The level comes only from fontScalable and fontBold; fontLevel picks which row of steps
        // applies.
        val level = FontSizeUtils.resolveFontSizeLevel(fontScalable, fontBold)
        var offset = 0f
        // Example: fontLevel 1 at LEVEL_2 returns the scaled value plus 12px. fontLevel 0 adds 6px
        // at every level except LEVEL_0, and any fontLevel outside 0 to 2 adds nothing.
        when (fontLevel) {
            0 -> {
                when (level) {
                    FontSizeLevel.LEVEL_0 -> {
                        return fontSize
                    }
                    else -> {
                        offset = Sizing.obtainFromCss("6px").size
                    }
                }
            }
            1 -> {
                offset = when (level) {
                    FontSizeLevel.LEVEL_1 -> {
                        Sizing.obtainFromCss("6px").size
                    }
                    FontSizeLevel.LEVEL_2 -> {
                        Sizing.obtainFromCss("12px").size
                    }
                    FontSizeLevel.LEVEL_3 -> {
                        Sizing.obtainFromCss("18px").size
                    }
                    FontSizeLevel.LEVEL_4 -> {
                        Sizing.obtainFromCss("18px").size
                    }
                    else -> {
                        return fontSize
                    }
                }
            }
            2 -> {
                offset = when (level) {
                    FontSizeLevel.LEVEL_1 -> {
                        Sizing.obtainFromCss("6px").size
                    }
                    FontSizeLevel.LEVEL_2 -> {
                        Sizing.obtainFromCss("6px").size
                    }
                    FontSizeLevel.LEVEL_3 -> {
                        Sizing.obtainFromCss("18px").size
                    }
                    FontSizeLevel.LEVEL_4 -> {
                        Sizing.obtainFromCss("18px").size
                    }
                    else -> {
                        return fontSize
                    }
                }
            }
        }
        // Reached only in cases that set an offset.
        return fontSize + offset
    }

    /**
     * Repeated events with the same state do no work.
     */
    private fun updatePressed(isPressed: Boolean) {
        if (pressed != isPressed) {
            pressed = isPressed
            refreshColors()
        }
    }

    private fun refreshColors() {
        // Type 0 shows pressed state through the overlay in onDraw, so a redraw is enough.
        if (getButtonType() == 0) {
            invalidate()
        } else {
            val mode: QYCTextMode = if (staticTextMode) {
                QYCTextMode.STATIC
            } else {
                QYCTextMode.fromValue(textMode)
            }
            // Both branches recolor text and icon through resolveTextColor and
            // applyIconColorFilter, which read pressed themselves. The pressed branch skips the
            // icon when there is no text view.
            if (pressed) {
                updateTextColor(mode)
            } else {
                textView?.setTextColor(resolveTextColor(mode))
                applyIconColorFilter(mode)
            }
        }
    }

    /**
     * The icon filter runs inside the text view block, so it is skipped when textView is null.
     */
    private fun updateTextColor(mode: QYCTextMode) {
        textView?.run {
            setTextColor(resolveTextColor(mode))
            applyIconColorFilter(mode)
        }
    }

    /**
     * SRC_IN keeps the icon's alpha shape and replaces its color.
     */
    private fun applyIconColorFilter(mode: QYCTextMode) {
        imageView?.run {
            // Gradient icons already have their colors painted in, and Lottie views animate their
            // own colors, so any filter is removed.
            if (isIconGradient() || (this is LottieAnimationView)) {
               run { clearColorFilter() }
            } else {
                val color = resolveIconColor(mode)
                setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * 获取 icon 的有效颜色
     * @param mode TextMode
     * @return Int
     */
    private fun resolveIconColor(mode: QYCTextMode): Int {
        // Same blend as the pressed text color of type 1 buttons.
        if ((getButtonType() == 1) && pressed) {
            return ColorUtils.compositeColors(
                primaryColor.resolveColor(mode),
                textColor2.resolveColor(mode)
            ) //计算混合色
        }
        //纯图标
        if ((getButtonType() == 2) && pressed) {
            // Icon-only buttons use the plain primary color while pressed; type 0 keeps its normal
            // icon color.
            return primaryColor.resolveColor(mode)
        } else {
            (iconColor as? UIColor)?.let {
                return it.resolveColor(mode)
            }
            // 0 when iconColor is not a UIColor, for example a gradient.
            return 0
        }
    }

    companion object {
        /**
         * One default shadow shape shared by every cached style.
         */
        private val defaultShape = ShapeDefaults() //默认阴影
        /**
         * Shared by all instances and keyed by the truncated corner radius (see getShapeStyle).
         */
        private val styleCache = SizedQueue<DrawableCallback>()
    }

    /**
     * The callback is ignored; nothing is stored or invoked.
     */
    override fun setCallback(callback: Callback2) {
    }
}
