package app.span

import android.graphics.Color
import com.velreren.video.child.elrenia.text2image.textspan.SpanType

/**
 * Span 配置
 *
 * 用于配置文本 Span 的属性。
 *
 * @property type Span 类型
 * @property color 颜色（ARGB 格式）
 * @property textSize 字体大小
 * @property drawableRes 图片资源 ID
 */
data class SpanConfig(
    val type: SpanType,
    val color: Int = Color.BLACK,
    val textSize: Int = 20,
    val drawableRes: Int = 0
)
