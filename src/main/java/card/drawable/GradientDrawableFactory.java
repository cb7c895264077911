/*
 * Pool factory that builds a new GradientDrawable on each create call and counts the drawables
 * built so far.
 */
package card.drawable;

import android.graphics.drawable.GradientDrawable;

import pool.ObjectFactory;

public class GradientDrawableFactory implements ObjectFactory<GradientDrawable> {
	static int createCount;
	@Override
	public long getExpireTime() {
		return 0;
	}
	@Override
	public GradientDrawable create() {
		createCount++;
		return new GradientDrawable();
	}
}
