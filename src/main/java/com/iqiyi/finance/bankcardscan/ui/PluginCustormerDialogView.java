/*
 * Custom dialog body view that inflates its own layout and offers chained setters for the message,
 * button text, button listener, button colour and subtitle. Each constructor runs initViews, which
 * looks up the child views once. The setters then change only the visibility and content of those
 * views and return this, so calls can be chained. setMessage and setButtonText hide their views
 * when given empty text instead of showing them blank.
 */
package com.iqiyi.finance.bankcardscan.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;

/**
 * 自定义弹框
 */
public class PluginCustormerDialogView extends RelativeLayout {
    private View headerView;
    private View closeView;
    private ImageView iconView;

    private View subtitleContainer;

    private View buttonContainer;
    private TextView messageView;
    private TextView subtitleText;
    private TextView confirmButton;
    private TextView bottomText;
    private CheckBox agreementCheckBox;
    private RelativeLayout agreementLayout;
    private TextView titleText;
    private boolean agreed = false;

    private TextView noteView;

    public PluginCustormerDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public PluginCustormerDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PluginCustormerDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor inflates the layout and finds the child views that the setters use.
     */
    void initViews(Context context) {
        View view = View.inflate(context, R.layout.dialog_plugin_customer, this);
        // View.inflate with this view as root attaches the layout and returns the root, so the
        // lookups search this view's own subtree. Each reference is null if the layout lacks that
        // id.
        if (null != view) {
            headerView = view.findViewById(R.id.dialog_header);
            closeView = view.findViewById(R.id.dialog_close);
            iconView = (ImageView) view.findViewById(R.id.dialog_icon);
            subtitleContainer = view.findViewById(R.id.dialog_subtitle_container);
            buttonContainer = view.findViewById(R.id.dialog_button_container);
            messageView = (TextView) view.findViewById(R.id.dialog_message);
            subtitleText = (TextView) view.findViewById(R.id.dialog_subtitle);
            confirmButton = (TextView) view.findViewById(R.id.dialog_button);
            bottomText = (TextView) view.findViewById(R.id.dialog_bottom_text);
            agreementCheckBox = (CheckBox) view.findViewById(R.id.dialog_agreement_check);
            agreementLayout = (RelativeLayout) view.findViewById(R.id.dialog_agreement_layout);
            titleText = (TextView) view.findViewById(R.id.dialog_title);
            noteView = (TextView) view.findViewById(R.id.dialog_note);
        }
    }

    /**
     * Null or empty text hides the message. Otherwise LinkMovementMethod is set so that clickable
     * spans in the message respond to taps.
     */
    public PluginCustormerDialogView setMessage(SpannableString message) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(message);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * Empty text hides both the button and its container, so no blank button row stays on screen;
     * non-empty text shows both.
     */
    public PluginCustormerDialogView setButtonText(String text) {
        if (TextUtils.isEmpty(text)) {
            confirmButton.setVisibility(GONE);
            buttonContainer.setVisibility(GONE);
        } else {
            confirmButton.setVisibility(VISIBLE);
            confirmButton.setText(text);
            buttonContainer.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * The listener is set on the button view whatever its visibility, so it takes effect once
     * setButtonText shows the button.
     */
    public PluginCustormerDialogView setOnButtonClickListener(OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Takes a resolved colour int, not a colour resource id.
     */
    public PluginCustormerDialogView setButtonTextColor(int color) {
        confirmButton.setTextColor(color);
        return this;
    }

    public PluginCustormerDialogView setSubtitle(String text) {
        if (TextUtils.isEmpty(text)) {
            subtitleContainer.setVisibility(VISIBLE);
            subtitleText.setVisibility(GONE);
        } else {
            subtitleContainer.setVisibility(GONE);
            subtitleText.setVisibility(VISIBLE);
            subtitleText.setText(text);
        }
        return this;
    }
}
