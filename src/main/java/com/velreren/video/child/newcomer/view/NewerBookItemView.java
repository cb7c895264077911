/*
 * A single book card. The constructor inflates the item layout into this view and binds its
 * children, and bindModel sizes the card to a quarter of the usable screen width, then fills in
 * the images, name, labels and description. The book id is stored as the view's tag.
 */
package com.velreren.video.child.newcomer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.newcomer.model.NewerBookItemModel;
import app.util6.ScreenUtils;

public class NewerBookItemView extends RelativeLayout {
    @BindView(R.id.book_award)
    FrescoImageView mBookAward;
    @BindView(R.id.book_award_bg)
    FrescoImageView mBookAwardBg;
    @BindView(R.id.book_name)
    TextView mTvBookName;
    @BindView(R.id.book_age_label)
    TextView mTvAge;
    @BindView(R.id.book_content_label)
    TextView mTvContent;
    @BindView(R.id.book_detail_desc)
    TextView mTvDetail;
    @BindView(R.id.root_view)
    RelativeLayout rootView;

    public NewerBookItemView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.award_book_item_view, this);
        ButterKnife.bind(this, view);
    }

    public void bindModel(NewerBookItemModel model) {
        int space = 0;
        // Integer division: a 2400x1080 screen gives 2 and doubles the side space, a 1920x1080
        // screen gives 1 and keeps one unit, and a screen taller than wide gives 0.
        int spaceFlag = ScreenUtils.getInstance().getScreenWidth() / ScreenUtils.getInstance().getScreenHeight();
        if (spaceFlag > 1) {
            space = getResources().getDimensionPixelOffset(R.dimen.dimen_58dp) * 2;
        } else {
            space = getResources().getDimensionPixelOffset(R.dimen.dimen_58dp);
        }
        // four book items share the remaining screen width
        int adjustWidth = ((ScreenUtils.getInstance().getScreenWidth() - space) / 4);
        // The root's params are applied to this view itself, so the whole card takes the quarter
        // width, e.g. (2400 - space) / 4.
        RelativeLayout.LayoutParams rootlp = (LayoutParams) rootView.getLayoutParams();
        rootlp.width = adjustWidth;
        this.setLayoutParams(rootlp);
        RelativeLayout.LayoutParams lp = (LayoutParams) mBookAwardBg.getLayoutParams();
        // The background image is narrowed by one dimen_40dp offset and the cover by twice
        // dimen_20dp, each measured from the card width.
        lp.width = adjustWidth - getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
        mBookAwardBg.setLayoutParams(lp);
        mBookAwardBg.setImageUrl(model.getBookBg());
        RelativeLayout.LayoutParams lp2 = (LayoutParams) mBookAward.getLayoutParams();
        lp2.width = adjustWidth - getResources().getDimensionPixelOffset(R.dimen.dimen_20dp) * 2;
        mBookAward.setLayoutParams(lp2);
        mBookAward.setImageUrl(model.getBookImg());
        mTvBookName.setText(model.getBookName());
        // An empty age or topic hides that label. Visibility is set in both branches because a
        // reused card may still show a label from its earlier model.
        if (TextUtils.isEmpty(model.getAge())) {
            mTvAge.setVisibility(GONE);
        } else {
            mTvAge.setText(model.getAge());
            mTvAge.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(model.getTopic())) {
            mTvContent.setVisibility(GONE);
        } else {
            mTvContent.setText(model.getTopic());
            mTvContent.setVisibility(VISIBLE);
        }
        mTvDetail.setText(model.getContent());
        // requestGift reads this tag to build its bookIds list.
        this.setTag(model.getBookID());
    }
}
