/*
 * Binds the summary item of the download page from a DownloadPageModel: a title, a caption that
 * depends on delete state, a warning colour, and a progress cover drawn by a ClipDrawable. Tapping
 * the arrow image asks the InternalPageChangeListener to switch to the DOWNLOADING page. Tapping
 * the delete icon passes SDKDownloader's unfinished download list to removeDownloadTask.
 */
package com.velreren.video.child.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.download.sdk.SDKDownloader;
import com.velreren.video.child.R;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.download.InternalPageChangeListener;
import com.velreren.video.child.model.DownloadPageModel;

public class DownloadFirstViewHolder extends DownloadBaseViewHolder implements View.OnClickListener {
    private ImageView imgArrow;
    private TextView imgDownTexttv;
    private TextView imgTexttv;
    private ImageView mArrowCover;
    private ImageView mDelete;
    private InternalPageChangeListener internalPageChangeListener;
    private Context mContext;

    private DownloadFirstViewHolder(View itemView, InternalPageChangeListener internalPageChangeListener, Context context) {
        super(itemView);
        this.internalPageChangeListener = internalPageChangeListener;
        init(itemView);
        mContext = context;
    }

    public static DownloadFirstViewHolder newInstance(View itemView, InternalPageChangeListener internalPageChangeListener, Context context) {
        return new DownloadFirstViewHolder(itemView, internalPageChangeListener, context);
    }

    /**
     * needDelete is a boxed Boolean, so passing null throws when it is unboxed in the if.
     */
    public void setDownloadHolderData(DownloadPageModel model, Boolean needDelete) {
        if (imgArrow != null) {
        }
        if (needDelete) {
            imgTexttv.setText(model.getDeleteStateText());
            mDelete.setVisibility(View.VISIBLE);
        }else{
            mDelete.setVisibility(View.GONE);
            imgTexttv.setText(model.getNormalText());
        }

        if(AppConfig.isSmallScreen){
            // Unit 0 in setTextSize is pixels, which matches the pixel size read from the
            // dimension; on other screens the XML size stays.
            imgDownTexttv.setTextSize(0, imgDownTexttv.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_middle));
        }
        imgDownTexttv.setText(model.getName());


        // A warning shows the name in red; otherwise the normal colour is set again, so a reused
        // holder does not stay red.
        if (model.isWarning()) {
            imgDownTexttv.setTextColor(Color.RED);
        } else {
            imgDownTexttv.setTextColor(mContext.getResources().getColor(R.color.welcome_edit_info_content_color));
        }
        // the value holds the progress here; the clip level is its complement
        int level = 10000 - Integer.valueOf(model.getImgUrlOrProgress());
        ClipDrawable coverDrawable = (ClipDrawable) mArrowCover.getDrawable();
        // A cover image with no drawable skips the progress update; a drawable of any other type
        // would fail the cast above.
        if(coverDrawable!=null)    coverDrawable.setLevel(level);
    }

    private void init(View v) {
        imgDownTexttv = (TextView) v.findViewById(R.id.download_first_item_imgdowntext);
        imgTexttv = (TextView) v.findViewById(R.id.download_first_item_imgtext);
        mArrowCover = (ImageView) v.findViewById(R.id.download_item_first_arrowcover);
        mDelete = (ImageView) v.findViewById(R.id.download_first_item_delete_icon);
        imgArrow = (ImageView) v.findViewById(R.id.download_first_item_img);
        imgArrow.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_first_item_img:
                // No page data is passed when switching to the downloading page.
                internalPageChangeListener.onInternalPageChange(DownloadInternalPage.DOWNLOADING, null);
                break;
            case R.id.download_first_item_delete_icon:
                SDKDownloader.getInstance().removeDownloadTask(SDKDownloader.getInstance().getUnFinishedDownloadList());
            default:
                break;
        }
    }

}
