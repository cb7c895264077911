package org.velreren.basecard.common.widget;

import android.view.View;

/**
 * The tag of a view that RelativeRowLayout moves into its row: the view, the id of the view whose
 * height decides where the row goes, and whether the view was moved already.
 */
public class RowChildTag {

    private final View view;
    private final int viewId;
    private boolean movedToRow;

    public RowChildTag(View view, int viewId) {
        this.view = view;
        this.viewId = viewId;
    }

    public View getView() {
        return view;
    }

    public int getViewId() {
        return viewId;
    }

    public boolean isMovedToRow() {
        return movedToRow;
    }

    public void setMovedToRow(boolean movedToRow) {
        this.movedToRow = movedToRow;
    }
}
