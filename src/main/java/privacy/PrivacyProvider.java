/*
 * Contract that PrivacyGate calls for licence, consent, context and interval lookups.
 */
package privacy;

import android.content.Context;

public interface PrivacyProvider {
    boolean isLicensed();

    Context getContext();

    long getIntervalTime(int level);

    boolean hasPrivacyConsent(Context context);
}
