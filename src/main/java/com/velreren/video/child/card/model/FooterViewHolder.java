/*
 * Draws a footer cell whose content depends on the bound object's runtime type. A Card gives the
 * title and shows the icon unless no_img is non-zero. A _B gives the text and shows or hides the
 * icon for ctype 1 or 2. A UgcClubEntity gives the title and spans the whole row of a staggered
 * grid. On rebuilt phone layouts the title uses a fixed pixel size.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.nphone.MainNPhoneActivity;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ActivityStack;
import app.util6.DeviceUtils2;

@ViewHolder(mType = -9, mLayoutId = R.layout.grid_footer_child)
public class FooterViewHolder extends BaseNewViewHolder {

    FontTextView titleView;
    ImageView iconView;
    View divider;

    public FooterViewHolder(Context context, View view) {
        super(context, view);
        titleView = (FontTextView) view.findViewById(R.id.txt_title);
        iconView = (ImageView) view.findViewById(R.id.img_logo);
        divider = view.findViewById(R.id.divider);
    }

    /**
     * The divider shows only with the rebuilt phone flag set, a screen that is not large, and a
     * live MainNPhoneActivity; any other case hides it.
     */
    private boolean shouldShowDivider() {
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            return ActivityStack.isActivityAlive(MainNPhoneActivity.class);
        }

        return false;
    }

    @Override
    public void bindView(Object card, int position) {
        super.bindView(card, position);
        if (CartoonConstants.phone_rebuild) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.a_24));
        }

        divider.setVisibility(shouldShowDivider() ? View.VISIBLE : View.GONE);

        if (card instanceof Card) {
            Card cardImpl = (Card) card;
            titleView.setText(cardImpl.name);
            if (cardImpl.getOtherInt("no_img", 0) == 0) {
                this.iconView.setVisibility(View.VISIBLE);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        } else if (card instanceof _B) {
            _B cardImpl = (_B) card;
            // Any other ctype leaves the icon as the previous bind set it.
            if (cardImpl.ctype == 1) {
                this.iconView.setVisibility(View.VISIBLE);
            } else if (cardImpl.ctype == 2) {
                this.iconView.setVisibility(View.GONE);
            }
            this.titleView.setText(cardImpl.txt);
        } else if (card instanceof UgcClubEntity) {
            // Full span and the bottom margin are applied only when the parent is a staggered
            // grid; this branch does not touch the icon.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams){
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                        itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.a_15);
            }
            this.titleView.setText(((UgcClubEntity) card).getTitle());
        }
    }
}
