package com.velreren.video.child.growthplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Map;

import app.child.growth.GrowthConstants;

/**
 * The growth plan's ability chart: one axis per growth category (GrowthConstants' tag order,
 * starting at the top and going clockwise), a polygon outline for each level threshold, the
 * child's scores as a filled polygon with a dot in each category's colour, and the category
 * names outside the axes.
 */
public class PolygonAbilityView extends View {

    private static final int GRID_COLOR = Color.parseColor("#33A0A0A0");
    private static final int FILL_COLOR = Color.parseColor("#6651B1FF");
    private static final int STROKE_COLOR = Color.parseColor("#51B1FF");
    private static final int LABEL_COLOR = Color.parseColor("#666666");

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private int[] values = new int[0];
    private int[] levels = new int[0];
    /** Compact charts (small screens, home cards) keep the labels closer to the polygon. */
    private boolean compact;
    private float dotRadius;

    public PolygonAbilityView(Context context) {
        this(context, null);
    }

    public PolygonAbilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(density);
        gridPaint.setColor(GRID_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(FILL_COLOR);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(STROKE_COLOR);
        dotPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(LABEL_COLOR);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * density);
        dotRadius = 3 * density;
    }

    public void setLabelTextSize(int px) {
        labelPaint.setTextSize(px);
        invalidate();
    }

    public void setDotRadius(int px) {
        dotRadius = px;
        invalidate();
    }

    /**
     * values: one score per category in GrowthConstants' tag order; levels: the rising level
     * thresholds, the last of which is the chart's outer edge (scores above it are drawn on it).
     */
    public void setData(int[] values, int[] levels, boolean compact) {
        this.values = values == null ? new int[0] : values.clone();
        this.levels = levels == null ? new int[0] : levels.clone();
        this.compact = compact;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = values.length;
        if (count < 3) {
            return;
        }
        int max = 0;
        for (int level : levels) {
            max = Math.max(max, level);
        }
        if (levels.length == 0) {
            // Without thresholds the highest score is the outer edge.
            for (int value : values) {
                max = Math.max(max, value);
            }
        }
        if (max <= 0) {
            return;
        }
        float labelGap = labelPaint.getTextSize() * (compact ? 1.2f : 2f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - labelGap;
        if (radius <= 0) {
            return;
        }
        for (int level : levels) {
            polygon(cx, cy, radius * Math.min(level, max) / max, count);
            canvas.drawPath(path, gridPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), gridPaint);
        }

        path.reset();
        for (int i = 0; i < count; i++) {
            float r = radius * Math.max(0, Math.min(values[i], max)) / max;
            if (i == 0) {
                path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            } else {
                path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
        }
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        List<String> tags = GrowthConstants.instance.getTagOrder();
        Map<String, String> colors = GrowthConstants.instance.getColors();
        Map<String, String> names = GrowthConstants.instance.getLabelNames();
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            String tag = i < tags.size() ? tags.get(i) : null;
            float r = radius * Math.max(0, Math.min(values[i], max)) / max;
            String color = tag == null ? null : colors.get(tag);
            dotPaint.setColor(color == null ? STROKE_COLOR : Color.parseColor(color));
            canvas.drawCircle(x(cx, r, i, count), y(cy, r, i, count), dotRadius, dotPaint);
            String name = tag == null ? null : names.get(tag);
            if (name != null) {
                float lr = radius + labelGap / 2f;
                canvas.drawText(name, x(cx, lr, i, count), y(cy, lr, i, count) - (fm.ascent + fm.descent) / 2f, labelPaint);
            }
        }
    }

    private void polygon(float cx, float cy, float r, int count) {
        path.reset();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            } else {
                path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
        }
        path.close();
    }

    /** Axis i points up for i == 0 and the others follow clockwise. */
    private static double angle(int i, int count) {
        return -Math.PI / 2 + 2 * Math.PI * i / count;
    }

    private static float x(float cx, float r, int i, int count) {
        return (float) (cx + r * Math.cos(angle(i, count)));
    }

    private static float y(float cy, float r, int i, int count) {
        return (float) (cy + r * Math.sin(angle(i, count)));
    }
}
