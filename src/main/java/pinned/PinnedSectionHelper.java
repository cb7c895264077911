package pinned;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import ptrapi.PinnedSectionView;

/**
 * Keeps the current section's item pinned at the top of a list: a separate copy of the section
 * item is measured and drawn over the list, pushed up by the next section item as it arrives, and
 * it takes touches (a tap on it is an item click; a drag hands the gesture back to the list).
 */
public class PinnedSectionHelper {

    /** The pinned copy and the item it stands for. */
    static class PinnedSection {
        View view;
        int position;
        long id;
    }

    private final View host;
    private final PinnedSectionView list;

    private PinnedSection pinnedSection;
    /** The last pinned copy, handed back to createPinnedView for reuse. */
    private PinnedSection recycleSection;
    /** How far the pinned copy is pushed up by the next section item (0 or less). */
    private int translateY;

    private final Rect touchRect = new Rect();
    private final PointF touchPoint = new PointF();
    private int touchSlop;
    private View touchTarget;
    private MotionEvent downEvent;

    public PinnedSectionHelper(View host, PinnedSectionView list) {
        this.host = host;
        this.list = list;
    }

    public void init() {
        touchSlop = ViewConfiguration.get(host.getContext()).getScaledTouchSlop();
    }

    /** Forgets the pinned copy, as when the adapter changes. */
    public void reset() {
        destroyPinnedShadow();
        recycleSection = null;
        clearTouchTarget();
    }

    /** Builds the pinned copy again for the current first visible item. */
    public void refreshPinnedView() {
        destroyPinnedShadow();
        if (!list.isPinnedEnabled() || list.isEmpty()) {
            return;
        }
        int firstVisiblePosition = list.getFirstVisiblePosition();
        if (firstVisiblePosition < 0) {
            return;
        }
        int sectionPosition = findCurrentSectionPosition(firstVisiblePosition);
        if (sectionPosition == -1) {
            return;
        }
        ensureShadowForPosition(sectionPosition, firstVisiblePosition,
                list.getLastVisiblePosition() - firstVisiblePosition + 1);
        host.invalidate();
    }

    public void onScroll(int firstVisibleItem, int visibleItemCount) {
        if (!list.isPinnedEnabled() || list.isEmpty() || visibleItemCount <= 0 || firstVisibleItem < 0) {
            destroyPinnedShadow();
            return;
        }
        if (list.isItemPinned(firstVisibleItem)) {
            // The section item itself is at the top: no copy is needed while it sits flush with the
            // list's top edge.
            View sectionView = list.getLayoutChildAt(0);
            if (sectionView != null && sectionView.getTop() == list.getListPaddingTop()) {
                destroyPinnedShadow();
            } else {
                ensureShadowForPosition(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }
        } else {
            int sectionPosition = findCurrentSectionPosition(firstVisibleItem);
            if (sectionPosition > -1) {
                ensureShadowForPosition(sectionPosition, firstVisibleItem, visibleItemCount);
            } else {
                destroyPinnedShadow();
            }
        }
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pinnedSection != null) {
            int parentWidth = r - l - list.getListPaddingLeft() - list.getListPaddingRight();
            if (parentWidth != pinnedSection.view.getWidth()) {
                refreshPinnedView();
            }
        }
    }

    public void onInvalidate() {
        if (pinnedSection != null) {
            pinnedSection.view.invalidate();
        }
    }

    public void onPostInvalidate() {
        if (pinnedSection != null) {
            pinnedSection.view.postInvalidate();
        }
    }

    public void draw(Canvas canvas) {
        if (pinnedSection == null) {
            return;
        }
        int left = list.getListPaddingLeft();
        int top = list.getListPaddingTop();
        View view = pinnedSection.view;
        canvas.save();
        canvas.clipRect(left, top, left + view.getWidth(), top + view.getHeight());
        canvas.translate(left, top + translateY);
        view.draw(canvas);
        canvas.restore();
    }

    /** True when the event went to the pinned copy and the list must not see it. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();

        if (action == MotionEvent.ACTION_DOWN && touchTarget == null && pinnedSection != null
                && isPinnedViewTouched(pinnedSection.view, x, y)) {
            touchTarget = pinnedSection.view;
            touchPoint.x = x;
            touchPoint.y = y;
            downEvent = MotionEvent.obtain(ev);
        }

        if (touchTarget == null) {
            return false;
        }
        if (isPinnedViewTouched(touchTarget, x, y)) {
            touchTarget.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP) {
            list.superDispatchTouchEvent(ev);
            performPinnedItemClick();
            clearTouchTarget();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearTouchTarget();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (Math.abs(y - touchPoint.y) > touchSlop) {
                // A drag: the pinned copy gives up the gesture and the list scrolls from the
                // original down event.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                touchTarget.dispatchTouchEvent(cancel);
                cancel.recycle();
                list.superDispatchTouchEvent(downEvent);
                list.superDispatchTouchEvent(ev);
                clearTouchTarget();
            }
        }
        return true;
    }

    private void createPinnedShadow(int position) {
        PinnedSection section = recycleSection;
        recycleSection = null;
        if (section == null) {
            section = new PinnedSection();
        }
        View pinnedView = list.createPinnedView(position, section.view);
        if (pinnedView == null) {
            return;
        }
        ViewGroup.LayoutParams params = pinnedView.getLayoutParams();
        if (params == null) {
            params = list.generateDefaultLayoutParams();
            pinnedView.setLayoutParams(params);
        }
        int maxHeight = host.getHeight() - list.getListPaddingTop() - list.getListPaddingBottom();
        int heightSpec;
        if (params.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(Math.min(params.height, Math.max(maxHeight, 0)),
                    View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(maxHeight, 0), View.MeasureSpec.AT_MOST);
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(host.getWidth() - list.getListPaddingLeft() - list.getListPaddingRight(), 0),
                View.MeasureSpec.EXACTLY);
        pinnedView.measure(widthSpec, heightSpec);
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        translateY = 0;

        section.view = pinnedView;
        section.position = position;
        section.id = list.getItemId(position);
        pinnedSection = section;
    }

    private void destroyPinnedShadow() {
        if (pinnedSection != null) {
            recycleSection = pinnedSection;
            pinnedSection = null;
        }
    }

    private void ensureShadowForPosition(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        if (visibleItemCount < 2) {
            destroyPinnedShadow();
            return;
        }
        if (pinnedSection != null && pinnedSection.position != sectionPosition) {
            destroyPinnedShadow();
        }
        if (pinnedSection == null) {
            createPinnedShadow(sectionPosition);
            if (pinnedSection == null) {
                return;
            }
        }

        // The next section item, once it reaches the pinned copy, pushes it up.
        int nextPosition = sectionPosition + 1;
        translateY = 0;
        if (nextPosition < list.getItemCount()) {
            int nextSectionPosition = findFirstVisibleSectionPosition(nextPosition,
                    visibleItemCount - (nextPosition - firstVisibleItem));
            if (nextSectionPosition > -1) {
                View nextSectionView = list.getLayoutChildAt(nextSectionPosition - firstVisibleItem);
                if (nextSectionView != null) {
                    int bottom = pinnedSection.view.getBottom() + list.getListPaddingTop();
                    int distanceY = nextSectionView.getTop() - bottom;
                    if (distanceY < 0) {
                        translateY = distanceY;
                    }
                }
            }
        }
    }

    private int findFirstVisibleSectionPosition(int firstVisibleItem, int visibleItemCount) {
        int count = list.getItemCount();
        for (int childIndex = 0; childIndex < visibleItemCount; childIndex++) {
            int position = firstVisibleItem + childIndex;
            if (position >= count) {
                break;
            }
            if (list.isItemPinned(position)) {
                return position;
            }
        }
        return -1;
    }

    private int findCurrentSectionPosition(int fromPosition) {
        SectionIndexer indexer = list.getSectionIndexer();
        if (indexer != null) {
            // A section index answers directly; its section item is checked like any other.
            int sectionPosition = indexer.getPositionForSection(indexer.getSectionForPosition(fromPosition));
            if (sectionPosition >= 0 && sectionPosition < list.getItemCount() && list.isItemPinned(sectionPosition)) {
                return sectionPosition;
            }
        }
        for (int position = Math.min(fromPosition, list.getItemCount() - 1); position >= 0; position--) {
            if (list.isItemPinned(position)) {
                return position;
            }
        }
        return -1;
    }

    private boolean isPinnedViewTouched(View view, float x, float y) {
        view.getHitRect(touchRect);
        // The pinned copy is drawn shifted by the list's paddings and by its push-up offset.
        touchRect.top += translateY + list.getListPaddingTop();
        touchRect.bottom += translateY + list.getListPaddingTop();
        touchRect.left += list.getListPaddingLeft();
        touchRect.right += list.getListPaddingLeft();
        return touchRect.contains((int) x, (int) y);
    }

    private boolean performPinnedItemClick() {
        if (pinnedSection == null) {
            return false;
        }
        return list.performItemClick(pinnedSection.view, pinnedSection.position, pinnedSection.id);
    }

    private void clearTouchTarget() {
        touchTarget = null;
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }
}
