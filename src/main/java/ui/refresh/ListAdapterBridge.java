/*
 * Contract through which list code asks its host for item ids, view types, item views, enabled
 * state, visible range, padding, footers and sections, and passes back touch events, long presses
 * and child drawing. Each value comes from the implementer.
 */
package ui.refresh;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

public interface ListAdapterBridge {
    int getSectionCount();

    SectionIndexer getSectionIndexer();

    ViewGroup.LayoutParams generateDefaultLayoutParams();

    int getFirstVisiblePosition();

    boolean isAdapterEmpty();

    long getItemId(int position);

    int getItemViewType(int position);

    int getLastVisiblePosition();

    int getListPaddingTop();

    View getFooterView(int index);

    boolean isScrollable();

    View getItemView(int position, View view);

    boolean isItemEnabled(int position);

    boolean onItemLongPress(View view, int position, long id);

    void onTouchEvent(MotionEvent event);

    int getListPaddingBottom();

    int getListPaddingRight();

    int getListPaddingLeft();

    boolean drawChild(Canvas canvas, View drawingView, long drawingTime);
}
