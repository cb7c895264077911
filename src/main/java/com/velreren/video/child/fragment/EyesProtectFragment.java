/*
 * Shows two eye-protection toggles, a blue-wave filter and a sitting-posture option. Each toggle's
 * selected state is read from preferences when the view is created and written back on each click.
 * Clicks from both toggles and the top-bar back button reach onClick, which sends the toggles
 * through toggleOption to applyToggle. There each toggle updates its view, saves its preference
 * and sends click pingbacks. The view fields are filled and cleared by
 * EyesProtectFragment_ViewBinding.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.common.PreferenceUtils;
import app.globals.AppContext;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.CartoonScreenManager;

public class EyesProtectFragment extends BaseNewFragment {

    /**
     * These fields are assigned by EyesProtectFragment_ViewBinding and set back to null by its
     * unbind, so they can only be used between binding and unbind.
     */
    @BindView(R.id.btn_blue_wave)
    TextView mBlueWave;
    @BindView(R.id.btn_sitting_posture)
    TextView mSittingPosture;
    @BindView(R.id.top_bar_title)
    TextView mTitle;
    @BindView(R.id.top_bar_right_button)
    TextView mRightButton;
    @BindView(R.id.sitting_posture_layout)
    FrameLayout mPostureLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle.setText(R.string.eyes_protect_title);
        mRightButton.setVisibility(View.GONE);
        // The preference keys read here are the same ones applyToggle writes, so a toggle keeps
        // its state across visits; with no stored value it starts unselected.
        mBlueWave.setSelected(PreferenceUtils.getBoolean(AppContext.getContext(), "EYES_BLUE_WAVE", false));
        // Only the visibility of the posture row depends on device support; its selected state is
        // still restored on the next line either way.
        mPostureLayout.setVisibility(CartoonScreenManager.getInstance().isSupportSittingPosture() ? View.VISIBLE : View.GONE);
        mSittingPosture.setSelected(PreferenceUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
        //埋点
        setPageName("dhw_play_eye");
        // The page pingback is sent each time the view is created, not once per fragment instance.
        PingbackSender.sendPage("dhw_play_eye");
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_blue_wave:
        case R.id.btn_sitting_posture:
            // The new state is the opposite of the view's current selection, so a selected toggle
            // becomes unselected and the reverse.
            toggleOption(view.getId(), !view.isSelected());
            break;
        case R.id.top_bar_back_button:
            exitWithAnimation(view);
            PingbackSender.sendClick("dhw_play_eye", "", "dhw_set_eye_back");
            break;
        }
    }

    private void toggleOption(int id, boolean selected) {
        applyToggle(id, selected);
    }

    /**
     * Ids other than the two toggles match neither branch and change nothing. Only the blue-wave
     * branch also posts event 4097 carrying the new boolean, so listeners can follow the filter
     * state; the posture branch posts no event.
     */
    private void applyToggle(int id, boolean selected) {
        if (id == R.id.btn_blue_wave) {
            mBlueWave.setSelected(selected);
            PreferenceUtils.put(AppContext.getContext(), "EYES_BLUE_WAVE", selected);
            PingbackSender.sendClick("dhw_play_eye", "", "dhw_set_eye_bl");
            PingbackHelper.send(PingbackHelper.createClick(getBabelStatics(), "dhw_set_eye_bl"));

            // 通知蓝光过滤状态变化
            EventBusUtils.post(new EventMessage<>().setEventId(4097).setData(selected));
        } else if (id == R.id.btn_sitting_posture) {
            mSittingPosture.setSelected(selected);
            PreferenceUtils.put(AppContext.getContext(), "EYES_SITTING_POSTURE", selected);
            PingbackSender.sendClick("dhw_play_eye", "", "dhw_set_eye_angle");
            PingbackHelper.send(PingbackHelper.createClick(getBabelStatics(), "dhw_set_eye_angle"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_eyes_protected_layout;
    }

}
