/*
 * Shows a vertical list of further membership options and reports when the list asks to finish.
 * The constructors inflate nothing, so a caller must call initView and setActivity before setData.
 * initView builds the list, setActivity creates the adapter, and setData fills the adapter,
 * attaches it and routes its finish callback to the listener set by setOnMoreVipListener.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.adapter.MoreVipAdapter;
import com.iqiyi.vipcashier.model.MoreVipData;
import com.iqiyi.vipcashier.model.VipProductData;

public class MoreVipListView extends RelativeLayout {
    private Context context;
    private View rootView;
    private View rootLayout;
    private RecyclerView recyclerView;
    private OnFinishListener listener;
    private MoreVipAdapter adapter;

    public interface OnFinishListener {
        void onFinish();
    }

    public MoreVipListView(Context context) {
        super(context);
    }

    public void initView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.p_vip_more, this);

        rootLayout = rootView.findViewById(R.id.root_layout);
        recyclerView = rootView.findViewById(R.id.moreView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The null checks let this run before initView, when it changes nothing.
     */
    public void updateBackground() {
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(SkinManager.getInstance().getColor("more_vip_page_bg_color"));
        }
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(SkinManager.getInstance().getColor("more_vip_page_bg_color"));
        }
    }


    public void setData(MoreVipData moreVipData, VipProductData productData) {
        updateBackground();
        // adapter and recyclerView are used without checks here, so setActivity and initView must
        // already have run.
        adapter.setData(moreVipData,productData);
        recyclerView.setAdapter(adapter);
        adapter.setFinishCallback(new MoreVipAdapter.FinishCallback() {
            @Override
            public void onFinish() {
                // listener is not null-checked, so setOnMoreVipListener must be called before the
                // adapter signals finish.
                listener.onFinish();
            }
        });
    }

    public void setActivity(Context context) {
        this.context = context;
        // Each call builds a new adapter; an adapter already attached to the list stays until the
        // next setData.
        adapter = new MoreVipAdapter(context);
    }

    public void setOnMoreVipListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public MoreVipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreVipListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
