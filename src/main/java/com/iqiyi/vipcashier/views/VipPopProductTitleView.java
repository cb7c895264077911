/*
 * Renders the header of a product pop-up: a title that can jump to a URL, a subtitle whose taps go
 * to a PopSubtitleCallback, a poster image, a horizontal list of mark tags and a rolling strip of
 * purchase records. The constructors run initViews to look up the child views. bindData then fills
 * them from a PopProductTitleModel, sizes and shadows the back panel, and may start the reward
 * loop. The loop walks purchaseRecords with rewardIndex, writing each record's text into one of
 * two view groups, and each repeat of the AutoLoopRollView animation advances it. reset() is
 * empty, so the loop fields keep their values between bindData calls.
 */
package com.iqiyi.vipcashier.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.view.ShadowDrawable;
import com.iqiyi.vipcashier.model.MarkTag;
import com.iqiyi.vipcashier.model.PopProductTitleModel;
import com.iqiyi.vipcashier.model.VipPurchaseRecord;

import java.util.List;

import jump.JumpHelper;
import jump.JumpParams;

import marktag.MarkTagAdapter;

import pingback.VipPingback;

import res.Animators;
import res.Ids;
import res.Layouts;

import theme.VipTheme;

import utils.BaseUtils;
import utils.ViewStyleUtils;

public class VipPopProductTitleView extends RelativeLayout {

    private TextView mainTitle;
    private TextView subTitle;
    private RecyclerView markRecyclerView;
    private ImageView focusImage;
    private LinearLayout backPanel;
    /**
     * May be null; the subtitle tap checks it before calling.
     */
    private com.iqiyi.vipcashier.views.VipPopProductTitleView.PopSubtitleCallback callback;
    /**
     * Replaced with a new adapter each time setMarkTags gets a non-null list.
     */
    private MarkTagAdapter markAdapter;

    private RelativeLayout purchaseTipLayout;
    private ImageView purchaseTipBack;
    private ImageView purchaseTipTitle;
    private AutoLoopRollView loopRewardView;

    //region 购买福利相关
    private TextView tvReward11;
    private TextView tvReward12;
    private TextView tvReward21;
    private TextView tvReward22;
    /**
     * Image address passed to purchaseTipBack through its tag in showPurchaseTip; tipTitleUrl
     * plays the same role for purchaseTipTitle.
     */
    private String tipBackUrl = "http://images.example/reward/tip_back.png";
    private String tipTitleUrl = "http://images.example/reward/tip_title.png";
    /**
     * Taken from the model on every bind; a non-empty list is what makes the tip strip eligible to
     * show.
     */
    private List<VipPurchaseRecord> purchaseRecords;
    /**
     * Set on the first startRewardLoop call even when there are no records, so the loop is set up
     * at most once per view.
     */
    private boolean animationStarted;
    /**
     * Index of the next record to write; it wraps modulo the list size after each two-group write.
     */
    private int rewardIndex = 0;
    /**
     * Used only for odd-sized lists. It toggles after each full pass, so the groups keep
     * alternating across the wrap.
     */
    private boolean rewardFlipped = false;
    //endregion


    private View rootLayout;
    /**
     * Result of inflating with this as root, so it is this view itself.
     */
    private View inflatedView;

    /**
     * Notified on subtitle taps; the subtitle pingback is sent only when a callback is set.
     */
    public interface PopSubtitleCallback {
        void onSubtitleClicked();
    }

    public void setCallback(com.iqiyi.vipcashier.views.VipPopProductTitleView.PopSubtitleCallback callback) {
        this.callback = callback;
    }

    public VipPopProductTitleView(Context context) {
        super(context);
        initViews();
    }

    public VipPopProductTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipPopProductTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called first in bindData; its body is empty, so nothing from a previous bind is cleared
     * here.
     */
    public void reset() {
    }

    // 根据是否展示购买福利 设置主容器高度与位移
    private void updateContainerLayout(boolean hasPic, boolean hasNote) {
        // Returns early when backPanel has no layout params yet. A false first argument leaves the
        // panel's layout and background as they were.
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) backPanel.getLayoutParams();
        if (containerParams == null) {
            return;
        }
        // Height is 99dp plus twice the 12dp padding, giving 123dp. The top margin is 98dp when
        // the second argument is true, else 73dp, with 4dp side margins. Padding is 22dp left and
        // right (12+10), 27dp top (12+15) and 12dp bottom.
        if (hasPic) {
            int padding = BaseUtils.dipToPx(getContext(), 12);
            int paddingLeft = BaseUtils.dipToPx(getContext(), 12);
            int paddingRight = BaseUtils.dipToPx(getContext(), 12);
            int paddingTop = BaseUtils.dipToPx(getContext(), 12);
            int radius = BaseUtils.dipToPx(getContext(), 6);
            int height = BaseUtils.dipToPx(getContext(), 99) + padding * 2;
            containerParams.height = height;
            int topMargin = hasNote ? BaseUtils.dipToPx(getContext(), 98) : BaseUtils.dipToPx(getContext(), 73);
            containerParams.topMargin = topMargin;
            containerParams.bottomMargin = 0;
            containerParams.leftMargin = BaseUtils.dipToPx(getContext(), 4);
            containerParams.rightMargin = BaseUtils.dipToPx(getContext(), 4);
            backPanel.setLayoutParams(containerParams);
            int yPadding = BaseUtils.dipToPx(getContext(), 15);
            int xPading = BaseUtils.dipToPx(getContext(), 10);
            paddingLeft = paddingLeft + xPading;
            paddingTop = paddingTop + yPadding;
            paddingRight = paddingRight + xPading;
            backPanel.setPadding(paddingLeft, paddingTop, paddingRight, padding);
            //加阴影
            ShadowDrawable shadowDrawable = new ShadowDrawable();
            // The shadow drawable uses the card color with a 6dp corner radius and the 12dp
            // padding value, and replaces the panel's background.
            shadowDrawable.setColors(VipTheme.cardColor, VipTheme.cardColor, radius);
            shadowDrawable.setShadow(Color.parseColor("#20000000"), 2, padding);
            shadowDrawable.build();
            ViewCompat.setBackground(backPanel, shadowDrawable);
            backPanel.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void loadFocusImage(String url) {
        // An empty URL hides the poster. Otherwise the URL is stored as the view's tag before
        // ImageLoader.loadImage is called.
        if (focusImage != null) {
            if (BaseUtils.isEmpty(url)) {
                focusImage.setVisibility(GONE);
            } else {
                focusImage.setTag(url);
                ImageLoader.loadImage(focusImage);
                focusImage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A null list hides the tags. An empty, non-null list still gets a fresh horizontal layout
     * manager and adapter and stays visible.
     */
    private void setMarkTags(List<MarkTag> data) {
        if (data == null) {
            markRecyclerView.setVisibility(GONE);
        } else {
            // 设置布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.P2(LinearLayoutManager.HORIZONTAL);
            markRecyclerView.setLayoutManager(layoutManager);
            markAdapter = new MarkTagAdapter(getContext(), data);
            markRecyclerView.setAdapter(markAdapter);
            markRecyclerView.setVisibility(VISIBLE);
        }
    }

    private void showPurchaseTip(boolean hasPic) {
        // The strip starts hidden and is shown only when the flag is true and records exist.
        purchaseTipLayout.setVisibility(GONE);
        if (!hasPic) {
            return;
        }
        if (purchaseRecords == null || purchaseRecords.size() <= 0) {
            return;
        }
        purchaseTipLayout.setVisibility(VISIBLE);
        if (purchaseTipBack != null) {
            purchaseTipBack.setTag(tipBackUrl);
            ImageLoader.loadImage(purchaseTipBack);
        }
        if (purchaseTipTitle != null) {
            purchaseTipTitle.setTag(tipTitleUrl);
            ImageLoader.loadImage(purchaseTipTitle);
        }
        // Because of animationStarted, later binds reload the two images but never restart the
        // loop.
        startRewardLoop();
    }

    private void startRewardLoop() {
        if (animationStarted) {
            return;
        }
        animationStarted = true;
        if (purchaseRecords == null) {
            return;
        }

        // A single record goes to the first group through type 0 without advancing rewardIndex,
        // and no loop is started.
        if (purchaseRecords.size() <= 1) {
            setRewardItem(0);
            return;
        }
        // With three records and a fresh state, these two calls put record 0 in the first group
        // and record 1 in the second, leaving rewardIndex at 2 for the first animation repeat.
        setRewardItem(1);
        setRewardItem(1);
        loopRewardView.setDelayTile(3000);
        loopRewardView.setItemAnimatorBuilder(null);
        Animator animatorIn = AnimatorInflater.loadAnimator(getContext(), Animators.shake_reward_in);
        Animator animatorOut = AnimatorInflater.loadAnimator(getContext(), Animators.shake_reward_out);
        loopRewardView.setItemAnimators(animatorIn, animatorOut);
        loopRewardView.setItemAnimatorListener(new AutoLoopRollView.ItemAnimatorListener() {
            @Override
            public void onAnimationStart(int position) {
            }

            @Override
            public void onAnimationEnd(int position) {
            }

            @Override
            public void onAnimationRepeat(int position) {
                // Each repeat writes the next record into whichever group the parity rule in
                // setRewardItem picks.
                setRewardItem(1);
            }
        });
        loopRewardView.startLoop();
    }

    /**
     * Type 0 writes the current record to the first group and leaves rewardIndex alone. Any other
     * type chooses a group by parity, then advances rewardIndex modulo the list size. A null
     * record or empty text is shown as an empty string.
     */
    private void setRewardItem(int type) {
        if (purchaseRecords == null) {
            return;
        }

        if (purchaseRecords.size() <= 0) {
            return;
        }

        if (tvReward11 == null || tvReward12 == null || tvReward21 == null || tvReward22 == null) {
            return;
        }

        VipPurchaseRecord record = purchaseRecords.get(rewardIndex);
        String userName = "";
        if (record != null) {
            userName = record.text;
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }

        if (type == 0) {
            tvReward11.setText(userName);
            tvReward12.setText("");
        } else {
            // evenSize is 1 for an even count. With four records, indices 0 to 3 go to groups 1,
            // 2, 1, 2 and the wrap continues the pattern. With three records, the first pass goes
            // 1, 2, 1 and the flip makes the second pass go 2, 1, 2, so consecutive writes always
            // alternate.
            int evenSize = purchaseRecords.size() % 2 == 0 ? 1 : 0;
            if ((evenSize != 0 && rewardIndex % 2 == 0) || // 数量是偶数 偶数位显示在第一组
                    (evenSize == 0 && rewardFlipped && rewardIndex % 2 == 1) || // 数量是奇数 已换边 奇数位显示在第一组
                    (evenSize == 0 && !rewardFlipped && rewardIndex % 2 == 0)) { // 数量是奇数 未换边 偶数位显示在第一组
                tvReward11.setText(userName);
                tvReward12.setText("");
            } else {
                tvReward21.setText(userName);
                tvReward22.setText("");
            }
            // The flip happens after the last index is written and before the wrap to 0.
            if (rewardIndex == purchaseRecords.size() - 1 && evenSize == 0) {
                // 数量是奇数 超过一轮 换边
                rewardFlipped = !rewardFlipped;
            }
            rewardIndex = (rewardIndex + 1) % purchaseRecords.size();
        }
    }

    public void initViews() {
        // Constructors already call this method; calling it again inflates another copy of the
        // layout into this view.
        inflatedView = LayoutInflater.from(getContext()).inflate(Layouts.p_vip_pop_product_title_view, this);
        rootLayout = inflatedView.findViewById(Ids.root_layout);
        mainTitle = inflatedView.findViewById(Ids.main_title);
        subTitle = inflatedView.findViewById(Ids.sub_title);
        markRecyclerView = inflatedView.findViewById(Ids.markRecyleview);
        backPanel = inflatedView.findViewById(Ids.backpannel);
        focusImage = inflatedView.findViewById(Ids.focusImg);

        purchaseTipLayout = inflatedView.findViewById(Ids.purchaseTipLayout);
        purchaseTipBack = inflatedView.findViewById(Ids.purchaseTipBack);
        purchaseTipTitle = inflatedView.findViewById(Ids.purchaseTipTitle);
        loopRewardView = inflatedView.findViewById(Ids.loop_reward);
        tvReward11 = inflatedView.findViewById(Ids.tv_reward11);
        tvReward12 = inflatedView.findViewById(Ids.tv_reward12);
        tvReward21 = inflatedView.findViewById(Ids.tv_reward21);
        tvReward22 = inflatedView.findViewById(Ids.tv_reward22);
    }

    public void bindData(PopProductTitleModel data) {
        // data must be non-null, since its fields are read without a check.
        reset();

        loadFocusImage(data.contentPosterUrl);
        purchaseRecords = data.purchaseRecords;
        boolean hasPic = (purchaseRecords != null && purchaseRecords.size() > 0);
        boolean hasNote = !BaseUtils.isEmpty(data.contentPosterUrl);
        // hasNote goes into the first parameter and hasPic into the second. The panel is therefore
        // resized only when a poster URL exists, and uses the 98dp top margin when there are
        // purchase records.
        updateContainerLayout(hasNote, hasPic);

        // An empty title leaves the previous text, color and click listener in place. The arrow
        // icon and the jump listener are added only when url is non-empty.
        if (!BaseUtils.isEmpty(data.title)) {
            mainTitle.setText(data.title);
            mainTitle.setTextColor(VipTheme.titleColor);
            if (!BaseUtils.isEmpty(data.url)) {
                String imgUrl = "http://images.example/icons/title_arrow.png";
                ViewStyleUtils.setEndIconFromUrl(getContext(), mainTitle, imgUrl, 13.0f, 13.0f);
                mainTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpParams urlParam = new JumpParams();
                        urlParam.type = data.titleUrlType;
                        urlParam.url = data.url;
                        // The listener captures data, so it keeps this bind's titleUrlType and url
                        // until a later bind with a url replaces it.
                        JumpHelper.jump(getContext(), 9, urlParam);
                    }
                });
            }
        }

        if (!BaseUtils.isEmpty(data.subtitle)) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(data.subtitle);
            subTitle.setTextColor(VipTheme.subtitleColor);
            String imgUrl = "http://images.example/icons/subtitle_arrow.png";
            ViewStyleUtils.setEndIconFromUrl(getContext(), subTitle, imgUrl, 12.0f, 12.0f);
            subTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSubtitleClicked();
                        VipPingback.subtitleClicked();
                    }
                }
            });
            // The cast needs the subtitle's parent to be a LinearLayout. The bottom margin is 8dp
            // without a poster URL and 15dp with one.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) subTitle.getLayoutParams();
            if (lp != null) {
                if (BaseUtils.isEmpty(data.contentPosterUrl)) {
                    // 无 海报
                    lp.bottomMargin = BaseUtils.dipToPx(getContext(), 8);
                } else {
                    // 有 海报
                    lp.bottomMargin = BaseUtils.dipToPx(getContext(), 15);
                }
                subTitle.setLayoutParams(lp);
            }

        } else {
            subTitle.setVisibility(View.GONE);
        }


        setMarkTags(data.markTagList);
        // Passing hasNote means the purchase strip shows only when a poster URL exists and
        // purchaseRecords is non-empty.
        showPurchaseTip(hasNote);
    }

}
