/*
 * View that draws every Explosion in its particles list each frame. All three constructors fill
 * both entries of colors with the value DeviceUtils2.dpToPx(32).
 */
package com.velreren.animation.explosion;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.util6.DeviceUtils2;
import particle.Explosion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExplosionField extends View {
	private List<Explosion> particles = new ArrayList<Explosion>();
	private int[] colors = new int[2];

	public ExplosionField(Context context) {
		super(context);
		initColors();
	}

	public ExplosionField(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors();
	}

	public ExplosionField(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initColors();
	}

	private void initColors() {
		Arrays.fill(colors, DeviceUtils2.dpToPx(32));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Particles draw in list order, so later entries paint over earlier ones.
		for (Explosion particle : particles) {
			particle.draw(canvas);
		}
	}

}
