package app.dialog6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dialog5.BottomDialogFragment;
import app.network4.NetworkTypeUtils;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The report dialog asks for a reason before it submits, marks the chosen reason, and when the
 * device is offline tells so instead of sending and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogHelperTest {

    private static String latestToast() {
        assertNotNull(ShadowToast.getLatestToast());
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : view.findViewById(R.id.toastText);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void asksForAReasonThenReportsOfflineAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] dismissed = {false};
        BottomDialogFragment dialog = ReportDialogHelper.showReportDialog(activity,
                activity.getSupportFragmentManager(), "1001", "1", "test", () -> {
                    dismissed[0] = true;
                    return kotlin.Unit.INSTANCE;
                });
        ShadowLooper.idleMainLooper();
        assertNotNull(dialog);
        View root = dialog.getCustomContent();
        assertNotNull(root.getParent());

        root.findViewById(R.id.submitButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.select_reason_required), latestToast());
        assertTrue(dialog.isAdded());

        root.findViewById(R.id.secondaryOption).performClick();
        assertTrue(root.findViewById(R.id.secondaryIcon).isSelected());
        assertFalse(root.findViewById(R.id.primaryIcon).isSelected());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        NetworkTypeUtils.fetchNetworkInfo(activity.getApplication(), true);
        root.findViewById(R.id.submitButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.networkErrorTip), latestToast());
        assertFalse(dialog.isAdded());
    }
}
