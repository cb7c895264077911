/*
 * Builds one grid cell for a custom playlist item. The constructor looks up the item view and
 * placeholder, routes item-view clicks to onClick, and sizes the cell once for the device.
 * bindView stores the item as the item view's tag, records its position and hands it to the item
 * view. onClick later reads that tag back to mark the click event before passing the click on to
 * the base holder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.widget.BItemView;

import app.globals.AppContext;

import org.velreren.basecore.card.model.BaseCard;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.unit.EVENT;

import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

@ViewHolder(mType = 1168, mLayoutId = R.layout.grid_custom_playlist_item_child)
public class CustomPlaylistItemViewHolder extends BaseNewViewHolder<_B>{
    ImageView mOperate; // bound by the view binding; the holder finds its own views

    BItemView bItemView;

    ImageView placeholderImage;

    public CustomPlaylistItemViewHolder(Context context, View view) {
        super(context, view);
        bItemView = (BItemView) view.findViewById(R.id.b_item_view);
        placeholderImage = (ImageView) view.findViewById(R.id.img_holder);
        // Clicks on the item view reach onClick with that view as v, and its tag is the item
        // stored in bindView.
        bItemView.setOnClickListener(this::onClick);

        layoutItem(view);
    }

    private void layoutItem(View view) {
        ViewGroup.LayoutParams layoutParams = bItemView.getLayoutParams();

        // On rebuilt phone layouts two cells share the screen width. For example, a 1080 px screen
        // with a 48 px offset leaves 1032 px, so each cell is 516 px wide and 516 * 9 / 16 = 290
        // px tall after integer division. The root's side margins are cleared so the two cells
        // fill that width.
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            Context context = AppContext.getContext();
            int width = context.getResources().getDisplayMetrics().widthPixels -
                    context.getResources().getDimensionPixelOffset(R.dimen.a_24);
            int itemWidth = width / 2;
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth * 9 / 16;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = 0;
                lp.leftMargin = 0;
                view.setLayoutParams(lp);
            }
        } else {
            // Elsewhere the height is the shared row height. Large screens use a fixed 1.33
            // width-to-height ratio, other screens the item view's own aspect ratio, and both
            // results are truncated to whole pixels.
            if (DeviceUtils2.isLargeScreen()) {
                layoutParams.height = ScreenUtils.getInstance().getRowHeight();
                layoutParams.width = (int) (layoutParams.height * 1.33);
            } else {
                layoutParams.height = ScreenUtils.getInstance().getRowHeight();
                layoutParams.width = (int) (layoutParams.height * bItemView.getAspectRatio());
            }
        }
        bItemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        _ITEM itemData = (_B) v.getTag();
        // The open type is set and the click forwarded only when the tag, its click event and the
        // event data are all present; otherwise the click is dropped.
        if (itemData != null) {
            EVENT event = itemData.click_event;
            if (event != null) {
                EVENT.Data data = event.data;
                if (data != null) {
                    data.open_type = 100;
                    super.onClick(v);
                }
            }
        }
    }

    @Override
    public void bindView(_B itemData, int position) {
        super.bindView(itemData, position);
        if (itemData == null) {
            return;
        }

        bItemView.setTag(itemData);
        // The position and the card id are written into the item itself before bind, so both are
        // already set when the item view receives it.
        itemData.show_order = position;
        BaseCard card = itemData.card;
        if (card != null) {
            card.id = "video";
        }
        bItemView.setStatics(mBabelStatics);
        bItemView.bind(itemData);
        // The placeholder is hidden once real content is bound, including when the cell is reused.
        placeholderImage.setVisibility(View.INVISIBLE);
    }
}
