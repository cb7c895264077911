/*
 * Shows a vertical list of _B items through a QuariRoAdapter, together with a current index and an
 * expanded flag. The adapter exists only from onViewCreated on. Before that, setCards and
 * setCurrentIndex just store their values, and afterwards they also push them into the adapter.
 * The "mulu" block pingback is sent from onResume when visible and from setVisibleToUser when
 * already resumed.
 */
package app.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.quariro.QuariRoAdapter
import app.pingback3.PingbackHelper
import com.velreren.video.child.baseview.BaseCardView
import ui.binding.ListBinding
import java.lang.ref.WeakReference
import org.velreren.basecore.card.model.item._B

/**
 * layoutType is only handed to the QuariRoAdapter when the view is created, so changing it
 * afterwards has no effect on the list.
 */
class KnowledgeListFragment(private var layoutType: Int = -1) : BaseCardView() {
    /**
     * Because of lateinit, setProgressVisible checks isInitialized so that a call before
     * createBinding is ignored.
     */
    private lateinit var binding: ListBinding
    /**
     * Null until onViewCreated, so adapter calls made before then are skipped.
     */
    private var adapter: QuariRoAdapter? = null
    private var cachedCards: WeakReference<List<_B>>? = null
    private var pendingCards: List<_B>? = null
    private var expanded: Boolean = false
    private var visibleToUser: Boolean = false
    /**
     * -1 until an index is given. A value set before the view exists is passed along with the
     * pending cards in onViewCreated.
     */
    private var currentIndex: Int = -1

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = ListBinding.inflate(inflater, container, false)
        return binding
    }

    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    /**
     * If the adapter already exists, the cards go to it at once, and pendingCards keeps them for
     * any later onViewCreated, such as after the view is recreated.
     */
    fun setCards(cards: List<_B>, index: Int, expanded: Boolean) {
        currentIndex = index
        // Kept so the cards can be applied once the view is created
        cachedCards = WeakReference(cards)
        pendingCards = cards
        this.expanded = expanded
        adapter?.setData(
            cards,
            babelStatics,
            currentIndex,
            this.expanded
        )
    }

    fun setProgressVisible(visible: Boolean) {
        if (!this::binding.isInitialized) return
        binding.titleText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVisibleToUser(visibleToUser: Boolean) {
        this.visibleToUser = visibleToUser
        if (visibleToUser && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            PingbackHelper.sendBlock(babelStatics, "mulu")
        }
    }

    /**
     * Changes only the adapter's selected index and leaves the list data untouched.
     */
    fun setCurrentIndex(index: Int) {
        currentIndex = index
        adapter?.setSelectedIndex(currentIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter's resources, but the adapter reference itself is kept.
        adapter?.release()
    }

    override fun onResume() {
        super.onResume()
        if (visibleToUser) {
            PingbackHelper.sendBlock(babelStatics, "mulu")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage("dhw_player_zhishi")
        binding.recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        adapter = QuariRoAdapter(requireContext(), layoutType)
        binding.recyclerView.adapter = adapter
        // The cards stored by an earlier setCards call are applied here; without one the
        // list stays empty until setCards is called.
        pendingCards?.let {
            adapter?.setData(it, babelStatics, currentIndex, expanded)
        }
    }
}
