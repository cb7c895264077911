/*
 * A card view that shows an episode cover with overlays: a tag image or a top-right mark (only one
 * of them at a time), a type icon, a like count and an info bar with title and duration or episode
 * count. The layout and several details differ on large screens. bind fills everything from an
 * item, and the order of its steps matters. Other methods switch the card to a placeholder state,
 * send pingbacks through the cover image or adjust title layout.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import app.globals.AppContext;
import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.TextHelper;

/**
 * Reads two styled attributes at construction, then inflates one of two layouts depending on
 * screen size.
 */
public class BItemView extends RelativeLayout {
    FrescoImageView image;
    TextView title;
    FrescoImageView typeIcon;
    FrescoImageView markLabel;
    LinearLayout infoContainer;
    TextView durationText;
    FontTextView likeCountText;
    FrescoImageView tagImage;
    /**
     * The cover's width-to-height ratio, 1.77 by default.
     */
    private float aspectRatio;
    private boolean showInfo;
    /**
     * Applied to the title only when above zero.
     */
    private int maxTitleEms;
    private BabelStatics statics;

    public BItemView(Context context) {
        this(context, null);
    }

    public BItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BItemView, defStyleAttr, 0);
        // Attributes are read by index: index 2 is the ratio and index 0 is the info flag.
        aspectRatio = typedArray.getFloat(2, 1.77f);
        showInfo = typedArray.getBoolean(0, false);
        typedArray.recycle();
        // Inflation comes after the attributes are read because inflateLayout uses aspectRatio.
        inflateLayout(context);
    }

    private void bindViews() {
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        typeIcon = findViewById(R.id.type_icon);
        markLabel = findViewById(R.id.mark_label);
        infoContainer = findViewById(R.id.info_container);
        durationText = findViewById(R.id.duration_text);
        likeCountText = findViewById(R.id.txt_like);
        tagImage = findViewById(R.id.tag_image);
    }
    /**
     * Large screens only. The top two corners are always rounded. The bottom two are rounded only
     * when the info bar is not visible, so the cover's flat bottom meets the bar. Must run after
     * bindEpisodeInfo has set that visibility.
     */
    private void applyCornerRadii() {
        if(DeviceUtils2.isLargeScreen()){
            boolean hideInfo = infoContainer.getVisibility() != VISIBLE;
            RoundingParams params =new RoundingParams();
            params.setCornersRadii(AppContext.getContext().getResources().getDimensionPixelOffset(2131165773),
                    AppContext.getContext().getResources().getDimensionPixelOffset(2131165773),
                    hideInfo? AppContext.getContext().getResources().getDimensionPixelOffset(2131165773):0,
                    hideInfo? AppContext.getContext().getResources().getDimensionPixelOffset(2131165773):
                    0
            );
            image.setRoundingParams2(params);
        }
    }
    /**
     * Turns seconds into zero-padded H:M:S. For example, 3725 gives 1 h, 2 min, 5 s, shown as
     * "01:02:05". Values of 10 or more print unpadded, so 100 hours prints as "100".
     */
    private String formatDuration(int duration) {
        int hours = duration / 3600;
        int minutes = (duration-hours*3600) / 60;
        int seconds = (duration-hours*3600-minutes*60);
        return  (hours<10?"0"+Integer.valueOf(hours):hours)+":"+
                (minutes<10?"0"+Integer.valueOf(minutes):minutes)+":"+
                (seconds<10?"0"+Integer.valueOf(seconds):seconds);
    }

    private void inflateLayout(Context context) {
        View.inflate(context, DeviceUtils2.isLargeScreen() ? 2131559137 : 2131559136, this);
        bindViews();
        // The exact comparison with the same literal means a ratio of 1.77 leaves the layout's own
        // cover ratio in place.
        if (aspectRatio != 1.77f && !DeviceUtils2.isLargeScreen()) {
            image.setAspectRatio(aspectRatio);
        }
    }


    /**
     * The parameter hides the field of the same name. Only the first meta entry is used, and a
     * missing or empty text hides the info bar.
     */
    private void bindEpisodeInfo(_B item, boolean showInfo) {
        image.bindPingbackTag(item, statics);
        image.setImageUrlWithPlaceholder(item.img, 2131231763);
        if (!showInfo) {
            infoContainer.setVisibility(GONE);
            return;
        }
        List<TEXT> textList = item.meta;
        if (textList != null && textList.size() > 0) {
            TEXT text = textList.get(0);
            if (maxTitleEms > 0) {
                title.setMaxEms(maxTitleEms);
            }
            if (TextUtils.isEmpty(text.text)) {
                infoContainer.setVisibility(GONE);
            } else {
                title.setText(text.text);
                infoContainer.setVisibility(VISIBLE);
                int duration = item.getIntOtherInfo("duration");
                int totalNum = item.getIntOtherInfo("total_num");
                durationText.setVisibility(VISIBLE);
                // Duration wins over episode count. With neither, the duration text is hidden. The
                // count text reads "N episodes in total", for example "共12集".
                if (duration > 0) {
                    durationText.setText(formatDuration(duration));
                } else if (totalNum > 0) {
                    durationText.setText("共" + totalNum + "集");
                } else {
                    durationText.setVisibility(GONE);
                }
            }
        } else {
            infoContainer.setVisibility(GONE);
        }
    }

    private void bindTagImage(_B item) {
        // Without other info, or with an empty tag_mark value, the tag image is hidden.
        if (item.hasOtherInfo()) {
            String tagMark = item.getStrOtherInfo("tag_mark");
            if (tagMark == null || tagMark.isEmpty()) {
                tagImage.setVisibility(GONE);
            } else {
                tagImage.setVisibility(VISIBLE);
                tagImage.setImageUrl(tagMark);
            }
        } else {
            tagImage.setVisibility(GONE);
        }
    }

    private void bindMarkLabel(_B item) {
        String text = MarkUtil.getMarkText(item, "tr");
        if (TextUtils.isEmpty(text)) {
            markLabel.setVisibility(GONE);
        } else {
            // The mark label shows only when no tag image is visible, so bindTagImage must run
            // first. When hidden by a tag, the label is hidden.
            if (tagImage.getVisibility() == GONE) {
                markLabel.setVisibility(VISIBLE);
                markLabel.setImageUrl(text);
            } else {
                markLabel.setVisibility(GONE);
            }
        }
    }

    public void bind(_B item) {
        bind(item, true);
    }

    public void bind(_B item, boolean showInfo) {
        // A null item leaves whatever content the view showed before.
        if (item == null) {
            return;
        }
        // Tag before mark, because the mark checks the tag's visibility. Episode info before
        // corners, because the corners check the info bar.
        bindTagImage(item);
        bindMarkLabel(item);
        bindEpisodeInfo(item, showInfo);
        applyCornerRadii();
        String img_type=item.img_type;
        typeIcon.setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(img_type)){
            // Types "1" and "2" load bundled icons and "11" hides the icon. Any other non-empty
            // type leaves the icon visible with its previous image. An empty type falls back to
            // the bottom-left mark's URL.
            if("1".equals(img_type)){
                typeIcon.loadImageResource(2131231229);
            }else if("2".equals(img_type)){
                typeIcon.loadImageResource(2131231230);
            }else if(img_type.equals("11")){
                typeIcon.setVisibility(GONE);
            }
        }else{

            String bottomLeftUrl = MarkUtil.getMarkText(item, "bl");
            if(TextUtils.isEmpty(bottomLeftUrl)){
                typeIcon.setVisibility(GONE);
            }else{
                typeIcon.setImageUrl(bottomLeftUrl);
            }
        }

        // An unparseable or missing count becomes 0 and hides the text. Counts are shown only on
        // small screens.
        int likeCount = TextHelper.toInt(item.getStrOtherInfo("likeCount"), 0);
        if (likeCount > 0&&!DeviceUtils2.isLargeScreen()) {
            likeCountText.setText(TextHelper.formatWanShort(likeCount));
            likeCountText.setVisibility(VISIBLE);
        } else {
            likeCountText.setVisibility(GONE);
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void hideTypeIcon() {
        // The null check allows calls before the views are bound.
        if (typeIcon != null) {
            typeIcon.setVisibility(GONE);
        }

    }

    /** Sends the cover's show pingback once it is on screen (the send type the card holders use for shows). */
    public void sendShowPingback() {
        image.sendPingbackIfVisible(4);
    }

    public void hideImage() {
        // View.INVISIBLE equals 4, so this passes the same argument as sendShowPingback. It does
        // not change the image's visibility.
        image.sendPingbackIfVisible(View.INVISIBLE);
    }

    /**
     * Changes the info container's height, not the cover's, and only on large screens. Elsewhere
     * it has no effect.
     */
    public void setCoverHeight(int heightRes) {
        if(DeviceUtils2.isLargeScreen()){
            ViewGroup.LayoutParams params = infoContainer.getLayoutParams();
            params.height =  getResources().getDimensionPixelOffset(heightRes);
            infoContainer.setLayoutParams(params);
        }
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
    }

    public void setTitleLeftMargin(int leftMargin) {
        // The margin is changed in place without requesting layout, so it applies on the next
        // layout pass.
        if (title.getLayoutParams() != null) {
            ((MarginLayoutParams) title.getLayoutParams()).leftMargin = leftMargin;
        }
    }

    public void setTitleRightMargin(int rightMargin) {
        if (title.getLayoutParams() != null) {
            ((MarginLayoutParams) title.getLayoutParams()).rightMargin = rightMargin;
        }
    }

    public void setPlaceholder(int image) {
        setPlaceholderImage2(image, ScalingUtils.ScaleType.FIT_CENTER);
    }

    /**
     * Shows the placeholder and clears the real image with resource 0. Hiding the mark label with
     * INVISIBLE keeps its space, while the info bar and tag are removed. On large screens the root
     * also loses its elevation and background.
     */
    public void setPlaceholderImage2(int image, ScalingUtils.ScaleType scalingType) {
        this.image.getHierarchy().setPlaceholderImage(image, scalingType);
        this.image.setActualImageResource(0);
        infoContainer.setVisibility(GONE);
        markLabel.setVisibility(INVISIBLE);
        tagImage.setVisibility(GONE);
        if(DeviceUtils2.isLargeScreen()){
            View root=(RelativeLayout)findViewById(R.id.root_layout);
            root.setElevation(0);
            root.setBackground(null);
        }
    }

    public void setTitleMaxLines(int maxLines) {
        title.setMaxLines(maxLines);
    }
}
