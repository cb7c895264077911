/*
 * Builds a payment dialog fragment whose rows, optional header and up to two buttons are created
 * in onCreateView from the config style provider, the string lists and the adapter. Each clickable
 * view carries an Integer tag: item rows their index from 0, positive -1, negative -2, close -3
 * and the extra header item -4. onClick passes that tag to clickListener as the index. Without a
 * config, the header is hidden, one row is added and the buttons get the fixed styles from
 * createStyle.
 */
package org.velreren.android.video.pay.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.util.TextColorUtils;
import org.velreren.basecore.utils.ViewInflater;

public class PayDialogFragment extends DialogFragment implements View.OnClickListener{
    private Context context;
    private DialogStyleProvider config;
    private ButtonClickListener clickListener;
    private ItemViewAdapter adapter;
    private RelativeLayout rootLayout;
    private List<String> itemTexts = new ArrayList<>();
    private List<String> buttonTexts = new ArrayList<>();
    private String extraText = "";


    private LinearLayout itemContainer;
    private LinearLayout customContainer;
    private LinearLayout buttonContainer;


    private TextView positiveButton;
    private TextView negativeButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is set here and read by createStyle for colors, so styles can only be made after
        // the fragment is attached.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_dialog_fragment, container, false);
        // The title feature is requested on the dialog before its content is shown, and the
        // transparent window background leaves only the inflated layout visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // With setCancelable(false), back presses and outside touches do not dismiss the dialog.
        setCancelable(false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        itemContainer = (LinearLayout) view.findViewById(R.id.item_container);
        customContainer = (LinearLayout) view.findViewById(R.id.custom_container);
        buttonContainer = (LinearLayout) view.findViewById(R.id.button_container);

        positiveButton = (TextView) buttonContainer.findViewById(R.id.confirm_button);
   		negativeButton = (TextView) buttonContainer.findViewById(R.id.cancel_button);

        // With a config, config.getItemCount() rows are added, each styled by
        // config.getTextViewStyle(i).
        if (config != null) {
            bindHeader();
            for (int i = 0; i < config.getItemCount(); i++) {
                addItem(i);
            }

            bindButtons();
        } else {
            rootLayout.setVisibility(View.GONE);
            addItem(0);
            applyStyle(positiveButton, createStyle(-1));
            applyStyle(negativeButton, createStyle(-2));
        }
        // Adapter views are added after the rows, into the separate custom container.
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addCustomView(i);
            }
        }

        positiveButton.setTag(-1);
        positiveButton.setOnClickListener(this);
        negativeButton.setTag(-2);
        negativeButton.setOnClickListener(this);
    }

    private void bindHeader() {
        if (config == null || rootLayout == null) return;
        TextView extraItem = (TextView) rootLayout.findViewById(R.id.extra_item);
        ImageView closeButton = (ImageView) rootLayout.findViewById(R.id.close_button);
        View dividing = rootLayout.findViewById(R.id.header_divider);

        // The header is hidden as a whole when neither the close button nor the extra item is
        // enabled; otherwise each is shown or hidden on its own.
        if (!config.isShowClose() && !config.isShowExtraItem()) {
            rootLayout.setVisibility(View.GONE);
        } else {
            if (config.isShowClose()) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setTag(-3);
                closeButton.setOnClickListener(this);
            } else {
                closeButton.setVisibility(View.GONE);
            }

            if (config.isShowExtraItem()) {
                extraItem.setVisibility(View.VISIBLE);
                dividing.setVisibility(View.VISIBLE);
                // The extra item takes both its style and its text handling from index -4, the
                // same value as its tag.
                applyStyle(extraItem, config.getTextViewStyle(-4));
                setItemText(extraItem, extraText, -4);
                extraItem.setTag(-4);
                extraItem.setOnClickListener(this);
            } else {
                extraItem.setVisibility(View.GONE);
                dividing.setVisibility(View.GONE);
            }
        }
    }

    private void bindButtons() {
        if (config == null || buttonContainer == null) return;

        // With one button, only the positive one is shown, with its text from buttonTexts[0]. With
        // zero, both are hidden. Any other count shows both, but their texts are set only when
        // buttonTexts holds at least two entries.
        if (config.getButtonCount() == 1) {
            positiveButton.setVisibility(View.VISIBLE);
           applyStyle(positiveButton, config.getTextViewStyle(-1));
            if (buttonTexts.size() > 0) {
                setItemText(positiveButton, buttonTexts.get(0), -1);
                positiveButton.setText(buttonTexts.get(0));
            }
            negativeButton.setVisibility(View.GONE);
        } else if (config.getButtonCount() == 0) {
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            applyStyle(positiveButton, config.getTextViewStyle(-1));
            applyStyle(negativeButton, config.getTextViewStyle(-2));
            if (buttonTexts.size() > 1) {
                setItemText(positiveButton, buttonTexts.get(0), -1);
                setItemText(negativeButton, buttonTexts.get(1), -2);
            }
            
        }
	}

    /**
     * Fixed fallback styles in dp: -1 and -2 are 45 high with width 0 and their own colors, -4 is
     * 40 high, and any other index, such as the row index 0, is 85 high.
     */
    public TextViewStyle createStyle(int index) {
        TextViewStyle ts = new TextViewStyle(context);
        if (index == -1) {
            ts.width = 0;
            ts.height = 45;
            ts.backgroundColor = context.getResources().getColor(R.color.primary_color);
            ts.textColor = context.getResources().getColor(R.color.positive_text_color);
            ts.textSize = 18;
        } else if(index == -2){
            ts.width = 0;
            ts.height = 45;
            ts.backgroundColor = context.getResources().getColor(R.color.negative_background_color);
            ts.textColor = context.getResources().getColor(R.color.primary_color);
            ts.textSize = 18;
        } else if(index == -4){
            ts.height = 40;
            ts.textSize = 18;
        }
        else {
            ts.height = 85;
        }
        return ts;
    }

    private void addCustomView(int index) {
        if (adapter.getView(index) != null) {
            customContainer.addView(adapter.getView(index));
        }
    }

    private void addItem(int i) {
        TextView item = new TextView(getContext());
        if (config != null) {
            applyStyle(item, config.getTextViewStyle(i));
        } else {
            applyStyle(item, createStyle(i));
        }
        // A row with no matching string gets no text but is still added and clickable.
        if (itemTexts.size() > i) {
            setItemText(item, itemTexts.get(i), i);
        }
        item.setTag(i);
        item.setOnClickListener(this);
        itemContainer.addView(item);
    }

    private void setItemText(TextView item, String text, int index) {
        if (TextUtils.isEmpty(text) || item == null) return;
        // A style whose highlightColor is not -1 renders the text through
        // TextColorUtils.getColoredText; otherwise the plain text is set.
        if (config != null && config.getTextViewStyle(index) != null) {
            if (config.getTextViewStyle(index).highlightColor != -1) {
                item.setText(TextColorUtils.getColoredText(text, config.getTextViewStyle(index).highlightColor));
            } else {
                item.setText(text);
            }
        } else {
            item.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof Integer)) return;
        int index = (Integer) v.getTag();
        if (clickListener != null) {
            clickListener.onButtonClick(this, v, index);
        }
    }

    /**
     * Converts width and height from dp to px in place, so the passed style object is changed and
     * applying it again would convert the already converted values. -1 and -2 are kept, and other
     * negative values become 0.
     */
    private void applyStyle(TextView view, TextViewStyle style) {
        // -1 and -2 are layout constants and are not converted
        if (style.width != -1 && style.width != -2) {
            style.width = ViewInflater.dip2px(
                    style.width > 0 ? style.width : 0.0F);
        }
        if (style.height != -1 && style.height != -2) {
            style.height = ViewInflater.dip2px(
                    style.height > 0 ? style.height : 0.0F);
        }
        // When either size is 0 after conversion, no layout params are set and the view keeps the
        // ones it already had.
        if ((style.width == 0) || (style.height == 0))
        {

        }else{
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    style.width, style.height);
            view.setLayoutParams(params);
        }
        
        // A backgroundColor of -1 leaves the background unchanged, so opaque white, which is also
        // -1 as an ARGB int, cannot be set this way.
        if (style.backgroundColor != -1) {
            view.setBackgroundColor(style.backgroundColor);
        }
        if (style.highlightColor != -1) {
        }
        // Text color, size, gravity and padding are always applied, and the padding is converted
        // from dp.
        view.setTextColor(style.textColor);
        view.setTextSize((float) style.textSize);
        view.setGravity(style.gravity);
        view.setPadding(ViewInflater.dip2px(style.paddingLeft),
                ViewInflater.dip2px(style.paddingTop), ViewInflater.dip2px(style.paddingRight), ViewInflater.dip2px(style.paddingBottom));
    }
}
