/*
 * Shows a long image as a vertical stack of bitmap slices, each scaled to fit the screen width.
 * The view inflates its layout and finds a LinearLayout container and an ImageView. Its handler
 * receives the view as host and a message carrying an ArrayList of Bitmaps. It then rebuilds the
 * container with one ScaleImageView per bitmap. If memory runs out partway, the handler clears the
 * container and recycles the bitmaps.
 */
package org.velreren.basecore.widget.longimage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import handler.WeakHandler;

import vip.market.res.LayoutIds;
import vip.market.res.ViewIds;

import com.velreren.baselib.utils.ui.ScreenTool;
/**
 * 长视图查看组件
 */
public class QYLongImageView extends RelativeLayout {
    /**
     * Read once when the class loads, from the system resources rather than a view context, so
     * every instance shares the same screen metrics.
     */
    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    private ImageView imageView;
    private LinearLayout imageContainer;
    /**
     * The handler is built with this view as its host, and each handleMessage call gets the view
     * back as that host.
     */
    private LongImageHandler handler = new LongImageHandler(this);
    private boolean hasPadding = true;

    public QYLongImageView(Context context) {
        this(context, null);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.itemLayoutId, this);
        imageContainer = (LinearLayout) findViewById(ViewIds.primaryViewId);
        imageView = (ImageView) findViewById(ViewIds.secondaryViewId);
    }

    public QYLongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child views must be looked up here, because the handler reads imageContainer when a
        // message arrives.
        initViews();
    }

    private static class LongImageHandler extends WeakHandler<QYLongImageView> {
        /**
         * Captured when the handler is created, so the scale rates below use the screen width at
         * that moment.
         */
        private int screenWidth = displayMetrics.widthPixels;

        private LongImageHandler(QYLongImageView host) {
            super(host);
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(QYLongImageView host, Message msg) {
            // Every message whose what is not 10086 is ignored, as is a missing bitmap list.
            if (msg.what != 10086) {
                return;
            }
            ArrayList<Bitmap> bitmapList = (ArrayList<Bitmap>) msg.obj;
            if (bitmapList == null) {
                return;
            }
            try {
                // Old slices are cleared first, so a repeated message replaces the stack instead
                // of appending to it.
                host.imageContainer.removeAllViews();
                for (int i = 0; i < bitmapList.size(); i++) {
                    ScaleImageView view = new ScaleImageView(host.getContext());
                    float width = bitmapList.get(i).getWidth();
                    int padding = host.hasPadding ? ScreenTool.dpToPx(host.getContext(), 20) : 0;
                    // The int numerator is divided by a float, so the division is not truncated.
                    // For example, with a 1080px screen, padding of 60px and a 540px-wide slice,
                    // the rate is 1020/540 ≈ 1.89. A slice 800px tall then gets a height of
                    // (int)(800 × 1.89) = 1511px.
                    float scaleRate = (screenWidth - padding) / width;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            (int) (bitmapList.get(i).getHeight() * scaleRate));
                    view.setScaleRate(scaleRate);
                    view.setLayoutParams(params);
                    view.setImageBitmap(bitmapList.get(i));
                    host.imageContainer.addView(view);
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError, the views already added are removed and each non-null
                // bitmap in the list is recycled. The container is left empty.
                host.imageContainer.removeAllViews();
                for (Bitmap bitmap : bitmapList) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }
}
