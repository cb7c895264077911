/*
 * Binds a one-item card whose item's "other" map supplies the background, activity, mark,
 * title-icon and join-button images and the title, and scales the layout to the screen. The
 * constructor finds the views and posts adjustLayoutSizes 120 ms later. That call sets the shared
 * scale field and resizes the child views. bindView reads scale for the content margins, so a bind
 * that runs before the delayed resize uses 1.0. When work_type is not "0", the activity image is
 * fetched as a bitmap and passed through BackgroundLoadCallback to setBlurredBitmap, which shows
 * it and sets a blurred copy behind it.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.BitmapUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;

import java.util.Map;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

@ViewHolder(mLayoutId = R.layout.block_647, mType = 647)
public class CardSub647ViewHolder extends BaseNewViewHolder<Card> {
    /**
     * Ratio of the target content width to the dimen_386dp default. It stays 1.0 until
     * adjustLayoutSizes finds a positive width that differs from the default, and every scaleDimen
     * call here multiplies by it.
     */
    float scale = 1.0f;
    FrescoImageView backgroundImage;
    FrescoImageView activityImage;
    FrescoImageView markImage;
    FrescoImageView titleIcon;
    FrescoImageView joinButtonImage;
    TextView titleText;
    RelativeLayout container;
    LinearLayout titleLayout;
    RelativeLayout contentLayout;
    Space spacer;
    /**
     * Read from the item's other map on each bind; the value "0" selects the direct stretched load
     * of the activity image.
     */
    String workType;
    String albumId;

    /**
     * Receives the bitmap requested by ImageLoader.loadBitmapForView in bindView; a failed load
     * leaves activityImage unchanged.
     */
    class BackgroundLoadCallback implements ImageLoadCallback {

        @Override
        public void onFailure(String url) {
        }

        @Override
        public void onSuccess(String url, final Bitmap bitmap) {
            // An empty bitmap is dropped, so nothing is shown or blurred for it.
            if (BitmapUtils.isEmptyBitmap(bitmap)) {
                return;
            }
            final Context appContext = mContext;
            // A zero width or height means activityImage has not been measured yet. Posting defers
            // the call so it can use the measured size for the resize; setBlurredBitmap alone
            // would skip the resize and blur the unscaled bitmap.
            if (activityImage.getWidth() != 0 && activityImage.getHeight() != 0) {
                setBlurredBitmap(appContext, activityImage, bitmap);
            } else {
                activityImage.post(new Runnable() {
                    @Override
                    public void run() {
                        setBlurredBitmap(appContext, activityImage, bitmap);
                    }
                });
            }
        }

    }

    public CardSub647ViewHolder(Context mContext, View mRootView) {
        super(mContext, mRootView);

        backgroundImage =  (FrescoImageView)mRootView.findViewById(R.id.background_image);
        activityImage = (FrescoImageView)mRootView.findViewById(R.id.activity_image);
        markImage = (FrescoImageView)mRootView.findViewById(R.id.mark);
        titleIcon = (FrescoImageView)mRootView.findViewById(R.id.title_icon);
        joinButtonImage = (FrescoImageView)mRootView.findViewById(R.id.join_btn);
        titleText = (TextView)mRootView.findViewById(R.id.title_text);
        container = (RelativeLayout)mRootView.findViewById(R.id.block_647);
        titleLayout = (LinearLayout)mRootView.findViewById(R.id.title_layout);
        contentLayout = (RelativeLayout)mRootView.findViewById(R.id.content_layout);
        spacer = (Space)mRootView.findViewById(R.id.space);
        container.setOnClickListener(this::onClick);
        postAdjustLayout(mRootView);
    }

    // Shows the bitmap, then hands a blurred copy scaled to the view to the image view.
    public static void setBlurredBitmap(Context context, FrescoImageView target, Bitmap bitmap) {
        target.setImageBitmap(bitmap);
        // With no size yet the resize is skipped, and the original bitmap is blurred as it is.
        int i = target.getWidth();
        int j = target.getHeight();
        if (i > 0 && j > 0) {
            bitmap = BitmapUtils.resizeBitmap(bitmap, i, j, false);
        }
        if (BitmapUtils.isEmptyBitmap(bitmap)) {
            return;
        }
        try {
            // Any exception from the blur is caught and printed, leaving the plain bitmap already
            // set as the image with no blurred background.
            bitmap = BitmapUtils.scaleAndBlur(bitmap, 0.2f, 22f, false);
            if (BitmapUtils.isEmptyBitmap(bitmap)) {
                return;
            }
            // The drawable is built with the context's resources so it takes the display density.
            Drawable blurredDrawable = new BitmapDrawable(context.getResources(), bitmap);
            target.setBackgroundImageDrawable(blurredDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected boolean isNeedMarginTopOnPad() {
        return true;
    }


    /**
     * Sends nothing for this card.
     */
    @Override
    public void sendItemPingback() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams params) {
        // Only the horizontal margins are replaced, using dimen_88dp on the left and dimen_91dp on
        // the right read through the app context; the vertical margins keep what the caller
        // passed.
        params.leftMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen.dimen_88dp);
        params.rightMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen.dimen_91dp);
    }

    @Override
    public void bindView(Card cardModel, int rowModelPos) {
        super.bindView(cardModel, rowModelPos);
        // Only the first item is used; an empty bItems list throws here. The item becomes the tag
        // of the container, which is the view whose clicks reach onClick.
        container.setTag(cardModel.bItems.get(0));
        // A missing key yields null, which is passed straight to the image and text setters below.
        Map<String, String> others = cardModel.bItems.get(0).other;
        workType = others.get("work_type");
        albumId = others.get("a_id");
        backgroundImage.setImageUrl(others.get("background_img"));
        joinButtonImage.setImageUrl(others.get("join_btn"));
        String markUrl = others.get("mark");
        LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams)spacer.getLayoutParams();
        ViewGroup.MarginLayoutParams contentParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        // A mark gives the spacer weight 1 and a right margin of dimen_56dp times scale; no mark
        // gives weight 3 and dimen_72dp. For example, if dimen_56dp is 112 px and scale is 1.5,
        // the right margin is 168 px.
        if (!TextUtils.isEmpty(markUrl)) {
            markImage.setImageUrl(markUrl);
            markImage.setVisibility(View.VISIBLE);
            spaceParams.weight = 1;
            contentParams.setMargins(scaleDimen(R.dimen.dimen_72dp, scale), scaleDimen(R.dimen.dimen_53dp, scale), scaleDimen(R.dimen.dimen_56dp, scale), 0);
        } else {
            markImage.setVisibility(View.GONE);
            spaceParams.weight = 3;
            contentParams.setMargins(scaleDimen(R.dimen.dimen_72dp, scale), scaleDimen(R.dimen.dimen_53dp, scale), scaleDimen(R.dimen.dimen_72dp, scale), 0);
        }
        spacer.setLayoutParams(spaceParams);
        contentLayout.setLayoutParams(contentParams);

        // Only the exact string "0" takes the stretched direct load; any other value, including
        // null, takes the centred bitmap path with the blurred background.
        if (TextUtils.equals(workType, "0")) {
            activityImage.setScaleType(ImageView.ScaleType.FIT_XY);
            activityImage.setImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            activityImage.setImageUrl(others.get("activity_img"));
        } else {
            activityImage.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            activityImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // random_activity_img replaces activity_img only when MainActivity.clubCardShownToday
            // is set and TextHelper does not treat that value as a null string.
            String activity_url = MainActivity.clubCardShownToday && !TextHelper.isNullString(others.get("random_activity_img")) ? others.get("random_activity_img") : others.get("activity_img");
            ImageLoader.loadBitmapForView(mContext, activity_url, activityImage, new BackgroundLoadCallback(), null);

        }
        String iconUrl = others.get("title_icon");
        // The icon and the title are shown or hidden independently; an empty title hides the whole
        // title layout.
        if (!TextUtils.isEmpty(iconUrl)) {
            titleIcon.setImageUrl(iconUrl);
            titleIcon.setVisibility(View.VISIBLE);
        } else {
            titleIcon.setVisibility(View.GONE);
        }
        String title = others.get("title");
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleLayout.setVisibility(View.VISIBLE);

        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs adjustLayoutSizes on the root's message queue 120 ms after construction. Until it runs,
     * scale is 1.0 and the layout keeps its XML sizes.
     */
    private void postAdjustLayout(final View root) {
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustLayoutSizes();
            }
        }, 120);
    }

    /**
     * Multiplies a pixel dimension by scale and truncates toward zero; for example, 101 px at
     * scale 0.5 gives 50.
     */
    private int scaleDimen(int id, float scale) {
        return (int)(mContext.getResources().getDimensionPixelSize(id) * scale);

    }

    private void adjustLayoutSizes() {
        // The target width is twice the portrait width, or on a large screen the landscape width
        // minus dimen_90dp. A non-positive result leaves every size untouched.
        int contentW = ScreenUtils.getInstance().getPortraitWidth() * 2;
        if (DeviceUtils2.isLargeScreen()) {
            contentW = ScreenUtils.getInstance().getLandWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_90dp);
        }
        if (contentW <= 0) {
            return;
        }
        int defaultContentWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_386dp);
        // When the target equals the default width, scale stays 1.0 and no view is resized.
        if (defaultContentWidth == contentW) {
            return;
        }
        // For example, a 1158 px target over a 386 px default gives scale 3.0, so each scaled
        // dimension below is tripled.
        scale = contentW * 1.0f / defaultContentWidth;
        ViewGroup.LayoutParams parentParams = container.getLayoutParams();
        parentParams.width = scaleDimen(R.dimen.dimen_492dp, scale);
        // The container height is the unscaled target width itself, while its width is dimen_492dp
        // times scale.
        parentParams.height = contentW;
        container.setLayoutParams(parentParams);

        RelativeLayout.LayoutParams activityParams = (RelativeLayout.LayoutParams) activityImage.getLayoutParams();
        activityParams.width = scaleDimen(R.dimen.dimen_364dp, scale);
        activityParams.height = scaleDimen(R.dimen.dimen_317dp, scale);
        activityParams.setMargins(0, scaleDimen(R.dimen.dimen_79dp, scale), 0, 0);
        activityImage.setLayoutParams(activityParams);

        ViewGroup.MarginLayoutParams containParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // This repeats the margins that bindView sets for the current mark visibility. A later bind
        // sets them again for its own mark.
        containParams.setMargins(scaleDimen(R.dimen.dimen_72dp, scale), scaleDimen(R.dimen.dimen_53dp, scale), scaleDimen(markImage.getVisibility() == View.VISIBLE ? R.dimen.dimen_56dp : R.dimen.dimen_72dp, scale), 0);
        contentLayout.setLayoutParams(containParams);

        // The mark is a square of dimen_244dp times scale, the same height the title layout
        // receives below.
        RelativeLayout.LayoutParams markParams  = (RelativeLayout.LayoutParams)markImage.getLayoutParams();
        markParams.width = scaleDimen(R.dimen.dimen_244dp, scale);
        markParams.height = scaleDimen(R.dimen.dimen_244dp, scale);
        markImage.setLayoutParams(markParams);

        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) joinButtonImage.getLayoutParams();
        btnParams.width = scaleDimen(R.dimen.dimen_133dp, scale);
        btnParams.height = scaleDimen(R.dimen.dimen_103dp, scale);
        joinButtonImage.setLayoutParams(btnParams);

        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        titleLayoutParams.height = scaleDimen(R.dimen.dimen_244dp, scale);
        titleLayout.setLayoutParams(titleLayoutParams);

        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)titleIcon.getLayoutParams();
        iconParams.width = scaleDimen(R.dimen.dimen_30dp, scale);
        iconParams.height = scaleDimen(R.dimen.dimen_57dp, scale);
        iconParams.setMargins(0, scaleDimen(R.dimen.dimen_75dp, scale), 0, 0);
        titleIcon.setLayoutParams(iconParams);
    }
}
