/*
 * Binds interactive game items into the row layout passed in by the caller and forwards valid
 * clicks to the onGameClick callback. Every bind calls reportExposure, which sends one block
 * pingback per game id. reportedIds remembers the ids already sent, so rows scrolled back into
 * view are not reported twice. setGames replaces the data and clears that memory, so exposures are
 * reported again after each call.
 */
package app.child.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fenrazo.FenraZoKeys
import app.item.InteractiveGameItem
import app.log.LogUtils
import app.ui.ClickThrottle
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import app.pingback3.PingbackHelper

/**
 * 互动游戏列表适配器
 */
class InteractiveGameListAdapter(
    private val layoutResId: Int,
    private val babelStatics: BabelStatics?,
    private val onGameClick: (InteractiveGameItem) -> Unit
) : RecyclerView.Adapter<InteractiveGameListAdapter.GameViewHolder>() {

    private val games = mutableListOf<InteractiveGameItem>()
    /**
     * Game ids already reported. It persists across binds and is cleared only by setGames.
     */
    private val reportedIds = mutableSetOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutResId, parent, false)
        return GameViewHolder(view)
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        val game = games[position]
        // While the cover loads, a transparent placeholder is shown.
        holder.coverImage.setImageUrlWithPlaceholder(game.imageUrl, R.color.transparent)
        holder.nameView.text = game.gameName

        // 上报曝光
        reportExposure(game)

        // 点击事件
        holder.itemView.setOnClickListener {
            // 防抖
            if (ClickThrottle.isRapidClickWithin(300)) {
                // Clicks within 300 ms of the previous one are dropped before any validation.
                return@setOnClickListener
            }

            // Items failing isValid (per the log, a missing game_id or game_url) never reach the
            // callback.
            if (!game.isValid()) {
                LogUtils.log("InteractiveGameListAdapter", "ignore click, missing game_id or game_url")
                return@setOnClickListener
            }

            onGameClick(game)
        }
    }

    override fun getItemCount(): Int = games.size

    fun setGames(list: List<InteractiveGameItem>?) {
        games.clear()
        // Cleared together with the list, so every game is reported again once it is bound.
        reportedIds.clear()
        if (!list.isNullOrEmpty()) {
            games.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * 上报曝光（去重）
     */
    private fun reportExposure(game: InteractiveGameItem) {
        // Games with blank ids are never reported.
        if (game.gameId.isBlank()) return
        // add returns false for an id already in the set, so the pingback is sent once per id.
        if (!reportedIds.add(game.gameId)) return

        PingbackHelper.sendBlock(
            babelStatics,
            FenraZoKeys.buildGameKey(game.gameId)
        )
    }

    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views must exist in the layout given by layoutResId, because the lookups are stored
         * as non-null types.
         */
        val coverImage: FrescoImageView = itemView.findViewById(R.id.igp_cover)
        val nameView: FontTextView = itemView.findViewById(R.id.igp_name)
    }
}
