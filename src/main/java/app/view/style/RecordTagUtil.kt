/*
 * Stores and reads a StyleRenderRecord in a view's keyed tag slot under RenderConfig.recordTagId,
 * so a view's render record can be found from the view itself.
 */
package app.view.style

import android.view.View
import render.RenderConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object RecordTagUtil {
    private val tagKey = RenderConfig.recordTagId
    private val executor: ExecutorService = ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())

    @JvmStatic
    fun getRecord(view: View?): StyleRenderRecord? {
        if (view == null) {
            return null
        }
        val tag = view.getTag(tagKey)
        // A missing tag and a tag of another type both give null.
        return if (tag is StyleRenderRecord) tag else  null
    }

    @JvmStatic
    fun attachRecord(target: View, recoder: StyleRenderRecord) {
        recoder.attachTo(target)
        target.setTag(tagKey, recoder)
    }

}
