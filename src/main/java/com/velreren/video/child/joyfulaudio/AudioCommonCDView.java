/*
 * Renders one audio item as a CD-style card with a cover image, a title, an optional corner mark
 * image and a play-state badge. The constructor inflates the layout, raises the play badge with an
 * 8dp elevation and reads the title color attribute. bindData fills the views from a _B item; the
 * corner mark view is created lazily the first time one is needed, then reused and shown or hidden
 * on later binds. bindCover passes whatever statics holds at bind time, so setStatics should run
 * first, or null is passed. resetView switches the card to a placeholder look, which the next
 * bindData only partly undoes.
 */
package com.velreren.video.child.joyfulaudio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.TextHelper;

public class AudioCommonCDView extends LinearLayout {
    FrescoImageView coverImage;
    FontTextView titleView;
    RelativeLayout infoLayout;
    RelativeLayout backgroundLayout;
    FrescoImageView cdImage;
    RelativeLayout playLayout;
    ImageView playIcon;
    private FrescoImageView markImage;


    /**
     * Pingback helper set through setStatics; it stays null until then and is read on each
     * bindCover.
     */
    private BabelStatics statics;

    public AudioCommonCDView(Context context) {
        this(context, null);
    }

    public AudioCommonCDView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioCommonCDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_audio_common_cd, this);
        coverImage = findViewById(R.id.background_image);
        titleView = findViewById(R.id.cd_title);
        infoLayout = findViewById(R.id.info_layout);
        backgroundLayout = findViewById(R.id.background_layout);
        cdImage = findViewById(R.id.cd_image);
        playLayout = findViewById(R.id.play_layout);
        playIcon = findViewById(R.id.play_icon);
        // The elevation lifts the play badge above the cover, so it draws on top with a shadow.
        ViewCompat.setElevation(playLayout, getResources()
                .getDimensionPixelOffset(R.dimen.child_dimens_8_dp));
        initAttributes(attrs);
    }

    /**
     * Tags the cover with the current statics, then loads item.img with the default audio drawable
     * as the placeholder.
     */
    private void bindCover(_B item) {
        coverImage.bindPingbackTag(item, statics);
        coverImage.setImageUrlWithPlaceholder(item.img, R.drawable.ic_default_audio);
    }

    /**
     * Returns the corner mark view and creates it on first use. Large screens get a 54 by 33dp
     * box, others 58 by 42dp, aligned to the cover's right edge, with only the top-right corner
     * rounded by 5dp and an 8dp elevation so it draws above the cover. Later calls only make the
     * existing view visible again.
     */
    private FrescoImageView getMarkImage() {
        if (markImage != null) {
            markImage.setVisibility(View.VISIBLE);
            return markImage;
        }

        markImage = new FrescoImageView(getContext());
        RelativeLayout.LayoutParams params;
        if (DeviceUtils2.isLargeScreen()) {
            params = new RelativeLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.child_dimens_54_dp),
                    getResources().getDimensionPixelOffset(R.dimen.child_dimens_33_dp));
        } else {
            params = new RelativeLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.child_dimens_58_dp),
                    getResources().getDimensionPixelOffset(R.dimen.child_dimens_42_dp));
        }
        params.addRule(RelativeLayout.ALIGN_RIGHT, coverImage.getId());

        RoundingParams roundingParams = new RoundingParams()
                .setCornersRadii(0, getResources().getDimensionPixelOffset(R.dimen.child_dimens_5_dp),0, 0);
        markImage.setRoundingParams2(roundingParams);
        markImage.setLayoutParams(params);
        backgroundLayout.addView(markImage);
        ViewCompat.setElevation(markImage, getResources().getDimensionPixelOffset(R.dimen.child_dimens_8_dp));
        return markImage;
    }

    private void initAttributes(AttributeSet attrs) {
        // Reads titleFontColor, defaulting to #40369A when it is not set, and recycles the
        // TypedArray once the color has been read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AudioCommonCDView);
        int color = a.getColor(R.styleable.AudioCommonCDView_titleFontColor, Color.parseColor("#40369A"));
        titleView.setTextColor(color);
        a.recycle();
    }

    private void bindMarkImage(_MARK mark) {
        String url = MarkUtil.getMarkTextOf(mark);
        // Hides an already created mark when the mark is null or its text URL is empty, and
        // creates no view in that case.
        if (mark == null || TextHelper.isNullString(url)) {
            if (markImage != null) {
                markImage.setVisibility(View.GONE);
            }
            return;
        }
        final FrescoImageView image = getMarkImage();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // The old controller is passed in for reuse, and the listener resizes the view once the
        // final image arrives.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(image.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(
                            String id,
                            ImageInfo imageInfo,
                            Animatable animatable) {
                        // Keeps the box width and derives the height from the image's aspect
                        // ratio. For example, a 200 by 100 image gives a scale of 2.0, so a 116 px
                        // wide box gets a height of 58 px.
                        float scale = imageInfo.getWidth()*1.0f/imageInfo.getHeight();
                        layoutParams.height = (int) (layoutParams.width / scale);
                        image.setLayoutParams(layoutParams);
                    }
                })
                .setUri(url)
                .build();
        image.setController(controller);
    }

    public void bindData(_B item) {
        // The CD image and cover background are restored before the null check, so a card cleared
        // by resetView gets them back even when item is null.
        cdImage.setVisibility(View.VISIBLE);
        coverImage.setBackground(getResources().getDrawable(R.drawable.audio_cover_bg));
        if (item == null) {
            return;
        }
        bindCover(item);
        // Without a click_event the title is left unchanged, and may still show text from an
        // earlier bind.
        if (item.click_event != null) {
            titleView.setText(item.click_event.txt);
        }
        // Only the "tr" mark key is used; with no marks or no such key, any existing mark view is
        // hidden.
        if (item.marks != null && item.marks.containsKey("tr")) {
            bindMarkImage(item.marks.get("tr"));
        } else {
            if (markImage != null) {
                markImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the item the same way bindData does, then shows or hides the title with showTitle.
     */
    public void bindDataWithTitle(_B item, boolean showTitle) {
        bindData(item);
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    public void hideCover() {
        // Changes no visibility itself; it only forwards to the cover's pingback call that depends
        // on visibility.
        coverImage.sendPingbackIfVisible(4);
    }

    /**
     * Puts the card into a placeholder state: the cover shows the given drawable resource, fit to
     * center, with no background, while the CD image, mark and play badge are hidden and the title
     * is cleared. A later bindData restores the CD image and the cover background, but not the
     * scale type or the play badge.
     */
    public void resetView(int drawable) {
        coverImage.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        coverImage.loadImageResource(drawable);
        coverImage.setBackground(null);
        cdImage.setVisibility(View.GONE);
        if (markImage != null) {
            markImage.setVisibility(View.GONE);
        }
        titleView.setText("");
        playLayout.setVisibility(View.GONE);
    }

    /**
     * 设置CD背景
     */
    public void setCardBackground(boolean backGround) {
        if (backGround) {
            backgroundLayout.setBackgroundResource(R.drawable.bg_card_audio_map);
        } else {
            backgroundLayout.setBackgroundDrawable(null);
        }
    }

    public void setCardBackgroundMirror(boolean backGround) {
        // Has the same effect as setCardBackground: the map drawable when true and no background
        // when false.
        if (backGround) {
            backgroundLayout.setBackgroundResource(R.drawable.bg_card_audio_map);
        } else {
            backgroundLayout.setBackgroundDrawable(null);
        }
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
    }

    public void setPlayState(boolean showState, boolean isPlaying) {
        // The icon is updated on every call, pause while playing and play otherwise, even when the
        // badge is hidden.
        playLayout.setVisibility(showState ? View.VISIBLE : View.GONE);
        playIcon.setImageDrawable(getResources().getDrawable(
                isPlaying ? R.drawable.round_play_btn_pause : R.drawable.round_play_btn_play));
    }
}
