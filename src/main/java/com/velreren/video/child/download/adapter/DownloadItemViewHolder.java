/*
 * Binds and styles one row of a download list shown in a RecyclerView. The constructor binds the
 * annotated views and attaches the given listener to the delete button and album image. It then
 * sizes the album and special-item views from the screen height and the device kind, and styles
 * the row by view type. After construction, the public setters fill in text, images, status icons,
 * progress and delete state. The viewType, fixed at construction, decides which corner label,
 * progress cover and rounding apply.
 */
package com.velreren.video.child.download.adapter;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;

import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.video.module.download.exbean.DownloadStatus;

import utils.DeviceUtils;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ImageUrlUtil;

import app.globals.AppContext;

import logging.Logger;

public class DownloadItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_rb_start)
    ImageView mIvRbLeft;
    @BindView(R.id.title_view)
    View TitleView;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;

    @BindView(R.id.album_img)
    FrescoImageView mAlbumView;

    @BindView(R.id.rt_corner_txt)
    TextView mRTCornerTxt;

    @BindView(R.id.rb_corner_txt)
    TextView mRBCornerTxt; //右下角 slogen 文字

    @BindView(R.id.rb_corner_status_flag)
    ImageView mRBCornerStatusFlag; // 角标旁边 display status

    @BindView(R.id.progress_cov_image)
    ImageView mProgressCovImage; //progress overlay view
    @BindView(R.id.del_btn)
    ImageView mDelBtn; //删除按钮

    @BindView(R.id.special_item_view)
    View mSpecialItemView;

    @BindView(R.id.special_item_img)
    ImageView mSpecialItemImg;
    @BindView(R.id.vip_account_txt)
    TextView mVipAccTxt; // 会员账号标识
    @BindView(R.id.sub_title)
    TextView mSubTitle;  // sub title for special view
    @BindView(R.id.custom_circle_progress_bar)
    CustomCircleProgressBar custom_circle_progress_bar;


    private String tag = getClass().getName();
    /**
     * Stays -1 until setPosition is called.
     */
    protected int position = -1;
    private View.OnClickListener clickListener;
    /**
     * Set only for view type 4; for any other type it stays null, which turns setProgress into a
     * no-op.
     */
    protected ClipDrawable progressClip;
    protected int viewType;

    public DownloadItemViewHolder(View view, int viewType, View.OnClickListener listener) {
        super(view);
        // Binding must come first, because every later step in the constructor reads the bound
        // views.
        ButterKnife.bind(this, view);
        // Stored before setupLayoutSizes, which attaches this listener; swapping the order would
        // attach null.
        clickListener = listener;
        this.viewType = viewType;
        setupLayoutSizes();
        applyViewTypeStyle();
    }

    private void updateVipStyle() {
        // Placeholder and label colours follow VIP state; this runs only during construction, so
        // the state is read once per holder.
        mAlbumView.setPlaceholderResource(PassportUtils.isVip() ? R.drawable.download_vip_placeholder : 2131100261);
        mRBCornerTxt.setTextColor(PassportUtils.isVip() ? Color.parseColor("#E58E17") : Color.parseColor("#00d059"));
        mRTCornerTxt.setTextColor(PassportUtils.isVip() ? Color.parseColor("#E58E17") : Color.parseColor("#00d059"));
    }

    private void applyViewTypeStyle() {
        // view types 2, 3 and 6 are the special items, 4 shows a clipped progress cover
        switch (viewType) {
            // View types not listed here, such as 1 or 5, match no case and keep the layout's
            // default visibility.
            case 3:
                mSpecialItemView.setVisibility(View.VISIBLE);
                TitleView.setVisibility(View.GONE);
                mSpecialItemImg.setImageResource(2131231678);
                updateVipStyle();
                break;
            case 6:
                mSpecialItemView.setVisibility(View.VISIBLE);
                TitleView.setVisibility(View.GONE);
                mSpecialItemImg.setImageResource(2131231679);
                updateVipStyle();
                break;
            case 4:
                mProgressCovImage.setVisibility(View.VISIBLE);
                // The cover image's drawable must be a ClipDrawable, or this cast throws
                // ClassCastException.
                progressClip = (ClipDrawable) mProgressCovImage.getDrawable();
                break;
            case 2:
                mSpecialItemView.setVisibility(View.VISIBLE);
                TitleView.setVisibility(View.GONE);
                mSpecialItemImg.setImageResource(2131231677);
                updateVipStyle();
                break;
        }

    }

    private void setupLayoutSizes() {
        // Both clickable views share the constructor's listener; setPosition later tags them so
        // clicks on different rows can be told apart.
        mDelBtn.setOnClickListener(clickListener);
        mAlbumView.setOnClickListener(clickListener);
        ViewGroup.LayoutParams params = mAlbumView.getLayoutParams();
        params.height = ScreenUtils.getInstance().getHeight();
        float ratio = 1.3f;
        // Tablets replace the default ratio with a float read from resources, while phones use a
        // fixed 1.77 width factor instead.
        if (DeviceUtils.isTablet()) {
            TypedValue typedValue = new TypedValue();
            AppContext.get().getResources().getValue(2131165841, typedValue, true);
            ratio = typedValue.getFloat();

        }

        // On a phone, a height of 400 gives a width of (int)(400 * 1.77) = 708.
        params.width = (int) (DeviceUtils.isTablet() ? params.height * ratio : params.height * 1.77);
        mAlbumView.setLayoutParams(params);
        // This cast requires the special item's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams specialParams = (RelativeLayout.LayoutParams) mSpecialItemView.getLayoutParams();
        specialParams.height = ScreenUtils.getInstance().getHeight();
        specialParams.width = (int) (DeviceUtils.isTablet() ? specialParams.height * ratio : specialParams.height * 1.77);
        mSpecialItemView.setLayoutParams(specialParams);

        if (DeviceUtils.isTablet()) {
            ViewGroup.LayoutParams iconSizeLayout = mSpecialItemImg.getLayoutParams();
            // The tablet icon is a square one third of the height; a height of 400 gives 133 by
            // integer division.
            iconSizeLayout.width = iconSizeLayout.height = ScreenUtils.getInstance().getHeight() / 3;
            mSpecialItemImg.setLayoutParams(iconSizeLayout);
            // Sizes are passed as pixels because getDimensionPixelSize has already converted the
            // dp dimensions.
            mTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().getResources().getDimensionPixelSize(R.dimen.dimen_9dp));
            mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
            mVipAccTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
        }
    }

    public void updateStatusFlag(DownloadStatus status) {
        // Every call shows the flag and hides the circular bar, so the two are never both visible
        // after this method.
        mRBCornerStatusFlag.setVisibility(View.VISIBLE);
        custom_circle_progress_bar.setVisibility(View.GONE);
        switch (status) {
            case DOWNLOADING:
                mRBCornerStatusFlag.setImageResource(2131231285);
                break;
            case PAUSING:
            // Paused, waiting and failed items share one icon.
            case WAITING:
                mRBCornerStatusFlag.setImageResource(2131231181);
                break;
            case STARTING:
            case DEFAULT:
                mRBCornerStatusFlag.setImageResource(2131231179);
                break;
            case FAILED:
                mRBCornerStatusFlag.setImageResource(2131231181);
                break;
            // Any other status only logs and leaves the previous icon in place; a null status
            // throws NullPointerException at the switch.
            default:
                Logger.d("Allegro Err", tag + "State Set Err!");

        }
    }

    public void setAlbumImage(String imgURL) {
        // Tablets load the thumbnail form of the URL instead of the full image.
        if (DeviceUtils.isTablet()) {
            imgURL = ImageUrlUtil.toThumbnailUrl(imgURL);
        }
        mAlbumView.setImageURI(Uri.parse(imgURL));
    }

    public void setAllStateText(boolean isStart) {
        // Uses the same two icons that types 3 and 6 set at construction; true shows the start-all
        // text, false the pause-all text.
        mSpecialItemImg.setImageResource(isStart ? 2131231678 : 2131231679);
        mSubTitle.setText(isStart ? "全部开始下载" : "全部暂停下载");
    }

    public void setPosition(int position) {
        this.position = position;
        // Both clickable views carry the position as their tag, which lets the one listener passed
        // to the constructor tell which row was tapped.
        mDelBtn.setTag(position);
        mAlbumView.setTag(this.position);
    }

    public void setLeftIcon(int resId) {
        mIvRbLeft.setImageResource(resId);
        mIvRbLeft.setVisibility(View.VISIBLE);
    }

    public void setVipAccount(String vipAcc) {
        // An empty account hides the label and returns before touching its text; otherwise the
        // text is a string-resource prefix followed by the account.
        mVipAccTxt.setVisibility(StringUtils.isEmpty(vipAcc) ? View.GONE : View.VISIBLE);
        if (StringUtils.isEmpty(vipAcc)) return;
        StringBuilder str = new StringBuilder(mVipAccTxt.getContext().getString(2131821080)).append(vipAcc);
        mVipAccTxt.setText(str.toString());
    }

    public void setCornerText(String text) {
        boolean showShogan = !StringUtils.isEmpty(text);
        // On phones, type 3 shows the top-right label and other types show the bottom-right one;
        // tablets only toggle the bottom-right label and leave the top-right as it was.
        if (!DeviceUtils.isTablet()) {
            mRTCornerTxt.setVisibility(viewType == 3 && showShogan ? View.VISIBLE : View.GONE);
            mRBCornerTxt.setVisibility(viewType != 3 && showShogan ? View.VISIBLE : View.GONE);
        } else {
            mRBCornerTxt.setVisibility(showShogan ? View.VISIBLE : View.GONE);
        }
        // Empty text hides the labels but keeps their old text; non-empty text goes to both
        // labels, whichever one is visible.
        if (!showShogan) return;
        mRTCornerTxt.setText(text);
        mRBCornerTxt.setText(text);
    }

    public void setProgress(float progress) {
        // Null unless the view type is 4, so other holders ignore progress.
        if (progressClip == null) return;
        Logger.d("Allegro", "Progress = " + progress);
        // Multiplying before the int cast keeps the fraction, so 42.7 gives level 4270.
        // ClipDrawable levels run from 0 to 10000, so progress is expected in the range 0 to 100.
        progressClip.setLevel((int) (progress * 100));
    }

    public void setTitle(String title, int... color) {
        mTitleTxt.setText(title);
        mSubTitle.setText(title);
        // Colour applies only when exactly one value is passed: setTitle(t) gives an empty array
        // and leaves colours unchanged, and two or more values are ignored too.
        if (color == null || color.length != 1) return;
        mTitleTxt.setTextColor(color[0]);
        mSubTitle.setTextColor(color[0]);
    }

    public void applyCornerRadius() {

        // Only tablets get rounding; phones keep the image's current rounding.
        if (DeviceUtils.isTablet()) {
            RoundingParams roundingParams = new RoundingParams();
            boolean isSpecialItem = viewType == 3 || viewType == 6 || viewType == 2;
            // Radii run top-left, top-right, bottom-right, bottom-left, so special items round all
            // four corners and other rows only the top two.
            roundingParams.setCornersRadii(AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp), AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp), isSpecialItem ? AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) : 0, isSpecialItem ? AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) : 0);
            mAlbumView.setRoundingParams2(roundingParams);
        }
    }

    public void setDeleteVisible(boolean isShowDel) {

        Logger.log(tag, "setDeleteStateFlg #I", "mCurStatus = " + viewType + ";isShowStatus = " + isShowDel);
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // button is toggled.
        mDelBtn.setVisibility(isShowDel ? View.VISIBLE : View.INVISIBLE);

        if (!DeviceUtils.isTablet()) {
            // On phones the title and the delete button swap places, with one invisible while the
            // other shows.
            mTitleTxt.setVisibility(isShowDel ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public int getViewType() {
        return this.viewType;
    }
}
