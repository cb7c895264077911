/*
 * Runs a suspending handler over a list in sequential batches, with the items of each batch
 * running concurrently, and returns a shared name prefix plus one Result per item in input order.
 * The progress callback fires once before any work and again after each batch finishes. The
 * ImageView extension draws an optional ring, then paints the view's drawable clipped to a circle
 * into a new bitmap.
 */
package app.image4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.widget.ImageView
import common2.TextHolder
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

object CommonUtil {
    suspend fun <T> batchProcess(
        list: List<T>,
        numPerBatch: Int, // 每批数量
        progressBack: ((totalNum: Int, doneNum: Int) -> Unit)?,
        handle: suspend (T, fileName: String) -> TextHolder,
    ): Pair<String, List<Result<TextHolder>>> {

        val fileNamePre = Text2ImageFiles.newBatchName()
        val ret = mutableListOf<Result<TextHolder>>()
        progressBack?.invoke(list.size, 0)
        // chunked throws if numPerBatch is not positive; 5 items at 3 per batch give batches of 3
        // and 2, and each batch finishes before the next starts.
        list.chunked(numPerBatch).forEachIndexed { bi, batch ->
            coroutineScope {
                val jobs = batch.mapIndexed { index, item ->
                    async {
                        // A failing handler becomes a failed Result instead of aborting its
                        // siblings.
                        runCatching {
                            // The index restarts in each batch, so batch 1, item 0 gets
                            // prefix_1_0.
                            val fileName = "${fileNamePre}_${bi}_${index}"
                            handle(item, fileName)
                        }
                    }
                }
                // awaitAll keeps the order of jobs, so ret matches the order of list.
                ret.addAll(jobs.awaitAll())
                progressBack?.invoke(list.size, ret.size)
            }
        }
        return fileNamePre to ret
    }

    // 定义一个方法来将ImageView转换为圆形
    fun ImageView.toCircleImage(strokeWidth: Float, color: Int, width: Int, height: Int) {

        // 计算圆形的半径
        val radius = minOf(width, height) / 2f

        // 创建一个新的Bitmap对象，尺寸为width×height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // 创建一个Canvas对象，用于在Bitmap上绘制圆形
        val canvas = Canvas(bitmap)

        // 创建一个Paint对象，用于设置圆形的样式和颜色
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // 绘制外圈
        if (strokeWidth > 0) {
            paint.color = color
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            canvas.drawCircle(
                radius,
                radius,
                radius - strokeWidth / 2,
                paint
            )
        }

        // 绘制圆形
        paint.style = Paint.Style.FILL
        val clipPath = Path()
        // With 100x80 and stroke 4, radius is 40, the ring sits at 38 and the clip at 36, so the
        // image stays inside the ring; the centre (40,40) leaves non-square bitmaps with the
        // circle at the left.
        clipPath.addCircle(radius, radius, radius - strokeWidth, Path.Direction.CW)
        canvas.clipPath(clipPath)

        // 获取ImageView的Drawable
        val drawable: Drawable? = drawable
        if (drawable != null) {
            // 设置Drawable的边界
            drawable.setBounds(0, 0, width, height)

            // 将Drawable绘制到Canvas上
            drawable.draw(canvas)
        }

        // 将Bitmap设置为ImageView的新图像
        setImageBitmap(bitmap)
    }
}
