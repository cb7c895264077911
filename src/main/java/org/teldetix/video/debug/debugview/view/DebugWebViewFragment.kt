package org.teldetix.video.debug.debugview.view

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The "h5日志" page of the debug panel: the H5 (WebView) log lines recorded with [record], newest
 * last, refreshed each time the page is shown.
 */
class DebugWebViewFragment : Fragment() {

    companion object {
        private const val MAX_LINES = 500
        private val lines = ArrayDeque<String>()

        /** Adds one H5 log line; the oldest lines are dropped beyond [MAX_LINES]. */
        @JvmStatic
        fun record(line: String) {
            synchronized(lines) {
                lines.addLast(line)
                while (lines.size > MAX_LINES) {
                    lines.removeFirst()
                }
            }
        }

        private fun snapshot(): List<String> = synchronized(lines) { lines.toList() }
    }

    private var logText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val text = TextView(context).apply {
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextIsSelectable(true)
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        logText = text
        return ScrollView(context).apply { addView(text) }
    }

    override fun onResume() {
        super.onResume()
        val entries = snapshot()
        logText?.text = if (entries.isEmpty()) "暂无h5日志" else entries.joinToString("\n")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logText = null
    }
}
