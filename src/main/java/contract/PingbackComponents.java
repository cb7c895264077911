package contract;

/** Told when the short-series cashier's result toast has been shown (with its success flag). */
public interface PingbackComponents {
    void onShown(boolean success);
}
