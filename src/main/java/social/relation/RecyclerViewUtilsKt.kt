/*
 * Invokes RecyclerView's non-public markItemDecorInsetsDirty method on this view through
 * reflection.
 */
package social.relation

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.markItemDecorInsetsDirty() {
  val method = RecyclerView::class.java.getDeclaredMethod("markItemDecorInsetsDirty")
  method.isAccessible = true
  method.invoke(this)
}
