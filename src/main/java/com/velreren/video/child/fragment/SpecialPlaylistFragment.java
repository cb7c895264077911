/*
 * Shows a playlist or subpage chosen by the fragment arguments: key, topic_type, fromtype and
 * fromsubtype. onCreate builds the presenter and requests the page before any view exists, and
 * topicType then picks the layout. The presenter calls showContent to fill a horizontal recycler
 * and showPageInfo to set the title and subscription text, and for topic "2" to build tabs. When
 * fromtype is "84", a club sign entry fragment is embedded, and the first item is refreshed on
 * resume and on result 1127 while refreshable is set.
 */
package com.velreren.video.child.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.view.ClubSignEntryFragment;
import com.velreren.video.child.adapter.ChildBaseAdapter;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.customdialog.DialogManager;
import com.velreren.video.child.listener.RecyclerViewScrollListener;
import com.velreren.video.child.mvp.playlist.PlaylistPresenter;
import com.velreren.video.child.mvp.playlist.PlaylistPresenterImpl;
import com.velreren.video.child.mvp.playlist.PlaylistView;
import com.velreren.video.child.model.TabTag;
import com.velreren.video.child.skin.util.ParamUtils;
import com.velreren.video.child.utils.FeatureSwitch;
import logging.Logger;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.utils.ResourceManager;
import app.dialog4.LoadingDialogManager;
import com.velreren.video.child.viewholder.HomeRlvDecoration;

import java.util.List;

import org.teldetix.video.mode.PlayerStatistics;
import org.teldetix.video.statistics.PlayerStatisticsFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

public class SpecialPlaylistFragment extends BaseFragment implements View.OnClickListener, PlaylistView {

    PlaylistPresenter presenter;
    String fromType;
    String fromSubType;
    private TabLayout tabLayout;
    private RecyclerView contentRecycler;
    private ChildBaseAdapter adapter;
    private ImageView backButton;
    private TextView titleText;
    private TextView subscribeText;
    private String playlistKey;
    private String topicType;
    private LinearLayout signEntryContainer;
    private boolean isClubFrom;
    /**
     * Taken from the page's "has_tab" value. It stays 0 until a page carries that key.
     */
    private int hasTab;
    //only when from club sign entrance not refresh till user do sign
    private boolean refreshable = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("SpecialPlaylistFragment", " onCreate");
        // Runs before onCreateView, so topicType is known when the layout is chosen.
        initPage();
    }

    private void initPage() {
        Logger.log("SpecialPlaylistFragment", " init");
        Bundle bundle = getArguments();
        if (bundle != null) {
            playlistKey = bundle.getString("key");
            topicType = bundle.getString("topic_type");
            fromType = bundle.getString("fromtype");
            fromSubType = bundle.getString("fromsubtype");
            // Computed before the defaults below can replace fromType.
            isClubFrom = ("84".equals(fromType));
            // If either value is empty, both are reset, to "0" and "1". parseInt below needs
            // fromType as a decimal string, so a missing arguments bundle leaves it null and
            // parseInt throws.
            if (ParamUtils.isEmpty(fromType) || ParamUtils.isEmpty(fromSubType)) {
                fromType = String.valueOf(0);
                fromSubType = "1";
            }
        }
        // The page is requested before the views exist. This is why showContent checks the adapter
        // for null.
        presenter = new PlaylistPresenterImpl(getContext(), playlistKey, topicType);
        presenter.attachView(this);
        PlayerStatistics statistics = PlayerStatisticsFactory.create(Integer.parseInt(fromType), fromSubType);
        presenter.loadPage(playlistKey, topicType, "", statistics);
        // Topics "1" and "3" report the playlist rpage. Any other topic reports "dhw_eng" with the
        // page name "dhw_subpage_" plus the key, e.g. key "abc" gives "dhw_subpage_abc".
        if (!"1".equals(topicType) && !"3".equals(topicType)) {
            PingbackSender.currentRpage = "dhw_eng";
            sendPingback(22, "", "dhw_subpage_" + playlistKey);
        } else {
            PingbackSender.currentRpage = "dhw_playlist";
            sendPingback(22, null, "dhw_playlist");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.log("SpecialPlaylistFragment", " onCreateView mPageSt=" + topicType);
        // Uses the same "1"/"3" split as the pingbacks in initPage.
        if ("1".equals(topicType) || "3".equals(topicType)) {
            return inflater.inflate(2130968669, container, false);
        } else {
            return inflater.inflate(2130968670, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFirstItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1127 == requestCode) {
            refreshFirstItem();
        }
    }

    /**
     * Rebinds position 0 only, and only for club entry while refreshable is set and after the
     * adapter exists. setRefreshable turns this off.
     */
    private void refreshFirstItem() {
        if (isClubFrom && refreshable && adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }

    private void initViews(View contentView) {
        contentRecycler = (RecyclerView) contentView.findViewById(R.id.playlist_content_recycler);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentRecycler.getLayoutParams();
        // Two card rows plus extraHeight. The cast requires a FrameLayout parent.
        lp.height = AppConfig.cardHeight * 2 + extraHeight;
        contentRecycler.setLayoutParams(lp);

        backButton = (ImageView) contentView.findViewById(2131820999);
        titleText = (TextView) contentView.findViewById(R.id.page_title);
        subscribeText = (TextView) contentView.findViewById(R.id.subscribe_text);
        // Only topic "2" finds the tab layout. For other topics tabLayout stays null, which
        // showPageInfo allows for by checking the topic before using it and null-checking it when
        // hiding tabs.
        if ("2".equals(topicType)) {
            tabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
            tabLayout.setVisibility(View.VISIBLE);
            subscribeText.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(this);
        contentRecycler.addOnScrollListener(new RecyclerViewScrollListener(presenter));
        contentRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        contentRecycler.addItemDecoration(new HomeRlvDecoration(getContext()));
        adapter = new ChildBaseAdapter(getActivity());
        adapter.setPresenter(presenter);
        contentRecycler.setAdapter(adapter);
        // Runs last, after the adapter exists.
        initSignEntry(contentView);
    }

    @Override
    public void showContent(SimpleArrayMap map, int xPosition, boolean notifyOnly) {
        // Key 0 is the first card. Its page gets an rpage of "dhw_subpage_" plus the key, and a
        // kvpairs object is created if it has none. card.page must not be null.
        if (map != null && map.get(0) != null) {
            Card card = (Card) map.get(0);

            if (card.page.kvpairsMap == null) {
                card.page.kvpairsMap = new JSONObject();
            }

            try {
                card.page.kvpairsMap.put("rpage", "dhw_subpage_" + playlistKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Data arriving before onViewCreated has no adapter to receive it and is not applied.
        if (null != adapter)
            adapter.setData(map, notifyOnly);
    }

    private void initSignEntry(View contentView) {
        signEntryContainer = (LinearLayout) contentView.findViewById(R.id.sign_entry_container);
        if (isClubFrom) {
            if (null != signEntryContainer) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("club_sign_entry");
                // Reuses an entry fragment already in the activity's manager (ClubSignFragment
                // finds it there by its tag), so returning to this page does not add a duplicate.
                // An entry whose view still sits in the container of an earlier, destroyed view
                // of this page is removed, and a new one goes into the current container.
                if (fragment != null && fragment.getView() != null
                        && fragment.getView().getParent() != signEntryContainer) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                    fragment = null;
                }
                if (fragment == null) {
                    fragment = new ClubSignEntryFragment();
                }
                // A fragment that is already added is only shown again. A new or removed one is
                // added into the current container under the tag.
                if (!fragment.isAdded()) {
                    fragmentManager.beginTransaction()
                            .add(R.id.sign_entry_container, fragment, "club_sign_entry")
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .show(fragment)
                            .commit();
                }
            }

            // The dialog check runs for club entry even when the layout has no sign entry
            // container.
            showMelroRo();
        } else {
            if (null != signEntryContainer) {
                signEntryContainer.setVisibility(View.GONE);
            }
        }
    }

    private void showMelroRo() {
        if (FeatureSwitch.isEnabled("vocice_scene1")) {
            // The dialog is shown only when the "vocice_scene1" switch is on, with id 1 and no
            // extra data.
            DialogManager.getInstance().show(1, null);
        }
    }

    @Override
    public void showPageInfo(Object object) {
        if (object != null && object instanceof Card) {
            Card card = (Card) object;
            Page page = card.page;
            // Tabs are built only while none exist, so the first card that yields any tab fixes
            // them. An empty from_type becomes 0; a non-numeric one makes parseInt throw.
            if("2".equals(topicType) && tabLayout.getTabCount() < 1) {
                String fromType = card.statistics==null?"":card.statistics.from_type;
                String fromSubType = card.statistics==null?"":card.statistics.from_subtype;
                PlayerStatistics statistics = PlayerStatisticsFactory.create(TextUtils.isEmpty(fromType)?0:Integer.parseInt(fromType),fromSubType);
                buildTabs(card.bItems, statistics);
            }
            if (page != null) {
                // hasTab is updated only further down, so this check uses the value from the
                // previous call. The first page always sets the title.
                if ("special_playlist".equals(page.page_t) || hasTab == 0) {
                    titleText.setText(page.page_name);

                }
                JSONObject kvpairs = page.kvpairsMap;
                if (kvpairs != null) {
                    // Without the key, hasTab keeps its earlier value.
                    if (page.kvpairsMap.has("has_tab")) {
                        hasTab = page.kvpairsMap.optInt("has_tab", 0);
                    }
                    // A page with tabs hides the subscription text. Otherwise the text shows,
                    // takes the "subscribed" value when that is non-empty, and the tabs are
                    // hidden.
                    if (hasTab > 0) {
                        subscribeText.setVisibility(View.GONE);
                    } else {
                        subscribeText.setVisibility(View.VISIBLE);
                        final String subscribed = kvpairs.optString("subscribed");
                        if (!TextUtils.isEmpty(subscribed))
                            subscribeText.setText(subscribed);

                        if (tabLayout != null) {
                            tabLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            if ("1".equals(topicType)) {
                // Only topic "1" sends this click pingback, with the card's show_order and id.
                PingbackSender.sendClickPingback(21, "" + card.show_order, "dhw_playlist", card.id, "0");
            }
        } else if (object != null && object instanceof String) {
            // A String replaces the title directly.
            titleText.setText((String) object);
        }
    }

    @Override
    public void showLoading() {
        LoadingDialogManager.getInstance().show(getActivity());
    }

    @Override
    public void setFooterVisible(boolean visible) {
        if (adapter != null) {
            adapter.showFooter(visible);
            // Footer visibility is changed on the adapter first. The insert or remove is then
            // reported at position getItemCount().
            if (visible) {
                adapter.notifyItemInserted(adapter.getItemCount());
            } else {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
        }
    }

    @Override
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * A tab is added for each item that has meta text and a click event. The first item can set which index is
     * selected ("choose") and switch topicType to "3". A tag_value replaces page_st, and
     * data_filters and resource_id are appended as "&key=value" pairs, with the literal "null"
     * skipped.
     */
    private void buildTabs(List<_B> list, PlayerStatistics statistics) {
        _B _b;
        EVENT event;
        String mPageSt = "";
        int openType = 1;
        int selectCount = 0;
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                _b = list.get(i);
                event = _b.click_event;
                // Reset for each item so one item's event values do not carry over to the next.
                mPageSt = "";
                openType = 1;
                if (event != null && event.data != null) {
                    mPageSt = event.data.page_st;
                    openType = event.data.open_type;
                }

                if (i == 0 && _b.other != null) {
                    if (!TextUtils.isEmpty(_b.other.get("choose"))) {
                        // Only the first item can set the selection. A non-numeric value makes
                        // parseInt throw.
                        selectCount = Integer.parseInt(_b.other.get("choose"));
                    }
                    if (!TextUtils.isEmpty(_b.other.get("open_type")) && "3".equals(_b.other.get("open_type"))) {
                        topicType = "3";
                    }
                }

                if (_b.other != null && _b.other.containsKey("tag_value")) {
                    // tag_value wins over the event's page_st, even when it is null.
                    mPageSt = _b.other.get("tag_value");
                }

                // Example: data_filters "a" and resource_id "7" give
                // "&data_filters=a&resource_id=7". An empty result adds no filter.
                StringBuffer filters = new StringBuffer("");
                if (!CollectionUtils.isEmpty(_b.other)) {
                    String resourceId;
                    String filterStr = _b.other.get("data_filters");
                    if (!TextUtils.isEmpty(filterStr) && !TextUtils.equals(filterStr, "null")) {
                        filters.append("&");
                        filters.append("data_filters=").append(filterStr);
                    }
                    resourceId = _b.other.get("resource_id");
                    if (!TextUtils.isEmpty(resourceId) && !TextUtils.equals(resourceId, "null")) {
                        filters.append("&");
                        filters.append("resource_id=").append(resourceId);
                    }
                }

                List<TEXT> texts = _b.meta;
                if (texts == null || texts.isEmpty() || event == null) continue;
                TEXT text = texts.get(0);
                TabLayout.Tab tab = tabLayout.newTab();
                // Items without a click event were skipped above, as event.type is needed for
                // the tag.
                tab.setText(text.text).setTag(new TabTag(event.type, openType, mPageSt, filters.toString(), statistics));
                // A tab is selected when its list index equals selectCount. If the item at that
                // index was skipped, no tab is selected here.
                tabLayout.addTab(tab, selectCount == i);
            }
        // The listener is added after the tabs, so the selection made by addTab does not reach it.
        bindTabListener();
        adjustTabCount();
    }

    private void bindTabListener() {
        tabLayout.addOnTabSelectedListener(new PlaylistTabSelectedListener(this));
    }

    // removes the tabs that do not fit into the width of the tab layout
    private void adjustTabCount() {
        // Measures the first tab without constraints and treats every tab as that wide. This needs
        // at least one tab and a non-zero tab width.
        ViewGroup layout = (ViewGroup) tabLayout.getChildAt(0);
        View child = layout.getChildAt(0);
        ViewGroup parent = (ViewGroup) child;
        parent.measure(0, 0);
        int tabWidth = parent.getMeasuredWidth();
        // The laid-out width. It is 0 before layout, which gives a maxTabCount of 0.
        int extraSpace = tabLayout.getWidth();
        // E.g. 1000 px wide and 180 px tabs gives 5 with 100 px left over.
        int maxTabCount = extraSpace / tabWidth;

        while (maxTabCount * tabWidth > tabLayout.getWidth()) {
            maxTabCount -= 1;
        }

        Logger.d("SpecialPlaylistFragment", "maxTabCount: " + maxTabCount);

        // Always removes at index maxTabCount, trimming from the end. E.g. 7 tabs with room for 5
        // removes two.
        while (maxTabCount < tabLayout.getTabCount()) {
            tabLayout.removeTabAt(maxTabCount);
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button, whose click passes back to the activity because isAtRootPage is
            // always true here.
            case 2131820999:
                if (isAtRootPage()) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    public boolean isAtRootPage() {
        // This page has no inner level, so back is always passed on.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ResourceManager singleton each time this fragment's view is destroyed.
        ResourceManager.getInstance().release();
    }

}
