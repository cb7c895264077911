/*
 * Supplies the rows of the transfer history list, reading every item from the owning
 * TransferHistoryView's historyData and inflating rows with that view's inflater. getView reuses a
 * row's ViewHolder through the view tag and fills the name through TransferPayeeFormatter. It sets
 * the account line by receive type, then bindPayee styles the icon. Type "1" rows get a padded,
 * framed bank icon, and type "10" rows get an unpadded portrait on a transparent background.
 */
package com.baidu.wallet.transfer.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.transfer.utils.TransferPayeeFormatter;
import com.baidu.wallet.transfer.datamodel.Payee;

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    final TransferHistoryView owner;

    public HistoryAdapter(TransferHistoryView owner, Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }

    /**
     * Both branches set image, URL, padding and background, so a recycled row that switches
     * between the two types keeps nothing of the other type's styling.
     */
    private void bindPayee(ViewHolder viewHolder, Payee payee) {
        // Runs for every row before the type check, including rows whose type matches neither
        // branch.
        viewHolder.icon.releaseRemoteDrawable();
        if ("1".equals(payee.recv_type)) {
            viewHolder.icon.setImageResource(ResUtils.drawable(owner.getContext(), "wallet_base_icon_bank_default"));
            viewHolder.icon.setImageUrl(payee.bank_code_url);
            int dimen = (int)ResUtils.getDimension(owner.getContext(), "bd_wallet_transfer_history_bank_padding");
            viewHolder.icon.setPadding(dimen, dimen, dimen, dimen);
            viewHolder.icon.setBackgroundResource(ResUtils.drawable(owner.getContext(), "wallet_transfer_hisotry_icon_frame"));
        } else if ("10".equals(payee.recv_type)) {
            viewHolder.icon.setImageResource(ResUtils.drawable(owner.getContext(), "wallet_transfer_account_icon"));
            viewHolder.icon.setImageUrl(payee.portrait_sign);
            viewHolder.icon.setPadding(0, 0, 0, 0);
            viewHolder.icon.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getCount() {
        return owner.historyData.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of an IndexOutOfBoundsException.
        // getView indexes historyData directly rather than going through this method.
        return position < owner.historyData.size() ? owner.historyData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle. The code inflates one without
        // attaching it to parent, looks up its child views once and stores them in the tag. Later
        // recycled rows then skip findViewById.
        if (convertView == null) {
            convertView = owner.inflater.inflate(ResUtils.layout(context, "wallet_transfer_list_item"), parent,
                    false);
            viewHolder = new ViewHolder(this);
            viewHolder.divider = convertView.findViewById(ResUtils.id(context, "divider"));
            viewHolder.icon = (NetImageView)convertView.findViewById(ResUtils.id(context, "icon"));
            viewHolder.nameView = (TextView)convertView.findViewById(ResUtils.id(context, "name"));
            viewHolder.accountView = (TextView)convertView.findViewById(ResUtils.id(context, "account"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Items are cast to Payee, so historyData must hold only Payee objects.
        Payee payee = (Payee)owner.historyData.get(position);
        viewHolder.nameView.setText(TransferPayeeFormatter.format(context, payee));
        // Only types "1" and "10" set the account text. Any other type clears the text left in a
        // recycled row.
        if ("1".equals(payee.recv_type)) {
            viewHolder.accountView.setText(payee.recv_bank_name + " " + payee.recv_card_num);
        } else if ("10".equals(payee.recv_type)) {
            viewHolder.accountView.setText(payee.recv_card_num);
        } else {
            viewHolder.accountView.setText("");
        }
        bindPayee(viewHolder, payee);
        return convertView;
    }
}
