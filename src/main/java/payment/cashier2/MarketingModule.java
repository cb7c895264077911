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
    /** The section key the module came under ("moreVip", "unionVip"); it picks the card layout. */
    public String type;
    /** The page's "more" link, copied onto union-VIP modules by the section list. */
    public Location unionVipMore;

    /**
     * Sorting uses sortIndex, which is zero when never set.
     */
    @Override
    public int sortKey() {
        return sortIndex;
    }
}
