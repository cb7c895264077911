/*
 * Shows one account record as a name, a time and a fee prefixed with a sign chosen by the record
 * type. bindView casts the item to QidouRecord and passes it to bindDetail, which sets the three
 * text views.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.model.QidouRecord;

@ViewHolder(mType = 1106, mLayout = "qidou_accout_deal_item")
public class QidouDetailViewHolder extends BaseNewViewHolder {

    @BindView(com.velreren.video.child.R.id.qidou_name)
    TextView mName;

    @BindView(com.velreren.video.child.R.id.qidou_time)
    TextView mTime;

    @BindView(com.velreren.video.child.R.id.qidou_fee)
    TextView mFee;

    @Override
    public void bindView(Object obj, int position) {
        bindDetail((QidouRecord) obj, position);
    }

    public QidouDetailViewHolder(Context context, View view) {
        super(context, view);
    }

    public void bindDetail(QidouRecord qidouRecord, int position) {
        super.bindView(qidouRecord, position);
        // A null record leaves the views showing their previous text.
        if (qidouRecord == null) {
            return;
        }

        mName.setText(qidouRecord.getName());
        mTime.setText(qidouRecord.getTime());
        // Type 0 is an expense, anything else an income.
        if (qidouRecord.getType() == 0) {
            // The fee is appended as-is, so a type-0 record with fee 10 shows "-10" and any other
            // type shows "+10".
            mFee.setText("-" + qidouRecord.getFee());
        } else {
            mFee.setText("+" + qidouRecord.getFee());
        }
    }
}
