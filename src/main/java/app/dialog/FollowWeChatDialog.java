/*
 * Dialog that shows a code with a copy button and a points count, using a large-screen or a
 * regular layout. The constructor looks up views in whichever layout getLayoutId picks, so both
 * layouts need the same ids. showWithText then shows the window and puts in the code, which the
 * copy button later reads back. Close and copy clicks each send a click event before acting.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StringRes;

import app.player.dialog.BaseDialog2;
import app.util6.DeviceUtils2;
import app.util6.ToastUtils;
import app.util9.ClipboardHelper;
import app.pingback3.PingbackHelper;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

/**
 * 关注公众号dialog
 */
public class FollowWeChatDialog extends BaseDialog2 {

    FontTextView codeText;
    FontTextView copyButton;
    FontTextView countText;
    private int count;

    public FollowWeChatDialog(Context context, BabelStatics statics, int count) {
        super(context, statics);
        codeText = (FontTextView) this.findViewById(R.id.followGzhCode);
        copyButton = (FontTextView) this.findViewById(R.id.copyCode);
        countText = (FontTextView) this.findViewById(R.id.tv_score_count);
        this.findViewById(R.id.closeButton).setOnClickListener(this::onClick);
        this.copyButton.setOnClickListener(this::onClick);
        // Count is stored before updateCountText, which reads it.
        this.count = count;
        this.updateCountText();
    }

    @Override
    public BabelStatics getStatics() {
        return super.getStatics();
    }

    @Override
    protected int getLayoutId() {
        return DeviceUtils2.isLargeScreen() ? R.layout.ticket_follow_wechat_dialog_tv : R.layout.ticket_follow_wechat_dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The chosen format resource receives the count as its only argument, with a large-screen
     * variant matching the layout choice.
     */
    protected void updateCountText() {//积分奖励 参数赋值
        Resources resources = this.context.getResources();
        @StringRes int formatRes;
        if (DeviceUtils2.isLargeScreen()) {
            formatRes = R.string.follow_wechat_point_tv;
        } else {
            formatRes = R.string.follow_wechat_point;
        }

        this.countText.setText(String.format(resources.getString(formatRes), Integer.valueOf(this.count)));
    }

    public void showWithText(String textInfo) {
        // Outside taps do not close the dialog.
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -2 is WRAP_CONTENT, so the window sizes to its content.
        attributes.width = -2;
        attributes.height = -2;

        // Half-strength dimming behind the dialog.
        window.setDimAmount(0.5F);
        super.show();
        this.codeText.setText(textInfo);

    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.closeButton) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getStatics(), "follow_WeChat", "close"));
            this.dismiss();
        }
        else if (id == R.id.copyCode) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getStatics(), "follow_WeChat", "copy"));
            // Copies whatever code text is shown, so showWithText must have run first for a real
            // code to be copied.
            ClipboardHelper.getInstance(this.context).copyText("score_center_follow", codeText.getText().toString());
            ToastUtils.showShortText("");

        }

    }
}
