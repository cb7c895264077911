/*
 * Holds one named style as a bag of nullable CSS-like attribute values (colours, borders, text,
 * image and video scaling, flexbox layout), each kept in a private backing field and exposed
 * through a getter plus either a property setter or a set function. Every attribute getter except
 * endColor first passes through checkContextInit, which only flips a once-only flag that assigning
 * styleSetContext clears again. Setters for background, border, gradient start/end and
 * press-border values also raise hasBackground, which no code in the class sets back to false.
 * Copies come from a shallow clone that can be renamed, and theme change notices arriving through
 * onChange stamp changeId with the uptime clock. Several members, such as cssText, timeStamp,
 * styleCount and styleSetMap, return fixed values here.
 */
package com.velreren.qyui.style

import android.os.SystemClock
import android.text.TextUtils

import com.velreren.qyui.style.css.Align
import com.velreren.qyui.style.css.BackgroundColor
import com.velreren.qyui.style.css.BackgroundGradientColor
import com.velreren.qyui.style.css.BackgroundPressedColor
import com.velreren.qyui.style.css.BackgroundPressedRippleColor
import com.velreren.qyui.style.css.BackgroundSelectedColor
import com.velreren.qyui.style.css.BackgroundShadow
import com.velreren.qyui.style.css.BaselineShift
import com.velreren.qyui.style.css.BorderColor
import com.velreren.qyui.style.css.BorderEndColor
import com.velreren.qyui.style.css.BorderGradientAngle
import com.velreren.qyui.style.css.BorderLine
import com.velreren.qyui.style.css.BorderRadius
import com.velreren.qyui.style.css.BorderStartColor
import com.velreren.qyui.style.css.BorderWidth
import com.velreren.qyui.style.css.Color
import com.velreren.qyui.style.css.EndColor
import com.velreren.qyui.style.css.FlexAlignContentStyle
import com.velreren.qyui.style.css.FlexAlignItemStyle
import com.velreren.qyui.style.css.FlexAlignSelfStyle
import com.velreren.qyui.style.css.FlexAspectRatioStyle
import com.velreren.qyui.style.css.FlexBasisStyle
import com.velreren.qyui.style.css.FlexDirectionStyle
import com.velreren.qyui.style.css.FlexDisplayStyle
import com.velreren.qyui.style.css.FlexGrowStyle
import com.velreren.qyui.style.css.FlexJustifyContentStyle
import com.velreren.qyui.style.css.FlexMaxHeight
import com.velreren.qyui.style.css.FlexMinHeight
import com.velreren.qyui.style.css.FlexOrderStyle
import com.velreren.qyui.style.css.FlexOverFlowStyle
import com.velreren.qyui.style.css.FlexPositionBottom
import com.velreren.qyui.style.css.FlexPositionLeft
import com.velreren.qyui.style.css.FlexPositionRight
import com.velreren.qyui.style.css.FlexPositionTop
import com.velreren.qyui.style.css.FlexPositionTypeStyle
import com.velreren.qyui.style.css.FlexShrinkStyle
import com.velreren.qyui.style.css.FlexWrapStyle
import com.velreren.qyui.style.css.FontColor
import com.velreren.qyui.style.css.FontFamily
import com.velreren.qyui.style.css.FontSize
import com.velreren.qyui.style.css.FontStyle
import com.velreren.qyui.style.css.FontWeight
import com.velreren.qyui.style.css.GradientAngle
import com.velreren.qyui.style.css.GradientCenterX
import com.velreren.qyui.style.css.GradientCenterY
import com.velreren.qyui.style.css.Height
import com.velreren.qyui.style.css.ImageScaleType
import com.velreren.qyui.style.css.IncludeFontPadding
import com.velreren.qyui.style.css.InnerAlign
import com.velreren.qyui.style.css.LineBreak
import com.velreren.qyui.style.css.Margin
import com.velreren.qyui.style.css.MaxWidth
import com.velreren.qyui.style.css.MinWidth
import com.velreren.qyui.style.css.Padding
import com.velreren.qyui.style.css.PressAlpha
import com.velreren.qyui.style.css.PressBorderColor
import com.velreren.qyui.style.css.PressBorderRadius
import com.velreren.qyui.style.css.PressBorderWidth
import com.velreren.qyui.style.css.PressedColor
import com.velreren.qyui.style.css.ScaleLevel
import com.velreren.qyui.style.css.ScaleType
import com.velreren.qyui.style.css.SelectedColor
import com.velreren.qyui.style.css.ShadowPadding
import com.velreren.qyui.style.css.StartColor
import com.velreren.qyui.style.css.TextAlign
import com.velreren.qyui.style.css.TextDecoration
import com.velreren.qyui.style.css.TextGradient
import com.velreren.qyui.style.css.TextLineSpace
import com.velreren.qyui.style.css.TextLines
import com.velreren.qyui.style.css.TextMaxLines
import com.velreren.qyui.style.css.TextShadow
import com.velreren.qyui.style.css.TouchPadding
import com.velreren.qyui.style.css.VideoScaleType
import com.velreren.qyui.style.css.Width
import com.velreren.qyui.style.font.CssFontSizeLevelManager
import theme2.StyleKey
import theme.ThemeProvider

import java.io.Serializable

/**
 * Open so subclasses can override cssText, getCssName and the onChange pair; clone() from
 * Cloneable is widened to public and returns StyleSet directly.
 */
open class StyleSet : Serializable, Cloneable { //PublicApi

    /**
     * Becomes true on the first call to any background, border radius/width/colour, border
     * start/end, start/end colour or press-border setter, even when the value passed is null; a
     * clone made after that point keeps true.
     */
    private var hasBackground = false

    // The getter always yields null and assignments are ignored.
    var mQYCStyleSet: QYCStyleSet?
        get() {
            // Reading this still counts as a visit, since the context flag is marked before the
            // fixed null is returned.
            checkContextInit()
            return null
        }
        set(value) {}

    /**
     * Once-only marker used by checkContextInit; assigning styleSetContext puts it back to false,
     * so the next attribute read sets it again.
     */
    private var hasInitVisitContext = false

    /**
     * Assignments store into the backing field, but the getter returns null regardless; being
     * open, a subclass can override both halves.
     */
    open var cssText: String? = null //PublicApi
        get() {
            return null
        }

    /**
     * Returns the style name as given to a constructor or to clone(cssName), or the empty string
     * for a set built with the no-argument constructor.
     */
    open fun getCssName(): String = name //PublicApi

    /**
     * Starts at LEVEL_0 and, because the setter is private, only the three-argument constructor
     * can change it.
     */
    var fontLevel: CssFontSizeLevelManager.FontSizeLevel = CssFontSizeLevelManager.FontSizeLevel.LEVEL_0
        private set

    private var name: String = ""
    /**
     * Any Int may be written here without checks; the value starts at 0 and each read marks the
     * visit flag first.
     */
    var version = 0
        get() {
            checkContextInit()
            return field
        }

    /**
     * Constant 0 in this class, and unlike version it does not touch the visit flag.
     */
    val timeStamp: Long
        get() {
            return 0
        }
    /**
     * Holds the uptime in milliseconds of the latest onChange(ThemeProvider) call, or 0 if none
     * has arrived; comparing two readings shows whether a theme change happened between them.
     * Example: a notice at 5,000 ms of uptime leaves 5000 here.
     */
    var changeId: Long = 0
        private set

    var isOpenAttributeCache: Boolean = true  //PublicApi

    var mQYCStyleSetCardStatic: Boolean? = null

    var styleParseInfo: StyleKey? = null


    /**
     * Leaves name empty, themeName null and fontLevel at LEVEL_0, so both isEmpty() and
     * isFixedTheme() report false.
     */
    constructor()

    /**
     * Flips hasInitVisitContext to true on the first call and returns early on later ones until
     * styleSetContext is assigned again; it does no other work, so repeated getter calls cost a
     * single field test.
     */
    private fun checkContextInit() {
        if (hasInitVisitContext) {
            return
        }
        hasInitVisitContext = true
    }

    /**
     * Object.clone makes a field-by-field shallow copy: the copy has its own fields but shares
     * every attribute object (Padding, FontSize, StyleKey and so on) with this set, so mutating
     * one of those objects shows through both. hasBackground, changeId, version and the visit flag
     * are copied as they stand. The declared CloneNotSupportedException cannot arise here because
     * the class implements Cloneable.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): StyleSet {
        return super.clone() as StyleSet
    }

    @Throws(CloneNotSupportedException::class)
    fun clone(cssName: String): StyleSet {
        val cloneStyle = this.clone()
        cloneStyle.name = cssName
        return cloneStyle
    }

    // Untyped entry point that forwards to the typed overload.
    open fun onChange(o: Any?) {
        // The cast throws when o is null or is not a ThemeProvider, so only theme providers may be
        // passed here.
        onChange(o as ThemeProvider)
    }

    /**
     * An override has to call super to keep changeId moving; the stamp is milliseconds since boot
     * from SystemClock.uptimeMillis, not wall-clock time.
     */
    open fun onChange(t: ThemeProvider) {
        this.changeId = SystemClock.uptimeMillis()
    }

    /**
     * Fixed at 0 here, which makes isEmpty() depend on the name alone.
     */
    val styleCount: Int
        get() {
            return 0
        }

    /**
     * Fixed null here, so no attribute map is available from this class.
     */
    val styleSetMap: Map<String, Any?>?
        get() {
            return null
        }

    fun hasBackground(): Boolean {
        return hasBackground
    }

    /**
     * True when the name is non-empty and styleCount is 0; because styleCount is always 0 here, a
     * named set such as "card" reports true and an unnamed set reports false, whatever attributes
     * have been assigned.
     */
    fun isEmpty(): Boolean {
        return name.isNotEmpty() && styleCount == 0
    }

    fun getName(): String {
        return name
    }

    /**
     * Property initializers, including name = "", run before this body, so the value assigned here
     * is the one that stays.
     */
    constructor(name: String) {
        this.name = name
    }

    /**
     * 注意：依赖theme
     */
    constructor(name: String, themeName: String?) {
        // themeName has a private setter, so these constructors are the only places it receives a
        // value; a null or empty themeName leaves isFixedTheme() false.
        this.name = name
        this.themeName = themeName
        this.name = name
    }

    /**
     * Same as the two-argument form but also fixes fontLevel, the only route to a level other than
     * LEVEL_0.
     */
    constructor(name: String, themeName: String?, fontLevel: CssFontSizeLevelManager.FontSizeLevel) {
        this.name = name
        this.themeName = themeName
        this.name = name
        this.fontLevel = fontLevel
    }


    /**
     * Public way to mark the visit flag without reading an attribute; calling it again before
     * styleSetContext is reassigned does nothing.
     */
    fun checkInit() {
        checkContextInit()
    }


    /**
     * Declared below the constructors but still initialized to null before any constructor body
     * runs, so the constructors' assignments are not overwritten.
     */
    var themeName: String? = null
        private set

    /**
     * TextUtils.isEmpty treats null and "" alike, so both count as not fixed; any other value,
     * even a single space, counts as fixed.
     */
    fun isFixedTheme(): Boolean {
        return !TextUtils.isEmpty(themeName)
    }


    // Reading always yields null; assigning only resets the visit flag.
    internal var styleSetContext: StyleConstants?
        get() = null
        set(context) {
            // Clearing the flag sends the next attribute getter or checkInit call through
            // checkContextInit's first-call branch again.
            this.hasInitVisitContext = false
        }

    /**
     * Attributes exposed as var like this one keep their value in a private m-prefixed field; the
     * getter marks the visit flag and the setter stores the value as given, null included.
     */
    var scaleLevel: ScaleLevel?
        get() {
            checkContextInit()
            return mScaleLevel
        }
        set(level) {
            mScaleLevel = level
        }

    private var mScaleLevel: ScaleLevel? = null

    var scaleType: ScaleType?
        get() {
            checkContextInit()
            return mScaleType
        }
        set(type) {
            mScaleType = type
        }

    private var mScaleType: ScaleType? = null

    var align: Align?
        get() {
            checkContextInit()
            return mAlign
        }
        set(align) {
            mAlign = align
        }

    private var mAlign: Align? = null
    /**
     * Read-only property paired with a set function rather than a property setter, because the
     * setter also raises hasBackground.
     */
    val backgroundColor: BackgroundColor? get() {
        checkContextInit()
        return mBackgroundColor
    }

    fun setBackgroundColor(backgroundColor: BackgroundColor?) {
        // Raised before storing and even for null, so clearing the background colour still leaves
        // hasBackground() true.
        hasBackground = true
        mBackgroundColor = backgroundColor
    }

    private var mBackgroundColor: BackgroundColor? = null
    val backgroundPressedColor: BackgroundPressedColor? get() {
        checkContextInit()
        return mBackgroundPressedColor
    }

    fun setBackgroundPressedColor(backgroundPressedColor: BackgroundPressedColor?) {
        hasBackground = true
        mBackgroundPressedColor = backgroundPressedColor
    }

    val backgroundSelectedColor: BackgroundSelectedColor? get() {
        checkContextInit()
        return mBackgroundSelectedColor
    }

    fun setBackgroundSelectedColor(backgroundSelectedColor: BackgroundSelectedColor?) {
        hasBackground = true
        mBackgroundSelectedColor = backgroundSelectedColor
    }

    val backgroundGradient: BackgroundGradientColor? get() {
        checkContextInit()
        return mBackgroundGradientColor
    }

    fun setBackgroundGradient(backgroundGradientColor: BackgroundGradientColor?) {
        hasBackground = true
        mBackgroundGradientColor = backgroundGradientColor
    }

    /**
     * Backing fields for the pressed, selected, gradient and ripple background values; each starts
     * null, meaning no value has been assigned.
     */
    private var mBackgroundPressedColor: BackgroundPressedColor? = null
    private var mBackgroundSelectedColor: BackgroundSelectedColor? = null
    private var mBackgroundGradientColor: BackgroundGradientColor? = null
    private var mBackgroundPressedRippleColor: BackgroundPressedRippleColor? = null

    val backgroundPressedRippleColor: BackgroundPressedRippleColor? get() {
        checkContextInit()
        return mBackgroundPressedRippleColor
    }

    fun setBackgroundPressedRippleColor(backgroundPressedRippleColor: BackgroundPressedRippleColor?) {
        hasBackground = true
        mBackgroundPressedRippleColor = backgroundPressedRippleColor
    }

    val backgroundShadow: BackgroundShadow? get() {
        checkContextInit()
        return mBackgroundShadow
    }

    fun setBackgroundShadow(backgroundShadow: BackgroundShadow?) {
        hasBackground = true
        mBackgroundShadow = backgroundShadow
    }

    val borderRadius: BorderRadius? get() {
        checkContextInit()
        return mBorderRadius
    }

    /**
     * Corner radius counts as background state: setting it raises hasBackground just as a colour
     * does.
     */
    fun setBorderRadius(borderRadius: BorderRadius?) {
        hasBackground = true
        mBorderRadius = borderRadius
    }

    private var mBackgroundShadow: BackgroundShadow? = null
    val borderWidth: BorderWidth? get() {
        checkContextInit()
        return mBorderWidth
    }

    fun setBorderWidth(borderWidth: BorderWidth?) {
        hasBackground = true
        mBorderWidth = borderWidth
    }

    val borderColor: BorderColor? get() {
        checkContextInit()
        return mBorderColor
    }

    fun setBorderColor(borderColor: BorderColor?) {
        hasBackground = true
        mBorderColor = borderColor
    }

    val borderGradientAngle: BorderGradientAngle? get() {
        checkContextInit()
        return mBorderGradientAngle
    }

    /**
     * Unlike the other border setters this one leaves hasBackground unchanged, so a style that
     * sets only a gradient angle reports no background.
     */
    fun setBorderGradientAngle(borderGradientAngle: BorderGradientAngle?) {
        mBorderGradientAngle = borderGradientAngle
    }

    val borderLine: BorderLine? get() {
        checkContextInit()
        return mBorderLine
    }

    private var mBorderRadius: BorderRadius? = null
    private var mBorderWidth: BorderWidth? = null
    private var mBorderColor: BorderColor? = null
    private var mBorderGradientAngle: BorderGradientAngle? = null
    private var mBorderLine: BorderLine? = null

    val padding: Padding? get() {
        checkContextInit()
        return mPadding
    }

    /**
     * Padding and shadow padding are stored as given and do not touch hasBackground.
     */
    fun setPadding(padding: Padding?) {
        mPadding = padding
    }

    val shadowPadding: ShadowPadding? get() {
        checkContextInit()
        return mShadowPadding
    }

    fun setShadowPadding(shadowPadding: ShadowPadding?) {
        mShadowPadding = shadowPadding
    }

    var margin: Margin?
        get() {
            checkContextInit()
            return mMargin
        }
        set(margin) {
            mMargin = margin
        }

    val color: Color? get() {
        checkContextInit()
        return mColor
    }

    fun setColor(color: Color?) {
        mColor = color
    }

    val width: Width? get() {
        checkContextInit()
        return mWidth
    }

    fun setWidth(width: Width?) {
        mWidth = width
    }

    var height: Height?
        get() {
            checkContextInit()
            return mHeight
        }
        set(height) {
            mHeight = height
        }

    val baselineShift: BaselineShift? get() {
        checkContextInit()
        return mBaselineShift
    }

    fun setBaselineShift(baselineShift: BaselineShift?) {
        mBaselineShift = baselineShift
    }

    val textLines: TextLines? get() {
        checkContextInit()
        return mTextLines
    }

    fun setTextLines(textLines: TextLines?) {
        mTextLines = textLines
    }

    val textMaxLines: TextMaxLines? get() {
        checkContextInit()
        return mTextMaxLines
    }

    fun setTextMaxLines(textMaxLines: TextMaxLines?) {
        mTextMaxLines = textMaxLines
    }

    val textLineSpace: TextLineSpace? get() {
        checkContextInit()
        return mTextLineSpace
    }

    fun setTextLineSpace(textLineSpace: TextLineSpace?) {
        mTextLineSpace = textLineSpace
    }

    var textAlign: TextAlign?
        get() {
            checkContextInit()
            return mTextAlign
        }
        set(textAlign) {
            mTextAlign = textAlign
        }

    val textDecoration: TextDecoration? get() {
        checkContextInit()
        return mTextDecoration
    }

    fun setTextDecoration(textDecoration: TextDecoration?) {
        mTextDecoration = textDecoration
    }

    val fontColor: FontColor? get() {
        checkContextInit()
        return mFontColor
    }

    fun setFontColor(fontColor: FontColor?) {
        mFontColor = fontColor
    }

    val fontFamily: FontFamily? get() {
        checkContextInit()
        return mFontFamily
    }

    fun setFontFamily(fontFamily: FontFamily?) {
        mFontFamily = fontFamily
    }

    val textShadow: TextShadow? get() {
        checkContextInit()
        return mTextShadow
    }

    fun setTextShadow(textShadow: TextShadow?) {
        mTextShadow = textShadow
    }

    /**
     * Stored as given; fontLevel is kept separately and this property does not combine the two.
     */
    var fontSize: FontSize?
        get() {
            checkContextInit()
            return mFontSize
        }
        set(fontSize) {
            mFontSize = fontSize
        }

    val fontStyle: FontStyle? get() {
        checkContextInit()
        return mFontStyle
    }

    fun setFontStyle(fontStyle: FontStyle?) {
        mFontStyle = fontStyle
    }

    var fontWeight: FontWeight?
        get() {
            checkContextInit()
            return mFontWeight
        }
        set(fontWeight) {
            mFontWeight = fontWeight
        }

    /**
     * Image and video scale types are stored independently of scaleType above, so setting one
     * leaves the others as they were.
     */
    var imageScaleType: ImageScaleType?
        get() {
            checkContextInit()
            return mImageScaleType
        }
        set(imageScaleType) {
            mImageScaleType = imageScaleType
        }

    var videoScaleType: VideoScaleType?
        get() {
            checkContextInit()
            return mVideoScaleType
        }
        set(videoScaleType) {
            mVideoScaleType = videoScaleType
        }

    val includeFontPadding: IncludeFontPadding? get() {
        checkContextInit()
        return mIncludeFontPadding
    }

    fun setIncludeFontPadding(includeFontPadding: IncludeFontPadding?) {
        mIncludeFontPadding = includeFontPadding
    }

    var lineBreak: LineBreak?
        get() {
            checkContextInit()
            return mLineBreak
        }
        set(lineBreak) {
            mLineBreak = lineBreak
        }

    /**
     * Setter placed before its getter; it writes mTextGradientColor, whose name differs from the
     * property's.
     */
    fun setTextGradient(textGradient: TextGradient?) {
        mTextGradientColor = textGradient
    }

    val textGradient: TextGradient? get() {
        checkContextInit()
        return mTextGradientColor
    }

    /**
     * Border start and end colours raise hasBackground in the same way as the solid border colour.
     */
    fun setBorderStartColor(borderStartColor: BorderStartColor?) {
        hasBackground = true
        mBorderStartColor = borderStartColor
    }

    val borderStartColor: BorderStartColor? get() {
        checkContextInit()
        return mBorderStartColor
    }

    fun setBorderEndColor(borderEndColor: BorderEndColor?) {
        hasBackground = true
        mBorderEndColor = borderEndColor
    }

    val borderEndColor: BorderEndColor? get() {
        checkContextInit()
        return mBorderEndColor
    }

    /**
     * The gradient start and end colours also raise hasBackground.
     */
    fun setStartColor(startColor: StartColor?) {
        hasBackground = true
        mStartColor = startColor
    }

    val startColor: StartColor? get() {
        checkContextInit()
        return mStartColor
    }

    fun setEndColor(endColor: EndColor?) {
        hasBackground = true
        mEndColor = endColor
    }

    /**
     * This getter reads mEndColor without calling checkContextInit, so reading it alone leaves the
     * visit flag as it was.
     */
    val endColor: EndColor? get() {
        return mEndColor
    }

    /**
     * Press-state border values raise hasBackground, whereas pressedColor, selectedColor and
     * pressAlpha below do not.
     */
    fun setPressBorderRadius(pressBorderRadius: PressBorderRadius?) {
        hasBackground = true
        mPressBorderRadius = pressBorderRadius
    }

    val pressBorderRadius: PressBorderRadius? get() {
        checkContextInit()
        return mPressBorderRadius
    }

    fun setPressBorderWidth(pressBorderWidth: PressBorderWidth?) {
        hasBackground = true
        mPressBorderWidth = pressBorderWidth
    }

    val pressBorderWidth: PressBorderWidth? get() {
        checkContextInit()
        return mPressBorderWidth
    }

    fun setPressBorderColor(pressBorderColor: PressBorderColor?) {
        hasBackground = true
        mPressBorderColor = pressBorderColor
    }

    val pressBorderColor: PressBorderColor? get() {
        checkContextInit()
        return mPressBorderColor
    }

    val pressedColor: PressedColor? get() {
        checkContextInit()
        return mPressedColor
    }

    fun setPressedColor(pressedColor: PressedColor?) {
        mPressedColor = pressedColor
    }

    val selectedColor: SelectedColor? get() {
        checkContextInit()
        return mSelectedColor
    }

    fun setSelectedColor(selectedColor: SelectedColor?) {
        mSelectedColor = selectedColor
    }

    val touchPadding: TouchPadding? get() {
        checkContextInit()
        return mTouchPadding
    }

    fun setTouchPadding(touchPadding: TouchPadding?) {
        mTouchPadding = touchPadding
    }

    val gradientAngle: GradientAngle? get() {
        checkContextInit()
        return mGradientAngle
    }

    /**
     * Gradient angle and centre values do not raise hasBackground, unlike startColor and endColor.
     */
    fun setGradientAngle(gradientAngle: GradientAngle?) {
        mGradientAngle = gradientAngle
    }

    val gradientCenterX: GradientCenterX? get() {
        checkContextInit()
        return mGradientCenterX
    }

    fun setGradientCenterX(gradientCenterX: GradientCenterX?) {
        mGradientCenterX = gradientCenterX
    }

    val gradientCenterY: GradientCenterY? get() {
        checkContextInit()
        return mGradientCenterY
    }

    fun setGradientCenterY(gradientCenterY: GradientCenterY?) {
        mGradientCenterY = gradientCenterY
    }

    val pressAlpha: PressAlpha? get() {
        checkContextInit()
        return mPressAlpha
    }

    fun setPressAlpha(pressAlpha: PressAlpha?) {
        mPressAlpha = pressAlpha
    }

    /**
     * Flex layout attributes start here; none of their setters touch hasBackground, and each
     * getter marks the visit flag before returning the stored value.
     */
    val flexDisplayStyle: FlexDisplayStyle? get() {
        checkContextInit()
        return mFlexDisplayStyle
    }

    fun setFlexDisplayStyle(flexDisplayStyle: FlexDisplayStyle?) {
        mFlexDisplayStyle = flexDisplayStyle
    }

    var flexWrapStyle: FlexWrapStyle?
        get() {
            checkContextInit()
            return mFlexWrapStyle
        }
        set(flexWrapStyle) {
            mFlexWrapStyle = flexWrapStyle
        }

    val flexJustifyContentStyle: FlexJustifyContentStyle? get() {
        checkContextInit()
        return mFlexJustifyContentStyle
    }

    fun setFlexJustifyContentStyle(flexJustifyContentStyle: FlexJustifyContentStyle?) {
        mFlexJustifyContentStyle = flexJustifyContentStyle
    }

    val flexAlignItem: FlexAlignItemStyle? get() {
        checkContextInit()
        return mFlexAlignItemStyle
    }

    fun setFlexAlignItem(flexAlignItem: FlexAlignItemStyle?) {
        mFlexAlignItemStyle = flexAlignItem
    }

    val flexAlignSelf: FlexAlignSelfStyle? get() {
        checkContextInit()
        return mFlexAlignSelfStyle
    }

    fun setFlexAlignSelf(flexAlignSelf: FlexAlignSelfStyle?) {
        mFlexAlignSelfStyle = flexAlignSelf
    }

    val flexAlignContent: FlexAlignContentStyle? get() {
        checkContextInit()
        return mFlexAlignContentStyle
    }

    fun setFlexAlignContent(flexAlignContent: FlexAlignContentStyle?) {
        mFlexAlignContentStyle = flexAlignContent
    }

    val flexPositionType: FlexPositionTypeStyle? get() {
        checkContextInit()
        return mFlexPositionTypeStyle
    }

    fun setFlexPositionType(flexPositionType: FlexPositionTypeStyle?) {
        mFlexPositionTypeStyle = flexPositionType
    }

    val flexPositionLeft: FlexPositionLeft? get() {
        checkContextInit()
        return mFlexPositionLeft
    }

    fun setFlexPositionLeft(flexPositionLeft: FlexPositionLeft?) {
        mFlexPositionLeft = flexPositionLeft
    }

    val flexPositionRight: FlexPositionRight? get() {
        checkContextInit()
        return mFlexPositionRight
    }

    fun setFlexPositionRight(flexPositionRight: FlexPositionRight?) {
        mFlexPositionRight = flexPositionRight
    }

    val flexPositionTop: FlexPositionTop? get() {
        checkContextInit()
        return mFlexPositionTop
    }

    fun setFlexPositionTop(flexPositionTop: FlexPositionTop?) {
        mFlexPositionTop = flexPositionTop
    }

    val flexPositionBottom: FlexPositionBottom? get() {
        checkContextInit()
        return mFlexPositionBottom
    }

    fun setFlexPositionBottom(flexPositionBottom: FlexPositionBottom?) {
        mFlexPositionBottom = flexPositionBottom
    }

    val flexOverFlowStyle: FlexOverFlowStyle? get() {
        checkContextInit()
        return mFlexOverFlowStyle
    }

    fun setFlexOverFlowStyle(flexOverFlowStyle: FlexOverFlowStyle?) {
        mFlexOverFlowStyle = flexOverFlowStyle
    }

    val flexDirectionStyle: FlexDirectionStyle? get() {
        checkContextInit()
        return mFlexDirectionStyle
    }

    fun setFlexDirectionStyle(flexDirectionStyle: FlexDirectionStyle?) {
        mFlexDirectionStyle = flexDirectionStyle
    }

    val flexBasisStyle: FlexBasisStyle? get() {
        checkContextInit()
        return mFlexBasisStyle
    }

    fun setFlexBasisStyle(flexBasisStyle: FlexBasisStyle?) {
        mFlexBasisStyle = flexBasisStyle
    }

    val flexGrowStyle: FlexGrowStyle? get() {
        checkContextInit()
        return mFlexGrowStyle
    }

    fun setFlexGrowStyle(flexGrowStyle: FlexGrowStyle?) {
        mFlexGrowStyle = flexGrowStyle
    }

    val flexShrinkStyle: FlexShrinkStyle? get() {
        checkContextInit()
        return mFlexShrinkStyle
    }

    fun setFlexShrinkStyle(flexShrinkStyle: FlexShrinkStyle?) {
        mFlexShrinkStyle = flexShrinkStyle
    }

    val flexAspectRatioStyle: FlexAspectRatioStyle? get() {
        checkContextInit()
        return mFlexAspectRatioStyle
    }

    fun setFlexAspectRatioStyle(flexAspectRatioStyle: FlexAspectRatioStyle?) {
        mFlexAspectRatioStyle = flexAspectRatioStyle
    }

    val flexOrderStyle: FlexOrderStyle? get() {
        checkContextInit()
        return mFlexOrderStyle
    }

    fun setFlexOrderStyle(flexOrderStyle: FlexOrderStyle?) {
        mFlexOrderStyle = flexOrderStyle
    }

    /**
     * Backed by mMinHeight rather than a flex-prefixed field, as is flexMaxHeight by mMaxHeight.
     */
    val flexMinHeight: FlexMinHeight? get() {
        checkContextInit()
        return mMinHeight
    }

    fun setFlexMinHeight(flexMinHeight: FlexMinHeight?) {
        mMinHeight = flexMinHeight
    }

    val flexMaxHeight: FlexMaxHeight? get() {
        checkContextInit()
        return mMaxHeight
    }

    fun setFlexMaxHeight(flexMaxHeight: FlexMaxHeight?) {
        mMaxHeight = flexMaxHeight
    }

    val maxWidth: MaxWidth? get() {
        checkContextInit()
        return mMaxWidth
    }

    /**
     * Width limits are plain stored values; no ordering between minWidth and maxWidth is enforced
     * here.
     */
    fun setMaxWidth(maxWidth: MaxWidth?) {
        mMaxWidth = maxWidth
    }

    val minWidth: MinWidth? get() {
        checkContextInit()
        return mMinWidth
    }

    fun setMinWidth(minWidth: MinWidth?) {
        mMinWidth = minWidth
    }

    var innerAlign: InnerAlign?
        get() {
            checkContextInit()
            return mInnerAlign
        }
        set(innerAlign) {
            mInnerAlign = innerAlign
        }

    /**
     * Returns 0 until setId is called, and clone carries the value over as it stands.
     */
    fun getId(): Int {
        checkContextInit()
        return mId
    }

    fun setId(id: Int) {
        mId = id
    }

    /**
     * Backing fields for the getters above; each starts null, which means no value has been
     * assigned.
     */
    private var mMargin: Margin? = null
    private var mPadding: Padding? = null
    private var mShadowPadding: ShadowPadding? = null

    private var mTouchPadding: TouchPadding? = null
    private var mWidth: Width? = null
    private var mHeight: Height? = null
    private var mColor: Color? = null
    private var mBaselineShift: BaselineShift? = null
    private var mTextLines: TextLines? = null
    private var mTextMaxLines: TextMaxLines? = null
    private var mTextLineSpace: TextLineSpace? = null
    private var mTextAlign: TextAlign? = null
    private var mTextDecoration: TextDecoration? = null
    private var mFontColor: FontColor? = null
    private var mFontFamily: FontFamily? = null
    private var mTextShadow: TextShadow? = null

    private var mFontSize: FontSize? = null
    private var mFontStyle: FontStyle? = null
    private var mFontWeight: FontWeight? = null
    private var mTextGradientColor: TextGradient? = null
    private var mImageScaleType: ImageScaleType? = null
    private var mVideoScaleType: VideoScaleType? = null
    private var mIncludeFontPadding: IncludeFontPadding? = null
    private var mLineBreak: LineBreak? = null

    private var mStartColor: StartColor? = null

    private var mEndColor: EndColor? = null
    private var mBorderStartColor: BorderStartColor? = null
    private var mBorderEndColor: BorderEndColor? = null
    private var mPressBorderRadius: PressBorderRadius? = null
    private var mPressBorderWidth: PressBorderWidth? = null
    private var mPressBorderColor: PressBorderColor? = null
    private var mPressedColor: PressedColor? = null
    private var mSelectedColor: SelectedColor? = null
    private var mGradientAngle: GradientAngle? = null
    private var mGradientCenterX: GradientCenterX? = null
    private var mGradientCenterY: GradientCenterY? = null
    private var mPressAlpha: PressAlpha? = null
    private var mFlexDisplayStyle: FlexDisplayStyle? = null
    private var mFlexWrapStyle: FlexWrapStyle? = null
    private var mFlexJustifyContentStyle: FlexJustifyContentStyle? = null
    private var mFlexAlignItemStyle: FlexAlignItemStyle? = null
    private var mFlexAlignSelfStyle: FlexAlignSelfStyle? = null
    private var mFlexAlignContentStyle: FlexAlignContentStyle? = null
    private var mFlexPositionTypeStyle: FlexPositionTypeStyle? = null
    private var mFlexPositionLeft: FlexPositionLeft? = null
    private var mFlexPositionRight: FlexPositionRight? = null
    private var mFlexPositionTop: FlexPositionTop? = null
    private var mFlexPositionBottom: FlexPositionBottom? = null
    private var mFlexOverFlowStyle: FlexOverFlowStyle? = null
    private var mFlexDirectionStyle: FlexDirectionStyle? = null
    private var mFlexBasisStyle: FlexBasisStyle? = null
    private var mFlexGrowStyle: FlexGrowStyle? = null
    private var mFlexShrinkStyle: FlexShrinkStyle? = null
    private var mFlexAspectRatioStyle: FlexAspectRatioStyle? = null
    private var mFlexOrderStyle: FlexOrderStyle? = null
    private var mMinHeight: FlexMinHeight? = null
    private var mMaxHeight: FlexMaxHeight? = null
    private var mMaxWidth: MaxWidth? = null
    private var mMinWidth: MinWidth? = null
    private var mInnerAlign: InnerAlign? = null
    /**
     * Plain Int starting at 0, so getId cannot tell an unassigned id from an explicit 0.
     */
    private var mId = 0

    companion object {
        private val serialVersionUID = 1L

    }
}
