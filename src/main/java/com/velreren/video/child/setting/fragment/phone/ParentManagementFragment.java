/*
 * Runs the parent-management settings page: feature switches, two selectable options, a
 * forbidden-list entry, and an English mode switch guarded by parent verification and a
 * confirmation dialog. onCheckedChanged and updateSwitchState save each change through
 * PreferenceUtils and send a block pingback. Some changes also notify other screens through a
 * local broadcast or an EventBus message. For the English switch, the checkbox's new state is
 * saved only from the dialog's button callback. The dismiss listener flips the box back otherwise,
 * and englishDialogAnswered carries the answer between the two callbacks.
 */
package com.velreren.video.child.setting.fragment.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.fobbiden.ForbiddenActivityPhone;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.IntentRouter;
import com.velreren.video.child.utils.ScreenUtils;

import org.teldetix.video.cartoon.common.ParentVerifyHelper;
import org.teldetix.video.cartoon.common.SimpleCommonDialog;

public class ParentManagementFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView
    RelativeLayout mPostureLayout;
    @BindView
    TextView mSittingPosture;
    @BindView
    TextView mBlueWave;
    @BindView
    CheckBox mEnglishVideoBtn;
    @BindView
    CheckBox cb_deer_switch;
    @BindView
    CheckBox btn_short_video;
    @BindView
    RelativeLayout short_video_switch;
    @BindView
    TextView top_bar_title;
    /**
     * Set by the dialog's confirm button; the dismiss listener reads it to decide whether to roll
     * back the checkbox. It is reset each time the dialog is shown.
     */
    private boolean englishDialogAnswered = false;

    /**
     * number becomes the EVENT_SHOW_INTRO extra; nothing is started when ActivityUtils reports the
     * activity invalid.
     */
    private void startForbiddenActivity(boolean number) {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), ForbiddenActivityPhone.class);
        intent.putExtra("EVENT_SHOW_INTRO", number);
        getActivity().startActivity(intent);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131366274:
                onBackClick(v);
                break;
            case 2131365782:
                PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics(), "forbidden_list", "forbidden_list"));
                startForbiddenActivity(false);
                break;
            case 2131365789:
                // mEnglishVideoBtn's current checked state is the mode the dialog asks to confirm.
                // When shouldIntercept is true, the box is flipped back instead and nothing is
                // saved.
                if (!ParentVerifyHelper.shouldIntercept(getContext(), getBabelStatics())) {
                    showEnglishModeDialog(mEnglishVideoBtn.isChecked());
                } else {
                    mEnglishVideoBtn.setChecked(!mEnglishVideoBtn.isChecked());
                }
                break;
            case 2131362225:
            case 2131362296:
                // The new state is the opposite of the clicked view's selected flag; for example,
                // an unselected view gives state true, sent as "on".
                updateSwitchState(v.getId(), !v.isSelected());
                break;
            default:
                break;
        }
    }

    private void updateSwitchState(int id, boolean state) {
        String str = state ? "on" : "off";
        if (id == 2131362225) {
            PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics(), "blue_light", str));
            mBlueWave.setSelected(state);
            PreferenceUtils.putValue(AppContext.getContext(), "EYES_BLUE_WAVE", state);

            // Besides the preference, this branch posts an EventBus message with event id 4097 and
            // the Boolean state as data. The other branch only saves the preference and sends its
            // pingback.
            EventMessage msg = new EventMessage();
            msg.setEventId(4097);
            msg.setData(state);
            EventBusHelper.post(msg);
        } else if (id == 2131362296) {
            PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics(), "sitting", str));
            mSittingPosture.setSelected(state);
            PreferenceUtils.putValue(AppContext.getContext(), "EYES_SITTING_POSTURE", state);
        }
    }

    private void initViews() {
        top_bar_title.setText("家长管理");
        setRpage("parents_control");

        // Each switch is restored before its listener is attached, so the restore causes no
        // preference write, broadcast or pingback. btn_short_video is the exception: its listener
        // goes on first, so its restoring setChecked can reach onCheckedChanged.
        cb_deer_switch.setChecked(PreferenceUtils.isDeerSwitchOn());
        cb_deer_switch.setOnCheckedChangeListener(this);

        btn_short_video.setOnCheckedChangeListener(this);
        btn_short_video.setChecked(PreferenceUtils.isShortVideoOn());

        mEnglishVideoBtn.setChecked(PreferenceUtils.isEnglishModeOn());
        mEnglishVideoBtn.setOnCheckedChangeListener(this);

        mBlueWave.setSelected(PreferenceUtils.getBoolean(AppContext.getContext(), "EYES_BLUE_WAVE", false));
        // The posture row is shown only when ScreenUtils reports support, but its selected state
        // is restored either way.
        mPostureLayout.setVisibility(ScreenUtils.getInstance().isPostureSupported(AppContext.getContext())
                ? View.VISIBLE : View.GONE);
        mSittingPosture.setSelected(PreferenceUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String state = isChecked ? "on" : "off";
        switch (compoundButton.getId()) {
            case 2131362295:
                // Unlike the other case, this one also asks listeners to reload through
                // sendRefreshBroadcast before the pingback.
                PreferenceUtils.setXiaoqixingOn(isChecked);
                sendRefreshBroadcast();
                PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics(), "xiaoqixing", state));
                break;
            case 2131362404:
                PreferenceUtils.setDeerVoiceOn(isChecked);
                PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics(), "deer_voice", state));
                break;
            default:
                break;
        }
    }

    private void onEnglishDialogResult(boolean isEnglishModeChecked, DialogInterface dialog, int which) {
        // Only button 1 counts as an answer. Any other button leaves englishDialogAnswered false,
        // so the dismiss listener restores the checkbox.
        if (which != 1) {
            return;
        }
        if (isEnglishModeChecked) {
            PreferenceUtils.putValue(getContext(), "ENGLISH_MODE_SWITCH", Boolean.TRUE);
            sendEnglishModeBroadcast(2);
        } else {
            PreferenceUtils.putValue(getContext(), "ENGLISH_MODE_SWITCH", Boolean.FALSE);
            sendEnglishModeBroadcast(0);
        }
        // Set after the preference and broadcast, so a later dismiss keeps the checkbox in its new
        // state.
        englishDialogAnswered = true;
        // post defers opening the home page to a later pass of the view's message queue, instead
        // of navigating inside the dialog callback.
        mEnglishVideoBtn.post(new Runnable() {
            @Override
            public void run() {
                IntentRouter.openPage(getContext(), "home");
            }
        });
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent("loaddata.needrefresh.action");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Same action as sendRefreshBroadcast, with number carried under needShowSwitchEnHint: 2 after
     * turning English mode on, 0 after turning it off.
     */
    private void sendEnglishModeBroadcast(int number) {
        Intent intent = new Intent("loaddata.needrefresh.action");
        intent.putExtra(CartoonConstants.needShowSwitchEnHint, number);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void showEnglishModeDialog(boolean isEnglishModeChecked) {
        String event = isEnglishModeChecked ? "on" : "off";
        PingbackSender.sendStatics(PingbackSender.buildBlockStatics(getBabelStatics(), "English", event));
        // The message text depends on the direction of the change.
        int msgId = isEnglishModeChecked ? 2131887447
                : 2131887446;
        SimpleCommonDialog commonDialog = new SimpleCommonDialog(getContext(), getBabelStatics());
        commonDialog.setMessage(msgId);
        commonDialog.setOnButtonClickListener((di, i1) -> onEnglishDialogResult(isEnglishModeChecked, di, i1));
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!englishDialogAnswered) {
                    mEnglishVideoBtn.setChecked(!mEnglishVideoBtn.isChecked());
                }
            }
        });
        // Cleared before show, so this dialog's own callbacks are the only ones that can set it
        // before its dismiss is handled.
        englishDialogAnswered = false;
        commonDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume, so the short-video row stays hidden while English mode is on,
        // whichever screen changed that preference.
        short_video_switch.setVisibility(
            PreferenceUtils.isEnglishModeOn() ? View.GONE : View.VISIBLE);
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return 2131558983;
    }

}
