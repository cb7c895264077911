/*
 * An image view on a drawee base that sizes itself by an aspect ratio, scales the image by a
 * chosen mode, shapes its corners through a round-corner helper and draws overlays on top of the
 * image. The constructor reads XML attributes, then applies the aspect ratio, scale type and
 * corner shape before the base init runs. Touches go first to a gesture listener that asks the
 * overlay manager whether to take them. On API 29 and up, with the registry flag on, overlays are
 * recorded into a RenderNode on an IO coroutine and replayed in onDraw. Otherwise, or after any
 * render-node failure, they are drawn straight onto the canvas.
 */
package com.velreren.qyui.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Picture
import android.graphics.Rect
import android.graphics.RenderNode
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.StateSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import attributes.Callback2
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.image.ImageInfo
import com.velreren.qyui.widget.QYCBaseDraweeView
import dispatch.TokenSource
import drawing.CanvasDrawable
import helper.ReflectionUtils
import app.image5.RoundCornerHelper
import helper.ViewScopes
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.overlay.OverlayManager
import shape.CornerShape
import shape.DrawableCallback
import shape.ShapeParams
import shape.ShapeRadius
import ui2.ThemeLight

/**
 * QYControlImageView
 *
 *  default AR ---> 3*4
 *
 *  default scaleMode ---> FIT_CENTER
 */

class QYControlImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QYCBaseDraweeView(context, attrs, defStyleAttr), LifecycleEventObserver, TokenSource {
    companion object {
        /**
         * Lives in the companion, so one single-thread executor is shared by every instance.
         */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        /**
         * Read once, when the class is first loaded, from the component registry.
         */
        private val renderNodeEnabled = ComponentRegistry.getInstance().isSecondaryEnabled
    }

    /**
     * Created lazily by getRenderNode, and only on API 29 and up; holds the recorded overlay
     * drawing that onDraw replays.
     */
    private var renderNode: RenderNode? = null

    /**
     * When true, attaching registers this view as a lifecycle observer; it starts false.
     */
    private var lifecycleAware = false;
    /**
     * Created in applyAttributes and passed on every setImageURI(uri, callerContext), so image
     * callbacks go through the weak wrapper.
     */
    private var controllerListener:WeakControllerListener? = null
    /**
     * Started on ON_RESUME and stopped on any other lifecycle event; held weakly so the view does
     * not keep the animatable alive.
     */
    private var animatableRef:WeakReference<Animatable>? = null
    private var gestureHelper: RoundCornerHelper? =null
    private var touchHandler: OverlayManager? =null

    /**
     * Built during property initialisation; it creates a GestureDetector on the view's context.
     */
    private val touchListener = TouchGestureListener(context,this)

    /**
     * Used only when aspectRatioText is empty; the default 2 maps to 0.75f in aspectRatioFor.
     */
    private var aspectRatioMode = 2//0:1:1, 1:2:1, 2:3:4, 3:4:3, 4:9:16, 5:16:9, 6:5:4
    /**
     * Takes priority over aspectRatioMode in applyAttributes; "3:4" gives 1f*3/4 = 0.75f.
     */
    private var aspectRatioText = "3:4"

    /**
     * Default 2 selects FitScaleType through scaleTypeFor.
     */
    private var scaleTypeMode = 2 //0:FitXY, 1:CenterCrop, 2:FitCenter

    /**
     * Chooses the corner shape in applyAnimation; the default 1 rounds all four corners by the
     * theme dimension.
     */
    private var animationMode = 1
    /**
     * Matched against drawableState in drawableStateChanged; pressedAlpha 1F leaves the pressed
     * look unchanged.
     */
    private var pressedState = intArrayOf(android.R.attr.state_pressed)
    private var pressedAlpha = 1F

    /**
     * savedAlpha holds the alpha from before the press, and pressedApplied makes sure it is
     * captured only once per press.
     */
    private var savedAlpha=1F
    private var pressedApplied = false

    /**
     * The latest recording coroutine; it is cancelled before each new recording and on detach.
     */
    private var renderJob: Job? =null

    /**
     * Attributes are read before they are applied, so XML values replace the defaults. Properties
     * declared below this block are assigned only after it ends, because Kotlin runs initialisers
     * in declaration order.
     */
    init {
        readAttributes(context, attrs)
        applyAttributes()
        super.init(context,attrs)
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    /**
     * Gates the timing logs in onDraw and getRenderNode.
     */
    private val initialized = true
    /**
     * Per-instance switch for the RenderNode drawing path, read from the registry.
     */
    private var useRenderNode = ComponentRegistry.getInstance().isEnabled

    /**
     * Set after the first creation attempt even if it threw, so creation is tried only once and a
     * failed attempt leaves getRenderNode returning null.
     */
    private val renderNodeInitialized = AtomicBoolean(false)

    /**
     * Only ever moves from false to true; once set, onDraw and updateRenderNodeSize keep to direct
     * canvas drawing.
     */
    private var renderNodeFailed = AtomicBoolean(false)

    /**
     * Fits the child inside the parent by the smaller ratio and centres it. A 600x400 child in a
     * 300x400 parent scales by min(0.5, 1) = 0.5 to 300x200, with dy = 0.5*(400-200) = 100, so it
     * moves to (0, 100). The focus point is ignored.
     */
    class FitScaleType private constructor() : ScalingUtils.ScaleType {
        override fun getTransform(outTransform: Matrix, parentRect: Rect, childWidth: Int, childHeight: Int, focusX: Float, focusY: Float): Matrix {
            val scaleX = parentRect.width() / childWidth.toFloat()
            val scaleY = parentRect.height() / childHeight.toFloat()
            val scale = scaleX.coerceAtMost(scaleY)
            var dx = parentRect.left + 0.5f * (parentRect.width() - childWidth * scale)
            var dy = parentRect.top + 0.5f * (parentRect.height() - childHeight * scale)
            outTransform.setScale(scale, scale)
            // Adding 0.5f and truncating rounds the offset to a whole pixel, so the image sits on
            // pixel boundaries.
            outTransform.postTranslate((dx + 0.5f).toInt().toFloat(), (dy + 0.5f).toInt().toFloat())
            return outTransform
        }
        companion object {
            private val INSTANCE = FitScaleType()

            /**
             * Stateless, so one shared instance serves every view.
             */
            fun getInstance(): ScalingUtils.ScaleType {
                return INSTANCE
            }
        }
    }

    /**
     * Covers the parent by the larger ratio and centres the overflow. A 600x400 child in a 300x400
     * parent keeps scale max(0.5, 1) = 1, dx = 0.5*(300-600) = -150, and -150 + 0.5 = -149.5
     * truncates toward zero to -149.
     */
    class CropScaleType private constructor() : ScalingUtils.ScaleType {

        override fun getTransform(outTransform: Matrix, parentRect: Rect, childWidth: Int, childHeight: Int, focusX: Float, focusY: Float): Matrix {
            val scaleX = parentRect.width() / childWidth.toFloat()
            val scaleY = parentRect.height() / childHeight.toFloat()
            val scale = scaleX.coerceAtLeast(scaleY)
            var dx = parentRect.left + 0.5f * (parentRect.width() - childWidth * scale)
            var dy = parentRect.top + 0.5f * (parentRect.height() - childHeight * scale)
            outTransform.setScale(scale, scale)
            outTransform.postTranslate((dx + 0.5f).toInt().toFloat(), (dy + 0.5f).toInt().toFloat())
            return outTransform
        }
        companion object {
            private val INSTANCE = CropScaleType()

            fun getInstance(): ScalingUtils.ScaleType {
                return INSTANCE
            }
        }
    }

    private fun getGestureHelper():RoundCornerHelper?{
        if (gestureHelper ==null){
            gestureHelper = RoundCornerHelper()
        }
        return gestureHelper
    }

    /**
     * Locks on the view, like the render-node methods, so the IO recording coroutine and the main
     * thread create only one OverlayManager.
     */
    @Synchronized
    private fun getTouchHandler(): OverlayManager? {
        if(touchHandler == null) {
            touchHandler = OverlayManager(this)
        }
        return touchHandler
    }

    /**
     * Callbacks reach a delegate only while its weak reference still holds one.
     */
    private fun createListener():WeakControllerListener{
        return WeakControllerListener()
    }

    /**
     * Runs from init before the base init, so the hierarchy may not exist yet; hence the guard
     * before the scale type is set.
     */
    private fun applyAttributes() {
        if(controllerListener == null) {
            controllerListener = createListener()
        }
        if (aspectRatioText.length>0) {
            // Both sides of the colon are parsed as Int; "16:9" gives 1f*16/9 = 1.7777778f.
            val it = aspectRatioText.split(":")
            setAspectRatio(1f*it[0].toInt()/it[1].toInt())
        }else{
            setAspectRatio(aspectRatioFor(aspectRatioMode))
        }
        if(hasHierarchy() && getHierarchy()!=null) {
            getHierarchy().actualImageScaleType = scaleTypeFor(scaleTypeMode)
        }

        applyAnimation(animationMode)
    }


    /***
     * 0: 1:1, 1: 2:1, 2: 3:4, 3: 4:3, 4: 9:16, 5: 16:9, 6: 5:4
     */
    private fun aspectRatioFor(field:Int):Float{
        // Each value is width divided by height, e.g. 3:4 becomes 0.75f; unknown codes fall back
        // to 3:4.
        return when (field) {
            0 -> 1f
            1 -> 2f
            2 -> 0.75f
            3 -> 1.3333334f
            4 -> 0.5625f
            5 -> 1.7777778f
            6 -> 1.25f
            else -> 0.75f
        }
    }

    /***
     * 0: FIT_XY, 1: CROP, 2: FIT
     */
    private fun scaleTypeFor(field:Int):ScalingUtils.ScaleType{
        // Code 0 uses the library's FIT_XY; 1 and 2 use the pixel-rounding types above, and any
        // other code falls back to FitScaleType.
        return when (field) {
            0 -> ScalingUtils.ScaleType.FIT_XY
            1 -> CropScaleType .getInstance()
            2 -> FitScaleType.getInstance()
            else -> FitScaleType.getInstance()
        }
    }

    /**
     * Without attrs the field defaults stay; the typed array is recycled in finally even if a read
     * throws.
     */
    private fun readAttributes(context:Context,attrs: AttributeSet?){
        if (attrs!=null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.QYControlImageView
            )
            try{
                aspectRatioMode = typedArray.getInt(R.styleable.QYControlImageView_field_aspectRatio, 2)
                // A missing string becomes "", which makes applyAttributes use aspectRatioMode
                // instead.
                aspectRatioText = typedArray.getString(R.styleable.QYControlImageView_field_aspectTips)?:""
                scaleTypeMode = typedArray.getInt(R.styleable.QYControlImageView_field_scale, 2)
                animationMode = typedArray.getInt(R.styleable.QYControlImageView_field_animation, 1)
            }finally {
                typedArray.recycle()
            }
        }
    }

    /**
     * Clears the ratio text so the numeric mode stays the source of truth; passing the current
     * mode changes nothing.
     */
    fun setAspectRatioMode(field:Int){
        if(aspectRatioMode != field){
            aspectRatioMode = field
            aspectRatioText = ""//清空输入
            setAspectRatio(aspectRatioFor(field))
        }
    }

    /**
     * Without a hierarchy the mode is only stored; the same mode again is ignored.
     */
    fun setScaleTypeMode(field:Int) {
        if(scaleTypeMode != field){
            scaleTypeMode = field
            if(hasHierarchy() && getHierarchy()!=null) {
                getHierarchy().actualImageScaleType = scaleTypeFor(field)
            }
        }
    }

    /**
     * Applies the corner shape for the given mode to the round corner helper.
     */
    private fun applyAnimation(field:Int){
        // Binds the helper every time, and creates it first if needed.
        getGestureHelper()?.bindView(this)
        // Code 100 rounds only the bottom corners, 101 only the top, 0 to 2 all four corners; any
        // other code sets no shape.
        if (field == 100) {
            var param = ShapeParams(
                if(field != 0)
                    ThemeLight.getDimenF()
                else
                    0f)
            getGestureHelper()?.apply {
                setShape(
                    DrawableCallback.Builder()
                        .setBottomLeftCorner(CornerShape())
                        .setBottomLeftCornerSize(param)
                        .setBottomRightCorner(CornerShape())
                        .setBottomRightCornerSize(param)
                        .build()
                )
            }

        } else if(field == 101){
            var param = ShapeParams(
                if(field != 0)
                    ThemeLight.getDimenF()
                else
                    0f)
            getGestureHelper()?.apply {
                setShape(
                    DrawableCallback.Builder()
                        .setTopLeftCorner(CornerShape())
                        .setTopLeftCornerSize(param)
                        .setTopRightCorner(CornerShape())
                        .setTopRightCornerSize(param)
                        .build()
                )
            }
        }else if(1 == field || 0 == field){
            // Code 0 builds all four corners with size 0f, while code 1 uses the theme dimension.
            var param = ShapeParams(
                if(field != 0)
                ThemeLight.getDimenF()
            else
                0f)
            getGestureHelper()?.apply {
               setShape(
                    DrawableCallback.Builder()
                        .setTopLeftCorner(CornerShape())
                        .setTopLeftCornerSize(param)
                        .setTopRightCorner(CornerShape())
                        .setTopRightCornerSize(param)
                        .setBottomLeftCorner(CornerShape())
                        .setBottomLeftCornerSize(param)
                        .setBottomRightCorner(CornerShape())
                        .setBottomRightCornerSize(param)
                        .build()
                )
            }
        }else if(2 == field){
            // aspectRatioMode 0 is 1:1 here, and each corner gets ShapeRadius(0.5f) instead of the
            // theme dimension. This check reads the mode at the time of the call, and
            // setAspectRatioMode does not call applyAnimation again.
            if (aspectRatioMode == 0) {
                var radius = ShapeRadius(0.5f)
                getGestureHelper()?.apply {
                    setShape(
                        DrawableCallback.Builder()
                            .setTopLeftCorner(CornerShape())
                            .setTopLeftCornerSize(radius)
                            .setTopRightCorner(CornerShape())
                            .setTopRightCornerSize(radius)
                            .setBottomLeftCorner(CornerShape())
                            .setBottomLeftCornerSize(radius)
                            .setBottomRightCorner(CornerShape())
                            .setBottomRightCornerSize(radius)
                            .build()
                    )
                }
            }else {
                var param = ShapeParams(
                    if (field != 0)
                        ThemeLight.getDimenF()
                    else
                        0f
                )
                getGestureHelper()?.apply {
                    setShape(
                        DrawableCallback.Builder()
                            .setTopLeftCorner(CornerShape())
                            .setTopLeftCornerSize(param)
                            .setTopRightCorner(CornerShape())
                            .setTopRightCornerSize(param)
                            .setBottomLeftCorner(CornerShape())
                            .setBottomLeftCornerSize(param)
                            .setBottomRightCorner(CornerShape())
                            .setBottomRightCornerSize(param)
                            .build()
                    )
                }
            }
        }
    }
    /**
     * onTouch passes an event to the GestureDetector only when the overlay manager accepts it with
     * the flag true; otherwise it returns false, so onTouchEvent falls back to the base class.
     */
    class TouchGestureListener (private val context: Context,private val parenView: QYControlImageView):
        View.OnTouchListener, GestureDetector.OnGestureListener{
        /**
         * Built with this listener, so detector callbacks come back into the methods below.
         */
        private val gestureDetector = GestureDetector(context,this)
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event != null && parenView.getTouchHandler()?.dispatchTouch(event,true) == true) {
                return (gestureDetector.onTouchEvent(event))
            }
           return false
        }
        override fun onDown(e: MotionEvent?): Boolean {
            e?.let {
                if (parenView.getTouchHandler()?.dispatchTouch(it,true) == true) {
                    return true
                }
            }
            return false
        }

        override fun onShowPress(e: MotionEvent?) {
        }

        /**
         * Asks the manager without the second argument, unlike onTouch and onDown.
         */
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            e?.let {
                if (parenView.getTouchHandler()?.dispatchTouch(it) == true) {
                    return true
                }
            }
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent?) {
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

    }

    /**
     * Forwards every Fresco controller callback to a weakly held delegate and keeps the last final
     * ImageInfo, also weakly.
     */
    class WeakControllerListener:ControllerListener<ImageInfo>{
        private var delegate:WeakReference<ControllerListener<ImageInfo>>? = null

        private var lastImageInfo:WeakReference<ImageInfo>? = null

        override fun onSubmit(id: String, callerContext: Any?) {
            delegate?.get()?.onSubmit(id,callerContext)
        }

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            lastImageInfo = WeakReference(imageInfo)
            delegate?.get()?.onFinalImageSet(id,imageInfo,animatable)
        }

        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            delegate?.get()?.onIntermediateImageSet(id,imageInfo)
        }

        override fun onFailure(id: String?, throwable: Throwable?) {
            delegate?.get()?.onFailure(id,throwable)
        }

        override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
            delegate?.get()?.onIntermediateImageFailed(id,throwable)
        }

        override fun onRelease(id: String?) {
            delegate?.get()?.onRelease(id)
        }
    }

    /**
     * ON_RESUME starts the animatable and every other event stops it; ON_DESTROY also removes the
     * observer.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        animatableRef?.get()?.let {
            if (event == Lifecycle.Event.ON_RESUME) {
                it.start()
            } else {
                it.stop()
            }
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            //生命周期结束解注册
            source.lifecycle.removeObserver(this)
        }
    }

    /**
     * With alpha 0.8, pressing saves 0.8 and sets pressedAlpha; releasing restores 0.8. Repeated
     * pressed states don't overwrite the saved value, because pressedApplied is already set.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val widgetStates = drawableState
        if(StateSet.stateSetMatches(pressedState,widgetStates)){
            if(!pressedApplied){
                savedAlpha = alpha
                pressedApplied = true
            }
            alpha = pressedAlpha
        }else if(pressedApplied){
            pressedApplied = false
            alpha = savedAlpha
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers only when lifecycleAware is set and the context itself is a LifecycleOwner.
        if (lifecycleAware && context is LifecycleOwner) {
            //支持生命周期[暂时不开启了]
            val owner = context as LifecycleOwner
            owner.lifecycle.addObserver(this)
        }

        getGestureHelper()?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the observer whatever lifecycleAware is; androidx Lifecycle ignores removing an
        // observer that was never added.
        if(context is LifecycleOwner) {
            //生命周期结束解注册
            val owner = context as LifecycleOwner
            owner.lifecycle.removeObserver(this)
        }
        getGestureHelper()?.detachView(this)

        // Cancels recording and drops the display list before the overlay manager is released.
        // getTouchHandler creates a manager if none exists, just to release it.
        releaseRenderResources()
        getTouchHandler()?.release()
    }

    override fun setImageURI(uri: Uri?, callerContext: Any?){
        // Routes the load through controllerListener, so results reach the weak wrapper.
        setImageURI(uri,callerContext,controllerListener)
    }

    override fun onCallbackChanged(callback: Callback2?) {

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val result = touchListener.onTouch(this,event)
        // A true result from the listener consumes the event; otherwise the base class handles it.
        return if (result) result else super.onTouchEvent(event)
    }

    override fun postInvalidate() {
        super.postInvalidate()
        // Also re-records the render node at the current size; getRenderNode locks on the view, so
        // this may run off the main thread.
        updateRenderNodeSize(width, height)
    }

    override fun setScaleType(scaleType: ImageView.ScaleType) {
        val mode = scaleTypeToCode(scaleType)
        // MATRIX maps to null and is ignored.
        mode?.let { setScaleTypeMode(it) }
    }

    /**
     * CENTER_CROP and FIT_XY map to codes 1 and 0. The other codes are outside the 0 to 2 range
     * that scaleTypeFor knows, so they end in FitScaleType, and MATRIX is ignored.
     */
    private fun scaleTypeToCode(type:ImageView.ScaleType):Int?{
        return when (type) {
            ImageView.ScaleType.CENTER -> 14
            ImageView.ScaleType.CENTER_CROP -> 1
            ImageView.ScaleType.CENTER_INSIDE -> 16
            ImageView.ScaleType.FIT_CENTER -> 12
            ImageView.ScaleType.FIT_END -> 13
            ImageView.ScaleType.FIT_START -> 11
            ImageView.ScaleType.FIT_XY -> 0
            ImageView.ScaleType.MATRIX -> null
        }
    }

    /**
     * Does not reset renderNodeInitialized, so the same node is reused later; with its display
     * list gone, the next onDraw schedules a new recording.
     */
    @Synchronized
    private fun releaseRenderResources() {
        if (useRenderNode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            renderJob?.cancel()
            renderNode?.discardDisplayList()
        }
    }

    // Lets the parent's mark children draw onto this view's canvas.
    private fun drawMarkDrawableList(canvas: Canvas) {
        // An exception from any child stops the loop but is swallowed, so drawing goes on.
        try {
            if (parent != null && parent is ViewGroup) {
                val group = parent as ViewGroup
                val childCount = group.childCount
                for (i in 0 until childCount) {
                    val childAt = group.getChildAt(i)
                    if (childAt is CanvasDrawable) {
                        childAt.drawMark(canvas)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Draw order is parent marks, then the overlay manager, then the corner helper, so each later
     * layer sits on top. The recording coroutine uses it to fill the Picture.
     */
    @Synchronized
    private fun drawOverlays(canvas: Canvas) {
        try {
            drawMarkDrawableList(canvas)
            getTouchHandler()?.draw(canvas)
            getGestureHelper()?.draw(canvas)
        } catch (t: Throwable) {
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The image is drawn first, so every overlay path draws above it.
        super.onDraw(canvas)
        if (useRenderNode
            && !renderNodeFailed.get()
            && canvas.isHardwareAccelerated
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val rn = getRenderNode()
            if (rn != null) {
                // Without a display list, a recording is scheduled and this frame falls through to
                // direct drawing.
                if (!rn.hasDisplayList()) {
                    updateRenderNode(canvas.width, canvas.height)
                } else {
                    try {
                        val start = SystemClock.elapsedRealtimeNanos()
                        rn.setPosition(0, 0, canvas.width, canvas.height)
                        canvas.drawRenderNode(rn)
                        if (initialized) {
                            val cost = SystemClock.elapsedRealtimeNanos() - start
                            Log.d("QYControlImageView", "drawRenderNode time(ns):$cost")
                        }
                        // Returning here skips direct drawing, since the replayed node already
                        // holds the overlays.
                        return
                    } catch (t: Throwable) {
                        // After this, every later frame uses the direct path below.
                        renderNodeFailed.compareAndSet(false, true)
                    }
                }
            }
        }

        // Same layers and order as drawOverlays, drawn straight onto the canvas.
        synchronized(this) {
            try {
                drawMarkDrawableList(canvas)
                getTouchHandler()?.draw(canvas)
                getGestureHelper()?.draw(canvas)
            } catch (t: Throwable) {

            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Re-records at the new size, then lets the corner helper adjust its layout.
        updateRenderNodeSize(w, h)
        getGestureHelper()?.onLayout(w,h,oldw,oldh)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        // MATCH_PARENT and WRAP_CONTENT are negative, so only an exact pixel width is positive.
        val parentWidth = params?.width ?: 0
        if (parentWidth > 0){
            setAspectRatioMode(aspectRatioMode)
        }
    }

    private fun updateRenderNodeSize(w: Int, h: Int) {
        if (useRenderNode && !renderNodeFailed.get() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val rn = getRenderNode()
            if (rn != null) {
                // The node's bounds are set before recording, so replay matches the new size.
                rn.setPosition(0, 0, w, h)
                updateRenderNode(w,h)
            }
        }
    }

    private fun updateRenderNode(w:Int,h:Int):Boolean{
        renderJob?.cancel()
        // LAZY start means renderJob points to the new job before its body can run, so a later
        // call always cancels the right job.
        renderJob = ViewScopes.getScope().launch(
            context = Dispatchers.IO,
            start = CoroutineStart.LAZY
        ) {
            // If the view is detached, nothing is recorded and no invalidate is posted.
            if (isAttachedToWindow) {
                try {
                    val rn = getRenderNode()
                    if (rn != null) {
                        // Overlays are first recorded into a Picture of w by h, then replayed into
                        // the node by recordPicture.
                        val arr = Picture().also { p ->
                            try {
                                val cp = p.beginRecording(w, h)
                                drawOverlays(cp)
                            } finally {
                                p.endRecording()
                            }
                        }
                        recordPicture(rn, arr)
                    }
                } catch (t: Throwable) {
                    renderNodeFailed.compareAndSet(false, true)
                } finally {
                    // Runs even after a failure, so the next onDraw either replays the new list or
                    // takes the direct path.
                    withContext(Dispatchers.Main) {
                        invalidate()
                    }
                }
            }
        }
        renderJob?.start()
        return true
    }

    /**
     * Returns null below API 29. The first call creates the node through reflection on its String
     * constructor, named by hashCode. If that gives null, it tries the static create(String,
     * AnimationHost) method. Later calls return the stored node, which may be null.
     */
    @Synchronized
    private fun getRenderNode(): RenderNode? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null
        }
        if (!renderNodeInitialized.get()) {
            try {
                val t0 = SystemClock.elapsedRealtimeNanos()
                if(null!=renderNode){
                    renderNode = null
                }

                val rnClass = RenderNode::class.java
                val ctor = rnClass.getDeclaredConstructor(String::class.java)
                var rn: RenderNode? = ctor?.newInstance(hashCode().toString())
                if (rn == null) {
                    val hostClass = Class.forName("android.graphics.RenderNode\$AnimationHost")
                    val m = ReflectionUtils.findMethod(rnClass, "create", String::class.java, hostClass)
                    m?.isAccessible = true
                    rn = m?.invoke(null, hashCode().toString(), null) as RenderNode?
                }
                renderNode = rn
                if (initialized) {
                    val cost = SystemClock.elapsedRealtimeNanos() - t0
                    Log.d("QYControlImageView", "init RenderNode time(ns):$cost")
                }
            } catch (t: Throwable) {

            }
            renderNodeInitialized.compareAndSet(false, true)
        }
        return renderNode
    }

    @Synchronized
    private fun recordPicture(rn: RenderNode, p: Picture) {

        // A detached view records nothing, so a late coroutine cannot fill a node that was just
        // discarded.
        if (!isAttachedToWindow) {
            Log.d("TestTest","!isAttachedToWindow ignore")
            return
        }

        try {
            val cp = rn.beginRecording()
            cp?.let { p.draw(it) }
        } finally {
            // endRecording runs in finally, so the node is never left in a recording state.
            rn.endRecording()
        }
    }


}
