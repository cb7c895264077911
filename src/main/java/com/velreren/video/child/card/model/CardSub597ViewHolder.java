/*
 * Binds a card to a vertical tab list on the left and a vertical pager with one VipTabFragment per
 * card item, but only when the host is a NewVipSecPageActivity. bindView builds the fragments and
 * sets the pager adapter, then calls setupLeftTabs to create the VipLeftAdapter and size the list,
 * and then calls setupListeners. Tabs are made only for items that have text, so tabPageIndexes
 * maps each tab position to its page index. The click listener uses this map forwards and the page
 * listener uses it in reverse. The attach listeners point the activity's CardAttachTracker at this
 * card while it is on screen.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.activity.NewVipSecPageActivity;
import com.velreren.video.child.adapter.FragmentAdapter;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.children_mall.CardAttachTracker;
import com.velreren.video.child.children_mall.VerticalViewPager;
import com.velreren.video.child.children_mall.vertical_tab.CenterLayoutManager;
import com.velreren.video.child.children_mall.vertical_tab.TabItem;
import com.velreren.video.child.newvip.VipLeftAdapter;
import com.velreren.video.child.newvip.VipTabFragment;
import com.velreren.video.child.pingback.PingbackSender;
import utils.DeviceUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.log5.ListUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;

/**
 * Pairs this holder with card type 597 and its layout resource.
 */
@ViewHolder(mLayoutId = 2131558598, mType = 597)
public class CardSub597ViewHolder extends BaseNewViewHolder<Card> {

    @BindView(R.id.vertical_view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.rv_left)
    RecyclerView rv_left;

    /**
     * Rebuilt on every bind over a fresh fragment list.
     */
    private FragmentAdapter tabFragmentAdapter;
    private VipLeftAdapter vipLeftAdapter;

    /**
     * Taken from the host activity during bind; until then the attach listeners do nothing.
     */
    private CardAttachTracker attachTracker;

    /**
     * Entry k is the pager page of the k-th shown tab; for example, items 0 to 3 where item 1 has
     * no text give [0, 2, 3]. The list is filled in setupLeftTabs and read by both listeners.
     */
    private final List<Integer> tabPageIndexes = new ArrayList<>();
    /**
     * Kept so that a rebind can remove the old page listener instead of stacking a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public CardSub597ViewHolder(Context context, View view) {
        super(context, view);
    }

    /**
     * Depends on vipLeftAdapter, so it must run after setupLeftTabs.
     */
    private void setupListeners(){
        if(vipLeftAdapter == null || viewPager == null){
            return;
        }
        vipLeftAdapter.setOnItemClickListener(new VipLeftAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position){
                if(rv_left != null && viewPager != null) {
                    rv_left.smoothScrollToPosition(position);
                    vipLeftAdapter.selectTab(position);
                    // With [0, 2, 3], tapping tab 1 opens page 2; the tab position itself is what
                    // the pingback reports.
                    viewPager.setCurrentItem(tabPageIndexes.get(position), false);

                    PingbackSender.sendClickPingback(PingbackSender.createClickStatics(mBabelStatics, "vip_tab", position +""));
                }
            }
        });

        if(pageChangeListener != null){
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int position){

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

            }

            @Override
            public void onPageSelected(int position){
                // Reverse lookup: page 2 gives tab 1. A page with no tab, such as page 1 in the
                // example, gives -1 and leaves the tab selection unchanged.
                int tabPosition = tabPageIndexes.indexOf(position);
                if(rv_left != null && vipLeftAdapter != null && tabPosition >= 0){
                    vipLeftAdapter.selectTab(tabPosition);
                    rv_left.smoothScrollToPosition(tabPosition);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Only items whose first meta entry has non-empty text become tabs; the original index i is
     * stored in both the TabItem and the map. Only item 0 can start selected.
     */
    private void setupLeftTabs(List<_B> tabInfos){
        List<TabItem> tabs = new ArrayList<>();
        // Cleared first so that a rebind does not append to the previous card's mapping.
        tabPageIndexes.clear();
        for(int i = 0; i < tabInfos.size(); i++){
            _ITEM tabInfo = tabInfos.get(i);
            if(!StringUtils.isSizeLessThan(tabInfo.meta, 1) && !StringUtils.isEmpty(tabInfo.meta.get(0).text)) {
                String tabName = tabInfo.meta.get(0).text;
                TabItem tabItem = new TabItem(i, tabName);
                tabPageIndexes.add(i);
                if(i == 0){
                    tabItem.setSelected(true);
                }
                tabs.add(tabItem);
            }
        }

        // Keeps one retained page per tab, falling back to 1 when there are no tabs.
        viewPager.setOffscreenPageLimit(tabs.size() > 0 ? tabs.size() : 1);
        vipLeftAdapter = new VipLeftAdapter(mContext);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(mContext);
        // Scrolling is enabled only above six tabs; for example, 7 tabs can scroll and 6 cannot.
        centerLayoutManager.setScrollEnabled(tabs.size() > 6);

        ViewGroup.LayoutParams layoutParams = rv_left.getLayoutParams();
        // Uses the 96dp dimension on compact screens and the 100dp dimension on all others.
        layoutParams.width = DeviceUtils.isCompactScreen() ? mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_96dp) : mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_100dp);
        rv_left.setLayoutParams(layoutParams);
        rv_left.setLayoutManager(centerLayoutManager);
        rv_left.setAdapter(vipLeftAdapter);
        vipLeftAdapter.setTabs(tabs);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if(attachTracker != null) {
                    attachTracker.setTrackedView(itemView);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if(attachTracker != null){
                    attachTracker.setTrackedView(null);
                }
            }
        });

        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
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

        // With no items the old pages and tabs stay and no block pingback is sent.
        if (ListUtils.isEmpty(data.bItems)) {
            return;
        }

        Context context = mContext;
        // In any other host nothing is set up, but the block pingback is still sent.
        if(context instanceof NewVipSecPageActivity) {
            NewVipSecPageActivity activity = (NewVipSecPageActivity)context;
            attachTracker = activity.getAttachTracker();

            List<Fragment> fragmentList = new ArrayList<>();
            tabFragmentAdapter = new FragmentAdapter<>(activity.getSupportFragmentManager(), fragmentList);

            for (int i = 0; i < data.bItems.size(); i++) {
                Fragment fragment = new VipTabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("CurrentTab", i);
                // The fragment receives the whole item, serialized, together with its index.
                bundle.putSerializable("ItemData", data.bItems.get(i));
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }

            viewPager.setAdapter(tabFragmentAdapter);
            setupLeftTabs(data.bItems);
            setupListeners();
        }

        PingbackSender.sendBlockPingback(mBabelStatics, "vip_tab");
    }

    /**
     * Answers no to the base class's card-pingback check; this holder sends its own block and
     * click pingbacks.
     */
    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }
}
