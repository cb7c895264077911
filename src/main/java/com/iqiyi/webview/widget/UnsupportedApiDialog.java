/*
 * Bottom-anchored, full-width dialog offering three choices (upgrade, ignore, exit), configured
 * through a nested Builder. The Builder collects title, icon URL, permission texts and a listener;
 * build creates the dialog and copies those values into its views, and show also refuses to run
 * for a finishing or destroyed activity. Each choice dismisses the dialog before calling the
 * listener, and since the dialog cannot be cancelled by the user, those three clicks are the only
 * way a result reaches it.
 */
package com.iqiyi.webview.widget;

import android.app.Activity;
import android.app.Dialog;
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

public class UnsupportedApiDialog extends Dialog {

    /**
     * Exactly one method is called per click, after the dialog has been dismissed.
     */
    public interface OnActionListener {
        void onUpgrade();

        void onIgnore();

        void onExit();
    }

    /**
     * Holds values until build or show; unset fields stay null and become empty text on the views.
     */
    public static class Builder {
        private final Activity activity;
        private CharSequence title;
        private String iconUrl;
        private CharSequence permissionTitle;
        private CharSequence permissionDesc;
        private OnActionListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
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

        public Builder setOnActionListener(OnActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Skips the activity-state check that show performs, so the caller must know the activity
         * is still usable.
         */
        public UnsupportedApiDialog build() {
            UnsupportedApiDialog dialog = new UnsupportedApiDialog(activity);
            dialog.bindBuilder(this);
            return dialog;
        }

        /**
         * A null return means the activity was null, finishing or destroyed and no dialog was
         * created.
         */
        public UnsupportedApiDialog show() {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
            UnsupportedApiDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    private final QiyiDraweeView iconView;
    private final TextView titleView;
    private final TextView permissionTitleView;
    private final TextView permissionDescView;
    private final Button ignoreButton;
    private final Button upgradeButton;
    private final TextView exitView;
    private OnActionListener listener;

    /**
     * Uses the same window style as the permission dialog but its own layout; back press and
     * outside touches are ignored, so only the three controls close it.
     */
    private UnsupportedApiDialog(Activity activity) {
        super(activity, R.style.WebGamePermissionDialogStyle);
        setContentView(R.layout.web_unsupported_api_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        configureWindow();
        iconView = findViewById(R.id.iv_game_icon);
        // Has to come after iconView is assigned, since it reads that view.
        applyCornerRadius();
        titleView = findViewById(R.id.tv_game_title);
        permissionTitleView = findViewById(R.id.tv_permission_title);
        permissionDescView = findViewById(R.id.tv_permission_desc);
        ignoreButton = findViewById(R.id.btn_ignore);
        upgradeButton = findViewById(R.id.btn_upgrade);
        exitView = findViewById(R.id.tv_exit);
        bindListeners();
    }

    /**
     * Transparent background plus bottom gravity and match_parent width pin the dialog to the
     * bottom edge at full width while its height follows the content.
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
     * Reuses any existing rounding settings and only sets an 8dp corner radius in pixels; nothing
     * happens if the view has no hierarchy.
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

    /**
     * No cancel listener is registered, so there is no path that leaves the listener uncalled once
     * a control is tapped.
     */
    private void bindListeners() {
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onIgnore();
                }
            }
        });

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onUpgrade();
                }
            }
        });

        // The exit control is a TextView rather than a Button but behaves the same way.
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onExit();
                }
            }
        });
    }

    /**
     * Every text view is overwritten, with empty text for a missing value, so no layout
     * placeholder text remains; an empty icon URL clears the image.
     */
    private void bindBuilder(Builder builder) {
        if (!TextUtils.isEmpty(builder.iconUrl)) {
            iconView.setImageURI(builder.iconUrl);
        } else {
            iconView.setImageURI((String) null);
        }
        titleView.setText(TextUtils.isEmpty(builder.title) ? "" : builder.title);
        permissionTitleView.setText(TextUtils.isEmpty(builder.permissionTitle) ? "" : builder.permissionTitle);
        permissionDescView.setText(TextUtils.isEmpty(builder.permissionDesc) ? "" : builder.permissionDesc);
        // Read at click time, so a null listener simply means clicks only dismiss.
        listener = builder.listener;
    }
}
