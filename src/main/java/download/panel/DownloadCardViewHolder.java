/*
 * Holds the views of one download grid cell and sizes them to a four-column layout from the screen
 * width. The mode passed in at construction decides which views show and which icon the toggle
 * gets. The adapter then fills the cell through the setters and reads getMode to choose what to
 * bind. Click handling stays with the listener given in the constructor. That listener identifies
 * the cell by the position tag stored on the cover and the delete check.
 */
package download.panel;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;

import app.globals.AppContext;
import logging.Logger2;
import app.util6.DeviceUtils2;
import app.util6.ImageUrlUtil;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadCardViewHolder extends RecyclerView.ViewHolder {

    private String logTag = getClass().getName();

    public static final int MODE_ADD_QUEUE = 2;
    public static final int MODE_DOWNLOADING = 3;
    public static final int MODE_DOWNLOADING_MULTI = 4;
    public static final int MODE_DOWNLOADED = 5;
    public static final int MODE_DOWNLOADING_SINGLE = 6;
    /**
     * Stays -1 until the adapter binds the holder. After that it mirrors the adapter position and
     * is written into the click tags.
     */
    protected int position = -1;
    protected int mode;
    /**
     * Only MODE_DOWNLOADING_MULTI assigns this, so setProgress has an effect only for holders
     * created in that mode.
     */
    protected ClipDrawable progressDrawable;
    private View.OnClickListener clickListener;

    TextView nameView;
    FrescoImageView coverImage;
    ImageView deleteCheck;
    View bottomView;
    TextView statusText;
    ImageView statusIcon;
    ImageView progressImage;
    TextView sizeView;
    ImageView toggleIcon;
    TextView speedText;
    CustomCircleProgressBar progressBar;
    View rootView;
    TextView subTitleView;
    View coverView;

    public DownloadCardViewHolder(View view, int viewMode, View.OnClickListener listener) {
        super(view);
        coverView = view.findViewById(R.id.donwloadCover);
        nameView = (TextView) view.findViewById(R.id.titleTv);
        coverImage = (FrescoImageView) view.findViewById(R.id.entryImg);
        sizeView = (TextView) view.findViewById(R.id.sizeText);
        statusText = (TextView) view.findViewById(R.id.statusText);
        statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
        progressImage = (ImageView) view.findViewById(R.id.downloadProgressImg);
        deleteCheck = (ImageView) view.findViewById(R.id.deleteCheck);
        bottomView = view.findViewById(R.id.bottomView);
        toggleIcon = (ImageView) view.findViewById(R.id.toggleAll);
        speedText = (TextView) view.findViewById(R.id.speedText);
        subTitleView = (TextView) view.findViewById(com.iqiyi.video.adview.R.id.sub_title);
        rootView = view.findViewById(com.norvabex.cupid.R.id.root);
        progressBar = (CustomCircleProgressBar) view.findViewById(R.id.downloadProgress);
        clickListener = listener;
        // The mode has to be stored before applyMode runs. setupViews sets the base sizes, and
        // applyMode may then resize the cover.
        mode = viewMode;
        setupViews();
        applyMode();
    }

    /**
     * The downloading, add-queue and single modes share the same cover resize and the same
     * bottom/cover visibility, and differ only in toggle icon. Downloaded mode keeps the layout as
     * set up.
     */
    private void applyMode() {
        switch (mode) {
            case MODE_DOWNLOADED:
                break;

            case MODE_DOWNLOADING:
                setupCoverSize();
                bottomView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                toggleIcon.setImageResource(R.drawable.ic_download_all);
                break;

            case MODE_DOWNLOADING_MULTI:
                progressImage.setVisibility(View.VISIBLE);
                progressDrawable = (ClipDrawable) progressImage.getDrawable();
                break;

            case MODE_ADD_QUEUE:
                setupCoverSize();
                bottomView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                toggleIcon.setImageResource(R.drawable.ic_download_add);
                break;

            case MODE_DOWNLOADING_SINGLE:
                setupCoverSize();
                bottomView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                toggleIcon.setImageResource(R.drawable.ic_download_pause_all);
                break;

            default:
                break;
        }
    }

    private void setupViews() {
        deleteCheck.setOnClickListener(clickListener);
        coverImage.setOnClickListener(clickListener);

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // The width of one of four columns is the screen width minus the padding on both sides and
        // three gaps, divided by four. For example, with a 1080 px screen, 20 px padding and 10 px
        // gaps: (1080 − 40 − 30) / 4 = 252.
        int rootWidth = (ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().getResources()
                .getDimensionPixelSize(R.dimen.download_recycle_view_padding)
                * 2 - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.download_grid_item_space)
                * 3) / 4;
        // Integer aspect scaling, for example 252 × 158 / 239 = 166.
        int rootHeight = rootWidth * 158 / 239;
        params.width = rootWidth;
        params.height = rootHeight;
        rootView.setLayoutParams(params);

        params = coverImage.getLayoutParams();
        int width = (ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().getResources()
                .getDimensionPixelSize(R.dimen.download_recycle_view_padding)
                * 2 - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.download_grid_item_space)
                * 3) / 4;
        // The cover is shorter than the cell in the base layout, for example 252 × 134 / 239 =
        // 141. setupCoverSize later overrides this to the cell ratio.
        int height = width * 134 / 239;
        params.width = width;
        params.height = height;
        coverImage.setLayoutParams(params);
    }

    private void setupCoverSize() {
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        int width = (ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().getResources()
                .getDimensionPixelSize(R.dimen.download_recycle_view_padding)
                * 2 - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.download_grid_item_space)
                * 3) / 4;
        // Downloading-style modes give the cover the full cell ratio, 158/239, because the
        // separate cover view is hidden.
        int height = width * 158 / 239;
        params.width = width;
        params.height = height;
        coverImage.setLayoutParams(params);
        // VIP status, read at setup time, picks both the placeholder and the status text colour.
        coverImage.setPlaceholderResource(CartoonPassportUtils.isVipUser() ? R.drawable.place_holder_download_vip
                : R.color.place_holder_default);
        statusText.setTextColor(Color.parseColor(CartoonPassportUtils.isVipUser() ? "#E58E17"
                : "#00d059"));
    }

    public void setCoverUrl(String url) {
        // Large screens load a thumbnail variant of the URL.
        if (DeviceUtils2.isLargeScreen()) {
            url = ImageUrlUtil.toThumbnailUrl(url);
        }
        coverImage.setImageURI(Uri.parse(url));
    }

    /**
     * True shows the start-all icon and text, false shows the pause-all ones.
     */
    public void setToggleAllState(boolean isDowload) {
        toggleIcon.setImageResource(isDowload ? R.drawable.ic_download_all : R.drawable.ic_download_pause_all);
        subTitleView.setText(isDowload ? "全部开始下载" : "全部暂停下载");
    }

    public void setPosition(int position) {
        this.position = position;
        // Boxed as Integer, because the adapter's onClick casts the tag back to Integer.
        deleteCheck.setTag(Integer.valueOf(this.position));
        coverImage.setTag(Integer.valueOf(this.position));
    }

    public void setSpeedText(String text) {
        // An empty text hides the view and leaves the old text in place. Otherwise the text is
        // prefixed with the download_speed string.
        speedText.setVisibility(TextHelper.isStringEmpty(text) ? View.GONE : View.VISIBLE);
        if (TextHelper.isStringEmpty(text)) {
            return;
        }
        text = new StringBuilder(speedText.getContext().getString(R.string.download_speed)).append(text).toString();
        speedText.setText(text);
    }

    public void clearState() {

    }

    public int getMode() {
        return mode;
    }

    /**
     * INVISIBLE keeps the check's space in the layout. On small screens the name is hidden while
     * the check shows, so the two take turns.
     */
    public void setDeleteVisible(boolean isShowStatus) {
        Logger2.logObjects(logTag, "setDeleteStateFlg #I", "mCurStatus = " + mode + ";isShowStatus = " + isShowStatus);
        deleteCheck.setVisibility(isShowStatus ? View.VISIBLE : View.INVISIBLE);
        if (!DeviceUtils2.isLargeScreen()) {
            nameView.setVisibility(isShowStatus ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Always shows the icon and hides the circular progress bar. WAITING, PAUSING and FAILED share
     * the pause icon, and an unlisted status only logs an error.
     */
    public void setStatusIcon(DownloadStatus status) {
        statusIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        switch (status) {
            case DOWNLOADING:
                statusIcon.setImageResource(R.drawable.ic_download_running);
                break;

            case WAITING:
            case PAUSING:
                statusIcon.setImageResource(R.drawable.ic_download_pause);
                break;

            case FAILED:
                statusIcon.setImageResource(R.drawable.ic_download_pause);
                break;

            case STARTING:
            case DEFAULT:
                statusIcon.setImageResource(R.drawable.ic_download_start);
                break;
            default:
                Logger2.log("Allegro Err", logTag + "State Set Err!");
                break;
        }
    }

    public void setProgress(float progress) {
        if (progressDrawable == null) {
            return;
        }
        Logger2.log("Allegro", "Progress = " + progress);
        // The multiplication comes before the cast, so the fraction is kept. For example, 42.7
        // becomes 4270. ClipDrawable levels run from 0 to 10000, so a percentage from 0 to 100
        // fills that range.
        progressDrawable.setLevel((int) (progress * 100));
    }

    /**
     * The colour applies only when exactly one value is passed. With no value, just the text
     * changes.
     */
    public void setTitle(String title, int... colors) {
        nameView.setText(title);
        subTitleView.setText(title);

        if (colors != null && colors.length == 1) {
            nameView.setTextColor(colors[0]);
            subTitleView.setText(title);
        }
    }

    public void setSizeText(String text) {
        // On small screens the downloading mode shows the size view and the other modes show the
        // status text. On large screens only the status text's visibility is managed. An empty
        // text hides the view and keeps the previous text.
        boolean isTextEmpty = TextHelper.isStringEmpty(text);
        if (!DeviceUtils2.isLargeScreen()) {
            sizeView.setVisibility(mode == DownloadCardViewHolder.MODE_DOWNLOADING && !isTextEmpty ? View.VISIBLE : View.GONE);
            statusText.setVisibility(mode != DownloadCardViewHolder.MODE_DOWNLOADING && !isTextEmpty ? View.VISIBLE : View.GONE);
        } else {
            statusText.setVisibility(!isTextEmpty ? View.VISIBLE : View.GONE);
        }

        if (isTextEmpty) {
            return;
        }
        sizeView.setText(text);
        statusText.setText(text);
    }
}
