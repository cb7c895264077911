/*
 * Shows a cover image and title for a card item, and forwards throttled clicks on the whole card
 * to AdClickHandler. bind stores the item and pingback for onClick, tags the cover with the image
 * URL and asks ImageLoader for a bitmap. The callback first checks that the tag still matches. It
 * then picks a layout by aspect ratio: a fitted image over a blurred rounded background, or a
 * center crop.
 */
package app.cards;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.velreren.video.child.imageloader.BlurUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.item._B;

import app.dialog7.RoundedBlurDrawable;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.ui.ClickThrottle;
import app.util6.TextHelper;

import ad.click.AdClickHandler;
import app.globals.AppContext;

public class BlurCardHolder extends BaseCardHolder implements View.OnClickListener {

    private View itemView;
    private FrescoImageView coverImage;
    private TextView titleView;

    private CardItem cardItem;
    private BabelStatics pingback;

    public BlurCardHolder(View rootView) {
        super(rootView);

        if (rootView == null) return;
        itemView = rootView;

        coverImage = rootView.findViewById(R.id.card_cover);
        titleView = itemView.findViewById(R.id.card_title);
        // The listener sits on the whole card, not only on the cover.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When ClickThrottle reports a rapid click within 800 ms, the tap is dropped before any
        // data checks.
        if (ClickThrottle.isRapidClickWithin(800)) {
            return;
        }

        if (cardItem == null || cardItem.getData() == null) return;

        _B item = cardItem.getData();

        // Items with no click event or no event data are not clickable.
        if (item.click_event == null || item.click_event.data == null) return;

        AdClickHandler.getInstance().handleClick(v.getContext(), item, pingback);
    }

    @Override
    public void bind(CardItem cardItem, int position, CardAdapter.Listener listener, BabelStatics pingback) {

        this.cardItem = cardItem;
        this.pingback = pingback;

        _B item = cardItem.getData();
        if(item ==  null) return;

        final String imageUrl = item.img;
        // Clearing the controller drops the image a recycled view still holds before the new load
        // starts.
        coverImage.setController(null);
        // The tag records which URL this view now wants; the callback compares against it, so a
        // late result from an earlier bind on a recycled view is ignored.
        coverImage.setTag(imageUrl);
        ImageLoader.loadBitmapDefault(itemView.getContext(), imageUrl, new ImageLoadCallback() {
            @Override
            public void onFailure(String tag) {

            }

            @Override
            public void onSuccess(String tag, Bitmap bitmap) {
                if (TextHelper.contentEquals(coverImage.getTag().toString(), tag)) {
                    // The zero-height check keeps the aspect division below from dividing by zero.
                    if (!BlurUtils.isInvalid(bitmap) && bitmap != null && bitmap.getHeight() != 0) {
                        // Example: 800x600 gives 1.33, so the blurred fit path runs; 600x1000
                        // gives 0.6, so the image is cropped.
                        float aspect = (float) bitmap.getWidth() / bitmap.getHeight();

                        // wide images are fitted over a blurred background, others are cropped
                        if (aspect >= 0.75f) {
                            RoundedBlurDrawable blurDrawable = new RoundedBlurDrawable(itemView.getContext(),
                                    coverImage, bitmap,
                                    AppContext.getContext().getResources().
                                            getDimension(R.dimen.blur_corner_radius));

                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
                                    itemView.getContext().getResources())
                                    .setBackground(blurDrawable)
                                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                                    .build();

                            coverImage.setHierarchy(hierarchy);
                        } else {
                            coverImage.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                            coverImage.setImageUrl(imageUrl);
                        }

                    }
                }
            }
        });

        // This sets the cover URI right away, apart from the bitmap callback, which may later
        // replace the hierarchy or rescale the image.
        coverImage.setImageURI(Uri.parse(item.img));

        // The title is the text of the first meta entry, or empty when meta is empty.
        String title = TextHelper.isCollectionEmpty(item.meta) ? "" : item.meta.get(0).text;

        // An empty title clears the previous text on a recycled view.
        if (!TextHelper.isNullString(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }


    }

}
