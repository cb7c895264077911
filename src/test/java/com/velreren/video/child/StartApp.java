package com.velreren.video.child;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): boots CartoonApplication, starts the launcher, or the activity named
 * by -Dstart.activity, and writes the screen as target/screen-NAME.png and its view tree as
 * target/screen-NAME.txt. The manifest's application, CartoonApplication, hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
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
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String simple = type.getSimpleName();
        new File("target").mkdirs();
        try (FileOutputStream png = new FileOutputStream("target/screen-" + simple + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter tree = new PrintWriter("target/screen-" + simple + ".txt", "UTF-8")) {
            dump(root, "", tree);
        }
        System.out.println("started " + name + ": target/screen-" + simple + ".png");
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
