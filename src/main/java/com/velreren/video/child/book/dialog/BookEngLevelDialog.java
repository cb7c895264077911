/*
 * Presents up to seven English reading levels in a fixed-size dialog. A tap on a level marks it
 * and switches BookLevelManager to it. The constructor sizes and lays out the views, blocks cancel
 * on outside touch, and sends a block-show pingback. bindLevelData then fills the level views and
 * marks the current level. Views, background colors and data entries are matched by index, so the
 * order of mLevelViews decides which background and which data each view gets.
 */
package com.velreren.video.child.book.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.manager.BookLevelManager;
import com.velreren.video.child.book.model.EngLevelData;
import com.velreren.video.child.book.view.custom_view.EngLevelView;
import com.velreren.video.child.book.widget.DividerView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.common.BaseStaticsDialog;

import java.util.List;

/**
 * 绘本英文分级Dialog
 */
public class BookEngLevelDialog extends BaseStaticsDialog {

    @BindView(R.id.bottom_line)
    DividerView bottom_line;
    @BindView(R.id.text_area)
    LinearLayout text_area;
    @BindView(R.id.arrow_area)
    LinearLayout arrow_area;
    @BindView(R.id.root)
    RelativeLayout root;
    /**
     * Seven views in id order. Index i here pairs with levelColors[i] and with the i-th entry of
     * the data list.
     */
    @BindViews({R.id.level_view_1, R.id.level_view_2, R.id.level_view_3, R.id.level_view_4, R.id.level_view_5, R.id.level_view_6, R.id.level_view_7})
    List<EngLevelView> mLevelViews;
    @BindViews({R.id.arrow_1, R.id.arrow_2, R.id.arrow_3, R.id.arrow_4})
    List<ImageView> mArrows;
    @BindView(R.id.iv_close_btn)
    ImageView ivCloseBtn;

    /**
     * Kept exactly as passed to bindLevelData; the list is not copied.
     */
    private List<EngLevelData> levelDataList;

    /**
     * One background drawable per level view, in the same length and order as mLevelViews, so
     * bindLevelData can index both with the same loop counter.
     */
    private int[] levelColors = new int[]{
            R.drawable.eng_level_bg_1,
            R.drawable.eng_level_bg_2,
            R.drawable.eng_level_bg_3,
            R.drawable.eng_level_bg_4,
            R.drawable.eng_level_bg_5,
            R.drawable.eng_level_bg_6,
            R.drawable.eng_level_bg_7
    };

    /**
     * initViews performs the ButterKnife binding, so it must run before anything touches the bound
     * fields.
     */
    public BookEngLevelDialog(Context context, BabelStatics statics) {
        super(context, statics, R.style.eng_level_dialog);
        initViews();
        setCanceledOnTouchOutside(false);
        PingbackSender.sendBlockShow(getBabelStatics(), "book_home_changelevel");//页面展现

    }

    @Override
    protected void initViews() {
        // Binding has to come first, because every later step reads root, bottom_line, text_area
        // or arrow_area.
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.eng_level_dialog_width);
        params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.eng_level_dialog_height);
        getWindow().setAttributes(params);

        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        linearLayoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.eng_level_root_width);
        root.setLayoutParams(linearLayoutParams);

        //可用宽度六等分
        int leftInterval = (getContext().getResources().getDimensionPixelOffset(R.dimen.eng_level_root_width)
                - getContext().getResources().getDimensionPixelOffset(R.dimen.eng_level_padding_left)
                - getContext().getResources().getDimensionPixelOffset(R.dimen.eng_level_padding_right))
                / 6;

        // leftInterval is the usable root width split into six by integer division. For example, a
        // 600px root with 30px padding on each side gives (600-30-30)/6 = 90. The divider spans
        // five intervals, 450px, and starts one interval plus eng_level_offset from the left,
        // applied both as margin and as left padding.
        RelativeLayout.LayoutParams dividerViewParams = (RelativeLayout.LayoutParams) bottom_line.getLayoutParams();
        dividerViewParams.width = leftInterval * 5;
        dividerViewParams.leftMargin = leftInterval + getContext().getResources().getDimensionPixelOffset(R.dimen.eng_level_offset);
        bottom_line.setPadding(leftInterval + getContext().getResources().getDimensionPixelOffset(R.dimen.eng_level_offset), 0, 0, 0);//offset
        bottom_line.setLayoutParams(dividerViewParams);

        // text_area and arrow_area receive the same LayoutParams object. Both get the
        // five-interval width and the same left margin, and a later change to this params instance
        // affects both views.
        LinearLayout.LayoutParams linearLayoutParamsBottom = (LinearLayout.LayoutParams) text_area.getLayoutParams();
        linearLayoutParamsBottom.width = leftInterval * 5;
        linearLayoutParamsBottom.leftMargin = leftInterval + getContext().getResources().getDimensionPixelOffset(R.dimen.eng_level_offset);//child width + offset
        text_area.setLayoutParams(linearLayoutParamsBottom);
        arrow_area.setLayoutParams(linearLayoutParamsBottom);

    }

    /**
     * Binds min(list size, 7) views. Extra data entries are ignored, and surplus views keep their
     * previous state. currentLevel must be non-null whenever the list is non-empty, since equals
     * is called on it. A view is checked only when its level string equals currentLevel.
     */
    public void bindLevelData(List<EngLevelData> englevels, String currentLevel) {
        levelDataList = englevels;
        if (!StringUtils.isEmpty(levelDataList)) {
            for (int index = 0; index < englevels.size() && index < mLevelViews.size(); index++) {
                EngLevelData engLevelData = levelDataList.get(index);
                EngLevelView engLevelView = mLevelViews.get(index);
                engLevelView.bindData(engLevelData, levelColors[index]);
                engLevelView.updateChecked(currentLevel.equals(engLevelData.getLevel()));
            }
        }
    }


    /**
     * Any click other than the close button counts as a level tap. Every level view is re-marked,
     * so only the one whose id matches stays checked. Only that view calls changeLevel with its
     * data's level and tags, and sends a click pingback whose rseat is the block name followed by
     * the level. The dialog stays open after a level tap.
     */
    @OnClick
    public void onClick(View view) {

        if (view.getId() == R.id.iv_close_btn) {
            this.dismiss();
        } else {
            for (EngLevelView childView : mLevelViews) {
                childView.updateChecked(childView.getId() == view.getId());
                if (childView.getId() == view.getId()) {
                    BookLevelManager.getInstance().changeLevel(childView.getEngLevelData().getLevel(), childView.getEngLevelData().getTags());

                    PingbackSender.sendClick(
                            PingbackSender.createClickStatics(getBabelStatics(), "book_home_changelevel", "book_home_changelevel" + childView.getEngLevelData().getLevel())//点击
                    );
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_book_eng_level;
    }


}
