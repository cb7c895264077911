/*
 * Concrete dialog fragment whose content comes entirely from its argument Bundle.
 * SimpleDialogBuilder gathers the message, title, button texts, request code and flags, and
 * buildArguments writes them under the key constants. buildContent later reads them back to
 * configure the base class's content builder. Button clicks go to PositiveClickListener,
 * NegativeClickListener and NeutralClickListener instances that receive this fragment. Cancel and
 * progress shown/hidden events go to a callback on the target fragment or, when no target is set,
 * on the host activity; cancel events also carry the request code resolved in onActivityCreated.
 */
package com.velreren.video.child.customdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

@Deprecated
public class SimpleDialogFragment extends BaseDialogFragment {
    protected static String messageKey = "message";
    protected static String titleKey = "title";
    protected static String positiveKey = "positive_button";
    protected static String negativeKey = "negative_button";
    protected static String neutralKey = "neutral_button";
    /**
     * Holds the same string as the inherited progressKey, so the flag the builder stores is the
     * one onCreateDialog reads to pick the progress layout.
     */
    protected static String progressKey2 = "progress_dialog";
    protected static String showDrawableKey = "is_show_drawable";
    protected static String iconKey = "icon_res_id";

    /**
     * Called from onDismiss only while the fragment is attached to an activity.
     */
    private OnDismissListener dismissListener;

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A target fragment's request code takes precedence; otherwise the code comes from the
        // arguments and stays 0 when the arguments or the key are missing.
        if (getTargetFragment() != null) {
            requestCode = getTargetRequestCode();
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                requestCode = bundle.getInt(FragmentBuilder.requestCodeKey, 0);
            }
        }
    }

    public static SimpleDialogBuilder newBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager, SimpleDialogFragment.class);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        CancelCallback cancelCallback = getCancelCallback();
        if (cancelCallback != null) {
            // Runs only when the target fragment implements CancelCallback, or the activity does
            // when no target is set.
            cancelCallback.onCancelled(requestCode);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Activity activity = getActivity();
        // When the fragment is detached, neither the base dismiss handling nor the listener runs.
        if(activity != null){
            super.onDismiss(dialog);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    @Override
    public void notifyShown() {
        super.notifyShown();
        // The callback is looked up on every call rather than cached, so a change of target or
        // activity between calls is seen; nothing happens when no ProgressCallback is found.
        ProgressCallback progressCallback = getProgressCallback();
        if (progressCallback != null) {
            progressCallback.onShown();
        }
    }

    @Override
    public void notifyHidden() {
        super.notifyHidden();
        ProgressCallback callback = getProgressCallback();
        if (callback != null) {
            callback.onHidden();
        }
    }

    @Override
    protected DialogContentBuilder buildContent(DialogContentBuilder builder) {
        // The icon resource id is read from its own argument key, separate from the request code.
        int resId = getArguments().getInt(iconKey, 0);
        if (resId != 0) {
            builder.setIconResId(resId);
        }
        // This getter and the ones below read getArguments() without a null check, so the fragment
        // needs an arguments Bundle by this point.
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        String message = getMessage();
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        String positive = getPositiveText();
        if (!TextUtils.isEmpty(positive)) {
            // Listeners are attached only for non-empty texts, which matches inflateView, since it
            // also ignores empty texts.
            builder.setPositiveButton(positive, new PositiveClickListener(this));
        }
        String negative = getNegativeText();
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new NegativeClickListener(this));
        }
        String neutral = getNeutralText();
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, new NeutralClickListener(this));
        }
        // Defaults to true when the key is absent, so drawables stay unless the builder turned
        // them off.
        builder.setShowButtonDrawables(isShowDrawable());
        return builder;
    }

    protected String getMessage() {
        Bundle bundle = getArguments();
        return bundle.getString(messageKey);
    }

    protected String getTitle() {
        Bundle bundle = getArguments();
        return bundle.getString(titleKey);
    }

    protected String getPositiveText() {
        Bundle bundle = getArguments();
        return bundle.getString(positiveKey);
    }

    protected String getNegativeText() {
        Bundle bundle = getArguments();
        return bundle.getString(negativeKey);
    }

    protected String getNeutralText() {
        Bundle bundle = getArguments();
        return bundle.getString(neutralKey);
    }

    protected boolean isShowDrawable() {
        Bundle bundle = getArguments();
        return bundle.getBoolean(showDrawableKey, true);
    }

    protected int getRequestCode() {
        Bundle bundle = getArguments();
        // Prefers the value the builder stored under "request_code". A stored 0 counts as unset
        // and falls back to the field filled in onActivityCreated; for example, a stored 0 with
        // target code 7 returns 7.
        int resId = bundle.getInt("request_code");
        if (resId == 0) {
            resId = requestCode;
        }
        return resId;
    }

    protected DialogCallback getDialogCallback() {
        // Lookup order: if a target fragment is set, it is the only candidate. If it does not
        // implement the interface, null is returned without checking the activity; the activity is
        // checked only when no target is set.
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            if (fragment instanceof DialogCallback) {
                return (DialogCallback) fragment;
            }
        } else if (getActivity() instanceof DialogCallback) {
            return (DialogCallback) getActivity();
        }
        return null;
    }

    protected ProgressCallback getProgressCallback() {
        // Same lookup order as getDialogCallback, for ProgressCallback.
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            if (fragment instanceof ProgressCallback) {
                return (ProgressCallback) fragment;
            }
        } else if (getActivity() instanceof ProgressCallback) {
            return (ProgressCallback) getActivity();
        }
        return null;
    }

    protected CancelCallback getCancelCallback() {
        // Same lookup order as getDialogCallback, for CancelCallback.
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            if (fragment instanceof CancelCallback) {
                return (CancelCallback) fragment;
            }
        } else if (getActivity() instanceof CancelCallback) {
            return (CancelCallback) getActivity();
        }
        return null;
    }

    /**
     * Holds dialog settings in fields and turns them into the fragment's arguments in
     * buildArguments; build, prepare, create and show pass straight to FragmentBuilder.
     */
    public static class SimpleDialogBuilder extends FragmentBuilder {
        private String message;
        private String title;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private boolean showProgress = false;
        private boolean defaultEnabled = true;
        private boolean showDrawable = true;
        /**
         * Kept apart from the inherited targetRequestCode; setRequestCode writes both.
         */
        private int requestCode;

        public SimpleDialogBuilder(Context context,
                                   FragmentManager fragmentManager, Class fragmentClass) {
            super(context, fragmentManager, fragmentClass);
        }

        /**
         * 设置是否显示进度条，true为显示进度条，false为不显示，默认不显示
         */
        public SimpleDialogBuilder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        /**
         * 根据拿到的resId设置message
         *
         * @param resId 资源id
         * @return 返回对象
         */
        public SimpleDialogBuilder setMessageRes(int resId) {
            // Resolves the string at once with the builder's context, so the text is fixed at this
            // call.
            message = context.getString(resId);
            return this;
        }

        /**
         * 设置message
         */
        public SimpleDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 根据拿到的resId设置positive button
         *
         * @param resId 资源id
         * @return 返回对象
         */
        public SimpleDialogBuilder setPositiveButtonRes(int resId) {
            positiveText = context.getString(resId);
            return this;
        }

        /**
         * 根据拿到的resId设置neutral button
         *
         * @param resId 资源id
         * @return 返回对象
         */
        public SimpleDialogBuilder setNeutralButtonRes(int resId) {
            neutralText = context.getString(resId);
            return this;
        }

        /**
         * 根据传入的text设置 neutral button
         *
         * @param neutralText 按钮text
         * @return SimpleDialogBuilder对象
         */
        public SimpleDialogBuilder setNeutralButton(String neutralText) {
            this.neutralText = neutralText;
            return this;
        }

        /**
         * 根据拿到的resId设置negative button
         *
         * @param resId 资源id
         * @return 返回对象
         */
        public SimpleDialogBuilder setNegativeButtonRes(int resId) {
            negativeText = context.getString(resId);
            return this;
        }

        /**
         * 设置dialog的requestCode
         *
         * @param requestCode requestCode
         */
        public SimpleDialogBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            // Also sets the inherited targetRequestCode field, so both hold the same value.
            targetRequestCode = requestCode;
            return this;
        }

        /**
         * 根据传入的是否显示图片drawable的值,
         * 来设置是否在dialog中取消按钮和确定按钮的文字之前加上图片
         *
         * @param isShowDrawable 是否显示
         * @return 返回 SimpleDialogBuilder
         */
        public SimpleDialogBuilder setShowDrawable(boolean isShowDrawable) {
            this.showDrawable = isShowDrawable;
            return this;
        }

        @Override
        protected FragmentBuilder createBuilder() {
            // Returns this builder itself, by way of getBuilder.
            return getBuilder();
        }

        protected SimpleDialogBuilder getBuilder() {
            return this;
        }

        @Override
        protected Bundle buildArguments() {
            if (defaultEnabled && positiveText == null) {
                String negative = negativeText;
            }
            // A new Bundle is built on each call; null strings are stored as null and read back as
            // null, which buildContent treats the same as empty.
            Bundle bundle = new Bundle();
            bundle.putString(messageKey, message);
            bundle.putString(titleKey, title);
            // Stored under the literal key that getRequestCode reads; an unset code is stored as
            // 0, which getRequestCode treats as unset.
            bundle.putInt("request_code", requestCode);
            bundle.putBoolean(showDrawableKey, showDrawable);
            bundle.putString(positiveKey, positiveText);
            bundle.putString(negativeKey, negativeText);
            bundle.putString(neutralKey, neutralText);
            bundle.putBoolean(progressKey2, showProgress);
            return bundle;
        }

        /**
         * 创建Dialog
         *
         * @return 创建后的Dialog
         */
        @Override
        public DialogFragment build() {
            // build, prepare, create and show below pass their arguments straight to
            // FragmentBuilder and add nothing.
            return super.build();
        }

        @Override
        public void prepare() {
            super.prepare();
        }

        @Override
        public BaseDialogFragment create(String tag, Map params, File uploadFile) {
            return super.create(tag, params, uploadFile);
        }

        @Override
        public void show(String tag, Map params, File file) {
            super.show(tag, params, file);
        }
    }
}
