package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The share panel's debug entry opens the spring debug dialog; confirming it with a field left
 * empty keeps the dialog open and changes none of the values.
 */
@RunWith(RobolectricTestRunner.class)
public class BounceAnimatorTest {

    @Test
    public void confirmingWithAnEmptyFieldChangesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView title = new TextView(activity);
        new BounceAnimator(new FrameLayout(activity)).bindDebugView(activity, new Dialog(activity), title);
        title.performClick();
        Dialog debug = ShadowDialog.getLatestDialog();
        EditText damping = debug.findViewById(R.id.spring_damping_input);
        String dampingBefore = damping.getText().toString();

        damping.setText("0.9");
        ((EditText) debug.findViewById(R.id.spring_tension_input)).setText("");
        debug.findViewById(R.id.spring_confirm_button).performClick();

        assertTrue(debug.isShowing());
        BounceAnimator.showDebugDialog(activity);
        EditText dampingAgain = ShadowDialog.getLatestDialog().findViewById(R.id.spring_damping_input);
        assertEquals(dampingBefore, dampingAgain.getText().toString());
    }
}
