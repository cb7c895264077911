package app.permission;

import apm.config.ApmConfig;

public class PermissionChecker2 extends BaseChecker {
    public boolean needsPermission() {
        // Permission is needed unless APM is initialised, enabled and in exclusive mode, all three
        // at once.
        return !ApmConfig.isInited() || !ApmConfig.isApmEnabled() || !ApmConfig.isExclusiveMode();
    }
}
