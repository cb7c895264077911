/*
 * Pool factory for the RoundedGradientDrawable shadow slot, making a fresh one on each call and
 * counting how many it creates.
 */
package card.drawable;

import app.ui.gradient.RoundedGradientDrawable;
import pool.ObjectFactory;

/**
 * 阴影Drawable Creator
 * 
 */
public class ShadowDrawableFactory implements ObjectFactory<RoundedGradientDrawable> {
	static int createCount;
	@Override
	public long getExpireTime() {
		return 0;
	}
	@Override
	public RoundedGradientDrawable create() {
		createCount++;
		return new RoundedGradientDrawable();
	}
}
