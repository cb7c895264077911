package canary;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import logging.Logger2;

/**
 * The bitmap canary of the debug page: while started, each screen that comes to the front has its
 * image views checked, and a bitmap with more than twice the pixels of the view that shows it is
 * logged with the screen's name (memory spent on pixels nobody sees).
 */
public class BitmapCanaryMonitor implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "BitmapCanary";
    private static final BitmapCanaryMonitor INSTANCE = new BitmapCanaryMonitor();

    private Application application;
    private boolean started;

    public static BitmapCanaryMonitor getInstance() {
        return INSTANCE;
    }

    public BitmapCanaryMonitor init(Application application) {
        this.application = application;
        return this;
    }

    public void start() {
        if (application == null || started) {
            return;
        }
        started = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        final String page = activity.getClass().getSimpleName();
        final View root = activity.getWindow().getDecorView();
        root.post(() -> check(page, root));
    }

    private void check(String page, View view) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
            long viewPixels = (long) view.getWidth() * view.getHeight();
            if (bitmap != null && viewPixels > 0 && (long) bitmap.getWidth() * bitmap.getHeight() > 2 * viewPixels) {
                Logger2.warn(TAG, page, " bitmap ", bitmap.getWidth(), "x", bitmap.getHeight(),
                        " in view ", view.getWidth(), "x", view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(page, group.getChildAt(i));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
