/*
 * Overlays styled text, and optionally an emoji image, on a background image and renders the
 * result through ImageRenderUtil.pushViewToImage. buildTextConfig turns a model style into a
 * TextConfig. text2Image, called alone or through batchText2Image, gives the renderer a callback
 * that receives the loaded background bitmap and returns the views to draw, each paired with an
 * optional cleanup callback. Sizes in TextConfig are given against a design width
 * (backgroundBaseSize) and are scaled by the ratio of the real bitmap width to it, while margins
 * come from TextPosition fractions of the bitmap's width and height. The emoji bitmap is taken
 * from a pool and is paired with a BitmapRecycler that hands it back.
 */
package com.velreren.video.child.elrenia.text2image.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ArrowKeyMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.velreren.video.child.elrenia.text2image.entity.GenImageModelResp
import com.velreren.video.child.elrenia.text2image.textspan.SpanType
import com.velreren.video.child.elrenia.text2image.utils.Text2ImageUtil.TextConfig.TextEmojiPosition
import com.velreren.video.child.elrenia.text2image.utils.Text2ImageUtil.TextConfig.TextPosition

import app.span.SpanConfig
import app.span.UnderlineSpan2
import app.image4.CommonUtil
import app.image4.FontUtil
import app.image4.ImageRenderUtil
import app.ugc.publish2.describeBitmap
import app.ugc.publish2.toColorOrDefault
import app.ugc.publish2.toHexColor
import common.VoidCallback
import common2.TextHolder
import logging.Logger2 as LogUtils

/**
 * 文字转图片工具类：
 * 1. 负责将文字转化为图片。
 * 2. 支持文字对齐方式、根据基准设计稿换算文字和表情的大小等
 */
object Text2ImageUtil {

    /**
     * 创建表情视图
     *
     * 表情尺寸按设计稿基准尺寸换算
     * 表情有位置，如[TextEmojiPosition.TOP]表示表情在文字上方，而[TextEmojiPosition.BOTTOM]表示表情在文字下方
     */
    private suspend fun createEmojiView(
        context: Context,
        config: TextConfig,
        baseBitmap: Bitmap,
    ): Pair<View?, VoidCallback?> {
        val emojiUrl = config.emojiUrl
        val emojiPosition = config.emojiPosition
        // No emoji view is made when the URL is null or empty or the position is UNDEFINED. The
        // caller still gets a pair of nulls to put in its view list.
        if (emojiUrl.isNullOrEmpty() || emojiPosition == TextEmojiPosition.UNDEFINED) {
            LogUtils.debug(TAG, "createEmojiView 不添加表情: emoji: $emojiUrl , emojiPosition: $emojiPosition")
            return null to null
        }

        // The scale ratio compares the real background width with the design width. For a 990 px
        // wide bitmap and a backgroundBaseSize of 330 the ratio is 3.0, so an emojiBaseSize of 100
        // requests a 300 px square bitmap.
        val sizeRatio = baseBitmap.width * 1.0 / config.backgroundBaseSize
        val expectEmojiBitmapSize = (config.emojiBaseSize * sizeRatio).toInt()

        // The bitmap is taken from the pool (pooled = true) and is handed back through the
        // BitmapRecycler returned with the view.
        val emojiBitmap = ImageRenderUtil.loadBitmap(
            url = emojiUrl,
            bgWidth = expectEmojiBitmapSize,
            bgHeight = expectEmojiBitmapSize,
            pooled = true
        )

        // 根据表情位置决定对齐方式
        val emojiGravity: Int = when (emojiPosition) {
            TextEmojiPosition.TOP -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
            TextEmojiPosition.BOTTOM -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            else -> Gravity.CENTER_HORIZONTAL
        }

        // These are the pixel heights of the strips above and below the text area, from the same
        // fractions that createTextView uses as its top and bottom margins.
        val boundTop = (baseBitmap.height * config.position.top).toInt()
        val boundBottom = (baseBitmap.height * config.position.bottom).toInt()

        var emojiTopMargin = 0
        var emojiBottomMargin = 0

        // The emoji is centered in the strip on its side. With a 1000 px tall bitmap, top = 0.3
        // and a 200 px emoji, boundTop is 300 and the top margin is (300 - 200) / 2 = 50, so the
        // emoji spans 50 to 250 px.
        when (emojiPosition) {
            TextEmojiPosition.TOP -> {
                emojiTopMargin = ((boundTop * 1.0 - emojiBitmap.height) / 2).toInt()
            }
            TextEmojiPosition.BOTTOM -> {
                emojiBottomMargin = ((boundBottom * 1.0 - emojiBitmap.height) / 2).toInt()
            }
            else -> Unit
        }

        LogUtils.debug(
            TAG,
            """
                createEmojiView:
                    sizeRatio: $sizeRatio
                    expectEmojiBitmapSize: $expectEmojiBitmapSize 
                    emojiBitmap: ${emojiBitmap.describeBitmap()}
                    emojiGravity: $emojiGravity
                    emojiMarginTop: $emojiTopMargin
                    emojiMarginBottom: $emojiBottomMargin
                """.trimIndent()
        )

        val bitmapRecycler = BitmapRecycler(emojiBitmap)
        val imageView = ImageView(context).apply {
            // The view is sized to the loaded bitmap, not to expectEmojiBitmapSize, so a bitmap
            // that came back at another size is laid out at that size.
            val layoutParams = FrameLayout.LayoutParams(emojiBitmap.width, emojiBitmap.height)
            layoutParams.gravity = emojiGravity
            layoutParams.setMargins(0, emojiTopMargin, 0, emojiBottomMargin)
            setLayoutParams(layoutParams)
            tag = "文字表情"
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageBitmap(emojiBitmap)
        }

        // The BitmapRecycler is returned alongside the view so that whoever runs the callbacks can
        // release the pooled bitmap.
        return imageView to bitmapRecycler
    }

    /**
     * Builds a text view that fills the frame minus margins taken from config.position. With the
     * default 0.1 margins on a 1000x800 bitmap, it is inset 100 px left and right and 80 px top
     * and bottom. It returns no cleanup callback because it holds no pooled bitmap.
     */
    private fun createTextView(
        context: Context,
        config: TextConfig,
        baseBitmap: Bitmap,
    ): Pair<TextView, VoidCallback?> {
        val textView = AppCompatTextView(context).apply {
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.setMargins(
                (baseBitmap.width * config.position.left).toInt(),
                (baseBitmap.height * config.position.top).toInt(),
                (baseBitmap.width * config.position.right).toInt(),
                (baseBitmap.height * config.position.bottom).toInt()
            )
            setLayoutParams(layoutParams)
            tag = "文字View"

            // Keyword spans are built from config.keywords, and a keyword missing from the text is
            // skipped.
            text = config.text.createSpannableText(context, config.keywords)
            movementMethod = ArrowKeyMovementMethod.getInstance()

            gravity = config.gravity
            setTextColor(config.textColor)
            // textSize is only the starting size. The uniform auto-size set below picks a size
            // between realMin and realMax that fits the box.
            textSize = config.textSize

            var sourceMin: Int
            var sourceMax: Int
            var realMin: Int
            var realMax: Int
            var sizeRatio: Double

            sourceMin = config.autoSizeMin
            sourceMax = config.autoSizeMax

            // This uses the same scaling as the emoji. With a ratio of 3.0, the buildTextConfig
            // values autoSizeMin 1 and autoSizeMax 60 become 3 px and 180 px.
            sizeRatio = baseBitmap.width * 1.0 / config.backgroundBaseSize

            // 最后单位像素计算如下
            realMin = (sourceMin * sizeRatio).toInt().coerceAtLeast(1)
            // The truncated realMin is kept at 1 px or more, because the auto-size minimum must be positive.
            // The range is applied in pixels (COMPLEX_UNIT_PX), not sp, because it is already
            // scaled to the bitmap.
            realMax = (sourceMax * sizeRatio).toInt()

            // Uniform auto-size is switched on with defaults first. The next call then replaces
            // that range with the scaled one and uses config.autoSizeStep, in pixels, as the
            // granularity.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                realMin,
                realMax,
                config.autoSizeStep,
                TypedValue.COMPLEX_UNIT_PX
            )

            // When a font name is set, FontUtil supplies both the typeface applied to the view and
            // a name used only for the log below. Without a font name, the view keeps its default
            // typeface.
            val typefaceName: String? = config.fontName?.let {
                val (typeface, typefaceName) = FontUtil.loadTypeface(it)
                setTypeface(typeface)
                typefaceName
            }

            val typeface: String = typefaceName ?: "Typeface.DEFAULT"
            LogUtils.debug(
                TAG,
                """
                    createTextView:
                        baseBitmap: ${baseBitmap.describeBitmap()}
                        sourceMin: $sourceMin 
                        sourceMax: $sourceMax
                        sizeRatio: $sizeRatio
                        realMin: $realMin
                        realMax: $realMax
                        fontName: ${config.fontName}
                        typeface: $typeface
                    """.trimIndent()
            )
        }
        return textView to null
    }

    /**
     * Turns a percentage string into a fraction, so "25" becomes 0.25. A non-numeric string throws
     * NumberFormatException from toFloat.
     */
    private fun String.parsePercent(): Float {
        return toFloat() / 100
    }

    /**
     * Styles only the first occurrence of each keyword in the receiver. Keywords that are not
     * found are skipped. When keywords overlap, all of their spans stay, and a repeated keyword
     * stacks its spans on the same range.
     */
    fun String.createSpannableText(
        context: Context,
        keywords: List<Pair<String, SpanConfig>>
    ): SpannableString {
        val spannableString = SpannableString(this)

        for ((keyword, config) in keywords) {
            val start = indexOf(keyword)
            val end = start + keyword.length
            if (start < 0 || end > length) continue

            when (config.type) {
                SpanType.IMAGESPAN -> {
                    // If the drawable cannot be loaded, the keyword is left unstyled. Otherwise a
                    // square of config.textSize pixels is drawn in place of the keyword's
                    // characters, aligned to the line bottom.
                    ContextCompat.getDrawable(context, config.drawableRes)
                        ?.apply {
                            setBounds(0, 0, config.textSize, config.textSize)
                            spannableString.setSpan(
                                ImageSpan(this, DynamicDrawableSpan.ALIGN_BOTTOM),
                                start,
                                end,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                }
                SpanType.UNDERLINE -> {
                    // 下划线逐个字符设置
                    for (index in start until end) {
                        spannableString.setSpan(
                            UnderlineSpan2(color = config.color),
                            index, index + 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                SpanType.FOREGROUND -> spannableString.setSpan(
                    ForegroundColorSpan(config.color),
                    start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                SpanType.BACKGROUND -> spannableString.setSpan(
                    BackgroundColorSpan(config.color),
                    start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // AbsoluteSizeSpan with a single int sets the size in pixels, not sp.
                SpanType.TEXTSIZE -> spannableString.setSpan(
                    AbsoluteSizeSpan(config.textSize),
                    start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                else -> Unit
            }
        }
        return spannableString
    }

    /**
     * 批量生成文字对应的图片。
     *
     * @param list: 背景图地址和文字配置的列表
     * @param batchSize: 一次批量生成的数量。
     * @param onProgress: 进度回调。
     */
    suspend fun batchText2Image(
        context: Context,
        list: List<Pair<String, TextConfig>>,
        batchSize: Int = 1,
        onProgress: ((finished: Int, total: Int) -> Unit)? = null,
    ): Pair<String, List<Result<TextHolder>>> {
        // Each entry is destructured into its background URL (named text here) and its config,
        // then passed to text2Image with the key that batchProcess supplies. Batching, progress
        // calls and the shape of the returned pair are handled by CommonUtil.batchProcess.
        return CommonUtil.batchProcess(list, batchSize, onProgress) { (text, config), key ->
            text2Image(context, text, config, key)
        }
    }

    /**
     * Fills a TextConfig from a model style with fixed design values: a 330 px design width, a 100
     * px emoji, and a maximum font size of 60 unless styleMaxFontSize is an integer string ("abc"
     * also gives 60). emojiPosition is left to its default, so it follows the parsed text
     * position. Only the keyword parsing is inside the try, so a non-numeric position entry throws
     * out of this method.
     */
    fun buildTextConfig(
        modelName: String,
        inputText: String,
        style: GenImageModelResp.ModelDetail.ModelStyle
    ): TextConfig {
        return TextConfig(
            modelName = modelName,
            text = inputText,
            keywords = try {
                style.keywords?.map {
                    val keywordType = it.keywordStyleType
                    // keywordStyleType values 1, 2 and 3 map to foreground color, background color
                    // and underline. Any other value becomes NONE, which createSpannableText
                    // ignores.
                    val keywordStyleType = when (keywordType) {
                        1 -> SpanType.FOREGROUND
                        2 -> SpanType.BACKGROUND
                        3 -> SpanType.UNDERLINE
                        else -> SpanType.NONE
                    }
                    // Color.parseColor throws for a color string it cannot read. The catch below
                    // then drops the whole keyword list, not just that entry. A null keyword list
                    // gives an empty list with no log.
                    val color = Color.parseColor(it.keywordStyleColor)
                    val spanConfig = SpanConfig(type = keywordStyleType, color = color)
                    (it.text to spanConfig)
                } ?: emptyList()
            } catch (e: Exception) {
                LogUtils.error(TAG, "关键字解析失败: ${e.message}")
                emptyList()
            },
            textColor = style.styleFontColor.toColorOrDefault(Color.BLACK),
            fontName = style.styleFontName,
            position = style.styleTextPosition.parsePosition(),
            gravity = Gravity.CENTER_VERTICAL,
            backgroundBaseSize = 330,
            autoSizeMin = 1,
            autoSizeMax = style.styleMaxFontSize?.toIntOrNull() ?: 60,
            emojiBaseSize = 100,
            emojiUrl = style.styleEmoji,
        )
    }

    /**
     * 将文字和背景图转化为一张带文字的图片。
     *
     * @param context context
     * @param backgroundUrl 背景图地址
     * @param config 文字的配置
     * @param key 图片缓存的key
     */
    suspend fun text2Image(
        context: Context,
        backgroundUrl: String,
        config: TextConfig,
        key: String,
    ): TextHolder {
        LogUtils.debug(
            TAG,
            """
                
            Text2Image Task Start: 
                backgroundUrl: $backgroundUrl
                textConfig: $config
        """
        )

        // The callback receives the loaded background, and both views are built from it so that
        // their margins and sizes follow its real pixel size. The !! makes a null background fail
        // here with a NullPointerException.
        return ImageRenderUtil.pushViewToImage(
            context = context,
            backgroundImageUrl = backgroundUrl,
            expectBgBitmapWidth = 0,
            expectBgBitmapHeight = 0,
            outputFileName = key
        ) { baseBitmap ->
            // 把View添加到图片上

            val textView = createTextView(context, config, baseBitmap!!)
            val emojiView = createEmojiView(context, config, baseBitmap!!)
            // The text view comes first and the emoji view second. Each entry pairs a view (null
            // when there is no emoji) with its optional cleanup callback.
            listOf(textView, emojiView)
        }
    }

    /**
     * 计算表情应该放文字上方还是下方
     */
    fun TextPosition.getEmojiPosition(): TextEmojiPosition {
        // The vertical midpoint of the text box, as a fraction of the height, is (top + (1 -
        // bottom)) / 2. When the box sits below the middle, the emoji goes on top: top 0.4 and
        // bottom 0.1 give (0.4 + 0.9) / 2 = 0.65, which is TOP. The default 0.1 margins give
        // exactly 0.5, which is not above 0.5, so the result is BOTTOM.
        val realBottom = 1.0F - bottom
        val realHeight = top + realBottom
        val realOffetCenter = realHeight / 2.0f
        return if (realOffetCenter > 0.5f) TextEmojiPosition.TOP else TextEmojiPosition.BOTTOM
    }

    fun List<String>?.parsePosition(): TextPosition {
        // A null list, or one without exactly four entries, falls back to 0.1 on every side.
        // Otherwise entries are read in the order top, bottom, left, right, each as a percentage,
        // so ["20","10","5","5"] gives 0.2, 0.1, 0.05 and 0.05.
        return if (this == null || size != 4) TextPosition.createDefault()
        else {
            TextPosition(
                top = get(0).parsePercent(),
                bottom = get(1).parsePercent(),
                left = get(2).parsePercent(),
                right = get(3).parsePercent(),
            )
        }
    }

    /**
     * Holds everything needed to render one text overlay. emojiPosition defaults from position, so
     * a config built without it gets TOP or BOTTOM, never UNDEFINED.
     */
    data class TextConfig(
        val modelName: String,
        val text: String,

        val keywords: List<Pair<String, SpanConfig>>,
        val textColor: Int = Color.BLACK,
        val textSize: Float = 16f,
        val fontName: String? = null,
        /**
         * 文字区域上、下、左、右边距占背景图高度/宽度的比例
         */
        val position: TextPosition = TextPosition.createDefault(),

        /**
         * 文字在矩形框中的对齐方式
         */
        val gravity: Int = Gravity.CENTER,
        val autoSizeText: Boolean = true,

        /**
         * 配置的设计图的宽度（像素）
         */
        val backgroundBaseSize: Int,

        /**
         * 自动字号的最小值和最大值，基于设计图宽度，使用时按背景图宽度等比换算
         */
        val autoSizeMin: Int = 1,
        val autoSizeMax: Int,
        val autoSizeStep: Int = 1,

        // 表情相关
        /**
         * 配置的设计图的表情宽和高（像素）
         */
        val emojiBaseSize: Int,
        val emojiUrl: String? = null,
        val emojiPosition: TextEmojiPosition = position.getEmojiPosition()
    ) {
        /**
         * The output omits fontName, autoSizeStep and emojiPosition, and prints the color as hex.
         */
        override fun toString(): String {
            return """
                modelName: $modelName
                text: $text
                textColor: ${textColor.toHexColor()}
                textSize: $textSize
                textGravity: $gravity (center: ${Gravity.CENTER})
                keywords: $keywords
                autoSizeText: $autoSizeText
                autoSizeMax: $autoSizeMax
                autoSizeMin: $autoSizeMin
                textPosition: $position
                backgroundBaseSize: $backgroundBaseSize
                textEmojiUrl: $emojiUrl
                textEmojiBaseSize: $emojiBaseSize
            """
        }

        /**
         * UNDEFINED is only reached when it is passed explicitly, and createEmojiView then adds no
         * emoji.
         */
        enum class TextEmojiPosition {
            // 表情相对文字的位置
            TOP, BOTTOM, UNDEFINED
        }

        /**
         * These are fractions, not pixels. top and bottom are multiplied by the bitmap height and
         * left and right by its width, and the results become the text box margins.
         */
        data class TextPosition(
            val top: Float,
            val bottom: Float,
            val left: Float,
            val right: Float,
        ) {
            companion object {
                fun createDefault(): TextPosition {
                    return TextPosition(0.1f, 0.1f, 0.1f, 0.1f)
                }
            }
        }
    }

    private const val TAG = "Text2ImageUtil"
}
