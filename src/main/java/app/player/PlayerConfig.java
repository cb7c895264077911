/*
 * Immutable player settings built through a nested Builder: newBuilder returns a fresh Builder,
 * setListener is its only setter, and build copies the builder's fields into a new PlayerConfig.
 * Mode, level and state therefore always keep the builder defaults, and enabled stays false.
 */
package app.player;

public class PlayerConfig {
    private final int mode;
    private final int state;
    private final int level;
    private final PlayerListener listener;
    private final boolean enabled;

    public static Builder newBuilder() {
        return new Builder();
    }

    private PlayerConfig(Builder builder) {
        this.mode = builder.mode;
        this.level = builder.level;
        this.state = builder.state;
        this.listener = builder.listener;
        this.enabled = builder.enabled;
    }

    public static class Builder {
        /**
         * These defaults reach every config because the builder has no setters for them; mode 2 is
         * one of the two values PlayerListenerAdapter.isValidMode accepts.
         */
        private int mode = 2;
        private int level = 1;
        private int state = 0;

        private boolean enabled;
        private PlayerListener listener;

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }

        public Builder setListener(PlayerListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
