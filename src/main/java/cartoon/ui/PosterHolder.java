/*
 * Binds a poster card whose image is shown in one of two ways, depending on the shape of the
 * picture. The holder starts a normal image load and, at the same time, fetches the bitmap to
 * measure it. When the bitmap arrives and still belongs to the bound item, a wide picture is
 * fitted over a rounded blurred background and a narrow one is center-cropped. A compact holder
 * adds rounded corners and a placeholder, and also sends a block-item pingback when tapped.
 */
package cartoon.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.imageloader.BitmapUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.pingback.BabelStatics;

import ad.click.AdClickHandler;
import app.globals.AppContext;
import app.cards.BaseCardHolder;
import app.cards.CardAdapter;
import app.cards.CardItem;
import app.dialog7.RoundedBlurDrawable;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.ui.ClickThrottle;
import app.util6.TextHelper;

import org.velreren.basecore.card.model.item._B;

public class PosterHolder extends BaseCardHolder implements View.OnClickListener {
    /**
     * Fixed at construction; it selects the image hierarchy, the placeholder loading and the extra
     * click pingback.
     */
    private final boolean compact;
    private CardItem item;
    private FrescoImageView imageView;
    private View rootView;
    private BabelStatics statics;
    private TextView titleView;

    public PosterHolder(View rootView) {
        this(rootView, false);
    }

    /**
     * A null view leaves every view field unset and registers no click listener.
     */
    public PosterHolder(View item, boolean compact) {
        super(item);
        this.compact = compact;
        if (item != null) {
            this.rootView = item;
            this.imageView = (FrescoImageView) this.rootView.findViewById(R.id.posterImage);
            this.titleView = (TextView) this.rootView.findViewById(R.id.posterTitle);
            this.rootView.setOnClickListener(this);
        }
    }

    /**
     * Compact holders load with a placeholder drawable, and others set the URI directly.
     */
    private void loadImage(String url) {
        if (this.compact) {
            this.imageView.setImageUrlWithPlaceholder(url, R.drawable.posterPlaceholder);
        } else {
            this.imageView.setImageURI(Uri.parse(url));
        }
    }

    /**
     * Clearing the controller drops any request left over from the holder's previous binding
     * before the new image is set.
     */
    private void configureImage() {
        this.imageView.setController(null);
        if (this.compact) {
            float radius = this.rootView.getContext().getResources().getDimension(R.dimen.posterCornerRadius);
            this.imageView.setHierarchy(new GenericDraweeHierarchyBuilder(this.rootView.getContext().getResources()).setPlaceholderImage(R.drawable.posterPlaceholder, ScalingUtils.ScaleType.FIT_XY).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setRoundingParams(RoundingParams.fromCornersRadius(radius)).build());
        }
    }

    @Override
    public void onClick(View v) {
        // Taps within 800 of the last one, as judged by ClickThrottle, are dropped, as are taps on
        // items without click event data.
        if (!ClickThrottle.isRapidClick(800) && this.item != null && this.item.getData() != null) {
            _B _item = this.item.getData();
            if (!(_item.click_event == null || _item.click_event.data == null)) {
                // Only compact holders send the block-item pingback with index 1 and mark the item
                // for a custom click.
                if (this.compact) {
                    PingbackHelper.sendBItem(this.statics.setIndex(1), this.item.getBlockId(), _item, "" + _item.show_order);
                    _item.setNeedSendCustomClick();
                }
                // Both kinds of holder forward the tap to the shared click handler with the
                // statics from bind.
                AdClickHandler.getInstance().handleClick(v.getContext(), _item, this.statics);
            }
        }
    }

    @Override
    public void bind(CardItem data, int position, CardAdapter.Listener listener, BabelStatics statics) {
        this.item = data;
        this.statics = statics;
        _B item = data.getData();
        if (item != null) {
            String img = item.img;
            configureImage();
            // The tag records which URL this holder expects, so the async callback can spot
            // results for an older binding.
            this.imageView.setTag(img);
            String desc2;
            // The bitmap is fetched only to measure its aspect ratio, and failures are ignored,
            // leaving the plain load from loadImage in place.
            ImageLoader.loadBitmapDefault(this.rootView.getContext(), img, new ImageLoadCallback() {
                @Override
                public void onFailure(String imageUrl) {
                }

                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    // A result whose URL no longer matches the tag belongs to an earlier binding
                    // of this recycled view and is discarded; empty bitmaps and zero heights are
                    // also skipped, which keeps the division below valid.
                    if (TextHelper.contentEquals(imageView.getTag().toString(), imageUrl) && !BitmapUtils.isEmptyBitmap(bitmap) && bitmap != null && bitmap.getHeight() != 0) {
                        // For example, a 300x400 bitmap gives 0.75 and takes the blurred branch,
                        // while a 200x400 bitmap gives 0.5 and is cropped.
                        float xyRatio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                        // Wide images are shown whole over a blurred background, narrow ones are cropped.
                        if (xyRatio >= 0.75f) {
                            Drawable rsdb = new RoundedBlurDrawable(rootView.getContext(), imageView, bitmap, AppContext.getContext().getResources().getDimension(R.dimen.blurCornerRadius));
                            imageView.setHierarchy(new GenericDraweeHierarchyBuilder(rootView.getContext().getResources()).setBackground(rsdb).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
                            return;
                        }
                        imageView.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                        // The URL is set again after the scale type changes.
                        imageView.setImageUrl(img);
                    }
                }
            });
            // The plain load starts right away, so something is shown before the measuring
            // callback returns.
            loadImage(img);
            if (TextHelper.isListEmpty(item.meta)) {
                desc2 = "";
            } else {
                desc2 = item.meta.get(0).text;
            }
            // An empty title clears the previous text on a recycled holder.
            if (!TextHelper.isNullString(desc2)) {
                this.titleView.setText(desc2);
            } else {
                this.titleView.setText("");
            }
        }
    }
}
