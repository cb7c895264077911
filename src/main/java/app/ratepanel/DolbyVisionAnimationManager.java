/*
 * Shows playback-quality feedback over the player in two forms: a three-stage Lottie sequence
 * (start, a repeated middle, end) loaded from zip archives in local storage, and an icon view
 * placed in dolbyContainer. start() inflates the three Lottie views into startContainer and begins
 * the chain. The end listeners of the start and middle clips hide their view and start the next
 * clip, and the middle clip repeats until middleLoopCount reaches maxMiddleLoops or markStopping
 * is called. The text inside the clips comes from buildResolutionLabel, which reads fenleNex and
 * the player's audio tracks, and the label's length picks the short or long archive set.
 * clearViews tears the sequence down and is reached from stop, hide, screen-state changes and
 * orientation changes.
 */
package app.ratepanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.TextDelegate;
import com.iqiyi.video.qyplayersdk.cupid.util.StorageUtils;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.videoview.panelservice.dolbyvision.DolbyImageView;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import app.screen.ScreenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import app.player4.PlayerController;

import app.res2.DrawableIdsSetA;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

import org.teldetix.video.mode.FenleNex;
import org.velreren.context.QyContext;

import player.state2.DolbyRepo;

import app.lorlelio.LorleLio;

import app.player11.PlayTools;

import logging.DebugLog;

public class DolbyVisionAnimationManager {
    /**
     * Icon view from the most recently inflated icon layout; every icon method overwrites it, and
     * onConfigurationChanged hides it on landscape.
     */
    private DolbyImageView dolbyImage;
    private final ViewGroup startContainer;
    private final ViewGroup dolbyContainer;
    private final DolbyRepo dataSource;
    private final PlayerController playerInfo;
    /**
     * Read by the middle clip's end listener so the middle clip stops repeating and the end clip
     * plays next; cleared again by resetState.
     */
    private boolean stopping;
    private FenleNex fenleNex;
    /**
     * Label text cached for one run; playStartAnimation rebuilds it, while isLongLabel and
     * playLottie rebuild it only when it is empty.
     */
    private String resolutionLabel;

    /**
     * Upper bound on middle-clip plays; the constructor replaces this default with a remote config
     * value. The count is checked after each play, so the middle clip plays at least once even
     * when the limit is 0: with 2 it plays twice, with 0 once.
     */
    private int maxMiddleLoops = 1;
    /**
     * Plays of the middle clip in the current run; incremented before each play and reset to 0 by
     * playStartAnimation.
     */
    private int middleLoopCount = 0;

    /**
     * Three Lottie views and their inflated container, set by inflateViews; they stay null until
     * start runs, which the play methods check through startView.
     */
    private LottieAnimationView startView;
    private LottieAnimationView middleView;
    private LottieAnimationView endView;
    private View animationContainer;
    /**
     * Pairs six remote archive addresses with local file names, covering start, middle and end in
     * short and long variants, named the same way playLottie builds the names it looks up.
     */
    public static final Map<String, String> lottieFileNames = new HashMap<>();

    static {
        // Each value is buildLottieFileName of the clip key, e.g. "player_zqyh_start_v8" becomes
        // "player_zqyh_start_v8_lottie.zip".
        lottieFileNames.put(
                "https://static-s.cdn.example/lequ/20240909/player_zqyh_start_lottie_v8_1725865376814.zip",
                buildLottieFileName("player_zqyh_start_v8"));
        lottieFileNames.put(
                "https://static-s.cdn.example/lequ/20240909/player_zqyh_middle_lottie_v8_1725865440220.zip",
                buildLottieFileName("player_zqyh_middle_v8"));
        lottieFileNames.put(
                "https://static-s.cdn.example/lequ/20240909/player_zqyh_end_lottie_v8_1725865483950.zip",
                buildLottieFileName("player_zqyh_end_v8"));

        lottieFileNames.put(
                "https://static-s.cdn.example/lequ/20240909/player_zqyh_start_long_lottie_v8_1725866039192.zip",
                buildLottieFileName("player_zqyh_start_long_v8"));
        lottieFileNames.put(
                "https://static-s.cdn.example/lequ/20240909/player_zqyh_middle_long_lottie_v8_1725866090478.zip",
                buildLottieFileName("player_zqyh_middle_long_v8"));
        lottieFileNames.put(
                "https://static-s.cdn.example/lequ/20240909/player_zqyh_end_long_lottie_v8_1725866132365.zip",
                buildLottieFileName("player_zqyh_end_long_v8"));
    }

    /**
     * Stores the containers and data sources, and reads the middle-loop limit once here, so a
     * later config change does not reach a manager that already exists.
     */
    public DolbyVisionAnimationManager(ViewGroup startContainer, ViewGroup dolbyContainer, DolbyRepo dataSource, FenleNex fenleNex, PlayerController playerInfo) {
        this.startContainer = startContainer;
        this.dolbyContainer = dolbyContainer;
        this.dataSource = dataSource;
        this.fenleNex = fenleNex;
        this.playerInfo = playerInfo;
        maxMiddleLoops = LorleLio.getInstance().getIntValue("ply_max_zqyh_mid_tm");
    }

    /**
     * Plays the final clip; its end listener restores normal touch handling and calls resetState,
     * which clears stopping and removes all three views, ending the run.
     */
    private void playEndAnimation() {
        if (startView == null) {
            return;
        }
        // While a clip runs, the container's touch listener returns true and consumes the touches
        // that reach it; the end handler switches it back to returning false.
        endView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationContainer != null) {
                    animationContainer.setOnTouchListener((view, motionEvent) -> true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationContainer != null) {
                    animationContainer.setOnTouchListener((view, motionEvent) -> false);
                }
                resetState();
            }
        });
        // Uses the same length test as the start and middle clips, so all three archives come from
        // one variant.
        String endKey = isLongLabel() ? "player_zqyh_end_long_v8" : "player_zqyh_end_v8";
        playLottie(endView, endKey);
    }

    /**
     * Plays one pass of the middle clip; its end listener either replays it or hides it and hands
     * off to the end clip.
     */
    private void playMiddleAnimation() {
        if (startView == null) {
            return;
        }
        middleView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationContainer != null) {
                    animationContainer.setOnTouchListener((view, motionEvent) -> true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing this listener before deciding keeps repeated plays from stacking one
                // listener per loop on middleView.
                middleView.removeAnimatorListener(this);
                // Example with maxMiddleLoops 2: the first play sets the count to 1, so this check
                // fails and the clip replays; the second play sets it to 2, the check passes and
                // the end clip follows. The stopping flag skips any remaining loops.
                if (middleLoopCount >= maxMiddleLoops || stopping) {
                    middleView.cancelAnimation();
                    middleView.setVisibility(View.GONE);
                    endView.setVisibility(View.VISIBLE);
                    if (animationContainer != null) {
                        animationContainer.setOnTouchListener((view, motionEvent) -> false);
                    }
                    playEndAnimation();
                } else {
                    // Each further loop calls playMiddleAnimation again, which adds a new
                    // listener in place of this one.
                    playMiddleAnimation();
                }
            }
        });
        // Counted before the clip starts, so the check in onAnimationEnd sees the play that just
        // finished.
        middleLoopCount += 1;
        String middleKey = isLongLabel() ? "player_zqyh_middle_long_v8" : "player_zqyh_middle_v8";
        playLottie(middleView, middleKey);
    }

    /**
     * Begins a run: registers a listener that, when the start clip ends, hides it, shows the
     * middle view and hands off to playMiddleAnimation.
     */
    private void playStartAnimation() {
        if (startView == null) {
            return;
        }
        startView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationContainer != null) {
                    animationContainer.setOnTouchListener((view, motionEvent) -> true);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                startView.cancelAnimation();
                startView.setVisibility(View.GONE);
                middleView.setVisibility(View.VISIBLE);
                if (animationContainer != null) {
                    animationContainer.setOnTouchListener((view, motionEvent) -> false);
                }
                playMiddleAnimation();
            }
        });
        // A fresh run resets the loop count and rebuilds the label from the current fenleNex, so
        // all three clips use the same short or long variant.
        middleLoopCount = 0;
        resolutionLabel = buildResolutionLabel();
        String startKey = isLongLabel() ? "player_zqyh_start_long_v8" : "player_zqyh_start_v8";
        playLottie(startView, startKey);
    }

    // start, middle, end
    private void playLottie(LottieAnimationView lottieAnimationView, String caseKey) {
        // Makes the view visible before loading, then reads the archive synchronously on the
        // calling thread. If the file is absent or the archive yields no composition, the method
        // returns with the view visible but not playing, so no end callback from this call
        // advances the sequence.
        lottieAnimationView.setVisibility(View.VISIBLE);
        // Answers every font request with the default typeface, so text layers render without font
        // files inside the archive.
        FontAssetDelegate fontAssetDelegate = new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.DEFAULT;
            }
        };
        TextDelegate textDelegate = new TextDelegate(lottieAnimationView);
        String lottieFileName = buildLottieFileName(caseKey);
        String lottieFilePath = getLottieFilePath(lottieFileName);
        FileInputStream fileInputStream = openLottieFile(lottieFilePath);
        if (fileInputStream != null) {
            // Passing caseKey as the cache key lets Lottie reuse a composition already parsed
            // under that key.
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromZipStreamSync(new ZipInputStream(fileInputStream), caseKey);
            LottieComposition lottieFile = result.getValue();
            if (lottieFile == null) {
                return;
            }
            lottieAnimationView.setComposition(lottieFile);
            lottieAnimationView.setFontAssetDelegate(fontAssetDelegate);
            // Covers a call that arrives before the label has been built in this run.
            if (StringUtils.isEmpty(resolutionLabel)) {
                resolutionLabel = buildResolutionLabel();
            }
            // Fills the archive's text layers named key1 and key2 with the quality label and the
            // loading message.
            textDelegate.setText("key1", resolutionLabel);
            textDelegate.setText("key2", getLoadingText());
            lottieAnimationView.setTextDelegate(textDelegate);
            lottieAnimationView.playAnimation();
            lottieAnimationView.loop(false);
        }
    }

    /**
     * Picks the long archive set when the label exceeds 20 characters. Example: bitrate level 150,
     * 60 fps, hdrType 2 without cuva and a type-6 track give the 4K prefix plus four dot-prefixed
     * parts of 4, 4, 6 and 12 characters, 28 in all, so the long set is used. With fenleNex null,
     * the 5-character default label stays short.
     */
    private boolean isLongLabel() {
        if (StringUtils.isEmpty(resolutionLabel)) {
            resolutionLabel = buildResolutionLabel();
        }
        return resolutionLabel != null && resolutionLabel.length() > 20;
    }

    /**
     * Cancels and hides only the views that are visible, restores normal touch handling, and
     * detaches the inflated container from its parent so the next start inflates a fresh one. It
     * can run before start, since every reference is null-checked.
     */
    private void clearViews() {
        if (startView != null && startView.getVisibility() == View.VISIBLE) {
            startView.cancelAnimation();
            startView.setVisibility(View.GONE);
        }

        if (middleView != null && middleView.getVisibility() == View.VISIBLE) {
            middleView.cancelAnimation();
            middleView.setVisibility(View.GONE);
        }

        if (endView != null && endView.getVisibility() == View.VISIBLE) {
            endView.cancelAnimation();
            endView.setVisibility(View.GONE);
        }

        if (animationContainer != null) {
            animationContainer.setOnTouchListener((view, motionEvent) -> false);
            if (animationContainer.getParent() != null) {
                ((ViewGroup) animationContainer.getParent()).removeView(animationContainer);
            }
        }
    }

    /**
     * True only for the two video and audio code pairs that mapCombinedType turns into a single
     * icon.
     */
    private boolean isCombinedType(int videoType, int audioType) {
        if (videoType == 100 && audioType == 200) {
            return true;
        }
        return videoType == 101 && audioType == 202;
    }

    /**
     * True only when the player's current state passes PlayTools.isFullScreenWidgetSupported and
     * the member status is 2 or 3; a null anywhere along the way gives false. The icon methods
     * return early when this is true.
     */
    private boolean isVipUser() {
        if (playerInfo != null && PlayTools.isFullScreenWidgetSupported(playerInfo.getCurrentState()) && playerInfo.getMemberStatus() != null) {
            int stat = playerInfo.getMemberStatus().getStatus();
            return stat == 3 || stat == 2;
        }
        return false;
    }

    /**
     * Maps each known animation type code to its icon drawable; any other code returns -1, which
     * callers treat as not found.
     */
    private int getDrawableId(int animationType) {
        switch (animationType) {
            case 1:
                return DrawableIdsSetA.iconType1;
            case 100:
                return DrawableIdsSetA.iconType100;
            case 101:
                return DrawableIdsSetA.iconType101;
            case 200:
                return DrawableIdsSetA.iconType200;
            case 201:
                return DrawableIdsSetA.iconType201;
            case 202:
                return DrawableIdsSetA.iconType202;
            case 203:
                return DrawableIdsSetA.iconType203;
            case 204:
                return DrawableIdsSetA.iconType204;
            case 300:
                return DrawableIdsSetA.iconType300;
            case 301:
                return DrawableIdsSetA.iconType301;
            default:
                return -1;
        }
    }

    /**
     * Returns an open stream for an existing file, or null for an empty path, a missing file or a
     * failed open; playLottie treats null as nothing to play.
     */
    private FileInputStream openLottieFile(String lottieFilePath) {
        if (StringUtils.isEmpty(lottieFilePath)) {
            return null;
        }
        File lottieFile = new File(lottieFilePath);
        if (!lottieFile.exists()) {
            return null;
        }
        try {
            return new FileInputStream(lottieFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends the fixed suffix, e.g. "player_zqyh_end_v8" gives "player_zqyh_end_v8_lottie.zip";
     * an empty or null key gives an empty string. It is static so the map initializer can call it.
     */
    private static String buildLottieFileName(String caseKey) {
        if (StringUtils.isEmpty(caseKey)) {
            return "";
        }
        return caseKey + "_lottie.zip";
    }

    /**
     * 100 with 200 gives 300 and 101 with 202 gives 301; any other pair gives -1. The results are
     * type codes that getDrawableId resolves.
     */
    private int mapCombinedType(int videoType, int audioType) {
        if (videoType == 100 && audioType == 200) {
            return 300;
        }
        if (videoType == 101 && audioType == 202) {
            return 301;
        }
        return -1;
    }

    /**
     * Prefixes the file name with the player's external files directory for the playZqyhLottie
     * folder, appending the name as given.
     */
    public static String getLottieFilePath(String lottieFileName) {
        String lottieDir = StorageUtils.getPlayerExternalFilesDir(
                QyContext.getAppContext(),
                "playZqyhLottie"
        );
        return lottieDir + lottieFileName;
    }

    /**
     * Builds the label from fenleNex's bitrate level, frame rate and HDR fields plus the player's
     * audio tracks, as parts each joined by a middle dot after a 4K prefix. With no fenleNex it
     * returns the default label alone.
     */
    private String buildResolutionLabel() {
        if (fenleNex == null) {
            return "超高清4K";
        }
        boolean isHdrVivid = false;
        boolean isDolbyVision = false;
        boolean hasAtmosChannel = false;
        boolean hasType1Track = false;
        boolean hasAudioVividTrack = false;
        boolean isDolbyAudioDesc = false;
        String highRateDesc = "";
        String frameRateDesc = "";
        String videoVisionDesc = "";
        String audioVisionDesc = "";
        String combinedDesc = "";
        // Bitrate levels above 100 add the high-bitrate part.
        if (fenleNex.getBitrateLevel() > 100) {
            highRateDesc = "高码率";
        }
        if (fenleNex.getFrameRate() == 60) {
            frameRateDesc = "60帧";
        } else if (fenleNex.getFrameRate() == 50) {
            frameRateDesc = "50帧";
        }
        // The type-2 check with "cuva" must come before the plain type-2 branch, which would
        // otherwise take that case.
        if (fenleNex.getHdrType() == 2 && "cuva".equals(fenleNex.getTsiHdrType())) {
            isHdrVivid = true;
            videoVisionDesc = "HDR Vivid";
        } else if (fenleNex.getHdrType() == 1) {
            isDolbyVision = true;
            videoVisionDesc = "Dolby Vision";
        } else if (fenleNex.getHdrType() == 2) {
            videoVisionDesc = "星河HDR";
        }

        List<AudioTrack> audioTracks;
        // The assignment inside the condition fetches the track list once; a null playerInfo or an
        // empty list leaves every track flag false.
        if (playerInfo != null && CollectionUtils2.isNotEmpty(audioTracks = playerInfo.getAudioTracks())) {
            for (AudioTrack audioTrack : audioTracks) {
                if (audioTrack != null) {
                    // A description equal to the audioTrackDesc string sets isDolbyAudioDesc; a
                    // type-1 track sets hasType1Track and, with sound channel 4, also
                    // hasAtmosChannel; a type-6 track sets hasAudioVividTrack.
                    if (StringUtils.equals(audioTrack.getAudioTrackDesc(),
                            QyContext.getAppContext().getString(R.string.audioTrackDesc))) {
                        isDolbyAudioDesc = true;
                    }
                    if (audioTrack.getType() == 1) {
                        if (audioTrack.getSoundChannel() == 4) {
                            hasAtmosChannel = true;
                        }
                        hasType1Track = true;
                    }
                    if (audioTrack.getType() == 6) {
                        hasAudioVividTrack = true;
                    }
                }
            }
        }

        // A combined part clears the video part so the same format is not named twice. In the
        // hdrType 1 case, the audio part is added only when no type-1 track exists; in the other
        // two cases, the hasAtmosChannel part also needs isDolbyAudioDesc to be false.
        if (isDolbyVision) {
            if (hasAtmosChannel) {
                combinedDesc = "Dolby Vision&Atmos";
                videoVisionDesc = "";
            }
            if (!hasType1Track && hasAudioVividTrack) {
                audioVisionDesc = "Audio Vivid";
            }
        } else if (isHdrVivid) {
            if (hasAudioVividTrack) {
                combinedDesc = "Audio&HDR Vivid";
                videoVisionDesc = "";
            }
            if (!isDolbyAudioDesc && hasAtmosChannel) {
                audioVisionDesc = "Dolby Atmos";
            }
        } else {
            // Without the hdrType 1 or cuva case, a type-6 track takes precedence over
            // hasAtmosChannel when both apply.
            if (hasAudioVividTrack) {
                audioVisionDesc = "Audio Vivid";
            } else if (!isDolbyAudioDesc && hasAtmosChannel) {
                audioVisionDesc = "Dolby Atmos";
            }
        }

        // Counts the non-empty parts: more than one selects the short 4K prefix, otherwise the
        // longer default prefix is used. For example, 60 fps alone gives one part and "超高清4K·60帧",
        // while adding bitrate level 150 makes two parts and "4K·高码率·60帧".
        int descCount = 0;
        descCount += StringUtils.isNotEmpty(highRateDesc) ? 1 : 0;
        descCount += StringUtils.isNotEmpty(frameRateDesc) ? 1 : 0;
        descCount += StringUtils.isNotEmpty(videoVisionDesc) ? 1 : 0;
        descCount += StringUtils.isNotEmpty(audioVisionDesc) ? 1 : 0;
        descCount += StringUtils.isNotEmpty(combinedDesc) ? 1 : 0;

        StringBuilder result = new StringBuilder();
        if (descCount > 1) {
            result.append("4K");
        } else {
            result.append("超高清4K");
        }
        // Parts are appended in a fixed order: bitrate, frame rate, video, audio, combined.
        if (StringUtils.isNotEmpty(highRateDesc)) {
            result.append("·").append(highRateDesc);
        }
        if (StringUtils.isNotEmpty(frameRateDesc)) {
            result.append("·").append(frameRateDesc);
        }
        if (StringUtils.isNotEmpty(videoVisionDesc)) {
            result.append("·").append(videoVisionDesc);
        }
        if (StringUtils.isNotEmpty(audioVisionDesc)) {
            result.append("·").append(audioVisionDesc);
        }
        if (StringUtils.isNotEmpty(combinedDesc)) {
            result.append("·").append(combinedDesc);
        }
        return result.toString();
    }

    /**
     * Returns the longer message only when fenleNex.getS() is 2; otherwise, including when there
     * is no fenleNex, it returns the short one.
     */
    private String getLoadingText() {
        if (fenleNex == null) {
            return "开启中...";
        }
        return fenleNex.getS() == 2 ? "体验会员权益，正在开启试看..." : "开启中...";
    }

    /**
     * Inflating with a null root drops the layout root's XML layout params, so addView gives it
     * the container's defaults. This replaces whatever startContainer held and hides all three
     * views, so each clip appears only when playLottie runs. With no startContainer, the view
     * fields keep their earlier values.
     */
    private void inflateViews() {
        if (startContainer != null) {
            animationContainer = View.inflate(
                    startContainer.getContext(),
                    DrawableIdsSetB.lottieAnimationLayout,
                    null);
            startView = animationContainer.findViewById(R.id.startLottieView);
            middleView = animationContainer.findViewById(R.id.middleLottieView);
            endView = animationContainer.findViewById(R.id.endLottieView);
            startContainer.removeAllViews();
            startContainer.addView(animationContainer);
            startView.setVisibility(View.GONE);
            middleView.setVisibility(View.GONE);
            endView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears stopping so the next run can loop the middle clip again, then tears down the views.
     */
    private void resetState() {
        stopping = false;
        clearViews();
    }

    /**
     * Uses icon type 203 and passes through the same VIP and container checks as showAnimation.
     */
    public void showAudioAnimation() {
        showAnimation(203);
    }

    /**
     * Same teardown as stop, except that stopping is left unchanged.
     */
    public void hide() {
        hideAnimations(true);
    }

    public void stop() {
        resetState();
    }

    /**
     * Positions the icon layout so its inner container's bottom edge lines up with the bottom of
     * the area described by currentLayoutParams. With HDR and audio but no audio vision, the
     * iconType100 image is set and iconType201 flies in. In every other case the first matching
     * flag picks a static image, which then plays its show animation; when all flags are false, no
     * image is set.
     */
    public void showHdrAndAudioIcons(
            RelativeLayout.LayoutParams currentLayoutParams,
            boolean isDolbyHdr,
            boolean isDolbyAudio,
            boolean isAudioVision
    ) {
        if (dolbyContainer != null) {
            View view = View.inflate(dolbyContainer.getContext(),
                    DrawableIdsSetB.dolbyIconLayout,
                    null);
            dolbyImage = view.findViewById(R.id.dolbyImageView);
            if (isDolbyHdr && isDolbyAudio && !isAudioVision) {
                dolbyImage.setImageResource(DrawableIdsSetA.iconType100);
                dolbyContainer.removeAllViews();
                dolbyContainer.addView(view);
                // Positioning is deferred to a posted runnable that runs after the layout has been
                // added. The margin is the display height minus the reference top margin minus its
                // height: a 1080-pixel display with top margin 600 and height 200 gives a bottom
                // margin of 280.
                dolbyImage.post(() -> {
                    //noinspection DataFlowIssue
                    if (dolbyImage != null) {
                        RelativeLayout relativeLayout = view.findViewById(R.id.dolbyIconContainer);
                        relativeLayout.setVisibility(View.VISIBLE);
                        int fromBottom = ScreenUtil.getDisplayHeight(dolbyContainer.getContext());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                        layoutParams.bottomMargin = fromBottom - currentLayoutParams.topMargin - currentLayoutParams.height;
                        view.setLayoutParams(layoutParams);
                        dolbyImage.setVisibility(View.VISIBLE);
                        if (isAudioVision) {
                            dolbyImage.playFlyAnimation(DrawableIdsSetA.iconType200);
                        } else if (isDolbyAudio) {
                            dolbyImage.playFlyAnimation(DrawableIdsSetA.iconType201);
                        }
                    }
                });
            } else {
                // HDR combined with audio vision uses the single combined icon before the
                // individual checks run.
                if (isDolbyHdr && isAudioVision) {
                    dolbyImage.setImageResource(DrawableIdsSetA.iconType300);
                } else if (isDolbyHdr) {
                    dolbyImage.setImageResource(DrawableIdsSetA.iconType100);
                } else if (isDolbyAudio) {
                    dolbyImage.setImageResource(DrawableIdsSetA.iconType201);
                } else if (isAudioVision) {
                    dolbyImage.setImageResource(DrawableIdsSetA.iconType200);
                }

                dolbyContainer.removeAllViews();
                dolbyContainer.addView(view);
                dolbyImage.post(() -> {
                    //noinspection DataFlowIssue
                    if (dolbyImage != null) {
                        RelativeLayout relativeLayout = view.findViewById(R.id.dolbyIconContainer);
                        relativeLayout.setVisibility(View.VISIBLE);
                        int fromBottom = ScreenUtil.getDisplayHeight(dolbyContainer.getContext());
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                        params.bottomMargin = fromBottom - currentLayoutParams.topMargin - currentLayoutParams.height;
                        view.setLayoutParams(params);
                        dolbyImage.setVisibility(View.VISIBLE);
                        dolbyImage.playShowAnimation();

                    }
                });
            }
        }
    }
    // 标记停止：中段动画不再循环，直接进入结束动画
    public void markStopping(boolean stopping) {
        // Read by the middle clip's end listener to end looping; resetState clears it.
        this.stopping = true;
    }

    /**
     * Inflation must come first, because playStartAnimation returns when startView is null.
     */
    public void start() {
        inflateViews();
        playStartAnimation();
    }

    /**
     * Clears the Lottie views when PlayTools.isFullscreenModeAllowed accepts the new state; the
     * icon in dolbyContainer is left alone.
     */
    public void onStateChanged(int changeFullScreenState) {
        if (PlayTools.isFullscreenModeAllowed(changeFullScreenState)) {
            clearViews();
        }
    }

    /**
     * Returns before inflating when isVipUser is true or there is no container. The layout variant
     * follows the app context's orientation at call time. An unknown type is logged and leaves the
     * container's existing children in place, because removal happens only after the drawable
     * lookup succeeds.
     */
    public void showAnimation(int animationType) {
        if (isVipUser() || dolbyContainer == null) {
            return;
        }
        View iconLayout;
        if (ScreenUtil.isLandscape(QyContext.getAppContext())) {
            iconLayout = View.inflate(
                    dolbyContainer.getContext(),
                    DrawableIdsSetB.dolbyIconLandscapeLayout,
                    null);
        } else {
            iconLayout = View.inflate(
                    dolbyContainer.getContext(),
                    DrawableIdsSetB.dolbyIconLayout,
                    null);
        }
        dolbyImage = iconLayout.findViewById(R.id.dolbyImageView);

        int drawableId = getDrawableId(animationType);
        if (drawableId == -1) {
            DebugLog.debug(
                    "DolbyVisionAnimationManager",
                    " showVideoOrAudioOpenAnimation not find drawable by animationType:",
                    animationType,
                    ""
            );
            return;
        }

        dolbyImage.setImageResource(drawableId);
        dolbyContainer.removeAllViews();
        dolbyContainer.addView(iconLayout);
        // The show animation starts in a posted runnable, after the new layout has been added to
        // the container.
        dolbyImage.post(() -> {
            if (dolbyImage != null) {
                dolbyImage.setVisibility(View.VISIBLE);
                dolbyImage.playShowAnimation();
            }
        });
    }

    /**
     * Known combined pairs collapse into one icon through showAnimation. Otherwise both codes must
     * resolve: the video icon becomes the static image and the audio icon flies in once posted. If
     * either code is unknown, for example video 100 with audio 999, a warning is logged and
     * nothing is shown.
     */
    public void showVideoAndAudioAnimation(int videoType, int audioType) {
        if (isVipUser()) {
            return;
        }
        if (isCombinedType(videoType, audioType)) {
            int mappedType = mapCombinedType(videoType, audioType);
            if (mappedType != -1) {
                showAnimation(mappedType);
                return;
            }
        }
        int videoDrawableId = getDrawableId(videoType);
        int audioDrawableId = getDrawableId(audioType);
        if (videoDrawableId == -1 || audioDrawableId == -1) {
            DebugLog.warn(
                    "DolbyVisionAnimationManager",
                    " showVideoOrAudioOpenAnimation invalid. videoType:",
                    videoType,
                    " audioType:",
                    audioType,
                    " videoDrawableId:",
                    videoDrawableId,
                    " audioDrawableId:",
                    audioDrawableId
            );
            return;
        }

        if (dolbyContainer != null) {
            View iconLayout;
            if (ScreenUtil.isLandscape(QyContext.getAppContext())) {
                iconLayout = View.inflate(
                        dolbyContainer.getContext(),
                        DrawableIdsSetB.dolbyIconLandscapeLayout,
                        null
                );
            } else {
                iconLayout = View.inflate(
                        dolbyContainer.getContext(),
                        DrawableIdsSetB.dolbyIconLayout,
                        null
                );
            }
            dolbyImage = iconLayout.findViewById(R.id.dolbyImageView);
            dolbyImage.setImageResource(videoDrawableId);
            dolbyContainer.removeAllViews();
            dolbyContainer.addView(iconLayout);
            dolbyImage.post(new Runnable() {
                @Override
                public void run() {
                    if (dolbyImage != null) {
                        dolbyImage.setVisibility(View.VISIBLE);
                        dolbyImage.playFlyAnimation(audioDrawableId);
                    }
                }
            });
        }
    }

    /**
     * Tears down only the Lottie views; the icon in dolbyContainer stays.
     */
    public void hideAnimations(boolean force) {
        clearViews();
    }

    /**
     * Ignores null, so an earlier value is kept. The new data reaches the label at the next
     * playStartAnimation, or sooner only when the label is empty.
     */
    public void setFenleNex(FenleNex fenleNex) {
        if (fenleNex != null) {
            this.fenleNex = fenleNex;
        }
    }



    /**
     * On landscape, hides the icon and tears down the Lottie sequence; a change to portrait leaves
     * both as they are.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape && dolbyImage != null) {
            dolbyImage.setVisibility(View.GONE);
        }
        if (isLandscape) {
            clearViews();
        }

    }
}
