/*
 * Hosts two search result panels taken from the view binding and shows one at a time, chosen by a
 * sort order read from the arguments. readArguments normalises the order and records keyword,
 * subtype, source and token. updatePanelIndex maps the order to a panel, and updatePanels pushes
 * the search params to every panel and sets which one is visible. A keyword event on the main
 * thread makes the visible panel run a query, and refreshFromArguments reruns the same steps with
 * new arguments. The fragment is subscribed to the event bus only between onViewCreated and
 * onDestroyView.
 */
package app.debug2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.pingback.PingbackSender;
import app.ui.binding.SearchPanelsBinding;
import app.util6.TextHelper;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.MarkUtil;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.dialog4.LoadingDialogManager;
import app.globals.AppContext;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.mvp.search.SearchSlidePanel;
import com.velreren.video.child.mvp.search.SlidePanel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment2 extends BaseFragmentWithoutBinding implements SlidePanel.ResultStateProvider {

    /**
     * Set in onViewCreated to exactly two panels: index 0 serves order 1 and index 1 serves order
     * 2. It stays null until then.
     */
    List<SearchSlidePanel> panels;
    String keyword;
    String fromSubtype;

    private String extraParam;
    /**
     * Starts at 1, so a fragment without arguments shows the first panel. A value other than 1 or
     * 2 leaves panelIndex unchanged.
     */
    private int sortOrder = 1;
    /**
     * Taken from the arguments and used up once by the visible panel's tip check.
     */
    private boolean needTts;
    /**
     * True when the normalised order is 1.
     */
    private boolean defaultOrder;
    private int panelIndex;
    /**
     * Read only by setupPanel in onViewCreated, so setParams must be called before the view is
     * created to reach the panels.
     */
    private Map<String, Integer> params = new HashMap<>();

    private SearchPanelsBinding binding;

    private void updatePanelIndex() {
        // 其他排序值时保持当前面板不变
        switch (sortOrder) {
            case 2:
                panelIndex = 1;
                break;
            case 1:
                panelIndex = 0;
                break;
        }
    }

    /**
     * With needInit, each panel is marked uninitialised. Only the panel at panelIndex is made
     * visible, and if needTts is set, that panel also runs its tip check. For example, order 2
     * gives index 1, so the second panel is shown and the first is hidden.
     */
    private void updatePanels(boolean needInit) {
        if (TextHelper.isCollectionEmpty(panels)) {
            return;
        }
        for (int i = 0, size = panels.size(); i < size; i++) {
            panels.get(i).setSearchParams(sortOrder, fromSubtype, keyword);
            if (needInit) {
                panels.get(i).setInitialized(false);
            }
            if (i == panelIndex) {
                panels.get(i).setPanelVisible(true);
                if (needTts) {
                    panels.get(i).requestTipCheck();
                    //needTts只用执行一次
                    needTts = false;
                }
            } else {
                panels.get(i).setPanelVisible(false);
            }
        }
    }

    // ── 公共访问方法 ─────────────────────────────────────────────────────

    /**
     * 返回当前可见面板的标签容器
     */
    public LinearLayout getCurrentPanelView() {
        // Needs onViewCreated to have run, because panels is null before that. It returns null
        // when panelIndex is outside the list.
        for (int i = 0, size = panels.size(); i < size; i++) {
            if (i == panelIndex) {
                return panels.get(i).getTagContainer();
            }
        }
        return null;
    }

    /**
     * 从新的 arguments 刷新面板
     */
    public void refreshFromArguments(Bundle arguments) {
        // The order of steps matters: the arguments set sortOrder, then updatePanelIndex maps it,
        // then updatePanels applies it with re-initialisation.
        readArguments(arguments, true);
        updatePanelIndex();
        updatePanels(true);
    }

    /**
     * 设置板块参数
     */
    public void setParams(Map<String, Integer> params) {
        this.params = params;
    }

    // ── 事件接收 ──────────────────────────────────────────────────────────

    /**
     * 接收关键词事件，并在当前面板中查询
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> param) {
        // Only events with limit 4301 are handled, and all others are ignored. The loading dialog
        // is shown before the visible panel queries the event's value.
        if (param.getLimit() == 4301) {
            LoadingDialogManager.getInstance().showLoading(getActivity());
            panels.get(panelIndex).queryKeyword(param.getValue());
        }
    }

    // ── SlidePanel.ResultStateProvider ────────────────────────────────────

    @Override
    public boolean canShowEmptyState() {
        // Panels may show their empty state only while the fragment is attached.
        return isAdded();
    }

    // ── 生命周期 ─────────────────────────────────────────────────────────

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        binding = SearchPanelsBinding.inflate(inflater, container, false);
        return binding;
    }

    @Override
    protected int getLayoutResId() {
        return 2131560662;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before the view exists, so sortOrder is already set when
        // onViewCreated picks a panel.
        readArguments(getArguments(), true);
        setPingbackPage("dhw_fig");
    }

    @Override
    public void onDestroyView() {
        // Panel adapters are cleared and the subscription is dropped before the base teardown, and
        // the binding is nulled after it.
        if (!TextHelper.isCollectionEmpty(panels)) {
            for (SearchSlidePanel panel : panels) {
                panel.clearAdapter();
            }
        }
        EventBusUtils.unregister(this);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with the view, as onDestroyView unregisters, so a recreated view is
        // subscribed again.
        EventBusUtils.register(this);
        SearchPanelsBinding panelsBinding = ensureBindingReady(binding);
        // Without a ready binding nothing else is set up, and panels stays unset.
        if (panelsBinding == null) {
            return;
        }

        panels = Arrays.asList(panelsBinding.recreation, panelsBinding.tableShadow);

        int bottomMargin;
        int topMargin;
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                // Large screens get only a top margin. Other screens get a fixed height of twice
                // the album height plus the bottom margin, and a layout rule. For example, an
                // album height of 300 and a margin of 40 give a height of 640.
                if (DeviceUtils2.isLargeScreen()) {
                    topMargin = AppContext.get().getResources().getDimensionPixelSize(R.dimen.p_search_layout_margin);
                    layoutParams.topMargin = topMargin;
                } else {
                    bottomMargin = AppContext.get().getResources().getDimensionPixelSize(R.dimen.p_search_layout_bottom_margin);
                    int doubleh = 2 * ScreenUtils.getInstance().getAlbumHeight();
                    layoutParams.height = doubleh + bottomMargin;
                    layoutParams.addRule(12);
                }
                view.setLayoutParams(layoutParams);
            }
        }
        // When the guide should not be shown, order 2 falls back to 1, so the first panel is
        // chosen.
        if (!MarkUtil.shouldShowGuide()) {
            if (sortOrder == 2) {
                sortOrder = 1;
            }
        }

        updatePanelIndex();

        // Every panel is configured before updatePanels(false) sets its search params and
        // visibility.
        for (SearchSlidePanel panel : panels) {
            setupPanel(panel);
        }
        updatePanels(false);
    }

    /**
     * Keyword and subtype are always overwritten, and they become null when the bundle lacks them.
     * With isNeedSortOrder set, the order comes from SearchOrder, which defaults to 1. Order 3 is
     * mapped to 2 and 4 to 1. The block-show pingback is sent even when there are no arguments.
     */
    private void readArguments(Bundle bundle, boolean isNeedSortOrder) {
        if (bundle != null) {
            keyword = bundle.getString("keyword");
            fromSubtype = bundle.getString("from_subtype");
            if (isNeedSortOrder) {
                sortOrder = bundle.getInt("SearchOrder", 1);
            }
            int iOrder = sortOrder;
            if (sortOrder == 3) {
                sortOrder = 2;
            } else if (iOrder == 4) {
                sortOrder = 1;
            }
            needTts = bundle.getBoolean("needTTS");
            boolean isDefaultSort = (sortOrder == 1);
            defaultOrder = isDefaultSort;
            String sSource = bundle.getString("s_source");
            // 来源
            getBabelStatics2().putExtra("s_source", sSource);

            // token
            String token = bundle.getString("s_token");
            getBabelStatics2().putExtra("s_token", token);
        }
        PingbackSender.sendBlockShow("dhw_fig", "dhw_fig_result", 0);
    }

    private void setupPanel(SearchSlidePanel panel) {
        // Each panel gets the same width, the shared params map, this fragment as the callback for
        // canShowEmptyState, and the page statistics.
        int width = getResources().getDimensionPixelOffset(R.dimen.search_panel_width);
        panel.setPanelWidth(width);
        panel.initPanel(params, extraParam);
        panel.adjustLayoutMargins();
        panel.setCallback(this);
        panel.setBabelStatics(getBabelStatics2());
    }
}
