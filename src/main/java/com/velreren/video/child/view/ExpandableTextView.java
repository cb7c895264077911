/*
 * Shows a string either in full or cut to three lines with a hand-made "..." ending, plus a
 * clickable row with a label and an arrow that switches between the two. bindText resets the
 * widget, puts the text into both TextViews and registers a one-shot global layout listener. When
 * that listener fires, it measures the expand row once, and applyCollapseState uses the full
 * text's line count to decide whether the row and the collapsed copy are needed. ellipsizeText
 * then trims the third line so that it and "..." leave room for the expand row's width. Taps on
 * the row flip between the full and collapsed copies and rotate the arrow.
 */
package com.velreren.video.child.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources6.DrawableResourceIds;

import utils.DeviceUtils;

import app.globals.AppContext;

public class ExpandableTextView extends RelativeLayout {

    private Context context;
    private RelativeLayout rootLayout;

    private FrameLayout textContainer;
    private TextView fullText;
    private TextView collapsedText;

    private LinearLayout expandLayout;
    private TextView toggleText;
    private ImageView arrowImage;
    /**
     * The string last bound by bindText. ellipsizeText reads it rather than the TextViews' text,
     * which it may have replaced with a trimmed copy.
     */
    private String text;

    /**
     * True while the full copy is shown; only toggleExpanded flips it and resetState clears it.
     */
    private boolean expanded = false;
    /**
     * Measured width of the expand row, kept free at the end of the third collapsed line. 0 means
     * not measured yet, so it is measured once and reused for every later bindText.
     */
    private float textWidth = 0;
    /**
     * Kept so a later bindText can remove a listener that has not fired yet, so one view never
     * carries two of them.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.expandable_text_view, this, true);

        rootLayout = findViewById(R.id.root_layout);
        textContainer = findViewById(R.id.text_container);
        fullText = findViewById(R.id.full_text);
        collapsedText = findViewById(R.id.collapsed_text);
        expandLayout = findViewById(R.id.expand_layout);
        toggleText = findViewById(R.id.toggle_text);
        arrowImage = findViewById(R.id.arrow_image);

        expandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });

        // On large screens all three TextViews get the same 16sp dimension, converted to pixels by
        // getDimension, so the collapse measurement and the visible text use one size.
        if (DeviceUtils.isLargeScreen()) {
            fullText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.dimen_16sp));
            collapsedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.dimen_16sp));
            toggleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.dimen_16sp));
        }
    }

    private void ellipsizeText() {
        // Width the collapsed text can draw in. Before the container is laid out this is 0 or
        // less, so the work is posted to run later. The retry goes ahead only if a width exists by
        // then, and it is not posted again otherwise.
        int availableWidth = textContainer.getWidth() - collapsedText.getPaddingLeft() - collapsedText.getPaddingRight();
        if (availableWidth <= 0) {
            collapsedText.post(new Runnable() {
                @Override
                public void run() {
                    int w = textContainer.getWidth() - collapsedText.getPaddingLeft() - collapsedText.getPaddingRight();
                    if (w > 0) {
                        ellipsizeText();
                    }
                }
            });
            return;
        }

        String originStr = text;
        if (TextUtils.isEmpty(originStr)) return;

        TextPaint paint = collapsedText.getPaint();
        // Space kept free on the third line for the expand row, so the trailing text doesn't run
        // under it.
        float TEXT_3_DOTS_WIDTH = textWidth;
        float width = availableWidth - TEXT_3_DOTS_WIDTH;

        // Lays out the whole string at the real width with the collapsed view's paint and line
        // spacing, so line indexes and widths match how that view wraps it.
        StaticLayout staticLayout = new StaticLayout(originStr, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL,
                collapsedText.getLineSpacingMultiplier(), collapsedText.getLineSpacingExtra(), false);

        // Three lines or fewer need no trimming.
        if (staticLayout.getLineCount() <= 3) {
            collapsedText.setText(originStr);
            return;
        }

        // Line index 2 is the third line, the last one the collapsed view shows.
        int startPos = staticLayout.getLineStart(2);
        int endPos = staticLayout.getLineEnd(2);

        // Line offsets that don't fit the string fall back to the view's own end ellipsis.
        if (startPos >= originStr.length() || endPos > originStr.length() || startPos >= endPos) {
            collapsedText.setEllipsize(TextUtils.TruncateAt.END);
            return;
        }

        String string = originStr.substring(startPos, endPos);
        float lineWidth = staticLayout.getLineWidth(2);

        // The third line already leaves room for the expand row, so only the maxLines limit from
        // applyCollapseState and the built-in end ellipsis apply.
        if (lineWidth <= width) {
            collapsedText.setEllipsize(TextUtils.TruncateAt.END);
            return;
        } else {
            // Pixels to remove are the overflow past the free width plus the width of the dots.
            // Example: available 400 and reserved 120 give width 280. A third line of 300 px and
            // 20 characters, with dots of 20 px, needs 40 px removed. At 15 px per character,
            // ceil(40/15) = 3 characters are cut.
            float allEdit = lineWidth - width + (int) paint.measureText("...");
            float singleCharCount = lineWidth / string.length();
            int deleteItem = (int) Math.ceil(allEdit / singleCharCount);
            // At least one character of the third line is always kept.
            deleteItem = Math.min(deleteItem, string.length() - 1);
            string = string.substring(0, string.length() - deleteItem) + "...";
            // The first two lines stay as laid out; everything after the third line is dropped.
            String finalStr = originStr.substring(0, startPos) + string;
            collapsedText.setText(finalStr);
        }
    }

    private void applyCollapseState() {
        // Relies on fullText having been laid out with the bound text in the pass that fired the
        // listener.
        if (fullText.getLineCount() <= 3) {
            fullText.setVisibility(VISIBLE);
            collapsedText.setVisibility(GONE);
            expandLayout.setVisibility(GONE);
            return;
        }

        fullText.setVisibility(GONE);
        collapsedText.setVisibility(VISIBLE);
        expandLayout.setVisibility(VISIBLE);
        collapsedText.setMaxLines(3);
        ellipsizeText();
    }

    private void animateArrow(float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowImage, "rotation", from, to);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Only switches which copy is visible. The collapsed copy keeps the trimmed text from the last
     * ellipsizeText call, and the expand row's visibility is not touched here.
     */
    private void toggleExpanded() {
        expanded = !expanded;
        if (expanded) {
            fullText.setVisibility(VISIBLE);
            collapsedText.setVisibility(GONE);
            toggleText.setText("收起");
            animateArrow(0, 180);
        } else {
            fullText.setVisibility(GONE);
            collapsedText.setVisibility(VISIBLE);
            toggleText.setText("展开");
            animateArrow(180, 0);
        }
    }

    /**
     * Returns to collapsed without an animation and hides the expand row until the next layout
     * pass decides whether it is needed.
     */
    public void resetState() {
        expanded = false;
        toggleText.setText("展开");
        arrowImage.setRotation(0);
        fullText.setVisibility(GONE);
        collapsedText.setVisibility(VISIBLE);
        expandLayout.setVisibility(GONE);
    }

    public void bindText(String text) {
        resetState();
        // Empty or null text clears both copies and leaves the text field from an earlier bind
        // unchanged.
        if (TextUtils.isEmpty(text)) {
            fullText.setText("");
            collapsedText.setText("");
            expandLayout.setVisibility(GONE);
            return;
        }

        this.text = text;
        fullText.setText(text);
        collapsedText.setText(text);

        // Drops a pending listener from an earlier bind so only the newest text is measured.
        if (fullText.getViewTreeObserver().isAlive()) {
            fullText.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on its first call, so the collapse check runs once per bind.
                if (fullText.getViewTreeObserver().isAlive()) {
                    fullText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                if (textWidth == 0) {
                    // Zero specs are UNSPECIFIED, so the row reports its natural width.
                    expandLayout.measure(0, 0);
                    textWidth = expandLayout.getMeasuredWidth();
                }

                applyCollapseState();
            }
        };
        fullText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
