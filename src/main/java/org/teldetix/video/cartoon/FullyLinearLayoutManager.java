package org.teldetix.video.cartoon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {
  private int[] childSize = new int[2];
  private int measuredWidth;
  private int measuredHeight;

  public FullyLinearLayoutManager(Context context) {
    super(context);
  }

  @Override
  public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    int width = 0;
    int height = 0;
    // The view at position 0 is fetched once here only to size the whole list; with no items the
    // default measurement is used instead.
    if (getItemCount() == 0) {
      super.onMeasure(recycler, state, widthSpec, heightSpec);
      return;
    }
    View view = recycler.getViewForPosition(0);
    for (int i = 0; i < getItemCount(); ++i) {
      measureItem(recycler, i,
          View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
          childSize);

      // Horizontal lists sum widths and take height from the first item; vertical lists sum
      // heights and take width from the first item.
      if (getOrientation() == HORIZONTAL) {
        width = width + childSize[0];
        if (i == 0) {
          height = childSize[1];
        }
      } else {
        height = height + childSize[1];
        if (i == 0) {
          width = childSize[0];
        }
      }
    }
    if (view != null) {
      measureChild(view, widthSpec, heightSpec);
      // Width always comes from the parent spec, while height is the summed content height, so a
      // horizontal layout still reports only its first item's height.
      measuredWidth = View.MeasureSpec.getSize(widthSpec);
      measuredHeight = height;
      setMeasuredDimension(measuredWidth, measuredHeight);
    }
  }

  /**
   * Every position is measured with its own item's view, so each item reports its own size,
   * margins included.
   */
  private void measureItem(RecyclerView.Recycler mRecycler, int position, int widthSpec, int getmDisplayedWidth, int[] measuredDimension) {
    try {
      // every item is measured with the view of its own position
      View view = mRecycler.getViewForPosition(position);

      if (view != null) {
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
            getPaddingLeft() + getPaddingRight(), p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(getmDisplayedWidth,
            getPaddingTop() + getPaddingBottom(), p.height);
        view.measure(childWidthSpec, childHeightSpec);
        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
        mRecycler.recycleView(view);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
