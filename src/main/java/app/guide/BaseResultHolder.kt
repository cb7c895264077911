/*
 * Base holder for voice search result rows. It applies horizontal margins and hides the parent
 * voice mask on any click, and subclasses decide how the selection mask looks. bind sets the
 * margins from the last-item flag first, then shows or hides the mask for the selection state.
 * onClick always goes through onContentClick, so a subclass that calls super keeps the mask-hiding
 * step.
 */
package app.guide

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppContext
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.voice.view.VoiceMaskLayout
import app.child.growth.SearchItem

abstract class BaseResultHolder(
    itemView: View,
    private val parentLayout: VoiceMaskLayout
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * Starts as a dimension resource read through the application context. A subclass can change
     * it with setMarginPx before the first updateMargins call.
     */
    private var marginPx = AppContext.getContext().resources.getDimensionPixelSize(R.dimen.view_x40)
    /**
     * Being lateinit, this throws if read before setBabelStatics has been called.
     */
    protected lateinit var mBabelStatics: BabelStatics

    protected fun setMarginPx(px: Int) {
        marginPx = px
    }

    open fun onContentClick(v: View) {
        parentLayout.hideMask()
    }

    override fun onClick(v: View) {
        onContentClick(v)
    }

    fun setBabelStatics(statics: BabelStatics) {
        mBabelStatics = statics
    }

    /**
     * Every item gets marginPx on its left and only the last item also gets it on its right, so a
     * row of three items shows four gaps. The right margin is reset to 0 first because recycled
     * holders move between positions.
     */
    fun updateMargins(isLast: Boolean) {
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        params.leftMargin = marginPx
        params.rightMargin = 0
        if (isLast) {
            params.rightMargin = marginPx
        }
    }

    abstract fun setMaskVisible(visible: Boolean)

    open fun bind(
        resultItem: SearchItem,
        isSelected: Boolean,
        searchTxt: String,
        isLast: Boolean
    ) {
        updateMargins(isLast)
        setMaskVisible(isSelected)
    }
}
