/*
 * Shows the search history as the first card of a horizontal card list, followed by recommendation
 * cards. onCreate builds the history card from the "HistoryCards" argument before loading
 * recommendations. onHotRecommendLoaded parses the response, adds hot words not already in the
 * history to that first card, appends the remaining cards and displays them. reloadData and
 * showHotWords rebuild the history card and swap it into slot 0 of the list on screen.
 * historyCardList holds the history card at index 0, mergedItems keeps the hot items so that each
 * rebuild re-adds them, and displayedCards is the adapter's backing list.
 */
package app.debug2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import app.card.parser.ParserHolder;
import app.globals.AppContext;
import app.log5.ListUtils;
import app.pingback3.PingbackHelper;
import app.ui.binding.RecyclerBinding;
import app.util6.ImmersionHelper;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.unit.TEXT;

public class SearchHistoryFragment extends SearchPageBase {
    private BaseNewRecyclerAdapter<Card> adapter;
    private RecyclerBinding binding;
    /**
     * Cards of the last parsed page; when merging, its first card is removed and the rest are
     * appended after the history card.
     */
    public List<Card> cards = new ArrayList();
    private List<Card> historyCardList = new ArrayList();
    /**
     * Backing list of the adapter; showCards appends to it rather than replacing it.
     */
    private List<Card> displayedCards = new ArrayList();
    /**
     * Hot items appended to the history card; buildHistoryCard adds them to every rebuild so they
     * survive reloads.
     */
    private List<_B> mergedItems = new ArrayList();
    RecyclerView recyclerView;

    @Override
    protected ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        RecyclerBinding inflate = RecyclerBinding.inflate(layoutInflater, viewGroup, false);
        this.binding = inflate;
        return inflate;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_history_native_2;
    }

    @Override
    public Page getCurrentPage() {
        return this.page;
    }

    /**
     * With no words and the flag set, the rebuilt card carries the "showEmpty" marker plus any
     * merged items. Only slot 0 is replaced and refreshed, and nothing happens while no card is
     * displayed.
     */
    @Override
    public void reloadData() {
        buildHistoryCard(null, true);
        if (!StringUtils.isCollectionEmpty(this.historyCardList) && this.adapter != null && this.displayedCards.size() > 0) {
            this.displayedCards.set(0, historyCardList.get(0));
            this.adapter.refreshItem(0);
        }
    }

    @Override
    public void onHotRecommendLoaded(int code, String body) {

        // A response that does not parse only hides the loading state.
        Page page = ParserHolder.getInstance().parsePage(body);
        if (page == null) {
            showLoading(false);
            return;
        }
        List<Card> list = page.cards;
        this.cards = list;
        if (!ListUtils.isEmpty(list)) {
            // The counter is bumped only when the page brought at least one card.
            ImmersionHelper.incrementCount("key_req_num_for_guess_you_like_new_search");
        }
        // With no history card, the page cards are shown as they are; with no page cards, only the
        // history is shown.
        if (StringUtils.isCollectionEmpty(this.historyCardList)) {
            showCards(this.cards, false);
        } else if (ListUtils.isEmpty(this.cards)) {
            showCards(this.historyCardList, false);
        } else {
            PingbackHelper.sendBlock(getBabelStatics2(), "hot_album_3");
            // this.cards is non-empty here.
            Card card = this.cards.get(0);
            List<_B> historyItems = this.historyCardList.get(0).bItems;
            if (historyItems == null) {
                historyItems = new ArrayList<>();
            }
            List<_B> hotItems = card.bItems;
            // The search hint is taken from the hot items before any of them are filtered out.
            updateSearchHint(hotItems);
            if (!StringUtils.isCollectionEmpty(hotItems)) {
                if (historyItems.size() == 0) {
                    this.mergedItems.addAll(hotItems);
                } else {
                    // Keep only hot items whose text is not already in the history card
                    for (int i3 = 0; i3 < hotItems.size(); i3++) {
                        // An item whose meta is empty on either side is treated as already shown
                        // and dropped. Example: history "a","b" and hot "b","c" keep only "c", so
                        // the card ends with "a","b","c".
                        _ITEM _item = hotItems.get(i3);
                        boolean alreadyShown = false;
                        for (int i4 = 0; i4 < historyItems.size(); i4++) {
                            _ITEM _item2 = historyItems.get(i4);
                            if (StringUtils.isCollectionEmpty(_item2.meta) || StringUtils.isCollectionEmpty(_item.meta) || StringUtils.contentEquals(_item2.meta.get(0).text, _item.meta.get(0).text)) {
                                alreadyShown = true;
                            }
                        }
                        if (!alreadyShown) {
                            this.mergedItems.add((_B) _item);
                        }
                    }
                }
            }
            // historyItems can be the history card's own list, so this appends to it in place.
            historyItems.addAll(this.mergedItems);
            this.historyCardList.get(0).bItems = historyItems;
            // Removes the hot-word card from the page list, so only recommendation cards follow
            // the history card.
            this.cards.remove(0);
            this.historyCardList.addAll(this.cards);
            showCards(this.historyCardList, false);
        }
        showLoading(false);
    }

    /**
     * The given words become the history card's items, followed by the merged items. Because the
     * flag is false, a null or empty list adds no "showEmpty" marker.
     */
    @Override
    public void showHotWords(List<String> list) {
        buildHistoryCard(list, false);
        if (!StringUtils.isCollectionEmpty(this.historyCardList) && this.adapter != null && this.displayedCards.size() > 0) {
            this.displayedCards.set(0, historyCardList.get(0));
            this.adapter.refreshItem(0);
        }
    }

    private void setupRecyclerView() {
        // The layout params are cast to RelativeLayout's, so this list must sit inside a
        // RelativeLayout.
        this.recyclerView.setLayoutManager(new LinearLayoutManagerWrap(AppContext.get(), RecyclerView.HORIZONTAL, false).setTag("SearchNewFragment"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();
        if (layoutParams != null) {
            // Two row heights tall, anchored by rule and lifted 170dp from the bottom.
            layoutParams.height = ScreenUtils.getInstance().getRowHeight() * 2;
            layoutParams.addRule(12);
            layoutParams.setMargins(0, 0, 0, AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dp_170));
            this.recyclerView.setLayoutParams(layoutParams);
        }
        // The left padding adds the notch height to 30dp, so the first card is placed clear of the
        // notch.
        this.recyclerView.setPadding(ImmersionHelper.getNotchHeight(getActivity()) + getResources().getDimensionPixelOffset(R.dimen.dp_30), 0, 0, 0);
        BaseNewRecyclerAdapter<Card> baseNewRecyclerAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1, "dhw_fig");
        this.adapter = baseNewRecyclerAdapter;
        this.recyclerView.setAdapter(baseNewRecyclerAdapter);
    }

    /**
     * Reuses the existing first card but clears the list, so the history card ends up as its only
     * entry and any cards appended earlier are dropped. Each word becomes one item with a single
     * TEXT. Example: words ["x"] with merged item "y" give items "x","y".
     */
    private void buildHistoryCard(List<String> historyWords, boolean z) {
        Card card;
        if (this.historyCardList == null) {
            this.historyCardList = new ArrayList();
        }
        HashMap map;
        if (this.historyCardList.size() <= 0) {
            card = new Card();
        } else {
            card = this.historyCardList.get(0);
            this.historyCardList.clear();
        }
        card.show_type = 700;
        card.subshow_type = 618;
        card.name = "\u5386\u53f2\u8bb0\u5f55";
        card.id = "dhw_fig_history";
        card.top_banner = new CardTopBanner();
        card.top_banner.effective = true;
        card.top_banner.card_name = "\u5386\u53f2\u8bb0\u5f55";
        ArrayList arrayList = new ArrayList();
        if (!StringUtils.isCollectionEmpty(historyWords)) {
            _B _item;
            ArrayList arrayList3;
            for (String word : historyWords) {
                _item = new _B();
                _item.stype = 100;
                _item.ctype = 0;
                arrayList3 = new ArrayList();
                TEXT _text = new TEXT();
                _text.stype = 2;
                _text.text = word;
                arrayList3.add(_text);
                _item.meta = arrayList3;
                arrayList.add(_item);
            }
            // A card built from words loses any earlier "showEmpty" marker. When there are no
            // words and the flag is false, the reused card keeps whatever mOthers it had.
            card.mOthers = null;
        } else if (z) {
            map = new HashMap();
            map.put("showEmpty", "true");
            card.mOthers = map;
            arrayList.clear();
        }
        arrayList.addAll(this.mergedItems);
        card.bItems = arrayList;
        this.historyCardList.add(card);
    }

    /**
     * A null list or a missing view is ignored. The adapter is created here if setupRecyclerView
     * has not run, and each call adds to what is already displayed.
     */
    @Override
    protected void showCards(List<Card> list, boolean z) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null || list == null) {
            return;
        }
        if (this.adapter == null) {
            BaseNewRecyclerAdapter<Card> baseNewRecyclerAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1, "dhw_fig");
            this.adapter = baseNewRecyclerAdapter;
            recyclerView.setAdapter(baseNewRecyclerAdapter);
        }
        this.displayedCards.addAll(list);
        this.adapter.setData(this.displayedCards);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Builds the history card before loadHotRecommend, so historyCardList is ready for the
            // merge in onHotRecommendLoaded.
            buildHistoryCard(getArguments().getStringArrayList("HistoryCards"), false);
        }
        loadHotRecommend();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's holders and empties the shared lists so that the cards are no
        // longer held after destruction.
        BaseNewRecyclerAdapter<Card> baseNewRecyclerAdapter = this.adapter;
        if (baseNewRecyclerAdapter != null) {
            baseNewRecyclerAdapter.releaseHolders();
        }
        this.adapter = null;
        List<Card> card = this.historyCardList;
        if (card != null) {
            card.clear();
        }
        List<Card> card2 = this.cards;
        if (card2 != null) {
            card2.clear();
        }
        List<_B> cardItem = this.mergedItems;
        if (cardItem != null) {
            cardItem.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // If the binding is not ready, recyclerView stays null and showCards does nothing.
        RecyclerBinding viewBinding = ensureBindingReady(binding);
        if (viewBinding == null) {
            return;
        }
        this.recyclerView = viewBinding.recyclerView;
        setPingbackPage("dhw_fig");
        setupRecyclerView();
    }
}
