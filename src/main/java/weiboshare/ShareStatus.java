/*
 * Mutable pair of flags for authorization and sharing, both false until set.
 * WeiboShareHandler.authorize takes one as a parameter.
 */
package weiboshare;

/**
 * 微博分享授权和分享的状态的类
 */
public class ShareStatus {

    private boolean authorized;
    private boolean shared;

    public boolean getAuthorized() {
        return authorized;
    }

    public boolean getShared() {
        return shared;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
