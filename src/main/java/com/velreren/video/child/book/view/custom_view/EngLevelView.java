/*
 * Shows one selectable English level as a row. It inflates its own layout into itself and binds
 * the child views, then bindData fills the row from an EngLevelData and an image resource. The
 * checked state drives two overlay images, and checking a row also stores its level and tags in
 * the BookLevelManager singleton. Because of that, bindData must run before updateChecked.
 */
package com.velreren.video.child.book.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.manager.BookLevelManager;
import com.velreren.video.child.book.model.EngLevelData;
import com.velreren.video.child.book.widget.DividerView;

public class EngLevelView extends RelativeLayout {

    public EngLevelData getEngLevelData() {
        return engLevelData;
    }

    /**
     * Set only by bindData. updateChecked reads it when checked, so calling updateChecked(true)
     * before any bindData throws a NullPointerException.
     */
    private EngLevelData engLevelData;
    @BindView(R.id.fiv_eng_level)
    ImageView fivEngLevel;
    @BindView(R.id.iv_checked)
    ImageView ivChecked;
    @BindView(R.id.bg_checked)
    ImageView bgChecked;
    @BindView(R.id.bottom_line)
    DividerView bottom_line;

    public EngLevelView(Context context) {
        this(context, null);
    }

    public EngLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout, and they must exist before the bind step can find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.book_level_item_view, this);
        ButterKnife.bind(this);
    }

    public void bindData(EngLevelData engLevelData, int imgRes) {
        this.engLevelData = engLevelData;
        // Only the ALL level hides the divider under its row. Any other level, including a null
        // level, shows it.
        if("ALL".equals(engLevelData.getLevel())){
            bottom_line.setVisibility(View.GONE);
        }else {
            bottom_line.setVisibility(View.VISIBLE);
        }
        updateChecked(engLevelData.isIschecked());
        fivEngLevel.setImageResource(imgRes);
    }

    /**
     * Both overlays switch to INVISIBLE rather than GONE, so the row keeps its size when
     * unchecked. Unchecking records nothing, so the manager keeps whichever level was last
     * checked.
     */
    public void updateChecked(boolean isChecked) {
        ivChecked.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        bgChecked.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        // 选中时记录所选级别
        if(isChecked){
            BookLevelManager.getInstance().setSelectedLevel(engLevelData.getLevel(),engLevelData.getTags());
        }
    }
}
