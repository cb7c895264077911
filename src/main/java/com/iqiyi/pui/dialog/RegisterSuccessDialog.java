/*
 * Wraps a plain Dialog built once in the constructor from the register-success layout. The
 * constructor loads the logo from ImageUrlProvider's cover URL, centres the dialog, removes its
 * title, gives it a transparent background, and makes the confirm button dismiss it. showDialog
 * and dismissDialog only delegate.
 */
package com.iqiyi.pui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import app.imageurls.ImageUrlProvider;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.QiyiDraweeView;

/**
 * 注册成功的dialog
 */

public class RegisterSuccessDialog {
    private final Dialog dialog;

    public RegisterSuccessDialog(Context context) {
        View root = View.inflate(context, R.layout.psdk_register_success_dialog, null);
        TextView confirmButton = root.findViewById(R.id.tv_confirm);
        QiyiDraweeView mLogo = root.findViewById(R.id.dialog_icon);
        mLogo.setImageURI(ImageUrlProvider.getCoverImageUrl(context));

        dialog = new Dialog(context);
        // requestFeature must come before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showDialog() {
        dialog.show();
    }
}
