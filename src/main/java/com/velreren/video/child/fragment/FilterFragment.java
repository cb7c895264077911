/*
 * Shows a filter screen with a vertical side list of filter options and a horizontal list of
 * content cards. A presenter bound to this fragment sends every result back through onDataReady:
 * request type 1 carries the filter map and type 2 carries a page of cards. Filter loading always
 * starts from onViewCreated. A "tags" argument makes the first filter response preselect the
 * matching options and then request their content. With no arguments at all, loadDefault fetches
 * content right away. After that, each selection change reported by FilterAdapter through
 * onFilterChanged triggers a new content request with the updated map.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.FilterAdapter;
import com.velreren.video.child.adapter.FilterItemListener;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.listener.RecyclerViewScrollListener;
import com.velreren.video.child.mvp.filter.FilterPresenter;
import com.velreren.video.child.mvp.filter.FilterPresentImpl;
import com.velreren.video.child.mvp.filter.FilterView;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.utils.PingbackUtils;
import app.util6.ScreenUtils;
import app.dialog4.LoadingDialogManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.Card;

public class FilterFragment extends BaseFragment implements View.OnClickListener, FilterItemListener, FilterView {
    private RecyclerView tagRecycler;
    private RecyclerView sortRecycler;

    private BaseNewRecyclerAdapter<Card> cardAdapter;
    private RecyclerView.Adapter filterAdapter;
    private ImageView filterButton;
    private ImageView toggleButton;
    private boolean isGridMode = true;
    /**
     * Computed once, when the class loads, by shifting the screen width right by one bit (1080 px
     * becomes 540). setSideWidth uses it as the side list width in single-column mode, and uses
     * filterItemWidth in grid mode.
     */
    public static int halfScreenWidth = ScreenUtils.getInstance().getScreenWidth() >> 1; //宽度的一半
    public static int filterItemWidth = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.filter_side_width);
    /**
     * Holds the "tags" argument only until it has been applied. highlightSelected and
     * selectInitialTag both set it to null, so the preselection happens at most once.
     */
    private String tagFilter;//专辑赛选
    /**
     * Keeps the latest type-1 response so that selectInitialTag can still use it while a later
     * content response is being handled.
     */
    private Map filterMap;

    FilterPresenter presenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroyView sets the presenter to null. onViewCreated therefore creates and binds a
        // new one if the view is rebuilt without onCreate running again.
        presenter = new FilterPresentImpl(getContext());
        presenter.bindView(this);
        setPageName("dhw_click_filter");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(new View.OnTouchListener() { //拦截前一个fragment 点击事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initViews(view);
        // The dialog stays up until the presenter calls hideLoading.
        LoadingDialogManager.getInstance().show(getActivity());

        Bundle bundle = getArguments();

        if (presenter == null) {
            presenter = new FilterPresentImpl(getContext());
            presenter.bindView(this);
        }
        // With arguments present, no content request is made here. If a tag was passed,
        // highlightSelected requests content once the filter map arrives.
        presenter.loadFilters();
        if (bundle != null) {
            tagFilter = bundle.getString("tags");
        }else{
            presenter.loadDefault();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Fires for any scroll step where |dx|+|dy| is more than 40 px (for example dx=30, dy=15 gives
     * 45). It replays a 250 ms scale-up from 0 to 1 on the first attached child, pivoting at half
     * the width and one third of the height. fillAfter keeps the final, full size.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (Math.abs(dx) + Math.abs(dy) > 40) { //普通拉动
                ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, recyclerView.getWidth() / 2, recyclerView.getHeight() / 3);
                animation.setDuration(250);
                animation.setFillAfter(true);

                recyclerView.getChildAt(0).startAnimation(animation);

            }

        }
    };

    @Override
    public void onDataReady(Object data, int requestType, boolean bLoadMore) {
        switch (requestType) {
            case 1:

                PingbackUtils.send(21, "", "dhw_search_choose_label", "dhw_search_choose_label", "0");

                // Stored before branching so the map is available to selectInitialTag when later
                // content arrives.
                filterMap = (Map) data;
                if (TextUtils.isEmpty(tagFilter)) {
                    setFilterData((Map) data);
                } else {
                    highlightSelected((Map) data);
                }
                break;

            case 2:
                // Only an empty first page, while the fragment is attached, replaces the cards
                // with the empty view. An empty load-more page leaves the existing cards in place.
                boolean empty = data == null || ((List) data).isEmpty();
                if (empty && this.isAdded()) {
                    if (!bLoadMore) {
                        showEmptyView(getString(R.string.no_more_album), 3, R.id.rl_mini_detail_errorlayout);
                        tagRecycler.setVisibility(View.GONE);
                    }

                } else {
                    PingbackHelper.sendBlockPingback(getPingbackParams(), "dhw_click_filter_content");
                    hideEmptyView();

                    showCards((List<Card>) data, bLoadMore);
                }
                // This runs after every content response. It does nothing once tagFilter has been
                // cleared.
                selectInitialTag();

                break;
            default:
                break;
        }
    }


    /**
     * 按传入的标签高亮匹配的筛选项，并重新请求数据
     *
     * @param data
     */
    private void highlightSelected(Map data) {
        // Works on an order-preserving copy of the map. Each option is split on commas, and its
        // second part (or the whole string) is tested as a substring of tagFilter. Example: option
        // "3,Animals" gives "Animals", which matches tagFilter "Animals,Songs". The entry then
        // becomes Pair(option, options), so a later match in the same entry overrides an earlier
        // one.
        LinkedHashMap<String, Pair<String, String[]>> newMap = new LinkedHashMap<>(data);
        for (Map.Entry<String, Pair<String, String[]>> entry : newMap.entrySet()) {
            String[] values = entry.getValue().second;
            for (String value : values) {
                String[] split = value.split(",");

                String contentValue = split.length > 1 ? split[1] : split[0];

                if (tagFilter.contains(contentValue)) {
                    String[] defaultOne = newMap.get(entry.getKey()).second;

                    newMap.put(entry.getKey(), new Pair<>(value, defaultOne));
                }
            }
        }

        setFilterData(newMap);
        // Cleared before content is requested, so the selectInitialTag call in the next type-2
        // response does nothing.
        tagFilter = null;
        onFilterChanged(newMap);
    }


    /**
     * 有标签时匹配对应的筛选项并高亮
     */
    private void selectInitialTag() {
        // Matches the other way round from highlightSelected: a whole option string must contain
        // tagFilter. The first match wins and the method returns. It relies on filterMap already
        // holding a type-1 response. Unlike onFilterChanged, it requests data without showing the
        // loading dialog.
        if (!TextUtils.isEmpty(tagFilter)) {
            LinkedHashMap<String, Pair<String, String[]>> newMap = new LinkedHashMap<>(filterMap);

            if (newMap != null && !newMap.isEmpty()) {

                for (Map.Entry<String, Pair<String, String[]>> entry : newMap.entrySet()) {
                    String[] values = entry.getValue().second;
                    for (String value : values) {

                        if (!TextUtils.isEmpty(value) && value.contains(tagFilter)) {

                            tagFilter = null;//重置 tag
                            newMap.put(entry.getKey(), new Pair<>(value, values));
                            setFilterData(newMap);
                            presenter.loadFilterData(newMap);
                            tagRecycler.scrollToPosition(0);
                            return;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void hideLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public boolean onBackPressed() {
        popBackStack();
        return true;
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_backward) {
            handleBackClick(v);

        } else if (v.getId() == R.id.img_fliter_grid) {
            // The new mode is the opposite of what FilterAdapter reports, not of the isGridMode
            // field.
            setGridMode(!((FilterAdapter) filterAdapter).isGridMode());
        }
    }

    @Override
    public void onFilterChanged(HashMap filterMap) {
        LoadingDialogManager.getInstance().show(getActivity());
        presenter.loadFilterData(filterMap);
        tagRecycler.scrollToPosition(0);
    }

    private void initViews(View parentView) {
        tagRecycler = (RecyclerView) parentView.findViewById(R.id.cardlist);
        //设置 cardlist 的高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagRecycler.getLayoutParams();
        // Two rows tall: the row height shifted left by one bit, so 300 px becomes 600 px.
        layoutParams.height = ScreenUtils.getInstance().getRowHeight() << 1;
        tagRecycler.setLayoutParams(layoutParams);

        // This animation listener and the RecyclerViewScrollListener added below both receive the
        // scroll events.
        tagRecycler.setOnScrollListener(scrollListener);

        tagRecycler.addOnScrollListener(new RecyclerViewScrollListener(new RecyclerViewScrollListener.OnScrollListener() {
                    @Override
                    public void onScrollStop(RecyclerView recyclerView) {
                    }

                    @Override
                    public void onScrolling(RecyclerView recyclerView) {

                    }
                })
        );
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        sortRecycler = (RecyclerView) parentView.findViewById(R.id.inner_side);
        sortRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Grid width matches the initial isGridMode value of true.
        setSideWidth(true);//在设置 adapter 前设置宽度

        filterButton = (ImageView) parentView.findViewById(R.id.img_backward);
        filterButton.setOnClickListener(this);

        cardAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1, "dhw_fig");
        filterAdapter = new FilterAdapter(getContext(), this);
        ((FilterAdapter) filterAdapter).setPingbackParams(getPingbackParams());
        cardAdapter.setPingbackParams(getPingbackParams());

        tagRecycler.setAdapter(cardAdapter);
        sortRecycler.setAdapter(filterAdapter);

        toggleButton = (ImageView) parentView.findViewById(R.id.img_fliter_grid);
        toggleButton.setOnClickListener(this);
    }


    private void popBackStack() {
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Hands the whole map to FilterAdapter, which redraws the side list from it.
     */
    private void setFilterData(Map filterMap) {
        ((FilterAdapter) filterAdapter).setData(filterMap);
    }


    /**
     * loadMore is passed to the adapter together with the cards. The list is made visible again in
     * case an earlier empty result hid it.
     */
    private void showCards(List<Card> cards, boolean loadMore) {
        cardAdapter.setData(cards, loadMore);
        tagRecycler.setVisibility(View.VISIBLE);

    }


    /**
     * 切换筛选列表的 2个模式：单列和多列
     *
     * @param isGriddMode
     */
    private void setGridMode(boolean isGriddMode) {

        // XOR is true only when the requested mode differs from the current one. For example,
        // current true and requested true does nothing, so repeated calls are harmless.
        if (isGridMode ^ isGriddMode) {

            setSideWidth(isGriddMode);

            ((FilterAdapter) filterAdapter).setGridMode(isGriddMode);
            toggleButton.setImageResource(isGriddMode ? R.drawable.filter_gird : R.drawable.filter_list);
            isGridMode = isGriddMode;
            tagRecycler.scrollToPosition(0);
            isGridMode = isGriddMode;
        }
    }


    private void setSideWidth(boolean grid) {
        ViewGroup.LayoutParams layoutParams = sortRecycler.getLayoutParams();
        if (grid) { //双列展示 宽度 变化
            layoutParams.width = filterItemWidth;
        } else {
            layoutParams.width = halfScreenWidth;
        }
        sortRecycler.setLayoutParams(layoutParams);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
        cardAdapter = null;
        tagRecycler = null;

    }
}
