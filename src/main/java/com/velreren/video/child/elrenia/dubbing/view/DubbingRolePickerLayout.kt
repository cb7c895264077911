/*
 * A covering role-picker panel with a cover image, a mark GIF, a horizontal circular snapping list
 * of roles, and close and confirm buttons. Roles go into RoleAdapter through setRoles. When
 * scrolling settles, the adapter position of the centered child becomes selectedIndex, the adapter
 * flips the selected flags with payload-only rebinds, and the mark GIF is shown only for viewType
 * 0 roles. Confirm hands the selected RoleMarkEntity to the selection listener, and close,
 * confirm, show and selection changes send pingbacks built from babelStatics and watermarkKey.
 * setupListeners runs from the last init block, after adapter, selectedIndex and watermarkKey are
 * initialized.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppContext
import com.velreren.video.child.elrenia.dubbing.model.RoleMarkEntity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import org.teldetix.video.view.CircleRecyclerView
import org.teldetix.video.view.ScaleTransformer
import org.teldetix.video.view.ShadowLayout
import app.pingback3.PingbackHelper
import com.velreren.video.child.R.drawable as DrawableRes
import com.velreren.video.child.R

class DubbingRolePickerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /**
     * Inflation must run before the findViewById initializers below, which run in declaration
     * order.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.D1, this, true)
    }

    private val hintIcon = findViewById<ImageView>(R.id.l9)
    private val closeButton = findViewById<ImageView>(R.id.A2)
    private val coverImage = findViewById<FrescoImageView>(R.id.Qa)
    private val markGifView = findViewById<FrescoImageView>(R.id.Cc)
    private val roleRecyclerView = findViewById<CircleRecyclerView>(R.id.Bc)
    private val confirmButton = findViewById<FontTextView>(R.id.c4)

    /**
     * Stays null until setBabelStatics is called, and is handed to PingbackHelper as it is.
     */
    private var babelStatics: BabelStatics? = null

    private fun setupListeners() {
        // Close only hides the panel, and selectedIndex is kept for the next show.
        closeButton.setOnClickListener {
            this.visibility = View.GONE
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithBlock(
                    babelStatics, watermarkKey, "close"
                )
            )
        }
        setOnClickListener {
            // 禁止点击透传
        }
        roleRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        roleRecyclerView.setChildTransformer(ScaleTransformer())
        roleRecyclerView.setSnapEnabled(true)
        roleRecyclerView.setCircular(true)
        // Snapping, circular scrolling and click handling are all enabled on the list.
        roleRecyclerView.setLayoutEnabled(false)
        roleRecyclerView.setClickEnabled(true)
        roleRecyclerView.setAdapter(adapter)
        // Only the idle state is handled, so selection changes once per settled scroll, not while
        // the list is moving.
        roleRecyclerView.setScrollListener(object : CircleRecyclerView.ScrollListener {
            override fun onScrollStateChanged2(newState: Int) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Resolves to the adapter position of the centered child, or -1 when there is
                    // none.
                    with(roleRecyclerView.findCenterChild()?.let { centerChild ->
                        (roleRecyclerView.layoutManager as LinearLayoutManager).getPosition(centerChild)
                    } ?: -1) {
                        // Example: selectedIndex 2 and the list settles on position 4. A pingback
                        // is sent with "2", the index being left. Role 2 is unselected, role 4 is
                        // selected, and selectedIndex becomes 4.
                        if (selectedIndex != this@with) {
                            if (selectedIndex != -1) {
                                PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithBlock(
                                        babelStatics, watermarkKey, selectedIndex.toString()
                                    )
                                )
                                adapter.setRoleSelected(selectedIndex, false)
                            }
                            if (this@with != -1) {
                                adapter.setRoleSelected(this@with, true)
                            }
                            selectedIndex = this@with
                            // getRole returns null for -1 or an out-of-range index, in which case
                            // the GIF view keeps its current state.
                            with(adapter.getRole(selectedIndex)) {
                                this?.let {
                                    if (this.viewType == 0) {
                                        markGifView.visibility = View.VISIBLE
                                        markGifView.setImageUrl(this.markGif)
                                    } else {
                                        markGifView.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun onScrolled2(dx: Int, dy: Int) {

            }

            override fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int) {

            }
        })

        // Confirm does nothing while no role is chosen. If selectedIndex falls outside the current
        // list, the listener is skipped but the "next" pingback is still sent.
        confirmButton.setOnClickListener loose@{
            with(selectedIndex) {
                if (this == -1) return@loose
                adapter.getRole(this)
                    ?.let {
                        selectionListener?.invoke(it)
                    }
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithBlock(
                        babelStatics, watermarkKey, "next"
                    )
                )
            }
        }
    }

    private var selectionListener: ((RoleMarkEntity) -> Unit)? = null

    fun setSelectionListener(func: (RoleMarkEntity) -> Unit) {
        this.selectionListener = func
    }

    private val adapter = RoleAdapter()

    /**
     * -1 means nothing is chosen; only the settled-scroll handler changes this value.
     */
    private var selectedIndex = -1

    /**
     * Counts the adapter's copied list, so it reflects the last setRoles call.
     */
    fun hasRoles() = adapter.itemCount != 0

    fun setRoles(roleList: MutableList<RoleMarkEntity>) = adapter.replaceRoles(roleList)

    fun setBabelStatics(babelStatics: BabelStatics) {
        this.babelStatics = babelStatics
    }

    /**
     * Makes sure the centering listener below is registered only on the first visible show.
     */
    private var firstLayout = true

    /**
     * A visible show sends the block pingback and loads the cover. It reloads the GIF of the
     * current role without changing that view's visibility.
     */
    fun show(imgCover: String, visible: Boolean) {
        if (visible) {
            PingbackHelper.sendBlock(babelStatics, watermarkKey)
            this.visibility = VISIBLE
            coverImage.setImageUrl(imgCover)
            with(adapter.getRole(selectedIndex)) {
                this?.let {
                    markGifView.setImageUrl(it.markGif)
                }
            }
            if (firstLayout) {
                firstLayout = false
                viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // getChildAt(1) is the second child currently laid out, not adapter
                            // position 1.
                            roleRecyclerView.smoothScrollToCenter(roleRecyclerView.layoutManager?.getChildAt(1))
                            // Removing itself makes the centering run on one layout pass only.
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
            }
        } else {
            this.visibility = View.GONE
        }
    }

    /**
     * This is initialized before the final init block, and the listeners read it only when their
     * events fire.
     */
    private val watermarkKey = "watermark"

    // Runs last so the adapter and state above are initialized first
    init {
        setupListeners()
    }

    /**
     * Keeps its own copy of the roles. The selected flags are changed on the shared RoleMarkEntity
     * objects.
     */
    class RoleAdapter : RecyclerView.Adapter<RoleViewHolder>() {
        private val roles = ArrayList<RoleMarkEntity>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder =
            RoleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.C1, parent, false)
            )

        override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
            holder.bind(roles[position])
        }

        /**
         * With no payload this falls back to a full bind. Otherwise only the first payload is
         * read, and if it is a RoleMarkEntity only the selection visuals are refreshed, with no
         * image reload.
         */
        override fun onBindViewHolder(holder: RoleViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
            else {
                when (val e = payloads[0]) {
                    is RoleMarkEntity -> holder.applySelection(e)
                }
            }
        }

        /**
         * Copies the list and rebinds everything, so later changes to the caller's list do not
         * reach the adapter.
         */
        fun replaceRoles(roleList: MutableList<RoleMarkEntity>) {
            this.roles.clear()
            this.roles.addAll(roleList)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = roles.size

        /**
         * An out-of-range index, including -1, is ignored. The entity itself is the payload that
         * the payload bind path expects.
         */
        fun setRoleSelected(index: Int, isSelected: Boolean) {
            if (index in 0..(roles.size - 1)) {
                roles[index].selected = isSelected
                notifyItemChanged(index, roles[index])
            }
        }

        fun getRole(index: Int): RoleMarkEntity? = when (index) {
            in 0..(roles.size - 1) -> roles[index]
            else -> null
        }
    }

    class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val shadowLayout = itemView.findViewById<ShadowLayout>(R.id.sd)
        private val roleImage = itemView.findViewById<FrescoImageView>(R.id.Ac)
        private val lockMask = itemView.findViewById<View>(R.id.p9)
        /**
         * Image source depends on viewType: 0 loads roleImg from a URL, and any other value loads
         * a local drawable.
         */
        fun bind(roleMarkEntity: RoleMarkEntity) {
            applySelection(roleMarkEntity)
            when (roleMarkEntity.viewType) {
                0 -> roleImage.setImageUrl(roleMarkEntity.roleImg)
                else -> roleImage.loadImageResource(DrawableRes.d1)
            }
        }

        /**
         * Selected items get a dimension-based shadow and no mask. Unselected items get a zero
         * shadow radius, and the mask is shown only when viewType is 0.
         */
        fun applySelection(roleMarkEntity: RoleMarkEntity) {
            if (roleMarkEntity.selected) {
                shadowLayout.setShadowRadius(AppContext.getContext().resources.getDimension(R.dimen.M))
                shadowLayout.setShadowColor(Color.parseColor("#88000000"))
                lockMask.visibility = View.GONE
            } else {
                shadowLayout.setShadowRadius(0f)
                when (roleMarkEntity.viewType) {
                    0 -> lockMask.visibility = View.VISIBLE
                    else -> lockMask.visibility = View.GONE
                }
            }
        }
    }
}
