/*
 * Shows a tip's message text with tappable link spans and restyles it whenever the panel state
 * changes. shouldDisplay sets the message and records whether the tip is clickable. refreshText
 * applies icon styling or resets the style depending on that flag, and runs again after each
 * onStateChanged so the text size level follows the recomputed textHeight.
 */
package app.player.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.velreren.qyui.component.QYControlTextView;

import app.player.model.BaseTips;
import app.player.model.CommonTips;
import app.player.text.TextSpanUtils;
import com.velreren.video.child.R;

public class HighlightTextPanel extends BasePanel<CommonTips, BaseTips.DefaultLayoutProvider> {
    private QYControlTextView textView;
    /**
     * Copied from the model in shouldDisplay; refreshText uses it to choose between icon styling
     * and a plain style reset.
     */
    private boolean highlightEnabled;

    public HighlightTextPanel(Activity activity, View contentView, View portraitView) {
        super(activity, contentView, portraitView);
    }

    @Override
    protected void initView(View rootView) {
        textView = (QYControlTextView) rootView.findViewById(R.id.p_text);
    }

    @Override
    protected boolean shouldDisplay(CommonTips model) {
        CharSequence spanned = model.getMessage();
        // With no view or an empty message the panel is not shown and the current text is left
        // unchanged.
        if(textView == null || TextUtils.isEmpty(spanned)) {
            return false;
        }
        textView.setText(spanned);
        // LinkMovementMethod makes clickable spans respond to taps; the transparent highlight
        // color stops the pressed link from being tinted.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        highlightEnabled = model.isClickable();
        refreshText();
        return true;
    }

    @Override
    protected void onStateChanged(boolean enabled, boolean animated) {
        // super runs first so that textHeight already holds the new value when the text is
        // restyled.
        super.onStateChanged(enabled, animated);
        refreshText();
    }

    private void refreshText() {
        if(textView != null) {
            textView.setAdaptive(true);
            textView.setTextSizeLevel(textHeight);
            if (highlightEnabled) {
                TextSpanUtils.applyIconStyle(activity, textView, enabled);
            } else {
                TextSpanUtils.resetTextStyle(activity, textView);
            }
        }
    }
}
