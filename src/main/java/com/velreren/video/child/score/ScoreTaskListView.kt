/*
 * Shows a titled, horizontally scrolling row of a card's items and adds an extra fling to quick
 * sideways swipes. bindCard creates a CardAdapter, gives the RecyclerView a horizontal
 * LinearLayoutManager, binds the PadCardTitle and loads card.bItems. A touch listener on the
 * RecyclerView tracks each gesture from down to up or cancel, using downX, isDragging and
 * velocityTracker as state for that one gesture. The listener returns false every time, so the
 * RecyclerView still gets every event and the extra fling is added on top of its own handling.
 */
package com.velreren.video.child.score

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import babel.card.CardAdapter
import app.globals.AppContext
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.widget.PadCardTitle
import org.velreren.basecore.card.model.Card

class ScoreTaskListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val TAG = "ScoreTaskListView"

    private val titleView: PadCardTitle
    private val recyclerView: RecyclerView
    /**
     * Set only in bindCard, so it must not be read before the first bind.
     */
    private lateinit var taskAdapter: CardAdapter



    private var downX = 0f
    private var isDragging = false
    private var velocityTracker: VelocityTracker? = null
    /**
     * In px/s, because velocity is computed per 1000 ms below.
     */
    private val flingThreshold = 300 // 滑动速度阈值，
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop // 系统触摸滑动阈值
    init {
        inflate(context, R.layout.score_task_list, this)
        titleView = findViewById(R.id.title_view)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    isDragging = false

                    // 初始化滑动速度追踪器
                    velocityTracker?.recycle()
                    velocityTracker = VelocityTracker.obtain().apply {
                        addMovement(event) // 必须添加初始事件
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // 持续收集触摸数据
                    velocityTracker?.addMovement(event)

                    val dx = event.x - downX
                    // Only horizontal movement counts, so a mostly vertical gesture never sets
                    // isDragging and never triggers the extra fling.
                    if (Math.abs(dx) > touchSlop) {
                        isDragging = true
                        // 正常滑动，不消耗事件
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    velocityTracker?.apply {
                        computeCurrentVelocity(1000) // 计算1秒内的速度
                        // 获取水平方向速度（负值为向右滑，正值为向左滑）
                        val xVelocity = -this.xVelocity
                        val eventType =
                            if (event.action == MotionEvent.ACTION_CANCEL) "ACTION_CANCEL" else "ACTION_UP"
                        Log.d(TAG, "滑动速度: $xVelocity px/s, 事件类型: $eventType") // 日志输出
                        // 猛甩手且是横向滑动时，触发fling
                        if (isDragging && Math.abs(xVelocity) > flingThreshold) {
                            Log.d(TAG, "手动触发fling: $xVelocity px/s")
                            // Posted so the fling runs after the RecyclerView has handled this
                            // same up event itself.
                            recyclerView.post { recyclerView.fling(xVelocity.toInt(), 0) }
                        }
                        recycle() // 回收追踪器
                        velocityTracker = null
                    }
                    isDragging = false
                }
            }
            false // 允许后续RecyclerView处理事件
        }
    }

    /**
     * Each call builds a new adapter and layout manager, replacing those from any earlier bind.
     */
    fun bindCard(card: Card, babelStatics: BabelStatics) {
        // 初始化Adapter
        taskAdapter = CardAdapter(context, babelStatics)

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = taskAdapter
            setNestedScrollingEnabled(true)
        }

        // 绑定标题数据
        titleView.bind(card, babelStatics)
        // Overrides the title size after bind, in pixels, because getDimension already returns the
        // dp_22 value converted to px.
        titleView.findViewById<FontTextView>(R.id.tv_title).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().resources
                .getDimension(R.dimen.dp_22)
        )

        // 直接将card的items传递给子adapter
        taskAdapter.setItems(card.bItems)
        taskAdapter.notifyDataSetChanged()
    }
}
