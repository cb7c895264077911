package clickcore;

import ad.click.AdClickHandler;
import ad.click.CommonViewClickListener;

/**
 * The app's click handlers as its start registers them: the ad click handler and the card (view)
 * click listener.
 */
public class ClickRegistry {

    private static final ClickRegistry instance = new ClickRegistry();

    private volatile AdClickHandler adClickHandler;
    private volatile CommonViewClickListener viewClickListener;

    private ClickRegistry() {
    }

    public static ClickRegistry getInstance() {
        return instance;
    }

    public void setAdClickHandler(AdClickHandler handler) {
        this.adClickHandler = handler;
    }

    public void setViewClickListener(CommonViewClickListener listener) {
        this.viewClickListener = listener;
    }
}
