/*
 * Shows one recommended album cover and starts playback when the cover is tapped. setItemData
 * keeps the RecommendInfo as the item view's tag and loads its image URL into the cover. onClick
 * later reads that tag back and passes its album and episode ids to PlayRouter.play. setItemData
 * must run before the first tap, because the tag is the only link between the bound data and the
 * click.
 */
package com.velreren.video.child.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.R;
import com.velreren.video.child.play.PlayRouter;

import org.velreren.android.corejar.model.RecommendInfo;

public class HomePlayRcItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View parentView;

    private SimpleDraweeView mRCAlbumImg;//专辑图片

    public HomePlayRcItemHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public static HomePlayRcItemHolder newInstance(View itemView) {
        return new HomePlayRcItemHolder(itemView);
    }

    private void initView(View parent) {
        this.parentView = parent;
        mRCAlbumImg = (SimpleDraweeView) parent.findViewById(R.id.rc_itemalbum_img);
        mRCAlbumImg.setOnClickListener(this);
    }

    private void setNameAndUrl(String name, String url) {     //display the album image
        if (mRCAlbumImg != null) {
            if (!TextUtils.isEmpty(url)) {
                mRCAlbumImg.setImageURI(Uri.parse(url));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is set on the root item view, not on the tapped image, so it is read from
        // parentView whatever child was clicked.
        RecommendInfo recommendInfo = (RecommendInfo) parentView.getTag();
        switch (v.getId()) {
            case R.id.rc_itemalbum_img:
                PlayRouter.play(v.getContext(), recommendInfo.albumId, recommendInfo.tvId, "", "", "");
                break;
            default:
                break;
        }
    }

    /**
     * A null info changes nothing, so the tag and the image from an earlier binding stay in place.
     */
    public void setItemData(RecommendInfo info) {
        if (info != null) {
            parentView.setTag(info);
            setNameAndUrl(info.name, info.imageUrl);
        }
    }
}
