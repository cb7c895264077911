/*
 * Decides whether a privacy prompt applies and shows one of three dialogs. It shows a protocol
 * dialog when isPrivacyAccepted is false, or a PrivacyDialog2 fragment on large screens or when
 * phone_rebuild is off. Otherwise it shows a factory-built privacy dialog whose agree action
 * records acceptance in PrefsStore and starts deferred initialization. Each successful show
 * reports its end through dismissDialog, so the queue can move on.
 */
package com.velreren.video.child.view;

import android.os.Bundle;

import app.globals.AppContext;

import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.BaseMainActivity;

import app.dialog7.DialogFactory;

import app.im.ImLauncher;

import logging.Logger2;

import org.velreren.basecore.jobquequ.JobScheduler2;

import app.pingback3.PingbackHelper;

import app.mode.PrefsStore;

import app.dialog.ProtocolDialog;

import app.shortcut.ShortcutConfigRegistry;

import app.cartoon.support.AppConfigInitializer;
import app.cartoon.support.CrashReportSetup;
import app.cartoon.support.OaIdHelper;

import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.ScopedStorageMigrator;

import app.voice.VoiceEngineManager;

public class PrivacyDialog extends BaseDialog {
    public PrivacyDialog(BaseMainActivity activity, BabelStatics statics) {
        super(activity, statics);
    }

    /**
     * Crash reporting starts on the calling thread. The rest of the setup runs as one named
     * background job, so the agree handler returns before that work finishes.
     */
    private void acceptPrivacy() {
        CrashReportSetup.init();
        JobScheduler2.runInBackgroundNamed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Logger2.debug("privacy-tag", "privacy dialog click ok...");
                ImLauncher.init();
                ShortcutConfigRegistry.INSTANCE.fetchConfigs();
                DeviceUtils2.requestFingerPrint();
                VoiceEngineManager.getInstance().shutdown();
                AppConfigInitializer.init(AppContext.getContext());
                ScopedStorageMigrator.INSTANCE.runMigrationIfNeeded();
            }
        }, "initAfterPrivacy");
    }

    private boolean isPrivacyAccepted() {
        // True while the stored flag is still true, which is also the default when it is unset,
        // and the privacy_protocol constant is on. The agree action later writes this flag false.
        return PrefsStore.getBoolean(AppContext.getContext(), "HAS_PRIVACY_SHOW", true) && CartoonConstants.privacy_protocol;
    }

    private boolean needsProtocolUpdate() {
        // True only when the stored PRIVATE_PROTOCOL_2 flag is false and privacy_protocol_2 is on.
        // An unset flag defaults to true and so gives false.
        return !PrefsStore.getBoolean(AppContext.getContext(), "PRIVATE_PROTOCOL_2", true) && CartoonConstants.privacy_protocol_2;
    }

    private void showPrivacyDialog() {
        if (this.activity == null) {
            return;
        }
        // With isPrivacyAccepted false, for example after agreeing has set HAS_PRIVACY_SHOW to
        // false, the protocol dialog is shown instead, and this object receives its dismissal.
        if (!isPrivacyAccepted()) {
            ProtocolDialog protocolDialog = new ProtocolDialog();
            protocolDialog.setDismissListener(this);
            // If the show throws, the exception is only printed and no dismissal is reported from
            // this path.
            try {
                protocolDialog.show(this.activity.getSupportFragmentManager(), "PrivacyUpdateDialogFragment");
                Logger2.info("main_dialog", "showPrivacyUpdate");
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (!CartoonConstants.phone_rebuild || DeviceUtils2.isLargeScreen()) {
            PrivacyDialog2 privacyDialog2 = new PrivacyDialog2();
            Bundle bundle = new Bundle();
            // The statistics object travels as a Parcelable argument so the fragment can read it
            // after being recreated.
            bundle.putParcelable("BabelStatics", this.statics);
            privacyDialog2.setArguments(bundle);
            privacyDialog2.setListener(result -> dismissDialog());
            try {
                privacyDialog2.show(this.activity.getSupportFragmentManager(), "showReportDialogFragment");
                Logger2.info("main_dialog", "showPrivacyView");
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        CharSequence spannableString = PrivacyDialog2.buildPrivacyText(this.activity);
        String title = this.activity.getString(R.string.privacy_title);
        String recessText = this.activity.getString(R.string.privacy_recess);
        String agreeText = this.activity.getString(R.string.privacy_agree);
        // The last callback only dismisses and writes no preference, so the prompt stays eligible
        // for a later check.
        DialogFactory.showPrivacyDialog(this.activity.getSupportFragmentManager(), this.activity, title, spannableString, recessText, agreeText, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Trace: agreeing sets HAS_PRIVACY_SHOW false and PRIVATE_PROTOCOL_2 true. That
                // makes both isPrivacyAccepted and needsProtocolUpdate false, so isEligible
                // returns false afterwards.
                PrefsStore.put(AppContext.getContext(), "HAS_PRIVACY_SHOW", Boolean.FALSE);
                OaIdHelper.INSTANCE.prefetchOaid();
                PrivacyDialog.this.acceptPrivacy();
                PrefsStore.put(AppContext.getContext(), "first_start_time", System.currentTimeMillis());
                PrefsStore.put(AppContext.getContext(), "first_start_num", 1);
                PrefsStore.put(AppContext.getContext(), "PRIVATE_PROTOCOL_2", Boolean.TRUE);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(PrivacyDialog.this.statics, "dhw_ys", "dhw_ys_ok"));
                PrivacyDialog.this.dismissDialog();
            }
        }, this::dismissDialog);
    }

    @Override // com.velreren.video.child.view.BaseDialog
    public boolean isEligible() {
        // Eligible while the activity is alive and either the first prompt or the protocol update
        // is pending. For example, an unset flag with privacy_protocol on gives true.
        return (AppUtil.isActivityGone(this.activity) || (!isPrivacyAccepted() && !needsProtocolUpdate())) ? false : true;
    }

    @Override // com.velreren.video.child.view.MedalDialogHost
    public void show() {
        showPrivacyDialog();
    }
}
