/*
 * Draws a five-pointed star that can be partly filled, with colors and border width taken from XML
 * attributes or from setters that each trigger a redraw. onMeasure derives the outer and inner
 * radii from the measured width and rebuilds four cached paths: full, three-quarter, half and
 * quarter. onDraw fills the whole outline with the back color, may stroke it, and then fills the
 * cached path chosen by fillType with the fill color. The cached paths exist only after a measure
 * pass, so a partial fill needs onMeasure to have run first.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class PentagramView extends View {

	/**
	 * Picks which cached path onDraw fills with the fill color; NONE maps to no path.
	 */
	public static enum FillType {
		NONE, ONE_QUARTER, HALF, THREE_QUARTER, FULL
	}

	/**
	 * Outer point distance in pixels; it stays 0 until the first onMeasure, so before then every
	 * path collapses to the origin.
	 */
	protected float radius = 0;
	protected float innerRadius = 0;

	/**
	 * Cached by onMeasure and read by getPathForFill; null before the first measure.
	 */
	protected Path fullPath;
	protected Path threeQuarterPath;
	protected Path halfPath;
	protected Path quarterPath;

	protected Paint paint;

	/**
	 * A value of 0, the default, turns off the matching drawing step in onDraw.
	 */
	protected int backColor = 0;
	protected int fillColor = 0;
	protected int borderColor = 0;
	protected int borderWidth = 4;

	/**
	 * Starts as null, for which getPathForFill returns null and no partial fill is drawn.
	 */
	protected FillType fillType;

	public PentagramView(Context context) {
		this(context, null);
	}

	public PentagramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PentagramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		parseAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int lrPadding = getPaddingLeft() + getPaddingRight();
		int tbPadding = getPaddingBottom() + getPaddingTop();
		// Only the larger of the two padding totals is subtracted, and only from the width; the
		// height never enters the radius.
		int diameter = Math.max(lrPadding, tbPadding);

		int width = getMeasuredWidth() - diameter;

		this.radius = width / 2.0f;
		// Inner radius = radius * sin 18° / sin 126°, about 0.382 * radius; a width of 100 with no
		// padding gives radius 50 and an inner radius of about 19.1.
		this.innerRadius = BigDecimal.valueOf(radius * sinDeg(18))
				.divide(BigDecimal.valueOf(sinDeg(126)), 10, BigDecimal.ROUND_HALF_UP).floatValue();

		fullPath = buildFullPath(radius, innerRadius);
		threeQuarterPath = buildThreeQuarterPath(radius, innerRadius);
		halfPath = buildHalfPath(radius, innerRadius);
		quarterPath = buildQuarterPath(radius, innerRadius);
	}

	/**
	 * Resolves the styleable array and indexes by name through the plugin resource tool; with null
	 * attrs, as in the one-argument constructor, the field defaults stay.
	 */
	private void parseAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			Context plugincontext = ContextUtils.getResourceContext(context);
			ResourcesToolForPlugin mResourcesTool = ContextUtils.getResourcesTool(context);
			TypedArray a = plugincontext.obtainStyledAttributes(attrs, mResourcesTool.getResourceForStyleables("PentagramView"));
			if (a != null) {
				backColor = a.getColor(mResourcesTool.getResourceForStyleable("PentagramView_star_back_color"), 0);
				fillColor = a.getColor(mResourcesTool.getResourceForStyleable("PentagramView_star_fill_color"), 0);
				borderColor = a.getColor(mResourcesTool.getResourceForStyleable("PentagramView_star_border_color"), 0);
				borderWidth = a.getDimensionPixelSize(mResourcesTool.getResourceForStyleable("PentagramView_star_border_width"), 4);

				a.recycle();
			}
		}
	}

	/**
	 * Redraw only, because colors and width do not change the measured geometry.
	 */
	public void setBackColor(int backColor) {
		this.backColor = backColor;
		invalidate();
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}

		// translate to view center
		canvas.translate(getMeasuredWidth() / 2.0f, getMeasuredWidth() / 2.0f);
		// rotate up
		canvas.rotate(-18.0f);

		// The canvas is centered at half the measured width on both axes, which expects a square
		// view. It is also rotated by -18°, so the outer point built at 288° ends up at 270°,
		// straight up. Every path below is drawn under this transform.
		Path path = buildFullPath(radius, innerRadius);

		if (backColor != 0) {
			paint.setColor(backColor);
			paint.setStrokeWidth(borderWidth);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, paint);
		}

		int strokeColor = 0;
		// An outline is stroked only when a border color is set and no back color is set, and it
		// is drawn in the fill color; borderColor acts only as the switch.
		if (borderColor != 0) {
			strokeColor = (backColor == 0 ? fillColor : 0);
		}

		if (strokeColor != 0) {
			paint.setColor(strokeColor);
			paint.setStrokeWidth(borderWidth);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
		}

		// The null check also covers FillType.NONE, a null fillType and paths not yet built by
		// onMeasure.
		if (fillColor != 0) {
			path = getPathForFill(this.fillType);
			if (path != null) {
				paint.setColor(fillColor);
				paint.setStrokeWidth(borderWidth);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawPath(path, paint);
			}
		}
	}

	protected Path getPathForFill(FillType fillType) {
		Path path;
		if (FillType.FULL == fillType) {
			path = fullPath;
		} else if (FillType.THREE_QUARTER == fillType) {
			path = threeQuarterPath;
		} else if (FillType.HALF == fillType) {
			path = halfPath;
		} else if (FillType.ONE_QUARTER == fillType) {
			path = quarterPath;
		} else {
			path = null;
		}
		return path;
	}

	/**
	 * After the canvas rotation the vertices sit at 270° (the top point), 90° on the inner ring
	 * (straight below the center), then 126°, 162°, 198° and 234°. The edge from the top point to
	 * the lower inner corner is the vertical axis, so the path covers the left half.
	 */
	private Path buildHalfPath(float radius, float innerRadius) {
		BigDecimal rd = BigDecimal.valueOf(radius);
		BigDecimal ird = BigDecimal.valueOf(innerRadius);

		Path path = new Path();
		path.moveTo(rd.multiply(BigDecimal.valueOf(cosDeg(288))).floatValue(), rd.multiply(BigDecimal.valueOf(sinDeg(288))).floatValue());
		path.lineTo(ird.multiply(BigDecimal.valueOf(cosDeg(108))).floatValue(), ird.multiply(BigDecimal.valueOf(sinDeg(108))).floatValue());
		path.lineTo(rd.multiply(BigDecimal.valueOf(cosDeg(144))).floatValue(), rd.multiply(BigDecimal.valueOf(sinDeg(144))).floatValue());
		path.lineTo(ird.multiply(BigDecimal.valueOf(cosDeg(180))).floatValue(), ird.multiply(BigDecimal.valueOf(sinDeg(180))).floatValue());
		path.lineTo(rd.multiply(BigDecimal.valueOf(cosDeg(216))).floatValue(), rd.multiply(BigDecimal.valueOf(sinDeg(216))).floatValue());
		path.lineTo(ird.multiply(BigDecimal.valueOf(cosDeg(252))).floatValue(), ird.multiply(BigDecimal.valueOf(sinDeg(252))).floatValue());
		path.close();
		return path;
	}

	/**
	 * A triangle spanning the arm whose tip is the outer corner at 216°, which is 198° once
	 * rotated and points left.
	 */
	private Path buildQuarterPath(float radius, float innerRadius) {
		BigDecimal rd = BigDecimal.valueOf(radius);
		BigDecimal ird = BigDecimal.valueOf(innerRadius);

		Path path = new Path();
		path.moveTo(ird.multiply(BigDecimal.valueOf(cosDeg(180))).floatValue(), ird.multiply(BigDecimal.valueOf(sinDeg(180))).floatValue());
		path.lineTo(rd.multiply(BigDecimal.valueOf(cosDeg(216))).floatValue(), rd.multiply(BigDecimal.valueOf(sinDeg(216))).floatValue());
		path.lineTo(ird.multiply(BigDecimal.valueOf(cosDeg(252))).floatValue(), ird.multiply(BigDecimal.valueOf(sinDeg(252))).floatValue());
		path.close();
		return path;
	}

	/**
	 * The full outline without the outer corner at 0°: closing from the inner corner at 324°
	 * straight to the one at 36° cuts off the arm that points right, at -18° once rotated.
	 */
	private Path buildThreeQuarterPath(float radius, float innerRadius) {
		BigDecimal rd = BigDecimal.valueOf(radius);
		BigDecimal ird = BigDecimal.valueOf(innerRadius);

		Path path = new Path();
		path.moveTo(ird.multiply(BigDecimal.valueOf(cosDeg(36))).floatValue(), ird.multiply(BigDecimal.valueOf(sinDeg(36))).floatValue());
		path.lineTo(rd.multiply(BigDecimal.valueOf(cosDeg(72))).floatValue(), rd.multiply(BigDecimal.valueOf(sinDeg(72))).floatValue());
		path.lineTo(ird.multiply(BigDecimal.valueOf(cosDeg(108))).floatValue(), ird.multiply(BigDecimal.valueOf(sinDeg(108))).floatValue());
		path.lineTo(rd.multiply(BigDecimal.valueOf(cosDeg(144))).floatValue(), rd.multiply(BigDecimal.valueOf(sinDeg(144))).floatValue());
		path.lineTo(ird.multiply(BigDecimal.valueOf(cosDeg(180))).floatValue(), ird.multiply(BigDecimal.valueOf(sinDeg(180))).floatValue());
		path.lineTo(rd.multiply(BigDecimal.valueOf(cosDeg(216))).floatValue(), rd.multiply(BigDecimal.valueOf(sinDeg(216))).floatValue());
		path.lineTo(ird.multiply(BigDecimal.valueOf(cosDeg(252))).floatValue(), ird.multiply(BigDecimal.valueOf(sinDeg(252))).floatValue());
		path.lineTo(rd.multiply(BigDecimal.valueOf(cosDeg(288))).floatValue(), rd.multiply(BigDecimal.valueOf(sinDeg(288))).floatValue());
		path.lineTo(ird.multiply(BigDecimal.valueOf(cosDeg(324))).floatValue(), ird.multiply(BigDecimal.valueOf(sinDeg(324))).floatValue());

		path.close();
		return path;
	}

	/**
	 * Ten vertices that alternate between outer corners at multiples of 72° and inner corners
	 * halfway between, starting at 0°; each coordinate is a radius times the cosine or sine of its
	 * angle.
	 */
	private Path buildFullPath(float radius, float innerRadius) {
		Path path = new Path();
		BigDecimal rdb = BigDecimal.valueOf(radius);
		BigDecimal irdb = BigDecimal.valueOf(innerRadius);
		path.moveTo(rdb.multiply(BigDecimal.valueOf(cosDeg(0))).floatValue(), rdb.multiply(BigDecimal.valueOf(sinDeg(0))).floatValue());
		path.lineTo(irdb.multiply(BigDecimal.valueOf(cosDeg(36))).floatValue(), irdb.multiply(BigDecimal.valueOf(sinDeg(36))).floatValue());
		path.lineTo(rdb.multiply(BigDecimal.valueOf(cosDeg(72))).floatValue(), rdb.multiply(BigDecimal.valueOf(sinDeg(72))).floatValue());
		path.lineTo(irdb.multiply(BigDecimal.valueOf(cosDeg(108))).floatValue(), irdb.multiply(BigDecimal.valueOf(sinDeg(108))).floatValue());
		path.lineTo(rdb.multiply(BigDecimal.valueOf(cosDeg(144))).floatValue(), rdb.multiply(BigDecimal.valueOf(sinDeg(144))).floatValue());
		path.lineTo(irdb.multiply(BigDecimal.valueOf(cosDeg(180))).floatValue(), irdb.multiply(BigDecimal.valueOf(sinDeg(180))).floatValue());
		path.lineTo(rdb.multiply(BigDecimal.valueOf(cosDeg(216))).floatValue(), rdb.multiply(BigDecimal.valueOf(sinDeg(216))).floatValue());
		path.lineTo(irdb.multiply(BigDecimal.valueOf(cosDeg(252))).floatValue(), irdb.multiply(BigDecimal.valueOf(sinDeg(252))).floatValue());
		path.lineTo(rdb.multiply(BigDecimal.valueOf(cosDeg(288))).floatValue(), rdb.multiply(BigDecimal.valueOf(sinDeg(288))).floatValue());
		path.lineTo(irdb.multiply(BigDecimal.valueOf(cosDeg(324))).floatValue(), irdb.multiply(BigDecimal.valueOf(sinDeg(324))).floatValue());
		path.close();
		return path;
	}

	/**
	 * Converts whole degrees to radians and narrows the result to float; cosDeg(180) gives -1.
	 */
	float cosDeg(int deg) {
		return (float) Math.cos(Math.PI * deg / 180.0);
	}

	float sinDeg(int deg) {
		return (float) Math.sin(Math.PI * deg / 180.0);
	}
}
