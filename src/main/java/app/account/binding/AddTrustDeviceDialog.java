/*
 * Shows a bottom-sheet dialog where the user ticks devices from an `OnlineDeviceInfoNew` list and
 * confirms them as trusted. `onCreateDialog` reads the arguments, builds the views and sizes the
 * window. The touch listener and `settleSheet` drag the sheet and either snap it back or slide it
 * out and dismiss. Ticks from the adapter keep `devices` current, and that list also decides
 * whether the confirm button is enabled. On confirm, the `"init"` argument chooses between the
 * init and add API calls, and both hand their result to the callback set through `setCallback`.
 */
package app.account.binding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import passport.util.PassportLog;

import http3.Callback2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;

import passport.util.PBUtils;


import theme.ThemeConfig;
import theme.ThemeManager;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class AddTrustDeviceDialog extends DialogFragment implements View.OnClickListener, DeviceListAdapter.DeviceSelectListener {
    private TextView cfmBtn;
    private View contentView;
    private float lastY;
    private OnlineDeviceInfoNew deviceInfo;
    private List<OnlineDeviceInfoNew.Device> devices;
    private float rawY;
    /**
     * Drag distance in pixels, from 230 dp, at or past which releasing the sheet closes the dialog
     * instead of snapping it back.
     */
    private final int closeThresHold;
    private PBActivity activity;
    //initMode true:初始化信任设备 false:增加信任设备
    private boolean initMode;
    /**
     * Receives the server result of either trust call; the dialog itself never dismisses after
     * confirming, so any follow-up is left to this callback.
     */
    private Callback2<JSONObject> callBack;
    /**
     * Captured in `onCreateDialog`; `setDimAmount` writes through it, so dimming needs the dialog
     * to have had a window.
     */
    private Window window;

    public AddTrustDeviceDialog() {
        super();
        closeThresHold = PBUtils.dipToPxWithContext(getContext(), 230);
    }


    private void addTrustDevice() {
            MdeviceApiNew.addTrustDevice(getDeviceId(true), getDeviceId(false), callBack);
    }

    /**
     * Keeps the sheet between fully shown (0) and fully pushed below its own height, so a drag can
     * neither lift it above its resting place nor push it further than off-screen.
     */
    private float clampTranslation(float translationY) {
        if (translationY > getSheetHeight()) {
            return getSheetHeight();
        }
        if (translationY < 0) {
            return 0;
        }
        return translationY;
    }

    // comma-separated device ids (true) or agent types (false) of the selected devices
    private String getDeviceId(boolean deviceId) {
        // An empty selection yields an empty string rather than a leading comma.
        if (devices == null || devices.size() == 0) return "";
        StringBuilder id;
        if (deviceId) {
            id = new StringBuilder(devices.get(0).deviceId);
        } else {
            id = new StringBuilder(String.valueOf(devices.get(0).agentType));
        }
        // The first item seeds the builder so that commas only go between items, e.g. agent types
        // 1 and 2 give "1,2".
        for (int i = 1; i < devices.size(); i++) {
            if (deviceId) {
                id.append(",").append(devices.get(i).deviceId);
            } else {
                id.append(",").append(devices.get(i).agentType);
            }
        }
        return id.toString();
    }

    private float getTranslation() {
        if (contentView != null) {
            return contentView.getTranslationY();
        }
        return 0;
    }

    private void initTrustDevice() {
        MdeviceApiNew.initTrustDevice(getDeviceId(true), callBack);
    }


    private void initViews(View view) {
        contentView = view;
        view.findViewById(R.id.closeButton).setOnClickListener(this);
        view.findViewById(R.id.cancelButton).setOnClickListener(this);
        cfmBtn = view.findViewById(R.id.confirmButton);
        cfmBtn.setOnClickListener(this);

        setupDragListener();

        TextView tv = view.findViewById(R.id.titleView);
        // The `maxNum` limit is wrapped in a green font tag and parsed as HTML, so only that
        // number is coloured inside the localised title.
        tv.setText(Html.fromHtml(getString(R.string.addTrustDeviceTitle, "<font color='#00cc36'>" + deviceInfo.maxNum + "</font>")));

        RecyclerView rv = view.findViewById(R.id.trustDeviceRecycler);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        DeviceListAdapter adapter = new DeviceListAdapter(activity, deviceInfo);
        // `devices` starts as the adapter's initial selection; `onDeviceChecked` then edits it as
        // boxes change.
        devices = adapter.getSelectedDevices();
        adapter.setListener(this);
        rv.setAdapter(adapter);
        // The confirm button starts disabled when nothing is preselected.
        updateConfirmButton(devices.size() > 0 ? true : false);
    }

    private void updateConfirmButton(boolean enable) {
        if (cfmBtn == null) return;
        cfmBtn.setEnabled(enable);
        ThemeConfig config = ThemeManager.getInstance().getConfig();
        String color_red = config.enabledTextColor;
        String color_grey = config.disabledTextColor;
        // Uses the theme's enabled and disabled text colours, so the look follows the button state
        // and not a fixed colour.
        cfmBtn.setTextColor(PBUtils.parseColor(enable ? color_red : color_grey));
    }

    private void setDimAmount(float dm) {
        WindowManager.LayoutParams attValue = window.getAttributes();
        attValue.dimAmount = dm;
        window.setAttributes(attValue);
    }

    private void setTranslation(float translation) {
        float t = clampTranslation(translation);
        if (contentView != null) {
            contentView.setTranslationY(t);
            // Dim fades linearly from 0.5 at rest to 0 when fully hidden, e.g. sheet height 800
            // and translation 400 give 0.5 × (1 − 0.5) = 0.25.
            float dm = 0.5f * (1 - (t / getSheetHeight()));
            setDimAmount(dm);
        }
    }

    /**
     * Measured height of the laid-out content, so it is only meaningful after layout has happened.
     */
    private float getSheetHeight() {
        return contentView.getHeight();
    }

    private void setupDragListener() {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Both values are reset on touch-down so the first move measures from the
                        // finger's start, not from a previous gesture.
                        rawY = event.getRawY();
                        lastY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        rawY = event.getRawY();
                        // Finger movement is amplified by 1.2, e.g. a 100 px downward move adds
                        // 120 px of translation before clamping; `lastY` then advances so each
                        // move event adds only its own increment.
                        float dy = 1.2f * (rawY - lastY);
                        dy = getTranslation() + dy;
                        setTranslation(dy);
                        lastY = rawY;
                        break;
                    case MotionEvent.ACTION_UP:
                        settleSheet();
                        break;
                }
                // Returning true consumes the whole gesture, so this view keeps receiving the move
                // and up events.
                return true;
            }
        });
    }

    // closes the dialog when dragged past the threshold, otherwise snaps back
    public void settleSheet() {
        boolean shouldClose = Math.abs(getTranslation()) >= closeThresHold;
        // Animates for 250 ms from the current offset to either the full sheet height (off-screen)
        // or 0 (resting), reusing `setTranslation` so the dim follows each frame.
        final ValueAnimator closeAnimator = ValueAnimator.ofFloat(getTranslation(), shouldClose ? getSheetHeight() : 0).setDuration(250);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                setTranslation(v);
            }
        });
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissing only after the slide-out finishes lets the close animation play; a
                // snap-back leaves the dialog open.
                if (shouldClose) {
                    dismiss();
                }
            }
        });
        closeAnimator.start();
    }

    public void setCallback(Callback2<JSONObject> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onDeviceChecked(boolean checked, OnlineDeviceInfoNew.Device device) {
        if (devices == null) {
            devices = new ArrayList<>();
        }
        // The containment check prevents duplicate entries if the same device is reported as
        // checked twice.
        if (checked && !devices.contains(device)) {
            devices.add(device);
        }
        if (!checked) {
            devices.remove(device);
        }
        updateConfirmButton(devices.size() > 0 ? true : false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a `PBActivity`, since its loading bar and the cast here depend on it.
        this.activity = (PBActivity) context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancelButton || id == R.id.closeButton) {
            this.dismiss();
        } else if (id == R.id.confirmButton) {
            // The loading bar is shown before the request, and neither branch dismisses it here.
            activity.showLoginLoadingBar(activity.getString(R.string.loading));
            if (initMode) {
                initTrustDevice();
            } else {
                addTrustDevice();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.psdk_passport_bottom_dialog);
        contentView = View.inflate(activity, R.layout.addTrustDeviceDialog, null);
        dialog.setContentView(contentView);
        // Arguments are read before `initViews` because that method uses `deviceInfo.maxNum` and
        // builds the adapter from `deviceInfo`.
        if (getArguments() != null) {
            deviceInfo = (OnlineDeviceInfoNew) getArguments().getParcelable("info");
            initMode = getArguments().getBoolean("init");
            PassportLog.log("AddTrustDeviceDialog", "init:" + initMode);
        }
        initViews(contentView);
        if (dialog.getWindow() != null) {
            window = dialog.getWindow();
            // `getAttributes` returns the window's live attributes, and these gravity, width and
            // height edits are applied by the `setAttributes` call inside `setDimAmount` below.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = PBUtils.dipToPx(520);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Starts at 0.5, the same value `setTranslation` computes at translation 0, so the
            // first drag frame does not jump.
            setDimAmount(0.5f);
        }
        return dialog;
    }
}
