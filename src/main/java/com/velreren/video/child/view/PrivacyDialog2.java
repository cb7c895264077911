/*
 * Full-screen privacy consent dialog fragment, shown before the app's deferred setup runs.
 * onCreate picks the style and checks whether the host is the welcome screen. onViewCreated wires
 * the buttons and fills the text from buildPrivacyText, with tappable policy links, and onResume
 * sizes the window and the two buttons. Agreeing stores consent flags, runs onPrivacyAccepted and
 * reports true to the listener; disagreeing only reports false, and either way the fragment
 * dismisses itself. The back key is captured so that a quick double press closes the host activity
 * instead of the dialog.
 */
package com.velreren.video.child.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util6.AdPingbackSender;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.ImmersionHelper;
import app.util6.ScopedStorageMigrator;
import app.util6.ScreenUtils;
import app.util6.ToastUtils;

import app.globals.AppContext;
import app.im.ImLauncher;
import logging.Logger2;
import app.mode.PrefsStore;
import app.shortcut.ShortcutConfigRegistry;
import app.cartoon.support.AppConfigInitializer;
import app.cartoon.support.CrashReportSetup;
import app.cartoon.support.OaIdHelper;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.voice.VoiceEngineManager;

import com.velreren.video.child.R;
import com.velreren.video.child.WelcomeActivity;
import com.velreren.video.child.baseview.BaseBabelFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.basecore.jobquequ.JobScheduler2;

public class PrivacyDialog2 extends BaseBabelFragment {


    FontTextView contentText;
    FontTextView disagreeButton;
    FontTextView agreeButton;
    private PrivacyChoiceListener listener;
    /**
     * Time of the last back press in ms. It starts at 0, so the first press always shows the exit
     * toast.
     */
    private long lastBackPressTime;
    /**
     * True when the host is not the welcome activity. It is set in onCreate and read later in
     * onViewCreated and onClick to decide the show and disagree pingbacks.
     */
    private boolean notFromWelcome;

    /**
     * Chooses the full or simplified tip text depending on protect mode, then makes up to five
     * bracketed document titles tappable. Each title is found with indexOf, so only its first
     * occurrence is linked, and a title missing from the text gets no span.
     */
    public static CharSequence buildPrivacyText(Activity activity) {
        String text = activity.getString(
                R.string.privacy_tip_text
        );
        if (AppUtil.isProtectModeOn()) {
            text = activity.getString(R.string.privacy_tip_text_simple);
        }
        String text1_1 = "《" + activity.getString(R.string.chainedProA) + "》";
        String text2_1 = "《" + activity.getString(R.string.chainedProB) + "》";
        String text3_1 = "《" + activity.getString(R.string.chainedProC) + "》";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int pos1 = text.indexOf(text1_1);
        int pos2 = text.indexOf(text2_1);
        int pos3 = text.indexOf(text3_1);
        int pos4 = text.indexOf("《星光网乐乐园隐私政策（摘要）》");
        int pos5 = text.indexOf("《星光网乐乐园应用权限申请和使用说明》");
        // A single ordered extras map is shared by every link and passed along with each page
        // opening.
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("cross", "1");
        if (pos1 != -1) {
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays
            // outside the link. The span ends at the start position plus the length of the
            // bracketed title.
            builder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    AdPingbackSender.openWebPage(activity, "https://www.starlight.example/common/loginProtocol.html", "", extras);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.parseColor("#63AEF4"));
                                    ds.setUnderlineText(false);
                                }
                            },
                    pos1, pos1 + text1_1.length(), 33);
        }
        if (pos2 != -1) {
            builder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {

                                    AdPingbackSender.openWebPage(activity, "https://www.starlight.example/common/lelepark/cartoon_privateh.html", "", extras);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.parseColor("#63AEF4"));
                                    ds.setUnderlineText(false);
                                }
                            },
                    pos2, pos2 + text2_1.length(), 33);
        }
        if (pos3 != -1) {
            builder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {

                                    AdPingbackSender.openWebPage(activity, "https://www.starlight.example/common/lelepark/cartoon_sdk_list.html", "", extras);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.parseColor("#63AEF4"));
                                    ds.setUnderlineText(false);
                                }
                            },
                    pos3, pos3 + text3_1.length(), 33);
        }
        if (pos4 != -1) {
            builder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {

                                    AdPingbackSender.openWebPage(activity, "https://www.starlight.example/common/lelepark/private_abstract.html", "", extras);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.parseColor("#63AEF4"));
                                    ds.setUnderlineText(false);
                                }
                            },
                    pos4, pos4 + "《星光网乐乐园隐私政策（摘要）》".length(), 33);
        }
        if (pos5 != -1) {
            builder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {

                                    // Unlike the other four links, this one opens through
                                    // startWebRouterWithType.
                                    AdPingbackSender.startWebRouterWithType(activity, "https://www.starlight.example/common/lelepark/permissionsh5.html", "", extras);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.parseColor("#63AEF4"));
                                    ds.setUnderlineText(false);
                                }
                            },
                    pos5, pos5 + "《星光网乐乐园应用权限申请和使用说明》".length(), 33);
        }
        return builder;
    }

    /**
     * Gives each button two fifths of the dialog width, so together they take four fifths: a 1400
     * px dialog gets two 560 px buttons.
     */
    private void adjustButtonWidths(int availWidth) {
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) disagreeButton.getLayoutParams();
        lp1.width = availWidth * 2 / 5;
        disagreeButton.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) agreeButton.getLayoutParams();
        lp2.width = lp1.width;
        agreeButton.setLayoutParams(lp2);
    }

    /**
     * Crash reporting starts on the calling thread. The remaining setup is posted to JobScheduler2
     * as one task named initAfterPrivacy, and its steps run in the order listed.
     */
    public void onPrivacyAccepted() {
        CrashReportSetup.init();
        JobScheduler2.postTask(new Runnable() {
            @Override
            public void run() {
                Logger2.log("privacy-tag","privacy dialog click ok...");
                ImLauncher.init();
                ShortcutConfigRegistry.INSTANCE.fetchConfigs();
                DeviceUtils2.requestFingerPrint();
                VoiceEngineManager.getInstance().shutdown();
                AppConfigInitializer.init(AppContext.getContext());
                ScopedStorageMigrator.INSTANCE.runMigrationIfNeeded();
            }
        },"initAfterPrivacy");
    }

    public void setListener(PrivacyChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The key listener is attached only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes back key-down events. A press more than 2000 ms after the previous
                    // one shows the exit toast and restarts the window; a press within the window
                    // finishes the host activity. So presses at 0 and 1500 ms finish the activity,
                    // while at 0 and 2500 ms the second press shows the toast again. All other
                    // events return false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastBackPressTime > 2000) {
                            ToastUtils.showShortRes(R.string.exit_tip);
                            lastBackPressTime = currentTime;
                        } else {
                            getActivity().finish();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // On agree, the code stores the shown and consent flags plus the first-start time and
            // count, prefetches the OAID and starts the deferred setup, all before the listener
            // hears true.
            case R.id.tv_agree:
                PrefsStore.put(
                        AppContext.getContext(),
                        "HAS_PRIVACY_SHOW",
                        Boolean.FALSE
                );
                OaIdHelper.INSTANCE.prefetchOaid();
                onPrivacyAccepted();
                PrefsStore.put(AppContext.getContext(),"first_start_time", System.currentTimeMillis());
                PrefsStore.put(AppContext.getContext(),"first_start_num", 1);
                PrefsStore.put(AppContext.getContext(),"PRIVATE_PROTOCOL_2",Boolean.TRUE);
                PingbackSender.sendClick("dhw_home","dhw_ys","dhw_ys_ok");
                // Agree sends both click pingbacks whatever the host is. Disagree, by contrast,
                // reports only outside the welcome screen.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),"dhw_ys","dhw_ys_ok"));
                if (listener != null) {
                    listener.onResult(true);
                }
                // dismissAllowingStateLoss lets the close go ahead even after the host has saved
                // its state.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_disagree:
                if(notFromWelcome) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_ys", "dhw_ys_no"));
                }
                if (listener != null) {
                    listener.onResult(false);
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_Qiyi_Child_TransparentFullscreen);
        // Evaluated once here, before onViewCreated reads it.
        notFromWelcome = !(getContext() instanceof WelcomeActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_welcome_info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener on destroy stops the destroyed fragment from keeping a reference
        // to the caller.
        this.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is 70% of the scaled landscape width and height is 80% of the landscape height. A
        // 2000 px landscape width at scale 1.0 and a 1000 px height give 1400 by 800, and the
        // buttons are then sized from that width.
        int width = (int) (ScreenUtils.getInstance().getLandWidth() * ScreenUtils.getInstance().getScale()) * 7 / 10;
        int height = ScreenUtils.getInstance().getLandHeight() * 4 / 5;
        getDialog().getWindow().setLayout(width, height);
        ImmersionHelper.applyImmersive(getDialog().getWindow());
        adjustButtonWidths(width);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentText = view.findViewById(R.id.tv_privacy);
        disagreeButton = view.findViewById(R.id.tv_disagree);
        agreeButton = view.findViewById(R.id.tv_agree);
        // Only the agree button goes through ClickThrottle.
        agreeButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        disagreeButton.setOnClickListener(this::onClick);
        // Not cancelable, so outside taps and the back key never close the dialog; only the two
        // buttons do.
        setCancelable(false);
        if(notFromWelcome) {
            PingbackSender.sendShow("dhw_home", "dhw_ys", 0);
            PingbackHelper.sendBlock(getStatics(),"dhw_ys");
        }
        Activity activity = getActivity();
        if (activity != null) {
            CharSequence spanned = buildPrivacyText(activity);
            contentText.setText(spanned);
        }

        // LinkMovementMethod is what lets the ClickableSpans receive taps. It is set even when no
        // text was built.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface PrivacyChoiceListener {
        /**
         * Called with true after agree and false after disagree, in both cases before the dialog
         * is dismissed.
         */
        void onResult(boolean hasAccepted);
    }
}
