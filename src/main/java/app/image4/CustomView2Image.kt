/*
 * Renders Android views into image holders, one at a time or as a batch that
 * CommonUtil.batchProcess splits into groups while reporting progress.
 */
package app.image4

import android.content.Context
import android.view.View
import common2.TextHolder

object CustomView2Image {


    suspend fun captureBatch(
        context: Context,
        viewPairs: List<Pair<String, View>>,
        concurrent: Int = 1,
        onProgress: ((current: Int, total: Int) -> Unit)? = null,
    ): Pair<String, List<Result<TextHolder>>> {
        // batchProcess reports progress as (total, done), so the wrapper swaps the arguments into
        // the (current, total) order callers expect. Each pair's file name and view, plus the text
        // batchProcess supplies, go to captureView.
        return CommonUtil.batchProcess(
            list = viewPairs,
            numPerBatch = concurrent,
            progressBack = onProgress?.let { cb -> { total: Int, done: Int -> cb(done, total) } },
            handle = { (fileName, view), text -> captureView(context, fileName, view, text) },
        )
    }

    /**
     * 截图
     */
    suspend fun captureView(
        context: Context,
        fileName: String,
        view: View,
        text: String,
    ): TextHolder {
        val imageHolder = ImageRenderUtil.pushViewToImage(
            context, fileName,
            if (view.measuredWidth == 0) 0 else view.measuredWidth,
            if (view.measuredHeight == 0) 0 else view.measuredHeight,
            text
        ) {
            listOf(view to null)
        }

        return imageHolder
    }

}
