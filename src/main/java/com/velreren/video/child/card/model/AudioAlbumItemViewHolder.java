/*
 * Binds a list row for an audio album item: the title from the click event, an episode count line
 * and an optional cover icon, with a different layout for items whose card subshow_type is 549.
 * The whole row is the click target. Offline clicks open a network dialog instead of the base
 * click handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.pingback3.PingbackHelper;
import app.player.dialog.LoginChecker;
import app.util6.NetworkUtils2;
import com.velreren.video.child.utils.StringUtils;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131559520, mType = 1131)
public class AudioAlbumItemViewHolder extends BaseNewViewHolder<_B> {

    FontTextView titleView;
    FontTextView countView;
    RelativeLayout itemLayout;
    FrescoImageView coverImage;


    public AudioAlbumItemViewHolder(Context context, View itemView) {
        super(context, itemView);

        titleView = itemView.findViewById(2131369669);
        countView = itemView.findViewById(2131369667);
        itemLayout = itemView.findViewById(2131365084);
        coverImage = itemView.findViewById(2131364385);
        // Only itemLayout gets this listener, matching the single id that onClick handles.
        itemLayout.setOnClickListener(this::onClick);

    }


  @Override
  public void onClick(View v) {
    if (NetworkUtils2.isOffline()) {
      LoginChecker.showNetworkDialog(mContext, mBabelStatics, false);
      return;
    }

    // Clicks from any other view id are ignored.
    switch (v.getId()) {
      case 2131365084:
        super.onClick(v);
        break;
    }
  }

    @Override
    public void bindView(_B data, int rank) {
        if (data == null) {
            return;
        }
        super.bindView(data, rank);
        // Cover visibility is chosen in order. Subshow 549 removes the cover. A show_clock of "1"
        // shows the history icon with a placeholder resource. Otherwise INVISIBLE keeps the
        // cover's space in the row.
        if(data.card.subshow_type == 549){
            coverImage.setVisibility(View.GONE);
        }
        else if (StringUtils.contentEquals(data.getStrOtherInfo("show_clock"),"1") ) {
            coverImage.setVisibility(View.VISIBLE);
            coverImage.setImageUrlWithPlaceholder(data.getStrOtherInfo("img_historyicon"), 2131232421);
        } else {
            coverImage.setVisibility(View.INVISIBLE);
        }

        // Sent on every bind, so a row rebound during scrolling sends it again.
        PingbackHelper.sendBItemClick(mBabelStatics, "", data);

        itemLayout.setTag(data);



        // Without a click event the title text is not set on this bind.
        if (data.click_event != null) {

            titleView.setText(data.click_event.txt);
        }

        // show_order is 1-based: rank 0 stores 1.
        data.show_order = rank + 1;

        if(data.card.subshow_type == 549){
            countView.setVisibility(View.GONE);
            // The card may set the title color through "text_color", which defaults to #2B2469.
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            titleView.setTextColor(Color.parseColor(data.card.getOtherStr("text_color","#2B2469")));
        }else {
            titleView.setTextColor(Color.parseColor("#2B2469"));
            countView.setVisibility(View.VISIBLE);
            // The format string receives the raw "ep_count" text from the item's extra info.
            countView.setText(mContext.getResources().getString(2131820684,data.getStrOtherInfo("ep_count")));

        }
    }

}
