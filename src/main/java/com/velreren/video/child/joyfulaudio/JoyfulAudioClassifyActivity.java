/*
 * Shows audio categories as a vertical tag column beside a horizontally scrolling content list,
 * with a button that widens or narrows the tag column. A presenter created in onCreate delivers
 * tags (type 1) and content pages (type 2) through onDataLoaded, which feeds two adapters or swaps
 * in an empty-state fragment. Tag selections arrive as event bus messages and are passed on to the
 * presenter. The spread state is shared by the button, the scroll listener and setSpread, and each
 * change is posted on the event bus. onDestroy detaches the presenter and releases and nulls both
 * adapters.
 */
package com.velreren.video.child.joyfulaudio;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.listener.RecyclerViewScrollListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.ActivityUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.ScreenSizeHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.child.common.ui.CommonEmptyFragment;

public class JoyfulAudioClassifyActivity extends BaseNewActivity implements
        com.velreren.video.child.book.contract.PageContract.DataView {
    /**
     * Static, so it is read once from the dimension resource when the class loads and shared by
     * all instances.
     */
    public static int expandTagsWidth = app.globals.AppContext.getContext().getResources().getDimensionPixelOffset(
            R.dimen.filter_tags_view_expand_width); // 展开后的标签栏宽度
    /**
     * Half the screen width by a right shift, e.g. a 1080-pixel-wide screen gives 540.
     */
    public static int collapseTagsWidth = ScreenSizeHelper.getInstance().getWidth() >> 1; // 折叠后标签栏宽度
    @BindView(R.id.classify_tags)
    RecyclerView mTagListView;
    @BindView(R.id.filter_data_list)
    RecyclerView mDataListView;
    @BindView(R.id.spread_btn)
    ImageView mSpreadbtn;
    @BindView(R.id.top_bg)
    FrescoImageView mTopBg;
    /**
     * Starts true to match updateTagWidth(true) in setupLists; setSpread only acts when the
     * requested value differs from this.
     */
    private boolean isSpread = true; // 是否展开标签
    protected CommonEmptyFragment emptyFragment;
    private com.velreren.video.child.book.contract.PageContract.Presenter presenter; // 数据分页请求
    private BaseNewRecyclerAdapter<Card> dataAdapter; // 展示内容的适配器
    private BaseNewRecyclerAdapter<com.velreren.video.child.model.CategoryTag> tagAdapter; // 标签数据的适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joyful_audio_classify_layout);
        ButterKnife.bind(this);
        setPageName("audio_category");
        // The view is attached before start so the presenter has a target; since start runs before
        // setupLists, any data delivered in between finds null adapters and is dropped by the null
        // checks in updateTags and updateData.
        presenter = new com.velreren.video.child.book.presenter.AudioPagePresenter(1);
        presenter.attachView(this);
        presenter.start();
        setupLists();
        setupTopBg();
    }

    private void setupTopBg() {
        // Replaces the image view's aspect ratio with its reciprocal, e.g. 2.0 becomes 0.5.
        mTopBg.setAspectRatio(1.0f / mTopBg.getAspectRatio());
        mTopBg.loadImage("", R.drawable.joyful_audio_top);
    }

    private void setupLists() {
        // scrollListener is an instance field initialized before onCreate runs, so it is non-null
        // here; it re-expands the tags, while the second listener is handed the presenter.
        mDataListView.setOnScrollListener(scrollListener);
        mDataListView.addOnScrollListener(new RecyclerViewScrollListener(presenter));
        mDataListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTagListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        updateTagWidth(true);
        dataAdapter = new BaseNewRecyclerAdapter<>(this, 1);
        tagAdapter = new BaseNewRecyclerAdapter<>(this, 1107);
        mDataListView.setAdapter(dataAdapter);
        mTagListView.setAdapter(tagAdapter);
        // Loading stays visible until a content result arrives; tag results do not clear it.
        showLoading(true);
        tagAdapter.setPageInfo(getPageInfo());
        dataAdapter.setPageInfo(getPageInfo());
    }

    @Override
    public void onDataLoaded(Object data, int type, boolean isFirstPage) {
        // Results that arrive once ActivityUtils reports the activity finishing are ignored.
        if (ActivityUtils.isFinishing(this)) {
            return;
        }
        // Type 1 carries tags and type 2 content cards; any other type is ignored.
        switch (type) {
            case 1:
                List<com.velreren.video.child.model.CategoryTag> cards = (List<com.velreren.video.child.model.CategoryTag>) data;
                updateTags(cards);
                break;
            case 2:
                List<Card> dataCards = (List<Card>) data;
                // An empty page hides the list and puts the empty-state fragment into
                // R.id.filter_empty_view; both branches clear the loading indicator.
                if (org.velreren.basecard.common.utils.CollectionUtils.isEmpty(dataCards)) {
                    mDataListView.setVisibility(View.GONE);
                    showEmptyView(getString(R.string.filter_empty), 3, R.id.filter_empty_view);
                } else {
                    hideEmptyView();
                    updateData(dataCards, isFirstPage);
                }
                showLoading(false);
                break;
        }
    }

    @Override
    public int getPageId() {
        return getPageType();
    }

    @OnClick({R.id.btn_back, R.id.spread_btn})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackButtonClick(v);
        } else if (id == R.id.spread_btn) {
            setSpread(!isSpread);
        }
    }

    /**
     * 更新标签
     */
    private void updateTags(final List<com.velreren.video.child.model.CategoryTag> userCards) {
        if (tagAdapter == null) {
            return;
        }
        // Tags always pass false in the slot where content passes isFirstPage.
        tagAdapter.setData(userCards, false);
    }

    /**
     * 更新内容数据
     */
    private void updateData(List<Card> dataCards, boolean isFirstPage) {
        if (dataAdapter == null) {
            return;
        }
        // The list is made visible again here because an earlier empty page may have hidden it.
        dataAdapter.setData(dataCards, isFirstPage);
        mDataListView.setVisibility(View.VISIBLE);
    }

    /**
     * 事件响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEventMessage(EventMessage<com.velreren.video.child.model.CategoryTag> msg) {
        if (ActivityUtils.isFinishing(this)) {
            return;
        }
        // Only event id 4126 is handled; the loading indicator shown here is cleared only by the
        // content branch of onDataLoaded.
        if (msg.getEventId() == 4126) {
            showLoading(true);
            presenter.selectTag(msg.getData());
        }
    }

    /**
     * 标签栏展开收起动作
     */
    private void setSpread(boolean isSpread) {
        // The XOR makes calls with the current state no-ops, so the scroll listener can call
        // setSpread(true) on every scroll event without redoing the work.
        if (this.isSpread ^ isSpread) {
            updateTagWidth(isSpread);
            mSpreadbtn.setImageResource(isSpread ? R.drawable.img_audio_classify_close : R.drawable.img_audio_classify_open);
            // Stored before scrolling, so scroll callbacks raised by scrollToPosition already see
            // the new state.
            this.isSpread = isSpread;
            mDataListView.scrollToPosition(0);
            // Broadcasts the new state with the button's view id as the event id.
            EventBusUtils.post(new EventMessage<Boolean>().setEventId(R.id.spread_btn).setData(this.isSpread));
        }
    }

    /**
     * 更新分类标签栏宽度
     */
    private void updateTagWidth(boolean isSpread) {
        // Changes the existing params and sets them back so the view lays out again with the new
        // width.
        ViewGroup.LayoutParams params = mTagListView.getLayoutParams();
        if (isSpread) {
            params.width = expandTagsWidth;
        } else {
            params.width = collapseTagsWidth;
        }
        mTagListView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Adapters are nulled after release so late callbacks fall into the null checks in
        // updateTags and updateData.
        EventBusUtils.clearEvents(EventMessage.class);
        if (presenter != null) {
            presenter.detach();
        }
        if (tagAdapter != null) {
            tagAdapter.release();
        }
        tagAdapter = null;

        if (dataAdapter != null) {
            dataAdapter.release();
        }
        dataAdapter = null;
        presenter = null;
    }

    /**
     * Acts only while collapsed and on horizontal movement; reaching either end of the content
     * list expands the tags again.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            /**右滑到末尾或者左滑到最前都要展开标签*/
            if (ActivityUtils.isFinishing(JoyfulAudioClassifyActivity.this)) {
                return;
            }
            if (!isSpread && dx != 0) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisible = manager.findFirstVisibleItemPosition();
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                // Position 0 visible during a user scroll means the user is at the start; layout
                // passes report dx of 0 and are ignored.
                if (firstVisible == 0) {
                    setSpread(true);
                } else if (lastVisibleItem == recyclerView.getAdapter().getItemCount() - 1) {
                    setSpread(true);
                }
            }
        }
    };

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * 显示空数据异常view
     */
    protected void showEmptyView(String errorMsg, int piaType, int container) {
        // Created once and reused across show and hide calls.
        if (emptyFragment == null) {
            emptyFragment = new CommonEmptyFragment();
        }
        // Falls back to the network-error string when no message is given.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.net_exception);
        }
        // A fragment not yet added gets its message and picture type through arguments and
        // replaces the container's contents; one already added only has its message updated and is
        // shown. commitAllowingStateLoss lets the commit proceed even after state has been saved.
        if (!emptyFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("message", errorMsg);
            bundle.putInt("picType", piaType);
            emptyFragment.setArguments(bundle);
            if (!ActivityUtils.isFinishing(this)) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(container, emptyFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            emptyFragment.setMessage(errorMsg);
            if (!ActivityUtils.isFinishing(this)) {
                getSupportFragmentManager().beginTransaction().show(emptyFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 隐藏掉异常view
     */
    protected void hideEmptyView() {
        if (emptyFragment != null && !ActivityUtils.isFinishing(this)) {
            // Removes rather than hides the fragment, so once the removal has run the next
            // showEmptyView finds it not added and re-adds it with fresh arguments.
            getSupportFragmentManager().beginTransaction().remove(emptyFragment).commitAllowingStateLoss();
        }
    }
}
