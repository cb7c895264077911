/*
 * Describes one player session, built from a launch intent plus current device, experiment and
 * playback state, and decides from those fields whether the session can be restored and whether it
 * runs on the port player route. parseFromIntent maps the string extras written by
 * PlayerIntentBridge back to enums, using fixed defaults for absent or unknown names.
 * fromIntentWithFallback then lets a previous config fill the fields the intent did not carry. The
 * two computed properties only read stored fields.
 */
package app.player.session

import android.content.Intent
import app.merch.PlayDataCenter
import app.util6.AppUtil
import app.util6.DeviceUtils2
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.common.PhoneRebuildExperimentGroup
import com.velreren.video.child.common.PhoneRebuildExperimentSnapshot
import com.velreren.video.child.model.PlayerUIConfig
import com.velreren.video.child.player.EntryRoutePolicy
import com.velreren.video.child.player.PlayerRouteResolver
import java.util.concurrent.atomic.AtomicLong

data class PlayerSessionConfig(
    val sessionId: String,
    val sourceSessionId: String,
    val experimentGroup: PhoneRebuildExperimentGroup,
    val experimentSource: PhoneRebuildExperimentSnapshot.Source,
    val routePolicy: EntryRoutePolicy,
    val routeSource: PlayerRouteResolver.RouteSource,
    val hostOrigin: PlayerRouteResolver.TargetHost,
    val actualHost: PlayerRouteResolver.TargetHost,
    val isKnowledge: Boolean,
    val isMini: Boolean,
    val isPad: Boolean,
    val isDlan: Boolean,
    val legacyPhoneRebuild: Boolean
) {
    companion object {
        /**
         * The counter is shared process-wide by all instances, and its atomic increments keep
         * generated ids distinct across threads.
         */
        private val sessionCounter = AtomicLong()

        @JvmStatic
        fun fromIntent(
            intent: Intent?,
            config: PlayerUIConfig?,
            actualHost: PlayerRouteResolver.TargetHost,
            playerHash: Int
        ): PlayerSessionConfig = parseFromIntent(intent, config, actualHost, playerHash)

        @JvmStatic
        fun fromIntentWithFallback(
            intent: Intent?,
            config: PlayerUIConfig?,
            actualHost: PlayerRouteResolver.TargetHost,
            playerHash: Int,
            fallback: PlayerSessionConfig?
        ): PlayerSessionConfig {
            val parsed = parseFromIntent(intent, config, actualHost, playerHash)
            if (fallback == null) return parsed
            // Only four fields are taken from the fallback, each only when the intent lacks the
            // key; a key that is present but names no enum value keeps the parsed default. For
            // example, an intent with no player_host_origin gives fallback.hostOrigin even though
            // parsing had used actualHost.
            return parsed.copy(
                sourceSessionId = parsed.sourceSessionId.ifEmpty { fallback.sessionId },
                routePolicy = if (intent != null && intent.hasExtra("player_route_policy")) parsed.routePolicy else fallback.routePolicy,
                routeSource = if (intent != null && intent.hasExtra("player_route_source")) parsed.routeSource else fallback.routeSource,
                hostOrigin = if (intent != null && intent.hasExtra("player_host_origin")) parsed.hostOrigin else fallback.hostOrigin
            )
        }

        private fun parseFromIntent(
            intent: Intent?,
            config: PlayerUIConfig?,
            actualHost: PlayerRouteResolver.TargetHost,
            playerHash: Int
        ): PlayerSessionConfig {
            // The current experiment snapshot, or the default one when none is set, supplies the
            // group and source for non-restore sessions.
            val snapshot = CartoonConstants.getPhoneRebuildExperimentSnapshot()
                ?: PhoneRebuildExperimentSnapshot.getDefault()

            val routePolicy = intent?.getStringExtra("player_route_policy")
                ?.let { name ->
                    EntryRoutePolicy.values().firstOrNull { it.name == name }
                }
                ?: EntryRoutePolicy.KEEP_LEGACY_HOST

            val routeSource = intent?.getStringExtra("player_route_source")
                ?.let { name ->
                    PlayerRouteResolver.RouteSource.values().firstOrNull { it.name == name }
                }
                ?: PlayerRouteResolver.RouteSource.FIXED_LEGACY_HOST

            val hostOriginExtra = intent?.getStringExtra("player_host_origin")
                ?.let { name ->
                    PlayerRouteResolver.TargetHost.values().firstOrNull { it.name == name }
                }
                ?: actualHost

            // Only a restore reads the group from the intent, so a restored session keeps its
            // source's group even if the snapshot has changed since; an unknown name falls back to
            // the snapshot.
            val experimentGroup = if (routePolicy == EntryRoutePolicy.RESTORE_SOURCE_SESSION) {
                intent?.getStringExtra("player_experiment_group")
                    ?.let { name ->
                        PhoneRebuildExperimentGroup.values().firstOrNull { it.name == name }
                    }
                    ?: snapshot.getGroup()
            } else {
                snapshot.getGroup()
            }

            val experimentSource = if (routePolicy == EntryRoutePolicy.RESTORE_SOURCE_SESSION) {
                intent?.getStringExtra("player_experiment_source")
                    ?.let { name ->
                        PhoneRebuildExperimentSnapshot.Source.values().firstOrNull { it.name == name }
                    }
                    ?: snapshot.getSource()
            } else {
                snapshot.getSource()
            }

            var sessionId = intent?.getStringExtra("player_session_id") ?: ""
            // An absent or empty id gets a new one built from the player hash and the counter.
            // With the counter at 6, hash 42 yields "42-7".
            if (sessionId.isEmpty()) {
                sessionId = "$playerHash-${sessionCounter.incrementAndGet()}"
            }

            // isDlan is false for a non-positive hash without consulting PlayDataCenter.
            // legacyPhoneRebuild follows the group chosen above, so a restored group carries its
            // own setting.
            return PlayerSessionConfig(
                sessionId = sessionId,
                sourceSessionId = intent?.getStringExtra("player_source_session_id") ?: "",
                experimentGroup = experimentGroup,
                experimentSource = experimentSource,
                routePolicy = routePolicy,
                routeSource = routeSource,
                hostOrigin = hostOriginExtra,
                actualHost = actualHost,
                isKnowledge = config?.let { it.isEduPlayer || it.isEduPlayerV2 } ?: false,
                isMini = AppUtil.isProtectModeOn(),
                isPad = DeviceUtils2.isLargeScreen(),
                isDlan = playerHash > 0 && PlayDataCenter.getInstance(playerHash).isLooping(),
                legacyPhoneRebuild = experimentGroup.isLegacyPhoneRebuildEnabled
            )
        }
    }

    val isEligibleForRestore: Boolean
        get() {
            // Restore needs one of these route conditions plus group D and the port player host,
            // with protect mode, large screen and looping all off. For example, a knowledge
            // session with route source KNOWLEDGE_LEGACY and policy KEEP_LEGACY_HOST passes the
            // route check.
            val routeCheck = when {
                routePolicy == EntryRoutePolicy.EXPERIMENT_ROUTE -> true
                routePolicy == EntryRoutePolicy.RESTORE_SOURCE_SESSION -> true
                isKnowledge && routeSource == PlayerRouteResolver.RouteSource.KNOWLEDGE_LEGACY -> true
                else -> false
            }

            return experimentGroup == PhoneRebuildExperimentGroup.D &&
                    actualHost == PlayerRouteResolver.TargetHost.PORT_PLAYER &&
                    routeCheck &&
                    !isMini &&
                    !isPad &&
                    !isDlan
        }

    val isPortPlayerRoute: Boolean
        get() = when {
            // Branch order matters here. isMini is tested first, so a mini knowledge session uses
            // the host check, while a non-mini knowledge session ignores actualHost and depends
            // only on legacyPhoneRebuild and screen size.
            isMini -> actualHost == PlayerRouteResolver.TargetHost.PORT_PLAYER && !isPad
            isKnowledge -> legacyPhoneRebuild && !isPad
            else -> actualHost == PlayerRouteResolver.TargetHost.PORT_PLAYER && !isPad
        }
}
