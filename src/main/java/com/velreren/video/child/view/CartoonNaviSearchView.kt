/*
 * Shows the home navigation bar's search entry as a horizontal row. It shows either a static image
 * (on tablets, when age selection is enabled, or when the search-change flag is off) or a Fresco
 * animated search banner. The banner plays once and then collapses into a shortened search word.
 * updateLayoutSize turns the screen ratio and global flags into the container size; it runs at
 * construction and again from bindNaviItem whenever CartoonConstants.home_search_change has
 * changed. The expanded and animationPending fields link updateExpandState to the Fresco listener,
 * because the animated drawable may arrive only after playback has been requested. EventBus
 * registration follows window attachment, so a replay event can only restart the animation while
 * the view is attached.
 */
package com.velreren.video.child.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.imagepipeline.image.ImageInfo
import com.iqiyi.video.upload.R
import com.velreren.video.child.router.CartoonRouter
import com.velreren.video.child.common.CartoonCommonUtils
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.dialog.HomeAgeSelectDialog
import com.velreren.video.child.databinding.CartoonNaviSearchViewBinding
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.search.SearchWordManager
import com.velreren.video.child.utils.AvatarLoader
import com.velreren.video.child.utils.DeviceTypeUtils
import app.util6.EventBusUtils
import com.velreren.video.child.utils.EventMessage
import app.log5.ListUtils
import com.velreren.video.child.utils.ScreenUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.velreren.basecore.card.model.item._B

class CartoonNaviSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    babelStatics: BabelStatics? = null
): LinearLayout(
    context,
    attrs,
    defStyleAttr
){

    private val binding: CartoonNaviSearchViewBinding

    /**
     * The usable height: the row height minus the vertical margin, computed in updateLayoutSize.
     */
    private var itemHeight: Int = 0

    /**
     * The width-to-height ratio of the container and of naviImage: 1.64 on phones when the
     * search-change flag is on, otherwise 0.9.
     */
    private var scaleRatio: Float = 0.9f
    /**
     * Starts as true, so the first updateExpandState(false) from bindNaviItem is not skipped as a
     * no-op.
     */
    private var expanded = true
    /**
     * Set when an expansion is requested, so that onFinalImageSet starts the drawable if it
     * finishes loading after the request.
     */
    private var animationPending = false
    /**
     * The last non-empty word returned by getDecreaseText; the text getter exposes it.
     */
    private var lastSearchWord: String? = null
    private var ageSelectEnabled: Boolean = false
    /**
     * Makes sure the age-group show pingback goes out at most once for each view instance.
     */
    private var ageGroupReported: Boolean = false
    /**
     * A snapshot of the global flag, compared in bindNaviItem to detect a change and recompute the
     * sizes.
     */
    private var searchChanged: Boolean = CartoonConstants.home_search_change
    /**
     * Kept so that updateExpandState can restart playback after the first load.
     */
    private var animDrawable: AnimatedDrawable2? = null
    private var babelStatics : BabelStatics? = null

    init {
        binding = CartoonNaviSearchViewBinding.inflate(
            LayoutInflater.from(context),
            this
        )

        // This is the constructor value; bindNaviItem replaces it on every bind.
        this.babelStatics = babelStatics
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        updateLayoutSize()
        initControllerAndClicks()
    }

    private fun updateExpandState(expand: Boolean) {
        // Repeated calls with the same state do nothing, so a replay event during an expansion
        // does not restart the animation.
        if (expanded == expand) return
        expanded = expand
        // When expanded, naviImage and decreaseText are hidden so the animated view shows.
        binding.naviImage.visibility = if (expand) View.GONE else View.VISIBLE
        binding.decreaseText.visibility = if (expand) View.GONE else View.VISIBLE
        if (expand) {
            animationPending = true
            // If the drawable has not loaded yet this is null, and the start is left to the
            // listener through animationPending.
            animDrawable?.start()
        } else {
            // When collapsed, the view shows the shortened word and clears naviImage to a
            // transparent drawable.
            binding.decreaseText.text = getDecreaseText()
            binding.naviImage.loadImageResource(R.drawable.transparent)
        }
    }

    private fun initControllerAndClicks() {
        val listener = object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                if (animatable is AnimatedDrawable2) {
                    animDrawable = animatable
                    // play once, then fall back to the shortened search word
                    animatable.setAnimationListener(object : BaseAnimationListener() {
                        // Stopping at the first repeat makes the banner play once; the stop then
                        // triggers onAnimationStop.
                        override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                            (animatable as? AnimatedDrawable2?)?.stop()
                        }

                        override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                            super.onAnimationStop(drawable)
                            // showDecreaseText sets expanded to false directly, so a later
                            // updateExpandState(true) can replay the animation.
                            showDecreaseText()
                        }
                    })

                    if (animationPending) {
                        animatable.start()
                    }
                }
            }

            override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {}

            override fun onFailure(id: String, throwable: Throwable) {
                throwable.printStackTrace()
            }
        }

        // The source is a local drawable resource, and auto-play is off so that this code decides
        // when the animation starts.
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(
                Uri.Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(R.drawable.search_banner.toString())
                    .build()
            )
            .setAutoPlayAnimations(false)
            .setControllerListener(listener)
            .build()
        binding.animatedView.controller = controller

        // A tap posts an event on the bus, opens the age selection dialog and sends a click
        // pingback.
        binding.ageGroupText.setOnClickListener {
            val event = EventMessage<Int>().apply {
                data = 10
                code = 4221
            }
            EventBusUtils.post(event)

            HomeAgeSelectDialog(context, babelStatics).show()
            PingbackSender.send(PingbackSender.createPingback(babelStatics, "dhw_home_agegroup"))
        }
        binding.container.setOnClickListener {
            // The current search word is stored globally before navigating; it is empty when the
            // search-change flag is off or on tablets.
            CartoonConstants.SearchHintWord = text
            // The tag is set in bindNaviItem; with no bound item, or an item without a click
            // event, the tap does nothing.
            val item = binding.container.tag as _B?
            if (item == null || item.click_event == null) return@setOnClickListener
            CartoonRouter.getInstance().openClickEvent(context, item, babelStatics)
        }
    }

    private fun getDecreaseText(): String {
        val word = SearchWordManager.getWord(3)
        // An empty word yields a fixed placeholder and leaves lastSearchWord unchanged.
        if (word == "") return "请输入"
        lastSearchWord = word
        // Words shorter than 4 characters are kept whole; longer ones are cut to 3, so "abcdef"
        // becomes "abc".
        return if (word.length < 4) word else word.substring(0, 3)
    }

    private fun showDecreaseText() {
        binding.decreaseText.visibility = View.VISIBLE
        binding.decreaseText.text = getDecreaseText()
        expanded = false
    }

    private fun updateLayoutSize() {
        searchChanged = CartoonConstants.home_search_change
        // Age selection needs the global flag on, a non-tablet device, a screen size of at least 5
        // and teen mode off.
        ageSelectEnabled = CartoonConstants.home_age_select && !DeviceTypeUtils.isTablet()
                && ScreenUtils.getInstance().screenSize >= 5f
                && !CartoonCommonUtils.isTeenMode()
        scaleRatio = if (searchChanged && !DeviceTypeUtils.isTablet()) 1.64f else 0.9f

        val orgHeight: Int
        val verticalMargin: Int

        if (ScreenUtils.getInstance().screenRatio <= 1.5) {
            orgHeight = resources.getDimensionPixelOffset(R.dimen.dimen_70dp)
            verticalMargin = resources.getDimensionPixelOffset(R.dimen.dimen_16dp)
        } else {
            orgHeight = resources.getDimensionPixelOffset(R.dimen.dimen_80dp)
            verticalMargin = resources.getDimensionPixelOffset(R.dimen.dimen_16dp)
        }

        // For example, with 240 px and 48 px this gives 192; a ratio of 1.64 then gives a width of
        // 314, and 0.9 gives 172.
        itemHeight = orgHeight - verticalMargin
        val calculatedWidth = (itemHeight * scaleRatio).toInt()

        binding.container.updateLayoutParams {
            height = itemHeight
            width = calculatedWidth
        }

        if (ageSelectEnabled) {
            binding.marginLayout.updateLayoutParams<MarginLayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                // The margin pulls in by a quarter of the width, plus a 10dp offset; with a width
                // of 314 and 10dp = 30 px it is -78 + 30 = -48.
                rightMargin =
                    -calculatedWidth / 4 + resources.getDimensionPixelOffset(R.dimen.dimen_10dp)
            }
        }
    }

    val text: String
        get() {
            // Empty whenever the animated search layout is not in use, and empty until a word has
            // been shortened.
            if (!searchChanged || DeviceTypeUtils.isTablet()) return ""
            return if (lastSearchWord == null) "" else lastSearchWord!!
        }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun handleMessage(eventMessage: EventMessage<String?>) {
        // replay the search icon animation
        if (eventMessage.code == 4247) {
            updateExpandState(true)
        }
    }


    fun bindNaviItem(_b: _B?, babelStatics: BabelStatics) {
        // This is stored before the null check, so later pingbacks use the new statistics even
        // when no item is bound.
        this.babelStatics = babelStatics
        if (_b == null) return
        binding.container.tag = _b

        if (searchChanged != CartoonConstants.home_search_change) {
            updateLayoutSize()
        }

        val topImage = _b.getStrOtherInfo("navi_ad_top")
        // The top advertising image is set only when the item supplies one; otherwise the previous
        // image stays.
        if (!ListUtils.isEmpty(topImage)) {
            binding.adTopImage.setImageUrl(topImage)
        }

        binding.naviImage.setAspectRatio(scaleRatio)
        // The static-image branch: the image comes from the item, or else from its click event's
        // icon.
        if (ageSelectEnabled || !searchChanged || DeviceTypeUtils.isTablet()) {
            var image = _b.img
            if (TextUtils.isEmpty(image)) {
                image = _b.click_event?.icon
            }
            binding.naviImage.setImageUrl(image)

            binding.decreaseText.visibility = View.GONE
            binding.animatedView.visibility = View.GONE
            binding.ageGroupText.visibility = if (ageSelectEnabled) View.VISIBLE else View.GONE
        } else {
            binding.animatedView.visibility = View.VISIBLE
            binding.ageGroupText.visibility = View.GONE

            // Collapses into the shortened word; on the first bind this runs because expanded
            // starts as true.
            updateExpandState(false)
        }

        if (ageSelectEnabled) {
            val ageGroup = AvatarLoader.getAgeGroup()
            // An unknown group leaves the label text unchanged, but the raw value is still stored
            // in the tag.
            when (ageGroup) {
                "A" -> binding.ageGroupText.text = "0-3岁"
                "B" -> binding.ageGroupText.text = "4-6岁"
                "C" -> binding.ageGroupText.text = "7岁+"
            }
            binding.ageGroupText.tag = ageGroup
            if (!ageGroupReported) {
                PingbackSender.sendShowPingback(this.babelStatics, "dhw_home_agegroup")
                ageGroupReported = true
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }
}
