/*
 * Shows a placeholder that fills a container and holds either a retry button or a message, plus an
 * optional image, as chosen by its ReloadType. The content is set once during construction, so a
 * type cannot change later and a different one needs a new view. The companion adds and removes
 * these placeholders and records the attached view in the container's tag. Because of that tag, at
 * most one placeholder is added per container through these helpers, and removeReloadView must run
 * before a placeholder of another kind can be added.
 */
package com.velreren.video.child.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.velreren.video.child.databinding.CommonReloadBinding
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.utils.StringUtils

class CommonReloadView @JvmOverloads constructor(context: Context, arrts: AttributeSet? = null, defStyle: Int = 0,
                                                 val type: ReloadType = ReloadType.Default,
                                                 statics: BabelStatics? = null,
                                                 private val reloadListener: ReloadListener? = null)
    : LinearLayout(context, arrts, defStyle) {
    /**
     * The layout is attached straight to this LinearLayout, which makes its views the children of
     * this view.
     */
    private val binding = CommonReloadBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        refreshState()
    }

    private fun refreshState() {
        with(binding) {
            // A tap only calls the listener; a view built without one does nothing when tapped.
            reloadButton.setOnClickListener { onRetryClick(it) }
            // The type's isButton flag chooses whether its text goes on the button or in the
            // message; the other of the two is hidden.
            if (type.isButton) {
                messageText.visibility = View.GONE
                reloadButton.visibility = View.VISIBLE
                reloadButton.text = type.text
            } else {
                reloadButton.visibility = View.GONE
                messageText.visibility = View.VISIBLE
                messageText.text = type.text
            }
            stateImage.visibility = if (type.isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun onRetryClick(v: View) {
        reloadListener?.reload()
    }

    // The container's tag holds the reload view currently attached to it
    companion object ReloadViewHelper {

        fun removeReloadView(container: ViewGroup) {
            // A null tag gives index -1, since no child is null, so the call does nothing when no
            // placeholder is attached.
            val i = container.indexOfChild(container.tag as View?)
            // If the tagged view is no longer a child of the container, the tag is kept and later
            // adds stay blocked.
            if (i >= 0) {
                container.removeViewAt(i)
                container.tag = null
            }
        }

        fun addReloadView(container: ViewGroup, statics: BabelStatics?, reloadListener: ReloadListener,
                          type: ReloadType = ReloadType.Default) {
            // While a placeholder is attached, this call does nothing, even when the requested
            // type differs.
            if (container.tag == null) {
                val reloadView = CommonReloadView(container.context, type = type, statics = statics,
                        reloadListener = reloadListener)
                container.tag = reloadView
                // A newly built view usually has no layout params yet, so the fallback makes it
                // fill the container.
                container.addView(reloadView, reloadView.layoutParams
                        ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }

        fun addReloadViewWithText(container: ViewGroup, statics: BabelStatics?, message: String?) {
            if (container.tag == null) {
                // A blank or null message gives ReloadType.Empty; otherwise a type is built from
                // the message text.
                val type: ReloadType = if (StringUtils.isEmptyString(message)) {
                    ReloadType.Empty
                } else {
                    ReloadType(message!!, false, false)
                }
                // No listener is passed here, so a button shown by this placeholder does nothing
                // when tapped.
                val reloadView = CommonReloadView(container.context, statics = statics, type = type)
                container.tag = reloadView
                container.addView(reloadView, reloadView.layoutParams
                        ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

}
