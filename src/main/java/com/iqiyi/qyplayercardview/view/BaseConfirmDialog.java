/*
 * Builds a confirm dialog from the fragment arguments: an optional message on top, a 2px divider,
 * then a row of equal-width buttons, one per entry in the "arrays" argument. When the "specify"
 * flag is off, fixed sizes, centering and a gray colour are used. When it is on, the "colors",
 * "gravities" and "textSizes" arrays style each view by position: index 0 for the message and
 * index j+1 for button j. Each button passes its index to a ButtonClickListener, and
 * cancelCallback is told when the dialog is dismissed.
 */
package com.iqiyi.qyplayercardview.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.qyplayercardview.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class BaseConfirmDialog extends BaseDialog {
    /**
     * These three are colour resource ids, not colour values, so they must go through getColor, as
     * colorGray does below. The "colors" argument, by contrast, is applied directly with
     * setTextColor and so must hold resolved colour values.
     */
    public static final int colorGreen = R.color.player_pp_paopao_green;
    public static final int colorPinkRed = R.color.player_pp_pink_red;
    public static final int colorGray = R.color.player_pp_text_message_gray;

    /**
     * Called from onDismiss. It may stay null, in which case dismissal only runs the base
     * handling.
     */
    DismissListener cancelCallback;
    /**
     * Set in buildLayout from a 10dp dimension. createMessageView and createButton read it, so
     * they only get the right spacing after that assignment.
     */
    private int padding;

    @Override
    protected View createContentView(String title, List<NameValuePair> paramsList) {
        // The title argument becomes the message text. Button labels and colours come from the
        // fragment arguments, not from the items list.
        return buildLayout(title, getArrays(), getColors());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after super.onDismiss, so the fragment's own dismissal has already been processed
        // when the callback fires.
        if (cancelCallback != null) cancelCallback.onDismiss();
    }

//    dialog layout starts here

    private View buildLayout(String message,
                          String[] arrays,
                          int i[]) {

        // This must come first, because the message and button builders multiply this value (20px
        // sides for the message, for example, if the dimension resolves to 10px).
        padding = (int) getActivity().getResources().getDimension(R.dimen.player_pp_dimen_dp_10);

        LinearLayout dialoglayout = new LinearLayout(getActivity());
        dialoglayout.setOrientation(LinearLayout.VERTICAL);
        // An empty or null message adds no message view at all.
        if (!TextUtils.isEmpty(message))
        {
            TextView messagebox = createMessageView(message);
            // In specified mode, the message takes slot 0 of the colour, gravity and text-size
            // arrays, so each array needs one entry more than there are buttons.
            if (isSpecified()) {
                messagebox.setTextColor(i[0]);
                messagebox.setGravity(getGravities()[0]);
                messagebox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,getTextSizes()[0]);
            }
            dialoglayout.addView(messagebox);
        }

        View line = createDivider();
        dialoglayout.addView(line);
        // The divider is always added. Without a message it stays INVISIBLE rather than GONE, so
        // it still takes its 2px of height.
        line.setVisibility(TextUtils.isEmpty(message) ? View.INVISIBLE : View.VISIBLE);

        LinearLayout buttons = buildButtons(arrays, i);
        dialoglayout.addView(buttons);

        return dialoglayout;
    }


    /**
     * Button labels. buildButtons reads their length, so the "arrays" argument must be present.
     */
    private String[] getArrays() {
        return getArguments().getStringArray("arrays");
    }

    /**
     * Read for the message (index 0) and again per button (index j+1). It is only used when
     * isSpecified is true.
     */
    private int[] getColors() {
        return getArguments().getIntArray("colors");
    }



    /**
     * The n labels each get weight 1/n against a weight sum of 1. With three labels, each button
     * takes about 0.333 of the row.
     */
    private LinearLayout buildButtons(String[] labels, final int[] i) {
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setPadding(0, 0, 0, 0);
        buttons.setWeightSum(1);
        for (int n = 0; n < labels.length; n++) {
            // Passing the index and the count lets createButton choose corner backgrounds and
            // margins by position.
            TextView btn = createButton(n, labels[n], 1.0f / labels.length, labels.length);
            if (!isSpecified()) {

            } else {
            }
            buttons.addView(btn);
        }
        return buttons;
    }


    /**
     * Default message style: 17dip centered gray text with a top-rounded background. buildLayout
     * overrides the colour, gravity and size in specified mode.
     */
    private TextView createMessageView(String message) {
        TextView messagebox = new TextView(getActivity());
        messagebox.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        messagebox.setTextColor(getActivity().getResources().getColor(colorGray));
        messagebox.setGravity(Gravity.CENTER);
        messagebox.setText(message);
        messagebox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
        messagebox.setBackgroundResource(R.drawable.player_pp_text_bg_top_round_corner);
        messagebox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return messagebox;
    }

    private View createDivider() {
        View line = new View(getActivity());
        line.setBackgroundColor(getResources().getColor(R.color.ads_transparent_full));
        // The height is 2 raw pixels, not dp, and the fully transparent colour leaves only the gap
        // visible.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        return line;
    }

    @Override
    public Dialog createDialog() {
        // Replaces BaseDialog's PPDialog style with the PPEntranceTipDialog style.
        return new Dialog(getActivity(), R.style.PPEntranceTipDialog);
    }


    /**
     * Styles button j of count. Two buttons in specified mode need three-entry colour, gravity and
     * size arrays, because slot 0 belongs to the message.
     */
    private TextView createButton(int j, String string, float weight, int count) {
        TextView button = new TextView(getActivity());
        button.setPadding(padding * 2, padding, padding * 2, padding);
        if (!isSpecified()) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            button.setTextColor(getActivity().getResources().getColor(colorGray));
            button.setGravity(Gravity.CENTER);
        } else {
            // getColors() is read again here rather than using the array buildButtons received;
            // both come from the same argument.
            button.setTextColor(getColors()[j + 1]);
            button.setGravity(getGravities()[j + 1]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,getTextSizes()[j + 1]);
        }

        button.setClickable(true);

        // A lone button rounds both bottom corners, the first of several rounds bottom-left and
        // the last rounds bottom-right. Middle buttons get no background from this code.
        if (count == 1) {
            button.setBackgroundResource(R.drawable.player_pp_selector_white_button_bottom_round_corner);
        } else if (j == 0) {
            button.setBackgroundResource(R.drawable.player_pp_selector_white_button_bottom_left_round_corner);
        } else if (j == count - 1) {
            button.setBackgroundResource(R.drawable.player_pp_selector_white_button_bottom_right_round_corner);
        }

        button.setText(string);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = weight;
        // Every button except the last gets a 2px right margin, which separates neighbours. A
        // single button gets none.
        if (count > 1 && j != count - 1)
            params.setMargins(0, 0, 2, 0);
        else
            params.setMargins(0, 0, 0, 0);
        button.setLayoutParams(params);
        // The listener receives the position j, so click handling identifies buttons by their
        // index in the labels array.
        button.setOnClickListener(new ButtonClickListener(this,j));
        return button;
    }



}
