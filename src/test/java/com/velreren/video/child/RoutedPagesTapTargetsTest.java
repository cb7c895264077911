package com.velreren.video.child;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.ads.CartoonApi;
import app.debug3.DebugFlags;
import app.mode.PrefsStore;
import logging.Logger2;
import org.velreren.video.router.ChildRouterTable;
import org.velreren.video.router.router.ActivityRouter;
import server.ContentServer;

/**
 * Each page of the app's route table, opened as the router opens it (its route, no extras, signed
 * out) on a phone and on a large screen and laid out at the screen's size: every shown view with a
 * click listener is at least 40dp each way, and a touch at its centre, dispatched through the
 * window, reaches it (the view the touch lands on is that view or inside it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutedPagesTapTargetsTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";
    private static final String PREFIX = "iqiyi://router/comic/";

    /** Tap targets left at their size, each with the reason (README, Resources). */
    static final Map<String, String> LEFT = new LinkedHashMap<>();

    static {
        LEFT.put("dollmachine: nextButton", "sized at run time by the 1dp placeholder dimension drawable_id_lower_d_1");
        LEFT.put("SEARCH_FILTER_PAGE: lit_7f0a1b24", "its row height is the 0dp placeholder dimension drawable_id_lower_m_0");
        LEFT.put("SEARCH_FILTER_PAGE: lit_7f0a07a9", "sized at run time on a large screen by a placeholder dimension");
        LEFT.put("flop_detail: FlopItemView", "FlopView sizes its grid from the screen's height; the lower row runs off the window");
        LEFT.put("search: ImageView in ImageAsset", "the voice entry's hand guide, an 8px placeholder shown over its icon");
    }

    private ContentServer server;

    @Before
    public void startAsTheStartCommandDoes() throws Exception {
        server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.TRUE);
        // the debug mode that points the app at the stand-in server would lay its floating debug
        // button over each page; a user's app has none
        DebugFlags.setDebugShow(false);
    }

    @After
    public void stop() {
        DebugFlags.setDebugShow(true);
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.FALSE);
        Logger2.setDebug(false);
        System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void onAPhoneEveryTapTargetTakesAFinger() throws Exception {
        checkAllRoutes("phone");
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onALargeScreenEveryTapTargetTakesAFinger() throws Exception {
        checkAllRoutes("large");
    }

    private void checkAllRoutes(String screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> routes = new LinkedHashMap<>();
        new ChildRouterTable().initRouterTable(routes);
        Set<String> failures = new LinkedHashSet<>();
        for (String route : routes.keySet()) {
            ActivityRouter.getInstance().start(app, route);
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
                // a page opened by the route's interceptor after the first is not this route's page
            }
            if (started == null || started.getComponent() == null) {
                continue;
            }
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            String name = screen + " " + route.substring(PREFIX.length());
            ActivityController<? extends Activity> page;
            try {
                page = Robolectric.buildActivity(type, started).setup();
            } catch (RuntimeException | LinkageError thrown) {
                failures.add(name + ": does not open: " + thrown);
                continue;
            }
            settle();
            if (!page.get().isFinishing()) {
                View decor = page.get().getWindow().getDecorView();
                DisplayMetrics screenSize = app.getResources().getDisplayMetrics();
                decor.measure(View.MeasureSpec.makeMeasureSpec(screenSize.widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(screenSize.heightPixels, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, screenSize.widthPixels, screenSize.heightPixels);
                check(name, decor, decor, screenSize.density, failures);
            }
            page.pause().stop().destroy();
            settle();
            while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
                // pages that this page opened on its own are not routed pages
            }
        }
        assertTrue(failures.size() + " tap targets:\n" + String.join("\n", failures), failures.isEmpty());
    }

    private static void check(String page, View decor, View view, float density, Set<String> failures) throws Exception {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners()) {
            String size = Math.round(view.getWidth() / density) + "x" + Math.round(view.getHeight() / density) + "dp";
            String reached = "";
            Rect visible = new Rect();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int x = at[0] + view.getWidth() / 2;
            int y = at[1] + view.getHeight() / 2;
            // a view scrolled out of the window, or whose centre is, is touched after a scroll
            if (view.getGlobalVisibleRect(visible) && visible.contains(x, y)) {
                try {
                    View target = touchTarget(decor, x, y);
                    if (target == null) {
                        // the page took the touch itself (a first touch closes its open panel): touch again
                        target = touchTarget(decor, x, y);
                    }
                    if (!inside(target, view)) {
                        reached = ", a touch at its centre reaches " + describe(target) + where(target);
                    }
                } catch (RuntimeException thrown) {
                    reached = ", a touch at its centre throws " + thrown.getStackTrace()[0] + ": " + thrown;
                }
            }
            String failure = page + ": " + describe(view) + " " + size + reached;
            if ((view.getWidth() < 40 * density || view.getHeight() < 40 * density || !reached.isEmpty())
                    && LEFT.keySet().stream().noneMatch(failure.substring(failure.indexOf(' ') + 1)::startsWith)) {
                failures.add(failure);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(page, decor, group.getChildAt(i), density, failures);
            }
        }
    }

    /** The view that takes a touch down at (x, y) of the window: the end of the touch targets' chain. */
    private static View touchTarget(View decor, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        View target = null;
        try {
            decor.dispatchTouchEvent(down);
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            for (View at = decor; at != null; ) {
                Object touchTarget = at instanceof ViewGroup ? first.get(at) : null;
                if (touchTarget == null) {
                    break;
                }
                Field child = touchTarget.getClass().getDeclaredField("child");
                child.setAccessible(true);
                at = (View) child.get(touchTarget);
                target = at;
            }
        } finally {
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
            try {
                decor.dispatchTouchEvent(cancel);
            } catch (RuntimeException alsoThrown) {
                // the down's fault, reported by the caller
            }
            down.recycle();
            cancel.recycle();
            ShadowLooper.idleMainLooper();
        }
        return target;
    }

    private static boolean inside(View target, View view) {
        for (View at = target; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == view) {
                return true;
            }
        }
        return false;
    }

    private static String where(View view) {
        if (view == null) {
            return "";
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "px";
    }

    private static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = view.getClass().getSimpleName();
        if (view.getId() == View.NO_ID && view.getParent() instanceof View) {
            id += " in " + describe((View) view.getParent());
        } else if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId()) + " (" + id + ")";
            } catch (RuntimeException unnamed) {
                id = Integer.toHexString(view.getId()) + " (" + id + ")";
            }
        }
        return id;
    }

    /** The page's own requests answer before it is left (RegisteredComponentsTest's wait). */
    private static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        for (long end = System.currentTimeMillis() + 10000; requesting() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean requesting() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                String name = frame.getClassName();
                if (name.startsWith("okhttp3.internal.connection.RealCall$AsyncCall") || name.startsWith("org.velreren.net.Request$")
                        || (name.endsWith("Job") && frame.getMethodName().equals("onRun"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
