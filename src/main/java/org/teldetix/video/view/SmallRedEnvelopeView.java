/*
 * Shows an ad image with a countdown overlay. bindData stores the ad item as the image's tag,
 * loads its picture, and sizes and configures the countdown from the item's deadline. It also
 * wires the end of the countdown to the OnFinishListener. A click on the image passes that tag and
 * the stored statistics to the shared ad click handler.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import ad.click.AdClickHandler;
import app.resources6.DrawableResourceIds;
import app.util6.DeviceUtils2;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.EnvelopeCountDownTextView;

import org.velreren.basecore.card.model.item._AD;

public class SmallRedEnvelopeView extends RelativeLayout {
    FrescoImageView imageView;
    EnvelopeCountDownTextView countDownView;
    private BabelStatics babelStatics;
    private OnFinishListener listener;

    public SmallRedEnvelopeView(Context context) {
        this(context, null);
    }

    public SmallRedEnvelopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.small_red_envelope_layout, this);
        initViews();
    }

    private void initViews() {
        countDownView = (EnvelopeCountDownTextView) findViewById(R.id.envelopeCountDown);
        imageView = (FrescoImageView) findViewById(R.id.envelopeImage);
        imageView.setOnClickListener(this::onClick);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.envelopeImage) {
            // The tag is set only in bindData, so clicks are meaningful only after binding.
            AdClickHandler.getInstance().handleClick(getContext(), (_AD) v.getTag(), babelStatics);
        }
    }

    public void setBabelStatics(BabelStatics statics) {
        babelStatics = statics;
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void bindData(final _AD adItem, boolean isNeedLand, String url) {
        imageView.setTag(adItem);
        imageView.setImageUrl(url);
        // Landscape without the pad flag, or portrait on a large screen, takes the regular
        // countdown size. Landscape with the pad flag takes the pad size. Portrait on other
        // screens keeps the size from the layout.
        if ((isNeedLand && !CartoonConstants.pad_test) || (!isNeedLand && DeviceUtils2.isLargeScreen())) {
            countDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.countDownTextSize));
        }
        if (isNeedLand && CartoonConstants.pad_test) {
            countDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.padCountDownTextSize));
        }
        // The countdown shows bare hours, minutes and seconds with no days, units or surrounding
        // text, counting down the time left until the item's deadline.
        countDownView.setPrefixAndSuffix("", "");
        countDownView.setVisibility(EnvelopeCountDownTextView.shouldShowCountDown(adItem) ? VISIBLE : GONE);
        countDownView.setInitialText("00:00:00");
        countDownView.setShowDays(false);
        countDownView.setShowUnits(false);
        countDownView.startCountDown(EnvelopeCountDownTextView.remainingTime(adItem.data.deadline));
        countDownView.setCountDownListener(new EnvelopeCountDownTextView.CountDownListener() {
            @Override
            public void onFinish() {
                // Fires only when a listener is set and the item qualifies for a visible
                // countdown, matching the visibility rule above.
                if (listener != null && EnvelopeCountDownTextView.shouldShowCountDown(adItem)) {
                    listener.onFinish();
                }
            }
        });
    }


    public interface OnFinishListener {
        void onFinish();
    }
}
