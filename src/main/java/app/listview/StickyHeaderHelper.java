/*
 * Keeps one list item's view pinned at the top of a list and draws it over the parent ViewGroup,
 * with a gradient shadow under it. onScroll and reset pick the item to pin through
 * findHeaderPosition, then pushHeaderUp rebuilds the view through the bridge when the pinned
 * position changes and shifts it up by offsetY as the next qualifying item's view reaches it. draw
 * clips, translates and paints it from that shared state. onTouchEvent routes presses that land on
 * the pinned view to that view, and hands the gesture back to the list once it moves past
 * touchSlop. init should run first, since it sets touchSlop and creates the shadow.
 */
package app.listview;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import ui.refresh.ItemInfo;
import ui.refresh.ListAdapterBridge;

public class StickyHeaderHelper
{
    /**
     * The view the header is drawn over; its size and padding bound the measured header and its
     * hit rectangle.
     */
    private final ViewGroup parent;
    /**
     * Supplies item views, positions, types and padding, and receives touches forwarded from the
     * header.
     */
    private final ListAdapterBridge listView;
    /**
     * Reused by isHitHeader; isTap later reads its left and top, so it holds the last rectangle
     * tested.
     */
    private final Rect hitRect = new Rect();
    /**
     * Where the press on the header began; the slop checks in isTap and onTouchEvent measure from
     * this point.
     */
    private final PointF downPoint = new PointF();
    /**
     * Created with the first header and dropped by clearHeader; once started it redraws the parent
     * on every frame for two seconds.
     */
    private ValueAnimator animator = null;
    /**
     * The pinned item, or null when nothing is pinned, in which case draw paints nothing.
     */
    private ItemInfo current;
    /**
     * The last cleared ItemInfo, whose view createHeader passes back to the bridge for reuse;
     * reset drops it.
     */
    private ItemInfo recycled;
    /**
     * Copy of the ACTION_DOWN that began a header press, replayed to the list when a drag takes
     * over.
     */
    private MotionEvent downEvent;
    private Drawable shadow;
    /**
     * Non-null while a gesture that began on the header is being routed to it.
     */
    private View pressedView;
    private long downTime;
    /**
     * Zero or negative: how far the header is drawn above its place because the next header
     * overlaps it.
     */
    private int offsetY;
    private int touchSlop;
    private int shadowHeight;
    /**
     * Space from the header's bottom to the next header's top, or Integer.MAX_VALUE when none was
     * found; draw uses it to cap the shadow.
     */
    private int nextHeaderGap;

    public StickyHeaderHelper(ViewGroup parent, ListAdapterBridge listView)
    {
        this.parent = parent;
        this.listView = listView;
    }

    /**
     * Ends a header press; the copied down event is recycled here because MotionEvent.obtain hands
     * out pooled events.
     */
    private void clearPressed()
    {
        this.pressedView = null;
        if (downEvent != null)
        {
            downEvent.recycle();
            downEvent = null;
        }
    }

    /**
     * Gets a view for position from the bridge, reusing the cleared ItemInfo and its view. It then
     * measures the view to the parent width less list padding and lays it out at the origin, and
     * draw later translates it into place. If the bridge returns null, current stays null and the
     * recycled info is dropped.
     */
    private void createHeader(int position)
    {
        ItemInfo info = recycled;
        recycled = null;
        if (info == null)
        {
            info = new ItemInfo();
        }

        View view = listView.getItemView(position, info.view);
        if (view == null) return;

        // A view without layout params gets the list's defaults, so the height can be read below.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null)
        {
            lp = listView.generateDefaultLayoutParams();
            view.setLayoutParams(lp);
        }

        // Mode and size are read straight from lp.height. An UNSPECIFIED mode becomes EXACTLY, and
        // the size is capped at the parent height less list padding, so the header never exceeds
        // the list's inner area.
        int hmode = View.MeasureSpec.getMode(lp.height);
        int hsize = View.MeasureSpec.getSize(lp.height);

        if (hmode == View.MeasureSpec.UNSPECIFIED)
        {
            hmode = View.MeasureSpec.EXACTLY;
        }

        int maxHeight = parent.getHeight() - listView.getListPaddingTop() - listView.getListPaddingBottom();
        if (hsize > maxHeight)
        {
            hsize = maxHeight;
        }

        int wspec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - listView.getListPaddingLeft()
                        - listView.getListPaddingRight(),
                View.MeasureSpec.EXACTLY);
        int hspec = View.MeasureSpec.makeMeasureSpec(hsize, hmode);
        view.measure(wspec, hspec);

        int l = 0;
        int t = 0;
        int r = view.getMeasuredWidth();
        int b = view.getMeasuredHeight();
        view.layout(l, t, r, b);

        // A fresh header starts unshifted; pushHeaderUp sets the real offset after this returns.
        offsetY = 0;

        info.view = view;
        info.position = position;
        info.id = listView.getItemId(position);
        current = info;

        // The animator's values are never read; each update only invalidates the parent.
        if (animator == null)
        {
            animator = new ValueAnimator();
            animator.setIntValues(0, 100);
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    parent.invalidate();
                }
            });
        }
    }

    /**
     * Replaces the pinned view when headerPosition changes, then looks for the next qualifying
     * item from headerPosition + 1 within the visible range. If that item's view top sits above
     * the header bottom, offsetY takes the negative gap so the header slides up with it. For
     * example, a header bottom at 48 with no padding and a next top at 30 gives a gap of -18, so
     * the header is drawn 18 px higher.
     */
    private void pushHeaderUp(int headerPosition, int firstPosition, int itemCount)
    {
        if (current != null && current.position != headerPosition)
        {
            clearHeader();
        }

        if (current == null)
        {
            createHeader(headerPosition);
        }

        int nextPosition = headerPosition + 1;
        // When headerPosition is the last section, offsetY and nextHeaderGap keep their previous
        // values.
        if (nextPosition < listView.getSectionCount())
        {
            // maxCount is the number of visible items after nextPosition; for example, first 10,
            // next 12 and 8 visible gives 6.
            int index = findNextHeaderIndex(nextPosition, listView.getLastVisiblePosition(),
                    itemCount - (nextPosition - firstPosition));
            if (index > -1)
            {
                // The view is looked up by its offset from the first visible position, so the next
                // header must be on screen.
                View view = listView.getFooterView(index - firstPosition);
                if (view != null)
                {
                    // The header is laid out at top 0, so the parent's top padding is added to
                    // place its bottom in parent coordinates.
                    int y = parent.getPaddingTop() + current.view.getBottom();
                    int gap = view.getTop() - y;
                    nextHeaderGap = gap;
                    if (gap >= 0)
                    {
                        offsetY = 0;
                    }
                    else
                    {
                        offsetY = gap;
                    }
                }
            }
            else
            {
                offsetY = 0;
                nextHeaderGap = Integer.MAX_VALUE;
            }
        }
    }

    /**
     * Finds the item to pin for firstPosition. With a section indexer, this is the start of
     * firstPosition's section if that item's type is enabled. Otherwise it is the nearest enabled
     * item at or before firstPosition. It returns -1 when there is none, or when firstPosition is
     * not below the section count.
     */
    private int findHeaderPosition(int firstPosition)
    {
        if (firstPosition >= listView.getSectionCount())
        {
            return -1;
        }

        if (listView.getSectionIndexer() != null)
        {
            SectionIndexer indexer = listView.getSectionIndexer();
            int sectionIndex = indexer.getSectionForPosition(firstPosition);
            int position = indexer.getPositionForSection(sectionIndex);
            int type = listView.getItemViewType(position);
            if (listView.isItemEnabled(type))
            {
                return position;
            }
        }

        for (int i = firstPosition; i >= 0; i--)
        {
            int type = listView.getItemViewType(i);
            if (listView.isItemEnabled(type))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Scans forward from start for the first enabled item, checking at most maxCount positions and
     * never going past the section count. It returns -1 when end is at or beyond that count or
     * when nothing matches. For example, with count 20, start 12 and maxCount 6 it scans 12 to 17;
     * with maxCount 10 it scans 12 to 19.
     */
    private int findNextHeaderIndex(int start, int end, int maxCount)
    {
        int count = listView.getSectionCount();
        if (end >= count)
        {
            return -1;
        }

        if (start + maxCount < count)
        {
            count = maxCount;
        }
        else
        {
            count = count - start;
        }

        for (int i = 0; i < count; i++)
        {
            int position = start + i;
            int type = listView.getItemViewType(position);
            if (listView.isItemEnabled(type))
            {
                return position;
            }
        }

        return -1;
    }

    /**
     * Builds the top-to-bottom gradient once and sizes it at 5 dp converted to pixels; disabling
     * drops it and zeroes the height, so draw adds no extra clip.
     */
    private void setShadow(boolean enable)
    {
        if (enable)
        {
            if (shadow == null)
            {
                int colors[] = new int[] { 0x27949494, 0x04949494, 0x00949494 };
                shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

                shadowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, parent.getResources().getDisplayMetrics());
            }
        }
        else
        {
            if (shadow != null)
            {
                shadow = null;
                shadowHeight = 0;
            }
        }
    }

    /**
     * Takes the header's layout rectangle, shifts it by offsetY and insets it by the parent's
     * horizontal padding. The bottom also gains the parent's top padding. The result stays in
     * hitRect for isTap.
     */
    private boolean isHitHeader(View view, float x, float y)
    {
        view.getHitRect(hitRect);
        hitRect.top += offsetY;
        hitRect.bottom += offsetY + parent.getPaddingTop();
        hitRect.left += parent.getPaddingLeft();
        hitRect.right -= parent.getPaddingRight();
        return hitRect.contains((int) x, (int) y);
    }

    /**
     * Bounds are inclusive on every side and are taken in the coordinates of the view's parent.
     */
    private boolean isInside(View targetView, float x, float y)
    {
        if (targetView == null) return false;
        int left = targetView.getLeft();
        int top = targetView.getTop();
        int right = (left + targetView.getWidth());
        int bottom = (top + targetView.getHeight());
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * Searches depth first for a clickable leaf under x, y, which are relative to view; nested
     * groups get the point shifted by the child's left and top. The first clickable leaf hit is
     * clicked and true is returned. A view that is not a group is clicked only when the point lies
     * inside its own bounds.
     */
    private boolean dispatchClick(View view, float x, float y)
    {
        if (view instanceof ViewGroup)
        {
            ViewGroup v = (ViewGroup) view;
            for (int i = 0; i < v.getChildCount(); i++)
            {
                View child = v.getChildAt(i);
                if (isInside(child, x, y))
                {
                    if (child instanceof ViewGroup)
                    {
                        if (dispatchClick(child, x - child.getLeft(), y - child.getTop()))
                        {
                            return true;
                        }
                    }
                    else
                    {
                        if (child.isClickable())
                        {
                            child.performClick();
                            return true;
                        }
                    }
                }
            }
        }
        else if (view != null && view.isClickable())
        {
            if (isInside(view, x, y))
            {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the pinned item's view, position and id to the bridge's long-press handler; returns
     * false when nothing is pinned.
     */
    private boolean performHeaderClick()
    {
        return current != null
                && listView.onItemLongPress(current.view, current.position, current.id);
    }

    /**
     * True only when the release comes within the tap timeout and within touch slop of the down
     * point, and dispatchClick then finds a clickable view. The point is made relative to hitRect
     * as last set by isHitHeader. Any exception is printed and counts as no tap.
     */
    private boolean isTap(MotionEvent ev)
    {
        try
        {
            if (current == null || current.view == null) return false;

            long now = SystemClock.uptimeMillis();
            long elapsed = now - downTime;
            if (elapsed < ViewConfiguration.getTapTimeout())
            {
                int x = (int) (ev.getX() - downPoint.x);
                int y = (int) (ev.getY() - downPoint.y);
                // For example, a move of 3 by 4 px is 5 px from the down point, which counts as a
                // tap if the scaled slop is at least 5.
                if (Math.sqrt(x * x + y * y) <= ViewConfiguration.get(parent.getContext()).getScaledTouchSlop())
                {
                    return dispatchClick(current.view, ev.getX() - hitRect.left, ev.getY() - hitRect.top);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Keeps the pinned ItemInfo as recycled so createHeader can reuse its view. It also cancels
     * and drops the animator, so the next header builds a new one.
     */
    public void clearHeader()
    {
        if (current != null)
        {
            recycled = current;
            current = null;

            if (animator != null)
            {
                animator.cancel();
                animator = null;
            }
        }
    }

    /**
     * Paints the header inside the list's padding. The clip spans the header's height plus as much
     * shadow as fits before the next header, so the part of a pushed header that moves above the
     * top padding is hidden.
     */
    public void draw(Canvas c)
    {
        if (current != null)
        {
            int x = listView.getListPaddingLeft();
            int y = listView.getListPaddingTop();
            View view = current.view;

            c.save();

            int bottom = view.getHeight();
            // For example, a 48 px header with a 13 px shadow and a 6 px gap is clipped 54 px
            // below the top padding.
            bottom += (shadow == null ? 0 : Math.min(shadowHeight, nextHeaderGap));
            c.clipRect(x, y, x + view.getWidth(), y + bottom);

            c.translate(x, y + offsetY);
            listView.drawChild(c, current.view, parent.getDrawingTime());

            // The shadow is skipped once the next header touches or overlaps the pinned one.
            if (shadow != null && nextHeaderGap > 0)
            {
                shadow.setBounds(current.view.getLeft(), current.view.getBottom(),
                        current.view.getRight(), current.view.getBottom() + shadowHeight);
                shadow.draw(c);
            }

            c.restore();
        }
    }

    /**
     * Returns true while a press that began on the header is active, so the caller should leave
     * those events alone. Events inside the header go to its view while the parent is kept from
     * intercepting, and a down or move there stops handling at that point. On release, the list
     * gets the event too and the tap or long-press path runs. A vertical move past touchSlop
     * cancels the header view and replays the saved down event and the current one to the list.
     */
    public boolean onTouchEvent(MotionEvent ev)
    {
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();

        // A new press is captured only when none is active and it lands on the pinned view.
        if (action == MotionEvent.ACTION_DOWN && pressedView == null)
        {
            if (current != null && isHitHeader(current.view, x, y))
            {
                pressedView = current.view;
                downPoint.x = x;
                downPoint.y = y;
                downTime = SystemClock.uptimeMillis();
                downEvent = MotionEvent.obtain(ev);
            }
        }

        View view = pressedView;
        if (view != null)
        {
            if (isHitHeader(view, x, y))
            {
                parent.requestDisallowInterceptTouchEvent(true);
                view.dispatchTouchEvent(ev);
                if (animator != null) animator.start();
                if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN)
                {
                    return true;
                }
            }

            // Reached for up and cancel, and for moves that have left the header.
            if (action == MotionEvent.ACTION_UP)
            {
                listView.onTouchEvent(ev);
                if (!isTap(ev)) performHeaderClick();
                clearPressed();
            }
            else if (action == MotionEvent.ACTION_CANCEL)
            {
                clearPressed();
            }
            else if (action == MotionEvent.ACTION_MOVE)
            {
                // Only vertical distance counts here; after the handoff pressedView is null, so
                // later events of the gesture return false.
                if (Math.abs(y - downPoint.y) > touchSlop)
                {
                    MotionEvent e = MotionEvent.obtain(ev);
                    e.setAction(MotionEvent.ACTION_CANCEL);
                    view.dispatchTouchEvent(e);
                    e.recycle();

                    listView.onTouchEvent(downEvent);
                    listView.onTouchEvent(ev);
                    clearPressed();
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Must run before touches arrive, because touchSlop stays zero until then.
     */
    public void init()
    {
        this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        setShadow(true);
    }

    public void invalidateHeader()
    {
        if (current != null)
        {
            current.view.invalidate();
        }
    }

    /**
     * Rebuilds the header when the parent's inner width no longer matches the header's laid-out
     * width.
     */
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if (current != null)
        {
            int width = r - l - parent.getPaddingLeft() - parent.getPaddingRight();
            if (width != current.view.getWidth())
            {
                reset();
            }
        }
    }

    /**
     * Acts only when the list reports itself scrollable and the adapter not empty; otherwise the
     * header is left as is.
     */
    public void onScroll(int firstVisibleItem, int visibleItemCount)
    {
        // If the first visible item is itself enabled, it is pinned only while the list's first
        // footer view sits away from the top padding. Otherwise the nearest earlier enabled item
        // is pinned. The header is cleared when neither applies.
        if (listView != null && listView.isScrollable() && !listView.isAdapterEmpty())
        {
            int type = listView.getItemViewType(firstVisibleItem);
            if (listView.isItemEnabled(type))
            {
                View view = listView.getFooterView(0);
                if (view != null && view.getTop() != listView.getListPaddingTop()) // 缺省状态headerView不显示
                {
                    pushHeaderUp(firstVisibleItem, firstVisibleItem, visibleItemCount);
                }
                else
                {
                    clearHeader();
                }
            }
            else
            {
                int position = findHeaderPosition(firstVisibleItem);
                if (position > -1)
                {
                    pushHeaderUp(position, firstVisibleItem, visibleItemCount);
                }
                else
                {
                    clearHeader();
                }
            }
        }
    }

    /**
     * Unlike invalidateHeader, this posts the redraw, so it can be called from a thread other than
     * the UI thread.
     */
    public void postInvalidateHeader()
    {
        if (current != null)
        {
            current.view.postInvalidate();
        }
    }

    /**
     * Drops both current and recycled so the next header is built from a fresh view, then pins
     * again from the first visible position. The visible count is inclusive, so positions 10 to 17
     * give 8.
     */
    public void reset()
    {
        clearHeader();
        recycled = null;

        if (listView.getSectionCount() > 0)
        {
            int firstPosition = listView.getFirstVisiblePosition();
            int headerPosition = findHeaderPosition(firstPosition);
            if (headerPosition != -1)
            {
                int itemCount = listView.getLastVisiblePosition() - firstPosition + 1;
                pushHeaderUp(headerPosition, firstPosition, itemCount);
            }
        }
    }
}
