/*
 * Lets the user switch two eye-protection options, a blue-light filter and a sitting-posture
 * check, and keeps both in shared preferences. The constructor sizes the window, records a block
 * show and restores both switches from their saved values. A tap on either label flips its
 * selection through onOptionToggled. Turning an option off needs a LoginGate verification until
 * one succeeds in this dialog instance, while turning one on goes straight through. applyOption
 * saves the value, records clicks and posts an event, then applies both current states to
 * TalvaDexManager.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.talvadex.TalvaDexManager;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import app.account2.LoginGate;
import app.account2.LockListener;

import com.velreren.video.child.pingback.PingbackSender;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import s00.ScreenUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

import prefs.SpUtils;

import app.globals.AppContext;

/**
 * 护眼设置
 */
public class EyesProtectedDialog extends BaseDialog {

    @BindView(R.id.label_sitting_posture)
    FontTextView mSittingPosture;
    @BindView(R.id.label_eyes_blue_wave)
    FontTextView mBlueWave;
    @BindView(R.id.label_posture_layout)
    FrameLayout mPostureLayout;

    /**
     * Set by the first successful verification and never reset, so later turn-offs in the same
     * dialog skip the check.
     */
    private boolean hasConfirmed;

    public EyesProtectedDialog(Context context, BabelStatics statics) {
        super(context, statics);
        initViews();
    }

    private void applyOption(int optionId, boolean isSelected) {
        if (optionId == R.id.label_eyes_blue_wave) {
            mBlueWave.setSelected(isSelected);
            SpUtils.putBoolean(AppContext.getContext(), "EYES_BLUE_WAVE", isSelected);

            PingbackSender.sendClick("dhw_player", "dhw_play_eye", "dhw_play_eye_bl");
            PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "dhw_play_eye", "dhw_play_eye_bl"));
            // The blue-light change is posted sticky, so a subscriber that registers later still
            // gets the latest value. The posture change is a plain post.
            EventBusHelper.postSticky(new EventMessage<>().setAction(4097).setData(isSelected));
        } else if (optionId == R.id.label_sitting_posture) {
            mSittingPosture.setSelected(isSelected);
            SpUtils.putBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", isSelected);

            PingbackSender.sendClick("dhw_player", "dhw_play_eye", "dhw_play_eye_angle");
            PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "dhw_play_eye", "dhw_play_eye_angle"));
            EventBusHelper.post(new EventMessage<>().setAction(4098).setData(isSelected));
        }
        // Both selections are read after the update above, so every toggle applies both effects
        // together.
        TalvaDexManager.getInstance().applyTalvaDex(mBlueWave.isSelected(), mSittingPosture.isSelected());
    }

    private void onOptionToggled(final int optionId, final boolean isSelected) {
        // Example: blue light is on and the user taps it, so isSelected is false. Before any
        // confirmation the change waits for verify to succeed, and closing the verification leaves
        // the option unchanged.
        if (!isSelected && !hasConfirmed) {
            LoginGate.verify(getContext(), getBabelStatics(), new LockListener() {
                @Override
                public void doSuccess() {
                    hasConfirmed = true;
                    applyOption(optionId, isSelected);
                }

                @Override
                public void doClose() {
                }
            });
        } else {
            applyOption(optionId, isSelected);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_eyes_protected;
    }

    protected void initViews() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int sw = 7;
        //屏幕宽高比较小时加大比例
        if (ScreenUtils.getInstance().getAspectRatio() < 1.5) {
            sw = 8;
        }
        // For a landscape width of 1920 and scale 1 this gives 1920 × 7 / 10 = 1344, and a height
        // of 1344 × 65 / 100 = 873. The ratio comes from s00.ScreenUtils, while the width and
        // scale come from app.util6.ScreenUtils.
        params.width = (int) ((app.util6.ScreenUtils.getInstance().getLandWidth() * sw / 10) * app.util6.ScreenUtils.getInstance().getScale());
        params.height = params.width * 65 / 100;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

        // These block-show pingbacks go out when the dialog is constructed, not when it is shown.
        PingbackSender.sendBlockShow("dhw_player", "dhw_play_eye", 0);
        PingbackSender.sendBlockShow(getBabelStatics(), "dhw_play_eye");

        mBlueWave.setSelected(SpUtils.getBoolean(AppContext.getContext(), "EYES_BLUE_WAVE", false));
        // The posture row is hidden when the device does not support it, yet its saved selection
        // is still restored and passed to every apply.
        mPostureLayout.setVisibility(com.velreren.video.child.utils.CartoonScreenManager.getInstance().isSupportSittingPosture() ? View.VISIBLE : View.GONE);
        mSittingPosture.setSelected(SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.label_eyes_setting_close) {
            dismiss();

            PingbackSender.sendClick("dhw_player", "dhw_play_eye", "dhw_play_eye_close");
            PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "dhw_play_eye", "dhw_play_eye_close"));
        } else if (id == R.id.label_eyes_blue_wave || id == R.id.label_sitting_posture) {
            // The clicked label's own selected state is the current value, so the new value is its
            // negation.
            onOptionToggled(id, !view.isSelected());
        }
    }

}
