/*
 * FrameLayout that lets RevealHelper alter the canvas before each child is drawn.
 */
package com.velreren.animation.layer.circular_reveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import reveal.RevealHelper;

public class RevealFrameLayout extends FrameLayout {

	private RevealHelper revealHelper;

	public RevealFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		revealHelper = new RevealHelper();
	}

	public RevealFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RevealFrameLayout(Context context) {
		this(context, null);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean d1 = false;
		boolean d2 = false;
		// The save and restore around each child keep one child's reveal clipping from reaching
		// its siblings. The finally block restores the canvas even when drawing throws.
		try {
			canvas.save();
			d1 = revealHelper.applyReveal(canvas, child);
			d2 = super.drawChild(canvas, child, drawingTime);
		} catch (Exception e) {
			return false;
		} finally {
			canvas.restore();
		}
		// Reports further drawing when either the reveal or the child asks for it.
		return d1 | d2;
	}
}
