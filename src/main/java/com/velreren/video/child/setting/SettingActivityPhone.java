/*
 * Hosts the phone settings screens in one container and chooses the fragment from the intent's
 * "setting_type" extra, both in onCreate and in onNewIntent. Incoming intents may also request a
 * tip dialog, either for an account bind result or for a present-VIP request made through
 * VipCheckManager. showTipDialog sets tipShowing and onNeutralClick clears it, which keeps tips
 * from piling up. A back press while SettingInfoFragment is the only fragment can show a rating
 * prompt in place of leaving the screen.
 */
package com.velreren.video.child.setting;

import app.settings.PasswordSetFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import account.manage.AccountManageFragment;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.QbbAccountMigrateMgr;
import com.velreren.video.child.dlan.QimoBaseActivity;
import logging.Logger;

import app.ads.CartoonApi;
import app.ads.VipCheckManager;


import app.debug2.FeedbackFragment;
import app.debug2.SettingInfoFragment;

import java.util.List;

import app.mode.PrefsStore;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;

import app.util6.LimitDialogManager;
import app.util6.CartoonRouterUtils;
import app.util6.AppStoreHelper;
import app.util6.PingbackReporter;

import app.dialog5.ButtonCallback;
import app.dialog5.MessageDialogFragment;

import app.pingback3.PingbackHelper;

import app.globals.AppContext;

import ads.AdJsonParser;

public class SettingActivityPhone extends QimoBaseActivity implements CartoonApi.ApiCallback, ButtonCallback {
    /**
     * The fragment last put into the container by openSettingFragment.
     */
    private Fragment currentFragment;
    /**
     * Set while a tip dialog is up; only the neutral button resets it.
     */
    private boolean tipShowing;

    private void openSettingFragment(Intent intent){
        if (intent == null) {
            return;
        }
        // -3 opens SettingInfoFragment with the lock setting opened automatically and -2 the
        // password screen. Any other negative value opens an account screen, positive values open
        // feedback, and 0 opens the main settings; 0 is also what a missing extra yields.
        int position = intent.getIntExtra("setting_type", 0);
        int currentOrientation = getRequestedOrientation();
        if (position == -3) {
            currentFragment = new SettingInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto_open_lock_setting", true);
            currentFragment.setArguments(bundle);
        } else {
            if (position < 0) {
                if (position == -2) {
                    currentFragment = new PasswordSetFragment();
                } else if(QbbAccountMigrateMgr.INSTANCE.hasCompletedMigration()) {
                    currentFragment = new account.ui2.AccountManageFragment();
                } else {
                    currentFragment = new AccountManageFragment();
                }
            }else if (position > 0) {
                // The orientation is changed only when portrait is not already the requested one.
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                currentFragment = new FeedbackFragment();
                Bundle bundle = new Bundle();
                // Without feedback_type_pos in the intent, the fragment receives -1.
                int type = intent.getIntExtra("feedback_type_pos", -1);
                bundle.putInt("feedback_type_pos", type);
                currentFragment.setArguments(bundle);
            }else {
                currentFragment = new SettingInfoFragment();
            }
        }
        // The container's current fragment is replaced rather than added to, and no back stack
        // entry is made, so each intent leaves exactly one screen there.
        getSupportFragmentManager().beginTransaction().replace(R.id.settting_container, currentFragment).commit();
    }

    private boolean isLockSettingShown(){
        FragmentManager fm = getSupportFragmentManager();
        // Only a lone SettingInfoFragment counts; a manager holding two fragments returns false
        // even if one of them is SettingInfoFragment.
        return fm != null && fm.getFragments().size() == 1 && fm.getFragments().get(0) instanceof SettingInfoFragment;
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }

    private void requestPageData(int pg_id) {
        // Results are interpreted by type. Boolean true shows the success tip and false stays
        // silent, a String becomes the message, and anything else, including null, shows the
        // failure text. On error only a String is displayed.
        VipCheckManager.getInstance(AppContext.getContext()).presentVip(pg_id, new CartoonApi.ApiCallback() {
            @Override
            public void onCardLoaded(Object obj, Page page) {
                if (obj != null && obj instanceof Boolean) {
                    boolean result = (Boolean) obj;
                    if (result) {
                        showTipDialog(getResources().getString(R.string.parent_watch_account_tips), true);
                    }
                } else if (obj != null && obj instanceof String) {
                    String errorStr = (String) obj;
                    showTipDialog(errorStr, false);
                } else {
                    showTipDialog(getResources().getString(R.string.get_vip_data_failed), false);
                }
            }

            @Override
            public void onCardError(Object obj) {
                if (obj != null && obj instanceof String) {
                    String errorStr = (String) obj;
                    showTipDialog(errorStr, false);
                }
            }
        });
    }

    @Override
    public void onCardLoaded(Object object, org.velreren.basecore.card.model.Page page) {
        Logger.debug("SettingActivity", "onResponse ");
        if (object != null && object instanceof Boolean) {
            boolean result = (Boolean) object;
            if (result) {
                showTipDialog(getResources().getString(R.string.parent_watch_account_tips), true);
            }
        } else if (object != null && object instanceof String) {
            String errorStr = (String) object;
            showTipDialog(errorStr, false);
        } else {
            showTipDialog(getString(R.string.get_vip_data_failed), false);
        }
    }
    @Override
    public void onCardError(Object object) {

    }


    @Override
    protected boolean shouldSendPageStat() {
        return false;
    }

    private void showTipDialog(final String msg, boolean isSuccess) {
        // Drops the request while a tip is already shown, for example when a bind tip is up and a
        // present-VIP answer arrives.
        if (tipShowing) {
            return;
        }
        tipShowing = true;
        // Only a neutral button is offered, which is why onNeutralClick is what resets tipShowing.
        MessageDialogFragment.newBuilder(getBaseContext(), getSupportFragmentManager())
                .setMessage(msg)
                .setNeutralText(R.string.sure)
                .setRequestCode(10)
                .show();
    }

    @Override
    public void onPositiveClick(int requestCode) {

    }

    @Override
    public void onNeutralClick(int requestCode) {
        // The flag is reset regardless of which request code is passed.
        tipShowing = false;
    }

    @Override
    protected boolean isEyesProtectCutout() {
        return true;
    }

    @Override
    public void onNegativeClick(int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base class, every activity result is also passed to LimitDialogManager.
        LimitDialogManager.INSTANCE.forwardActivityResult(SettingActivityPhone.this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The prompt is shown only with a context present, SettingInfoFragment alone in the
        // manager and AppStoreHelper reporting eligibility; failing any of these, back behaves
        // normally.
        if (context != null && isLockSettingShown() && AppStoreHelper.isVivoScoreWindowEligible(context)) {
            new CartoonCommonDialog.Builder(context)
                    .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                    .setPositiveButton("去吐槽", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CartoonRouterUtils.openFeedBackV2(context, "feedback");
                            PingbackHelper.sendEventWithRandom(getBabelStatics3().setPageId("dhw_pc").setBlockId("dhw_score").setRseat("dhw_score_feedback"));
                            dialog.dismiss();
                        }
                    }).setNegativeButton("给好评", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppStoreHelper.openVivoAppStore(context);
                    PingbackHelper.sendEventWithRandom(getBabelStatics3().setPageId("dhw_pc").setBlockId("dhw_score").setRseat("dhw_score_good"));
                    dialog.dismiss();
                }
            }).setMessage("喜欢就给个好评吧~").setCloseButton(true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closing sends a click event and does nothing else here.
                    PingbackHelper.sendEventWithRandom(getBabelStatics3().setPageId("dhw_pc").setBlockId("dhw_score").setRseat("dhw_score_close"));
                }
            }).build().show();
            // These steps run when the prompt appears, before any button is pressed. They log the
            // block, clear CartoonConstants.qbb_vivo_score_window and persist VIVO_COMMENT_SWITCH
            // as true. super.onBackPressed is not called, so the screen stays.
            PingbackHelper.sendBlock(getBabelStatics3().setPageId("dhw_pc"), "dhw_score");
            CartoonConstants.qbb_vivo_score_window = false;
            PrefsStore.put(AppContext.getContext(), "VIVO_COMMENT_SWITCH", Boolean.TRUE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With null the fragment manager restores nothing, so after recreation the only fragment
        // in the container is the one openSettingFragment adds.
        super.onCreate(null);
        setContentView(R.layout.activity_setting);

        openSettingFragment(getIntent());
        // The static page name is assigned first because sendEvent is passed it.
        PingbackReporter.defaultPage = "rpage_dhw_set";
        PingbackReporter.sendEvent(22, null, PingbackReporter.defaultPage, null, null);
        AppContext.setSettingOpened(true);
    }
    @Override
    protected void onDestroy() {
        Logger.info("SettingActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Logger.debug("SettingActivity", "onNewIntent");
        if (newIntent != null) {
            String dialogType = newIntent.getStringExtra("dialog_type");
            if ("dialog_type_bind".equals(dialogType)) {
                boolean isBindSucc = newIntent.getBooleanExtra("is_bind_succ", false);
                if (isBindSucc) {
                    showTipDialog(getResources().getString(R.string.parent_watch_account_tips), true);
                }
            } else if ("dialog_type_presentvip".equals(dialogType)) {
                Logger.debug("SettingActivity", "onNewIntent  requesetPresentVip");
                int pg_id = 0;
                // If the list is empty, its first ad or that ad's data is missing, or page_id is
                // empty, pg_id stays 0 and requestPageData is still called with 0.
                List<_AD> list = AdJsonParser.getAds(454);
                if (list != null && list.size() > 0) {
                    _AD cartoonAdItem = list.get(0);
                    if (cartoonAdItem != null && cartoonAdItem.data != null
                            && !TextUtils.isEmpty(cartoonAdItem.data.page_id)) {
                        pg_id = Integer.parseInt(cartoonAdItem.data.page_id);
                    }
                }
                requestPageData(pg_id);
            }
            // Called after any dialog handling for every new intent. A present-VIP intent with no
            // setting_type thus also resets the container to SettingInfoFragment, because the type
            // defaults to 0.
            openSettingFragment(newIntent);
        }
    }
}
