/*
 * Builds immutable Route2 values. Each pairs an EntryRoutePolicy, the RouteSource that explains
 * the decision and a TargetHost, whose pid is exposed as pid2. Every factory goes through
 * createRoute, which rejects a null host. resolveExperimentRoute checks its flags in a fixed
 * order: pad, port mini, live quality, then force landscape. The first true flag decides the
 * route, and the experiment group is used only when none is set. The legacy and blocked factories
 * take their host from the caller.
 */
package com.velreren.video.child.player;

import com.velreren.video.child.common.PhoneRebuildExperimentGroup;
import com.velreren.video.child.common.PhoneRebuildExperimentSnapshot;

/**
 * Resolves experiment routes, legacy routes and blocked-contract routes.
 */
public final class PlayerRouteResolver {

    /**
     * Each host carries its pid string: PLAYER is "player" and PORT_PLAYER is "phone_player".
     */
    public enum TargetHost {
        PLAYER("player"),
        PORT_PLAYER("phone_player");

        private final String pid;

        TargetHost(String pid) {
            this.pid = pid;
        }

        public String getPid() {
            return pid;
        }
    }

    public enum RouteSource {
        PAD_LEGACY,
        MINI_LEGACY,
        KNOWLEDGE_LEGACY,
        INTERACT_FORCE_LANDSCAPE,
        EXPERIMENT_GROUP,
        FIXED_LEGACY_HOST,
        SOURCE_SESSION,
        EXTERNAL_CONTRACT_BLOCKED
    }

    /**
     * 路由结果：路由策略、决策来源和目标宿主；pid2 由 {@link TargetHost#getPid()} 得出。
     */
    public static final class Route2 {
        private final EntryRoutePolicy policy;
        private final RouteSource source;
        private final TargetHost host;

        private Route2(EntryRoutePolicy policy, RouteSource source, TargetHost host) {
            this.policy = policy;
            this.source = source;
            this.host = host;
        }

        public EntryRoutePolicy getPolicy() {
            return policy;
        }

        public RouteSource getSource() {
            return source;
        }

        public TargetHost getHost() {
            return host;
        }

        public String getPid2() {
            return host.getPid();
        }
    }

    /**
     * Marks any non-null host as a blocked external contract. A null host throws.
     */
    public static Route2 blockedContractRoute(TargetHost host) {
        return createRoute(EntryRoutePolicy.BLOCKED_EXTERNAL_CONTRACT,
                RouteSource.EXTERNAL_CONTRACT_BLOCKED, host);
    }

    /**
     * 构造 Route2，host 不能为 null。
     */
    private static Route2 createRoute(EntryRoutePolicy policy, RouteSource source,
                                      TargetHost host) {
        // Because every route is built here, getPid2 always has a host to read.
        if (host == null) {
            throw new IllegalArgumentException("targetHost must not be null");
        }
        return new Route2(policy, source, host);
    }

    /**
     * true maps to PORT_PLAYER and false maps to PLAYER.
     */
    private static TargetHost hostFor(boolean usePortPlayerHost) {
        return usePortPlayerHost ? TargetHost.PORT_PLAYER : TargetHost.PLAYER;
    }

    /**
     * The pad flag wins and gives PLAYER with PAD_LEGACY, whatever the second flag says. Otherwise
     * the port flag picks the host and the source is KNOWLEDGE_LEGACY. For example, (false, true)
     * gives PORT_PLAYER with KNOWLEDGE_LEGACY.
     */
    public static Route2 legacyRoute(boolean usePadPlayer, boolean usePortPlayerHost) {
        TargetHost host = usePadPlayer
                ? TargetHost.PLAYER
                : hostFor(usePortPlayerHost);
        RouteSource source = usePadPlayer
                ? RouteSource.PAD_LEGACY
                : RouteSource.KNOWLEDGE_LEGACY;
        return legacyHostRoute(host, source);
    }

    public static Route2 legacyHostRoute(TargetHost targetHost, RouteSource routeSource) {
        return createRoute(EntryRoutePolicy.KEEP_LEGACY_HOST, routeSource, targetHost);
    }

    /**
     * Passes forceLandscape as false, so the INTERACT_FORCE_LANDSCAPE branch is never taken
     * through this entry point.
     */
    public static Route2 experimentRoute(boolean usePadPlayer, boolean usePortMiniPlayer,
                                         boolean liveQuality, boolean isPhone,
                                         PhoneRebuildExperimentSnapshot snapshot) {
        return resolveExperimentRoute(usePadPlayer, usePortMiniPlayer, liveQuality, false, isPhone, snapshot);
    }

    public static Route2 resolveExperimentRoute(boolean usePadPlayer, boolean usePortMiniPlayer,
                                                boolean liveQuality, boolean forceLandscape,
                                                boolean isPhone,
                                                PhoneRebuildExperimentSnapshot snapshot) {
        // A null snapshot falls back to the default snapshot, so the live-quality and group
        // branches always read a non-null snapshot.
        PhoneRebuildExperimentSnapshot experimentSnapshot = snapshot != null ? snapshot : PhoneRebuildExperimentSnapshot.getDefault();
       if (usePadPlayer) {
            return createRoute(EntryRoutePolicy.EXPERIMENT_ROUTE,
                    RouteSource.PAD_LEGACY,
                    TargetHost.PLAYER);
        }

        // The mini-player host follows isPhone: a phone gets PORT_PLAYER and any other device gets
        // PLAYER.
        if (usePortMiniPlayer) {
            return createRoute(EntryRoutePolicy.EXPERIMENT_ROUTE,
                    RouteSource.MINI_LEGACY,
                    hostFor(isPhone));
        }

       // The live-quality host comes from the snapshot's legacy phone-rebuild flag, not from the
       // experiment group.
       if (liveQuality) {
            return createRoute(EntryRoutePolicy.EXPERIMENT_ROUTE,
                    RouteSource.KNOWLEDGE_LEGACY,
                    hostFor(experimentSnapshot.isLegacyPhoneRebuildEnabled()));
        }

         if (forceLandscape) {
            return createRoute(EntryRoutePolicy.EXPERIMENT_ROUTE,
                    RouteSource.INTERACT_FORCE_LANDSCAPE,
                    TargetHost.PLAYER);
        }

        // Only groups B and D get PORT_PLAYER. Every other group, null included, gets PLAYER.
        PhoneRebuildExperimentGroup group = experimentSnapshot.getGroup();
        TargetHost targetHost = (group == PhoneRebuildExperimentGroup.B
                || group == PhoneRebuildExperimentGroup.D)
                ? TargetHost.PORT_PLAYER
                : TargetHost.PLAYER;
        RouteSource experimentSource = RouteSource.EXPERIMENT_GROUP;

        return createRoute(EntryRoutePolicy.EXPERIMENT_ROUTE, experimentSource, targetHost);
    }
}
