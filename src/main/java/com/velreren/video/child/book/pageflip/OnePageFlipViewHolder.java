/*
 * Shows a single-page book screen. The constructor inflates the page layout and binds its views,
 * bind fills them for one screen position, and recycle frees the page bitmap. bind clears the
 * previous background and text, starts the image load through PageImageLoader, and sets the text
 * panel's colours and visibility from the display type and the book's colour strings.
 * getScrollTextView exposes the text view only while its panel is visible.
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

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.entity.BookScreen;
import com.velreren.video.child.book.entity.PlayData;
import com.velreren.video.child.book.fragment.AutoVerticalScrollTextView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.StringUtils;

public class OnePageFlipViewHolder extends FlipViewHolder {

    @BindView(R.id.pageBg)
    ImageView pageBg;
    @BindView(R.id.autoScrollText)
    AutoVerticalScrollTextView autoScrollTextView;
    @BindView(R.id.layout_scrollText)
    RelativeLayout layoutScrollText;
    @BindView(R.id.image_finished)
    FrescoImageView imageFinished;
    @BindView(R.id.layout_page)
    RelativeLayout layoutPage;


    OnePageFlipViewHolder(Context context, ViewGroup parent, String bookId, FlipAdapter.FlipAdapterListener l) {
        super(context, parent, bookId, l);
        rootView = inflater.inflate(R.layout.item_flip_min, parent, false);
        // ButterKnife.bind must run before imageFinished is used, because it fills the @BindView
        // fields from rootView.
        ButterKnife.bind(this, rootView);
        imageFinished.setPlaceholderResource(R.drawable.bg_finish);
        this.context = context;
    }

    @Override
    public void bind(Object item, int position, String bookId) {

        // The holder is reused across positions, so the old background and text are cleared first;
        // the tag records the position the image view is now bound to.
        pageBg.setImageDrawable(null);
        PlayData playData = (PlayData) item;
        BookScreen screen = playData.getScreens().get(position);
        pageBg.setTag(position);
        autoScrollTextView.setText("");

        // Only the first page of the screen is used; a null first page leaves the views cleared.
        BookScreen.Page page = screen.getPages().get(0);

        if (page == null) {
            return;
        }
        loadPageImage(page, position);

        if (StringUtils.isEqual((CharSequence) screen.getDisplayType(), (CharSequence) "ALL_PICTURE")) {
            layoutScrollText.setVisibility(View.GONE);
        } else if (StringUtils.isEqual((CharSequence) screen.getDisplayType(), (CharSequence) "UP_PICTURE_DOWN_TEXT")) {

            // Colours are applied only when the strings are non-empty; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if (!StringUtils.isEmpty(playData.getContentZoneColor())) {
                layoutScrollText.setBackgroundColor(Color.parseColor(playData.getContentZoneColor()));
            }

            if (!StringUtils.isEmpty(playData.getContentColor())) {
                autoScrollTextView.setTextColor(Color.parseColor(playData.getContentColor()));
            }

            // Empty content hides the panel, and getScrollTextView then returns null.
            if (!StringUtils.isEmpty(page.getContent())) {
                layoutScrollText.setVisibility(View.VISIBLE);
            } else {
                layoutScrollText.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public AutoVerticalScrollTextView getScrollTextView() {
        // Callers must handle null, which is returned whenever the panel is hidden or gone.
        if (layoutScrollText.getVisibility() == View.VISIBLE) {
            return autoScrollTextView;
        }
        return null;
    }

    @Override
    public void recycle() {
        if (pageBg != null) {
            Drawable drawable = pageBg.getDrawable();
            // Only a BitmapDrawable background is freed and detached; any other drawable leaves
            // pageBg in place.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                if (rootView != null && pageBg != null) {
                    ((ViewGroup) rootView).removeView(pageBg);
                    pageBg = null;
                }
            }
        }
    }

    private void loadPageImage(final BookScreen.Page page, final int pageIndex) {
        String imgUrl = page.getLocalImage();
        // nameStart is the index just past the last slash: for "a/b.png" it is 2, and a path with
        // no slash gives -1 + 1 = 0, which stops the load.
        final int nameStart = imgUrl.lastIndexOf("/") + 1;
        //路径中没有"/"时不加载
        if (nameStart == 0) {
            return;
        }
        PageImageLoader.load(page, pageIndex, new PageImageLoadCallback(this, page,
                pageIndex,imgUrl, nameStart));
    }


}
