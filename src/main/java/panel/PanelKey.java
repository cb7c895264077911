/*
 * Empty marker interface, used as the key type in PanelHost.createFragment.
 */
package panel;

public interface PanelKey {
}
