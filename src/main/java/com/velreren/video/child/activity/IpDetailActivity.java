/*
 * Shows the detail page of one character, identified by the "character_qipuId" intent extra. An
 * IpPagePresenter loads the page and calls back through the CardListView methods. onPageLoaded
 * fills in the name and play count, then builds one tab and one IpHorizontalFragment per item.
 * onCardsReceived sets a blurred background and hands the cards to the first fragment. Listeners
 * on both the tabs and the non-swipeable ViewPager keep the two in step. onDestroy releases the
 * presenter and nulls viewPager, and the callbacks check viewPager before they touch any views.
 */
package com.velreren.video.child.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.player.dialog.LoginChecker;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.util.BlurUtils;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import java.util.ArrayList;
import java.util.List;

import app.debug2.IpHorizontalFragment;

import org.teldetix.video.view.CustomViewPager;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

import app.cartoon.view.CardListView;
import app.cartoon.view.IpPageView;

import app.util6.FragmentListAdapter;
import app.util6.NetworkUtils2;

import app.dialog4.LoadingDialogManager;

import app.cartoon.IpPagePresenter;

import app.pingback3.PingbackHelper;

import app.webbridge.WebBridge;

import app.log5.ListUtils;

public class IpDetailActivity extends BaseNewActivity implements CardListView {
    TabLayout tabLayout;

    CustomViewPager viewPager;

    FontTextView nameView;

    FontTextView countView;

    FrescoImageView blurBackground;

    /**
     * Created in initData with this activity as its CardListView; onDestroy releases it and sets
     * it to null.
     */
    private IpPageView presenter;

    private FragmentListAdapter<IpHorizontalFragment> pagerAdapter;

    private String characterId;//角色的Id

    FrescoImageView backButton;

    /**
     * Set as the rpage in initData.
     */
    private String pageTag = "dhw_IP_detail";
    /**
     * Set by the presenter through setCard and returned by getCard; nothing else in this class
     * reads it.
     */
    Card card;

    private void initData() {
        characterId = getIntent().getStringExtra("character_qipuId");
        // Turns on the status state before the presenter's load; onPageLoaded turns it off again.
        setStatusBarEnabled(true);
        presenter = new IpPagePresenter(this);
        presenter.loadHome(characterId);
        setRpage(pageTag);
    }

    /**
     * setupTabs fills this list in item order, so a fragment's index matches its tab's position;
     * the pager adapter is built over this list.
     */
    List<IpHorizontalFragment> fragments = new ArrayList<>();

    private void initView() {
        initData();
        // Runs from onCreate after every findViewById, so backButton and nameView are set when
        // they are adjusted.
        adjustIconAndTitleSize(backButton,nameView);
    }

    private void switchToTab(int index, _B cardItem) {
        // Moves the pager to the tab's page, then sends the item's show pingback.
        viewPager.setCurrentItem(index);
        reportCharacterShow(cardItem);
    }

    /**
     * setupTabs passes the same isFirstTabAsIcon flag for every item. When it is true, every tab
     * uses the avatar layout and the strip is child_dimen_162 tall; otherwise every tab uses the
     * text-only layout at child_dimen_60.
     */
    private TabLayout.Tab createTabView(_B itemData, boolean isFirst) {
        TabLayout.Tab filterTab = tabLayout.newTab();
        View view;
        ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        if (isFirst) {
            view = LayoutInflater.from(this).inflate(R.layout.cartoon_item_character_filter_first, null);
            FontTextView textView = view.findViewById(R.id.iq_ip_label);
            // Assumes meta holds at least one entry; the first entry's text becomes the label.
            String text = itemData.meta.get(0).text;
            textView.setText(text);

            FrescoImageView background = view.findViewById(R.id.iq_ip_avator);
            background.setImageUrl(itemData.img);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.child_dimen_162);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.cartoon_item_character_filter, null);
            FontTextView textView = view.findViewById(R.id.iq_ip_label);
            String text = itemData.meta.get(0).text;
            textView.setText(text);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.child_dimen_60);
        }
        filterTab.setCustomView(view);
        // Each call rewrites the whole TabLayout's height, so the last tab created decides it.
        tabLayout.setLayoutParams(layoutParams);
        // The item is kept on the tab so that onTabSelected can read it back.
        filterTab.setTag(itemData);
        return filterTab;
    }

    private void setupTabs(List<_B> itemList, boolean isFirstTabAsIcon) {
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();

        for (_B itemData : itemList) {
            TabLayout.Tab tab = createTabView(itemData, isFirstTabAsIcon);
            tabLayout.addTab(tab);

            IpHorizontalFragment fragment = new IpHorizontalFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key", itemData);
            // Each fragment receives its item under "key" and the activity's babel statistics
            // under "babel".
            bundle.putParcelable("babel", getBabelStatics3());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // onPageLoaded only calls this method with a non-empty list, so get(0) exists; one block
        // pingback is sent, for the first item's card.
        PingbackHelper.sendCardBlock(getBabelStatics3(), "", 0, itemList.get(0).card); //发送卡片曝光pingback

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                _B item = (_B) tab.getTag();

                dispatchTabSelected(IpDetailActivity.this, index, item);
                // When NetworkUtils2 reports offline, LoginChecker.check runs after the page
                // switch.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.check(IpDetailActivity.this, getBabelStatics3());
                }

                View view = tab.getCustomView();
                TextView label=view.findViewById(R.id.iq_ip_label);
                // The selected tab's label is set in bold.
                label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupViewPager() {
        // The adapter is created only once, over the shared fragments list.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentListAdapter<>(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // Swiping is off, so the page changes only through tab selection or setCurrentItem.
            viewPager.setSwipeEnabled(false);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with the pager. When the tab is already selected,
                // TabLayout reports a reselect, which does nothing here, so the two listeners do
                // not loop.
                tabLayout.getTabAt(position).select();
            }
        });
    }


    private void reportCharacterShow(_B cardItem) {
        if (cardItem == null) {
            return;
        }
        PingbackHelper.sendBItemWithBlock(getBabelStatics3(), cardItem, "");
    }

    /**
     * 绑定角色信息
     */
    private void bindCharacterInfo(Page page) {
        JSONObject kv = page.kvpairsMap;
        backButton.loadImageResource(R.drawable.ic_left_arrow_bg);
        // A missing character_name falls back to an empty string, both for the label and for the
        // WebBridge call.
        nameView.setText(kv.optString("character_name", ""));
        WebBridge.evaluateJs(kv.optString("character_name", ""));
        // total_count defaults to "0" and is inserted into the ip_play_count_format string.
        String total = kv.optString("total_count", "0");
        countView.setText(getResources().getString(R.string.ip_play_count_format, total));
    }

    @Override
    public void onUserVisibilityChanged(boolean isVisible) {
        // Forwards the visibility flag straight to setStatusBarEnabled.
        setStatusBarEnabled(isVisible);
    }

    @Override
    public void onCardsReceived(List<Card> cards) {
        // Returns once onDestroy has nulled viewPager, or when there are no cards.
        if (viewPager == null || ListUtils.isEmpty(cards)) {
            return;
        }
        //填充背景图片
        if (cards.size() > 1 && !ListUtils.isEmpty(cards.get(1).bItems)) {
            // The background is the second card's first item image, blurred with both parameters
            // set to 6; with fewer than two cards or an empty item list, the background stays
            // unchanged.
            if (cards.get(1).bItems.get(0) != null) {
                BlurUtils.showUrlBlur(blurBackground, cards.get(1).bItems.get(0).img,
                        6, 6);
            }
        }
        // Cards always go to the first fragment, which assumes onPageLoaded has already created
        // pagerAdapter.
        IpHorizontalFragment fragment = pagerAdapter.getItem(0);
        // If the fragment is not attached yet, the pager moves to page 0 before setData; otherwise
        // the data is set first and page 0 is selected afterwards.
        if (!fragment.isAdded()) {
            viewPager.setCurrentItem(0);
            fragment.setData(cards, getBabelStatics3());
        } else {
            fragment.setData(cards, getBabelStatics3());
            viewPager.setCurrentItem(0);
        }

    }

    @Override
    public void onPageLoaded(Page page, List<_B> itemList, boolean isFirstTabAsIcon) {
        // The loading state is cleared first; views are bound only while viewPager is non-null,
        // which means before onDestroy.
        setStatusBarEnabled(false);
        if (viewPager != null) {
            bindCharacterInfo(page);
            // With a null or empty item list, no tabs, fragments or pager adapter are created.
            if (itemList != null && itemList.size() != 0) {
                setupTabs(itemList, isFirstTabAsIcon);
                setupViewPager();
            }
        }
    }

    @Override
    public void setCard(Card card) {
        this.card = card;
    }

    /**
     * Static entry the tab listener uses to reach the private switchToTab.
     */
    static void dispatchTabSelected(IpDetailActivity activity, int index, _B item) {
        activity.switchToTab(index, item);
    }


    public void onClick(View view) {
        int id = view.getId();
        // Only the back button is handled; it fades out and goes back.
        if (id == R.id.btn_back) {
            playFadeOutAndBack(view);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cartoon_activity_ip_detail);

         tabLayout = findViewById(R.id.iq_ip_recycleview) ;
         viewPager = findViewById(R.id.iq_ip_viewpager) ;
         nameView = findViewById(R.id.iq_ip_playing);
         countView = findViewById(R.id.iq_ip_playcount);
         blurBackground = findViewById(R.id.iq_ip_detail_background);
         backButton = findViewById(R.id.btn_back);

        backButton.setOnClickListener(this::onClick);
        // initView runs after all the views are found, because it adjusts backButton and nameView.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog in case a load is still pending.
        LoadingDialogManager.getInstance().dismissLoading();
        if (presenter != null) {
            presenter.release();
        }
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
        }
        // Nulling these fields makes later presenter callbacks return early at their viewPager
        // checks.
        presenter = null;
        pagerAdapter = null;
        viewPager = null;
    }

    public Card getCard() {
        return card;
    }
}
