/*
 * Shows a footer of up to three links: two taken from the first two entries of a list and a third,
 * supplementary one passed separately. The layout is inflated in every constructor, and bindLinks
 * then fills, hides and wires each slot. A null or empty list hides the whole view, and the
 * supplementary link is then ignored too. Clicks go to listener objects built with this view and
 * the link data.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.vip.models.Location;

import org.velreren.android.video.pay.R;

import java.util.List;

public class VipAgreeView extends LinearLayout {

    /**
     * Stored by setListener; this class never calls it.
     */
    VipAgreeListener listener;
    private View contentView;

    public VipAgreeView(Context context) {
        super(context);
        initView();
    }

    public VipAgreeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipAgreeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public VipAgreeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.vip_agree_layout, this);
    }

    public void setListener(VipAgreeListener listener) {
        this.listener = listener;
    }


    /**
     * Each slot needs non-empty text; a slot without it is hidden with its divider, and the third
     * slot has no divider. Entries past the second are not shown. For example, a one-entry list
     * with text shows link one, hides link two and line two, and shows link three only if supp has
     * text.
     */
    public void bindLinks(List<Location> links, Location supp) {

        if (links != null && links.size() > 0) {

            RelativeLayout firstLayout = (RelativeLayout) contentView.findViewById(R.id.link_1);
            View firstLine = contentView.findViewById(R.id.line_1);
            RelativeLayout secondLayout = (RelativeLayout) contentView.findViewById(R.id.link_2);
            View secondLine = contentView.findViewById(R.id.line_2);
            RelativeLayout extraLink = (RelativeLayout) contentView.findViewById(R.id.link_3);

            if (links.size() >= 1 && !CommonUtils.isEmpty(links.get(0).text)) {

                // The three slots share child ids, so each text and arrow view is looked up inside
                // its own slot layout rather than from contentView.
                TextView textView = (TextView) firstLayout.findViewById(R.id.link_text);

                TextView imageView = (TextView) firstLayout.findViewById(R.id.link_view);
                imageView.setVisibility(View.VISIBLE);
                textView.setText(links.get(0).text);
                // The listener receives the whole list, not just the first entry.
                firstLayout.setOnClickListener(new ModifyIconCallback(this, links));
            } else {

                firstLayout.setVisibility(View.GONE);
                firstLine.setVisibility(View.GONE);
            }

            if (links.size() >= 2 && !CommonUtils.isEmpty(links.get(1).text)) {

                TextView textView = (TextView) secondLayout.findViewById(R.id.link_text);
                textView.setText(links.get(1).text);

                TextView imageView = (TextView) secondLayout.findViewById(R.id.link_view);
                imageView.setVisibility(View.VISIBLE);
                secondLayout.setOnClickListener(new ExitConfirmListener(this, links));
            } else {

                secondLayout.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
            }

            if (supp != null && !CommonUtils.isEmpty(supp.text)) {

                TextView textView = (TextView) extraLink.findViewById(R.id.link_text);
                textView.setText(supp.text);

                TextView imageView = (TextView) extraLink.findViewById(R.id.link_view);
                imageView.setVisibility(VISIBLE);
                extraLink.setOnClickListener(new ExitCancelListener(this, supp));
            } else {

                extraLink.setVisibility(View.GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public interface VipAgreeListener {
        void onFirstLinkClick(String url, String pack);

        void onSecondLinkClick(String url, String pack);
    }

}
