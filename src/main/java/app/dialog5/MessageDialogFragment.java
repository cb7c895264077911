/*
 * Message dialog whose texts, request code and flags travel in the fragment arguments.
 * MessageDialogBuilder writes them in prepareArguments, and buildContent reads them back to
 * configure BaseDialogFragment's Builder. Button clicks and cancels go to the target fragment when
 * one is set, otherwise to the activity, but only if that receiver implements ButtonCallback or
 * CancelListener. Each click reports requestCode and then dismisses the dialog. requestCode is set
 * in onActivityCreated, before any click can happen.
 */
package app.dialog5;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 带标题、内容和按钮的对话框
 */
@Deprecated
public class MessageDialogFragment extends BaseDialogFragment {


    protected static String messageKey = "message";
    protected static String titleKey = "title";
    protected static String positiveKey = "positive_button";
    protected static String negativeKey = "negative_button";
    protected static String neutralKey = "neutral_button";
    /**
     * This holds the same literal as BaseDialogFragment.progressTag, which is how onCreateDialog
     * finds the progress flag written here.
     */
    protected static String progressKey = "progress_dialog";
    protected static String drawableKey = "is_show_drawable";

    private DialogInterface.OnDismissListener dismissListener;

    public static MessageDialogBuilder newBuilder(Context context, FragmentManager fragmentManager) {
        return new MessageDialogBuilder(context, fragmentManager, MessageDialogFragment.class);
    }

    /**
     * A target fragment takes precedence over the activity. If a target is set but does not
     * implement CancelListener, the activity is not consulted and null is returned.
     */
    protected CancelListener getCancelListener() {
        CancelListener cancelListener = null;

        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof CancelListener) {
                cancelListener = (CancelListener) targetFragment;
            }
        } else {
            if (getActivity() instanceof CancelListener) {
                cancelListener = (CancelListener) getActivity();
            }
        }

        return cancelListener;
    }

    /**
     * Requires non-null arguments. Example: the builder stored 0 and the target request code is 7,
     * so after onActivityCreated this returns 7.
     */
    protected int getRequestCode() {
        //如果输入的为0，则使用当前的requestCode
        int rc = getArguments().getInt("request_code");
        return rc == 0 ? requestCode : rc;
    }

    /**
     * Defaults to true when the key is absent, which matches the builder's default.
     */
    protected boolean isDrawableShown() {
        return getArguments().getBoolean(drawableKey, true);
    }

    /**
     * Collects the dialog settings and turns them into arguments. The progress value stays false,
     * so dialogs built here always use the message layout.
     */
    public static class MessageDialogBuilder extends DialogBuilder<MessageDialogBuilder> {

        private boolean progress = false;
        private int requestCode;

        private String message;
        private String negativeText;
        private String neutralText;
        private String positiveText;

        private String title;

        private boolean autoDismiss = true;

        private boolean showDrawable = true;


        public MessageDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> dialogClass) {
            super(context, fragmentManager, dialogClass);
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The string resource is resolved right away through the builder's context; only the
         * resulting text goes into the arguments.
         */
        public MessageDialogBuilder setNegativeText(int strInt) {
            this.negativeText = context.getString(strInt);
            return this;
        }

        public MessageDialogBuilder setNeutralText(int strInt) {
            this.neutralText = context.getString(strInt);
            return this;
        }

        public MessageDialogBuilder setPositiveText(int strInt) {
            this.positiveText = context.getString(strInt);
            return this;
        }

        /**
         * Stores the code twice: in this builder's own field, written under "request_code", and in
         * the inherited mRequestCode used by DialogBuilder.
         */
        public MessageDialogBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            this.mRequestCode = requestCode;
            return this;
        }

        public MessageDialogBuilder setShowDrawable(boolean isshown) {
            this.showDrawable = isshown;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle bundle = new Bundle();
            bundle.putString(messageKey, message);
            bundle.putString(titleKey, title);
            bundle.putInt("request_code", requestCode);
            bundle.putBoolean(drawableKey, showDrawable);
            // 针对button的添加参数处理
            bundle.putString(positiveKey, positiveText);
            bundle.putString(negativeKey, negativeText);
            bundle.putString(neutralKey, neutralText);
            bundle.putBoolean(progressKey, progress);

            return bundle;
        }
    }

    /**
     * 获取按钮点击的回调
     */
    protected ButtonCallback getCallback() {
        // Uses the same precedence as getCancelListener: the target fragment first, the activity
        // only when there is no target.
        ButtonCallback callback = null;

        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof ButtonCallback) {
                callback = (ButtonCallback) targetFragment;
            }
        } else {
            if (getActivity() instanceof ButtonCallback) {
                callback = (ButtonCallback) getActivity();
            }
        }

        return callback;
    }

    /**
     * 获取到对应的各类文本
     */
    protected String getMessage() {
        return getArguments().getString(messageKey);
    }

    protected String getNegativeText() {
        return getArguments().getString(negativeKey);
    }

    protected String getNeutralText() {
        return getArguments().getString(neutralKey);
    }

    protected String getPositiveText() {
        return getArguments().getString(positiveKey);
    }

    protected String getTitle() {
        return getArguments().getString(titleKey);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A target fragment's request code wins over the request code stored in the arguments.
        if (getTargetFragment() != null) {
            requestCode = getTargetRequestCode();
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                requestCode = bundle.getInt(DialogBuilder.REQUEST_CODE_KEY, 0);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        CancelListener listener = getCancelListener();
        if (null != listener) {
            // Reports the requestCode field that was set in onActivityCreated, not the value of
            // getRequestCode.
            listener.onCancel(requestCode);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When the fragment is no longer attached, both super.onDismiss and the dismiss listener
        // are skipped.
        if(getActivity() != null){
            super.onDismiss(dialog);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    }


    /**
     * 配置dialog的builder
     */
    @Override
    protected Builder buildContent(Builder builder) {


        // The request code doubles as the icon type. A code of 3 sets iconType 3, so the Builder
        // skips its default icon; a code of 0 keeps the default icon.
        int rc = getRequestCode();
        //rc为0时不设置icon type
        if (rc != 0) {
            builder.setIconType(rc);
        }
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        String message = getMessage();
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        String positiveStr = getPositiveText();
        if (!TextUtils.isEmpty(positiveStr)) {
            builder.setPositiveButton(positiveStr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is looked up at click time, so a change of target or activity
                    // after the dialog is built is still honoured.
                    ButtonCallback callback = getCallback();
                    if (null != callback) {
                        callback.onPositiveClick(requestCode);
                    }
                    // Any exception thrown by dismiss, for example after the fragment state has
                    // been saved, is printed and swallowed so the click handler does not crash.
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        String negativeStr = getNegativeText();
        if (!TextUtils.isEmpty(negativeStr)) {
            builder.setNegativeButton(negativeStr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ButtonCallback callback = getCallback();
                    if (null != callback) {
                        callback.onNegativeClick(requestCode);
                    }
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        String neutralStr = getNeutralText();
        if (!TextUtils.isEmpty(neutralStr)) {
            builder.setNeutralButton(neutralStr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ButtonCallback callback = getCallback();
                    if (null != callback) {
                        callback.onNeutralClick(requestCode);
                    }
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Comes last because setShowDrawable returns void and cannot be chained.
        builder.setShowDrawable(isDrawableShown());
        return builder;
    }
}
