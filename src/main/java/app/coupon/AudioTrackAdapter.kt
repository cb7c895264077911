/*
 * Binds a list of audio tracks into fixed-size selectable rows for a player side panel. Each row's
 * label, icon, colors, check mark and EQ entry are chosen from the track's showType, type,
 * soundChannel and EQ data, and from the shared audioTrackInfo. onBindViewHolder first sizes the
 * row and then runs three steps in order: text, color, then state. A click on an unselected row
 * goes to the constructor's listener, which can read the row's position from the view tag. A click
 * on the EQ area goes to the listener property through onAudioTrackShown.
 */
package app.coupon

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.syvanix.RightPanelAudioTrackManager
import app.talritia.TalriTiaHelper
import app.player.util.DeviceUtils2
import app.player11.FontSizeUtils
import player.LayoutScale
import app.res2.DrawableIdsSetA
import app.res2.DrawableIdsSetB
import com.velreren.video.child.R
import app.screen.DensityUtil
import app.util9.ScreenUtils
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo
import com.iqiyi.video.qyplayersdk.util.CollectionUtils
import media.util.ColorUtils2
import org.velreren.basecore.widget.QiyiDraweeView
import org.velreren.context.QyContext

/**
 * When wide is true, each row takes half the screen width and the EQ entry is never shown.
 * itemClickListener is attached only to rows whose track is not selected.
 */
class AudioTrackAdapter(private var activity: Activity, private var wide: Boolean, private var itemClickListener: View.OnClickListener) : RecyclerView.Adapter<AudioTrackAdapter.ViewHolder2>() {
    private val typeItem = 1
    private val typeHeader = 2

    /**
     * getItemCount and onBindViewHolder read this list. A null or empty list gives zero rows, and
     * assigning a new list does not refresh the RecyclerView by itself.
     */
    var tracks: List<AudioTrack>? = null
    /**
     * Read only by trackLabel, so it affects only the titles of tracks with showType 2 or 5.
     */
    var audioTrackInfo: AudioTrackInfo? = null
    private var selectedColors: ColorStateList? = null
    private var unselectedColors: ColorStateList? = null

    /**
     * Receives the bound track when its EQ area is clicked. When this is null, the click does
     * nothing.
     */
    var listener: RightPanelAudioTrackManager? = null

    init {
        initColorStates()
    }

    /**
     * ColorStateList takes the first entry that matches, so pressed is checked before selected.
     * The last spec, holding 0, matches any state and acts as the fallback.
     */
    private fun initColorStates() {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(0)
        )
        
        val selectedColorsArray = intArrayOf(
            ColorUtils2.parseColor("#FFFFD98C"),
            ColorUtils2.parseColor("#FFFFD98C"),
            ColorUtils2.parseColor("#E6FFFFFF")
        )
        
        val unselectedColorsArray = intArrayOf(
            ColorUtils2.parseColor("#FF00D157"),
            ColorUtils2.parseColor("#FF00D157"),
            ColorUtils2.parseColor("#E6FFFFFF")
        )
        
        // Both sets share the same fallback color and differ only in the pressed and selected
        // color.
        selectedColors = ColorStateList(states, selectedColorsArray)
        unselectedColors = ColorStateList(states, unselectedColorsArray)
    }

    private val trackLabel: CharSequence
        get() {
            // An auth status s of 2 outranks vut. Without auth data, or when no rule matches, the
            // default label is returned.
            val audioTrackInfo = this.audioTrackInfo
            if (audioTrackInfo != null) {
                if (audioTrackInfo.iqHimeroAudioAuth != null) {
                    val iqAuth = audioTrackInfo.iqHimeroAudioAuth
                    val vut = iqAuth.vut
                    if (iqAuth.s == 2) {
                        return activity.getString(R.string.audioAuthLabelStatusTwo)
                    }

                    // A vut of [4, 1] gives the VutFour label. A single-element vut such as [4]
                    // fails the size check and falls through to the default label.
                    if (vut.size > 1) {
                        val firstVut = vut[0]
                        when (firstVut) {
                            1 -> {
                                return activity.getString(R.string.audioAuthLabelDefault)
                            }
                            4 -> {
                                return activity.getString(R.string.audioAuthLabelVutFour)
                            }
                            58 -> {
                                return activity.getString(R.string.audioAuthLabelVutFiftyEight)
                            }
                        }
                    }
                }
            }
            return activity.getString(R.string.audioAuthLabelDefault)
        }

    private val itemWidth: Int
        get() {
            // On a density-2 screen, a normal row is 294 px wide, while an enlarged-font or
            // TalriTia row is 600 px.
            var width = 147f
            return if (FontSizeUtils.isFontEnlarged() || TalriTiaHelper.isTalriTia()) {
                width = 300f
                DensityUtil.dpToPx(
                    QyContext.getAppContext(),
                    width
                )
            } else {
                DensityUtil.dpToPx(
                    QyContext.getAppContext(),
                    width
                )
            }
        }

    // An EQ entry is offered for multichannel or special-type tracks, and for type 2 tracks without any EQ data
    private fun shouldShowEq(track: AudioTrack): Boolean {
        // Wide mode overrides every other rule.
        if (wide) {
            return false
        }
        if (track.showType == 1 && track.soundChannel == 4) {
            return true
        }
        if (track.type == 6) {
            return true
        }
        if (track.showType == 2) {
            // Both flags are true when their EQ list is null or empty. So a showType 2 track with
            // neither speaker nor headphone EQ data gets the entry, while one with any EQ data
            // does not.
            val hasEq = track.speakerEQ == null || track.speakerEQ.size == 0
            val hasEq2 = track.headphoneEQ == null || track.headphoneEQ.size == 0
            if (hasEq && hasEq2) {
                return true
            }
        }
        return false
    }

    private fun onSelectClick(adapter: AudioTrackAdapter, track: AudioTrack, view: View) {
        val listener = adapter.listener
        // The view argument is unused, and nothing happens when no listener is set.
        listener?.onAudioTrackShown(track)
    }

    private fun bindTrackColor(holder: ViewHolder2, track: AudioTrack) {
        // The showType 0 rows get the set whose pressed and selected color differs from every
        // other showType.
        if (track.showType == 0) {
            holder.subtitleView.setTextColor(unselectedColors)
        } else {
            holder.subtitleView.setTextColor(selectedColors)
        }
    }

    private fun bindTrackState(holder: ViewHolder2, track: AudioTrack) {
        // All four views are flagged, so the selected entries of the ColorStateLists and any
        // selector backgrounds react together.
        holder.itemView.isSelected = track.isSelected
        holder.subtitleView.isSelected = track.isSelected
        holder.iconView.isSelected = track.isSelected
        holder.containerLayout?.isSelected = track.isSelected
        
        if (track.showType == 0) {
            holder.containerLayout?.setBackgroundResource(DrawableIdsSetA.itemBackgroundDefault)
            holder.posterView?.setActualImageResource(DrawableIdsSetA.checkMarkDefault)
        } else {
            holder.containerLayout?.setBackgroundResource(DrawableIdsSetA.itemBackgroundHighlight)
            holder.posterView?.setActualImageResource(DrawableIdsSetA.checkMarkHighlight)
        }
        
        // The check mark drawable depends on showType, but it is visible only on the selected row.
        holder.posterView?.visibility = if (track.isSelected) View.VISIBLE else View.GONE
        
        if (shouldShowEq(track)) {
            holder.eqLayout.visibility = View.VISIBLE
        } else {
            holder.eqLayout.visibility = View.GONE
        }
    }

    private fun bindTrackText(holder: ViewHolder2, track: AudioTrack) {
        holder.subtitleView.text = track.audioTrackDesc
        // Set before the showType branch, because the else branch overwrites it with 19dp when no
        // title is shown.
        if (TalriTiaHelper.isTalriTia()) {
            val params = holder.subtitleView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = DensityUtil.dpToPx(QyContext.getAppContext(), 12.5f)
        }
        
        // Reset on every bind, because recycled holders may carry the size from an earlier track.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeUtils.getDefaultFontSize())
        
        // showType values 1, 2, 4 and 5 show a title and an icon. 2 and 5 take their title from
        // trackLabel, and 1 and 4 use the default label. Any other value hides both.
        when (track.showType) {
            1 -> {
                holder.titleView.text = activity.getString(R.string.audioAuthLabelDefault)
                holder.titleView.visibility = View.VISIBLE
                if (track.soundChannel == 4) {
                    bindIcon(holder.iconView, activity.getDrawable(DrawableIdsSetA.channelFourTagIcon))
                } else {
                    bindIcon(holder.iconView, activity.getDrawable(DrawableIdsSetA.channelTagIcon))
                }
            }
            2 -> {
                holder.titleView.text = trackLabel
                holder.titleView.visibility = View.VISIBLE
                bindIcon(holder.iconView, activity.getDrawable(DrawableIdsSetA.audioTagIcon))
            }
            4 -> {
                holder.titleView.text = activity.getString(R.string.audioAuthLabelDefault)
                holder.titleView.visibility = View.VISIBLE
                bindIcon(holder.iconView, activity.getDrawable(DrawableIdsSetA.audioTagIcon))
            }
            5 -> {
                holder.titleView.text = trackLabel
                holder.titleView.visibility = View.VISIBLE
                val iconRes = if (track.type == 6) {
                    DrawableIdsSetA.typeSixTagIcon
                } else {
                    DrawableIdsSetA.audioTagIcon
                }
                bindIcon(holder.iconView, activity.getDrawable(iconRes))
            }
            else -> {
                // The drawable is cleared as well as hidden, so a recycled holder keeps no icon
                // from an earlier track.
                holder.titleView.visibility = View.GONE
                holder.iconView.setImageDrawable(null)
                holder.iconView.visibility = View.GONE
                if (TalriTiaHelper.isTalriTia()) {
                    val params = holder.subtitleView.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = DensityUtil.dpToPx(QyContext.getAppContext(), 19f)
                }
            }
        }
    }

    // The icon gets a fixed height; its width follows the drawable's aspect ratio
    private fun bindIcon(view: ImageView?, drawable: Drawable?) {
        // When either argument is null, the view is left untouched.
        if (view != null && drawable != null) {
            var baseHeight = 12f
            if (TalriTiaHelper.isTalriTia()) {
                baseHeight = 15f
            }
            
            val height = DensityUtil.dpToPx(QyContext.getAppContext(), baseHeight)
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            var width = height
            
            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                // With a 48x24 drawable and a 36 px height, the width becomes 36 * 2 = 72 px. When
                // the intrinsic size is unknown (0 or less), the view's size is left as it was.
                width = (height.toFloat() * (intrinsicWidth.toFloat() / intrinsicHeight)).toInt()
                if (TalriTiaHelper.isTalriTia()) {
                    val params = view.layoutParams
                    params.height = height
                    params.width = width
                } else {
                    // Under TalriTia the layout params are written directly. Otherwise sizing goes
                    // through FontSizeUtils with mode 2.
                    FontSizeUtils.applyViewSizeForMode(view, 2, height, width, true)
                }
            }
            
            view.setImageDrawable(drawable)
            view.visibility = View.VISIBLE
        }
    }

    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
        if (wide) {
            val params = holder.itemView.layoutParams
            // On a 1080 px screen where 6dp is 18 px, each row is (1080 - 36) / 2 = 522 px wide.
            // That is two rows side by side.
            params.width = (ScreenUtils.getRealScreenWidth(activity, true) - DeviceUtils2.dpToPx(6) * 2) / 2
        }
        
        // Guards against binding when the list was emptied after the RecyclerView asked for a
        // position.
        if (!CollectionUtils.isNullOrEmpty(tracks)) {
            // The height is applied on every bind. The width is overwritten below only in narrow
            // mode.
            holder.itemView.layoutParams.height = LayoutScale.adjustForScreenMargin(DensityUtil.dpToPx(QyContext.getAppContext(), 62f))
            if (!wide) {
                holder.itemView.layoutParams.width = itemWidth
            }
            
            val track = tracks!![position]
            bindTrackText(holder, track)
            bindTrackColor(holder, track)
            bindTrackState(holder, track)
            
            // itemClickListener can recover the clicked row from this tag.
            holder.itemView.tag = position
            if (track.isSelected) {
                // Clearing the listener matters for recycled holders, because a row that was
                // unselected before would otherwise keep the old listener.
                holder.itemView.setOnClickListener(null as View.OnClickListener?)
            } else {
                holder.itemView.setOnClickListener(itemClickListener)
            }
            
            // The lambda captures this bind's track, so a recycled holder reports its current
            // track.
            holder.eqLayout.setOnClickListener { view ->
                onSelectClick(this@AudioTrackAdapter, track, view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        val itemView: RelativeLayout
        // Both layouts must have a RelativeLayout root, or the cast throws.
        if (TalriTiaHelper.isTalriTia()) {
            itemView = LayoutInflater.from(parent.context).inflate(
                DrawableIdsSetB.elderAudioTrackItem,
                parent,
                false
            ) as RelativeLayout
        } else {
            itemView = LayoutInflater.from(parent.context).inflate(
                DrawableIdsSetB.audioTrackItem,
                parent,
                false
            ) as RelativeLayout
        }
        return ViewHolder2(itemView)
    }

    override fun getItemCount(): Int {
        // Null and empty both give 0, so the !! only runs on a non-empty list.
        return if (CollectionUtils.isNullOrEmpty(tracks)) 0 else tracks!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // A single view type is used for every position.
        return typeItem
    }

    class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The check mark and container may be missing from a layout and are used with ?. below.
         * The other four are non-null types and must exist in both layouts.
         */
        val posterView: QiyiDraweeView? = itemView.findViewById<QiyiDraweeView?>(R.id.audioTrackCheckMark)
        val containerLayout: RelativeLayout? = itemView.findViewById<RelativeLayout?>(R.id.audioTrackContainer)
        val titleView: TextView = itemView.findViewById<TextView>(R.id.audioTrackTitle)
        val subtitleView: TextView = itemView.findViewById<TextView>(R.id.audioTrackDesc)
        val iconView: ImageView = itemView.findViewById<ImageView>(R.id.audioTrackIcon)
        val eqLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.audioTrackEq)
    }
}
