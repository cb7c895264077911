/*
 * Shows a list of ClubDanceModel items in a RecyclerView with a single selection.
 * onCreateViewHolder inflates item_photo_prop, and onBindViewHolder binds each model, marking it
 * selected when its position equals selectedPosition. A tap reports the holder's current adapter
 * position to onItemClick. The selection lives only in this adapter: setSelectedPosition updates
 * it and refreshes just the old and new rows, so the mask moves without rebinding the whole list.
 */
package app.brateno

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import logging.LogHolder
import com.velreren.video.child.R
import com.airbnb.lottie.LottieAnimationView
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView

class BrateNoAdapter(
    private val dataList: List<ClubDanceModel>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<BrateNoAdapter.BrateNoViewHolder>() {

    // 当前选中的位置（单选）
    private var selectedPosition: Int = 0

    inner class BrateNoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The !! makes holder creation fail at once if the inflated layout lacks any of these ids,
         * instead of failing later in bind.
         */
        private val coverImage: FrescoImageView = view.findViewById<FrescoImageView>(R.id.ivBrateNo)!!
        private val nameText: FontTextView = view.findViewById<FontTextView>(R.id.tvBrateNoName)!!
        private val statusIcon: ImageView = view.findViewById<ImageView>(R.id.brateNoStatus)!!
        private val lottieView: LottieAnimationView = view.findViewById<LottieAnimationView>(R.id.lottieView)!!
        private val selectedMask: View = view.findViewById<View>(R.id.brateNoSelectedMask)!!

        fun bind(model: ClubDanceModel, isSelected: Boolean) {

            // 图片
            coverImage.setImageUrl(model.effect_video_cover)

            // 名字
            nameText.text = model.effect_video_name

            // 选中覆盖层
            selectedMask.visibility = if (isSelected) View.VISIBLE else View.GONE

            // 状态
            when (model.status) {

                // Status 0 shows the static icon, 1 plays the Lottie animation and 2 hides both.
                // Any other value leaves both views as a previous bind set them, which matters
                // because holders are recycled.
                0 -> {
                    statusIcon.visibility = View.VISIBLE
                    lottieView.visibility = View.GONE
                    // Cancelling as well as hiding stops an animation left running by a status-1
                    // item that this recycled holder showed before.
                    lottieView.cancelAnimation()
                }

                1 -> {
                    statusIcon.visibility = View.GONE
                    lottieView.visibility = View.VISIBLE
                    // The check keeps a rebind of a row that is already playing from restarting
                    // its animation.
                    if (!lottieView.isAnimating) {
                        lottieView.playAnimation()
                    }
                }

                2 -> {
                    statusIcon.visibility = View.GONE
                    lottieView.visibility = View.GONE
                    lottieView.cancelAnimation()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BrateNoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_photo_prop, parent, false)
        return BrateNoViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: BrateNoViewHolder,
        position: Int
    ) {
        // An out-of-range position leaves the holder untouched rather than throwing from dataList.
        if (position < 0 || position >= dataList.size) {
            return
        }

        holder.bind(
            model = dataList[position],
            isSelected = position == selectedPosition
        )

        // 点击事件
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, not captured from position, so the index
            // stays right after items move. It is RecyclerView.NO_POSITION (-1) while the holder
            // is being removed, and onItemClick receives that value unchanged.
            onItemClick(holder.adapterPosition)
        }
    }

    /**
     * 外部调用：设置选中项
     */
    fun setSelectedPosition(position: Int) {
        // Only the changed rows are notified; for example, moving from 0 to 3 rebinds rows 0 and
        // 3. An out-of-range value such as -1 is still stored but skips its notify, so passing -1
        // clears the mask with no row matching.
        val previous = selectedPosition
        selectedPosition = position
        if (previous >= 0 && previous < dataList.size) {
            notifyItemChanged(previous)
        }
        if (position >= 0 && position < dataList.size) {
            notifyItemChanged(position)
        }
        LogHolder.f(LOG_TAG, "setSelectedPosition: $previous -> $position")
    }

    override fun getItemCount(): Int = dataList.size
}

private const val LOG_TAG = "BrateNoAdapter"
