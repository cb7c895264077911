/*
 * Shows a confirm-only dialog that cannot be cancelled and hands the confirm tap to a listener set
 * by the caller. The window is centered and sized from dimension resources each time show runs.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.common.BaseDialog;

public class InventionLoginStateChangeDialog extends BaseDialog {
    private DialogInterface.OnClickListener clickListener;

    public InventionLoginStateChangeDialog(Context context, BabelStatics statics) {
        super(context, statics);
        this.setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invention_login_state;
    }

    protected void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDimensionPixelOffset(R.dimen.login_state_dialog_width);
        params.height = context.getResources().getDimensionPixelOffset(R.dimen.login_state_dialog_height);
        window.setAttributes(params);
    }

    @OnClick
    void onClick(View view) {
        // Reports the tap with which set to 0 and does not dismiss, so closing is left to the
        // listener. The listener must be set before the confirm button can be tapped.
        if (view.getId() == R.id.confirm) {
          clickListener.onClick(InventionLoginStateChangeDialog.this, 0);
        }
    }

    @Override
    public void show() {
        // Sizing happens before the base show so the window first appears at its final size.
        setupWindow();
        super.show();
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }
}
