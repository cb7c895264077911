/*
 * Shows a privacy agreement dialog whose ok button starts the app's remaining initialization.
 * buildPrivacyText makes the clickable agreement text, and onCreate records whether the host is
 * the welcome screen. onViewCreated fills the text and reports the block, and onResume sizes the
 * window and buttons. On ok, onClick stores the acceptance flags in preferences, tells the privacy
 * manager, starts initialization and informs the listener; on cancel it only informs the listener.
 * Back needs a quick double press and then finishes the host activity instead of closing the
 * dialog.
 */
package com.velreren.video.child.view;

import android.app.Activity;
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
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.WelcomeActivity;
import com.velreren.video.child.baseview.BaseDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.basecore.jobquequ.JobManagerUtils;

import app.globals.AppContext;

import logging.Logger;

import com.velreren.video.child.pingback.PingbackSender;

import service.ServiceManager;

import startup.StartupHelper;

import prefs.SpUtils;

import utils.AppModeUtils;
import utils.DeferredInitializer;
import utils.DeviceUtils;
import app.util6.ScreenUtils;
import utils.ToastHelper;
import utils.WebPageHelper;
import utils.WindowUtils;

public class PrivacyDialogFragment extends BaseDialogFragment {

    @BindView(R.id.btn_report_cancel)
    FontTextView btn_report_cancel;
    @BindView(R.id.btn_report_ok)
    FontTextView btn_report_ok;
    @BindView(R.id.tv_privacy_content)
    FontTextView mTvPrivacyContent;
    /**
     * Time of the last back press that showed the exit toast; it is 0 until then, so the first
     * press shows the toast.
     */
    private long lastBackPressTime;
    private PrivacyChoiceListener listener;
    /**
     * True when the host is not WelcomeActivity; it gates the block-show pingbacks and the cancel
     * click pingback.
     */
    private boolean notFromWelcome;

    public interface PrivacyChoiceListener {
        void onChoice(boolean agree);
    }

    /**
     * Picks the relaxed text in basic mode, then spans up to five link titles found in it, each
     * opening its own page with the given activity. Three titles come from string resources
     * wrapped in 《》 and use their own length. The two literal titles use fixed lengths, so editing
     * either literal means editing its number too. Titles not found are left plain.
     */
    public static CharSequence buildPrivacyText(Activity activity) {
        String text = activity.getString(R.string.protocol_privacy);
        if (AppModeUtils.isBasicMode()) {
            text = activity.getString(R.string.protocol_privacy_relax);
        }
        String privacyLink = "《" + activity.getString(R.string.user_protocol_link_1) + "》";
        String privacyCartoon = "《" + activity.getString(R.string.privacy_link) + "》";
        String privacySdkList = "《" + activity.getString(R.string.third_party_sdk_link) + "》";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int startIndex = text.indexOf(privacyLink);
        int privacyCartoonIndex = text.indexOf(privacyCartoon);
        int privacySdkIndex = text.indexOf(privacySdkList);

        int privacyBliLegal = text.indexOf("《示例童趣乐园隐私政策（摘要）》");
        int privacyPermissionRequestPage = text.indexOf("《示例童趣乐园应用权限申请和使用说明》");

        // All five click handlers share this map and send cross=1 with their page.
        Map<String, String> customKey = new LinkedHashMap<String, String>();
        customKey.put("cross", "1");

        if (startIndex != -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#63AEF4"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                    WebPageHelper.openWebPage(activity, "https://www.vendor.example/common/loginProtocol.html", "", customKey);
                }
            }, startIndex, startIndex + privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (privacyCartoonIndex != -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#63AEF4"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                    WebPageHelper.openWebPage(activity, "https://www.vendor.example/common/kids/cartoon_privateh.html", "", customKey);
                }
            }, privacyCartoonIndex, privacyCartoonIndex + privacyCartoon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (privacySdkIndex != -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#63AEF4"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                    WebPageHelper.openWebPage(activity, "https://www.vendor.example/common/kids/cartoon_sdk_list.html", "", customKey);
                }
            }, privacySdkIndex, privacySdkIndex + privacySdkList.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 16 is the length of the summary title above
        if (privacyBliLegal != -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#63AEF4"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                    WebPageHelper.openWebPage(activity, "https://www.vendor.example/common/kids/private_abstract.html", "", customKey);
                }
            }, privacyBliLegal, privacyBliLegal + 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 19 is the length of the permission title above
        if (privacyPermissionRequestPage != -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#63AEF4"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                    WebPageHelper.openH5Page(activity, "https://www.vendor.example/common/kids/permissionsh5.html", "", customKey);
                }
            }, privacyPermissionRequestPage, privacyPermissionRequestPage + 19,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Gives each button two fifths of the dialog width using integer division, so 840 px gives 336
     * px each; the cast requires both buttons to sit in a LinearLayout.
     */
    private void setButtonWidths(int dialogWidth) {
        LinearLayout.LayoutParams cancelLp = (LinearLayout.LayoutParams) btn_report_cancel.getLayoutParams();
        int buttonWidth = 2 * dialogWidth / 5;
        cancelLp.width = buttonWidth;
        btn_report_cancel.setLayoutParams(cancelLp);

        LinearLayout.LayoutParams okLp = (LinearLayout.LayoutParams) btn_report_ok.getLayoutParams();
        okLp.width = buttonWidth;
        btn_report_ok.setLayoutParams(okLp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.privacy_dialog_layout;
    }

    /**
     * Runs StartupHelper.prepare on the calling thread, then posts the remaining initializers as
     * one job tagged initAfterPrivacy, which calls them in the listed order.
     */
    public void initAfterAgree() {
        StartupHelper.prepare();
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                Logger.log("privacy-tag", "privacy dialog click ok...");
                sdk.SdkInitializer.init();
                module.ModuleInitializer.INSTANCE.init();
                DeviceUtils.initDeviceInfo();
                ServiceManager.getInstance().init();
                startup.ContextInitializer.init(AppContext.getContext());
                DeferredInitializer.INSTANCE.start();
            }
        }, "initAfterPrivacy");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back must be pressed twice within two seconds to leave
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN of back is handled and consumed: presses at 0 ms and 1500
                    // ms finish the activity, while presses 2500 ms apart only show the toast
                    // twice. Returning true also skips the dialog's own back handling; other keys
                    // pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastBackPressTime > 2 * 1000) {
                            ToastHelper.showToast(R.string.double_click_exit_app);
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

    @OnClick({R.id.btn_report_cancel, R.id.btn_report_ok})
    public void onClick(View view) {
        // The cancel path reports its click only outside the welcome screen, while the ok path
        // reports its clicks in every case.
        int id = view.getId();
        if (id == R.id.btn_report_cancel) {
            if (notFromWelcome) {
                PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "dhw_ys",
                        "dhw_ys_no"));
            }
            if (listener != null) {
                listener.onChoice(false);
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_report_ok) {
            // The acceptance flags are written before initialization starts and before the
            // listener is told. Each accept resets first_start_num to 1 and first_start_time to
            // the current time.
            SpUtils.put(AppContext.getContext(), "HAS_PRIVACY_SHOW", Boolean.FALSE);
            startup.PrivacyManager.INSTANCE.onAgree();
            initAfterAgree();
            SpUtils.put(AppContext.getContext(), "first_start_time", System.currentTimeMillis());
            SpUtils.put(AppContext.getContext(), "first_start_num", 1);
            SpUtils.put(AppContext.getContext(), "PRIVATE_PROTOCOL_2", Boolean.TRUE);
            PingbackSender.sendClick("dhw_home", "dhw_ys", "dhw_ys_ok");
            PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "dhw_ys", "dhw_ys_ok"));
            // Unlike PermissionTipDialog, this tells the listener before the dialog is dismissed.
            if (listener != null) {
                listener.onChoice(true);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.dialogstyle);
        // Once attached, getContext() is the host activity, so this records whether the host is
        // WelcomeActivity.
        notFromWelcome = !(getContext() instanceof WelcomeActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener so the destroyed fragment no longer holds or calls it.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is screen width times the scale factor, truncated, then 70 percent; height is 80
        // percent of screen height. Width 1000, scale 1.2 and height 2000 give 840 by 1600. The
        // size is recomputed on every resume.
        int width = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScaleFactor()) * 7 / 10;
        int height = ScreenUtils.getInstance().getScreenHeight() * 8 / 10;
        getDialog().getWindow().setLayout(width, height);
        WindowUtils.setupDialogWindow(getDialog().getWindow());
        setButtonWidths(width);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back and outside taps don't cancel; the key listener set in onActivityCreated handles
        // back instead.
        setCancelable(false);
        if (notFromWelcome) {
            PingbackSender.sendBlockShow("dhw_home", "dhw_ys", 0);
            PingbackSender.sendBlockShow(getBabelStatics(), "dhw_ys");
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The text is built only while attached to an activity; the movement method is set
            // either way so the spans can take taps.
            CharSequence privacyText = buildPrivacyText(activity);
            mTvPrivacyContent.setText(privacyText);
        }
        mTvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListener(PrivacyChoiceListener listener) {
        this.listener = listener;
    }
}
