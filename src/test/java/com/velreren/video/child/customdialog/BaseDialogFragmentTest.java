package com.velreren.video.child.customdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A dialog built on BaseDialogFragment inflates the default layout, shows its message and
 * positive button, and the button runs the listener it was given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDialogFragmentTest {

    public static class MessageDialog extends BaseDialogFragment {
        @Override
        protected DialogContentBuilder buildContent(DialogContentBuilder builder) {
            return builder.setMessage("Delete the video?").setPositiveButton("OK", v -> dismiss());
        }
    }

    @Test
    public void showsMessageAndPositiveButtonDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageDialog dialog = new MessageDialog();
        dialog.show(activity.getSupportFragmentManager(), "message");
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();
        assertEquals("Delete the video?", ((TextView) root.findViewById(R.id.messageView)).getText().toString());
        TextView positive = root.findViewById(R.id.positiveView);
        assertEquals(View.VISIBLE, positive.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.negativeView).getVisibility());
        assertTrue(dialog.isAdded());

        positive.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }
}
