package com.velreren.video.child.book.pageflip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.velreren.video.child.book.entity.BookScreen;
import com.velreren.video.child.utils.CartoonScreenManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Prepares the shown copies of a page's local image off the main thread: "h.NAME" beside it,
 * scaled down to the landscape screen height, and ".NAME", a small copy the reader lays under the
 * first page. The holders load them by replacing NAME, which the listener gets on the main thread.
 */
public class PageImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int BACKGROUND_SAMPLE = 8;

    public void loadPageImage(BookScreen.Page page, int index, ImageLoaderListener listener) {
        load(page, index, listener);
    }

    public static void load(final BookScreen.Page page, int index, final ImageLoaderListener listener) {
        final String path = page.getLocalImage();
        final String name = path.substring(path.lastIndexOf("/") + 1);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = prepare(path, name);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onLoadSuccess(name);
                        } else {
                            listener.onLoadFailed(name);
                        }
                    }
                });
            }
        });
    }

    private static boolean prepare(String path, String name) {
        File source = new File(path);
        if (!source.isFile()) {
            return false;
        }
        File shown = new File(source.getParentFile(), "h." + name);
        File small = new File(source.getParentFile(), "." + name);
        if (shown.isFile() && small.isFile()) {
            return true;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        int height = CartoonScreenManager.getInstance().getLandHeight();
        while (height > 0 && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return write(path, sample, shown) && write(path, sample * BACKGROUND_SAMPLE, small);
    }

    private static boolean write(String path, int sample, File target) {
        if (target.isFile()) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Shows a prepared copy in a page's image view, unless the holder was bound to another page
     * since (the tagged view holds the page position).
     */
    static void show(ImageView tagged, ImageView view, int position, String path) {
        if (view == null || tagged == null || !Integer.valueOf(position).equals(tagged.getTag())) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
