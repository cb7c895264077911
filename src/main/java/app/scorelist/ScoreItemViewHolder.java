/*
 * Binds one ItemStyle to a score goods row: the title, the first subtitle token, a price text and
 * a status text chosen by column count. The four views are looked up once in the constructor. bind
 * can be called again when the row is recycled; a null item skips binding and leaves the previous
 * texts in place.
 */
package app.scorelist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.adview.R;

import app.item.ItemStyle;
import app.util6.TextHelper;

public class ScoreItemViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;       // tv_p_v3_goods_name
    private TextView subtitleView;    // tv_p_v3_goods_rule
    private TextView priceView;       // tv_goods_price
    private TextView statusView;      // p_v3_score_goods_to_get
    private ItemStyle item;

    public ScoreItemViewHolder(View view) {
        super(view);
        initView(view);
    }

    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_p_v3_goods_name);
        subtitleView = view.findViewById(R.id.tv_p_v3_goods_rule);
        priceView = view.findViewById(R.id.tv_goods_price);
        statusView = view.findViewById(R.id.p_v3_score_goods_to_get);
    }

    public void bind(ItemStyle item) {
        this.item = item;
        if (this.item != null) {
            bindData();
        }
    }

    private void bindData() {
        // Set title
        titleView.setText(item.getTitle());

        // Set subtitle — extract first space-separated token
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            // split never yields a null first element, but a leading space gives an empty one: "
            // 10 pts" shows "" while "10 pts" shows "10".
            String subtitle = item.getSubtitle().split(" ")[0];
            if (subtitle != null) {
                subtitleView.setText(subtitle);
            }
        } else {
            subtitleView.setText("");
        }

        // Set price
        String price = TextHelper.formatHundredths(item.getRowCount())
                + priceView.getContext().getString(R.string.p_rmb_yuan);
        priceView.setText(price);

        // Set status based on columnCount
        if (item.getColumnCount() == 1) {
            statusView.setText(statusView.getContext().getString(2131823666));
        } else if (item.getColumnCount() == 2) {
            statusView.setText(statusView.getContext().getString(2131823667));
        } else {
            statusView.setText(statusView.getContext().getString(2131823668));
        }
    }
}
