/*
 * Shows a book category screen with a vertical tag list beside a two-row, horizontally scrolling
 * grid of books, both filled by a BookDataPresenter through the onDataLoaded callback. A dataType
 * of 1 delivers the tag list, and 2 delivers a page of cards whose first card's bItems become the
 * grid items, with append marking a further page. Tag picks arrive as event-bus messages of type
 * 4126 and start presenter.loadTagData. The spread button switches the tag list between two widths
 * and broadcasts the new state. Pingbacks for page shows, block shows and clicks are sent along
 * the way.
 */
package com.velreren.video.child.book.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ad.click.AdClickHandler;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.BookPingback;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.contract.BookContract;
import com.velreren.video.child.book.listener.RecyclerViewScrollListener;
import com.velreren.video.child.book.presenter.BookDataPresenter;
import app.globals.AppContext;
import com.velreren.video.child.model.TagItem;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.ScreenInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class BookClassifyActivity extends BookBaseActivity implements BookContract.BookDataCallback {
    /**
     * Static, so it is read from resources once, when the class is first loaded; it is the tag
     * list width while spreadExpanded is true.
     */
    public static int expandedTagWidth = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.y524px);
    /**
     * Half the screen width by a right shift, e.g. 1080 >> 1 = 540; used while the tag list is
     * collapsed.
     */
    public static int collapsedTagWidth = ScreenInfo.getInstance().getScreenWidth() >> 1;
    @BindView(R.id.list_tag)
    RecyclerView mTagListView;
    @BindView(R.id.list_data)
    RecyclerView mDataListView;
    @BindView(R.id.spreadbtn)
    ImageView mSpreadbtn;
    @BindView(R.id.iv_shelf_up)
    ImageView mIvShelfUp;
    @BindView(R.id.iv_shelf_bottom)
    ImageView mIvShelfBottom;
    @BindView(R.id.txt_p_book_search)
    FontTextView txtPBookSearch;

    private BaseNewRecyclerAdapter<_B> cardAdapter;
    private BaseNewRecyclerAdapter<TagItem> tagAdapter;
    private BookContract.BookClassifyPresenter presenter;
    /**
     * Starts true to match the updateTagWidth(true) call in initViews, since setSpreadState acts
     * only when a requested state differs from this.
     */
    private boolean spreadExpanded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);

        ButterKnife.bind(this);

        // loadData runs before initViews creates the adapters. updateTags and updateCards return
        // without effect while their adapter is null.
        presenter = new BookDataPresenter(0);
        presenter.attachView(this);
        presenter.loadData();
        initViews();
    }

    private void initViews() {
        // The height the screen has beyond its usable height, e.g. 1920 - 1800 = 120 px, added to
        // the shelf image's bottom margin.
        int backHeight = ScreenInfo.getInstance().getScreenHeight() - ScreenInfo.getInstance().getUsableHeight() ;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvShelfUp.getLayoutParams();
        // Pad mode adds a fixed 8 px on top of the two shared dimensions; other devices add the
        // y170px dimension instead.
        if(ScreenInfo.getInstance().isPadMode()) {
            lp.bottomMargin = backHeight + getResources().getDimensionPixelOffset(R.dimen.y60px) + getResources().getDimensionPixelOffset(R.dimen.y132px) + 8;
        } else {
            lp.bottomMargin = backHeight + getResources().getDimensionPixelOffset(R.dimen.y60px) + getResources().getDimensionPixelOffset(R.dimen.y132px) + getResources().getDimensionPixelOffset(R.dimen.y170px) ;
        }
        mIvShelfUp.setLayoutParams(lp);
        // setOnScrollListener and addOnScrollListener both register, so the grid's scroll events
        // reach ClassifyScrollListener and the presenter-backed listener.
        mDataListView.setOnScrollListener(scrollListener);
        mDataListView.addOnScrollListener(new RecyclerViewScrollListener(presenter));
        // A horizontal GridLayoutManager with span count 2 lays books out in two rows that scroll
        // sideways.
        LinearLayoutManager dataLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        mDataListView.setLayoutManager(dataLayoutManager);

        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mTagListView.setLayoutManager(tagLayoutManager);
        // Also sends the first block show for "book_category", because updateTagWidth reports
        // every width it applies.
        updateTagWidth(true);

        cardAdapter = new BaseNewRecyclerAdapter<>(this, 1105);
        tagAdapter = new BaseNewRecyclerAdapter<>(this, 1107);

        mDataListView.setAdapter(cardAdapter);
        mTagListView.setAdapter(tagAdapter);

        showLoading(true);

        // The page show and the search click are logged under "book_select". The rpage set just
        // after is set before getBabelStatics is handed to both adapters.
        mRpage = "book_select";
        Map<String, String> pingBackParams = new HashMap<>();
        pingBackParams.put("s2", BookPingback.sourcePage);
        pingBackParams.put("s3", BookPingback.sourceBlock);
        PingbackSender.sendPageShow(mRpage, pingBackParams);
        setPingbackRpage("book_category");
        tagAdapter.setBabelStatics(getBabelStatics());
        cardAdapter.setBabelStatics(getBabelStatics());
        PingbackSender.sendBlockShow(getBabelStatics(), "book_category");
    }

    @Override
    public void onDataLoaded(Object o, int dataType, boolean append) {
        switch (dataType) {
            case 1:
                // The params capture the current sourcePage before it is overwritten with
                // "book_select" below, so this click reports where the user came from.
                Map<String, String> pingBackParams = new HashMap<>();
                pingBackParams.put("s2", BookPingback.sourcePage);
                pingBackParams.put("s3", BookPingback.sourceBlock);
                PingbackSender.sendBlockClick("book_select", "book_select_set", pingBackParams);
                BookPingback.sourcePage = "book_select";
                updateTags((List<TagItem>) o);
                showLoading( false);
                break;
            case 2:
                List<Card> cardsList = (List<Card>) o;
                // The page counts as data only if the list is non-empty and its first card has
                // non-null bItems. A card with an empty bItems list still counts, and any later
                // cards are ignored.
                boolean hasData = !CollectionUtils.isNullOrEmpty(cardsList) && cardsList.get(0).bItems != null;
                if (!hasData && append) {
                    // An empty further page leaves the books already shown in place.
                    showLoading(false);
                    break;
                }
                if (!hasData) {
                    // The shelf images are hidden together with the list, and updateCards
                    // makes them visible again.
                    mDataListView.setVisibility(View.GONE);
                    mIvShelfUp.setVisibility(View.GONE);
                    mIvShelfBottom.setVisibility(View.GONE);
                    showEmptyView(getString(R.string.b_default_pbook_tip), 3, R.id.pic_default_anim);
                } else {
                    hideEmptyView();
                    updateCards(cardsList.get(0).bItems, append);
                }
                showLoading(false);
                break;
            // Any other dataType only ends the loading state.
            default:
                showLoading(false);
                break;
        }

    }

    @Override
    public int getPageType() {
        return getActivityType();
    }

    @OnClick({R.id.btn_back, R.id.spreadbtn, R.id.txt_p_book_search})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            handleBack(view);

        } else if (id == R.id.spreadbtn) {
            setSpreadState(!spreadExpanded);

        } else if (id == R.id.txt_p_book_search) {
            // Search builds a standalone item whose click_event has type 107 and open_type 2, and
            // lets AdClickHandler handle it as if a listed item had been tapped.
            _B item = new _B();
            item.click_event = new EVENT();
            item.click_event.type = 107;
            EVENT.Data data = new EVENT.Data();
            data.open_type = 2;
            item.click_event.data = data;
            AdClickHandler.getInstance().handleClick(this, item, new BabelStatics());
            PingbackSender.sendClick(mRpage, "book_select_set", "dhw_huiben_search");
            PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics(), "dhw_huiben_search"));
        }
    }


    private void updateTags(List<TagItem> tagList) {
        if (tagAdapter == null) {
            return;
        }
        // Tags are always replaced, never appended.
        tagAdapter.setDataList(tagList, false);
    }

    private void updateCards(List<_B> _BList, boolean append) {
        if (cardAdapter == null) {
            return;
        }
        // Making the list and shelf images visible here undoes the hiding done for an empty first
        // page.
        cardAdapter.setDataList(_BList, append);
        mDataListView.setVisibility(View.VISIBLE);
        mIvShelfUp.setVisibility(View.VISIBLE);
        mIvShelfBottom.setVisibility(View.VISIBLE);
    }

    /**
     * MAIN thread mode delivers on the main thread, where showLoading touches views. Messages of
     * any type other than 4126 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEventMessage(EventMessage<TagItem> tag) {
        if (tag.getEventType() == 4126) {
            showLoading(true);
            presenter.loadTagData(tag.getData());
        }
    }

    private void setSpreadState(boolean targetState) {
        // only act when the requested state differs from the current one
        if (spreadExpanded ^ targetState) {
            updateTagWidth(targetState);
            mSpreadbtn.setImageResource(targetState ? R.drawable.b_classify_put_away_nor
                    : R.drawable.b_classify_to_spread);
            // Expanding reports a book_select block click with the old source values before
            // updating sourcePage, the same order as in onDataLoaded. Collapsing sends only the
            // close click.
            if (targetState) {
                Map<String, String> pingBackParams = new HashMap<>();
                pingBackParams.put("s2", BookPingback.sourcePage);
                pingBackParams.put("s3", BookPingback.sourceBlock);
                PingbackSender.sendBlockClick("book_select", "book_select_set", pingBackParams);
                BookPingback.sourcePage = "book_select";
                PingbackSender.sendClick(PingbackSender.buildBlockClick(getBabelStatics(), "book_category", "book_category_close"));
            } else {

                PingbackSender.sendClick(PingbackSender.buildBlockClick(getBabelStatics(), "book_category_close", "book_category_close"));
            }
            spreadExpanded = targetState;
            // The grid returns to its first item after every width change.
            mDataListView.scrollToPosition(0);
            spreadExpanded = targetState;
            // Subscribers that filter on R.id.spreadbtn as the event type receive the new expanded
            // flag.
            EventBusHelper.post(new EventMessage<Boolean>().setEventType(R.id.spreadbtn).setData(spreadExpanded));
        }
    }

    private void updateTagWidth(boolean wide) {
        ViewGroup.LayoutParams lp = mTagListView.getLayoutParams();
        if (wide) {
            lp.width = expandedTagWidth;
        } else {
            lp.width = collapsedTagWidth;
        }
        mTagListView.setLayoutParams(lp);
        // Every width change, including the initial one, reports a block show named after the
        // state now applied.
        PingbackSender.sendBlockShow(getBabelStatics(), wide ? "book_category" : "book_category_close");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received from onResume until onStop, which is when tag picks can reach
        // handlerEventMessage.
        EventBusHelper.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and both adapters released and nulled, and the adapter null
        // checks in updateTags and updateCards then turn later data into no-ops.
        if (presenter != null) {
            presenter.detachView();
        }
        if(tagAdapter != null){
            tagAdapter.release();
        }
        tagAdapter = null;
        if(cardAdapter != null){
            cardAdapter.release();
        }
        cardAdapter = null;
        presenter = null;
    }

    /**
     * Created with the activity instance during construction, before onCreate, and installed on
     * the grid in initViews.
     */
    private RecyclerView.OnScrollListener scrollListener = new ClassifyScrollListener(this);
}
