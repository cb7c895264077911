/*
 * A compound subscribe button that inflates its own content layout, trying the animated one first
 * and falling back to a plain one if anything in that setup throws. Taps reach only the inner
 * button, which stays disabled until an outer click listener is set. Each tap is forwarded to that
 * listener with this wrapper as the source, and a tap made while the inner button is not selected
 * sets userToggled.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import com.velreren.video.child.R;

public class FilmSubscribeButton extends RelativeLayout implements View.OnClickListener {

    // Internal attributes
    private ImageView iconView;
    private TextView textView;
    private View subscribeButton;
    /**
     * Held here instead of being passed to RelativeLayout, so only taps on the inner button reach
     * it.
     */
    private View.OnClickListener clickListener;
    private String defaultText;
    private String subscribedText;
    private String unsubscribedText;
    /**
     * Set to true when tapped while not selected; nothing in this class resets it to false.
     */
    private boolean userToggled;

    public FilmSubscribeButton(final Context context) {
        super(context);
        initViews();
    }

    public FilmSubscribeButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilmSubscribeButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Called from every constructor; loads the three label strings from resources before building
     * the views.
     */
    private void initViews() {
        if (defaultText == null) {
            defaultText = getContext().getString(R.string.subscribeDefault);
        }
        if (subscribedText == null) {
            subscribedText = getContext().getString(R.string.subscribeSubscribed);
        }
        if (unsubscribedText == null) {
            unsubscribedText = getContext().getString(R.string.subscribeUnsubscribed);
        }

        // If inflating the animated layout fails, fall back to the plain layout
        try {
            // Inflating with a null root drops the XML root's layout params, so MATCH_PARENT
            // params are supplied to addView.
            View rootView = View.inflate(getContext(), R.layout.filmSubscribeButton, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(rootView, params);
            iconView = (ImageView) rootView.findViewById(R.id.subscribeIcon);
            // The animation, loaded from the assets folder, is set only when the icon really is a
            // LottieAnimationView.
            if (iconView instanceof LottieAnimationView) {
                ((LottieAnimationView) iconView).setAnimation("sub.json");
            }
            iconView.setVisibility(View.GONE);
            textView = (TextView) rootView.findViewById(R.id.subscribeText);
            subscribeButton = rootView.findViewById(R.id.subscribeButton);
            subscribeButton.setOnClickListener(this);
            // Stays disabled until setOnClickListener receives a non-null listener.
            subscribeButton.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();

            // Same steps as above without the Lottie animation.
            View rootView = View.inflate(getContext(), R.layout.filmSubscribeButtonPlain, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(rootView, params);
            iconView = (ImageView) rootView.findViewById(R.id.subscribeIcon);
            iconView.setVisibility(View.GONE);
            textView = (TextView) rootView.findViewById(R.id.subscribeText);
            subscribeButton = rootView.findViewById(R.id.subscribeButton);
            subscribeButton.setOnClickListener(this);
            subscribeButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(final View view) {
        // Checked before forwarding, so the flag reflects the selection state at the moment of the
        // tap.
        if (!subscribeButton.isSelected()) {
            userToggled = true;
        }

        if (clickListener != null) {
            // Passes the wrapper, not the inner view, so the listener sees this button as the
            // clicked view.
            clickListener.onClick(this);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        // subscribeButton is still null if this runs from the superclass constructor, before
        // initViews.
        if (subscribeButton != null) {
            subscribeButton.setEnabled(listener != null);
        }
    }
}
