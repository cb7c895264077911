/*
 * Shows one book screen in a two-page layout without the page-flip effect, using zoomable image
 * slots for the left and right pictures and three text areas. bindData maps the screen's display
 * type to a layout code, and applyPageLayout sets the visibilities for that code. Images then load
 * through the inherited pageImageLoader with the no-flip left and right callbacks, and the text
 * area in use gets the book's colors. When the mode passed at construction is the page-number
 * mode, a "current/total" indicator is also shown. releaseImages recycles the bitmaps and detaches
 * the image views.
 */
package com.velreren.video.child.book.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.book.entity.BookScreen;
import com.velreren.video.child.book.entity.PlayData;
import com.velreren.video.child.book.fragment.AutoVerticalScrollTextView;
import com.velreren.video.child.book.widget.ZoomImageView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

/**
 * 双页无翻页效果
 */
public class TwoPageNoFlipViewHolder extends FlipViewHolder {
    /**
     * Left image slot. Its tag holds the bound position, and releaseImages may null this field.
     */
    @BindView(R.id.pageBgLeft)
    ZoomImageView pageBgLeft;
    @BindView(R.id.pageBgRight)
    ZoomImageView pageBgRight;
    @BindView(R.id.imageFinished)
    FrescoImageView imageFinished;
    @BindView(R.id.autoScrollTextView_left)
    AutoVerticalScrollTextView autoScrollTextViewLeft;
    @BindView(R.id.autoScrollTextView_right)
    AutoVerticalScrollTextView autoScrollTextViewRight;
    @BindView(R.id.autoScrollTextView_bottom)
    AutoVerticalScrollTextView autoScrollTextViewBottom;
    @BindView(R.id.layoutScrollText_left)
    RelativeLayout layoutScrollTextLeft;
    @BindView(R.id.layoutScrollText_right)
    RelativeLayout layoutScrollTextRight;
    @BindView(R.id.layoutScrollText_bottom)
    RelativeLayout layoutScrollTextBottom;
    /**
     * Page counter text. bindData only ever makes it visible, so in other modes it keeps the
     * visibility it was inflated with.
     */
    @BindView(R.id.pageIndicator)
    FontTextView   pageIndicator;
    @BindView(R.id.layoutPage_noflip)
    RelativeLayout     layoutPage;
    /**
     * Display mode fixed at construction; it is only compared with
     * FlipViewHolderFactory.MODE_PAGE_NUMBER.
     */
    private int pageMode;

    /**
     * Inflates the no-flip layout without attaching it, binds the fields from it, and records the
     * mode before the first bindData.
     */
    TwoPageNoFlipViewHolder(Context context, ViewGroup parent, int model, String bookName,
            FlipAdapter.FlipAdapterListener listener) {
        super(context, parent, bookName, listener);
        itemView = inflater.inflate(R.layout.item_viewpager_two_page_noflip, parent, false);
        ButterKnife.bind(this, itemView);
        pageMode = model;
        imageFinished.loadImageResource(R.drawable.commom_empty_book);
        this.context = context;
    }

    @Override
    public void bindData(Object playData, final int position, String mBookName) {
        // The cast requires a PlayData, and position must be a valid index into its screen list.
        PlayData data = (PlayData) playData;
        BookScreen screen = data.getScreens().get(position);
        //填充页面显示的文字及图片
        pageBgLeft.setTag(position);
        // Text areas are emptied before any early return, so a reused holder shows no earlier
        // text.
        autoScrollTextViewLeft.setText("");
        autoScrollTextViewRight.setText("");
        autoScrollTextViewBottom.setText("");
        // get(0) throws on a screen with no pages. A null first page returns before the layout,
        // images and page number are updated.
        BookScreen.Page page1 = screen.getPages().get(0);
        if(page1 == null) return;
        //根据不同的显示类型显示布局
        if (StringUtils.isEqual(screen.getDisplayType(),"LEFT_PICTURE_RIGHT_TEXT")) {//左图右文
            applyPageLayout(1);
            loadLeftImage(page1, position);
            applyRightTextStyle(data);
        } else if (StringUtils.isEqual(screen.getDisplayType(),"LEFT_TEXT_RIGHT_PICTURE")) {//左文右图
            applyPageLayout(0);
            // The single picture goes into the right slot because the text occupies the left.
            loadRightImage(page1, position);
            applyLeftTextStyle(data);
        } else if (StringUtils.isEqual(screen.getDisplayType(),"UP_PICTURE_DOWN_TEXT")) {//上图下文
            applyPageLayout(2);
            loadLeftImage(page1, position);
            // The right slot is loaded only when the screen has a second page.
            if (screen.getPages().size() > 1) {
                BookScreen.Page page2 = screen.getPages().get(1);
                loadRightImage(page2, position);
            }
            applyBottomTextStyle(data);
        } else {//左图右图
            applyPageLayout(3);
            loadLeftImage(page1, position);
            if (screen.getPages().size() > 1) {
                BookScreen.Page page2 = screen.getPages().get(1);
                loadRightImage(page2, position);
            }
        }
        //设置页数
        if(pageMode == FlipViewHolderFactory.MODE_PAGE_NUMBER) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setText((position+1)+"/"+data.getScreens().size());
        }
    }

    @Override
    public AutoVerticalScrollTextView getVisibleScrollTextView() {
        // Checks left, right, then bottom and returns the first visible text area, or null when
        // layout code 3 hid them all.
        AutoVerticalScrollTextView textView = null;
        if(layoutScrollTextLeft.getVisibility()==View.VISIBLE) {
            textView = autoScrollTextViewLeft;
        } else if(layoutScrollTextRight.getVisibility()==View.VISIBLE) {
            textView = autoScrollTextViewRight;
        } else if(layoutScrollTextBottom.getVisibility()==View.VISIBLE){
            textView = autoScrollTextViewBottom;
        }
        return textView;
    }

    @Override
    public void releaseImages() {
        // For each slot, a not-yet-recycled bitmap is recycled only when it comes from a
        // BitmapDrawable. The view is then removed from the root and the field nulled, so repeated
        // calls skip a released slot.
        if(pageBgLeft !=null) {
            Drawable drawable = pageBgLeft.getDrawable();
            if(drawable instanceof  BitmapDrawable) {
                Bitmap mBmp = ((BitmapDrawable)drawable).getBitmap();
                if(mBmp !=null && !mBmp.isRecycled()){
                    mBmp.recycle();
                }
                // Removal needs a ViewGroup root and only affects a direct child of it.
                if(itemView != null && pageBgLeft !=null) {
                    ((ViewGroup) itemView).removeView(pageBgLeft);
                    pageBgLeft = null;
                }
            }
        }

        if(pageBgRight !=null) {
            Drawable drawable = pageBgRight.getDrawable();
            if(drawable instanceof BitmapDrawable) {
                Bitmap mBmp = ((BitmapDrawable)drawable).getBitmap();
                if(mBmp !=null && !mBmp.isRecycled()){
                    mBmp.recycle();
                }
                if(itemView != null && pageBgRight !=null) {
                    ((ViewGroup) itemView).removeView(pageBgRight);
                    pageBgRight = null;
                }
            }
        }
    }

    /**
     * 左侧图片的显示
     */
    private void loadLeftImage(BookScreen.Page page1, final int position) {
        // flag is one past the last '/' in the path; for example "book/a.png" gives 4 + 1 = 5.
        // With no '/' it is 0 and loading is skipped. A null path throws.
        String imagePath = page1.getLocalImage();
        int flag = imagePath.lastIndexOf("/")+1;
        if(flag==0) return;
        // NoFlipLeftImageLoadCallback receives this holder, the page, the position, the path and
        // flag.
        pageImageLoader.loadPageImage(page1, position,  new NoFlipLeftImageLoadCallback(this, page1, position, imagePath, flag) );
    }

    /**
     * 右侧图片的显示
     */
    private void loadRightImage(BookScreen.Page page2, final int position) {
        // Same path check as loadLeftImage, handled by NoFlipRightImageLoadCallback.
        String imagePath = page2.getLocalImage();
        int flag = imagePath.lastIndexOf("/")+1;
        if(flag==0) return;
        pageImageLoader.loadPageImage(page2, position, new NoFlipRightImageLoadCallback(this, page2, position, imagePath, flag));
    }

    /**
     * All five visibilities are set in every case, so no earlier layout leaks through. Code 0 is
     * text left and picture right, 1 is picture left and text right, 2 is two pictures over bottom
     * text, and any other code is two pictures only.
     */
    private void applyPageLayout(int displayType) {
        switch (displayType) {
            case 0://左文右图
                pageBgLeft.setVisibility(View.GONE);
                pageBgRight.setVisibility(View.VISIBLE);
                layoutScrollTextRight.setVisibility(View.GONE);
                layoutScrollTextLeft.setVisibility(View.VISIBLE);
                layoutScrollTextBottom.setVisibility(View.GONE);
                break;
            case 1://左图右文
                pageBgLeft.setVisibility(View.VISIBLE);
                pageBgRight.setVisibility(View.GONE);
                layoutScrollTextLeft.setVisibility(View.GONE);
                layoutScrollTextRight.setVisibility(View.VISIBLE);
                layoutScrollTextBottom.setVisibility(View.GONE);
                break;
            case 2://上图下文
                pageBgLeft.setVisibility(View.VISIBLE);
                pageBgRight.setVisibility(View.VISIBLE);
                layoutScrollTextLeft.setVisibility(View.GONE);
                layoutScrollTextRight.setVisibility(View.GONE);
                layoutScrollTextBottom.setVisibility(View.VISIBLE);
                break;
            default:
                pageBgLeft.setVisibility(View.VISIBLE);
                pageBgRight.setVisibility(View.VISIBLE);
                layoutScrollTextLeft.setVisibility(View.GONE);
                layoutScrollTextRight.setVisibility(View.GONE);
                layoutScrollTextBottom.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Colors are applied only for non-empty strings, otherwise the previous color stays.
     * Color.parseColor throws IllegalArgumentException on a string it cannot read, such as one
     * without a leading '#' that is not a known color name.
     */
    private void applyLeftTextStyle(PlayData data) {
        if(!StringUtils.isEmpty(data.getContentZoneColor())) {
            layoutScrollTextLeft.setBackgroundColor(Color.parseColor(data.getContentZoneColor()));
        }
        if(!StringUtils.isEmpty(data.getContentColor())) {
            autoScrollTextViewLeft.setTextColor(Color.parseColor(data.getContentColor()));
        }
    }

    /**
     * Same color rules for the right text area.
     */
    private void applyRightTextStyle(PlayData data) {
        if(!StringUtils.isEmpty(data.getContentZoneColor())) {
            layoutScrollTextRight.setBackgroundColor(Color.parseColor(data.getContentZoneColor()));
        }
        if(!StringUtils.isEmpty(data.getContentColor())) {
            autoScrollTextViewRight.setTextColor(Color.parseColor(data.getContentColor()));
        }
    }

    /**
     * Same color rules for the bottom text area of layout code 2.
     */
    private void applyBottomTextStyle(PlayData data) {
        if(!StringUtils.isEmpty(data.getContentZoneColor())) {
            layoutScrollTextBottom.setBackgroundColor(Color.parseColor(data.getContentZoneColor()));
        }
        if(!StringUtils.isEmpty(data.getContentColor())) {
            autoScrollTextViewBottom.setTextColor(Color.parseColor(data.getContentColor()));
        }
    }
}
