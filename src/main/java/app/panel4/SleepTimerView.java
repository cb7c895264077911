/*
 * Builds and shows the sleep-timer panel's view: a vertical RecyclerView of timer options backed
 * by SleepTimerAdapter. The presenter supplies the PlayerController through setPlayerInfo.
 * initView then gives the controller to the adapter, with the presenter as the selection listener.
 * Each time the panel shows, the adapter is synced to the controller's current value and
 * refreshed, and the controller is told the panel state.
 */
package app.panel4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player4.PlayerController;

import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

import app.screen.DensityUtil;

import com.iqiyi.videoview.player.ViewConfig;

import org.velreren.context.QyContext;

import player.panel.BasePlayerView;
import player.panel.PaddingUtils;

public class SleepTimerView extends BasePlayerView<SleepTimerPanel> {
    private RecyclerView recyclerView;
    private SleepTimerAdapter adapter;

    public SleepTimerView(Activity activity, ViewGroup container, ViewConfig config) {
        super(activity, container, config);
    }

    @Override
    public void setPlayerInfo(PlayerController playerController) {
        // Must run before initView, since the adapter keeps the controller it gets at creation and
        // is not updated later.
        this.controller = playerController;
    }

    @Override
    protected int getBackgroundColor2() {
        return 0;
    }

    @Override
    protected int getViewHeight(int viewType) {
        // View type 4 sizes to its content in both directions; type 0 gets a fixed 320 dp width
        // with the base height.
        if (viewType == 4) {
            return LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        return super.getViewHeight(viewType);
    }

    @Override
    protected int getViewWidth(int viewType) {
        if (viewType == 4) {
            return LinearLayout.LayoutParams.WRAP_CONTENT;
        } else if (viewType == 0) {
            return DensityUtil.dpToPx(activity, 320f);
        }
        return super.getViewWidth(viewType);
    }

    @Override
    public void initView() {
        super.initView();
        if (getViewType() == 0) {
            // Padding is applied only for view type 0.
            PaddingUtils.applyPadding(rootView);
        }
        recyclerView = rootView.findViewById(R.id.optionList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The presenter serves as the OptionSelectionListener, so a tap ends in the panel's
        // setFullScreen(true).
        adapter = new SleepTimerAdapter(activity, presenter, controller);
        recyclerView.setAdapter(adapter);
        // The decoration is added only when the list has none yet, so repeated setup does not
        // stack extra 10 dp bottom gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView inParent, RecyclerView.State state) {
                    outRect.bottom = DensityUtil.dpToPx(QyContext.getAppContext(), 10f);
                }
            });
        }
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(DrawableIdsSetB.timerPanel, container, false);
    }

    @Override
    public void onPanelShow(Void aVoid) {
        if (adapter != null) {
            if (presenter != null) {
                // Syncs the selection to the controller's current value before the refresh; the
                // cast reaches SleepTimerPanel's getSelectedDelay.
                adapter.selectOption(((SleepTimerPanel) presenter).getSelectedDelay());
            }
            adapter.notifyDataSetChanged();
        }
        // Runs even when the adapter is missing, so controller must be non-null by the time the
        // panel shows.
        controller.notifyPanelState(3, true, null);
    }
}
