package app.cartoon.view;

/**
 * Presenter side of the IP page pair: loads one character's home page and cancels its requests.
 */
public interface IpPageView {
    void loadHome(String ipQipuId);

    void release();
}
