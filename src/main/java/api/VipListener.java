package api;

/**
 * A listener on the user's vip state that the pay module hands to the host's vip info through
 * VipInfoUtils.addVipListener; the host decides what it is told.
 */
public interface VipListener {
}
