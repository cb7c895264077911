/*
 * Gives access to a response's body as a string.
 */
package app.network2;

import java.io.IOException;

public interface Response2 {
    String readBody() throws IOException;
}
