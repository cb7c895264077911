/*
 * Pool factory that makes a new ColorDrawable on each call and counts how many it has made.
 */
package card.drawable;

import android.graphics.drawable.ColorDrawable;

import pool.ObjectFactory;

public class ColorDrawableFactory implements ObjectFactory<ColorDrawable> {
	static int createCount;
	@Override
	public long getExpireTime() {
		return 0;
	}
	@Override
	public ColorDrawable create() {
		createCount++;
		return new ColorDrawable();
	}
}
