/*
 * Renders one day cell of a sign-in strip from a pair holding a day index and a signed flag.
 * initView sizes the first two icons to one fourteenth of the panel's inner width. bindView hides
 * one side icon on the first and last indices, shows a 1-based day label, and sets the selected
 * state of all three icons from the flag.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;

import app.globals.AppContext;
import app.binding.ItemIconRowBinding;
import com.velreren.video.child.R;

@ViewHolder(mLayout = "club_sign_item_layout", mType = 1103)
public class ClubSignViewHolder extends BaseNewViewHolder<Pair<Integer, Integer>> {

    ImageView signIcon1;
    ImageView signIcon2;
    ImageView signIcon3;
    TextView dayLabel;

    public ClubSignViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ItemIconRowBinding binding = ItemIconRowBinding.bind(view);
        signIcon1 = binding.firstIcon;
        signIcon2 = binding.secondIcon;
        signIcon3 = binding.thirdIcon;
        dayLabel = binding.label;

        // Example: a 700 px panel with 14 px padding gives (700 - 28) / 14 = 48 px per icon;
        // integer division drops any remainder.
        int width = (AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.sign_panel_width) - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.sign_panel_padding) * 2) / 14;

        ViewGroup.LayoutParams layoutParams =  signIcon1.getLayoutParams();
        layoutParams.width = width;

        ViewGroup.LayoutParams layoutParam2 =  signIcon2.getLayoutParams();
        layoutParam2.width = width;

        signIcon1.setLayoutParams(layoutParams);
        signIcon2.setLayoutParams(layoutParam2);

    }

    @Override
    public void bindView(Pair<Integer, Integer> data, int position) {
        super.bindView(data, position);

        // A null pair leaves the cell showing whatever the previous bind set.
        if (data != null) {
            // Both values are unboxed, so a null component would throw.
            int signDay = data.first;
            int isSigned = data.second;

            // Index 0 hides the first icon and index 6 hides the second; every other index shows
            // both.
            signIcon1.setVisibility((signDay == 0) ? View.INVISIBLE : View.VISIBLE);
            signIcon2.setVisibility((signDay == 6) ? View.INVISIBLE : View.VISIBLE);

            // The label is 1-based, so index 0 shows day "1".
            dayLabel.setText(AppContext.getContext().getString(R.string.club_sign_day, (signDay + 1) + ""));

            // Selection follows the signed flag on every bind.
            if (isSigned == 1) {
                signIcon1.setSelected(true);
                signIcon3.setSelected(true);
                signIcon2.setSelected(true);
            } else {
                signIcon1.setSelected(false);
                signIcon3.setSelected(false);
                signIcon2.setSelected(false);
            }
        }


    }
}
