/*
 * Shows a horizontal strip of rank user icons, one FrescoImageView per DubHomeRankEntity. Icons
 * are sized from pad or phone dimension resources, chosen when each view is created. Tapping any
 * icon opens ClubDubRankActivity for the current DubRepo activity and sends a "rank" pingback.
 * setIcons replaces the list and redraws every row.
 */
package app.dubbing.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.elrenia.dubbing.model.DubHomeRankEntity
import com.velreren.video.child.elrenia.dubbing.view.ClubDubRankActivity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import app.dubbing.DubRepo
import app.pingback3.PingbackHelper
import app.util6.DeviceUtils2
import com.velreren.video.child.R
import app.globals.AppContext

class DubRankAdapter(
    private var mCtx: Context,
    private var mBabelStatics: BabelStatics,
    private var icons: List<DubHomeRankEntity>? = null
) : RecyclerView.Adapter<DubRankAdapter.DubRankViewHolder>() {

    private fun openRankActivity(view: View) {
        // The intent carries the activity id from DubRepo and the category "dubbing"; it is
        // started from mCtx.
        val intent = Intent(mCtx, ClubDubRankActivity::class.java)
            .also { it.putExtra("extra_activity_id", DubRepo.activityId) }
            .also { it.putExtra("extra_category", "dubbing") }
        mCtx.startActivity(intent)
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPage(mBabelStatics, "rank")
        )
    }

    override fun onBindViewHolder(holder: DubRankViewHolder, position: Int) {
        holder.bindIcon(icons?.get(position)?.userIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DubRankViewHolder {
        // These hold dimension resource ids, not pixels. They are converted with
        // getDimensionPixelOffset below, and width and height both come from iconSize, so every
        // icon is square.
        val iconSize: Int
        val iconSpace: Int
        val iconRadius: Int
        if (DeviceUtils2.isLargeScreen()){
            iconSize = R.dimen.dub_rank_icon_size_pad
            iconSpace = R.dimen.dub_rank_icon_space_pad
            iconRadius = R.dimen.dub_rank_icon_radius_pad
        } else {
            iconSize = R.dimen.dub_rank_icon_size
            iconSpace = R.dimen.dub_rank_icon_space
            iconRadius = R.dimen.dub_rank_icon_radius
        }
        val layoutParams = RecyclerView.LayoutParams(
            AppContext.getContext().resources.getDimensionPixelOffset(iconSize),
            AppContext.getContext().resources.getDimensionPixelOffset(iconSize),
        )
            .also {
               // Spacing between icons is an end margin, so it follows the layout direction.
               it.marginEnd = AppContext.getContext().resources.getDimensionPixelOffset(iconSpace)
            }

        val imageView = FrescoImageView(mCtx)
            .also {
                it.layoutParams = layoutParams
                it.setCornersRadius2(AppContext.getContext().resources.getDimensionPixelOffset(iconRadius).toFloat())
                it.setOnClickListener { view ->
                    openRankActivity(view)
                }
            }

        return DubRankViewHolder(imageView)
    }

    fun setIcons(icons: List<DubHomeRankEntity>) {
        this.icons = icons
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return icons?.size ?: 0
    }

    class DubRankViewHolder(itemView: FrescoImageView) : RecyclerView.ViewHolder(itemView) {
        fun bindIcon(url: String?) {
            // The constructor already requires a FrescoImageView, so this check holds for every
            // holder built here.
            if (itemView is FrescoImageView) {
                (itemView as FrescoImageView).setImageUrl(url)
            }
        }
    }
}
