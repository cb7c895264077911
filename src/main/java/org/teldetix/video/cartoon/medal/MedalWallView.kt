/*
 * Shows a user's medals either as a physics-driven wall or as a static 5x5 grid of randomly tilted
 * images, with a text in place of both when there are none. setMedals picks the mode on each call:
 * if the physics view reports a registered sensor, it receives the list and a layout config;
 * otherwise the grid is filled through a posted task. startPhysicsAnimation, stopPhysicsAnimation
 * and resetPhysicsAnimation act only while the physics view is visible, so in grid mode they do
 * nothing.
 */
package org.teldetix.video.cartoon.medal

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import kotlin.random.Random
import app.resources7.ResourceIds
import com.velreren.video.child.R

/**
 * 勋章墙视图组件
 *
 * @property gridSize 默认网格尺寸，勋章图标按 gridSize x gridSize 排列
 */
class MedalWallView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Fixes the grid at 5 rows by 5 columns, so at most 25 cells are drawn.
     */
    private val gridSize = 5
    private val gridView: GridLayout
    private val emptyText: TextView
    private val physicsView: PhysicsMedalWallView

    /**
     * 初始化视图并获取根布局中的 GridLayout
     * 初始化完成后更新空状态文字的字体大小。
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.medal_wall_view, this, true)
        // requireViewById throws if the inflated layout lacks the id, so all three views are
        // non-null once init finishes.
        gridView = view.requireViewById(R.id.medal_grid)
        emptyText = view.requireViewById(R.id.empty_text)
        physicsView = view.requireViewById(R.id.physics_medal_wall)

        // 等待测量完成后再获取尺寸
        gridView.post {
            // Posted so measuredWidth has been set; the size is derived once here, so a later
            // width change does not update it.
            updateEmptyTextSize()
        }
    }

    /**
     * 根据当前控件宽度动态计算空状态文字的字体大小
     */
    private fun updateEmptyTextSize() {
        // Text size is 6% of the view width, for example 30 px for a 500 px wide view.
        val textSize = measuredWidth * 0.06
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    /**
     * 以网格方式展示勋章
     */
    private fun showGridMedals(list: List<ClubMedalInfo>) {
        // Deferred with post so the grid is rebuilt after the current layout pass rather than
        // during setMedals.
        gridView.post {
            fillGrid(list)
        }
    }

    /**
     * Maps medals to image URLs, dropping those with null medalImg, pads or trims to 25, inserts a
     * blank at index 4 and keeps the first 25 entries. With 3 URLs: 3 plus 22 blanks, then a blank
     * at index 4 gives 26, and take(25) drops a trailing blank. With 30 URLs: trimmed to 25, the
     * inserted blank pushes the 25th URL out, so 24 medals show.
     */
    private fun fillGrid(list: List<ClubMedalInfo>) {
        // 获取勋章图片列表
        var medalList: List<String> = list.mapNotNull { it.medalImg }

        // 如果有拥有的勋章，显示列表
        if (medalList.isNotEmpty()) {
            // 隐藏空状态文字
            emptyText.visibility = View.GONE

            // 清空 GridLayout，准备重新填充
            gridView.removeAllViews()

            // 保证数量 = gridSize * gridSize
            medalList = when {
                medalList.size < gridSize * gridSize -> {
                    // Empty strings become cells with no image load, so they stay blank.
                    medalList + List(gridSize * gridSize - medalList.size) { "" }
                }

                medalList.size > gridSize * gridSize -> {
                    medalList.take(gridSize * gridSize)
                }

                else -> medalList
            }

            val mutableList = medalList.toMutableList()
            if (mutableList.size >= gridSize) {
                // Index gridSize - 1 is the last cell of the bottom row, which is always left
                // empty.
                mutableList.add(gridSize - 1, "")
            }

            // 创建 gridSize x gridSize 网格，用于放置勋章图标
            mutableList.take(gridSize * gridSize).forEachIndexed { index, url ->
                val imageView = FrescoImageView(context)

                // 计算网格行列，行从底部开始排列
                val row = (gridSize - 1) - (index / gridSize)
                // Indexes 0 to 4 land in row 4, the bottom row, and index 24 lands in row 0,
                // column 4.
                val col = index % gridSize

                // Zero width and height with weight 1 on both specs make every cell share the grid
                // space evenly.
                val params = GridLayout.LayoutParams().apply {
                    width = 0
                    height = 0
                    rowSpec = GridLayout.spec(row, 1f)
                    columnSpec = GridLayout.spec(col, 1f)
                }

                // 设置旋转角度
                imageView.rotation = (-30..30).random(Random).toFloat()

                // The cell is added before its image loads, so it keeps its slot and its tilt of
                // whole degrees from -30 to 30 even if loading fails.
                gridView.addView(imageView, params)

                // 加载勋章 URL 图片
                if (url.isNotEmpty()) {
                    // The callback keeps this cell's imageView; on failure or a null bitmap the
                    // cell stays blank.
                    ImageLoader.loadBitmapDefault(context, url, object : ImageLoadCallback {

                        override fun onFailure(url: String?) {
                        }

                        override fun onSuccess(
                            url: String?,
                            resource: Bitmap?
                        ) {
                            if (resource != null) {
                                imageView.setImageBitmap(resource)
                            }
                        }
                    })
                }
            }
        } else {
            // Reached when every medal lacks an image URL; the grid is cleared but stays visible
            // under the empty text.
            gridView.removeAllViews()
            emptyText.visibility = View.VISIBLE
        }
    }

    /**
     * 设置勋章列表并根据情况切换显示模式
     * @param medals 勋章信息列表
     */
    fun setMedals(medals: List<ClubMedalInfo>) {
        // An empty list hides whichever grid or physics view was shown before.
        if (medals.isEmpty()) {
            // 没有拥有任何勋章，显示空状态文字
            gridView.visibility = View.GONE
            physicsView.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
            return
        }

        emptyText.visibility = View.GONE

        // The mode is chosen per call from the sensor state, so a later call can switch between
        // physics and grid.
        if (physicsView.isSensorRegistered()) {
            gridView.visibility = View.GONE
            physicsView.visibility = View.VISIBLE
            // The unfiltered list is handed over here, while the grid path drops medals without
            // medalImg itself.
            val config = PhysicsMedalWallView.MedalLayoutConfig(
                includeRightBottomObstacle = true,
                sizeMode = PhysicsMedalWallView.SizeMode.WidthMode
            )
            physicsView.configureMedals(medals, config)
        } else {
            gridView.visibility = View.VISIBLE
            physicsView.visibility = View.GONE
            showGridMedals(medals)
        }
    }


    /**
     * Resumes physics only while the physics view is visible.
     */
    fun startPhysicsAnimation() {
        if (physicsView.visibility == View.VISIBLE) {
            physicsView.resumePhysics()

        }
    }

    /**
     * Pauses physics only while the physics view is visible.
     */
    fun stopPhysicsAnimation() {
        if (physicsView.visibility == View.VISIBLE) {
            physicsView.pausePhysics()
        }
    }

    /**
     * Does the same as startPhysicsAnimation; no state in this class is reset.
     */
    fun resetPhysicsAnimation() {

        if (physicsView.visibility == View.VISIBLE) {
            physicsView.resumePhysics()
        }

    }

    /**
     * Forwards the flag to the physics view even in grid mode, so it is already set if the physics
     * view is shown later.
     */
    fun setPhysicsPaused(inRecyclerView: Boolean) {
        physicsView.setInRecyclerView(inRecyclerView)
    }

}
