/*
 * Hosts two search result panels and keeps one of them selected according to the search order.
 * readArguments reads the keyword, subtype, order and TTS flag from a bundle, folding orders 3 and
 * 4 onto 2 and 1. resolveActivePanel then maps order 1 to panel 0 and order 2 to panel 1.
 * onViewCreated sizes the root, sets up each panel, marks the active one and registers for event
 * bus messages. updateFromBundle repeats the read and the refresh for new arguments and switches
 * the panels out of search mode.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindViews;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.mvp.search.SearchSlidePanel;
import com.velreren.video.child.mvp.search.SlidePanel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.velreren.video.child.pingback.PingbackSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.DeviceUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import utils.ModeUtils;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import keyboard.KeyboardHelper;

import app.globals.AppContext;

public class SearchResultFragment extends BaseChildFragment implements SlidePanel.OnPanelListener{


    String keyword ;
    String fromSubtype;
    private int activePanelIndex;
    /**
     * Starts at 1, so the first panel is active unless the arguments say otherwise.
     */
    private int searchOrder = 1;
    /**
     * One-shot flag: refreshPanels plays TTS on the active panel once and then clears it.
     */
    private boolean needTts;
    private boolean isDefaultOrder;

    private String filterTag;

    @BindViews
    List<SearchSlidePanel> mSearchSlidePanels;

    /**
     * Reaches the panels only through setupPanel in onViewCreated, so setFilterMap must be called
     * before the view is created to take effect.
     */
    private Map<String,Integer> filterMap = new HashMap<>();




    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    private void resolveActivePanel() {
        // Any other order leaves the previous index unchanged.
        switch (searchOrder) {
            case 1:
                activePanelIndex = 0;
                break;
            case 2:

                activePanelIndex = 1;
                break;
        }
    }

    private void setupPanel(SearchSlidePanel panel) {
        panel.setFilterTagWidth(getResources().getDimensionPixelOffset(R.dimen.search_filter_tag_panel_width));
        panel.setFilterData(filterMap, filterTag);
        panel.initPanel();
        panel.setOnPanelListener(this);
        panel.setPingbackParams(getPingbackParams());
    }

    /**
     * Every panel gets the same order, subtype and keyword; only the active one is selected.
     */
    private void refreshPanels(boolean isHistory) {
        if (!StringUtils.isEmpty(mSearchSlidePanels)) {
            int count = mSearchSlidePanels.size();
            for (int i =0; i < count; i++) {
                mSearchSlidePanels.get(i).setSearchParams(searchOrder, fromSubtype, keyword);

                if (isHistory) {
                    mSearchSlidePanels.get(i).setSearchMode(false);
                }
                if (i == activePanelIndex) {
                    mSearchSlidePanels.get(i).setPanelSelected(true);
                    if (needTts) {
                        mSearchSlidePanels.get(i).playTts();
                        needTts = false;
                    }
                } else {
                    mSearchSlidePanels.get(i).setPanelSelected(false);
                }
            }
        }
    }

    /**
     * Returns null when the active index is not below the panel count.
     */
    public LinearLayout getActivePanelLayout() {
        int count = mSearchSlidePanels.size();
        for (int i =0; i < count; i++) {
            if (i == activePanelIndex) {
                return mSearchSlidePanels.get(i).getContentView();
            }
        }
        return null;
    }

    /**
     * With updateOrder false the current order is kept but still folded; for example, SearchOrder
     * 3 becomes 2 and selects the second panel. The pingback is sent even when args is null.
     */
    private void readArguments(Bundle args, boolean updateOrder) {
        if (args != null) {
            this.keyword = args.getString("keyword");
            this.fromSubtype = args.getString("from_subtype");
            if (updateOrder) {
                this.searchOrder = args.getInt("SearchOrder", 1);
            }
            if (searchOrder == 3) {
                searchOrder = 2;
            } else if (searchOrder == 4) {
                searchOrder = 1;
            }
            this.needTts = args.getBoolean("needTTS");
            this.isDefaultOrder = searchOrder == 1;
            String sSource= args.getString("s_source");
            getPingbackParams().put("s_source", sSource);
            getPingbackParams().put("s_token", args.getString("s_token"));
        }

        PingbackSender.sendPingback("dhw_fig", "dhw_fig_result", 0);
    }

    /**
     * Re-reads all arguments including the order, then reselects and refreshes the panels with
     * search mode off.
     */
    public void updateFromBundle(Bundle args) {
        readArguments(args, true);
        resolveActivePanel();
        refreshPanels(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<String> msg) {
        int code = msg.getCode();
        // Events with code 4300 hide the keyboard and pass their data to the active panel as its
        // keyword.
        if(code == 4300) {
            KeyboardHelper.getInstance().hideKeyboard(getActivity());
            mSearchSlidePanels.get(activePanelIndex).setKeyword(msg.getData());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        readArguments(bundle, true);
        setRpage("dhw_fig");
    }

    @Override
    public void onDestroyView() {
        if (!StringUtils.isEmpty(mSearchSlidePanels)) {
            for(SearchSlidePanel panel : mSearchSlidePanels) {
                panel.release();
            }
        }
        // The subscription is registered in onViewCreated and unregistered here, so it follows the view.
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root,savedInstanceState);
        if (root != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
            if (layoutParams != null) {
                // Pads get an 80dp top margin; phones get two row heights plus 30dp and sit at the
                // parent's bottom.
                if (DeviceUtils.isPad()) {
                    layoutParams.topMargin = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_80dp);
                } else {

                    layoutParams.height = ScreenUtils.getInstance().getRowHeight() * 2
                            + AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_30dp);

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }

                root.setLayoutParams(layoutParams);
            }
        }
        // On non-tablets order 2 falls back to 1, so the first panel is selected.
        if (!ModeUtils.isTablet() && searchOrder == 2) {
            searchOrder = 1;
        }
        resolveActivePanel();

        // Panels are set up before refreshPanels marks the active one, and event registration
        // comes last, once the panels can take keywords.
        for(SearchSlidePanel panel : mSearchSlidePanels) {
            setupPanel(panel);
        }
        refreshPanels(false);
        EventBusHelper.register(this);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    public void setFilterMap(Map<String, Integer> filterMap) {
        this.filterMap = filterMap;
    }
}
