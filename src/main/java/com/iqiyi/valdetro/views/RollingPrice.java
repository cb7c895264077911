/*
 * Animates a number rolling from a start value to an end value in a two-line vertical ticker.
 * setup stores the host activity, the text style and the slide distance. setPriceRange scales both
 * inputs down by 100, picks a step count and step size, and buildSequence splits the intermediate
 * values between two lists. playMainStep and playSubStep then chain themselves through
 * TranslateAnimation end callbacks until the last main value is shown as plain text. Every
 * callback stops the chain while no live activity is set, so setup must come before setPriceRange.
 */
package com.iqiyi.valdetro.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.velreren.video.child.R;

import app.activity.FontStyler;

/**
 * Displays a price that rolls from a start value to an end value.
 */
public class RollingPrice extends RelativeLayout {
    //views
    private Activity activity;
    /**
     * mainText cycles through mainPrices and ends on the final value; subText cycles through
     * subPrices and is hidden with empty text once rolling ends.
     */
    private TextView mainText, subText;
    private View rootView;
    private RelativeLayout container;

    //attrs
    private int offset = 0, //common offset
            totalDuration = 1600,
            stepDuration = 0;

    /**
     * Both bounds are the setPriceRange inputs divided by 100; step is subtracted from startValue
     * once per index in buildSequence.
     */
    private float startValue = 0.0f,
            endValue = 0.0f,
            step = 0.0f;

    /**
     * True only when startValue is below endValue; buildSequence then clamps values from above at
     * endValue, and when false it clamps them from below.
     */
    private boolean descending = false;

    /**
     * Count of intervals; buildSequence makes steps + 1 values, and setPriceRange resets this to
     * 10 or fewer on each roll.
     */
    int steps = 10;

    //animations
    private TranslateAnimation mainEnterAnim, mainExitAnim, subAnim;

    private int textColor = Color.BLACK;
    private int textSize = 60;

    /**
     * Filled by buildSequence; mainIndex and subIndex walk these lists from 0 as each chained
     * animation ends.
     */
    private List<String> mainPrices = null;
    private List<String> subPrices = null;

    private int mainIndex = 0, subIndex = 0;

    /**
     * Set by buildSequence and cleared at the last main step; playSubStep stops once it is false,
     * so the sub line does not keep running after the main line has settled.
     */
    private boolean running = false;

    public RollingPrice(final Context context) {
        super(context);
        initViews();
    }

    public RollingPrice(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RollingPrice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shows mainPrices[mainIndex], slides it in from one offset above, and when that slide ends
     * starts playSubStep; the exit slide then moves it one offset down and, when it ends, advances
     * mainIndex and recurses. The first branch only runs for an index past the end and leaves the
     * last value on screen.
     */
    private void playMainStep() {
        if (mainIndex >= mainPrices.size()) {
            mainEnterAnim.cancel();
            mainExitAnim.cancel();
            subText.setVisibility(View.GONE);
            subText.setText("");
            running = false;
            subAnim.cancel();
            mainText.setText(mainPrices.get(mainPrices.size() - 1));
            return;
        }
        mainText.setText(mainPrices.get(mainIndex));
        mainEnterAnim = new TranslateAnimation(0, 0, 0 - offset, 0);
        if (mainIndex == mainPrices.size() - 1) {
            mainEnterAnim.setDuration(stepDuration);
        } else {
            mainEnterAnim.setDuration(stepDuration / 2);
        }
        mainEnterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isActivityAlive()) {
                    if (mainIndex <= mainPrices.size() - 1) {
                        playSubStep();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // At the last entry the animations are cancelled and the final value is set with no slide;
        // clearing running makes the sub chain halt on its next call.
        if (mainIndex == mainPrices.size() - 1) {
            //last step
            mainEnterAnim.cancel();
            mainExitAnim.cancel();
            subText.setVisibility(View.GONE);
            subText.setText("");
            running = false;
            subAnim.cancel();
            mainText.setText(mainPrices.get(mainPrices.size() - 1));
            return;
        }
        // The exit shares stepDuration with the enter: stepDuration 160 gives an 80 ms slide in,
        // then from 80 ms an 80 ms slide down by offset.
        mainExitAnim = new TranslateAnimation(0, 0, 0, offset);
        mainExitAnim.setDuration(stepDuration / 2);
        mainExitAnim.setStartOffset(stepDuration / 2);
        mainExitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isActivityAlive()) {
                    return;
                }
                mainIndex++;
                playMainStep();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // False lets each child keep its own interpolator; the set is attached to mainText and its
        // enter animation is started directly.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(mainEnterAnim);
        set.addAnimation(mainExitAnim);
        mainText.setAnimation(set);
        mainEnterAnim.start();
    }

    /**
     * Shows one sub value per full stepDuration, sliding from three quarters of offset above to
     * five quarters below (offset 100 gives -75 to 125 with integer division); each end advances
     * subIndex and recurses until the list is used up or running is false.
     */
    private void playSubStep() {
        if (subIndex >= subPrices.size() || !running) {
            //completed
            subText.setVisibility(View.GONE);
            subText.setText("");
            subAnim.cancel();
            return;
        }
        subText.setText(subPrices.get(subIndex));
        subAnim = new TranslateAnimation(0, 0, 0 - offset + offset / 4,
                offset + offset / 4);
        subAnim.setDuration(stepDuration);
        subAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isActivityAlive()) {
                    return;
                }
                subIndex++;
                playSubStep();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        subText.setAnimation(subAnim);
        subAnim.start();
    }

    /**
     * Inflates view_rolling_price into this layout and looks up both text lines and the container
     * that setup resizes.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_rolling_price, this);
        mainText = (TextView) rootView.findViewById(R.id.rt_1);
        subText = (TextView) rootView.findViewById(R.id.rt_2);
        container = (RelativeLayout) rootView.findViewById(R.id.container);
    }

    /**
     * String.valueOf gives the BigDecimal the float's short decimal form rather than its binary
     * expansion; the pattern adds grouping and at most two decimals with English symbols, so
     * 1234.5f gives "1,234.5" and 8.0f gives "8". Any exception, such as from a NaN or infinite
     * input, yields an empty string.
     */
    public static String formatPrice(final float price) {
        try {
            final BigDecimal bg = new BigDecimal(String.valueOf(price));
            DecimalFormat df = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            return df.format(bg);
        } catch (final Exception e) {
        }
        return "";
    }

    /**
     * Fresh animations are created first so the cancel calls in playMainStep and playSubStep have
     * objects before any step replaces them; indexes are reset before the lists are rebuilt and
     * the main chain starts.
     */
    private void buildSequence() {
        mainEnterAnim = new TranslateAnimation(0, 0, 0 - offset, 0);
        mainExitAnim = new TranslateAnimation(0, 0, 0, offset);
        subAnim = new TranslateAnimation(0, 0, 0 - offset + offset / 4,
                offset + offset / 4);
        mainPrices = new ArrayList<String>();
        subPrices = new ArrayList<String>();
        mainIndex = 0;
        subIndex = 0;
        // Builds steps + 1 prices. Even positions and the last one feed mainText, other odd ones
        // feed subText, so with 10 steps main gets 6 and sub gets 5. The i = 0 entry means
        // mainPrices is never empty.
        for (int i = 0; i <= steps; i++) {
            // Example: start 8, end 2, step 1 and 6 steps give 8, 7, 6, 5, 4, 3, 2, so main gets
            // 8, 6, 4, 2 and sub gets 7, 5, 3.
            float price = startValue - i * step;
            if (descending) {
                price = price > endValue ? endValue : price;
            } else {
                price = price < endValue ? endValue : price;
            }
            if ((i % 2) == 0 || i == steps) {
                mainPrices.add(formatPrice(price));
            } else {
                subPrices.add(formatPrice(price));
            }
        }
        running = true;
        playMainStep();
    }

    /**
     * Returns false until setup has supplied an activity, and every animation callback checks it
     * before going on.
     */
    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Stores the style applied by the next setPriceRange and uses viewHeight as the slide
     * distance, so each line moves one full container height; the container is resized only if it
     * already has layout params.
     */
    public void setup(Activity activity, int textColor, int textSize, int viewWidth, int viewHeight) {
        this.activity = activity;
        this.textColor = textColor;
        this.textSize = textSize;
        this.offset = viewHeight;
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            container.setLayoutParams(layoutParams);
        }

    }

    /**
     * Inputs are divided by 100, so 2550 becomes 25.5. digit is the scale of endValue's exact
     * binary value, which is 0 only when endValue is a whole number.
     */
    public void setPriceRange(float startValue, float endValue) {
        this.startValue = startValue / 100.f;
        this.endValue = endValue / 100.f;
        int digit = new BigDecimal(this.endValue).scale();
        mainText.setTextColor(textColor);
        subText.setTextColor(textColor);
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        FontStyler.applyBold(getContext(), mainText);
        FontStyler.applyBold(getContext(), subText);
        float difference = this.startValue - this.endValue;
        //check difference
        if (this.startValue == this.endValue || Math.abs(difference) <= 1) {
            mainText.setText(formatPrice(this.endValue));
            subText.setVisibility(View.GONE);
        } else {
            if (this.startValue > this.endValue) {
                this.descending = false;
            } else {
                this.descending = true;
            }
            steps = 10;
            // Gaps under 10 use about one step per unit, made even: a gap of 6 gives 6 steps and 7
            // gives round(6) = 6, while -7 has remainder -1 and gives round(-8), made positive as
            // 8; the count is never below 1.
            if (Math.abs(difference) < steps) {
                //handle deduction with smaller steps
                if (difference % 2 == 0) {
                    steps = Math.round(difference);
                } else {
                    steps = Math.round(difference - 1);
                }
                steps = Math.max(1, Math.abs(steps));
            }
            // With 10 steps each step lasts 160 ms; the step size is the gap split evenly and
            // rounded when endValue is whole.
            stepDuration = totalDuration / steps;
            this.step = (difference) / steps;
            if (0 == digit) {//only integer
                step = Math.round(step);
            }
            // An uneven split grows the step by 1 in the direction of travel, so values reach
            // endValue early and the clamp holds them there: start 25.5, end 0 gives step 2.55,
            // rounded to 3, then 4, so the values run 25.5, 21.5 down to 1.5 and then 0 for the
            // last four.
            if (difference % steps != 0) {
                if (descending) {
                    this.step -= 1;
                } else {
                    this.step += 1;
                }
            }
            subText.setVisibility(View.VISIBLE);
            buildSequence();
        }
    }
}
