/*
 * A draggable puzzle piece inside a RelativeLayout, moved by changing its left and top margins. On
 * touch-down it records the raw pointer position. Each move adds the pointer delta to the margins
 * and clamps them to the parent height and the screen width. On release, snapToGrid reads the
 * piece's own cell index from its tag; if the piece's centre lies inside that cell, it pins the
 * piece there, marks it placed and reports the new margins to the PositionListener. The board
 * geometry comes from public fields that the caller sets before any drag.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.dialog5.AccountGuard;
import app.util6.ScreenUtils;

public class PuzzleImageView extends ImageView {

    private Context context;
    private RelativeLayout.LayoutParams lParams;
    private float downX, downY;

    /**
     * Set by snapToGrid after a successful snap; from then on ACTION_DOWN refuses drags. locked
     * refuses drags the same way.
     */
    public boolean placed = false;
    public boolean locked = false;
    private PositionListener positionListener;

    /**
     * Limits vertical dragging: the top margin is kept between 0 and parentHeight minus the piece
     * height.
     */
    public int parentHeight;
    /**
     * Margins of the board's top-left corner in the parent, used to convert between board and
     * parent coordinates.
     */
    public int originX, originY;
    public float cellWidth, cellHeight;
    public int gridType = 0;

    public PuzzleImageView(Context context) {
        super(context);
        initContext(context);
    }

    public PuzzleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public PuzzleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    public void snapToGrid() {
        int index = (int) getTag();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        // Centre of the piece relative to the board origin; the shift by 1 halves the width and
        // height.
        int centerX = params.leftMargin - originX + (params.width >> 1);
        int centerY = params.topMargin - originY + (params.height >> 1);

        int gridLeft = 0;
        int gridTop = 0;

        // Cell column is index % columns and row is index / columns, with 3 columns for gridType 1
        // and 2 and 5 for gridType 3. Any other gridType targets cell 0,0. Example: gridType 3,
        // index 7, 100×100 cells gives gridLeft 200 and gridTop 100.
        switch (gridType) {
            case 1:
            case 2:
                gridLeft = (index % 3) * (int) cellWidth;
                gridTop = (index / 3) * (int) cellHeight;
                break;
            case 3:
                gridLeft = (index % 5) * (int) cellWidth;
                gridTop = (index / 5) * (int) cellHeight;
                break;
        }


        // The bounds are strict and use the piece size as the cell extent. Example: a 100-wide
        // piece at leftMargin originX+230 has centerX 280, inside 200..300, so it snaps. A centre
        // exactly on an edge leaves the piece where it was dropped, and it stays draggable.
        if (
                centerX > gridLeft &&
                        centerX < gridLeft + params.width &&
                        centerY > gridTop &&
                        centerY < gridTop + params.height
        ) {
            params.leftMargin = originX + gridLeft;
            params.topMargin = originY + gridTop;
            setLayoutParams(params);

            placed = true;

            AccountGuard.getInstance().play(42);

            if (positionListener != null) {
                positionListener.onPositionChanged(params.leftMargin, params.topMargin);
            }
        }
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN means the view receives no further events of this
                // gesture, so a placed or locked piece cannot be moved.
                if (placed || locked) {
                    return false;
                }

                // Keeps the dragged piece drawn above its siblings.
                bringToFront();

                // Raw screen coordinates are used because the view itself moves; view-relative
                // coordinates would shift with each margin change.
                downX = event.getRawX();
                downY = event.getRawY();
                lParams = (RelativeLayout.LayoutParams) getLayoutParams();

                break;

            case MotionEvent.ACTION_MOVE:
                // lParams is only set by an accepted ACTION_DOWN.
                if (lParams == null) {
                    break;
                }

                // The compound assignment casts the float result back to int.
                lParams.topMargin += event.getRawY() - downY;
                lParams.leftMargin += event.getRawX() - downX;

                // 控制top的位置，不能跑出父窗口
                if (lParams.topMargin <= 0) {
                    lParams.topMargin = 0;
                } else if (lParams.topMargin >= parentHeight - lParams.height) {
                    lParams.topMargin = parentHeight - lParams.height;
                }

                // 控制left的位置，不能跑出父窗口
                if (lParams.leftMargin <= 0) {
                    lParams.leftMargin = 0;
                } else if (lParams.leftMargin >= ScreenUtils.getInstance().getScreenWidth() - lParams.width) {
                    lParams.leftMargin = ScreenUtils.getInstance().getScreenWidth() - lParams.width;
                }

                setLayoutParams(lParams);
                // Resetting the reference point makes the next move add only its own delta.
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Falls through to default, which only breaks.
                snapToGrid();
            default:
                break;
        }
        return true;
    }

    public interface PositionListener {
        void onPositionChanged(int leftMargin, int topMargin);
    }
}
