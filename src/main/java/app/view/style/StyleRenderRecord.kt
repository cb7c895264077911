/*
 * Holds the render state for one view: the last StyleSet applied, its changeId and the config
 * version at that moment, plus optional debug styles and keyed tags. setStyleSet records this
 * snapshot, and isUpToDate compares a new StyleSet against it, so a caller can skip rendering when
 * nothing has changed.
 */
package app.view.style

import android.view.View
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.render.manager.ViewRender
import appcontext.AppContextHolder
import java.util.concurrent.ConcurrentHashMap

class StyleRenderRecord {

    var render: ViewRender<*>? = null

    private var styleSet: StyleSet? = null
    private var previousStyleSet: StyleSet? = null
    private var debugStyles: ConcurrentHashMap<String, String>? = null
    private var tags: ConcurrentHashMap<String, Any?>? = null
    private var changeId: Long = 0
    private var configVersion: Long = 0

    fun <T> getTag( tagKey: String): T? {
        // The cast is unchecked, so a wrong T only fails where the caller uses the value.
        return tags?.get(tagKey) as T?
    }

    fun isUpToDate(styleSet: StyleSet): Boolean {
        // Forced rendering, a disabled render cache or the shared dirty flag make every record
        // report stale.
        if (AppContextHolder.isForceRender() || AppContextHolder.isRenderCacheDisabled() || globalDirty) {
            return false
        }
        val cur = this.styleSet
        return cur != null && styleSet == cur
                && changeId == styleSet.changeId
                && configVersion == AppContextHolder.currentConfigVersion()
    }

    fun addDebugStyle(className: String, style: AbsStyle<*>?): StyleRenderRecord {
        if (style != null) {
            if (debugStyles == null) {
                debugStyles = ConcurrentHashMap()
            }
            // Entries are keyed by cssName, so a later style with the same name replaces the
            // earlier one.
            debugStyles!![style.cssName] = "$className : $style"
        }
        return this
    }

    fun attachTo(view: View) {
        // This runs only in debug mode, and only when the plain tag is empty or already a record,
        // so no other plain tag is overwritten.
        if (AppContextHolder.isDebugEnabled() && (view.tag == null || view.tag is StyleRenderRecord)) {
            view.tag = this
        }
    }

    fun setStyleSet(styleSet: StyleSet): StyleRenderRecord {
        previousStyleSet = this.styleSet
        this.styleSet = styleSet
        changeId = styleSet.changeId
        configVersion = AppContextHolder.currentConfigVersion()
        return this
    }

    fun setTag(tagKey: String, tag: Any): Any? {
        if (tags == null) {
            tags = ConcurrentHashMap(8)
        }
        // Returns the value that was stored under the key before, or null.
        return tags!!.put(tagKey, tag)
    }

    override fun toString(): String {
        return "StyleRenderRecord{" +
                ", mStyleSet='" + styleSet + '\''.toString() +
                ", debugStyles=" + debugStyles +
                '}'.toString()
    }

    companion object {
        @Volatile
        private var globalDirty: Boolean = false
    }
}
