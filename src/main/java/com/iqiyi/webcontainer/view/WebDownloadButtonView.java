/*
 * Draws a download button whose label and fill come from an integer state rather than from
 * TextView text. setText is forced to an empty string, and onDraw paints a rounded background and
 * a centred label by hand. setState and setProgress change the state and progress, updateText
 * turns them into the label held in currentText, and invalidate schedules drawBackground and
 * drawText, which both branch on the same state codes. States -1, 0, 1 and 3 draw a progress fill
 * over a light track, while states 2, 6 and -2 draw a solid cover-colour button. Colours and
 * corner radius come from XML attributes or from the setters, and the setters take effect on the
 * next redraw.
 */
package com.iqiyi.webcontainer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.resources.R;
import com.velreren.baselib.utils.ValueUtils;

public class WebDownloadButtonView extends AppCompatTextView {

    /**
     * 下载状态
     */
    private int state;
    //当前进度
    private int progress;
    //最大值 最小值
    private int maxProgress = 100, minProgress = 0;
    //背景画笔
    private Paint backgroundPaint;
    //文本画笔
    private Paint textPaint;
    //按钮背景颜色
    private int backgroundColor;
    //按钮背景填充颜色
    private int backgroundCoverColor;
    //字体颜色
    private int textColor;
    //进度文本颜色
    private int progressTextColor;
    //文字填充的颜色
    private int textCoverColor;
    //圆角弧度
    private int buttonRadius;
    /**
     * Download address kept for callers; nothing in this class reads it.
     */
    private String url;

    /**
     * 当前的文字
     */
    private CharSequence currentText;
    /**
     * Package file name kept for callers; drawing never uses it.
     */
    private String apkName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WebDownloadButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadStyledAttributes(context, attrs);
        init();
    }

    public WebDownloadButtonView(Context context) {
        this(context, null);
    }

    public WebDownloadButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        //设置按钮默认最大,最小进度
        maxProgress = 100;
        minProgress = 0;
        progress = 0;

        backgroundPaint = new Paint();

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Text is drawn with fake-bold and anti-aliasing flags; the inner Paint only serves as the
        // template copied by the outer constructor.
        textPaint = new Paint(new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
        textPaint.setAntiAlias(true);
        // The size is copied once from the TextView's own text size, so XML textSize controls the
        // hand-drawn label but later size changes are not picked up.
        textPaint.setTextSize(getTextSize());
        // Switches the whole view, not only the text, to a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);

        // Starts in the not-started state -2, so the first label is the start string and the first
        // draw is a solid cover-colour button.
        this.state = -2;
        // Captures the default text colour once; applyTextColor falls back to it for progress
        // states.
        textColor = getTextColors().getDefaultColor();
        updateText(state);
        invalidate();
    }

    /**
     * 加载样式
     */
    private void loadStyledAttributes(Context context, AttributeSet attrs) {
        // Each missing attribute falls back to a fixed colour or to a radius of 0, and the
        // TypedArray is recycled even if a read throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DownloadButtonView);
        try {
            backgroundColor = array.getColor(R.styleable.DownloadButtonView_dbv_background_color, Color.parseColor("#F5F5F5"));
            backgroundCoverColor = array.getColor(R.styleable.DownloadButtonView_dbv_background_cover_color, Color.parseColor("#23D41E"));
            textCoverColor = array.getColor(R.styleable.DownloadButtonView_dbv_text_cover_color, Color.parseColor("#FFFFFF"));
            // Radius in pixels, used for both corner radii of every rounded rectangle drawn here.
            buttonRadius = array.getDimensionPixelSize(R.styleable.DownloadButtonView_dbv_radius, 0);
        } finally {
            array.recycle();
        }
    }

    public int getState() {
        return state;
    }

    /**
     * 设置下载状态
     */
    public void setState(int state, boolean fromOut) {
        // A call with the current state is ignored, so repeated updates neither rebuild the label
        // nor redraw.
        if (this.state != state) {
            // Only calls marked fromOut rebuild the label; otherwise the previous currentText
            // stays, even though drawing switches to the new state's colours.
            if (fromOut) {
                // The label is built from the new state before the field is assigned, which works
                // because updateText takes the state as an argument.
                updateText(state);
            }
            this.state = state;
            invalidate();
        }
    }

    /**
     * 更新按钮文本
     */
    private void updateText(int state) {
        // Maps a state code to a label; state 1 shows the progress as a percentage, e.g. progress
        // 45 gives "45%", and any code not listed leaves currentText unchanged.
        switch (state) {
            case -2: //未开始下载
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_start));
                break;
            case 1: //下载中
                setCurrentText(progress + "%");
                break;
            case 0: //暂停
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_continue));
                break;
            case -1: //下载出错
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_restart));
                break;
            case 2: //下载完成
                setCurrentText(getResources().getString(R.string.web_phone_ad_apk_install));
                break;
            case 3: //等待下载
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_wait));
                break;
            case 6: //已安装
                setCurrentText(getResources().getString(R.string.web_phone_ad_apk_open));
                break;
        }
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkName() {
        return apkName;
    }

    /**
     * 设置进度
     *
     * @param progress progress must be in suitable scope
     */
    public void setProgress(int progress) {
        // Accepts values above minProgress up to maxProgress, i.e. 1 to 100 with the defaults, and
        // only this branch refreshes the label and redraws. A value equal to minProgress matches
        // no branch and is ignored.
        if (progress > minProgress && progress <= maxProgress) {
            this.progress = progress;
            updateText(state);
            invalidate();
        } else if (progress < minProgress) {
            this.progress = 0;
        } else if (progress > maxProgress) {
            this.progress = 100;
        }
    }

    public int getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The TextView's own text is always empty because of the setText override, so what shows
        // is the background and then the label painted on top of it.
        super.onDraw(canvas);
        drawBackground(canvas);
        drawText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // The rectangle spans the measured size of the view, so the button fills the laid-out
        // bounds.
        RectF rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = getMeasuredWidth();
        rect.bottom = getMeasuredHeight();
        switch (state) {
            case -1:
            case 0:
            case 1:
            case 3:
                // Adding 0f makes the division floating-point; e.g. progress 40 of 100 on a
                // 200px-wide button gives a fill ending at x = 80.
                float fraction = progress / (0f + maxProgress);
                backgroundPaint.setColor(backgroundColor);
                canvas.save();
                //绘制背景
                canvas.drawRoundRect(rect, buttonRadius, buttonRadius, backgroundPaint);
                float left = rect.left;
                float top = rect.top;
                float bottom = rect.bottom;
                //前景色
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                backgroundPaint.setColor(backgroundCoverColor);
                backgroundPaint.setXfermode(xfermode);
                float right = rect.right * fraction;
                canvas.drawRect(left, top, right, bottom, backgroundPaint);
                canvas.restore();
                // The xfermode is cleared because the same paint later draws the solid states,
                // which must composite normally.
                backgroundPaint.setXfermode(null);
                break;
            // Finished (2), installed (6) and not-started (-2) all draw a solid cover-colour
            // button with no progress track.
            case 2:
            case 6:
                backgroundPaint.setColor(backgroundCoverColor);
                canvas.drawRoundRect(rect, buttonRadius, buttonRadius, backgroundPaint);
                break;
            case -2:
                backgroundPaint.setColor(backgroundCoverColor);
                canvas.drawRoundRect(rect, buttonRadius, buttonRadius, backgroundPaint);
                break;
        }
    }

    private void drawText(Canvas canvas) {
        // Centres the baseline vertically; ascent is negative, so e.g. height 100, ascent -30 and
        // descent 8 give (100 - 8 + 30) / 2 = 61.
        float baseLineY = (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        // A null label becomes an empty string so the toString calls below have an object to work
        // on.
        if (currentText == null)
            currentText = "";
        // The measured width centres the label horizontally at x = (width - textLength) / 2.
        float textLength = textPaint.measureText(currentText.toString());
        //中心画文字
        switch (state) {
            case -1:
            case 0:
            case 1:
            case 3:
                // Progress-type states take their colour from applyTextColor; the remaining states
                // use textCoverColor.
                applyTextColor();
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textLength) / 2, baseLineY, textPaint);
                break;
            case 2:
            case 6:
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textLength) / 2, baseLineY, textPaint);
                break;
            case -2:
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textLength) / 2, baseLineY, textPaint);
                break;
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getmBackgroundCoverColor() {
        return backgroundCoverColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextCoverColor() {
        return textCoverColor;
    }

    public void setCurrentText(CharSequence currentText) {
        this.currentText = currentText;
    }

    public float getButtonRadius() {
        return buttonRadius;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    /**
     * Overrides View.setBackgroundColor without calling super, so it only changes the track colour
     * used by drawBackground, not the view's own background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundCoverColor(int backgroundCoverColor) {
        this.backgroundCoverColor = backgroundCoverColor;
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
        this.textColor = textColor;
    }

    public void setTextCoverColor(int textCoverColor) {
        this.textCoverColor = textCoverColor;
    }

    /**
     * Colour for labels in progress states, used by applyTextColor unless ValueUtils.isEmpty
     * reports it empty.
     */
    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public void setButtonRadius(int buttonRadius) {
        this.buttonRadius = buttonRadius;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText("", type);
    }

    private void applyTextColor() {
        // progressTextColor wins whenever ValueUtils.isEmpty does not report it empty; otherwise
        // the captured textColor is used.
        if (!ValueUtils.isEmpty(progressTextColor)) {
            textPaint.setShader(null);
            textPaint.setColor(progressTextColor);
        } else {
            textPaint.setColor(textColor);
        }
    }
}
