/*
 * A horizontal loading pill made of a CircleLoadingView spinner followed by a white label. The
 * label comes from the styled attribute load_text when it is set and from the string resource
 * card_video_loading_tip otherwise. The spinner animation follows visibility, both when
 * setVisibility is called and when the view is attached to a window.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.basecard.common.statics.CardStatics;
import com.velreren.baselib.utils.ui.ScreenTool;
import org.velreren.basecore.widget.CircleLoadingView;

public class CardVideoCircleLoadingView extends LinearLayout {

    private CircleLoadingView loadingView;
    private String loadingText = null;

    /**
     * Computed once when the class loads: 5 dp in pixels, used for the padding, the margins and,
     * times 4, the 20 dp spinner size.
     */
    private static int padding = ScreenTool.dipToPx(5.0F);

    public CardVideoCircleLoadingView(Context context) {
        this(context, null);
    }

    public CardVideoCircleLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardVideoCircleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The plugin resource tool must be available when this view is constructed, because both
        // the styleable array and the attribute index come from it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CardStatics.getResourceTool().getResourceForStyleables("CardVideoCircleLoadingView"));
        loadingText = typedArray.getString(CardStatics.getResourceTool().getResourceForStyleable("CardVideoCircleLoadingView_load_text"));
        typedArray.recycle();
        // initViews runs after loadingText has been read, so the label can use the XML value.
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Brings the animation in line with the current visibility when the view is attached,
        // because visibility may have been set while it was detached.
        if (getVisibility() == VISIBLE) {
            loadingView.startProgressAnimation();
        } else {
            loadingView.stopProgressAnimation();
        }
    }

    private void initViews() {
        setBackgroundResource(CardStatics.getResourceTool().getResourceIdForDrawable("shape_video_buffering_bg"));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setPadding(padding, padding, padding, padding);

        loadingView = new CircleLoadingView(getContext());
        loadingView.setAutoAnimation(true);

        // The spinner is a square of 4 × padding, which is 20 dp, with a left margin of one
        // padding.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(padding * 4, padding * 4);
        layoutParams.leftMargin = padding;
        addView(loadingView, layoutParams);

        TextView textView = new TextView(getContext());
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding * 2;
        textParams.rightMargin = padding;
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);

        if (loadingText != null) {
            textView.setText(loadingText);
        } else {
            // Uses the TextView setText(int) overload, so the value is treated as a string
            // resource id.
            textView.setText(CardStatics.getResourceTool().getResourceIdForString("card_video_loading_tip"));
        }

        addView(textView, textParams);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Every visibility change starts or stops the spinner: VISIBLE starts it, and INVISIBLE or
        // GONE stops it.
        if (visibility == VISIBLE) {
            loadingView.startProgressAnimation();
        } else {
            loadingView.stopProgressAnimation();
        }
    }
}
