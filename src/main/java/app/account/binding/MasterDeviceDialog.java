/*
 * Shows a bottom dialog that tells the user which device is the account's master device and offers
 * one action button. When the device's bind state is 1, the texts and button are about closing
 * master-device status on this device. Otherwise the dialog shows the master id and offers to make
 * this device the master. A tap on the action button is forwarded to the supplied listener and
 * then closes the dialog.
 */
package app.account.binding;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import psdk.view.PB;
import psdk.view.PTV;

import com.velreren.video.child.R;

/**
 * 设置主设备弹窗
 */
public class MasterDeviceDialog extends Dialog {
    private View.OnClickListener clickListener;
    private MdeviceInfoNew device;
    private ImageView closeButton;
    private PTV descriptionView;
    private PTV summaryView;
    private PB actionButton;

    /**
     * Builds the views during construction, so device must be non-null by then; the listener may
     * be null.
     */
    public MasterDeviceDialog(Context context, int theme, MdeviceInfoNew device, View.OnClickListener listener) {
        super(context, theme);
        this.device = device;
        this.clickListener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.masterDeviceDialog, null);
        setContentView(layout);
        setupWindow();
        bindViews(layout);
    }

    private void bindViews(View rootView) {
        closeButton = rootView.findViewById(R.id.masterClose);
        summaryView = rootView.findViewById(R.id.masterSummary);
        actionButton = rootView.findViewById(R.id.masterAction);
        descriptionView = rootView.findViewById(R.id.masterDescription);
        closeButton.setOnClickListener(v -> dismiss());

        String bindInfo;
        // Bind state 1 means this device is the master; any other value is treated as another
        // device being the master, whose id is shown.
        if (device.getBindState() == 1) {
            bindInfo = "当前账号主设备：本机";
            descriptionView.setText("主设备可以设置信任设备、下线其他已登录设备，帮助您提升账号安全。");
            actionButton.setText("关闭主设备");
            actionButton.buildUnBindBtn(View.GONE);
        } else {
            bindInfo = "当前账号主设备：" + device.getMasterId();
            descriptionView.setText("主设备可以设置信任设备、下线其他已登录设备，帮助您提升账号安全。" +
                    "建议将最常用的设备设为主设备。");
            actionButton.setText("将本机设置为主设备");
            actionButton.buildBindBtn(View.GONE);
        }
        summaryView.setText(bindInfo);
        // Both branches share this click handler; the listener tells the cases apart only through
        // the button view it receives.
        actionButton.setOnClickListener(this::onButtonClick);
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors the dialog to the bottom edge across the full width, with a transparent
            // window background behind the layout.
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * The listener runs first, and the dialog is dismissed even when no listener was given.
     */
    private void onButtonClick(View v) {
        if (clickListener != null)
            clickListener.onClick(v);
        dismiss();
    }
}
