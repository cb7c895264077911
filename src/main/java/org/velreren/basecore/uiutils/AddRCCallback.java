package org.velreren.basecore.uiutils;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * The global layout listener of a {@link KeyboardPatch}: on each layout it measures how much of
 * the screen the soft keyboard covers (the screen height less the bottom of the window's visible
 * frame) and pads the patched view's bottom by that much, so its content stays above the
 * keyboard; when the keyboard hides, the padding goes back to zero.
 */
class AddRCCallback implements ViewTreeObserver.OnGlobalLayoutListener {

    private final KeyboardPatch patch;

    AddRCCallback(KeyboardPatch patch) {
        this.patch = patch;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        patch.decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = patch.decorView.getContext().getResources().getDisplayMetrics().heightPixels;
        int covered = Math.max(0, screenHeight - visible.bottom);
        if (patch.targetView.getPaddingBottom() != covered) {
            if (patch.hasCustomView) {
                // A custom target keeps its own side and top padding.
                patch.targetView.setPadding(patch.targetView.getPaddingLeft(), patch.targetView.getPaddingTop(),
                        patch.targetView.getPaddingRight(), covered);
            } else {
                patch.targetView.setPadding(0, 0, 0, covered);
            }
        }
    }
}
