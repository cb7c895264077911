/*
 * Routes a received Unit to the entry registered under its key in a static, thread-safe map, and
 * ignores units that are null, have no key or have no registered entry. For encodings other than
 * 1, the body first goes through ResponseDecoder, and a decode failure is recorded on the unit as
 * AresCode.RESPONSE_DECOMPRESSED_FAILURE. The registered entry is then treated as a
 * ConnectionProvider.
 */
package com.iqiyi.ares;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ConcurrentHashMap;

import pushproto.Unit;

/**
 * Dispatches a response received from the remote server to the callback
 * registered for its key.
 */
public class ResponseDispatcher {

    private static Deque<Object> pendingQueue = new ArrayDeque<>();
    private static Deque<Object> idleQueue = new ArrayDeque<>();
    private static ConcurrentHashMap<String,Object> callbacks = new ConcurrentHashMap<>();

    public static void dispatch(final Unit unit, final long[] timestamps) {
        if (unit != null) {
            final String key = unit.key;
            // The emptiness check must come first because ConcurrentHashMap.containsKey throws
            // NullPointerException for a null key.
            if (TextUtils.isEmpty(key)
                    || !callbacks.containsKey(key)) {
                return;
            }
            final long deliverCallback = System.currentTimeMillis();
            // Encoding 1 is plain; anything else is decoded
            if (unit.encoding != 1) {
                try {
                    ResponseDecoder.decode(unit.body, unit.encoding);
                } catch (IOException e) {
                    e.printStackTrace();
                    unit.errorCode = AresCode.RESPONSE_DECOMPRESSED_FAILURE.getCode();
                }
            }

            ((ConnectionProvider) callbacks.get(key)).getConnection();
            // timestamps must be non-null and hold at least one element, or this line throws.
            long firstTimestamp = timestamps[0];
            throw  null;
        }
    }

}
