/*
 * Shows an overlay list of coupons and reports which one was chosen. show stores the SKU, source
 * and request parameters, wires the close and confirm buttons, then loadCoupons sends a coupon
 * request. A good response goes to fillCouponList, which splits the coupons into usable and
 * unusable groups, sorts each group and joins them into couponInfos. showCoupons then builds a
 * fresh adapter over that list, while a failed or null response, or an empty list, hides the view
 * instead. The FloatViewListener learns when loading starts and ends and which coupon id and
 * denomination were picked.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.peltetro.adapter.VipCouponListAdapter;
import com.iqiyi.peltetro.model.CouponInfoList;
import com.iqiyi.peltetro.model.VipCouponInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.peltetro.pay.CouponRequests;
import app.http3.ResponseListener;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import com.velreren.video.child.R;
import app.res.values.ViewIds;

public class VipCouponFloatView extends RelativeLayout {
    private View confirmView;
    private View listContainer;
    private View maskView;
    private View rootView;
    private RecyclerView couponList;
    private ImageView closeView;
    private FloatViewListener listener;
    /**
     * Null until the first non-empty load; the close and confirm handlers fall back to an empty id
     * and 0 while it is still null.
     */
    private VipCouponListAdapter adapter = null;
    /**
     * Null when there is nothing to show, and showCoupons hides the view in that case.
     */
    private List<VipCouponInfo> couponInfos = null;
    private String sourceId;
    private String skuId;
    /**
     * Kept from the previous call to show when a later call passes null params.
     */
    private List<Map> requestParams;

    /**
     * onLoadStart fires before the request and onLoadFinished after either callback, so the two
     * always come in pairs.
     */
    public interface FloatViewListener {
        void onLoadStart();
        void onLoadFinished();
        void onCouponSelected(String id, int denomination);
    }

    public VipCouponFloatView(Context context) {
        super(context);
        initView();
    }

    public VipCouponFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipCouponFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor calls this, so the child views exist before show is used.
     */
    public void initView(){
        rootView =  LayoutInflater.from(getContext()).inflate(R.layout.floatLayout, this);
        closeView = rootView.findViewById(R.id.close_btn);
        couponList = rootView.findViewById(R.id.coupon_list);
        listContainer = rootView.findViewById(R.id.coupon_list_container);
        maskView = rootView.findViewById(R.id.mask_view);
        confirmView = rootView.findViewById(R.id.confirm_btn);
    }

    //列表内容高度超过438dp时限制为438dp
    public void limitHeight(){
        if (listContainer != null){
            // Both specs are UNSPECIFIED, so the container reports its full content height rather
            // than one bounded by its parent; e.g. a measured 600dp list is pinned to exactly
            // 438dp, while a 300dp list is left alone.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            listContainer.measure(widthSpec, height);
            int totalHeight = listContainer.getMeasuredHeight();
            if (totalHeight > AppUtils.dpToPx(getContext(), 438)){
                // The cast assumes the container's parent is a RelativeLayout; any other layout
                // params type throws ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)listContainer.getLayoutParams();
                params.height = AppUtils.dpToPx(getContext(), 438);
                listContainer.setLayoutParams(params);
            }
        }
    }

    // show为true时列表容器底部边距为0，否则按字体大小设置
    public void setBottomMargin(boolean show){
        if (listContainer != null) {
            // 76dp for the standard font size and 82dp for any other, replaced by 0 when show is
            // true.
            int bottom = VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD ? AppUtils.dpToPx(getContext(), 76) : AppUtils.dpToPx(getContext(), 82);
            if (show)
                bottom = 0;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)listContainer.getLayoutParams();
            params.bottomMargin = bottom;
            listContainer.setLayoutParams(params);
        }
    }

    public void setListener(FloatViewListener listener) {
        this.listener = listener;
    }

    /**
     * The selected id is passed through to showCoupons so the new adapter can preselect it.
     */
    private void loadCoupons(String selectedId) {
        if (listener != null)
            listener.onLoadStart();

        //请求可用优惠券信息
        CouponRequests.buildCouponRequest(requestParams, sourceId)
                .setCallback(new ResponseListener<CouponInfoList>() {
                    @Override
                    public void onError(Exception e) {
                        // On error the overlay is hidden and no selection is reported.
                        hide();
                        if (listener != null)
                            listener.onLoadFinished();
                    }

                    @Override
                    public void onResponse(CouponInfoList response) {
                        if (response != null) {
                            // On a null or empty coupon list, couponInfos is cleared, so an
                            // earlier list is not shown again.
                            if (response.mArrayList != null && !response.mArrayList.isEmpty()) {
                                fillCouponList(response.mArrayList);
                            } else {
                                clearCoupons();
                            }
                            // Also runs for an empty list; showCoupons then finds couponInfos null
                            // and hides the view.
                            showCoupons(selectedId);
                        } else {
                            hide();
                        }
                        if (listener != null)
                            listener.onLoadFinished();
                    }
                });
    }

    /**
     * A null list keeps the earlier parameters instead of clearing them.
     */
    private void saveParams(List<Map> params){
        if (params != null) {
            this.requestParams = params;
        }
    }

    private void bindClickListeners(){
        // Close and confirm share this handler: the view hides first, then the adapter's current
        // key and fee go to the listener.
        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onCouponSelected((adapter != null) ? adapter.getSelectedKey() : "",
                            (adapter != null) ? adapter.getSelectedFee() : 0);
                }
            }
        };

        // Runs on every show; setOnClickListener replaces the earlier handler, so handlers do not
        // pile up.
        if (closeView != null)
            closeView.setOnClickListener(closeClickListener);
        if (confirmView != null)
            confirmView.setOnClickListener(closeClickListener);

        //设置listView的顶部为圆角
        DrawableUtil.setSolidCornerRadii(listContainer, -460292, 16, 16, 0, 0);
    }

    /**
     * skuId must be stored before loadCoupons, because fillCouponList copies it onto every coupon
     * returned.
     */
    public void show(List<Map> requestParams, String selectedId, String skuId, String sourceId) {
        setVisibility(VISIBLE);
        this.skuId = skuId;
        this.sourceId = sourceId;
        saveParams(requestParams);
        bindClickListeners();
        loadCoupons(selectedId);
    }


    /**
     * A new adapter and layout manager are made on every load, so an earlier selection carries
     * over only through selectedId.
     */
    private void showCoupons(String selectedId){
            if (couponInfos != null && !couponInfos.isEmpty()) {
                couponList.setVisibility(VISIBLE);
                couponList.setLayoutManager(new LinearLayoutManager(getContext(),
                        RecyclerView.VERTICAL, false));
                adapter = new VipCouponListAdapter(getContext());
                adapter.setSelectedKey(selectedId);
                couponList.setAdapter(adapter);
                // Picking a row hides the overlay and forwards that row's id and denomination
                // straight to the listener.
                adapter.setCouponData(couponInfos, new VipCouponListAdapter.CouponSelectListener() {
                    @Override
                    public void onCouponSelected(String id, int denomination) {
                        hide();
                        if (listener != null)
                            listener.onCouponSelected(id, denomination);
                    }
                });
                adapter.notifyDataSetChanged();
                // Applied after the adapter is given the data, so the measurement is taken with
                // the new list bound.
                limitHeight();
            } else {
                hide();
            }
    }

    /**
     * Every coupon gets the current skuId and a view type: 2 for usable, 3 otherwise. When both
     * groups have items, an entry built with 0 goes first and one built with 1 between the groups.
     * For 2 usable and 1 unusable coupon the list holds 5 entries: 0-entry, usable, usable,
     * 1-entry, unusable. With only one group, no extra entries are added.
     */
    private void fillCouponList(List<VipCouponInfo> coupons){
        // Dropping the old list first means a null or empty input leaves couponInfos null.
        clearCoupons();
        if (coupons == null || coupons.isEmpty())
            return;

        List<VipCouponInfo> usable = new ArrayList<>();
        List<VipCouponInfo> unusable = new ArrayList<>();

        VipCouponInfo item;
        Iterator<VipCouponInfo> iterator = coupons.iterator();
        while(iterator.hasNext()){
            item = iterator.next();
            item.mSkuid = skuId;
            if (item.isUsable()){
                item.mViewType = 2;
                usable.add(item);
            } else {
                item.mViewType = 3;
                unusable.add(item);
            }
        }

        if (!usable.isEmpty()) {
            // sortCoupons sorts in place and returns the same list, so couponInfos is the usable
            // list itself and the add calls below grow it.
            couponInfos = sortCoupons(usable);
        }
        if (!unusable.isEmpty()) {
            if (couponInfos != null) {
                couponInfos.add(0, new VipCouponInfo(0, ""));
                couponInfos.add(new VipCouponInfo(1, ""));
                couponInfos.addAll(sortCoupons(unusable));
            } else {
                couponInfos = sortCoupons(unusable);
            }
        }
    }

    /**
     * Empties the list object before dropping the reference; nothing happens when it is already
     * null.
     */
    private void clearCoupons(){
        if (couponInfos != null) {
            couponInfos.clear();
            couponInfos = null;
        }
    }

    /**
     * Higher fee comes first, then the earlier deadline on equal fees. For example, fees 20 and 10
     * put 20 ahead, and two 10s with deadlines 100 and 200 put 100 ahead. A one-item list is
     * returned untouched, and null gives a new empty list.
     */
    private List<VipCouponInfo> sortCoupons(List<VipCouponInfo> coupons){
        if (coupons == null)
            return new ArrayList<>();
        if (coupons.size() == 1)
            return coupons;

        Collections.sort(coupons, new Comparator<VipCouponInfo>() {
            @Override
            public int compare(VipCouponInfo o1, VipCouponInfo o2) {
                int fee = Double.compare(o2.getFeeValue(), o1.getFeeValue());
                if (fee != 0) {
                    return fee;
                } else if ((o1.deadlineTime - o2.deadlineTime) != 0) {
                    return ( (o1.deadlineTime - o2.deadlineTime) > 0) ? 1 : -1;
                } else {
                    return 0;
                }
            }
        });
        return coupons;
    }

    /**
     * Only changes visibility; the list and adapter stay in place until the next load.
     */
    public void hide(){
        setVisibility(GONE);
    }
}
