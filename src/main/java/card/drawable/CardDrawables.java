/*
 * Hands out ColorDrawable and shadow drawables from a shared ObjectPool, with one slot per
 * DrawableType ordinal. The pool is created on the first request and set up by a task given to its
 * execute method. Until that task publishes the pool, each getter builds a new drawable itself
 * instead.
 */
package card.drawable;

import android.graphics.drawable.ColorDrawable;

import app.image5.Logger2;
import app.ui.gradient.GradientConfigurator;
import app.ui.gradient.RoundedGradientDrawable;
import pool.ObjectPool;

public class CardDrawables {
	/**
	 * Same max pool size for each of the three drawable types.
	 */
	private static int cacheSize = 64;
	private static volatile ObjectPool cache;
	private static volatile boolean initStarted;
	
	public static ColorDrawable getColorDrawable() {
		ObjectPool cache = getCache();
		// A null pool means setup hasn't finished, so the caller gets a fresh drawable rather than
		// a pooled one.
		if (cache != null) {
			return (ColorDrawable) cache.obtain(DrawableType.ColorDrawable.ordinal());
		}
		return new ColorDrawable();
	}
	
	public static GradientConfigurator getShadowDrawable() {
		ObjectPool cache = getCache();
		if (cache != null) {
			return (GradientConfigurator) cache.obtain(DrawableType.ShadowDrawable.ordinal());
		}
		return new RoundedGradientDrawable();
	}
	
	private static ObjectPool getCache() {
		ObjectPool _cache = cache;
		if (_cache != null) {
			return _cache;
		} else {
			return initCache();
		}
	}
	
	// The pool is filled by the posted task; until it is published, callers get null and build drawables directly.
	private static ObjectPool initCache() {
		// Once setup has begun, later callers get null at once and never wait for the lock or the
		// task.
		if (initStarted) {
			return null;
		}
		initStarted = true;
		ObjectPool _cache;
		synchronized (CardDrawables.class) {
			// Re-read under the lock so a pool published by the task is returned rather than set
			// up a second time.
			_cache = cache;
			if (_cache != null) {
				return _cache;
			} else {
				final ObjectPool created = new ObjectPool<>(DrawableType.values().length);
				created.execute(new Runnable() {
						@Override
						public void run() {
							Logger2.debug("CardViewHelper", "init.....................");
							created.setMaxSize(DrawableType.GradientDrawable.ordinal(), cacheSize);
							created.setFactory(DrawableType.GradientDrawable.ordinal(), new GradientDrawableFactory());
							
							created.setMaxSize(DrawableType.ColorDrawable.ordinal(), cacheSize);
							created.setFactory(DrawableType.ColorDrawable.ordinal(), new ColorDrawableFactory());
							
							created.setMaxSize(DrawableType.ShadowDrawable.ordinal(), cacheSize);
							created.setFactory(DrawableType.ShadowDrawable.ordinal(), new ShadowDrawableFactory());
							
							// Publishing comes last, after all factories and sizes are set, so
							// getCache never sees a half-configured pool.
							cache = created;
						}
					});
				return null;
			}
		}
	}
	
	private static enum DrawableType {
		GradientDrawable, ColorDrawable, ShadowDrawable
	}
}
