/*
 * Runs interactive branching playback on top of a host player: it loads a script for the bound
 * video, watches playback progress to show choice panels when their scenes come due, runs the
 * picked option's actions to set variables or switch to another node's video, and shows ending
 * popups, a story map and an achievement gallery over the player. The host drives it through
 * onEpisodeBind, onVideoChanged, onMovieStart, onProgress, onPlaybackCompleted and
 * onFullScreenChanged, and it calls back into InteractPlayerHost to pause, resume, seek, switch
 * videos, lock controls and change fullscreen. Shared state is the current script, the variable
 * map, the current node and playing tv ids, and a pending switch target that onMovieStart
 * consumes. Asynchronous loads capture a sequence counter and drop their result when that counter
 * has moved on or the manager is released. resetSession tears a session down, and release calls it
 * one last time before setting the released flag.
 */
package org.teldetix.video.cartoon.interact;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.globals.AppContext;

import app.dialog7.DialogFactory;

import feedback.ClickFeedback;

import logging.Logger;

import app.condition.ViewUtils2;
import app.condition.ConditionParser;
import app.condition.EpisodeEntry;
import app.condition.EpisodeListHelper;
import app.condition.SubjectInfo;

import app.child.growth.PlayerDataManager;

import app.resources7.ResourceIdTable;
import com.velreren.video.child.R;

import app.merch.PlayerSessionManager;

import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.interact.choice.AchievementGallery;
import app.interact.choice.AchievementTipQueue;
import app.interact.choice.DefinitionPanel;
import app.interact.choice.InteractChoiceView;
import app.interact.choice.InteractPanel;
import app.interact.choice.InteractTipView;
import app.interact.choice.LoadingStateView;

import org.teldetix.video.cartoon.interact.view.InteractCardView;
import org.teldetix.video.cartoon.interact.view.InteractMapController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

/** Interactive playback coordinator that bridges the player and interactive UI surfaces. */
public class InteractVideoManager {
    private static final String LOG_TAG = "PadV2Interact";
    /**
     * Statistics page and block names passed to InteractStatistics; the page name is also the key
     * whose statistics are cleared when the map or gallery closes after having been on screen.
     */
    private static final String STAT_BLOCK = "interactvideo_data";
    private static final String STAT_PINGBACK_RPAGE = "dhw_player_interactvideo";

    /**
     * Tv id of the loaded script's root video. loadScript sets it from the bound video,
     * onScriptLoaded replaces it with the script's own tvId when that is set, and resetSession
     * clears it; gallery tabs, play records and storyline requests key on it, while playingTvId
     * follows the branch videos.
     */
    private String rootTvId;
    private String rootAlbumId;
    /**
     * Makes reportEntryShow send its clicks once per display of the entry card; entering
     * fullscreen and resetSession clear it so the next time the card appears it reports again.
     */
    private boolean dataReported;
    /**
     * Set by resetSession when a scripted session is torn down to switch to another interactive
     * episode, so the exit event waits: reportExitIfPending sends it if the next script fails to
     * load, and a successful onScriptLoaded clears it without sending.
     */
    private boolean exitReportPending;
    /**
     * Node now playing or being switched to; restoreProgress, switchToNode and bindPlayingTvId set
     * it, and the choice, switch, ending and exit reports send it.
     */
    private String currentNodeId;
    /**
     * Tv id the player is bound to, which can be any node's video of the script and not only
     * rootTvId; bindPlayingTvId derives currentNodeId from it.
     */
    private String playingTvId;
    /**
     * Scene whose choice panel showChoice put on screen; dismissChoice and resetSession clear it.
     */
    private InteractScript.Scene activeBlock;
    /**
     * True from loadScript until its callback runs or resetSession cancels it; onEpisodeBind uses
     * it to avoid starting a second load for the same root tv id, and savePlayRecord treats a
     * loading session as active.
     */
    private boolean loadingEpisode;
    /**
     * True while a script load was started by an outside bind. It makes restoreProgress start from
     * 0 when no checkpoint applies, makes a load failure show a retry instead of hiding the entry,
     * and keeps the entry card in loading state before the script arrives; onScriptLoaded clears
     * it.
     */
    private boolean externalBinding;
    private boolean released;
    /**
     * Guards restoreProgress so the saved checkpoint (variables, node and resume time) is applied
     * once per session; only resetSession clears it.
     */
    private boolean variablesLoaded;
    /**
     * Whether openMapOverlay paused a playing video; dismissMap resumes only when this is set, the
     * caller asked to resume and the player is fullscreen.
     */
    private boolean wasPlayingBeforeMap;
    /**
     * Set when previewAchievement paused a playing video to show a bonus clip; resumeAfterPreview
     * resumes once and clears it when the bonus or the gallery closes.
     */
    private boolean pausedForLink;
    /**
     * True from openMapOverlay until showMap displays the graph or the map is dismissed; while
     * set, progress handling, playback completion and background storyline reloads wait, and the
     * entry card stays hidden behind the map's loading state.
     */
    private boolean mapLoading;
    private InteractGraph storyGraph;
    /**
     * Guards the explore-other and clear-memory requests: set when one is sent and cleared when
     * its result runs, so a second tap is ignored and a result arriving after hideEnding or
     * resetSession does nothing.
     */
    private boolean endingRequested;
    /**
     * Each sequence counter is bumped when a new request of its kind starts or its surface is
     * closed or reset; a callback compares the value it captured with the current one and ignores
     * itself when they differ. mapSeq covers the storyline fetch made for the map overlay.
     */
    private int mapSeq;
    /**
     * Sequence for background storyline reloads started by loadStoryLine.
     */
    private int graphSeq;
    /**
     * Sequence for the gallery tab in view: the subject lookup and the per-episode script and
     * achievement requests made by selectGalleryTab.
     */
    private int gallerySeq;
    /**
     * True once the gallery tabs come from the script's own result items rather than the episode
     * list; until then a late achievement result may rebuild the tabs in onAchievementNodesLoaded.
     */
    private boolean achievementTabsReady;
    /**
     * Sequence for the achievement request loadAchievementTabs makes while the gallery shows
     * episode-list tabs.
     */
    private int tabsSeq;
    /**
     * Sequence for loadScript; isStaleLoad compares against it so a script or map storyline result
     * from an earlier episode is dropped.
     */
    private int episodeSeq;
    /**
     * Copied from a storyline result's passedCount and unlockedCount respectively;
     * updateEntryViews falls back to them when the script has no ending nodes of its own, and
     * buildStoryLineResult writes them back into the same result fields.
     */
    private int unlockedEndingCount;
    private int totalEndingCount;
    /**
     * Work to run once the player reaches fullscreen, set by jumpToNode when a map jump starts
     * outside fullscreen; onFullScreenChanged runs and clears it, and while it is set
     * pauseIfEntryShown does not pause.
     */
    private Runnable pendingAction;
    /**
     * Ending node waiting for fullscreen because showEnding was reached outside it;
     * showPendingEnding shows it on the next fullscreen entry and passes pendingNodeReady as the
     * report flag. onPlaybackCompleted does nothing while a node waits here.
     */
    private InteractScript.Choice pendingNode;
    private boolean pendingNodeReady;
    /**
     * Ending node whose popup is on screen, used to refresh its counter and to re-queue the ending
     * when fullscreen is left.
     */
    private InteractScript.Choice shownEndingNode;
    /**
     * reachedEnding tells resetSession the story reached an ending, so it saves a play record
     * instead of sending the exit report; endingReported keeps the type 4 report to one per
     * ending.
     */
    private boolean reachedEnding;
    private boolean endingReported;
    /**
     * Set by tryPlayNode while a fullscreen request is in flight; onFullScreenChanged then resumes
     * playback, and pauseIfEntryShown does not pause in the meantime.
     */
    private boolean fullScreenRequested;
    /**
     * Set while enterFullScreenIfNeeded waits for fullscreen; onMovieStart and onScriptLoaded
     * retry through autoEnterFullScreen until the player is fullscreen or a blocking view shows.
     */
    private boolean autoEnterPending;
    /**
     * Set when the gallery's play button asks for fullscreen on the playing episode; the gallery
     * is dismissed once fullscreen arrives, and the flag is dropped if fullscreen is left instead.
     */
    private boolean galleryWatchPending;
    /**
     * Set when a map action needs fullscreen first; onFullScreenChanged then dismisses the map
     * without clearing pendingAction, so a queued jump still runs.
     */
    private boolean mapFullScreenPending;
    /**
     * Target of a switch in progress and the seek into it in milliseconds; isSwitching is true
     * while pendingTvId is set, and onMovieStart consumes both once that video starts.
     * setPendingSwitch keeps the seek at 0 or above.
     */
    private String pendingTvId;
    private int pendingSeekMs;
    /**
     * Set after jumpToNode already sent the switch report, so the reportNodeSwitch from the
     * following onMovieStart skips once instead of reporting the same switch twice.
     */
    private boolean switchReported;
    /**
     * Set by onMovieStart; onScriptLoaded sends the node switch report and hides the loading view
     * only when playback had already begun.
     */
    private boolean movieStarted;
    /**
     * Sequence for loadAchievements; resetAchievementQueue bumps it as well so an in-flight result
     * is dropped.
     */
    private int achievementSeq;
    /**
     * True while loadAchievements waits for its answer; showPendingAchievements holds the tips
     * back until the fresh unlock list is merged.
     */
    private boolean achievementPending;
    /**
     * Makes checkAchievementsAt fetch at most once per video; onMovieStart, onScriptLoaded and
     * resetSession clear it.
     */
    private boolean achievementTriggered;
    private InteractScript interactScript;
    private String cachedTitle;
    /**
     * Script behind the gallery tab in view: the current script for the album and playing tabs, a
     * fetched one for other episodes; previewAchievement looks up the bonus node in it first.
     */
    private InteractScript lastLoadedScript;
    private String cachedAlbumName;
    private final InteractiveSession interactReporter = new InteractiveSession();
    private final StoryLineLoader storylineLoader = new StoryLineLoader();
    /**
     * Two PlayBlockLoader instances: this one serves the current script's achievements and the
     * gallery tab upgrade, while mapLoader serves other episodes picked in the gallery, so those
     * two requests run through different loaders.
     */
    private final PlayBlockLoader achievementLoader = new PlayBlockLoader();
    private final PlayBlockLoader mapLoader = new PlayBlockLoader();
    private final TabsLoader tabsLoader = new TabsLoader();
    /**
     * Subject info per tv id for gallery tabs and the entry card; applySubjectInfo only writes
     * entries that carry a subject id or image, and resetSession clears the map.
     */
    private final Map<String, SubjectInfo> bgCache = new LinkedHashMap<>();
    /**
     * Subject info of the root episode, merged from the player's page extra config; release resets
     * it together with the background URL, other resets keep both.
     */
    private SubjectInfo defaultBg = SubjectInfo.EMPTY;
    private String bgImageUrl = "";
    /**
     * Tracks which choice scenes of the current node are due by playback time: bind sets the node,
     * excludeExpired and excludeId drop scenes already passed or shown, and getTriggeredChoice and
     * findNextChoice answer the progress and end-of-video checks.
     */
    private final ChoiceSelector progressTracker = new ChoiceSelector();
    /**
     * Scripts loaded per tv id for gallery tabs, including the current script under rootTvId;
     * resetProgress clears achievements in all of them.
     */
    private final Map<String, InteractScript> episodeByTvId = new LinkedHashMap<>();
    /**
     * Per-node status and visit counts from the storyline service, plus per-node saved variables
     * that map jumps restore.
     */
    private final StoryNodeStates interactStats = new StoryNodeStates();
    /**
     * Story variables by name. onScriptLoaded seeds them from the script defaults and
     * restoreProgress overlays the checkpoint; ALGORITHM actions write them, CONDITIONSWITCH
     * branches and the choice panels read them, and reportEvent sends them with each report.
     */
    private final Map<String, Integer> variables = new LinkedHashMap<>();
    /**
     * Last fullscreen state passed to statistics: -1 unknown, 0 windowed, 1 fullscreen, so
     * onScreenChanged fires only on a real change.
     */
    private int lastVisibleState = -1;
    /**
     * Source code for the next reportNodeSwitch; switchToNode stores the caller's value and
     * reportNodeSwitch resets it to 1 after use.
     */
    private int pendingSwitchSource = 1;
    /**
     * Scenes whose target videos were already handed to preloadVideos for the current video;
     * bindPlayingTvId clears it.
     */
    private final Set<String> prefetchedBlockIds = new HashSet<>();
    /**
     * Achievement keys already known as unlocked; queueNewAchievements compares a fresh unlock
     * list against it so only new keys become tips.
     */
    private final Set<String> achievementIds = new LinkedHashSet<>();
    /**
     * New achievement keys waiting to be shown as tips, in unlock order without duplicates;
     * showPendingAchievements drains it when nothing covers the player.
     */
    private final List<String> pendingGalleryIds = new ArrayList<>();
    /**
     * Ending node ids seen this session, from shown endings and from nodes the storyline status
     * marks as available; the ending popup counts them.
     */
    private final Set<String> visitedEndingIds = new LinkedHashSet<>();
    private final InteractPlayerHost playerHost;
    /**
     * Two repositories so a gallery tab's script fetch can be cancelled on its own without
     * cancelling the session's script load.
     */
    private final InteractScriptRepository interactStoryParser;
    private final InteractScriptRepository interactScriptResolver;
    private InteractChoiceView portraitMetaPanel;
    private InteractPanel landscapePanel;
    private InteractTipView endingPanel;
    private InteractMapController mapView;
    private AchievementTipQueue recommendPanel;
    private AchievementGallery galleryTabsView;
    private InteractCardView achievementView;
    private DefinitionPanel playControlView;
    private LoadingStateView timelineBar;

    /**
     * Each overlay is built only when its layer exists in the activity layout, so any of these
     * view fields can stay null. The seek adjuster is registered under the player id and removed
     * in release.
     */
    public InteractVideoManager(InteractPlayerHost host) {
        playerHost = host;
        interactStoryParser = new InteractScriptRepository(host.getActivity());
        interactScriptResolver = new InteractScriptRepository(host.getActivity());
        ViewGroup choiceRoot = host.getActivity().findViewById(R.id.interactChoiceLayer);
        if (choiceRoot != null) {
            portraitMetaPanel = new InteractChoiceView(choiceRoot);
            landscapePanel = new InteractPanel(choiceRoot);
            endingPanel = new InteractTipView(choiceRoot);
        }
        ViewGroup mapRoot = host.getActivity().findViewById(R.id.interactMapLayer);
        if (mapRoot != null) {
            mapView = new InteractMapController(mapRoot);
        }
        ViewGroup recommendRoot = host.getActivity().findViewById(R.id.achievementTipLayer);
        if (recommendRoot != null) {
            recommendPanel = new AchievementTipQueue(recommendRoot);
        }
        ViewGroup tabsRoot = host.getActivity().findViewById(R.id.achievementGalleryLayer);
        if (tabsRoot != null) {
            galleryTabsView = new AchievementGallery(tabsRoot);
        }
        ViewGroup achievementRoot = host.getActivity().findViewById(R.id.interactEntryLayer);
        if (achievementRoot != null) {
            // The card's two buttons: the secondary opens the achievement gallery and the primary
            // the story map, each after a statistics click.
            achievementView = new InteractCardView(achievementRoot, new InteractCardView.ActionCallback() {
                @Override
                public void onSecondaryAction() {
                    InteractStatistics.sendPingback(STAT_PINGBACK_RPAGE, STAT_BLOCK, "achievement");
                    openAchievementTabs();
                }

                @Override
                public void onPrimaryAction() {
                    InteractStatistics.sendPingback(STAT_PINGBACK_RPAGE, STAT_BLOCK, "storyline");
                    openMapOverlay();
                }
            });
        }
        ViewGroup definitionRoot = host.getActivity().findViewById(R.id.playControlLayer);
        if (definitionRoot != null) {
            // Closing the play-control panel starts playback through tryPlayNode, which goes to
            // fullscreen first; a panel click hands the anchor view to the host.
            playControlView = new DefinitionPanel(definitionRoot, host.getPlayerTvId(), new DefinitionPanel.DefinitionListener() {
                @Override
                public void onClose() {
                    InteractStatistics.sendPingback(STAT_PINGBACK_RPAGE, "interact_play", "interact_play");
                    tryPlayNode();
                }

                @Override
                public void onPanelClick(View view) {
                    InteractStatistics.sendPingbackInternal(STAT_PINGBACK_RPAGE, "play_control", "definition", false);
                    playerHost.attachView(view);
                }
            });
        }
        ViewGroup timelineRoot = host.getActivity().findViewById(R.id.loadingLayer);
        if (timelineRoot != null) {
            timelineBar = new LoadingStateView(timelineRoot);
        }
        // Filters each seek request for this player while a script is loaded, passing the
        // tracker's trigger time to clampSeekPosition; without a script the requested target
        // passes unchanged.
        SeekAdjustUtils.registerAdjuster(host.getPlayerTvId(), new SeekAdjustUtils.Adjuster() {
            @Override
            public int adjust(int target, int current) {
                if (interactScript == null) {
                    return target;
                }
                // When isNearPosition holds for the requested and adjusted targets relative to the
                // trigger time, the seek-blocked toast is shown; the adjusted value is returned
                // either way.
                long trigger = progressTracker.getTriggerTimeMs();
                int adjusted = SeekAdjustUtils.clampSeekPosition(target, current, trigger);
                if (SeekAdjustUtils.isNearPosition(target, adjusted, trigger)) {
                    showErrorToast();
                }
                return adjusted;
            }
        });
    }

    /**
     * Merges freshly fetched achievement tips into the current script and, when the gallery is
     * open with episode-list tabs, swaps in the tabs built from the script's result items.
     */
    private void onAchievementNodesLoaded(List<InteractScript.Tip> list) {
        InteractScript script = this.interactScript;
        if (script != null) {
            InteractAchievement.replacePrizes(script.tips, list);
            // Runs only while the gallery is open and its tabs were not already built from the
            // script, so an open result-item gallery is not rebuilt.
            if (!this.interactScript.tips.isEmpty() && isGalleryShowing() && !achievementTabsReady) {
                List<EpisodeEntry> tabs = InteractAchievement.buildResultItems(this.interactScript, rootAlbumId);
                fillTabInfo(tabs, playerHost.getEpisodeList(rootTvId));
                if (!tabs.isEmpty()) {
                    EpisodeEntry selected = galleryTabsView.getCurrentEpisode();
                    // Keeps the user's selection across the rebuild: a selected album tab maps to
                    // the new album tab, an episode tab matches by key, and when neither is found
                    // the playing or root episode is chosen.
                    int index;
                    if (selected != null && selected.selected) {
                        index = indexOfAlbumTab(tabs);
                    } else {
                        index = InteractAchievement.indexOfKey(tabs, selected == null ? null : selected.key);
                    }
                    if (index < 0) {
                        index = InteractAchievement.findSelectedIndex(tabs, rootTvId, playingTvId);
                    }
                    galleryTabsView.setEpisodes(tabs, index);
                    achievementTabsReady = true;
                    Logger.info(LOG_TAG,
                            "achieve gallery tabs replaced from iface count=" + tabs.size() + " selected=" + index);
                    // When the selection ended on a different tab, selectGalleryTab loads that
                    // tab's items and subject.
                    EpisodeEntry current = galleryTabsView.getCurrentEpisode();
                    if (!isSameTab(selected, current)) {
                        selectGalleryTab(current);
                    }
                }
            }
        }
    }

    /**
     * Reads this player's page extra config and merges it into defaultBg; the background URL
     * passes its old value as the fallback argument.
     */
    private void refreshDefaultSubject() {
        JSONObject config = PlayerDataManager.getInstance(playerHost.getPlayerTvId()).pageExtra;
        defaultBg = SubjectInfo.mergeInfo(defaultBg, config);
        bgImageUrl = SubjectInfo.optString(config, "achievement_bg_img", bgImageUrl);
    }

    /** Applies the saved resume point; returns true when a switch to another video was started. */
    private boolean restoreProgress() {
        // Called from onScriptLoaded with interactScript set. The checkpoint branch runs once per
        // session, and the method returns true only when the checkpoint points at a different
        // video than the one playing.
        InteractScript.Checkpoint resume = this.interactScript.owner;
        if (resume != null && !variablesLoaded) {
            variablesLoaded = true;
            // Global values go in first and album values after, so an album value wins over a
            // global one of the same name.
            if (!resume.globalValues.isEmpty()) {
                variables.putAll(this.interactScript.owner.globalValues);
            }
            if (!this.interactScript.owner.albumGlobalValues.isEmpty()) {
                variables.putAll(this.interactScript.owner.albumGlobalValues);
            }
            InteractScript script = this.interactScript;
            InteractScript.Checkpoint point = script.owner;
            String tvId = point.tvId;
            // The checkpoint's block id picks the current node; when the checkpoint carries no tv
            // id, the node's video is used.
            InteractScript.Choice node = script.findNodeById(point.playBlockId);
            if (node != null) {
                String nodeId = currentNodeId = node.id;
                interactStats.setCurrentNodeId(nodeId);
                if (TextUtils.isEmpty(tvId)) {
                    tvId = node.tvId;
                }
            }
            // currentTime is in seconds: "95" gives 95000 ms, and a missing or non-numeric value
            // gives 0.
            int seekMs = TextHelper.toInt(this.interactScript.owner.currentTime, 0) * 1000;
            // The checkpoint is in another video: the tracker is bound to the target node, the
            // switch starts with source 1, and onMovieStart later binds that video and sends the
            // switch report.
            if (!TextUtils.isEmpty(tvId) && !TextUtils.equals(tvId, playingTvId)) {
                pendingSwitchSource = 1;
                progressTracker.bind(this.interactScript, currentNodeId);
                setPendingSwitch(tvId, seekMs);
                playerHost.switchVideo(tvId, seekMs);
                return true;
            }
            // Same video: bind it, seek to the saved time and drop scenes that trigger before that
            // point.
            bindPlayingTvId(playingTvId);
            playerHost.seekTo(seekMs);
            progressTracker.excludeExpired(seekMs);
            return false;
        }
        // No checkpoint or already applied: bind the playing video, and an outside bind starts
        // from the beginning.
        bindPlayingTvId(playingTvId);
        if (externalBinding) {
            playerHost.seekTo(0);
            progressTracker.excludeExpired(0L);
        }
        return false;
    }

    /**
     * Records only ending nodes with a non-empty id; the set removes repeats.
     */
    private void markEndingVisited(InteractScript.Choice node) {
        if (node != null && node.isEnding() && !TextUtils.isEmpty(node.id)) {
            visitedEndingIds.add(node.id);
        }
    }

    /**
     * Copies a storyline result into node states and ending counts; a result without a playable
     * graph leaves the cached graph in place so the map can still open from it.
     */
    private void applyStoryLine(StoryLineLoader.StoryLine result) {
        if (result != null) {
            InteractScript script = this.interactScript;
            if (script != null) {
                interactStats.refresh(result.nodes, script, result.visitedCount, result.totalCount);
                unlockedEndingCount = result.passedCount;
                totalEndingCount = result.unlockedCount;
                if (hasGraph(result)) {
                    storyGraph = result.graph;
                }
            }
        }
    }

    /**
     * True when the manager was released or loadScript started a newer load since seq was
     * captured.
     */
    private boolean isStaleLoad(int seq) {
        return released || seq != episodeSeq;
    }

    /**
     * Restarts the story at the given node from second 0 with source 1, after closing the ending
     * popup and clearing the ending flags.
     */
    private void restartFromNode(InteractScript.Choice node) {
        if (node != null && !TextUtils.isEmpty(node.tvId)) {
            hideEnding();
            resetEndingFlags();
            switchToNode(node.id, "0", 1);
        }
    }

    private boolean hasNodeForTvId(String tvId) {
        InteractScript script = this.interactScript;
        return script != null && script.findNodeByTvId(tvId) != null;
    }

    /**
     * Accepts positions up to 1 s past the duration, so a 60000 ms video allows 61000 ms; a
     * duration of 0 or less accepts any position, and a pending switch rejects every position.
     */
    private boolean isWithinDuration(long positionMs) {
        if (isSwitching()) {
            return false;
        }
        long durationMs = playerHost.getDurationMs();
        return durationMs <= 0L || positionMs <= durationMs + 1000L;
    }

    /**
     * Fetches unlocked achievements for the current script when it has any. The callback merges
     * results only if no newer request started and the script is unchanged, then queues new
     * unlocks as tips and refreshes the gallery and the entry card.
     */
    private void loadAchievements() {
        if (!released) {
            InteractScript script = this.interactScript;
            if (script != null && !script.achievements.isEmpty()) {
                int seq = ++achievementSeq;
                achievementPending = true;
                InteractScript requested = this.interactScript;
                achievementLoader.requestPlayBlockFor(requested, rootTvId, new PlayBlockLoader.Listener() {
                    @Override
                    public void onResult(List<String> unlockedIds, Map<String, InteractScript.Variable> records,
                            List<InteractScript.Tip> nodes) {
                        // Only the latest request clears achievementPending; an older one
                        // returning late leaves the newer request's flag alone.
                        if (seq == achievementSeq) {
                            achievementPending = false;
                            // Compares with the script captured at request time, so a result for
                            // an earlier session never touches a newly loaded script.
                            if (!released && interactScript == requested) {
                                InteractAchievement.putAllStates(interactScript.variableDefs, records);
                                InteractAchievement.applyStates(interactScript.achievements,
                                        interactScript.variableDefs);
                                addMissing(interactScript.interactTags, unlockedIds);
                                onAchievementNodesLoaded(nodes);
                                onAchievementsUnlocked(unlockedIds);
                                refreshGalleryItems();
                                updateEntryViews();
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (seq != achievementSeq) {
                            return;
                        }
                        // On failure the tips queued earlier are shown, now that the pending flag
                        // no longer holds them.
                        achievementPending = false;
                        showPendingAchievements();
                    }
                });
            }
        }
    }

    /**
     * Fetches achievement results so episode-list gallery tabs can be replaced by the script's
     * result items; tabsSeq and the captured script reject late results. Unlike loadAchievements
     * it leaves achievementPending alone and queues no tips.
     */
    private void loadAchievementTabs() {
        if (!released) {
            InteractScript script = interactScript;
            if (script != null && !achievementTabsReady) {
                int seq = ++tabsSeq;
                achievementLoader.requestPlayBlockFor(script, rootTvId, new PlayBlockLoader.Listener() {
                    @Override
                    public void onResult(List<String> unlockedIds, Map<String, InteractScript.Variable> records,
                            List<InteractScript.Tip> nodes) {
                        if (!released && seq == tabsSeq && interactScript == script) {
                            InteractAchievement.putAllStates(interactScript.variableDefs, records);
                            InteractAchievement.applyStates(interactScript.achievements,
                                    interactScript.variableDefs);
                            addMissing(interactScript.interactTags, unlockedIds);
                            onAchievementNodesLoaded(nodes);
                            refreshGalleryItems();
                        }
                    }

                    @Override
                    public void onFailed() {
                        // The episode-list tabs stay in place.
                    }
                });
            }
        }
    }

    /**
     * Updates the gallery cover only while the gallery is attached.
     */
    private void applyGalleryBackground() {
        AchievementGallery gallery = this.galleryTabsView;
        if (gallery != null && gallery.isAttached()) {
            this.galleryTabsView.setCoverUrl(bgImageUrl);
        }
    }

    /**
     * Treats "0" like an empty id, so a tv or album id of "0" never matches the session.
     */
    private static boolean isEmptyId(String id) {
        return TextUtils.isEmpty(id) || "0".equals(id);
    }

    /**
     * Restores the script's default variable values, dropping anything assigned during playback;
     * explore-other and clear-memory call it before their requests so those send the defaults.
     */
    private void resetVariables() {
        variables.clear();
        InteractScript script = this.interactScript;
        if (script != null) {
            variables.putAll(script.variableValues);
        }
    }

    /**
     * Shows the album-wide achievement list: merged items with their variable states applied,
     * marked unlocked against the script's tags, or against an empty list when there is no script.
     */
    private void showAlbumAchievements() {
        if (galleryTabsView == null) {
            return;
        }
        List<InteractScript.Achievement> items = InteractAchievement.mergeAchievements(this.interactScript, null);
        InteractScript script = this.interactScript;
        if (script != null) {
            InteractAchievement.applyStates(items, script.variableDefs);
        }
        InteractScript current = this.interactScript;
        List shown = InteractAchievement.markUnlocked(items,
                current == null ? new ArrayList<>() : current.interactTags);
        galleryTabsView.setGalleryItems(shown);
        Logger.info(LOG_TAG, "achieve gallery album tab items=" + shown.size());
    }

    /**
     * Ending total for the popup counter, never below the visited count: a script with 3 ending
     * nodes and 4 visited ids shows 4 of 4.
     */
    private int getEndingTotal(int visited) {
        InteractScript script = this.interactScript;
        int total;
        if (script == null) {
            total = 0;
        } else {
            total = script.countEndings();
        }
        if (total < visited) {
            return visited;
        }
        return total;
    }

    /**
     * Binds subject info to the entry card and, when the gallery's current tab is the playing
     * episode, to the gallery header; null becomes EMPTY.
     */
    private void applySubjectInfo(SubjectInfo info) {
        if (info == null) {
            info = SubjectInfo.EMPTY;
        }
        // Only info carrying a subject id or image is cached, so an empty result does not replace
        // a cached entry under either key.
        if ((info.hasSubjectId() || info.hasSubjectImg())) {
            cacheSubjectInfo(playingTvId, info);
            cacheSubjectInfo(rootTvId, info);
        }
        InteractCardView card = this.achievementView;
        if (card != null) {
            card.bindCard(info);
        }
        AchievementGallery gallery = this.galleryTabsView;
        if (gallery != null && gallery.isAttached()) {
            EpisodeEntry tab = this.galleryTabsView.getCurrentEpisode();
            if (tab != null && EpisodeListHelper.matchesEntry(tab, rootTvId, playingTvId)) {
                this.galleryTabsView.setAchieveState(info);
            }
        }
    }

    /**
     * Decides whether an outside entry belongs to this session: any tv id of the script matches;
     * otherwise the album id must equal the root album or root tv id, with a tv id that is empty,
     * "0" or the script's. Example: tvId "0" with albumId equal to rootAlbumId matches, an unknown
     * tvId under the same album does not.
     */
    private boolean isOwnEntry(String tvId, String albumId) {
        if (belongsToScript(tvId)) {
            return true;
        }
        if (isEmptyId(albumId)) {
            return false;
        }
        if (!TextUtils.equals(albumId, rootAlbumId) && !TextUtils.equals(albumId, rootTvId)) {
            return false;
        }
        return isEmptyId(tvId) || belongsToScript(tvId);
    }

    /**
     * Adds the node and every available ending from the node states, then counts; the result is at
     * least 1 because the callers are showing an ending.
     */
    private int countVisitedEndings(InteractScript.Choice node) {
        markEndingVisited(node);
        collectVisitedEndings();
        return Math.max(1, visitedEndingIds.size());
    }

    /**
     * Shows one episode's achievements from the given script, filtered to that tv id and marked
     * unlocked by the script's tags.
     */
    private void showEpisodeAchievements(InteractScript script, String tvId) {
        if (script != null && galleryTabsView != null) {
            InteractAchievement.applyStates(script.achievements, script.variableDefs);
            List items = InteractAchievement.markUnlocked(InteractAchievement.filterVisible(script.achievements, tvId),
                    script.interactTags);
            galleryTabsView.setGalleryItems(items);
            Logger.info(LOG_TAG, "achieve gallery episode items=" + items.size() + " tvId=" + tvId);
        }
    }

    /**
     * A tv id belongs to the session when it is the root or playing tv id, or when the script has
     * a node for it; empty or "0" ids never belong.
     */
    private boolean belongsToScript(String tvId) {
        if (isEmptyId(tvId)) {
            return false;
        }
        if (!TextUtils.equals(tvId, rootTvId) && !TextUtils.equals(tvId, playingTvId)) {
            return hasNodeForTvId(tvId);
        }
        return true;
    }

    /**
     * Returns the root video's title, asking the host only while nothing is cached; "" when the
     * host has none either.
     */
    private String resolveTitle() {
        if (!TextUtils.isEmpty(cachedTitle)) {
            return cachedTitle;
        }
        cacheTitle();
        if (TextUtils.isEmpty(cachedTitle)) {
            return "";
        }
        return cachedTitle;
    }

    /**
     * Loads the header subject for a gallery tab. Other episodes use the cache or fetch by album
     * and tv id while showing EMPTY meanwhile; the album tab and the playing episode use the
     * default subject.
     */
    private void loadTabSubject(EpisodeEntry tab, int seq) {
        if (galleryTabsView != null && tab != null) {
            String tvId = tab.key;
            if (!tab.selected && !EpisodeListHelper.matchesEntry(tab, rootTvId, playingTvId)) {
                SubjectInfo cached;
                if (TextUtils.isEmpty(tvId)) {
                    cached = null;
                } else {
                    cached = bgCache.get(tvId);
                }
                if (cached != null) {
                    galleryTabsView.setAchieveState(cached);
                    return;
                }
                galleryTabsView.setAchieveState(SubjectInfo.EMPTY);
                tabsLoader.fetchTabs(tab.albumId, tvId, new TabsLoader.TabsCallback() {
                    @Override
                    public void onResult(SubjectInfo info) {
                        // seq ties the result to this tab selection; choosing another tab or
                        // closing the gallery bumps gallerySeq and the result is dropped.
                        if (!released && seq == gallerySeq && galleryTabsView != null
                                && galleryTabsView.isAttached()) {
                            cacheSubjectInfo(tab.key, info);
                            galleryTabsView.setAchieveState(info);
                        }
                    }
                });
                return;
            }
            // Album and playing tabs: refresh defaultBg from the page config and cache it under
            // both the playing and the root tv id.
            refreshDefaultSubject();
            cacheSubjectInfo(playingTvId, defaultBg);
            cacheSubjectInfo(rootTvId, defaultBg);
            galleryTabsView.setAchieveState(defaultBg);
        }
    }

    /**
     * True for the script's root tv id or the tv id of its first node; map jumps into such a video
     * start at 0 instead of the node's saved time.
     */
    private boolean isStartTvId(String tvId) {
        if (!TextUtils.isEmpty(tvId)) {
            InteractScript script = this.interactScript;
            if (script != null) {
                if (tvId.equals(script.tvId)) {
                    return true;
                }
                if (!this.interactScript.nodes.isEmpty() && tvId.equals(this.interactScript.nodes.get(0).tvId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Album name for the gallery and card: the cached name, filled only while the root video
     * plays, otherwise the host's current album title.
     */
    private String getAlbumName() {
        cacheAlbumName(playingTvId);
        if (TextUtils.isEmpty(cachedAlbumName)) {
            return playerHost.getAlbumTitle();
        }
        return cachedAlbumName;
    }

    /**
     * Empty ids and null info are not cached.
     */
    private void cacheSubjectInfo(String tvId, SubjectInfo info) {
        if (!TextUtils.isEmpty(tvId) && info != null) {
            bgCache.put(tvId, info);
        }
    }

    /**
     * Overlays the variables the storyline service saved for a node onto the current ones; keys
     * not saved keep their values.
     */
    private void restoreNodeVariables(String nodeId) {
        Map<String, Integer> saved = interactStats.getGlobalValues(nodeId);
        if (saved != null && !saved.isEmpty()) {
            for (Map.Entry<String, Integer> entry : saved.entrySet()) {
                variables.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Rebuilds a storyline result from the cached graph and counts so showMap can open without a
     * new fetch; the count fields map back exactly as applyStoryLine read them.
     */
    private StoryLineLoader.StoryLine buildStoryLineResult() {
        StoryLineLoader.StoryLine result = new StoryLineLoader.StoryLine();
        result.graph = storyGraph;
        result.visitedCount = interactStats.getVisitedCount();
        result.totalCount = interactStats.getTotalCount();
        result.passedCount = unlockedEndingCount;
        result.unlockedCount = totalEndingCount;
        return result;
    }

    private void putVariables(Map<String, Integer> map) {
        if (map != null && !map.isEmpty()) {
            variables.putAll(map);
        }
    }

    private void clearAchievementTips() {
        AchievementTipQueue tips = this.recommendPanel;
        if (tips != null) {
            tips.clearTips();
        }
    }

    /**
     * The story map is offered unless the script sets storyLineHidden to "1".
     */
    private boolean isStoryLineEnabled() {
        InteractScript script = this.interactScript;
        return script != null && !"1".equals(script.storyLineHidden);
    }

    /**
     * Hides the entry card and play control and takes the host out of interactive mode; used when
     * a non-outside load fails.
     */
    private void hideEntry() {
        InteractCardView card = this.achievementView;
        if (card != null) {
            card.hide();
        }
        DefinitionPanel control = this.playControlView;
        if (control != null) {
            control.hide();
        }
        playerHost.setInteractEntryVisible(false);
        playerHost.setInteractMode(false);
    }

    /**
     * Caches the album title once, and only when the given tv id is the root one; calls for other
     * videos leave it unset. The name is also stored with the session manager keyed by album id
     * or, without one, the root tv id.
     */
    private void cacheAlbumName(String tvId) {
        if (TextUtils.isEmpty(cachedAlbumName) && !TextUtils.isEmpty(rootTvId) && TextUtils.equals(tvId, rootTvId)) {
            String name = playerHost.getAlbumTitle();
            if (!TextUtils.isEmpty(name)) {
                cachedAlbumName = name;
                PlayerSessionManager.putAlbumInfo(TextUtils.isEmpty(rootAlbumId) ? rootTvId : rootAlbumId, name, null);
            }
        }
    }

    /**
     * A switch is in progress from switchToNode or restoreProgress until onMovieStart sees the
     * target video or resetSession clears it.
     */
    private boolean isSwitching() {
        return !TextUtils.isEmpty(pendingTvId);
    }

    /**
     * Sends the exit deferred by resetSession at most once.
     */
    private void reportExitIfPending() {
        if (!exitReportPending) {
            return;
        }
        exitReportPending = false;
        InteractStatistics.reportExit();
    }

    /**
     * Caches the root video's title only when the host returns a non-empty one, so an earlier
     * value is kept otherwise.
     */
    private void cacheTitle() {
        String title = playerHost.getVideoTitle(rootTvId);
        if (!TextUtils.isEmpty(title)) {
            cachedTitle = title;
        }
    }

    /**
     * Performs a map jump: ending flags reset, variables come from the map node's saved values
     * when given and from the node states otherwise, and the jump is reported before switching.
     */
    private void jumpToNode(String nodeId, String position, int source, Map<String, Integer> savedVariables) {
        wasPlayingBeforeMap = false;
        resetEndingFlags();
        if (savedVariables != null) {
            putVariables(savedVariables);
        } else {
            restoreNodeVariables(nodeId);
        }
        reportJump(nodeId, position, source);
        // The jump report already covers this switch, so the next reportNodeSwitch must skip once.
        switchReported = true;
        // Outside fullscreen the switch is queued and the map stays until fullscreen arrives;
        // onFullScreenChanged dismisses the map without clearing the queued action and then runs
        // it.
        if (!this.playerHost.isFullScreen()) {
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    switchToNode(nodeId, position, source);
                }
            };
            Logger.info(LOG_TAG, "map jump enter fullscreen");
            enterFullScreenForMap();
            return;
        }
        // Already fullscreen: close the map without resuming, since the switch starts the new
        // video.
        closeMap(false);
        switchToNode(nodeId, position, source);
    }

    /**
     * Resumes only if previewAchievement paused the video.
     */
    private void resumeAfterPreview() {
        if (!pausedForLink) {
            return;
        }
        pausedForLink = false;
        playerHost.resume();
    }

    /**
     * Drops queued tips and any in-flight loadAchievements result by bumping its sequence.
     */
    private void resetAchievementQueue() {
        pendingGalleryIds.clear();
        achievementSeq++;
        achievementPending = false;
    }

    /**
     * Leaves fullscreen and cancels both pending fullscreen intents, so onFullScreenChanged will
     * not resume playback.
     */
    private void exitFullScreen() {
        autoEnterPending = false;
        fullScreenRequested = false;
        if (playerHost.isFullScreen()) {
            playerHost.exitFullScreen();
        }
        playerHost.dismissPlayerPanels();
    }

    /**
     * Clears a script's unlocked tags and variable states and resets each achievement's skippable
     * flag and both positions to -1; used when memory is cleared.
     */
    private static void resetAchievements(InteractScript script) {
        if (script != null) {
            script.interactTags.clear();
            script.variableDefs.clear();
            for (InteractScript.Achievement item : script.achievements) {
                if (item == null) {
                    continue;
                }
                item.skippable = false;
                item.posX = -1;
                item.posY = -1;
            }
        }
    }

    /**
     * Shows the achievements of a gallery tab. A new gallerySeq is taken and earlier tab requests
     * are cancelled first, so only this tab's results apply.
     */
    private void selectGalleryTab(EpisodeEntry tab) {
        if (!released && galleryTabsView != null && tab != null) {
            int seq = gallerySeq + 1;
            gallerySeq = seq;
            this.interactScriptResolver.cancel();
            tabsLoader.cancel();
            loadTabSubject(tab, seq);
            // The current script is remembered under rootTvId so resetProgress also reaches it
            // through episodeByTvId.
            if (!TextUtils.isEmpty(rootTvId)) {
                InteractScript script = this.interactScript;
                if (script != null) {
                    episodeByTvId.put(rootTvId, script);
                }
            }
            // The album tab and the playing episode are served from the current script without any
            // request.
            if (tab.selected) {
                lastLoadedScript = this.interactScript;
                showAlbumAchievements();
                return;
            }
            if (EpisodeListHelper.matchesEntry(tab, rootTvId, playingTvId)) {
                InteractScript script = this.interactScript;
                if (script != null) {
                    lastLoadedScript = script;
                    showEpisodeAchievements(script, tab.key);
                    return;
                }
            }
            // Other episodes: their script and achievement results are fetched in parallel into
            // one GalleryLoadResult. onGalleryDataLoaded draws once the script is in, first
            // without achievement data if that is still out, and again with it when it arrives.
            galleryTabsView.showLoading();
            String tvId = tab.key;
            GalleryLoadResult result = new GalleryLoadResult();
            this.interactScriptResolver.requestInteractInfo(tvId, new InteractScriptRepository.Listener() {
                @Override
                public void onLoaded(InteractScript script) {
                    // A null script is handled as a failure and the tab shows an empty list.
                    if (script == null) {
                        onFailed();
                        return;
                    }
                    result.script = script;
                    result.scriptLoaded = true;
                    onGalleryDataLoaded(seq, tvId, result);
                }

                @Override
                public void onFailed() {
                    if (!released && seq == gallerySeq && galleryTabsView.isAttached()) {
                        lastLoadedScript = null;
                        galleryTabsView.setGalleryItems(new ArrayList<>());
                    }
                }
            });
            // A failed achievement fetch still marks that part loaded, so the tab shows the
            // script's items without unlock data.
            mapLoader.requestPlayBlock(tvId, new PlayBlockLoader.Listener() {
                @Override
                public void onResult(List<String> unlockedIds, Map<String, InteractScript.Variable> records,
                        List<InteractScript.Tip> nodes) {
                    if (unlockedIds != null) {
                        result.unlockedIds.addAll(unlockedIds);
                    }
                    if (records != null) {
                        result.achievementRecords.putAll(records);
                    }
                    if (nodes != null) {
                        result.achievementNodes.addAll(nodes);
                    }
                    result.achievementLoaded = true;
                    onGalleryDataLoaded(seq, tvId, result);
                }

                @Override
                public void onFailed() {
                    result.achievementLoaded = true;
                    onGalleryDataLoaded(seq, tvId, result);
                }
            });
        }
    }

    /**
     * Retries the pending fullscreen request unless a blocking view shows or fullscreen is already
     * reached; both of those cases clear the pending flag.
     */
    private void autoEnterFullScreen() {
        if (!released && autoEnterPending) {
            if (playerHost.isBlockingViewShown()) {
                autoEnterPending = false;
                return;
            }
            if (playerHost.isFullScreen()) {
                autoEnterPending = false;
                return;
            }
            tryPlayNode();
            if (playerHost.isFullScreen()) {
                autoEnterPending = false;
            }
        }
    }

    private void clearPendingEnding() {
        pendingNode = null;
        pendingNodeReady = false;
    }

    /**
     * Reads a scene's choice configuration from its parameter file under the script's base path;
     * returns null when the file is missing, not a regular file or empty, which keeps the choice
     * from showing.
     */
    private InteractScript.Episode loadChoiceConfig(InteractScript.Scene block) {
        if (block != null && !TextUtils.isEmpty(block.paraFile)) {
            InteractScript script = this.interactScript;
            if (script != null && !TextUtils.isEmpty(script.basePathIndexUrl)) {
                File file = InteractJsonParser.resolveFile(this.interactScript.basePathIndexUrl, block.paraFile);
                if (file != null && file.isFile() && file.length() > 0L) {
                    return InteractJsonParser.parseInteractPara(InteractJsonParser.readFileText(file));
                }
            }
        }
        return null;
    }

    /** Runs one script action; returns true when it started a switch to another node. */
    private boolean runAction(InteractScript.Panel action, int source) {
        // Actions without a name do nothing and return false.
        if (action != null && !TextUtils.isEmpty(action.actionName)) {
            String type = action.actionName;
            // Each expression is applied in list order to the shared variables, so later
            // assignments see earlier ones.
            if ("ALGORITHM".equalsIgnoreCase(type)) {
                for (String expression : action.algorithms) {
                    ConditionParser.parseAssignment(expression, variables);
                }
                return false;
            }
            if ("SWITCHVIDEO".equalsIgnoreCase(type)) {
                return switchToNode(action.nextPlayBlockId, action.nextPlayTime, source);
            }
            // The first branch whose conditions all match decides the target; when none matches
            // nothing switches.
            if ("CONDITIONSWITCH".equalsIgnoreCase(type)) {
                for (InteractScript.Option branch : action.switchConditions) {
                    if (ConditionParser.matchesAllConditions(branch.express, variables)) {
                        return switchToNode(branch.nextPlayBlockId, branch.nextPlayTime, source);
                    }
                }
                return false;
            }
            // Remaining action types leave playback unchanged and return false.
            if (!"REMOVE".equalsIgnoreCase(type) && !"PLAY".equalsIgnoreCase(type)) {
                "PAUSE".equalsIgnoreCase(type);
            }
        }
        return false;
    }

    private void resetEndingFlags() {
        reachedEnding = false;
        endingReported = false;
    }

    private InteractMapController.MapListener createMapListener() {
        return new InteractMapController.MapListener() {
            @Override
            public void onNodeClick(InteractGraph.NodeData node) {
                onMapNodeClick(node);
            }

            @Override
            public void onClose() {
                closeMap(true);
            }
        };
    }

    /**
     * Runs the non-ALGORITHM actions of an option, since runAlgorithms has already applied its
     * assignments; returns true when any action started a switch.
     */
    private boolean runActions(List<InteractScript.Panel> list, int source) {
        boolean switched = false;
        if (list == null) {
            return false;
        }
        for (InteractScript.Panel action : list) {
            if (action != null && !"ALGORITHM".equalsIgnoreCase(action.actionName) && runAction(action, source)) {
                switched = true;
            }
        }
        return switched;
    }

    private void closeGallery(boolean reportShow) {
        dismissGallery(reportShow, true);
    }

    /**
     * A negative seek is stored as 0.
     */
    private void setPendingSwitch(String tvId, int seekMs) {
        this.pendingTvId = tvId;
        pendingSeekMs = Math.max(seekMs, 0);
    }

    /**
     * Compares gallery tabs: two album tabs are the same, two episode tabs are the same when their
     * keys match, and a mixed pair or a null is different.
     */
    private static boolean isSameTab(EpisodeEntry first, EpisodeEntry second) {
        if (first != null && second != null) {
            boolean firstIsAlbum = first.selected;
            if (!firstIsAlbum && !second.selected) {
                return TextUtils.equals(first.key, second.key);
            }
            if (firstIsAlbum && second.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the gallery: cancels tab requests, bumps the gallery and tab sequences so late
     * results are dropped, clears the tab state and resumes a preview pause.
     */
    private void dismissGallery(boolean reportShow, boolean refreshEntry) {
        interactScriptResolver.cancel();
        tabsLoader.cancel();
        gallerySeq++;
        lastLoadedScript = null;
        achievementTabsReady = false;
        tabsSeq++;
        AchievementGallery gallery = this.galleryTabsView;
        if (gallery != null) {
            gallery.reset();
        }
        resumeAfterPreview();
        // Controls stay locked while a choice, the ending popup or the map still holds them.
        if (!isChoiceShowing() && !isEndingShowing() && !isMapShowing()) {
            playerHost.setControlsLocked(false);
        }
        // reportShow is true for a user close; it also drops a watch request waiting for
        // fullscreen and clears the page statistics.
        if (reportShow) {
            galleryWatchPending = false;
            InteractStatistics.clearStatistics(STAT_PINGBACK_RPAGE);
        }
        // refreshEntry is false when the gallery closes to start playback, so the entry card is
        // not refreshed on the way.
        if (refreshEntry && !released && !isMapShowing() && !mapLoading) {
            updateEntryViews();
        }
    }

    /**
     * Marks the ending reached and reloads the storyline; when reporting, type 4 is sent once per
     * ending and the reload runs after that report completes.
     */
    private void onEndingReached(boolean report) {
        reachedEnding = true;
        if (report && !endingReported && interactScript != null) {
            endingReported = true;
            String nodeId = currentNodeId;
            reportEvent(4, nodeId, playingTvId, nodeId, getPositionSeconds(), 0, null, null, null, new Runnable() {
                @Override
                public void run() {
                    loadStoryLine();
                }
            });
            return;
        }
        loadStoryLine();
    }

    /**
     * Reports arrival at the current node as type 6 with the pending source, unless a map jump
     * already reported it. Sources of 0 or less become 1, and only a source other than 1 reloads
     * the storyline afterwards: an option's switch with source 3 reloads it, a checkpoint restore
     * with source 1 does not.
     */
    private void reportNodeSwitch() {
        if (switchReported) {
            switchReported = false;
            return;
        }
        int source = this.pendingSwitchSource;
        if (source <= 0) {
            source = 1;
        }
        this.pendingSwitchSource = 1;
        String nodeId = currentNodeId;
        int reportedSource = source;
        reportEvent(6, nodeId, playingTvId, nodeId, getPositionSeconds(), source, getPositionSeconds(), null, null,
                new Runnable() {
                    @Override
                    public void run() {
                        if (reportedSource != 1) {
                            loadStoryLine();
                        }
                    }
                });
    }

    private void closeMap(boolean resume) {
        dismissMap(resume, true);
    }

    private void checkAchievements(long positionMs) {
        checkAchievementsAt(positionMs, false);
    }

    private void reportEntryShow() {
        if (dataReported) {
            return;
        }
        dataReported = true;
        InteractStatistics.sendClick(STAT_PINGBACK_RPAGE, STAT_BLOCK);
        InteractStatistics.sendClick(STAT_PINGBACK_RPAGE, "episode_list");
    }

    /**
     * Closes the map: bumps mapSeq so an in-flight storyline fetch is dropped, resets the view,
     * unlocks controls unless a choice or ending holds them, and shows queued tips.
     */
    private void dismissMap(boolean resume, boolean clearAction) {
        InteractMapController map;
        // Computed before the reset, so statistics are cleared only when a map was actually on
        // screen.
        boolean wasShowing = !released && isInteractActive() && (map = this.mapView) != null && map.isShowing();
        mapSeq++;
        mapLoading = false;
        mapFullScreenPending = false;
        // clearAction is false when the map closes on the way to fullscreen for a queued jump, so
        // that jump still runs.
        if (clearAction) {
            pendingAction = null;
        }
        InteractMapController currentMap = this.mapView;
        if (currentMap != null) {
            currentMap.reset();
        }
        if (!isChoiceShowing() && !isEndingShowing()) {
            playerHost.setControlsLocked(false);
        }
        // Playback resumes only when the map itself paused it and the player is still fullscreen.
        if (resume && wasPlayingBeforeMap && playerHost.isFullScreen()) {
            playerHost.resume();
        }
        wasPlayingBeforeMap = false;
        if (wasShowing) {
            InteractStatistics.clearStatistics(STAT_PINGBACK_RPAGE);
        }
        updateEntryViews();
        showPendingAchievements();
    }

    /** Fetches achievements once near the end of a long video, or right away when forced. */
    private void checkAchievementsAt(long positionMs, boolean force) {
        if (!achievementTriggered) {
            InteractScript script = this.interactScript;
            if (script != null && !script.achievements.isEmpty() && playerHost.isFullScreen()
                    && !shouldSkipAchievementCheck()) {
                // Unforced checks wait for the last 5 s of a video longer than 15 s: a 60000 ms
                // video triggers from 55000 ms, a 15000 ms one only when forced.
                if (!force) {
                    long durationMs = playerHost.getDurationMs();
                    if (durationMs <= 15000L || positionMs < durationMs - 5000L) {
                        return;
                    }
                }
                // Set before loading so later progress ticks do not fetch again for this video.
                achievementTriggered = true;
                loadAchievements();
            }
        }
    }

    /**
     * resetSession sets -1, so the next call after a reset notifies whatever the state.
     */
    private void updateScreenState(boolean fullScreen) {
        if (lastVisibleState == (fullScreen ? 1 : 0)) {
            return;
        }
        lastVisibleState = fullScreen ? 1 : 0;
        InteractStatistics.onScreenChanged();
    }

    /**
     * Shows the clear-memory confirmation: confirm runs onConfirm after its statistics, the other
     * button only records a click. Nothing is shown once the fragment manager has saved its state.
     */
    private void showClearMemoryDialog(Runnable onConfirm) {
        Activity activity = this.playerHost.getActivity();
        if (activity instanceof FragmentActivity && onConfirm != null) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (!supportFragmentManager.isStateSaved()) {
                DialogFactory.showClearMemoryDialog(supportFragmentManager, new Runnable() {
                    @Override
                    public void run() {
                        InteractStatistics.sendPingbackInternal(STAT_PINGBACK_RPAGE, "clear_memory_pop", "clear", false);
                        InteractStatistics.sendPingback(STAT_PINGBACK_RPAGE, "ending_pop", "clear_memory");
                        onConfirm.run();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        InteractStatistics.sendPingbackInternal(STAT_PINGBACK_RPAGE, "clear_memory_pop", "think", false);
                    }
                });
                InteractStatistics.sendClick(STAT_PINGBACK_RPAGE, "clear_memory_pop");
            }
        }
    }

    /**
     * Passes the duration as position with force set, so only the once-per-video, fullscreen and
     * skip checks apply.
     */
    private void forceCheckAchievements() {
        checkAchievementsAt(playerHost.getDurationMs(), true);
    }

    /**
     * Reports a jump twice: type 0 with the target node, then type 6 whose completion reloads the
     * storyline; the jump position serves as both position and start position.
     */
    private void reportJump(String nodeId, String position, int source) {
        String tvId = getTvIdForNode(nodeId);
        reportWithExtras(0, nodeId, tvId, nodeId, position, source, position, null, null);
        reportEvent(6, nodeId, tvId, nodeId, position, source, position, null, null, new Runnable() {
            @Override
            public void run() {
                loadStoryLine();
            }
        });
    }

    /**
     * Asks the user to confirm a map jump; the runnable runs on confirm.
     */
    private void showJumpDialog(Runnable runnable) {
        Activity activity = playerHost.getActivity();
        if (activity instanceof FragmentActivity && runnable != null) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (!supportFragmentManager.isStateSaved()) {
                DialogFactory.showMapJumpDialog(supportFragmentManager, runnable, null);
            }
        }
    }

    /** Returns the start position of the first switch the actions lead to, or the fallback. */
    private String resolveTargetPosition(List<InteractScript.Panel> list, String fallback) {
        // Conditions are evaluated against the current variables, so the caller must apply the
        // option's assignments first to match the branch runActions will take.
        if (list != null) {
            for (InteractScript.Panel action : list) {
                if (action == null) {
                    continue;
                }
                if ("SWITCHVIDEO".equalsIgnoreCase(action.actionName) && !TextUtils.isEmpty(action.nextPlayTime)) {
                    return action.nextPlayTime;
                }
                if ("CONDITIONSWITCH".equalsIgnoreCase(action.actionName)) {
                    List<InteractScript.Option> branches = action.switchConditions;
                    if (branches != null) {
                        for (InteractScript.Option branch : branches) {
                            if (branch != null && ConditionParser.matchesAllConditions(branch.express, variables)
                                    && !TextUtils.isEmpty(branch.nextPlayTime)) {
                                return branch.nextPlayTime;
                            }
                        }
                    }
                }
            }
        }
        return fallback;
    }

    private void report(int type, String nodeId, String tvId, String targetId, String position) {
        reportEvent(type, nodeId, tvId, targetId, position, 0, null, null, null, null);
    }

    /**
     * Current position in whole seconds as a string: 12345 ms gives "12", a negative position
     * gives "0".
     */
    private String getPositionSeconds() {
        long positionMs = playerHost.getCurrentPositionMs();
        return String.valueOf((positionMs < 0L ? 0L : positionMs) / 1000L);
    }

    /**
     * Queues the newly unlocked keys and shows them if nothing blocks the player.
     */
    private void onAchievementsUnlocked(List<String> list) {
        queueNewAchievements(list);
        showPendingAchievements();
    }

    private void reportWithExtras(int type, String nodeId, String tvId, String targetId, String position, int source,
            String startPosition, String choice, String optionId) {
        reportEvent(type, nodeId, tvId, targetId, position, source, startPosition, choice, optionId, null);
    }

    /**
     * Removes both choice panels, unlocks controls and shows tips held back during the choice.
     */
    private void dismissChoice() {
        InteractChoiceView portrait = this.portraitMetaPanel;
        if (portrait != null) {
            portrait.reset();
        }
        InteractPanel landscape = this.landscapePanel;
        if (landscape != null) {
            landscape.release();
        }
        playerHost.setControlsLocked(false);
        activeBlock = null;
        showPendingAchievements();
    }

    /**
     * Single path for the interactive reports: script, ids, position, type, the live variables,
     * source, start position, choice flag and option id go to the session reporter, with onDone
     * passed on as its completion callback.
     */
    private void reportEvent(int type, String nodeId, String tvId, String targetId, String position, int source,
            String startPosition, String choice, String optionId, Runnable onDone) {
        interactReporter.sendInteractiveRequest(interactScript, nodeId, tvId, targetId, position, type, variables, source,
                startPosition, choice, optionId, onDone);
    }

    /**
     * Closes the ending popup and cancels a pending ending or running restart request; controls
     * unlock unless a choice or the map holds them.
     */
    private void hideEnding() {
        endingRequested = false;
        shownEndingNode = null;
        clearPendingEnding();
        InteractTipView ending = this.endingPanel;
        if (ending != null) {
            ending.clear();
        }
        if (!isChoiceShowing() && !isMapShowing() && !mapLoading) {
            playerHost.setControlsLocked(false);
        }
        updateEntryViews();
    }

    /**
     * The popup's confirm is explore-other and its cancel is clear-memory.
     */
    private InteractTipView.InteractListener createEndingListener() {
        return new InteractTipView.InteractListener() {
            @Override
            public void onConfirm() {
                InteractStatistics.sendPingbackInternal(STAT_PINGBACK_RPAGE, "ending_pop", "explore_other", true);
                onExploreOtherClick();
            }

            @Override
            public void onCancel() {
                InteractStatistics.sendPingbackInternal(STAT_PINGBACK_RPAGE, "ending_pop", "clear_memory", true);
                onClearMemoryClick();
            }
        };
    }

    /**
     * Clear-memory asks for confirmation first and needs the script's start node to restart from;
     * ignored while a restart request is running.
     */
    private void onClearMemoryClick() {
        if (!endingRequested && !released) {
            InteractScript script = this.interactScript;
            if (script != null) {
                InteractScript.Choice start = script.getStartNode();
                if (start != null) {
                    showClearMemoryDialog(new Runnable() {
                        @Override
                        public void run() {
                            clearMemory(start);
                        }
                    });
                }
            }
        }
    }

    /**
     * Only an explicit FALSE counts; null from the host leaves the episode treated as interactive.
     */
    private boolean isNotInteractEpisode() {
        return Boolean.FALSE.equals(playerHost.isInteractEpisode(playingTvId));
    }

    /**
     * Adds unseen keys to achievementIds and appends them to the tip queue; returns false when
     * nothing was new, and a key already queued is not added twice.
     */
    private boolean queueNewAchievements(List<String> list) {
        List<String> added = InteractAchievement.filterNewKeys(achievementIds, list);
        InteractAchievement.addAllKeys(achievementIds, added);
        if (added.isEmpty()) {
            return false;
        }
        for (String id : added) {
            if (!pendingGalleryIds.contains(id)) {
                pendingGalleryIds.add(id);
            }
        }
        return true;
    }

    /**
     * Answers the gallery's request for a tab header: album and playing tabs get the default
     * subject, cached tabs their cache entry, a null tab EMPTY, and others are fetched and cached.
     * No sequence check is made here; the result goes straight to the callback.
     */
    private void resolveSubjectInfo(EpisodeEntry tab, TabsLoader.TabsCallback callback) {
        if (callback == null) {
            return;
        }
        if (tab != null && (tab.selected || EpisodeListHelper.matchesEntry(tab, rootTvId, playingTvId))) {
            refreshDefaultSubject();
            cacheSubjectInfo(playingTvId, defaultBg);
            cacheSubjectInfo(rootTvId, defaultBg);
            callback.onResult(defaultBg);
            return;
        }
        String tvId;
        if (tab == null) {
            tvId = "";
        } else {
            tvId = tab.key;
        }
        SubjectInfo cached;
        if (TextUtils.isEmpty(tvId)) {
            cached = null;
        } else {
            cached = bgCache.get(tvId);
        }
        if (cached != null) {
            callback.onResult(cached);
            return;
        }
        if (tab == null) {
            callback.onResult(SubjectInfo.EMPTY);
            return;
        }
        String requestedTvId = tvId;
        tabsLoader.fetchTabs(tab.albumId, tvId, new TabsLoader.TabsCallback() {
            @Override
            public void onResult(SubjectInfo info) {
                cacheSubjectInfo(requestedTvId, info);
                callback.onResult(info);
            }
        });
    }

    /**
     * Explore-other resets variables to defaults, asks the reporter to start exploring from the
     * root, and on success restarts at the start node while keeping progress, since reset is
     * false.
     */
    private void onExploreOtherClick() {
        if (!endingRequested && !released) {
            InteractScript script = this.interactScript;
            if (script != null) {
                InteractScript.Choice start = script.getStartNode();
                if (start != null) {
                    endingRequested = true;
                    resetVariables();
                    interactReporter.requestExplore(this.interactScript, rootTvId, variables,
                            new InteractiveSession.ResultCallback() {
                                @Override
                                public void onComplete(boolean success) {
                                    onRestartResult(success, false, start);
                                }
                            });
                }
            }
        }
    }

    /**
     * True when an outside bind or movie start names another video of the current script that is
     * neither playing nor the switch target; the current node is then kept instead of rebinding.
     */
    private boolean shouldKeepCurrentNode(String tvId) {
        if (!released && !isEmptyId(tvId) && (isInteractActive() || isExternalBinding())
                && !TextUtils.equals(tvId, playingTvId) && !TextUtils.equals(tvId, pendingTvId)) {
            return belongsToScript(tvId);
        }
        return false;
    }

    /**
     * Starts playback through fullscreen: with a blocking view both fullscreen intents are
     * dropped; outside fullscreen only a request is made and fullScreenRequested stays set so
     * onFullScreenChanged resumes; in fullscreen it resumes right away.
     */
    private void tryPlayNode() {
        if (playerHost.isBlockingViewShown()) {
            autoEnterPending = false;
            fullScreenRequested = false;
            return;
        }
        fullScreenRequested = true;
        if (!playerHost.isFullScreen()) {
            playerHost.requestFullScreen();
            return;
        }
        fullScreenRequested = false;
        playerHost.resume();
    }

    /**
     * Handles the gallery play button. The album tab plays the root episode. Another episode is
     * switched to right away with the gallery closed; the playing episode only needs fullscreen,
     * so the gallery closes when fullscreen arrives.
     */
    private void watchFromGallery(EpisodeEntry tab) {
        InteractStatistics.sendPingbackInternal(InteractStatistics.achieveListKey(), "watch_video", "watch_video", true);
        if (tab != null && tab.selected) {
            tab = new EpisodeEntry();
            tab.key = rootTvId;
            tab.albumId = rootAlbumId;
        }
        boolean switchEpisode;
        if (tab != null && !TextUtils.isEmpty(tab.key) && !EpisodeListHelper.matchesEntry(tab, rootTvId, playingTvId)) {
            switchEpisode = true;
        } else {
            switchEpisode = false;
        }
        Logger.info(LOG_TAG, "achieve gallery watch tvId=" + (tab == null ? "" : tab.key)
                + " switch=" + switchEpisode);
        if (switchEpisode) {
            dismissGallery(false, false);
            playerHost.switchEpisode(tab);
            tryPlayNode();
            return;
        }
        galleryWatchPending = true;
        tryPlayNode();
        if (playerHost.isFullScreen()) {
            galleryWatchPending = false;
            dismissGallery(false, false);
        }
        Logger.info(LOG_TAG, "achieve gallery watch enter full");
    }

    /**
     * Skips the achievement fetch while a choice shows, while the root video plays and while the
     * current node is the start node.
     */
    private boolean shouldSkipAchievementCheck() {
        if (isChoiceShowing()) {
            return true;
        }
        if (!TextUtils.isEmpty(rootTvId) && TextUtils.equals(playingTvId, rootTvId)) {
            return true;
        }
        InteractScript script = this.interactScript;
        InteractScript.Choice start;
        if (script == null) {
            start = null;
        } else {
            start = script.getStartNode();
        }
        return start != null && TextUtils.equals(currentNodeId, start.id);
    }

    /**
     * Asks for fullscreen for the map and, when it is already fullscreen, dismisses the map at
     * once while keeping pendingAction; otherwise onFullScreenChanged does this later.
     */
    private void enterFullScreenForMap() {
        mapFullScreenPending = true;
        tryPlayNode();
        if (playerHost.isFullScreen() && mapFullScreenPending) {
            mapFullScreenPending = false;
            dismissMap(false, false);
        }
    }

    /** Completes gallery tabs with album id, cover and order from the episode list. */
    private void fillTabInfo(List<EpisodeEntry> tabs, List<EpisodeEntry> episodes) {
        if (tabs != null) {
            for (EpisodeEntry tab : tabs) {
                if (tab == null) {
                    continue;
                }
                // The album tab only needs the root album id.
                if (tab.selected) {
                    if (TextUtils.isEmpty(tab.albumId)) {
                        tab.albumId = rootAlbumId;
                    }
                    continue;
                }
                // Episode tabs take album id, image and a positive order from the matching episode
                // while keeping values they already have; the root album id is the last fallback.
                EpisodeEntry episode = findEpisode(episodes, tab.key);
                if (episode != null) {
                    if (TextUtils.isEmpty(tab.albumId)) {
                        tab.albumId = episode.albumId;
                    }
                    if (TextUtils.isEmpty(tab.image)) {
                        tab.image = episode.image;
                    }
                    if (tab.order <= 0) {
                        int order = episode.order;
                        if (order > 0) {
                            tab.order = order;
                        }
                    }
                }
                if (TextUtils.isEmpty(tab.albumId)) {
                    tab.albumId = rootAlbumId;
                }
            }
        }
    }

    /**
     * Shows a scene's choice only in fullscreen, only when its configuration has options and the
     * matching panel exists.
     */
    private void showChoice(InteractScript.Scene block) {
        if (this.playerHost.isFullScreen()) {
            InteractScript.Episode config = loadChoiceConfig(block);
            // The scene kind picks the panel: the card style uses the landscape panel, other kinds
            // the portrait one, and the other panel is cleared.
            boolean cardStyle = ViewUtils2.isUiCode5(block.kind);
            if (config != null) {
                config.segments.size();
            }
            if (config != null && !config.segments.isEmpty()
                    && (cardStyle ? this.landscapePanel != null : this.portraitMetaPanel != null)) {
                activeBlock = block;
                // Excluding the scene at once keeps the tracker from triggering it again on the
                // next tick.
                progressTracker.excludeId(block.id);
                ClickFeedback.play();
                // Playback pauses only for scenes whose play state is "pause"; others keep playing
                // under the locked controls.
                if ("pause".equalsIgnoreCase(block.playState)) {
                    this.playerHost.pause();
                }
                this.playerHost.setControlsLocked(true);
                // Prefetches the videos the options lead to, then reports the choice as type 1
                // with the scene id.
                prefetchVideos(block, config);
                report(1, currentNodeId, playingTvId, block.id, getPositionSeconds());
                clearAchievementTips();
                StoryNodes.SelectionCallback listener = new StoryNodes.SelectionCallback() {
                    @Override
                    public void onDismissed() {
                        dismissChoice();
                    }

                    @Override
                    public void onNodeSelected(InteractScript.Segment option, boolean auto) {
                        handleOptionSelected(block, config, option, auto);
                    }
                };
                boolean showing;
                if (cardStyle) {
                    InteractChoiceView portrait = this.portraitMetaPanel;
                    if (portrait != null) {
                        portrait.reset();
                    }
                    this.landscapePanel.bind(block, config, interactScript.basePathIndexUrl, variables, listener);
                    showing = this.landscapePanel.isShowing();
                } else {
                    InteractPanel landscape = this.landscapePanel;
                    if (landscape != null) {
                        landscape.release();
                    }
                    this.portraitMetaPanel.show(block, config, interactScript.basePathIndexUrl, variables, listener);
                    showing = this.portraitMetaPanel.isVisible();
                }
                // A panel that refused to show is cleaned up so the controls do not stay locked.
                if (!showing) {
                    dismissChoice();
                    return;
                }
                InteractStatistics.sendBlockClick(config);
            }
        }
    }

    /**
     * Finds the episode-list entry with the given key, skipping album entries.
     */
    private static EpisodeEntry findEpisode(List<EpisodeEntry> list, String tvId) {
        if (list != null && !TextUtils.isEmpty(tvId)) {
            for (EpisodeEntry entry : list) {
                if (entry != null && !entry.selected && TextUtils.equals(tvId, entry.key)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Shows the ending popup for an ending node: the node is marked visited and the ending
     * reported first, then the popup shows in fullscreen, waits as pending outside it, or is
     * skipped when the script hides the ending page.
     */
    private void showEnding(InteractScript.Choice node, boolean report) {
        if (node != null && !released && interactScript != null && node.isEnding()) {
            markEndingVisited(node);
            onEndingReached(report);
            if (!"1".equals(interactScript.hideEndingPage) && endingPanel != null) {
                // Outside fullscreen the node waits in pendingNode; the report has already gone
                // out, and showPendingEnding passes pendingNodeReady as the flag later.
                if (!playerHost.isFullScreen()) {
                    this.pendingNode = node;
                    pendingNodeReady = false;
                    return;
                }
                clearPendingEnding();
                shownEndingNode = node;
                playerHost.pause();
                playerHost.setControlsLocked(true);
                // The popup pauses playback, locks controls and forces an achievement fetch so
                // unlocks from the ending appear.
                int visited = countVisitedEndings(node);
                int total = getEndingTotal(visited);
                boolean hideExplore = "1".equals(interactScript.hideExploreOther);
                endingPanel.show(node, visited, total, hideExplore, createEndingListener());
                forceCheckAchievements();
                InteractStatistics.sendClick(STAT_PINGBACK_RPAGE, "ending_pop");
                updateEntryViews();
                return;
            }
            clearPendingEnding();
        }
    }

    /**
     * Runs the restart on the UI thread once the reporter answers; it proceeds only if the request
     * is still wanted, succeeded and the session still exists, and reset true clears local
     * progress first.
     */
    private void onRestartResult(boolean success, boolean reset, InteractScript.Choice node) {
        Activity activity = this.playerHost.getActivity();
        if (activity == null) {
            endingRequested = false;
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean proceed = endingRequested && success && !released && interactScript != null && node != null;
                endingRequested = false;
                if (!proceed) {
                    return;
                }
                if (reset) {
                    resetProgress();
                }
                restartFromNode(node);
            }
        });
    }

    /**
     * For an outside bind a failed load shows a retry that reloads with the playing or root tv id,
     * then leaves fullscreen and pauses; otherwise any deferred exit is sent and the entry hidden.
     */
    private void onScriptLoadFailed() {
        if (externalBinding) {
            LoadingStateView loading = this.timelineBar;
            if (loading != null) {
                loading.showError(new Runnable() {
                    @Override
                    public void run() {
                        if (!released && externalBinding) {
                            String tvId;
                            if (!TextUtils.isEmpty(playingTvId)) {
                                tvId = playingTvId;
                            } else {
                                tvId = rootTvId;
                            }
                            if (!TextUtils.isEmpty(tvId)) {
                                loadScript(rootAlbumId, tvId, true);
                            }
                        }
                    }
                });
            }
            exitFullScreen();
            updateEntryViews();
            playerHost.pause();
            return;
        }
        reportExitIfPending();
        hideEntry();
    }

    /**
     * Shows the fetched or cached graph only for the current map request while the map is still
     * loading; an empty graph or a missing view closes the map and resumes.
     */
    private void showMap(int seq, StoryLineLoader.StoryLine result) {
        if (!released && seq == mapSeq && mapLoading) {
            mapLoading = false;
            InteractGraph graph;
            if (result == null) {
                graph = null;
            } else {
                graph = result.graph;
            }
            if (graph != null && !graph.nodes.isEmpty()) {
                InteractMapController map = this.mapView;
                if (map != null && interactScript != null) {
                    unlockedEndingCount = result.passedCount;
                    totalEndingCount = result.unlockedCount;
                    map.show(graph, createMapListener());
                    updateEntryViews();
                    return;
                }
            }
            closeMap(true);
        }
    }

    /**
     * Shows queued tips only in fullscreen, with no choice or map over the player and no
     * achievement fetch pending; the queue is copied and emptied so each key is shown once.
     */
    private void showPendingAchievements() {
        if (!released && recommendPanel != null && this.interactScript != null && !pendingGalleryIds.isEmpty()
                && playerHost.isFullScreen() && !isChoiceShowing() && !isMapShowing() && !achievementPending) {
            InteractScript script = this.interactScript;
            InteractAchievement.applyStates(script.achievements, script.variableDefs);
            ArrayList<String> ids = new ArrayList<>(pendingGalleryIds);
            pendingGalleryIds.clear();
            recommendPanel.showAchievements(ids, this.interactScript.achievements);
        }
    }

    /**
     * Installs a freshly loaded script: root tv id, variables, node states, report history and
     * achievement keys are reset from it, the checkpoint is applied, and the storyline and entry
     * are refreshed.
     */
    private void onScriptLoaded(InteractScript script, String tvId) {
        this.interactScript = script;
        // The script's own tvId becomes the root; the requested tv id is used only when neither it
        // nor an earlier root is set.
        if (!TextUtils.isEmpty(script.tvId)) {
            rootTvId = script.tvId;
        } else if (TextUtils.isEmpty(rootTvId)) {
            rootTvId = tvId;
        }
        updateEpisodeCache();
        this.variables.clear();
        this.variables.putAll(script.variableValues);
        interactStats.reset();
        storyGraph = null;
        visitedEndingIds.clear();
        unlockedEndingCount = 0;
        totalEndingCount = 0;
        interactReporter.clearHistory();
        interactReporter.setAlbumId(rootAlbumId);
        InteractScript.Checkpoint resume = script.owner;
        // The checkpoint's path history is handed to the reporter so later reports continue it.
        if (resume != null) {
            interactReporter.setHistory(resume.paths);
        }
        achievementIds.clear();
        InteractAchievement.addAllKeys(achievementIds, script.interactTags);
        resetAchievementQueue();
        achievementTriggered = false;
        cacheTitle();
        resetEndingFlags();
        clearAchievementTips();
        boolean wasExternal = externalBinding;
        // restoreProgress runs before externalBinding is cleared because it reads that flag to
        // start an outside bind from 0.
        boolean switching = restoreProgress();
        externalBinding = false;
        exitReportPending = false;
        playerHost.setInteractMode(true);
        InteractStatistics.updateInteractState(playerHost.getPlayerTvId(), true, playerHost.isFullScreen(),
                getAlbumIdOrEmpty(), rootTvId);
        updateScreenState(playerHost.isFullScreen());
        loadStoryLine();
        updateEntryViews();
        // If restoreProgress started a switch, playback, hiding the loading view and the switch
        // report wait for onMovieStart of the target video.
        if (!switching) {
            // An outside bind now finishes entering fullscreen and plays, or pauses behind the
            // entry card when still windowed.
            if (wasExternal) {
                autoEnterFullScreen();
                if (playerHost.isFullScreen()) {
                    playerHost.resume();
                    if (movieStarted) {
                        hideLoading();
                    }
                } else {
                    pauseIfEntryShown();
                    hideLoading();
                }
            }
            if (movieStarted) {
                reportNodeSwitch();
            }
        }
    }

    private void showErrorToast() {
        if (!released) {
            Context context = playerHost.getActivity();
            if (context != null) {
                ToastUtils.show(context.getString(R.string.interactSeekBlocked));
                return;
            }
        }
    }

    /** Shows the block due at the end of the video; returns true when a choice is on screen. */
    private boolean triggerEndBlock() {
        // With the duration as position this only rejects a pending switch.
        if (!isWithinDuration(playerHost.getDurationMs())) {
            return false;
        }
        // Uses at least the duration so scenes due at the very end trigger even if the last
        // progress tick came earlier.
        long position = Math.max(playerHost.getCurrentPositionMs(), playerHost.getDurationMs());
        InteractScript.Scene block = progressTracker.getTriggeredChoice(position, variables);
        if (block == null) {
            block = progressTracker.findNextChoice();
            // Falls back to the next scene unless it starts more than 1 s after the end: with a
            // 60000 ms duration a scene at 61.5 s is dropped.
            if (block != null && playerHost.getDurationMs() > 0L
                    && Math.round(block.startTime * 1000.0) > playerHost.getDurationMs() + 1000L) {
                block = null;
            }
        }
        if (block == null) {
            return false;
        }
        showChoice(block);
        return isChoiceShowing();
    }

    /**
     * Opens the achievement gallery when no other overlay is up. Tabs come from the script's
     * result items when there are any, otherwise from the episode list or a single root tab, plus
     * an album tab when the script has album achievements.
     */
    private void openAchievementTabs() {
        if (!released && isInteractActive() && galleryTabsView != null && interactScript != null && !isChoiceShowing()
                && !isEndingShowing() && !isMapShowing() && !mapLoading) {
            clearAchievementTips();
            boolean fromIface = false;
            // Clears leftover map state and any queued map action before the gallery takes the
            // controls.
            closeMap(false);
            playerHost.setControlsLocked(true);
            List<EpisodeEntry> episodes = playerHost.getEpisodeList(rootTvId);
            List<EpisodeEntry> tabs = InteractAchievement.buildResultItems(interactScript, rootAlbumId);
            if (tabs != null && !tabs.isEmpty()) {
                fromIface = true;
            }
            if (fromIface) {
                fillTabInfo(tabs, episodes);
            } else {
                if (episodes == null) {
                    tabs = new ArrayList<>();
                } else {
                    tabs = new ArrayList<>(episodes);
                }
                if (tabs.isEmpty()) {
                    EpisodeEntry entry = new EpisodeEntry();
                    entry.key = rootTvId;
                    entry.order = 1;
                    tabs.add(entry);
                }
                addAlbumTab(tabs);
            }
            int selected = InteractAchievement.findSelectedIndex(tabs, rootTvId, playingTvId);
            // Episode-list tabs are marked not ready, so loadAchievementTabs may later replace
            // them with result items.
            achievementTabsReady = fromIface;
            refreshDefaultSubject();
            galleryTabsView.bind(tabs, selected, bgImageUrl, getAlbumName(), new AchievementGallery.GalleryListener() {
                @Override
                public void onBonusClosed() {
                    resumeAfterPreview();
                }

                @Override
                public void onEpisodeSelected(EpisodeEntry tab, int position) {
                    selectGalleryTab(tab);
                }

                @Override
                public void requestEpisodeState(EpisodeEntry tab, TabsLoader.TabsCallback callback) {
                    resolveSubjectInfo(tab, callback);
                }

                @Override
                public void onItemBonusClick(InteractScript.Achievement item) {
                    previewAchievement(item);
                }

                @Override
                public void onPlayClick(EpisodeEntry tab) {
                    watchFromGallery(tab);
                }

                @Override
                public void onClose() {
                    closeGallery(true);
                }
            });
            InteractStatistics.clearStatistics(InteractStatistics.achieveListKey());
            selectGalleryTab(tabs.get(selected));
            if (!fromIface) {
                loadAchievementTabs();
            }
            Logger.info(LOG_TAG, "achieve gallery tabs source=" + (fromIface ? "iface" : "episode-list")
                    + " count=" + tabs.size() + " selected=" + selected);
            updateEntryViews();
        }
    }

    /**
     * Starts loading the script for a tv id, cancelling any earlier load; the ids are set right
     * away so records and the session manager use them meanwhile.
     */
    private void loadScript(String albumId, String tvId, boolean external) {
        interactStoryParser.cancel();
        int seq = ++episodeSeq;
        loadingEpisode = true;
        rootAlbumId = albumId;
        rootTvId = tvId;
        interactReporter.setAlbumId(albumId);
        externalBinding = external;
        updateEpisodeCache();
        // An outside bind pauses, shows the loading card and asks for fullscreen while the script
        // loads.
        if (external) {
            prepareExternalEntry();
            enterFullScreenIfNeeded();
        }
        interactStoryParser.requestInteractInfo(tvId, new InteractScriptRepository.Listener() {
            @Override
            public void onLoaded(InteractScript script) {
                if (isStaleLoad(seq)) {
                    return;
                }
                loadingEpisode = false;
                if (script == null) {
                    onScriptLoadFailed();
                    return;
                }
                // The host can still declare the episode non-interactive after the script arrived;
                // then the session is torn down.
                if (isNotInteractEpisode()) {
                    resetSession("episode not interact");
                    return;
                }
                onScriptLoaded(script, tvId);
            }

            @Override
            public void onFailed() {
                if (isStaleLoad(seq)) {
                    return;
                }
                loadingEpisode = false;
                onScriptLoadFailed();
            }
        });
    }

    /**
     * Saves a play record for the root video while a session is active, being bound or loading,
     * and only when a title is known. The album id falls back to the root tv id, and album name,
     * order and cover come from the cache or the session manager.
     */
    private void savePlayRecord() {
        if (!released && !TextUtils.isEmpty(rootTvId) && (isInteractActive() || externalBinding || loadingEpisode)) {
            String albumId;
            if (TextUtils.isEmpty(rootAlbumId)) {
                albumId = rootTvId;
            } else {
                albumId = rootAlbumId;
            }
            String title = this.cachedTitle;
            if (TextUtils.isEmpty(title)) {
                title = playerHost.getVideoTitle(rootTvId);
            }
            if (!TextUtils.isEmpty(title)) {
                RC rc = new RC();
                rc.albumId = albumId;
                rc.tvId = rootTvId;
                rc.tvName = title;
                if (!TextUtils.isEmpty(cachedAlbumName)) {
                    rc.albumName = cachedAlbumName;
                } else {
                    rc.albumName = PlayerSessionManager.getAlbumName(albumId);
                }
                String order = PlayerSessionManager.getVideoOrder(albumId);
                if (!TextUtils.isEmpty(order)) {
                    rc.videoOrder = order;
                }
                String cover = PlayerSessionManager.getCover(albumId);
                if (!TextUtils.isEmpty(cover)) {
                    rc.albumImageUrl = cover;
                }
                rc.videoPlayTime = 1000L;
                rc.addtime = System.currentTimeMillis();
                rc.isEnabledInteraction = true;
                rc.interactType = "1";
                // keyType is set only when the album id differs from the root tv id, which means a
                // real album id was known.
                if (!TextUtils.equals(albumId, rootTvId)) {
                    rc.keyType = 1;
                }
                Context context = playerHost.getActivity();
                Context recordContext = context == null ? AppContext.get() : context;
                ICommunication playRecordModule = ModuleManager.getInstance().getPlayRecordModule();
                PlayRecordExBean bean = PlayRecordExBean.obtain(207);
                bean.mContext = recordContext;
                bean.mRc = rc;
                // The record goes straight to the module inside the host process, and through the
                // host-process route from any other process.
                if (ModuleManager.getInstance().isHostProcess()) {
                    playRecordModule.sendDataToModule(bean);
                    return;
                }
                playRecordModule.sendDataToHostProcessModule(bean);
            }
        }
    }

    /**
     * Opens the story map when no other overlay is up: it closes the gallery, pauses a playing
     * video, locks controls and shows the loading state, then shows the cached graph or fetches
     * the storyline.
     */
    private void openMapOverlay() {
        if (!released && isInteractActive() && !isChoiceShowing() && !isEndingShowing() && !isMapShowing()
                && !mapLoading && mapView != null) {
            mapLoading = true;
            closeGallery(false);
            if (wasPlayingBeforeMap = this.playerHost.isPlaying()) {
                this.playerHost.pause();
            }
            this.playerHost.setControlsLocked(true);
            clearAchievementTips();
            mapView.showLoadingState(createMapListener());
            Logger.info(LOG_TAG, "map loading show");
            InteractStatistics.clearStatistics(InteractStatistics.getStorylineKey());
            updateEntryViews();
            if (hasInteractGraph()) {
                showMap(++mapSeq, buildStoryLineResult());
                return;
            }
            int seq = ++mapSeq;
            // The fetch is tied both to this map request and to the current episode load; when it
            // fails or returns no graph, a cached graph is still shown if one exists.
            int loadSeq = episodeSeq;
            storylineLoader.loadStoryLine(interactScript, rootTvId, new StoryLineLoader.LoadCallback() {
                @Override
                public void onLoaded(StoryLineLoader.StoryLine result) {
                    if (isStaleLoad(loadSeq)) {
                        return;
                    }
                    applyStoryLine(result);
                    if (hasGraph(result)) {
                        showMap(seq, result);
                        return;
                    }
                    if (hasInteractGraph()) {
                        showMap(seq, buildStoryLineResult());
                        return;
                    }
                    Logger.info(LOG_TAG, "story_line graph empty");
                    onMapLoadFailed(seq);
                }

                @Override
                public void onFailed() {
                    if (hasInteractGraph()) {
                        showMap(seq, buildStoryLineResult());
                        return;
                    }
                    Logger.info(LOG_TAG, "story_line fail");
                    onMapLoadFailed(seq);
                }
            });
        }
    }

    /**
     * Starts switching to a node's video: records the source, node and seek target, then asks the
     * host to switch; returns false when the node or its video is unknown. Needs a loaded script,
     * and position is whole seconds: "12" seeks to 12000 ms, a non-numeric value to 0.
     */
    private boolean switchToNode(String nodeId, String position, int source) {
        InteractScript.Choice node = interactScript.findNodeById(nodeId);
        if (node != null && !TextUtils.isEmpty(node.tvId)) {
            this.pendingSwitchSource = source;
            String id = currentNodeId = node.id;
            progressTracker.setBlockId(id);
            interactStats.setCurrentNodeId(node.id);
            int seekMs = TextHelper.toInt(position, 0) * 1000;
            setPendingSwitch(node.tvId, seekMs);
            playerHost.switchVideo(node.tvId, seekMs);
            return true;
        }
        return false;
    }

    /**
     * Draws a fetched tab only for the current selection and only once its script is in;
     * achievement data is applied once it has arrived.
     */
    private void onGalleryDataLoaded(int seq, String tvId, GalleryLoadResult result) {
        if (!released && seq == gallerySeq && galleryTabsView.isAttached() && result != null && result.scriptLoaded) {
            InteractScript script = result.script;
            if (script != null) {
                if (result.achievementLoaded) {
                    applyGalleryData(script, tvId, result.unlockedIds, result.achievementRecords,
                            result.achievementNodes);
                    return;
                }
                applyGalleryData(script, tvId, null, null, null);
            }
        }
    }

    /**
     * Moves the ending popup back to pending when fullscreen is left: the shown node, or the
     * current node when the popup shows without one, waits in pendingNode and reappears on the
     * next fullscreen entry.
     */
    private void deferEnding() {
        InteractScript.Choice ending = this.shownEndingNode;
        if (ending == null) {
            InteractTipView panel = this.endingPanel;
            if (panel != null && panel.isShowing()) {
                InteractScript script = this.interactScript;
                if (script != null) {
                    ending = script.findNodeById(currentNodeId);
                } else {
                    ending = null;
                }
            }
        }
        InteractTipView panel = this.endingPanel;
        if (panel != null) {
            panel.clear();
        }
        this.shownEndingNode = null;
        if (ending != null) {
            pendingNode = ending;
            pendingNodeReady = false;
        }
        endingRequested = false;
        if (!isChoiceShowing() && !isMapShowing() && !mapLoading) {
            playerHost.setControlsLocked(false);
        }
        updateEntryViews();
    }

    /**
     * Publishes the root ids to the session manager and, from the matching episode entry, its
     * order and a cover when none is stored yet.
     */
    private void updateEpisodeCache() {
        if (!TextUtils.isEmpty(rootTvId)) {
            String albumId;
            if (TextUtils.isEmpty(rootAlbumId)) {
                albumId = rootTvId;
            } else {
                albumId = rootAlbumId;
            }
            PlayerSessionManager.sharedInstance().setCurrentIds(albumId, rootTvId);
            List<EpisodeEntry> episodes = playerHost.getEpisodeList(rootTvId);
            if (episodes != null) {
                for (int i = 0; i < episodes.size(); i++) {
                    EpisodeEntry entry = episodes.get(i);
                    if (entry != null && TextUtils.equals(entry.key, rootTvId)) {
                        int order = entry.order;
                        if (order > 0) {
                            PlayerSessionManager.putAlbumInfo(albumId, null, String.valueOf(order));
                        }
                        if (!TextUtils.isEmpty(entry.image) && TextUtils.isEmpty(PlayerSessionManager.getCover(albumId))) {
                            PlayerSessionManager.putCover(albumId, entry.image);
                            return;
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Shows a queued ending and drops the fullscreen intent; returns whether the popup is now up,
     * which tells onFullScreenChanged not to resume.
     */
    private boolean showPendingEnding() {
        InteractScript.Choice node = this.pendingNode;
        if (node != null && !released) {
            boolean report = this.pendingNodeReady;
            clearPendingEnding();
            fullScreenRequested = false;
            showEnding(node, report);
            return isEndingShowing();
        }
        return false;
    }

    /**
     * Clear-memory after confirmation: resets variables, asks the reporter to clear, and on
     * success clears local progress and restarts at the start node.
     */
    private void clearMemory(InteractScript.Choice start) {
        if (!endingRequested && !released && interactScript != null && start != null) {
            endingRequested = true;
            resetVariables();
            interactReporter.requestClear(interactScript, rootTvId, variables, new InteractiveSession.ResultCallback() {
                @Override
                public void onComplete(boolean success) {
                    onRestartResult(success, true, start);
                }
            });
        }
    }

    /**
     * Tears down the session. The reason changes details: "switch interact episode" keeps the
     * entry in loading state and interactive mode and defers the exit report, "episode not
     * interact" sends the exit now, and "player release" also drops the default subject.
     */
    private void resetSession(String reason) {
        boolean hadScript;
        if (interactScript != null) {
            hadScript = true;
        } else {
            hadScript = false;
        }
        // Sequences are bumped and loads cancelled first, so late callbacks do not act on the
        // cleared state.
        episodeSeq++;
        loadingEpisode = false;
        hideLoading();
        externalBinding = false;
        interactStoryParser.cancel();
        interactScriptResolver.cancel();
        gallerySeq++;
        graphSeq++;
        mapSeq++;
        achievementTabsReady = false;
        tabsSeq++;
        endingRequested = false;
        pendingAction = null;
        fullScreenRequested = false;
        autoEnterPending = false;
        galleryWatchPending = false;
        mapFullScreenPending = false;
        switchReported = false;
        wasPlayingBeforeMap = false;
        pausedForLink = false;
        mapLoading = false;
        achievementTriggered = false;
        // Uses the ids before they are cleared: an unfinished story sends report type 3, otherwise
        // a play record is saved while the session still counts as active.
        if (interactScript != null && !reachedEnding) {
            String nodeId = currentNodeId;
            report(3, nodeId, playingTvId, nodeId, getPositionSeconds());
        } else {
            savePlayRecord();
        }
        interactScript = null;
        lastLoadedScript = null;
        episodeByTvId.clear();
        progressTracker.bind(null, null);
        InteractChoiceView portrait = this.portraitMetaPanel;
        if (portrait != null) {
            portrait.reset();
        }
        InteractPanel landscape = this.landscapePanel;
        if (landscape != null) {
            landscape.release();
        }
        hideEnding();
        closeMap(false);
        closeGallery(false);
        clearAchievementTips();
        boolean switchingEpisode = "switch interact episode".equals(reason);
        InteractCardView card = this.achievementView;
        if (card != null) {
            if (switchingEpisode) {
                card.showLoading();
            } else {
                card.hide();
            }
        }
        DefinitionPanel control = this.playControlView;
        if (control != null) {
            control.hide();
        }
        tabsLoader.cancel();
        this.bgCache.clear();
        if ("player release".equals(reason)) {
            defaultBg = SubjectInfo.EMPTY;
            bgImageUrl = "";
        }
        playerHost.setControlsLocked(false);
        if (!switchingEpisode) {
            playerHost.setInteractEntryVisible(false);
            playerHost.setInteractMode(false);
        }
        InteractStatistics.updateInteractState(playerHost.getPlayerTvId(), false, false, "", "");
        dataReported = false;
        lastVisibleState = -1;
        // Exit reporting: a non-interactive episode sends it now if a script existed or one was
        // deferred, a switch with a script defers it, and release drops any deferred one.
        if ((hadScript || exitReportPending) && "episode not interact".equals(reason)) {
            InteractStatistics.reportExit();
            exitReportPending = false;
        } else if (hadScript && "switch interact episode".equals(reason)) {
            exitReportPending = true;
        } else if ("player release".equals(reason)) {
            exitReportPending = false;
        }
        rootTvId = null;
        rootAlbumId = null;
        currentNodeId = null;
        activeBlock = null;
        pendingTvId = null;
        pendingSeekMs = 0;
        cachedTitle = null;
        cachedAlbumName = null;
        variablesLoaded = false;
        interactStats.reset();
        storyGraph = null;
        variables.clear();
        achievementIds.clear();
        resetAchievementQueue();
        visitedEndingIds.clear();
        prefetchedBlockIds.clear();
        interactReporter.clearHistory();
        interactReporter.setAlbumId(null);
        unlockedEndingCount = 0;
        totalEndingCount = 0;
        resetEndingFlags();
        // Session ids in the shared session manager are kept for an episode switch, whose
        // loadScript sets them again.
        if (!"switch interact episode".equals(reason)) {
            PlayerSessionManager.sharedInstance().clearCurrentIds();
        }
    }

    private String getAlbumIdOrEmpty() {
        if (TextUtils.isEmpty(rootAlbumId)) {
            return "";
        }
        return rootAlbumId;
    }

    /**
     * Tv id of a node's video, or the playing tv id when there is no script, node or video.
     */
    private String getTvIdForNode(String nodeId) {
        InteractScript script = this.interactScript;
        if (script == null) {
            return playingTvId;
        }
        InteractScript.Choice node = script.findNodeById(nodeId);
        if (node != null && !TextUtils.isEmpty(node.tvId)) {
            return node.tvId;
        }
        return playingTvId;
    }

    /**
     * Closes the map only for the current, still loading request.
     */
    private void onMapLoadFailed(int seq) {
        if (!released && seq == mapSeq && mapLoading) {
            closeMap(true);
        }
    }

    /**
     * Plays the bonus clip of a skippable achievement tied to a node, looking the node up in the
     * tab's script first; a playing video is paused once, to be resumed by resumeAfterPreview.
     */
    private void previewAchievement(InteractScript.Achievement item) {
        InteractScript script = this.lastLoadedScript;
        if (script == null) {
            script = interactScript;
        }
        if (item != null && item.skippable && !TextUtils.isEmpty(item.relatedBlock) && script != null
                && galleryTabsView != null) {
            InteractScript.Choice node = script.findNodeById(item.relatedBlock);
            if (node != null && !TextUtils.isEmpty(node.tvId)) {
                if (!pausedForLink && playerHost.isPlaying()) {
                    pausedForLink = true;
                    playerHost.pause();
                }
                galleryTabsView.showBonus(playerHost.getActivity(), node.tvId);
            }
        }
    }

    /**
     * Appends non-empty ids not already in the list, keeping their order.
     */
    private static void addMissing(List<String> list, List<String> additions) {
        if (list != null && additions != null) {
            for (String id : additions) {
                if (!TextUtils.isEmpty(id) && !list.contains(id)) {
                    list.add(id);
                }
            }
        }
    }

    /**
     * Adds a node's video to the list once; needs a loaded script.
     */
    private void addNodeTvId(List<String> list, String nodeId) {
        InteractScript.Choice node = interactScript.findNodeById(nodeId);
        if (node != null && !TextUtils.isEmpty(node.tvId) && !list.contains(node.tvId)) {
            list.add(node.tvId);
        }
    }

    /**
     * Reloads node states and ending counts in the background; skipped while the map fetches its
     * own storyline, and the entry and ending counter update only when no map is loading or
     * showing.
     */
    private void loadStoryLine() {
        if (!released) {
            InteractScript script = this.interactScript;
            if (script != null && !mapLoading) {
                int seq = ++graphSeq;
                storylineLoader.loadStoryLine(script, rootTvId, new StoryLineLoader.LoadCallback() {
                    @Override
                    public void onLoaded(StoryLineLoader.StoryLine result) {
                        if (!released && seq == graphSeq) {
                            applyStoryLine(result);
                            if (!mapLoading && !isMapShowing()) {
                                updateEntryViews();
                                updateEndingProgress();
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (!released && seq == graphSeq && !mapLoading && !isMapShowing()) {
                            updateEntryViews();
                        }
                    }
                });
            }
        }
    }

    /**
     * Index of the first album tab, or -1.
     */
    private static int indexOfAlbumTab(List<EpisodeEntry> list) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            EpisodeEntry entry = list.get(i);
            if (entry != null && entry.selected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Applies a picked option in order: assignments first, then the target position resolved with
     * the new variables, the type 2 report with the choice flag ("1" for an automatic pick) and
     * option id, and finally the switch actions with source 3.
     */
    private void handleOptionSelected(InteractScript.Scene block, InteractScript.Episode config,
            InteractScript.Segment option, boolean auto) {
        if (option == null) {
            return;
        }
        if (auto) {
            InteractStatistics.sendPlayerEvent(config);
        } else {
            InteractStatistics.sendShowEvent(config, option);
        }
        ClickFeedback.play();
        runAlgorithms(option.actions);
        String position = resolveTargetPosition(option.actions, getPositionSeconds());
        reportWithExtras(2, currentNodeId, playingTvId, block.id, position, 0, null, auto ? "1" : "0", option.id);
        runActions(option.actions, 3);
    }

    /** Asks the player to preload the videos the block's options can lead to. */
    private void prefetchVideos(InteractScript.Scene block, InteractScript.Episode config) {
        // A scene is marked prefetched only when some video was requested, so an early call
        // without configuration that found nothing lets the later call with configuration try
        // again.
        if (block != null && !prefetchedBlockIds.contains(block.id)) {
            List<String> tvIds = new ArrayList<>();
            List<String> nextNodeIds = block.preloadBlockIds;
            if (nextNodeIds != null) {
                for (String nodeId : nextNodeIds) {
                    addNodeTvId(tvIds, nodeId);
                }
            }
            if (config != null) {
                for (InteractScript.Segment option : config.segments) {
                    List<InteractScript.Panel> actions = option.actions;
                    if (actions == null) {
                        continue;
                    }
                    for (InteractScript.Panel action : actions) {
                        if (action == null) {
                            continue;
                        }
                        if ("SWITCHVIDEO".equalsIgnoreCase(action.actionName)) {
                            addNodeTvId(tvIds, action.nextPlayBlockId);
                            continue;
                        }
                        if ("CONDITIONSWITCH".equalsIgnoreCase(action.actionName)) {
                            List<InteractScript.Option> branches = action.switchConditions;
                            if (branches != null) {
                                for (InteractScript.Option branch : branches) {
                                    addNodeTvId(tvIds, branch.nextPlayBlockId);
                                }
                            }
                        }
                    }
                }
            }
            if (!tvIds.isEmpty()) {
                prefetchedBlockIds.add(block.id);
                playerHost.preloadVideos(tvIds);
            }
        }
    }

    /**
     * Applies only the ALGORITHM actions of an option, in list order.
     */
    private void runAlgorithms(List<InteractScript.Panel> list) {
        if (list != null) {
            for (InteractScript.Panel action : list) {
                if (action != null && "ALGORITHM".equalsIgnoreCase(action.actionName)) {
                    runAction(action, 0);
                }
            }
        }
    }

    /**
     * Handles a map node tap. BLOCK nodes lead to their scene's entry node; tapping the current
     * node just returns to fullscreen; other taps ask for confirmation and then jump.
     */
    private void onMapNodeClick(InteractGraph.NodeData node) {
        if (node != null) {
            InteractStatistics.sendMapClick(TextUtils.isEmpty(node.labelText) ? node.relateId : node.labelText);
            boolean isBlock = "BLOCK".equalsIgnoreCase(node.nodeType);
            String targetId = node.relateId;
            if (isBlock) {
                InteractScript.Scene block = interactScript.findSceneById(targetId);
                if (block == null) {
                    return;
                }
                targetId = block.inPlayBlockId;
            }
            if (!isBlock && interactStats.isCurrent(targetId)) {
                Logger.info(LOG_TAG, "map current node continue fullscreen");
                enterFullScreenForMap();
                return;
            }
            String nodeId = targetId;
            showJumpDialog(new Runnable() {
                @Override
                public void run() {
                    // Start videos play from 0, others from the node's saved time with negatives
                    // raised to 0; block taps report source 2, node taps source 5.
                    String seconds = String.valueOf(Math.max(0, node.currentTime));
                    String position = isStartTvId(node.tvId) ? "0" : seconds;
                    int source = isBlock ? 2 : 5;
                    jumpToNode(nodeId, position, source, node.globalValues);
                }
            });
            return;
        }
    }

    /**
     * Prefetches the next scene's videos during the 5 s before it starts: for a scene at 30.0 s,
     * from 25000 ms up to 29999 ms.
     */
    private void prefetchUpcoming(long positionMs) {
        InteractScript.Scene block = this.progressTracker.findNextChoice();
        if (block != null) {
            long start = Math.round(block.startTime * 1000.0);
            if (positionMs >= start - 5000L && positionMs < start) {
                prefetchVideos(block, null);
            }
        }
    }

    /**
     * Clears local progress after a successful clear-memory: node states, graph, visited endings,
     * achievement state in each loaded script and queued tips, then reloads the storyline.
     */
    private void resetProgress() {
        interactStats.reset();
        storyGraph = null;
        visitedEndingIds.clear();
        unlockedEndingCount = 0;
        resetAchievements(interactScript);
        for (InteractScript script : episodeByTvId.values()) {
            resetAchievements(script);
        }
        achievementIds.clear();
        resetAchievementQueue();
        clearAchievementTips();
        loadStoryLine();
        updateEntryViews();
    }

    private boolean hasInteractGraph() {
        InteractGraph graph = storyGraph;
        return graph != null && !graph.nodes.isEmpty();
    }

    /**
     * Refreshes the counter on an open ending popup after a storyline reload.
     */
    private void updateEndingProgress() {
        InteractTipView panel = this.endingPanel;
        if (panel != null && panel.isShowing()) {
            InteractScript.Choice ending = this.shownEndingNode;
            if (ending != null && interactScript != null) {
                int visited = countVisitedEndings(ending);
                int total = getEndingTotal(visited);
                this.endingPanel.refreshCounter(visited, total);
            }
        }
    }

    /**
     * Refreshes the default subject from the page config and pushes it to the card and the gallery
     * cover.
     */
    private void refreshSubject() {
        refreshDefaultSubject();
        applySubjectInfo(defaultBg);
        applyGalleryBackground();
    }

    /**
     * A result serves the map only when it is non-null and reports itself playable.
     */
    private static boolean hasGraph(StoryLineLoader.StoryLine result) {
        return result != null && result.isPlayable();
    }

    /**
     * Brings the entry card in line with the state. With no map or gallery up it shows or hides
     * the card and play control; otherwise it hides them and brings the overlay to the front.
     */
    private void updateEntryViews() {
        if (!isMapShowing() && !mapLoading && !isGalleryShowing()) {
            View entry;
            if (playerHost.getActivity() == null) {
                entry = null;
            } else {
                entry = playerHost.getActivity().findViewById(R.id.interactEntryLayer);
            }
            // The layout's entry layer is made visible when the card should show and it is not yet
            // visible.
            boolean show = shouldShowEntry();
            int unlocked = 0;
            if (show && entry != null && entry.getVisibility() != View.VISIBLE) {
                entry.setVisibility(View.VISIBLE);
                entry.requestLayout();
                entry.invalidate();
            }
            boolean entryVisible = entry != null && entry.getVisibility() == View.VISIBLE;
            if (shouldShowEntry() && entryVisible) {
                pauseIfEntryShown();
                playerHost.setInteractEntryVisible(true);
                // Without a script yet, an outside bind shows the loading card and the play
                // control stays hidden.
                if (this.interactScript == null) {
                    if (externalBinding) {
                        InteractCardView card = this.achievementView;
                        if (card != null) {
                            card.showLoading();
                        }
                    }
                    DefinitionPanel control = this.playControlView;
                    if (control != null) {
                        control.hide();
                    }
                    return;
                }
                // The play control with the title shows unless the ending popup or a blocking view
                // covers it.
                if (this.playControlView != null) {
                    if (!isEndingShowing() && !playerHost.isBlockingViewShown()) {
                        this.playControlView.setText(resolveTitle());
                        this.playControlView.show();
                        playerHost.hidePlayerControls();
                    } else {
                        this.playControlView.hide();
                    }
                }
                reportEntryShow();
                // Progress is visited over total nodes, capped at 100: 3 of 8 gives 37. Without
                // storyline counts the script's node count is the total, with none visited.
                int total = interactStats.getTotalCount();
                int visited = interactStats.getVisitedCount();
                if (total <= 0) {
                    total = this.interactScript.nodes.size();
                    visited = 0;
                }
                int progress = total <= 0 ? 0 : Math.min(100, visited * 100 / total);
                int endingTotal = totalEndingCount;
                // Ending total comes from the storyline count, or from the script's ending nodes
                // when that is 0.
                int endings = endingTotal <= 0 ? this.interactScript.countEndings() : endingTotal;
                List<Boolean> endingStates = new ArrayList<>();
                // One flag per ending node of the script, true when its node status is available;
                // unlocked counts the true ones.
                for (InteractScript.Choice node : this.interactScript.nodes) {
                    if (node != null && node.isEnding()) {
                        endingStates.add(Boolean.valueOf(StoryNodeStates.isAvailable(interactStats.getStatus(node.id))));
                    }
                }
                for (Boolean endingVisited : endingStates) {
                    if (Boolean.TRUE.equals(endingVisited)) {
                        unlocked++;
                    }
                }
                // A script with no ending nodes falls back to the storyline count, or to the
                // available nodes when that is 0.
                if (endingStates.isEmpty()) {
                    if (totalEndingCount > 0) {
                        unlocked = unlockedEndingCount;
                    } else {
                        unlocked = interactStats.countAvailable(this.interactScript);
                    }
                }
                InteractScript script = this.interactScript;
                InteractAchievement.applyStates(script.achievements, script.variableDefs);
                List<InteractScript.Achievement> achievements = InteractAchievement.markUnlocked(
                        InteractAchievement.filterVisible(this.interactScript.achievements, rootTvId),
                        this.interactScript.interactTags);
                String albumName = getAlbumName();
                String title = resolveTitle();
                this.achievementView.bindPanel(albumName, title, progress, unlocked, endings, endingStates, achievements,
                        isStoryLineEnabled());
                refreshSubject();
                return;
            }
            InteractCardView card = this.achievementView;
            if (card != null) {
                card.hide();
            }
            DefinitionPanel control = this.playControlView;
            if (control != null) {
                control.hide();
            }
            playerHost.setInteractEntryVisible(false);
            return;
        }
        // An overlay is up: the card and play control hide, the overlay comes to the front and the
        // entry stays marked visible.
        InteractCardView card = this.achievementView;
        if (card != null) {
            card.hide();
        }
        DefinitionPanel control = this.playControlView;
        if (control != null) {
            control.hide();
        }
        if (isMapShowing()) {
            InteractMapController map = this.mapView;
            if (map != null) {
                map.bringViewToFront();
            }
        }
        if (isGalleryShowing()) {
            galleryTabsView.bringToFront();
        }
        playerHost.setInteractEntryVisible(true);
        pauseIfEntryShown();
    }

    /**
     * Binds the playing video: the current node becomes the script's node for it if any, the
     * tracker is rebound to that node and prefetch marks are cleared. Without a script nothing
     * changes, not even playingTvId.
     */
    private void bindPlayingTvId(String tvId) {
        if (interactScript == null) {
            return;
        }
        playingTvId = tvId;
        prefetchedBlockIds.clear();
        InteractScript.Choice node = interactScript.findNodeByTvId(tvId);
        if (node != null) {
            String nodeId = currentNodeId = node.id;
            interactStats.setCurrentNodeId(nodeId);
        }
        progressTracker.bind(interactScript, currentNodeId);
        updateEntryViews();
    }

    private void hideLoading() {
        LoadingStateView loading = this.timelineBar;
        if (loading != null) {
            loading.hide();
        }
    }

    /**
     * Redraws the gallery items when the album tab or the playing episode tab is in view; other
     * tabs keep their fetched items.
     */
    private void refreshGalleryItems() {
        if (isGalleryShowing() && interactScript != null) {
            EpisodeEntry tab = galleryTabsView.getCurrentEpisode();
            if (tab != null) {
                if (tab.selected) {
                    showAlbumAchievements();
                    return;
                }
                if (EpisodeListHelper.matchesEntry(tab, rootTvId, playingTvId)) {
                    showEpisodeAchievements(interactScript, tab.key);
                }
            }
        }
    }

    /**
     * Stores a fetched episode's script, merges its unlock ids, variable states and tips, and
     * shows its achievements.
     */
    private void applyGalleryData(InteractScript script, String tvId, List<String> unlockedIds,
            Map<String, InteractScript.Variable> records, List<InteractScript.Tip> nodes) {
        if (script != null && galleryTabsView != null) {
            this.lastLoadedScript = script;
            if (!TextUtils.isEmpty(tvId)) {
                episodeByTvId.put(tvId, script);
            }
            if (unlockedIds != null) {
                addMissing(script.interactTags, unlockedIds);
            }
            if (records != null) {
                InteractAchievement.putAllStates(script.variableDefs, records);
            }
            InteractAchievement.replacePrizes(script.tips, nodes);
            showEpisodeAchievements(script, tvId);
        }
    }

    /**
     * Prepares an outside bind while its script loads: pauses, closes player panels, enters
     * interactive mode, shows the loading card when windowed, and shows the loading view.
     */
    private void prepareExternalEntry() {
        playerHost.pause();
        playerHost.dismissPlayerPanels();
        playerHost.setInteractMode(true);
        if (shouldShowEntry()) {
            playerHost.setInteractEntryVisible(true);
            InteractCardView card = this.achievementView;
            if (card != null) {
                card.showLoading();
            }
            DefinitionPanel control = this.playControlView;
            if (control != null) {
                control.hide();
            }
        }
        LoadingStateView loading = this.timelineBar;
        if (loading != null) {
            loading.showLoading();
        }
        playerHost.hidePlayerControls();
    }

    /**
     * Pauses behind the entry card, but not while fullscreen is being requested or a queued map
     * action waits, since both are about to play.
     */
    private void pauseIfEntryShown() {
        if (shouldShowEntry() && !fullScreenRequested && pendingAction == null) {
            playerHost.dismissPlayerPanels();
            if (playerHost.isPlaying()) {
                playerHost.pause();
            }
        }
    }

    /**
     * Inserts an album tab at the front when the script has album achievements and the list has
     * none; returns whether one was added.
     */
    private boolean addAlbumTab(List<EpisodeEntry> list) {
        if (list != null) {
            InteractScript script = this.interactScript;
            if (script != null && InteractAchievement.hasAlbumAchievement(script.achievements)) {
                for (EpisodeEntry entry : list) {
                    if (entry != null && entry.selected) {
                        return false;
                    }
                }
                EpisodeEntry albumTab = new EpisodeEntry();
                albumTab.selected = true;
                albumTab.albumId = rootAlbumId;
                list.add(0, albumTab);
                return true;
            }
        }
        return false;
    }

    /**
     * Adds each ending node that the node states mark as available.
     */
    private void collectVisitedEndings() {
        InteractScript script = this.interactScript;
        if (script != null) {
            for (InteractScript.Choice node : script.nodes) {
                if (node != null && node.isEnding() && !TextUtils.isEmpty(node.id)
                        && StoryNodeStates.isAvailable(interactStats.getStatus(node.id))) {
                    visitedEndingIds.add(node.id);
                }
            }
        }
    }

    public boolean isGalleryShowing() {
        AchievementGallery gallery = this.galleryTabsView;
        return gallery != null && gallery.isAttached();
    }

    /**
     * A session is active once a script is loaded and until release.
     */
    public boolean isInteractActive() {
        return interactScript != null && !released;
    }

    /**
     * Reacts to the player binding a video. In order: another video of this script keeps the node
     * and plays; a known node's video is bound; a non-interactive video ends any session; an
     * interactive one resets the old session and loads, unless its load is already running.
     */
    public void onEpisodeBind(String albumId, String tvId) {
        if (!released && !TextUtils.isEmpty(tvId)) {
            if (shouldKeepCurrentNode(tvId)) {
                Logger.info(LOG_TAG, "keep current node on external bind tvId=" + tvId);
                tryPlayNode();
                return;
            }
            // playingTvId is set before the checks below, so a reset or load sees the new video.
            playingTvId = tvId;
            if (hasNodeForTvId(tvId)) {
                bindPlayingTvId(tvId);
                return;
            }
            Boolean interactive = playerHost.isInteractEpisode(tvId);
            boolean isInteract = Boolean.TRUE.equals(interactive);
            boolean resume = true;
            // With no session, load or outside bind there is nothing to tear down and playback is
            // left alone; otherwise the session is reset and playback resumes.
            if (!isInteract) {
                boolean external = externalBinding;
                if (!external && interactScript == null && !loadingEpisode) {
                    resume = false;
                }
                if (interactScript != null || loadingEpisode || external) {
                    resetSession("episode not interact");
                }
                if (resume) {
                    playerHost.resume();
                    return;
                }
            } else {
                if (interactScript != null) {
                    resetSession("switch interact episode");
                }
                // A load for the same root is already in flight: it becomes an outside bind
                // without starting another request.
                if (loadingEpisode && TextUtils.equals(rootTvId, tvId)) {
                    if (!externalBinding) {
                        externalBinding = true;
                        prepareExternalEntry();
                        enterFullScreenIfNeeded();
                        return;
                    }
                } else {
                    loadScript(albumId, tvId, true);
                }
            }
        }
    }

    /**
     * A choice is showing when either panel is visible.
     */
    public boolean isChoiceShowing() {
        InteractChoiceView portrait = this.portraitMetaPanel;
        if (portrait == null || !portrait.isVisible()) {
            InteractPanel landscape = this.landscapePanel;
            if (landscape == null || !landscape.isShowing()) {
                return false;
            }
        }
        return true;
    }

    public boolean isEndingShowing() {
        InteractTipView panel = this.endingPanel;
        return panel != null && panel.isShowing();
    }

    public boolean isMapShowing() {
        InteractMapController map = this.mapView;
        return map != null && map.isShowing();
    }

    /**
     * Back closes the topmost interactive overlay: the gallery, then the map, then the ending
     * popup, each as its own close button does. Returns true when back was used here.
     */
    public boolean onBackPressed() {
        if (!isInteractActive()) {
            return false;
        }
        if (isGalleryShowing()) {
            closeGallery(true);
            return true;
        }
        if (isMapShowing()) {
            closeMap(true);
            return true;
        }
        if (isEndingShowing()) {
            hideEnding();
            return true;
        }
        return false;
    }

    /** True while a choice, the ending popup, the map or the gallery is waiting for the user. */
    public boolean isInteractBlocking() {
        return isInteractActive()
                && (isChoiceShowing() || isEndingShowing() || isMapShowing() || isGalleryShowing());
    }

    public boolean isExternalBinding() {
        return externalBinding && !released;
    }

    /**
     * Resumes playback for an outside entry that matches this session as isOwnEntry decides;
     * returns false for other entries.
     */
    public boolean resumeFromExternal(String tvId, String albumId) {
        if (!released && (isInteractActive() || isExternalBinding())) {
            if (!isOwnEntry(tvId, albumId)) {
                return false;
            }
            Logger.info(LOG_TAG, "resume from external entry tvId=" + tvId + " albumId=" + albumId);
            tryPlayNode();
            return true;
        }
        return false;
    }

    public void saveRecord() {
        savePlayRecord();
    }

    /**
     * A blocking view hides the loading view and leaves fullscreen.
     */
    public void onPlayerViewChanged() {
        if (playerHost.isBlockingViewShown()) {
            hideLoading();
            exitFullScreen();
        }
        updateEntryViews();
    }

    /**
     * Locks the play control while playback is not allowed.
     */
    public void setPlayEnabled(boolean enabled) {
        DefinitionPanel control = this.playControlView;
        if (control != null) {
            control.setLocked(!enabled);
        }
    }

    /** Handles the end of the current video; returns true when the interactive flow took over. */
    public boolean onPlaybackCompleted() {
        if (interactScript != null && !released) {
            // Nothing is done while an overlay, a map load or a deferred ending is up, but
            // completion is still claimed.
            if (!isChoiceShowing() && !isMapShowing() && !isEndingShowing() && !mapLoading && pendingNode == null) {
                // The player finished while a switch is in progress; the target video takes over.
                if (isSwitching()) {
                    return true;
                }
                if (triggerEndBlock()) {
                    return true;
                }
                // Before the node's end action runs, a due end scene gets its chance and the
                // achievement fetch is forced.
                forceCheckAchievements();
                InteractScript.Choice node = interactScript.findNodeById(currentNodeId);
                if (node == null) {
                    node = interactScript.findNodeByTvId(playingTvId);
                }
                // The node of the finished video is found by id, then by the playing tv id; when
                // none is found nothing more happens.
                if (node == null) {
                    return true;
                }
                InteractScript.Panel endAction = node.endAction;
                // An end action that switches ends here; otherwise an ending node shows its popup
                // with reporting.
                if (endAction != null && runAction(endAction, 4)) {
                    return true;
                }
                if (node.isEnding()) {
                    showEnding(node, true);
                }
            }
            // Returns true whenever a script is active, whether or not anything was started.
            return true;
        }
        return false;
    }

    /**
     * True while the gallery or map is up or waiting for fullscreen, or fullscreen was requested.
     */
    public boolean isOverlayActive() {
        return isGalleryShowing() || galleryWatchPending || isMapShowing() || mapFullScreenPending
                || fullScreenRequested;
    }

    /**
     * Asks for fullscreen unless a blocking view shows or it is already reached; the pending flag
     * lets later events retry.
     */
    public void enterFullScreenIfNeeded() {
        if (!released) {
            if (playerHost.isBlockingViewShown()) {
                autoEnterPending = false;
                return;
            }
            if (playerHost.isFullScreen()) {
                autoEnterPending = false;
                return;
            }
            autoEnterPending = true;
            tryPlayNode();
            if (playerHost.isFullScreen()) {
                autoEnterPending = false;
            }
        }
    }

    /**
     * Handles fullscreen changes. Leaving defers the ending popup, clears tips and pending
     * intents, and pauses behind the entry; entering shows queued tips, finishes a pending gallery
     * or map close, runs a queued jump, then shows a pending ending or resumes.
     */
    public void onFullScreenChanged(boolean fullScreen) {
        if (isInteractActive()) {
            InteractStatistics.setStoryMode(fullScreen);
            updateScreenState(fullScreen);
            if (fullScreen) {
                dataReported = false;
            }
        }
        if (!fullScreen && isEndingShowing()) {
            deferEnding();
        }
        if (!fullScreen) {
            clearAchievementTips();
        }
        if (fullScreen && galleryWatchPending) {
            galleryWatchPending = false;
            dismissGallery(false, false);
        } else if (!fullScreen) {
            galleryWatchPending = false;
        }
        if (fullScreen && mapFullScreenPending) {
            mapFullScreenPending = false;
            dismissMap(false, false);
        } else if (!fullScreen) {
            mapFullScreenPending = false;
        }
        if (fullScreen) {
            autoEnterPending = false;
            showPendingAchievements();
        } else {
            fullScreenRequested = false;
            autoEnterPending = false;
        }
        updateEntryViews();
        if (!isMapShowing() && !mapLoading && !isGalleryShowing()) {
            playerHost.setInteractEntryVisible(shouldShowEntry());
        }
        if (!fullScreen) {
            pauseIfEntryShown();
            return;
        }
        // A queued jump clears any pending or shown ending first so an old ending does not pop up
        // over the new node.
        if (pendingAction != null) {
            clearPendingEnding();
            shownEndingNode = null;
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
        // Playback resumes only when fullscreen was requested, no ending popped up and a script is
        // loaded without an outside bind.
        if (!showPendingEnding() && fullScreenRequested) {
            fullScreenRequested = false;
            if (!externalBinding && interactScript != null) {
                playerHost.resume();
            }
        }
    }

    /**
     * True for tv ids owned by the session: during an outside bind before the script arrives any
     * id counts, an empty id counts, and otherwise the root or any node video.
     */
    public boolean isInteractTvId(String tvId) {
        if (!released && !TextUtils.isEmpty(rootTvId) && (isInteractActive() || isExternalBinding())) {
            if (isExternalBinding() && !isInteractActive()) {
                return true;
            }
            if (TextUtils.isEmpty(tvId)) {
                return true;
            }
            return TextUtils.equals(tvId, rootTvId) || hasNodeForTvId(tvId);
        }
        return false;
    }

    /**
     * Handles a video start. An outside bind without a script keeps pausing and retries
     * fullscreen; with a script, a start with no switch pending or of the switch target binds the
     * video and reports the switch. Starts of other videos only update the flags and album name.
     */
    public void onMovieStart(String tvId) {
        if (!released) {
            if (shouldKeepCurrentNode(tvId)) {
                Logger.info(LOG_TAG, "keep current node on external movie start tvId=" + tvId);
                movieStarted = true;
                return;
            }
            movieStarted = true;
            achievementTriggered = false;
            cacheAlbumName(tvId);
            if (externalBinding && interactScript == null) {
                playerHost.pause();
                autoEnterFullScreen();
                return;
            }
            if (interactScript != null && (TextUtils.isEmpty(pendingTvId) || TextUtils.equals(tvId, pendingTvId))) {
                hideLoading();
                int seekMs = this.pendingSeekMs;
                boolean switched = TextUtils.equals(tvId, pendingTvId);
                pendingTvId = null;
                this.pendingSeekMs = 0;
                bindPlayingTvId(tvId);
                long position = playerHost.getCurrentPositionMs();
                // After a switch, a reported position more than 2 s past the seek target is
                // replaced by the target: target 30000 and position 45000 give 30000, so
                // excludeExpired does not drop scenes between them.
                if (switched) {
                    long target = seekMs;
                    if (position > 2000L + target) {
                        position = target;
                    }
                }
                this.progressTracker.excludeExpired(position);
                reportNodeSwitch();
                pauseIfEntryShown();
                return;
            }
        }
    }

    /**
     * The entry card shows only outside fullscreen, with a session or an outside bind.
     */
    public boolean shouldShowEntry() {
        return !released && !playerHost.isFullScreen() && (isInteractActive() || externalBinding);
    }

    /**
     * Re-reads the player's tv id from the session manager and rebinds through onEpisodeBind, then
     * refreshes the episode cache and the subject.
     */
    public void onVideoChanged() {
        if (released) {
            return;
        }
        int playerId = playerHost.getPlayerTvId();
        String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        if (!TextUtils.isEmpty(tvId)) {
            onEpisodeBind(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), tvId);
        }
        if (isInteractActive() || externalBinding) {
            updateEpisodeCache();
        }
        refreshSubject();
    }

    /**
     * On each progress tick with nothing covering the player: prefetch the next scene, check
     * achievements, then show a scene that came due.
     */
    public void onProgress(long positionMs) {
        if (interactScript != null && !released && !isChoiceShowing() && !isMapShowing() && !isEndingShowing()
                && !mapLoading && isWithinDuration(positionMs)) {
            prefetchUpcoming(positionMs);
            checkAchievements(positionMs);
            InteractScript.Scene block = this.progressTracker.getTriggeredChoice(positionMs, variables);
            if (block != null) {
                showChoice(block);
            }
        }
    }

    public String getRootAlbumId() {
        return rootAlbumId;
    }

    public String getRootTvId() {
        return rootTvId;
    }

    public String getVideoTitle() {
        return resolveTitle();
    }

    public void updateDefinition(int rate, boolean enabled, boolean highlighted) {
        DefinitionPanel control = this.playControlView;
        if (control != null) {
            control.showDefinition(rate, enabled, highlighted);
        }
    }

    /**
     * Releases once: resetSession runs before released is set, because parts of it, such as saving
     * the play record and refreshing the entry, check that flag.
     */
    public void release() {
        if (released) {
            return;
        }
        resetSession("player release");
        released = true;
        InteractCardView card = this.achievementView;
        if (card != null) {
            card.release();
        }
        DefinitionPanel control = this.playControlView;
        if (control != null) {
            control.reset();
        }
        SeekAdjustUtils.unregisterAdjuster(playerHost.getPlayerTvId());
    }

    /**
     * Operations the manager needs from the hosting player screen: layout lookup through
     * getActivity, playback control, fullscreen state and episode data. getPlayerTvId is an int
     * that keys the seek adjuster, PlayerDataManager and the session manager lookups.
     */
    public interface InteractPlayerHost {
        Activity getActivity();

        boolean isFullScreen();

        void setInteractEntryVisible(boolean visible);

        void exitFullScreen();

        String getVideoTitle(String tvId);

        void pause();

        void requestFullScreen();

        long getDurationMs();

        void hidePlayerControls();

        void switchVideo(String tvId, int seekMs);

        boolean isPlaying();

        String getAlbumTitle();

        boolean isBlockingViewShown();

        void setControlsLocked(boolean locked);

        void dismissPlayerPanels();

        void setInteractMode(boolean enabled);

        void seekTo(int positionMs);

        void switchEpisode(EpisodeEntry episode);

        List<EpisodeEntry> getEpisodeList(String tvId);

        void preloadVideos(List<String> tvIds);

        long getCurrentPositionMs();

        void attachView(View anchor);

        int getPlayerTvId();

        void resume();

        /**
         * Returns a Boolean so the host can answer unknown with null; isNotInteractEpisode treats
         * only FALSE as not interactive, and onEpisodeBind treats only TRUE as interactive.
         */
        Boolean isInteractEpisode(String tvId);
    }

    /**
     * Collects a gallery tab's two parallel fetches: scriptLoaded and achievementLoaded mark which
     * has returned, and the lists are filled by the achievement callback.
     */
    private static final class GalleryLoadResult {
        InteractScript script;
        boolean scriptLoaded;
        boolean achievementLoaded;
        final List<String> unlockedIds = new ArrayList<>();
        final Map<String, InteractScript.Variable> achievementRecords = new LinkedHashMap<>();
        final List<InteractScript.Tip> achievementNodes = new ArrayList<>();
    }
}
