package navi;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;

import app.util6.ParamBuilder;

/**
 * The home screen's navigation bar: MainActivity creates it on the first navigation page, hands it
 * each new page of navigation cards, and forwards the bar's bus messages and lifecycle to it.
 */
public interface NaviController {
    /** Shows the navigation cards; isLocalData is true for the bundled or cached page. */
    void setData(List<Card> cards, boolean isLocalData);

    /** Shows the head ad next to the navigation items. */
    void showHeadAd(_AD ad);

    /** A bus click message (limit 4256) meant for the bar. */
    void onClickMessage(ParamBuilder<Integer> message);

    /** A sticky bus message (limit 4193) meant for the bar. */
    void onStickyMessage(ParamBuilder message);

    void onResume();

    /** Takes the bar out of the root layout; the controller is not used again. */
    void release();
}
