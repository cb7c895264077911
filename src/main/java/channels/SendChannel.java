/*
 * Send side of a channel; CloseDefaults fills in the default close argument for callers that leave
 * it out.
 */
package channels;

import kotlin.coroutines.Continuation;
import app.util2.UnitValue;

public interface SendChannel<E> {
    final class CloseDefaults {
        /**
         * A non-null marker throws; bit 1 of mask replaces the cause with null before close is
         * called.
         */
        public static boolean closeDefault(SendChannel sendChannel, Throwable cause, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            if ((mask & 1) != 0) {
                cause = null;
            }
            return sendChannel.close(cause);
        }
    }

    Object offer(E e);

    Object send(E e, Continuation<? super UnitValue> continuation);

    boolean close(Throwable cause);
}
