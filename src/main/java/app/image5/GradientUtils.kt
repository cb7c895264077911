/*
 * Tints a bitmap with a linear gradient. applyGradient copies the source into a new ARGB_8888
 * bitmap and paints a shader from createGradient over it with SRC_IN, so gradient colors appear
 * only where the copied pixels have alpha, scaled by that alpha. The gradient's direction comes
 * from the UIGradient orientation, and its colors are resolved for the given text mode.
 */
package app.image5

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import com.velreren.qyui.component.attr.QYCTextMode
import ui2.UIGradient

object GradientUtils {
    fun createGradient(width: Int, height: Int, uiGradient: UIGradient,mode: QYCTextMode): LinearGradient {
        // Only two orientations get their own direction; every other orientation falls back to a
        // horizontal line from (0,0) to (width,0).
        when(uiGradient.getOrientation()){
            // Runs corner to corner, e.g. from (0,0) to (200,100) for a 200x100 bitmap.
            GradientDrawable.Orientation.TL_BR -> {
                return LinearGradient(
                    0f,
                    0f,
                    width.toFloat(),
                    height.toFloat(),
                    uiGradient.resolveColors(mode),
                    uiGradient.getPositions(),
                    Shader.TileMode.CLAMP
                )
            }
            // Starts at the bottom-left (0,height) and ends at the top-right (width,0).
            GradientDrawable.Orientation.BL_TR -> {
                return LinearGradient(
                    0f,
                    height.toFloat(),
                    width.toFloat(),
                    0f,
                    uiGradient.resolveColors(mode),
                    uiGradient.getPositions(),
                    Shader.TileMode.CLAMP
                )
            }
            else -> {
                return LinearGradient(
                    0f,
                    0f,
                    width.toFloat(),
                    0f,
                    uiGradient.resolveColors(mode),
                    uiGradient.getPositions(),
                    Shader.TileMode.CLAMP
                )
            }
        }
    }

    fun applyGradient(originalBitmap: Bitmap, uiGradient: UIGradient,mode: QYCTextMode): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height

        // Drawing goes into this new bitmap, so originalBitmap itself is left unmodified.
        val bitmap =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 首先在画布上绘制原始图像
        canvas.drawBitmap(originalBitmap, 0f, 0f, null)

        // 在图像上应用渐变
        val paint = Paint()
        paint.shader = createGradient(width, height, uiGradient,mode)
        // SRC_IN keeps the gradient only where the destination already has alpha, so transparent
        // areas of the image stay transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        // 将渐变应用于图像
        canvas.drawRect(0f, 0f, 1f * width, 1f * height, paint)

        return bitmap
    }
}
