/*
 * Bottom-anchored, full-width dialog that asks the user to allow or cancel a permission,
 * configured through a nested Builder. The Builder collects texts, an icon URL and a listener;
 * build creates the dialog and copies those values into its views, and show additionally refuses
 * to run for a finishing or destroyed activity. Button clicks dismiss the dialog and then report
 * the choice to the listener, while a cancel of the dialog also reports onCancel.
 */
package com.iqiyi.webview.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.webview.container.R;

import app.screen.DensityUtil;

import org.velreren.basecore.widget.QiyiDraweeView;

public class GamePermissionDialog extends Dialog {

    /**
     * Receives the user's decision; each button click leads to exactly one call.
     */
    public interface OnActionListener {
        void onAllow();

        void onCancel();
    }

    /**
     * Collects display values; nothing is applied to views until build or show is called, and
     * unset fields stay null.
     */
    public static class Builder {
        private final Activity activity;
        private CharSequence title;
        private CharSequence subTitle;
        private String iconUrl;
        private CharSequence permissionTitle;
        private CharSequence permissionDesc;
        private CharSequence cancelText;
        private CharSequence allowText;
        private OnActionListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setPermissionTitle(CharSequence permissionTitle) {
            this.permissionTitle = permissionTitle;
            return this;
        }

        public Builder setPermissionDesc(CharSequence permissionDesc) {
            this.permissionDesc = permissionDesc;
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setAllowText(CharSequence allowText) {
            this.allowText = allowText;
            return this;
        }

        public Builder setOnActionListener(OnActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does not check the activity state, unlike show, so callers using it directly must ensure
         * the activity is still alive before showing.
         */
        public GamePermissionDialog build() {
            GamePermissionDialog dialog = new GamePermissionDialog(activity);
            dialog.bindBuilder(this);
            return dialog;
        }

        /**
         * Returns null without creating a dialog when the activity is null, finishing or
         * destroyed, so callers must handle a null result.
         */
        public GamePermissionDialog show() {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
            GamePermissionDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    private final QiyiDraweeView iconView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView permissionTitleView;
    private final TextView permissionDescView;
    private final Button cancelButton;
    private final Button allowButton;
    private OnActionListener listener;

    /**
     * The dialog cannot be dismissed by back press or an outside touch, so the user has to pick
     * one of the two buttons.
     */
    private GamePermissionDialog(Activity activity) {
        super(activity, R.style.WebGamePermissionDialogStyle);
        setContentView(R.layout.web_game_permission_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        configureWindow();
        iconView = findViewById(R.id.iv_game_icon);
        // Must follow the iconView lookup because it reads iconView.
        applyCornerRadius();
        titleView = findViewById(R.id.tv_game_title);
        subtitleView = findViewById(R.id.tv_game_subtitle);
        permissionTitleView = findViewById(R.id.tv_permission_title);
        permissionDescView = findViewById(R.id.tv_permission_desc);
        cancelButton = findViewById(R.id.btn_cancel);
        allowButton = findViewById(R.id.btn_allow);
        bindListeners();
    }

    /**
     * A transparent window background lets the layout's own shape show, and the bottom gravity
     * with match_parent width makes the dialog span the screen edge.
     */
    private void configureWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Keeps any rounding already set on the hierarchy and only changes its corner radius to 8dp
     * converted to pixels; without a hierarchy nothing is applied.
     */
    private void applyCornerRadius() {
        GenericDraweeHierarchy hierarchy = iconView.getHierarchy();
        if (hierarchy == null) {
            return;
        }
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setCornersRadius(DensityUtil.dpToPx(getContext(), 8.0F));
        hierarchy.setRoundingParams(roundingParams);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss does not trigger the cancel listener, so a click reports onCancel only
                // once.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAllow();
                }
            }
        });
        // Covers cancels that do not come through the buttons; the listener field is read at call
        // time, so it sees the value set later by bindBuilder.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Runs after the constructor, so the views already exist. Icon, title, permission title and
     * description are reset when empty, while subtitle and button labels keep the layout's own
     * text when empty.
     */
    private void bindBuilder(Builder builder) {
        if (!TextUtils.isEmpty(builder.iconUrl)) {
            iconView.setImageURI(builder.iconUrl);
        } else {
            // Passing null clears any image instead of keeping a previous one.
            iconView.setImageURI((String) null);
        }
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(builder.subTitle)) {
            subtitleView.setText(builder.subTitle);
        }
        if (!TextUtils.isEmpty(builder.permissionTitle)) {
            permissionTitleView.setText(builder.permissionTitle);
        } else {
            permissionTitleView.setText("");
        }
        if (!TextUtils.isEmpty(builder.permissionDesc)) {
            permissionDescView.setText(builder.permissionDesc);
        } else {
            permissionDescView.setText("");
        }
        if (!TextUtils.isEmpty(builder.cancelText)) {
            cancelButton.setText(builder.cancelText);
        }
        if (!TextUtils.isEmpty(builder.allowText)) {
            allowButton.setText(builder.allowText);
        }
        // A null listener is allowed; every callback site checks for it.
        listener = builder.listener;
    }
}
