/*
 * Holds the views of one download cell in a two-column phone layout. The constructor binds the
 * views, attaches the shared click listener to the delete button and album image, and sizes both
 * the cell and the album from the screen width. For view type 4 it also keeps the progress cover's
 * ClipDrawable, which setProgress uses. It has no special-item styling or alternate-mode branches;
 * its status icons and progress handling match the pad holder.
 */
package com.velreren.video.child.download.adapter.nphone;

import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.video.module.download.exbean.DownloadStatus;

import logging.Logger;

import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import app.globals.AppContext;

public class NPhoneDownloadItemViewHolder extends RecyclerView.ViewHolder {
    private String logTag = this.getClass().getName();

    /**
     * Fixed at construction; only type 4 changes behaviour here.
     */
    protected int viewType;
    /**
     * Stays -1 until setPosition is called.
     */
    protected int position = -1;

    private View.OnClickListener clickListener;

    /**
     * Null for every type except 4, which makes setProgress a no-op.
     */
    protected ClipDrawable progressDrawable;

    @BindView(R.id.iv_rb_left)
    ImageView mIvRbLeft;

    @BindView(R.id.TitleView)
    View TitleView;

    @BindView(R.id.mTitleTxt)
    TextView mTitleTxt;

    @BindView(R.id.mAlbumView)
    FrescoImageView mAlbumView;

    @BindView(R.id.mRTCornerTxt)
    TextView mRTCornerTxt;

    @BindView(R.id.mRBCornerTxt)
    TextView mRBCornerTxt;

    @BindView(R.id.mRBCornerStatusFlag)
    ImageView mRBCornerStatusFlag;

    @BindView(R.id.mProgressCovImage)
    ImageView mProgressCovImage;

    @BindView(R.id.mDelBtn)
    ImageView mDelBtn;

    @BindView(R.id.custom_circle_progress_bar)
    CustomCircleProgressBar custom_circle_progress_bar;

    public NPhoneDownloadItemViewHolder(View itemView, int viewType, View.OnClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.clickListener = clickListener;
        this.viewType = viewType;
        initLayout();
        // Runs after initLayout; it only shows the cover and keeps its drawable.
        initProgressCover();
    }

    private void initProgressCover() {
        if (viewType == 4) {
            mProgressCovImage.setVisibility(View.VISIBLE);
            // The cast requires the cover's drawable to be a ClipDrawable, or this throws
            // ClassCastException.
            progressDrawable = (ClipDrawable) mProgressCovImage.getDrawable();
        }
    }

    private void initLayout() {
        mDelBtn.setOnClickListener(clickListener);
        mAlbumView.setOnClickListener(clickListener);
        // two columns per row
        int album_width = (ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_14dp) - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_8dp) - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_2dp)) / 2;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // An item view that has no layout params yet gets WRAP_CONTENT params, so only its width
        // is forced below and its height still wraps.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = album_width;
        itemView.setLayoutParams(layoutParams);

        // Example: with a 1080 px screen and 42, 24 and 6 px insets, the cell is (1080 - 72) / 2 =
        // 504. The album is then 504 - 18 = 486 wide and (int)(486 / 1.77) = 274 high.
        album_width = album_width - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_6dp);
        // Unlike the item view, the album's params are used without a null check.
        layoutParams = mAlbumView.getLayoutParams();
        layoutParams.width = album_width;
        layoutParams.height = (int) (album_width / 1.77f);
        mAlbumView.setLayoutParams(layoutParams);
    }

    public void setPosition(int position) {
        this.position = position;
        mDelBtn.setTag(this.position);
        mAlbumView.setTag(this.position);
    }

    public void setCornerText(String cornerTxt) {
        boolean isHasTxt = !StringUtils.isEmpty(cornerTxt);
        {
            // The top-right label is always hidden here, whatever the text.
            mRTCornerTxt.setVisibility(View.GONE);
            mRBCornerTxt.setVisibility((isHasTxt)
                    ? View.VISIBLE : View.GONE);
        }
        // Empty text returns before setText, so the hidden label keeps its old text.
        if (!isHasTxt) {
            return;
        }
        mRTCornerTxt.setText(cornerTxt);
        mRBCornerTxt.setText(cornerTxt);
    }

    public void setProgress(float value) {
        if (progressDrawable == null) {
            return;
        }
        Logger.log("Allegro", "Progress = " + value);
        // Multiplying before casting keeps the fraction: 45.7 becomes level 4570 out of 10000.
        progressDrawable.setLevel((int) (value * 100));
    }

    public void setTitle(String title, int... color) {
        mTitleTxt.setText(title);
        // Only exactly one colour is applied; passing none or several keeps the current colour.
        if (color != null && color.length == 1) {
            mTitleTxt.setTextColor(color[0]);
        }
    }


    public int getViewType() {
        return viewType;
    }

    public void setDeleteVisible(boolean isShowStatus) {
        Logger.logArgs(logTag, "setDeleteStateFlg #I", "mCurStatus = " + viewType
                + ";isShowStatus = " + isShowStatus);
        // INVISIBLE keeps the button's space. Unlike the pad holder, the title is never swapped
        // out.
        mDelBtn.setVisibility(isShowStatus ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        // The flag is always shown and the circle bar hidden first. A status with no case only
        // logs; a null status throws NullPointerException at the switch.
        mRBCornerStatusFlag.setVisibility(View.VISIBLE);
        custom_circle_progress_bar.setVisibility(View.GONE);

        switch (downloadStatus) {
            case FAILED:
            case PAUSING:
            case WAITING:
                mRBCornerStatusFlag.setImageResource(2131231181);
                break;
            case STARTING:
            case DEFAULT:
                mRBCornerStatusFlag.setImageResource(2131231179);
                break;
            case DOWNLOADING:
                mRBCornerStatusFlag.setImageResource(2131231285);
                break;
            default:
                Logger.log("Allegro Err", logTag + "State Set Err!");
                break;
        }
    }

    public void setImageUrl(String imageUrl) {
        // The URL is parsed as given, with no thumbnail rewrite.
        mAlbumView.setImageURI(Uri.parse(imageUrl));
    }
}
