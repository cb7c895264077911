/*
 * Immutable value holding three display flags read from a task's resource settings, with equality,
 * hashing and text form covering all three. Only two flags have getters; the keep-show flag is
 * read only by equals, hashCode and toString.
 */
package app.deer;

public final class DeerConfig {
    private final boolean taskKeepShow;
    private final boolean needShowGuide;
    private final boolean needTaskShowGuide;

    public DeerConfig(boolean taskKeepShow, boolean needShowGuide, boolean needTaskShowGuide) {
        this.taskKeepShow = taskKeepShow;
        this.needShowGuide = needShowGuide;
        this.needTaskShowGuide = needTaskShowGuide;
    }

    public final boolean getNeedShowGuide() {
        return this.needShowGuide;
    }

    public final boolean getNeedTaskShowGuide() {
        return this.needTaskShowGuide;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DeerConfig)) {
            return false;
        } else {
            DeerConfig config = (DeerConfig) other;
            if (this.taskKeepShow != config.taskKeepShow) {
                return false;
            } else if (this.needShowGuide != config.needShowGuide) {
                return false;
            } else {
                return this.needTaskShowGuide == config.needTaskShowGuide;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the flags in field order as (a*31+b)*31+c, with Boolean.hashCode giving 1231
        // for true and 1237 for false; all three true gives (1231*31+1231)*31+1231 = 1222383.
        int hash = Boolean.hashCode(this.taskKeepShow);
        int result = hash * 31 + Boolean.hashCode(this.needShowGuide);
        hash = Boolean.hashCode(this.needTaskShowGuide);
        return result * 31 + hash;
    }

    @Override
    public String toString() {
        return "DeerConfig(is_task_keep_show=" + this.taskKeepShow + ", need_show_guide=" + this.needShowGuide + ", need_task_show_guide=" + this.needTaskShowGuide + ")";
    }
}
