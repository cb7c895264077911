package payment.cashier2;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.peltetro.model.Location;

import java.util.List;

public class MarketingModule implements PayBaseModel.Sortable {
    public String title;
    public String id;
    public Location location;
    public List<MarketingNode> items;
    public int sortIndex;

    /**
     * Sorting uses sortIndex, which is zero when never set.
     */
    @Override
    public int sortKey() {
        return sortIndex;
    }
}
