/*
 * Shows a cover image for a `_B` item and sizes it by two things: whether the root item view is
 * selected and whether `DeviceUtils2` reports a large screen. `initView` looks up the image and
 * container once and, on large screens, gives the container a fixed width. `bindView` then picks
 * one of four dimension resources, sets the cover background and loads `item.img`. The background
 * is a random colour from a fixed palette when selected and opaque white otherwise. Because the
 * selected flag is read from `rootView` during `bindView`, it must be set before binding for the
 * size and colour to match.
 */
package org.teldetix.video.cartoon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.Random;

import app.resources6.DrawableResourceIds;

import app.globals.AppContext;

import org.velreren.basecore.card.model.item._B;

import app.util6.DeviceUtils2;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "cartoon_player_ip_item_layout", mType = 1159)
public class IpViewHolder extends BaseNewViewHolder<_B> {

    FrescoImageView coverImage;
    RelativeLayout container;
    /**
     * Holds the `itemView` given to the constructor; `bindView` reads its selected flag to choose
     * between the selected and normal sizes.
     */
    View rootView;
    /**
     * Background palette for the selected state, parsed with `Color.parseColor` on each bind; its
     * five entries match the `nextInt(5)` range 0 to 4.
     */
    private static final String[] hexColors = {"#4daffb", "#0bda64", "#ac7bf2", "#ffa53b", "#fa7792"};

    public IpViewHolder(Context context, View itemView) {

        super(context, itemView);

        rootView = itemView;
    }

    @Override
    protected void initView(View convertView) {

        super.initView(convertView);

        coverImage = (FrescoImageView) convertView.findViewById(R.id.ipCoverImage);
        container = (RelativeLayout) convertView.findViewById(R.id.ipContainer);
        // On large screens the width comes from a dimension and the height wraps content; if the
        // container has no layout params yet, it keeps its layout as is.
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams viewParams = container.getLayoutParams();
            if (viewParams != null) {
                viewParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.ipContainerWidthLarge);
                viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                container.setLayoutParams(viewParams);
            }
        }

    }

    @Override
    public void bindView(_B item, int position) {

        super.bindView(item, position);
        // `super.bindView` still runs for a null item, but the size, background and image are left
        // as they were.
        if (item == null) return;
        // The cast requires the cover image's parent to be a `RelativeLayout`; any other parent
        // throws `ClassCastException` here.
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();

        if (rootView.isSelected()) {
            int height = 0;
            int width = 0;
            if (DeviceUtils2.isLargeScreen()) {
                // Large screens use `getDimensionPixelOffset` on `mContext`, while other screens
                // cast `getDimension` from the app context to int; both truncate and give a square
                // size.
                height = mContext.getResources().getDimensionPixelOffset(R.dimen.ipSelectedSizeLarge);
                width = mContext.getResources().getDimensionPixelOffset(R.dimen.ipSelectedSizeLarge);
            } else {
                height = (int) (AppContext.getContext().getResources().getDimension(R.dimen.ipSelectedSize));
                width = (int) (AppContext.getContext().getResources().getDimension(R.dimen.ipSelectedSize));
            }
            ps.height = height;
            ps.width = width;
            // A new `Random` on each bind picks index 0 to 4, so rebinding the same selected item
            // can show a different colour each time.
            coverImage.setBackgroundImageDrawable(new ColorDrawable(Color.parseColor(hexColors[new Random().nextInt(5)])));
        } else {
            int height = 0;
            int width = 0;
            if (DeviceUtils2.isLargeScreen()) {
                height = mContext.getResources().getDimensionPixelOffset(R.dimen.ipNormalSizeLarge);
                width = mContext.getResources().getDimensionPixelOffset(R.dimen.ipNormalSizeLarge);
            } else {
                height = (int) (AppContext.getContext().getResources().getDimension(R.dimen.ipNormalSize));
                width = (int) (AppContext.getContext().getResources().getDimension(R.dimen.ipNormalSize));
            }
            ps.height = height;
            ps.width = width;
            // `0xFFFFFFFF` is opaque white in ARGB, used for unselected items.
            coverImage.setBackgroundImageDrawable(new ColorDrawable(0xFFFFFFFF));
        }

        // The params object was changed in place; setting it again makes the view take the new
        // width and height.
        coverImage.setLayoutParams(ps);

        coverImage.setImageUrl(item.img);

    }

}
