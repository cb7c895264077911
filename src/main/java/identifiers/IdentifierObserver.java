/*
 * Content observer that answers every change notification by passing its stored type and key to
 * the client's onIdentifierChanged, or logs an error when the client is null.
 */
package identifiers;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver
{

    public IdentifierClient client;
    public int type;
    public String key;

    public IdentifierObserver(IdentifierClient identifierClient, int i, String s)
    {
        // A null handler makes change notifications call onChange directly instead of posting them
        // to a handler.
        super(null);
        client = identifierClient;
        type = i;
        key = s;
    }

    @Override
    public void onChange(boolean flag)
    {
        if (client != null)
        {
            client.onIdentifierChanged(type, key);
            return;
        } else
        {
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
            return;
        }
    }
}
