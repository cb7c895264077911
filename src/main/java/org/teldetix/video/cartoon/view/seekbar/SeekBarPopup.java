/*
 * Builds a tip bubble (colored background, arrow, text) and shows it as a PopupWindow floating
 * above the IndicatorSeekBar at a given x offset. The constructor inflates and styles the views,
 * but the window itself is created only by ensurePopup, so showAt and updatePosition do nothing
 * until that call. Each show or move re-reads the text, re-measures, centers the bubble on x and
 * then shifts the arrow when the bubble would pass a screen edge.
 */
package org.teldetix.video.cartoon.view.seekbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import com.velreren.video.child.utils.DensityUtils;

/**
 * SeekBar提示弹窗逻辑 分装，负责：
 * 1. 构建和定位提示弹窗
 */
public class SeekBarPopup {
    private ArrowView arrowView;
    private int color;
    private View contentView;
    private Context context;
    /**
     * Read once in the constructor; 0 when no WindowManager service is returned.
     */
    private final int screenWidth;
    /**
     * Reused by getLocationOnScreen so each position query fills the same array.
     */
    private int[] location = new int[2];
    private LinearLayout popupLayout;
    private PopupWindow popupWindow;
    private IndicatorSeekBar seekBar;
    /**
     * A 2dp gap in pixels between the bubble's bottom and the seek bar's padded content, added to
     * the vertical offset.
     */
    private int offsetY;
    private TextView tipText;

    /**
     * SeekBarPopup构造器
     * @param context 上下文
     * @param seekBar 所属进度条
     * @param color 提示颜色
     */
    public SeekBarPopup(Context context, IndicatorSeekBar seekBar, int color) {
        this.context = context;
        this.seekBar = seekBar;
        this.color = color;
        this.screenWidth = getScreenWidth();
        this.offsetY = DensityUtils.dpToPx(this.context, 2.0f);
        initViews();
    }

    /**
     * 根据手指位置调整箭头和内容区域，保证始终靠近手指
     */
    private void adjustArrow(float x) {
        // x is relative to the bar, so adding the bar's screen x gives the finger's screen
        // position; e.g. bar at 10, x 20, bubble 120 wide (half 60): 30 < 60, so the arrow's left
        // margin becomes -(60 - 30) = -30 and the arrow moves left toward the finger.
        int locX = getLocationX();
        if (locX + x < popupWindow.getContentView().getMeasuredWidth() / 2) {
            int margin = (int) -(popupWindow.getContentView().getMeasuredWidth() / 2 - locX - x);
            setViewMargins(arrowView, margin, -1, -1, -1);
            return;
        }
        // Right-edge mirror: screen 1080, bar at 10, x 1040 leaves 30 px, so with half 60 the
        // margin is 60 - 30 = +30.
        if (screenWidth - locX - x < popupWindow.getContentView().getMeasuredWidth() / 2) {
            int margin = (int) (popupWindow.getContentView().getMeasuredWidth() / 2 -
                    (screenWidth - locX - x));
            setViewMargins(arrowView, margin, -1, -1, -1);
            return;
        }
        // Room on both sides: resetting all margins to 0 undoes any shift from an earlier call.
        setViewMargins(arrowView, 0, 0, 0, 0);
    }

    /**
     * 创建弹窗背景 圆角矩形
     */
    private GradientDrawable createBackground() {
        // The cast needs the resource to be a shape drawable; setColor fills it so the background
        // matches the arrow color.
        GradientDrawable background = (GradientDrawable) context.getResources().getDrawable(R.drawable.seekbarIndicatorBg);
        background.setColor(color);
        return background;
    }

    /**
     * 获取SeekBar在屏幕上的X坐标
     */
    private int getLocationX() {
        seekBar.getLocationOnScreen(location);
        return location[0];
    }

    /**
     * 获取当前屏幕宽度
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 初始化弹窗布局控件
     */
    private void initViews() {
        contentView = View.inflate(context, R.layout.seekbar_indicator_layout, null);
        popupLayout = (LinearLayout) contentView.findViewById(R.id.indicatorContainer);
        arrowView = (ArrowView) contentView.findViewById(R.id.indicatorArrow);
        arrowView.setArrowColor(color);
        tipText = (TextView) contentView.findViewById(R.id.indicatorText);
        tipText.setText(seekBar.getIndicatorText());
        popupLayout.setBackground(createBackground());
    }

    /**
     * 设置View的margin
     * @param view 目标View
     * @param left 左边距 -1表示不修改
     * @param top 上边距
     * @param right 右边距
     * @param bottom 下边距
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        // -1 is a sentinel for "keep the current margin", so a margin of exactly -1 cannot be set
        // here; views without margin layout params are left unchanged.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left == -1 ? params.leftMargin : left, top == -1 ? params.topMargin :
                top, right == -1 ? params.rightMargin : right, bottom == -1 ? params.bottomMargin : bottom);
        view.requestLayout();
    }


    View getContentView() {
        return contentView;
    }

    /**
     * 关闭弹窗
     */
    void dismiss() {
        if (this.popupWindow == null) {
            return;
        }
        this.popupWindow.dismiss();
    }

    /**
     * 懒加载弹窗实例
     */
    void ensurePopup() {//懒加载弹窗实例
        if (this.popupWindow == null && this.contentView != null) {
            // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size.
            this.contentView.measure(0, 0);
            // -2 is WRAP_CONTENT for width and height; false makes the window non-focusable.
            this.popupWindow = new PopupWindow(this.contentView, -2, -2, false);
        }
    }

    /**
     * 判断弹窗是否正在显示
     */
    boolean isShowing() {//是否正在显示
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    /**
     * 刷新提示文本
     */
    void refreshText() {//刷新提示文本
        String text = seekBar.getIndicatorText();
        if (tipText != null) {
            tipText.setText(text);
        }
    }

    void setTipText(String text) {
        if (tipText != null) {
            tipText.setText(text);
        }
    }

    /**
     * 在指定x位置显示弹窗
     */
    void showAt(float x) {
        // A disabled or non-VISIBLE bar shows nothing.
        if (seekBar.isEnabled() && seekBar.getVisibility() == View.VISIBLE) {
            refreshText();
            if (popupWindow != null) {
                // Re-measured after refreshText because new text changes the width used for
                // centering.
                this.popupWindow.getContentView().measure(0, 0);
                // showAsDropDown puts the popup below the anchor, so the y offset lifts it by bar
                // height plus its own height, lowers it by the bar's top padding and lifts it by
                // offsetY: bar 60, bubble 40, padding 20, offsetY 4 gives -84.
                this.popupWindow.showAsDropDown(seekBar,
                        (int) (x - this.popupWindow.getContentView().getMeasuredWidth() / 2.0f),
                        -(seekBar.getMeasuredHeight() + this.popupWindow.getContentView().getMeasuredHeight() - seekBar.getPaddingTop() + this.offsetY));
                adjustArrow(x);
            }
        }
    }

    /**
     * 更新弹窗位置
     */
    void updatePosition(float x) {
        if (seekBar.isEnabled() && seekBar.getVisibility() == View.VISIBLE) {
            refreshText();
            if (popupWindow != null) {
                this.popupWindow.getContentView().measure(0, 0);
                // Same offsets as showAt, but the width is halved in integer arithmetic; -1, -1
                // keeps the window's current size.
                this.popupWindow.update(seekBar,
                        (int) (x - this.popupWindow.getContentView().getMeasuredWidth() / 2),
                        -(seekBar.getMeasuredHeight() + this.popupWindow.getContentView().getMeasuredHeight() - seekBar.getPaddingTop() + this.offsetY),
                        -1, -1);
                adjustArrow(x);
            }
        }
    }

    void setArrowMargin(int left) {
        setViewMargins(arrowView, left, -1, -1, -1);
    }

    void setContentMargin(int left) {
        setViewMargins(contentView, left, -1, -1, -1);
    }
}
