package app.vip.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import payment.cashier2.BundleItem;

/**
 * The cashier's gift rows: a row is reused for the next gift as the list scrolls.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleAdapterTest {

    @Test
    public void aReusedRowWithoutALinkOpensNoOtherGiftsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BundleItem linked = new BundleItem();
        linked.type = 0;
        linked.points = "100";
        linked.name = "points";
        linked.url = "https://example.com/gift?skuId=sku1";
        BundleItem plain = new BundleItem();
        plain.type = 1;
        plain.name = "coupon";
        List<BundleItem> items = new ArrayList<>();
        items.add(linked);
        items.add(plain);
        FlashSaleAdapter adapter = new FlashSaleAdapter(activity, items, "1");

        FlashSaleAdapter.FlashSaleViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        TextView title = holder.itemView.findViewById(R.id.itemTitle);
        assertTrue(title.hasOnClickListeners());

        adapter.onBindViewHolder(holder, 1);
        assertFalse(title.hasOnClickListeners());
    }
}
