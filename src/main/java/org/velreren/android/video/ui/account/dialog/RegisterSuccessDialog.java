/*
 * Wraps a plain Dialog that shows the registration-success layout centered, with no title bar and
 * a transparent window background so the layout draws its own frame. Callers open and close it
 * through show and dismiss.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class RegisterSuccessDialog {
    private Dialog dialog;
    
    public RegisterSuccessDialog(Context context) {
        
        View view = View.inflate(context, R.layout.psdk_register_success_dialog, null);
        TextView tv_know = (TextView) view.findViewById(R.id.tv_confirm);
        
        dialog = new Dialog(context);
        // requestFeature has to run before setContentView, because Android rejects window feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    
    public void show() {
        dialog.show();
    }
    
    /**
     * Callers close the dialog through this method.
     */
    public void dismiss() {
        dialog.dismiss();
    }
    
}
