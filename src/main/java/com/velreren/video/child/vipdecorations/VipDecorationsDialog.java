/*
 * Shows a tip built from a string resource with CartoonConstants.USER_VIP_LEVEL filled in. Each
 * show sends a show pingback under dhw_buyvip and then calls initView, so the text and cancelling
 * by outside touch are set only after the dialog is shown.
 */
package com.velreren.video.child.vipdecorations;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.pingback.PingbackSender;

import org.teldetix.video.cartoon.common.BaseDialog;

public class VipDecorationsDialog extends BaseDialog {
    @BindView(2131368128)
    TextView vip_tips;
    private String pingbackSeat = "dhw_buyvip";

    public VipDecorationsDialog(Context context, BabelStatics babel) {
        super(context, babel);
    }

    @Override
    protected int getLayoutId() {
        return 2131560394;
    }

    protected void initView() {
        vip_tips.setText(context.getString(2131823336, CartoonConstants.USER_VIP_LEVEL));
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        PingbackSender.sendShow(getBabelStatics(), pingbackSeat);
        initView();
    }
}
