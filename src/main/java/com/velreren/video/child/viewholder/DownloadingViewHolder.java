/*
 * Binds one in-progress download. setData sets the delete state and stores the DownloadObject both
 * in a field and as the item view's tag. initView then draws the status icon, a downloaded/total
 * size caption, the title, the poster and a ClipDrawable cover whose level falls as progress
 * rises. The delete icon and poster use this holder as their click listener, and the poster's
 * listener is removed while in delete state.
 */
package com.velreren.video.child.viewholder;

import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.utils.DownloadUtils;

import org.teldetix.video.view.MySimpleDraweeView;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadingViewHolder extends DownloadBaseViewHolder {
    private View mParentView;
    private MySimpleDraweeView mImg;
    private ImageView       mCoverImg;
    private TextView        mImgText;
    private TextView        mImgDowntext;
    private ImageView       mStatusIcon;
    private ImageView       mDeleteIcon;
    private DownloadObject  mItemData;

    public DownloadingViewHolder(View v) {
        super(v);
        init(v);
        // mParentView is assigned after init, which only touches child views; setData relies on it
        // being set.
        mParentView = v;
    }
    public static DownloadingViewHolder newInstance(View v) {
        return new DownloadingViewHolder(v);
    }
    private void init(View v) {
        mImg = (MySimpleDraweeView) v.findViewById(R.id.downloading_item_img);
        mCoverImg = (ImageView) v.findViewById(R.id.downloading_item_coverimg);
        mDeleteIcon = (ImageView) v.findViewById(R.id.downloading_item_delete);
        mStatusIcon = (ImageView) v.findViewById(R.id.downloading_item_statusimg);
        mImgDowntext = (TextView) v.findViewById(R.id.downloading_item_name);
        mImgText = (TextView) v.findViewById(R.id.downloading_item_imgtext);

        mDeleteIcon.setOnClickListener(this);
        mImg.setOnClickListener(this);
    }
    
    public void setData(DownloadObject data, boolean isDeleteState) {
        if(isDeleteState){
            mDeleteIcon.setVisibility(View.VISIBLE);
            mImg.setOnClickListener(null);
        }else{
            mDeleteIcon.setVisibility(View.GONE);
            mImg.setOnClickListener(this);
        }
        mItemData = data;
        mParentView.setTag(mItemData);
        initView(data);
    }

    private void setStatusImg(DownloadObject item) {
        DownloadStatus downloadStatus = item.status;
        // A missing file overrides the status and always shows the not-found icon.
        if(!DownloadUtils.isDownloadFileExist(item)){
            mStatusIcon.setImageResource(R.drawable.cartoon_download_savesd_notfound);
        }else {
            // Only DOWNLOADING, FAILED, DEFAULT and WAITING set an icon; any other status keeps
            // the icon from the previous binding. The status must be non-null, because equals is
            // called on it.
            if (downloadStatus.equals(DownloadStatus.DOWNLOADING)) {
                mStatusIcon.setImageResource(R.drawable.cartoon_downloading_down);
            }
            if (downloadStatus.equals(DownloadStatus.FAILED)) {
                mStatusIcon.setImageResource(R.drawable.downloading_error);
            }
            if (downloadStatus.equals(DownloadStatus.DEFAULT)) {
                mStatusIcon.setImageResource(R.drawable.downloading_pause);
            }
            if (downloadStatus.equals(DownloadStatus.WAITING)) {
                mStatusIcon.setImageResource(R.drawable.downloading_stop);
            }
        }
    }

    private void initView(DownloadObject item) {
        setStatusImg(item);
        {
            String imgurl = item.imgUrl;
            // progress is treated as a percentage: a fileSize of 2000 at progress 25 formats 500
            // and 2000, and the long cast truncates the downloaded part.
            mImgText.setText(DownloadUtils.formatFileSize(
                        (long) (item.fileSize * item.progress / 100.0F))
                    + "/" + DownloadUtils.formatFileSize(
                        item.fileSize));
            mImgDowntext.setText(item.text);
            if (mImg != null && !TextUtils.isEmpty(imgurl)) {
                mImg.setImageURI(Uri.parse(imgurl));
            }


            // The same percentage times 100 maps onto ClipDrawable's 0 to 10000 range: progress 25
            // gives 2500 and level 7500, so the cover shrinks as the download grows.
            int percent = (int)(item.progress * 100);
            int level = 10000 - percent;
            DownloadStatus downloadStatus = item.status;
            // A finished item always gets the full cover, whatever its progress value.
            if (downloadStatus.equals(DownloadStatus.FINISHED)) {
                level = 10000;

            }

            ClipDrawable coverDrawable = (ClipDrawable) mCoverImg.getDrawable();
            if(coverDrawable!=null)    coverDrawable.setLevel(level);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.downloading_item_img:
                DownloadObject data = (DownloadObject) mParentView.getTag();
                if(!DownloadUtils.isSdCardAvailable()){
                }

                break;
            default:
                break;
        }
    }
}
