/*
 * Shows the English mode screen, where one switch changes the mode only after confirmation. On a
 * tap the CheckBox toggles itself, then onClick either undoes the toggle when parent verification
 * intercepts or opens a confirm dialog for the new state. Confirming saves the mode, broadcasts a
 * data refresh and opens the home page. Closing the dialog any other way flips the switch back.
 * The confirmed flag, shared by the dialog's click and dismiss listeners, decides which of these
 * happens.
 */
package com.velreren.video.child.setting.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.video.upload.R;
import app.settings.BaseSettingsFragment;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.utils.IntentRouter;

import org.teldetix.video.cartoon.common.SimpleCommonDialog;
import org.teldetix.video.cartoon.common.ParentVerifyHelper;

public class SettingModeControlFragment extends BaseSettingsFragment {

    @BindView(R.id.top_bar_title)
    TextView top_bar_title;

    @BindView(R.id.mEnglishVideoBtn)
    CheckBox mEnglishVideoBtn;

    /**
     * Set when the user confirms the current dialog; reset each time a new dialog is shown.
     */
    private boolean confirmed = false;

    /**
     * This class has no check-change listener, so filling the switch here, and the later
     * setChecked reverts, save nothing. setChecked does not fire the click listener.
     */
    private void initViews() {
        top_bar_title.setText(R.string.setting_english_mode_title);
        setPingbackPage("dhw_englishmode");
        mEnglishVideoBtn.setChecked(PreferenceUtils.isEnglishModeOn());
    }

    /**
     * Index 1 matches "confirm" in the options array set in showEnglishModeDialog. Any other value
     * leaves confirmed false, so the dismiss listener reverts the switch.
     */
    private void onEnglishModeConfirmed(boolean newMode, DialogInterface dialog, int btnType) {
        // Button 1 is the confirm button
        if (btnType == 1) {
            if (newMode) {
                PreferenceUtils.putValue(getContext(), "ENGLISH_MODE_SWITCH", Boolean.TRUE);
                // The refresh extra is 2 when switching to English and 0 when switching back.
                sendModeRefreshBroadcast(2);
            } else {
                PreferenceUtils.putValue(getContext(), "ENGLISH_MODE_SWITCH", Boolean.FALSE);
                sendModeRefreshBroadcast(0);
            }
            // Marks the change as kept, so the dismiss listener leaves the switch alone.
            confirmed = true;
            // Posted to the switch's queue, so the home page opens after the current dialog
            // callback returns.
            mEnglishVideoBtn.post(new Runnable() {
                @Override
                public void run() {
                    IntentRouter.openPage(getContext(), "home");
                }
            });
        }
    }

    private void sendModeRefreshBroadcast(int finalMode) {
        Intent intent = new Intent("loaddata.needrefresh.action");
        intent.putExtra(CartoonConstants.needShowSwitchEnHint, finalMode);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Resets confirmed for this dialog. It then picks the statistics key and message by the target
     * mode: dhw_English_pop with the on message for true, dhw_Chinese_pop with the off message for
     * false.
     */
    private void showEnglishModeDialog(final boolean newMode) {
        confirmed = false;
        String rpage;
        int titleId;
        if (newMode) {
            rpage = "dhw_English_pop";
            titleId = R.string.setting_english_mode_on_confirm;
        } else {
            rpage = "dhw_Chinese_pop";
            titleId = R.string.setting_english_mode_off_confirm;
        }
        SimpleCommonDialog dialog = new SimpleCommonDialog(getContext(), getBabelStatics2());
        dialog.setStatKey(rpage);
        dialog.setOptions(new String[]{
                "cancel", "confirm"
        });
        dialog.setMessage(titleId);
        dialog.setOnClickListener((di, which) -> {
            onEnglishModeConfirmed(newMode, di, which);
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Undo the switch change if the mode change was not confirmed
                if (!confirmed) {
                    mEnglishVideoBtn.setChecked(!mEnglishVideoBtn.isChecked());
                }
            }
        });
        dialog.show();
    }

    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackClicked(v);
        } else if (id == R.id.mEnglishVideoBtn) {
            // The CheckBox has already toggled before this runs, so isChecked is the requested
            // mode. When verification intercepts, the toggle is undone and no dialog opens.
            if (ParentVerifyHelper.shouldIntercept(getContext(), getBabelStatics2())) {
                mEnglishVideoBtn.setChecked(!mEnglishVideoBtn.isChecked());
                return;
            }
            showEnglishModeDialog(mEnglishVideoBtn.isChecked());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fields are bound before super.onViewCreated, so they are set before the base class code
        // and initViews run.
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return 2131559014;
    }
}
