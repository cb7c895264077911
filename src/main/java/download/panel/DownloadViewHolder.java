/*
 * Holds the views of one download card row and fixes its layout from the mode given at
 * construction, which DownloadAdapter passes in as the view type, 3 or 5. The constructor finds
 * the child views and hooks the check icon and cover to the shared click listener. It then sizes
 * the cover and overlay from the album height and adjusts visibility and theme for modes 2, 3, 4
 * and 6. The adapter calls the setters on each bind; setPosition has to run before any click,
 * because onClick reads the position back from the view tags.
 */
package download.panel;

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

import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;

import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.globals.AppContext;
import logging.Logger;
import app.util6.DeviceUtils2;
import app.util6.ImageUrlUtil;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

public class DownloadViewHolder extends RecyclerView.ViewHolder {
    /**
     * ClipDrawable of progressImage, set only in mode 4; setProgress does nothing while it is
     * null.
     */
    protected ClipDrawable progressDrawable;
    ImageView badgeIcon;
    private View.OnClickListener clickListener;
    ImageView checkIcon;
    FrescoImageView coverImage;
    protected int mode;
    TextView nameText;
    View overlayView;
    /**
     * Stays -1 until setPosition runs.
     */
    protected int position = -1;
    CustomCircleProgressBar progressBar;
    ImageView progressImage;
    View progressLayout;
    TextView sizeText;
    TextView speedText;
    ImageView statusIcon;
    TextView statusText;
    TextView subTitleText;
    private String tag = getClass().getName();
    ImageView toggleIcon;

    /**
     * clickListener and mode are stored before setupLayout attaches the listener and before
     * updateLayoutForMode reads the mode.
     */
    public DownloadViewHolder(View view, int i, View.OnClickListener onClickListener) {
        super(view);
        this.badgeIcon = (ImageView) view.findViewById(2131364938);
        this.progressLayout = view.findViewById(2131365887);
        this.nameText = (TextView) view.findViewById(2131362763);
        this.coverImage = (FrescoImageView) view.findViewById(2131362058);
        this.statusText = (TextView) view.findViewById(2131363484);
        this.sizeText = (TextView) view.findViewById(2131363483);
        this.statusIcon = (ImageView) view.findViewById(2131363482);
        this.progressImage = (ImageView) view.findViewById(2131363496);
        this.checkIcon = (ImageView) view.findViewById(2131363481);
        this.overlayView = view.findViewById(2131363500);
        this.toggleIcon = (ImageView) view.findViewById(2131364377);
        this.speedText = (TextView) view.findViewById(2131363465);
        this.subTitleText = (TextView) view.findViewById(R.id.sub_title);
        this.progressBar = (CustomCircleProgressBar) view.findViewById(2131363210);
        this.clickListener = onClickListener;
        this.mode = i;
        setupLayout();
        updateLayoutForMode();
    }

    /**
     * The placeholder and text colours follow the user's VIP state at construction; nothing shown
     * calls this again on later binds.
     */
    private void applyTheme() {
        this.coverImage.setPlaceholderResource(CartoonPassportUtils.isVipUser() ? 2131231837 : 2131100321);
        this.sizeText.setTextColor(CartoonPassportUtils.isVipUser() ? Color.parseColor("#E58E17") : Color.parseColor("#00d059"));
        this.statusText.setTextColor(CartoonPassportUtils.isVipUser() ? Color.parseColor("#E58E17") : Color.parseColor("#00d059"));
    }

    /**
     * Modes 2, 3 and 6 show the overlay, hide the progress layout, set a toggle icon for that mode
     * and apply the theme. Mode 4 shows the progress image and keeps its drawable, which must be a
     * ClipDrawable or the cast throws. Any other mode, such as 5, keeps the inflated layout.
     */
    private void updateLayoutForMode() {
        switch (this.mode) {
            case 2:
                this.overlayView.setVisibility(View.VISIBLE);
                this.progressLayout.setVisibility(View.GONE);
                this.toggleIcon.setImageResource(2131231838);
                applyTheme();
                return;
            case 3:
                this.overlayView.setVisibility(View.VISIBLE);
                this.progressLayout.setVisibility(View.GONE);
                this.toggleIcon.setImageResource(2131231839);
                applyTheme();
                return;
            case 4:
                this.progressImage.setVisibility(View.VISIBLE);
                this.progressDrawable = (ClipDrawable) this.progressImage.getDrawable();
                return;
            case 6:
                this.overlayView.setVisibility(View.VISIBLE);
                this.progressLayout.setVisibility(View.GONE);
                this.toggleIcon.setImageResource(2131231840);
                applyTheme();
                return;
            default:
                return;
        }
    }

    /**
     * The cover and overlay both take the album height. Their width is that height times 1.77 on
     * normal screens, or times a float read from resources on large screens. Example: an album
     * height of 300 px gives (int) 531.0 = 531 px on a normal screen.
     */
    private void setupLayout() {
        this.checkIcon.setOnClickListener(this.clickListener);
        this.coverImage.setOnClickListener(this.clickListener);
        ViewGroup.LayoutParams layoutParams = this.coverImage.getLayoutParams();
        layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
        float f = 1.3f;
        if (DeviceUtils2.isLargeScreen()) {
            TypedValue typedValue = new TypedValue();
            AppContext.get().getResources().getValue(2131165872, typedValue, true);
            f = typedValue.getFloat();
        }
        layoutParams.width = (int) (DeviceUtils2.isLargeScreen() ? layoutParams.height * f : layoutParams.height * 1.77);
        this.coverImage.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.overlayView.getLayoutParams();
        layoutParams2.height = ScreenUtils.getInstance().getAlbumHeight();
        layoutParams2.width = (int) (DeviceUtils2.isLargeScreen() ? layoutParams2.height * f : layoutParams2.height * 1.77);
        this.overlayView.setLayoutParams(layoutParams2);
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams layoutParams3 = this.toggleIcon.getLayoutParams();
            // On large screens the toggle icon is a square one third of the album height, for
            // example 100 px when the height is 300 px.
            layoutParams3.width = layoutParams3.height = ScreenUtils.getInstance().getAlbumHeight() / 3;
            this.toggleIcon.setLayoutParams(layoutParams3);
            this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) AppContext.get().getResources().getDimensionPixelSize(2131165786));
            this.subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) AppContext.get().getResources().getDimensionPixelSize(2131165440));
            this.speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) AppContext.get().getResources().getDimensionPixelSize(2131165440));
        }
    }

    /**
     * Large screens load a thumbnail variant of the image URL.
     */
    public void setCover(String str) {
        if (DeviceUtils2.isLargeScreen()) {
            str = ImageUrlUtil.toThumbnailUrl(str);
        }
        this.coverImage.setImageURI(Uri.parse(str));
    }

    /**
     * true shows the toggle icon that mode 3 uses with one label; false shows mode 6's icon with
     * the other.
     */
    public void setAllState(boolean isAll) {
        this.toggleIcon.setImageResource(isAll ? 2131231839 : 2131231840);
        this.subTitleText.setText(isAll ? "全部开始下载" : "全部暂停下载");
    }

    /**
     * DownloadAdapter.onClick casts these tags back to Integer to find the card.
     */
    public void setPosition(int i) {
        this.position = i;
        this.checkIcon.setTag(Integer.valueOf(i));
        this.coverImage.setTag(Integer.valueOf(this.position));
    }

    public void setBadge(int j) {
        this.badgeIcon.setImageResource(j);
        this.badgeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty text hides the speed view (8 is GONE, 0 VISIBLE); any other text is shown
     * after a string resource prefix.
     */
    public void setSpeed(String str) {
        this.speedText.setVisibility(StringUtils.isNullString(str) ? 8 : 0);
        if (!StringUtils.isNullString(str)) {
            this.speedText.setText(new StringBuilder(this.speedText.getContext().getString(2131821291)).append(str).toString());
        }
    }

    /**
     * isValid is true when the text is empty. On normal screens the text shows in statusText in
     * mode 3 and in sizeText in other modes, and the other view is hidden; on large screens only
     * sizeText is made visible. An empty text hides the view and leaves both texts unchanged.
     * Example: mode 5 with "4" on a normal screen shows sizeText "4" and hides statusText.
     */
    public void setSize(String targetText) {
        boolean isValid = StringUtils.isNullString(targetText);
        int i = 8;
        if (!DeviceUtils2.isLargeScreen()) {
            this.statusText.setVisibility((this.mode != 3 || isValid) ? 8 : 0);
            TextView textView = this.sizeText;
            if (this.mode != 3 && !isValid) {
                i = 0;
            }
            textView.setVisibility(i);
        } else {
            TextView textView2 = this.sizeText;
            if (!isValid) {
                i = 0;
            }
            textView2.setVisibility(i);
        }
        if (!isValid) {
            this.statusText.setText(targetText);
            this.sizeText.setText(targetText);
        }
    }

    /**
     * ClipDrawable levels run from 0 to 10000, so progress from 0 to 100 covers the full range;
     * for example, 42.5 becomes level 4250.
     */
    public void setProgress(float f) {
        if (this.progressDrawable != null) {
            Logger.log("Allegro", new StringBuilder("Progress = ").append(f).toString());
            // the progress is scaled to the clip level before it is truncated
            this.progressDrawable.setLevel((int) (f * 100));
        }
    }

    /**
     * Puts the same text in nameText and subTitleText, and colours nameText only when exactly one
     * colour is passed. bindStatus always passes one; the album branch of onBindViewHolder passes
     * none.
     */
    public void setStatusText(String txtpar, int... iArr) {
        this.nameText.setText(txtpar);
        this.subTitleText.setText(txtpar);
        if (iArr != null && iArr.length == 1) {
            this.nameText.setTextColor(iArr[0]);
            this.subTitleText.setText(txtpar);
        }
    }

    /**
     * On large screens the first two corner radii always take the resource dimension, and the
     * other two are rounded only in modes 2, 3 and 6; in other modes they are square.
     */
    public void applyRounding() {
        if (DeviceUtils2.isLargeScreen()) {
            boolean z = this.mode == 3 || this.mode == 6 || this.mode == 2;
            this.coverImage.setRoundingParams2(new RoundingParams().setCornersRadii(AppContext.get().getResources().getDimensionPixelOffset(2131165773), AppContext.get().getResources().getDimensionPixelOffset(2131165773), z ? AppContext.get().getResources().getDimensionPixelOffset(2131165773) : 0.0f, z ? AppContext.get().getResources().getDimensionPixelOffset(2131165773) : 0.0f));
        }
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * The check icon uses INVISIBLE (4) rather than GONE, so the row keeps its layout. On normal
     * screens nameText is hidden the same way while selecting.
     */
    public void setSelectVisible(boolean z) {
        int i = 0;
        Logger.logValues(this.tag, "setDeleteStateFlg #I", "mCurStatus = " + this.mode + ";isShowStatus = " + z);
        this.checkIcon.setVisibility(z ? 0 : 4);
        if (!DeviceUtils2.isLargeScreen()) {
            TextView textView = this.nameText;
            if (z) {
                i = 4;
            }
            textView.setVisibility(i);
        }
    }

    /**
     * Shows the status icon, hides the circular progress bar and picks an image for the status.
     * PAUSING, WAITING and FAILED share one image, and any status not listed only logs an error,
     * keeping the previous image.
     */
    public void setStatusIcon(DownloadStatus downloadStatus) {
        this.statusIcon.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        switch (downloadStatus) {
            case DEFAULT:
            case STARTING:
                this.statusIcon.setImageResource(2131231290);
                return;
            case PAUSING:
            case WAITING:
                this.statusIcon.setImageResource(2131231292);
                return;
            case DOWNLOADING:
                this.statusIcon.setImageResource(2131231397);
                return;
            case FAILED:
                this.statusIcon.setImageResource(2131231292);
                return;
            default:
                Logger.log("Allegro Err", this.tag + "State Set Err!");
                return;
        }
    }
}
