/*
 * Full-style, non-cancelable dialog for accepting an updated protocol. The label shows text with
 * up to two links to the privacy page, and a single button records acceptance under
 * "PRIVATE_PROTOCOL_2" in PrefsStore, sends click events and dismisses. Back does not cancel it;
 * instead a key listener set in onActivityCreated needs two presses within 2000 ms to finish the
 * host activity. The view binding lives from onCreateView to onDestroyView, and onResume sizes the
 * window to 70% of the screen each time.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velreren.video.child.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.mode.PrefsStore;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.binding.TwoTextBinding;
import app.util6.AdPingbackSender;
import app.util6.ImmersionHelper;
import app.util6.ScreenUtils;
import app.util6.ToastUtils;

import app.globals.AppContext;

import pingback.events.ActPingback;

public class ProtocolDialog extends DialogFragment {
    private TwoTextBinding binding;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows it.
     */
    private long lastBackPressTime;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only back key-down events are handled and consumed; key-up events and other
                    // keys return false and go on to the dialog's default handling.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        long timestamp = System.currentTimeMillis();
                        // For example, presses at t and t+1500 ms finish the activity, while
                        // presses at t and t+2500 ms only show the toast again and restart the
                        // window.
                        if (timestamp - ProtocolDialog.this.lastBackPressTime > 2000) {
                            ToastUtils.showShortRes(R.string.s_quit_click_again);
                            ProtocolDialog.this.lastBackPressTime = timestamp;
                        } else {
                            ProtocolDialog.this.getActivity().finish();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public ProtocolDialog() {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Writes the accepted flag, sends two click events, then dismisses; clicks on views
            // with other ids do nothing.
            case R.id.lit_7f0a03ec:
                PrefsStore.put(AppContext.getContext(), "PRIVATE_PROTOCOL_2", true);
                PingbackSender.sendClick("",
                        "", "");
                ActPingback.obtain().setRpage("").setBlock("update_privacy").setRseat("").send();
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.player_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TwoTextBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no activity, neither the default dismiss handling nor the listener runs.
        if (getActivity() != null) {
            super.onDismiss(dialog);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast to int comes before *7/10. For width 1280, density 1.5 and height 720 this
        // gives 1920*7/10 = 1344 and 720*7/10 = 504.
        int width = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getDensity()) * 7 / 10;
        int height = ScreenUtils.getInstance().getScreenHeight() * 7 / 10;
        getDialog().getWindow().setLayout(width, height);
        ImmersionHelper.applyImmersive(getDialog().getWindow());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guards against a cleared binding, since the setup below dereferences it.
        if (binding == null) return;
        binding.bind.setOnClickListener(this::onClick);
        // Disables cancel, so back and outside taps do not close the dialog; back is left to the
        // key listener.
        setCancelable(false);
        String s = getString(R.string.im_protocol_tips1);
        int click1 = s.indexOf("");
        int click2 = s.indexOf("");

        Map<String, String> mme = new LinkedHashMap<>();
        mme.put("cross", "1");

        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        // Each link spans 12 characters from its index, so the text must have at least 12
        // characters there or setSpan throws; a -1 index skips the span.
        if (click1 != -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AdPingbackSender.openPrivacyPage(getContext(),
                            "https://policy.example/privacy.html","", mme);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(""));
                    ds.setUnderlineText(false);
                }
            }, click1, click1 + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Same page, parameters and styling as the first link; only the start index differs.
        if (click2 != -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AdPingbackSender.openPrivacyPage(getContext(),
                            "https://policy.example/privacy.html","", mme);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(""));
                    ds.setUnderlineText(false);
                }
            }, click2, click2 + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView textView = binding.label;
        textView.setText(builder);
        // Needed for the spans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        PingbackSender.sendBlockShow("", "", 0);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

}
