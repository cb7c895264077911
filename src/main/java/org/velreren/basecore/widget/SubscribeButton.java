/*
 * A subscribe control built from an inflated child layout holding an icon and a text view.
 * initView loads three label strings and inflates the main layout; if anything there throws, it
 * inflates a fallback layout instead. Taps on the inflated container reach onClick, which marks
 * clicked when the container is not selected. onClick then forwards the tap, with this button as
 * the source, to the listener stored by setOnClickListener.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import com.velreren.video.child.R;

public class SubscribeButton extends RelativeLayout implements View.OnClickListener {

    private TextView textView;
    private ImageView iconView;
    private View containerView;

    private String subscribedText;
    private String subscribeText;
    private String unsubscribeText;

    private boolean clicked;

    private OnClickListener clickListener;

    public SubscribeButton(Context context) {
        super(context);
        initView();
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Each constructor calls this once on fresh fields, so these checks pass and all three
        // labels are loaded.
        if (subscribeText == null) {
            subscribeText = getContext().getString(R.string.SUBSCRIBE);
        }
        if (subscribedText == null) {
            subscribedText = getContext().getString(R.string.SUBSCRIBED);
        }
        if (unsubscribeText == null) {
            unsubscribeText = getContext().getString(R.string.UNSUBSCRIBE);
        }
        try {
            // The layout is inflated with no root, so it gets explicit MATCH_PARENT parameters,
            // centred horizontally.
            View view = View.inflate(getContext(), R.layout.SUBSCRIBE_BUTTON, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(CENTER_HORIZONTAL, TRUE);
            addView(view, params);
            iconView = (ImageView) view.findViewById(R.id.ICON);
            // When the icon is a Lottie view it gets subscribe.json. In both cases the icon starts
            // hidden.
            if (iconView instanceof LottieAnimationView) {
                ((LottieAnimationView) iconView).setAnimation("subscribe.json");
            }
            iconView.setVisibility(GONE);
            textView = (TextView) view.findViewById(R.id.TEXT);
            containerView = view;
            containerView.setOnClickListener(this);
            // The container starts enabled, so it takes clicks once created.
            containerView.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            View view = View.inflate(getContext(), R.layout.SUBSCRIBE_BUTTON_FALLBACK, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(CENTER_HORIZONTAL, TRUE);
            addView(view, params);
            iconView = (ImageView) view.findViewById(R.id.ICON);
            iconView.setVisibility(GONE);
            textView = (TextView) view.findViewById(R.id.TEXT);
            containerView = view;
            containerView.setOnClickListener(this);
            containerView.setEnabled(true);
        }
    }

    /**
     * Sets the container's width from the animated Float each frame and requests layout, so the
     * animator must produce Float values.
     */
    private ValueAnimator.AnimatorUpdateListener widthAnimatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float width = (Float) animation.getAnimatedValue();
            containerView.getLayoutParams().width = (int) width;
            containerView.requestLayout();
        }
    };

    @Override
    public void onClick(View view) {
        // clicked is set only when the container is not selected; the listener is called in both
        // cases.
        if (!containerView.isSelected()) {
            clicked = true;
        }
        if (clickListener != null) {
            // The listener receives this button, not the inner container that was tapped.
            clickListener.onClick(this);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }
}
