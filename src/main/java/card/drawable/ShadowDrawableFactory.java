package card.drawable;

import app.ui.gradient.ShadowDrawable;
import pool.ObjectFactory;

/**
 * 阴影Drawable Creator
 * 
 */
public class ShadowDrawableFactory implements ObjectFactory<ShadowDrawable> {
	static int createCount;
	@Override
	public long getExpireTime() {
		return 0;
	}
	@Override
	public ShadowDrawable create() {
		// Counts only newly built objects, not pooled reuses.
		createCount++;
		return new ShadowDrawable();
	}
}
