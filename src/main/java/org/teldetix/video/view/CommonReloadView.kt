/*
 * Inflates a status row that shows either a clickable retry line or a plain message, with an
 * optional illustration, chosen by a ListStatus. The companion helpers attach at most one such
 * view per container by storing it in the container's tag. The add helpers do nothing while the
 * tag is set. removeReloadView removes the child held in the tag and clears the tag, after which a
 * new view can be added.
 */
package org.teldetix.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ui.binding.LinearItemBinding
import com.velreren.video.child.pingback.BabelStatics
import app.util6.TextHelper

class CommonReloadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
                                                 private val type: ListStatus = ListStatus.ErrorState,
                                                 statics: BabelStatics? = null, private val reloadListener: Reloadable? = null) : LinearLayout(context, attrs, defStyle) {

    private val binding: LinearItemBinding

    init {
        // refreshState reads type and reloadListener, which are constructor properties and so are
        // already set before this init block runs.
        binding = LinearItemBinding.inflate(LayoutInflater.from(context), this, true)
        refreshState()
    }

    private fun refreshState() {
        // The listener is set in both branches, but subtitleText is visible only when showRetry is
        // true, so reload can only be triggered then; with a null reloadListener a click does
        // nothing.
        binding.subtitleText.setOnClickListener {
            reloadListener?.reload()
        }
        if (type.showRetry) {
            binding.titleText.visibility = View.GONE
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = type.emptyText
        } else {
            binding.subtitleText.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = type.emptyText
        }
        binding.icon.visibility = if (type.showIllustration) View.VISIBLE else View.GONE
    }

    companion object {
        fun removeReloadView(container: ViewGroup) {
            // If the tag is null or is not a child of this container, indexOfChild returns -1,
            // nothing is removed and the tag is left as it is.
            val index = container.indexOfChild(container.tag as View?)
            if (index >= 0) {
                container.removeViewAt(index)
                container.tag = null
            }
        }

        fun addReloadView(container: ViewGroup, statics: BabelStatics?, reloadListener: Reloadable,
                          type: ListStatus = ListStatus.ErrorState) {
            if (container.tag == null) {
                val reloadView = CommonReloadView(container.context, type = type, statics = statics, reloadListener = reloadListener)
                container.tag = reloadView
                // A view created in code has no layout params until it is added, so the fallback
                // makes it fill the container in both directions.
                container.addView(reloadView, reloadView.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }

        fun addReloadViewWithText(container: ViewGroup, statics: BabelStatics?, text: String? = null,
                                  showIllustration: Boolean = false) {
            if (container.tag == null) {
                // When TextHelper.isNullString(text) is true, the shared EmptyState is used.
                // Otherwise text is taken as non-null and wrapped in a status without retry, which
                // is why no reload listener is passed.
                val type = if (TextHelper.isNullString(text)) {
                    ListStatus.EmptyState
                } else {
                    ListStatus(emptyText = text!!, showIllustration = showIllustration, showRetry = false)
                }
                CommonReloadView(container.context, type = type, statics = statics).run {
                    container.tag = this
                    container.addView(this, this.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }
        }
    }
}
