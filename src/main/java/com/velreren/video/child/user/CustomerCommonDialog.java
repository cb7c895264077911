/*
 * Shows a two-button dialog whose texts, background and click listeners come from Builder and are
 * copied into a new instance by create(). onCreate inflates the layout, binds the views and
 * applies the ids, hiding any button whose text id is not above zero. Clicks go through the bound
 * onClick to the matching listener.
 */
package com.velreren.video.child.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;

public class CustomerCommonDialog extends Dialog {
    @BindView(R.id.leftButton)
    TextView mLeftTxt;

    @BindView(R.id.rightButton)
    TextView mRightTxt;

    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;

    /**
     * A text id of 0 or less hides the matching button in applyResources.
     */
    private int leftTextResId;

    private int rightTextResId;

    private int backgroundResId;

    private DialogInterface.OnClickListener rightListener;

    private DialogInterface.OnClickListener leftListener;

    public CustomerCommonDialog(Context context) {
        super(context, R.style.playerDialogBaseStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autopay_cancle_dialog);
        ButterKnife.bind(this);
        applyResources();
        // Only outside taps are blocked; the dialog stays cancelable, so the back key still closes
        // it.
        setCanceledOnTouchOutside(false);
    }


    private void applyResources() {
        if (rightTextResId > 0) {
            mRightTxt.setText(rightTextResId);
        } else {
            mRightTxt.setVisibility(View.GONE);
        }

        if (leftTextResId > 0) {
            mLeftTxt.setText(leftTextResId);
        } else {
            mLeftTxt.setVisibility(View.GONE);
        }

        if (backgroundResId > 0) {
            mRootLayout.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * A listener left unset stays null, and a click on that button is then ignored;
     * backgroundResId 0 keeps the layout's background.
     */
    public static class Builder {
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;
        private int leftTextResId;
        private int rightTextResId;
        private int backgroundResId = 0;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setLeftClickListener(DialogInterface.OnClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public Builder setRightClickListener(DialogInterface.OnClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public Builder setLeftText(int leftTextResId) {
            this.leftTextResId = leftTextResId;
            return this;
        }

        public Builder setRightText(int rightTextResId) {
            this.rightTextResId = rightTextResId;
            return this;
        }

        public Builder setBackgroundResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }

        public CustomerCommonDialog create() {
            CustomerCommonDialog dialog = new CustomerCommonDialog(context);
            dialog.leftListener = leftListener;
            dialog.rightListener = rightListener;
            dialog.rightTextResId = rightTextResId;
            dialog.leftTextResId = leftTextResId;
            dialog.backgroundResId = backgroundResId;
            return dialog;
        }
    }

    /**
     * Both buttons pass 0 as the which argument, so a listener shared by both cannot tell them
     * apart; nothing here dismisses the dialog, so a listener must call dismiss itself if the
     * dialog should close.
     */
    @OnClick({R.id.leftButton, R.id.rightButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                if (leftListener != null) {
                    leftListener.onClick(this, 0);
                }
                break;
            case R.id.rightButton:
                if (rightListener != null) {
                    rightListener.onClick(this, 0);
                }
                break;
        }
    }
}
