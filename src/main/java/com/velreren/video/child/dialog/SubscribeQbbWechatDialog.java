/*
 * A dialog that shows a code for the user to copy, along with a hint formatted with a score.
 * DeviceUtils.isTablet picks both the tablet or phone layout and the hint string. The constructor
 * stores the score and fills in the hint. showScoreCode then centers and dims the window, shows
 * it, and sets the code text. The copy button sends a click pingback and copies the displayed code
 * through ClipboardHelper; the close button sends a click pingback and dismisses.
 */
package com.velreren.video.child.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import clipboard.ClipboardHelper;

import com.velreren.video.child.pingback.PingbackSender;

import utils.DeviceUtils;
import utils.ToastHelper;

import base.BaseDialog;

public class SubscribeQbbWechatDialog extends BaseDialog {

    @BindView(R.id.copy_code_button)
    FontTextView copy_code_button;
    @BindView(R.id.get_score_hint)
    FontTextView get_score_hint;
    @BindView(R.id.score_code)
    FontTextView score_code;

    /**
     * The score substituted into the hint's format string by bindHint.
     */
    private int score;

    public SubscribeQbbWechatDialog(Context context, com.velreren.video.child.pingback.BabelStatics babelStatics, int score) {
        super(context, babelStatics);
        this.score = score;
        // bindHint writes to get_score_hint, so the base constructor must have bound the views
        // before this line runs.
        bindHint();
    }

    public void showScoreCode(String code) {
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, applied to both width and height.
        lp.width = -0x2;
        lp.height = -0x2;
        window.setDimAmount(0.5f);
        super.show();
        // The copy button later reads the code back from this view, so whatever text is set here
        // is what gets copied.
        score_code.setText(code);
    }

    @OnClick
    public void onClick(View view) {
        if ((view.getId() == R.id.copy_code_button)) {
            PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "follow_WeChat", "copy"));
            ClipboardHelper.with(context).copy("score_center_follow", score_code.getText().toString());
            ToastHelper.showText("复制成功");
        }
        // The two id checks are independent, and a single view matches at most one of them.
        if ((view.getId() == R.id.closeBtn)) {
            PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "follow_WeChat", "close"));
            dismiss();
        }
    }

    @Override
    public com.velreren.video.child.pingback.BabelStatics getBabelStatics() {
        return super.getBabelStatics();
    }

    @Override
    protected int getContentLayout() {
        return DeviceUtils.isTablet() ? 2131559169 : 2131559168;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected void bindHint() {
        this.get_score_hint.setText(String.format(context.getResources().getString(DeviceUtils.isTablet() ? 2131821244 : 2131821241), this.score));
    }
}
