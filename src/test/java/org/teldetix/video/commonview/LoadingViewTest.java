package org.teldetix.video.commonview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The loading view's error path: a network error shows its default text and the error icon, and
 * a tap hands the current state to the listener so that it can load again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingViewTest {

    @Test
    public void netErrorShowsDefaultTextAndTapReportsTheState() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        progress.setId(R.id.loading_progress);
        TextView text = new TextView(context);
        text.setId(R.id.loading_text);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.loading_icon);
        root.addView(progress);
        root.addView(text);
        root.addView(icon);

        LoadingView loadingView = new LoadingView(context, root);
        LoadingView$LOAD_STATE[] seen = new LoadingView$LOAD_STATE[1];
        loadingView.setListener(state -> seen[0] = state);
        loadingView.setState(LoadingView$LOAD_STATE.NET_ERROR);

        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(context.getString(R.string.net_error_tip), text.getText().toString());

        root.performClick();
        assertSame(LoadingView$LOAD_STATE.NET_ERROR, seen[0]);
    }
}
