/*
 * Logging helper for the push code. d, i, e and v each drop a call with an empty tag or a null
 * argument array, join the remaining arguments through buildMessage, and write the result under
 * the fixed Android tag "PushSDK" as "[tag] message". Output appears only while the static debug
 * flag is on, and it starts as true.
 */
package com.iqiyi.pushsdk.log;

import android.util.Log;

import com.velreren.video.child.utils.StringUtils;

public class DebugLog
{
    private static boolean debug = true;

    public static void setDebug(boolean debug)
    {
        DebugLog.debug = debug;
    }

    public static boolean isDebug()
    {
        return debug;
    }

    public static void d(String tag, Object... msg)
    {
        if (StringUtils.isEmpty(tag))
        {
            return;
        }

        // msg is null only when a caller passes a null array explicitly; d(tag, (Object) null)
        // instead gives an array holding one null and logs "[tag] " with an empty message.
        if (msg == null)
        {
            return;
        }

        // The message is built before the debug check, so each argument's toString still runs when
        // logging is off.
        String logmessage = buildMessage(msg);
        if (isDebug())
        {
            Log.d("PushSDK", "[" + tag + "]" + " " + logmessage);
        }
    }

    public static void i(String tag, Object... msg)
    {
        if (StringUtils.isEmpty(tag))
        {
            return;
        }

        if (msg == null)
        {
            return;
        }

        String logmessage = buildMessage(msg);
        if (isDebug())
        {
            Log.i("PushSDK", "[" + tag + "]" + " " + logmessage);
        }
    }

    public static void e(String tag, Object... msg)
    {
        if (StringUtils.isEmpty(tag))
        {
            return;
        }

        if (msg == null)
        {
            return;
        }

        String logmessage = buildMessage(msg);
        if (isDebug())
        {
            Log.e("PushSDK", "[" + tag + "]" + " " + logmessage);
        }
    }

    public static void v(String tag, Object... msg)
    {
        if (StringUtils.isEmpty(tag))
        {
            return;
        }

        if (msg == null)
        {
            return;
        }

        String logmessage = buildMessage(msg);
        if (isDebug())
        {
            Log.v("PushSDK", "[" + tag + "]" + " " + logmessage);
        }


    }

    /**
     * Concatenates with no separators and skips null entries, so ("id=", null, 7) gives "id=7".
     */
    private static String buildMessage(Object... msg)
    {
        StringBuilder sb = new StringBuilder(100);

        for (Object obj : msg)
        {
            if (obj != null)
            {
                sb.append(String.valueOf(obj));
            }

        }


        return sb.toString();
    }

}
