/*
 * Base DialogFragment that creates a dialog with a fixed style and horizontally centred gravity,
 * and leaves its content to subclasses through the nested Builder. onCreateDialog reads the
 * progress flag from the arguments. onCreateView then creates a Builder, lets buildContent
 * configure it, and calls build. build inflates either the progress layout or the message layout
 * and fills in the texts and button listeners. The progress flag is a static field, so every
 * instance shares it, and Builder reads whatever value the most recent onCreateDialog stored. The
 * fragment framework calls onCreateDialog before onCreateView, which is what makes the flag apply
 * to the view being built.
 */
package app.dialog5;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velreren.video.child.R;

/**
 * 对话框基类 内容视图由Builder创建
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * 标识是否为进度条弹出框
     * true 表示该对话框是进度条对话框
     * false 表示普通弹出框
     */
    private static boolean progressMode = false;

    /**
     * arguments中进度条标识的key值
     */
    protected static String progressTag = "progress_dialog";

    /**
     * Package-private read of the shared static flag, used by Builder when it inflates its layout.
     */
    static boolean isProgressMode() {
        return progressMode;
    }

    /**
     * Passed to the button and cancel callbacks. It stays 0 until a subclass fills it in;
     * MessageDialogFragment does this in onActivityCreated.
     */
    protected int requestCode;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity there is nothing to attach a dialog to. Turning showsDialog off lets
        // the fragment return null here instead of a dialog.
        if (getActivity() == null) {
            setShowsDialog(false);
            return null;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.DIALOG_STYLE);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(layoutParams);
        Bundle bundle = getArguments();
        // When there are no arguments, the dialog is a normal message dialog.
        progressMode = bundle != null && bundle.getBoolean(progressTag, false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A fresh Builder is made on each onCreateView and kept in the builder field. buildContent
        // may return it or another Builder, and build is called on whichever one it returns.
        builder = new Builder(this, this.getContext(), inflater, container);
        return buildContent(builder).build();
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog's teardown during
        // view destruction from reporting a dismiss back to the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 对话框内容视图的构建器
     */
    protected static class Builder {

        /**
         * 依附的fragment
         */
        private final DialogFragment fragment;
        /**
         * context对象
         */
        private final Context context;
        /**
         * 依附的group
         */
        private final ViewGroup container;
        /**
         * inflater对象用于解析布局
         */
        private final LayoutInflater inflater;
        /**
         * 弹出框的title和内容
         */
        private CharSequence message = null;
        private CharSequence title = null;
        /**
         * 标识对话框图标类型
         * 0 表示使用默认图标
         */
        private int iconType;
        /**
         * 按钮是否显示drawable
         */
        private boolean showDrawable = true;
        /**
         * 文字提示
         */
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        /**
         * 文字对应监听
         */
        private View.OnClickListener positiveListener;
        private View.OnClickListener neutralListener;
        private View.OnClickListener negativeListener;
        /**
         * 进度条 progress 弹出框title 弹出框文字
         */
        private ProgressBar progressBar;
        private TextView titleView;
        private TextView messageView;

        public Builder(DialogFragment fragment, Context context, LayoutInflater inflater, ViewGroup container) {
            this.fragment = fragment;
            this.context = context;
            this.container = container;
            this.inflater = inflater;
        }


        /**
         * Only in progress mode are the progressBar, titleView and messageView fields filled.
         * Texts and buttons are applied only when they are non-empty, and each button that is used
         * is set to VISIBLE explicitly.
         */
        private View inflateView() {

            View dialogView = null;
            //isProgressMode 判断是否为进度条对话框
            if (isProgressMode()) {
                dialogView = inflater.inflate(R.layout.PROGRESS_DIALOG, container, false);
                progressBar = (ProgressBar) dialogView.findViewById(R.id.PROGRESS_BAR);
                titleView = (TextView) dialogView.findViewById(R.id.PROGRESS_TITLE);
                messageView = (TextView) dialogView.findViewById(R.id.PROGRESS_MESSAGE);
            } else {
                dialogView = inflater.inflate(R.layout.MESSAGE_DIALOG, container, false);
            }

            //没有自定义icon使用默认icon
            if (!isProgressMode() && iconType == 0) {
                ImageView imgView = (ImageView) dialogView.findViewById(R.id.ICON);
                if (imgView !=null) {
                    imgView.setImageResource(R.drawable.DEFAULT_ICON);
                }
            }

            if (!TextUtils.isEmpty(this.message)) {
                TextView messageView = (TextView) dialogView.findViewById(R.id.MESSAGE);
                messageView.setText(this.message);
            }

            if (!TextUtils.isEmpty(this.positiveText)) {
                TextView positiveText = (TextView) dialogView.findViewById(R.id.POSITIVE_BUTTON);
                positiveText.setVisibility(View.VISIBLE);
                positiveText.setText(this.positiveText);
                positiveText.setOnClickListener(positiveListener);

                // showDrawable strips the compound drawables from the positive and negative
                // buttons only; the neutral button keeps its drawables.
                if (!showDrawable) {
                    positiveText.setCompoundDrawables(null, null, null, null);
                }
            }

            if (!TextUtils.isEmpty(this.neutralText)) {
                TextView neutralText = (TextView) dialogView.findViewById(R.id.NEUTRAL_BUTTON);
                neutralText.setVisibility(View.VISIBLE);
                neutralText.setText(this.neutralText);
                neutralText.setOnClickListener(neutralListener);
            }

            if (!TextUtils.isEmpty(this.negativeText)) {
                TextView negativeText = (TextView) dialogView.findViewById(R.id.NEGATIVE_BUTTON);
                negativeText.setVisibility(View.VISIBLE);
                negativeText.setText(this.negativeText);
                negativeText.setOnClickListener(negativeListener);
                if (!showDrawable) {
                    negativeText.setCompoundDrawables(null, null, null, null);
                }
            }

            return dialogView;
        }

        /**
         * Each call inflates a new view from the current settings.
         */
        public View build() {
            return inflateView();
        }


        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, View.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setIconType(int type) {
            this.iconType = type;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained and has to be called as
         * a separate statement.
         */
        public void setShowDrawable(boolean showDrawable) {
            this.showDrawable = showDrawable;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

    }

    private Builder builder;

    /**
     * Subclasses configure the given Builder and return it. onCreateView then calls build on the
     * returned Builder to produce the content view.
     */
    protected abstract Builder buildContent(Builder builder);
}
