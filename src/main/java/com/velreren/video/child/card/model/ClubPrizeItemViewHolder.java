/*
 * Shows a club activity card with a title, an optional rules link, a one-time rules tip, and a
 * horizontally paged strip of prizes, three per page, with a row of dots that tracks the current
 * page. bindView sets the title and the rules views, then calls bindPrizes only when the item has
 * prizes; bindPrizes installs a fresh PrizeAdapter and builds the dots. A page-change callback,
 * registered once per holder, keeps the selected dot in step with the pager. Clicking the rules
 * link or the tip opens a RulesDialog with the rule list stored in that view's tag, and records
 * the tip version so the tip stays hidden afterwards. Tapping a prize opens an image preview of
 * its logo, passing along the tapped view's window position and size.
 */
package com.velreren.video.child.card.model;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ImagePreviewActivity;
import com.velreren.video.child.elrenia.RulesDialog;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubPrizeData;
import com.velreren.video.child.elrenia.entities.DraggableImageInfo;
import com.velreren.video.child.elrenia.entities.DraggableParamsInfo;
import com.velreren.video.child.elrenia.view.PrizeItemView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.app.AppContextHolder;
import com.velreren.video.child.common.CartoonConstants;
import prefs.SpUtils;
import com.velreren.video.child.databinding.PrizeItemBinding;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import utils.DeviceUtils;
import app.util6.ScreenUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.ArrayList;
import java.util.List;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558766, mType = 1207)
public class ClubPrizeItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    @BindView(R.id.rules_pop)
    FontTextView rules_pop;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_rules)
    TextView tv_rules;
    @BindView(R.id.club_prize_layout)
    LinearLayout club_prize_layout;
    @BindView(R.id.prize_indicator_layout)
    LinearLayout prize_indicator_layout;
    @BindView(R.id.scroll_prizes_pager)
    ViewPager2 scroll_prizes_pager;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    /**
     * Replaced with a new instance on every bindPrizes call, so the pages always reflect the last
     * bound item.
     */
    private PrizeAdapter adapter;
    /**
     * Created lazily on the first bindPrizes and kept for the holder's lifetime; the null check is
     * what stops a second registration when the holder is rebound.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    public ClubPrizeItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * Compact-screen variant of the title row, with 5dp top and bottom margins and 9dp text. The
     * size is set in COMPLEX_UNIT_PX because getDimension already returns pixels, so passing it as
     * dp or sp would scale it twice.
     */
    private void adjustTitleLayout() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_title.getLayoutParams();
        layoutParams.topMargin = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
        layoutParams.bottomMargin = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
        rl_title.setLayoutParams(layoutParams);

        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContextHolder.getContext().getResources().getDimension(R.dimen.dimen_9dp));
    }

    /**
     * True while the stored tip version (0 when never written) is below the current constant.
     * onClick stores the constant, which keeps this false until the constant is raised.
     */
    private boolean shouldShowRulesPop() {
        return SpUtils.getInt(AppContextHolder.getContext(), "CLUB_RULES_POP_TIP_VERSION", 0) < CartoonConstants.CLUB_ACTIVITY_RULES_POP_VERSION;
    }

    /**
     * One dot per pager page. A single page gets no dots, and the old dots are cleared first.
     */
    private void buildIndicators(int itemCount) {
        prize_indicator_layout.removeAllViews();
        if (itemCount <= 1) {
            return;
        }

        prize_indicator_layout.removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            View view = new View(mContext);
            view.setBackgroundResource(2131231248);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_6dp),
                    AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_6dp));
            // Every dot except the last gets a 10dp gap on its right, so the row ends without
            // trailing space.
            if (i != itemCount - 1) {
                layoutParams.rightMargin = AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
            }
            layoutParams.bottomMargin = AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
            view.setLayoutParams(layoutParams);
            prize_indicator_layout.addView(view);
        }
        // Marks the first dot as selected, so a freshly built row shows page 0 without waiting for
        // a scroll event.
        updateIndicator(0);
    }

    private void bindPrizes(ClubListItemData item) {
        adapter = new PrizeAdapter(mContext, mBabelStatics);
        scroll_prizes_pager.setAdapter(adapter);

        List<ClubPrizeData> list = item.getPrize();
        // The dots are cleared up front so that a null prize list leaves no dots from a previous
        // bind.
        prize_indicator_layout.removeAllViews();
        // With 7 prizes the count is (7 - 1) / 3 + 1 = 3 dots. With 1 to 3 prizes it is 1, so
        // buildIndicators shows no dots. PrizeAdapter.getItemCount uses the same formula, so the
        // dots match the pages.
        if (list != null) {
            adapter.setPrizes(list);
            // one page per three prizes
            buildIndicators((list.size() - 1) / 3 + 1);
        }

        // Keeps the selected dot in step with the page being scrolled to. The callback is
        // registered once per holder.
        if (pageChangeCallback == null) {
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void c(int position) {
                    super.c(position);
                    // The reported position is used directly as a dot index, which works because
                    // each pager page has exactly one dot.
                    updateIndicator(position);
                }
            };
            // Registered on the pager itself rather than on the adapter, so it survives the
            // adapter swap done on each bind.
            scroll_prizes_pager.h(pageChangeCallback);
        }
    }

    /**
     * Selects only the dot at position and deselects all the others; a position outside the row
     * leaves every dot unselected.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < prize_indicator_layout.getChildCount(); i++) {
            prize_indicator_layout.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        // The tag check covers both the null tag that bindView sets when there are no rule
        // descriptions and any tag that is not a list, so the raw cast below cannot fail.
        if ((id == R.id.tv_rules || id == R.id.rules_pop) && view.getTag() instanceof ArrayList<?>) {
            RulesDialog rulesDialog = new RulesDialog(mContext, mBabelStatics);
            rulesDialog.setRules((ArrayList) view.getTag());
            rulesDialog.show();

            // The click event name records which of the two views opened the dialog.
            if(id == R.id.tv_rules){
                PingbackSender.sendClick(PingbackSender.createClickEvent(mBabelStatics, "activity_rule"));
            }else if(id == R.id.rules_pop){
                PingbackSender.sendClick(PingbackSender.createClickEvent(mBabelStatics, "rule_pop"));
            }

            // Clicking either view dismisses the tip. The version is saved only when the tip was
            // showing, which keeps shouldShowRulesPop false for later binds.
            if (rules_pop.getVisibility() == View.VISIBLE) {
                rules_pop.setVisibility(View.GONE);
                SpUtils.putInt(AppContextHolder.getContext(), "CLUB_RULES_POP_TIP_VERSION", CartoonConstants.CLUB_ACTIVITY_RULES_POP_VERSION);
            }
        }
    }

    @Override
    public void bindView(ClubListItemData bean, int position) {
        tv_title.setText(bean.getTitle());
        // Only compact screens get the tighter title layout; other screens keep the layout file's
        // own values.
        if (DeviceUtils.isCompactScreen()) {
            adjustTitleLayout();
        }

        // Both start hidden. Without rule descriptions, neither the rules link nor the tip is set up here.
        tv_rules.setVisibility(View.GONE);
        tv_rules.setTag(null);
        rules_pop.setVisibility(View.GONE);
        rules_pop.setTag(null);
        if (!ListUtils.isEmpty(bean.getPrizeDesc())) {
            tv_rules.setTag(bean.getPrizeDesc());
            tv_rules.setVisibility(View.VISIBLE);

            // The tip needs both an unseen tip version and a non-empty tip text. The rule list
            // also goes on the tip's tag, so a click on the tip opens the same dialog as the link.
            if (shouldShowRulesPop() && !TextUtils.isEmpty(CartoonConstants.CLUB_ACTIVITY_RULES_POP_TEXT)) {
                // The flag lives on the data item, so the block-show pingback goes out once per
                // item even when holders rebind it while scrolling.
                if (!bean.getHasSendPingback()) {
                    bean.setHasSendPingback(true);
                    PingbackSender.sendBlockShow(mBabelStatics, "rule_pop");
                }

                rules_pop.setVisibility(View.VISIBLE);
                rules_pop.setText(CartoonConstants.CLUB_ACTIVITY_RULES_POP_TEXT);
                rules_pop.setTag(bean.getPrizeDesc());
            }
        }

        // Items without prizes hide the whole prize area and skip bindPrizes, so no adapter or
        // dots are built for them.
        if (!bean.getHasPrize()) {
            club_prize_layout.setVisibility(View.GONE);
            return;
        } else {
            club_prize_layout.setVisibility(View.VISIBLE);
        }

        bindPrizes(bean);
    }

    /**
     * Pages the flat prize list three at a time: page n shows prizes 3n to 3n+2, and the last page
     * holds whatever remains.
     */
    static class PrizeAdapter extends RecyclerView.Adapter<PrizeAdapter.PrizePageHolder> {
        private final Context context;
        private final BabelStatics statics;
        private List<ClubPrizeData> prizes;

        public PrizeAdapter(Context context, BabelStatics statics) {
            this.prizes = new ArrayList<>();
            this.context = context;
            this.statics = statics;
        }

        @Override
        public PrizeAdapter.PrizePageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PrizePageHolder(PrizeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(PrizeAdapter.PrizePageHolder holder, int position) {
            holder.binding.prizeContainer.removeAllViews();
            // For page 1 of 7 prizes the loop runs i = 3 to 5. For page 2 it runs only i = 6,
            // because the bound is capped by prizes.size().
            for (int i = position * 3; i < Math.min(position * 3 + 3, prizes.size()); i++) {
                // Prize views are appended to the page's container, which is cleared before each
                // bind.
                PrizeItemView prizeItemView = new PrizeItemView(context, statics);
                // The width shared by three prizes is the screen width minus 12dp on each side and
                // four 15dp gaps. For example, at 1080 px with 12dp = 36 px and 15dp = 45 px, that
                // is 1080 - 72 - 180 = 828, so each prize is 276 px wide.
                int width = (ScreenUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.dimen_12dp) * 2) -
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_15dp) * 4;
                // Height -2 is LayoutParams.WRAP_CONTENT, so each prize is as tall as its content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3, -2);
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
                layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
                holder.binding.prizeContainer.addView(prizeItemView, layoutParams);
                prizeItemView.setData(prizes.get(i).getLogo(), prizes.get(i).getName());
                // A final copy is needed because the lambda requires an effectively final index.
                // It indexes the whole prize list, not the position within the page.
                int finalI = i;
                prizeItemView.setOnClickListener(v -> {
                    onPrizeClick(finalI, v);
                });
            }
        }

        /**
         * Does nothing when the prize has no logo. Otherwise it opens the preview with a single
         * image and passes along the clicked view's window position and size in
         * DraggableParamsInfo.
         */
        private void onPrizeClick(int pos, View view) {
            String logo = prizes.get(pos).getLogo();
            if (logo == null) {
                return;
            }
            ArrayList<DraggableImageInfo> list = new ArrayList<>();
            DraggableImageInfo imageInfo = new DraggableImageInfo();
            imageInfo.setOriginImg(logo);

            final int[] location = new int[2];
            view.getLocationInWindow(location);
            DraggableParamsInfo draggableParamsInfo = new DraggableParamsInfo(location[0], location[1], view.getWidth(), view.getHeight());
            imageInfo.setDraggableInfo(draggableParamsInfo);
            list.add(imageInfo);
            ImagePreviewActivity.Companion.start(context, list, 0);
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * do not reach the pager, then redraws every page.
         */
        public void setPrizes(List<ClubPrizeData> prizes) {
            this.prizes.clear();
            this.prizes.addAll(prizes);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // For a non-empty list this is the ceiling of size / 3, so 7 prizes give 3 pages. An
            // empty list gives (0 - 1) / 3 + 1 = 1, because Java integer division truncates -1 / 3
            // to 0; that single page binds no prize views.
            return (prizes.size() - 1) / 3 + 1;
        }

        /**
         * Holds the page's generated binding so onBindViewHolder can reach prizeContainer.
         */
        public static class PrizePageHolder extends RecyclerView.ViewHolder {
            public PrizeItemBinding binding;

            public PrizePageHolder(PrizeItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
