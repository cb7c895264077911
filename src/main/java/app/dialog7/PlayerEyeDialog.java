/*
 * Shows a panel, which a touch outside it does not cancel, with two eye-care switches, blue wave
 * and sitting posture, whose on/off states live in PrefsStore under "EYES_BLUE_WAVE" and
 * "EYES_SITTING_POSTURE". The constructor sizes the window, sends the exposure pingbacks and
 * copies the saved states into the buttons' selected flags. A switch click goes from onClick to
 * onEyeToggle to applyEyeState, which saves the new state, sends click pingbacks, posts an event
 * and hands both current states to TalvaDexManager. Turning a switch off first needs LoginGate
 * success, asked for at most once per dialog instance.
 */
package app.dialog7;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.globals.AppContext;
import app.talvadex.TalvaDexManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.dialog.BaseDialog2;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

public class PlayerEyeDialog extends BaseDialog2 {
    FontTextView sittingPostureButton;
    FontTextView blueWaveButton;
    FrameLayout waveContainer;

    /**
     * Becomes true after the first successful LoginGate check and is never reset, so later
     * switch-offs in the same dialog skip the check; a new dialog starts at false again.
     */
    private boolean vipConfirmed;

    public PlayerEyeDialog(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);
        setupViews();

    }

    private void bindViews() {
        sittingPostureButton = findViewById(R.id.btn_sitting_posture);
        blueWaveButton = findViewById(R.id.btn_blue_wave);
        waveContainer = findViewById(R.id.layout_blue_wave);
        // 关闭按钮
        final View closeBtn = findViewById(R.id.btn_eye_close);
        closeBtn.setOnClickListener(this::onClick);
        // 切换蓝光波
        blueWaveButton.setOnClickListener(this::onClick);
        // 切换坐姿警示
        sittingPostureButton.setOnClickListener(this::onClick);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pop_view_eye_protect;
    }

    protected void setupViews() {
        // Views are bound before anything below touches blueWaveButton, waveContainer or
        // sittingPostureButton.
        bindViews();
        // 缩放弹窗大小
        WindowManager.LayoutParams attrParams = getWindow().getAttributes();
        // Width is 80% of the screen width when the screen ratio is below 1.5, else 70%, then
        // multiplied by the scale; height is 65% of that width. Example: width 1000, ratio 1.4,
        // scale 1 gives 800 by 520; ratio 2.0 gives 700 by 455.
        final int baseSize = ScreenUtils.getInstance().getScreenWidth() * 7 / 10;
        attrParams.width = (int) ((ScreenUtils.getInstance().getScreenRatio() < 1.5 ? ScreenUtils.getInstance().getScreenWidth() * 8 / 10 : baseSize) * ScreenUtils.getInstance().getScale());
        attrParams.height = attrParams.width * 65 / 100;
        getWindow().setAttributes(attrParams);
        setCanceledOnTouchOutside(false);
        // 曝光pingback
        PingbackSender.sendBlockShow("dhw_player", "dhw_play_eye", 0);
        PingbackHelper.sendBlock(getStatics(), "dhw_play_eye");

        // 蓝光波
        final boolean blueWave = PrefsStore.getBoolean(AppContext.getContext(), "EYES_BLUE_WAVE", false);
        blueWaveButton.setSelected(blueWave);

        // 是否显示蓝光波
        boolean isShow = ScreenUtils.getInstance().isMagneticSensorPresent(AppContext.getContext());
        // Only the row's visibility depends on the sensor; the saved blue wave value is loaded
        // into the button either way.
        waveContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // 坐姿警示
        final boolean sittingPosture = PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false);
        sittingPostureButton.setSelected(sittingPosture);
    }

    private void applyEyeState(int viewId, boolean selected) {
        if (viewId == R.id.btn_blue_wave) {
            blueWaveButton.setSelected(selected);
            PrefsStore.put(AppContext.getContext(), "EYES_BLUE_WAVE", selected);
            PingbackSender.sendClick("dhw_player", "dhw_play_eye", "dhw_play_eye_bl");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_play_eye", "dhw_play_eye_bl"));
            EventBusUtils.post(new ParamBuilder<>().setLimit(4097).setValue(selected));
        } else if (viewId == R.id.btn_sitting_posture) {
            sittingPostureButton.setSelected(selected);
            PrefsStore.put(AppContext.getContext(), "EYES_SITTING_POSTURE", selected);
            PingbackSender.sendClick("dhw_player", "dhw_play_eye", "dhw_play_eye_angle");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_play_eye", "dhw_play_eye_angle"));
            EventBusUtils.postSticky(new ParamBuilder<>().setLimit(4098).setValue(selected));
        }
        // Runs after either branch and passes both buttons' selected flags, so the switch that did
        // not change is sent again with its current value.
        TalvaDexManager.getInstance().saveBlueWaveAndPosture(blueWaveButton.isSelected(), sittingPostureButton.isSelected());
    }



    /**
     * 取消选中前需先通过验证，验证通过一次后不再重复
     */
    private void onEyeToggle(final int viewId, final boolean selected) {
        // A switch is being turned off when the requested state is false: clicking a selected
        // button yields selected=false and so needVip=true, while turning a switch on never asks.
        boolean needVip = !selected;
        if (needVip && !vipConfirmed) {
            LoginGate.requireLogin(getContext(), getStatics(), new LockListener() {
                @Override
                public void doSuccess() {
                    vipConfirmed = true;
                    applyEyeState(viewId, selected);
                }

                // Closing the gate leaves the button and the stored preference untouched.
                @Override
                public void doClose() {

                }
            });
        } else {
            applyEyeState(viewId, selected);
        }
    }

    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.btn_eye_close) {
            dismiss();
            // 关闭面板pingback
            PingbackSender.sendClick("dhw_player", "dhw_play_eye", "dhw_play_eye_close");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_play_eye", "dhw_play_eye_close"));
        } else if (viewId == R.id.btn_blue_wave || viewId == R.id.btn_sitting_posture) {
            // The requested state is the inverse of the button's current selection; the button
            // itself only changes once applyEyeState runs, which may be later, inside the login
            // callback.
            onEyeToggle(viewId, !v.isSelected());
        }
    }
}
