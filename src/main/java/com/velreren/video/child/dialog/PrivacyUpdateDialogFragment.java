/*
 * Shows a non-cancelable dialog announcing an updated privacy policy. onCreateView inflates the
 * layout and binds it. onViewCreated makes the bracketed policy title tappable so it opens the
 * policy page, then sends a show pingback. onResume sizes the window to 70% of the screen in each
 * direction. Tapping OK stores true under PRIVATE_PROTOCOL_2, sends two click events and dismisses
 * the dialog, and dismissal then reaches the listener given to setDismissListener. Back must be
 * pressed twice within two seconds to finish the host activity; a single press only shows a toast.
 */
package com.velreren.video.child.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;

import java.util.LinkedHashMap;
import java.util.Map;

import com.velreren.video.child.pingback.PingbackSender;

import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import utils.ToastHelper;
import app.util6.AdPingbackSender;
import app.util6.ImmersionHelper;

import prefs.SpUtils;

import app.globals.AppContext;

/**
 * 弹窗Fragment
 */
public class PrivacyUpdateDialogFragment extends DialogFragment {

    @BindView(R.id.content_txt)
    TextView mContentTxt;

    /**
     * Time in milliseconds of the back press that last showed the toast. Because it starts at 0,
     * the first press always counts as the first of a pair.
     */
    private long lastBackPressTime;

    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 两次按返回键退出
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        long now = System.currentTimeMillis();
                        // For example, a first press at t=10000 shows the toast and stores 10000.
                        // A press at 11500 (a gap of 1500) finishes the activity, and so does a
                        // gap of exactly 2000. A press at 12500 instead shows the toast again and
                        // restarts the two-second window.
                        if (now - lastBackPressTime > 2000) {
                            ToastHelper.show(2131821064);
                            lastBackPressTime = now;
                        } else {
                            getActivity().finish();
                        }
                        // Back key-down events are consumed here. Other keys and back key-up
                        // events return false and get the dialog's default handling.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.btn_report_ok) {
            // The flag is written before dismiss, so it is already stored when the dismiss
            // listener runs.
            SpUtils.put(AppContext.getAppContext(), "PRIVATE_PROTOCOL_2", Boolean.TRUE);
            PingbackSender.sendClick("dhw_home", "dhw_ys", "dhw_ys_ok");
            PingbackReporter.sendEvent(0, "0", "dhw_home", "update_privacy", "dhw_ys_ok");
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogstyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(2131558936, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When the fragment is detached from its activity, neither the superclass dismiss handling
        // nor the listener runs.
        if (getActivity() == null) return;
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both sides are 70% of the screen, with width scaled first. For example, 1920 wide at
        // scale 1.0 gives 1344, and 1080 high gives 756.
        int width = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale()) * 7 / 10;
        int height = ScreenUtils.getInstance().getScreenHeight() * 7 / 10;
        getDialog().getWindow().setLayout(width, height);
        ImmersionHelper.applyImmersive(getDialog().getWindow());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Blocks cancelling by back or outside touch, so the dialog closes through OK, or the
        // activity finishes after a double back press.
        setCancelable(false);
        String text = getString(2131820829);
        // This is the first occurrence of the bracketed title, which is 12 characters long; the
        // first span's end index depends on that count.
        int empowerStartIndex = text.indexOf("《星光乐园动画隐私政策》");
        // Finds the first place where the title is directly followed by 内. If there is no such
        // place, only the first span is set.
        int privacyStartIndex = text.indexOf("《星光乐园动画隐私政策》内");
        // 网页跳转参数
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("cross", "1");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 隐私政策
        if (empowerStartIndex != -1) {
            // The end index is start + 12, the title's character count, so the link covers exactly
            // the bracketed title. Changing the title text requires changing this number too.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#63AEF4"));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    AdPingbackSender.openPrivacyPage(getContext(), "https://www.kidsvideo.example/common/kids/cartoon_privateh.html", "", extras);
                }
            }, empowerStartIndex, empowerStartIndex + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //协议
        if (privacyStartIndex != -1) {
            // The end index 13 - 1 drops the trailing 内 from the 13-character match, so this link
            // also spans the 12-character title.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#63AEF4"));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    AdPingbackSender.openPrivacyPage(getContext(), "https://www.kidsvideo.example/common/kids/cartoon_privateh.html", "", extras);
                }
            }, privacyStartIndex, privacyStartIndex + 13 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mContentTxt.setText(builder);
        // LinkMovementMethod is what makes taps on the spans call their onClick.
        mContentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        PingbackSender.sendShow("dhw_home", "dhw_ys", 0);
    }

    /**
     * The listener stored here is invoked from onDismiss, after the superclass handling and only
     * while the fragment is attached.
     */
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;

    }
}
