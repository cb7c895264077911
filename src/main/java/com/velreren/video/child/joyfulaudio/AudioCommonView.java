/*
 * A fixed-aspect card view for an audio item: it inflates audio_common_view into itself, binds the
 * child views through ButterKnife, and fills them from a _B item on each bindCard call. bindCard
 * first runs bindPoster, which sizes and loads the poster according to a layout type code. It then
 * sets the name and episode count, and runs bindFlagMark, which shows or hides the info layout
 * from the "bl" mark. Last, it shows or hides a top-right mark image from the "tr" mark. That
 * image is created once and reused, so a recycled view only toggles its visibility, and setStatics
 * should come before bindCard so the poster receives it.
 */
package com.velreren.video.child.joyfulaudio;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.MarkUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.Map;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

public class AudioCommonView extends LinearLayout {
    /**
     * Kept for the resource lookup that formats the episode count.
     */
    private Context context;

    /**
     * Passed to the poster in bindPoster; it stays null until setStatics is called.
     */
    private BabelStatics statics;
    @BindView(R.id.album_info_layout)
    LinearLayout album_info_layout;

    @BindView(R.id.img_audio_poster)
    FrescoImageView mPosterImg;

    @BindView(R.id.img_audio_mark)
    FrescoImageView mFlagImg;

    @BindView(R.id.txt_audio_name)
    TextView txtAudioName;

    @BindView(R.id.txt_audio_tag1)
    TextView txtAudioTag1;

    @BindView(R.id.txt_audio_tag2)
    TextView txtAudioTag2;

    @BindView(R.id.txt_episode_hits)
    TextView txtEpisodeHits;

    @BindView(R.id.txt_episode_count)
    TextView txtEpisodeCount;

    @BindView(R.id.txt_audio_recommand)
    TextView txt_audio_recommand;
    @BindView(R.id.layout_audio_detail)
    RelativeLayout layout_audio_detail;
    @BindView(R.id.layout_audio_hits)
    RelativeLayout layout_audio_hits;
    @BindView(R.id.layout_poster)
    RelativeLayout layout_poster;
    /**
     * Created on first need by ensureTopRightMarkImg and reused afterwards; null means no "tr"
     * mark has been shown by this view yet.
     */
    private FrescoImageView topRightMarkImg;

    public AudioCommonView(Context context) {
        this(context, null);
    }

    public AudioCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ButterKnife.bind(this, inflate(context, R.layout.audio_common_view, this));
        ViewCompat.setElevation(mPosterImg, context.getResources().getDimensionPixelOffset(R.dimen.dimen_3dp));
        ViewCompat.setElevation(album_info_layout, context.getResources().getDimensionPixelOffset(R.dimen.dimen_3dp));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the height spec is used, so the parent's width is ignored: a height of 100px gives
        // a width of (int)(100 * 2.2) = 220px, passed as EXACTLY.
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // width is fixed to 2.2 times the given height
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (height * 2.2), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * A null item returns with nothing changed, so the view keeps whatever the previous bind
     * showed; layoutaliteType selects the branch in bindPoster.
     */
    public void bindCard(int layoutaliteType, _B _B) {
        if (_B == null) {
            return;
        }
        bindPoster(layoutaliteType, _B);
        if(_B.click_event!=null){
            // Without a click_event the name text is left as it was, which on a reused view is the
            // previous item's name.
            txtAudioName.setText(_B.click_event.txt);
        }
        // The count text is set only for a positive integer; an empty, zero or non-numeric value
        // leaves it empty.
        String epCount = _B.getStrOtherInfo("ep_count");
        // Cleared first so a reused view never keeps the previous count; for ep_count "12" the
        // text becomes the audio_card_album_count string formatted with "12".
        txtEpisodeCount.setText("");
        try {
            if(!StringUtils.isEmpty(epCount) && Integer.parseInt(epCount)>0){
                txtEpisodeCount.setText(context.getResources().getString(R.string.audio_card_album_count, _B.getStrOtherInfo("ep_count")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs after bindPoster, so its visibility choice for album_info_layout overrides the GONE
        // set in the -100 branch.
        bindFlagMark(_B);
        // Only the presence of the "tr" key is checked here; a mapped null or a mark without a URL
        // is handled inside loadTopRightMark.
        if (_B.marks != null && _B.marks.containsKey("tr")) {
            loadTopRightMark(_B.marks.get("tr"));
        } else {
            if(topRightMarkImg != null){
                topRightMarkImg.setVisibility(GONE);
            }
        }
    }

    /**
     * Changes the poster's existing layout params in place; the -100 branch returns before
     * setLayoutParams, the -101 and -102 branches reapply them, and any other type only rebinds
     * data and reapplies the unchanged params.
     */
    private void bindPoster(int layoutaliteType, _B _B) {
        ViewGroup.LayoutParams layoutParams = mPosterImg.getLayoutParams();
        mPosterImg.bindData(_B, statics);
        mPosterImg.setDrawingCacheEnabled(false);
        if (layoutaliteType == -100) {//普通成员单图片
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPosterImg.loadImage("",R.drawable.audio_poster_default);
            setBackground(null);
            album_info_layout.setBackground(null);
            album_info_layout.setVisibility(GONE);
            layout_audio_detail.setVisibility(VISIBLE);
            return;
        } else if (layoutaliteType == -101) {//专辑方图
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPosterImg.setAspectRatio(1);
            mPosterImg.loadImage(_B.img,R.drawable.default_poster_square);
            album_info_layout.setBackgroundResource(R.drawable.audio_common_item_txt_bg);
            layout_audio_detail.setVisibility(VISIBLE);
        } else if (layoutaliteType == -102) {//专辑横长图
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPosterImg.setAspectRatio(2);
            // This branch loads from the img_background value instead of img, at aspect ratio 2,
            // and hides the detail layout.
            mPosterImg.loadImage(_B.getStrOtherInfo("img_background"),R.drawable.default_poster_square);
            setBackground(null);
            album_info_layout.setBackground(null);
            layout_audio_detail.setVisibility(GONE);
        }
        mPosterImg.setLayoutParams(layoutParams);
    }

    /**
     * The info layout is shown only when marks exist, hold a "bl" entry and that entry yields a
     * non-empty URL; every other case hides it and returns before loading anything.
     */
    private void bindFlagMark(_B _B) {
        Map<String, _MARK> marks = _B.marks;
        if (marks == null) {
            album_info_layout.setVisibility(GONE);
            return;
        }
        _MARK _MARK = _B.marks.get("bl");
        String markUrl = MarkUtils.getMarkUrl(_MARK);
        if (_MARK == null) {
            album_info_layout.setVisibility(GONE);
            return;
        }
        if (TextUtils.isEmpty(markUrl)) {
            album_info_layout.setVisibility(GONE);
            return;
        }
        album_info_layout.setVisibility(VISIBLE);
        mFlagImg.loadImage(markUrl);
    }

    /**
     * Only stores the object for later bindPoster calls; a poster that is already bound does not
     * receive it until the next bindCard.
     */
    public void setStatics(BabelStatics statics) {
        this.statics = statics;
    }

    public void setPosterScaleType() {
        mPosterImg.setDisplayMode(4);
    }
    /**
     * Hides an existing top-right image and returns when the mark is null or its URL is empty;
     * otherwise it makes sure the image exists and loads the URL through a new Fresco controller.
     */
    private void loadTopRightMark(_MARK mark) {
        String markUrl = MarkUtils.getMarkUrl(mark);
        if (mark == null || StringUtils.isEmpty(markUrl)) {
            if (topRightMarkImg != null) {
                topRightMarkImg.setVisibility(View.GONE);
            }
            return;
        }
        FrescoImageView markImg = ensureTopRightMarkImg();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) markImg.getLayoutParams();
        // setOldController lets Fresco reuse the image's current controller; the listener is
        // handed this view, the mark image and its layout params.
        DraweeController draweeController = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(markImg.getController()))
            .setControllerListener(new TopRightMarkLoadListener(this, layoutParams, markImg)).setUri(markUrl).build();
        // 加载图片
        markImg.setController(draweeController);
    }private FrescoImageView ensureTopRightMarkImg() {
        // Later calls only make the existing image visible again; the first call builds it at 32dp
        // by 22dp, aligned to the poster's right edge with the dimen_3dp_negative right margin and
        // an 8dp top margin, and adds it to layout_poster at 3dp elevation.
        if (topRightMarkImg != null) {
            topRightMarkImg.setVisibility(View.VISIBLE);
        } else {
            topRightMarkImg = new FrescoImageView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.dimen_32dp),
                    getResources().getDimensionPixelOffset(R.dimen.dimen_22dp));
            params.addRule(RelativeLayout.ALIGN_RIGHT, mPosterImg.getId());
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_3dp_negative);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
            topRightMarkImg.setLayoutParams(params);
            layout_poster.addView(topRightMarkImg);
            ViewCompat.setElevation(topRightMarkImg,
                    getResources().getDimensionPixelOffset(R.dimen.dimen_3dp));
        }
        return topRightMarkImg;
    }
}
