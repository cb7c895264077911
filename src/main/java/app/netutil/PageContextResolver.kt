/*
 * Builds a PageContext for the current moment from ActivityStack. Each lookup sits in runCatching,
 * so a failure leaves that one field null instead of throwing. route is always null here.
 */
package app.netutil

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.util6.ActivityStack
import com.velreren.video.child.baseview.BaseNewActivity

object PageContextResolver {

    fun resolve(): PageContext {
        val mainThread = isMainThread()
        // If this call throws or returns null, the result is a context of four nulls.
        val activity = runCatching {
            if (mainThread) ActivityStack.getTopActivity() else ActivityStack.getCurrentActivity()
        }.getOrNull() ?: return PageContext(null, null, null, null)

        val activityName = runCatching { activity::class.java.simpleName }.getOrNull()
        val rpage = runCatching {
            (activity as? BaseNewActivity)?.babelStatics3?.rseat
        }.getOrNull()
        // Fragments are only inspected on the main thread
        val fragmentName = if (mainThread && activity is FragmentActivity) {
            runCatching { findVisibleFragmentName(activity) }.getOrNull()
        } else {
            null
        }

        return PageContext(
            activityName,
            fragmentName,
            null,
            rpage
        )
    }

    /**
     * Walks the list from its last element backwards and returns the simple class name of the
     * first visible fragment, or null if none is visible. It checks only supportFragmentManager's
     * own fragments, not their children.
     */
    private fun findVisibleFragmentName(activity: FragmentActivity): String? {
        val fragments = activity.supportFragmentManager.fragments
        for (index in fragments.indices.reversed()) {
            val fragment = fragments[index]
            if (fragment.isVisible) {
                return fragment::class.java.simpleName
            }
        }
        return null
    }

    /**
     * A thread without a Looper gets null from myLooper, so it counts as not main.
     */
    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
