package com.velreren.video.child.book.pageflip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Reader helpers for the page views.
 */
public class BookReadingUtil {

    /**
     * Lays the small copy of the first page (see {@link PageImageLoader}) under the page image.
     */
    public static void loadBackground(ImageView view, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (view != null && bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
