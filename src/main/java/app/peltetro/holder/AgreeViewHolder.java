/*
 * Builds a rounded white block that lists the agreements of an AgreeModel, with one inflated row
 * per list entry. Each bind empties the container and rebuilds every row. A row shows its title
 * with a right arrow, a divider below every row but the last, and a promotion icon when the entry
 * has text. Tapping a row dispatches its url with action 6, and also sends a click report when the
 * icon is visible.
 */
package app.peltetro.holder;

import com.velreren.video.child.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.peltetro.model.AgreeModel;

import app.vip.adapter.PlanListAdapter;

import app.util8.AppUtils;
import app.util8.DrawableUtil;

import app.theme.ThemeConfig;


import app.casher.CasherPingback;

import com.iqiyi.basepay.imageloader.ImageLoader;

import player.action.ActionData;
import player.action.ActionDispatcher;

public class AgreeViewHolder extends PlanListAdapter.BaseItemViewHolder<AgreeModel> {

    private LinearLayout container;

    public AgreeViewHolder(View itemView, Context context, PlanListAdapter.Listener listener) {
        super(itemView, context, listener);
        container = (LinearLayout) itemView.findViewById(R.id.agree_container);
        DrawableUtil.setSolidRounded(itemView, ThemeConfig.whiteColor, 6.0F);
    }

    @Override
    protected void bind(int position, AgreeModel data) {
        super.bind(position, data);
        bindAgreements(data);
    }

    public void bindAgreements(final AgreeModel model) {

        // Cleared first because rows are always added new, never reused; without this, a rebind
        // would append a second copy of every row.
        container.removeAllViews();
        for (int i = 0; i < model.list.size(); i++) {
            View view = View.inflate(context, R.layout.agree_item, null);
            // A row whose inflation returns null is skipped.
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.item_text);
                ImageView imageView = (ImageView) view.findViewById(R.id.more_view);
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.arrow_right);
                textView.setText(model.list.get(i).title);
                textView.setTextColor(ThemeConfig.shadowColor);
                final ImageView promotionImageView = (ImageView) view.findViewById(R.id.promotion_icon);
                View divider = view.findViewById(R.id.divider_line);
                // Copied into a final local so the listener reads the entry at this row's index at
                // click time.
                final int index = i;
                // With 3 entries, rows 0 and 1 show a divider and row 2 does not.
                if (i == model.list.size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = model.list.get(index).url;
                        ActionData actionData = new ActionData();
                        actionData.url = url;
                        ActionDispatcher.dispatch(context, 6, actionData);
                        // The click report depends on the icon being visible when the row is
                        // tapped, which follows from the entry having text.
                        if (promotionImageView != null && promotionImageView.getVisibility() == View.VISIBLE) {
                            CasherPingback.clickVipAgreementBottom();
                        }
                    }
                });

                // The entry's text is stored as the icon's tag before ImageLoader.resetView is
                // called, and a show report goes out for each row that has text.
                if (!AppUtils.isNullOrEmpty(model.list.get(i).text)) {
                    promotionImageView.setVisibility(View.VISIBLE);
                    promotionImageView.setTag(model.list.get(i).text);
                    ImageLoader.resetView(promotionImageView);
                    CasherPingback.showVipAgreementBottom();
                } else {
                    promotionImageView.setVisibility(View.GONE);
                }

                container.addView(view);

            }
        }
    }

}
