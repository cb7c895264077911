/*
 * A poster image with an optional top-right mark, configured from XML attributes. The constructor
 * reads aspect ratio, corner radius and poster width and height from the FrescoWithMarks
 * styleable. initView must run after that, since it inflates fresco_with_marks_view, binds the
 * children and applies those values to the poster. Callers then load the poster through
 * setPosterImage and call bindCard, which shows or hides the mark and hands the card and statics
 * to the poster; the mark image is created once and only toggled on later binds.
 */
package com.velreren.video.child.joyfulaudio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

public class FrescoViewWithMarks extends RelativeLayout {

    @BindView(R.id.img_audio_poster)
    FrescoImageView mPosterImg;

    @BindView(R.id.layout_poster)
    RelativeLayout layout_poster;
    private FrescoImageView topRightMarkImg;

    private float aspectRatio;

    private int cornerRadius;

    int layoutWidth;
    int layoutHeight;

    public FrescoViewWithMarks(Context context) {
        this(context, null);
    }

    public FrescoViewWithMarks(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrescoViewWithMarks(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index; absent values fall back to ratio 1.0, an 8dp corner radius
        // and MATCH_PARENT for width and height, and getLayoutDimension accepts either a dimension
        // or the match_parent and wrap_content constants.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FrescoWithMarks, defStyleAttr, 0);
        aspectRatio = array.getFloat(3, 1.0f);
        cornerRadius = array.getDimensionPixelOffset(2, getResources().getDimensionPixelOffset(R.dimen.dimen_8dp));
        layoutWidth =  array.getLayoutDimension(1,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutHeight = array.getLayoutDimension(0,ViewGroup.LayoutParams.MATCH_PARENT);
        // The TypedArray must not be used after recycle, so every value is read into a field
        // first.
        array.recycle();
        initView(context);
    }

    private void initView(Context context) {
        ButterKnife.bind(this, inflate(context, R.layout.fresco_with_marks_view, this));
        RelativeLayout.LayoutParams poster_layoutParams = (RelativeLayout.LayoutParams) mPosterImg.getLayoutParams();
        // New params are created only when the inflated poster has none; either way width and
        // height are then overwritten with the attribute values and a 3dp right margin is set.
        if(poster_layoutParams == null){
            poster_layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        }
        poster_layoutParams.width = layoutWidth;
        poster_layoutParams.height = layoutHeight;
        poster_layoutParams.setMargins(0,0,getResources().getDimensionPixelSize(R.dimen.dimen_3dp),0);
        mPosterImg.setLayoutParams(poster_layoutParams);
        mPosterImg.setAspectRatio(aspectRatio);
        mPosterImg.setCornerRadius((float) cornerRadius);
    }
    public void setPosterImage(String url,int defaultImageResId){
        mPosterImg.loadImage(url,defaultImageResId);
    }
    /**
     * Expects a non-null card, since marks is read without a check; the card is stored as this
     * view's tag before the poster is bound.
     */
    public void bindCard(_B bCard, BabelStatics statics) {
        if (bCard.marks != null && bCard.marks.containsKey("tr")) {
            loadTopRightMark(bCard.marks.get("tr"));
        } else {
            if(topRightMarkImg != null){
                topRightMarkImg.setVisibility(GONE);
            }
        }
        setTag(bCard);
        mPosterImg.bindData(bCard, statics);
    }
    /**
     * The value goes to the poster's setDisplayMode; no placeholder image is set here.
     */
    public void setPosterPlaceholder(int placeHolder){
        mPosterImg.setDisplayMode(placeHolder);
    }
    /**
     * Hides any existing mark and returns when the mark is null or its URL is empty; otherwise it
     * reuses or creates the mark image and loads the URL with a controller that reuses the old one
     * and reports to a PosterMarkLoadListener.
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
        DraweeController draweeController = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(markImg.getController()))
                .setControllerListener(new PosterMarkLoadListener(this, layoutParams, markImg)).setUri(markUrl).build();
        // 加载图片
        markImg.setController(draweeController);
    }private FrescoImageView ensureTopRightMarkImg() {
        // Built on first use at 40dp by 28dp, aligned to the poster's right edge with the
        // dimen_3dp_negative right margin and a 10dp top margin, then added to layout_poster at
        // 3dp elevation; later calls only make it visible.
        if (topRightMarkImg != null) {
            topRightMarkImg.setVisibility(View.VISIBLE);
        } else {
            topRightMarkImg = new FrescoImageView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.dimen_40dp),
                    getResources().getDimensionPixelOffset(R.dimen.dimen_28dp));
            params.addRule(RelativeLayout.ALIGN_RIGHT, mPosterImg.getId());
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_3dp_negative);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
            topRightMarkImg.setLayoutParams(params);
            layout_poster.addView(topRightMarkImg);
            ViewCompat.setElevation(topRightMarkImg,
                    getResources().getDimensionPixelOffset(R.dimen.dimen_3dp));
        }
        return topRightMarkImg;
    }
}
