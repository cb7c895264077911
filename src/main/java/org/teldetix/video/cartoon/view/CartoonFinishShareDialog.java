/*
 * A non-cancelable confirmation dialog shown after a cartoon submission. Callers store a message
 * and a right-button label with setDialogText, push them into the views with updateTexts, and may
 * hide the star or swap the left button for a close icon. Each of the three buttons first calls
 * its own DialogInterface.OnClickListener, when one is set, and then dismisses the dialog. show()
 * sends a block-show pingback before the dialog appears, and the block name depends on screen
 * size.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.R;

import com.velreren.video.child.pingback.PingbackSender;

import utils.DeviceUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

public class CartoonFinishShareDialog extends BaseDialog {

    @BindView(R.id.common_close_btn)
    ImageView common_close_btn;
    @BindView(R.id.dialog_left)
    TextView dialog_left;
    @BindView(R.id.dialog_msg)
    TextView dialog_msg;
    @BindView(R.id.dialog_right)
    TextView dialog_right;
    @BindView(R.id.dialog_title)
    TextView dialog_title;
    @BindView(R.id.img_star)
    ImageView img_star;
    /**
     * Held until updateTexts copies them into the views; a null or empty value falls back to a
     * fixed default text there.
     */
    public String msg = "";
    public String rightText = "";
    private DialogInterface.OnClickListener leftClickListener;
    private DialogInterface.OnClickListener rightClickListener;
    private DialogInterface.OnClickListener closeClickListener;

    public CartoonFinishShareDialog(Context context, BabelStatics mStatics) {
        super(context, mStatics);
        // Back presses and outside touches cannot close the dialog, so only its buttons end it.
        setCancelable(false);

    }

    /**
     * Only stores the strings; nothing on screen changes until updateTexts is called.
     */
    public void setDialogText(String msg, String rightText) {
        this.msg = msg;
        this.rightText = rightText;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one selects the built-in default for
     * that view.
     */
    public void updateTexts() {
        dialog_msg.setText(TextUtils.isEmpty(msg) ? "审核通过后即可看到啦~" : msg);
        dialog_right.setText(TextUtils.isEmpty(rightText) ? "确定" : rightText);
    }

    /**
     * Removes the left button from the layout and shows the close icon, so right and close are the
     * remaining exits.
     */
    public void showCloseOnly() {
        dialog_left.setVisibility(View.GONE);
        common_close_btn.setVisibility(View.VISIBLE);
    }

    /**
     * The which argument is 0 for left and close and 1 for right, so a shared listener can tell
     * right apart from the others but cannot tell left from close. The listener always runs before
     * dismiss().
     */
    @OnClick({R.id.dialog_left, R.id.dialog_right, R.id.common_close_btn})
    void onClick(View v) {
        if (v.getId() == R.id.dialog_left) {
            if (null != leftClickListener) {
                leftClickListener.onClick(CartoonFinishShareDialog.this, 0);
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_right) {
            if (null != rightClickListener) {
                rightClickListener.onClick(CartoonFinishShareDialog.this, 1);
            }
            dismiss();
        } else if (v.getId() == R.id.common_close_btn) {
            if (null != closeClickListener) {
                closeClickListener.onClick(CartoonFinishShareDialog.this, 0);
            }
            dismiss();
        }
    }


    @Override
    public void show() {
        // Large screens log under dhw_club_finish and all other screens under submit_success; the
        // pingback is sent before super.show().
        if (utils.DeviceUtils.isLargeScreen()) {
            PingbackSender.sendBlockShow(getBabelStatics(), "dhw_club_finish");
        } else {
            PingbackSender.sendBlockShow(getBabelStatics(), "submit_success");
        }
        super.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cartoon_finish_share;
    }

    public void setCloseClickListener(DialogInterface.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void hideStar() {
        img_star.setVisibility(View.GONE);
    }

    public void setRightClickListener(DialogInterface.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}
