/*
 * Shows transfer history in a ListView whose header rows hold an optional caller header, a title
 * tip, a loading spinner and an empty or error panel. The constructor inflates the layout and
 * creates the adapter, but the adapter is attached only in initHeader. initHeader must run before
 * setHistoryData, setEmpty, setRedo or showLoadding, because those methods use views created
 * there. The emptyStyle flag picks between a compact one-line layout and the full panel with
 * image, tip text and button. It applies to both the no-history state and the failed-load state.
 */
package com.baidu.wallet.transfer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.wallet.core.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferHistoryView extends RelativeLayout {
    ListView        listView;

    LayoutInflater  inflater;

    RedoListener    redoListener;

    PayeeClickListener itemClickListener;

    private HistoryAdapter adapter;

    /**
     * Shared with HistoryAdapter, which reads it for counts and rows. setHistoryData replaces its
     * contents in place, so the adapter always sees the same list object.
     */
    ArrayList       historyData = new ArrayList();

    View            emptyListView;

    private ImageView       emptyImage;

    private TextView        errorTipView;

    private Button          doButton;

    private View            titleHeader;

    View smallEmptyLayout;
    private TextView smallEmptyText;

    /**
     * False by default, so setEmpty and setRedo use the full panel unless setEmptyStyle(true) is
     * called first.
     */
    private boolean emptyStyle = false;
    private ProgressBar loadingProgress;

    public TransferHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initListeners();
    }

    private void initViews() {
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResUtils.layout(getContext(), "wallet_transfer_history_layout"), this,
                true);
        listView = (ListView)findViewById(ResUtils.id(getContext(), "container"));
    }

    /**
     * Wraps each header in a new RelativeLayout at full width and wrap-content height before
     * adding it to the list.
     */
    private void addHeaderView(View view) {
        RelativeLayout rLayout = new RelativeLayout(getContext());
        rLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(rLayout);
    }

    private void addTitleHeader(String title) {
        titleHeader = inflater.inflate(ResUtils.layout(getContext(), "wallet_transfer_history_title_header"), null);
        TextView tipView = (TextView)titleHeader.findViewById(ResUtils.id(getContext(), "trans_tip"));
        tipView.setText(title);
        addHeaderView(titleHeader);
    }

    /**
     * Builds the adapter and the item click listener. The adapter is not set on the list here, so
     * no rows appear until initHeader runs.
     */
    private void initListeners() {
        adapter = new HistoryAdapter(this, getContext());
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    private void initEmptyView() {
        View emptyView = inflater.inflate(ResUtils.layout(getContext(), "wallet_transfer_empty_layout"), null);
        emptyListView = emptyView.findViewById(ResUtils.id(getContext(), "bd_wallet_empty_list"));
        emptyImage = (ImageView)emptyView.findViewById(ResUtils.id(getContext(), "bd_wallet_empty_img"));
        errorTipView = (TextView)emptyView.findViewById(ResUtils.id(getContext(), "bd_wallet_error_tip"));
        doButton = (Button)emptyView.findViewById(ResUtils.id(getContext(), "bd_wallet_do"));

        smallEmptyLayout = emptyView.findViewById(ResUtils.id(getContext(), "small_empty_layout"));
        smallEmptyText = (TextView)emptyView.findViewById(ResUtils.id(getContext(), "small_empty_tv"));
        addHeaderView(emptyView);
    }

    private void initLoadingView() {
        View loaddingView = inflater.inflate(ResUtils.layout(getContext(), "wallet_transfer_loadding_layout"), null);
        loadingProgress = (ProgressBar)loaddingView.findViewById(ResUtils.id(getContext(), "loading_progress"));
        addHeaderView(loaddingView);
    }

    public List getHistoryData() {
        return historyData;
    }

    /**
     * Headers go in a fixed order: the caller header if not null, then the title, the loading view
     * and the empty panel. All of them are added before setAdapter, which older Android versions
     * require for addHeaderView.
     */
    public void initHeader(View header, String tipsTitle) {
        if (header != null) {
            addHeaderView(header);
        }

        this.addTitleHeader(tipsTitle);
        this.initLoadingView();
        this.initEmptyView();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return historyData.isEmpty();
    }

    /**
     * In compact style this shows the small layout with the no-history text and empty icon. In
     * full style it hides the title header, shows the panel with the same text and hides the
     * action button.
     */
    public void setEmpty() {

        if (emptyStyle) {
            smallEmptyLayout.setVisibility(View.VISIBLE);
            smallEmptyText.setText(ResUtils.getString(getContext(), "wallet_transfer_no_history"));
            smallEmptyText.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(getContext(), "wallet_transfer_icon_empty"), null, null, null);
        } else {
            titleHeader.setVisibility(View.GONE);
            emptyListView.setVisibility(View.VISIBLE);
            doButton.setVisibility(View.GONE);
            errorTipView.setText(ResUtils.getString(getContext(), "wallet_transfer_no_history"));
        }

    }

    public void setEmptyStyle(boolean b) {
        emptyStyle = b;
    }

    /**
     * Copies the elements of orders into historyData, so later changes to orders are not seen, and
     * a null orders makes addAll throw. It then hides both empty layouts and refreshes the
     * adapter.
     */
    public void setHistoryData(List orders, PayeeClickListener listener) {
        historyData.clear();
        historyData.addAll(orders);
        itemClickListener = listener;
        // Hides the full empty view and the small empty layout once data arrives.
        emptyListView.setVisibility(View.GONE);
        smallEmptyLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a retry state after storing the listener. Compact style makes the whole small layout
     * clickable with the redo text and info icon. Full style shows the panel with the failed text
     * and a visible button wired to the click handler.
     */
    public void setRedo(RedoListener lis) {
        redoListener = lis;
        if (emptyStyle) {
            smallEmptyLayout.setVisibility(View.VISIBLE);
            smallEmptyText.setText(ResUtils.getString(getContext(), "wallet_transfer_redo"));
            smallEmptyText.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(getContext(), "wallet_transfer_icon_info"), null, null, null);
            smallEmptyLayout.setOnClickListener(new HistoryRetryClickListener(this));
        } else {
            this.emptyListView.setVisibility(View.VISIBLE);
            doButton.setVisibility(View.VISIBLE);
            this.errorTipView.setText(ResUtils.getString(getContext(), "wallet_transfer_failed"));
            doButton.setOnClickListener(new HistoryDoClickListener(this));
        }
    }

    /**
     * Toggles only the spinner inside the loading header, and the header row itself stays in the
     * list.
     */
    public void showLoadding(boolean show) {
        if (show) {
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            loadingProgress.setVisibility(View.GONE);
        }
    }
}
