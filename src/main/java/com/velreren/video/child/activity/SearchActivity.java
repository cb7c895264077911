/*
 * Runs a search screen that takes keywords from typing, the suggestion list, history and hot-word
 * pages, scheme commands and voice recognition. Every route ends at
 * SearchListenerHub.notifyKeywordSearched, which calls back onKeywordSearched here; that method
 * opens or refreshes the result fragment and saves history. Typing sends suggestion queries
 * through a Handler with a 300 ms debounce and shows the results in a floating panel. Voice search
 * runs through a VoiceSearchManager, whose PlayerCallback methods drive a voice panel presenter
 * and feed recognized text back in as a voice search. The fields currentKeyword, hintKeyword,
 * isHintFromSuggest, voiceInput and needTts carry state between these paths.
 */
package com.velreren.video.child.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.SearchAssociateAdapter;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.db.DBDao;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.search.HistoryKeyworsView;
import com.velreren.video.child.search.SearchListener;
import com.velreren.video.child.search.SearchListenerHub;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.debug2.SearchHotWordFragment;
import app.debug2.SearchHistoryFragment;
import app.debug2.SearchPageBase;
import app.debug2.SearchResultFragment2;

import app.events3.EventHub;
import app.events3.JsonListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.video.router.intent.QYIntent;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.PermissionHelper2;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.MarkUtil;
import app.util6.DeviceUtils2;
import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;
import app.util6.AdPingbackSender;
import app.util6.FileUtils2;
import app.util6.VoiceSearchAutoStart;

import app.dialog5.AccountGuard;

import androidx.collection.ArrayMap;

import player.callback.VoicePanelView;
import player.callback.SearchPresenter;
import player.callback.PlayerCallback;

import cartoon.score.ScoreManager;

import voice.state.VoiceSearchManager;
import voice.state.VoiceSearchRegistry;

import app.mode.PrefsStore;
import app.log5.ListUtils;
import logging.Logger2;

import widget.ImageAsset;

import suggest.SuggestPresenter;
import suggest.SuggestView;
import presenter.SuggestPresenterAdapter;

import app.globals.AppContext;
import ad.click.AdClickHandler;
import ads.AdJsonParser;

/**
 * Acts as the suggestion view, the hub listener for history and keyword events, and the callback
 * target for voice recognition, all at once.
 */
public class SearchActivity extends QimoBaseActivity implements SuggestView, SearchListener, PlayerCallback {
    public final String newSearchFragmentTag = "SearchNewFragment";
    public final String resultFragmentTag = "SearchResultFragment";
    ImageView backButton;
    EditText searchInput;
    ImageView addButton;
    FrescoImageView voiceButton;
    RelativeLayout contentContainer;
    RelativeLayout fragmentContainer;
    RelativeLayout titleLayout;
    RelativeLayout inputContainer;
    FrescoImageView adImage;
    FrameLayout suggestContainer;
    AnimatorSet animator;
    /**
     * Search type. Values 2, 3 and 4 change the hint wording in onKeywordsLoaded, and a 0 from the
     * intent is turned into 1. Only 1 shows the filter button. The value is passed to the result
     * fragment as "SearchOrder".
     */
    int searchOrder = 1; //默认1
    private SearchPageBase searchPage;
    private DBDao dbDao;

    @Override
    public void onHistoryDeleted(String keyword) {
        if (dbDao != null) {
            dbDao.deleteSearchHistory(keyword);
        }
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (historyView != null) {
                    if (dbDao != null) {
                        historyView.setKeywords(dbDao.getSearchHistory());
                    }
                }
                // Only a SearchPageBase in the container is reloaded; if the result fragment is on
                // top, nothing is refreshed until back navigation calls showHotWords.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof SearchPageBase) {
                    ((SearchPageBase) fragment).reloadData();
                }
            }
        }, 50);
    }

    @Override
    public void onHistoryCleared() {

        if (dbDao != null) {
            dbDao.clearSearchHistory();
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof SearchPageBase) {
            ((SearchPageBase) fragment).reloadData();
        }
    }

    @Override
    public void onKeywordSearched(String keyword, String category) {
        if (isSessionMissing()) {
            needTts = false;
            LoginChecker.check(this, getBabelStatics3());
            return;
        }
        // 特殊口令：读取渠道信息文件并提示
        if (TextUtils.equals(keyword, "bbk_qd")) {
            needTts = false;
            String info = FileUtils2.readFileAsString(new File("/data/etc/appchannel/qbb_bbk_qd.txt"));
            ToastUtils.showShortTextDeprecated(AppContext.getContext(), "infos:" + info);
            return;
        }
        // Only these categories overwrite s_source; for any other category the source set by the
        // caller stays. For example, "3" with keyword K records s_source "hot" and s_token K.
        switch (category) {
            case "1":
                getBabelStatics3().putExtra("s_source", "history").putExtra("s_token", keyword);
                break;
            case "3":
                getBabelStatics3().putExtra("s_source", "hot").putExtra("s_token", keyword);
                break;
            case "6":
                getBabelStatics3().putExtra("s_source", "tag").putExtra("s_token", keyword);
                break;
        }
        // "4" is only labelled "default" when the input is empty and the hint still holds the
        // default keyword from onKeywordsLoaded. Typed and voice searches set their own source
        // before this call.
        if ("4".equals(category) && isHintFromSuggest && TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            getBabelStatics3().putExtra("s_source", "default").putExtra("s_token", keyword);
        }
        // openSearchResult copies needTts into the fragment bundle, so needTts must only be reset
        // after this call.
        openSearchResult(keyword, category);
        needTts = false;
        // Clearing the text fires the TextWatcher with empty input, which hides the suggestion
        // panel.
        searchInput.setText("");
        voiceInput = false;
        searchInput.clearFocus();
        hintKeyword = keyword;
        currentKeyword = keyword;
        isHintFromSuggest = false;
        // The searched keyword becomes both the hint and currentKeyword, so submitting an empty
        // box later repeats this search.
        searchInput.setHint(keyword);
        // Tag searches ("6") are not written to the search history; every other category is.
        if (!"6".equals(category)) {
            if (dbDao != null) {
                //保存历史
                dbDao.saveSearchHistory(keyword);
            }
        }

        closeSearchInput();

    }

    @Override
    public void onKeywordSelected(String tag) {
        openFilterWithTags(tag);
    }

    /**
     * Created in initView and released in onDestroy; its results come back through
     * showSuggestions.
     */
    SuggestPresenter suggestPresenter;
    /**
     * Delays suggestion queries; pending callbacks are dropped on each keystroke, in onPause and
     * in onDestroy.
     */
    Handler handler = new Handler();
    private ListView suggestListView;
    private SearchAssociateAdapter adapter;
    private HistoryKeyworsView historyView;
    ImageAsset voiceEntry;
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text filled in by voice (voiceInput is true) or blank text hides suggestions instead
            // of querying, so recognized text set by onPlayerTitleChange does not open the panel.
            if (TextUtils.isEmpty(searchInput.getText().toString().trim()) || voiceInput) {
                setSuggestVisible(false);
            } else {
                // Dropping the pending callback restarts the 300 ms window on every change. Typing
                // "a", "ab", "abc" quickly therefore sends only one query, for "abc".
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The runnable runs later, so it checks again for a released presenter or
                        // a closing activity before querying.
                        if (suggestPresenter == null || isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (searchInput != null) {
                            Editable editable = searchInput.getText();
                            // The trimmed length decides whether to query, but the untrimmed text
                            // is what gets sent to the presenter.
                            if (editable != null && TextUtils.getTrimmedLength(editable) > 0) {
                                String localKeyword = editable.toString();
                                suggestPresenter.query(localKeyword);
                            }
                        }
                    }
                }, 300);
            }
        }
    };

    //默认为非语音调起
    private boolean voiceInput = false;

    private JsonListener eventListener;
    private VoiceSearchManager voiceSearchManager;
    SearchPresenter searchPresenter;
    /**
     * Shared with VoicePanelView. observePermission starts voice search when true is posted and
     * stops it when false is posted.
     */
    MutableLiveData<Boolean> permissionLiveData = new MutableLiveData<>();
    FontTextView filterButton;
    FontTextView filterDropButton;
    PopupWindow popupWindow;
    /**
     * Last searched or default keyword. performSearch uses it when the input box is empty.
     */
    private String currentKeyword = "";
    private String hintKeyword = "";
    /**
     * True only while a voice-recognized search is under way. It reaches the result fragment as
     * "needTTS" and is cleared after each search or rejected query.
     */
    private boolean needTts;
    /**
     * Set by the 4285 event and reset by the 4284 event. updateFilterButton uses it to choose the
     * drop button's color and arrow.
     */
    private boolean useGreenTheme;
    /**
     * True only while the hint shows the default keyword from onKeywordsLoaded. It lets
     * onKeywordSearched label an empty-box search as "default".
     */
    private boolean isHintFromSuggest = false;

    @Override
    public void showSuggestions(ArrayMap<Integer, String> sugs) {
        if (sugs == null || sugs.size() == 0) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) suggestContainer.getLayoutParams();
        // Resets the panel height on every call before it is shown, because layoutSuggestContainer
        // changes only width and margins.
        params.height = getResources().getDimensionPixelOffset(2131165450);
        suggestContainer.setLayoutParams(params);

        // The list view is inflated once and reused. The adapter and click listener are also set
        // only once, on first use.
        if (suggestListView == null) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.search_suggest_panel, null);
            suggestListView = view.findViewById(R.id.search_suggest_list);
        }
        if (adapter == null) {
            adapter = new SearchAssociateAdapter(this);
            suggestListView.setAdapter(adapter);
            suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sets position, s_source "suggest" and token first. Category "4" is not in
                    // onKeywordsLoaded's switch, so these values survive into the result pingback.
                    getBabelStatics3().putExtra("position", position + "");
                    getBabelStatics3().putExtra("s_source", "suggest");
                    getBabelStatics3().putExtra("s_token", adapter.getItem(position));
                    SearchListenerHub.getInstance().notifyKeywordSearched(adapter.getItem(position), "4");
                    closeSearchInput();
                }
            });
        }
        adapter.setItems(sugs);
        adapter.notifyDataSetChanged();
        // Removing the views before adding keeps the single reused list from being added twice to
        // the container.
        suggestContainer.removeAllViews();
        suggestContainer.addView(suggestListView);
        setSuggestVisible(true);
    }

    @Override
    public void onKeywordsLoaded(String keyword) {
        if (TextUtils.isEmpty(searchInput.getHint())) {
            currentKeyword = keyword;
            StringBuilder builder = new StringBuilder("请输入");
            if (searchOrder == 2) {
                builder.append("绘本");
            } else if (searchOrder == 3) {
                builder.append("小视频");
            } else if (searchOrder == 4) {
                builder.append("音频");
            }
            // 按类型搜索时提示“请输入xx名称，如"关键字"”，否则直接显示关键字
            if (builder.length() > 3) {
                hintKeyword = builder.append("名称，如").append("\"").append(keyword).append("\"").toString();
            } else {
                hintKeyword = keyword;
            }
            isHintFromSuggest = true;
            searchInput.setHint(hintKeyword);
        }
    }

    @Override
    protected int getMiniVideoState() {
        return 2;
    }

    /**
     * Only users who are not logged in or not VIP get the banner. The first ad for slot 184 is
     * used, and a fixed fc value is filled in when the ad has no data or an empty fc.
     */
    public void loadAdIfNeeded(String pageId) {
        if (!CartoonPassportUtils.isLoggedIn() || !CartoonPassportUtils.isVipUser()) {
            List<_AD> adList = AdJsonParser.getAds(184);
            if (adList != null && adList.size() > 0) {
                _AD ad = adList.get(0);
                if (ad != null) {
                    if (ad.data == null) {
                        _AD.Data data = new _AD.Data();
                        data.fc = "8144c5672000dc72";
                        ad.data = data;
                    } else if (TextHelper.isNullString(ad.data.fc)) {
                        ad.data.fc = "8144c5672000dc72";
                    }
                    showAdBanner(ad);
                }
            }
        }
    }

    /**
     * Ads without a banner picture are neither shown nor counted. The show pingback is sent only
     * after the banner is bound.
     */
    private void showAdBanner(_AD ad) {
        if (ad != null && !TextUtils.isEmpty(ad.banner_pic)) {
            bindAdBanner(ad);
            PingbackSender.sendAdShow(getBabelStatics3(), ad);
        }
    }

    private void bindAdBanner(_AD ad) {
        adImage.setImageUrl(ad.banner_pic);
        // The ad is stored as the view tag so the ad_image click case can pass it to
        // AdClickHandler.
        adImage.setTag(ad);
        adImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerResume() {
    }

    @Override
    public void onPlayerTitleChange(String title) {
        if (voiceSearchManager != null) {
            voiceSearchManager.stopVoiceSearch(false);
        }
        currentKeyword = title;
        hintKeyword = title;
        isHintFromSuggest = false;
        voiceInput = true;
        searchInput.setHint(hintKeyword);
        searchInput.setText(currentKeyword);
        getBabelStatics3().putExtra("s_source", "voice");
        getBabelStatics3().putExtra("s_token", currentKeyword);
        needTts = true;
        performSearch(true);
    }

    @Override
    public void onPlayerError(String error) {
        // Shows the error as panel status and stops the thinking animation, leaving the panel
        // visible.
        showStatus(error);
        showVoicePanel();
        stopVoiceAnimation();
    }

    @Override
    public void onPlayerPause() {
        voiceButton.loadImageResource(R.drawable.search_speaker_default);
        attachVoicePresenter();
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_fig_voice_mask_mini");
        hideSoftInput();
    }

    @Override
    public void onPlayerComplete() {
        voiceButton.loadImageResource(R.drawable.search_speaker_complete);
        releasePresenter();
        if (voiceEntry != null) {
            voiceEntry.setVisibility(View.VISIBLE);
            voiceEntry.refresh();
        }
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            AccountGuard.getInstance().play(57);
        }
    }

    @Override
    public void onPlayerStop() {
        showStatus("正在聆听");
        showVoicePanel();
        startListening();
        startVoiceAnimation();

    }

    @Override
    public void onPlayerVideoChange(String title) {
        // Removes the app name from the title and shows it under "试着对我说" as an example phrase,
        // after a "not understood" status.
        String text = title.replace(AppContext.getContext().getString(R.string.app_name), "");
        showStatus("抱歉我没有听懂");
        showHint("试着对我说\n" + text);
        dismissHint();
    }

    @Override
    public void onPlayerAlbumChange(String title) {
        showHint(title);
    }


    /**
     * Called from onDestroy so the voice manager no longer holds this activity as its view.
     */
    public void detachVoiceView() {
        if (voiceSearchManager != null) {
            voiceSearchManager.detachView(this);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }


    /**
     * Setting the field to null is what lets attachVoicePresenter build a fresh panel next time.
     */
    private void releasePresenter() {
        if (searchPresenter != null) {
            searchPresenter.release();
            searchPresenter = null;
        }
    }

    private void attachVoicePresenter() {
        if (searchPresenter == null) {
            searchPresenter = new VoicePanelView(this, contentContainer, getBabelStatics3(), permissionLiveData);
        }
        searchPresenter.showPanel(voiceButton);
    }

    /**
     * Despite its name, this only stops the panel's listening animation.
     */
    private void dismissHint() {
        if (searchPresenter != null) {
            searchPresenter.hideListeningAnimation();
        }
    }

    /**
     * This and the next helpers forward to the voice panel presenter and do nothing when there is
     * none.
     */
    private void showStatus(String text) {
        if (searchPresenter != null) {
            searchPresenter.setStatusText(text);
        }
    }

    private void showHint(String hint) {
        if (searchPresenter != null) {
            searchPresenter.showHintText(hint);
        }
    }

    private void startListening() {
        if (searchPresenter != null) {
            searchPresenter.startListeningAnimation();
        }
    }

    private void startVoiceAnimation() {
        if (searchPresenter != null) {
            searchPresenter.startThinkingAnimation();
        }
    }

    private void stopVoiceAnimation() {
        if (searchPresenter != null) {
            searchPresenter.stopThinkingAnimation();
        }
    }

    /**
     * Returns true only when it actually closed a showing popup. The filter drop click uses this
     * to turn its second tap into a close.
     */
    private boolean dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
        }
        return false;
    }

    private void showVoicePanel() {
        if (searchPresenter != null) {
            searchPresenter.showPanel(null);
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Picks one of four arrow drawables from the theme and whether the popup is showing. The text
     * color depends only on the theme. Call it after every popup show or dismiss.
     */
    private void updateFilterButton() {
        boolean showing = popupWindow != null && popupWindow.isShowing();
        boolean green = useGreenTheme;
        filterDropButton.setTextColor(Color.parseColor(green ? "#19BE50" : "#6F4B44"));
        if (showing) {
            filterDropButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, green ? 2131234482 : 2131234481, 0);
            return;
        }
        filterDropButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, green ? 2131234480 : 2131234479, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the system bars at once; the listener added below applies them again each time the
        // bars come back.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        setContentView(R.layout.search_activity);

        // Views must be found before initView, which sizes the input, adds the voice entry and
        // reads the filter button's layout params.
        backButton = findViewById(com.iqiyi.video.adview.R.id.btn_back);
        titleLayout = findViewById(R.id.title_layout);
        filterButton = findViewById(R.id.search_filter);
        filterDropButton = findViewById(R.id.search_filter_drop);

        searchInput = findViewById(R.id.title_search_input_box);
        addButton = findViewById(R.id.title_search_add_btn);
        voiceButton = findViewById(R.id.title_search_voice_btn);
        fragmentContainer = findViewById(R.id.fragment_container);
        contentContainer = findViewById(R.id.content_container);
        suggestContainer = (FrameLayout) findViewById(R.id.suggestcontainer);
        inputContainer = (RelativeLayout) findViewById(R.id.search_rl_input);
        adImage = (FrescoImageView) findViewById(R.id.ad_image);

        backButton.setOnClickListener(this::onClick);
        filterButton.setOnClickListener(this::onClick);
        addButton.setOnClickListener(this::onClick);
        searchInput.setOnClickListener(this::onClick);
        // The voice button's clicks are throttled; the other buttons go straight to onClick.
        voiceButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        suggestContainer.setOnClickListener(this::onClick);
        adImage.setOnClickListener(this::onClick);
        filterDropButton.setOnClickListener(this::onClick);

        setRpage("dhw_fig");
        // Must come before initView, because initSearchFragment reads the search history from it.
        dbDao = new DBDao(this);
        initView();
        // Runs after initView has registered with the hub and attached the search page. A scheme
        // keyword here therefore triggers onKeywordSearched and opens the result fragment at once.
        readIntentExtras();
        voiceSearchManager = VoiceSearchRegistry.INSTANCE.getOrCreate(3);
        voiceSearchManager.attachView(this);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing this activity from the hub stops later keyword and history notifications from
        // reaching a destroyed activity.
        super.onDestroy();
        if (suggestPresenter != null) {
            suggestPresenter.release();
        }
        suggestPresenter = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dbDao != null) {
            dbDao.closeDatabase();
        }
        eventListener = null;
        popupWindow = null;
        SearchListenerHub.getInstance().removeListener(this);
        detachVoiceView();
    }

    /**
     * When true, back finishes the activity instead of popping back to the search page.
     */
    private boolean resultToClose = false;

    /**
     * A "command" extra holds JSON for handleSchemeParams. Malformed JSON is printed and ignored,
     * and the rest of the setup still runs.
     */
    private void readIntentExtras() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("command"))) {
            try {
                searchOrder = getIntent().getIntExtra("SearchOrder", 1);
                if (searchOrder == 0) {
                    searchOrder = 1;
                }
                resultToClose = getIntent().getBooleanExtra("resultToClose", false);
                handleSchemeParams(new JSONObject(getIntent().getStringExtra("command")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        searchOrder = getIntent().getIntExtra("SearchOrder", 1);
        if (searchOrder == 0) {
            searchOrder = 1;
        }
        // The filter button is shown only for the default search type; onBackPressed reuses this
        // flag to restore it.
        filterVisible = searchOrder == 1;
        filterButton.setVisibility(filterVisible ? View.VISIBLE : View.GONE);

        // A true showLoftInput extra focuses the box and asks for the soft keyboard when the
        // screen opens.
        if (getIntent().getBooleanExtra("showLoftInput", false)) {
            focusSearchInput();
        }
    }

    /**
     * A keyword wins over a tag. fromLabel "true" sends the keyword as a tag search ("6"), which
     * is not saved to history. For example, {"keyword":"K","fromLabel":"true"} searches K with
     * category "6". Called from the launch intent and, on the UI thread, from EventHub events.
     */
    private void handleSchemeParams(JSONObject json) {
        String keyword = json.optString("keyword", "");
        String tag = json.optString("tag", "");
        String fromLabel = json.optString("fromLabel", "");
        if (!TextUtils.isEmpty(keyword)) {
            currentKeyword = keyword;
            hintKeyword = keyword;
            isHintFromSuggest = false;
            searchInput.setHint(keyword);
            SearchListenerHub.getInstance().notifyKeywordSearched(currentKeyword, "true".equals(fromLabel) ? "6" : "4");
            return;
        }
        if (!TextUtils.isEmpty(tag)) {
            // A tag from a label with resultToClose set finishes this activity, yet still starts
            // the filter page.
            if ("true".equals(fromLabel) && resultToClose) {
                finish();
            }
            openFilterWithTags(tag);
        }
    }

    private boolean filterVisible = true;

    private void initView() {
        suggestPresenter = new SuggestPresenterAdapter(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchInput.getLayoutParams();
        // The input box takes half the screen width; the suggestion panel later copies its
        // measured width.
        params.width = ScreenUtils.getInstance().getScreenWidth() / 2;
        searchInput.setLayoutParams(params);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // The search page must be in the container before the hub listener is added, because
        // notifications open results over it.
        initSearchFragment();
        SearchListenerHub.getInstance().addListener(this);

        voiceEntry = new ImageAsset(this, getBabelStatics3());
        voiceEntry.setOnTapListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSessionMissing()) {
                    LoginChecker.check(SearchActivity.this, getBabelStatics3());
                    return;
                }
                checkVoicePermission();
            }
        });
        // The voice entry replaces the voice button, which is hidden. setupVoiceEntry decides
        // whether the entry is shown now or set up later by a posted runnable.
        contentContainer.addView(voiceEntry);
        voiceButton.setVisibility(View.GONE);
        if (!setupVoiceEntry()) {
            if (voiceEntry != null) {
                voiceEntry.setVisibility(View.VISIBLE);
                voiceEntry.refresh();
            }
        }
        observePermission();
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) filterButton.getLayoutParams();
        param.leftMargin = (int) getResources().getDimension(R.dimen.r64);
        filterButton.setLayoutParams(param);

        putPingbackParam("rpage", "dhw_fig");
        if (CartoonConstants.use_new_search_page) {
            loadAdIfNeeded("");
        }
    }

    private void observePermission() {
        // Bound to this activity's lifecycle, so posted values are delivered only while it is at
        // least started.
        permissionLiveData.observe(this, start -> {
            if (start) {
                startVoice(false);
            } else {
                stopVoice();
            }
        });
    }

    private void stopVoice() {
        if (voiceSearchManager != null) {
            voiceSearchManager.stopVoiceSearch(true);
        }
    }

    private void checkVoicePermission() {
        // State 0 shows the authority dialog and state 2 asks for the permission with request code
        // 12, which onRequestPermissionsResult handles. Any other state starts voice search
        // directly.
        int result = PermissionHelper2.checkPermissionState(this, Manifest.permission.RECORD_AUDIO);
        if (result == 0) {
            LoginChecker.showAuthorityDialog(this, getString(2131823904), getBabelStatics3(), Manifest.permission.RECORD_AUDIO);
        } else if (result == 2) {
            PermissionHelper2.requestPermission(this, Manifest.permission.RECORD_AUDIO, 12);
        } else {
            startVoice(false);
        }

    }

    /**
     * Hides the voice entry so it does not overlap the voice panel. showGuide is passed for both
     * manager flags.
     */
    private void startVoice(boolean showGuide) {
        if (voiceEntry != null) {
            voiceEntry.setVisibility(View.GONE);
        }
        if (voiceSearchManager != null) {
            voiceSearchManager.startVoiceSearch(this, showGuide, showGuide);
        }
    }

    /**
     * Same as startVoice(false) except the manager's third flag is true. The posted runnable uses
     * this for the once-a-day automatic start.
     */
    private void startVoiceWithoutUi() {
        if (voiceEntry != null) {
            voiceEntry.setVisibility(View.GONE);
        }
        if (voiceSearchManager != null) {
            voiceSearchManager.startVoiceSearch(this, false, true);
        }
    }

    /**
     * Returns true only when a posted runnable takes over the entry setup. That needs the
     * showVoiceSearch extra (true by default), VOICE_SWITCH off and a present session; otherwise
     * initView shows the entry at once.
     */
    private boolean setupVoiceEntry() {
        boolean showVoice = getIntent().getBooleanExtra("showVoiceSearch", true);
        if (!showVoice) {
            return false;
        }

        if (!CartoonConstants.VOICE_SWITCH) {
            if (isSessionMissing()) {
                return false;
            }
            // Posted so it runs after the content container has been laid out. The first visit
            // only shows the guide and records it; later visits may auto-start voice once a day,
            // or else hide the guide.
            contentContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (voiceEntry != null) {
                        if (!PrefsStore.isSearchGuideShown()) {
                            voiceEntry.setGuideVisible(true);
                            PrefsStore.setSearchGuideShown(true);
                        } else if (shouldAutoShowVoice()) {
                            startVoiceWithoutUi();
                        } else {
                            voiceEntry.setGuideVisible(false);
                        }
                    } else {
                        startVoice(true);
                    }
                    VoiceSearchAutoStart.INSTANCE.markVoiceSearchAutoStart();
                }
            });
            return true;
        }
        return false;
    }


    /**
     * Returns true at most once per calendar day, and only when the permission state is neither 0
     * nor 2. The timestamp is stored before returning true, so the call itself uses up the day's
     * automatic start.
     */
    private boolean shouldAutoShowVoice() {
        int result = PermissionHelper2.checkPermissionState(this, Manifest.permission.RECORD_AUDIO);
        if (result == 0) {
            return false;
        } else if (result == 2) {
            return false;
        } else {
            //判断一天是否已经弹出过
            long timestamp = PrefsStore.getLong(AppContext.getContext(), "AUTO_SHOW_VOICE_SEARCH", 0L);
            // A stored time of 0 means never shown. A timestamp from earlier the same day returns
            // false; one from yesterday lets the next branch record now and return true.
            if (timestamp > 0 && MarkUtil.isSameDay(timestamp)) {
                //已见过一次
                return false;
            }
            PrefsStore.put(AppContext.getContext(), "AUTO_SHOW_VOICE_SEARCH", System.currentTimeMillis());
            return true;
        }
    }

    private void openFilter() {
        openFilterWithTags("");
    }

    /**
     * Hides the keyboard and suggestions first, then starts the filter page through the router
     * with tagName as "tags"; openFilter passes an empty string.
     */
    private void openFilterWithTags(String tagName) {
        closeSearchInput();

        PingbackSender.sendClick("dhw_fig", "", "dhw_click_filter");

        final QYIntent intent = CartoonRouterUtils.buildIntent("SEARCH_FILTER_PAGE");
        intent.withParams("tags", tagName);
        CartoonRouterUtils.startIntent(this, intent);

    }

    /**
     * Handles clicks for all views wired up in onCreate, matched by view id.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case com.iqiyi.video.adview.R.id.btn_back:
                playFadeOutAndBack(v);
                break;
            case R.id.title_search_add_btn:
                if (isSessionMissing()) {
                    LoginChecker.check(v.getContext(), getBabelStatics3());
                    return;
                }
                // Ignores a second tap on the search button within 500 ms, on top of the login
                // check before it.
                if (ClickThrottle.isRapidClickWithin(500)) {
                    return;
                }
                performSearch(false);
                break;
            case R.id.title_search_input_box:
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                break;
            case R.id.title_search_voice_btn:
                // The pingback is sent before the login check, so taps by users without a session
                // are counted too.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_fig_voice"));
                if (isSessionMissing()) {
                    LoginChecker.check(this, getBabelStatics3());
                    return;
                }
                checkVoicePermission();
                cancelAnimator();
                break;

            case R.id.search_filter:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_click_filter").setIndex(1));
                openFilter();
                break;
            case R.id.ad_image: {
                AdClickHandler.getInstance().handleClick(context, (_AD) v.getTag(), getBabelStatics3());
                break;
            }
            case R.id.search_filter_drop: {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_fig_filter", "dhw_fig_filter"));
                // The filter panel belongs to the result fragment, so the drop button does nothing
                // until one is in the back stack.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(resultFragmentTag);
                if (fragment == null) {
                    return;
                }
                LinearLayout panel = ((SearchResultFragment2) fragment).getCurrentPanelView();
                // The popup is built once and takes the fragment's current panel view. Its dismiss
                // listener empties the content and sets the field to null, so the next tap builds
                // it again with a fresh panel.
                if (popupWindow == null) {
                    final View content = LayoutInflater.from(context).inflate(R.layout.search_filter_panel_layout, null);
                    ((ViewGroup) content).addView(panel);
                    popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(false);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((ViewGroup) content).removeAllViews();
                            popupWindow = null;
                            updateFilterButton();
                        }
                    });
                }
                // If the popup was showing, this tap only closes it.
                if (dismissPopup()) {
                    return;
                }
                // Shifts the popup left by r320 minus the button width, so a popup of that width
                // lines up with the button's right edge. r106 is passed as the vertical offset.
                int margin = getResources().getDimensionPixelOffset(R.dimen.r320) - filterDropButton.getWidth();
                int xOffset = getResources().getDimensionPixelOffset(R.dimen.r106);
                popupWindow.showAsDropDown(filterDropButton, -margin, xOffset);
                updateFilterButton();
                break;
            }
        }
    }

    /**
     * Reads from the initial search page created in initSearchFragment, not from the result
     * fragment.
     */
    public Page getCurrentPage() {
        if (searchPage != null) {
            return searchPage.getCurrentPage();
        }
        return null;
    }

    // 执行搜索，isVoice 表示是否由语音触发
    private void performSearch(boolean isVoice) {
        voiceInput = isVoice;
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {

            if (!TextUtils.isEmpty(currentKeyword)) {
                keyword = String.valueOf(currentKeyword);
            } else {
                keyword = "";
            }
        }
        currentKeyword = keyword;

        // Keywords with special characters get a toast and are dropped, and any pending spoken
        // reply is cancelled.
        if (TextHelper.containsSpecialChar(keyword)) {
            ToastUtils.showLongRes(R.string.search_content_wrong);
            needTts = false;
            return;
        }
        // Voice searches keep the s_source "voice" set in onPlayerTitleChange; every other search
        // here is labelled "input".
        if (!isVoice) {
            getBabelStatics3().putExtra("s_source", "input");
            getBabelStatics3().putExtra("s_token", keyword);
        }
        PingbackSender.sendClick("dhw_fig", "", "dhw_f_search");
        closeSearchInput();
        SearchListenerHub.getInstance().notifyKeywordSearched(keyword, "4");
    }

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the keyboard's search action submits; other actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(false);
                return true;
            }

            return false;
        }
    };

    /**
     * 关闭键盘
     */
    private void closeSearchInput() {
        AdPingbackSender.hideKeyboard(searchInput);
        setSuggestVisible(false);
    }

    private void openSearchResult(String keyword, String fromSubtype) {
        // If the result fragment is already showing, it is refreshed with the new bundle and no
        // back stack entry is added. Otherwise the current page is hidden and a new result
        // fragment is pushed, so back returns to it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Bundle bundle = new Bundle();
        bundle.putString("from_subtype", fromSubtype);
        bundle.putString("keyword", keyword);
        bundle.putBoolean("needTTS", needTts);
        BabelStatics statics = PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_f_search").setIndex(1);
        HashMap<String, String> extras = getBabelStatics3().getExtras();
        // Copies the source recorded by the calling path into both the click pingback and the
        // fragment arguments, with the new keyword as token.
        if (extras != null) {
            statics.putExtra("s_source", extras.get("s_source"));
            statics.putExtra("s_token", keyword);
            statics.putExtra("p2", "2109");
            bundle.putString("s_source", extras.get("s_source"));
            bundle.putString("s_token", keyword);
        }
        PingbackHelper.sendEventWithRandom(statics);
        bundle.putInt("SearchOrder", searchOrder);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            if (fragment instanceof SearchResultFragment2) {
                ((SearchResultFragment2) fragment).refreshFromArguments(bundle);
                return;
            }
            transaction.hide(fragment);
        }
        SearchResultFragment2 resultFragment = new SearchResultFragment2();
        resultFragment.setArguments(bundle);
        transaction.add(R.id.fragment_container, resultFragment, resultFragmentTag)
                .addToBackStack(SearchResultFragment2.class.getSimpleName()).commitAllowingStateLoss();
        // Layout values are handed over after the add transaction has been committed.
        resultFragment.setParams(buildLayoutMap());
        // On small screens the filter button is hidden while results show; onBackPressed restores
        // it from filterVisible.
        if (!DeviceUtils2.isLargeScreen()) {
            filterButton.setVisibility(View.GONE);
        }
    }

    private void initSearchFragment() {
        // Large screens get the history page and other screens the hot-word page. Either one
        // starts with the saved history list as "HistoryCards".
        searchPage = DeviceUtils2.isLargeScreen() ? new SearchHistoryFragment() : new SearchHotWordFragment();
        Bundle arguments = new Bundle();
        ArrayList<String> pref_str = new ArrayList<>();
        if (!ListUtils.isEmpty(dbDao.getSearchHistory())) {
            pref_str.addAll(dbDao.getSearchHistory());
        }
        arguments.putStringArrayList("HistoryCards", pref_str);
        searchPage.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, searchPage, newSearchFragmentTag).commitAllowingStateLoss();
        // Runs the add at once so the page is attached before readIntentExtras can start a search
        // that looks for it in the container.
        getSupportFragmentManager().executePendingTransactions();
    }

    private void focusSearchInput() {
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        // ALWAYS_VISIBLE asks for the soft keyboard when the window gets focus, together with the
        // focus request.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is cancelled, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;


        // Request 11 opens the voice page for result code 0, handled in onActivityResult. Request
        // 12 comes from checkVoicePermission.
        if (requestCode == 11) {
            if(granted)
            {
                CartoonRouterUtils.openVoicePageForResult(this,0);
            }
        } else if (requestCode == 12) {
            if (granted) {
                startVoice(false);
            }
        }
    }

    private void setSuggestVisible(boolean visible) {
        // The panel is positioned each time it becomes visible, since the input's position and
        // width are only known after layout.
        suggestContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            layoutSuggestContainer();
        }
    }

    private void layoutSuggestContainer() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) suggestContainer.getLayoutParams();
        if (params != null) {
            // Matches the input's measured width and sits r61 to the right of the input
            // container's left edge, r106 from the top.
            params.width = searchInput.getMeasuredWidth();
            params.leftMargin = inputContainer.getLeft() + getResources().getDimensionPixelSize(R.dimen.r61);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.r106);
        }
        suggestContainer.setLayoutParams(params);
        suggestContainer.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.r58), 0, getResources().getDimensionPixelOffset(R.dimen.r58));
    }


    @Override
    protected boolean needsLayerFix() {
        return true;
    }

    @Override
    protected boolean isEyesProtectCutout() {
        return true;
    }

    protected boolean isLandscapePage() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the voice page. A true "finish" extra closes this screen too; any other return
        // refreshes the score.
        if (requestCode == 0) {
            if (data != null && data.getBooleanExtra("finish", false)) {
                finish();
            } else {
                ScoreManager.getInstance().refresh();
            }
        }
    }

    @Override
    public void onBackPressed() {
        //popupWindow如果存在，需要close掉。
        dismissPopup();
        if (resultToClose) {
            finish();
            return;
        }
        try {
            if (getSupportFragmentManager().popBackStackImmediate()) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof SearchPageBase) {
                    // On small screens, returning to the search page restores the filter button
                    // that openSearchResult hid and hides the drop button.
                    if (!DeviceUtils2.isLargeScreen()) {
                        filterButton.setVisibility(filterVisible ? View.VISIBLE : View.GONE);
                        filterDropButton.setVisibility(View.GONE);
                    }
                    ((SearchPageBase) fragment).showHotWords(dbDao.getSearchHistory());
                }
                return;
            }
        } catch (IllegalStateException e) {
            finish();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns false only for touches inside the visible suggestion panel or the input box, and
     * true otherwise, including when the panel is hidden. The checks use strict inequalities, so
     * touches on the edges count as outside.
     */
    private boolean isTouchOutsideInput(MotionEvent event) {
        if (suggestContainer.getVisibility() == View.VISIBLE) {
            int[] location = new int[]{0, 0};
            suggestContainer.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            int height = suggestContainer.getHeight() + y;
            int width = suggestContainer.getWidth() + x;
            ScreenUtils.getInstance().getScreenWidth();
            if (event.getX() > x && event.getX() < width && event.getY() > y && event.getY() < height) {
                return false;
            }
            //需要考虑如果是在input上点击的情况，则不拦截事件
            int[] location1 = new int[2];
            searchInput.getLocationInWindow(location1);
            int xx = location1[0];
            int yy = location1[1];
            // The bottom and right edges are taken from the input origin (xx, yy).
            int hh = yy + searchInput.getHeight();
            int ww = xx + searchInput.getWidth();
            if (event.getX() > xx && event.getX() < ww && event.getY() > yy && event.getY() < hh) {
                return false;
            }

        }

        return true;
    }

    /**
     * Hit test against the drop button's bounds in window coordinates; the edges count as outside.
     */
    private boolean isTouchInFilterButton(MotionEvent event) {
        int[] location = new int[]{0, 0};
        filterDropButton.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        int height = filterDropButton.getHeight() + y;
        int width = filterDropButton.getWidth() + x;
        if (event.getX() > x && event.getX() < width && event.getY() > y && event.getY() < height) {
            return true;
        }
        return false;
    }

    // 点击在输入框之外时清除焦点，返回 true 表示需要收起键盘
    public boolean clearFocusOnOutsideTouch(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] location = new int[]{0, 0};
            view.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            int height = view.getHeight() + y;
            int width = view.getWidth() + x;
            ScreenUtils.getInstance().getScreenWidth();
            if (event.getX() > x && event.getX() < width && event.getY() > y && event.getY() < height) {
                return false;
            }
            view.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInFilterButton(ev)) {
                dismissPopup();
            }
            View v = getCurrentFocus();
            if (clearFocusOnOutsideTouch(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            if (isTouchOutsideInput(ev)) {
                suggestContainer.setVisibility(View.GONE);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first, then fall back to onTouchEvent if no view consumed
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }


    @Override
    protected void onResume() {
        super.onResume();
        ensureEventListener();
        EventHub.getInstance().addListener(eventListener);
        registerVoiceCallback();
    }

    private void ensureEventListener() {
        if (eventListener == null) {
            eventListener = new JsonListener() {
                @Override
                public void onEvent(final JSONObject json) {
                    Logger2.info("SearchActivity", json.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleSchemeParams(json);
                        }
                    });
                }
            };
        }
    }

    /**
     * Only the ParamBuilder with limit 4284 is handled. It swaps the filter button for the drop
     * button and resets the theme to non-green.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder builder) {
        int modifyMsg = builder.getLimit();
        if (modifyMsg != 4284) {
            return;
        }
        filterDropButton.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.GONE);
        useGreenTheme = false;
        updateFilterButton();
    }

    /**
     * The value from the 4285 event is stored only. The drop button picks it up on its next
     * updateFilterButton call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage1(ParamBuilder<Boolean> builder) {
        int id = builder.getLimit();
        if (id != 4285) {
            return;
        }
        Boolean flag = builder.getValue();
        useGreenTheme = flag;
    }

    /**
     * Pad layouts get a null panel color; both screen sizes set every margin to 0.
     */
    public Map<String, Integer> buildLayoutMap() {
        Map<String, Integer> layoutMap = new HashMap<>();
        if(DeviceUtils2.isLargeScreen()){
            layoutMap.put("search_tag_layout", R.layout.tag_search_card_layout_pad);
            layoutMap.put("tag_panel_color", null);
        } else {
            layoutMap.put("search_tag_layout", R.layout.tag_search_card_layout);
            layoutMap.put("tag_panel_color", R.drawable.black_selector);
        }
        layoutMap.put("tag_panel_top_margin", 0);
        layoutMap.put("tag_panel_bottom_margin", 0);
        layoutMap.put("list_bottom_margin", 0);
        layoutMap.put("list_top_margin", 0);
        return layoutMap;
    }


    /**
     * Clears the manager's callback before stopping, so stopping does not call back into this
     * paused activity. registerVoiceCallback restores it in onResume.
     */
    public void pauseVoice() {
        if (voiceSearchManager != null) {
            voiceSearchManager.clearCallback();
            stopVoice();
        }
    }

    public void registerVoiceCallback() {
        if (voiceSearchManager != null) {
            voiceSearchManager.registerCallback();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        EventHub.getInstance().removeListener(eventListener);
        closeSearchInput();
        pauseVoice();
        cancelAnimator();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The voice manager gets first claim on the back key. The activity's own back handling
        // runs only when the manager returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && voiceSearchManager != null && voiceSearchManager.handleBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
