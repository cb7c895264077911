/*
 * Draws a two-slice ring chart comparing a left and a right percentage, with a centered caption
 * and, for each side above zero, a bent leader line with a name and a value. buildSlices turns the
 * two percentages into PieSlice entries and label fields. onDraw then recomputes each slice's ring
 * path from the current view size, reusing the Path and Region held by each slice, and overlays
 * the slice whose position equals highlightIndex when a selection is set.
 */
package org.teldetix.video.cardview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import org.teldetix.video.cardview.model.PieSlice;
import org.velreren.android.res.ColorRes;
import org.velreren.android.res.DimenRes;
import org.velreren.android.res.StringRes;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.utils.ScreenTools;

public class PlayPieGraph extends View
{
    /**
     * Order matters: position 0 is centered at -20 degrees and position 1 opposite it, and
     * highlightIndex is matched against this position.
     */
    private ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
    private Paint paint = new Paint();
    private Path path = new Path();
    private String centerText = QYVideoLib.s_globalContext.
            getString(StringRes.player_pie_center_text);
    private int highlightIndex = -1;
    private float gapAngle = 30f;
    /**
     * getDimension returns pixels. This value is the ring thickness and also how far below center
     * the caption baseline sits.
     */
    private float ringOffset = getResources().getDimension(DimenRes.player_pie_ring_offset);
    private float labelSpacing = getResources().getDimension(DimenRes.player_pie_label_spacing);
    private float lineSpacing = getResources().getDimension(DimenRes.player_pie_line_spacing);
    private float strokeWidth = getResources().getDimension(DimenRes.player_pie_stroke_width);;
    private float textSize = getResources().getDimension(DimenRes.player_pie_text_size);;
    private float textPadding = getResources().getDimension(DimenRes.player_pie_text_padding);;
    private int textColor = getResources().getColor(ColorRes.player_pie_text_color);;
    private String leftValue;
    private String rightValue;
    private boolean leftLarger;
    /**
     * Percentages, both 50 by default. A side at 0 loses its leader and labels, and both slices
     * lose the 2-unit gap.
     */
    float leftPercent = 50f;
    float rightPercent = 50f;
    private SliceSelection selection;
    private final int leftLabelTop = ScreenTools.dip2px(15f);
    private final int leftLabelGap = ScreenTools.dip2px(8f);
    private final int rightLabelInset = ScreenTools.dip2px(14.5f);
    private final int leftLabelOffsetY = ScreenTools.dip2px(15f);
    private final int labelElbowGap = ScreenTools.dip2px(8f);
    private final int leftLabelInset = ScreenTools.dip2px(14.5f);
    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();
    private RectF highlightOuterRect = new RectF();
    private RectF highlightInnerRect = new RectF();
    private int rightColor;
    private int leftColor;

    public PlayPieGraph(Context context) {
        this(context, null);
    }

    public PlayPieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colors must be read before buildSlices, which copies them into the new slices.
        leftColor = context.getResources().getColor(ColorRes.player_pie_left_color);
        rightColor = context.getResources().getColor(ColorRes.player_pie_right_color);
        buildSlices();
    }

    /**
     * Replaces both slices and derives the value strings, the larger side and the gap angle from
     * the two percentages. With 50 and 50, the tie counts as left larger, gapAngle is 50*360/200 =
     * 90, and the strings read "50.0%" because floats are concatenated.
     */
    public void buildSlices(){
        clearSlices();
        PieSlice leftPiece = new PieSlice();
        Path path1 = new Path();
        Region region1 = new Region();
        leftPiece.setColor(leftColor);
        leftPiece.setValue(rightPercent);
        leftPiece.setPath(path1);
        leftPiece.setRegion(region1);
        addSlice(leftPiece);
        PieSlice rightPiece = new PieSlice();
        Path path2 = new Path();
        Region region2 = new Region();
        rightPiece.setColor(rightColor);
        rightPiece.setValue(leftPercent);
        rightPiece.setPath(path2);
        rightPiece.setRegion(region2);
        addSlice(rightPiece);

        float gapAngle;
        if (leftPercent >= rightPercent){
            gapAngle = leftPercent * 360 / (100 + 100);
            setLeftLarger(true);
        }else{
            gapAngle = rightPercent * 360 / (100 + 100);
            setLeftLarger(false);
        }

        setGapAngle(gapAngle);
        setLeftValue(leftPercent + "%");
        setRightValue(rightPercent + "%");
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
    	canvas.drawColor(Color.TRANSPARENT);
        paint.reset();
        paint.setAntiAlias(true);
        path.reset();
    	float lineWidth;
        // lineWidth is 2 only when both sides are nonzero. It is used as pixels for the radius and
        // highlight margins, and as degrees trimmed from each slice's sweep.
        if (leftPercent != 0 && rightPercent != 0){
            lineWidth = 2;
        } else {
            lineWidth = 0;
        }
        // getWidth()/2 is integer division, so an odd width of 301 gives 150.
        final float centerX = getWidth() / 2;
        final float centerY = getHeight() / 2;
        // The radius sits 10 px plus lineWidth inside the shorter half-side, so the highlight
        // ring, which reaches 2*lineWidth beyond it, still fits.
        final float radius = (centerX < centerY ? centerX - 10 : centerY - 10) - lineWidth;
        final float innerRadius = radius - ringOffset;

        int total = 0;
        for (PieSlice slice : slices) {
            total += slice.getValue();
        }

        int i = 0;
        // Canvas angles start at 3 o'clock and grow clockwise, so -20 centers the first slice just
        // above the right-hand side.
        float curAngle = -20;
        for (final PieSlice slice : slices) {
            path = slice.getPath();
            // A slice without a Path ends the loop, so it and any later slices are skipped.
            if (null == path)
                break;
            path.reset();

            paint.setColor(slice.getColor());
            float sweep = slice.getValue() / total * 360;

            if (outerRect != null && innerRect != null) {
                outerRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
                innerRect.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
                // Each slice is centered on curAngle and trimmed by lineWidth degrees at its end.
                // For values 70 and 30, the sweeps are 252 and 108. The first arc runs from -146
                // to 104 and the second, centered at 160, from 106 to 212, leaving 2-degree gaps.
                path.arcTo(outerRect, curAngle - sweep / 2, sweep - lineWidth);
                path.arcTo(innerRect, curAngle - sweep / 2 + (sweep - lineWidth), -(sweep - lineWidth));
                path.close();
            }

            slice.setPath(path);

            // Every slice's Region becomes the same bounding square of the ring, and a slice
            // without a Region is built but not painted.
            if (null != slice.getRegion()) {
                // 设置区域
                slice.getRegion().set((int) (centerX - radius), (int) (centerY - radius),
                        (int) (centerX + radius), (int) (centerY + radius));
                canvas.drawPath(path, paint);
            }
            // The overlay is a translucent fixed color at alpha 100 of 255. It is a ring
            // 2*lineWidth wider on each edge, or a full circle when there is only one slice.
            if (highlightIndex == i && selection != null) {
                path.reset();
                paint.setColor(slice.getColor());
                paint.setColor(Color.parseColor("#56aaef"));
                paint.setAlpha(100);
                if (slices.size() > 1){

                    if (highlightOuterRect != null && highlightInnerRect != null){
                        highlightOuterRect.set(centerX - radius - lineWidth * 2, centerY - radius - lineWidth * 2,
                                centerX + radius + lineWidth * 2, centerY + radius + lineWidth * 2);

                        highlightInnerRect.set(centerX - innerRadius + lineWidth * 2, centerY - innerRadius + lineWidth * 2,
                                centerX + innerRadius - lineWidth * 2, centerY + innerRadius - lineWidth * 2);

                        path.arcTo(highlightOuterRect, curAngle, sweep + lineWidth);
                        path.arcTo(highlightInnerRect, curAngle + sweep + lineWidth, -(sweep + lineWidth));
                        path.close();
                    }
                } else {
                    path.addCircle(centerX, centerY, radius + lineWidth, Path.Direction.CW);
                }
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }

            // 设置线标签文字内容
            float leftRightLineStartX = centerX + innerRadius + ringOffset;
            // innerRadius plus ringOffset equals radius. The right leader starts labelSpacing
            // outside the ring, 15 dp above center, rises diagonally 8 dp to an elbow, then runs
            // right to 14.5 dp from the edge.
            float rightLabelLineStartX = labelSpacing + leftRightLineStartX;
            float leftRightLineStartY = centerY - leftLabelTop;
            float labelElbowX = rightLabelLineStartX + leftLabelGap;
            float labelElbowY = leftRightLineStartY - leftLabelGap;
            float labelLineX = getWidth() - rightLabelInset;
            // The left leader mirrors it: it starts lineSpacing outside the ring, 15 dp below
            // center, drops 8 dp to an elbow, then runs left to 14.5 dp from the edge.
            float rightLabelLineStartX2 = centerX - innerRadius - ringOffset - lineSpacing;
            float rightLabelLineStartY = centerY + leftLabelOffsetY;
            float labelElbowX2 = rightLabelLineStartX2 - labelElbowGap;
            float labelElbowY2 = rightLabelLineStartY + labelElbowGap;
            float labelLineX2 = leftLabelInset;

            // 设置中心文字
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(0xFF333333);
            paint.setTextSize(textSize);
            // Centered by its measured width. This text, the leaders and the labels sit inside the
            // slice loop, so they are painted once per slice at the same place.
            float textWidth = paint.measureText(getCenterText());
            canvas.drawText(getCenterText(), centerX - textWidth / 2, ringOffset + centerY, paint);

            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#e6e6e6"));
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            if (rightPercent > 0){
                canvas.drawLine(rightLabelLineStartX, leftRightLineStartY, labelElbowX,  labelElbowY, paint);
                canvas.drawLine(labelElbowX, labelElbowY, labelLineX, labelElbowY, paint);
            }
            if (leftPercent > 0){
                canvas.drawLine(rightLabelLineStartX2, rightLabelLineStartY, labelElbowX2, labelElbowY2, paint);
                canvas.drawLine(labelElbowX2, labelElbowY2, labelLineX2, labelElbowY2, paint);
            }

            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(0xFF333333);
            paint.setTextSize(textSize);
            if (leftPercent > 0){
                // Each side's name sits textPadding above its horizontal line and its value three
                // paddings below, with the left pair starting just right of the line's left end.
                canvas.drawText(QYVideoLib.s_globalContext.getString(StringRes.player_pie_left_label), textPadding + labelLineX2, labelElbowY2 - textPadding, paint);
                canvas.drawText(leftValue, textPadding + labelLineX2, textPadding * 3 + labelElbowY2, paint);
            }
            if (rightPercent > 0){
                // Right-side texts are right-aligned by subtracting their measured width from a
                // point 17.5 dp inside the right edge.
                canvas.drawText(QYVideoLib.s_globalContext.getString(StringRes.player_pie_right_label), getWidth() - ScreenTools.dip2px(17.5f) - paint.measureText(QYVideoLib.s_globalContext.getString(StringRes.player_pie_right_label)), labelElbowY - textPadding, paint);
                canvas.drawText(rightValue, getWidth() - ScreenTools.dip2px(17.5f) - paint.measureText(rightValue), textPadding * 3 + labelElbowY, paint);
            }

            i++;
            // The next slice is centered opposite this one. With two slices whose sweeps sum to
            // 360 their edges meet, as in the 70/30 case above.
            curAngle = 180 + curAngle;
        }
    }
    
    public void addSlice(PieSlice s){
        slices.add(s);
        // postInvalidate schedules a redraw and may be called off the UI thread.
        postInvalidate();
    }
    
    public void clearSlices(){
        for(int i = slices.size() - 1; i >= 0; i--){
            slices.remove(i);
        }
        postInvalidate();
    }

    public void setLeftValue(String value){
        this.leftValue = value;
    }

    public void setRightValue(String value){
        this.rightValue = value;
    }
    
    public String getCenterText() {
        return centerText;
    }
    public void setGapAngle(float gapAngle) {
        this.gapAngle = gapAngle;
    }

    public void setLeftLarger(boolean IsLeftLarger) {
        this.leftLarger = IsLeftLarger;
    }
}
