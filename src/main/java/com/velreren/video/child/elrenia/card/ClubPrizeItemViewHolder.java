/*
 * Binds an activity prize card with a title, a rules tip, a one-time rules pop hint and a paged
 * prize strip with dot indicators. bindView resets both rule views and tags them with the prize
 * description list, which onClick later reads to fill RuleDialog. Whether the pop hint shows is
 * decided by comparing a version stored in PrefsStore with a constant, and a rules tap writes that
 * constant back. When the item has prizes, bindPrizes gives the ViewPager2 a fresh PrizeAdapter
 * that lays out three prizes per page, rebuilds the dots, and registers a page callback on the
 * first bind only.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ImagePreviewActivity;
import com.velreren.video.child.elrenia.RuleDialog;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubPrizeData;
import com.velreren.video.child.elrenia.entities.DraggableImageInfo;
import com.velreren.video.child.elrenia.entities.DraggableParamsInfo;
import com.velreren.video.child.elrenia.view.InfoRowView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.util.ArrayList;
import java.util.List;

import app.mode.PrefsStore;

import app.globals.AppContext;

import app.resources6.DimenRes;
import com.velreren.video.child.R;


import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

import app.pingback3.PingbackHelper;

import app.log5.ListUtils;

import app.binding.LinearItemBinding;

@ViewHolder(mLayout = "club_activity_prize_item_layout", mType = 1210)
public class ClubPrizeItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    TextView titleView;

    RelativeLayout prizeLayout;

    TextView rulesTip;

    LinearLayout prizeContainer;

    LinearLayout indicatorLayout;

    ViewPager2 prizePager;

    FontTextView rulesPopText;

    /**
     * A new instance replaces this one on every bind that shows prizes, so no prize list carries
     * over between items.
     */
    private PrizeAdapter adapter;

    /**
     * This stays null until the first bindPrizes call; after that the same callback remains
     * registered for the life of the holder.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    public ClubPrizeItemViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleView = (TextView) view.findViewById(R.id.activity_prize_title);
        prizeLayout = view.findViewById(R.id.activity_prize_layout);
        rulesTip = view.findViewById(R.id.activity_rules_tip);
        prizeContainer = view.findViewById(R.id.activity_prize_container);
        indicatorLayout = view.findViewById(R.id.activity_prize_indicator);
        prizePager = view.findViewById(R.id.activity_prize_pager);
        rulesPopText = view.findViewById(R.id.activity_rules_pop);

        // Both views share onClick, and what it shows depends on the tag that bindView last put on
        // the tapped view.
        rulesTip.setOnClickListener(this::onClick);
        rulesPopText.setOnClickListener(this::onClick);
    }

    public void onClick(View v) {
        int id = v.getId();
        // A null tag fails the ArrayList check, so a tap on a view bound without a description
        // does nothing.
        if ((id == R.id.activity_rules_tip || id == R.id.activity_rules_pop)
                && v.getTag() instanceof ArrayList) {
            RuleDialog dialog = new RuleDialog(mContext, mBabelStatics);
            dialog.setRuleText((ArrayList) v.getTag());
            dialog.show();

            if (id == R.id.activity_rules_tip) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "activity_rule"));
            } else if (id == R.id.activity_rules_pop) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "rule_pop"));
            }

            // Hiding the pop and storing the current version makes shouldShowRulesPop return false
            // on later binds, so the hint disappears after the first rules tap for that version.
            if (rulesPopText.getVisibility() == View.VISIBLE) {
                rulesPopText.setVisibility(View.GONE);
                PrefsStore.put(AppContext.getAppContext(), "CLUB_RULES_POP_TIP_VERSION", CartoonConstants.CLUB_ACTIVITY_RULES_POP_VERSION);
            }
        }
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        titleView.setText(data.getTitle());
        // The pad margins and title size are applied on each large-screen bind and are not undone
        // for other screens.
        if (DeviceUtils2.isLargeScreen()) {
            applyLayoutMargins();
        }
        // Both views start hidden and untagged, so an empty description shows neither.
        rulesTip.setVisibility(View.GONE);
        rulesTip.setTag(null);
        rulesPopText.setVisibility(View.GONE);
        rulesPopText.setTag(null);
        if (!ListUtils.isEmpty(data.getPrizeDesc())) {
            rulesTip.setTag(data.getPrizeDesc());
            rulesTip.setVisibility(View.VISIBLE);

            if (shouldShowRulesPop() && !TextUtils.isEmpty(CartoonConstants.CLUB_ACTIVITY_RULES_POP_TEXT)) {
                // The flag lives on the item, so the rule_pop exposure is sent once per item even
                // when the same item is bound again.
                if (!data.getHasSendPingback()) {
                    data.setHasSendPingback(true);
                    PingbackHelper.sendBlock(mBabelStatics, "rule_pop");
                }
                rulesPopText.setVisibility(View.VISIBLE);
                rulesPopText.setText(CartoonConstants.CLUB_ACTIVITY_RULES_POP_TEXT);
                rulesPopText.setTag(data.getPrizeDesc());
            }
        }
        // Without the prize flag only the container is hidden, and bindPrizes is skipped.
        if (!data.getHasPrize()) {
            prizeContainer.setVisibility(View.GONE);
        } else {
            prizeContainer.setVisibility(View.VISIBLE);
            bindPrizes(data);

        }
    }

    /**
     * With a single page no dots are built. The earlier dots are removed by bindPrizes before
     * this runs.
     */
    private void buildIndicators(int count) {
        if (count <= 1) {
            return;
        }
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = new View(mContext);
            view.setBackgroundResource(R.drawable.prize_indicator_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppContext.getAppContext().getResources().getDimensionPixelOffset(DimenRes.indicator_size),
                    AppContext.getAppContext().getResources().getDimensionPixelOffset(DimenRes.indicator_size));
            // Every dot except the last gets a right margin, so the spacing falls only between
            // dots, while every dot gets the same bottom margin.
            if (i != count - 1) {
                params.rightMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(DimenRes.inner_spacing);
            }
            params.bottomMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(DimenRes.item_spacing);
            view.setLayoutParams(params);
            indicatorLayout.addView(view);
        }

        // The first dot is selected to match page 0.
        updateIndicator(0);
    }

    private void updateIndicator(int currentPosition) {
        // Only the child at currentPosition is selected; when there are no dots, or the position
        // is past the last dot, none is.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setSelected(i == currentPosition);
        }
    }

    private void applyLayoutMargins() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) prizeLayout.getLayoutParams();
        params.topMargin = AppContext.getAppContext().getResources().getDimensionPixelSize(DimenRes.pad_section_margin);
        params.bottomMargin = AppContext.getAppContext().getResources().getDimensionPixelSize(DimenRes.pad_section_margin);
        prizeLayout.setLayoutParams(params);

        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the text size from being
        // scaled a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getAppContext().getResources().getDimension(DimenRes.pad_title_text_size));
    }

    private boolean shouldShowRulesPop() {
        // Example: an unset preference reads 0, and with a constant of 2 the result is 0 < 2,
        // true; after a rules tap stores 2, it becomes 2 < 2, false, until the constant is raised.
        return PrefsStore.getInt(AppContext.getAppContext(), "CLUB_RULES_POP_TIP_VERSION", 0) < CartoonConstants.CLUB_ACTIVITY_RULES_POP_VERSION;
    }

    private void bindPrizes(ClubListItemData data) {
        // 处理奖品列表
        adapter = new PrizeAdapter(mContext, mBabelStatics);
        prizePager.setAdapter(adapter);
        List<ClubPrizeData> prizes = data.getPrize();
        // Old dots are cleared here, because buildIndicators returns early for a single page and
        // would leave them in place.
        indicatorLayout.removeAllViews();
        // With a null list the fresh adapter stays empty and no dots are built.
        if (prizes != null) {
            adapter.setPrizes(prizes);
            // The page count matches getItemCount: 7 prizes give 6/3+1 = 3 dots, while 3 prizes
            // give one page and therefore no dots.
            buildIndicators((prizes.size() - 1) / 3 + 1);
        }
        // The callback is registered once per holder and stays for every later bind.
        if (pageChangeCallback == null) {
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    ClubPrizeItemViewHolder.onPageSelected(ClubPrizeItemViewHolder.this, position);
                }
            };
            prizePager.registerOnPageChangeCallback(pageChangeCallback);
        }
    }

    /**
     * The callback forwards through this static method to the holder that registered it.
     */
    static void onPageSelected(ClubPrizeItemViewHolder holder, int position) {
        holder.updateIndicator(position);
    }

    /**
     * Pages the prize list three at a time, with one horizontal row of InfoRowView per page, and
     * opens an image preview of a prize logo on tap.
     */
    static class PrizeAdapter extends RecyclerView.Adapter<PrizeAdapter.PrizeRowViewHolder> {

        private final Context context;

        private final BabelStatics babelStatics;

        private List<ClubPrizeData> prizes = new ArrayList<>();

        public PrizeAdapter(Context context, BabelStatics babelStatics) {
            this.context = context;
            this.babelStatics = babelStatics;
        }

        @Override
        public PrizeRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearItemBinding binding = LinearItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new PrizeRowViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(PrizeRowViewHolder holder, int position) {
            // Page p shows prizes p*3 to p*3+2, cut off at the list end; with 7 prizes, page 2
            // starts at offset 6 and shows only index 6.
            int offset = position * 3;
            // The container is cleared first, so a recycled row holder shows only this page's
            // prizes.
            holder.binding.containerLayout.removeAllViews();
            for (int i = offset; i < Math.min(offset + 3, prizes.size()); i++) {
                InfoRowView infoRowView = new InfoRowView(context, babelStatics);
                // Each view is a third of the screen width after removing two item spacings and
                // four gaps; the one gap given as each view's left margin sits outside that third.
                int itemWidth = ScreenUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelOffset(DimenRes.item_spacing) * 2 - context.getResources().getDimensionPixelSize(DimenRes.prize_item_gap) * 4;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = context.getResources().getDimensionPixelSize(DimenRes.prize_item_gap);
                params.bottomMargin = context.getResources().getDimensionPixelSize(DimenRes.item_spacing);

                holder.binding.containerLayout.addView(infoRowView, params);
                infoRowView.setInfo(prizes.get(i).getLogo(), prizes.get(i).getName());
                // A copy of i is made because the lambda may only capture an effectively final
                // value.
                int pos = i;
                infoRowView.setOnClickListener(view -> {
                    String logo = prizes.get(pos).getLogo();
                    // A prize without a logo ignores taps.
                    if (logo == null) {
                        return;
                    }
                    ArrayList<DraggableImageInfo> imageInfos = new ArrayList<>();
                    DraggableImageInfo draggableImageInfo = new DraggableImageInfo();
                    draggableImageInfo.setOriginImg(logo);
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    // The tapped view's window position and size go along with the logo, and the
                    // preview opens at index 0, the only entry.
                    DraggableParamsInfo paramsInfo = new DraggableParamsInfo(location[0], location[1], view.getWidth(), view.getHeight());
                    draggableImageInfo.setDraggableInfo(paramsInfo);
                    imageInfos.add(draggableImageInfo);
                    ImagePreviewActivity.Launcher.start(context, imageInfos, 0);
                });
            }
        }

        public void setPrizes(List<ClubPrizeData> prizes) {
            // The entries are copied into the adapter's own list, and the argument must not be
            // null because addAll would throw NullPointerException; bindPrizes checks for that.
            this.prizes.clear();
            this.prizes.addAll(prizes);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // This is the ceiling of size/3 for a non-empty list, while an empty list gives
            // (0-1)/3+1 = 1 because Java integer division truncates toward zero, so one empty page
            // is shown.
            return (prizes.size() - 1) / 3 + 1;
        }

        /**
         * Holds the row binding whose container onBindViewHolder clears and refills for each page.
         */
        public static class PrizeRowViewHolder extends RecyclerView.ViewHolder {
            public LinearItemBinding binding;

            public PrizeRowViewHolder(LinearItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
