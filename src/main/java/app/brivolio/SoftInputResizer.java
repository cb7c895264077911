/*
 * Shrinks an attached view while the soft keyboard covers the window and restores its height
 * afterwards, by editing the view's own LayoutParams on each global layout pass. State is static,
 * so one view is tracked at a time. detach must run before another attach, or the earlier listener
 * stays registered.
 */
package app.brivolio;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class SoftInputResizer {
    private static View targetView;

    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private static int lastVisibleHeight = 0;
    private static ViewGroup.LayoutParams originalLayoutParams;

    static void onLayoutChanged() {
        resizeForKeyboard();
    }

    public static void attach(View view) {
        targetView = view;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        };
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        originalLayoutParams = targetView.getLayoutParams();
    }
    
    private static int getVisibleBottom() {
        if(targetView == null)
            return 0;
        Rect rect = new Rect();
        targetView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    private static void resizeForKeyboard() {
        if (targetView != null) {
            int currentVisibleHeight = getVisibleBottom();

            // Acts only when the visible bottom edge moves, so the layout pass that requestLayout
            // triggers ends the cycle.
            if (currentVisibleHeight != lastVisibleHeight) {
                int screenHeight = targetView.getRootView().getHeight();
                int keyboardHeight = screenHeight - currentVisibleHeight;

                // A gap above a quarter of the root height counts as a keyboard. With root 2000
                // and visible bottom 1200, the gap of 800 exceeds 500, so the height becomes 1200.
                // A bottom of 1900 leaves a gap of 100 and restores 2000.
                if (keyboardHeight > (screenHeight / 4)) {
                    originalLayoutParams.height = screenHeight - keyboardHeight;
                } else {
                    originalLayoutParams.height = screenHeight;
                }
                targetView.requestLayout();

                lastVisibleHeight = currentVisibleHeight;
            }
        }
    }

    public static void detach() {
        if (targetView != null && layoutListener != null) {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            targetView = null;
            originalLayoutParams = null;
            lastVisibleHeight = 0;
        }
    }
}
