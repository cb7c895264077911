/*
 * Shows a centered, non-dimmed progress dialog with a text message and a custom LoadingDrawable
 * spinner in place of the platform one. The message and context are kept from the constructor
 * until onCreate inflates the layout and builds the drawable. On the first show, super.show()
 * triggers onCreate, so the drawable exists by the time show() tries to start it. dismiss() stops
 * the drawable and drops the reference.
 */
package account.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.tips.LoadingDrawable;

import theme.ThemeManager;

import passport.util.ExceptionLogger;
import passport.util.PBUtils;

public class CountdownDialog2 extends ProgressDialog {
    /**
     * Text for the countdown_tips view; it is only read in onCreate, so changing it after the
     * dialog is created has no effect.
     */
    String message;
    /**
     * Context used to inflate the content view in onCreate.
     */
    Context context;

    public CountdownDialog2(Context context, String message) {
        super(context);
        this.message = message;
        this.context = context;

        setupDialogStyle();
    }

    private void setupDialogStyle() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        setProgressStyle(android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
        // Combined with the indeterminate style, the dialog can only be closed by code or the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Null until onCreate runs, and set back to null on every dismiss, so both show() and
     * dismiss() check it before use.
     */
    LoadingDrawable progressDrawable;

    /**
     * 关闭动画算帧
     */
    @Override
    public void dismiss() {
        // A RuntimeException from closing the window is logged and swallowed, so callers never see
        // it.
        try {
            super.dismiss();

            if (progressDrawable != null) {
                progressDrawable.stop();
            }
        } catch (RuntimeException ex) {
            ExceptionLogger.log(ex);
        }
        // Cleared outside the try, so the reference is dropped even when super.dismiss() throws.
        progressDrawable = null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // this is roll back to abandon dim background
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.psdk_dialog_countdown, null);
        TextView textView = contentView.findViewById(R.id.countdown_tips);
        textView.setText(message);
        ImageView imgProgress = contentView.findViewById(R.id.phone_custom_toast_img);
        progressDrawable = new LoadingDrawable();
        progressDrawable.setStrokeWidth(PBUtils.dipToPx(4f));
        // The spinner color comes from the current theme's g0 value, parsed by PBUtils.parseColor.
        int color = PBUtils.parseColor(ThemeManager.getInstance().getTheme().g0);
        progressDrawable.setStateColor(0, color);
        imgProgress.setImageDrawable(progressDrawable);
        setContentView(contentView);
    }

    /**
     * 显示时开启动画算帧
     */
    @Override
    public void show() {
        // Skips a second show() while visible, so the drawable is not started twice.
        if (!isShowing()) {
            try {
                super.show();

                if (progressDrawable != null) {
                    progressDrawable.start();
                }
            } catch (RuntimeException ex) {
                ExceptionLogger.log(ex);
            }
        }
    }
}
