/*
 * Shows a cover image under two stacked rings, a background ring and a progress ring, and switches
 * the image and the rings' visibility by a three-state status. The constructor inflates the
 * layout, reads one image resource id per state from XML attributes, styles both rings, then
 * applies the starting FORBIDDEN status. Callers change state through setCurrentStatus and feed a
 * fraction through setProgress. The rings are visible only in PROGRESS, and every status change
 * zeroes the progress ring.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.velreren.video.child.R.dimen as DimenResourceIds
import app.util6.DeviceUtils2
import com.velreren.video.child.imageloader.FrescoImageView
import org.teldetix.video.camera.CirclePercentView
import com.velreren.video.child.R
import com.velreren.video.child.R.styleable as StyleableAttrs

class CircleProgressContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * IDLE and FORBIDDEN differ only in which cover resource they load.
     */
    enum class Status{
        IDLE,
        PROGRESS,
        FORBIDDEN
    }

    private val coverView:FrescoImageView
    private val backgroundRing:CirclePercentView
    private val progressRing:CirclePercentView
    private val idleResId:Int
    private val progressResId:Int
    private val forbiddenResId:Int
    private var currentStatus:Status = Status.FORBIDDEN

    init {
        // The status is captured here and applied at the end of init, because setCurrentStatus
        // uses the views and resource ids, which must be assigned first.
        val status = currentStatus
        LayoutInflater.from(context).inflate(R.layout.circle_progress_container,this)
        coverView = findViewById(R.id.cover_view)
        backgroundRing = findViewById(R.id.background_ring)
        progressRing = findViewById(R.id.progress_ring)

        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleProgressContainer)
        // -1 marks an attribute that was not set; for that state setCurrentStatus leaves the
        // current cover image as it is.
        idleResId = typedArray.getResourceId(StyleableAttrs.CircleProgressContainer_idleRes,-1)
        progressResId = typedArray.getResourceId(StyleableAttrs.CircleProgressContainer_progressRes,-1)
        forbiddenResId = typedArray.getResourceId(StyleableAttrs.CircleProgressContainer_forbiddenRes,-1)
        typedArray.recycle()

        // Ring stroke width depends on the device type
        progressRing.setDrawMode(2)
        // Both rings use the large stroke dimension on large screens and the normal one elsewhere.
        progressRing.setStrokeAndColor(if (DeviceUtils2.isLargeScreen()) resources.getDimension(DimenResourceIds.ring_stroke_large) else resources.getDimension(DimenResourceIds.ring_stroke),Color.parseColor("#00d059"))
        // The background ring is set to 360, the value setProgress reaches for a fraction of 1, so
        // it draws a full circle.
        backgroundRing.setProgress(360F)
        backgroundRing.setStrokeAndColor(if (DeviceUtils2.isLargeScreen()) backgroundRing.resources.getDimension(DimenResourceIds.ring_stroke_large) else backgroundRing.resources.getDimension(DimenResourceIds.ring_stroke),Color.parseColor("#12000000"))
        backgroundRing.setDrawMode(2)
        
        setCurrentStatus(status)
    }

    private fun resetProgress(){
        progressRing.setProgress(0F)
    }

    fun setProgress(progress:Float){
        // Multiplies by 360, so 0.25 becomes 90. The value is not clamped.
        progressRing.setProgress(progress*360)
    }

    fun setCurrentStatus(status:Status){
        // The progress ring is zeroed even when the new status equals the current one.
        resetProgress()
        when(status){
            Status.IDLE ->{
                if (idleResId != -1){
                    coverView.loadImageResource(idleResId)
                }
                backgroundRing.visibility = View.GONE
                progressRing.visibility = View.GONE
            }
            Status.PROGRESS ->{
                if (progressResId != -1){
                    coverView.loadImageResource(progressResId)
                }
                backgroundRing.visibility = View.VISIBLE
                progressRing.visibility = View.VISIBLE
            }
            Status.FORBIDDEN ->{
                if (forbiddenResId != -1){
                    coverView.loadImageResource(forbiddenResId)
                }
                backgroundRing.visibility = View.GONE
                progressRing.visibility = View.GONE
            }
        }
        this.currentStatus = status
    }

    fun getCurrentStatus():Status{
        return currentStatus
    }
}
