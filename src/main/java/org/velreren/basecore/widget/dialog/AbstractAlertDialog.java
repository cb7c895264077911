/*
 * Alert dialog that, when created, passes string keys to ViewStatHelper for its icon, title,
 * message, buttons, divider and check text. The builder collects these keys, with per-dialog
 * defaults from setupDefaults. build copies the keys and the styling flag onto the dialog.
 * onCreate then applies them through applyTexts unless styling was turned off. The subclasses
 * choose the defaults, the builder style and which button setters to ignore.
 */
package org.velreren.basecore.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecore.widget.ViewStatHelper;

import theme2.ThemeStore;

public class AbstractAlertDialog extends GeneralAlertDialog {
    /**
     * Each of these strings is a key given to ViewStatHelper for one view, not displayed text. A
     * null or empty key leaves that view untouched.
     */
    protected String headerText;
    protected String titleText;
    protected String messageText;
    protected String confirmText;
    protected String cancelText;
    protected String neutralText;
    protected String footerText;
    protected String buttonAreaKey;
    /**
     * Copied from the builder in build. When false, onCreate skips applyTexts entirely.
     */
    protected boolean styleEnabled = true;

    public AbstractAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AbstractAlertDialog(Context context) {
        super(context);
    }

    public void setButtonAreaKey(String buttonAreaKey) {
        this.buttonAreaKey = buttonAreaKey;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setNeutralText(String neutralText) {
        this.neutralText = neutralText;
    }

    /**
     * Returns -1 when resources are missing or the name is empty. Otherwise it returns the result
     * of getIdentifier, which is 0 for an undefined name.
     */
    private static int getResourceId(Context context, String idList, String type) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        if (resources != null && !TextUtils.isEmpty(idList)) {
            return resources.getIdentifier(idList, type, packageName);
        } else {
            return -1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (styleEnabled) {
            applyTexts();
        }
    }

    /**
     * Views that are null or not VISIBLE are skipped, so visibility must be settled before
     * onCreate gets here. When the tag id exists, the view is marked with "1" under it.
     * useColorStyle then chooses the dark-theme page tracking call over the plain one.
     */
    private void applyTextStyle(View textView, String key) {
        if (textView != null && !TextUtils.isEmpty(key) && textView.getVisibility() == View.VISIBLE) {
            int viewTag = getResourceId(textView.getContext(), "view_tag_ignore_reset_font_family", "id");
            // getIdentifier returns 0 when the id is not defined
            if (viewTag != -1 && viewTag != 0) {
                textView.setTag(viewTag, "1");
            }
            if (useColorStyle) {
                ViewStatHelper.trackViewWithPage(getContext(), textView, key, ThemeStore.DARK_THEME);
            } else {
                ViewStatHelper.trackView(getContext(), textView, key);
            }
        }
    }

    /**
     * The change runs 50 ms later so that the divider and subtitle have been measured. The views
     * are checked again inside the runnable because they may have changed by then. Example: a
     * divider height of 48 and a subtitle height of 30 give a bottomMargin of 48 - 15 = 33. A zero
     * height on either view skips the change.
     */
    public void adjustBottomMargin() {
        if (buttonDivider != null && subTitleView != null) {
            buttonDivider.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (buttonDivider != null && subTitleView != null) {
                        int dividerHeight = buttonDivider.getHeight();
                        if (dividerHeight > 0 && subTitleView.getHeight() > 0) {
                            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) subTitleView.getLayoutParams());
                            // This is integer division, so an odd subtitle height rounds down: 31
                            // / 2 gives 15.
                            layoutParams.bottomMargin = dividerHeight - subTitleView.getHeight() / 2;
                            subTitleView.setLayoutParams(layoutParams);
                        }
                    }
                }
            }, 50);
        }
    }

    protected void applyTexts() {
        // Keys are applied in a fixed order, one view per key. The button-area key also triggers
        // the margin adjustment once the divider is styled.
        if (!TextUtils.isEmpty(headerText)) {
            applyTextStyle(this.iconView, headerText);
        }
        if (!TextUtils.isEmpty(titleText)) {
            applyTextStyle(this.titleView, titleText);
        }
        if (!TextUtils.isEmpty(messageText)) {
            applyTextStyle(this.messageView, messageText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            applyTextStyle(this.positiveButton, confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            applyTextStyle(this.negativeButton, cancelText);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            applyTextStyle(this.neutralButton, neutralText);
        }
        if (!TextUtils.isEmpty(buttonAreaKey)) {
            applyTextStyle(this.buttonDivider, buttonAreaKey);
            adjustBottomMargin();
        }
        if (!TextUtils.isEmpty(footerText)) {
            applyTextStyle(this.checkText, footerText);
        }
    }

    public static abstract class AbstractAlertDialogBuilder<T extends AbstractAlertDialog> extends GeneralAlertDialog.Builder<T, AbstractAlertDialogBuilder<T>> {
        protected String headerText;
        protected String titleText;
        protected String messageText;
        protected String confirmText;
        protected String cancelText;
        protected String neutralText2;
        protected String buttonAreaKey;
        protected String footerText;
        /**
         * Has the same meaning as the dialog's flag: disableStyling clears it and build copies it
         * across.
         */
        protected boolean styleEnabled = true;

        /**
         * Each subclass returns its own dialog type here, which build then fills in.
         */
        @Override
        abstract T createDialog(Activity activity, int themeId);

        /**
         * Each constructor calls setupDefaults after the superclass constructor and after this
         * class's field initializers, so an override can set these protected fields. A subclass's
         * own field initializers have not run yet at that point.
         */
        public AbstractAlertDialogBuilder(Activity activity) {
            super(activity);
            setupDefaults();
        }

        public AbstractAlertDialogBuilder(Activity activity, int style) {
            super(activity, style);
            setupDefaults();
        }

        public AbstractAlertDialogBuilder(Activity activity, int style, boolean colorfulStyle) {
            super(activity, style, colorfulStyle);
            setupDefaults();
        }

        /**
         * Empty by default, which leaves every key null. The header, title, neutral and
         * button-area keys have no setter in this builder, so an override here is where they get
         * values.
         */
        protected void setupDefaults() {
        }
        
        
        public AbstractAlertDialogBuilder<T> disableStyling() {
            styleEnabled = false;
            return this;
        }        
        

        public AbstractAlertDialogBuilder<T> setMessageText(String messageText) {
            this.messageText = messageText;
            return this;
        }     
        

        public AbstractAlertDialogBuilder<T> setFooterText(String footerText) {
            this.footerText = footerText;
            return this;
        }

        public AbstractAlertDialogBuilder<T> setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public AbstractAlertDialogBuilder<T> setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /**
         * Shows the icon of the kind of permission the dialog asks for (privacy.PermissionTypes:
         * 0 contacts, 1 storage, 2 location, 3 camera, 4 record audio, 5 calendar); any other
         * value, such as -1, shows none.
         */
        public AbstractAlertDialogBuilder<T> setIcon(int permissionType) {
            switch (permissionType) {
                case 0:
                    return setIconRes(android.R.drawable.ic_menu_call);
                case 1:
                    return setIconRes(android.R.drawable.ic_menu_save);
                case 2:
                    return setIconRes(android.R.drawable.ic_menu_mylocation);
                case 3:
                    return setIconRes(android.R.drawable.ic_menu_camera);
                case 4:
                    return setIconRes(android.R.drawable.ic_btn_speak_now);
                case 5:
                    return setIconRes(android.R.drawable.ic_menu_my_calendar);
                default:
                    return this;
            }
        }
        

        @Override
        public T build() {
            T alertDialog = super.build();
            alertDialog.setHeaderText(headerText);
            alertDialog.setTitleText(titleText);
            alertDialog.setMessageText(messageText);
            alertDialog.setConfirmText(confirmText);
            alertDialog.setCancelText(cancelText);
            alertDialog.setNeutralText(neutralText2);
            alertDialog.setButtonAreaKey(buttonAreaKey);
            alertDialog.setFooterText(footerText);
            alertDialog.styleEnabled = styleEnabled;
            return alertDialog;
        }
    }
}
