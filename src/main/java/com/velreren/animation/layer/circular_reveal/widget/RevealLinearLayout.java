/*
 * LinearLayout that lets RevealHelper alter the canvas around each child's drawing, inside a
 * save/restore pair.
 */
package com.velreren.animation.layer.circular_reveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import reveal.RevealHelper;

public class RevealLinearLayout extends LinearLayout {

	private RevealHelper revealHelper;

	public RevealLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		revealHelper = new RevealHelper();
	}

	public RevealLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RevealLinearLayout(Context context) {
		this(context, null);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		try {
			canvas.save();
			// The reveal's result is ignored here. Only the child's own redraw flag is returned.
			revealHelper.applyReveal(canvas, child);
			return super.drawChild(canvas, child, drawingTime);
		} catch (Exception e) {
			return false;
		} finally {
			canvas.restore();
		}
	}
}
