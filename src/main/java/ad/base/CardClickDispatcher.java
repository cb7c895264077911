package ad.base;

import android.content.Context;

import ad.click.CommonViewClickListener;

import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.item._B;

/**
 * Sends card (block) clicks to the app's card click handler.
 */
public class CardClickDispatcher {

    private static final CardClickDispatcher instance = new CardClickDispatcher();

    private final CommonViewClickListener clickHandler = new CommonViewClickListener();

    private CardClickDispatcher() {
    }

    public static CardClickDispatcher getInstance() {
        return instance;
    }

    public CommonViewClickListener getClickHandler() {
        return clickHandler;
    }

    public void dispatchClick(Context context, _B cardItem, BabelStatics babelStatics) {
        clickHandler.handleClick(context, cardItem, babelStatics);
    }
}
