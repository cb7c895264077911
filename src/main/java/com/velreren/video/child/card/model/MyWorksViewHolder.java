/*
 * Shows one saved drawing in a grid of the user's works, with an optional delete button. bindView
 * stores the work as the tag of both the image and the delete button. onClick reads the tag back
 * and calls the hosting activity to open or remove the work, so the holder needs its context to be
 * a MyScrawlWorksActivity. sendNonCardPingback records a block name from the position, and the
 * image click event later reuses that name.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos_puzzle.MyScrawlWorksActivity;
import com.velreren.video.child.cocos_puzzle.data.ScrawlWork;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import com.velreren.video.child.utils.StringUtils;
import app.ui.ClickThrottle;

@ViewHolder(mType = 1230, mLayoutId = R.layout.my_work_view_holder_item)
public class MyWorksViewHolder extends BaseNewViewHolder<ScrawlWork> {

    FrescoImageView workImage;
    ImageView deleteButton;
    RelativeLayout itemLayout;
    private String pingbackBlock;

    public MyWorksViewHolder(Context context, View root) {
        super(context, root);
        workImage = root.findViewById(R.id.work_image);
        deleteButton = root.findViewById(R.id.work_delete_view);
        itemLayout = root.findViewById(R.id.card_item_layout_container);
        workImage.setOnClickListener(this::onClick);
        deleteButton.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks, as judged by ClickThrottle with the value 600, are dropped for both
        // buttons.
        if (ClickThrottle.recordRapidClick(600)){
            return;
        }
        ScrawlWork work = (ScrawlWork) view.getTag();
        if (work == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.work_delete_view){
            // Removing a work needs the login check to pass; opening the detail does not.
            if(LoginChecker.check(mContext, mBabelStatics)) {
                ((MyScrawlWorksActivity) mContext).removeWork(work);
            }
        } else if (id == R.id.work_image){
            ((MyScrawlWorksActivity) mContext).openWorkDetail(work);
            // The block name comes from the last sendNonCardPingback call and is null if that has
            // not run for this holder.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, pingbackBlock));
        }
    }

    @Override
    public void bindView(ScrawlWork data, int position) {
        // Items without an image path are skipped and their tags cleared, so a click on a recycled
        // view does nothing.
        if (data == null || StringUtils.isNullString(data.getOriginal_img())) {
            workImage.setTag(null);
            deleteButton.setTag(null);
            return;
        }
        if (data.isLocalWork()){
            // Local works load from a file path with a placeholder; other works load by address
            // with no placeholder.
            workImage.setImageFilePathWithPlaceholder(data.getOriginal_img(), R.drawable.medal_default);
        } else {
            workImage.setImageUrl(data.getOriginal_img());
        }
        workImage.setTag(data);
        deleteButton.setTag(data);
        // INVISIBLE rather than GONE keeps the button's space, so the cell layout does not shift
        // when delete is off.
        deleteButton.setVisibility(data.isShowDelete() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void sendNonCardPingback(int pos, ScrawlWork data) {
        // For example, position 3 gives the block "archive_3".
        pingbackBlock = "archive_" + pos;
        PingbackHelper.sendBlock(mBabelStatics, pingbackBlock);
    }
}
