/*
 * A Dialog used as a floating layer placed next to an anchor rectangle. onCreate stops early
 * unless contentView or layoutId is set. Otherwise it sizes the window to wrap its content, pins
 * it to the top-left corner and picks an animation. It then inflates layoutId if needed, calls the
 * onContentInflated hook, and measures the content into contentSize. Finally, updatePosition turns
 * anchorLocation, anchorSize, contentSize, the margins and positionMode into window x and y. Those
 * fields must be filled before the dialog is created. Dismissing resets the host Activity's window
 * alpha to 1.
 */
package com.velreren.animation.utils.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.velreren.video.child.R;

import elralin.StatusBarUtils;

public class CLAniWindow extends Dialog {

    //动画
    int animationStyle;

    View contentView;

    /**
     * Holds width and height. Auto mode replaces it with the value from getScreenSize.
     */
    int[] screenSize = new int[2];

    /**
     * The anchor's top-left x and y, in screen pixels.
     */
    int[] anchorLocation = new int[2];

    int[] contentSize = new int[2];

    int[] anchorSize = new int[2];

    /**
     * The default of -1 matches no case in computePosition, so the window x and y stay as they
     * were.
     */
    float alpha = 1f;
    //位置模式
    int positionMode = -1;

    /**
     * 保存状态栏高度，以校正内容偏移
     */
    int statusBarHeight;

    /**
     * 布局单位类型
     */
    int defaultType;

    /**
     * 屏幕方向
     */
    int orientation;


    /**
     * 与锚点的偏移量
     */
    protected int marginX;
    /**
     * Both margins are subtracted from x but added to y, so a positive marginX shifts the layer
     * left and a positive marginY shifts it down.
     */
    protected int marginY;

    /**
     * 浮层显示到锚点上方
     */
    protected static final int POSITION_MODE_GRAVITY = 0;
    protected static final int POSITION_MODE_TO_ANCHOR = 1;

    protected static final int POSITION_MODE_TO_ANCHOR_AUTO_PORTRAIT = 2;

    int layoutId ;

    public CLAniWindow(Context context) {
        super(context, R.style.ClDialog);
        if (context instanceof Activity ) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        }
        defaultType = 2;
        orientation = context.getResources().getConfiguration().orientation;
    }

    /**
     * When the context, window manager or display is missing, this returns an empty array rather
     * than null, so callers must check the length before reading indexes 0 and 1.
     */
    public static int[] getScreenSize(Context context){
        if(context == null){
            return new int[]{};
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return new int[]{};
        }
        Display display = manager.getDefaultDisplay();
        if(display == null){
            return new int[0];
        }
        int[] sizes = new int[2];
        Point point = new Point();
        display.getSize(point);
        sizes[0] = point.x;
        sizes[1] = point.y;

        return sizes;
    }

    /**
     * AT_MOST specs bounded by the display metrics let wrap-content views take their natural size
     * without growing past the screen.
     */
    private void measureView(View contentView, int[] size) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);

        // 设置measuredWidth和measuredHeight
        size[0] = contentView.getMeasuredWidth();
        size[1] = contentView.getMeasuredHeight();
    }

    private void updatePosition() {
        // A zero or negative measured size leaves the position unset.
        if (contentSize[0] <= 0 || contentSize[1] <= 0) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        computePosition(lp, anchorLocation, anchorSize, contentSize);
        //计算状态栏高度
        Rect r = new Rect();
        final View contentView = getWindow().getDecorView();
        contentView.getWindowVisibleDisplayFrame(r);
        // top is where the visible frame starts on screen. Subtracting it turns a screen y into a
        // y inside the usable area.
        int top = r.top;

        lp.y = lp.y - top;
        // For example, a computed y of 40 with a frame top of 60 gives -20, and this clamps it to
        // statusBarHeight.
        if (lp.y < 0) {
            lp.y = statusBarHeight;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void setWindowAlpha(Activity activity,float bgAlpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Runs after inflation but before measuring, so changes a subclass makes here count toward
     * contentSize.
     */
    protected void onContentInflated(View contentView) {

    }

    @Override
    public void dismiss() {
        if(getContext() != null && getContext() instanceof Activity){
            setWindowAlpha((Activity) getContext(),1.0f);
        }
        super.dismiss();
    }

    /**
     * 计算最终位置
     *
     * @param lp
     * @param anchorLoc 锚点的位置（左上角 x y 坐标）
     * @param anchorSize  锚点的大小（宽高度）
     * @param contentSize 要显示的浮层view的大小（宽高度）
     */
    protected void computePosition(WindowManager.LayoutParams lp,
                                   int[] anchorLoc, int[] anchorSize, int[] contentSize) {
        // Example: anchor at (500,800) sized 100x40, content 300x200, marginX 10, marginY 0,
        // status bar 60. TO_ANCHOR gives x=500-300+100-10=290 and y=800+40-60=780. That lines up
        // the right edges and puts the layer just below the anchor. GRAVITY uses the same x but
        // y=800-200-60=540, above the anchor.
        switch (positionMode) {
            case POSITION_MODE_GRAVITY:
                lp.x = anchorLoc[0] - contentSize[0] + anchorSize[0] - marginX;
                lp.y = anchorLoc[1] - contentSize[1] + marginY - statusBarHeight;
                break;
            case POSITION_MODE_TO_ANCHOR:
                //浮层显示到给定锚点
                lp.x = anchorLoc[0] - contentSize[0] + anchorSize[0] - marginX;
                lp.y = anchorLoc[1] + anchorSize[1] + marginY - statusBarHeight;
                break;
            case POSITION_MODE_TO_ANCHOR_AUTO_PORTRAIT:
                try {
                    // This runs after onCreate has chosen an animation, so in this mode it
                    // replaces that choice. Any failure here is ignored.
                    getWindow().setWindowAnimations(R.style.CLAniWindow);
                } catch (Exception e) {

                }
                //浮层显示到给定锚点 优先自适应下拉
                screenSize = getScreenSize(getContext());
                // marginTop is the space below the anchor. With a screen height of 1920 and an
                // anchor at y 1700 with height 100, it is 120. A content height of 200 does not
                // fit, so the layer goes above the anchor.
                int marginTop = screenSize[1] - anchorLoc[1] - anchorSize[1];
                if (marginTop > contentView.getMeasuredHeight()) {
                    lp.x = anchorLoc[0] - contentSize[0] + anchorSize[0] - marginX;
                    lp.y = anchorLoc[1] + anchorSize[1] + marginY - statusBarHeight;
                }else {
                    lp.x = anchorLoc[0] - contentSize[0] + anchorSize[0] - marginX;
                    lp.y = anchorLoc[1] - contentSize[1] + marginY - statusBarHeight;
                }
            // The auto case has no break and falls into default, which only breaks.
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With nothing to show, this returns before any window setup.
        if (contentView == null && layoutId == 0) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Left and top gravity make lp.x and lp.y offsets from the top-left corner of the screen.
        lp.gravity = Gravity.LEFT|Gravity.TOP;
        // An animationStyle of 0 means none was chosen, so the default dialog animation is used.
        if (animationStyle != 0) {
            try {
                getWindow().setWindowAnimations(this.animationStyle);
            } catch (Exception e) {

            }
        } else {
            getWindow().setWindowAnimations(R.style.ClDialogAniDefault);
        }
        if (contentView == null) {
            // Inflating with a null parent drops the layout params from the layout's root element.
            contentView = getLayoutInflater().inflate(layoutId, null, false);
        }
        onContentInflated(contentView);

        // Measuring must come before updatePosition, which returns early while contentSize is
        // zero.
        measureView(contentView, contentSize);

        updatePosition();

        setContentView(contentView);
    }
}
