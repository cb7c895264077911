/*
 * A RecyclerView decoration that draws a numbered page indicator along the bottom edge over the
 * items. Each frame, onDrawOver takes the first visible position as the current page.
 * updateEdgeState decides how many full and small dots are shown and resets the shared pen
 * position currentX to the centred start. drawIndicators then draws the inactive dots left to
 * right, advancing currentX, and overlays the active dot at an offset computed from the same
 * layout. With more than five items, only the first two, the last two or three and the current
 * page get full dots, and pairs of small dots stand for the skipped runs. While animating is true,
 * the swipe fraction of the first visible child drives a transition toward the next dot.
 */
package org.teldetix.video.view;

import com.velreren.video.child.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.DrawableResourceIds;

public class DotsPagerIndicatorDecoration extends RecyclerView.ItemDecoration {
    private final float dotDiameter;
    private final float bottomPadding;
    private final float dotMargin;
    private final float dotSize;
    private final int bottomMargin;
    private final Paint dotPaint;
    private final Paint textPaint;
    private final Interpolator interpolator;
    /**
     * Count of small, unnumbered edge dots in the current layout, used only to compute the row
     * width.
     */
    private int edgeDotCount;
    /**
     * Count of full, numbered dots in the current layout, used only to compute the row width.
     */
    private int visibleDots;
    /**
     * Pen position advanced by drawDots and drawEdgeDots; it must be reset by updateEdgeState
     * before each frame's drawing.
     */
    private float currentX;
    /**
     * Left edge of the row this frame, from which drawActiveDot offsets the active dot.
     */
    private float startOffset;
    private boolean animating;
    private Context context;
    private int activeColor;
    private int inactiveColor;
    private int textColor;
    private float groupGap;
    private float smallDotSize;

    public DotsPagerIndicatorDecoration(Context context) {
        // Colours are packed ARGB ints; -1 is opaque white.
        this.activeColor = -1;
        this.inactiveColor = -1283891016;
        this.textColor = -5733395;
        this.edgeDotCount = 0;
        this.visibleDots = 0;
        this.animating = false;
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.dotPaint = new Paint();
        this.textPaint = new Paint();
        this.context = context;
        Resources resource = this.context.getResources();
        bottomMargin = resource.getDimensionPixelSize(R.dimen.dotSize);
        dotSize = context.getResources().getDimensionPixelSize(R.dimen.dotSize);
        dotDiameter = this.dotSize;
        bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.dotsBottomPadding);
        dotMargin = context.getResources().getDimensionPixelSize(R.dimen.dotMargin);
        groupGap = resource.getDimensionPixelSize(R.dimen.smallDotSize);
        smallDotSize = context.getResources().getDimensionPixelSize(R.dimen.smallDotSize);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke width equal to the dot diameter with a round cap makes the line drawn in
        // drawActiveDot look like a pill as thick as a dot.
        dotPaint.setStrokeWidth(dotDiameter);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        textPaint.setColor(-1);
        textPaint.setTextSize((float) context.getResources().getDimensionPixelSize(R.dimen.dotTextSize));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * For count 10: positions 0 and 1 give 4 full dots (pages 0, 1, 8, 9) and 2 small; position 2
     * gives 5 full (0, 1, 2, 8, 9); position 7 gives 5 full (0, 1, 7, 8, 9); positions 8 and 9
     * give 4; positions 3 to 6 give 5 full (0, 1, current, 8, 9) and 4 small. These match the
     * branches in drawIndicators.
     */
    private void updateEdgeState(int count, float width, int currentPos) {
        if (count <= 5) {
            visibleDots = count;
            edgeDotCount = 0;
        } else if (currentPos < 2) {
            edgeDotCount = 2;
            visibleDots = 4;
        } else if (currentPos == 2) {
            edgeDotCount = 2;
            visibleDots = 5;
        } else if (currentPos == count - 3) {
            edgeDotCount = 2;
            visibleDots = 5;
        } else if (currentPos > count - 3) {
            edgeDotCount = 2;
            visibleDots = 4;
        } else {
            edgeDotCount = 4;
            visibleDots = 5;
        }
        // Small dots are spaced by groupGap and full dots by dotMargin, matching how drawEdgeDots
        // and drawDots step.
        float dotsWidth = dotDiameter * visibleDots + smallDotSize * edgeDotCount + (edgeDotCount * groupGap + (Math.max(0, visibleDots - 1)) * dotMargin);
        float availableWidth = width;
        float startWidth = (availableWidth - dotsWidth) / 2.0f;
        startOffset = startWidth;
        currentX = startWidth;
    }

    private void drawActiveDot(Canvas canvas, float dotCenterY, int currentPos, float progress, int itemCount) {
        dotPaint.setColor(activeColor);
        textPaint.setColor(textColor);
        float dotStep = dotDiameter + dotMargin;
        float edgeStep = smallDotSize + groupGap;
        // count of full-size dots and of small edge dots drawn before the active one
        int dotOffset;
        int edgeOffset = 0;
        // For count 10: position 5 gives 2 full and 2 small dots before it, which is where
        // drawIndicators put page 5. Position 9 gives 3 full and 2 small, after pages 0, 1 and 8.
        // Positions 7 and 8 give 2 and 2, and positions up to 2 sit directly at their own index.
        if (itemCount > 5) {
            dotOffset = 2;
            if (currentPos > 2) {
                if (currentPos >= itemCount - 3 && currentPos == itemCount - 1) {
                    dotOffset = 3;
                }
                edgeOffset = 2;
            } else {
                dotOffset = currentPos;
            }
        } else {
            dotOffset = currentPos;
        }
        float dotOriginX = startOffset + dotStep * dotOffset + edgeStep * edgeOffset;

        canvas.drawCircle(dotOriginX + dotDiameter / 2, dotCenterY, dotDiameter / 2, dotPaint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Subtracting the average of top (negative) and bottom centres the glyph box on the dot.
        // With top -20 and bottom 6, the baseline is the centre plus 7, and the box spans the
        // centre plus or minus 13.
        float centerY = dotCenterY - fontMetrics.top / 2 - fontMetrics.bottom / 2;
        // Numbers are shown one-based.
        canvas.drawText(Integer.toString(currentPos + 1), dotOriginX + dotDiameter / 2, centerY, textPaint);

        // In the first half of the progress the active dot shrinks to nothing by 0.5, and in the
        // second half a dot one step to the right grows. A line first grows from the dot, then its
        // start follows. With diameter 20, margin 8 and progress 0.25, the radius is 5 and the
        // line is 13 long.
        if (animating) {
            dotPaint.setColor(activeColor);
            float activeDotOriginX = dotOriginX + dotDiameter / 2.0f;
            if (progress <= 0.5) {
                canvas.drawCircle(activeDotOriginX, dotCenterY, (dotDiameter / 2.0f) * (1.0f - progress * 2.0f), dotPaint);
            }
            if (progress > 0.5) {
                canvas.drawCircle(activeDotOriginX + dotDiameter + dotMargin, dotCenterY, (dotDiameter / 2.0f) * (progress * 2.0f - 1.0f), dotPaint);
            }
            float from, to;
            if (progress <= 0.5) {
                from = activeDotOriginX;
                to = activeDotOriginX + (dotDiameter / 2.0f + dotMargin * 2) * progress * 2.0f;
            } else {
                to = activeDotOriginX + dotDiameter / 2.0f + dotMargin * 2;
                from = activeDotOriginX + (dotDiameter / 2.0f + dotMargin * 2) * (progress * 2.0f - 1.0f);
            }
            canvas.drawLine(from, dotCenterY, to, dotCenterY, dotPaint);
        }
    }


    /**
     * Draws pages startPos to endPos - 1 as inactive dots with white one-based numbers, each step
     * of diameter plus margin advancing currentX.
     */
    private void drawDots(Canvas canvas, float dotCenterY, int startPos, int endPos) {
        dotPaint.setColor(inactiveColor);
        textPaint.setColor(-1);

        float itemSpacing = dotDiameter + dotMargin;
        for (int i = startPos; i < endPos; i++) {
            canvas.drawCircle(currentX + dotDiameter / 2, dotCenterY, dotDiameter / 2, dotPaint);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float centerY = dotCenterY - fontMetrics.top / 2 - fontMetrics.bottom / 2;
            canvas.drawText(Integer.toString(i + 1), currentX + dotDiameter / 2, centerY, textPaint);
            currentX += itemSpacing;
        }
    }


    private void drawIndicators(Canvas canvas, float dotCenterY, int currentPos, float progress, int itemCount) {
        if (itemCount <= 5) {
            drawDots(canvas, dotCenterY, 0, itemCount);
        } else if (currentPos < 2) {
            drawDots(canvas, dotCenterY, 0, 2);
            drawEdgeDots(canvas, dotCenterY);
            drawDots(canvas, dotCenterY, itemCount - 2, itemCount);
        } else if (currentPos == 2) {
            drawDots(canvas, dotCenterY, 0, 3);
            drawEdgeDots(canvas, dotCenterY);
            drawDots(canvas, dotCenterY, itemCount - 2, itemCount);
        } else if (currentPos == itemCount - 3) {
            drawDots(canvas, dotCenterY, 0, 2);
            drawEdgeDots(canvas, dotCenterY);
            drawDots(canvas, dotCenterY, itemCount - 3, itemCount);
        } else if (currentPos > itemCount - 3) {
            drawDots(canvas, dotCenterY, 0, 2);
            drawEdgeDots(canvas, dotCenterY);
            drawDots(canvas, dotCenterY, itemCount - 2, itemCount);
        } else {
            drawDots(canvas, dotCenterY, 0, 2);
            drawEdgeDots(canvas, dotCenterY);
            drawDots(canvas, dotCenterY, currentPos, currentPos + 1);
            drawEdgeDots(canvas, dotCenterY);
            drawDots(canvas, dotCenterY, itemCount - 2, itemCount);
        }
        drawActiveDot(canvas, dotCenterY, currentPos, progress, itemCount);
    }

    /**
     * Each call draws exactly two unnumbered small dots and moves currentX on by two steps of
     * small size plus gap.
     */
    private void drawEdgeDots(Canvas canvas, float dotCenterY) {
        dotPaint.setColor(inactiveColor);
        float itemSpacing = smallDotSize + groupGap;
        for (int i = 0; i < 2; i++) {
            canvas.drawCircle(currentX + smallDotSize / 2, dotCenterY, smallDotSize / 2, dotPaint);
            currentX += itemSpacing;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State recyclerState) {
        super.onDrawOver(canvas, recyclerView, recyclerState);
        int itemCount = recyclerView.getAdapter().getItemCount();
        // The dot centre sits half a dot above the bottom padding line.
        float dotCenterY = recyclerView.getHeight() - bottomMargin / 2.0f - bottomPadding;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The first visible item is taken as the current page; with no such item, nothing is
        // drawn.
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }
        updateEdgeState(itemCount, recyclerView.getWidth(), activePosition);
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();


        // As the first child scrolls off to the left, its left edge goes from 0 toward -width,
        // giving a fraction from 0 to 1. Width 1000 and left -250 give 0.25, which the
        // accelerate-decelerate curve maps to about 0.146.
        float progress = interpolator.getInterpolation((left * -1) / (float) width);
        this.drawIndicators(canvas, dotCenterY, activePosition, progress, itemCount);
    }
}
