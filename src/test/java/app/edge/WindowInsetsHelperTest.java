package app.edge;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.base.BaseWindowSizeActivity;

/** A title bar fitted under the status bar grows by the status bar height once. */
@RunWith(RobolectricTestRunner.class)
public class WindowInsetsHelperTest {

    private static final WindowInsetsCompat STATUS_BAR_50 = new WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 50, 0, 0)).build();

    private View titleBarWithHeight(int height) {
        BaseWindowSizeActivity activity = Robolectric.buildActivity(BaseWindowSizeActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View titleBar = new View(activity);
        root.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        activity.setContentView(root);
        activity.applyWindowInsetsWithTitleBar(titleBar);
        ViewCompat.dispatchApplyWindowInsets(root, STATUS_BAR_50);
        ViewCompat.dispatchApplyWindowInsets(root, STATUS_BAR_50);
        return titleBar;
    }

    @Test
    public void repeatedInsetsAddTheStatusBarHeightOnce() {
        View titleBar = titleBarWithHeight(100);
        assertEquals(150, titleBar.getLayoutParams().height);
        assertEquals(50, titleBar.getPaddingTop());
    }

    @Test
    public void wrapContentHeightStaysWrapContent() {
        View titleBar = titleBarWithHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, titleBar.getLayoutParams().height);
        assertEquals(50, titleBar.getPaddingTop());
    }
}
