package app.player.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The shop confirm dialog shows the message its caller sets after building it (as the ad click
 * handler does with the pop text), not the default text.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopConfirmDialogTest {

    @Test
    public void aMessageSetAfterBuildingIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShopConfirmDialog dialog = new ShopConfirmDialog(activity, new BabelStatics())
                .setCountdown(5)
                .setMessage("即将跳转小熊水杯商品页");
        dialog.show();
        ShadowLooper.idleMainLooper();

        TextView message = dialog.findViewById(R.id.shop_confirm_message);
        assertEquals("即将跳转小熊水杯商品页", message.getText().toString());
        dialog.dismiss();
    }
}
