/*
 * Shows a one-button result dialog for a payment with the given message, and on the button press
 * closes it and leaves the current pay screen. The dialog is built and shown only on the first
 * showResult call; later calls do nothing while the dialog field is set, even after the dialog was
 * dismissed.
 */
package org.velreren.android.video.pay.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.activitys.QYCommonPayActivity;

public class QDTelPayResultDialog implements View.OnClickListener{

    private Context context;
    private Dialog dialog;

    public QDTelPayResultDialog(Context context) {
        this.context = context;
    }

    public void showResult(String msg) {
        showDialog(msg);
    }

    private void showDialog(String msg) {
        // A null context also skips the dialog entirely.
        if (dialog == null && context != null) {
            View contentView = View.inflate(context, R.layout.tel_pay_result_dialog, null);
            dialog = new Dialog(context, R.style.qidouPayDialogBaseStyle);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(contentView);
            TextView tvMsg = (TextView) contentView.findViewById(R.id.result_message);
            TextView btn = (TextView) contentView.findViewById(R.id.result_button);
            // An empty message keeps whatever text the layout gives result_message.
            if (!TextUtils.isEmpty(msg)) {
                tvMsg.setText(msg);
            }
            btn.setOnClickListener(this);
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // In a QYCommonPayActivity this closes the dialog and goes back. In any other
        // PayBaseActivity it closes the dialog and finishes the activity.
        if(v.getId() == R.id.result_button) {
            // QYCommonPayActivity is tested first; a context that is neither activity type leaves
            // the click with no effect.
            if(context instanceof PayBaseActivity && context instanceof  QYCommonPayActivity){
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                ((QYCommonPayActivity) context).onBackPressed();
            } else if (context instanceof PayBaseActivity) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                ((PayBaseActivity) context).finish();
            }
        }
    }
}
