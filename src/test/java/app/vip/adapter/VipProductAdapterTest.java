package app.vip.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeConfig;
import com.iqiyi.peltetro.model.VipPayData;
import com.iqiyi.peltetro.parser.VipPayDataParser;
import com.velreren.video.child.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The cashier's product list on the served store reply: the hint under each price follows the
 * product's discount type (plain price text, or the regular price struck through).
 */
@RunWith(RobolectricTestRunner.class)
public class VipProductAdapterTest {

    @Test
    public void hintFollowsTheDiscountType() throws Exception {
        VipPayData data = new VipPayDataParser().parse(new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/client/store/android/vipStore.action.json")), StandardCharsets.UTF_8)));
        ThemeConfig.applyTheme(data.productList.get(0).vipType);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        VipProductAdapter adapter = new VipProductAdapter(activity, data.productList,
                data.selectProductIndex, data.updrateProductType, false);

        VipProductAdapter.ProductViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        TextView hint = holder.itemView.findViewById(R.id.hintText);
        assertEquals("198", ((TextView) holder.itemView.findViewById(R.id.mainPriceText)).getText().toString());
        assertEquals("16.5 a month", hint.getText().toString());
        assertEquals(0, hint.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // the auto-renew product with a lower first month shows the regular price struck through
        adapter.onBindViewHolder(holder, 1);
        assertEquals("15", ((TextView) holder.itemView.findViewById(R.id.mainPriceText)).getText().toString());
        assertEquals("25", hint.getText().toString());
        assertTrue((hint.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }
}
