/*
 * A header with a drop-down list for picking an age from AgeControl entries. The constructor reads
 * panelMode (default 1), inflates the matching layout, and measures maxHeight. setAgeList stores
 * the list and listener and calls refreshList, which builds one bold text row per entry. The row
 * whose age equals selectedAge is highlighted, or the default entry if no age was set. That row is
 * shown in the header, passed to the listener's onAgeChanged, and sent as a pingback.
 * dispatchTouchEvent closes the open list on a touch outside it. setSelectedAge affects the
 * highlight only if called before setAgeList.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.model.AgeControl;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

public class AgeSelectPanel extends RelativeLayout {
    LinearLayout headerLayout;
    LinearLayout listLayout;
    ImageView arrowIcon;
    FontTextView selectedText;
    FontTextView tipText;
    View divider;
    /**
     * -1 means no age chosen, so refreshList falls back to the entry flagged as default.
     */
    int selectedAge = -1;
    int maxHeight;
    private List<AgeControl> ages;
    private int mode;
    AgeSelectListener listener;
    /**
     * Each panel copies this static value into pingbackPrefix when constructed, so changing it
     * later affects only panels created afterwards.
     */
    public static String eventPrefix = "book_home_";
    String pingbackPrefix = eventPrefix;
    BabelStatics babelStatics;

    public AgeSelectPanel(Context context) {
        this(context, null);
    }

    public AgeSelectPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AgeSelectPanel, 0, 0);
        mode = a.getInteger(R.styleable.AgeSelectPanel_panelMode, 1);
        a.recycle();
        initViews(context);
        headerLayout.setOnClickListener(new HeaderClickListener(this));
        // For example, a 1920 px screen height with a 200 px top space gives 1720.
        maxHeight = ScreenUtils.getScreenHeight(context) - getResources().getDimensionPixelOffset(R.dimen.age_panel_top_space);
    }

    public void setBabelStatics(BabelStatics babelStatics){
        this.babelStatics = babelStatics;
    }

    /**
     * Mode 1 leaves tipText and divider null, which is why setSelected checks them for null.
     */
    private void initViews(Context context) {
        if (mode == 1) {
            LayoutInflater.from(context).inflate(R.layout.age_select_panel, this);
            selectedText = (FontTextView) findViewById(R.id.tv_selected_age);
            headerLayout = (LinearLayout) findViewById(R.id.ll_title);
            listLayout = (LinearLayout) findViewById(R.id.ll_list);
            arrowIcon = (ImageView) findViewById(R.id.img_arrow);
        } else if (mode == 2) {
            LayoutInflater.from(context).inflate(R.layout.age_select_panel_audio, this);
            selectedText = (FontTextView) findViewById(R.id.tv_selected_age);
            headerLayout = (LinearLayout) findViewById(R.id.ll_title);
            listLayout = (LinearLayout) findViewById(R.id.ll_list);
            arrowIcon = (ImageView) findViewById(R.id.img_arrow);
            tipText = (FontTextView) findViewById(R.id.tv_age_tip);
            divider = findViewById(R.id.v_under_line);
            setTextBold(tipText, true);
            setTextBold(selectedText, true);
            ViewCompat.setElevation(headerLayout, getResources().getDimensionPixelOffset(R.dimen.age_title_elevation));
            // The audio prefix is kept per panel, so mode 1 panels keep their own prefix.
            pingbackPrefix = "audio_home_tab1_";
        }
    }

    /**
     * When StringUtils.isEmpty reports the list empty, refreshList is skipped and any earlier rows
     * stay.
     */
    public void setAgeList(List<AgeControl> ages, AgeSelectListener listener) {
        this.ages = ages;
        this.listener = listener;
        if (!StringUtils.isEmpty(ages)) {
            refreshList();
        }
    }

    /**
     * Only stores the value; the highlight changes on the next setAgeList.
     */
    public void setSelectedAge(int age){
        selectedAge = age;
    }

    public void collapse() {
        arrowIcon.setRotation(0);
        listLayout.setVisibility(GONE);
    }

    /**
     * Clears all rows first, so repeated calls do not duplicate entries.
     */
    void refreshList() {
        listLayout.removeAllViews();
        // One LayoutParams instance is shared by every row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (AgeControl control : ages) {
            FontTextView tv = new FontTextView(getContext());
            tv.setLayoutParams(params);
            tv.setText(control.getName());
            tv.setTag(control);
            tv.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.age_item_padding), 0, getResources().getDimensionPixelOffset(R.dimen.age_item_padding));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(mode == 2 ? R.color.age_item_text_audio : R.color.age_item_text));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._ui_secondary_text));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setOnClickListener(new AgeItemClickListener(this));
            // Matching is by age. If several entries share selectedAge, each is highlighted and
            // reported, and the header ends on the last one. The isDefault branch behaves the same
            // way.
            if (selectedAge > -1){
                if (control.getAge() == selectedAge){
                    tv.setTextColor(getResources().getColor(mode == 2 ? R.color.age_text_accent : R.color.age_item_selected_text));
                    selectAge(control);
                    if (mode == 2){
                        // With prefix "book_home_" and age 3, both the block and seat strings are
                        // "book_home_3".
                        PingbackSender.send(PingbackSender.withBlock(babelStatics, pingbackPrefix + selectedAge), pingbackPrefix + selectedAge);
                    } else {
                        PingbackSender.send(PingbackSender.withBlockAndSeat(babelStatics, pingbackPrefix + selectedAge, pingbackPrefix + selectedAge));
                    }
                }
            } else {
                if (control.isDefault()) {
                    tv.setTextColor(getResources().getColor(mode == 2 ? R.color.age_text_accent : R.color.age_item_selected_text));
                    selectAge(control);
                    if (mode == 2){
                        PingbackSender.send(PingbackSender.withBlock(babelStatics, pingbackPrefix + control.getAge()), pingbackPrefix + control.getAge());
                    } else {
                        PingbackSender.send(PingbackSender.withBlockAndSeat(babelStatics, pingbackPrefix + control.getAge(), pingbackPrefix + control.getAge()));
                    }
                }
            }
            listLayout.addView(tv);
        }
    }

    /**
     * For a view at screen position (10, 200) of size 300x50, this returns RectF(10, 200, 310,
     * 250).
     */
    public static RectF getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    // A touch outside the open list closes it; a touch on the header is remembered in "expanded".
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RectF rect = getScreenRect(listLayout);
            RectF rect1 = getScreenRect(headerLayout);
            // The kept area is the band from the header's bottom down to the list's bottom, across
            // the header's width. A down-press elsewhere while the list is visible collapses the
            // list and returns true, so no child receives it. For example, with the header bottom
            // at y=100 and the list bottom at 600, a tap at y=300 inside that width passes
            // through, while a tap at y=50 closes the list.
            if (!new RectF(rect1.left, rect1.bottom, rect1.right, rect.bottom).contains((int) event.getRawX(), (int) event.getRawY()) && isListVisible()) {
                collapse();
                if(rect1.contains((int) event.getRawX(), (int) event.getRawY())){
                    expanded = true;
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    boolean expanded = false;
    /**
     * Notifies the listener before updating the header text. Without a listener, only the text
     * changes.
     */
    private void selectAge(AgeControl ageControl) {
        if (listener != null) {
            listener.onAgeChanged(ageControl);
        }
        selectedText.setText(ageControl.getName());
    }

    public boolean isListVisible() {
        return (listLayout.getVisibility() == VISIBLE);
    }

    @Override
    public void setSelected(boolean selected){
        if (tipText != null) {
            tipText.setTextColor(getResources().getColor(selected ? R.color.age_title_selected_text : R.color.age_text_accent));
        }
        headerLayout.setSelected(selected);
        selectedText.setTextColor(getResources().getColor(selected ? R.color.age_title_selected_text : R.color.age_text_accent));
        arrowIcon.setImageResource(selected ? R.drawable.age_arrow_selected : R.drawable.age_arrow_normal);
        if (divider != null) {
            divider.setBackgroundColor(getResources().getColor(selected ? R.color.age_divider_selected : R.color.age_divider_normal));
        }
    }

    /**
     * tipText exists only in mode 2, so call this only on an audio panel.
     */
    public void setTipText(String topText){
        tipText.setText(topText);
    }

    /**
     * Sets fake bold on the view's paint. Any Throwable is caught and ignored, leaving the text
     * unchanged.
     */
    public void setTextBold(TextView tv,boolean isBold) {
        if (tv == null) {
            return;
        }
        try {
            Paint paint = tv.getPaint();
            if (paint != null) {
                tv.getPaint().setFakeBoldText(isBold);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * For pages that only need the chosen age's id: the panel tells them when the user picks
     * another age than the selected one (not of the selection the list is drawn with, which the
     * page loaded already).
     */
    public void setAgeList(List<AgeControl> ages, final OnAgeSelectListener listener) {
        // onAgeClicked compares against selectedAge at click time, so clicking the
        // already-selected age reports nothing. The given listener must be non-null once a
        // differing age is clicked.
        setAgeList(ages, new AgeSelectListener() {
            @Override
            public void onAgeClicked(AgeControl control) {
                if (control.getAge() != selectedAge) {
                    listener.onAgeSelected(control.getAge());
                }
            }

            @Override
            public void onAgeChanged(AgeControl control) {
            }
        });
    }

    public interface OnAgeSelectListener {
        void onAgeSelected(int selectedId);
    }

    /**
     * onAgeChanged is called by refreshList for the highlighted row.
     */
    public interface AgeSelectListener {
        void onAgeClicked(AgeControl control);

        void onAgeChanged(AgeControl control);
    }
}
