/*
 * Builds and shows the sections of a membership pay page as a RecyclerView, with one holder class
 * per section type. Calls must go init first, then buildItems, which turns payData into a list of
 * Item entries tagged with type codes 1 to 7. setListener should also come before view creation,
 * since the listener is handed to each holder when the holder is made. getItemViewType reads each
 * item's code, onCreateViewHolder maps that code to a holder and a layout, and onBindViewHolder
 * passes the item's payload to the holder's bind. Attach, detach and recycle events are forwarded
 * to per-holder hooks.
 */
package app.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import app.util8.AppUtils;

import app.peltetro.holder.ActivityViewHolder;
import app.peltetro.holder.AgreeViewHolder;
import app.peltetro.holder.CrossPriceViewHolder;
import app.peltetro.holder.GridViewHolder;
import app.peltetro.holder.HorizontalListViewHolder;
import app.peltetro.holder.PrivilegeViewHolder;

import com.iqiyi.peltetro.model.ActivityNode;
import com.iqiyi.peltetro.model.AgreeModel;
import com.iqiyi.peltetro.model.ListPrivilegeModel;
import com.iqiyi.peltetro.model.PrivilegeCell;
import com.iqiyi.peltetro.model.VipContentResModel;
import com.iqiyi.peltetro.model.VipPayData;
import com.iqiyi.peltetro.viewholder.VipContentResViewHolder;

import paycontext.AppContextHolder;

import payment.cashier2.MarketingModule;
import payment.cashier2.PayParams;

import java.util.ArrayList;
import java.util.List;

public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.BaseItemViewHolder<?>> {
    private Activity activity;
    /**
     * Source that buildItems reads; it must be set through init first.
     */
    public VipPayData payData;
    public PayParams presenter;
    private Listener listener;
    /**
     * Null until buildItems runs, so the count is 0 and the view type is -1 before that.
     */
    private List<Item> items;

    /**
     * Common base for section holders. It keeps the bound payload, the Activity passed at creation
     * and the shared listener, and it offers lifecycle hooks that do nothing unless a subclass
     * overrides them.
     */
    public static class BaseItemViewHolder<DATA> extends RecyclerView.ViewHolder {
        protected DATA data;
        protected Context context;
        public Listener listener;

        public BaseItemViewHolder(View view, Context context, Listener listener) {
            super(view);
            this.context = context;
            this.listener = listener;
        }

        protected void onViewAttachedToWindow() {
        }

        protected void onViewDetachedFromWindow() {
        }

        protected void onViewRecycled() {
        }

        // Sets the view's bottom margin to the given dp value if it differs.
        protected void bindMargin(View view, int i) {
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Converts using the application context from AppContextHolder, not the holder's
                // own context.
                int dpToPx = AppUtils.dpToPx(AppContextHolder.getInstance().appContext, i);
                // Only views whose params support margins are changed. setLayoutParams runs only
                // when the value differs, which avoids a layout request when nothing changed.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    if (marginLayoutParams.bottomMargin != dpToPx) {
                        marginLayoutParams.bottomMargin = dpToPx;
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        /**
         * The base behavior only stores the payload; the position is passed along for subclasses.
         */
        protected void bind(int i, DATA data) {
            this.data = data;
        }
    }

    /**
     * Declares no methods; the adapter only passes it on to every holder.
     */
    public interface Listener {
    }

    /**
     * Pairs a payload with the type code that onCreateViewHolder uses to pick the holder.
     */
    public static class Item {
        Object data;
        int type;

        public Item(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Returns the first position whose item has the given type, or -1. Example: with types [1, 3,
     * 5], asking for 5 gives 2 and asking for 4 gives -1.
     */
    public int findPositionByType(int i) {
        List<Item> list = this.items;
        if (list != null && list.size() > 0) {
            for (int position = 0; position < this.items.size(); position++) {
                Item item = this.items.get(position);
                if (item != null && item.type == i) {
                    return position;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder baseItemViewHolder, int i) {
        // Null entries are skipped, so their holder keeps whatever data it had before.
        if (this.items != null) {
            Item item = this.items.get(i);
            if (item != null) {
                baseItemViewHolder.bind(i, item.data);
            }
        }
    }

    @Override
    public BaseItemViewHolder<?> onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseItemViewHolder baseItemViewHolder = null;
        // Codes 3 and 4 share the vip_section_more layout but use different holders. Any code
        // outside 1 to 7 yields null.
        if (i == 1) {
            baseItemViewHolder = new ActivityViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.vip_section_activity, viewGroup, false), this.activity, this.listener);
        } else if (i == 2) {
            baseItemViewHolder = new PrivilegeViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.vip_section_privilege, viewGroup, false), this.activity, this.listener);
        } else if (i == 3) {
            baseItemViewHolder = new GridViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.vip_section_more, viewGroup, false), this.activity, this.listener);
        } else if (i == 4) {
            baseItemViewHolder = new HorizontalListViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.vip_section_more, viewGroup, false), this.activity, this.listener);
        } else if (i == 5) {
            baseItemViewHolder = new AgreeViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.vip_section_agree, viewGroup, false), this.activity, this.listener);
        } else if (i == 6) {
            baseItemViewHolder = new CrossPriceViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.vip_section_cross_price, viewGroup, false), this.activity, this.listener);
        } else if (i == 7) {
            baseItemViewHolder = new VipContentResViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.vip_section_content_res, viewGroup, false), this.activity, this.listener);
        }
        return baseItemViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(BaseItemViewHolder<?> baseItemViewHolder) {
        // Each hook runs after RecyclerView's own handling and then lets the holder react.
        super.onViewAttachedToWindow(baseItemViewHolder);
        baseItemViewHolder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseItemViewHolder<?> baseItemViewHolder) {
        super.onViewDetachedFromWindow(baseItemViewHolder);
        baseItemViewHolder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(BaseItemViewHolder<?> baseItemViewHolder) {
        super.onViewRecycled(baseItemViewHolder);
        baseItemViewHolder.onViewRecycled();
    }

    /**
     * Stores the Activity, which is used for inflating and as the holder context, plus the data
     * that buildItems reads. It must come before buildItems and before view creation.
     */
    public void init(Activity activity, PayParams payParams, VipPayData vipPayData) {
        this.activity = activity;
        this.presenter = payParams;
        this.payData = vipPayData;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // Turns the pay data's sections into typed list items.
    public void buildItems() {
        // A fresh list on each call drops the earlier items. This method does not notify the
        // adapter, so callers must refresh the view themselves.
        this.items = new ArrayList();
        // payData must be non-null here.
        List<Object> list = this.payData.sectionList;
        if (list != null && !list.isEmpty()) {
            int size = this.payData.sectionList.size();
            for (int i = 0; i < size; i++) {
                Object obj = this.payData.sectionList.get(i);
                // Every ActivityNode becomes type 1. Section classes not listed here, and
                // MarketingModules of other types, are dropped.
                if (obj instanceof ActivityNode) {
                    this.items.add(new Item(1, obj));
                } else if (obj instanceof MarketingModule) {
                    MarketingModule marketingModule = (MarketingModule) obj;
                    if ("moreVip".equals(marketingModule.type)) {
                        this.items.add(new Item(3, marketingModule));
                    } else if ("unionVip".equals(marketingModule.type)) {
                        // Copies payData.unionVipMore onto the module itself before adding it, so
                        // the holder finds it on the module.
                        marketingModule.unionVipMore = this.payData.unionVipMore;
                        this.items.add(new Item(4, marketingModule));
                    }
                } else if (obj instanceof ListPrivilegeModel) {
                    List<List<PrivilegeCell>> dataList = ((ListPrivilegeModel) obj).dataList;
                    // A privilege list needs at least two rows to be shown.
                    if (dataList != null && dataList.size() >= 2) {
                        this.items.add(new Item(2, obj));
                    }
                } else if (obj instanceof VipContentResModel) {
                    VipContentResModel vipContentResModel = (VipContentResModel) obj;
                    // Both lists must be present, though either may be empty.
                    if (!(vipContentResModel.contentInfoList == null || vipContentResModel.summaryList == null)) {
                        this.items.add(new Item(7, obj));
                    }
                }
            }
        }
        // The agreement and cross-price entries always come after every section. Example: sections
        // [ActivityNode, moreVip module, privilege list with one row], an agreeModel with two
        // items and no crossPriceModel give types [1, 3, 5].
        if (this.payData.agreeModel != null) {
            List<AgreeModel.AgreeItem> agreeList = this.payData.agreeModel.list;
            if (agreeList != null && !agreeList.isEmpty()) {
                this.items.add(new Item(5, this.payData.agreeModel));
            }
        }
        if (this.payData.crossPriceModel != null) {
            this.items.add(new Item(6, this.payData.crossPriceModel));
        }
    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        if (this.items != null) {
            // -1 is returned only when items is null, and onCreateViewHolder has no holder for it.
            return this.items.get(i).type;
        }
        return -1;
    }
}
