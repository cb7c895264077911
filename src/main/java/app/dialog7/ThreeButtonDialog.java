/*
 * Shows a dialog anchored at the bottom with positive, negative and neutral buttons. Callers
 * register DialogInterface listeners. Each tap calls the matching listener, if one is set, with
 * the dialog and the button index, and then dismisses. show() styles the window before it appears.
 */
package app.dialog7;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.video.child.pingback.BabelStatics;

import app.player.dialog.BaseDialog2;

import app.screen.ScreenUtil;

import com.velreren.video.child.R;

public class ThreeButtonDialog extends BaseDialog2 {
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    public ThreeButtonDialog(Context context, BabelStatics statics) {
        super(context, statics);
        // Back and outside taps cannot close it, so the user has to pick one of the three buttons.
        setCancelable(false);
        initButtons();
    }

    private void initButtons() {
        findViewById(R.id.positiveButton)
                .setOnClickListener(this::onClick);
        findViewById(R.id.negativeButton)
                .setOnClickListener(this::onClick);
        findViewById(R.id.neutralButton)
                .setOnClickListener(this::onClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_three_button;
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNeutralListener(DialogInterface.OnClickListener listener) {
        neutralListener = listener;
    }

    /**
     * Bottom gravity and the full screen width lay the dialog along the lower edge with the bottom
     * animation; show() runs this before super.show(), so the window appears already styled.
     */
    protected void applyWindowStyle() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -20;
        params.width = ScreenUtil.getScreenWidth(getContext());
        params.alpha = 9f;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomDialogAnimation);
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

     void onClick(View view) {
        // listeners receive the button's position: 0, 1 or 2
        if (view.getId() == R.id.positiveButton) {
            // A button without a listener still dismisses the dialog.
            if (positiveListener != null) {
                positiveListener.onClick(this, 0);
            }
            dismiss();
            return;
        }
        if (view.getId() == R.id.negativeButton) {
            if (negativeListener != null) {
                negativeListener.onClick(this, 1);
            }
            dismiss();
            return;
        }
        if (view.getId() == R.id.neutralButton) {
            if (neutralListener != null) {
                neutralListener.onClick(this, 2);
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        applyWindowStyle();
        super.show();
    }
}
