/*
 * Shows a non-cancelable medium dialog asking the user to confirm a subscription. The done button
 * leads to the callback's onSuccess and the cancel button to onCancel. Each call first dismisses
 * any dialog this instance still holds, so the dialog field refers to at most one dialog at a
 * time. The type argument picks the title text, and both the popup being shown and cancel clicks
 * are reported through CasherPingback.
 */
package app.vip.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import callback.ActionCallback;
import app.casher.CasherPingback;
import app.dialog3.AppDialog;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.util8.DrawableUtil;

public class SubscribeDialog {
    private AppDialog dialog;

    public void showSubscribeDialog(final Context context, final ActionCallback callback, String type) {

        View view = View.inflate(context, R.layout.subscribeDialog,null);

        // Dismissing before creating the new dialog makes a second call replace the earlier dialog
        // instead of stacking on it.
        this.dismissDialog();

        this.dialog = AppDialog.createMedium(context, view);
        // With cancel disabled, back presses and outside taps do not close it, so the user leaves
        // through the done or cancel button.
        this.dialog.setCancelable(false);
        this.dialog.show();

        TextView title = view.findViewById(ViewIds.subscribeTitle);
        TextView subTitle = view.findViewById(ViewIds.subscribeSubtitle);
        TextView done = view.findViewById(ViewIds.subscribeDone);
        TextView cancel = view.findViewById(ViewIds.subscribeCancel);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Dismissing before the callback means a callback that shows a new dialog through
                // this instance is not closed straight away.
                SubscribeDialog.this.dismissDialog();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });

        DrawableUtil.setRoundBackground(done,-854534,19.0F);

        // cancel action
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                SubscribeDialog.this.dismissDialog();
                if (callback != null) {
                    callback.onCancel();
                }
                CasherPingback.clickPureSignPopup1();
            }
        });
        cancel.setTextColor(ThemeConfig.ThemeColors.progressColor);
        DrawableUtil.setUniformGradient(cancel,ThemeConfig.ThemeColors.menuColor,ThemeConfig.ThemeColors.menuTextColor,19);


        // Type "5" and "6" each set their own title; any other type, null included, keeps the
        // title from the layout.
        if("5".equals(type)) {
            title.setText("开通连续包月");
        } else if ("6".equals(type)) {
            title.setText("开通自动续费，完成升级");
        }
        subTitle.setText("请前往微信/支付宝开通，如已开通请点击“我已开通”");

        CasherPingback.showPureSignPopup1();
    }

    /**
     * The field is cleared even when the dialog is not showing, so calling this repeatedly, or
     * before anything was shown, is harmless.
     */
    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }
}
