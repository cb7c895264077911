/*
 * Passes each pingback to the monitor dispatcher while the monitor flag is on, and always returns
 * true.
 */
package app.pingback3;

import com.velreren.video.child.common.CartoonConstants;

import org.velreren.android.pingback.Pingback;

import pingback.dispatch.PingbackDispatcher;

import pingback.filter.PingbackInterceptor;

public class PingbackMonitorInterceptor implements PingbackInterceptor {
    @Override
    public boolean intercept(Pingback pingback) {
        if(CartoonConstants.open_pingback_monitor) {
            PingbackDispatcher.getInstance().dispatch(pingback);
        }
        return true;
    }
}
