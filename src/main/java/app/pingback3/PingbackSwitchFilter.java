/*
 * Filters out each non-null pingback while the privacy API reports mini mode. A null pingback is
 * never filtered.
 */
package app.pingback3;

import org.velreren.android.pingback.Pingback;
import org.velreren.context.QyContext;

import pingback.filter.PingbackFilter;

import privacy.PrivacyApi2;

public class PingbackSwitchFilter implements PingbackFilter {

    @Override
    public boolean shouldFilter(Pingback data) {
        if (data == null) {
            return false;
        }

        if (PrivacyApi2.isMiniMode(QyContext.j())) {
            return true;
        }

        return false;
    }
}
