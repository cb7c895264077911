/*
 * Static shortcuts that ask the client returned by IdentifierClient.getInstance(context) for an
 * identifier or whether one is available.
 */
package identifiers;

import android.content.Context;

public class IdentifierHelper
{

    public IdentifierHelper()
    {
    }

    public static String getIdentifier(Context context)
    {
        return IdentifierClient.getInstance(context).getIdentifier();
    }

    public static boolean isAvailable(Context context)
    {
        return IdentifierClient.getInstance(context).isAvailable();
    }
}
