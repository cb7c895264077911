/*
 * Shows cards in a horizontal RecyclerView behind the user info view, with the background image
 * behind both. Its init inflates the layout, inserts the list into the parent, wires an adapter,
 * then adds the background. fillData feeds both the base background logic and the adapter, and
 * removeViews also releases the adapter's holders.
 */
package app.home.topview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util6.MainActivityLauncher
import app.util6.ScreenUtils
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.pingback.BabelStatics
import org.velreren.basecore.card.model.Card

class RecyclerTopView(context: Context, viewParent: ViewGroup, statics: BabelStatics?) :
    AbsMainTopViewMgr(context, viewParent, statics) {

    private lateinit var recyclerView: RecyclerView
    private var adapter: BaseNewRecyclerAdapter<Card?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.top_view_recycler, viewParent, false).let {
            mView = it
            recyclerView = it.findViewById(R.id.top_view_recycler)
            // The inflated list's layout params must be RelativeLayout.LayoutParams, otherwise the
            // cast throws.
            recyclerView.layoutParams.let { rl ->
                (rl as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP)
                recyclerView.layoutParams = rl
                // Index 0 puts the list behind the user info view the base init already added.
                // addBgView later takes index 0 again, which pushes the background behind the
                // list.
                viewParent.addView(recyclerView, 0, rl)
                recyclerView.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, ScreenUtils.getInstance().screenRatio > 1.2)

                adapter = BaseNewRecyclerAdapter(context, 1, MainActivityLauncher.lastSource)
                recyclerView.adapter = adapter
                adapter?.setBabelStatics(statics)
            }

            addBgView()

        }
    }

    override fun fillData(data: MutableList<out Card?>?, refresh: Boolean) {
        super.fillData(data, refresh)
        // The base call updates the background from the first card, then the adapter receives the
        // whole list.
        adapter?.setDataWithPingback(data, false, refresh)
    }

    override fun removeViews() {
        super.removeViews()
        adapter?.releaseHolders()
    }
}
