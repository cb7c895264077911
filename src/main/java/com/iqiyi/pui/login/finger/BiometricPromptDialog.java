/*
 * A full-screen dialog fragment that asks for a fingerprint. It shows a tip with the user's
 * formatted phone number, a status line and a cancel button. The caller installs a
 * FingerDialogListener and then drives the status line through updateState. The fragment reports
 * back through the listener when the back key or cancel button cancels it, and when it is
 * dismissed, paused or resumed. The status view and theme config are set in onCreateView, so
 * updateState works only after the view exists.
 */
package com.iqiyi.pui.login.finger;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PsdkUserUtils;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;

import passport.util.PBUtils;

import theme.ThemeConfig;
import theme.ThemeManager;


public class BiometricPromptDialog extends DialogFragment {
    private FingerDialogListener listener;
    private TextView stateText;
    private ThemeConfig cfg;

    /**
     * Gives the content area the current theme's card colour and 10 dp rounded corners. The theme
     * is read directly because cfg is assigned only at the end of onCreateView, after this call.
     */
    private void applyRoundedBackground(View view) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(PBUtils.parseColor(ThemeManager.getInstance().getConfig().bgCard));
        shapeDrawable.setCornerRadius(PBUtils.dipToPx(10.0F));
        view.setBackground(shapeDrawable);
    }

    public static BiometricPromptDialog newInstance() {
        return new BiometricPromptDialog();
    }

    /**
     * Centres the window, removes the dim behind it and stretches it to fill the screen, so its
     * background colour covers the whole display.
     */
    private void applyWindowStyle(Window window) {
        if (window == null) return;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.dimAmount = 0;

        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setListener(FingerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Status codes: 1 shows help text in the primary colour. 2 shows an error in the error colour
     * and clears it 300 ms later. 3 shows an error and 4 shows a success message, and both then
     * dismiss. Any other code does nothing.
     */
    public void updateState(int state, CharSequence helpMessage) {
        switch (state) {
            case 1:
                stateText.setTextColor(PBUtils.parseColor(cfg.fgPrimary));
                stateText.setText(helpMessage);
                break;
            case 2:
                stateText.setTextColor(PBUtils.parseColor(cfg.fgError));
                stateText.setText(helpMessage);
                stateText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed reset can run after the fragment has been removed; the
                        // isAdded check stops it from touching the text then.
                        if (!isAdded()) return;
                        stateText.setTextColor(PBUtils.parseColor(cfg.fgPrimary));
                        stateText.setText("");
                    }
                }, 300);
                break;
            case 3:
                stateText.setTextColor(PBUtils.parseColor(cfg.fgError));
                stateText.setText(helpMessage);
                // dismiss leads to onDismiss, which reports onDialogDismiss to the listener.
                dismiss();
                break;
            case 4:
                stateText.setTextColor(PBUtils.parseColor(cfg.fgSuccess));
                stateText.setText(helpMessage);
                dismiss();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window style is applied here because by now onCreateDialog has created the dialog
        // and its window.
        applyWindowStyle(getDialog().getWindow());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
        }
        // Outside taps do nothing; only the back key and the cancel button close the prompt
        // without a result.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed: listener.onCancel runs first and dismiss second, so
                // the listener sees onCancel before onDialogDismiss. Other keys return false and
                // keep their normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_biometric_prompt_dialog, container);

        RelativeLayout rootView1 = rootView.findViewById(R.id.root_view);
        rootView1.setClickable(false);

        View contentLayout = rootView.findViewById(R.id.ll_finger_content);
        applyRoundedBackground(contentLayout);

        String maskedPhone = PsdkUserUtils.getUserPhone();
        // The tip embeds the user's phone number as formatted by PBUIHelper.
        String content = getString(R.string.psdk_set_finger_success, PBUIHelper.getFormatNumber("", maskedPhone));
        TextView tipsTV = (TextView) rootView.findViewById(R.id.psdk_tips_tv);
        tipsTV.setText(content);

        stateText = (TextView) rootView.findViewById(R.id.state_tv);

        View cancelButton = rootView.findViewById(R.id.cancel_btn);
        // Same order as the back key: onCancel first, then dismiss.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        // cfg is set last, and updateState reads it.
        cfg = ThemeManager.getInstance().getConfig();
        return rootView;
    }

    /**
     * Runs for every dismissal, whether it comes from updateState, the back key or the cancel
     * button.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }

    /**
     * FingerprintAuthHelper uses this to stop listening for fingerprints while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) {
            listener.onDialogPause();
        }
    }

    /**
     * FingerprintAuthHelper starts or restarts fingerprint listening from this callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onDialogResume();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /**
     * Every onCancel is followed by a dismiss, and so by onDialogDismiss.
     */
    public interface FingerDialogListener {
        void onCancel();

        void onDialogDismiss();

        void onDialogPause();

        void onDialogResume();
    }
}
