/*
 * Shows a horizontal row of cards for the block passed in the fragment arguments. When the
 * fragment is visible and the block has a non-zero show_order, it first shows the host activity's
 * single card. It then asks a lazily created presenter for filter cards, which arrive through
 * onCardsReceived and replace the list. Loading is tried from onViewCreated and on each visibility
 * change, and pendingLoad stops further tries once results have arrived. A scroll listener toggles
 * the scroll-to-top image, and clicking a view with the matching id scrolls back to the first
 * item.
 */
package app.debug2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.activity.IpDetailActivity;
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

import ad.click.AdEventListener;
import ad.click.AdEventNotifier;

import androidx.viewbinding.ViewBinding;

import app.cartoon.IpPagePresenter;

import app.ui.binding.CoverRecyclerBinding;

import app.util6.DeviceUtils2;
import app.util6.ImmersionHelper;
import app.util6.ScreenUtils;

public class IpHorizontalFragment extends BaseFragmentWithoutBinding implements app.cartoon.view.CardListView {

    private CoverRecyclerBinding binding;
    RecyclerView recyclerView;
    FrescoImageView scrollTopView;
    private BaseNewRecyclerAdapter<Card> adapter;
    private IpPagePresenter presenter;
    private _B block;
    private BabelStatics babelStatics3;
    /**
     * Once set, loadCardsIfVisible returns early, so later visibility changes do not replace the
     * loaded list with the single activity card.
     */
    private boolean pendingLoad = false;

    static void onScrolled(IpHorizontalFragment fragment, int index) {
        fragment.updateScrollTopVisibility(index);
    }

    /**
     * Runs only when the fragment is visible, the block has a non-zero show_order and no result
     * has arrived. block is assigned only in onViewCreated, which also makes sure the adapter
     * exists. The host activity must be an IpDetailActivity or the cast fails. The presenter is
     * created on the first call and reused after that.
     */
    private void loadCardsIfVisible() {
        if (!getUserVisibleHint() || block == null || block.show_order == 0 || pendingLoad) {
            return;
        }
        ArrayList<Card> data = new ArrayList<>();
        data.add(((IpDetailActivity) getActivity()).getCard());
        adapter.setDataInternal(data, false);
        if (presenter == null) {
            presenter = new IpPagePresenter(this);
        }
        presenter.loadFilter(block);
    }

    private void applyLayoutParams() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // Large screens use the large-screen row height; other screens take two normal rows, e.g.
        // a row height of 300 px gives 600 px.
        params.height = DeviceUtils2.isLargeScreen() ? ScreenUtils.getInstance().getLargeScreenRowHeight() : ScreenUtils.getInstance().getRowHeight() * 2;
        // Left padding is the notch height reported for the activity, and the other sides are
        // zeroed.
        recyclerView.setPadding(ImmersionHelper.getNotchHeight(getActivity()), 0, 0, 0);
        if (DeviceUtils2.isLargeScreen()) {
            params.bottomMargin = getResources().getDimensionPixelOffset(2131165617);
        }
        recyclerView.setLayoutParams(params);
    }

    @Override
    protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        binding = CoverRecyclerBinding.inflate(inflater, parent, false);
        return binding;
    }

    @Override
    protected int getLayoutResId() {
        return 2131560727;
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    public void onUserVisibilityChanged(boolean visible) {
        showLoading(visible);
    }

    @Override
    public void onCardsReceived(List<Card> data) {
        // Results that arrive while the fragment is hidden are dropped and leave pendingLoad
        // false.
        if (!getUserVisibleHint()) {
            return;
        }
        pendingLoad = true;
        adapter.setDataInternal(data, true);
    }

    private void updateScrollTopVisibility(int index) {
        View view = scrollTopView;
        if (view != null) {
            // Shown only from index 2 onward: index 1 hides it and index 2 shows it.
            view.setVisibility(index > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageLoaded(Page page, List<_B> cards, boolean isCardAd) {
    }


    @Override
    public void setCard(Card card) {
    }
    /**
     * Can run before the view exists; the adapter is created here and onViewCreated reuses it.
     * When arguments exist, onViewCreated overwrites babelStatics3 with the argument value.
     */
    public void setData(List<Card> datas, BabelStatics statistics) {
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<>(getContext(), 1);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
        babelStatics3 = statistics;
        adapter.setBabelStatics(babelStatics3);
        adapter.setData(datas);
    }

    public void onClick(View view) {
        // Other view ids are ignored, as is a click after onDestroy has cleared recyclerView.
        if (view.getId() == 2131362281 && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Scroll listeners are removed and the presenter released before the adapter and list are
        // dropped; binding is cleared in onDestroyView.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        if (presenter != null) {
            presenter.release();
        }
        adapter = null;
        recyclerView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so touches are never consumed here.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CoverRecyclerBinding binding = ensureBindingReady(this.binding);
        // Returning here leaves block null, so loadCardsIfVisible does nothing.
        if (binding == null) {
            return;
        }
        recyclerView = binding.recycler;
        scrollTopView = binding.coverImage;
        scrollTopView.setOnClickListener(this::onClick);
        Object argument = getArguments();
        if (argument != null) {
            block = (_B) ((Bundle) argument).getSerializable("key");
            babelStatics3 = (BabelStatics) ((Bundle) argument).getParcelable("babel");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Reuses an adapter already created by setData.
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<>(getContext(), 1);
        }
        recyclerView.setAdapter(adapter);
        adapter.setBabelStatics(babelStatics3);
        // Only index and count changes are acted on; the index drives the scroll-to-top image.
        recyclerView.addOnScrollListener(new BaseRecyclerViewScrollListener(1, new AdEventListener() {
            @Override
            public void onIndexChanged(int value) {
                onScrolled(IpHorizontalFragment.this, value);
            }

            @Override
            public void onRangeChanged(int min, int max) {
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
            }

            @Override
            public void onCountChanged(int value) {
                AdEventNotifier.onCountChanged(this, value);
            }
        }));
        loadCardsIfVisible();
        applyLayoutParams();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first so getUserVisibleHint inside loadCardsIfVisible already reflects the
        // new value.
        super.setUserVisibleHint(isVisibleToUser);
        loadCardsIfVisible();
    }
}
