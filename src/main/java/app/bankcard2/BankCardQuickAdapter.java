/*
 * Fills a quick-pay bank card list from view beans, inflating an ItemHolder only for view type 2
 * and binding BankCardQuickItemViewBean data into it. Tapping a row reports the click and then
 * runs a chain of checks (bank code present, user phone known, certification flag set) before
 * opening the quick-sign dialog, stopping at the first check that fails. The selectMode flag, set
 * from outside, switches rows between two color schemes at bind time. Corner rounding depends on
 * whether an item is marked first or last.
 */
package app.bankcard2;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.bankcard.BankCardNavigator;
import app.ui.holder.BaseHolder;
import app.ui.holder.ItemHolder;
import com.velreren.financesdk.forpay.bankcard.view.BankCardQuickListView;
import com.velreren.financesdk.forpay.bankcard.viewbean.BankCardQuickBaseItemViewBean;
import com.velreren.financesdk.forpay.bankcard.viewbean.BankCardQuickItemViewBean;
import com.iqiyi.finance.imageloader.ImageLoader;
import com.velreren.video.child.R;
import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.ThemeColorHelper;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷支付银行卡列表的adapter
 */
public class BankCardQuickAdapter extends RecyclerView.Adapter<BaseHolder> {

    private FragmentActivity activity;
    private String fromPage;
    /**
     * Replaced by the constructor's list; it may end up null, which getItemCount reports as zero
     * rows.
     */
    private List<BankCardQuickBaseItemViewBean> items = new ArrayList<>();
    private BankCardQuickListView.QuickListListener listener;
    private boolean selectMode = false;

    public BankCardQuickAdapter(List<BankCardQuickBaseItemViewBean> items, FragmentActivity activity, String fromPage) {
        // Keeps the caller's list itself, not a copy.
        this.items = items;
        this.activity = activity;
        this.fromPage = fromPage;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 2 keeps its value; every other bean type maps to 0.
        int type = items.get(position).type;
        switch (type) {
            default:
                return 0;
            case 2:
                return 2;
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // Only view type 2 gets a layout and a holder.
            default:
                return null;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layoutBankCardQuickItem, parent, false);
                return new ItemHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The instanceof check limits binding to ItemHolder rows; the cast below expects every
        // type-2 bean to be a BankCardQuickItemViewBean.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            BankCardQuickItemViewBean item = (BankCardQuickItemViewBean) items.get(position);
            bindItem(itemHolder, item);
        }
    }

    private void bindItem(ItemHolder holder, final BankCardQuickItemViewBean item) {
        if (item == null) {
            return;
        }
        holder.titleText.setText(item.bankName);
        // An empty description hides the subtitle; the explicit VISIBLE in the other branch undoes
        // a GONE left on a recycled row.
        if (TextUtils.isEmpty(item.bankDesc)) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(item.bankDesc);
        }
        holder.posterImage.setTag(item.bankIcon);
        ImageLoader.reset(holder.posterImage);
        // The last item drops its divider and the others show it, which also resets recycled
        // state.
        if (item.isLastOne) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before any check, so taps on rows with an empty bankIns
                // are still counted.
                reportClick(item.rpage, item.block, item.bankIns);
                if (TextUtils.isEmpty(item.bankIns)) {
                    return;
                }
                // Without a stored phone number the list asks its listener to close, if one is
                // set, and goes no further.
                if (TextUtils.isEmpty(PayInfoUtils.getUserPhone())) {
                    if (listener != null) {
                        listener.onCloseClicked();
                    }
                    return;
                }
                // Any value other than "1", including empty, sends the user to name authentication
                // with request code 1000 instead of signing.
                if (CommonUtils.isEmptyString(item.is_cert_set) || !"1".equals(item.is_cert_set)) {
                    BankCardNavigator.startQuickPayAuthName(activity, 1000);
                    return;
                }

                BankCardNavigator.showQuickSignDialog(activity, 2, fromPage, item.itemModel, item.dialogInfo);

            }
        });
        // The colors below follow selectMode as read at bind time, so setSelectMode affects only
        // rows bound afterwards.
        ThemeColorHelper.applyStateTextColor(holder.container.getContext(), selectMode, holder.titleText);
        applyCornerBackground(holder.container, item.isFirstOne, item.isLastOne, selectMode);
        holder.subtitleText.setTextColor(ContextCompat.getColor(holder.container.getContext(), selectMode ? R.color.colorSubtitleDark : R.color.colorSubtitleLight));
        ThemeColorHelper.applyStateBackground(holder.container.getContext(), selectMode, holder.divider);
        holder.iconImage.setBackground(ContextCompat.getDrawable(holder.container.getContext(), selectMode ? R.drawable.drawableSelected : R.drawable.drawableUnselected));
    }

    private void reportClick(String rpage, String block, String rseat) {
        PingbackHelper.createPingback("t", "21")
                .addParam("rpage", rpage)
                .addParam("block", block)
                .addParam("rseat", rseat).send();
        // The same three values go to both the pingback and StatsReporter.
        StatsReporter.reportStart(rpage, block, rseat);
    }

    private void applyCornerBackground(View view, boolean isFirstOne, boolean isLastOne, boolean selectMode) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // GradientDrawable radii come in x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so the first four values round the top and the last four the bottom. A lone
        // item is rounded on all corners, a first item on top, a last item at the bottom, and
        // middle items not at all.
        if (isFirstOne && isLastOne) {
            gradientDrawable.setCornerRadii(new float[]{16f, 16f, 16f, 16f, 16f, 16f, 16f, 16f});
        } else if (isFirstOne) {
            gradientDrawable.setCornerRadii(new float[]{16f, 16f, 16f, 16f, 0f, 0f, 0f, 0f});
        } else if (isLastOne) {
            gradientDrawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, 16f, 16f, 16f, 16f});
        } else {
            gradientDrawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f});
        }
        // The fill color follows selectMode, using the dark card color when true.
        gradientDrawable.setColor(ContextCompat.getColor(view.getContext(), selectMode ? R.color.colorCardDark : R.color.colorCardDefault));
        view.setBackground(gradientDrawable);
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public void setListener(BankCardQuickListView.QuickListListener listener) {
        this.listener = listener;
    }

    /**
     * Read only during binding; rows already on screen keep their colors until they are rebound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
