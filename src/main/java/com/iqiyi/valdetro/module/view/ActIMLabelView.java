/*
 * Compound view that inflates its layout directly into itself. It sets up a horizontal
 * RecyclerView of labels backed by a CoverListAdapter. The list background is dark or light
 * depending on PayBaseInfoUtils.isSupported for the view's context.
 */
package com.iqiyi.valdetro.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cover.CoverListAdapter;
import app.util8.ParseUtil;
import com.velreren.video.child.R;
import res.LayoutRes;
import pay.info.PayBaseInfoUtils;

public class ActIMLabelView extends LinearLayout {
    private View rootView;
    private View emptyView;
    private RecyclerView labelList;

    private CoverListAdapter adapter;

    private Context context;

    public ActIMLabelView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ActIMLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ActIMLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout and
        // returns this. That is why the findViewById calls below search this view's own subtree.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.act_im_label_view, this);
        emptyView = rootView.findViewById(R.id.act_im_label_list_empty_view);
        labelList = rootView.findViewById(R.id.act_im_label_list);

        // The colour is chosen once, at construction. A later change in what isSupported reports
        // does not recolour the list.
        String labelListBgColor = PayBaseInfoUtils.isSupported(getContext()) ? "#131F30" : "#F5F7FA";
        labelList.setBackgroundColor(ParseUtil.parseColor(labelListBgColor));

        LinearLayoutManager labelLayoutManager = new LinearLayoutManager(getContext());
        // The horizontal orientation makes the labels lay out and scroll side by side, not
        // stacked.
        labelLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        labelList.setLayoutManager(labelLayoutManager);

        // The adapter is created and set on the list here.
        adapter = new CoverListAdapter();
        labelList.setAdapter(adapter);
    }
}
