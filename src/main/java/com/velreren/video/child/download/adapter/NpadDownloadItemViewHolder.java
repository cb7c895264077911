/*
 * Holds the views of one download grid cell and fills them in as the adapter calls its setters.
 * The constructor binds the annotated views, attaches the one shared click listener, and sizes the
 * cell to a quarter of the screen width. It then styles the cell by view type: type 4 gets a
 * clipped progress cover, and types 2, 3 and 6 become special items with the title hidden and an
 * icon shown. setPosition tags the delete button and album image with the row index, so the shared
 * listener can tell rows apart. Several setters also branch on PreferenceUtils.isAlternateMode and
 * on viewType.
 */
package com.velreren.video.child.download.adapter;

import android.graphics.Color;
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
import com.velreren.video.child.passport.PassportUtils;

import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.video.module.download.exbean.DownloadStatus;

import logging.Logger;

import com.velreren.video.child.common.PreferenceUtils;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ImageUrlUtil;

import app.globals.AppContext;

public class NpadDownloadItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private String logTag = this.getClass().getName();

    /**
     * Fixed at construction; applySpecialStyle and setCornerText branch on it.
     */
    protected int viewType;
    /**
     * Stays -1 until setPosition is called.
     */
    protected int position=-1;

    /**
     * One listener serves the delete button and album image of every row; the view tags set in
     * setPosition tell rows apart.
     */
    private View.OnClickListener clickListener;

    /**
     * Only view type 4 sets this; for every other type it stays null and setProgress does nothing.
     */
    protected ClipDrawable progressDrawable;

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

    @BindView(R.id.mSpecialItemView)
    View mSpecialItemView;

    @BindView(R.id.mSpecialItemImg)
    ImageView mSpecialItemImg;

    @BindView(R.id.mVipAccTxt)
    TextView mVipAccTxt;

    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(com.norvabex.cupid.R.id.root)
    View root;

    @BindView(R.id.custom_circle_progress_bar)
    CustomCircleProgressBar custom_circle_progress_bar;

    public NpadDownloadItemViewHolder(View itemView, int viewType, View.OnClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.clickListener = clickListener;
        this.viewType = viewType;
        // initLayoutParams attaches clickListener and resizes bound views, so it must follow both
        // bind and the assignment above. applySpecialStyle runs after it so special types can
        // override the album size.
        initLayoutParams();
        applySpecialStyle();
    }

    private void applySpecialStyle() {
        switch (viewType)
        {
            case 4:
                mProgressCovImage.setVisibility(View.VISIBLE);
                // The cast requires the cover image's drawable to be a ClipDrawable; any other
                // drawable throws ClassCastException here.
                progressDrawable = (ClipDrawable) mProgressCovImage.getDrawable();
                break;
            case 6:
                applyAlbumStyle();
                mSpecialItemView.setVisibility(View.VISIBLE);
                TitleView.setVisibility(View.GONE);
                // Types 6, 3 and 2 differ only in this icon id; types 3 and 6 share their ids with
                // setSpecialItemState.
                mSpecialItemImg.setImageResource(2131231679);
                break;
            case 3:
                applyAlbumStyle();
                mSpecialItemView.setVisibility(View.VISIBLE);
                TitleView.setVisibility(View.GONE);
                mSpecialItemImg.setImageResource(2131231678);
                break;
            case 2:
                applyAlbumStyle();
                mSpecialItemView.setVisibility(View.VISIBLE);
                TitleView.setVisibility(View.GONE);
                mSpecialItemImg.setImageResource(2131231677);
                break;
        }
    }

    private void applyAlbumStyle() {
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();

        // width of one of four columns, minus the side margins and the gaps between them
        ViewGroup.LayoutParams lp = mAlbumView.getLayoutParams();
        // Example: with a 1080 px screen, 24 px margins and 18 px gaps, the width is (1080 - 48 -
        // 54) / 4 = 244.
        lp.width= (screenWidth - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_8dp) * 2
                - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_6dp) * 3) / 4;
        // Special items use the full cell ratio 158/239, not 134/239 as in initLayoutParams, so
        // the album fills the cell height: 244 * 158 / 239 = 161 after integer truncation.
        lp.height=lp.width *158/239;

        mAlbumView.setLayoutParams(lp);
        int path = 2131100261;
        // VIP status is read once, at construction, so a holder keeps its placeholder and corner
        // colour if the status changes later.
        if (PassportUtils.isVip()){
            path=R.drawable.download_vip_placeholder;
            mRBCornerTxt.setTextColor(Color.parseColor("#E58E17"));
        }else {
            mRBCornerTxt.setTextColor(Color.parseColor("#00d059"));

        }
        mAlbumView.setPlaceholderResource(path);
    }

    private void initLayoutParams() {
        mDelBtn.setOnClickListener(clickListener);
        mAlbumView.setOnClickListener(clickListener);

        ViewGroup.LayoutParams rootLP = root.getLayoutParams();
        // Root and album get the same quarter-screen width; only their height ratios differ.
        rootLP.width = (ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_8dp) * 2
                - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_6dp) * 3) / 4;
        rootLP.height = rootLP.width * 158 / 239;
        root.setLayoutParams(rootLP);
        ViewGroup.LayoutParams lp = mAlbumView.getLayoutParams();
        lp.width = (ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_8dp) * 2
                - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_6dp) * 3) / 4;
        // With width 244, the album is 244 * 134 / 239 = 136 px high against the root's 161,
        // leaving 25 px of the cell below it.
        lp.height = lp.width * 134/239;
        mAlbumView.setLayoutParams(lp);

    }

    /**
     * The flag is always shown and the circle bar always hidden before the icon is chosen. A
     * status with no case only logs and keeps the previous icon; a null status throws
     * NullPointerException at the enum switch.
     */
    public void setDownloadStatus(DownloadStatus downloadStatus) {
        mRBCornerStatusFlag.setVisibility(View.VISIBLE);
        custom_circle_progress_bar.setVisibility(View.GONE);
        switch (downloadStatus)
        {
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
        // In alternate mode the URL goes through toThumbnailUrl before it is parsed.
        if (PreferenceUtils.isAlternateMode())
        {
            imageUrl = ImageUrlUtil.toThumbnailUrl(imageUrl);
        }
        mAlbumView.setImageURI(Uri.parse(imageUrl));
    }


    /**
     * true and false pick the icons that applySpecialStyle gives to types 3 and 6, and set a
     * matching subtitle.
     */
    public void setSpecialItemState(boolean isAllDownload) {
        mSpecialItemImg.setImageResource(isAllDownload ? 2131231678 :
                2131231679);
        mSubTitle.setText(isAllDownload ? "全部开始下载" : "全部暂停下载");
    }

    public void reset()
    {

    }

    public void setPosition(int position) {
        this.position = position;
        // Both tags hold the same boxed Integer, so a click handler on either view can read the
        // row back with getTag().
        mDelBtn.setTag(this.position);
        mAlbumView.setTag(this.position);
    }

    public void setVipAccount(String vipAcc)
    {
        // An empty account hides the view and returns, so the old text remains in the hidden view.
        // Otherwise the text is a string resource followed by the account.
        mVipAccTxt.setVisibility(StringUtils.isEmpty(vipAcc) ? View.GONE : View.VISIBLE);
        if (StringUtils.isEmpty(vipAcc)){return;}
        StringBuilder sb = new StringBuilder(mVipAccTxt.getContext().getString(2131821080));
        sb.append(vipAcc);
        mVipAccTxt.setText(sb.toString());
    }

    public void setCornerText(String cornerTxt)
    {
        boolean isHasTxt = !StringUtils.isEmpty(cornerTxt);
        if (!PreferenceUtils.isAlternateMode())
        {
            // In normal mode, type 3 shows only the top-right label and every other type only the
            // bottom-right one.
            mRTCornerTxt.setVisibility(((viewType == 3) && isHasTxt) ? View.VISIBLE : View.GONE);
            mRBCornerTxt.setVisibility((viewType != 3 && isHasTxt)
                    ? View.VISIBLE : View.GONE);
        }
        else
        {
            // Alternate mode touches only the bottom-right label, so the top-right label keeps
            // whatever visibility it already had.
            mRBCornerTxt.setVisibility(isHasTxt ? View.VISIBLE : View.GONE);
        }
        // Empty text returns before any setText, so the hidden labels keep their old text.
        // Otherwise both labels get it, whichever one is visible.
        if (!isHasTxt){return;}
        mRTCornerTxt.setText(cornerTxt);
        mRBCornerTxt.setText(cornerTxt);
    }

    public void setProgress(float value)
    {
        if (progressDrawable == null){return;}
        Logger.log("Allegro", "Progress = " + value);
        // Multiplying before the cast keeps the fraction, so 45.7 becomes level 4570; ClipDrawable
        // levels run 0 to 10000, so the value is read as 0 to 100.
        progressDrawable.setLevel((int)(value * 100));
    }

    public void setTitle(String title, int... color) {
        mTitleTxt.setText(title);
        mSubTitle.setText(title);
        // Only exactly one colour is applied; passing none or several leaves both colours
        // unchanged.
        if (color != null && color.length ==1) {
            mTitleTxt.setTextColor(color[0]);
            mSubTitle.setTextColor(color[0]);
        }
    }

    public int getViewType() {
        return viewType;
    }

    public void setDeleteVisible(boolean isShowStatus) {
        Logger.logArgs(logTag, "setDeleteStateFlg #I", "mCurStatus = " + viewType
                + ";isShowStatus = " + isShowStatus);
        // INVISIBLE, not GONE, keeps the button's space, so the layout does not shift when it
        // toggles.
        mDelBtn.setVisibility(isShowStatus ? View.VISIBLE : View.INVISIBLE);
        if (!PreferenceUtils.isAlternateMode()){
            // In normal mode the title and delete button swap, so one of them is always showing;
            // alternate mode leaves the title alone.
            mTitleTxt.setVisibility(isShowStatus ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
