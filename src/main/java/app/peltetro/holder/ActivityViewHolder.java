/*
 * Binds one ActivityNode as a rounded white row with a title and an arrow. bindNode stores the
 * node, sets the text, shows the arrow only for clickable nodes and sends a show report. The click
 * listener is set up once in initView and reads the stored node, so a bind must run before any
 * click. Only a non-empty url with urlType "4" or "10" leads anywhere: both send a click report
 * and dispatch the url, with action 6 for "4" and action 4 for "10".
 */
package app.peltetro.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.peltetro.model.ActivityNode;

import app.vip.adapter.PlanListAdapter;

import app.util8.DrawableUtil;

import app.theme.ThemeConfig;

import com.velreren.video.child.R;

import app.casher.CasherPingback;

import player.action.ActionData;
import player.action.ActionDispatcher;

public class ActivityViewHolder extends PlanListAdapter.BaseItemViewHolder<ActivityNode> {

    private View arrowView;
    private TextView titleView;
    /**
     * Node from the latest bind; the listener reads it at click time, so one listener serves every
     * node the holder shows.
     */
    private ActivityNode node;

    public ActivityViewHolder(final View itemView, Context context, PlanListAdapter.Listener listener) {
        super(itemView, context, listener);
        initView(itemView);
    }

    public void initView(View itemView) {
        DrawableUtil.setSolidRounded(itemView, ThemeConfig.whiteColor, 6.0F);
        titleView = (TextView) itemView.findViewById(R.id.item_text);
        arrowView = itemView.findViewById(R.id.arrow_icon);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(node.url)) {
                    ActionData actionData = new ActionData();
                    actionData.url = node.url;
                    if (android.text.TextUtils.equals(node.urlType, "4")) {
                        CasherPingback.clickActivity(node.sCode);
                        ActionDispatcher.dispatch(context, 6, actionData);
                    } else if (android.text.TextUtils.equals(node.urlType, "10")) {
                        CasherPingback.clickActivity(node.sCode);
                        ActionDispatcher.dispatch(context, 4, actionData);
                    }

                }
            }
        });
    }

    public void bindNode(View convertView, ActivityNode node) {
        this.node = node;
        titleView.setText(node.text);
        // The arrow rule mirrors the click rule, so the arrow appears exactly when a tap will
        // dispatch.
        if (!TextUtils.isEmpty(node.url) && (TextUtils.equals(node.urlType, "4") || TextUtils.equals(node.urlType, "10"))) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        // Sent on every bind, including rebinds of the same node.
        CasherPingback.showActivity(node.sCode);
    }

    @Override
    protected void bind(int position, ActivityNode data) {
        super.bind(position, data);
        // convertView is passed as null.
        bindNode(null, data);
    }

}
