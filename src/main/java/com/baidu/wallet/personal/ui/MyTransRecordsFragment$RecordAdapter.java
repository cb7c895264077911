/*
 * Adapter that shows the fragment's records list as transaction rows. getView inflates a row only
 * when no recycled view is given and caches its child views in a ViewHolder stored as the row's
 * tag; a recycled row reuses that holder. Every field is set again on each bind, so a reused row
 * never keeps values from an earlier position. The adapter reads fragment.records directly, so the
 * fragment's changes to that list show once it calls notifyDataSetChanged.
 */
package com.baidu.wallet.personal.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.core.utils.DisplayUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.personal.datamodel.TransRecord;

/**
 * 消费记录的adapter
 * 
 */
class MyTransRecordsFragment$RecordAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    final MyTransRecordsFragment fragment;

    MyTransRecordsFragment$RecordAdapter(MyTransRecordsFragment ctx,
            ListView listView) {
        fragment = ctx;
        inflater = LayoutInflater.from(fragment.mAct);
    }

    private void bindItemDividers(MyTransRecordsFragment$ViewHolder holder, int idx) {

        if (idx > 0) {
            getRecord(idx - 1);
        }
        getRecord(idx);

        // 这里只处理没有item背景的情况
        if (idx == 0) {
            // The first row hides its top divider so the list does not open with a line; every
            // later row shows one, which gives one line between each pair of rows.
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.itemDivider.setVisibility(View.VISIBLE);
        }
        // The group title and inner divider are always hidden here, and this runs on each bind, so
        // a recycled row cannot show them.
        holder.groupName.setVisibility(View.GONE);
        holder.innerDivider.setVisibility(View.GONE);

        // The margin is set on every bind because rows are recycled. The dimension is already in
        // pixels and is assigned directly.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemDivider
                .getLayoutParams();
        params.leftMargin = (int) ResUtils.getDimension(fragment.mAct,
                                "bd_wallet_normal_item_left_margin");
    }

    public TransRecord getRecord(int position) {
        // The list is raw, so each item must be a TransRecord or this cast throws; position must
        // be below records.size().
        return (TransRecord) fragment.records.get(position);
    }

    @Override
    public int getCount() {
        // records stays null until the fragment's onActivityCreated creates it, so a count of 0
        // keeps the list empty until then.
        return fragment.records != null ? fragment.records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when the first page replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {

        MyTransRecordsFragment$ViewHolder holder;
        if (convertView == null) {
            holder = new MyTransRecordsFragment$ViewHolder(fragment);

            convertView = inflater
                    .inflate(ResUtils.layout(fragment.mAct,
                            "wallet_personal_trans_item"), null);
            holder.itemDivider = convertView
                            .findViewById(ResUtils.id(fragment.mAct,
                                    "item_divier"));
            holder.groupName = (TextView) convertView
                    .findViewById(ResUtils.id(fragment.mAct, "group_name"));
            holder.innerDivider = convertView
                    .findViewById(ResUtils.id(fragment.mAct, "inner_divier"));
            holder.spIcon = (NetImageView) convertView.findViewById(ResUtils.id(fragment.mAct,"bd_wallet_sp_icon"));
            holder.goodsName = (TextView) convertView
                    .findViewById(ResUtils.id(fragment.mAct,"bd_wallet_goods_name"));
            holder.transTime = (TextView) convertView
                    .findViewById(ResUtils.id(fragment.mAct,"bd_wallet_trans_time"));
            holder.transAmount = (TextView) convertView
                    .findViewById(ResUtils.id(fragment.mAct,"bd_wallet_trans_amount"));
            holder.transStatus = (TextView) convertView
                    .findViewById(ResUtils.id(fragment.mAct,"bd_wallet_trans_status"));

            // The holder kept as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (MyTransRecordsFragment$ViewHolder) convertView.getTag();
        }
        TransRecord record = getRecord(position);

        // goods_amount is put unchanged into the bd_wallet_yuan format string; no unit change or
        // rounding happens here.
        holder.transAmount.setText(String.format(
                ResUtils.getString(fragment.mAct, "bd_wallet_yuan"),
                record.goods_amount));

        // Gray is the default and is set on each bind; only state 1 or 9 switches to red, so state
        // 9 is red and state 2 stays gray.
        int statusColor = ResUtils.getColor(fragment.mAct,
                "bd_wallet_text_gray");
        if (record.state == 1 || record.state == 9) {
            statusColor = ResUtils.getColor(fragment.mAct,
                    "wallet_base_text_red");
        }

        // A null or empty sp_url shows the bundled default icon; otherwise the icon loads from the
        // URL, which replaces any image left by a recycled row.
        if (TextUtils.isEmpty(record.sp_url)) {
            holder.spIcon.setImageResource(ResUtils.drawable(fragment.mAct,
                    "wallet_base_trans_default_icon"));
        } else {
            holder.spIcon.setImageUrl(record.sp_url);
        }
        holder.spIcon.setVisibility(View.VISIBLE);
        holder.transStatus.setTextColor(statusColor);
        holder.transStatus.setText(record.state_name);
        holder.transTime.setText(record.mCreateTime);
        holder.goodsName.setText(record.goods_name);
        // Divider visibility depends on position, so it is bound last, after the row's content.
        bindItemDividers(holder, position);
        return convertView;
    }
}
