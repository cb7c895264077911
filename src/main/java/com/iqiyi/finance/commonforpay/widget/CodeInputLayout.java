/*
 * Lays out a fixed row of CodeInputItemView cells and tracks the entered digits in a stack, one
 * per cell. append and deleteLast push and pop digits, and refreshItems then restyles only the
 * affected cells. The cell after the last digit becomes the cursor, the last filled cell shows its
 * digit or a dot when input is masked, and later cells are cleared. When the stack reaches
 * itemCount, the CompleteListener receives the joined code.
 */
package com.iqiyi.finance.commonforpay.widget;

import com.velreren.video.child.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.Stack;

import m9.PayStyleableDefaults;
import m9.PayStyleableIds;

public class CodeInputLayout extends ViewGroup {
    /**
     * Number of cells; it must be positive because onMeasure divides by it.
     */
    private int itemCount;
    private int itemSpacing;
    private int itemSize;
    private float textSize;
    private Drawable normalBackground, firstBackground, lastBackground;
    /**
     * Per-cell widths recomputed on each measure and indexed by child position, so the child count
     * must stay equal to itemCount.
     */
    private int[] itemWidths;
    /**
     * Entered digits in order; its size is also the index of the next empty cell.
     */
    private Stack<String> codes = new Stack<>();
    private boolean maskInput = false;
    private boolean editing = false;
    private CodeInputItemView activeItem;
    private CompleteListener listener;

    public CodeInputLayout(Context context) {
        this(context, null);
    }

    private CodeInputItemView createItem(Context context, int index) {
        CodeInputItemView itemView = new CodeInputItemView(context);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        itemView.setCursorWidth(itemSize);
        itemView.setTextColor(ContextCompat.getColor(context, R.color.codeTextColor));
        // A one-cell layout can only get the first background, since the last background needs an
        // index above 0. Middle cells each get a fresh drawable from the shared constant state.
        if (index == 0 && firstBackground != null) {
            itemView.setBackgroundDrawable(firstBackground);
        } else if (index > 0 && index == itemCount - 1 && lastBackground != null) {
            itemView.setBackgroundDrawable(lastBackground);
        } else if (normalBackground != null && normalBackground.getConstantState() != null) {
            itemView.setBackgroundDrawable(normalBackground.getConstantState().newDrawable());
        }
        return itemView;
    }

    private void addItems(Context context) {
        itemWidths = new int[itemCount];
        for (int i = 0; i < itemCount; i++) {
            CodeInputItemView itemView = createItem(context, i);
            addView(itemView);
        }
    }

    private void refreshItems() {
        // With 3 digits entered while editing, cell 3 gets the cursor, cell 2 shows the third
        // digit, and cells 4 onward are cleared. Cells before index 2 are left as earlier calls
        // set them.
        int curIndex = codes.size();
        if (editing) {
            if (activeItem != null) {
                activeItem.setActivated(false);
            }
            // Once every cell is filled, the index is past the last child and no cursor is shown.
            if (curIndex < getChildCount()) {
                activeItem = (CodeInputItemView) getChildAt(curIndex);
                activeItem.setMode(2);
                activeItem.setActivated(true);
            }
        } else {
            if (activeItem != null) {
                activeItem.setActivated(false);
            }
        }

        if (curIndex - 1 >= 0 && curIndex - 1 < getChildCount()) {
            CodeInputItemView itemView = (CodeInputItemView) getChildAt(curIndex - 1);
            itemView.setText(TextUtils.isEmpty(codes.peek()) ? "" : codes.peek());
            itemView.setMode(maskInput ? 1 : 0);
        }

        // While editing, the cursor cell is skipped so it keeps mode 2. After deleteLast its old
        // text remains but is not drawn, because mode 2 draws only the cursor.
        for (int i = editing ? curIndex + 1 : curIndex; i < getChildCount(); i++) {
            CodeInputItemView itemView = (CodeInputItemView) getChildAt(i);
            itemView.setText("");
            itemView.setMode(0);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                PayStyleableIds.codeInputLayout,
                0, defStyleRes
        );
        itemSize = typedArray.getDimensionPixelOffset(
                PayStyleableIds.cursorWidth,
                getResources().getDimensionPixelOffset(R.dimen.cursorWidth)
        );
        itemCount = typedArray.getInteger(PayStyleableIds.itemCount, 6);
        textSize = typedArray.getDimensionPixelSize(
                PayStyleableIds.textSize,
                getResources().getDimensionPixelOffset(R.dimen.codeTextSize)
        );
        normalBackground = typedArray.getDrawable(PayStyleableIds.itemBackground);
        firstBackground = typedArray.getDrawable(PayStyleableIds.firstItemBackground);
        lastBackground = typedArray.getDrawable(PayStyleableIds.lastItemBackground);
        maskInput = typedArray.getBoolean(PayStyleableIds.maskInput, false);
        itemSpacing = typedArray.getDimensionPixelOffset(
                PayStyleableIds.itemSpacing, 0
        );
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cells are placed left to right from the left padding, with itemSpacing between them; top
        // padding is not applied.
        int left = getPaddingLeft(), top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + itemSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int layoutWidth = MeasureSpec.getSize(widthMeasureSpec),
                childWidth, childWidthSpec, childHeight, childHeightSpec;
        int widthWithoutPadding = layoutWidth - getPaddingLeft() - getPaddingRight();
        // Splits the width left after padding and gaps evenly and hands the remainder out one
        // pixel each to the first cells. For example, 320 px with spacing 8 and 6 cells leaves
        // 280, giving 46 each with remainder 4, so the widths are 47, 47, 47, 47, 46, 46.
        childWidth = (widthWithoutPadding - itemSpacing * (itemCount - 1)) / itemCount;
        int averageWidthExtra = (widthWithoutPadding - itemSpacing * (itemCount - 1)) % itemCount;
        for (int i = 0; i < itemCount; i++) {
            itemWidths[i] = 0;
            itemWidths[i] += childWidth;
            if (averageWidthExtra-- > 0) {
                itemWidths[i] += 1;
            }
        }

        childHeight = getResources().getDimensionPixelOffset(R.dimen.itemHeight);

        int widthUsed = itemSpacing * (itemCount - 1) + getPaddingLeft() + getPaddingRight();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidths[i], MeasureSpec.EXACTLY);
            childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
            widthUsed += child.getMeasuredWidth();
        }

        // Width is the sum of padding, gaps and cell widths. Because the height spec is EXACTLY,
        // resolveSizeAndState returns childHeight as the measured height.
        setMeasuredDimension(
                resolveSizeAndState(widthUsed, MeasureSpec.makeMeasureSpec(widthUsed, MeasureSpec.EXACTLY), 0),
                resolveSizeAndState(childWidth, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY), 0)
        );
    }

    public void clear() {
        reset(false);
    }

    public void reset(boolean focus) {
        // reset(false) turns editing on and reset(true) turns it off; either way all digits are
        // dropped, and clear uses the former.
        editing = !focus;
        codes.clear();
        refreshItems();
    }

    public String getPassword() {
        if(codes.isEmpty()) return "";
        StringBuilder code = new StringBuilder();
        // Stack iteration runs from the first pushed digit, so the code keeps entry order.
        for (String s : codes) {
            code.append(s);
        }
        return code.toString();
    }

    public String deleteLast() {
        if (!codes.isEmpty()) {
            // Returns the removed digit, or an empty string when nothing was entered.
            String retValue = codes.pop();
            refreshItems();
            return retValue;
        }
        return "";
    }

    public void append(String code) {
        if (editing && codes.size() < itemCount) {
            codes.push(code);
            refreshItems();
            // The listener fires on the push that completes the code; further appends are ignored
            // until a digit is removed.
            if (codes.size() == itemCount) {
                if (listener != null) {
                    listener.onComplete(getPassword(), this);
                }
            }
        }
    }

    public void setListener(CompleteListener listener) {
        this.listener = listener;
    }

    public void startInput() {
        editing = true;
        refreshItems();
    }

    public interface CompleteListener {
        void onComplete(String code, CodeInputLayout layout);
    }

    public CodeInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes must be read before addItems, since cell creation uses the count, text size,
        // cursor width and backgrounds.
        readAttributes(context, attrs, PayStyleableDefaults.codeInputDefault);

        addItems(context);
    }
}
