/*
 * Shared holder for the context, parent, statics and the root view mView, which subclasses must
 * set.
 */
package app.home.topview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.velreren.video.child.pingback.BabelStatics

abstract class TopViewBase(val context: Context, val viewParent: ViewGroup, val statics: BabelStatics?) {
    lateinit var mView: View
}
