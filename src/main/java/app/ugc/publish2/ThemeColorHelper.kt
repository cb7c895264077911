/*
 * Loads an image through ImageLoader and turns its dominant color into a theme color, which is
 * handed to onSuccess. ThemeColorCallback receives the bitmap, runs Palette over its top-left
 * corner and passes the result through deriveThemeColor. An empty URL or a load failure calls
 * onFailed instead.
 */
package app.ugc.publish2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.palette.graphics.Palette
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import logging.DebugLog

/**
 * 主题色助手
 * 从图片加载并提取主题色
 */
object ThemeColorHelper {
    
    
    /**
     * 从图片 URL 加载并提取主题色
     * @param context 上下文
     * @param imageUrl 图片地址
     * @param onSuccess 加载成功回调，提供提取的主题色
     * @param onFailed 加载失败回调
     */
    fun loadThemeColor(
        context: Context,
        imageUrl: String?,
        onSuccess: (Int) -> Unit,
        onFailed: (() -> Unit)? = null
    ) {
        // A null or empty URL fails at once and no load is started; onFailed is optional, so this
        // failure can go unreported.
        if (imageUrl.isNullOrEmpty()) {
            onFailed?.invoke()
            return
        }
        
        ImageLoader.loadBitmapDefault(context, imageUrl, ThemeColorCallback(onSuccess, onFailed))
    }
    
    /**
     * 根据原始颜色派生主题色
     * 限制饱和度上限并固定亮度
     * @param color 原始颜色
     * @return 主题色
     */
    fun deriveThemeColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        
        // Hue is kept, saturation is capped at 0.7 and value is fixed at 0.7. For example,
        // saturation 0.9 with value 0.3 becomes 0.7 and 0.7, while saturation 0.4 stays 0.4.
        if (hsv[1] > 0.7f) hsv[1] = 0.7f
        hsv[2] = 0.7f
        
        return Color.HSVToColor(hsv)
    }
    
    /**
     * 主题色加载回调
     */
    private class ThemeColorCallback(
        private val onSuccess: (Int) -> Unit,
        private val onFailed: (() -> Unit)?,
    ) : ImageLoadCallback {
        
        override fun onFailure(code: String) {
            DebugLog.logMessage("TopicThemeColorHelper", "loadThemeColor failed, code=$code")
            onFailed?.invoke()
        }
        
        override fun onSuccess(imageUrl: String, bitmap: Bitmap) {
            // Palette analyses only the top-left 100 by 100 region, with the bitmap scaled to an
            // area of at most 10000 pixels, and generate delivers the palette to the listener
            // asynchronously.
            Palette.from(bitmap)
                .setRegion(0, 0, 100, 100)
                .resizeBitmapArea(10000)
                .generate { palette -> applyPaletteColor(onSuccess, palette) }
        }

        private fun applyPaletteColor(onSuccess: (Int) -> Unit, palette: Palette?) {
            // A null palette, or one with no dominant swatch, falls back to black; since black has
            // saturation 0, deriveThemeColor turns it into a gray.
            val baseColor = palette?.getDominantColor(Color.BLACK) ?: Color.BLACK
            val themeColor = deriveThemeColor(baseColor)
            onSuccess(themeColor)
        }
    }
}
