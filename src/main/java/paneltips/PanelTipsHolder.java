package paneltips;

/**
 * Holder of the panel tips view; its callback is told to take the tips down.
 */
public final class PanelTipsHolder {
    private PanelTipsHolder() {
    }

    /**
     * Implemented by the panel that shows the tips: hides them at once.
     */
    public interface Callback {
        void hidePanelTips();
    }
}
