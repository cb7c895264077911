/*
 * Shows one picture-book page that does not flip, with an optional text area below the picture, an
 * optional page counter and a "finished" image. The adapter side calls bindData with the book's
 * play data and a screen index. bindData tags the picture view with that index and starts an async
 * image load whose callback checks the tag, so a late result for a reused holder is dropped.
 * release frees the page bitmap and detaches the picture view, leaving pageBg null.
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

public class OnePageNoFlipViewHolder extends FlipViewHolder {
    @BindView(R.id.page_bg)
    ZoomImageView pageBg;
    @BindView(R.id.image_finished)
    FrescoImageView imageFinished;
    @BindView(R.id.auto_scroll_text)
    AutoVerticalScrollTextView autoScrollTextView;
    @BindView(R.id.layout_scroll_text)
    RelativeLayout layoutScrollText;
    @BindView(R.id.page_indicator)
    FontTextView pageIndicator;
    @BindView(R.id.layout_page)
    RelativeLayout layoutPage;

    private int displayMode;

    OnePageNoFlipViewHolder(Context context, ViewGroup parent, int displayMode, String bookId, FlipAdapter.FlipAdapterListener flipAdapterListener) {
        super(context, parent, bookId, flipAdapterListener);
        // rootView must be inflated before ButterKnife.bind, since the bind looks up each
        // @BindView id inside rootView.
        this.rootView = inflater.inflate(R.layout.one_page_no_flip_item, parent, false);
        ButterKnife.bind(this, rootView);
        this.displayMode = displayMode;
        imageFinished.loadImageResource(R.drawable.read_finished);
        this.context = context;
    }

    @Override
    public void bindData(Object object, int index, String mOriginBookId) {
        // The object must be a PlayData; only the first Page of the chosen screen is shown.
        PlayData todayPlayData = (PlayData) object;
        BookScreen bookScreen = todayPlayData.getScreens().get(index);
        // The index stored as the tag lets the async load callback in loadPageImage tell whether
        // this holder still shows the same page.
        pageBg.setTag(index);
        // Clears text left over from a previous bind, since holders can be bound again for other
        // pages.
        autoScrollTextView.setText("");
        BookScreen.Page page = bookScreen.getPages().get(0);
        if (page != null) {
            loadPageImage(page, index);
            // ALL_PICTURE hides the text area. UP_PICTURE_DOWN_TEXT shows it only when the page
            // has content. Any other display type leaves its visibility as the previous bind set
            // it.
            if (StringUtils.equals(bookScreen.getDisplayType(), "ALL_PICTURE")) {
                layoutScrollText.setVisibility(View.GONE);
            } else if (StringUtils.equals(bookScreen.getDisplayType(), "UP_PICTURE_DOWN_TEXT")) {
                // Colors are applied only when set; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                if (!StringUtils.isEmpty(todayPlayData.getContentZoneColor()))
                    layoutScrollText.setBackgroundColor(Color.parseColor(todayPlayData.getContentZoneColor()));
                if (!StringUtils.isEmpty(todayPlayData.getContentColor()))
                    autoScrollTextView.setTextColor(Color.parseColor(todayPlayData.getContentColor()));
                if (StringUtils.isEmpty(page.getContent())) {
                    layoutScrollText.setVisibility(View.GONE);
                } else {
                    layoutScrollText.setVisibility(View.VISIBLE);
                }
            }
        }
        // The counter is 1-based: index 2 of a 10-screen book shows "3/10". This branch only makes
        // it visible and never hides it.
        if (displayMode == FlipViewHolderFactory.MODE_SHOW_INDICATOR) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setText((index + 1) + "/" + todayPlayData.getScreens().size());
        }

    }

    /**
     * Returns null whenever the text area is hidden, so callers must check for null before
     * scrolling.
     */
    @Override
    public AutoVerticalScrollTextView getScrollTextView() {
        if (layoutScrollText.getVisibility() == View.VISIBLE) {
            return autoScrollTextView;
        } else {
            return null;
        }
    }

    /**释放当前页码的内存*/
    @Override
    public void release() {
        // Returns early once pageBg has been released and nulled, so a second call does nothing.
        if (pageBg == null) return;
        Drawable bitmapDrawable = pageBg.getDrawable();
        if (bitmapDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // After this, pageBg is null, so bindData and loadPageImage, which use pageBg, must
            // not run on this holder again.
            if (rootView != null && null != pageBg) {
                ((ViewGroup) rootView).removeView(pageBg);
                pageBg = null;
            }
        }
    }

    /**
     * Loads the page picture through PageImageLoader and shows it only if the holder still shows
     * the same index.
     */
    private void loadPageImage(final BookScreen.Page page, final int index) {
        String imageName = page.getLocalImage();
        // A path with no "/" gives lastIndexOf -1, so the sum is 0 and no load starts. For
        // "a.jpg", -1 + 1 = 0, so the method returns.
        int lastIndexStart = imageName.lastIndexOf("/") + 1;
        if (lastIndexStart == 0) return;
        PageImageLoader.load(page, index, new ImageLoaderListener() {
            @Override
            public void onLoadSuccess(String url) {
                BookScreen.Page mPage = page;
                if (mPage == null) return;
                // Drops the result when the holder has been rebound to another index meanwhile.
                // Integer.valueOf(index).equals compares against the Integer tag set in bindData.
                if (!Integer.valueOf(index).equals(pageBg.getTag())) return;
                if (url != null) {
                    // Each occurrence of url in the local path gets "h." put in front of it, and
                    // that path is loaded into the picture view.
                    pageBg.loadImage(page.getLocalImage().replace(url, "h." + url));
                    // Only the first page also sets a background, using the path with "." put in
                    // front of url.
                    if (index == 0) {
                        BookReadingUtil.loadBackground(pageBg.getImageView(), mPage.getLocalImage().replace(url, "."+ url));
                    }
                }
            }

            @Override
            public void onLoadFailed(String url) {
            }
        });
    }

}
