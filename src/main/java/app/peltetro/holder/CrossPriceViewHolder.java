/*
 * Shows the title of a CrossPriceModel in a single text view.
 */
package app.peltetro.holder;

import com.velreren.video.child.R;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.peltetro.model.CrossPriceModel;

import app.vip.adapter.PlanListAdapter;


public class CrossPriceViewHolder extends PlanListAdapter.BaseItemViewHolder<CrossPriceModel> {

    private TextView priceView;

    public CrossPriceViewHolder(View itemView, Context context, PlanListAdapter.Listener listener) {
        super(itemView, context, listener);
        priceView = (TextView) itemView.findViewById(R.id.cross_price_title);
    }

    @Override
    protected void bind(int position, CrossPriceModel data) {
        super.bind(position, data);
        bindPrice(data);
    }

    public void bindPrice(CrossPriceModel model) {
        // A null model or a missing view returns early, leaving whatever text the view held
        // before.
        if(priceView == null || model == null) return;
        priceView.setText(model.title);
    }
}
