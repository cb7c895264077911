/*
 * Base dialog fragment that builds its window in onCreateDialog and its content view in
 * onCreateView, and leaves subclasses to fill a DialogContentBuilder with title, message, icon and
 * up to three buttons. onCreateDialog copies the progress flag from the arguments into a static
 * field. The builder later reads that field to choose between the progress layout and the default
 * layout, so onCreateDialog must run before onCreateView. The builder made in onCreateView is kept
 * so updateProgress calls can reach its progress views, and formatProgress turns a percent and a
 * byte total into a scaled size string.
 */
package com.velreren.video.child.customdialog;

import com.velreren.video.child.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.video.child.customdialog.listener.DialogListeners.ProgressListener;

import java.text.DecimalFormat;

public abstract class BaseDialogFragment extends DialogFragment implements ProgressListener {
    protected int requestCode;
    protected static String progressKey = "progress_dialog";
    /**
     * Static, so every instance of every subclass shares it: it holds whatever the most recently
     * created dialog read from its arguments, and the nested builder reads it when inflating.
     */
    private static boolean showProgress = false;
    /**
     * Null until onCreateView runs; updateProgress checks for that and does nothing before then.
     */
    private DialogContentBuilder contentBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // No Dialog can be built without an activity, so the fragment switches to non-dialog mode
        // and returns null.
        if (activity == null) {
            setShowsDialog(false);
            return null;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.dialogStyle);
        //设置弹框样式
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Only horizontal centering is set; no vertical gravity flag is added.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(params);
        Bundle bundle = getArguments();
        // A missing bundle and a missing key both mean the default layout is used.
        showProgress = bundle != null && bundle.getBoolean(progressKey, false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentBuilder = new DialogContentBuilder(this, getContext(), inflater, container);
        // The subclass configures the builder and returns it; createView then inflates the layout
        // and fills it.
        return buildContent(contentBuilder).createView();
    }

    protected abstract DialogContentBuilder buildContent(DialogContentBuilder builder);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog from sending that
        // message when the view is torn down.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void updateProgress(int percent, long size) {
        if (null != contentBuilder) {
            contentBuilder.updateProgress(percent, size);
        }
    }

    @Override
    public void notifyShown() {

    }

    @Override
    public void notifyHidden() {

    }

    /**
     * Scales the byte total to B, K, M or G in steps of 1024 and shows the finished amount as
     * percent of that total, both to one decimal. Example: percent 50 and size 2048 take the K
     * branch, p is 0.5, and 0.5*2048/1024 = 1.0, so the result is "1.0K/2.0K".
     */
    private static String formatProgress(int percent, long size) {
        DecimalFormat format = new DecimalFormat("0.0");
        // The percent is narrowed to float first, so p has only float precision; percent 33 gives
        // roughly 0.33 rather than an exact double.
        double p = (float) (percent * 0.01);
        String value;
        if (size < 1024) {
            value = format.format(p * size) + "B/" + format.format(size) + "B";
        } else if (size < 1048576) {
            value = format.format(p * size / 1024) + "K/" + format.format(size / 1024d) + "K";
        } else if (size < 1073741824) {
            value = format.format(p * size / 1048576) + "M/" + format.format(size / 1048576d) + "M";
        } else {
            value = format.format(p * size / 1073741824) + "G/" + format.format(size / 1073741824d) + "G";
        }
        return value;
    }

    /**
     * Collects text, listeners and an icon id through chainable setters, then inflates and fills
     * one layout in createView. It also keeps references to the progress views for later updates.
     */
    protected static class DialogContentBuilder {
        private final Context context;
        private final LayoutInflater inflater;
        private final DialogFragment fragment;
        private final ViewGroup container;

        private CharSequence messageText = null;
        private CharSequence titleText = null;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private int iconResId;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnClickListener neutralListener;
        /**
         * When false, the positive and negative buttons lose their compound drawables; the neutral
         * button keeps them as inflated.
         */
        private boolean showButtonDrawables = true;

        private TextView percentText;
        private TextView sizeText;
        private ProgressBar progressBar;

        public DialogContentBuilder(DialogFragment fragment, Context context,
                                    LayoutInflater inflater, ViewGroup container) {
            this.fragment = fragment;
            this.context = context;
            this.container = container;
            this.inflater = inflater;
        }

        public DialogContentBuilder setTitle(CharSequence titleText) {
            this.titleText = titleText;
            return this;
        }

        public DialogContentBuilder setPositiveButton(CharSequence positiveText, OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public DialogContentBuilder setNegativeButton(CharSequence negativeText, OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public DialogContentBuilder setNeutralButton(CharSequence neutralText, OnClickListener neutralListener) {
            this.neutralText = neutralText;
            this.neutralListener = neutralListener;
            return this;
        }

        public DialogContentBuilder setMessage(CharSequence messageText) {
            this.messageText = messageText;
            return this;
        }

        public DialogContentBuilder setIconResId(int resId) {
            this.iconResId = resId;
            return this;
        }

        public void setShowButtonDrawables(boolean showDrawables) {
            this.showButtonDrawables = showDrawables;
        }

        /**
         * 创建一个默认的对话框内容的视图
         *
         */
        public View createView() {
            return inflateView();
        }

        private View inflateView() {
            final View content;
            // Reads the outer class's static flag, which onCreateDialog set from this dialog's
            // arguments.
            if (showProgress) {
                content = inflater.inflate(R.layout.progressLayout, container, false);
                progressBar = content.findViewById(R.id.progressBar);
                percentText = content.findViewById(R.id.percentView);
                sizeText = content.findViewById(R.id.sizeView);
            } else {
                content = inflater.inflate(R.layout.defaultLayout, container, false);
            }
            // The set icon id is applied, or the default icon when no icon id was set.
            if (!showProgress) {
                ImageView iconView = content.findViewById(R.id.iconView);
                if (iconView != null) {
                    iconView.setImageResource(iconResId != 0 ? iconResId : R.drawable.defaultIcon);
                }
            }
            if (!TextUtils.isEmpty(messageText)) {
                TextView textView = content.findViewById(R.id.messageView);
                textView.setText(messageText);
            }
            //如果有确定按钮，进行处理
            if (!TextUtils.isEmpty(positiveText)) {
                TextView textView = content.findViewById(R.id.positiveView);
                // A button is made visible only when it has text, so a button without text keeps
                // the visibility the layout gives it.
                textView.setVisibility(View.VISIBLE);
                textView.setText(positiveText);
                textView.setOnClickListener(positiveListener);
                if (!showButtonDrawables) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            }
            //如果有中间按钮，进行处理
            if (!TextUtils.isEmpty(neutralText)) {
                TextView textView = content.findViewById(R.id.neutralView);
                textView.setVisibility(View.VISIBLE);
                textView.setText(neutralText);
                textView.setOnClickListener(neutralListener);
            }

            //如果有取消按钮，进行处理
            if (!TextUtils.isEmpty(negativeText)) {
                TextView textView = content.findViewById(R.id.negativeView);
                textView.setVisibility(View.VISIBLE);
                textView.setText(negativeText);
                textView.setOnClickListener(negativeListener);
                if (!showButtonDrawables) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            }

            return content;
        }

        /**
         * Requires that createView inflated the progress layout, because the three views are only
         * looked up in that branch. With percent 50 and size 2048 the size view shows "1.0K/2.0K
         * 50%".
         */
        public void updateProgress(int percent, long size) {
            progressBar.setProgress(percent);
            percentText.setText(percent + "%");
            sizeText.setText(formatProgress(percent, size) + "  " + percent + "%");
        }
    }
}
