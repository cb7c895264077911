/*
 * Shows an agreement row whose only data binding is bindAgreement: a link text that, when tapped,
 * sends its URL through ActionDispatcher. Each constructor inflates the layout and looks up the
 * child views before any binding can happen.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import player.action.ActionData;
import player.action.ActionDispatcher;

import app.util8.AppUtils;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;

public class VipDetailAgreeView extends LinearLayout {
    private View rootView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView linkView;
    private ImageView iconView;
    private ImageView arrowView;
    private LinearLayout containerLayout;

    public VipDetailAgreeView(Context context) {
        super(context);
        initViews();
    }

    public VipDetailAgreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipDetailAgreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    protected void initViews(){
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.agreeLayout, this);
        titleView = rootView.findViewById(R.id.agree_title);
        iconView = rootView.findViewById(R.id.icon);
        containerLayout = rootView.findViewById(R.id.container);
        arrowView = rootView.findViewById(R.id.arrow);
        subtitleView = rootView.findViewById(R.id.subtitle);
        linkView = rootView.findViewById(R.id.link_text);
    }

    /**
     * 绑定协议链接的文案及点击跳转
     */
    public void bindAgreement(String title, String url){
        // A layout without the link view makes binding a no-op.
        if (linkView == null)
            return;
        // Hidden first, so a null or empty title leaves the link hidden.
        linkView.setVisibility(View.GONE);
        if (!AppUtils.isNullOrEmpty(title)){
            linkView.setVisibility(View.VISIBLE);
            linkView.setText(title);
            linkView.setTextColor(ThemeConfig.overlayColor);
            // Clearing the old handler means an empty url leaves plain text rather than a link
            // that opens an earlier URL.
            linkView.setOnClickListener(null);
            if (!AppUtils.isNullOrEmpty(url)){
                linkView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is wrapped in ActionData and dispatched with action code 6 from
                        // this view's context.
                        ActionData data = new ActionData();
                        data.url = url;
                        ActionDispatcher.dispatch(getContext(), 6, data);
                    }
                });
            }
        }
    }
}
