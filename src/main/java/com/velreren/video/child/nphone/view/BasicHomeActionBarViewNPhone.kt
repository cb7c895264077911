/*
 * Builds the basic variant of the home top bar. It inflates its layout, looks up its views, and
 * then wires the deer image to the privacy screen and the search box to the search screen. Both
 * click handlers first ask `ClickThrottle` to drop rapid repeat taps.
 */
package com.velreren.video.child.nphone.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.velreren.video.child.R
import com.velreren.video.child.nphone.BasicPrivacyNPhoneActivity
import com.velreren.video.child.activity.BasicSearchActivity
import com.velreren.video.child.view.AcgTagView
import app.ui.ClickThrottle

class BasicHomeActionBarViewNPhone @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var rlHomeSearch: RelativeLayout
    private lateinit var imgDeer: ImageView
    private lateinit var tagSearch: AcgTagView

    init {
        // `initViews` must run first because `bindClicks` reads the lateinit fields it assigns.
        // Swapping the two calls would throw `UninitializedPropertyAccessException`.
        initViews()
        bindClicks()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.basic_view_home_action_bar_nphone, this, true)

        rlHomeSearch = findViewById(R.id.rl_home_search)
        imgDeer = findViewById(R.id.img_deer)
        tagSearch = findViewById(R.id.tag_search_action)
    }

    private fun bindClicks() {
        imgDeer.setOnClickListener {
            // A tap that `ClickThrottle` marks as rapid is ignored, so a double tap does not start
            // the screen twice.
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            launchActivity(BasicPrivacyNPhoneActivity::class.java)
        }

        rlHomeSearch.setOnClickListener {
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            launchActivity(BasicSearchActivity::class.java)
        }

    }

    protected fun <T> launchActivity(className: Class<T>) {
        // The view's context must be an Activity. Android rejects `startActivity` from a
        // non-Activity context unless `FLAG_ACTIVITY_NEW_TASK` is set.
        val intent = Intent(context, className)
        context.startActivity(intent)
    }

    companion object
}
