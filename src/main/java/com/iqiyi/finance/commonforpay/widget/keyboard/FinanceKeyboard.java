/*
 * Builds a numeric keypad in code: three rows of digit keys, then a bottom row with a blank key,
 * the zero slot and a delete key, separated by one-pixel dividers. The constructor fills the
 * digits array before building the layout, because every key label is read from that array. Digit
 * clicks are reported to a KeyboardListener as action 0 with the digit, and delete clicks as
 * action 1 with null. A stack of pressed labels is pushed and popped in step with these events.
 */
package com.iqiyi.finance.commonforpay.widget.keyboard;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import payres.PayLayoutIds;
import paykeyboard.KeyboardListener;

public class FinanceKeyboard extends RelativeLayout {

    /**
     * Tagged "d"; the only container built clickable, and clicking it sends the delete action.
     */
    public View deleteKey;
    /**
     * Bottom-left placeholder tagged "h", with no icon and clicks turned off.
     */
    public View emptyKey;

    /**
     * Collects every digit key as it is created, ten in all, in layout order from the top row to
     * the bottom zero slot.
     */
    public List<TextView> digitViews = new ArrayList<>();
    public List<View> dividers = new ArrayList<>();

    private KeyboardListener listener;
    /**
     * Maps key slots to labels: index 1 to 9 fill the three top rows left to right and index 0
     * fills the bottom middle slot.
     */
    private final int[] digits = new int[10];
    private boolean shuffle = false;
    private final Random random = new Random();

    /**
     * Holds one label per digit press not yet undone; deletes pop it when non-empty, so it never
     * holds more entries than net presses.
     */
    private Stack<CharSequence> inputHistory = new Stack<>();


    public FinanceKeyboard(Context context) {
        this(context, null);
    }

    public FinanceKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinanceKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, PayLayoutIds.financeKeyboard, this);
        initDigits();
        buildLayout(context);
    }

    private void shuffleDigits() {
        // Fisher–Yates from the end: position i swaps with a random index in 0..i, so every
        // ordering of the ten digits is equally likely.
        for (int i = 9; i >= 0; i--) {
            swapDigits(random.nextInt(i + 1), i);
        }
    }

    private void swapDigits(int first, int second) {
        int tmp = digits[first];
        digits[first] = digits[second];
        digits[second] = tmp;
    }

    private View createDivider(Context context, int orientation) {
        View view = new View(context);
        LinearLayout.LayoutParams params = null;
        // LinearLayout.HORIZONTAL is 0, so row dividers are 1 px wide and full height; VERTICAL
        // dividers are full width and 1 px tall.
        if (orientation == 0) {
            params = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
        } else if (LinearLayout.VERTICAL == orientation) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        }
        // Any other orientation leaves the view with default layout params.
        if (params != null) {
            view.setLayoutParams(params);
        }
        view.setBackgroundColor(context.getResources().getColor(R.color.keyboardDivider));
        dividers.add(view);
        return view;
    }

    private View createBottomRow(Context context) {
        ViewGroup row = createRow(context);
        // Passing -1 as the label background skips it, because only positive resource ids are
        // applied.
        emptyKey = createKeyContainer(context, R.drawable.keyBackground, -1, "h", false);
        row.addView(emptyKey);
        row.addView(createDivider(context, LinearLayout.HORIZONTAL));

        // The zero slot reads digits[0], which is 0 unless the digits were shuffled.
        TextView digitZero = createDigitView(context, String.valueOf(digits[0]), R.drawable.digitKeyBackground);
        row.addView(digitZero);
        row.addView(createDivider(context, LinearLayout.HORIZONTAL));

        deleteKey = createKeyContainer(context, R.drawable.keyBackground, R.drawable.deleteKeyIcon, "d", true);
        row.addView(deleteKey);
        return row;
    }

    private LinearLayout createRow(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Height 0 with weight 1 lets the four rows share the keyboard height equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        layout.setLayoutParams(params);
        return layout;
    }

    private View createKeyContainer(Context context, int containerBg, int textBg, String tag, boolean clickable) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1.0F;
        // Zero width with weight 1 gives every key an equal share of the row width.
        params.width = 0;

        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        if (containerBg > 0) {
            container.setBackgroundResource(containerBg);
        }
        container.setLayoutParams(params);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        if (textBg > 0) {
            label.setBackgroundResource(textBg);
        }
        label.setLayoutParams(textParams);
        container.addView(label);
        container.setTag(tag);

        if (clickable) {
            container.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // Pops only when something was pushed, so repeated deletes on an empty history
                    // don't throw EmptyStackException.
                    if (!inputHistory.empty()) {
                        inputHistory.pop();
                    }
                    if (listener != null) {
                        // The delete event is still sent when the history is empty, leaving the
                        // receiver to decide what deleting means then.
                        listener.onKeyboardInput(1, null);
                    }
                }
            });
        } else {
            container.setClickable(false);
        }
        return container;
    }

    private TextView createDigitView(Context context, String digit, int digitBg) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.width = 0;

        TextView textView = new TextView(context);
        textView.setTextSize(25.0F);
        // 动态生成键盘数字
        textView.setText(digit);
        textView.setTextColor(Color.BLACK);
        textView.getPaint().setFakeBoldText(true);
        textView.setGravity(Gravity.CENTER);
        if (digitBg > 0) {
            textView.setBackgroundResource(digitBg);
        }
        textView.setLayoutParams(params);
        textView.setTag(digit);
        textView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Reads the view's current text rather than the digit passed in, so a changed
                // label is what gets pushed and reported.
                TextView text = (TextView) view;
                CharSequence value = text.getText();
                inputHistory.push(value);

                if (listener != null) {
                    listener.onKeyboardInput(0, text.getText().toString());
                }
            }
        });
        digitViews.add(textView);
        return textView;
    }

    private void buildLayout(Context context) {
        LinearLayout layout = findViewById(R.id.keyboardRows);

        // Walks digits from index 1, so the rows show digits[1..3], [4..6] and [7..9], which are
        // 1-2-3, 4-5-6, 7-8-9 without shuffling.
        int digit = 1;
        for (int i = 0; i < 3; i++) {
            ViewGroup row = createRow(context);
            for (int j = 0; j < 3; j++) {
                TextView digitView = createDigitView(context, String.valueOf(digits[digit++]), R.drawable.digitKeyBackground);
                row.addView(digitView);
                // Dividers go only between keys: two per row, none after the last key.
                if (j < 2) {
                    View divider = createDivider(context, LinearLayout.HORIZONTAL);
                    row.addView(divider);
                }
            }
            layout.addView(row);
            // Each digit row, including the third, is followed by a full-width line, which also
            // separates the third row from the bottom row.
            View verticalDivider = createDivider(context, LinearLayout.VERTICAL);
            layout.addView(verticalDivider);
        }

        layout.addView(createBottomRow(context));
    }

    private void initDigits() {
        for (int i = 0; i < 10; i++) {
            digits[i] = i;
        }
        // When shuffle is set, the layout built afterwards shows a random digit order.
        if (shuffle) {
            shuffleDigits();
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
