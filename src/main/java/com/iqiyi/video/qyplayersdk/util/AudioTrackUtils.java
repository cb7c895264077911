/*
 * Static helpers that inspect or pick audio tracks, either from an AudioTrackInfo (its
 * getAllAudioTracks list plus its current track) or from a plain list, by comparing integer type,
 * sound channel and language values. Most finders match the current track's language and then scan
 * in a fixed order of preferences. Some return the first hit, others keep the last hit, and they
 * return null when nothing matches. getSupportDolbyStatus checks the play core and codec first,
 * then sends live content to the bitrate info and other content to the track list. The mode
 * helpers read and write an "only_play_audio" key in a track's JSON extend info.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import app.player.setup.DownloadController;

import java.util.List;

import app.codec.CodecCapability;

import org.teldetix.video.mode.FenleNex;
import org.json.JSONException;
import org.json.JSONObject;

import org.velreren.basecard.common.utils.CollectionUtils;

/**
 * Holds only static members and constants; the private constructor keeps it from being
 * instantiated.
 */
public class AudioTrackUtils {

    private static final String TAG = "AudioTrackUtils";

    public static final String TURN_ON_DOLBY = "turn_on_dolby";
    public static final String SHOW_DOLBY_AUTO_START = "show_dolby_auto_start";

    public static final int TURN_OFF_DOLBY_VALUE = 0;
    public static final int TURN_ON_DOLBY_VALUE = 1;
    public static final int TURN_ON_DOLBY_VALUE_MOBILE = 2;

    private AudioTrackUtils() {
    }

    /**
     * Returns true as soon as any non-null entry has type 1 or 2. A null info, a null list or an
     * empty list all give false, and null entries are skipped.
     */
    public static boolean hasIndependentAudioTrack(AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo != null) {
            List<AudioTrack> audioTracks = audioTrackInfo.getAllAudioTracks();
            for (int i = 0; audioTracks != null && i < audioTracks.size(); i++) {
                AudioTrack track = audioTracks.get(i);
                if (track != null && (track.getType() == 1 ||   // Dolby
                        track.getType() == 2))                  // A Kind of "Independent mode"
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取杜比支持状态
     *
     * @param audioTrackInfo audioTrackInfo
     * @param playerInfo     playerInfo
     * @return 杜比支持状态
     */
    public static int getSupportDolbyStatus(AudioTrackInfo audioTrackInfo, PlayerInfo playerInfo) {
        // The checks run in a fixed order, so the first failing one decides the code: 2 when the
        // play core is not active, then 3 when the codec's Dolby audio value is anything but 1.
        // Only after both pass are live or on-demand rules applied.
        if (!DownloadController.getInstance().isPlayCoreActive()) {
            return 2;
        }
        if (!(CodecCapability.getDolbyAudio() == 1)) {
            return 3;
        }
        // Content with ctype 3 is judged only from the bitrate info (result 1 or 4), and the track
        // list is never consulted.
        if (PlayerInfoUtils.getCtype(playerInfo) == 3) {
            int liveDolbyStatus = getSupportDolbyStatusForLive(playerInfo);
            PlayerSdkLog.i("PLAY_SDK", TAG,
                    "; support dolby status for live:", liveDolbyStatus);
            return liveDolbyStatus;
        }
        // All other content falls through to the track-list overload, which also yields 1 or 4.
        return getSupportDolbyStatus(audioTrackInfo);
    }

    /**
     * 通过音轨列表判断杜比支持状态
     *
     * @param audioTrackInfo 音轨信息
     * @return 是否支持dolby
     */
    public static int getSupportDolbyStatus(AudioTrackInfo audioTrackInfo) {
        // The result is 1 only when some type 1 track has the same language as the current track.
        // A null info, an empty list, a missing current track or no such match all give 4.
        // Example: current language 2 with tracks (type 0, language 2) and (type 1, language 2)
        // gives 1; if the type 1 track had language 3 it would give 4.
        if (audioTrackInfo != null) {
            List<AudioTrack> allAudioTracks = audioTrackInfo.getAllAudioTracks();
            if (CollectionUtils.isNullOrEmpty(allAudioTracks)) {
                return 4;
            }
            AudioTrack currentAudioTrack = audioTrackInfo.getCurrentAudioTrack();
            for (AudioTrack audioTrack : allAudioTracks) {
                if (audioTrack.getType() == 1 && currentAudioTrack != null &&
                        audioTrack.getLanguage() == currentAudioTrack.getLanguage()) {
                    PlayerSdkLog.i("PLAY_SDK", TAG, "; support dolby status from AudioTrackInfo:",
                            1);
                    return 1;
                }
            }
        }
        return 4;
    }

    /**
     * 直播是否支持杜比
     *
     * @param playerInfo 播放信息
     */
    private static int getSupportDolbyStatusForLive(PlayerInfo playerInfo) {
        // Any null in the playerInfo to bitrate-info chain, or a false live Dolby flag, gives 4;
        // otherwise 1.
        if (playerInfo != null && playerInfo.getBitRateInfo() != null &&
                playerInfo.getBitRateInfo().isSupportDolbyForLive()) {
            return 1;
        }
        return 4;
    }

    /**
     * Select an Audio Track with a given language,
     * and all audio tracks must be notDolby audio tracks.
     *
     * @param audioTrack     current audio track
     * @param isForceAAC     control which type of audioTrack is preferred
     * @param language       language
     */
    public static AudioTrack getNotDolbyTrack(List<AudioTrack> audioTrackList, AudioTrack audioTrack, boolean isForceAAC,
                                              boolean equalOnly, int language) {
        // A null list gives null. With equalOnly set, only a type 0 track in the current track's
        // language can be returned. Otherwise a single pass skips type 1 tracks. A requested
        // language (not -1) returns the first track in that language at once. For tracks in the
        // current track's language, the preferred type returns immediately: 2 when isForceAAC,
        // else 0. Any other type only records its index.
        if (audioTrackList == null) {
            return null;
        }
        if (equalOnly) {
            return selectedAudioTrack(audioTrackList, audioTrack);
        }
        // Holds the index of the last current-language, non-type-1 track whose type was not the
        // preferred one; -1 means none was seen.
        int selectedIndex = -1;// 如果其它类型的也没有找到，则返回null
        for (int i = 0; i < audioTrackList.size(); i++) {
            AudioTrack audioTrackTmp = audioTrackList.get(i);
            // Both checks run per element, so an earlier match can win over a later one. Example:
            // current language 5, language 7, isForceAAC false, list [(type 0, lang 5), (type 0,
            // lang 7)]; the first entry is returned before the lang 7 entry is reached.
            if (language != -1 && audioTrackTmp != null && audioTrackTmp.getType() != 1) {
                if (audioTrackTmp.getLanguage() == language) {
                    return audioTrackTmp;
                }
            }
            // 选择与当前语言相同的record，并且不是杜比类型
            if (audioTrackTmp != null &&
                    audioTrackTmp.getType() != 1 &&
                    audioTrack.getLanguage() == audioTrackTmp.getLanguage()) {
                // Example with isForceAAC true and list [(type 0, lang 5), (type 2, lang 5)],
                // current lang 5: index 0 is recorded, then the type 2 entry is returned at i = 1.
                if (isForceAAC) {
                    if (audioTrackTmp.getType() != 2) {
                        selectedIndex = i;
                    } else {
                        return audioTrackTmp;
                    }
                } else {
                    if (audioTrackTmp.getType() != 0) {
                        selectedIndex = i;
                    } else {
                        return audioTrackTmp;
                    }
                }
            }
        }
        // When no preferred-type match returned early, the fallback is the last recorded index, so
        // among several non-preferred matches the later one in the list wins.
        if (selectedIndex > -1) {
            return audioTrackList.get(selectedIndex);
        } else {
            return null;
        }
    }

    /**
     * Returns the first entry whose type is 0 and whose language equals the given track's, or null
     * when there is none; the given track must be non-null because its language is read for each
     * entry.
     */
    private static AudioTrack selectedAudioTrack(List<AudioTrack> audioTrackList, AudioTrack audioTrack) {
        if (audioTrackList == null) {
            return null;
        }

        for (int i = 0; i < audioTrackList.size(); i++) {
            AudioTrack audioTrackTmp = audioTrackList.get(i);
            if (audioTrackTmp != null &&
                    audioTrackTmp.getType() != 1 &&
                    audioTrack.getLanguage() == audioTrackTmp.getLanguage() &&
                    audioTrackTmp.getType() == 0) {
                return audioTrackTmp;
            }
        }
        return null;
    }

    /**
     * 在复合音轨中，确定某个支持的音轨种类
     * unifyRate,语言选择
     */
    public static AudioTrack getAudioTrack(List<AudioTrack> audios,
                                           AudioTrack originalAudioTrack,
                                           int unifyRate, int audioTrackType) {
        // A null or empty list gives null before originalAudioTrack is touched.
        if (CollectionUtils.isNullOrEmpty(audios)) {
            return null;
        }

        // -1 means no language was requested, so the original track's language is used;
        // originalAudioTrack must then be non-null.
        if (unifyRate == -1) {
            unifyRate = originalAudioTrack.getLanguage();
        }
        // find a maximum dolby audioTrack that match.
        if (audioTrackType == 1) {
            // Type 1 requests pick among several candidates by sound channel rather than taking
            // the first type match.
            return findBestDolyAudioTrack(unifyRate, audios);
        }

        // For every other type the first entry matching both type and language is returned
        // exactly; there is no fallback to a different type.
        for (AudioTrack audioTrack : audios) {
            if (audioTrack.getType() == audioTrackType && unifyRate == audioTrack.getLanguage()) {
                return audioTrack;
            }
        }

        return null;
    }

    /**
     * Sorts type 1 tracks in the given language into four slots by sound channel 4, 3, 2 and 1,
     * then returns from the highest-ranked filled slot in that order. Other channel values are
     * ignored. Because the loop never breaks, a later track with the same channel replaces an
     * earlier one. Example: type 1 tracks in the language with channels 2 and 4 give the channel 4
     * track, which is the same type 1, channel 4 pair that isCurrentDolbyAtmos tests.
     */
    private static AudioTrack findBestDolyAudioTrack(int language, List<AudioTrack> audios) {
        if (CollectionUtils.isNullOrEmpty(audios)) {
            return null;
        }
        AudioTrack atmos = null;
        AudioTrack eac3x = null;
        AudioTrack eac3 = null;
        AudioTrack algA = null;
        AudioTrack result = null;
        for (AudioTrack audio : audios) {
            if ((language == audio.getLanguage()) && (audio.getType() == 1)) {
                int soundChannel = audio.getSoundChannel();
                if (soundChannel == 4) {
                    atmos = audio;
                } else if (soundChannel == 3) {
                    eac3x = audio;
                } else if (soundChannel == 2) {
                    eac3 = audio;
                } else if (soundChannel == 1) {
                    algA = audio;
                }
            }
        }
        if (atmos != null) {
            result = atmos;
        } else if (eac3x != null) {
            result = eac3x;
        } else if (eac3 != null) {
            result = eac3;
        } else if (algA != null) {
            result = algA;
        }
        return result;
    }

    /**
     * Looks for tracks in resultLanguage. The first one whose type is 0 or equals the current
     * track's type is returned at once. Tracks of any other type become the fallback, with the
     * last such one kept. Example: current type 1 and list [(type 2, lang 3), (type 1, lang 3)]
     * with resultLanguage 3; the first entry becomes the fallback and the second is returned.
     */
    public static AudioTrack getTargetAudioTruck(int resultLanguage, AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo == null) {
            PlayerSdkLog.w("PLAY_SDK", TAG, "; get target audio track is null, because audioTrackInfo=null.");
            return null;
        }
        AudioTrack fallbackAudio = null;// 类型不同的备用音轨
        AudioTrack currentAudioTrack = audioTrackInfo.getCurrentAudioTrack();
        List<AudioTrack> audioTrackList = audioTrackInfo.getAllAudioTracks();
        if (currentAudioTrack == null) {
            PlayerSdkLog.w("PLAY_SDK", TAG, "; get target audio track is null, because currentaudioTrack=null.");
            return null;
        }
        if (audioTrackList == null) {
            return null;
        }

        for (AudioTrack tmp : audioTrackList) {
            if (tmp.getLanguage() == resultLanguage) {
                if (tmp.getType() == 0 || tmp.getType() == currentAudioTrack.getType()) {
                    return tmp;
                } else {
                    fallbackAudio = tmp;
                }
            }
        }
        return fallbackAudio;
    }

    /**
     * Only the current track's sound channel is checked, and it must equal 6; the track type plays
     * no part.
     */
    public static boolean isCurrentPlayEarPhoneAudio(AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo == null) {
            return false;
        }
        if (audioTrackInfo.getCurrentAudioTrack() == null) {
            return false;
        }
        return audioTrackInfo.getCurrentAudioTrack().getSoundChannel() == 6;
    }

    /**
     * Checks the current track's type only, which must be 6.
     */
    public static boolean isCurrentAudioVivid(AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo == null) {
            return false;
        }
        AudioTrack currentAudioTrack = audioTrackInfo.getCurrentAudioTrack();
        return currentAudioTrack != null && currentAudioTrack.getType() == 6;
    }

    /**
     * Requires both type 1 and sound channel 4 on the current track.
     */
    public static boolean isCurrentDolbyAtmos(AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo == null) {
            return false;
        }
        AudioTrack currentAudioTrack = audioTrackInfo.getCurrentAudioTrack();
        return currentAudioTrack != null
                && currentAudioTrack.getType() == 1
                && currentAudioTrack.getSoundChannel() == 4;
    }


    /**
     * The type 1 test applies to the current track, not the candidate. So while a type 1 track is
     * playing the result is null. Otherwise the first same-language entry with sound channel 6 of
     * any type is returned.
     */
    public static AudioTrack getEarPhoneAudioTrack(AudioTrackInfo info) {
        if (info == null || info.getAllAudioTracks() == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        if (currentAudioTrack == null) {
            return null;
        }
        List<AudioTrack> audioTrackList = info.getAllAudioTracks();
        for (AudioTrack tmp : audioTrackList) {
            if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                    currentAudioTrack.getType() != 1 &&
                    tmp.getSoundChannel() == 6) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * Returns the first same-language type 0 entry whose sound channel is not 6.
     */
    public static AudioTrack getNonEarPhoneAudioTrack(AudioTrackInfo info) {
        if (info == null || info.getAllAudioTracks() == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        if (currentAudioTrack == null) {
            return null;
        }
        List<AudioTrack> audioTrackList = info.getAllAudioTracks();
        for (AudioTrack tmp : audioTrackList) {
            if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                    tmp.getSoundChannel() != 6 &&
                    tmp.getType() == 0) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * Two full passes make any same-language type 0 track win over every type 2 track, whatever
     * their order in the list. Null is returned when neither exists.
     */
    public static AudioTrack getDefaultAudioTrack(AudioTrackInfo info) {
        if (info == null || info.getAllAudioTracks() == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        if (currentAudioTrack == null) {
            return null;
        }
        List<AudioTrack> audioTrackList = info.getAllAudioTracks();
        for (AudioTrack tmp : audioTrackList) {
            if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                    tmp.getType() == 0) {
                return tmp;
            }
        }
        for (AudioTrack tmp : audioTrackList) {
            if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                    tmp.getType() == 2) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * When isDolby is set, the first same-language type 4 entry is returned. Otherwise the first
     * same-language type 0 entry whose sound channel is not 6 is returned.
     */
    public static AudioTrack getHiResAudioTrack(AudioTrackInfo info, boolean isDolby) {
        if (info == null || info.getAllAudioTracks() == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        if (currentAudioTrack == null) {
            return null;
        }
        List<AudioTrack> audioTrackList = info.getAllAudioTracks();
        if (isDolby) {
            for (AudioTrack tmp : audioTrackList) {
                if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                        tmp.getType() == 4) {
                    return tmp;
                }
            }
        } else {
            for (AudioTrack tmp : audioTrackList) {
                if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                        tmp.getType() == 0 &&
                        tmp.getSoundChannel() != 6) {
                    return tmp;
                }
            }

            for (AudioTrack tmp : audioTrackList) {
                if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                        tmp.getType() == 0 &&
                        tmp.getSoundChannel() != 6) {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * Uses the current track's language when unifyRate is -1, then ranks type 1 tracks by sound
     * channel through findBestDolyAudioTrack.
     */
    public static AudioTrack getDolbyAudioTrack(int unifyRate, AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo == null || audioTrackInfo.getAllAudioTracks() == null) {
            return null;
        }
        AudioTrack currentTrack = audioTrackInfo.getCurrentAudioTrack();
        if (currentTrack == null) {
            return null;
        }

        List<AudioTrack> audioTrackList = audioTrackInfo.getAllAudioTracks();

        if (unifyRate == -1) {
            unifyRate = currentTrack.getLanguage();
        }

        return findBestDolyAudioTrack(unifyRate, audioTrackList);
    }

    /**
     * Tries types in the order 1, 2, 6, 0 for the current track's language, and each later pass
     * runs only if the earlier ones found nothing. Within a pass the loop never breaks, so the
     * last match in the list is kept. Example: two type 1 tracks in the language give the second,
     * even if a type 0 track comes first.
     */
    public static AudioTrack getPlayBackgroundAudioTrack(AudioTrackInfo info) {
        if (info == null || info.getAllAudioTracks() == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        List<AudioTrack> audioTrackList;
        AudioTrack result = null;
        if (currentAudioTrack == null) {
            return null;
        }
        audioTrackList = info.getAllAudioTracks();
        for (AudioTrack tmp : audioTrackList) {
            if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                    tmp.getType() == 1) {
                result = tmp;
            }
        }

        if (result == null) {
            for (AudioTrack tmp : audioTrackList) {
                if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                        tmp.getType() == 2) {
                    result = tmp;
                }
            }
        }

        if (result == null) {
            for (AudioTrack tmp : audioTrackList) {
                if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                        tmp.getType() == 6) {
                    result = tmp;
                }
            }
        }

        if (result == null) {
            for (AudioTrack tmp : audioTrackList) {
                if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                        tmp.getType() == 0) {
                    result = tmp;
                }
            }
        }
        return result;
    }

    /**
     * Keeps the last same-language type 2 entry, or null when there is none.
     */
    public static AudioTrack getMultiAACIndependentAudioTrack(AudioTrackInfo info) {
        if (info == null || info.getAllAudioTracks() == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        List<AudioTrack> audioTrackList;
        AudioTrack multiAACIndependentTrack = null;
        if (currentAudioTrack == null) {
            return null;
        }
        audioTrackList = info.getAllAudioTracks();
        for (AudioTrack tmp : audioTrackList) {
            if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                    tmp.getType() == 2) {
                multiAACIndependentTrack = tmp;
            }
        }
        return multiAACIndependentTrack;
    }

    /**
     * 是否支持与多音轨、独立音轨等相关的音轨控制
     */
    public static boolean isSupportAudioMode(AudioTrackInfo audioTrackInfo) {
        // True only for a non-null, non-empty list; track types and languages are not examined.
        if (audioTrackInfo == null) {
            return false;
        }
        List<AudioTrack> audioTracks = audioTrackInfo.getAllAudioTracks();
        return audioTracks != null && !audioTracks.isEmpty();
    }

    /**
     * True when any non-null entry has a type other than 0 and 1, for example 2, 3, 4 or 6.
     */
    public static boolean hasNotDolbyIndependentTrack(AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo != null) {
            List<AudioTrack> audioTrackList = audioTrackInfo.getAllAudioTracks();
            for (int i = 0; audioTrackList != null && i < audioTrackList.size(); i++) {
                AudioTrack tmp = audioTrackList.get(i);
                if (tmp != null && tmp.getType() != 1
                        && tmp.getType() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires type 2 together with sound channel 7.
     */
    public static boolean isYueyin51AudioTrack(AudioTrack audioTrack) {
        return audioTrack != null && audioTrack.getType() == 2 &&
                audioTrack.getSoundChannel() == 7;
    }

    /**
     * Type 3 alone decides the result.
     */
    public static boolean isImaxDts(AudioTrack audioTrack) {
        return audioTrack != null && audioTrack.getType() == 3;
    }

    /**
     * Returns the first type 1 entry in the given track's language; a null list or null track
     * gives null.
     */
    public static AudioTrack selectDolbyAudioTrack(List<AudioTrack> audioTrackList, AudioTrack audioTrack) {
        if (audioTrackList == null || audioTrack == null) {
            return null;
        }
        for (int i = 0; i < audioTrackList.size(); i++) {
            AudioTrack audioTrackTmp = audioTrackList.get(i);
            if (audioTrackTmp != null &&
                    audioTrackTmp.getType() == 1 &&
                    audioTrack.getLanguage() == audioTrackTmp.getLanguage()) {
                return audioTrackTmp;
            }
        }
        return null;
    }

    /**
     * True when any entry in the current track's language has sound channel 7, whatever its type.
     */
    public static boolean isSupportSurroundSound(AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo == null)
            return false;
        AudioTrack currentAudioTrack = audioTrackInfo.getCurrentAudioTrack();
        List<AudioTrack> audioTrackList;
        if (currentAudioTrack == null) {
            return false;
        }
        audioTrackList = audioTrackInfo.getAllAudioTracks();
        if (currentAudioTrack != null && audioTrackList != null) {
            for (AudioTrack audioTrack : audioTrackList) {
                if (audioTrack.getLanguage() == currentAudioTrack.getLanguage()
                        && audioTrack.getSoundChannel() == 7) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ranks same-language candidates in this order: type 6 with channel 12, then type 6 with
     * channel 11, then type 2 with channel 7. Other combinations are ignored, and a later entry
     * overwrites an earlier one of the same kind. Unlike isSupportSurroundSound, a channel 7 track
     * counts here only when its type is 2.
     */
    public static AudioTrack getSurroundSound(AudioTrackInfo info) {
        if (info == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        List<AudioTrack> audioTrackList;
        AudioTrack surroundSound = null;
        AudioTrack stereo = null;
        AudioTrack vivid = null;
        AudioTrack vividEx = null;
        if (currentAudioTrack == null) {
            return null;
        }
        audioTrackList = info.getAllAudioTracks();
        if (audioTrackList != null) {
            for (int i = 0; i < audioTrackList.size(); i++) {
                AudioTrack tmp = audioTrackList.get(i);
                if (tmp.getLanguage() == currentAudioTrack.getLanguage()) {
                    int audioType = tmp.getType();
                    int audioSoundChannel = tmp.getSoundChannel();
                    if (audioType == 6) {
                        if (audioSoundChannel == 12) {
                            vividEx = tmp;
                        } else if (audioSoundChannel == 11) {
                            vivid = tmp;
                        }
                    } else if (audioType == 2) {
                        if (audioSoundChannel == 7) {
                            stereo = tmp;
                        }
                    }
                }
            }
        }

        if (vividEx != null) {
            surroundSound = vividEx;
        } else if (vivid != null) {
            surroundSound = vivid;
        } else if (stereo != null) {
            surroundSound = stereo;
        }
        return surroundSound;
    }

    /**
     * Among same-language type 6 entries, channel 12 is preferred over channel 11, and the last
     * entry of each is kept. Null is returned when neither is present.
     */
    public static AudioTrack getAudioVividTrack(AudioTrackInfo info) {
        if (info == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        List<AudioTrack> audioTrackList = info.getAllAudioTracks();
        AudioTrack vivid = null;
        AudioTrack vividEx = null;
        if (currentAudioTrack == null || audioTrackList == null) {
            return null;
        }
        for (int i = 0; i < audioTrackList.size(); i++) {
            AudioTrack tmp = audioTrackList.get(i);
            if (tmp.getLanguage() == currentAudioTrack.getLanguage()) {
                int audioType = tmp.getType();
                int audioSoundChannel = tmp.getSoundChannel();
                if (audioType == 6) {
                    if (audioSoundChannel == 12) {
                        vividEx = tmp;
                    } else if (audioSoundChannel == 11) {
                        vivid = tmp;
                    }
                }
            }
        }

        if (vividEx != null) {
            return vividEx;
        }
        return vivid;
    }

    /**
     * Returns the first same-language entry that has both type 2 and sound channel 6.
     */
    public static AudioTrack getIQHimeroEarPhoneAudioTrack(AudioTrackInfo info) {
        if (info == null || info.getAllAudioTracks() == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        if (currentAudioTrack == null) {
            return null;
        }
        List<AudioTrack> audioTrackList = info.getAllAudioTracks();

        for (AudioTrack tmp : audioTrackList) {
            if (tmp.getLanguage() == currentAudioTrack.getLanguage()) {
                if ((tmp.getType() == 2) &&
                        tmp.getSoundChannel() == 6) {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * The first pass returns the first same-language type 0 entry whose channel is not 6. Only
     * when there is none does the second pass keep the last same-language type 2, channel 5 entry.
     */
    public static AudioTrack getNormalAACAudioTrack(AudioTrackInfo info) {
        if (info == null || info.getAllAudioTracks() == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        if (currentAudioTrack == null) {
            return null;
        }
        List<AudioTrack> audioTrackList = info.getAllAudioTracks();

        for (AudioTrack tmp : audioTrackList) {
            if (currentAudioTrack.getLanguage() == tmp.getLanguage()) {
                int audioType = tmp.getType();
                int audioSoundChannel = tmp.getSoundChannel();
                if ((audioType == 0)
                        && audioSoundChannel != 6) {
                    return tmp;
                }
            }
        }

        AudioTrack result = null;
        for (AudioTrack tmp : audioTrackList) {
            if (currentAudioTrack.getLanguage() == tmp.getLanguage()) {
                int audioType = tmp.getType();
                int audioSoundChannel = tmp.getSoundChannel();
                if (audioType == 2
                        && audioSoundChannel == 5) {
                    result = tmp;
                }
            }
        }

        return result;
    }

    /**
     * Keeps the last same-language entry with type 2 and sound channel 5.
     */
    public static AudioTrack getIQHimeroIndependentAudioTrack(AudioTrackInfo info) {
        if (info == null || info.getAllAudioTracks() == null)
            return null;
        AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
        AudioTrack result = null;
        List<AudioTrack> audioTrackList;

        if (currentAudioTrack == null) {
            return null;
        }
        audioTrackList = info.getAllAudioTracks();
        for (AudioTrack tmp : audioTrackList) {
            if (currentAudioTrack.getLanguage() == tmp.getLanguage() &&
                    tmp.getType() == 2
                    && tmp.getSoundChannel() == 5) {
                result = tmp;
            }
        }
        return result;
    }

    /**
     * 是否支持耳机增强音效
     *
     * @param audioTrackInfo audioTrackInfo
     * @return 是否支持耳机增强音效
     */
    public static boolean isSupportHeadSetEnhancedAudio(AudioTrackInfo audioTrackInfo) {
        // The checks run in a fixed order. A type 1 current track gives false. Any same-language
        // channel 7 track also gives false, and it is checked before channel 6, so its presence
        // overrides a channel 6 track. Only then does a same-language channel 6 track give true.
        if (audioTrackInfo == null || audioTrackInfo.getCurrentAudioTrack() == null || audioTrackInfo.getAllAudioTracks() == null) {
            return false;
        }
        AudioTrack currentAudioTrack = audioTrackInfo.getCurrentAudioTrack();

        if (currentAudioTrack.getType() == 1) {
            return false;
        }

        List<AudioTrack> audioTrackList = audioTrackInfo.getAllAudioTracks();

        for (AudioTrack audioTrack : audioTrackList) {
            if (currentAudioTrack.getLanguage() == audioTrack.getLanguage()
                    && audioTrack.getSoundChannel() == 7) {
                return false;
            }
        }

        for (AudioTrack audioTrack : audioTrackList) {
            if (currentAudioTrack.getLanguage() == audioTrack.getLanguage()
                    && audioTrack.getSoundChannel() == 6) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the given rate equals getRate of any entry in the bitrate info's live Dolby rate
     * list; a null info or an empty list gives false.
     */
    public static boolean isRateSupportDolby(int rate, PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getBitRateInfo() == null) {
            return false;
        }
        List<FenleNex> liveDolbyRates = playerInfo.getBitRateInfo().getLiveDolbyRates();
        if (CollectionUtils.isNullOrEmpty(liveDolbyRates)) {
            return false;
        }
        for (FenleNex fenleNex : liveDolbyRates) {
            if (fenleNex.getRate() == rate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the finders above, there is no language filter here: a type 1, channel 4 track in any
     * language gives true.
     */
    public static boolean isSupportAtmos(AudioTrackInfo audioTrackInfo) {
        if (audioTrackInfo == null) {
            return false;
        }

        List<AudioTrack> allAudioTracks = audioTrackInfo.getAllAudioTracks();
        PlayerSdkLog.d("PLAY_SDK", TAG, "; AudioTracks = ", allAudioTracks);
        if (allAudioTracks == null) {
            return false;
        }
        for (AudioTrack audioTrack : allAudioTracks) {
            if (audioTrack.getType() == 1 &&
                    audioTrack.getSoundChannel() == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否播放iQHimero模式音轨
     */
    public static boolean isPlayIQHimeroAudio(AudioTrack audioTrack) {
        // Nothing qualifies unless PlayerSPUtility reports the mode as on or changing. Then a type
        // 2 track with channel 5 or 6 qualifies, and so does any type 0 track.
        if (audioTrack == null) {
            return false;
        }
        if (PlayerSPUtility.isIQHimeroMode() || PlayerSPUtility.isChangingIQHimeroMode()) {
            if (audioTrack.getType() == 2 &&
                    (audioTrack.getSoundChannel() == 6 ||
                            audioTrack.getSoundChannel() == 5)) {
                return true;
            }

            if (audioTrack.getType() == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * The current state comes from getOnlyPlayAudioState, so the JSON is rewritten only when it
     * differs from the requested mode. Turning the mode on stores 1, and turning it off removes
     * the key rather than storing 0. The same track object is changed in place and returned. If
     * parsing fails, the extend info is left as it was. Example: {"only_play_audio":1} with false
     * becomes {}.
     */
    public static AudioTrack updateAudioModeInExtendInfo(AudioTrack audioTrack, boolean isAudioTrackFirstMode) {
        if (audioTrack != null) {
            String extendInfo = audioTrack.getExtendInfo();
            boolean isOriginalMode = getOnlyPlayAudioState(extendInfo) == 1;
            if (isAudioTrackFirstMode != isOriginalMode) {
                try {
                    JSONObject extendInfoJsonObject = new JSONObject(extendInfo);
                    if (isAudioTrackFirstMode) {
                        extendInfoJsonObject.put("only_play_audio", 1);
                    } else {
                        extendInfoJsonObject.remove("only_play_audio");
                    }
                    audioTrack.setExtendInfo(extendInfoJsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return audioTrack;
    }

    /**
     * Gives 0 for a null track, an empty extend string, invalid JSON, or a missing or non-integer
     * key; otherwise the key's integer value.
     */
    public static int parseAudioMode(AudioTrack audioTrack) {
        int mode = 0;
        if (audioTrack != null) {
            String extStr = audioTrack.getExtendInfo();
            PlayerSdkLog.i("PLAY_SDK", "AudioMode: ", "current audio extstr = ", extStr);
            if (!TextUtils.isEmpty(extStr)) {
                try {
                    JSONObject extJson = new JSONObject(extStr);
                    mode = extJson.optInt("only_play_audio");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mode = 0;
                }
            }
        }

        return mode;
    }

    /**
     * Unlike parseAudioMode, there is no empty-string guard: an empty or invalid string makes the
     * JSONObject constructor throw, and the catch leaves the result at 0.
     */
    public static int getOnlyPlayAudioState(String extendInfo) {
        int onlyPlayAudio = 0;
        try {
            JSONObject jsonObject = new JSONObject(extendInfo);
            onlyPlayAudio = jsonObject.optInt("only_play_audio", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return onlyPlayAudio;
    }
}
