/*
 * Shows a dialog that the user cannot cancel, displays live speech-recognition text and forwards
 * close, re-record and confirm taps to the Callback given to newInstance. The owner moves it
 * through showListening, showRecognizing and showReady. These switch between an animated wave and
 * a paused wave, and only the ready state enables the two action buttons. showSafely attaches the
 * dialog only to a live FragmentActivity whose state is not yet saved. dismissSafely clears the
 * callback first, so a tap or back press that arrives during dismissal reaches no one.
 */
package com.velreren.video.child.view.webview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

public final class SpeechRecognitionDialog extends DialogFragment {

    /**
     * Receives the three user actions, and every call site skips it once the field is null.
     */
    interface Callback {
        void onClose();

        void onRerecord();

        void onConfirm();
    }

    /**
     * Set only by newInstance and cleared by dismissSafely. It is not saved in the arguments or
     * the bundle, so an instance that the fragment manager re-creates forwards nothing.
     */
    private Callback callback;
    private View contentView;
    private FontTextView textView;
    private LottieAnimationView waveView;
    private View pausedWaveView;
    private ImageButton rerecordButton;
    private ImageButton confirmButton;

    static SpeechRecognitionDialog newInstance(Callback callback) {
        SpeechRecognitionDialog dialog = new SpeechRecognitionDialog();
        dialog.callback = callback;
        return dialog;
    }

    /**
     * Drops the callback so no further events reach the owner, then dismisses.
     */
    void dismissSafely() {
        callback = null;
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCanceledOnTouchOutside(false) and the key listener below, this keeps
        // the dialog open until the owner dismisses it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Consumes both the down and up events of back so the platform never closes the dialog
        // itself. onClose is reported once, on the up event, and other keys fall through
        // unhandled.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (this.callback != null) {
                    this.callback.onClose();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // A color of 0 is fully transparent, so only the inflated layout's own background
            // shows around the content.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_speech_recognition, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onViewCreated, so the window gets its fixed size from the dimension
        // resources and contentView is already set when the enter animation is replayed.
        Window dialogWindow = getDialog() == null ? null : getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            int width = getResources().getDimensionPixelSize(R.dimen.speech_dialog_width);
            int height = getResources().getDimensionPixelSize(R.dimen.speech_dialog_height);
            dialogWindow.setLayout(width, height);
        }
        if (contentView != null) {
            contentView.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.speech_dialog_enter));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These references are used by the show methods, which assume the view has already been
        // created.
        contentView = view.findViewById(R.id.speech_content);
        textView = view.findViewById(R.id.speech_text);
        waveView = view.findViewById(R.id.speech_wave);
        pausedWaveView = view.findViewById(R.id.speech_wave_paused);
        rerecordButton = view.findViewById(R.id.speech_rerecord);
        confirmButton = view.findViewById(R.id.speech_confirm);
        // The close button needs no field because only its listener is ever used.
        view.findViewById(R.id.speech_close).setOnClickListener(v -> {
            if (callback != null) {
                callback.onClose();
            }
        });
        rerecordButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onRerecord();
            }
        });
        confirmButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
        });
    }

    /**
     * Both actions are switched together, and their icons are swapped to match, so a disabled
     * button also looks disabled.
     */
    private void setActionsEnabled(boolean enabled) {
        rerecordButton.setEnabled(enabled);
        confirmButton.setEnabled(enabled);
        rerecordButton.setImageResource(enabled ? R.drawable.speech_rerecord_enabled : R.drawable.speech_rerecord_disabled);
        confirmButton.setImageResource(enabled ? R.drawable.speech_confirm_enabled : R.drawable.speech_confirm_disabled);
    }

    private void showListeningWave() {
        pausedWaveView.setVisibility(View.GONE);
        waveView.setVisibility(View.VISIBLE);
        // Leaves a running wave alone, so a stream of partial results does not restart it from its
        // first frame each time.
        if (!waveView.isAnimating()) {
            waveView.playAnimation();
        }
    }

    private void updateText(String text) {
        // Null becomes an empty string, which clears the text view.
        textView.setText(text == null ? "" : text);
    }

    /**
     * Shows the listening prompt from resources while no text has been recognized yet. Actions
     * stay disabled.
     */
    void showListening() {
        updateText(getString(R.string.speech_listening));
        showListeningWave();
        setActionsEnabled(false);
    }

    /**
     * Partial text keeps the live wave running, and actions stay disabled until a final result
     * arrives.
     */
    void showRecognizing(String text) {
        updateText(text);
        showListeningWave();
        setActionsEnabled(false);
    }

    /**
     * The final state stops and hides the live wave and shows the static one. It is the only state
     * that enables re-record and confirm.
     */
    void showReady(String text) {
        updateText(text);
        waveView.cancelAnimation();
        waveView.setVisibility(View.GONE);
        pausedWaveView.setVisibility(View.VISIBLE);
        setActionsEnabled(true);
    }

    /**
     * Returns false instead of throwing when a fragment transaction cannot run: the host is not a
     * FragmentActivity, is finishing or destroyed, or has already saved its state. showNow commits
     * synchronously, so after a true return the view fields exist and the show methods can be
     * called right away.
     */
    boolean showSafely(Activity activity) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return false;
        }
        showNow(fragmentManager, SpeechRecognitionDialog.class.getSimpleName());
        return true;
    }
}
