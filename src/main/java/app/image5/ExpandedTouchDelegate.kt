/*
 * Enlarges the touch targets of chosen child views inside a ViewGroup by installing itself as that
 * group's TouchDelegate. Each registered view gets a TouchArea with extra padding, and views are
 * held only through weak references. On ACTION_DOWN every area's bounds are recomputed relative to
 * the group, and the first area containing the point becomes the active area for the gesture.
 * Later events of that gesture are moved to the view's centre if they stay within the slop-widened
 * bounds, or to a point outside the view if not, and then dispatched to that view.
 */
package app.image5

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * The base TouchDelegate gets an empty Rect, and onTouchEvent is overridden without calling super,
 * so hit testing relies only on this class's own areas.
 */
class ExpandedTouchDelegate(viewGroup: ViewGroup) : TouchDelegate(Rect(), viewGroup) {
    /**
     * Scaled touch slop from ViewConfiguration; it widens hitBounds and places out-of-area events
     * at minus twice its value.
     */
    private val touchSlop: Int
    private var touchAreas: ArrayList<TouchArea>? = null
    /**
     * Set on ACTION_DOWN and reused for the rest of the gesture; only ACTION_CANCEL clears it, so
     * the next ACTION_DOWN tests it first.
     */
    private var activeArea: TouchArea? = null
    private var parent: ViewGroup? = null
    /**
     * Reused buffer for the parent's window position, filled before each bounds refresh.
     */
    private var location = IntArray(2)
    /**
     * When false, onTouchEvent declines every event.
     */
    private var enabled = true

    // Returns the area that contains the point; refresh recomputes the bounds of each area first
    private fun findTouchedArea(x: Int, y: Int, refresh: Boolean): TouchArea? {
        // 优化: 优先使用处于激活状态的touchArea,无需遍历列表
        if (activeArea != null) {
            // This path tests viewBounds (padding, no slop) as they were at the last refresh;
            // nothing is recomputed here.
            if (activeArea!!.containsVisible(x, y)) {
                return activeArea
            }
        }
        if (touchAreas != null && !touchAreas!!.isEmpty()) {
            // Event coordinates are relative to the parent, so each area's window position is made
            // relative to the parent's window position.
            parent!!.getLocationInWindow(location)
            touchAreas?.forEach { touchArea ->
                if (refresh) {
                    touchArea.updateBounds(location, touchSlop)
                }
                // The test includes slop, and the first match in list order wins, so overlapping
                // areas go to the one added earliest.
                if (touchArea.containsPoint(x, y)) {
                    return touchArea
                }
            }
        }
        return null
    }

    // if containsTouchArea, just update extraPadding
    fun addTouchArea(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (touchAreas == null) {
            touchAreas = ArrayList()
        }
        // Removing before re-adding keeps one entry per view and moves it to the end of the list.
        var containsTouchArea = removeTouchArea(view)
        if (containsTouchArea != null) {
            // This indexed assignment is Rect.set(left, top, right, bottom), which overwrites the
            // old padding in place.
            containsTouchArea.extraPadding[left, top, right] = bottom
        } else {
            containsTouchArea = TouchArea(view, Rect(left, top, right, bottom))
        }
        touchAreas!!.add(containsTouchArea)
    }

    // Removes and returns the area of the view; areas whose view is gone are dropped on the way
    fun removeTouchArea(view: View): TouchArea? {
        var area: TouchArea?
        var count = if (touchAreas != null) touchAreas!!.size else 0
        var i = 0
        while (i < count) {
            area = if (touchAreas != null) touchAreas!![i] else null
            val areaView = area?.viewRef?.get()
            if (areaView == null) {
                if (touchAreas != null) {
                    touchAreas!!.removeAt(i)
                }
                // the next entry has moved to index i
                count--
                continue
            }
            // After the first match the method returns, so stale entries further down stay until a
            // later call.
            if (areaView == view) {
                if (touchAreas != null) {
                    val remove = touchAreas!!.removeAt(i)
                    return remove
                }
                return null
            }
            i++
        }
        return null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enabled) {
            return false
        }
        var touchArea: TouchArea? = null
        // Stays true unless a later event lies outside the slop-expanded hit bounds.
        var isVisibleAfterTransform = true
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only ACTION_DOWN refreshes bounds; the other actions reuse the active area as it
                // stands.
                touchArea = findTouchedArea(x, y, true)
                activeArea = touchArea
            }
            MotionEvent.ACTION_CANCEL -> {
                touchArea = activeArea
                // The cancel is still forwarded to the active view before the area is dropped.
                activeArea = null
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP -> {
                touchArea = activeArea
                if (touchArea != null) {
                    isVisibleAfterTransform = touchArea.containsPoint(x, y)
                }
            }
        }
        if (touchArea != null) {
            val view = touchArea.viewRef.get()
            if (view != null) {
                if (isVisibleAfterTransform) {
                    // The view sees the event inside itself whatever its real offset, e.g. a 40x40
                    // view gets (20, 20).
                    event.setLocation((view.width / 2).toFloat(), (view.height / 2).toFloat())
                } else {
                    // With slop 8 the event lands at (-16, -16), more than one slop outside the
                    // view's edge, so the view treats it as outside.
                    event.setLocation(-(touchSlop * 2).toFloat(), -(touchSlop * 2).toFloat())
                }
                // The event is changed in place; actions not handled above leave touchArea null
                // and return false.
                return view.dispatchTouchEvent(event)
            }
        }
        return false
    }

    /**
     * The weak reference keeps registered views from being held alive by the delegate.
     */
    inner class TouchArea constructor(view: View, appendRect: Rect) {
        val viewRef: WeakReference<View>
        val extraPadding: Rect
        private val viewBounds = Rect()
        private val hitBounds = Rect()
        private val locationOnScreen = IntArray(2)

        fun containsVisible(x: Int, y: Int): Boolean {
            val expandedView = viewRef.get()
            return expandedView != null && viewBounds.contains(x, y)
        }

        fun containsPoint(x: Int, y: Int): Boolean {
            val expandedView = viewRef.get()
            return expandedView != null && hitBounds.contains(x, y)
        }

        // translate and add padding
        fun updateBounds(rootLocation: IntArray, slop: Int) {
            val expandedView = viewRef.get()
            if (expandedView != null) {
                expandedView.getLocationInWindow(locationOnScreen)
                viewBounds[expandedView.left, expandedView.top, expandedView.right] = expandedView.bottom
                // Example: view at window (100, 200), parent at (0, 50), size 40x40 gives (100,
                // 150, 140, 190); padding 10 on each side gives (90, 140, 150, 200); slop 8 gives
                // hitBounds (82, 132, 158, 208).
                viewBounds.offsetTo(
                    locationOnScreen[0] - rootLocation[0],
                    locationOnScreen[1] - rootLocation[1]
                )
                viewBounds.left -= extraPadding.left
                viewBounds.right += extraPadding.right
                viewBounds.top -= extraPadding.top
                viewBounds.bottom += extraPadding.bottom
                hitBounds.set(viewBounds)
                // Negative insets grow the rectangle by slop on every side.
                hitBounds.inset(-slop, -slop)
            }
        }

        init {
            viewRef = WeakReference(view)
            this.extraPadding = appendRect
        }
    }

    init {
        touchSlop = ViewConfiguration.get(viewGroup.context).scaledTouchSlop
        this.parent = viewGroup
        // Installing in init means constructing the delegate is enough to activate it on the
        // group.
        viewGroup.touchDelegate = this
    }
}
