/*
 * Shows score task cards in a vertical RecyclerView. recyclerView is found once in init, and
 * bindTasks must be called before the list has an adapter or items.
 */
package com.velreren.video.child.score

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.babel.BabelCardAdapter
import com.velreren.video.child.R
import com.velreren.video.child.pingback.BabelStatics
import org.velreren.basecore.card.model.item._B

class PhoneScoreTaskListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val recyclerView: RecyclerView
    private lateinit var taskAdapter: BabelCardAdapter

    init {
        inflate(context, R.layout.layout_score_task, this)
        recyclerView = findViewById(R.id.recycler_view)
    }

    fun bindTasks(bItems: List<_B>, babelStatics: BabelStatics) {
        // A new adapter is made on each call, so binding again replaces the previous adapter and
        // its items.
        taskAdapter = BabelCardAdapter(context, babelStatics)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = taskAdapter
            // With nested scrolling off, the list moves with its scrolling parent instead of
            // scrolling by itself.
            isNestedScrollingEnabled = false
        }
        taskAdapter.setItems(bItems)
        taskAdapter.notifyDataSetChanged()
    }
}
