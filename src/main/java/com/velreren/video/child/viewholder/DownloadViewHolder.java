/*
 * Binds one album entry on the download page. setDownloadHolderData stores the DownloadPageModel
 * as the item view's tag, shows the name, a caption and the album image, and switches between
 * normal and delete states. Tapping the image opens the FINISHED page with the model's page data
 * through the InternalPageChangeListener, and the delete icon removes the model's download list
 * through SDKDownloader. Both actions read the model back from the tag at click time.
 */
package com.velreren.video.child.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.download.sdk.SDKDownloader;
import com.velreren.video.child.R;
import com.velreren.video.child.adapter.DownloadAdapter;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.download.InternalPageChangeListener;
import com.velreren.video.child.model.DownloadPageModel;

import java.util.List;

import org.teldetix.video.view.MySimpleDraweeView;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DownloadViewHolder extends DownloadBaseViewHolder {
    private MySimpleDraweeView mDownloadAlbumImg;
    private ImageView mDownloadDeleteImg;
    private TextView mRoleName;
    private View mParentView;
    private DownloadAdapter mDownloadPageAdapter;
    private List<DownloadObject> mAlbumList;
    private TextView imgText;
    private InternalPageChangeListener internalPageChangeListener;

    private DownloadViewHolder(View itemView, DownloadAdapter downloadAdapter, InternalPageChangeListener listener) {
        super(itemView);
        // init runs before the adapter and listener fields are set; it only looks up views and
        // attaches listeners, and neither step needs those fields.
        init(itemView);
        mDownloadPageAdapter = downloadAdapter;
        internalPageChangeListener = listener;
    }

    public static DownloadViewHolder newInstance(View itemView, DownloadAdapter downloadAdapter, InternalPageChangeListener listener) {
        return new DownloadViewHolder(itemView, downloadAdapter, listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_item_img:
                openDownloadAlbum();
                break;
            case R.id.download_item_delete_icon:
                deleteItem();
                break;
            default:
                break;
        }
    }

    private void init(View v) {
        mParentView = v;
        mDownloadAlbumImg = (MySimpleDraweeView) mParentView.findViewById(R.id.download_item_img);
        mDownloadDeleteImg = (ImageView) mParentView.findViewById(R.id.download_item_delete_icon);
        imgText = (TextView) mParentView.findViewById(R.id.download_imgtext);
        mRoleName = (TextView) mParentView.findViewById(R.id.download_item_name);
        mDownloadAlbumImg.setOnClickListener(this);
        mDownloadDeleteImg.setOnClickListener(this);
    }

    private void deleteItem() {
        // The whole download list held by the tagged model is removed in one call, so one tap
        // deletes every task of that album.
        SDKDownloader.getInstance().removeDownloadTask(((DownloadPageModel) mParentView.getTag()).getDownloadList());
    }

    private void openDownloadAlbum() {
        // With no listener set, tapping the album does nothing; setInternalPageChangeListener can
        // supply or replace the listener after construction.
        if (internalPageChangeListener != null) {
            internalPageChangeListener.onInternalPageChange(DownloadInternalPage.FINISHED, ((DownloadPageModel) mParentView.getTag()).getPageData());
        }
    }

    public void setInternalPageChangeListener(InternalPageChangeListener listener) {
        internalPageChangeListener = listener;
    }

    public void setDownloadHolderData(DownloadPageModel model, boolean needDelete) {
        // A null model returns early, keeping the previous tag and text.
        if (model == null) {
            return;
        }
        if(AppConfig.isSmallScreen){
            mRoleName.setTextSize(0, mRoleName.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_middle));
        }
        mParentView.setTag(model);
        if (needDelete) {
            mDownloadDeleteImg.setVisibility(View.VISIBLE);
            // In delete state the image listener is removed so a tap cannot open the album; the
            // other branch re-attaches it for reused holders.
            mDownloadAlbumImg.setOnClickListener(null);
            // Here getImgUrlOrProgress is used as an image URL, while DownloadFirstViewHolder
            // parses the same getter as a progress number.
            setNameAndUrl(model.getName(), model.getDeleteStateText(), model.getImgUrlOrProgress());
        } else {
            mDownloadDeleteImg.setVisibility(View.GONE);
            mDownloadAlbumImg.setOnClickListener(this);
            setNameAndUrl(model.getName(), model.getNormalText(), model.getImgUrlOrProgress());
        }
    }

    private void setNameAndUrl(String name, String total, String imgurl) {
        mRoleName.setText(name);
        imgText.setText(total);
        // An empty URL leaves the previously shown image in place.
        if (mDownloadAlbumImg != null && !TextUtils.isEmpty(imgurl)) {
            mDownloadAlbumImg.setImageURI(Uri.parse(imgurl));
        }
    }
}
