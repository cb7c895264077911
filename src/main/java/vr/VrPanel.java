/*
 * Panel-side operations: open a URL, start, supply texts, stop VR, hide, release.
 */
package vr;

public interface VrPanel {
    void openWebView(String url);

    void start();

    String getMachineText();

    boolean stopVrMode();

    String getButtonText();

    void hide();

    void release();
}
