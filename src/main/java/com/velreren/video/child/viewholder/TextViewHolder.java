/*
 * Shows a topic description by writing the text of the last meta entry of a _B into a single
 * TextView.
 */
package com.velreren.video.child.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;

import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

public class TextViewHolder extends RecyclerView.ViewHolder {
    private TextView mDescTv;

    public TextViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public static TextViewHolder newInstance(View itemView) {
        return new TextViewHolder(itemView);
    }

    private void initView(View parent) {
        mDescTv = (TextView) parent.findViewById(R.id.topic_general_desc);
    }

    public void setItemData(_B info) {
        if (info != null) {
            List<TEXT> texts = info.meta;
            if (texts != null) {
                // Only the final entry is used; the earlier entries are ignored. A null last entry
                // leaves the old text in place.
                TEXT desTxt = texts.get(texts.size() - 1);
                if (desTxt != null) {
                    mDescTv.setText(desTxt.text);
                }
            }
        }
    }
}
