/*
 * Shows a full-screen-dimmed, single-button message dialog built from layout, view-id and style
 * resources looked up by name at runtime. One Dialog is shared through a lazily created singleton.
 * Each show dismisses and discards any previous dialog before building a new one. Every key event
 * is swallowed, so the dialog closes only by an outside tap when allowed, or through
 * dismissCommonDialog.
 */
package com.iqiyi.video.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.video.download.utils.ExceptionHelper;

import org.velreren.basecore.utils.ResourceUtils;

public class DownloadGpadDialog {
    public static final String TAG = "DownloadCommonDialog";
    private static DownloadGpadDialog _instance;
    private Dialog mCommonDialog;

    public static synchronized DownloadGpadDialog getInstance() {
        DownloadGpadDialog downloadGpadDialog;
        if (_instance != null) {
            downloadGpadDialog = _instance;
        } else {
            _instance = new DownloadGpadDialog();
            downloadGpadDialog = _instance;
        }
        return downloadGpadDialog;
    }

    protected DownloadGpadDialog() {
    }

    /**
     * Dismisses and drops the reference. The activity argument just gates the call and is not
     * compared with the one that owns the dialog.
     */
    public void dismissCommonDialog(Activity activity) {
        if (activity != null && this.mCommonDialog != null) {
            this.mCommonDialog.dismiss();
            this.mCommonDialog = null;
        }
    }

    /**
     * The title text goes into the content view and the text argument labels the single button.
     * The button runs only the given listener, so the dialog closes on a tap only if that listener
     * calls dismissCommonDialog.
     */
    public void showOneButtonDialogWithTitleForGPad(Activity activity, String title, String text, View.OnClickListener listener, boolean cancelable) {
        if (activity != null && !activity.isFinishing()) {
            // Errors from dismissing the old dialog are ignored so the new one can still be built.
            if (this.mCommonDialog != null) {
                try {
                    this.mCommonDialog.dismiss();
                } catch (Exception e) {
                }
                this.mCommonDialog = null;
            }
            // Always true after the block above, so every call creates a fresh Dialog on the given
            // activity.
            if (this.mCommonDialog == null) {
                this.mCommonDialog = new Dialog(activity, ResourceUtils.getResourceIdForStyle("addialog"));
            }
            this.mCommonDialog.setContentView(ResourceUtils.getResourceIdForLayout("phone_download_common_dialog_single"));
            TextView textView = (TextView) this.mCommonDialog.findViewById(ResourceUtils.getResourceIdForID("text_content"));
            TextView button = (TextView) this.mCommonDialog.findViewById(ResourceUtils.getResourceIdForID("text_know"));
            textView.setText(title);
            button.setText(text);
            button.setOnClickListener(listener);
            // When cancelable is false and keys are consumed below, the dialog cannot be closed by
            // the user except through the button listener.
            this.mCommonDialog.setCanceledOnTouchOutside(cancelable);
            // Consume every key event so keys such as Back do not close the dialog
            this.mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            Window dialogWindow = this.mCommonDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Zero offsets keep the window at its gravity position, and a dim amount of 0.5
            // darkens the activity behind it by half.
            lp.x = 0;
            lp.y = 0;
            lp.dimAmount = 0.5f;
            // Pushes the edited attributes to the window before it is shown.
            this.mCommonDialog.onWindowAttributesChanged(lp);
            try {
                // Checks the activity again because it may have started finishing while the dialog
                // was being set up.
                if (!activity.isFinishing()) {
                    this.mCommonDialog.show();
                }
            } catch (Exception e2) {
                ExceptionHelper.printStackTrace(e2);
            }
        }
    }
}
