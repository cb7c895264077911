/*
 * Shows a titled list of quick-pay bank cards: the constructors inflate the layout, and bindData
 * fills the title and an optional section header, builds a BankCardQuickAdapter over the card list
 * and reports the page and block. setDarkMode recolors the dividers, texts and backgrounds. The
 * darkMode flag and the listener are shared state that bindData copies into each new adapter, so
 * both must be set before bindData to reach it; a later setDarkMode also updates the existing
 * adapter, but a later setListener does not.
 */
package com.velreren.financesdk.forpay.bankcard.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bankcard2.BankCardQuickAdapter;

import com.velreren.financesdk.forpay.bankcard.viewbean.BankCardQuickListViewBean;

import com.velreren.video.child.R;

import forpay.ui.ThemeColorHelper;


import pingback3.PingbackHelper;

import stats.report.StatsReporter;

public class BankCardQuickListView extends LinearLayout {
    private RecyclerView recyclerView;
    private BankCardQuickAdapter adapter;
    private TextView titleView;
    private ImageView dividerTop;
    private ImageView dividerBottom;
    private View recyclerTitleLayout;
    private TextView recyclerTitleView;
    private View bottomLayout;
    private QuickListListener listener;
    /**
     * Read by bindData for the new adapter and the header background; false until setDarkMode is
     * called.
     */
    private boolean darkMode = false;

    public BankCardQuickListView(Context context) {
        super(context);
        initViews();
    }

    public BankCardQuickListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BankCardQuickListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void setRoundedBackground(View view, boolean isDarkMode) {
        // The radii array holds x and y pairs for top-left, top-right, bottom-right and
        // bottom-left, so 16 pixels on the first two corners and 0 on the rest; a new drawable is
        // made per call and replaces any earlier background.
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Only the top corners are rounded
        gradientDrawable.setCornerRadii(new float[]{16.0F, 16.0F, 16.0F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        int colorId = isDarkMode ? R.color.title_background_dark : R.color.title_background_light;
        gradientDrawable.setColor(ContextCompat.getColor(view.getContext(), colorId));
        view.setBackground(gradientDrawable);
    }

    private void initViews() {
        // Attaches to this view, so rootView is this layout; the layout must contain every id
        // looked up below, since bindData and updateTheme use these fields without null checks.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bank_card_quick_list_view, this, true);
        recyclerView = rootView.findViewById(R.id.quick_card_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        titleView = rootView.findViewById(R.id.quick_title);
        dividerTop = rootView.findViewById(R.id.divider_top);
        dividerBottom = rootView.findViewById(R.id.divider_bottom);
        recyclerTitleLayout = rootView.findViewById(R.id.recycler_title_layout);
        recyclerTitleView = rootView.findViewById(R.id.recycler_title);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
    }

    /**
     * Sends the page and block both as a pingback and to StatsReporter; it runs on every bindData
     * call.
     */
    private void reportClick(String rpage, String block) {
        PingbackHelper.createPingback("t", "21")
                .addParam("rpage", rpage)
                .addParam("block", block)
                .send();
        StatsReporter.reportBasic(rpage, block);
    }

    public void bindData(BankCardQuickListViewBean viewBean, FragmentActivity fragmentActivity, String onEventBankCard) {
        titleView.setText(viewBean.title);
        // TextUtils.isEmpty treats null and "" alike, so either hides the header row.
        if (TextUtils.isEmpty(viewBean.recyclerTitle)) {
            recyclerTitleLayout.setVisibility(GONE);
        } else {
            recyclerTitleLayout.setVisibility(VISIBLE);
            setRoundedBackground(recyclerTitleLayout, darkMode);
            recyclerTitleView.setText(viewBean.recyclerTitle);
        }
        // A new adapter is made on each bind, taking the listener and dark mode as they are at
        // this moment.
        adapter = new BankCardQuickAdapter(viewBean.mQuickBankCardList, fragmentActivity, onEventBankCard);
        adapter.setSelectMode(darkMode);
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
        reportClick(viewBean.rpage, viewBean.block);
    }

    public void setListener(QuickListListener listener) {
        this.listener = listener;
    }

    /**
     * Before the first bindData the adapter is null, so only the views are recolored and the
     * stored flag takes effect at bind time; afterwards the adapter is refreshed in full.
     */
    public void setDarkMode(boolean isDarkMode) {
        this.darkMode = isDarkMode;
        updateTheme(isDarkMode);
        if (adapter != null) {
            adapter.setSelectMode(isDarkMode);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateTheme(boolean isDarkMode) {
        dividerTop.setBackgroundColor(ContextCompat.getColor(getContext(), isDarkMode ? R.color.divider_dark : R.color.divider_light));
        dividerBottom.setBackgroundColor(ContextCompat.getColor(getContext(), isDarkMode ? R.color.divider_dark : R.color.divider_light));
        ThemeColorHelper.applyStateTextColor(getContext(), isDarkMode, titleView);
        setRoundedBackground(recyclerTitleLayout, isDarkMode);
        ThemeColorHelper.applyStateTextColor(recyclerTitleView.getContext(), isDarkMode, recyclerTitleView);
        ThemeColorHelper.applyStateBackground(getContext(), isDarkMode, bottomLayout);
    }

    /**
     * Handed to the adapter in bindData; this view itself never invokes it.
     */
    public interface QuickListListener {
        void onCloseClicked();
    }
}
