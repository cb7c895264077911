/*
 * Shows one account transaction in a list row: subject, date, formatted fee with a currency
 * suffix, and a status label. The constructor looks up the four text views, and setItemData stores
 * the record and fills them. A null record skips binding and leaves whatever text the row showed
 * before.
 */
package com.velreren.video.child.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.model.AccountDealDetail;
import com.velreren.video.child.utils.StringUtils;

public class DealDetailViewHolder extends RecyclerView.ViewHolder {

    private AccountDealDetail dealDetail;
    private TextView subjectNameView;
    private TextView timeView;
    private TextView feeView;
    private TextView statusView;

    public DealDetailViewHolder(View itemView) {
        super(itemView);
        // Must run before setItemData, since bindData writes into these views.
        initView(itemView);
    }

    public static DealDetailViewHolder newInstance(View itemView) {
        return new DealDetailViewHolder(itemView);
    }

    public void initView(View v) {
        subjectNameView = (TextView) v.findViewById(R.id.setting_deal_subject_name);
        timeView = (TextView) v.findViewById(R.id.setting_deal_time);
        feeView = (TextView) v.findViewById(R.id.setting_deal_fee);
        statusView = (TextView) v.findViewById(R.id.setting_deal_status);
    }

    public void setItemData(AccountDealDetail dealDetail) {
        this.dealDetail = dealDetail;
        if (this.dealDetail != null) {
            bindData();
        }
    }

    private void bindData() {
        subjectNameView.setText(dealDetail.getPaySubject());
        if (!TextUtils.isEmpty(dealDetail.getCreateTime())) {
            // Keeps only the text before the first space, so a value like "D T" shows "D".
            String[] str = dealDetail.getCreateTime().split(" ");
            if (str[0] != null) {
                timeView.setText(str[0]);
            }
        }

        // The priceFormat output gets the localized currency string appended to it.
        String feeStr = StringUtils.priceFormat(dealDetail.getFee()) + feeView.getContext().getString(R.string.p_rmb_yuan);
        feeView.setText(feeStr);

        // Status 1 and 2 have their own labels; any other value, including 0, falls through to the
        // third label.
        if (dealDetail.getStatus() == 1) {
            statusView.setText(statusView.getContext().getString(R.string.setting_personal_deal_state1));
        } else if (dealDetail.getStatus() == 2) {
            statusView.setText(statusView.getContext().getString(R.string.setting_personal_deal_state2));
        } else {
            statusView.setText(statusView.getContext().getString(R.string.setting_personal_deal_state3));
        }
    }
}
