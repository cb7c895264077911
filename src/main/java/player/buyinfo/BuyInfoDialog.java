/*
 * Shows a styled dialog whose text is a formatted string built from a BuyInfo's areas and region
 * strings. Its confirm button dismisses it, and release drops the activity and dialog.
 */
package player.buyinfo;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import res.StyleIds;

import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.context.QyContext;

public class BuyInfoDialog implements View.OnClickListener {
    private Activity activity;

    private Dialog dialog;

    private TextView infoText;
    private TextView confirmButton;

    public BuyInfoDialog(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    private void initDialog() {
        // Returning early keeps a second call from inflating another layout.
        if (dialog != null) {
            return;
        }
        View root = LayoutInflater.from(activity).inflate(R.layout.unavailable_layer, null);

        infoText = (TextView) root.findViewById(R.id.unavailable_info);
        confirmButton = (TextView) root.findViewById(R.id.confirmBtn);
        confirmButton.setOnClickListener(this);

        dialog = new Dialog(activity, StyleIds.player_dialog_style);
        dialog.setContentView(root);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void release() {
        dismiss();
        // Clearing these drops the activity reference, and later dismiss calls then do nothing.
        activity = null;
        dialog = null;
    }

    public void showBuyInfo(BuyInfo buyInfo) {
        String info = buyInfo.getAreasStr();
        // Areas fill the first format argument and region the second.
        infoText.setText(QyContext.getAppContext().getString(R.string.complaints_dialog_tip, info, buyInfo.getRegionStr()));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled, and other clicks are ignored.
        if (v == confirmButton) {
            dismiss();
        }
    }
}
