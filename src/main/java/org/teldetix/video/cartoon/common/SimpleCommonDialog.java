/*
 * A two-button confirm dialog, configured through chained setters before show(). show fills the
 * message and button texts, sends a block-show pingback under mStatKey and also toasts the
 * message. A button click sends a click pingback, passes 0 (negative) or 1 (positive) to the
 * listener, then dismisses, which cancels the toast.
 */
package org.teldetix.video.cartoon.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.R;

import com.velreren.video.child.pingback.PingbackSender;

import app.util6.ToastUtils;

import app.util6.ResourceUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

public class SimpleCommonDialog extends BaseDialog {

    @BindView(R.id.dialog_icon)
    ImageView mImg;

    @BindView(R.id.dialog_message)
    TextView mMessageTxtView;

    @BindView(R.id.dialog_negative)
    TextView mNagetiveTxtView;

    @BindView(R.id.dialog_positive_txt)
    TextView mPositiveTxtView;

    /**
     * A value of 0 or less hides the negative button in show.
     */
    private int mNegativeTextRes = R.string.dialog_cancel;
    private int mPositiveTextRes = R.string.dialog_confirm;
    private String mMessage;
    private String mStatKey;
    private DialogInterface.OnClickListener mClickListener;
    /**
     * Optional pingback labels indexed by button position; used only when it holds at least two
     * entries.
     */
    private String[] mOptions;


    public SimpleCommonDialog(Context ctx, BabelStatics babel) {
        super(ctx, babel);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        ToastUtils.cancel();
    }

    @OnClick({R.id.dialog_negative, R.id.dialog_positive_txt})
    protected void onClick(View view) {
        // Example: with options {"no","yes"} the positive button sends "yes"; without options it
        // sends "1".
        int position = view.getId() == R.id.dialog_positive_txt ? 1 : 0;
        if (mOptions != null && mOptions.length >= 2) {
            PingbackSender.sendClick(PingbackSender.buildClickParams(getBabelStatics(), mStatKey, mOptions[position]));
        } else {
            PingbackSender.sendClick(PingbackSender.buildClickParams(getBabelStatics(), mStatKey, position + ""));
        }

        if (mClickListener != null) {
            mClickListener.onClick(this, position);
        }

        // dismiss follows the listener, so the listener runs while the dialog is still showing.
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_simple_common;
    }

    @Override
    public void show() {
        // The views are filled after super.show(); a null mMessage leaves the message text empty.
        super.show();

        mMessageTxtView.setText(mMessage);
        if (mNegativeTextRes > 0) {
            mNagetiveTxtView.setText(mNegativeTextRes);
            mNagetiveTxtView.setVisibility(View.VISIBLE);
        } else {
            mNagetiveTxtView.setVisibility(View.GONE);
        }
        mPositiveTxtView.setText(mPositiveTextRes);
        PingbackSender.sendBlockShow(getBabelStatics(), mStatKey);

        ToastUtils.show(mMessage);
    }

    public SimpleCommonDialog setStatKey(String statKey) {
        mStatKey = statKey;
        return this;
    }

    public SimpleCommonDialog setOnClickListener(DialogInterface.OnClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public SimpleCommonDialog setMessage(int resId) {
        mMessage = ResourceUtils.getString(resId);
        return this;
    }

    public SimpleCommonDialog setNegativeTextRes(int resId) {
        mNegativeTextRes = resId;
        return this;
    }

    public SimpleCommonDialog setOptions(String[] options) {
        mOptions = options;
        return this;
    }
}
