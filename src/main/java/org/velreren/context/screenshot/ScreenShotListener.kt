/*
 * Builds a listener that requires a non-null Context and, on construction, asks the WindowManager
 * for the display's full pixel size, logging the size or a failure through ScreenShotLogger. The
 * companion creates instances from the constructor reference, passing a Context.
 */
package org.velreren.context.screenshot

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import app.lazy.ValueCreator

class ScreenShotListener(context: Context?) {
    private val names = ArrayList<String>()
    private var mainHandler = Handler(Looper.getMainLooper())
    private var mContext: Context

    private var realScreenSize: Point? = null
    /**
     * Only logs and never throws: off the main looper it records the fourth stack frame, or null
     * when the trace is shorter than four entries.
     */
    private fun checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val s = Thread.currentThread().stackTrace.takeIf {
                it != null && it.size >= 4
            }?.let { it[3].toString() }
            ScreenShotLogger.write("Call the method must be in main thread: $s")
        }
    }

    /**
     * 获取屏幕分辨率
     */
    private fun queryRealScreenSize(): Point? {
        var point: Point? = null
        try {
            point = Point()
            (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
        } catch (e: Exception) {
            point = null
            e.printStackTrace()
        }
        return point
    }

    companion object : ValueCreator<ScreenShotListener, Context>(::ScreenShotListener)

    init {
        ScreenShotLogger.write("init")
        /**
         * The "init" log and the thread check run before the null check, so a null Context is
         * still logged before the exception.
         */
        checkMainThread()
        if (context == null) {
            throw IllegalArgumentException("The context must not be null.")
        }
        mContext = context
        // 获取屏幕物理尺寸
        if (null == realScreenSize) {
            realScreenSize = queryRealScreenSize()
            realScreenSize?.let {
                ScreenShotLogger.write("Screen Real Size: ${it.x} * ${it.y}")
            } ?: ScreenShotLogger.write("Get screen real size failed.")
        }
    }
}
