/*
 * Runs a search screen: it shows a loading dialog, creates a presenter, binds the views and asks
 * the presenter for a default page. The presenter reports back through showSearchResult with a
 * type code, where 1 fills the main horizontal list, 2 fills the card result list and its count,
 * and 3 fills the suggestion list under the input, and through showHint, which drives the loading
 * dialog, the error page and the input hint. A search starts from either search button, using the
 * typed text or else the hint. Back leaves the card results for the default page, or finishes the
 * activity when none are showing.
 */
package com.velreren.video.child.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import app.voice.AsrState;
import com.velreren.video.child.R;
import com.velreren.video.child.adapter.ChildBaseAdapter;
import com.velreren.video.child.adapter.SearchAssociateAdapter;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.listener.RecyclerViewScrollListener;
import com.velreren.video.child.mvp.search.SearchPresenter;
import com.velreren.video.child.mvp.search.SearchPresentImpl;
import com.velreren.video.child.mvp.search.SearchView;
import com.velreren.video.child.utils.InputValidator;
import com.velreren.video.child.utils.KeyboardUtils;
import logging.Logger;
import com.velreren.video.child.utils.NetWorkTypeUtils;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.utils.ScreenUtils;
import app.dialog4.LoadingDialogManager;
import com.velreren.video.child.viewholder.HomeRlvDecoration;
import com.velreren.video.child.voiceengine.interact.VoiceInteractActivity;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;

public class SearchFragment extends BaseFragment implements View.OnClickListener, SearchView {
    /**
     * Both listeners receive this fragment and are attached to the input in initViews.
     */
    private final TextWatcher textWatcher = new SearchTextWatcher(this);
    private final TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    private TextView resultCount;
    private View emptyView;
    private ImageView backButton;
    private RecyclerView mainRecycler;
    private RecyclerView cardRecycler;
    private ListView associateList;
    private ChildBaseAdapter mainAdapter;
    private ChildBaseAdapter cardAdapter;
    private View searchContainer;
    private View filterContainer;
    /**
     * Created once in initPresenter; a recreated view of the same fragment instance reuses it
     * rather than attaching a second presenter.
     */
    SearchPresenter presenter;
    SearchAssociateAdapter associateAdapter;
    EditText searchEdit;
    ImageView clearButton;
    LottieAnimationView voiceAnimation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("SearchFragment", " onCreate");
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new SearchPresentImpl(getContext());
            presenter.attachView(this);
        }
    }

    /**
     * Needs the presenter to exist. It runs after initViews, so the adapters and views that the
     * presenter's callbacks touch are already in place.
     */
    private void initPage() {
        Logger.log("SearchFragment", " init");
        presenter.loadDefaultPage();
        sendPingback(22, null, "dhw_fig");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.log("SearchFragment", " onCreateView");
        return inflater.inflate(2130968792, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog stays up until hideLoading runs (showSearchResult calls it on every result)
        // or until showHint receives 0.
        LoadingDialogManager.getInstance().show(getActivity());
        // The order matters: initViews hands the presenter to the scroll listeners and adapters,
        // so a later initPresenter would leave them holding null.
        initPresenter();
        initViews(view);
        initPage();
        Logger.log("SearchFragment", " onViewCreated");
    }

    private void initViews(View contentView) {
        searchContainer = contentView.findViewById(R.id.voice_layout);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) searchContainer.getLayoutParams();
        // The search bar takes 60% of the screen width, e.g. 1920 px gives 1152 px. The cast
        // requires a RelativeLayout parent.
        lp1.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.60);
        searchContainer.setLayoutParams(lp1);
        associateList = (ListView) contentView.findViewById(R.id.associate_list);
        mainRecycler = (RecyclerView) contentView.findViewById(R.id.main_recycler);
        cardRecycler = (RecyclerView) contentView.findViewById(R.id.card_recycler);

        resultCount = (TextView) contentView.findViewById(R.id.super_search_result_count);
        emptyView = contentView.findViewById(R.id.empty_view);
        filterContainer = contentView.findViewById(R.id.f_filter);
        adjustRecyclerHeight(mainRecycler);
        adjustRecyclerHeight(cardRecycler);

        clearButton = (ImageView) contentView.findViewById(R.id.clear_input);
        backButton = (ImageView) contentView.findViewById(R.id.back_btn);
        contentView.findViewById(R.id.btn_search_bt).setOnClickListener(this);
        contentView.findViewById(R.id.search_img).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchEdit = (EditText) contentView.findViewById(R.id.input_search_key);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
        // Both recyclers report scrolling to the same presenter. Each scrolls horizontally and
        // uses the same item spacing.
        mainRecycler.addOnScrollListener(new RecyclerViewScrollListener(presenter));
        mainRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mainRecycler.addItemDecoration(new HomeRlvDecoration(getContext()));
        cardRecycler.addOnScrollListener(new RecyclerViewScrollListener(presenter));
        cardRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        cardRecycler.addItemDecoration(new HomeRlvDecoration(getContext()));

        mainAdapter = new ChildBaseAdapter(getActivity());
        mainAdapter.setPresenter(presenter);
        mainRecycler.setAdapter(mainAdapter);

        cardAdapter = new ChildBaseAdapter(getContext());
        cardAdapter.setPresenter(presenter);
        cardRecycler.setAdapter(cardAdapter);
        initAssociateList();
        contentView.findViewById(R.id.filter).setOnClickListener(new FilterClickListener(this));

        voiceAnimation = (LottieAnimationView) contentView.findViewById(R.id.voice_anim);
        // Without ASR the microphone animation is hidden and never clickable.
        // setVisibilityIfAllowed keeps it hidden afterwards.
        if (AsrState.enabled) {
            voiceAnimation.setOnClickListener(this);
        } else {
            voiceAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * adjust height of recyclerview
     */
    private void adjustRecyclerHeight(RecyclerView recyclerView) {
        // Height is two card rows plus extraHeight, e.g. cardHeight 300 and extraHeight 40 give
        // 640 px. The cast requires the recycler's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.height = AppConfig.cardHeight * 2 + extraHeight;
        recyclerView.setLayoutParams(lp);
    }

    private void initAssociateList() {
        associateAdapter = new SearchAssociateAdapter(getContext());
        associateList.setAdapter(associateAdapter);
        // A tap on a suggestion is handled by AssociateItemClickListener, which receives this
        // fragment.
        associateList.setOnItemClickListener(new AssociateItemClickListener(this));
    }

    @Override
    public void showSearchResult(SimpleArrayMap result, int searchType, boolean needAppend) {
        // The empty view and the loading dialog are cleared for every call, including a null
        // result.
        setVisibilityIfAllowed(emptyView, View.GONE);
        hideLoading();
        if(result != null){
            updateResultCount(searchType, result, needAppend);
            // Type 1 shows the main list, type 2 the card results and type 3 the suggestions. Any
            // other code changes only the result count.
            if (searchType == 1) {
                setVisibilityIfAllowed(cardRecycler, View.GONE);
                setVisibilityIfAllowed(mainRecycler, View.VISIBLE);
                mainAdapter.setData(result, needAppend);
            } else if (searchType == 2) {
                setVisibilityIfAllowed(cardRecycler, View.VISIBLE);
                // INVISIBLE, not GONE, so the main list keeps its layout space while the card
                // results show.
                setVisibilityIfAllowed(mainRecycler, View.INVISIBLE);
                // Only card results show the empty view. An empty main list or suggestion list
                // shows nothing special.
                if (result.size() == 0) {
                    setVisibilityIfAllowed(emptyView, View.VISIBLE);
                }
                cardAdapter.setData(result, needAppend);
                PingbackSender.sendShowPingback();
            } else if (searchType == 3) {
                // An empty result does not hide a suggestion list that is already showing.
                // Clearing the input or hideKeyboardAndList hides it.
                if (result.size() > 0) {
                    associateList.setVisibility(View.VISIBLE);
                }
                associateAdapter.setData(result);
                associateAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * The count is the number of bItems across all cards, not the number of cards. Example: cards
     * holding 4, null and 5 items give 9. If the next page is appended with 6 more, the tag's 9 is
     * added and 15 is shown. Any type other than 2, or an empty result, hides the count and leaves
     * the tag unchanged.
     */
    private void updateResultCount(int searchType, SimpleArrayMap result, boolean needAppend) {
        int count = result.size();
        if (searchType == 2 && count != 0) {
            int bitemCount = 0;
            for (int i = 0; i < result.size(); i++) {
                // SimpleArrayMap.get looks up a key, not a position, so this relies on the map
                // being keyed by the Integers 0 to size-1 with Card values.
                Card card = (Card) result.get(i);
                if (card.bItems != null) {
                    bitemCount += card.bItems.size();
                }
            }
            if (needAppend && resultCount.getTag() != null && resultCount.getTag() instanceof Integer) {
                bitemCount += (Integer) resultCount.getTag();
            }
            String countText = AppContext.context.getString(2131297304, bitemCount);
            resultCount.setText(countText);
            resultCount.setVisibility(View.VISIBLE);
            // The running total is stored on the view so that the next appended page can add to
            // it.
            resultCount.setTag(bitemCount);
        } else {
            resultCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showHint(Object object) {
        if (object != null && object instanceof Integer) {
            if (((Integer) object) == 0) {
                showErrorPage();
                LoadingDialogManager.getInstance().dismiss();
                return;
            }
            if (((Integer) object) == 1) {
                LoadingDialogManager.getInstance().show(getActivity());
            }
        }
        if (object != null && object instanceof _B) {
            // A hint that is already set is kept, so the first _B hint wins. A later String hint
            // still overwrites it.
            if (!TextUtils.isEmpty(searchEdit.getHint())) return;
            List<TEXT> texts = ((_B) object).meta;
            if (!StringUtils.isEmpty(texts, 1)) {
                String mStrHint = texts.get(0).text;
                searchEdit.setHint(mStrHint);
            }
        }
        if (object != null && object instanceof String) {
            searchEdit.setHint((String) object);
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // At the root (card results not visible) this leaves the screen. Otherwise it
                // swaps back to the main list and reloads the default page.
                if (isAtRootPage()) {
                    getActivity().finish();
                } else {
                    setVisibilityIfAllowed(cardRecycler, View.GONE);
                    setVisibilityIfAllowed(mainRecycler, View.VISIBLE);
                    presenter.loadDefaultPage();
                }
                break;

            case R.id.btn_search_bt:
            case R.id.search_img:
                if (shouldShowErrorPage()) {
                    showErrorPage();
                    break;
                }
                // The keyword is the typed text, else the hint, else empty. An empty keyword then
                // goes to the validator.
                String mStr = "";
                if (!TextUtils.isEmpty(searchEdit.getText())) {
                    mStr = searchEdit.getText().toString();
                } else if (!TextUtils.isEmpty(searchEdit.getHint())) {
                    mStr = String.valueOf(searchEdit.getHint());
                }
                if (InputValidator.isInvalidKeyword(mStr)) {
                    Toast.makeText(getContext(), getString(2131297296), Toast.LENGTH_SHORT).show();
                    // Returning here leaves the keyboard and the suggestions open so the user can
                    // edit the keyword.
                    return;
                }
                // The keyword is searched first and then saved. The keyboard and the suggestion
                // list close afterwards.
                presenter.search(mStr, new Object[0]);
                presenter.saveSearchKeyword(mStr);
                hideKeyboardAndList();
                break;
            case R.id.clear_input:
                // setText("") also fires the text watcher attached in initViews.
                searchEdit.setText("");
                setVisibilityIfAllowed(associateList, View.GONE);
                break;
            case R.id.voice_anim:
                // Offline taps do nothing. Online, the voice activity starts with fromtype 107.
                if (!NetWorkTypeUtils.isOffline()) {
                    PingbackSender.sendClickPingback(20, "", "", "","dhw_fig_microphone");
                    Intent intent = new Intent(getActivity(), VoiceInteractActivity.class);
                    intent.putExtra("fromtype", 107);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The only view ever skipped is the microphone animation while ASR is off, so it cannot be
     * made visible again. Every other view is updated.
     */
    private void setVisibilityIfAllowed(View view, int visibility) {
        if (AsrState.enabled || view != voiceAnimation) {
            view.setVisibility(visibility);
        }
    }

    /**
     * hide keyboard and list
     */
    final void hideKeyboardAndList() {
        KeyboardUtils.hideKeyboard(searchEdit);
        setVisibilityIfAllowed(associateList, View.GONE);
    }

    @Override
    public boolean isAtRootPage() {
        // GONE and INVISIBLE both count as the root, so this is true until type 2 results have
        // been shown.
        return cardRecycler.getVisibility() != View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // Reuses the back button's handler, but only while card results show. At the root this
        // method does nothing itself.
        if (cardRecycler.getVisibility() == View.VISIBLE) {
            backButton.performClick();
        }
    }

    /**
     * shows the filter panel
     */
    final void showFilterFragment() {
        // The container is made visible before the transaction. The panel replaces whatever is in
        // it and goes on the back stack under its class name, so a back press pops it.
        // commitAllowingStateLoss lets the commit run after the state is saved, at the risk of
        // losing it on restore.
        filterContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        FilterFragment fragment = new FilterFragment();
        transaction.replace(R.id.f_filter, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
