/*
 * A horizontal row of icon items, each an inflated layout holding a FrescoImageView and a
 * TextView, whose square icon size is fitted to the row's measured width and height. setData
 * stores the list in currentList. Once the view has a size, setData grows the pool of item views
 * with ensureItemViews and then sizes and fills them with bindItems; before measurement it defers
 * the same two calls with post. onSizeChanged repeats them for currentList after each resize to a
 * non-zero size. Item views are only ever added to this layout, and views beyond the list are
 * hidden.
 */
package com.velreren.video.child.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.velreren.video.child.imageloader.FrescoImageView

/**
 * 自适应图标组控件
 * 根据容器宽高动态调整图标大小
 */
class AdaptiveIconGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Pool of inflated item views, kept in the same order as they were added as children of this
     * layout; it grows but is never shrunk.
     */
    private val itemViews = ArrayList<RelativeLayout>()
    /**
     * Number of pool entries in use for the current list; bindItems sizes exactly this many icons.
     */
    private var itemCount = 0  // 记录当前视图数量
    /**
     * Gap in px between neighbouring icons, taken from a dimension resource unless the XML
     * attribute overrides it.
     */
    private var itemSpacing = context.resources.getDimensionPixelSize(R.dimen.adaptive_icon_item_spacing)
    /**
     * Label size in px; bindItems converts it to sp when applying it.
     */
    private var textSize = context.resources.getDimensionPixelSize(R.dimen.adaptive_icon_text_size).toFloat()
    /**
     * Extra px taken off the available height before the icon size is computed.
     */
    private var verticalOffset = 0
    /**
     * Last list passed to setData and read by the deferred binds; it is null after an empty or
     * null list.
     */
    private var currentList: List<Pair<String, String>>? = null

    init {
        // 初始化方向为水平
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
      
        
        // 读取XML属性
        attrs?.let {
            // Attributes are read only when the view is inflated from XML; a missing attribute
            // falls back to the same defaults as the field initialisers.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AdaptiveIconGroup)
            
            // 读取垂直偏移量
            verticalOffset = typedArray.getDimensionPixelOffset(R.styleable.AdaptiveIconGroup_verticalOffset, 0)
            
            // 读取图标间距
            itemSpacing = typedArray.getDimensionPixelSize(
                R.styleable.AdaptiveIconGroup_itemSpacing, 
                context.resources.getDimensionPixelSize(R.dimen.adaptive_icon_item_spacing)
            )
            
            // 读取文字大小（px）
            textSize = typedArray.getDimension(
                R.styleable.AdaptiveIconGroup_textSize,
                context.resources.getDimensionPixelSize(R.dimen.adaptive_icon_text_size).toFloat()
            )
            
            typedArray.recycle()
        }
        
       
    }

    /**
     * 确保有足够的子视图
     */
    private fun ensureItemViews(count: Int) {
        // A pool that is already big enough is reused as is and only the in-use count changes;
        // spare views stay children and bindItems hides them.
        if (itemViews.size >= count) {
            itemCount = count
            return
        }
        
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        
        val needCount = count - itemViews.size
        repeat(needCount) {
            // Inflated without a parent, so the item gets this layout's default params when
            // addView attaches it.
            val itemView = inflater.inflate(R.layout.iconItem, null) as RelativeLayout
            itemViews.add(itemView)
            addView(itemView)
            
        }
        itemCount = count
    }
    
    /**
     * 绑定数据到视图并调整布局
     */
    private fun bindItems(itemList: List<Pair<String, String>>) {
        // Nothing is sized or bound until ensureItemViews has set a non-zero count.
        if (itemCount == 0 || itemViews.isEmpty()) return
        
        // 计算可用宽度和高度
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom - verticalOffset
        
        // Before layout, or when padding and offset use up the whole space, binding is skipped; a
        // later onSizeChanged queues a retry.
        if (availableWidth <= 0 || availableHeight <= 0) return
        
        // 计算每个图片的最大大小，确保一定是能够塞得下
        // 宽度 = (可用宽度 - (itemCount-1)*间距) / itemCount
        val maxWidthSize = (availableWidth - itemSpacing * (itemCount - 1)) / itemCount
        // Example: a width of 300, a spacing of 10 and 3 items give (300 - 20) / 3 = 93 by integer
        // division; with 80 px of height, each icon becomes 80 x 80.
        val maxHeightSize = availableHeight
        
        // 取较小值，确保图片是正方形且能容纳所有项
        val itemSize = minOf(maxWidthSize, maxHeightSize)
        
        // 遍历所有视图，设置统一大小
        repeat(itemCount) { i ->
            val itemView = itemViews[i]
            val imageView = itemView.findViewById<FrescoImageView>(R.id.iconImage)
            
            // 更新图片大小
            val layoutParams = imageView.layoutParams
            // Existing RelativeLayout params are kept so other layout rules on the image survive;
            // params of any other type are replaced by fresh ones.
            val relativeParams = layoutParams as? RelativeLayout.LayoutParams
                ?: RelativeLayout.LayoutParams(itemSize, itemSize)
            
            relativeParams.width = itemSize
            relativeParams.height = itemSize
            // 除了第一个图片，其他图片都需要设置左边距来实现间距
            relativeParams.marginStart = if (i > 0) itemSpacing else 0
            
            imageView.layoutParams = relativeParams
           
        }
        
        // 绑定数据
        itemList.forEachIndexed { i, (name, imgUrl) ->
            val itemView = itemViews[i]
            // Indexing itemViews by list position works because both callers run ensureItemViews
            // with the list size first. The textSize setter takes sp, so the px value is divided
            // by scaledDensity.
            val imageView = itemView.findViewById<FrescoImageView>(R.id.iconImage)
            val textView = itemView.findViewById<TextView>(R.id.iconText)
            // 设置文字字体大小
            textView.textSize = textSize / resources.displayMetrics.scaledDensity
            // 设置数据
            imageView.setImageUrl(imgUrl)
            // An empty name sets the label to GONE instead of keeping the space of an empty
            // TextView.
            if (name.isEmpty()) {
                textView.text = ""
                textView.visibility = GONE
            } else {
                textView.text = name
                textView.visibility = VISIBLE
            }
            // Shows again an item that an earlier, shorter list had hidden.
            itemView.visibility = VISIBLE
        }
        
        // 隐藏多余的视图
        for (i in itemList.size until itemViews.size) {
            // Hides pool entries beyond this list; for example, 5 pooled views and 3 items leave
            // views 3 and 4 gone.
            itemViews[i].visibility = GONE
        }
    }

    /**
     * 设置数据列表并调整布局
     */
    fun setData(itemList: List<Pair<String, String>>?) {
        // A null or empty list hides every item and clears currentList, so any deferred bind still
        // queued finds nothing to do.
        if (itemList.isNullOrEmpty()) {
            itemViews.forEach { it.visibility = GONE }
            itemCount = 0
            currentList = null
            return
        }
        
        currentList = itemList
        // Width and height are still 0 before the first layout pass.
        if (width > 0 && height > 0) {
            // 视图已经测量完成，使用自适应方法进行绑定
            ensureItemViews(itemList.size)
            bindItems(itemList)
        } else {
            // 视图尚未测量，延迟处理
            post {
                // The posted call binds whatever list is current when it runs.
                currentList?.let {
                    ensureItemViews(it.size)
                    bindItems(it)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebinds the current list once a real size is known, after the layout pass.
        if (w > 0 && h > 0) {
            // Each resize to a non-zero size queues its own bind. The null check skips binding
            // when setData cleared the list in the meantime.
            post {
                currentList?.let {
                    ensureItemViews(it.size)
                    bindItems(it)
                }
            }
        }
    }
}
