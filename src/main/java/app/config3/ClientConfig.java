/*
 * Holds a client's name, numeric type and a key chosen from that type, filled in through a nested
 * builder that writes straight into a single ClientConfig instance.
 */
package app.config3;

public class ClientConfig {
    private String key;
    private String name;
    private int type;

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    /**
     * The builder creates its ClientConfig up front, and every setter writes into that same
     * object.
     */
    public static final class ClientConfigBuilder {
        private ClientConfig config = new ClientConfig();

        /**
         * Returns the builder's own instance rather than a copy, so a setter called after build
         * still changes the config already handed out.
         */
        public ClientConfig build() {
            if (this.config == null) {
                this.config = new ClientConfig();
            }
            return this.config;
        }

        public ClientConfigBuilder setName(String name) {
            this.config.name = name;
            return this;
        }

        public ClientConfigBuilder setType(int type) {
            this.config.type = type;
            // The key depends on the type; unknown types fall back to the first key
            if (type == 1) {
                this.config.key = "YOUR_CLIENT_KEY_1";
            } else if (type == 2) {
                this.config.key = "YOUR_CLIENT_KEY_2";
            } else {
                this.config.key = "YOUR_CLIENT_KEY_1";
            }
            return this;
        }
    }

}
