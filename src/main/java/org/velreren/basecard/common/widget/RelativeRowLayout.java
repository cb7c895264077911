package org.velreren.basecard.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.velreren.basecard.common.utils.CardLogUtils;

/**
 * A RelativeLayout that moves children tagged with a RowChildTag into a LinearLayout row. The row
 * is laid out BELOW the tallest tagged child.
 */
public class RelativeRowLayout extends RelativeLayout {
	private boolean layoutEnabled = true;
	
	private int rowAnchorId;
	private LinearLayout rowContainer;

	public RelativeRowLayout(Context context) {
		super(context);
	}
	
	public RelativeRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RelativeRowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An ArrayIndexOutOfBoundsException from the RelativeLayout measure is logged and
		// swallowed, so the row pass still runs.
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (ArrayIndexOutOfBoundsException e) {
			CardLogUtils.logException("RelativeRowLayout.onMeasure", e);
		}
		layoutRows(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Calls super.onMeasure directly, hence the lint suppression. Each such call re-measures after
	 * the hierarchy has changed.
	 */
	@SuppressLint("WrongCall")
	private void layoutRows(int widthMeasureSpec, int heightMeasureSpec) {
		if (layoutEnabled) {
			if (getChildCount() < 2) {
				// don't support inline layout if single item
				return;
			}

			// getChildCount() is re-read on each pass because moving a child can add the row
			// container to this layout.
			for (int ii=0; ii<getChildCount(); ii++) {
				View view = getChildAt(ii);
				Object obj = view.getTag();
				if (obj instanceof RowChildTag) {
					RowChildTag pair = (RowChildTag) obj;
					moveChildToRow(pair, widthMeasureSpec, heightMeasureSpec);
				}
			}
			
			if (rowContainer != null) {
				// check if the tallest child has changed
				int tallestChildId = findTallestChildId();
				// The anchor changes only when a different tagged child is strictly taller. The
				// BELOW rule is then rewritten and the layout measured again.
				if (tallestChildId != rowAnchorId) {
					rowAnchorId = tallestChildId;
					LayoutParams params = (RelativeLayout.LayoutParams) rowContainer.getLayoutParams();
					params.addRule(BELOW, rowAnchorId);
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}

	protected void moveChildToRow(RowChildTag pair, int widthMeasureSpec, int heightMeasureSpec) {
		// Each tag is moved once. The flag is set before the move, so later measure passes skip
		// it.
		if (pair.isMovedToRow()) {
			return;
		}
		
		pair.setMovedToRow(true);

		/*
		 Moves the tagged child out of its current parent into a new RelativeLayout,
		 which is added to a row LinearLayout placed below the tallest tagged child.
		 */
		
		View child = pair.getView();
		ViewGroup oldParent = ((ViewGroup) child.getParent());
		ViewGroup.MarginLayoutParams oldChildLayoutParam = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
		if (rowContainer == null) {
			// create the row container below the tallest tagged child
			rowContainer = new LinearLayout(getContext());
			LayoutParams parentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rowAnchorId = findTallestChildId();
			parentLayoutParams.addRule(BELOW, rowAnchorId);
			addView(rowContainer, parentLayoutParams);
		}

		// remove from old position
		oldParent.removeView(child);

		// add to new position
		
		// the width is measured with initial parent width
		LinearLayout.LayoutParams nullUserLayoutParams =
				new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) oldParent.getLayoutParams());
		// Fixing the width to the old parent's measured width keeps the child as wide as it was
		// before the move.
		nullUserLayoutParams.width = oldParent.getMeasuredWidth();
		nullUserLayoutParams.height = LayoutParams.WRAP_CONTENT;

		// new parent for the child, with the padding of the old parent
		RelativeLayout nullParent = new RelativeLayout(getContext());
		nullParent.setPadding(oldParent.getPaddingLeft(), oldParent.getPaddingTop(), 
				oldParent.getPaddingRight(), oldParent.getPaddingBottom());
		rowContainer.addView(nullParent, nullUserLayoutParams);
		
		// create the new layout for the child to go into the nullParent
		LayoutParams newChildLayoutParams;
        if (oldChildLayoutParam instanceof RelativeLayout.LayoutParams) {
            // The RelativeLayout.LayoutParams copy constructor exists only from API 19. Below
            // that, the rules array is copied by hand.
            if (Build.VERSION.SDK_INT > 18) {
                newChildLayoutParams = new RelativeLayout.LayoutParams(
                        (RelativeLayout.LayoutParams) oldChildLayoutParam);
            } else {
                newChildLayoutParams = new RelativeLayout.LayoutParams(oldChildLayoutParam);
                int[] rules = ((RelativeLayout.LayoutParams) oldChildLayoutParam).getRules();
                System.arraycopy(rules, 0, newChildLayoutParams.getRules(), 0, rules.length);
            }
        } else {
			newChildLayoutParams = new LayoutParams(oldChildLayoutParam);
        }

		// put the child into the new RelativeLayout parent
		nullParent.addView(child, newChildLayoutParams);
		
		// check if we need to change the height
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Returns the id of the tagged child with the greatest measured height. If no tagged child is
	 * taller than 0, the current anchor is kept.
	 */
	private int findTallestChildId() {
		int tallestChildId = rowAnchorId;
		int tallestHeight = 0;
		
		for (int ii=0; ii<getChildCount(); ii++) {
			View child = getChildAt(ii);
			Object obj = child.getTag();
			if (obj instanceof RowChildTag) {
				RowChildTag pair = (RowChildTag) obj;
                int height = child.getMeasuredHeight();
				if (height > tallestHeight) {
					tallestHeight = height;
					tallestChildId = pair.getViewId();
				}
			}
		}
		
		return tallestChildId;
	}
}
