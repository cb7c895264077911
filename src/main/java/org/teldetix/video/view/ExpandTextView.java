/*
 * Cuts text down to a line limit, ends it with "..." and a clickable more link, and can show the
 * full text with a collapse link. Line counts come from a StaticLayout built with the view's
 * paint, at the view's width minus its horizontal padding. setExpandableText saves the full string
 * in fullText. setCollapsibleText then displays that saved string, so setExpandableText has to be
 * called first.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import org.teldetix.video.PlayerResources;

public class ExpandTextView extends FontTextView {

    String fullText;

    /**
     * When positive, this width is used for measuring instead of getWidth(); at 0 the view's
     * current width is used.
     */
    private int layoutWidth = 0;

    private boolean maxLinesSet;

    /**
     * Field initializers run after the superclass constructor, and maxLinesSet has no initializer.
     * So if that constructor already called setMaxLines, the value it stored is kept; otherwise
     * the limit starts at 2. A value of -1 turns truncation off.
     */
    int maxLines = maxLinesSet ? this.maxLines : 2;

    private SpannableString moreSpan = null;
    private SpannableString collapseSpan = null;
    private String moreText = "  查看更多>";
    private String collapseText = "  <收起";

    public ExpandTextView(Context context) {
        super(context);
        initMoreSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMoreSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMoreSpan();
    }

    @Override
    public void setMaxLines(int maxlines) {
        maxLines = maxlines;
        maxLinesSet = true;
        super.setMaxLines(maxlines);
    }

    private void initMoreSpan() {
        moreSpan = new SpannableString(moreText);
        ButtonSpan clickSpan = new ButtonSpan(getContext(), new MoreClickAction(this),
                PlayerResources.expandLinkColor);
        moreSpan.setSpan(clickSpan, 0, moreText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initCollapseSpan() {
        collapseSpan = new SpannableString(collapseText);
        ButtonSpan clickSpan = new ButtonSpan(getContext(), new CollapseClickAction(this),
                PlayerResources.expandLinkColor);
        collapseSpan.setSpan(clickSpan, 0, collapseText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    public void setExpandableText(CharSequence text_) {
        if (moreSpan == null) {
            initMoreSpan();
        }

        fullText = text_.toString();
        String text = new StringBuilder(fullText).toString();

        boolean needMoreSpan = false;
        int lineEndIndex;
        if (maxLines != -1) {
            // Measured at the view's width, so until it is laid out every line wraps almost per
            // character.
            Layout layout = buildLayout(text);
            if (layout.getLineCount() > maxLines) {
                // Offset just past the last allowed line. For example, with maxLines 2 and a
                // five-line layout, getLineEnd(1) is where the third line starts.
                lineEndIndex = layout.getLineEnd(maxLines - 1);
                text = fullText.substring(0, lineEndIndex).trim();
                // Drop one character at a time until the text plus "..." and the more-link fits
                while (buildLayout(text + "..." + moreSpan).getLineCount() > maxLines) {
                    int index = text.length() - 1;
                    // If even an empty string does not fit, the loop ends here instead of taking a
                    // substring at -1.
                    if (index == -1) {
                        break;
                    }
                    text = text.substring(0, index);
                }
                needMoreSpan = true;
                text += "...";
            }
        }

        setText(text);
        if (needMoreSpan) {
            append(moreSpan);
            // Without a link movement method, the span inside the text would not receive taps.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setCollapsibleText(String needCollapsibleText) {
        if (collapseSpan == null) {
            initCollapseSpan();
        }
        // Measures the argument with and without the collapse label. If the label adds a line, a
        // newline goes before it so the link starts a line of its own. Only fullText is shown; the
        // argument is just measured.
        Layout layout = buildLayout(needCollapsibleText);
        String collapseTextString = needCollapsibleText + collapseText;
        Layout collapseLayout = buildLayout(collapseTextString);
        int needCollapsibleTextLine = layout.getLineCount();
        int collapseTextStringLine = collapseLayout.getLineCount();
        if (collapseTextStringLine > needCollapsibleTextLine) {
            setText(fullText + "\n");
        } else {
            setText(fullText);
        }
        append(collapseSpan);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private Layout buildLayout(String text) {
        // Width is clamped at 0 so wide padding cannot give StaticLayout a negative width; for
        // example, 300 px with 20 px padding on each side gives 260.
        int width = Math.max(0, (layoutWidth > 0 ? layoutWidth : getWidth())
                - getPaddingLeft() - getPaddingRight());
        // The line-spacing getters need API 16, so older versions measure with default spacing.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        } else {
            return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, false);
        }
    }
}
