/*
 * Binds a card made of a background image, a row of label tags and an intro text, all taken from
 * the card's first item. On large screens the constructor resizes the card, the image height and
 * the intro text size once. bindView loads the image as a bitmap through ImageLoader and records
 * the requested URL in boundImageUrl, so a late callback from an earlier bind is dropped. It then
 * rebuilds the tags and sets the intro text.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.BitmapUtil2;
import app.util6.TextHelper;
import app.util6.DeviceUtils2;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558754, mType = 656)
public class CardSub656ViewHolder extends BaseNewViewHolderPad<Card> {

    FrescoImageView backgroundImage;
    LinearLayout tagContainer;
    FontTextView introView;
    /**
     * URL requested by the latest bind; each load callback compares its own URL with it before
     * touching the view.
     */
    private String boundImageUrl;

    public CardSub656ViewHolder(Context mContext, View contentView) {
        super(mContext, contentView);

        backgroundImage = (FrescoImageView)contentView.findViewById(R.id.right_image);
        tagContainer = (LinearLayout) contentView.findViewById(R.id.tag);
        introView = (FontTextView)contentView.findViewById(R.id.single_hover_desc);
        adjustPadLayout(contentView);
    }

    /**
     * Turns a comma-separated string into tag views. A null string clears the tags and adds none.
     */
    private void addLabelTags(String labelStr) {
        // Tags are rebuilt from scratch on every bind, so old ones are removed first, including
        // when the new string is empty.
        tagContainer.removeAllViews();
        if (TextHelper.isNullString(labelStr)) {
            return;
        }
        // Each comma-separated part becomes one tag, in order. An empty part between commas still
        // gives an empty tag, while trailing empty parts are dropped by split. Example: "a,,b"
        // gives three tags.
        String[] labels = labelStr.split(",");
        for (int i = 0; i < labels.length; i++) {
            FontTextView label = new FontTextView(mContext);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = mContext.getResources().getDimensionPixelOffset(2131165744);
            label.setLayoutParams(lp);
            int paddingH = mContext.getResources().getDimensionPixelOffset(2131165693);
            int paddingV = mContext.getResources().getDimensionPixelOffset(2131165547);
            label.setPadding(paddingH, paddingV, paddingH, paddingV);
            label.setText(labels[i]);
            label.setGravity(Gravity.CENTER);
            // Text size is given in pixels, with a different dimension picked on large screens.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(
                    DeviceUtils2.isLargeScreen()  ? 2131165773 : 2131165440));
            label.setBackgroundResource(2131231228);
            label.setTextColor(Color.WHITE);
            label.setTypeface(null, Typeface.BOLD);
            tagContainer.addView(label);

        }
    }

    /**
     * Runs once in the constructor, so the sizes follow the screen type at creation. contentView
     * must already have layout params, because they are read and changed.
     */
    private void adjustPadLayout(View contentView) {
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            lp.width = mContext.getResources().getDimensionPixelOffset(2131165478);
            contentView.setLayoutParams(lp);

            lp = backgroundImage.getLayoutParams();
            lp.height = mContext.getResources().getDimensionPixelOffset(2131165501);
            backgroundImage.setLayoutParams(lp);

            introView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(2131165440));
        }
    }

    @Override
    protected boolean isNeedMarginTopOnPad() {
        return true;
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        if (card == null || ListUtils.isEmpty(card.bItems)) {
            return;
        }
        _B item = card.bItems.get(0);
        // The bitmap arrives later; it is only set if the holder is still bound to this image.
        // A failed load clears the image.
        final String requestUrl = item.img;
        boundImageUrl = requestUrl;
        ImageLoader.loadBitmapDefault(mContext, item.img, new ImageLoadCallback() {
            @Override
            public void onFailure(String url) {
                // A different URL means the holder was rebound since this request started, so the
                // result is ignored.
                if (!TextUtils.equals(requestUrl, boundImageUrl)) {
                    return;
                }
                backgroundImage.setImageBitmap(null);
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                if (!TextUtils.equals(requestUrl, boundImageUrl)) {
                    return;
                }
                // Transparent borders are cropped before the bitmap is shown.
                backgroundImage.setImageBitmap(BitmapUtil2.cropTransparentEdges(bitmap));
            }
        });
        // A missing "label" entry clears the previous tags.
        addLabelTags(item.getStrOtherInfo("label"));
        introView.setText(item.getStrOtherInfo("introduce"));
    }
}
