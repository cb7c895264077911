/*
 * Holds the views of one download card, sizes the card and its cover from the screen width, and
 * offers setters the adapter calls while binding. The constructor looks up the child views, then
 * applyLayoutSize attaches the click listener to the delete button and cover and fixes their
 * sizes. initProgressDrawable then picks up the progress arrow's ClipDrawable, but only for status
 * 4. setPosition stores the position as a tag on the two clickable views so the listener can tell
 * which card was tapped.
 */
package app.download.list;

import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.globals.AppContext;
import logging.DebugLog;

public class DownloadViewHolder extends RecyclerView.ViewHolder {

    /**
     * View type the adapter always returns; the holder keeps it as status.
     */
    public static final int LAYOUT1 = 5;

    private String className = getClass().getName();

    ImageView thumbIcon;
    TextView titleText;
    FrescoImageView coverImage;
    View overlayView;
    TextView countText;
    TextView sizeText;
    ImageView statusIcon;
    ImageView progressArrow;
    ImageView deleteButton;
    CustomCircleProgressBar circleProgress;

    protected ClipDrawable progressDrawable;

    private View.OnClickListener clickListener;
    /**
     * Stays -1 until setPosition is first called during binding.
     */
    protected int position = -1;
    protected int status;

    public DownloadViewHolder(View v, int status, View.OnClickListener click) {
        super(v);
        this.thumbIcon = (ImageView) v.findViewById(R.id.download_thumb_ic);
        this.overlayView = v.findViewById(R.id.download_text_overlay);
        this.titleText = (TextView) v.findViewById(R.id.download_title_text);
        this.coverImage = (FrescoImageView) v.findViewById(R.id.download_item_play);
        this.countText = (TextView) v.findViewById(R.id.download_count_text);
        this.sizeText = (TextView) v.findViewById(R.id.download_size_text);
        this.statusIcon = (ImageView) v.findViewById(R.id.download_status_ic);
        this.progressArrow = (ImageView) v.findViewById(R.id.download_progress_arrow);
        this.deleteButton = (ImageView) v.findViewById(R.id.download_delete);
        this.circleProgress = (CustomCircleProgressBar) v.findViewById(R.id.download_circle_progress_bar);

        this.clickListener = click;
        this.status = status;
        applyLayoutSize();
        initProgressDrawable();
    }

    private void initProgressDrawable(){
        // With the adapter's view type of 5 this returns early, so progressDrawable stays null and
        // setProgress does nothing.
        if(status != 4) {
            return;
        }
        this.progressArrow.setVisibility(View.VISIBLE);
        this.progressDrawable = (ClipDrawable) progressArrow.getDrawable();
    }

    private void applyLayoutSize(){
        this.deleteButton.setOnClickListener(clickListener);
        this.coverImage.setOnClickListener(clickListener);

        Resources r = AppContext.getContext().getResources();

        // Example: a 1080px screen with the three dimensions at 180, 40 and 20px leaves 840,
        // halved to 420px per card, so two cards fit across.
        int mWidth = ScreenUtils.getInstance().getScreenWidth() - r.getDimensionPixelSize(R.dimen.dimen_60dp) - r.getDimensionPixelSize(R.dimen.category_item_view_01_horiz_padding) -  r.getDimensionPixelSize(R.dimen.download_card_margin);
        mWidth = mWidth / 2;

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if(lp == null){
            // -2 is WRAP_CONTENT for both sides; only the width is overwritten below.
            lp = new RecyclerView.LayoutParams(-2, -2);
        }

        lp.width = mWidth;
        this.itemView.setLayoutParams(lp);

        lp = coverImage.getLayoutParams();
        // Continuing the example with 52dp as 156px: 420 − 156 = 264px wide, and 264 / 1.77 gives
        // 149px high after truncation.
        lp.width = mWidth - r.getDimensionPixelSize(R.dimen.dimen_52dp);
        // cover keeps roughly a 16:9 ratio
        lp.height = (int) (lp.width / 1.77F);
        this.coverImage.setLayoutParams(lp);
    }

    public void setPosition(int position) {
        this.position = position;
        // Both clickable views carry the position as an Integer because onClick casts the tag back
        // to Integer.
        this.deleteButton.setTag(Integer.valueOf(position));
        this.coverImage.setTag(Integer.valueOf(this.position));
    }

    public void setCountText(String countText) {
        boolean isEmpty = TextHelper.isNullString(countText);
        // countText is always hidden; the text shows in sizeText, which is visible only when the
        // string is not empty.
        this.countText.setVisibility(View.GONE);
        this.sizeText.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            return;
        }
        this.countText.setText(countText);
        this.sizeText.setText(countText);
    }

    public void setProgress(float progress) {
        if(progressDrawable == null){
            return;
        }
        DebugLog.log("Allegro", "Progress = " + progress);
        // The multiply comes before the cast, so the fraction is kept; 0.7 gives level 70.
        progressDrawable.setLevel((int)(progress*100));
    }

    public void setTitle(String title, int... colorID) {
            this.titleText.setText(title);
            // The color is applied only when exactly one value is passed; none or several leave
            // the current color.
            if (colorID != null && colorID.length == 1) {
                this.titleText.setTextColor(colorID[0]);
            }
    }

    public int getStatus(){
        return this.status;
    }

    public void setDeleteVisible(boolean isShowStatus) {
        DebugLog.logMethod(this.className, "setDeleteStateFlg #I", "mCurStatus = " + this.status + ";isShowStatus = " + isShowStatus);

        // INVISIBLE, unlike GONE, keeps the button's space, so the card layout does not shift when
        // edit mode toggles.
        this.deleteButton.setVisibility(isShowStatus ? View.VISIBLE : View.INVISIBLE);
    }

    public void setStatusIcon(DownloadStatus ds) {
        // Each call shows the status icon and hides the circular progress bar before choosing the
        // image; WAITING, PAUSING and FAILED share one image, STARTING and DEFAULT another, and
        // other states only log.
        this.statusIcon.setVisibility(View.VISIBLE);
        this.circleProgress.setVisibility(View.GONE);
        switch (ds) {
            case WAITING:
            case PAUSING:
                this.statusIcon.setImageResource(R.drawable.arrow2_waiting);
                return;
            case STARTING:
            case DEFAULT:
                this.statusIcon.setImageResource(R.drawable.arrow2_start);
                return;
            case DOWNLOADING:
                this.statusIcon.setImageResource(R.drawable.download_arrow2_downloading);
                return;
            case FAILED:
                this.statusIcon.setImageResource(R.drawable.arrow2_waiting);
                return;
            default:
                DebugLog.log("Allegro Err", this.className + "State Set Err!");
                return;
        }
    }

    public void setCoverUrl(String url){
        this.coverImage.setImageURI(Uri.parse(url));
    }
}
