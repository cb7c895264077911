/*
 * Hosts a vertically scrolling list for debug skin entries inside a RelativeLayout. Each of the
 * three constructors calls initView, which inflates the layout into this view and gives the list a
 * vertical LinearLayoutManager. No adapter is set here.
 */
package com.iqiyi.vipcashier.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.vipcashier.R;

public class DebugSkinView extends RelativeLayout {
    private View rootView;
    private RecyclerView recyclerView;

    public DebugSkinView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated layout to the view itself, so rootView is
        // this DebugSkinView.
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.p_debug_skin, this);
        recyclerView = rootView.findViewById(R.id.skinrecyclerview);

        TextView saveView = rootView.findViewById(R.id.save);
        TextView copyView = rootView.findViewById(R.id.copy);
        TextView closeView = rootView.findViewById(R.id.close);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

    }


    public void setCurrentViptype(String viptype) {
    }

    public DebugSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DebugSkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
