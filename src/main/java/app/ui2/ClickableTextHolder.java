/*
 * Shows a model's title in a text view and, when the model has a data provider, makes the range it
 * gives clickable. shouldDisplay builds the text and decides visibility; it writes to textView,
 * which initView binds, so it relies on initView having run. onStateChanged reapplies the
 * inherited text size and style after each state change. A model with no positive delay gets one
 * from BoxHolder.autoHideDelay, with 1 passed when a click listener exists.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import com.velreren.qyui.component.QYControlTextView;

import app.player.text.TextSpanUtils.Range2;
import com.velreren.video.child.R;
import app.ui.panel.ClickableTextModel;
import app.ui.panel.MovieTrack;

/**
 * 显示带有可点击文字链接 (ClickableSpan) 的文本.
 */
public class ClickableTextHolder extends BoxHolder<ClickableTextModel, MovieTrack.PresenterCallback> {

    private QYControlTextView textView;


    public ClickableTextHolder(Activity context, View containerPortrait, View containerLandscape) {
        super(context, containerPortrait, containerLandscape);
    }

    @Override
    protected boolean shouldDisplay(ClickableTextModel model) {
        String title = model.getTitle();
        // A null or empty title hides the box before anything is touched: no text is set and the
        // model's delay stays unchanged.
        if (TextUtils.isEmpty(title)) {
            return false;
        }

        final Range2 dataProvider = model.getDataProvider();
        final View.OnClickListener clickListener = model.getClickListener();
        if (dataProvider != null) {
            SpannableString spanString = new SpannableString(title);
            // Taps go to the model's listener only if it has one; with a null listener the range
            // is still drawn as a link but a tap does nothing.
            ClickableSpan spLink = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (null != clickListener) {
                        clickListener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link colour comes from model.getMode(), used here as a colour int, and
                    // underline and shadow are removed so the link keeps only that colour.
                    ds.setColor(model.getMode());
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            // Start and end must lie within the title, or setSpan throws
            // IndexOutOfBoundsException; exclusive bounds keep text inserted at either edge
            // outside the link.
            spanString.setSpan(spLink, dataProvider.getStart(), dataProvider.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spanString);
            // LinkMovementMethod is what sends touches to the ClickableSpan; the transparent
            // highlight stops a coloured block showing while the link is pressed.
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(title);
        }
        if (model.getDelay() <= 0) {
            // Example: a model with delay 0 and a click listener gets autoHideDelay(title, 1);
            // without a listener it gets autoHideDelay(title, 0).
            model.setDelay(BoxHolder.autoHideDelay(title, clickListener != null ? 1 : 0));
        }
        return true;
    }

    @Override
    protected void onStateChanged(boolean vis, boolean enabled) {
        super.onStateChanged(vis, enabled);
        // textSize and textStyle are inherited from BoxHolder; the size is applied in pixels.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.textView.setTextSizeLevel(textStyle);
    }

    @Override
    protected void initView(View view) {
        this.textView = (QYControlTextView)view.findViewById(R.id.textView);
    }
}
