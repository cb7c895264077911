/*
 * Holder for a blank spacer row with no content and no click behavior.
 */
package app.cards;

import com.velreren.video.child.R;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.pingback.BabelStatics;

import app.resources6.DrawableResourceIds;

public class EmptySpaceHolder extends BaseCardHolder implements View.OnClickListener {

    public EmptySpaceHolder(View itemView) {
        super(itemView);

        // Forces full width (-1 is MATCH_PARENT) and the empty_space_height dimension, creating
        // layout params when the inflated view has none.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(-1,
                    itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.empty_space_height));
            itemView.setLayoutParams(lp1);
        } else {
            lp.width = -1;
            lp.height = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.empty_space_height);
            itemView.setLayoutParams(lp);
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Nothing to bind, since the spacer looks the same for every item.
     */
    @Override
    public void bind(CardItem cardItem, int position, CardAdapter.Listener listener, BabelStatics pingback) {
    }
}
