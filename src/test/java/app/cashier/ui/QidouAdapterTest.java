package app.cashier.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.commoncashier.model.QidouInfo;
import com.iqiyi.commoncashier.parser.QidouInfoParser;
import com.velreren.video.child.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Qidou pad's custom amount: an amount above the minimum can be typed digit by digit.
 */
@RunWith(RobolectricTestRunner.class)
public class QidouAdapterTest {

    @Test
    public void customAmountAboveTheMinimumCanBeTyped() throws Exception {
        QidouInfo info = new QidouInfoParser().parse(new JSONObject("{\"code\":\"A00000\","
                + "\"rechargeLimit\":{\"minLimit\":1000,\"maxLimit\":50000},\"qds\":[{\"amount\":\"600\",\"checked\":\"1\"}]}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the last item is the custom amount
        QidouAdapter adapter = new QidouAdapter(activity, info, 1);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        QidouAdapter.QidouHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, 1);

        EditText input = holder.itemView.findViewById(R.id.qidouInput);
        input.setText("1");
        input.append("5");
        assertEquals("15", input.getText().toString());
        assertEquals("1500", info.qidouList.get(1).amount);
    }
}
