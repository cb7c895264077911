/*
 * Shows one screen of a picture book in a two-page layout that has a left and a right image slot
 * and three text areas (left, right, bottom). bindData picks the screen by position and maps its
 * display-type string to a layout code. applyPageLayout sets every slot's visibility for that
 * code. bindData then starts image loads through the inherited pageImageLoader with left or right
 * callbacks, and colors the one text area in use. getVisibleScrollTextView later reports which
 * text area the chosen layout left visible, and releaseImages recycles the image bitmaps and
 * detaches their views.
 */
package com.velreren.video.child.book.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.book.entity.BookScreen;
import com.velreren.video.child.book.entity.PlayData;
import com.velreren.video.child.book.fragment.AutoVerticalScrollTextView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.StringUtils;

/** 双页带翻页效果*/
public class TwoPageFlipViewHolder extends FlipViewHolder {
    /**
     * Left image slot. bindData stores the screen position in its tag, and releaseImages may set
     * this field to null.
     */
    @BindView(R.id.pageBgLeft)
    ImageView          pageBgLeft;
    @BindView(R.id.autoScrollTextView_left)
    AutoVerticalScrollTextView autoScrollTextViewLeft;
    @BindView(R.id.layoutScrollText_left)
    RelativeLayout     layoutScrollTextLeft;
    @BindView(R.id.pageBgRight)
    ImageView          pageBgRight;
    @BindView(R.id.autoScrollTextView_right)
    AutoVerticalScrollTextView autoScrollTextViewRight;
    @BindView(R.id.layoutScrollText_right)
    RelativeLayout     layoutScrollTextRight;
    @BindView(R.id.autoScrollTextView_bottom)
    AutoVerticalScrollTextView autoScrollTextViewBottom;
    @BindView(R.id.layoutScrollText_bottom)
    RelativeLayout     layoutScrollTextBottom;
    /**
     * Loaded once in the constructor with the empty-book drawable; nothing else in this class
     * changes it.
     */
    @BindView(R.id.imageFinished)
    FrescoImageView    imageFinished;
    @BindView(R.id.layoutPage)
    RelativeLayout     layoutPage;

    /**
     * Inflates the layout without attaching it to parent, then binds the annotated fields from it.
     * Binding must come after itemView is assigned because the views are looked up inside it.
     */
    TwoPageFlipViewHolder(Context context, ViewGroup parent, String bookName,
            FlipAdapter.FlipAdapterListener listener) {
        super(context, parent, bookName, listener);
        itemView = inflater.inflate(R.layout.item_viewpager_two_page_flip, parent, false);
        ButterKnife.bind(this, itemView);
        imageFinished.loadImageResource(R.drawable.commom_empty_book);
        this.context = context;
    }

    @Override
    public void bindData(Object playData, int position, String mBookName) {
        // The cast requires a PlayData, and position must be a valid index into its screen list.
        PlayData data = (PlayData) playData;
        BookScreen screen = data.getScreens().get(position);
        //填充页面显示的文字及图片
        pageBgLeft.setTag(position);
        // Text is cleared before the null-page check below, so even an early return leaves no text
        // from a screen this reused holder showed earlier.
        autoScrollTextViewLeft.setText("");
        autoScrollTextViewRight.setText("");
        autoScrollTextViewBottom.setText("");
        // get(0) throws if the screen has no pages. A null first page ends binding with no layout
        // change and no image load.
        BookScreen.Page page1 = screen.getPages().get(0);
        if(page1 == null) return;
        //根据不同的显示类型显示布局
        if (StringUtils.isEqual(screen.getDisplayType(),"LEFT_PICTURE_RIGHT_TEXT")) {//左图右文
            applyPageLayout(1);
            loadLeftImage(page1, position);
            applyRightTextStyle(data);
        } else if (StringUtils.isEqual(screen.getDisplayType(),"LEFT_TEXT_RIGHT_PICTURE")) {//左文右图
            applyPageLayout(0);
            // Here the first page's picture goes into the right slot, since the left side holds
            // the text.
            loadRightImage(page1, position);
            applyLeftTextStyle(data);
        } else if (StringUtils.isEqual(screen.getDisplayType(),"UP_PICTURE_DOWN_TEXT")) {//上图下文
            applyPageLayout(2);
            loadLeftImage(page1, position);
            // A second page is optional; with only one, no load is started for the right slot.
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
    }

    @Override
    public AutoVerticalScrollTextView getVisibleScrollTextView() {
        // Areas are checked left, right, then bottom, so the first visible one wins. The result is
        // null when none is visible, as after layout code 3.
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
        if(pageBgLeft !=null) {
            Drawable drawable = pageBgLeft.getDrawable();
            if(drawable instanceof  BitmapDrawable) {
                Bitmap mBmp = ((BitmapDrawable)drawable).getBitmap();
                if(mBmp !=null && !mBmp.isRecycled()){
                    mBmp.recycle();
                }
                // The cast needs the inflated root to be a ViewGroup, and removeView only has an
                // effect if the image is a direct child of that root.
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
        // flag is the index just past the last '/'; for example "pages/p1.jpg" gives 5 + 1 = 6. A
        // path with no '/' gives -1 + 1 = 0, and no load is started. A null local image path
        // throws here.
        String imagePath = page1.getLocalImage();
        int flag = imagePath.lastIndexOf("/")+1;
        if(flag==0) return;
        // LeftImageLoadCallback receives this holder, the page, the position, the path and flag.
        pageImageLoader.loadPageImage(page1, position, new LeftImageLoadCallback(this, page1, position, imagePath, flag) );
    }

    /**
     * 右侧图片的显示
     */
    private void loadRightImage(BookScreen.Page page2, final int position) {
        // Same path check as loadLeftImage, but the result is handled by RightImageLoadCallback.
        String imagePath = page2.getLocalImage();
        int flag = imagePath.lastIndexOf("/")+1;
        if(flag==0) return;
        pageImageLoader.loadPageImage(page2, position,  new RightImageLoadCallback(this, page2, position, imagePath, flag) );
    }

    /**
     * Every branch sets all five visibilities, so nothing from a previous screen's layout carries
     * over, and GONE takes hidden views out of the layout. Code 0 shows left text and right image,
     * 1 shows left image and right text, 2 shows both images with bottom text, and any other code
     * shows both images and no text.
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
     * Each color is applied only when its string is non-empty, so an empty value keeps whatever
     * color the view had before. Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"
     * and throws IllegalArgumentException on anything it cannot parse.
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
     * Same rules as applyLeftTextStyle, applied to the right text area.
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
     * Same rules again, for the bottom text area used by layout code 2.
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
