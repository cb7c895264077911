/*
 * Rolls a number from a start value to an end value in a two-line vertical ticker and shows the
 * final value with its decimal part in a separate pixel size. setup stores the host activity, the
 * text style and the slide distance. setPriceRange scales the inputs down by 100 and picks the
 * step count and size, and buildSequence splits the values between a main and a sub list, dropping
 * decimals from every value but the last. playMainStep and playSubStep then chain through
 * animation end callbacks while a live activity is set, and setPriceText styles the final value.
 */
package com.iqiyi.valdetro.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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

public class RollingPriceInInt extends RelativeLayout {
    //views
    private Activity activity;
    /**
     * mainText holds the main-list values and ends on the styled final value; subText holds the
     * in-between values and ends hidden and empty.
     */
    private TextView mainText, subText;
    private View rootView;
    private RelativeLayout container;

    //attrs
    private int offset = 0, //common offset
            totalDuration = 1600,
            stepDuration = 0;

    /**
     * The setPriceRange inputs divided by 100; step is subtracted once per index from startValue.
     */
    private float startValue = 0.0f,
            endValue = 0.0f,
            step = 0.0f;

    /**
     * True only when startValue is below endValue, which makes buildSequence cap values at
     * endValue from above; false caps them from below.
     */
    private boolean descending = false;

    /**
     * Interval count; buildSequence makes steps + 1 values, and setPriceRange sets it to 10 or
     * fewer for each roll.
     */
    int steps = 10;

    //animations
    private TranslateAnimation mainEnterAnim, mainExitAnim, subAnim;

    private int textColor = Color.BLACK;
    private int textSize = 60;

    /**
     * Pixel size given to the final value from its decimal point on; setIntSize changes it and it
     * is read when the final value is shown.
     */
    private int intSize = 50;

    /**
     * Rebuilt by buildSequence on each roll; mainIndex and subIndex step through them as each
     * animation ends.
     */
    private List<String> mainPrices = null;
    private List<String> subPrices = null;

    private int mainIndex = 0, subIndex = 0;

    /**
     * Set when a sequence starts and cleared at the last main step; playSubStep ends its chain
     * once this is false.
     */
    private boolean running = false;

    public RollingPriceInInt(final Context context) {
        super(context);
        initViews();
    }

    public RollingPriceInInt(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RollingPriceInInt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shows the current main value, slides it in from one offset above, starts the sub chain when
     * that slide ends, and after half a step slides it out one offset down, then advances
     * mainIndex and recurses. Only the last value goes through setPriceText, so intermediate
     * values keep one text size.
     */
    private void playMainStep() {
        if (mainIndex >= mainPrices.size()) {
            mainEnterAnim.cancel();
            mainExitAnim.cancel();
            subText.setVisibility(View.GONE);
            subText.setText("");
            running = false;
            subAnim.cancel();
            setPriceText(mainText, mainPrices.get(mainPrices.size() - 1));
            return;
        }
        if (mainIndex == mainPrices.size() - 1) {
            setPriceText(mainText, mainPrices.get(mainIndex));
        } else {
            mainText.setText(mainPrices.get(mainIndex));
        }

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
        // The last entry cancels the animations, hides the sub line, clears running and sets the
        // styled final value with no slide.
        if (mainIndex == mainPrices.size() - 1) {
            //last step
            mainEnterAnim.cancel();
            mainExitAnim.cancel();
            subText.setVisibility(View.GONE);
            subText.setText("");
            running = false;
            subAnim.cancel();
            setPriceText(mainText, mainPrices.get(mainPrices.size() - 1));
            return;
        }
        // Out of a step of 160 ms, the enter slide takes the first 80 ms and this exit takes the
        // next 80 ms.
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
        // The set keeps each child's interpolator; it is attached to mainText and the enter
        // animation is started directly.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(mainEnterAnim);
        set.addAnimation(mainExitAnim);
        mainText.setAnimation(set);
        mainEnterAnim.start();
    }

    /**
     * Runs one sub value per full stepDuration, sliding from three quarters of offset above to
     * five quarters below; each end advances subIndex and recurses until the list runs out or
     * running is false.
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
     * Inflates view_rolling_price into this layout and finds both text lines and the container
     * resized by setup.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_rolling_price, this);
        mainText = (TextView) rootView.findViewById(R.id.rt_1);
        subText = (TextView) rootView.findViewById(R.id.rt_2);
        container = (RelativeLayout) rootView.findViewById(R.id.container);
    }

    /**
     * Formats via the float's decimal string with grouping and at most two decimals in English
     * symbols, so 1234.5f gives "1,234.5"; any exception, such as from NaN or an infinite value,
     * gives an empty string.
     */
    public static String formatPrice(final float price) {
        try {
            final BigDecimal bg = new BigDecimal(String.valueOf(price));
            return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(bg);
        } catch (final Exception e) {
        }
        return "";
    }

    /**
     * Same as formatPrice with no fraction digits, so 1234.7f gives "1,235"; DecimalFormat rounds
     * half-even, so 21.5 gives "22" and 22.5 gives "22".
     */
    private static String formatPriceNoDecimal(final float price) {
        try {
            final BigDecimal bg = new BigDecimal(String.valueOf(price));
            return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(bg);
        } catch (final Exception e) {
        }
        return "";
    }

    /**
     * Null, empty and dot-free strings are set unchanged; otherwise the decimal point and all that
     * follows get intSize pixels, so "12.5" shows ".5" at intSize while "12" keeps the TextView
     * size.
     */
    private void setPriceText(TextView tv, String price) {
        if (null == price || price.isEmpty()) {
            tv.setText(price);
            return;
        }
        int index = price.indexOf('.');
        if (index < 0) {
            tv.setText(price);
            return;
        }
        //size the part from the decimal point on with intSize
        SpannableString text = new SpannableString(price);
        text.setSpan(new AbsoluteSizeSpan(intSize), index, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
    }

    /**
     * Creating the three animations first gives the cancel calls in the step methods objects
     * before any step has made its own; indexes reset before the lists are rebuilt and the main
     * chain starts.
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
        for (int i = 0; i <= steps; i++) {
            // Values advance by step and are capped at endValue, so a step that overshoots leaves
            // the remaining entries equal to endValue.
            float price = startValue - i * step;
            if (descending) {
                price = price > endValue ? endValue : price;
            } else {
                price = price < endValue ? endValue : price;
            }
            if ((i % 2) == 0 || i == steps) {
                // Only i == steps keeps decimals. That entry always lands in mainPrices.
                if (i == steps) {
                    mainPrices.add(formatPrice(price));
                } else {
                    mainPrices.add(formatPriceNoDecimal(price));
                }
            } else {
                if (i == steps) {
                    subPrices.add(formatPrice(price));
                } else {
                    subPrices.add(formatPriceNoDecimal(price));
                }
            }
        }
        running = true;
        playMainStep();
    }

    /**
     * False until setup supplies an activity; each animation callback stops its chain while this
     * is false.
     */
    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Style values take effect at the next setPriceRange; viewHeight becomes the slide distance,
     * and the container is resized only when it already has layout params.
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
     * Call before setPriceRange for the final rolled value to use the new size.
     */
    public void setIntSize(int intSize) {
        this.intSize = intSize;
    }

    /**
     * Inputs are divided by 100, so 2550 becomes 25.5. digit is the scale of endValue's exact
     * binary value and is 0 only for whole numbers.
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
            // Gaps under 10 get about one step per unit, made even: 6 gives 6 steps, 7 gives
            // round(6) = 6, and -7 gives round(-8), made positive as 8; the floor is 1 step.
            if (Math.abs(difference) < steps) {
                //handle deduction with smaller steps
                if (difference % 2 == 0) {
                    steps = Math.round(difference);
                } else {
                    steps = Math.round(difference - 1);
                }
                steps = Math.max(1, Math.abs(steps));
            }
            // The 1600 ms total is split per step, 160 ms for 10 steps, and the step size is
            // rounded when endValue is whole.
            stepDuration = totalDuration / steps;
            this.step = (difference) / steps;
            if (0 == digit) {//only integer
                step = Math.round(step);
            }
            // An uneven split widens the step by 1 in the direction of travel so the cap reaches
            // endValue early: start 25.5, end 0 gives step 3 then 4, so the values run 25.5, 21.5
            // down to 1.5, then 0.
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
