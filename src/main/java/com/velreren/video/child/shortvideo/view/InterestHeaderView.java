/*
 * Header row of up to four tag slots, each a LinearLayout holding a tag image and a second image,
 * filled from a card's bItems. Construction inflates the layout, reads a boolean style attribute
 * into pingbackEnabled and sizes the images; that flag picks which image set is visible and
 * whether bindCard sends a show pingback. bindCard stores each item as its slot's tag, onClick
 * reads it back for AdClickHandler, and setTagHeight and reduceTagHeight resize the tag images
 * later.
 */
package com.velreren.video.child.shortvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import ad.click.AdClickHandler;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenInfo;

import java.util.List;
import java.util.Map;

import org.cybergarage.upnp.UPnP;
import app.ui.ClickThrottle;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class InterestHeaderView extends LinearLayout {
    @BindViews({R.id.iv_tag1_close, R.id.iv_tag2_close, R.id.iv_tag3_close, R.id.iv_tag4_close})
    List<FrescoImageView> mIvTagCloses;
    @BindViews({R.id.iv_tag1, R.id.iv_tag2, R.id.iv_tag3, R.id.iv_tag4})
    List<FrescoImageView> mIvTags;
    @BindViews({R.id.ll_tag1, R.id.ll_tag2, R.id.ll_tag3, R.id.ll_tag4})
    List<LinearLayout> mLLTags;
    /**
     * Tag image height computed in setTagsVisible; reduceTagHeight subtracts from it and
     * setTagHeight leaves it unchanged.
     */
    private int cardHeight;
    private BabelStatics babelStatics;
    private boolean pingbackEnabled;
    private Context context;

    public InterestHeaderView(Context context) {
        this(context, null);
    }

    public InterestHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.interest_header_layout, this, true);
        ButterKnife.bind(this, view);
        // Index 0 is the first attribute of the InterestHeaderView styleable; when unset the flag
        // is false, so the mIvTagCloses images show and no pingback is sent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InterestHeaderView, defStyleAttr, 0);
        pingbackEnabled = a.getBoolean(0, false);
        try {
            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        UPnP.initialize();
        setTagsVisible(pingbackEnabled);
    }

    private void setTagsVisible(boolean visible) {
        LayoutParams layoutParams = (LayoutParams) mIvTags.get(0).getLayoutParams();
        // Width is a quarter of the screen after a margin, height 1.13 times width: screen 1080
        // with dimen_105dp at 315 px gives 191 by 215; a screen ratio above 1.5 subtracts
        // dimen_120dp instead.
        layoutParams.width = (ScreenInfo.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dimen_105dp)) / 4;
        if(ScreenInfo.getInstance().getScreenRatio() > 1.5){
            layoutParams.width = (ScreenInfo.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dimen_120dp)) / 4;
        }
        layoutParams.height = (int) (1.13 * layoutParams.width);
        cardHeight = layoutParams.height;
        LayoutParams closeLayoutParams = (LayoutParams) mIvTagCloses.get(0).getLayoutParams();
        closeLayoutParams.width = (ScreenInfo.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dimen_53dp)) / 4;
        // Second images are a quarter of the screen less dimen_53dp wide, with height width
        // divided by 1.76: 230 px wide gives 130.
        closeLayoutParams.height = (int) (closeLayoutParams.width / 1.76);
        // Only the first views' params objects are reused, so all four tag images share one
        // LayoutParams instance and all four second images share another.
        for (int i = 0; i < mIvTags.size(); i++) {
            mIvTags.get(i).setLayoutParams(layoutParams);
            mIvTagCloses.get(i).setLayoutParams(closeLayoutParams);
            mIvTags.get(i).setVisibility(visible ? VISIBLE : GONE);
            mIvTagCloses.get(i).setVisibility(visible ? GONE : VISIBLE);
        }
    }

    public void setTagHeight(int height) {
        LayoutParams layoutParams = (LayoutParams) mIvTags.get(0).getLayoutParams();
        layoutParams.height = height;
        // Width follows height at 0.88: height 226 gives 198. cardHeight stays as set at
        // construction, so a later reduceTagHeight still works from that height.
        layoutParams.width = (int) (height * 0.88);
        for (int i = 0; i < mIvTags.size(); i++) {
            mIvTags.get(i).setLayoutParams(layoutParams);
            mIvTags.get(i).setVisibility(VISIBLE);
        }
    }

    public void bindCard(Card card, BabelStatics babelStatics) {
        List<_B> bItems = card.bItems;
        // babelStatics is saved before the empty check, so it is replaced even when there is
        // nothing to show.
        this.babelStatics = babelStatics;
        if (org.velreren.basecard.common.utils.CollectionUtils.isNullOrEmpty(bItems)) return;
        //适配不同尺寸标签显示
        int count = Math.min(bItems.size() , mLLTags.size());
        for (int i = 0; i < count; i++) {
            Map<String,String> other = bItems.get(i).other;
            // Without an other map the slot keeps its earlier image URLs while still taking the
            // new item as its tag.
            if(other != null){
                mIvTags.get(i).setImageUrl(other.get("img_on"));
                mIvTagCloses.get(i).setImageUrl(other.get("img_on_up"));
            }

            mLLTags.get(i).setTag(bItems.get(i));
            mLLTags.get(i).setVisibility(VISIBLE);
        }
        if (pingbackEnabled) {
            PingbackSender.sendCardShow(this.babelStatics, PingbackSender.getBlock(card), 0, card);
        }
        // Unused slots become INVISIBLE rather than GONE, so they keep their space in the row.
        for (int i = count; i < mLLTags.size(); i++) {
            mLLTags.get(i).setVisibility(INVISIBLE);
        }
    }

    @OnClick
    void onClick(View view) {
        // Returns early when ClickThrottle.isFastClick reports a rapid repeat tap.
        if (ClickThrottle.isFastClick()) return;
        _B _b = (_B) view.getTag();
        if (_b == null) return;
        if (_b.click_event == null) return;
        AdClickHandler.getInstance().getClickHandler().handleClick(context, _b, babelStatics);
    }

    /**
     * A negative heightReduce makes the tags taller than cardHeight.
     */
    public void reduceTagHeight(int heightReduce) {
        for (int i = 0; i < mIvTags.size(); i++) {
            ViewGroup.LayoutParams layoutParams = mIvTags.get(i).getLayoutParams();
            // Always measured from cardHeight, so repeated calls do not add up: 452 minus 50 gives
            // 402 every time. The app bar reports its offset on each of its layouts: a tag whose
            // height stays is not laid out again (that would lay the bar out again, endlessly).
            if (layoutParams.height != cardHeight - heightReduce) {
                layoutParams.height = cardHeight - heightReduce;
                mIvTags.get(i).setLayoutParams(layoutParams);
            }
        }
    }

}
