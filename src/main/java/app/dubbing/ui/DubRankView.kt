/*
 * Shows a horizontal row of dub rank entries whose header opens the full rank screen. Tapping the
 * header starts ClubDubRankActivity with the current activity id and a fixed "dubbing" category,
 * then sends a "rank" page pingback.
 */
package app.dubbing.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerPageBinding
import app.dubbing.DubRepo
import app.pingback3.PingbackHelper
import com.velreren.video.child.elrenia.dubbing.model.DubHomeRankEntity
import com.velreren.video.child.elrenia.dubbing.view.ClubDubRankActivity
import com.velreren.video.child.pingback.BabelStatics

class DubRankView(
    ctx: Context,
    babelStatics: BabelStatics
) : RelativeLayout(ctx) {

    /**
     * Inflated with attachToRoot true, so the page's views become children of this RelativeLayout
     * rather than being returned for manual adding.
     */
    private var binding = RecyclerPageBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private val rankAdapter = DubRankAdapter(ctx, babelStatics)

    init {
        binding.recyclerView.adapter = rankAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.headerPanel.setOnClickListener {
            val intent = Intent(context, ClubDubRankActivity::class.java)
            // DubRepo.activityId is read at click time, so the value current at the tap is sent,
            // not the one from construction.
            intent.putExtra("extra_activity_id", DubRepo.activityId)
            intent.putExtra("extra_category", "dubbing")
            context.startActivity(intent)
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics, "rank"))
        }
    }

    /**
     * A null list is ignored and the adapter keeps its previous entries; an empty list is still
     * passed on.
     */
    fun setRankList(ranks: List<DubHomeRankEntity>?) {
        ranks?.let {
            rankAdapter.setData(it)
        }
    }
}
