/*
 * Binds a card to a two-pane layout: a vertical tab list in a RecyclerView on the left and a
 * vertical pager on the right, with one ChildrenMallTabFragment per card item. bindView does this
 * setup only when the host context is a ChildrenMallActivity. It first builds the fragments and
 * sets the pager adapter. It then calls setupLeftTabs to create the LeftAdapter, and only after
 * that calls setupListeners, which returns early while leftAdapter is null. The two listeners keep
 * the selected tab and the current page in step in both directions. initView adds attach listeners
 * that point the activity's CardAttachTracker at this card while it is on screen.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.velreren.video.child.adapter.FragmentAdapter;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.children_mall.CardAttachTracker;
import com.velreren.video.child.children_mall.ChildrenMallActivity;
import com.velreren.video.child.children_mall.ChildrenMallTabFragment;
import com.velreren.video.child.children_mall.VerticalViewPager;
import com.velreren.video.child.children_mall.vertical_tab.CenterLayoutManager;
import com.velreren.video.child.children_mall.vertical_tab.LeftAdapter;
import com.velreren.video.child.children_mall.vertical_tab.TabItem;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.log5.ListUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;

/**
 * Pairs this holder with card type 592 and its layout resource.
 */
@ViewHolder(mLayoutId = 2131558595, mType = 592)
public class CardSub592ViewHolder extends BaseNewViewHolder<Card> {

    @BindView(R.id.vertical_view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.rv_left)
    RecyclerView rv_left;

    /**
     * Rebuilt on every bind over a fresh fragment list, so a rebind replaces all pager pages.
     */
    private FragmentAdapter tabFragmentAdapter;
    /**
     * Created in setupLeftTabs, so it is null until the first bind inside a ChildrenMallActivity.
     */
    private LeftAdapter leftAdapter;

    /**
     * Taken from the host activity during bind; until then the attach listeners do nothing.
     */
    private CardAttachTracker attachTracker;

    /**
     * Kept so that a rebind can remove the previous page listener before adding a new one; without
     * this, each bind would stack another listener on the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public CardSub592ViewHolder(Context context, View view) {
        super(context, view);
    }

    /**
     * Depends on leftAdapter, so it must run after setupLeftTabs.
     */
    private void setupListeners() {
        if (leftAdapter == null || viewPager == null) {
            return;
        }
        // The clicked list position is used directly as the page index, so tapping the tab at
        // position 2 opens page 2.
        leftAdapter.setOnTabClickListener(new LeftAdapter.LeftTabClickListener() {
            @Override
            public void onTabClick(View view, int position) {
                if (rv_left != null && viewPager != null) {
                    rv_left.smoothScrollToPosition(position);
                    leftAdapter.selectTab(position);
                    // Passing false turns off the paging animation, so the pager jumps straight to
                    // the page even when it is far away.
                    viewPager.setCurrentItem(position, false);

                    // The tab position is sent as text; for example, the fourth tab sends "3".
                    PingbackSender.sendClickPingback(PingbackSender.createClickStatics(mBabelStatics, "dhw_market_tags", position + ""));
                }
            }
        });

        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Fires for both swipes and the setCurrentItem call above; after a tab click it simply
            // re-selects the same tab.
            @Override
            public void onPageSelected(int position) {
                if (rv_left != null && leftAdapter != null) {
                    leftAdapter.selectTab(position);
                    rv_left.smoothScrollToPosition(position);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Only items whose first meta entry has non-empty text become tabs, and each TabItem keeps the
     * item's original index. For example, if item 1 has no text, items 0 and 2 give tabs at list
     * positions 0 and 1. Only item 0 starts selected, so if item 0 has no text, no tab starts
     * selected.
     */
    private void setupLeftTabs(List<_B> tabInfos) {
        List<TabItem> tabs = new ArrayList<>();
        for (int i = 0; i < tabInfos.size(); i++) {
            _ITEM tabInfo = tabInfos.get(i);
            if (!StringUtils.isSizeLessThan(tabInfo.meta, 1) && !StringUtils.isEmpty(tabInfo.meta.get(0).text)) {
                String tabName = tabInfo.meta.get(0).text;
                TabItem tabItem = new TabItem(i, tabName);
                if (i == 0) {
                    tabItem.setSelected(true);
                }
                tabs.add(tabItem);
            }
        }

        // Keeps one retained page per tab; for example, 5 tabs give a limit of 5. With no tabs it
        // falls back to 1.
        viewPager.setOffscreenPageLimit(tabs.size() > 0 ? tabs.size() : 1);
        // A new adapter is created on each bind, which is why the listeners must be attached again
        // afterwards.
        leftAdapter = new LeftAdapter(mContext);
        rv_left.setLayoutManager(new CenterLayoutManager(mContext));
        rv_left.setAdapter(leftAdapter);
        leftAdapter.setTabs(tabs);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // While the card is attached, the tracker holds itemView; on detach it is set back to
        // null.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (attachTracker != null) {
                    attachTracker.setTrackedView(itemView);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (attachTracker != null) {
                    attachTracker.setTrackedView(null);
                }
            }
        });

        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Asks the pager to re-measure each time it is attached again.
                viewPager.requestLayout();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        viewPager.setVertical(true);
        viewPager.setScanScroll(false);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);

        // With no items nothing is rebuilt and no block pingback is sent, so the previous pages
        // and tabs stay as they were.
        if (ListUtils.isEmpty(data.bItems)) {
            return;
        }

        Context context = mContext;
        // In any other host nothing is set up, but the block pingback below is still sent.
        if(context instanceof ChildrenMallActivity) {
            ChildrenMallActivity activity = (ChildrenMallActivity)context;
            attachTracker = activity.getAttachTracker();

            List<Fragment> fragmentList = new ArrayList<>();
            tabFragmentAdapter = new FragmentAdapter<>(activity.getSupportFragmentManager(), fragmentList);

            for (int i = 0; i < data.bItems.size(); i++) {
                Fragment fragment = new ChildrenMallTabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("CurrentTab", i);
                // Each fragment gets its index and the item's categoryId from the item's
                // other-info.
                bundle.putString("categoryId", data.bItems.get(i).getStrOtherInfo("categoryId"));
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }

            // The order matters: adapter first, then tabs, then listeners.
            viewPager.setAdapter(tabFragmentAdapter);
            setupLeftTabs(data.bItems);
            setupListeners();
        }

        PingbackSender.sendBlockPingback(mBabelStatics, "dhw_market_tags");
    }

    /**
     * Answers no to the base class's card-pingback check; this holder sends its own block and
     * click pingbacks instead.
     */
    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }
}
