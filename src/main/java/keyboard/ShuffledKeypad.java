/*
 * Builds the numeric keypad view and turns key taps into action codes for a PwdInputListener.
 * createView stores the listener and a fresh entry buffer, then buildKeypad lays out three rows
 * from digits[1..9] plus a bottom row of an inert key, digits[0] and delete. onKeyClicked updates
 * the buffer and reports 1 with the digit, -1 on delete and 0 when the buffer reaches maxLength.
 * clearListener stops these reports. The digit order is the identity unless shuffle is set, in
 * which case resetDigits permutes it before each build.
 */
package keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import com.velreren.video.child.R;
import forpay.ui.ThemeColorHelper;

public class ShuffledKeypad {

    /**
     * Entry buffer, null until createView and separate from any buffer the listener keeps.
     */
    private StringBuilder entered;
    private int maxLength = 6;
    private PwdInputListener listener;
    private final Random random = new Random();
    /**
     * Label for each key slot: index 0 is the bottom-row digit, and 1 to 9 fill the grid in
     * reading order.
     */
    private final int[] digits = new int[10];
    private boolean shuffle = false;

    /**
     * Fisher–Yates pass: each position i from 9 down to 0 is swapped with a random j in 0..i, so
     * any ordering of the ten digits can result.
     */
    private void shuffleDigits() {
        for (int i = 9; i >= 0; i--) {
            int j = random.nextInt(i + 1);
            swapDigits(j, i);
        }
    }

    /**
     * Labels are reset first so they are fixed before any key is built. num walks 1 to 9 across
     * the rows. With no shuffle the grid reads 1 2 3, 4 5 6, 7 8 9 over the inert key, 0 and
     * delete.
     */
    private View buildKeypad(Context context) {
        resetDigits();
        View keypadView = View.inflate(context, R.layout.keypadLayout, null);
        keypadView.findViewById(R.id.keypadContainer).setBackgroundColor(ThemeColorHelper.getColor(context, R.color.keypadBackground));
        keypadView.findViewById(R.id.keypadDivider).setBackgroundColor(ThemeColorHelper.getColor(context, R.color.keypadDivider));
        LinearLayout container = keypadView.findViewById(R.id.keypadContainer);
        int num = 1;
        for (int i = 0; i < 3; i++) {
            LinearLayout rowLayout = createRow(context);
            for (int j = 0; j < 3; j++) {
                rowLayout.addView(createDigitKey(context, String.valueOf(this.digits[num]), R.drawable.digitKeyBackground));
                // Vertical dividers sit only between keys, two per row.
                if (j < 2) {
                    rowLayout.addView(createDivider(context, 0));
                }
                num++;
            }
            container.addView(rowLayout);
            // A horizontal divider follows every grid row, including the one above the bottom row.
            container.addView(createDivider(context, 1));
        }
        container.addView(createBottomRow(context));
        return keypadView;
    }

    private void swapDigits(int i, int i2) {
        int temp = this.digits[i];
        this.digits[i] = this.digits[i2];
        this.digits[i2] = temp;
    }

    /**
     * Type 0 gives a 1-pixel-wide full-height line and type 1 a full-width 1-pixel-high line; any
     * other type keeps the default layout params.
     */
    private View createDivider(Context context, int type) {
        View divider = new View(context);
        LinearLayout.LayoutParams params = null;
        if (type == 0) {
            params = new LinearLayout.LayoutParams(1, -1);
        } else if (1 == type) {
            params = new LinearLayout.LayoutParams(-1, 1);
        }
        if (params != null) {
            divider.setLayoutParams(params);
        }
        divider.setBackgroundColor(ThemeColorHelper.getColor(context, R.color.keypadDivider));
        return divider;
    }

    private View createBottomRow(Context context) {
        LinearLayout row = createRow(context);
        // The left key is tagged "h" and not clickable, so only the middle digit and the "d"
        // delete key respond.
        row.addView(createKey(context, R.drawable.functionKeyBackground, -1, "h", false));
        row.addView(createDivider(context, 0));
        row.addView(createDigitKey(context, String.valueOf(this.digits[0]), R.drawable.digitKeyBackground));
        row.addView(createDivider(context, 0));
        row.addView(createKey(context, R.drawable.functionKeyBackground, R.drawable.deleteKeyIcon, "d", true));
        return row;
    }

    private LinearLayout createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Zero height with weight 1 lets rows share a vertical parent's height equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
        params.weight = 1.0f;
        row.setLayoutParams(params);
        return row;
    }

    private int getMaxLength() {
        return this.maxLength;
    }

    /**
     * i is the key background and i2 the icon drawn on an inner TextView, each skipped when not
     * positive. str becomes the tag that onKeyClicked dispatches on, and z decides whether taps
     * reach it.
     */
    private View createKey(Context context, int i, int i2, String str, boolean z) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.weight = 1.0f;
        params.width = 0;
        LinearLayout frameLayout = new LinearLayout(context);
        frameLayout.setGravity(Gravity.CENTER);
        if (i > 0) {
            frameLayout.setBackground(ThemeColorHelper.getDrawable(context, i));
        }
        frameLayout.setLayoutParams(params);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        if (i2 > 0) {
            textView.setBackground(ThemeColorHelper.getDrawable(context, i2));
        }
        textView.setLayoutParams(textParams);
        frameLayout.addView(textView);
        frameLayout.setTag(str);
        if (z) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShuffledKeypad.this.onKeyClicked(v);
                }
            });
        } else {
            frameLayout.setClickable(false);
        }
        return frameLayout;
    }

    private TextView createDigitKey(Context context, String str, int Res) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.weight = 1.0f;
        params.width = 0;
        TextView textView = new TextView(context);
        textView.setTextSize(25.0f);
        textView.setText(str);
        textView.setTextColor(ThemeColorHelper.getColor(context, R.color.keyText));
        textView.getPaint().setFakeBoldText(true);
        textView.setGravity(Gravity.CENTER);
        if (Res > 0) {
            textView.setBackground(ThemeColorHelper.getDrawable(context, Res));
        }
        textView.setLayoutParams(params);
        // Matching tag and text are what onKeyClicked checks before treating a view as a digit.
        textView.setTag(str);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShuffledKeypad.this.onKeyClicked(v);
            }
        });
        return textView;
    }

    /**
     * Starts from identity order every build, so shuffles never compound across builds.
     */
    private void resetDigits() {
        for (int i2 = 0; i2 < 10; i2++) {
            this.digits[i2] = i2;
        }
        if (this.shuffle) {
            shuffleDigits();
        }
    }

    private void onKeyClicked(View view) {
        // Tag "h" marks the inert key, "d" the delete key; digit keys are tagged with their own text.
        if (view != null && view.getTag() != null) {
            if (!view.getTag().equals("h")) {
                if (view.getTag().equals("d")) {
                    // Delete is still reported with -1 when the buffer was already empty.
                    if (this.entered.length() > 0) {
                        StringBuilder sb = this.entered;
                        sb.delete(sb.length() - 1, this.entered.length());
                    }
                    notifyListener(-1, "");
                    return;
                }
                // Digits beyond maxLength are dropped without any report.
                if (view.getTag().equals(((TextView) view).getText()) && this.entered.length() < getMaxLength()) {
                    this.entered.append(((TextView) view).getText());
                    notifyListener(1, ((TextView) view).getText());
                    // Reaching the limit sends 0 right after the last digit. Example: with five
                    // entered, tapping 7 sends (1, "7") and then (0, "").
                    if (this.entered.length() == getMaxLength()) {
                        notifyListener(0, "");
                    }
                }
            }
        }
    }

    private void notifyListener(int action, Object value) {
        if (this.listener != null) {
            this.listener.onKeyAction(action, value);
        }
    }

    /**
     * Stops taps from reaching a listener whose popup was discarded; the view still accepts taps
     * but reports nothing.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * A null context returns null without touching state. Otherwise each call replaces the
     * listener and starts an empty buffer before building the view.
     */
    public View createView(Context context, PwdInputListener pwdInputListener) {
        if (context == null) {
            return null;
        }
        this.listener = pwdInputListener;
        this.entered = new StringBuilder();
        return buildKeypad(context);
    }
}
