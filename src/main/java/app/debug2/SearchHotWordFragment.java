/*
 * Shows either the search history words or the hot words in a SearchPadHistoryOrHotWordView, above
 * a horizontal list of recommendation cards. onCreate reads the history words from the
 * "HistoryCards" argument and starts loading. onHotRecommendLoaded takes the first card's items as
 * hot words and the remaining cards as recommendations, and shows the history if there is any,
 * otherwise the hot words. showHotWords replaces the displayed history with the given words, and
 * reloadData switches the panel to the hot words.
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
import com.velreren.video.child.widget.SearchPadHistoryOrHotWordView;

import app.card.parser.ParserHolder;
import app.globals.AppContext;
import app.log5.ListUtils;
import app.ui.binding.SearchHistoryBinding;
import app.util6.ImmersionHelper;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.unit.TEXT;

public class SearchHotWordFragment extends SearchPageBase {
    private BaseNewRecyclerAdapter<Card> adapter;
    private SearchHistoryBinding binding;
    RecyclerView recyclerView;
    SearchPadHistoryOrHotWordView hotWordView;
    public List<Card> cards = new ArrayList();
    private List<Card> displayedCards = new ArrayList();
    /**
     * Page cards after the first; added to on every load, and each addition is shown through
     * showCards.
     */
    private List<Card> guessCards = new ArrayList();
    /**
     * Items of the first page card, the same list object, used as hot words and for the search
     * hint.
     */
    private List<_B> items = new ArrayList();
    private List<String> historyWords = new ArrayList();

    @Override
    protected ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        SearchHistoryBinding inflate = SearchHistoryBinding.inflate(layoutInflater, viewGroup, false);
        this.binding = inflate;
        return inflate;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_hot_word;
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    public Page getCurrentPage() {
        return this.page;
    }

    /**
     * Always shows the hot words, even when history exists. It needs hotWordView from
     * onViewCreated, since it is used without a check.
     */
    @Override
    public void reloadData() {
        this.hotWordView.showHotWords(this.items);
    }

    @Override
    public void onHotRecommendLoaded(int code, String body) {

        // A response arriving before the view is bound is dropped without hiding the loading
        // state.
        if (this.hotWordView == null) {
            return;
        }
        Page page = ParserHolder.getInstance().parsePage(body);
        if (page == null || ListUtils.isEmpty(page.cards)) {
            showLoading(false);
            return;
        }
        // The first card holds the hot words, the rest are recommendations
        this.items = page.cards.get(0).bItems;
        // Example: a page with three cards gives the hot words from card 0, and cards 1 and 2
        // become recommendations.
        this.guessCards.addAll(page.cards);
        this.guessCards.remove(0);
        if (!ListUtils.isEmpty(this.guessCards)) {
            ImmersionHelper.incrementCount("key_req_num_for_guess_you_like_new_search");
        }
        updateSearchHint(this.items);
        // Both branches show the same recommendation cards; only the word panel differs between
        // history and hot words.
        if (StringUtils.isCollectionEmpty(this.historyWords)) {
            this.hotWordView.showHotWords(this.items);
            showCards(this.guessCards, false);
        } else {
            this.hotWordView.showHistory(toItems(this.historyWords));
            showCards(this.guessCards, false);
        }
        showLoading(false);
    }

    @Override
    public void showHotWords(List<String> list) {
        // An empty list clears the history words shown.
        if (list != null) {
            SearchPadHistoryOrHotWordView searchPadHistoryOrHotWordView = this.hotWordView;
            if (searchPadHistoryOrHotWordView != null) {
                searchPadHistoryOrHotWordView.showHistory(toItems(list));
            }
        }
    }

    private void setupRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManagerWrap(AppContext.get(), RecyclerView.HORIZONTAL, false));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.recyclerView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ScreenUtils.getInstance().getHotWordListHeight();
            this.recyclerView.setLayoutParams(layoutParams);
        }
        this.recyclerView.setPadding(ImmersionHelper.getNotchHeight(getActivity()) + getResources().getDimensionPixelOffset(R.dimen.dp_30), 0, 0, 0);
        BaseNewRecyclerAdapter<Card> baseNewRecyclerAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1, "dhw_fig");
        this.adapter = baseNewRecyclerAdapter;
        this.recyclerView.setAdapter(baseNewRecyclerAdapter);
        // The hot-word panel is placed a quarter of the screen width from the left, with 115dp
        // above and 170dp on the right; on a 1920-pixel-wide screen the left margin is 480 pixels.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.hotWordView.getLayoutParams();
        layoutParams2.setMargins(ScreenUtils.getInstance().getScreenWidth() / 4, AppContext.get().getResources().getDimensionPixelSize(R.dimen.dp_115), AppContext.get().getResources().getDimensionPixelSize(R.dimen.dp_170), 0);
        this.hotWordView.setLayoutParams(layoutParams2);
        this.hotWordView.setBabelStatics(getBabelStatics2());
    }

    /**
     * Each string becomes one item with a single TEXT; a null or empty list gives an empty list.
     */
    private List<_B> toItems(List<String> list) {
        ArrayList arrayList = new ArrayList();
        if (!StringUtils.isCollectionEmpty(list)) {
            for (String str : list) {
                _ITEM _item = new _B();
                ArrayList arrayList2 = new ArrayList();
                TEXT _text = new TEXT();
                _text.text = str;
                arrayList2.add(_text);
                _item.meta = arrayList2;
                arrayList.add(_item);
            }
        }
        return arrayList;
    }

    /**
     * A null list or a missing view is ignored, and each call adds to the cards already displayed.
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
            // Replaces the default empty list with the argument, which Bundle returns as null when
            // the key is absent.
            this.historyWords = getArguments().getStringArrayList("HistoryCards");
        }
        loadHotRecommend();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseNewRecyclerAdapter<Card> baseNewRecyclerAdapter = this.adapter;
        if (baseNewRecyclerAdapter != null) {
            baseNewRecyclerAdapter.releaseHolders();
        }
        this.adapter = null;
        List<Card> card = this.cards;
        if (card != null) {
            card.clear();
        }
        // items is the first page card's own list, so this empties that card's items too.
        List<_B> cardItem = this.items;
        if (cardItem != null) {
            cardItem.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // If the binding is not ready, the view fields stay null, and onHotRecommendLoaded and
        // showHotWords then do nothing.
        SearchHistoryBinding viewBinding = ensureBindingReady(binding);
        if (viewBinding == null) {
            return;
        }
        this.recyclerView = viewBinding.historyList;
        this.hotWordView = viewBinding.hotWordView;
        setPingbackPage("dhw_fig");
        setupRecyclerView();
    }
}
