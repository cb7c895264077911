/*
 * Builds a dialog body whose layout depends on which parts it has been given. Callers supply
 * title, content, colours and buttons through setters, which store values in fields; setTitle and
 * setContent also mark positions in a four-character layoutCode. build switches on that code,
 * inflates the matching layout into this RelativeLayout, fills the title, content, image tag and
 * buttons from the stored fields, and returns this. Setters must therefore run before build,
 * because build reads the fields only once.
 */
package com.velreren.financesdk.forpay.base.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.finance.imageloader.ImageLoader;

import forpay.ui.CommonUtils;

import com.velreren.video.child.R;

/**
 * 类描述：自定义弹窗组件
 */
public class CustomDialogView extends RelativeLayout {
    /**
     * Four-character code that build matches against its cases; setTitle writes position 2 and
     * setContent writes position 3, with "1" for present and "0" for empty. The default "0000"
     * matches no case, so build with nothing set inflates no layout.
     */
    private String layoutCode = "0000";
    private String positiveText;
    private String negativeText;
    /**
     * 1 hides the negative button and its divider, and 2 shows them; configure switches this to 2.
     */
    private int buttonMode = 1;
    private String title;
    private int primaryTextColor;
    private OnClickListener positiveListener;
    private String content;
    private SpannableString richContent;
    private int secondaryTextColor;
    private OnClickListener negativeListener;
    private String imageUrl;
    private View bodyView;
    /**
     * Applied to the content TextView in every layout that has one; it defaults to centred text.
     */
    private int contentGravity = Gravity.CENTER;

    public CustomDialogView(Context context) {
        // Only this constructor centres the children; the XML constructors keep whatever gravity
        // the attributes give.
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CustomDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps full-width characters to their ASCII forms. The text must be non-null, since
     * toCharArray is called on it directly.
     */
    private static String toHalfWidth(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // 12288 is the ideographic space U+3000 and becomes an ordinary space, 32.
            if (chars[i] == 12288)                          //全角空格
            {
                chars[i] = 32;
            } else if (chars[i] > 65280 && chars[i] < 65375)    //其他全角字符
            {
                // The range 65281 to 65374 covers the full-width forms of ASCII 33 to 126, so
                // subtracting 65248 maps, for example, full-width 'Ａ' (65313) to 'A' (65).
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    private int getButtonMode() {
        return buttonMode;
    }

    private String getPositiveText() {
        return positiveText;
    }

    private String getNegativeText() {
        return negativeText;
    }

    private void bindButtons(TextView buttonYes, TextView buttonNo, View space) {
        //设置确定按钮
        buttonYes.setTextColor(getPrimaryTextColor());
        // The positive button is always filled in, whatever the mode.
        buttonYes.setText(getPositiveText());
        buttonYes.setOnClickListener(positiveListener);
        //设置取消按钮
        if (getButtonMode() == 1) {
            // Mode 1, the default, leaves only the positive button visible.
            buttonNo.setVisibility(GONE);
            space.setVisibility(GONE);
        } else if (getButtonMode() == 2) {
            // Mode 2 is set by configure. Any other mode leaves the negative button and divider as
            // the layout inflated them.
            buttonNo.setTextColor(getSecondaryTextColor());
            buttonNo.setText(getNegativeText());
            buttonNo.setOnClickListener(negativeListener);
            buttonNo.setVisibility(VISIBLE);
            space.setVisibility(VISIBLE);
        }
    }

    private void setStateChar(int index, String state) {
        if (index < 0 || index > layoutCode.length() && CommonUtils.isEmptyString(state)) {
            return;
        }

        // Replaces exactly one character. For example, "0000" with index 2 and state "1" gives
        // "0010".
        StringBuffer stringBuffer = new StringBuffer(layoutCode);
        stringBuffer.replace(index, index + 1, state);
        layoutCode = stringBuffer.toString();
    }

    private void setButtonMode(int iMode) {
        buttonMode = iMode;
    }

    private void setPositiveText(String text) {
        positiveText = text;
    }

    private void setNegativeText(String text) {
        negativeText = text;
    }

    public CustomDialogView build() {
        switch (layoutCode) {
            case "0110":
                //pic title
                View view = View.inflate(getContext(), R.layout.imageTitleDialog, this);
                // View.inflate with this as root attaches the layout to this view and returns this
                // view, so the lookups below search this view's children.
                bodyView = view.findViewById(R.id.dialogBody);
                ImageView imageContent = (ImageView) view.findViewById(R.id.dialogImage);
                TextView textTitle = (TextView) view.findViewById(R.id.dialogTitle);
                TextView buttonPositive = (TextView) view.findViewById(R.id.positiveButton);
                View space = view.findViewById(R.id.buttonDivider);
                TextView buttonNegative = (TextView) view.findViewById(R.id.negativeButton);
                // The image URL is stored as the view's tag before ImageLoader.reset is called on
                // that view.
                imageContent.setTag(getImageUrl());
                ImageLoader.reset(imageContent);
                // The title passes through toHalfWidth, so this layout needs a non-null title.
                textTitle.setText(CustomDialogView.toHalfWidth(getTitle()));
                bindButtons(buttonPositive, buttonNegative, space);
                break;

            case "0001":
                //content
                View view2 = View.inflate(getContext(), R.layout.contentDialog, this);
                bodyView = view2.findViewById(R.id.dialogBody);
                TextView textContent3 = (TextView) view2.findViewById(R.id.dialogContent);
                TextView buttonPositive3 = (TextView) view2.findViewById(R.id.positiveButton);
                View space3 = view2.findViewById(R.id.buttonDivider);
                TextView buttonNegative3 = (TextView) view2.findViewById(R.id.negativeButton);
                //可同时存在
                if (!TextUtils.isEmpty(getContent())) {
                    // Plain content is half-width converted. Rich content below is not converted.
                    textContent3.setText(CustomDialogView.toHalfWidth(getContent()));
                }
                // When both kinds are present, rich content wins because it is set second.
                // LinkMovementMethod lets clickable spans in it respond to taps.
                if (!TextUtils.isEmpty(getRichContent())) {
                    textContent3.setText(getRichContent());
                    textContent3.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Gravity is applied even when neither kind of content was set.
                textContent3.setGravity(getContentGravity());
                // Wires the buttons only after the layout exists, because bindButtons needs the
                // inflated views.
                bindButtons(buttonPositive3, buttonNegative3, space3);
                break;

            case "0011":
                //title + content
                View view3 = View.inflate(getContext(), R.layout.titleContentDialog, this);
                bodyView = view3.findViewById(R.id.dialogBody);
                TextView textTitle4 = (TextView) view3.findViewById(R.id.dialogTitle);
                TextView textContent4 = (TextView) view3.findViewById(R.id.dialogContent);
                TextView buttonPositive4 = (TextView) view3.findViewById(R.id.positiveButton);
                View space4 = view3.findViewById(R.id.buttonDivider);
                TextView buttonNegative4 = (TextView) view3.findViewById(R.id.negativeButton);
                textTitle4.setText(CustomDialogView.toHalfWidth(getTitle()));
                //可同时存在
                if (!TextUtils.isEmpty(getContent())) {
                    textContent4.setText(CustomDialogView.toHalfWidth(getContent()));
                }
                if (!TextUtils.isEmpty(getRichContent())) {
                    textContent4.setText(getRichContent());
                    textContent4.setMovementMethod(LinkMovementMethod.getInstance());
                }
                textContent4.setGravity(getContentGravity());
                bindButtons(buttonPositive4, buttonNegative4, space4);
                break;

            case "0111":
                //pic title + content
                View view5 = View.inflate(getContext(), R.layout.imageTitleContentDialog, this);
                bodyView = view5.findViewById(R.id.dialogBody);
                ImageView imageContent5 = (ImageView) view5.findViewById(R.id.dialogImage);
                TextView textTitle5 = (TextView) view5.findViewById(R.id.dialogTitle);
                TextView textContent5 = (TextView) view5.findViewById(R.id.dialogContent);
                TextView buttonPositive5 = (TextView) view5.findViewById(R.id.positiveButton);
                View space5 = view5.findViewById(R.id.buttonDivider);
                TextView buttonNegative5 = (TextView) view5.findViewById(R.id.negativeButton);
                imageContent5.setTag(getImageUrl());
                ImageLoader.reset(imageContent5);
                textTitle5.setText(CustomDialogView.toHalfWidth(getTitle()));
                //可同时存在
                if (!TextUtils.isEmpty(getContent())) {
                    textContent5.setText(CustomDialogView.toHalfWidth(getContent()));
                }
                if (!TextUtils.isEmpty(getRichContent())) {
                    textContent5.setText(getRichContent());
                    textContent5.setMovementMethod(LinkMovementMethod.getInstance());
                }
                textContent5.setGravity(getContentGravity());
                bindButtons(buttonPositive5, buttonNegative5, space5);
                break;
            // Fills the same parts as "0111" but inflates a different layout.
            case "1111":
                //pic title + content
                View view6 = View.inflate(getContext(), R.layout.fullDialog, this);
                bodyView = view6.findViewById(R.id.dialogBody);
                ImageView imageContent6 = (ImageView) view6.findViewById(R.id.dialogImage);
                TextView textTitle6 = (TextView) view6.findViewById(R.id.dialogTitle);
                TextView textContent6 = (TextView) view6.findViewById(R.id.dialogContent);
                TextView buttonPositive6 = (TextView) view6.findViewById(R.id.positiveButton);
                View space6 = view6.findViewById(R.id.buttonDivider);
                TextView buttonNegative6 = (TextView) view6.findViewById(R.id.negativeButton);
                imageContent6.setTag(getImageUrl());
                ImageLoader.reset(imageContent6);
                textTitle6.setText(CustomDialogView.toHalfWidth(getTitle()));
                //可同时存在
                if (!TextUtils.isEmpty(getContent())) {
                    textContent6.setText(CustomDialogView.toHalfWidth(getContent()));
                }
                if (!TextUtils.isEmpty(getRichContent())) {
                    textContent6.setText(getRichContent());
                    textContent6.setMovementMethod(LinkMovementMethod.getInstance());
                }
                textContent6.setGravity(getContentGravity());
                bindButtons(buttonPositive6, buttonNegative6, space6);
                break;
        }

        return this;
    }

    public int getContentGravity() {
        return contentGravity;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public SpannableString getRichContent() {
        return richContent;
    }

    public String getTitle() {
        return title;
    }


    public CustomDialogView setContent(String text) {
        // An empty text writes "0", which moves build to a layout without content. With a
        // non-empty title as well, the code becomes "0011", the title-and-content layout.
        setStateChar(3, CommonUtils.isEmptyString(text) ? "0" : "1");
        content = text;
        return this;
    }


    public void setPrimaryTextColor(int primaryColor) {
        primaryTextColor = primaryColor;
    }


    public CustomDialogView setPositiveListener(OnClickListener listener) {
        // Stored only; it is attached to the button when build calls bindButtons.
        positiveListener = listener;
        return this;
    }

    public void setSecondaryTextColor(int secondaryColor) {
        secondaryTextColor = secondaryColor;
    }

    public CustomDialogView setNegativeListener(OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public CustomDialogView setTitle(String text) {
        // A non-empty title writes "1" at position 2. For example, "0001" becomes "0011".
        setStateChar(2, CommonUtils.isEmptyString(text) ? "0" : "1");
        title = text;
        return this;
    }

    /**
     * @param positiveText               确定按钮
     * @param negativeText               取消按钮
     * @param primaryTextColor           确定按钮颜色
     * @param secondaryTextColor         取消按钮颜色
     * @param onClickListenerYes         确定监听
     * @param onClickListenerNo          取消监听
     * @return {@link CustomDialogView}
     */
    public CustomDialogView configure(String positiveText, String negativeText, int primaryTextColor, int secondaryTextColor, OnClickListener onClickListenerYes, OnClickListener onClickListenerNo) {
        // Sets both buttons' texts, colours and listeners in one call.
        this.setPositiveText(positiveText);
        this.setNegativeText(negativeText);
        this.setPrimaryTextColor(primaryTextColor);
        this.setSecondaryTextColor(secondaryTextColor);
        this.setPositiveListener(onClickListenerYes);
        this.setNegativeListener(onClickListenerNo);
        // Forces two-button mode so bindButtons shows the negative button.
        this.setButtonMode(2);
        return this;
    }
}
