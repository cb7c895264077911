/*
 * A builder keeps a Context, an enabled flag that starts true and a debug flag that starts false.
 */
package org.velreren.video;

import android.content.Context;

public class Config {
    public static class Builder {
        private Context context;
        private boolean enabled = true;
        private boolean debug = false;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
