/*
 * Builds a deprecated shelf tile by inflating its layout into itself, binding child views with
 * ButterKnife, loading a fixed background and showing the status and VIP flag images. Each time
 * layout params are set on the view, the book image's bottom and left margins are rescaled from
 * the new height and width before the params are applied.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.imageloader.FrescoImageView;

@Deprecated
public class BookCommonShelfView extends RelativeLayout {
    @BindView(2131755265) FrescoImageView mFivItemBg;
    @BindView(2131755272) FrescoImageView mFivItemBook;
    @BindView(2131755273) FrescoImageView mFivStatusFlag;
    @BindView(2131755274) FrescoImageView mFivVipFlag;
    @BindView(2131755226) ImageView mIvShelf;

    private int[] tintIds = new int[]{com.velreren.video.child.book.R.drawable.book_shelf_tint_1, com.velreren.video.child.book.R.drawable.book_shelf_tint_2, com.velreren.video.child.book.R.drawable.book_shelf_tint_3};
    protected final int[] frameIds = {
            com.velreren.video.child.book.R.drawable.book_shelf_frame_1,
            com.velreren.video.child.book.R.drawable.book_shelf_frame_2,
            com.velreren.video.child.book.R.drawable.book_shelf_frame_3,
            com.velreren.video.child.book.R.drawable.book_shelf_frame_4,
            com.velreren.video.child.book.R.drawable.book_shelf_frame_5
    };

    public BookCommonShelfView(Context context) {
        this(context, null);
    }

    public BookCommonShelfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCommonShelfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as root, so it is attached here and binding fills
        // the fields from it. The fields stay null until this line, so any use of them must come
        // after it.
        ButterKnife.bind(this, inflate(context, com.velreren.video.child.book.R.layout.book_common_shelf_view, this));
        mFivItemBg.loadImageResource(com.velreren.video.child.book.R.drawable.book_shelf_item_bg);

        mFivStatusFlag.setVisibility(View.VISIBLE);
        mFivVipFlag.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Margins are recomputed from every params object set on this view, before the view itself
        // takes it.
        applyItemMargins(params);
        super.setLayoutParams(params);
    }

    public void applyItemMargins(ViewGroup.LayoutParams params) {
        // The cast throws ClassCastException unless the book image's current params are
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFivItemBook.getLayoutParams();

        // Integer proportions of the tile size: 650 × 590 px gives a bottom margin of 36 and a
        // left margin of 50. Division truncates, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) sizes
        // produce 0 margins, for example -18 / 325 = 0.
        int bottomMargin = params.height * 18 / 325;
        int leftMargin = params.width * 25 / 295;

        layoutParams.bottomMargin = bottomMargin;
        layoutParams.leftMargin = leftMargin;

        mFivItemBook.setLayoutParams(layoutParams);
    }
}
