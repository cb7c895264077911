/*
 * Shows a list of episodes in a RecyclerView with one optional highlighted row and a selection
 * mode flag, and both affect how rows are drawn. Selection changes are sent as a shared payload,
 * so only the affected rows redraw their selected state through setSelectedState, while full binds
 * go through bind. Row clicks come back from the view holder as adapter positions and become the
 * episode and position passed to onEpisodeClick.
 */
package app.episode2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.R
import org.velreren.basecore.card.model.item._B

class EpisodeAdapter(
    private val onEpisodeClick: (_B, Int) -> Unit
) : RecyclerView.Adapter<EpisodeViewHolder>() {

    private var episodes: List<_B> = emptyList()
    /**
     * NO_POSITION means no row is highlighted; the setters keep this either NO_POSITION or a valid
     * index into episodes.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    private var selectionMode: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_episode, parent, false)
        val holder = EpisodeViewHolder(view) { adapterPosition ->
            handleEpisodeClick(adapterPosition)
        }
        return holder
    }

    override fun getItemCount(): Int = episodes.size

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(
            item = episodes[position],
            position = position,
            isSelected = position == selectedPosition,
            showAnimation = selectionMode
        )
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int, payloads: MutableList<Any>) {
        // This is an identity comparison with the companion's payload object; any other payload or
        // an empty list falls back to a full bind.
        if (payloads.isNotEmpty() && payloads.any { it === payloadSelection }) {
            holder.setSelectedState(position == selectedPosition, selectionMode)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    fun setEpisodes(newEpisodes: List<_B>) {
        // toList copies the list, so later changes to the caller's list do not change what the
        // adapter shows.
        episodes = newEpisodes.toList()
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun setSelectionMode(enabled: Boolean) {
        if (selectionMode == enabled) {
            return
        }
        selectionMode = enabled
        if (enabled) {
            if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition in episodes.indices) {
                notifyItemChanged(selectedPosition, payloadSelection)
            }
        } else {
            if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition in episodes.indices) {
                notifyItemChanged(selectedPosition, payloadSelection)
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        // Example: with 4 episodes and row 2 highlighted, passing 5 gives NO_POSITION, so only row
        // 2 is redrawn to clear it.
        val validPosition = if (position in episodes.indices) position else RecyclerView.NO_POSITION
        if (selectedPosition == validPosition) {
            return
        }
        val previous = selectedPosition
        selectedPosition = validPosition
        if (previous != RecyclerView.NO_POSITION && previous in episodes.indices) {
            notifyItemChanged(previous, payloadSelection)
        }
        if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition in episodes.indices) {
            notifyItemChanged(selectedPosition, payloadSelection)
        }
    }

    fun reset() {
        // No notify call is made here, so rows already on screen keep their old contents until a
        // later notification.
        episodes = emptyList()
        selectedPosition = RecyclerView.NO_POSITION
        selectionMode = false
    }

    fun notifyEpisodesInserted() {
        if (episodes.isNotEmpty()) {
            notifyItemRangeChanged(0, episodes.size)
        }
    }

    private fun handleEpisodeClick(position: Int) {
        // Positions that are stale or equal to NO_POSITION fall outside episodes and are ignored.
        val episode = episodes.getOrNull(position) ?: return
        onEpisodeClick.invoke(episode, position)
    }

    private companion object {
        // Payload that limits a rebind to the selection state only
        private val payloadSelection = Any()
    }
}
