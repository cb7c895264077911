/*
 * Draws an integer as a row of fixed-width digit cells. When a new value replaces one already
 * shown, it slides the rightmost changed digits up or down over a short linear animation. setText
 * stores the old and new strings, picks the direction from their numeric order, counts the changed
 * positions and starts a ValueAnimator. That animator writes the progress field, which onDraw
 * reads on each frame. When progress reaches zero, or right after the first plain draw,
 * commitNewText makes the new text the old one, so the next setText compares against it.
 */
package org.teldetix.video.view;

import com.velreren.video.child.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import app.globals.AppContext;
import app.resources6.DrawableResourceIds;

public class ScrollTextView extends View {
    Paint paint;
    private int charWidth;//一个数字字符的宽度
    private Paint.FontMetrics fontMetrics;//获取文本绘制时的上下基准线之间的距离
    private int fontTop;
    private int fontBottom;
    private int fontLeading;//行间距
    String oldText = "";//旧文本，要显示变化的文本，包括移入字符串和移出字符串两种
    String newText = "";//新文本，最新，展示不变的文本
    String targetText;//旧文本和新文本中数值较大的那个
    private ValueAnimator animator;
    float progress;//动画进度
    boolean scrollUp;//滚动方向，true:新值大于旧值，向上滚动；false:向下滚动
    int changedCount;//变化的字符个数
    int duration = 300;//动画时长


    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setTextSize(AppContext.get().getResources().getDimensionPixelSize(R.dimen.scrollTextSize));
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#422622"));
        fontMetrics = paint.getFontMetrics();
        // Every character is placed in a cell of this width, taken from the digit 0, so all glyphs
        // are positioned as if they had the same advance.
        charWidth = (int) paint.measureText("0");//一个数字的宽度
        // Adding 0.5 and casting truncates toward zero, so a negative top of -30.2 gives -29 while
        // a positive bottom of 7.6 gives 8.
        fontTop = (int) (fontMetrics.top + 0.5f);
        fontBottom = (int) (fontMetrics.bottom + 0.5f);
        fontLeading = (int) (fontMetrics.leading + 0.5f);
    }

    /**
     * 显示新值
     *
     * @param text
     */
    public void setText(String text) {//设置文本
        // Null leaves the current state untouched. Once a value has been committed, both the old
        // and new text must parse as int, or Integer.parseInt throws NumberFormatException.
        if (text == null) {
            return;
        }
        newText = text;
        // Only a committed value can animate. On the first call the else branch just requests a
        // draw, and onDraw then paints the text directly and commits it.
        if (!TextUtils.isEmpty(oldText)) {//修改新值，并设置好较大的文本和滚动方向
            int oldNumber = Integer.parseInt(oldText);
            int newNumber = Integer.parseInt(text);
            if (newNumber > oldNumber) {
                scrollUp = true;
                targetText = text;
            } else {
                scrollUp = false;
                targetText = oldText;
            }
            changedCount = 0;
            // Compares positions over the numerically larger string. When the lengths differ, the
            // first index past the shorter string throws, and every later index throws too, so the
            // count ends at targetText.length(). For 99 to 100, indexes 0 and 1 differ and index 2
            // sets the count to 3.
            for (int i = 0; i < targetText.length(); i++) {//变化的字符个数
                try {
                    if (text.charAt(i) != oldText.charAt(i)) {
                        changedCount++;
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    changedCount = targetText.length();
                }
            }
            // Cancelling the previous animator stops its updates, so a quick second setText
            // restarts progress at 1.0 with a single animator writing it.
            if (animator != null) {
                animator.cancel();
            }
            // Progress runs from 1 down to 0. onDraw maps it to vertical offsets, and reaching
            // exactly 0 commits the new text.
            animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                    if (progress == 0.0f) {
                        commitNewText();
                    }
                }
            });
        } else {
            invalidate();
        }
        //调整宽度
        int length = newText.length();
        ViewGroup.LayoutParams params = getLayoutParams();
        // Width is one digit cell per character plus the horizontal padding. The view therefore
        // needs layout params before setText is called.
        params.width = length * charWidth + getPaddingRight() + getPaddingLeft();
        setLayoutParams(params);
    }

    /**
     * 每次修改字符串都调用此方法，重绘
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(oldText)) {//绘制新值
            canvas.drawText(newText, getPaddingLeft(), fontLeading - fontTop, paint);
            commitNewText();
        } else {
            char[] old = oldText.toCharArray();
            char[] newPool = newText.toCharArray();
            if (targetText != null) {
                //从右向左绘制
                for (int i = targetText.length() - 1; i >= 0; i--) {
                    // dy is the baseline of a single row, since fontTop is negative. Offsets of 0,
                    // dy and 2*dy place a glyph above, inside and below the visible row.
                    float dy = (fontLeading - fontTop);
                    float x = getPaddingLeft() + charWidth * i;
                    // Treats the rightmost changedCount positions of the old text as changing. Old
                    // 128 to new 135 gives a count of 2, so indexes 2 and 1 scroll and index 0 is
                    // drawn still.
                    if (changedCount > old.length - 1 - i) {//绘制变化字符
                        try {
                            if (scrollUp) {//新字符从下方移入，旧字符向上移出
                                // Going up, the new digit moves from 2*dy to dy while the old one
                                // moves from dy to 0. Going down, the old one moves from dy to
                                // 2*dy and the new one from 0 to dy.
                                canvas.drawText(String.valueOf(newPool[i]), x, (progress
                                                + 1f) * dy, paint);
                                canvas.drawText(String.valueOf(old[i]), x, progress * dy, paint);
                            } else {//旧字符向下移出，新字符从上方移入
                                canvas.drawText(String.valueOf(old[i]), x, (2.0f - progress) * dy,
                                        paint);
                                canvas.drawText(String.valueOf(newPool[i]), x, (1.0f - progress)
                                                * dy,
                                        paint);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    } else {//绘制未变化字符
                        canvas.drawText(String.valueOf(old[i]), x, dy, paint);
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    //将新文本定义为旧文本，并且重置变化的字符个数
    private void commitNewText() {
        oldText = newText;
        changedCount = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed to the font's top-to-bottom extent, room for exactly one row. Width
        // follows the parent's spec, which setText sets through the layout params.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                fontBottom - fontTop);
    }
}
