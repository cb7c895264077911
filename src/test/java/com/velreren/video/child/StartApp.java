package com.velreren.video.child;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;
import org.velreren.video.module.download.exbean.ApiConfig;
import server.ContentServer;

/**
 * The start command (README): boots CartoonApplication, starts the launcher, or the activity named
 * by -Dstart.activity, and writes the screen as target/screen-NAME.png and its view tree as
 * target/screen-NAME.txt. From the welcome screen it goes on as a user who agrees: the consent is
 * accepted and the permission granted, and the home screen that follows is written too, once its
 * page came back from the stand-in content server (stubs/server, answering from its data). The
 * manifest's application, CartoonApplication, hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app runs in landscape; a phone-sized screen.
@Config(qualifiers = "w640dp-h360dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app's content server is the stand-in of stubs/server, answering from its data: a
        // debug start with the host switch on sends the content requests to it.
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        // the downloader's fixed hosts (its info request, then the file's address) go to it too
        System.setProperty(ApiConfig.TEST_DOWNLOAD_API_URL_PROPERTY, server.baseUrl() + "video/3.0/v_download");
        System.setProperty(ApiConfig.TEST_CACHE_HOST_PROPERTY, server.baseUrl().replaceAll("/$", ""));
        Logger2.setDebug(true);
        PrefsStore.put(RuntimeEnvironment.getApplication(), "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            start(System.getProperty("start.activity", ""));
        } finally {
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            System.clearProperty(ApiConfig.TEST_DOWNLOAD_API_URL_PROPERTY);
            System.clearProperty(ApiConfig.TEST_CACHE_HOST_PROPERTY);
            server.stop();
        }
    }

    private void start(String name) throws Exception {
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new AssertionError("the manifest names no launcher activity");
            }
            name = found.get(0).activityInfo.name;
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        write(activity);
        if (activity instanceof WelcomeActivity) {
            // The user agrees to the privacy consent and grants the start permission; the welcome
            // screen then starts the home screen, which is written too.
            Fragment consent = ((WelcomeActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("WelcomePrivacyDialog");
            if (consent != null && consent.getView() != null) {
                consent.getView().findViewById(R.id.tv_agree).performClick();
                ShadowLooper.idleMainLooper();
            }
            ShadowActivity shadow = Shadows.shadowOf(activity);
            if (shadow.getLastRequestedPermission() != null) {
                String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
                int[] granted = new int[asked.length];
                activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, asked, granted);
            }
            Intent next = shadow.getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                throw new AssertionError("the welcome screen started no screen of the app");
            }
            Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle(home);
            write(home);
        }
    }

    /** Lets the screen's requests come back (at most ten seconds) before it is drawn. */
    private static void settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end && !filled(activity.getWindow().getDecorView()));
        ShadowLooper.idleMainLooper();
    }

    /** Whether a list of the screen holds more than its footer. */
    private static boolean filled(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 1;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (filled(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Writes the screen as target/screen-NAME.png and its view tree as target/screen-NAME.txt. */
    private static void write(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog, such as the welcome screen's privacy consent, has a window of its own: it is
        // drawn over the screen, centred, as the device shows it.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                    View window = dialog.getWindow().getDecorView();
                    if (window.getWidth() == 0) {
                        // Robolectric lays out no dialog window: it gets the size its dialog set.
                        WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
                        window.measure(spec(size.width, width), spec(size.height, height));
                        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
                    }
                    canvas.save();
                    canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
                    window.draw(canvas);
                    canvas.restore();
                }
            }
        }
        String simple = activity.getClass().getSimpleName();
        new File("target").mkdirs();
        try (FileOutputStream png = new FileOutputStream("target/screen-" + simple + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter tree = new PrintWriter("target/screen-" + simple + ".txt", "UTF-8")) {
            dump(root, "", tree);
        }
        System.out.println("started " + activity.getClass().getName() + ": target/screen-" + simple + ".png");
    }

    private static int spec(int size, int screen) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(Math.min(size, screen), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
    }

    private static void dump(View view, String indent, PrintWriter out) {
        String id = "";
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                id = " @" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        out.println(indent + view.getClass().getName() + id + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
