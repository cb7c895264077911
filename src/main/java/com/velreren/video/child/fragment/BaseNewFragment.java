/*
 * Base fragment that consumes every touch on its root view, reports each resume to a statistics
 * controller, and gives subclasses helpers for a shared loading dialog, a reusable empty-state
 * child fragment and turning a Page's cards into a position-keyed map. showEmptyView and
 * hideEmptyView share one lazily created emptyFragment: the first show places it into the given
 * container through the activity's fragment manager, and later shows only update its message and
 * show it again. buildCardMap calls the onCardItemsLoaded hook once per card while it fills the
 * map, so subclasses can track item counts.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.utils.ActivityUtils;
import app.dialog4.LoadingDialogManager;

import java.util.List;

import org.velreren.android.corejar.deliver.controller.IResearchStatisticsController;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public class BaseNewFragment extends Fragment implements View.OnTouchListener {
    /**
     * Created by the first showEmptyView call and reused after that; until it exists,
     * hideEmptyView does nothing.
     */
    private CommonEmptyFragment emptyFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        IResearchStatisticsController.onResume(getActivity());
    }

    protected void toggleLoading(boolean show) {
        if (show) {
            LoadingDialogManager.getInstance().show(getActivity());
        } else {
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    protected void hideEmptyView() {
        // The transaction is skipped when the activity is destroyed, and commitAllowingStateLoss
        // lets the removal run even after the activity has saved its state.
        if (emptyFragment != null && !ActivityUtils.isActivityDestroyed(getActivity())) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(emptyFragment)
                    .commitAllowingStateLoss();
        }
    }

    protected void showEmptyView(String msg, int picType, int containViewId) {
        if (emptyFragment == null) {
            emptyFragment = new CommonEmptyFragment();
        }
        // A null or empty message falls back to the network-error string.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.present_net_error);
        }
        // On first display the message and picture type go in through arguments, which
        // CommonEmptyFragment reads in onCreate; once it is added, only the message is updated and
        // the picType of this call is not applied.
        if (!emptyFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString(CommonEmptyFragment.MESSAGE, msg);
            bundle.putInt(CommonEmptyFragment.PIC_TYPE, picType);
            emptyFragment.setArguments(bundle);
            if (!ActivityUtils.isActivityDestroyed(getActivity())) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(containViewId, emptyFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            emptyFragment.setMessage(msg);
            if (!ActivityUtils.isActivityDestroyed(getActivity())) {

                getActivity().getSupportFragmentManager().beginTransaction()
                        .show(emptyFragment)
                        .commitAllowingStateLoss();
            }
        }
    }


    protected void onBundleReady(Bundle bundle) {

    }

    /**
     * Keys are the card's list index plus baseOffset, and cards before start are skipped; for
     * example, start 2 and baseOffset 10 over 5 cards give keys 12, 13 and 14. A null page or an
     * empty card list returns an empty map, as does a start at or beyond the card count.
     */
    protected SimpleArrayMap<Integer, Card> buildCardMap(Page newPage, int start, int baseOffset) {
        SimpleArrayMap<Integer, Card> result = new SimpleArrayMap<>();
        if (newPage == null) {
            return result;
        }
        List<Card> cards = newPage.cards;
        if (CollectionUtils.isNullOrEmpty(cards)) {
            return result;
        }
        int totalCount = cards.size();
        for (int i = start; i < totalCount; i++) {
            // The hook gets each card's bItems size before the card is stored, so every card's
            // bItems must be non-null.
            onCardItemsLoaded(cards.get(i).bItems.size());
            result.put(i + baseOffset, cards.get(i));
        }
        return result;
    }

    protected void onCardItemsLoaded(int newSize) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because onTouch always returns true, every touch on the root view is consumed here.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //解决点击穿透，已经滑动穿透的问题
        return true;
    }
}
