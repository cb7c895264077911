/*
 * Computes and caches screen size and density. attachApplication calls initialize, which reads the
 * default display's real metrics into cachedWidth, cachedHeight and density, and registers a
 * ComponentCallbacks. When the configuration differs from the last one seen, that callback records
 * the uptime, clears initialized and runs initialize again. While initialized is false, the
 * getters fill values on demand: density from Resources.getSystem(), and sizes through
 * getRealWidth and getRealHeight using the attached app or the AppContextHolder context.
 * Activity-based sizes prefer the decor view's measured size.
 */
package lannenia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import appcontext.AppContextHolder;
import app.image5.Logger2;

class ScreenMetrics {
    private int[] sizeBuffer = new int[2];

    /**
     * Serves as the source density for scaleFromCompat and pxToDp. It is also the fallback density
     * until real metrics are read.
     */
    final float defaultDensity = 2.0F;
    /**
     * Becomes true only when initialize reads a positive width and height. The config callback
     * resets it so the values are read again.
     */
    private volatile boolean initialized = false;
    private float density = defaultDensity;
    /**
     * Filled lazily from the system resources and then kept, even across configuration changes.
     */
    private volatile DisplayMetrics displayMetrics;
    private volatile int cachedWidth;
    private volatile int cachedHeight;
    private WindowManager windowManager;
    private Application app;
    /**
     * One DisplayMetrics object reused by every real-metrics read, so each read overwrites the
     * last.
     */
    private DisplayMetrics realMetrics;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getActivityHeight(Activity activity) {
        if(activity == null) {
            return getScreenHeight();
        }
        try {
            // The measured height is 0 before the first layout pass, so that case falls through to
            // the full screen height.
            int measuredHeight = activity.getWindow().getDecorView().getMeasuredHeight();
            if(measuredHeight > 0) {
                return measuredHeight;
            }
        } catch (Exception e) {
            Logger2.logThrowable("ScreenCompatDefault", e);
        }
        return getScreenHeight();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getActivityWidth(Activity activity) {
        if(activity == null) {
            return getScreenWidth();
        }
        try {
            int measuredWidth = activity.getWindow().getDecorView().getMeasuredWidth();
            if(measuredWidth > 0) {
                return measuredWidth;
            }
        } catch (Exception e) {
            Logger2.logThrowable("ScreenCompatDefault", e);
        }
        return getScreenWidth();
    }

    /**
     * Uptime in milliseconds of the last configuration change that was not ignored. It stays 0 if
     * no change has been seen.
     */
    private volatile long lastConfigChangeTime;

    // Scales a value given at the default density to the current density, rounded.
    private float scaleFromCompat(float valueInPx) {
        // Values 1 and 0 pass through unchanged, so a 1 px hairline is never scaled up or rounded
        // away.
        if(valueInPx == 1f) {
            return 1f;
        }
        if(valueInPx == 0f) {
            return 0f;
        }
        return ((valueInPx / defaultDensity)) * getDensity() + 0.5f;
    }

    public int dpToPx(float dp) {
        // Rounds to nearest by adding 0.5 before truncating. Example: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28.
        return (int) (dp * getDensity() + 0.5);
    }

    public float dpToPxFloat(float dp) {
        return dp * getDensity();
    }

    public float pxToDp(float valueInPx) {
        if(valueInPx == 1f) {
            return 1f;
        }
        if(valueInPx == 0f) {
            return 0f;
        }
        // Rescales from density 2.0 to the current density without rounding. Example: 30 at
        // density 3.0 gives 45.0.
        return ((valueInPx / defaultDensity)) * getDensity();
    }

    public long getConfigChangeTime() {
        return lastConfigChangeTime;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    int getRealHeight(Context app) {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            }
            if (realMetrics == null) {
                realMetrics = new DisplayMetrics();
            }
            // Real metrics cover the whole display, including areas that system bars take up. Any
            // failure here, including a null service, yields 0.
            windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
            return realMetrics.heightPixels;
        } catch(Exception e) {
            // Returning 0 leaves cachedHeight at 0, so getScreenHeight tries again on its next
            // call.
            return 0;
        }
    }

    public DisplayMetrics getDisplayMetrics2() {
        try {
            if (displayMetrics == null) {
                displayMetrics = Resources.getSystem().getDisplayMetrics();
            }
        } catch (Exception e) {
            Logger2.logThrowable("ScreenCompatDefault", e);
        }
        return displayMetrics;
    }

    int getRealWidth(Context app) {
        if(windowManager == null) {
            windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        }
        try {
            if(realMetrics == null) {
                realMetrics = new DisplayMetrics();
            }
            windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
            Logger2.debug("ScreenCompatDefault", "getDisplayWidth get from displayMetrics:",
                realMetrics.widthPixels);
            return realMetrics.widthPixels;
        } catch (Exception e) {
            if(AppContextHolder.isDebug()) {
                // Debug builds surface the failure as an unchecked exception. Other builds fall
                // through and return 0.
                throw new WrappedException(e);
            }
        }
        return 0;
    }


    @SuppressWarnings("UnusedDeclaration")
    public int getContextHeight(Context context) {
        if(context instanceof Activity) {
            return getActivityHeight((Activity) context);
        } else {
            return getScreenHeight();
        }
    }

    float getDensity() {
        try {
            if (!initialized) {
                // Until initialize succeeds, every call reads the system display metrics. After
                // that, the density set by initialize is returned as is.
                DisplayMetrics metrics = getDisplayMetrics2();
                if (metrics != null) {
                    this.density = metrics.density;
                }
            }
        } catch (Exception e) {
            Logger2.logThrowable("ScreenCompatDefault", e);
        }
        return density;
    }

    @SuppressWarnings("UnusedDeclaration")
    public int getScreenHeight() {
        // A zero cache is re-read even after initialization, so a failed read is retried instead
        // of returning a stale 0.
        if(!initialized || cachedHeight == 0) {
            if(app != null) {
                cachedHeight = getRealHeight(app);
            } else {
                cachedHeight = getRealHeight(AppContextHolder.getContext());
            }
        }
        return cachedHeight;
    }


    public int getScreenWidth() {
        if(!initialized || cachedWidth == 0) {
            if(app != null) {
                cachedWidth = getRealWidth(app);
            } else {
                cachedWidth = getRealWidth(AppContextHolder.getContext());
            }
        }
        return cachedWidth;
    }

    public int getContextWidth(Context context) {
        if(context instanceof Activity) {
            return getActivityWidth((Activity) context);
        } else {
            return getScreenWidth();
        }
    }

    public void attachApplication(Application application) {
        // Repeat calls are ignored while initialized. The config callback clears that flag first
        // so that this call goes through.
        if(initialized || null == application) {
            return;
        }
        this.app = application;
        initialize(application);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        // Returns null, so initialize registers no activity lifecycle callbacks.
        return null;
    }

    private ComponentCallbacks componentCallbacks;

    protected ComponentCallbacks createComponentCallbacks(final Application context) {
        ComponentCallbacks ccb =  new ComponentCallbacks() {
            Configuration lastConfiguration;

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // An equal configuration is skipped, so the same change delivered twice does not
                // reset the cached metrics.
                if (lastConfiguration != null && lastConfiguration.equals(newConfig)) {
                    return;
                }
                lastConfigChangeTime = SystemClock.uptimeMillis();
                initialized = false;
                // componentCallbacks is already set at this point, so initialize only re-reads the
                // metrics and does not register again.
                attachApplication(context);
                if (lastConfiguration == null) {
                    // Keeps a private copy, so later changes to newConfig cannot alter the
                    // comparison.
                    lastConfiguration = new Configuration(newConfig);
                } else {
                    lastConfiguration.setTo(newConfig);
                }
            }

            @Override
            public void onLowMemory() {

            }
        };
        componentCallbacks = ccb;
        return ccb;
    }

    protected void initialize(Application context) {
        // Registration happens once per instance. Later calls from the config callback skip it and
        // only refresh the metrics.
        if(componentCallbacks == null) {
            componentCallbacks = createComponentCallbacks(context);
            lifecycleCallbacks = createLifecycleCallbacks();
            context.registerComponentCallbacks(componentCallbacks);
            if(lifecycleCallbacks != null) {
                context.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
        try {
            if(realMetrics == null) {
                realMetrics = new DisplayMetrics();
            }
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }

            windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
            cachedWidth = realMetrics.widthPixels;
            cachedHeight = realMetrics.heightPixels;
            density = realMetrics.density;
            densityDpi = realMetrics.densityDpi;
            // For this package the size is kept in portrait order
            if("com.velreren.video".equals(context.getPackageName())) {
                //noinspection ConstantConditions
                if (cachedWidth > cachedHeight) {
                    // Swaps the values to keep portrait order for one specific package. Example:
                    // 2400x1080 becomes width 1080, height 2400.
                    int temp = cachedHeight;
                    cachedHeight = cachedWidth;
                    cachedWidth = temp;
                }
            }
            // A zero dimension leaves initialized false, so the getters keep re-reading on demand.
            if(cachedWidth > 0 && cachedHeight > 0) {
                initialized = true;
            }
        } catch (Exception e) {
            if(AppContextHolder.isDebug()) {
                throw new WrappedException(e);
            }
        }
    }

    public float scaleDimension(float valueInPx) {
        return scaleFromCompat(valueInPx);
    }

    private volatile int densityDpi;

    /**
     * Unchecked wrapper so that debug builds can rethrow caught checked exceptions from metric
     * reads.
     */
    static class WrappedException extends RuntimeException {
        public WrappedException(Exception e) {
            super(e);
        }
    }
}
