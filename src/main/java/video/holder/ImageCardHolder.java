/*
 * Binds a card item to an image and a title, and sends taps on the whole card to AdClickHandler.
 * bind keeps the item and statistics for onClick, starts a bitmap load, and picks the image layout
 * from the bitmap's aspect ratio once it arrives. The view's tag holds the URL currently bound, so
 * a load that finishes after the view was rebound is ignored.
 */
package video.holder;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.velreren.video.child.imageloader.BitmapUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.pingback.BabelStatics;

import app.cards.BaseCardHolder;
import app.cards.CardAdapter;
import app.cards.CardItem;

import app.resources6.DrawableResourceIds;

import com.velreren.video.child.R;

import app.ui.ClickThrottle;
import app.util6.TextHelper;

import app.dialog7.RoundedBlurDrawable;

import ad.click.AdClickHandler;

import app.globals.AppContext;

import org.velreren.basecore.card.model.item._B;

public class ImageCardHolder extends BaseCardHolder implements View.OnClickListener {
    private BabelStatics statistics;
    private CardItem cardData;
    private View itemView;
    private FrescoImageView imageView;
    private TextView titleView;

    public ImageCardHolder(View itemView) {
        super(itemView);
        // With a null view the holder keeps null fields and registers no click listener.
        if(itemView == null) return;
        this.itemView = itemView;
        imageView = this.itemView.findViewById(R.id.card_image);
        titleView = this.itemView.findViewById(R.id.card_title);
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as rapid within 800 ms are dropped. The handler is
        // called only when the card has a click_event with data.
        if(ClickThrottle.isRapidClickWithin(800)) return;
        if (cardData != null && cardData.getData() != null){
            _B mCard = cardData.getData();
            if (mCard.click_event != null && mCard.click_event.data != null) {
                AdClickHandler.getInstance().handleClick(v.getContext(), mCard, statistics);
            }
        }
    }

    @Override
    public void bind(CardItem data, int pos, CardAdapter.Listener listener, BabelStatics statistics) {
        this.cardData = data;
        this.statistics = statistics;
        _B card = data.getData();
        if(card != null) {
            String img_url = card.img;
            // Clears the old controller and tags the view with the new URL before loading, so the
            // tag check in the callback compares against this bind.
            imageView.setController(null);
            imageView.setTag(img_url);
            ImageLoader.loadBitmapDefault(itemView.getContext(), img_url, new ImageLoadCallback() {
                @Override
                public void onFailure(String str) {
                }

                @Override
                public void onSuccess(String str, Bitmap bmp) {
                    // The result is applied only if the tag still equals the loaded URL and the
                    // bitmap is non-empty. A zero height returns early, which keeps the ratio
                    // below from dividing by zero.
                    if (TextHelper.contentEquals(imageView.getTag().toString(), str) && !BitmapUtils.isEmptyBitmap(bmp) && (null != bmp)) {
                        if(0 == bmp.getHeight()) return;
                        float rate = (float)bmp.getWidth() / bmp.getHeight();
                        // A width/height ratio under 0.75 is taller than 3:4: for example 600x1000
                        // gives 0.6 and is center-cropped. A 1000x600 image gives about 1.67 and
                        // is fit-centered over a rounded, blurred background drawn from the same
                        // bitmap with the card corner radius.
                        if(rate < 0.75) {
                            imageView.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                            imageView.setImageUrl(img_url);
                        }else{
                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(itemView.getContext().getResources())
                                    .setBackground(new RoundedBlurDrawable(itemView.getContext(), imageView, bmp, AppContext.getContext().getResources().getDimension(R.dimen.card_corner_radius)))
                                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                                    .build();
                            imageView.setHierarchy(hierarchy);
                        }
                    }
                }
            });
            // Sets the URI right away, separately from the callback, which only changes scaling
            // and background afterward.
            imageView.setImageURI(Uri.parse(card.img));
            // 获取文本
            String text = "";
            // The title comes from the first meta entry, and titleView is written only when that
            // text is non-empty.
            if (!TextHelper.isCollectionEmpty(card.meta)) {
                text = card.meta.get(0).text;
            }
            if (!TextHelper.isNullString(text)) {
                titleView.setText(text);
            }
        }
    }
}
