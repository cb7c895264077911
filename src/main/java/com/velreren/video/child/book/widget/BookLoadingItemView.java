/*
 * Shows one book card: a background image, the cover, a top-right flag with optional text, a
 * bottom-left status flag, and a loading mask with circular progress. bindItem decides what
 * appears from the item's marks map, using the keys "tr" and "bl"; a null item shows a placeholder
 * instead. Setting layout params also rescales the cover's margins to the card size. showLoading
 * and hideLoading toggle the mask, and captureBackground returns the background as a bitmap.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.video.child.book.res.BookDimens;
import com.velreren.video.child.book.res.BookDrawables;
import com.velreren.video.child.book.res.BookLayouts;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.view.FontTextView;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

public class BookLoadingItemView extends RelativeLayout {

    @BindView(com.velreren.video.child.R.id.fiv_item_bg)
    FrescoImageView mFivItemBg;

    @BindView(com.velreren.video.child.R.id.fiv_item_book)
    FrescoImageView mFivItemBook;

    @BindView(com.velreren.video.child.R.id.fiv_status_flag)
    FrescoImageView mFivStatusFlag;

    @BindView(com.velreren.video.child.R.id.fiv_flag)
    FrescoImageView mFivFlag;// 角标

    @BindView(com.velreren.video.child.R.id.tv_flag)
    FontTextView mTvFlag;

    @BindView(com.velreren.video.child.R.id.circle_progress_bar)
    DownloadLoadingView mCircleProgressBar;

    @BindView(com.velreren.video.child.R.id.loading_mask)
    RelativeLayout loadingMask;

    public BookLoadingItemView(Context context) {
        this(context, null);
    }

    public BookLoadingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookLoadingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout and returns this view; ButterKnife
        // then fills the fields, so any field use must come after this line.
        ButterKnife.bind(this, inflate(context, BookLayouts.book_loading_item, this));
        mFivStatusFlag.setVisibility(View.VISIBLE);
        mFivFlag.setVisibility(View.VISIBLE);
        mFivItemBg.setDrawingCacheEnabled(true);
        mFivItemBg.buildDrawingCache();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Margins are adjusted before the params are applied, so the cover follows the card size.
        adjustMargins(params);
        super.setLayoutParams(params);
    }

    public void adjustMargins(ViewGroup.LayoutParams params) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) mFivItemBook.getLayoutParams();
        // Needs real pixel sizes; a width of 295 and a height of 325 give a bottom margin of 18
        // and a left margin of 23 - 2 = 21. WRAP_CONTENT or MATCH_PARENT would feed negative
        // numbers into this arithmetic.
        layoutParams.bottomMargin = params.height * 18 / 325;
        layoutParams.leftMargin = params.width * 23 / 295 - 2;
        mFivItemBook.setLayoutParams(layoutParams);
    }

    public void bindItem(_B item) {
        if (item == null) {
            // show placeholder
            showPlaceholder(BookDrawables.book_item_placeholder);
            return;
        }
        // 设置内容
        mFivItemBg.setFrescoScaleType(ScalingUtils.ScaleType.FIT_XY);
        // Views are shown again on every bind because an earlier bind or the placeholder may have
        // hidden them.
        mFivFlag.setVisibility(View.VISIBLE);
        mTvFlag.setVisibility(View.VISIBLE);
        mFivStatusFlag.setVisibility(View.VISIBLE);
        mFivItemBook.setVisibility(View.VISIBLE);
        // 设置图书封面
        mFivItemBook.loadImage(item.img);
        // Stores the bound item on the cover view.
        mFivItemBook.setTag(item);
        // With no marks, the method stops after the cover. The flag views are hidden and the
        // background is reset to its default first.
        if (item.marks == null) {
            mFivFlag.setVisibility(View.GONE);
            mTvFlag.setVisibility(View.GONE);
            mFivStatusFlag.setVisibility(View.GONE);
            mFivItemBg.loadResource(BookDrawables.book_item_bg_default);
            return;
        }
        // The "tr" mark decides the corner flag image, its optional text and the background image.
        _MARK rightTopMark = item.marks.get("tr");
        if (rightTopMark != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFivFlag.getLayoutParams();
            // The same LayoutParams object goes to the listener below and is changed again when
            // text is shown.
            layoutParams.topMargin = getResources().getDimensionPixelOffset(BookDimens.flag_margin_top);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(mFivFlag.getController())
                    .setControllerListener(new ExitConfirmListener(this, layoutParams)).setUri(rightTopMark.n).build();
            mFivFlag.setController(controller);
            // 设置文案
            if (rightTopMark.type == 3 && !StringUtils.isEmpty(rightTopMark.t)) {
                // 设置文案
                layoutParams.topMargin = getResources().getDimensionPixelOffset(BookDimens.flag_margin_top_with_text);
                mTvFlag.setText(rightTopMark.t);
                mTvFlag.setVisibility(View.VISIBLE);
            } else {
                mTvFlag.setVisibility(View.GONE);
            }
            // 设置图书背景
            mFivItemBg.loadImageWithPlaceholder(rightTopMark.img, BookDrawables.book_item_bg_default);
        } else {
            // Without a corner mark, the flag and text are hidden and the default background is
            // loaded; the status flag is still decided below.
            mFivFlag.setVisibility(View.GONE);
            mTvFlag.setVisibility(View.GONE);
            mFivItemBg.loadResource(BookDrawables.book_item_bg_default);
        }

        _MARK leftBottomMark = item.marks.get("bl");
        if (leftBottomMark != null) {
            // Types 4 to 7 each load their own drawable into the status flag, made visible
            // earlier; any other type, or no "bl" mark, hides it.
            if (leftBottomMark.type == 4) {
                mFivStatusFlag.loadResource(BookDrawables.status_flag_type4);
            } else if (leftBottomMark.type == 5) {
                mFivStatusFlag.loadResource(BookDrawables.status_flag_type5);
            } else if (leftBottomMark.type == 6) {
                mFivStatusFlag.loadResource(BookDrawables.status_flag_type6);
            } else if (leftBottomMark.type == 7) {
                mFivStatusFlag.loadResource(BookDrawables.status_flag_type7);
            } else {
                mFivStatusFlag.setVisibility(View.GONE);
            }
        } else {
            mFivStatusFlag.setVisibility(View.GONE);
        }
    }

    public void showLoading(int progress) {
        // Only the mask's visibility is guarded; the progress value goes straight to the progress
        // bar on every call.
        if (loadingMask.getVisibility() == View.GONE) {
            loadingMask.setVisibility(View.VISIBLE);
        }
        mCircleProgressBar.setProgress(progress);
    }

    /**
     * Uses FIT_END, whereas bindItem sets FIT_XY, so a later bind with a real item restores the
     * normal scaling.
     */
    private void showPlaceholder(int res) {
        mFivItemBg.loadResource(res);
        mFivItemBg.setFrescoScaleType(ScalingUtils.ScaleType.FIT_END);
        mFivFlag.setVisibility(View.GONE);
        mTvFlag.setVisibility(View.GONE);
        mFivStatusFlag.setVisibility(View.GONE);
        mFivItemBook.setVisibility(View.GONE);
    }

    public void hideLoading() {
        if (loadingMask.getVisibility() == View.VISIBLE) {
            loadingMask.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the cache on every call so the bitmap shows the current background; the bitmap
     * belongs to the view's drawing cache.
     */
    public Bitmap captureBackground() {
        mFivItemBg.setDrawingCacheEnabled(true);
        mFivItemBg.buildDrawingCache();
        return mFivItemBg.getDrawingCache();
    }

    public FrescoImageView getBookImage() {
        return mFivItemBook;
    }

}
