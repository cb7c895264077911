/*
 * Turns playback authorization data into yes/no answers about audio tracks, VIP bit rates and
 * related premium playback features. Each method packs its inputs into a source object through a
 * builder and hands it to MemberBenefitTool, which computes a benefit object. The method then
 * returns a single flag from that benefit. No state is kept between calls, and every check builds
 * a fresh source. When the tool produces no benefit, the answer is false, except in canUseAudio,
 * which answers true.
 */
package app.player11;

import com.iqiyi.video.memberbenefit.AudioBenefit;
import com.iqiyi.video.memberbenefit.IQHimeroAudioBenefit;
import com.iqiyi.video.memberbenefit.MemberBenefitTool;
import com.iqiyi.video.memberbenefit.VideoBenefit;
import com.iqiyi.video.memberbenefit.videosource.IQHimeroAudioSource;
import com.iqiyi.video.memberbenefit.videosource.VipAudioSource;
import com.iqiyi.video.memberbenefit.videosource.VipRateSource;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioAuth;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.IQHimeroAudioAuth;

public class AudioTrackChecker {
    /**
     * Passes the auth info code and the two arrays straight into the builder's a, ut and vut
     * slots. isAudioOnTrial and canUseAudio both go through here, so for one AudioAuth they read
     * flags of the same computed benefit.
     */
    private static AudioBenefit buildVipAudioBenefit(int i, int[] iArr, int[] iArr2) {
        return MemberBenefitTool.generateVipAudioBenefit(new VipAudioSource.Builder().a(i).ut(iArr).vut(iArr2).build());
    }

    /**
     * A null auth or a missing benefit means "not on trial", so callers never show trial state
     * without authorization data.
     */
    public static boolean isAudioOnTrial(AudioAuth audioAuth) {
        if (audioAuth == null) {
            return false;
        }
        AudioBenefit buildVipAudioBenefit = buildVipAudioBenefit(audioAuth.getAuthInfo(), audioAuth.getUts(), audioAuth.getVuts());
        if (buildVipAudioBenefit != null) {
            return buildVipAudioBenefit.isOnTrialListening;
        }
        return false;
    }

    /**
     * The defaults here are permissive, the opposite of isAudioOnTrial: a null auth or a missing
     * benefit allows the track. A track with no authorization data is therefore playable and never
     * reported as a trial.
     */
    public static boolean canUseAudio(AudioAuth audioAuth) {
        if (audioAuth == null) {
            return true;
        }
        AudioBenefit buildVipAudioBenefit = buildVipAudioBenefit(audioAuth.getAuthInfo(), audioAuth.getUts(), audioAuth.getVuts());
        if (buildVipAudioBenefit != null) {
            return buildVipAudioBenefit.canUseAudio;
        }
        return true;
    }

    /**
     * A plain rate check without the position inputs that canUseVipRateWithSolveVia adds.
     * BitRateHelper uses it as the final filter on its rate list. It returns false when no benefit
     * is produced.
     */
    public static boolean canUseVipRate(int i, int i2, int[] ut, int[] vut) {
        VideoBenefit generateVipRateBenefit = MemberBenefitTool.generateVipRateBenefit(
                new VipRateSource.Builder()
                        .ctype(i)
                        .s(i2)
                        .ut(ut)
                        .vut(vut)
                        .build());
        if (generateVipRateBenefit != null) {
            return generateVipRateBenefit.canUseVipRate;
        }
        return false;
    }

    /**
     * auth must be non-null, because its getters are called directly. The current playback
     * position goes into the source together with the trial time and its unit, so the tool can
     * judge trial state at that point of playback.
     */
    public static boolean isHimeroAudioOnTrial(IQHimeroAudioAuth auth, long position) {
        IQHimeroAudioBenefit generateIQHimeroAudioBenefit = MemberBenefitTool.generateIQHimeroAudioBenefit(new IQHimeroAudioSource.Builder().
                s(auth.getS()).
                vut(auth.getVut()).
                position(position).
                tryTime(auth.getTime()).
                timeUnit(auth.getTimeUnit()).
                build());
        if (generateIQHimeroAudioBenefit != null) {
            return generateIQHimeroAudioBenefit.isOnTrialListening;
        }
        return false;
    }

    /**
     * Builds the same position-aware source as the trial check above but reads canUseAudio. When
     * the tool returns nothing, the track is refused.
     */
    public static boolean canUseHimeroAudio(IQHimeroAudioAuth auth, long position) {
        IQHimeroAudioBenefit generateIQHimeroAudioBenefit = MemberBenefitTool.generateIQHimeroAudioBenefit(new IQHimeroAudioSource.Builder().
                s(auth.getS()).
                vut(auth.getVut()).
                position(position).
                tryTime(auth.getTime()).
                timeUnit(auth.getTimeUnit()).
                build());
        if (generateIQHimeroAudioBenefit != null) {
            return generateIQHimeroAudioBenefit.canUseAudio;
        }
        return false;
    }

    /**
     * Builds the identical source and reads the same trial flag as isHimeroAudioOnTrial. auth must
     * be non-null.
     */
    public static boolean isHimeroAudioOnTrialPosition(IQHimeroAudioAuth auth, long position) {
        IQHimeroAudioBenefit generateIQHimeroAudioBenefit = MemberBenefitTool.generateIQHimeroAudioBenefit(new IQHimeroAudioSource.Builder().
                s(auth.getS()).
                vut(auth.getVut()).
                position(position).
                tryTime(auth.getTime()).
                timeUnit(auth.getTimeUnit()).
                build());
        if (generateIQHimeroAudioBenefit != null) {
            return generateIQHimeroAudioBenefit.isOnTrialListening;
        }
        return false;
    }

    /**
     * Builds the identical source and reads the same canUseAudio flag as canUseHimeroAudio. The
     * answer is false when no benefit comes back.
     */
    public static boolean canUseHimeroAudioPosition(IQHimeroAudioAuth auth, long position) {
        IQHimeroAudioBenefit generateIQHimeroAudioBenefit = MemberBenefitTool.generateIQHimeroAudioBenefit(new IQHimeroAudioSource.Builder().
                s(auth.getS()).
                vut(auth.getVut()).
                position(position).
                tryTime(auth.getTime()).
                timeUnit(auth.getTimeUnit()).
                build());
        if (generateIQHimeroAudioBenefit != null) {
            return generateIQHimeroAudioBenefit.canUseAudio;
        }
        return false;
    }

    /**
     * Calls generateVipRateBenefitIncludingSolveVia instead of the plain generator, passing
     * solveViaTime and currentPosition as well. The answer can therefore change as playback moves.
     */
    public static boolean canUseVipRateWithSolveVia(int ctype, int s, int[] ut, int[] vut, int solveViaTime, long currentPosition) {
        VideoBenefit generateVipRateBenefit = MemberBenefitTool.generateVipRateBenefitIncludingSolveVia(new VipRateSource.Builder().
                ctype(ctype).
                s(s).
                ut(ut).
                vut(vut).
                solveViaTime(solveViaTime).
                currentPosition(currentPosition).
                build());
        if (generateVipRateBenefit != null) {
            return generateVipRateBenefit.canUseVipRate;
        }
        return false;
    }

    /**
     * audioTrackInfo must be non-null. The ctype and s values come from the track's own
     * getDolbyCType and getDolbyS getters rather than from a rate. The method reads the
     * canUseDolby field of the resulting VideoBenefit, and false is the default.
     */
    public static boolean canUseDolby(AudioTrackInfo audioTrackInfo) {
        VideoBenefit generateVipRateBenefit = MemberBenefitTool.generateVipRateBenefit(
                new VipRateSource.Builder()
                        .ctype(audioTrackInfo.getDolbyCType())
                        .s(audioTrackInfo.getDolbyS())
                        .ut(audioTrackInfo.getUt())
                        .vut(audioTrackInfo.getVut())
                        .build());
        if (generateVipRateBenefit != null) {
            return generateVipRateBenefit.canUseDolby;
        }
        return false;
    }
}
