/*
 * Binds one finished download to a list item. setData stores the DownloadObject as the item view's
 * tag, toggles the status and delete icons, and fills in the name and poster. Clicks on the poster
 * or delete icon go through onClick, and the action reads the object back from the tag. In delete
 * state the poster's listener is removed, so tapping it does nothing.
 */
package com.velreren.video.child.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.R;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.utils.DownloadUtils;

import org.teldetix.video.view.MySimpleDraweeView;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DownloadFinishViewHolder extends DownloadBaseViewHolder implements View.OnClickListener {
    private MySimpleDraweeView mItemImage;
    private TextView          mImgText;
    private TextView          mItemText;
    private ImageView         mItemDelete;
    private ImageView         mCoverImage;
    private ImageView         mStatusImage;

    private View mParentView;
    boolean mIsDeleteState;
    private Context mContext;

    private DownloadFinishViewHolder(View itemView, Context context) {
        super(itemView);
        // findView must run before init, because init attaches listeners to views that findView
        // looks up and hides one of them.
        findView(itemView);
        init(itemView);
        mParentView = itemView;
        // The context is used only when a click plays a video or shows a toast, so setting it
        // after init is enough.
        mContext = context;
    }

    public static DownloadFinishViewHolder newInstance(View v, Context context) {
        return new DownloadFinishViewHolder(v, context);
    }

    private void findView(View v) {
        mItemImage = (MySimpleDraweeView) v.findViewById(R.id.download_finish_item_img);
        mImgText = (TextView) v.findViewById(R.id.download_finish_item_imgtext);
        mItemDelete = (ImageView) v.findViewById(R.id.download_finish_item_delete_icon);
        mItemText = (TextView) v.findViewById(R.id.download_finish_item_name);

        mCoverImage = (ImageView) v.findViewById(R.id.downloadfinsih_item_coverimg);
        mStatusImage = (ImageView) v.findViewById(R.id.download_finish_item_statusimg);
    }

    private void init(View v) {
        mItemDelete.setOnClickListener(this);
        mItemImage.setOnClickListener(this);
        // The poster's overlay text is hidden here and is not shown again by this holder.
        mImgText.setVisibility(View.GONE);
    }

    public void setData(final DownloadObject data, boolean isDeleteState) {
        // A null object is ignored, leaving the tag and views from the previous binding in place.
        if (data != null) {
            mParentView.setTag(data);
            mIsDeleteState = isDeleteState;
            if (DownloadUtils.isDownloadFileExist(data)) {
                // The cover is hidden in both branches; only the status image differs, and it is
                // shown when the downloaded file is missing.
                mCoverImage.setVisibility(View.INVISIBLE);
                mStatusImage.setVisibility(View.INVISIBLE);
            } else {
                mCoverImage.setVisibility(View.INVISIBLE);
                mStatusImage.setVisibility(View.VISIBLE);
            }
            if (isDeleteState) {
                mItemDelete.setVisibility(View.VISIBLE);
                // Removing the poster's listener stops a tap from starting playback; the normal
                // branch re-attaches it, which matters when a holder is reused.
                mItemImage.setOnClickListener(null);
            } else {
                mItemDelete.setVisibility(View.GONE);
                mItemImage.setOnClickListener(this);
            }

            setNameAndImg(data);
        }
    }

    private void setNameAndImg(DownloadObject data) {
        String imgurl = data.imgUrl;
        mItemText.setText(DownloadUtils.getDisplayName(data));
        // An empty image URL leaves whatever image the view already shows.
        if (mItemImage != null && !TextUtils.isEmpty(imgurl)) {
            mItemImage.setImageURI(Uri.parse(imgurl));
        }

    }

    /**
     * OnClick Event
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_finish_item_img:
                play();
                break;

            case R.id.download_finish_item_delete_icon:
                delete();
                break;
            default:
                break;
        }

    }

    private void play() {
        DownloadObject data = (DownloadObject) mParentView.getTag();
        if (data != null) {
            // File existence is checked again at click time, because binding happened earlier.
            // Playback uses the album and TV ids; when the file is missing a download_nosd toast
            // appears instead.
            if (DownloadUtils.isDownloadFileExist(data)) {
                PlayerLauncher.playVideo(mContext, data.getAlbumId(), data.getTVId());

            } else {
                Toast.makeText(mContext, mContext.getString(R.string.download_nosd), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void delete() {
        @SuppressWarnings("unused")
        DownloadObject data = (DownloadObject) mParentView.getTag();
        if (data != null) {
        }
    }
}
